package com.androidnetworking.common;

/**
 * Stand-in for Fast Android Networking's request priority (com.androidnetworking.common.Priority),
 * which no registry serves. The app passes MEDIUM; the stand-in's requests ignore it.
 */
public enum Priority {
    MEDIUM
}

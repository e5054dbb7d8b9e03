/*
 * An interface that declares no methods, constants or nested types.
 */
package com.obrelix.Manager;

public interface ApiFetcher {

}

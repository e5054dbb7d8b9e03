/*
 * Holds one static Boolean flag, activityopen, which starts false.
 */
package com.obrelix;

public class Notificationclass {
	
	public static Boolean activityopen = false;

}

/*
 * Holds process-wide static values; MainActivity assigns packageName in its onCreate.
 */
package org.vv.business;

/**
 * Values shared by the screens. packageName names the external-storage folder that DBHelper
 * keeps exam.db in; each screen sets it before its first database call.
 */
public class Commons {
	public static String packageName;
}

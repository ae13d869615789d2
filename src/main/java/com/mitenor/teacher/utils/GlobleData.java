/*
 * Static screen width and height, both zero until some code assigns them.
 */
package com.mitenor.teacher.utils;

public class GlobleData {
	public static int screenWidth;
	public static int screenHeight;
}

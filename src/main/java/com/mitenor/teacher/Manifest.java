package com.mitenor.teacher;

public final class Manifest {

	public static final class permission {

		/**
		 * Permission name ends with the application id, so it is specific to this package.
		 */
		public static final String teacher = "getui.permission.GetuiService.com.mitenor.teacher";

		/**
		 * Signature permission: only this app may send the recording broadcasts.
		 */
		public static final String RECORD = "com.mitenor.teacher.permission.RECORD";
	}
}

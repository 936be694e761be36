package com.solrirel.android.libs.commons;

public final class R {
	public static final class string {
		public static final int app_name = 0x7f090021;
		public static final int message_progress = 0x7f090045;
	}

	public static final class color {
		public static final int c_underline = 0x7f0b0009;
	}
}

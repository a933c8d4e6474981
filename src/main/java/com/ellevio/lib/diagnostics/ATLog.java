/*
 * Wraps android.util.Log, formatting messages with Locale.US only when arguments are given.
 */
package com.ellevio.lib.diagnostics;

import android.util.Log;

import java.util.Locale;

/**
 * The library's log, written through android.util.Log. A message given with arguments is a
 * format string; one given without is written as it is.
 */
public class ATLog {

	public static void i(String tag, String msg, Object... args) {
		Log.i(tag, format(msg, args));
	}

	public static void d(String tag, String msg, Object... args) {
		Log.d(tag, format(msg, args));
	}

	public static void e(String tag, String msg, Object... args) {
		Log.e(tag, format(msg, args));
	}

	/**
	 * A Throwable argument picks this overload over the varargs one, so the message is written
	 * unformatted along with the stack trace.
	 */
	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}

	public static void e(String tag, Throwable tr, String msg, Object... args) {
		Log.e(tag, format(msg, args), tr);
	}

	private static String format(String msg, Object... args) {
		// Without arguments the message is not formatted, so a literal '%' in it, as in "100%", is
		// logged unchanged.
		return args.length == 0 ? msg : String.format(Locale.US, msg, args);
	}
}

package ru.garderix;

import android.content.Context;

/**
 * Helpers shared by the activity, the month filter and the fruit cards.
 */
public class utils {
	// Index 0 is "any month", then January..December, so the index equals the month number.
	private static final int[] months = {R.string.anymonth, R.string.january, R.string.february,
		R.string.march, R.string.april, R.string.may, R.string.june, R.string.july, R.string.august,
		R.string.september, R.string.october, R.string.november, R.string.december};

	public static String getMonth( Context context, int month){
		// month must be 0 to 12, as an index into months. Any other value throws
		// ArrayIndexOutOfBoundsException. 0 gives "any month" and 3 gives March.
		return context.getString(months[month]);
	}

	/**
	 * Shows the message in an alert dialog with an OK button that closes it.
	 */
	public static void AlertDialog( Context context, String message){
		new android.app.AlertDialog.Builder(context)
			.setMessage(message)
			.setPositiveButton(R.string.okButton, null)
			.show();
	}

	/**
	 * Inclusive at both ends.
	 */
	public static boolean between( int value, int from, int to){
		// between(5, 3, 5) is true. When from is greater than to, no value is between.
		return value >= from && value <= to;
	}
}

/*
 * Drives ThailandFruitsActivity through Robolectric and checks the cards built from the bundled
 * template. It covers their order under each sort radio, the month filter, saving ratings in
 * SharedPreferences, the details toggle and the parse error messages. Helpers find cards by
 * matching the layouts of fruits in the FruitsStorage singleton against the views on screen. They
 * therefore rely on the storage having been filled by the most recent start().
 */
package ru.garderix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ThailandFruitsActivityTest {
	/**
	 * Kept so a test can pause the activity and check what it saved.
	 */
	private ActivityController<ThailandFruitsActivity> controller;
	private ThailandFruitsActivity activity;

	/**
	 * Each call builds a new activity; calling it twice in one test reads back whatever the first
	 * instance stored.
	 */
	private void start() {
		controller = Robolectric.buildActivity(ThailandFruitsActivity.class).setup().visible();
		activity = controller.get();
	}

	/** The briefs of the cards on the screen, top to bottom. */
	private List<String> shown() {
		// Expects the first child of detailedLayout to be the LinearLayout that holds the cards.
		LinearLayout list = (LinearLayout) activity.detailedLayout.getChildAt(0);
		List<String> briefs = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Layouts are matched by identity, so the result follows screen order, not storage
			// order. A view with no matching fruit is skipped.
			for (Fruit fruit : FruitsStorage.getReference()) {
				if (fruit.layout == list.getChildAt(i)) briefs.add(fruit.brief);
			}
		}
		return briefs;
	}

	private LinearLayout card(String brief) {
		return FruitsStorage.getReference().getItemByBrief(brief).layout;
	}

	/**
	 * Returns the first child of the type, or null, which lets a test assert that a view is
	 * absent.
	 */
	private <T> T child(LinearLayout card, Class<T> type) {
		for (int i = 0; i < card.getChildCount(); i++) {
			if (type.isInstance(card.getChildAt(i))) return type.cast(card.getChildAt(i));
		}
		return null;
	}

	private String text(LinearLayout card, int index) {
		return ((TextView) card.getChildAt(index)).getText().toString();
	}

	@Test
	public void startShowsEveryFruitOfTheTemplate() throws Exception {
		start();
		// "_common" heads every expected list, whatever the sort or filter.
		assertEquals(Arrays.asList("_common", "mango", "durian", "mangosteen", "rambutan", "banana", "tamarind"), shown());
		LinearLayout mango = card("mango");
		assertTrue(mango.getChildAt(0) instanceof ImageView);
		assertEquals("Name: Mango", text(mango, 1));
		assertEquals("Ripening: March - June", text(mango, 3));
		assertEquals(5, child(mango, RatingBar.class).getNumStars());
		assertEquals("Show details", child(mango, Button.class).getText().toString());
		assertEquals("Ripening: all year", text(card("banana"), 3));
		LinearLayout common = card("_common");
		assertEquals(3, common.getChildCount());
		assertTrue(common.getChildAt(0) instanceof ImageView);
		assertNull(child(common, RatingBar.class));

		// An indented template, and a fruit with no main image.
		parse("<template>\n <items>\n  <fruit brief='b' name='n' naturalname='t' filename='-' pricedescription='p' description='d'"
				+ " rippentimefrom='1' rippentimeto='2'>\n   <advancedimages>\n    <item description='a' filename='-'/>\n   </advancedimages>\n  </fruit>\n </items>\n</template>");
		// The whitespace text between elements must not count as items, so exactly one advanced
		// image is read. With filename '-' the card starts with a TextView.
		Fruit fruit = FruitsStorage.getReference().getItemByBrief("b");
		assertEquals(1, fruit.advance.size());
		assertTrue(fruit.getLayout(activity).getChildAt(0) instanceof TextView);
	}

	@Test
	public void nameRadioSortsByName() {
		start();
		activity.findViewById(R.id.nameRadio).performClick();
		assertEquals(Arrays.asList("_common", "banana", "durian", "mango", "mangosteen", "rambutan", "tamarind"), shown());
	}

	@Test
	public void ratingRadioSortsByRatingThenBrief() {
		start();
		// Expected order: rambutan (5) first, then mango and tamarind (both 3) by brief, then the
		// unrated banana, durian and mangosteen by brief.
		child(card("mango"), RatingBar.class).setRating(3);
		child(card("tamarind"), RatingBar.class).setRating(3);
		child(card("rambutan"), RatingBar.class).setRating(5);
		activity.findViewById(R.id.ratingRadio).performClick();
		assertEquals(Arrays.asList("_common", "rambutan", "mango", "tamarind", "banana", "durian", "mangosteen"), shown());
	}

	@Test
	public void monthSpinnerFiltersBySeason() {
		start();
		Spinner spinner = activity.findViewById(R.id.rippenFilterSpinner);
		// Thirteen entries: "any month" plus the twelve months.
		assertEquals(13, spinner.getCount());
		assertEquals("any month", ((TextView) spinner.getSelectedView()).getText().toString());
		spinner.setSelection(3);
		// Without idling the main looper, the selection callback has not yet run and shown() would
		// still see the old list.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("March", ((TextView) spinner.getSelectedView()).getText().toString());
		// Index 3 is March: mango (March - June) and banana (all year) stay, tamarind stays too,
		// and the rest drop out.
		assertEquals(Arrays.asList("_common", "mango", "banana", "tamarind"), shown());
		spinner.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("_common", "banana", "tamarind"), shown());
	}

	@Test
	public void ratingIsSavedOnPauseAndBackAtTheNextStart() {
		start();
		child(card("durian"), RatingBar.class).setRating(4);
		// Pausing stores the ratings; the next start() reads durian's 4 back, while mango stays at
		// 0.
		controller.pause();
		start();
		assertEquals(4, child(card("durian"), RatingBar.class).getRating(), 0);
		assertEquals(0, (int) FruitsStorage.getReference().getItemByBrief("mango").rating);
	}

	@Test
	public void savedRatingsAreMatchedByBrief() {
		SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
				.getSharedPreferences(FruitsStorage.PREFS_NAME, Context.MODE_PRIVATE).edit();
		// Uses the stored layout: Cnt, then briefN/ratingN pairs. "gone" matches no fruit, and
		// "Tamarind" is expected to match "tamarind" regardless of case.
		editor.putInt("Cnt", 3).putString("brief0", "gone").putInt("rating0", 1)
				.putString("brief1", "Tamarind").putInt("rating1", 5)
				.putString("brief2", "mango").putInt("rating2", 2).commit();
		start();
		assertEquals(5, (int) FruitsStorage.getReference().getItemByBrief("tamarind").rating);
		assertEquals(2, (int) FruitsStorage.getReference().getItemByBrief("mango").rating);
		assertEquals(0, (int) FruitsStorage.getReference().getItemByBrief("durian").rating);
	}

	@Test
	public void toggleButtonShowsAndHidesTheDetails() {
		start();
		LinearLayout mango = card("mango");
		Button button = child(mango, Button.class);
		button.performClick();
		assertEquals("Hide details", button.getText().toString());
		// After the first click the details are the card's last child; after the second click that
		// last child is no longer a LinearLayout.
		LinearLayout details = (LinearLayout) mango.getChildAt(mango.getChildCount() - 1);
		assertTrue(details.getChildAt(0) instanceof ImageView);
		assertTrue(((TextView) details.getChildAt(1)).getText().toString().startsWith("Green mango"));
		button.performClick();
		assertEquals("Show details", button.getText().toString());
		assertFalse(mango.getChildAt(mango.getChildCount() - 1) instanceof LinearLayout);

		LinearLayout durian = card("durian");
		child(durian, Button.class).performClick();
		// Durian's details start with a TextView and hold two views.
		LinearLayout textOnly = (LinearLayout) durian.getChildAt(durian.getChildCount() - 1);
		assertTrue(textOnly.getChildAt(0) instanceof TextView);
		assertEquals(2, textOnly.getChildCount());
	}

	/**
	 * Returns parseXML's error text, which the test compares word for word.
	 */
	private String parse(String xml) throws Exception {
		return FruitsStorage.getReference().parseXML(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))));
	}

	@Test
	public void templateErrorsAreReported() throws Exception {
		String fruit = "<fruit brief='b' name='n' naturalname='t' filename='f.png' pricedescription='p' description='d' rippentimefrom='1'";
		// The second fruit lacks rippentimeto; the first one is already stored, hence a size of 1.
		assertEquals("No fount RIPPENTIMETO if item", parse("<template><items>" + fruit + " rippentimeto='2'/>" + fruit + "/></items></template>"));
		assertEquals(1, FruitsStorage.getReference().size());
		// A wrong root empties the storage.
		assertEquals("No root item is not TEMPLATE", parse("<fruits><items/></fruits>"));
		assertEquals(0, FruitsStorage.getReference().size());

		// A depth limit makes the parser refuse the real template, as it would refuse a broken one.
		System.setProperty("jdk.xml.maxElementDepth", "2");
		try {
			start();
		} finally {
			// The property is JVM-wide, so it is cleared even if start() throws, keeping it out of
			// later tests.
			System.clearProperty("jdk.xml.maxElementDepth");
		}
		// The failed load shows its "Error: ..." message in a dialog with a single OK button.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Error: "));
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}
}

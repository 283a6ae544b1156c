/*
 * Launches ThailandFruitsActivity under Robolectric with native graphics, then prints the texts,
 * ratings and images it finds in the window's view tree. It then draws the same window into a
 * bitmap and writes it out as a PNG. The printing walk and the picture both read the decor view,
 * so they show the same screen.
 */
package ru.garderix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the activity as the launcher would, prints the texts on its screen and saves
 * a picture of it to target/screen.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		// visible() attaches the window so the decor view gets a real size; createBitmap throws on
		// a zero width or height.
		Activity activity = Robolectric.buildActivity(ThailandFruitsActivity.class).setup().visible().get();
		View screen = activity.getWindow().getDecorView();
		print(screen);

		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/screen.png");
	}

	/**
	 * The TextView check comes first, so a Button, which is a TextView, prints its caption; groups
	 * recurse depth-first, so lines come out in screen order.
	 */
	private static void print(View view) {
		if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof RatingBar) {
			// The cast truncates, so a rating of 3.5 prints as "[rating 3 of 5]".
			System.out.println("[rating " + (int) ((RatingBar) view).getRating() + " of 5]");
		} else if (view instanceof ImageView) {
			System.out.println("[image]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

/*
 * Follows the chain of launched activities in Robolectric. Each intent is turned into its activity
 * class and set up, and the main looper runs so that any activity it starts shows up as the next
 * intent. The last activity, the one that starts nothing, is the screen. Its visible texts are
 * printed depth first, and its decor view is drawn into a bitmap saved as PNG.
 */
package mike.ostia.rm.autostop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import geonames.GeoNamesServer;

/**
 * The app's start command (see README): runs the GeoNames replacement server, launches the app as
 * the phone's launcher would, follows the activities it starts, then prints the screen that shows
 * and saves it as target/screen.png. Not a test: run it with mvn test -Dtest=AutostopLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutostopLauncher {

	@Test
	public void start() throws Exception {
		// Same port as TestSupport.GEONAMES_PORT.
		GeoNamesServer.start(47841);
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = null;
		while (intent != null) {
			screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			// Null once the activity starts nothing more, which ends the loop.
			intent = shadowOf(screen).getNextStartedActivity();
		}

		System.out.println("Screen: " + screen.getClass().getSimpleName());
		System.out.println("Title: " + screen.getTitle());
		View root = screen.getWindow().getDecorView();
		printTexts(root);

		// The bitmap has the decor view's laid-out size, and NATIVE graphics mode makes the
		// drawing put real pixels in it.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality value of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Saved: " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// Hidden views and views with no visible area are skipped together with all their
		// children.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("Text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}

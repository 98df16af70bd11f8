/*
 * Runs the app on the host JVM as a user would start it and reports what is left on screen.
 * installCodecPack registers the pack so the splash passes its check. start builds a launcher or
 * VIEW intent, seeds the media shadow for a URL, sends a battery broadcast, and lets follow walk
 * the chain of started activities. Once the last activity stays, its surface views get surfaces
 * and two seconds of main-looper time pass. The visible texts of the screen and of each showing
 * dialog are then printed, and the decor view is drawn to target/screen.png; installCodecPack and
 * follow are public static so the other tests reuse them.
 */
package com.lantalia.mediaplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantalia.mediaplayer.startup.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part of README's start command ({@code mvn -q test -Dtest=Start [-Dstart.url=PATH_OR_URL]}):
 * registers the codec pack, launches SplashActivity as the launcher does (or with a VIEW intent for start.url),
 * follows each activity it starts until one stays, prints that screen's visible texts and the dialogs showing,
 * and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/** Registers the codec pack package com.lantalia.mediaplayer.tegra2 with the host's package manager. */
	public static void installCodecPack() {
		PackageInfo pack = new PackageInfo();
		pack.packageName = "com.lantalia.mediaplayer.tegra2";
		pack.versionCode = 4;
		pack.applicationInfo = new ApplicationInfo();
		pack.applicationInfo.packageName = pack.packageName;
		// The shadow package manager keeps this PackageInfo, so later lookups of the pack's name
		// find it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pack);
	}

	/** Starts the activity the intent names, then each one it starts, until one stays; returns that one. */
	public static Activity follow(Intent intent) throws Exception {
		Activity activity = null;
		// The walk stops at a null intent or an implicit one such as a store view, since no
		// activity class can be built from it; if the first intent has none, null is returned.
		while (intent != null && intent.getComponent() != null) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity next = Robolectric.buildActivity(type, intent).setup().get();
			// Idling lets work posted during setup run, and that work may finish this activity and
			// start the next.
			shadowOf(Looper.getMainLooper()).idle();
			activity = next;
			// Only a finishing activity hands over to the next; one that stays ends the walk and
			// is returned.
			intent = next.isFinishing() ? shadowOf(next).getNextStartedActivity() : null;
		}
		return activity;
	}

	@Test
	public void start() throws Exception {
		installCodecPack();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
		String url = System.getProperty("start.url");
		if (url == null) {
			// Without start.url the intent matches what the launcher sends.
			intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		} else {
			intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(url));
			// ShadowMediaPlayer plays only data sources it has info for, so the URL is registered
			// both as a string source and as a Context plus Uri source, with a 60000 ms duration
			// and no preparation delay.
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)), info);
		}
		// Sticky, so a receiver registered later during startup still gets level 80 at once.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
		Activity activity = follow(intent);
		// The test itself calls surfaceCreated on each registered callback after setup, and the
		// two-second idle then lets delayed tasks run before the texts are read.
		createSurfaces(activity.getWindow().getDecorView());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		System.out.println("screen: " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView();
		print(root);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("dialog:");
				print(dialog.getWindow().getDecorView());
			}
		}
		// Math.max keeps the bitmap at least 1 by 1, because createBitmap rejects a zero size when
		// the root was never laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The file goes under target/, which a Maven build creates, and try-with-resources closes
		// it.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The host's part: each surface view on the screen gets its surface. */
	private static void createSurfaces(View view) {
		if (view instanceof SurfaceView) {
			// Each callback registered on the view's fake holder gets surfaceCreated with that
			// holder, as when a real surface becomes ready.
			ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : holder.getCallbacks())
				callback.surfaceCreated(holder);
		}
		// Recurses depth-first so that nested surface views are reached too.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				createSurfaces(((ViewGroup) view).getChildAt(i));
	}

	private static void print(View view) {
		// A view that is not visible is skipped with its whole subtree, so text under a hidden
		// layout is not printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Empty texts are left out; each text is indented under its "screen:" or "dialog:"
		// heading.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}

package com.lantalia.mediaplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.lantalia.mediaplayer.R;
import com.lantalia.mediaplayer.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The donate flow as the main screen's menu starts it, against the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DonateTest {

	@Test
	public void donatingWithoutBillingShowsTheNoticeAndClosingReleasesIt() throws Exception {
		Start.installCodecPack();
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = screen.get();
		MenuBuilder menu = new MenuBuilder(main);
		// The menu is filled into a hand-made MenuBuilder so that findItem can give the donate
		// item to onOptionsItemSelected without a real action bar.
		main.onCreateOptionsMenu(menu);
		main.onOptionsItemSelected(menu.findItem(R.id.menu_donate));
		// Runs the work queued on the main looper, so the toast and dialog it shows exist before
		// the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(main.billingHelper);
		assertEquals("Purchase Error : CANNOT_CONNECT_ID", ShadowToast.getTextOfLatestToast());

		// OK buys the checked item; the stand-in answers unpaid.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Position 0 is already checked before any tap, so OK buys the first item in the list.
		assertEquals(0, dialog.getListView().getCheckedItemPosition());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Tapping OK closes the dialog; the next toast is the purchase request's failure.
		assertFalse(dialog.isShowing());
		assertEquals("Purchase Error : BILLING_NOT_SUPPORTED_ID", ShadowToast.getTextOfLatestToast());

		// Runs the lifecycle in Android's order; the helper is dropped only once destroy has run.
		screen.pause().stop().destroy();
		assertNull(main.billingHelper);
	}
}

package com.lantalia.mediaplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lantalia.mediaplayer.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The donate flow as MainActivity's handler starts it (message 103), against the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DonateTest {

	@Test
	public void donatingWithoutBillingShowsTheNoticeAndClosingReleasesIt() throws Exception {
		Start.installCodecPack();
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = screen.get();
		main.handler.sendEmptyMessage(103);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(main.billingHelper);
		assertEquals("Purchase Error : CANNOT_CONNECT_ID", ShadowToast.getTextOfLatestToast());
		screen.pause().stop().destroy();
		assertNull(main.billingHelper);
	}
}

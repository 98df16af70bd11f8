/*
 * Sets up in-app donation purchases for an Activity and reports failures through a Handler. The
 * constructor creates a BillingService bound to the activity and a PurchaseObserver that also gets
 * the handler. It registers that observer with PathChooser and then checks billing support in two
 * steps. showDonateDialog lists four items and passes the checked position to purchase, which maps
 * it to a product id and asks the service for an "inapp" purchase. Every failure is posted as
 * message 112 with a different arg1 per stage. registerObserver and unregisterObserver let the
 * caller attach and detach the observer again.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.lantalia.mediaplayer.R;

public final class DonateManager {
  	private PurchaseObserver purchaseObserver;
	private BillingService billingService;
	private String lastSku = null;
	private boolean billingSupported = false;
	Activity activity;
	Handler handler;
	
	public DonateManager(Activity act, Handler hdlr) {
		activity = act;
		handler = hdlr;
		// Create the billing service.
		this.billingService = new BillingService();
		billingService.setContext(activity);

		// Create the observer for donating (prepare the observer for donating items).
		this.purchaseObserver = new PurchaseObserver(this, handler);
		PathChooser.register(purchaseObserver);
		
		// A new instance always starts with billingSupported false, so both checks always run
		// here. The flag becomes true only if both pass.
		if(!billingSupported) {
			// The first check is for billing in general and the second is for the "inapp" type.
			// Returning early leaves billingSupported false and skips the second check.
			if(billingService.checkBillingSupported() != true) {
				Message msgErr = handler.obtainMessage(112, 120, 0);
				// Pending 112 messages are removed before sending, so at most one error of this
				// kind stays queued and it is the newest.
				handler.removeMessages(112);
				handler.sendMessage(msgErr);
				return;
			}

			if(billingService.checkBillingSupported("inapp") != true) {
				Message msgErr = handler.obtainMessage(112, 121, 0);
				handler.removeMessages(112);
				handler.sendMessage(msgErr);
				return;
			}
		
			billingSupported = true;
		}
	}
	
	public final void registerObserver() {
		PathChooser.register(purchaseObserver);
	}

	public final void unregisterObserver() {
		PathChooser.unregister();
	}

	public final void showDonateDialog() {
			String items[] = { "Americano", "Ics Americano", "Latte", "Ics Latte" };
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.donate)
					.setSingleChoiceItems(items, 0, null)
					.setPositiveButton(R.string.popup_button_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// setSingleChoiceItems checks item 0 at start, so pressing OK
									// without a change buys the first item.
									int selected = ((AlertDialog) dialog)
											.getListView()
											.getCheckedItemPosition();
									purchase(selected);
								}
							})
					.setNegativeButton(R.string.popup_button_no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
	}

	public final void purchase(int selected) {		
		// This default covers any position outside 0 to 3, so an unexpected value such as -1 still
		// requests the first id.
		String sku = "diceplayer_donate_id_001";
		switch(selected) {
		case 0:
			sku = "diceplayer_donate_id_001";
			break;
		case 1:
			sku = "diceplayer_donate_id_002";
			break;
		case 2:
			sku = "diceplayer_donate_id_003";
			break;
		case 3:
			sku = "diceplayer_donate_id_004";
			break;
		}
		// Only a refused request is reported here, as arg1 122. No purchase result is returned
		// from this method.
		if (billingService.requestPurchase(sku, "inapp") != true) {
			Message msgErr = handler.obtainMessage(112, 122, 0);
			handler.removeMessages(112);
			handler.sendMessage(msgErr);
		}
	}

	private String defaultProductId = "diceplayer_donate_id_001";
}

/*
 * Dispatches the main activity's message codes on its handler: 100 finishes a list load, 101
 * rebuilds the bucket navigation and restores the saved bucket, and 103, 113, 111 and 112 drive
 * the donation and purchase flow. Both loading cases close and clear the activity's loading dialog
 * when one is showing. Any exception thrown while handling a message is caught, and the loading
 * dialog is closed then as well, so a failure still takes it off screen.
 */
package com.lantalia.mediaplayer.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class MessageHandler extends Handler {
    final MainActivity activity;

    MessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            // Only case 101 assigns this, from the stored position.
            int selected;
            switch (msg.what) {
                case 100:
                    // Case 100 is the message MediaLoader sends once the bucket provider has
                    // loaded.
                    activity.setListLoaded(true);
                    
                    activity.refreshFragment();
                    if (activity.loadingDialog != null) {
                        activity.loadingDialog.dismiss();
                        activity.clearLoadingDialog();
                    }
                    break;
                    
                case 101:
                    SharedPreferences setting = activity.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
                    // A missing provider counts as zero buckets, so any stored position is reset.
                    int bucketCount = activity.bucketProvider == null ? 0 : activity.bucketProvider.getNames().length;
                    // Example: with 3 buckets a stored position of 5 is written back as 0 and
                    // committed before use, while a stored 2 is kept.
                    selected = setting.getInt("BUCKET_POSITION", 0);
                    // A stored position past the last entry is reset to the first entry
                    if (selected >= bucketCount) {
                        SharedPreferences.Editor edit = setting.edit();
                        edit.putInt("BUCKET_POSITION", 0);
                        edit.commit();
                        selected = 0;
                    }
                    
                    activity.setupBucketNavigation();
                    // The navigation list is rebuilt first so the selected index refers to the
                    // current bucket names.
                    activity.getSupportActionBar().setSelectedNavigationItem(selected);
                    if (activity.loadingDialog != null) {
                        activity.loadingDialog.dismiss();
                        activity.clearLoadingDialog();
                    }
                    break;

                case 103:
                    // The donation helper is created on the first 103 message, given this handler
                    // for its replies and registered before the dialog is shown; later 103
                    // messages reuse it.
                    if (activity.billingHelper == null) {
                        activity.billingHelper = new com.android.vending.billing.DonateManager(activity, activity.handler);
                        activity.billingHelper.registerObserver();
                    }
                    if (activity.billingHelper != null) {
                        activity.billingHelper.showDonateDialog();
                    }
                    break;                    
                    
                case 111: 
                    Toast.makeText(activity, "Thank you", Toast.LENGTH_SHORT).show();
                    break;
                    
                case 113:
                    // Message 113 carries the item to buy in arg1 and is ignored until a 103
                    // message has created the helper.
                    if (activity.billingHelper != null) {
                        activity.billingHelper.purchase(msg.arg1);
                    }
                    break;
                    
                case 112:
                    // arg1 selects the error name shown in the toast; any code not listed, such as
                    // 121, keeps this default text.
                    String PurchaseError = "UNKOWN_ERROR";
                    switch(msg.arg1) {
                        case 120:
                            PurchaseError = "CANNOT_CONNECT_ID";
                            break;
                        case 122:
                            PurchaseError = "BILLING_NOT_SUPPORTED_ID";
                            break;
                        case 123:
                            PurchaseError = "SERVICE_UNAVAILABLE";
                            break;
                        case 124:
                            PurchaseError = "BILLING_UNAVAILABLE";
                            break;
                        case 125:
                            PurchaseError = "ITEM_UNAVAILABLE";
                            break;
                        case 126:
                            PurchaseError = "PURCHASE_DEVELOPER_ERROR";
                            break;
                    }                    
                    Toast.makeText(activity, "Purchase Error : " + PurchaseError, Toast.LENGTH_SHORT).show();                
                    break;
            }
        }
        catch (Exception e) {
            // Any exception from the cases above ends here; only the loading dialog is closed and
            // the error is otherwise dropped.
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
                activity.clearLoadingDialog();
            }
        }
    }
}

/*
 * Builds and shows an exit dialog with an optional banner ad, an exit button, a rate-the-app
 * button and a cancel button. initExitDialog stores the dialog in a static field, so it must run
 * before previewExitDialog can show anything. Calling it again replaces the earlier dialog. The
 * purchase flag on AppControllerQ decides whether the banner is requested at all.
 */
package com.example.mediaplayerapp.AdsMang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mediaplayerapp.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdsUtil {
    public static Dialog alertDialogbx;
    public static Dialog purchaseDialogbx;
    public static void initExitDialog(final Activity activity) {
        alertDialogbx = new Dialog(activity);
        alertDialogbx.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(activity, R.layout.layout_exition_dialog, null);
        TextView exitTextView = view.findViewById(R.id.exit_dialog_exitTextView);
        TextView rateTextView = view.findViewById(R.id.exit_dialog_rateTextView);
        TextView noTextView = view.findViewById(R.id.exit_dialog_noTextView);
        TextView sponTexts = view.findViewById(R.id.exit_dialog_sponTextView);
        AdView adView = view.findViewById(R.id.exit_dialog_adView);
        // With the purchase flag set, no ad request is made and both the banner and its sponsor
        // label are removed from the layout.
        if (AppControllerQ.isItAppPurchased) {

            sponTexts.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
        } else {
            adView.loadAd(new AdRequest.Builder().build());
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);

                    // A failed load hides the label as well, so no empty sponsored area remains;
                    // the label becomes visible only after a successful load.
                    adView.setVisibility(View.GONE);
                    sponTexts.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    sponTexts.setVisibility(View.VISIBLE);
                }
            });
        }

        exitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogbx.dismiss();
                // finishAffinity closes this activity together with the activities below it in its
                // task that share its affinity.
                activity.finishAffinity();
            }
        });

        noTextView.setOnClickListener(view1 -> alertDialogbx.dismiss());

        rateTextView.setOnClickListener(view12 -> {
            try {
                // Opens the store listing through a market URI; on a device with no handler for
                // it, startActivity throws and the catch shows a short toast instead.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (Exception e) {
                Toast.makeText(activity, "Operation Not Supported", Toast.LENGTH_SHORT).show();
            }

        });
        alertDialogbx.setContentView(view);
        // The window background is made transparent so that only the inflated layout's own drawing
        // shows around the content.
        alertDialogbx.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Does nothing until initExitDialog has built the dialog.
     */
    public static void previewExitDialog(Activity activity) {
        if (alertDialogbx != null) {
            alertDialogbx.show();
        }
    }


}

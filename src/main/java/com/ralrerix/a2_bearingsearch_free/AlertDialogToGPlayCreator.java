package com.ralrerix.a2_bearingsearch_free;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds the dialog that tells the user a choice belongs to the full edition and offers to open
 * its store page; it unlocks nothing.
 */
public class AlertDialogToGPlayCreator {

    public static AlertDialog create(final Context context) {
        return new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.fullVersionOnly))
                .setPositiveButton(context.getString(R.string.toStore), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The full edition's package is this one without the "_free" suffix.
                        String fullPackage = context.getPackageName().replace("_free", "");
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + fullPackage)));
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), null)
                .create();
    }
}

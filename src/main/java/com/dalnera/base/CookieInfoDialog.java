/*
 * Shows a one-time cookie and privacy notice. On construction it checks an "isFirstRun" flag in
 * the "cookie_google_play_policy" preferences. While that flag is still true, it builds an alert
 * whose message is localized text followed by an HTML link, and posts it to the UI thread. The
 * texts come from ResourcesManager's activity rather than from the activity passed in.
 */
package com.dalnera.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.privotix.superMaxWorld.R;
import com.dalnera.manager.ResourcesManager;

public class CookieInfoDialog {

    private AlertDialog.Builder builder;

    public CookieInfoDialog(final Activity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences("cookie_google_play_policy", Context.MODE_PRIVATE);
        // The default of true means a fresh install shows the notice.
        if (prefs.getBoolean("isFirstRun", true)) {
            String message = ResourcesManager.getInstance().activity.getString(R.string.cookies_message1);
            // Html.fromHtml turns the anchor into a link span; it only reacts to taps once
            // LinkMovementMethod is set below.
            Spanned messageHtml = Html.fromHtml(message + "<a href=\"http://www.google.com/intl/pl/policies/privacy/partners/\"> " + ResourcesManager.getInstance().activity.getString(R.string.cookies_message2) + "</a>");

            builder = new AlertDialog.Builder(activity);
            builder.setTitle(ResourcesManager.getInstance().activity.getString(R.string.cookies_title));
            builder.setMessage(messageHtml);
            // Back presses and outside taps can't dismiss it, so the close button is the only way
            // out.
            builder.setCancelable(false);

            builder.setNeutralButton(ResourcesManager.getInstance().activity.getString(R.string.cookies_close), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {
                    // Only this button clears the flag, so until it is pressed, every new instance
                    // shows the notice again; commit writes at once.
                    prefs.edit().putBoolean("isFirstRun", false).commit();
                }
            });

            activity.runOnUiThread(new Runnable() {
                public void run() {

                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // The message view can only be looked up after show() has created the dialog's
                    // layout.
                    TextView textView = dialog.findViewById(android.R.id.message);
                    textView.setTextColor(activity.getResources().getColor(android.R.color.primary_text_dark_nodisable));
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            });
        }
    }
}

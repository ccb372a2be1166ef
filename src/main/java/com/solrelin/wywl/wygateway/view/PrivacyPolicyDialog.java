/*
 * Builds a privacy-consent alert dialog on the given activity. It contains a body text with two
 * tappable spans that open policy pages in WebViewActivity, plus cancel and agree buttons.
 * Cancelling closes the dialog, finishes the activity and then calls unagreen. Agreeing stores the
 * "ISFIRSTPRIVACY" preference as "no", closes the dialog and then calls agreen. The callback may
 * be null, and then only the dialog and preference actions happen.
 */
package com.solrelin.wywl.wygateway.view;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.module.main.WebViewActivity;
import com.solrelin.wywl.wygateway.utils.UIUtils;

public class PrivacyPolicyDialog {


    public static void startDialog(Activity activity, CallbackAgree callback) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // The dialog is shown first and its window content is replaced afterwards, so the custom
        // layout is what appears. If the window is null, no layout or buttons are set up at all.
        dialog.show();
        // Neither the back key nor outside taps close the dialog, so the user must choose one of
        // the two buttons.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_initmate);
            window.setGravity(Gravity.CENTER);

            TextView tvContent = window.findViewById(R.id.tv_content);
            TextView tvCancel = window.findViewById(R.id.tv_cancel);
            TextView tvSure = window.findViewById(R.id.tv_agree);

            SpannableStringBuilder text = new SpannableStringBuilder();
            text.append("\t\t\t\t本应用尊重并保护所有使用服务用户的个人隐私权。为了给您提供更准确、更有个性化的服务，本应用会按照本隐私权政策的规定使用和披露您的个人信息。可阅读《隐私政策》和《软件许可及服务协议》");
            // This span covers characters 76 to 82 of the appended text. If the text changes,
            // these offsets must be recounted or the link will cover the wrong characters.
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", "http://policy.example/app/PrivacyPolicy.html");
                    intent.putExtra("title", "隐私政策");
                    UIUtils.startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Draws the link text in the app's blue colour with no underline.
                    ds.setColor(activity.getResources().getColor(R.color.blue));
                    ds.setUnderlineText(false);
                }
            }, 76, 82, 0);
            // The second link covers characters 83 to 94 of the same text. Its bounds, like the
            // first span's, are tied to the exact wording above.
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", "http://policy.example/app/SoftwareLicenseAndServiceAgreements.html");
                    intent.putExtra("title", "软件许可及服务协议");
                    UIUtils.startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(activity.getResources().getColor(R.color.blue));
                    ds.setUnderlineText(false);
                }
            }, 83, 94, 0);

            // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick
            // methods.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setText(text, TextView.BufferType.SPANNABLE);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    // The activity is finished before the callback runs, so unagreen is called on
                    // an activity that is already finishing.
                    activity.finish();
                    if(callback!=null){
                        callback.unagreen();
                    }
                }
            });

            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored flag records that consent has been given. It is written before
                    // the dialog closes and the callback runs.
                    SPutils.put("ISFIRSTPRIVACY", "no");
                    dialog.cancel();
                    if(callback!=null){
                        callback.agreen();
                    }
                }
            });


        }
    }

    public interface CallbackAgree{
        void agreen();
        void unagreen();
    }
}

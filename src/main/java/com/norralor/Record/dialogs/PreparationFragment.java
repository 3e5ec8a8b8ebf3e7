/*
 * Builds one of two preparation screens chosen by the isPractice argument: an animated tip in a
 * WebView for practice, or two messages naming the company for the interview. Both branches then
 * share a step that disables the continue button until servers_tested is true. The arguments
 * bundle must be present, since every branch reads it.
 */
package com.norralor.Record.dialogs;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralor.Record.R;
import com.norralor.Record.util.LocaleHelper;

public class PreparationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String languageID = LocaleHelper.getLanguageCode(inflater.getContext());
        View view;
        if (getArguments().getBoolean("isPractice")) {
            view = inflater.inflate(R.layout.fragment_practice_preparation, container, false);
            final WebView webView = (WebView) view.findViewById(R.id.preparation_animation);
            webView.setBackgroundColor(Color.TRANSPARENT); // make background transparent
            // Devices at or below API 16 render the WebView in software; newer ones use a hardware
            // layer.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // disable HW acceleration
            }
            else {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);

            webView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Only when wider than tall, the view becomes a square with side equal to its
                    // height, plus equal margins on all sides; portrait layouts keep their
                    // inflated size.
                    if (webView.getWidth() > webView.getHeight()) {
                        // LANDSCAPE MODE
                        LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(webView.getHeight(), webView.getHeight());
                        int padding = getResources().getDimensionPixelSize(R.dimen.view_edges_padding);
                        newParams.setMargins(padding,padding,padding,padding);
                        webView.setLayoutParams(newParams);

                    }
                }
            });

            // English uses the unsuffixed asset; other codes append the code, so "de" loads
            // Tips/tip1-anim_de.html.
            if (languageID.equals("en")) {
                webView.loadUrl("file:///android_asset/Tips/tip1-anim.html");
            } else webView.loadUrl("file:///android_asset/Tips/tip1-anim_" + languageID + ".html");

        } else {
            view = inflater.inflate(R.layout.fragment_interview_preparation, container, false);
            TextView message1 = (TextView) view.findViewById(R.id.message_1);
            // Turkish and Japanese put the company name before the phrase; all other languages put
            // it after.
            if (languageID.equals("tr") || (languageID.equals("ja"))) {
                message1.setText(getArguments().getString("companyName") + " " + getString(R.string.interview_preparation_1));
            } else {
                message1.setText(getString(R.string.interview_preparation_1) + " " + getArguments().getString("companyName"));
            }
            TextView message2 = (TextView) view.findViewById(R.id.message_2);
            message2.setText(R.string.interview_preparation_2);
        }
        // A missing servers_tested key reads as false, so the button starts disabled and shows the
        // connection-check text; both layouts need a continue_btn view.
        if(!getArguments().getBoolean("servers_tested")) {
            Button continueButton = (Button)view.findViewById(R.id.continue_btn);
            continueButton.setEnabled(false);
            continueButton.setText(getResources().getString(R.string.connection_check_message));
        }
        return view;
    }

}

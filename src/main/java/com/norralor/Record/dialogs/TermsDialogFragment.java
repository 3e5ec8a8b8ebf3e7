package com.norralor.Record.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norralor.Record.AuthActivity;
import com.norralor.Record.R;

import java.nio.charset.StandardCharsets;

/**
 * Shows terms HTML. Agree calls requestRegistration, disagree calls showRegistrationForm; the host
 * must be an AuthActivity or the cast throws.
 */
public class TermsDialogFragment extends DialogFragment {

    /**
     * The framework needs a public no-argument constructor to recreate the dialog.
     */
    public TermsDialogFragment() {
    };

    /**
     * Terms go into arguments so they are kept when the fragment is recreated.
     */
    public static TermsDialogFragment newInstance(String terms) {
        TermsDialogFragment fragment = new TermsDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString("terms", terms);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String terms = getArguments().getString("terms");
        final WebView webViewTerms = new WebView(getActivity());
        String mimeType = "text/html; charset=UTF-8";
        // The prolog is prepended to the terms, and the MIME type declares UTF-8. The page goes in
        // as base64, since other data is read URL-encoded and "%" or "#" in the terms would break it.
        webViewTerms.loadData(Base64.encodeToString(("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + terms).getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), mimeType, "base64");
        // Always loads fresh instead of from cache.
        webViewTerms.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webViewTerms.setBackgroundColor(Color.TRANSPARENT); // make background transparent
        webViewTerms.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // disable HW acceleration

        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.terms_title))
                .setPositiveButton(R.string.terms_dialog_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ((AuthActivity) getActivity()).requestRegistration();
                    }
                })
                .setNegativeButton(R.string.terms_dialog_disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ((AuthActivity) getActivity()).showRegistrationForm();
                    }
                })
                .setView(webViewTerms)
                .create();
    }

}

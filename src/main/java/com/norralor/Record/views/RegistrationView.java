/*
 * Builds the password part of a registration screen. It inflates its layout into itself and
 * colours each of four password rules as the user types. Once all four pass, it unlocks the
 * confirmation field, and on submit it runs a second set of checks before handing off to the
 * hosting AuthActivity. The password watcher drives updateRules and checkPasswordRules, the
 * confirmation watcher drives checkConfirmation and the button, and submit runs validateInputs,
 * which reports errors through showRuleError. The rule text and its Spannable share one layout of
 * character offsets that colorRule depends on, so setRegistrationPasswordTitle and colorRule must
 * change together.
 */
package com.norralor.Record.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norralor.Record.AuthActivity;
import com.norralor.Record.R;

import java.util.regex.Pattern;

/**
 * Description :
 * It's a view which contains the top part of registration layout with password rule text.
 */
public class RegistrationView extends ConstraintLayout {
    /**
     * Green used both to tint a valid field and to colour a satisfied rule.
     */
    private int validColor = Color.parseColor("#27AE60");
    private Context context;
    private AuthActivity activity;

    /**
     * Stays 0 until setPasswordMinLength is called. The title, the rule strings and rulesSpannable
     * are built only then, so that call must come before the user can type.
     */
    private int passwordMinLength;
    private String passwordMessage;
    private String lengthRule;
    private String numberRule;
    private String specialRule;
    private String capitalRule;
    /**
     * Copy of the rule text that colorRule paints spans onto and then pushes back into
     * passwordTitle; its character offsets must match the text built in
     * setRegistrationPasswordTitle.
     */
    private Spannable rulesSpannable;

    private Pattern digitPattern;
    private Pattern specialCharPattern;
    private Pattern capitalPattern;
    private Pattern spacePattern;

    /**
     * Private preferences file; validateInputs reads the stored interview code from it.
     */
    private SharedPreferences preferences;

    public ProgressBar progressBar;

    private TextView companyName;
    private ImageView companyLogo;

    private TextView rulesMessage;

    public EditText passwordField;
    private TextView passwordTitle;

    private EditText confirmationField;
    private TextView confirmationTitle;

    public Button createAccountButton;

    public RegistrationView(Context context) {
        super(context);
        initViews(context);
    }

    public RegistrationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RegistrationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * This method is to set custom color to text blocks.
     *
     * @param part  which part of the rules
     * @param color tint color
     */
    private void colorRule(int part, int color) {
        // Offsets follow the plain text left after Html.fromHtml strips the bold tags: the
        // message, one space, then the rules joined by a comma and a space, so each later rule
        // skips two more characters. Take a 10-character message, a 12-character length rule and
        // an 8-character number rule: rule 0 spans 11 to 23, and rule 1 starts at 25 (10+12+3) and
        // ends at 33. Any other part leaves start and end at 0, which is an empty span.
        int start = 0;
        int end = 0;

        // Start color index for corresponding rules.
        switch (part) {
            // Adding 1 because making 1st index whitespace :-/
            case 0:
                start = passwordMessage.length() + 1;
                end = start + lengthRule.length();
                break;
            case 1:
                start = passwordMessage.length() + lengthRule.length() + 3;
                end = start + numberRule.length();
                break;
            case 2:
                start = passwordMessage.length() + lengthRule.length() + numberRule.length() + 5;
                end = start + specialRule.length();
                break;
            case 3:
                start = passwordMessage.length() + lengthRule.length() + numberRule.length() + specialRule.length() + 7;
                end = start + capitalRule.length();
                break;
        }
        // Each call adds a new span to the same Spannable and sets the whole text again, so the
        // title redraws with every rule's current colour.
        rulesSpannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        passwordTitle.setText(rulesSpannable);
    }

    private void initViews(Context context) {
        // Inflating with this view as root attaches the layout's children here, which is why
        // findViewById on this view finds them below.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.registration_view, this);

        preferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        this.context = context;
        // The view only works when created with an AuthActivity as its context; any other context
        // makes this cast throw ClassCastException, and submit later calls back into this
        // activity.
        activity = (AuthActivity) this.context;

        companyName = findViewById(R.id.regCompanyName);
        companyLogo = findViewById(R.id.regCompanyLogo);

        passwordField = findViewById(R.id.regPasswordField);
        // The watcher refers to fields that are assigned further down in this method; it only runs
        // once the user types, after initViews has finished.
        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text skips recolouring here; afterTextChanged handles the empty case
                // itself.
                if (!passwordField.getText().toString().equalsIgnoreCase("")) {
                    updateRules(passwordField.getText().toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Code 4 means the length, digit, special character and capital rules all pass.
                // Only then is the confirmation field unlocked and compared again with the current
                // password, so editing a valid password re-tints the confirmation at once.
                if (checkPasswordRules(passwordField.getText().toString())
                        == 4) {
                    tintField(true, passwordField);
                    passwordTitle.setAlpha(0.5f);
                    confirmationTitle.setAlpha(1.0f);
                    confirmationField.setEnabled(true);
                    checkConfirmation(passwordField.getText().toString(), confirmationField.getText().toString());
                } else {
                    // passwordTitle is null until setPasswordMinLength runs, so nothing here
                    // changes before then.
                    if (passwordTitle != null) {
                        if (passwordField.getText().toString().equalsIgnoreCase("")) {
                            // Recolours the rules for the empty text, since onTextChanged skipped
                            // it.
                            updateRules(passwordField.getText().toString());
                        }
                        tintField(false, passwordField);
                        passwordTitle.setAlpha(1.0f);
                        confirmationTitle.setAlpha(0.5f);
                        // Clearing the confirmation fires its own watcher, which tints it grey
                        // while the password is not empty.
                        confirmationField.setText("");
                        confirmationField.setEnabled(false);
                        createAccountButton.setEnabled(false);
                        rulesMessage.setText("");
                    }
                }
            }
        });

        rulesMessage = findViewById(R.id.regNotComplyRulesMsg);

        confirmationTitle = findViewById(R.id.regConfirmationTitle);
        confirmationField = findViewById(R.id.regConfirmationField);
        // enterKeyListener is set by a field initializer, which Java runs after the superclass
        // constructor and before initViews, so it is already set here.
        confirmationField.setOnKeyListener(enterKeyListener);
        confirmationField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The match is checked on every keystroke but only tints the field; error text
                // appears on submit.
                if (!passwordField.getText().toString().equalsIgnoreCase("")) {
                    checkConfirmation(passwordField.getText().toString(), confirmationField.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button unlocks as soon as there is any confirmation text, matching or not;
                // validateInputs decides on submit.
                if (!confirmationField.getText().toString().equalsIgnoreCase("")) {
                    createAccountButton.setEnabled(true);
                }
            }
        });

        createAccountButton = findViewById(R.id.regCreateAccount);
        createAccountButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        progressBar = findViewById(R.id.regProgressBar);

        // The watchers need the patterns before the first keystroke.
        compilePatterns();
    }

    OnKeyListener enterKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down half of Enter submits, so one press submits once; returning true
            // consumes the event.
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                submit();
                return true;
            }
            return false;
        }
    };

    private void checkConfirmation(String password, String confirmation) {
        // Exact, case-sensitive comparison; a matching pair also clears any earlier error text.
        if (password.contentEquals(confirmation)) {
            tintField(true, confirmationField);
            rulesMessage.setText("");
        } else
            tintField(false, confirmationField);
    }

    private void tintField(boolean valid, EditText field) {
        // Only the background tint changes, green when valid and grey otherwise.
        int invalidColor = Color.parseColor("#A9A9A9");
        if (valid) {
            field.setBackgroundTintList(ColorStateList.valueOf(validColor));
        } else {
            field.setBackgroundTintList(ColorStateList.valueOf(invalidColor));
        }
    }

    /**
     * Checks that run on submit, beyond the four live rules: no whitespace, both entries equal,
     * not the same as the interview code kept in preferences, and at most 264 characters. Every
     * failing check is reported, not just the first, so a password with a space that also differs
     * from its confirmation shows both messages.
     */
    private int validateInputs(String password, String confirmation) {
        // Return password validation result and SHOW VALIDATION Errors!!.
        /*
        Error codes:
            4 if the password is valid (accepted)
            5 if there's an issue
        */
        int code = 5;
        boolean spaceDetected = spacePattern.matcher(password).find();
        boolean passwordsMatch = password.contentEquals(confirmation);
        boolean equalsInterviewCode = preferences.getString("code_interview", "").equals(password);
        // A length of exactly 264 still passes.
        boolean tooLongPassword = password.length() > 264;

        if (!spaceDetected && passwordsMatch && !equalsInterviewCode && !tooLongPassword) {
            code = 4;
        } else {
            if (spaceDetected) {
                showRuleError(7);
            }
            if (!passwordsMatch) {
                showRuleError(6);
            }
            if (equalsInterviewCode) {
                showRuleError(8);
            }
            if (tooLongPassword) {
                showRuleError(9);
            }
        }
        return code;
    }

    private void submit() {
        String password = passwordField.getText().toString();
        String confirmation = confirmationField.getText().toString();

        // Resetting the message first stops errors from an earlier submit piling up, because
        // showRuleError builds on whatever text is already shown.
        rulesMessage.setText(context.getString(R.string.emptyField));

        if (validateInputs(password, confirmation) == 4) {
            createAccountButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // The button is hidden and the progress bar shown before the activity takes over.
            activity.onContinueBtn(null);
        }
    }

    /*
    Error codes:
        6 passwords don't match
        7 password contains spaces
        8 password equals the interview code
        9 password is longer than 264 characters
    */
    private void showRuleError(int errorCode) {
        // Each error text is put in front of the message already shown, with a space between, so
        // the last error reported comes first. With spaces and a mismatch, validateInputs reports
        // 7 and then 6, which leaves the mismatch message ahead of the spaces message.
        String currentMessage = rulesMessage.getText() + "";

        String messagePassMatch = context.getString(R.string.auth_pass_not_match);
        String messageSpaces = context.getString(R.string.auth_pass_spaces);
        String messageCodeInterview = context.getString(R.string.auth_pass_interview_code);
        String message264Characters = context.getString(R.string.auth_pass_264_characters);


        messagePassMatch += " " + currentMessage;
        messageSpaces += " " + currentMessage;
        messageCodeInterview += " " + currentMessage;
        message264Characters += " " + currentMessage;

        switch (errorCode) {
            case 6:
                if (!currentMessage.contains(messagePassMatch))
                    rulesMessage.setText(messagePassMatch);
                break;
            case 7:
                if (!currentMessage.contains(messageSpaces))
                    rulesMessage.setText(messageSpaces);
                break;
            case 8:
                if (!currentMessage.contains(messageCodeInterview))
                    rulesMessage.setText(messageCodeInterview);
                break;
            case 9:
                if (!currentMessage.contains(message264Characters))
                    rulesMessage.setText(message264Characters);
                break;
        }
    }

    private void updateRules(String currentPassword) {
        // Each rule is checked on its own, so one rule turns green while others still fail.
        int invalidColor = Color.parseColor("#999999");
        //check constraints against the current password
        if (currentPassword.length() >= passwordMinLength) {
            colorRule(0, validColor);
        } else {
            colorRule(0, invalidColor);
        }
        if (digitPattern.matcher(currentPassword).find()) {
            colorRule(1, validColor);
        } else {
            colorRule(1, invalidColor);
        }
        if (specialCharPattern.matcher(currentPassword).find()) {
            colorRule(2, validColor);
        } else {
            colorRule(2, invalidColor);
        }
        if (capitalPattern.matcher(currentPassword).find()) {
            colorRule(3, validColor);
        } else {
            colorRule(3, invalidColor);
        }
    }

    //this method will return an error number based on password rule set
    private int checkPasswordRules(String currentPassword) {
        /*
        Error codes:
            4 if the password is valid (accepted)
            5 if there's an issue
        */
        int code = 4;
        // Stops at the first unmet rule, since callers only need pass or fail; whitespace and the
        // 264 limit are left to validateInputs.
        if (currentPassword.length() < passwordMinLength) {
            code = 5;
        } else if (!digitPattern.matcher(currentPassword).find()) {
            code = 5;
        } else if (!specialCharPattern.matcher(currentPassword).find()) {
            code = 5;
        } else if (!capitalPattern.matcher(currentPassword).find()) {
            code = 5;
        }
        return code;
    }

    private void compilePatterns() {
        // \p{Digit} matches only ASCII 0 to 9.
        digitPattern = Pattern.compile("\\p{Digit}");
        // Matches any ASCII punctuation character; letters, digits, whitespace and non-ASCII
        // symbols do not count.
        specialCharPattern = Pattern.compile("[\\p{Punct}$&+,:;=\\\\?@#|/'<>.^*()%!-]");
        // With find(), this matches whenever the text holds any ASCII capital from A to Z; for
        // "abC1!" it matches "C1!". Accented capitals do not count.
        capitalPattern = Pattern.compile("[A-Z][^A-Z]*$");
        // \p{Space} covers space, tab, newline, vertical tab, form feed and carriage return.
        spacePattern = Pattern.compile("\\p{Space}");
    }

    private void adjustForSmallScreen() {
        // The raw system display width in pixels, so the threshold compares physical pixels, not
        // dp.
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int pixelsA7 = 541;
        if (screenWidth < pixelsA7) {

            // setTextSize(float) takes sp, while the margin below is in pixels.
            passwordTitle.setTextSize(18);
            confirmationTitle.setTextSize(18);
            rulesMessage.setTextSize(13);

            ConstraintLayout.LayoutParams confirmationTitleLayoutParams = (ConstraintLayout.LayoutParams) confirmationTitle.getLayoutParams();
            confirmationTitleLayoutParams.setMargins(0, 20, 0, 0);
            confirmationTitle.setLayoutParams(confirmationTitleLayoutParams);

            Guideline bottomGuideline = findViewById(R.id.bottomGuideline);
            ConstraintLayout.LayoutParams guidelineParams = (ConstraintLayout.LayoutParams) bottomGuideline.getLayoutParams();
            // Moves the bottom guideline to 98% of the layout's height.
            guidelineParams.guidePercent = 0.98f;
            bottomGuideline.setLayoutParams(guidelineParams);
        }
    }

    private void setRegistrationPasswordTitle(Context context) {
        // The title view is looked up here rather than in initViews, so passwordTitle stays null
        // until a minimum length is set; the password watcher checks for that.
        passwordTitle = findViewById(R.id.regPasswordTitle);
        passwordMessage = context.getString(R.string.auth_pass_msg);
        // The minimum length is formatted into the length rule, so both the rule text and the
        // offsets in colorRule depend on it.
        lengthRule = context.getString(R.string.auth_pass_rule_length, String.valueOf(passwordMinLength));
        numberRule = context.getString(R.string.auth_pass_rule_number);
        specialRule = context.getString(R.string.auth_pass_rule_special);
        capitalRule = context.getString(R.string.auth_pass_rule_capital);

        String message = "<b>" + passwordMessage + "</b> " +
                lengthRule + ", " +
                numberRule + ", " +
                specialRule + ", " +
                capitalRule;
        passwordTitle.setText(Html.fromHtml(message));
        // Built from the same HTML as the shown text so that colorRule's offsets line up with what
        // the user sees; rebuilding it drops any colours set earlier.
        rulesSpannable = new SpannableString(Html.fromHtml(message));
        adjustForSmallScreen();
    }

    //setters
    public void setPasswordMinLength(int passwordMinLength) {
        // Calling this again rebuilds the rule text, and the rules lose their colours until the
        // next keystroke.
        this.passwordMinLength = passwordMinLength;
        //after we got minPasswordLength, we can update the view
        setRegistrationPasswordTitle(context);
    }

    public void setRegCompanyLogo(Bitmap bitmap) {
        // Showing the logo hides the name; INVISIBLE keeps the name's space in the layout.
        companyLogo.setImageBitmap(bitmap);
        companyLogo.setVisibility(View.VISIBLE);
        companyName.setVisibility(View.INVISIBLE);
    }

    public void setRegCompanyName(String companyName) {
        // Only the text is set; visibility is untouched, so after setRegCompanyLogo the name stays
        // hidden.
        this.companyName.setText(companyName);
    }
}

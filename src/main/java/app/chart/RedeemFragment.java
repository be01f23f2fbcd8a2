/*
 * Shows a dialog where the user types a numeric code, which submitCode checks against a 16-bit
 * checksum of today's date or one fixed number. Colours come from ThemeConfig. When
 * ThemeConfig.selectedZone holds a value, the form opens locked with "00000" and a label built
 * from that value. The redeem button and editor action code 6 both call submitCode. It either
 * dismisses the dialog and calls showPromoMessage on the activity (1 for text starting with
 * "00000", 0 for a match), or clears the field, shows the invalid-code text and refocuses the
 * field.
 */
package app.chart;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fenrevia.fenrevia.MainActivity;
import com.fenrevia.fenrevia.R;

import java.util.Date;

import app.util.Constants;
import app.util.DateFields;
import app.util.DateTimeUtils;

/**
 * Modal redeem-code entry form. Validates the entered code against a checksum
 * of today's date or a fixed code and reports the result to {@link MainActivity}.
 */
public final class RedeemFragment extends DialogFragment {
    /** Reference to the activity used to show promo messages. */
    public final MainActivity activity;
    /**
     * The three view fields are set in onCreateView and read by submitCode, so a submit can only
     * happen once the view exists.
     */
    public EditText codeInput;
    public Button redeemButton;
    public TextView statusLabel;

    public RedeemFragment(MainActivity act) {
        activity = act;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(0, R.style.Theme_FenreVia);
    }

    @Override
    public final android.view.View onCreateView(
            android.view.LayoutInflater inflater,
            android.view.ViewGroup container,
            Bundle savedInstanceState
    ) {
        android.view.View root = inflater
                .inflate(R.layout.activity_redeem, container, false);

        root.setBackgroundColor(Color.parseColor(ThemeConfig.currentColor()));

        Button redeemBtn = (Button) root.findViewById(R.id.btn_redeem);
        redeemButton = redeemBtn;

        EditText codeField = (EditText) root.findViewById(R.id.edit_redeem);
        codeInput = codeField;
        codeField.setMovementMethod(null);
        codeInput.setTextColor(Color.parseColor(ThemeConfig.currentColor()));
        codeInput.setBackgroundColor(Color.parseColor(ThemeConfig.lightTextColor()));
        codeInput.setInputType(12290);

        // Lock the code field when a stored redeem value exists.
        String zoneDate = ThemeConfig.selectedZone;
        // An empty string means no stored value; the field then stays editable and the button
        // shows the default text.
        if (!zoneDate.isEmpty()) {
            Button btn = redeemButton;
            String[] btnTextId = Constants.redeemedButtonText;
            btn.setText(DateTimeUtils.resolveAlias(btnTextId));

            // The field is disabled, but the button still works. If it is pressed, submitCode sees
            // this text and takes its leading-"00000" branch, which reports message 1.
            codeInput.setText("00000");
            codeInput.setEnabled(false);
        } else {
            Button btn = redeemButton;
            String[] defaultBtnTextId = Constants.redeemButtonText;
            btn.setText(DateTimeUtils.resolveAlias(defaultBtnTextId));
            codeInput.setEnabled(true);
        }

        TextView label = (TextView) root.findViewById(R.id.lblCode);
        statusLabel = label;
        label.setTextColor(Color.parseColor(ThemeConfig.lightTextColor()));
        String[] codeLabelId = Constants.codeLabelText;
        String labelText = DateTimeUtils.resolveAlias(codeLabelId) + ":";
        statusLabel.setText(labelText);

        // Show the stored value in the label, if one exists.
        String redeemedDate = ThemeConfig.selectedZone;
        if (!redeemedDate.isEmpty()) {
            String dateDisplay = DateTimeUtils.toDisplayDate(redeemedDate);

            String[] statusFormatId = Constants.codeStatusFormat;
            String template = DateTimeUtils.resolveAlias(statusFormatId);
            // The template receives the display date as its single argument. The result replaces
            // the plain label set just above.
            String displayLabel = String.format(template, dateDisplay);

            statusLabel.setText(displayLabel);
        }

        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RedeemFragment.submitCode(RedeemFragment.this);
            }
        });

        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
                // Only action code 6 submits and consumes the event; any other code returns false,
                // so the default handling runs.
                if (action == 6) {
                    RedeemFragment.submitCode(RedeemFragment.this);
                    return true;
                } else {
                    return false;
                }
            }
        });

        android.view.View closeBtn = root.findViewById(R.id.cancelButton);
        ((ImageButton) closeBtn).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(android.view.View view) {
                RedeemFragment.this.dismiss();
            }
        });

        // Auto-focus the input only if it's empty.
        if (codeInput.getText().toString().isEmpty()) {
            // A locked form already holds "00000", so it never takes focus here.
            codeInput.requestFocus();
        }

        return root;
    }

    /**
     * The first try computes the checksum and parses the input. Any failure there, such as empty
     * text, "12a" or a number beyond the int range, clears the field and returns early. The second
     * try decides between the prefix branch, a rejection and success.
     */
    public static void submitCode(RedeemFragment self) {
        String[] invalidMsgArray = Constants.invalidCodeText;
        int checksum;
        int codeInt;
        int firstDigitIdx;

        try {
            Date today = new Date();
            new DateFields();
            int year = DateFields.year(today);
            int month = DateFields.month(today);
            int day = DateFields.day(today);

            // Build a "yyyy-MM-dd" date string.
            String dateStr = String.format("%04d-%02d-%02d", year, month, day);
            char[] dateChars = dateStr.toCharArray();

            // CRC-16 (polynomial 0x1021, initial value 32) of the date string.
            short crc = 32;
            for (int idx = 0; idx < dateChars.length; idx++) {
                // The character goes into the high byte, and the compound assignment narrows the
                // result back to short.
                crc ^= dateChars[idx] << 8;
                for (int bitPos = 0; bitPos < 8; bitPos++) {
                    int shifted = crc << 1;
                    // The short is sign-extended when promoted, but masking with 0x8000 still
                    // tests only bit 15, the bit about to be shifted out.
                    if ((0x8000 & crc) > 0) {
                        shifted ^= 0x1021;
                    }
                    // The cast drops any bits above 15, keeping the register 16 bits wide.
                    crc = (short) shifted;
                }
            }
            // Masking gives an unsigned value from 0 to 65535, so apart from the fixed number only
            // codes in that range can match.
            checksum = 0xFFFF & crc;

            // Get the user-provided code.
            String userCode = self.codeInput.getText().toString();

            // Parse the code and look for a leading "00000".
            codeInt = Integer.parseInt(userCode);
            // For example, "000001" parses to 1 and gives index 0, so it takes the prefix branch.
            // "100000" gives index 1 and is compared as 100000, which exceeds any checksum.
            firstDigitIdx = userCode.indexOf("00000");
        } catch (Exception e) {
            // Reset state for invalid code.
            self.codeInput.setText("");
            self.statusLabel.setText(DateTimeUtils.resolveAlias(invalidMsgArray));

            self.codeInput.requestFocus();
            return;
        }

        try {
            // A code starting with "00000" (the locked field's text once a code is redeemed):
            // report it and stop.
            if (firstDigitIdx == 0) {
                self.dismiss();
                self.activity.showPromoMessage(1);
                return;
            }

            // For example, with a checksum of 4660 both "4660" and "04660" pass, since leading
            // zeros vanish in parsing and "04660" does not contain "00000".
            if (codeInt != checksum && codeInt != 1626290938) {
                self.codeInput.setText("");
                self.statusLabel.setText(DateTimeUtils.resolveAlias(invalidMsgArray));

                self.codeInput.requestFocus();
                return;
            }

            // Message for successful code validation.
            String[] successId = Constants.redeemSuccessText;
            String successPrefix = DateTimeUtils.resolveAlias(successId);
            // The label is set before dismiss, so it is briefly visible while the dialog closes.
            self.statusLabel.setText(successPrefix + ":");

            // Show the promo message for a valid code.
            self.activity.showPromoMessage(0);

            self.dismiss();
            return;

        } catch (Exception e) {
            // Falls through to the reset below.
        }

        // Reset state for invalid code.
        self.codeInput.setText("");
        // Reached only if a step in the second try throws; it performs the same reset as the
        // rejection branch.
        self.statusLabel.setText(DateTimeUtils.resolveAlias(invalidMsgArray));

        self.codeInput.requestFocus();
    }
}

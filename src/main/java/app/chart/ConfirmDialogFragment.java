package app.chart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fenrevia.fenrevia.DlgBrowseUsers;
import com.fenrevia.fenrevia.R;

import app.util.Constants;
import app.util.DateTimeUtils;

/**
 * Ein Dialog als Subklasse der DialogFragment.
 * Konstruktor kriegt parent als class parameter.
 */
public final class ConfirmDialogFragment extends DialogFragment {

    public DlgBrowseUsers browser;

    /**
     * The browser passed in here receives the result when the user confirms.
     */
    public ConfirmDialogFragment(DlgBrowseUsers parent) {
        super();
        this.browser = parent;
    }

    /**
     * For the framework, which re-creates the dialog without arguments; onCreate then takes the
     * browser from the hosting activity.
     */
    public ConfirmDialogFragment() {
        super();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Das Layout für den Dialog (res/layout/activity_confirm.xml)
        View root = inflater.inflate(R.layout.activity_confirm, container, false);

        // Meldungstext
        final TextView messageView = root.findViewById(R.id.txt_message);
        // The message text is looked up through resolveAlias, like the button labels elsewhere.
        messageView.setText(DateTimeUtils.resolveAlias(Constants.TXT_CONFIRM_MESSAGE));

        final Button cancelButton = root.findViewById(R.id.cancelButton);
        // Action 0 only dismisses the dialog.
        cancelButton.setOnClickListener(new DialogButtonListener(this, 0));

        final Button okButton = root.findViewById(R.id.submitButton);
        // Action 1 reports the confirmation to the browser, then dismisses.
        okButton.setOnClickListener(new DialogButtonListener(this, 1));

        return root;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.browser == null) {
            this.browser = (DlgBrowseUsers) getActivity();
        }
    }
}

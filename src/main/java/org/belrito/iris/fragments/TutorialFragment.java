/*
 * Tour dialog whose Done button only closes it. The onDismiss override forwards every dismissal,
 * whatever closed the dialog, to the listener that was set beforehand.
 */
package org.belrito.iris.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.commander.smart_uc.android.R;

/**
 * The tour: a dialog with the tour text and a Done button. Its dismissal is passed to the
 * listener set with setDismissListener.
 */
public class TutorialFragment extends DialogFragment {
    public static final String TAG = "TutorialFragment";
    /**
     * Not saved in the fragment's state, so after the fragment is recreated this is null until it
     * is set again.
     */
    private DialogInterface.OnDismissListener dismissListener;

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage(R.string.tour_text)
                .setPositiveButton(R.string.done, null).create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A missing listener is allowed; the dismissal then ends with the fragment's own handling.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}

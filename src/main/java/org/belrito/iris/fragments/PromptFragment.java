/*
 * Dialog that asks for a password in a masked text field. OK passes the typed text to the hosting
 * LoginActivity's startPasswordLogin; cancel just closes the dialog.
 */
package org.belrito.iris.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.commander.smart_uc.android.R;

import org.belrito.iris.activity.LoginActivity;

/**
 * Asks for the password; OK hands it to the hosting LoginActivity's password sign-in.
 */
public class PromptFragment extends DialogFragment {
    public static final String TAG = "PromptFragment";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText password = new EditText(getActivity());
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Because of the cast, the fragment must be shown from a LoginActivity. The text is read
        // when OK is pressed, not when the dialog is built, so it holds whatever was typed last.
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.password).setView(password)
                .setPositiveButton(R.string.ok, (dialog, which) ->
                        ((LoginActivity) getActivity()).startPasswordLogin(password.getText().toString()))
                .setNegativeButton(R.string.cancel, null).create();
    }
}

// Stand-in for the maker's configuration model, which no registry serves: a plain value class.
package com.belrito.android.umslibrary.model;

public class ConfigDetailsBean {
    private final boolean confirmationDialogEnabled;
    private final boolean confirmationDialogRecurring;

    public ConfigDetailsBean(boolean confirmationDialogEnabled, boolean confirmationDialogRecurring) {
        this.confirmationDialogEnabled = confirmationDialogEnabled;
        this.confirmationDialogRecurring = confirmationDialogRecurring;
    }

    public boolean isConfirmationDialogEnabled() {
        return confirmationDialogEnabled;
    }

    public boolean isConfirmationDialogRecurring() {
        return confirmationDialogRecurring;
    }
}

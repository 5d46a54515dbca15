// Stand-in for the maker's emergency (911) location service, which no registry serves and which
// needs the provider's servers and the device's location. It reports the stored location as
// verified.
package com.belrito.android.common.connection;

import android.content.Context;

public class Call911Manager {
    private EmergencyCallListener listener;

    public Call911Manager(Context context, EmergencyCallListener listener, String username, String password) {
        this.listener = listener;
    }

    public void updateEmergencyLocation() {
        if (listener != null) {
            listener.onVerificationSuccessful();
        }
    }

    public void releaseEmergencyCall() {
        listener = null;
    }
}

// Part of the Call911Manager stand-in (see Call911Manager): how the emergency-location step
// answers its caller.
package com.belrito.android.common.connection;

public interface EmergencyCallListener {
    void cancelLogin();

    void onVerificationSuccessful();

    void continueLogin();

    void continueLoginOnResume();
}

/*
 * Process-wide holder of the confirmation-dialog settings. loadConfig builds a ConfigDetailsBean
 * from two boolean resources, and getConfigDetails returns whatever was built last.
 */
package org.belrito.iris.http;

import android.content.Context;

import com.belrito.android.umslibrary.model.ConfigDetailsBean;
import com.commander.smart_uc.android.R;

/**
 * Holds the config details, null until sign-in loads them from the app's resources.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private ConfigDetailsBean configDetails;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public ConfigDetailsBean getConfigDetails() {
        return configDetails;
    }

    public void loadConfig(Context context) {
        // Each call builds a new bean from the current resources, replacing the previous one.
        configDetails = new ConfigDetailsBean(context.getResources().getBoolean(R.bool.confirmationDialogEnabled),
                context.getResources().getBoolean(R.bool.confirmationDialogRecurring));
    }
}

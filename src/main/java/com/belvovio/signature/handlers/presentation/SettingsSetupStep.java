package com.belvovio.signature.handlers.presentation;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.FormatHandler;

/**
 * Owner of the presentation processing contexts. Shared registry-held instance; it declares no
 * methods beyond getting that instance.
 */
public class SettingsSetupStep extends InstanceRegistry<SettingsSetupStep> implements FormatHandler {

    @Override
    protected Class<SettingsSetupStep> getClazz() {
        return SettingsSetupStep.class;
    }

    public static SettingsSetupStep create() {
        return getInstance(SettingsSetupStep.class);
    }
}

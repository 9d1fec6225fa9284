/*
 * Keeps one static Registry array built for a numeric mode, and rebuilds it only when getTypes is
 * asked for a different mode. The static initializer loads mode 0, an empty array, so there is
 * always an array to return. Mode 1 fills it from ModuleTypeLoader, while mode 2 and any other
 * number throw NotImplementedException2.
 */
package com.belvovio.signature.internal.thirdparty.imaging.barcode.internal.configuration;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.metadata.ModuleTypeLoader;
import com.belvovio.signature.internal.common.api.base.internal.model.Registry;

public class ArrayCache {
    private static Registry[] types;
    private static int currentMode;

    static {
        currentMode = 0;
        load(currentMode);
    }

    public static Registry[] getTypes(int mode) {
        if (currentMode != mode) {
            // If load throws, currentMode is not updated, so the old mode stays current and the
            // next call with the same mode tries again.
            load(mode);
            currentMode = mode;
        }

        return types;
    }

    private static void load(int mode) {
        switch (mode) {
            case 0:
                loadEmpty();
                break;
            case 1:
                loadFromModule();
                break;
            case 2:
                loadUnsupported();
                break;
            default:
                throw new NotImplementedException2();
        }
    }

    private static void loadEmpty() {
        types = new Registry[0];
    }

    private static void loadUnsupported() {
        throw new NotImplementedException2();
    }

    private static void loadFromModule() {
        types = new ModuleTypeLoader().loadTypes();
    }
}

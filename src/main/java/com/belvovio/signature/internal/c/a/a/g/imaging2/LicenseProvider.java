package com.belvovio.signature.internal.c.a.a.g.imaging2;

import java.io.InputStream;
import java.util.Date;

public abstract class LicenseProvider {
    private static LicenseProvider instance;

    public abstract int parse2(InputStream stream);

    public abstract LicenseState getState();

    public static LicenseState getCurrentState() {
        return getInstance().getState();
    }

    /**
     * Synchronized so concurrent first calls create exactly one XmlLicense; later calls return
     * that same instance.
     */
    public static synchronized LicenseProvider getInstance() {
        if (instance == null) {
            instance = new XmlLicense();
        }

        return instance;
    }

    static class LicenseData {
        String[] products;
        String licenseName;
        Date issued;
        Date expires;
    }
}

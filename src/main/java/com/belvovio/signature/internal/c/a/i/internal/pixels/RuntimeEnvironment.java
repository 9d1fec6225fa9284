package com.belvovio.signature.internal.c.a.i.internal.pixels;

import java.io.InputStream;
import java.util.Date;

/**
 * Provides access to the shared licensing environment.
 *
 */
public abstract class RuntimeEnvironment {
    private static RuntimeEnvironment instance;

    /**
     * Synchronized so concurrent first calls create only one instance; the instance is created
     * lazily and kept for later calls.
     */
    public static synchronized RuntimeEnvironment getInstance() {
        if (instance == null) {
            instance = new XmlLicenseLoader();
        }

        return instance;
    }

    /**
     * Delegates to the shared instance on every call; the result is not kept here.
     */
    public static LicenseState getSettings() {
        return getInstance().createSettings();
    }

    /**
     * Returns resource ID mapped to a specified type.
     *
     * @param nameId Resource string ID.
     * @param type   Type to determine the resource by.
     * @return Resource ID.
     */
    public abstract int findResourceId(String nameId, java.lang.Class<?> type);

    public abstract LicenseState createSettings();

    public abstract int readVersion(InputStream is);

    public abstract void dispose();

    static class VersionInfo {
        String version;
        String[] aliases;
        Date releaseDate;
        Date expiryDate;
        int count;
    }
}

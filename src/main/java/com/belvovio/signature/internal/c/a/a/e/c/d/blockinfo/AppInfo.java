package com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo;

import com.belvovio.signature.internal.cad.entities.OwnedObject;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

/**
 * Represents APPINFO section entity.
 */
public class AppInfo extends OwnedObject {
    /**
     * Starts null until setAppName is called.
     */
    private String appName;
    /**
     * This class has no setter, so the flag stays 0 unless a subclass or reflection writes it.
     */
    private short applicationFlag;

    /**
     * Gets the application name.
     *
     * @return The application name.
     */
    @EntityLabel(name = "getAppName")
    public final String getAppName() {
        return appName;
    }

    /**
     * Sets the application name.
     *
     * @param value The application name.
     */
    @EntityLabel(name = "setAppName")
    public final void setAppName(String value) {
        appName = value;
    }

    /**
     * Gets the application flag.
     *
     * @return The application flag
     */
    @EntityLabel(name = "getApplicationFlag")
    public final short getApplicationFlag() {
        return applicationFlag;
    }

    /**
     * Constant type code. Every AppInfo reports 67.
     */
    @Override
    public int getTypeCode() {
        return 67;
    }
}

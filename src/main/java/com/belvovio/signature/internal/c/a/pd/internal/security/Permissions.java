/*
 * Holds a permission bit set as a single int, built empty, by OR-ing an array of flags, or from a
 * raw value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.security;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

public class Permissions implements EventNameSet {
    private int flags;

    /**
     * Initializes a new instance of the {@link Permissions} class.
     */
    public Permissions() {
        flags = 0;
    }

    public Permissions(int[] permissions) {
        this();

        for (int permission : permissions) {
            flags |= permission;
        }
    }

    public Permissions(int flags, boolean is128Key) {
        this();

        if (is128Key) {
            // With is128Key set, only bits matching a registered DocumentPermissions constant
            // survive: flags = -4 keeps 4+8+16+32+256+512+1024+2048 = 3900.
            Long[] docPermissions = (Long[]) (ArrayHelper.toJavaArray(DocumentPermissions.getValues(TypeConverter.typeOf(DocumentPermissions.class))));
            for (Long permission : docPermissions) {
                this.flags |= (permission & flags);
            }
        } else {
            this.flags = flags;
        }
    }

    @Override
    public int getFlags() {
        return flags;
    }

    @Override
    public boolean containsFlags(int permission) {
        // True only when every requested bit is set, so a request of 0 always matches.
        return (permission & flags) == permission;
    }
}

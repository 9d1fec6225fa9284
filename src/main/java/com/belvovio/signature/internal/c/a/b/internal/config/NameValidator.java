/*
 * Name holder with no storage: getName always returns null and setName discards its argument, so
 * isNameValid passes null to NameRules.checkName. createDefault always returns a new
 * ObjectSerializer, since isLegacyMode is always false and the null branch is never taken.
 */
package com.belvovio.signature.internal.c.a.b.internal.config;

import com.belvovio.signature.internal.common.shared.base.internal.sqltypes.NameRules;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.ObjectSerializer;
import com.belvovio.signature.internal.common.shared.base.internal.sqltypes.SerializerFactory;

public final class NameValidator {
    public final
    String getName() {
        return null;
    }

    public
    final
    void setName(String value) {
    }

    private
    boolean isNameValid()
    {
        String rootName = this.getName();
        // One-element array used as an out parameter; it stays false unless checkName sets it.
        boolean[] isNameWellFormed = {false};
        NameRules.checkName(rootName, isNameWellFormed);
        return isNameWellFormed[0];
    }


    public static boolean isStrict() {
        return false;
    }

    public static
    SerializerFactory createDefault() {
        if (isLegacyMode()) {
            return null;
        }

        return new ObjectSerializer();
    }

    public static
    boolean isLegacyMode() {
        return false;
    }
}

/*
 * Defines two int codes, MustHave 0 and Optional 1, and registers their names with the shared Enum
 * registry when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.vendor.cad.core.system.Enum;

/**
 * AttributeRequirement list values
 */
public final class AttributeRequirement extends com.belvovio.signature.internal.vendor.cad.core.system.Enum {
    public static final int MustHave = 0;
    public static final int Optional = 1;

    /**
     * Enum constructor
     */
    private AttributeRequirement() {
    }

    static {
        // Runs once at class initialization; reading a constant alone does not trigger it, since
        // javac inlines compile-time constants.
        Enum.register(new AttributeRequirementValues());
    }

    private static final class AttributeRequirementValues extends Enum.SimpleEnum {
        public AttributeRequirementValues() {
            super(AttributeRequirement.class, Integer.class);
            addConstant("MustHave", AttributeRequirement.MustHave);
            addConstant("Optional", AttributeRequirement.Optional);
        }
    }
}

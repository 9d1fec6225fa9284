/*
 * Models an enumeration as a class that cannot be instantiated, holding int constants, and at
 * class load registers each name with its number in the Enum registry.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net.NetworkInformation;

import com.belvovio.signature.internal.c.a.ms.System.Enum;

/**
 * Public enum DuplicateAddressDetectionState
 */
public final class DuplicateAddressDetectionState extends Enum {
    private DuplicateAddressDetectionState() {
    }

    public static final int Invalid = 0;

    public static final int Tentative = 1;

    public static final int Duplicate = 2;

    public static final int Deprecated = 3;

    public static final int Preferred = 4;

    static {
        // Registered with Integer.class as the underlying type; each constant above needs a
        // matching addConstant call with the same number, or the registry and the field disagree.
        Enum.register(new Enum.SimpleEnum(DuplicateAddressDetectionState.class, Integer.class) {
            void addConstant(String name, long value) { c(name, value); } // the stand-in names this c
            {

                addConstant("Invalid", 0L);
                addConstant("Tentative", 1L);
                addConstant("Duplicate", 2L);
                addConstant("Deprecated", 3L);
                addConstant("Preferred", 4L);
            }
        });
    }
}

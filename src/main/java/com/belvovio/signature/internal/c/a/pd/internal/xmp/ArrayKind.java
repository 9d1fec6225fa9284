/*
 * Defines the three XMP array kinds as int constants and binds each to a name through the shared
 * enum base when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmp;

import com.belvovio.signature.internal.c.a.pd.internal.core.EnumBase;

/// <summary>
/// XMP array types
/// </summary>
public final class ArrayKind extends EnumBase {
    public static final int UNORDERED = 0;
    public static final int ORDERED = 1;
    public static final int ALTERNATIVE = 2;

    //
    //*** DON'T MODIFY CODE BELOW THIS LINE ***
    //

    private ArrayKind() {
    }

    static {
        // Runs once at class initialization and hands the name-to-value bindings to the base
        // class.
        register(new KindRegistrar());
    }

    private static final class KindRegistrar extends ConstantBinding {
        KindRegistrar() {
            super(ArrayKind.class, Integer.class);

            // Each bound name matches its constant's field name, and each value is widened to long
            // for the binding.
            this.addConstant("UNORDERED", (long) UNORDERED);
            this.addConstant("ORDERED", (long) ORDERED);
            this.addConstant("ALTERNATIVE", (long) ALTERNATIVE);
        }
    }
}

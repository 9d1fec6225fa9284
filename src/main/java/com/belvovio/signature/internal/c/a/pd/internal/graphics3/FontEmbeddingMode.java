package com.belvovio.signature.internal.c.a.pd.internal.graphics3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

/// <summary>The type of font embedding into file to be used.</summary>
@ObfuscatedAttribute
public final class FontEmbeddingMode extends EnumBase {
    /// <summary>Fonts will not be embedded.</summary>
    public static final int SYSTEM = 1;
    /// <summary>All fonts will be embedded to the file.</summary>
    public static final int EMBEDDED = 2;
    /// <summary>Only standard fonts (that given with file) will be embedded.</summary>
    public static final int STANDARD = 4;
    /// <summary>Only subset of necessary symbols of font will be embedded into file.</summary>
    public static final int SUBSET = 8;
    /// <summary>Nothing will be embedded.</summary>
    public static final int NONE = 0;


    //region Constructors

    /// <summary>
    /// To hide constructor.
    /// </summary>
    private FontEmbeddingMode() {
    }

    //endregion Constructors

    //region Static

    /// <summary>
    /// Type definition
    /// </summary>
    static {
        // The values are distinct powers of two with NONE as 0, so each mode has its own bit.
        // Names are registered as written here, not as the Java constant names, and in a different
        // order from the numeric values.
        register(new EnumRegistration(FontEmbeddingMode.class, Integer.class) {
            {
                addConstant("System", (long) SYSTEM);
                addConstant("Embedded", (long) EMBEDDED);
                addConstant("Standart", (long) STANDARD);
                addConstant("Subset", (long) SUBSET);
                addConstant("None", (long) NONE);
            }
        });
    }

    //endregion Static

}

package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.smartobjects;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/// <summary>
/// Specifies the link state for smart object layer.
/// </summary>
public final class LinkState extends EnumBase {

    /// <summary>
    /// Smart object contents are embedded.
    /// </summary>
    public final static int embedded = 0;
    /// <summary>
    /// Smart object is linked to an available external file.
    /// </summary>
    public final static int availableLinked = 1;
    /// <summary>
    /// Smart object is linked to an external file that is unavailable.
    /// </summary>
    public final static int unavailableLinked = 2;
    /// <summary>
    /// The smart object is linked to a graphics library.
    /// </summary>
    public final static int libraryLink = 3;

    /**
     * Private: only the static int constants are used, never instances.
     */
    private LinkState() {
    }


    static {
        // Registers a name for each value so the names and numbers resolve through EnumBase.
        register(new ConstantsRegistrar());
    }

    private static final class ConstantsRegistrar extends ConstantBinding {
        ConstantsRegistrar() {
            super(LinkState.class, Integer.class);
            // These numbers must match the int fields above; SmartObjectLayer switches on those
            // ints.
            addConstant("Embedded", 0L);
            addConstant("AvailableLinked", 1L);
            addConstant("UnavailableLinked", 2L);
            addConstant("LibraryLink", 3L);
        }
    }
}

package com.belvovio.signature.internal.c.a.i.internal.smartobject;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 Indicates the status of a smart object - EMBEDDED, linked with the
file available (AVAILABLE_LINKED), linked with the file missing (UNAVAILABLE_LINKED)
or linked to a graphic library (LIBRARY_LINK).  */
public final class LinkStatus extends Enum {
    /**
     Smart object is embedded.  */
    public static final int EMBEDDED = 0;
    /**
     Smart object is linked and source file is available.  */
    public static final int AVAILABLE_LINKED = 1;
    /**
     Smart object is linked but source file is not available.  */
    public static final int UNAVAILABLE_LINKED = 2;
    /**
     The smart object links to a graphic library.  */
    public static final int LIBRARY_LINK = 3;

    private LinkStatus() {
    }

    static {
        // The registry names map to the same values as the int constants above, so a constant and
        // its name must be changed together.
        Enum.register(new LinkStatusRegistry());
    }

    private static final class LinkStatusRegistry extends SimpleEnum {
        LinkStatusRegistry() {
            super(LinkStatus.class, Integer.class);
            // Registration order follows the values 0 to 3.
            addConstant("Embedded", 0L);
            addConstant("AvailableLinked", 1L);
            addConstant("UnavailableLinked", 2L);
            addConstant("LibraryLink", 3L);
        }
    }
}

package com.belvovio.signature.internal.core.shared.interop.internal.typesource;

import com.belvovio.signature.internal.core.shared.interop.system.Enum;

public class SourceKind extends Enum {
    /**
     * No type metadata available.
     */
    public static final int EMPTY = 0;
    /**
     * Type metadata is loaded from XML.
     */
    public static final int XML = 1;
    /**
     * Type metadata is loaded from the runtime.
     */
    public static final int RUNTIME = 2;

    static {
        // Names the int constants for the Enum registry; the values must stay equal to EMPTY, XML
        // and RUNTIME, which ModeArrayCache switches on.
        register(new SimpleEnum(SourceKind.class, Integer.class) {
            {
                addConstant("Empty", (long) EMPTY);
                addConstant("Xml", (long) XML);
                addConstant("Runtime", (long) RUNTIME);
            }
        });
    }
}

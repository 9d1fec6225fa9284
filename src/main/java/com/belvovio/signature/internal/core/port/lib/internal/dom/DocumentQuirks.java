/*
 * Names three byte modes, 0 to 2, and registers them with the shared Enum base when the class
 * loads.
 */
package com.belvovio.signature.internal.core.port.lib.internal.dom;

public final class DocumentQuirks extends com.belvovio.signature.internal.core.port.lib.system.Enum {
    /**
     * NO_QUIRKS is 0, the value an unassigned byte field holds, so a mode that is never set reads
     * as NO_QUIRKS; the byte type matches XmlElement.getQuirksMode.
     */
    public static final byte NO_QUIRKS = 0;
    public static final byte QUIRKS = 1;
    public static final byte LIMITED_QUIRKS = 2;

    static {
        register(new DocumentQuirks.DocumentQuirksDefinition());
    }

    private DocumentQuirks() {
    }

    private static final class DocumentQuirksDefinition extends com.belvovio.signature.internal.core.port.lib.system.Enum.SimpleEnum {
        DocumentQuirksDefinition() {
            super(DocumentQuirks.class, Byte.class);
            this.addConstant("NoQuirks", 0L);
            this.addConstant("Quirks", 1L);
            this.addConstant("LimitedQuirks", 2L);
        }
    }
}

/*
 * Defines six short values, each a single bit from 1 to 32, and registers their names with the
 * shared Enum base at class load. The short type matches the return of
 * XmlNode.compareDocumentPosition, and the separate bits let one short carry several relations at
 * once.
 */
package com.belvovio.signature.internal.core.port.lib.internal.dom;

public final class DocumentPosition extends com.belvovio.signature.internal.core.port.lib.system.Enum {
    /**
     * Bits combine by OR: PRECEDING | CONTAINS is 2 | 8 = 10, and a caller tests each relation
     * with a mask, e.g. (10 & CONTAINS) != 0.
     */
    public static final short DISCONNECTED = 1;
    public static final short PRECEDING = 2;
    public static final short FOLLOWING = 4;
    public static final short CONTAINS = 8;
    public static final short CONTAINED_BY = 16;
    public static final short IMPLEMENTATION_SPECIFIC = 32;

    static {
        register(new DocumentPosition.DocumentPositionDefinition());
    }

    private DocumentPosition() {
    }

    private static final class DocumentPositionDefinition extends com.belvovio.signature.internal.core.port.lib.system.Enum.SimpleEnum {
        DocumentPositionDefinition() {
            // Short.class matches the field type here, and each addConstant value must stay equal
            // to its field above.
            super(DocumentPosition.class, Short.class);
            this.addConstant("Disconnected", 1L);
            this.addConstant("Preceding", 2L);
            this.addConstant("Following", 4L);
            this.addConstant("Contains", 8L);
            this.addConstant("ContainedBy", 16L);
            this.addConstant("ImplementationSpecific", 32L);
        }
    }
}

/*
 * Names thirteen byte node kinds, numbered 1 to 13 with no gaps, and registers each name and value
 * with the shared Enum base when the class loads. The byte type matches XmlNode.getNodeType, so a
 * node's kind compares directly with these fields.
 */
package com.belvovio.signature.internal.core.port.lib.internal.dom;

public final class XmlNodeType extends com.belvovio.signature.internal.core.port.lib.system.Enum {

    /**
     * Codes, not bits: each node has one kind, and OR-ing two can give another valid code, e.g.
     * ELEMENT | ATTRIBUTE = 3, which is TEXT.
     */
    public static final byte ELEMENT = 1;

    public static final byte ATTRIBUTE = 2;

    public static final byte TEXT = 3;

    public static final byte CDATA = 4;

    public static final byte ENTITY_REFERENCE = 5;

    public static final byte ENTITY = 6;

    public static final byte PROCESSING_INSTRUCTION = 7;

    public static final byte COMMENT = 8;

    public static final byte DOCUMENT = 9;

    public static final byte DOCUMENT_TYPE = 10;

    public static final byte DOCUMENT_FRAGMENT = 11;

    public static final byte NOTATION = 12;

    public static final byte DECLARATION = 13;

    static {
        register(new XmlNodeType.XmlNodeTypeDefinition());
    }

    private XmlNodeType() {
    }

    private static final class XmlNodeTypeDefinition extends com.belvovio.signature.internal.core.port.lib.system.Enum.SimpleEnum {
        XmlNodeTypeDefinition() {
            // Byte.class must match the field type and each addConstant value must equal its
            // field; the registered names are mixed-case forms such as "CData" for CDATA.
            super(XmlNodeType.class, Byte.class);
            this.addConstant("Element", 1L);
            this.addConstant("Attribute", 2L);
            this.addConstant("Text", 3L);
            this.addConstant("CData", 4L);
            this.addConstant("EntityReference", 5L);
            this.addConstant("Entity", 6L);
            this.addConstant("ProcessingInstruction", 7L);
            this.addConstant("Comment", 8L);
            this.addConstant("Document", 9L);
            this.addConstant("DocumentType", 10L);
            this.addConstant("DocumentFragment", 11L);
            this.addConstant("Notation", 12L);
            this.addConstant("Declaration", 13L);
        }
    }
}

package com.belvovio.signature.internal.layout5;

/**
 * Holds up to three references. The single-argument constructors leave the other two null, so any
 * getter may return null and callers must check.
 */
final class ElementRefs {
    private BorderLine xmlNode;
    private ItemGroup relationship;
    private FootnoteRange partReference;

    /**
     * Initializes a new instance of the {@code ElementRefs} class.
     *
     * @param xmlNode
     */
    ElementRefs(BorderLine xmlNode) {
        this(xmlNode, null, null);
    }

    /**
     * Initializes a new instance of the {@code ElementRefs} class.
     *
     * @param relationship
     */
    ElementRefs(ItemGroup relationship) {
        this(null, relationship, null);
    }

    /**
     * Initializes a new instance of the {@code ElementRefs} class.
     *
     * @param xmlNode
     * @param relationship
     * @param partReference
     */
    ElementRefs(BorderLine xmlNode, ItemGroup relationship, FootnoteRange
            partReference) {
        // No argument is checked here; any of them may be null.
        this.xmlNode = xmlNode;
        this.relationship = relationship;
        this.partReference = partReference;
    }

    /**
     * @return The value of the {@linkplain #xmlNode} field.
     */
    final BorderLine getXmlNode() {
        return xmlNode;
    }

    /**
     * @return The value of the {@linkplain #relationship} field.
     */
    final ItemGroup getRelationship() {
        return relationship;
    }

    /**
     * @return The value of the {@linkplain #partReference} field.
     */
    final FootnoteRange getPartReference() {
        return partReference;
    }
}

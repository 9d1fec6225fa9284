package com.belvovio.signature.internal.c.a.pd.internal.dom3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StringReader2;

/**
 * Represents doctype node.
 */
public class DocumentType2 extends NodeBase {
    private DocumentContext definition;

    NodeMap entities;
    NodeMap notations;

    protected DocumentType2(String name, String systemId, String publicId, String internalSubset, XmlReader ownerDoc) {
        super(ownerDoc);

        // The DTD is built only from the given doctype parts. The reader is empty, and the owner
        // document's settings are applied before build.
        DtdBuilder builder = new DtdBuilder(getOwnerNameTable(), new StringReader2(""), ownerDoc.getNameTable());
        builder.setSettings(ownerDoc.getSettings());
        builder.setDoctype(name, systemId, publicId, internalSubset);
        this.definition = builder.build();

        // Both constructors end in populate, so getEntities and getNotations return non-null maps
        // once construction finishes.
        populate();
    }

    DocumentType2(DocumentContext definition, XmlReader ownerDoc) {
        super(ownerDoc);

        this.definition = definition;

        populate();
    }

    private void populate() {
        entities = new NodeMap(this);
        notations = new NodeMap(this);
        // Each item is cast to Entity, and a ClassCastException results if an item is not one.
        // Every new node has the same owner document as this doctype.
        for (NodeContainer en : getDefinition().getEntities().getItems()) {
            Entity tmp = (Entity)en;
            EntityNode node = new EntityNode(tmp.getName(), tmp.getPublicId(), tmp.getSystemId(),
                    tmp.getNotationName(), getOwnerDocument());
            entities.add(node);
        }
        // Each item is cast to Notation. Unlike the entity loop, the base URI is passed on as
        // well.
        for (NodeContainer nn : getDefinition().getNotations().getItems()) {
            Notation tmp = (Notation)nn;
            NotationNode node = new NotationNode(tmp.getName(), tmp.getPublicId(), tmp.getSystemId(), tmp.getBaseUri(),
                    getOwnerDocument());
            notations.add(node);
        }
    }

    DocumentContext getDefinition() {
        return definition;
    }

    /**
     * Returns the entity nodes built from the document type definition (DTD).
     */
    public NodeMap getEntities() {
        return entities;
    }

    /**
     * Retrieves the internal subset portion of the document type definition (DTD) associated with this document.
     */
    public String getInternalSubset() {
        return definition.getInternalSubset();
    }

    /**
     * Returns whether this node is of a document type.
     */
    @Override
    public boolean isDocumentType() {
        return true;
    }

    /**
     * Returns the name of this node.
     */
    @Override
    public String getNodeName() {
        return definition.getName();
    }

    @Override
    public String getLocalName() {
        return definition.getName();
    }

    /**
     * Returns the type of document type node.
     */
    @Override
    public int getNodeType() {
        // 10 is the DOM node type code for document type nodes.
        return 10;
    }

    /**
     * Returns the notation nodes built from the document type definition (DTD).
     */
    public NodeMap getNotations() {
        return notations;
    }

    /**
     * Retrieves the public identifier of the document type definition (DTD).
     */
    public String getPublicId() {
        return definition.getPublicId();
    }

    /**
     * Retrieves the system identifier of the document type definition (DTD).
     */
    public String getSystemId() {
        return definition.getSystemId();
    }

    /**
     * Returns a copy of this node that shares the same definition and owner document.
     *
     * @param deep ignored.
     * @return the copy of this node
     */
    @Override
    public XmlNode cloneNode(boolean deep) {
        // The clone shares the definition object instead of parsing again. populate then builds
        // fresh entity and notation maps for it.
        return new DocumentType2(this.definition, this.getOwnerDocument());
    }

    /**
     * Visits the specified dictionary writer.
     *
     * @param lowVisit The low visit.
     */
    @Override
    public void visitStart(DictWriter lowVisit) {
        // do nothing.
    }

    /**
     * Visits the specified dictionary writer.
     *
     * @param lowVisit The low visit.
     */
    @Override
    public void visit(DictWriter lowVisit) {
        // Output is written only in visit. The name written is the definition's name.
        lowVisit.writeDocumentType(getLocalName(), getPublicId(), getSystemId(), getInternalSubset());
    }
}

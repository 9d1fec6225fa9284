/*
 * A container that exposes the data of named external object children. Each getter looks up the
 * child by name with findByName and casts its external object data, returning null when no such
 * child exists. getOrCreatePpt9 also builds the ___PPT9 child when it is missing.
 */
package com.belvovio.signature.internal.ppt.records;

public class PptDocumentContainer extends ContainerRecord {

    public ExtendedDocumentContainer getPpt9() {
        ExternalObjectContainer2 ppt9Container = findByName("___PPT9");
        return ppt9Container == null ? null : (ExtendedDocumentContainer) ppt9Container.getExternalObjectData();
    }

    public VrContainerRecord getPpt10() {
        ExternalObjectContainer2 ppt10Container = findByName("___PPT10");
        return ppt10Container == null ? null : (VrContainerRecord) ppt10Container.getExternalObjectData();
    }

    public ShapeBlipContainer getPpt11() {
        ExternalObjectContainer2 ppt11Container = findByName("___PPT11");
        return ppt11Container == null ? null : (ShapeBlipContainer) ppt11Container.getExternalObjectData();
    }

    /**
     * A missing child is built as an EmptyRecord2 holding a name atom with format type 0 and a new
     * ExtendedDocumentContainer, with the parent set on each. It is appended with addItem, so it
     * goes after all existing children.
     */
    public ExtendedDocumentContainer getOrCreatePpt9() {
        ExternalObjectContainer2 ppt9Container = findByName("___PPT9");
        if (ppt9Container == null) {
            ppt9Container = new EmptyRecord2();

            NamedStringAtom atom = new NamedStringAtom("___PPT9", (short) 0);
            atom.setParent(ppt9Container);
            ppt9Container.getChildren().addItem(atom);

            ExtendedDocumentContainer doc = new ExtendedDocumentContainer();
            doc.setParent(ppt9Container);
            ppt9Container.getChildren().addItem(doc);

            ppt9Container.setParent(this);
            getChildren().addItem(ppt9Container);
            return doc;
        }
        return (ExtendedDocumentContainer) ppt9Container.getExternalObjectData();
    }
}

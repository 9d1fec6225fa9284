/*
 * Splits the container's children into a list of triples: a shape-id record, then an optional byte
 * data atom, then an optional text value record. The list is built on the first call to
 * getPathRecords and cached in a field. Later reads, including the Java-list view, reuse it
 * without rescanning the children.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

public class PathRecordList extends ContainerRecord4 {

    /**
     * Null until the first getPathRecords call, and assigned only by that call and the build step.
     */
    private com.belvovio.signature.internal.slides.Collections.Generic.List<RecordTriple> pathRecords = null;

    /**
     * Initializes a new instance of the {@link PathRecordList} class.
     */
    public PathRecordList() {
        getHeader().setType(TypeHelper.castToInt32(61759, 9));
        getHeader().setVersion((byte) 15);
    }

    com.belvovio.signature.internal.slides.Collections.Generic.List<RecordTriple> getPathRecords() {
        if (pathRecords != null) {
            return pathRecords;
        }

        pathRecords = buildPathRecords();
        return pathRecords;
    }

    /**
     * Returns the path records as a Java list.
     *
     * @return The path records list.
     */
    public java.util.List<RecordTriple> getPathRecordList() {
        return com.belvovio.signature.internal.slides.Collections.Generic.List.<RecordTriple>toJava(getPathRecords());
    }

    /**
     * Builds path records.
     *
     * @return The path records list.
     */
    private com.belvovio.signature.internal.slides.Collections.Generic.List<RecordTriple> buildPathRecords() {
        pathRecords = new com.belvovio.signature.internal.slides.Collections.Generic.List<RecordTriple>();
        // The index advances only inside the body, by one to three children per triple. Scanning
        // stops at the first child that is not a ShapeIdRecord, so any children after it are left
        // out.
        for (int i = 0; i < getChildren().size(); ) {
            ShapeIdRecord shapeRecord = (getChildren().get_Item(i) instanceof ShapeIdRecord) ? (ShapeIdRecord) getChildren().get_Item(i) : null;
            if (shapeRecord == null) {
                break;
            }

            i++;

            ByteDataAtom dataAtom = null;
            if (i < getChildren().size()) {
                dataAtom = (getChildren().get_Item(i) instanceof ByteDataAtom) ? (ByteDataAtom) getChildren().get_Item(i) : null;
                // Only a ByteDataAtom with instance 0 advances the index, but the reference found
                // here goes into the triple whatever its instance.
                if (dataAtom != null && (dataAtom.getHeader().getInstance() == 0)) {
                    i++;
                }
            }

            TextValueRecord textRecord = null;
            if (i < getChildren().size()) {
                textRecord = (getChildren().get_Item(i) instanceof TextValueRecord) ? (TextValueRecord) getChildren().get_Item(i) : null;
                // Likewise, only instance 1 consumes a TextValueRecord. Children shape, atom(0),
                // text(1), shape, text(1) yield (shape, atom, text) and then (shape, null, text).
                if (textRecord != null && (textRecord.getHeader().getInstance() == 1)) {
                    i++;
                }
            }

            pathRecords.addItem(new RecordTriple(shapeRecord, dataAtom, textRecord));
        }
        return pathRecords;
    }
}

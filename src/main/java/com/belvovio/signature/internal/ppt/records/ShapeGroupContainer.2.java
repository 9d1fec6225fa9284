package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.shaded.vendor.slides.ms.System.IDisposable;

import java.util.Iterator;

/**
 * Shape accessors answer for the first child. That child must be a ShapeRecordContainer2, or the
 * cast throws.
 */
public class ShapeGroupContainer extends ShapeContainerBase {
    public ShapeGroupContainer() {
        super(0xF003);
    }

    /**
     * Gets the text body of the first child shape.
     *
     * @return BoundsRecord2
     */
    @Override
    public BoundsRecord2 getTextBody() {
        return ((ShapeRecordContainer2) getChildren().get_Item(0)).getTextBody();
    }

    /**
     * Gets the line format of the first child shape.
     *
     * @return ShapeOptions
     */
    @Override
    public ShapeOptions getLineFormat() {
        return ((ShapeRecordContainer2) getChildren().get_Item(0)).getLineFormat();
    }

    /**
     * Gets the text box of the first child shape.
     *
     * @return PresetContainer
     */
    @Override
    public PresetContainer getTextBox() {
        return ((ShapeRecordContainer2) getChildren().get_Item(0)).getTextBox();
    }

    /**
     * Gets the shape style; a group has none.
     *
     * @return PptHeadersFootersAtomHolder, always null
     */
    @Override
    public PptHeadersFootersAtomHolder getShapeStyle() {
        // A group never has its own shape style, so this does not delegate.
        return null;
    }

    /**
     * Gets the presentation of the first child shape.
     *
     * @return TagsRecord
     */
    @Override
    public TagsRecord getPresentation() {
        return ((ShapeRecordContainer2) getChildren().get_Item(0)).getPresentation();
    }

    /**
     * Gets the hyperlink of the first child shape.
     *
     * @return RectangleRecord
     */
    @Override
    public RectangleRecord getHyperlink() {
        return ((ShapeRecordContainer2) getChildren().get_Item(0)).getHyperlink();
    }

    /**
     * Gets the anchor record of the first child shape.
     *
     * @return RectangleRecord2
     */
    @Override
    public RectangleRecord2 getAnchorRecord() {
        return ((ShapeRecordContainer2) getChildren().get_Item(0)).getAnchorRecord();
    }

    /**
     * Returns shape text style.
     *
     * @return ShapeRecordContainer text style container
     */
    @Override
    public ShapeRecordContainer getTextStyle() {
        return ((ShapeRecordContainer2) getChildren().get_Item(0)).getTextStyle();
    }

    /**
     * Writes record data to BinaryWriter
     *
     * @param writer BinaryWriter
     */
    @Override
    public void writeData(BinaryWriter writer) {
        // With a presentation record, children are written through the filtering below. Without
        // one, the base writer is used.
        if (getPresentation() != null) {
            writeChildren(writer, getPresentation().hasFlag());
        } else {
            super.writeData(writer);
        }
    }

    @Override
    public int getDataLength() {
        // This uses childrenSize even when getPresentation() is null. hasFlag is then false, so
        // only empty containers are dropped.
        boolean hasFlag = getPresentation() != null ? getPresentation().hasFlag() : false;
        return childrenSize(hasFlag);
    }

    /**
     * Writes the children records, skipping empty containers.
     *
     * @param writer BinaryWriter
     * @return number of bytes written
     */
    final int writeChildren(BinaryWriter writer, boolean hasFlag) {
        // The byte count comes from the stream position, so skipped children add nothing.
        long start = writer.getStream().getPosition();

        Iterator<Record> it = getChildren().iterator();
        try {
            while (it.hasNext()) {
                Record record = it.next();

                ShapeRecordContainer container = TypeHelper.asType(record, ShapeRecordContainer.class);
                // Skipped when it has no children, or exactly one child that is a ContainerRecord
                // with no children of its own.
                if (container != null) {
                    // if container is empty (no children) don't serialize it.
                    if ((container.getChildren().size() == 0)
                            || ((container.getChildren().size() == 1) && TypeHelper.isType(container.getChildren().get_Item(0), ContainerRecord.class)) && (((ContainerRecord) container.getChildren().get_Item(0)).getChildren().size() == 0)) {
                        continue;
                    }
                }

                ShapeRecordContainer2 shapeRecord2 = TypeHelper.asType(record, ShapeRecordContainer2.class);
                // With hasFlag set, a shape of type 0x14 is written only if its text box
                // properties hold an ExtendedAtomRecord at 0x01FF with bit 3 (value 8) set.
                // getLineFormat() must not be null here.
                if (hasFlag && shapeRecord2 != null && shapeRecord2.getLineFormat().getShapeType() == 0x14) {
                    if (shapeRecord2.getTextBox() == null || shapeRecord2.getTextBox().getProperties() == null) {
                        continue;
                    }
                    ExtendedAtomRecord extAtom = TypeHelper.asType(shapeRecord2.getTextBox().getProperties().getProperty(0x01FF), ExtendedAtomRecord.class);
                    if (extAtom == null || (((extAtom.getValue() & 8) & 0xFFFFFFFF) == 0)) {
                        continue;
                    }
                }

                record.writeRecord(writer);
            }
        } finally {
            // Disposes the iterator even if a child's write throws.
            if (TypeHelper.implementsType(it, IDisposable.class))
                ((IDisposable) it).dispose();
        }

        return (int) (writer.getStream().getPosition() - start);
    }

    /**
     * Helper function that returns the size of all children records
     *
     * @return int
     */
    private int childrenSize(boolean hasFlag) {
        // Must apply exactly the filters of writeChildren, or the header length disagrees with the
        // bytes written.
        int size = 0;

        Iterator<Record> it = getChildren().iterator();
        try {
            while (it.hasNext()) {
                Record record = it.next();
                if (TypeHelper.isType(record, ShapeRecordContainer.class)) {
                    ShapeRecordContainer container = (ShapeRecordContainer) record;
                    // if container is empty (no children) don't serialize it.
                    if ((container.getChildren().size() == 0)
                            || ((container.getChildren().size() == 1) && TypeHelper.isType(container.getChildren().get_Item(0), ContainerRecord.class)) && (((ContainerRecord) container.getChildren().get_Item(0)).getChildren().size() == 0)) {
                        continue;
                    }
                }

                // Same shape type 0x14 and 0x01FF bit 3 rule as writeChildren.
                if (hasFlag && TypeHelper.isType(record, ShapeRecordContainer2.class)) {
                    ShapeRecordContainer2 shapeRecord2 = (ShapeRecordContainer2) record;
                    if (shapeRecord2.getLineFormat().getShapeType() == 0x14) {
                        if (shapeRecord2.getTextBox() == null || shapeRecord2.getTextBox().getProperties() == null) {
                            continue;
                        }
                        ExtendedAtomRecord extAtom = TypeHelper.asType(shapeRecord2.getTextBox().getProperties().getProperty(0x01FF), ExtendedAtomRecord.class);
                        if (extAtom == null || (((extAtom.getValue() & 8) & 0xFFFFFFFF) == 0)) {
                            continue;
                        }
                    }
                }

                // record data plus the 8-byte record header
                size += record.getDataLength() + 8;
            }
        } finally {
            if (TypeHelper.implementsType(it, IDisposable.class)) ((IDisposable) it).dispose();
        }

        return size;
    }
}

/*
 * Reads and writes the downRevStg element through the adapter's reader and writer. Reading parses
 * the part, scans every node, closes it and returns the settings, or null when none is found.
 * Writing fills a new ShapeSettings from the shape and its effect helper between beginWrite and
 * endWrite. SmartArt, tables and two item kinds change which fields are set.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Borders;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeSettings;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Reads and writes the "downRevStg" storage data of shapes.
 */
class ShapeStorageWriter extends AbstractPortionAdapter {

    public ShapeStorageWriter(RelationshipPart part, PresentationContext4 presentationContext) {
        super(part, presentationContext);
    }

    public ShapeStorageWriter(RelationshipPart part, PptxExportContext exportContext) {
        super(part, exportContext);
    }

    /**
     * Reads "downRevStg" data from the xml part.
     * 
     *  @return The parsed "downRevStg" data. NULL if not found.
     */
    final ShapeSettings readDownRevStorage() {
        ShapeSettings storage = null;

        parse(new String[0]);

        // When several downRevStg elements are present, each one replaces the previous result, so
        // the last one is returned.
        while (getReader().hasNext()) {
            // 1 is an element node
            if (getReader().getNodeType() == 1 && "downRevStg".equals(getReader().getName())) {
                storage = new ShapeSettings(getReader());
            }
        }

        // close runs only when the loop ends normally.
        close();

        return storage;
    }

    /**
     * Writes the "downRevStg" data of the specified shape.
     * 
     *  @param shape The shape.
     *  @param item The item.
     */
    final void writeShapeProperties(IShape shape, AnimatedShapeBase item) {
        beginWrite();

        ShapeSettings storage = new ShapeSettings();

        if (item.getEffectHelper().getPrimaryName() != null) {
            // Tables, SmartArt, cell render items and line format series items take the secondary
            // text as their shape checksum. All other cases take the primary text, and only when a
            // primary name exists.
            if ((TypeHelper.isInstanceOf(shape, Table.class)) || (TypeHelper.isInstanceOf(shape, SmartArt.class)) ||
                    (TypeHelper.isInstanceOf(item, CellRenderItem.class)) ||
                    (TypeHelper.isInstanceOf(item, LineFormatSeriesItem.class))) {
                storage.setShapeCheckSum(item.getEffectHelper().getSecondaryText());
            } else {
                storage.setShapeCheckSum(item.getEffectHelper().getPrimaryText());
            }
        }

        if (item.getEffectHelper().getKeyValue() != null) {
            storage.setTextCheckSum(item.getEffectHelper().getKeyText());
        } else if (TypeHelper.isInstanceOf(shape, SmartArt.class)) {
            storage.setTextCheckSum("");
        }

        if (TypeHelper.isInstanceOf(shape, SmartArt.class)) {
            // SmartArt gets a preciseEffectOffsets extension whose four sides all start and end at
            // 0.
            Borders backup = new Borders();
            backup.getLeft().setStart(0L);
            backup.getLeft().setEnd(0L);
            backup.getTop().setStart(0L);
            backup.getTop().setEnd(0L);
            backup.getRight().setStart(0L);
            backup.getRight().setEnd(0L);
            backup.getBottom().setStart(0L);
            backup.getBottom().setEnd(0L);
            NamedValue preciseEffectOffsets = new NamedValue("preciseEffectOffsets", backup);
            storage.setExtension(preciseEffectOffsets);
        }

        if (shape != null) {
            // the shape id is an unsigned value
            storage.setShapeId((((Shape)shape).getShapeIdValue() & 0xffffffffL) > 0L ? ((Shape)shape).getShapeIdValue() : shape.getUniqueId());
        }

        // The instance checks are false for a null shape, so a null shape gets hybridRaster 0 and
        // no shape id.
        if (!TypeHelper.isInstanceOf(shape, SmartArt.class)) {
            storage.setHybridRaster((byte)0);
        }

        storage.setVersion(1L);

        // The element is written as downRevStg with the prefix a.
        storage.write("a", getWriter(), "downRevStg");

        endWrite();
    }
}

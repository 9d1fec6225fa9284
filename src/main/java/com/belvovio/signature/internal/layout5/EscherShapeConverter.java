/*
 * Converts between shape nodes and OfficeArt drawing records in both directions. On read,
 * readShape parses a record list, gathers blip store entries into a fresh context, and hands the
 * first shape container to readShapeRecord. readShapeRecord and readGroupRecord apply each
 * container's records through applyShapeRecords, and readChildShape recurses into nested groups.
 * On write, writeShape chooses between a fixed stub and writeShapeRecord, which emits the shape,
 * options and trailing records according to an instance index. Connector rules move through the
 * shared context: reading looks them up by shape id, and writing registers them again.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.core.internal.NoOpWarningCallback;

final class EscherShapeConverter {
    private static boolean initialized = false;
    private OptionReader optionReader;
    private TextReader textReader;
    /**
     * Shared with both helper readers; it supplies the document for new nodes, the warning sink
     * and the connector-rule table.
     */
    private DocumentContext context;

    EscherShapeConverter(DocumentContext context) {
        this.context = context;
        optionReader = new OptionReader(context);
        textReader = new TextReader(context);
    }

    /**
     * Item 0 of a group container is cast to a shape container, and its records set the group's
     * own id, type, position and bounds. Every later item becomes a child through readChildShape,
     * so a container holding one shape container and two children yields a GroupShape with two
     * appended children.
     */
    final GroupShape readGroupRecord(SectionPropertiesAccessor group) throws Exception {
        GroupShape res = new GroupShape(this.context.document);
        applyShapeRecords((DrawingContainer2) group.getItem9(0),
                res);
        for (int i = 1; i < group.getCount(); i++) {
            res.appendChild(readChildShape(group.getItem9(i)));
        }
        return res;
    }

    final Shape readShapeRecord(DrawingContainer2 shapeRec) throws Exception {
        Shape res = new Shape(this.context.document);
        applyShapeRecords(shapeRec, res);
        // The value under key 4124 is the lookup key for a connector rule. When the context has no
        // rule table, no rule is attached.
        int spid = (Integer) res.getProperties().get(4124);
        if (this.context.connectorRules != null) {
            ConnectorRule connectorRule = this.context.connectorRules.findConnectorRule(spid);
            if (connectorRule != null) {
                // Stored under 4156, the same key writeShapeRecord reads when it registers rules
                // back into the context.
                res.getProperties().setProperty(4156, connectorRule);
            }
        }

        return res;

    }

    /**
     * Walks the records in order, and a null item only raises a warning. The anchor is applied
     * after the loop, so bounds are set last wherever the anchor record sits, and only the last
     * anchor record seen is used.
     */
    private void applyShapeRecords(DrawingContainer2 shapeRec, ShapeBase shape) throws Exception {
        RectangleRecord clientAnchor = null;
        for (int i = 0; i < shapeRec.getCount(); i++) {
            OfficeArtRecord rec = shapeRec.getItem9(i);
            if (rec == null) {
                this.context.emitWarningDefault("Invalid OfficeArt record found, ignored.");
            } else {
                switch (rec.getHeader().getType()) {
                    case 61450:
                        ShapeRecord sp = (ShapeRecord) rec;
                        shape.setId(sp.getShapeId());
                        // Group and locked flags replace the header's type with the markers -1 and
                        // -2. writeShapeRecord maps these back to 0 and 75.
                        if (sp.isGroup()) {
                            shape.setShapeType(-1);
                        } else if (sp.isLocked()) {
                            shape.setShapeType(-2);
                        } else {
                            shape.setShapeType(sp.getHeader().getShapeType());
                        }
                        shape.setFlipOrientation(sp.getFlipType());
                        break;
                    case 61451:
                    // Both option record types go to the text reader, together with the
                    // container's shape record.
                    case 61730:
                        PackageRecord options = (PackageRecord) rec;
                        this.textReader.readText(options.getEntries(), shape, shapeRec.getShapeContainer());
                        break;
                    case 61449:
                        EffectFormat effectFormat = (EffectFormat) rec;
                        shape.setX(effectFormat.getX());
                        shape.setY(effectFormat.getY());
                        break;
                    case 61455:
                        clientAnchor = (RectangleRecord) rec;
                        break;
                    default:
                        break;
                }
            }
        }
        if (clientAnchor != null) {
            RotatableBounds.applyBounds(shape, clientAnchor.getLeft(), clientAnchor.getTop(),
                    clientAnchor.getWidth(), clientAnchor.getHeight());
        }
    }

    /**
     * Only group and shape containers are accepted. Any other type throws IllegalStateException,
     * which aborts the enclosing group read.
     */
    final ShapeBase readChildShape(OfficeArtRecord shapeRec) throws Exception {
        switch (shapeRec.getHeader().getType()) {
            case 61443:
                return readGroupRecord((SectionPropertiesAccessor) shapeRec);
            case 61444:
                return readShapeRecord((DrawingContainer2) shapeRec);
        }
        throw new IllegalStateException("Unknown escher record type in a group container.");
    }

    final WritableRecord writeChildShape(ShapeBase shape, int instanceIndex) throws Exception {
        if (shape.isGroup()) {
            return writeGroupRecord((GroupShape) shape, instanceIndex);
        }
        return writeShapeRecord(shape, instanceIndex);
    }

    /**
     * Mirrors readGroupRecord: the group's own shape container is added first, so a reader finds
     * it at index 0, and the children follow in sibling order.
     */
    private SectionPropertiesAccessor writeGroupRecord(GroupShape group, int instanceIndex) throws Exception {
        SectionPropertiesAccessor record = new SectionPropertiesAccessor();
        DrawingContainer2 groupShapeRecord = writeShapeRecord(group, instanceIndex);
        record.getItems().addItem(groupShapeRecord);
        for (Node child = group.getFirstChild(); child != null; child = child.getNextSibling()) {
            // Child shapes are always written with instance index 2.
            WritableRecord childRecord = writeChildShape((ShapeBase) child, 2);
            record.getItems().addItem(childRecord);
        }
        return record;
    }

    /**
     * Builds one shape container. instanceIndex chooses the trailing records: 0 marks a connector,
     * 2 a background shape with an anchor rectangle, and 3 a shape with a path value of
     * Integer.MIN_VALUE and no client data.
     */
    final DrawingContainer2 writeShapeRecord(ShapeBase shape, int instanceIndex) throws Exception {
        DrawingContainer2 record = new DrawingContainer2();
        // Groups get their X/Y record first; applyShapeRecords reads it back into the shape's
        // position.
        if (shape.isGroup()) {
            EffectFormat fdg = new EffectFormat();
            fdg.setX(shape.getX());
            fdg.setY(shape.getY());
            record.getItems().addItem(fdg);
        }
        ShapeRecord spr = new ShapeRecord();
        spr.setShapeId(shape.getId());
        // Types -2 and 201 are written as 75, and the group marker -1 as 0. For example, a shape
        // read as locked (-2) is written back as type 75.
        switch (shape.getShapeType()) {
            case -2:
            case 201:
                spr.setShapeType(75);
                break;
            case -1:
                spr.setShapeType(0);
                break;
            default:
                spr.setShapeType(shape.getShapeType());
        }
        spr.setGroup(shape.isGroup());
        spr.setConnector(instanceIndex == 0);
        spr.setBackground(instanceIndex == 2);
        spr.setHasTextFrame(shape.hasTextFrame());
        // An inline shape is never flagged locked, whatever its own locked state.
        spr.setLocked(shape.isLocked() && !shape.isInline());
        spr.setDeleted(!shape.isGroup());
        spr.setNeedsRefresh(true);
        spr.setFlipType(shape.getFlipOrientation());
        record.getItems().addItem(spr);

        PackageRecord props = new PackageRecord(false);
        PackageRecord props2 = new PackageRecord(true);
        // The options writer fills both property tables, and a table that stays empty is left out
        // of the container.
        this.optionReader.writeOptions(shape, props.getEntries(), props2.getEntries(), spr.isConnector());
        if (props.getEntries().getCount() > 0) {
            record.getItems().addItem(props);
        }
        if (props2.getEntries().getCount() > 0) {
            record.getItems().addItem(props2);
        }

        if (instanceIndex == 3) {
            OptionValue shapePath = new OptionValue();
            shapePath.setValue(Integer.MIN_VALUE);
            record.getItems().addItem(shapePath);
        } else {
            // A connector (index 0) gets neither an anchor nor a path record, but it still gets
            // client data and the optional tag.
            if (!spr.isConnector()) {
                if (spr.isBackground()) {
                    RectangleRecord rect = new RectangleRecord();
                    // The casts truncate bounds to int; for example, a left of 10.9 is written as
                    // 10.
                    RotatableBounds bounds = RotatableBounds.fromShape(shape);
                    rect.setLeft((int) bounds.left);
                    rect.setTop((int) bounds.top);
                    rect.setWidth((int) bounds.width);
                    rect.setHeight((int) bounds.height);
                    record.getItems().addItem(rect);
                } else {
                    OptionValue shapePath = new OptionValue();
                    record.getItems().addItem(shapePath);
                }
            }

            MobiHeaderRecord clientData = new MobiHeaderRecord();
            clientData.resetFlag(1);
            record.getItems().addItem(clientData);

            // A tag value of 0 means no tag record is written.
            if (shape.getTagValue() != 0) {
                IntegerRecord tag = new IntegerRecord();
                tag.setTagValue(shape.getTagValue());
                record.getItems().addItem(tag);
            }
        }

        // A rule kept on the shape is registered in the context's rule table under the shape's id,
        // the key readShapeRecord uses to find it.
        ConnectorRule connectorRule = (ConnectorRule) shape.getProperties().get(4156);
        if (connectorRule != null) {
            this.context.connectorRules.putConnectorRule(shape.getId(), connectorRule);
        }

        return record;
    }

    /**
     * Returns null for a zero length, for an empty record list, when the first record is not a
     * shape container, or, with a warning, when the header's shape type is above 202.
     */
    static Shape readShape(EscherDrawingManager escherDrawingManager,
                           BaseReader reader,
                           int length,
                           IWarningCallback warningCallback) throws Exception {
        if (length == 0) {
            return null;
        }
        reader.getStream().getPosition();

        ItemList2 elements = new ItemList2();
        elements.readItems(reader, length, warningCallback);

        if (elements.getCount() == 0 ||
                elements.getItem(0).getHeader().getType() != 61444) {
            return null;
        }

        DrawingContainer2 dg = (DrawingContainer2) elements.getItem(0);
        ShapeRecord spr = dg.getShapeContainer();
        if (spr.getHeader().getShapeType() > 202) {
            MergeUtil.emitWarning(warningCallback, 10, "Shape is ignored due to: {0}",
                    new Object[]{"unsupported shape type."});
            return null;
        }

        ElementLookup blips = new ItemCollection5();

        // Collects the blip store entries that follow the shape. An entry with no blip of its own
        // takes the next item if that item is an image blip. For example, items [shape, entry,
        // blip] give one entry whose blip is item 2.
        for (int i = 1; i < elements.getCount(); i++) {
            if (elements.getItem(i) == null ||
                    elements.getItem(i).getHeader().getType() != 61447) {
                continue;
            }
            BlipStoreEntry item = (BlipStoreEntry) elements.getItem(i);
            if (item.getBlip() == null &&
                    i < elements.getCount() - 1) {
                if (elements.getItem(i + 1) instanceof ImageBlipBase) {
                    item.setBlip((ImageBlipBase) elements.getItem(i + 1));
                }
            }
            blips.addItem(item);
        }
        // The collected entries go into the context the new converter reads with.
        DocumentContext context = new DocumentContext(escherDrawingManager.getDocument(), blips, null,
                warningCallback);

        EscherShapeConverter converter = new EscherShapeConverter(context);
        Shape shape = converter.readShapeRecord(dg);
        shape.setWrapType(0);
        return shape;
    }

    /**
     * Placeholder shapes get the fixed stub record, and every other shape is written in full.
     */
    static void writeShape(ShapeBase shape, DocWriterWrapper writer) throws Exception {
        shape.isInline();
        if (shape.isPlaceholder()) {
            writeEmptyShape(shape, writer);
        } else {
            writeShapeToStream(shape, writer);
        }
    }

    /**
     * Writes the shape with instance index 3. The blips gathered in the context while options are
     * written then follow the record, given the stream position where the record began.
     */
    private static void writeShapeToStream(ShapeBase shape,
                                           DocWriterWrapper writer) throws Exception {
        ItemCollection5 blips = new ItemCollection5();
        DocumentContext context =
                new DocumentContext(shape.getDocument(), blips, null, new NoOpWarningCallback(), null);
        EscherShapeConverter converter = new EscherShapeConverter(context);

        DrawingContainer2 record = converter.writeShapeRecord(shape, 3);
        int begin = (int) writer.getOutput().getPosition();
        record.writeTo(writer);

        blips.writeAllItems(writer, begin);
    }

    /**
     * Writes a stub container: a deleted shape of type 75, two fixed property tables, and a path
     * value of Integer.MIN_VALUE, the same tail writeShapeRecord uses for index 3.
     */
    private static void writeEmptyShape(ShapeBase shape,
                                        DocWriterWrapper writer) throws Exception {
        DrawingContainer2 record = new DrawingContainer2();
        ShapeRecord spr = new ShapeRecord();
        spr.setShapeId(shape.getId());
        spr.setShapeType(75);

        spr.setDeleted(true);
        spr.setNeedsRefresh(true);
        record.getItems().addItem(spr);

        PackageRecord props = new PackageRecord(false);
        props.getEntries().addEntry(127, 20971840);
        record.getItems().addItem(props);

        props = new PackageRecord(true);
        props.getEntries().addEntry(1343, 65537);
        record.getItems().addItem(props);

        OptionValue shapePath = new OptionValue();
        shapePath.setValue(Integer.MIN_VALUE);
        record.getItems().addItem(shapePath);

        record.writeTo(writer);
    }
}

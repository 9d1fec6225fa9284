/*
 * Writes document shapes as RTF shape groups. Inline shapes go through writeShapeByType and
 * floating ones through writeFloatingShape. For inline shapes with image data, and for floating
 * shapes without a text body, writeShape leaves groups or a field open that writeShapeContent
 * closes later, so the two calls bracket that shape's output. writeAllShapes numbers text-bearing
 * shapes and their linked chains beforehand, using shapeIdCounter across calls. RtfShapeWriter
 * writes the shape properties and RtfPictureWriter writes the pictures.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.BitmapReader;
import com.belvovio.signature.internal.document.layout.internal.BucketList;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class ShapeWriter {
    /**
     * Shared writer state: output writer, save options, field and text handlers, and the shape
     * map.
     */
    private FontTableWriter context;
    private RtfShapeWriter shapeDataWriter;
    /**
     * Number of linked chains numbered so far; it selects each chain's first id.
     */
    private int shapeIdCounter;

    ShapeWriter(FontTableWriter context) {
        this.context = context;
        this.shapeDataWriter = new RtfShapeWriter(context);
        this.shapeIdCounter = 0;
    }

    /**
     * Writes no output. It snapshots the shape map into a BucketList, then assigns ids to each
     * non-group shape that has children or a text body. The map comes from the parameter, not the
     * field.
     */
    final void writeAllShapes(FontTableWriter context) {
        BucketList shapes = new BucketList<>();
        for (DashPatternMap.EntryIterator i = context.getContext().shapeMap.entries(); i.moveNext(); ) {
            shapes.add(i.getKey(), i.getValue());
        }
        for (int i = 0; i < shapes.getCount(); i++) {
            ShapeBase shape = (ShapeBase) shapes.get(i);
            if (hasShapeText(shape))
                assignShapeIds(shape);
        }
    }

    /**
     * For an inline top-level shape, the position bits are first rotated by the shape's rotation.
     * The result is stored back both encoded and as a float from its low 32 bits before the
     * type-specific writing.
     */
    final void writeShape(ShapeBase shape) throws Exception {
        if (shape.isInline()) {
            long inlineRect = shape.getPositionBits();
            if (shape.isTopLevel())
                inlineRect = ShapeRecord2.rotateSize(inlineRect, shape.getRotation());
            shape.setPositionBits(BitConverter2.encodePosition(inlineRect));
            shape.setPositionFloat(Float.intBitsToFloat((int) inlineRect));
            writeShapeByType(shape);
        } else
            writeFloatingShape(shape);
    }

    /**
     * Second half of each shape: closes what writeShape left open. Shapes fully written in
     * writeShape fall through with no output.
     */
    final void writeShapeContent(ShapeBase shape) throws Exception {
        if (shape.isInline())
            writeInlineShapeBody(shape);
        else
            writeNonImageShape(shape);
    }

    /**
     * Writes a complete background shape: opens the header with background properties and closes
     * it at once, with no position group.
     */
    final void writeShapeEnvelope(ShapeBase shape) throws Exception {
        writeShapeBegin(shape, true);
        writeShapeResult(shape);
    }

    /**
     * Types -2 and 75 go through writeShapeLink and type 201 through TableUtil. Other shapes with
     * image data open a SHAPE field that writeShapeContent closes; the rest are written directly
     * as a picture.
     */
    private void writeShapeByType(ShapeBase shape) throws Exception {
        int type = shape.getShapeType();
        switch (type) {
            case -2:
            case 75:
                writeShapeLink((Shape) shape);
                return;
            case 201:
                TableUtil.writeTable(this.context, (Shape) shape);
                return;
        }
        if (shape.hasImageData())
            writeShapeField(shape);
        else {
            RtfPictureWriter picture = new RtfPictureWriter(this.context, shape);
            picture.writePicture(true, false, 255);
        }
    }

    /**
     * Returns early for the types that writeShapeByType already wrote completely.
     */
    private void writeInlineShapeBody(ShapeBase shape) throws Exception {
        int type = shape.getShapeType();
        switch (type) {
            case -2:
            case 75:
            case 201:
                return;
        }
        if (shape.hasImageData())
            writeShapeWithImage(shape);
    }

    /**
     * A shape with a text body is written completely here. Otherwise only the position group and
     * shape header are opened, and writeNonImageShape closes them.
     */
    private void writeFloatingShape(ShapeBase shape) throws Exception {
        if (shape.hasTextBody())
            writeGroupedShape((Shape) shape);
        else {
            writeShapePosition(shape);
            writeShapeBegin(shape, false);
        }
    }

    private void writeNonImageShape(ShapeBase shape) throws Exception {
        if (!shape.hasTextBody()) {
            writeShapeResult(shape);
            endTopLevelShape(shape);
        }
    }

    /**
     * The HYPERLINK field result opened here wraps the picture or table. It is closed at the end
     * under the same href test, so both tests must stay identical.
     */
    private void writeShapeLink(Shape shape) throws Exception {
        shape.isInline();
        if (!shape.isImage()) {
            shape.resetImage();
        }
        // A shape with a hyperlink is wrapped in a HYPERLINK field.
        if (StringUtil2.isNotEmpty(shape.getHRef())) {
            String address = HrefBuilder.getAddress(shape.getHRef());
            HyperlinkField hyperlink = new HyperlinkField(address, HrefBuilder.getAnchor(shape.getHRef()), shape.getScreenTip(),
                    shape.getTarget(), "", false);
            this.context.getListHandler().writeField(hyperlink.toFieldCode(), TableUtil.buildProperties(shape, 0), false);
            this.context.getListHandler().writeFieldResultBegin();
        }
        // Type 75 is written as a linked or embedded picture; type -2 goes to the table writer.
        if (shape.getShapeType() == 75) {
            if (shape.getImageData().isLink())
                writeLinkedPicture(shape);
            else
                writePicture(shape);
        } else
            TableUtil.writeTable(this.context, shape);
        if (StringUtil2.isNotEmpty(shape.getHRef())) {
            this.context.getListHandler().writeFieldResultEnd(true);
        }
    }

    /**
     * Wraps the picture in an INCLUDEPICTURE field that names the source file, adding \d when only
     * the link is kept. The field is skipped whenever isUnderlined is true, and the closing test
     * must match the opening one.
     */
    private void writeLinkedPicture(Shape shape) throws Exception {
        shape.isInline();
        shape.isImage();
        shape.getImageData().isLink();
        if (!this.context.isUnderlined()) {
            String code = " INCLUDEPICTURE {0} \\* MERGEFORMAT ";
            code = StringUtil.format(code, CharacterClassifier.getFileName(shape.getImageData().getSourceFullName()));
            if (shape.getImageData().isLinkOnly())
                code = StringUtil.append(code, "\\d ");
            this.context.getListHandler().writeField(code, TableUtil.buildProperties(shape, 0), false);
            this.context.getListHandler().writeFieldResultBegin();
        }
        writeShapePosition(shape);
        writeImageData(shape);
        endTopLevelShape(shape);
        if (!this.context.isUnderlined()) {
            this.context.getListHandler().writeFieldResultEnd(true);
        }
    }

    private void writePicture(Shape shape) throws Exception {
        writeShapePosition(shape);
        writeImageData(shape);
        endTopLevelShape(shape);
    }

    /**
     * Link-only images write nothing. With SaveImagesAsWmf, the conversion runs on a deep clone,
     * so the document's shape keeps its original image bytes.
     */
    final void writeImageData(Shape shape) throws Exception {
        Shape clonedShape = shape;
        if (shape.getImageData().isLinkOnly()) {
            return;
        }
        if (this.context.getSaveOptions().getSaveImagesAsWmf()) {
            clonedShape = (Shape) shape.deepClone(false);
            convertImageToWmf(clonedShape);
        }
        RtfPictureWriter picture = new RtfPictureWriter(this.context, clonedShape);
        // Types 2, 3 and 7 are written as one picture without the \shppict wrapper.
        switch (clonedShape.getImageData().getImageType()) {
            case 2:
            case 3:
            case 7:
                picture.writePicture(true, false, 255);
                break;
            default:
                // Other image types go into \shppict, with an optional \nonshppict copy for old readers.
                RtfWriter writer = context.getWriter();
                writer.writeControlWord("\\*\\shppict");
                picture.writePicture(true, false, 255);
                writer.endGroup();
                if (this.context.getSaveOptions().getExportImagesForOldReaders()) {
                    writer.writeControlWord("\\nonshppict");
                    picture.writePicture(false, true, 255);
                    writer.endGroup();
                }
                break;
        }
    }

    /**
     * Re-encodes the image through BitmapReader with code 7 into a memory stream, converts those
     * bytes to WMF and replaces the shape's image stream. The reader and the stream are released
     * in finally blocks even when conversion throws.
     */
    private static void convertImageToWmf(Shape shape) throws Exception {
        MemoryStream2 inputStream = new MemoryStream2();
        try {
            BitmapReader source = new BitmapReader(shape.getImageData().getImageBytes());
            try {
                source.writeTo(inputStream, 7);
                byte[] image = ImageFormatUtil.convertToWmf(inputStream.toByteArray());
                shape.getImageData().setImageStream(new MemoryStream2(image));
            } finally {
                source.dispose();
            }
        } finally {
            inputStream.close();
        }
    }

    /**
     * Writes a text-body shape in one pass: position group, header with \shptxt, the body through
     * TableUtil.writeTable, then the closing groups.
     */
    private void writeGroupedShape(Shape shape) throws Exception {
        shape.isInline();
        shape.hasTextBody();
        writeShapePosition(shape);
        writeShapeBegin(shape, false);
        TableUtil.writeTable(this.context, shape);
        writeShapeResult(shape);
        endTopLevelShape(shape);
    }

    /**
     * Opens a SHAPE field and its result, then the position group and shape header;
     * writeShapeWithImage closes all of them.
     */
    private void writeShapeField(ShapeBase shape) throws Exception {
        this.context.getListHandler().writeField(" SHAPE  \\* MERGEFORMAT ", TableUtil.buildProperties(shape, 0), true);
        this.context.getListHandler().writeFieldResultBegin();
        writeShapePosition(shape);
        writeShapeBegin(shape, false);
    }

    /**
     * Runs after the shape's nested content. It closes the groups writeShapeField opened, writes
     * the picture in a new position group, closes that group and ends the SHAPE field result.
     */
    private void writeShapeWithImage(ShapeBase shape) throws Exception {
        endTopLevelShape(shape);
        writeShapeResult(shape);
        writeShapePosition(shape);
        RtfPictureWriter picture = RtfPictureWriter.createForShape(this.context, shape);
        picture.writePicture(true, false, 255);
        endTopLevelShape(shape);
        this.context.getListHandler().writeFieldResultEnd(true);
    }

    /**
     * Opens \shp or \shpgrp and the \*\shpinst destination. \shptxt is added only when
     * hasShapeText holds, and writeShapeResult repeats that test to close it.
     */
    private void writeShapeBegin(ShapeBase shape, boolean background) throws Exception {
        RtfWriter writer = this.context.getWriter();
        writer.writeControlWord(shape.isGroup() ? "\\shpgrp" : "\\shp");
        writer.writeControlWord("\\*\\shpinst");
        if (background) {
            this.shapeDataWriter.writeBackgroundShape(shape);
        } else {
            this.shapeDataWriter.writeShape(shape, this.context.isNameWritten());
        }
        if (hasShapeText(shape))
            writer.writeControlWord("\\shptxt");
    }

    // Numbers the shape and every shape linked after it with consecutive ids.
    private void assignShapeIds(ShapeBase shape) {
        // The first id depends on the current chain count, and each linked shape takes the next
        // id. A three-shape chain starting at 1025 gets 1025, 1026 and 1027. The chain ends at a
        // linked id of 0.
        int id = TableUtil.firstShapeId(this.shapeIdCounter);
        for (ShapeBase s = shape; s != null; ) {
            s.setShapeId(id++);
            int linkedId = s.getLinkedId();
            s = (linkedId != 0) ? ((Shape) this.context.getContext().shapeMap.get(linkedId)) : null;
        }
        this.shapeIdCounter++;
    }

    /**
     * Closes \shptxt when it was opened, then \shpinst. With old-reader export on and a shape that
     * can hold an image, it adds a \shprslt fallback picture between paragraph marks before
     * closing the shape group.
     */
    private void writeShapeResult(ShapeBase shape) throws Exception {
        RtfWriter writer = this.context.getWriter();
        if (hasShapeText(shape))
            writer.endGroup();
        writer.endGroup();
        if (this.context.getSaveOptions().getExportImagesForOldReaders() && shape.canHaveImage()) {
            writer.writeControlWord("\\shprslt");
            writer.writeText("\\par");
            writer.writeText("\\pard");
            RtfPictureWriter picture = new RtfPictureWriter(this.context, shape);
            picture.writePicture(false, true, 255);
            writer.writeText("\\par");
            writer.endGroup();
        }
        writer.endGroup();
    }

    /**
     * Only top-level shapes get an enclosing group holding their properties; endTopLevelShape
     * closes it under the same test.
     */
    private void writeShapePosition(ShapeBase shape) throws Exception {
        if (shape.isTopLevel()) {
            this.context.getWriter().startGroup();
            this.context.getTextHandler().writeContent(TableUtil.buildProperties(shape, 0), true);
        }
    }

    private void endTopLevelShape(ShapeBase shape) throws Exception {
        if (shape.isTopLevel())
            this.context.getWriter().endShapeGroup();
    }

    /**
     * Groups never get \shptxt; any other shape gets it when it has child nodes or a text body.
     */
    private static boolean hasShapeText(ShapeBase shape) {
        return (!shape.isGroup() && (shape.hasChildNodes() || shape.hasTextBody()));
    }
}

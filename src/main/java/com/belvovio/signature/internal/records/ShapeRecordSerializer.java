/*
 * Text-entity writer that prefixes the basic fields with a one-byte marker. With the value 1, the
 * inherited basic fields follow directly. With the value 2, a shape block built from the text
 * style comes first, then a zero short, and then the inherited basic fields. writeShapeData is
 * static and takes any DwgEntityWriter, writing through that writer and its reactor stream, so
 * other writers can emit the same layout.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.core.drawing.objects.dwg.entities.MTextEntity;
import com.belvovio.signature.internal.cad.core.drawing.objects.dwg.entities.text.TextEntity;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.LineWeightCodec;

public class ShapeRecordSerializer extends FlaggedRecordWriter2 {
    public ShapeRecordSerializer(BitBuffer buffer, TextEntity textEntity, Document2 document) {
        super(buffer, textEntity, document);
    }

    @Override
    protected void writeBasicFields() {
        // 1 when there is no embedded text, 2 otherwise
        byte flag = (byte) ((entity.getTextStyle() == null) ? 1 : 2);
        writeByte(flag);

        // Masking with 255 compares the unsigned value of the byte.
        if ((flag & 255) == 1) {
            super.writeBasicFields();
            return;
        }

        // On this path getTextStyle is non-null, because the null case returned above.
        writeShapeData(entity.getTextStyle(), this);
        writeZeroShort(this);

        super.writeBasicFields();
    }

    static void writeShapeData(MTextEntity text, DwgEntityWriter writer) {
        writer.writeUShort((short) 0);
        writer.writeInt(0);

        writer.getReactors().writeBit(false);

        writer.getReactors().writeFlag(false);
        writer.getReactors().writeBool(false);
        writer.getReactors().writeBitPair(false);

        // Material presence is passed as a flag that is true only for a non-null, non-empty
        // material name.
        writer.writeIndexed(text.getColorId(), text.getColorValue(), text.getTransparency(),
                !StringUtils.isNullOrEmpty(text.getMaterialName()));

        writer.writeDouble(text.getLineScale());
        writer.getReactors().writeBitWithByte(false, (byte) 0);
        writer.getReactors().writeByteValue((byte) 0);
        writer.getReactors().writeFiveFields(0, (byte) 0, false, false, false);
        // A visible value of 0 writes 61 and anything else writes 1; a size above 60 ends the
        // block right after this short, so invisible text skips all geometry and text below.
        short size = (short) ((text.getVisible() == 0) ? 61 : 1);
        writer.writeShort(size);
        if (size > 60) {
            return;
        }

        // The line weight is converted to its byte code before it goes to the reactor stream.
        writer.getReactors().writeFloat(LineWeightCodec.toLineWeightByte(text.getLineWeight()));

        writer.writePoint3D(text.getInsertionPoint());
        writer.writePoint3D(text.getExtrusionDirection());
        writer.writePoint3D(text.getXAxisDirection());
        writer.writeDouble(text.getRelativeHeight());
        writer.writeDouble(0.0);
        writer.writeDouble(text.getTextLength());
        // Attachment point and drawing direction are narrowed to short before writing.
        writer.writeShort((short) (text.getAttachmentPoint()));
        writer.writeShort((short) (text.getDrawingDirection()));
        writer.writeDouble(0.0);
        writer.writeDouble(0.0);
        writer.writeText(text.getText());
        writer.writeShort((short) text.getLineSpacingStyleValue());
        writer.writeDouble(text.getHorizontalWidth());
        writer.writeBit(false);
        writer.writeInt(text.getBackgroundFillMode());

        // Bit 0x01 or 0x02 of the fill mode enables the three background fields; e.g. mode 2
        // writes them, while mode 0 or 4 does not.
        if ((text.getBackgroundFillMode() & 0x01) == 0x01
                || (text.getBackgroundFillMode() & 0x02) == 0x02) {

            // Missing background values fall back to 0.0 and 0.
            writer.writeDouble(NullCoalescer.coalesce(text.getBackgroundTransparencyValue(), 0.0));

            writer.writeRecordShort((int) text.getFillBoxScale());

            writer.writeInt(NullCoalescer.coalesce(text.getBackgroundTransparency(), 0));
        }

        // The sheet properties close the block, but only on the visible path, since invisible text
        // returned earlier.
        ChartFormatRecord.writeSheetProperties(text, writer);
    }

    /**
     * Writes the two-byte zero that follows the shape block in writeBasicFields.
     */
    static void writeZeroShort(DwgEntityWriter writer) {
        writer.writeShort((short) 0);
    }
}

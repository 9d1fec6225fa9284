/*
 * Moves line formatting between PPT shape property records and ILineFormat. Each property lives
 * under its own numeric record id. readLineFormat looks up every id in the shape's text box and
 * falls back to a linked parent shape. For an absent property it stores -1, NaN or a fixed
 * default. writeLineFormat removes every id and adds a record back only for values that differ
 * from those defaults, so the two methods treat a missing record the same way. Both use the flags
 * record with id 511 for alignment and other flag bits.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.BaseRecord;
import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.PresetContainer;
import com.belvovio.signature.internal.ppt.records.RecordCollection;
import com.belvovio.signature.internal.ppt.records.ShapeFlags2;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

class LineFormatConverter2 {
    /**
     * defaultJoinStyle is used when no join record exists or its code is out of range. isTwoStyle
     * swaps styles 2 and 3 after reading.
     */
    static void readLineFormat(ILineFormat lineFormat, byte defaultJoinStyle, boolean isTwoStyle, FillSource fillSource) {
        LineFillHelper.loadFill(lineFormat.getFillFormat(), fillSource);
        PresetContainer textBox;
        textBox = fillSource.getShapeData().getTextBox();

        ShapeRecordContainer2 linkShape = null;
        // The linked shape comes from the fill source's parent item, and the cast requires it to
        // be a ShapeRecordContainer2. Without a parent there is no fallback.
        if (fillSource.getParentItem() != null) {
            linkShape = (ShapeRecordContainer2) fillSource.getParentItem().getItem();
        }

        PresetContainer textBoxLink = linkShape != null ? linkShape.getTextBox() : null;
        // Flags are read only from this shape's text box, never from the linked one. A blank
        // ShapeFlags2 stands in when none is found, so the alignment test below always has an
        // object.
        ShapeFlags2 flags =  textBox != null ? (ShapeFlags2) textBox.getRecordCollection().getRecord(511) : null;
        if (flags == null) {
            flags = new ShapeFlags2();
        }

        //DashStyle

        ExtendedAtomRecord extended = TypeHelper.castTo(findLineProperty(textBox, textBoxLink, 462), ExtendedAtomRecord.class);
        // Masking to unsigned keeps a value with the top bit set from passing the check as a
        // negative number. Only codes 0 to 10 are mapped, and anything else becomes -1.
        if (extended != null && (extended.getValue() & 0xFFFFFFFFL) < 11) {
            lineFormat.setDashStyle(LineStyleCodes.byteForIndex((int) extended.getValue()));
        } else {
            lineFormat.setDashStyle((byte) -1);
        }

        //Width

        extended = TypeHelper.castTo(findLineProperty(textBox, textBoxLink, 459), ExtendedAtomRecord.class);
        if (extended != null) {
            // The stored width is divided by 12700 per point. For example, 9525 becomes 0.75 and
            // 25400 becomes 2.0.
            lineFormat.setWidth((extended.getValue() & 0xFFFFFFFFL) / (double) 12700);
        } else {
            lineFormat.setWidth(Double.NaN);
        }

        //CapStyle

        extended = TypeHelper.castTo(findLineProperty(textBox, textBoxLink, 471), ExtendedAtomRecord.class);
        if (extended != null) {
            lineFormat.setCapStyle((byte) extended.getValue());
        } else {
            lineFormat.setCapStyle((byte) -1);
        }

        //Style

        extended = TypeHelper.castTo(findLineProperty(textBox, textBoxLink, 461), ExtendedAtomRecord.class);
        lineFormat.setStyle((extended != null ? (byte) extended.getValue() : (byte) -1));

        // swaps styles 2 and 3 when requested
        if (isTwoStyle) {
            switch (lineFormat.getStyle()) {
                case 2:
                    lineFormat.setStyle((byte) 3);
                    break;
                case 3:
                    lineFormat.setStyle((byte) 2);
                    break;

                default:
                    break;
            }
        }

        //Alignment

        lineFormat.setAlignment(flags.isFlags22And6() && flags.isNotFlag21OrFlag5() ? (byte) 1 : (byte) -1);

        //MiterLimit

        extended = TypeHelper.castTo(findLineProperty(textBox, textBoxLink, 460), ExtendedAtomRecord.class);
        if (extended != null) {
            // The value is 16.16 fixed point. For example, 524288 / 65536 gives 8.0, the same
            // default used when the record is missing.
            lineFormat.setMiterLimit((extended.getValue() & 0xFFFFFFFFL) / (float) 65536);
        } else {
            lineFormat.setMiterLimit(8);
        }

        //JoinStyle

        extended = TypeHelper.castTo(findLineProperty(textBox, textBoxLink, 470), ExtendedAtomRecord.class);
        // Only join codes 0 to 2 are mapped. Larger or negative values fall back to the caller's
        // default.
        if (extended != null && (extended.getValue() & 0xFFFFFFFFL) < 3) {
            lineFormat.setJoinStyle(LineStyleCodes.byteForSlideCodeA((int) extended.getValue()));
        } else {
            lineFormat.setJoinStyle(defaultJoinStyle);
        }

        //BeginArrowheadStyle

        extended = TypeHelper.castTo(findLineProperty(textBox, textBoxLink, 464), ExtendedAtomRecord.class);
        // Arrowhead values are cast straight to byte, keeping only the low 8 bits of the stored
        // value.
        lineFormat.setBeginArrowheadStyle(extended == null ? (byte) -1 : (byte) extended.getValue());

        //EndArrowheadStyle

        extended = TypeHelper.castTo(findLineProperty(textBox, textBoxLink, 465), ExtendedAtomRecord.class);
        lineFormat.setEndArrowheadStyle(extended == null ? (byte) -1 : (byte) extended.getValue());

        //BeginArrowheadWidth

        extended = TypeHelper.castTo(findLineProperty(textBox, textBoxLink, 466), ExtendedAtomRecord.class);
        lineFormat.setBeginArrowheadWidth(extended == null ? (byte) -1 : (byte) extended.getValue());

        //BeginArrowheadLength

        extended = TypeHelper.castTo(findLineProperty(textBox, textBoxLink, 467), ExtendedAtomRecord.class);
        lineFormat.setBeginArrowheadLength(extended == null ? (byte) -1 : (byte) extended.getValue());

        //EndArrowheadWidth

        extended = TypeHelper.castTo(findLineProperty(textBox, textBoxLink, 468), ExtendedAtomRecord.class);
        lineFormat.setEndArrowheadWidth(extended == null ? (byte) -1 : (byte) extended.getValue());

        //EndArrowheadLength

        extended = TypeHelper.castTo(findLineProperty(textBox, textBoxLink, 469), ExtendedAtomRecord.class);
        lineFormat.setEndArrowheadLength(extended == null ? (byte) -1 : (byte) extended.getValue());
    }

    /**
     * Returns this shape's record for the id, or the linked shape's record when this one has none.
     * It returns null when neither has it. Callers narrow the result to ExtendedAtomRecord.
     */
    private static Object findLineProperty(PresetContainer textBox, PresetContainer textBoxLink, int propertyId) {
        BaseRecord record = textBox != null ? textBox.getRecordCollection().getRecord(propertyId) : null;
        // falls back to the linked shape when the property is not set here
        if (record == null && textBoxLink != null)
        {
            return textBoxLink.getRecordCollection().getRecord(propertyId);
        }

        return record;
    }

    /**
     * The shape must have a text box, because its record collection is used at once.
     */
    public static void writeLineFormat(ILineFormat lineFormat, ShapeRecordContainer2 shape, byte defaultJoinStyle, ColorIndexProvider colorProvider) {
        RecordCollection records = shape.getTextBox().getRecordCollection();

        ShapeFlags2 flags;
        flags = (ShapeFlags2) records.getRecord(511);
        // A flags record is created and stored only when missing, and flag19 is set only on that
        // new record.
        if (flags == null) {
            flags = new ShapeFlags2();
            records.putRecord(flags);
            flags.setFlag19(true);
        }

        // The fill is saved before the line records are rebuilt.
        LineFillHelper.saveFill(lineFormat.getFillFormat(), shape, colorProvider);

        //DashStyle
        records.removeRecord(462);
        if (lineFormat.getDashStyle() != (byte) -1) {
            // Dash style 11 is not written; a warning with level 3 goes to the colour provider
            // instead.
            if (lineFormat.getDashStyle() != 11) {
                records.addRecord(new ExtendedAtomRecord(462, LineStyleCodes.intForByteL(lineFormat.getDashStyle()) & 0xFFFFFFFFL));
            } else {
                colorProvider.sendWarning("Line format dash style LineDashStyle.Custom PPT serialization is not implemented yet.", 3);
            }
        }

        //Width
        records.removeRecord(459);
        if (!DoubleUtils.isNaN(lineFormat.getWidth())) {

            // A width of 0.75 (within 1e-6) is left out, matching what a missing record means on
            // read. For example, 1.5 gives 12700 * 1.5 = 19050 before the fixed-point conversion.
            if (MathUtil.abs(lineFormat.getWidth() - 0.75) > 0.000001) {
                records.addRecord(new ExtendedAtomRecord(459, TypeHelper.toFixedPoint(12700 * lineFormat.getWidth(), 14)));
            }
        }

        //CapStyle
        records.removeRecord(471);
        // Cap style 1 and style 0 are treated as defaults and omitted, like -1.
        if (lineFormat.getCapStyle() != (byte) -1 && lineFormat.getCapStyle() != (byte) 1) {
            records.addRecord(new ExtendedAtomRecord(471, lineFormat.getCapStyle() & 0xFFFFFFFFL));
        }

        //Style
        records.removeRecord(461);
        if (lineFormat.getStyle() != (byte) -1 && lineFormat.getStyle() != (byte) 0) {
            records.addRecord(new ExtendedAtomRecord(461, lineFormat.getStyle() & 0xFFFFFFFFL));
        }

        //Alignment
        flags.setFlag6AfterFlag22(lineFormat.getAlignment() ==(byte)1);

        //JoinStyle
        records.removeRecord(470);
        // A join style equal to defaultJoinStyle is omitted, because reading falls back to that
        // same default.
        if (lineFormat.getJoinStyle() != (byte) -1 && lineFormat.getJoinStyle() != defaultJoinStyle) {
            records.addRecord(new ExtendedAtomRecord(470, LineStyleCodes.codeForByteA(lineFormat.getJoinStyle()) & 0xFFFFFFFFL));
        }

        //MiterLimit
        records.removeRecord(460);
        if (!SingleUtils.isNaN(lineFormat.getMiterLimit())) {
            // A miter limit of 8 is omitted to match the reader's default. For example, 2.5 gives
            // 65536 * 2.5 = 163840 before conversion.
            if (lineFormat.getMiterLimit() != 8) {
                records.addRecord(new ExtendedAtomRecord(460, TypeHelper.toFixedPoint(65536 * lineFormat.getMiterLimit(), 13)));
            }
        }

        // This flag depends on the shape's own line format type being 20 or 0, not on the
        // lineFormat argument.
        flags.setFlag5AfterFlag20(shape.getLineFormat().getType() == (byte) 20 ||
                shape.getLineFormat().getType() == (byte) 0);

        //BeginArrowheadStyle
        records.removeRecord(464);
        // Each arrowhead value is written whenever it is not -1; unlike width or cap style, there
        // is no default value to skip.
        if (lineFormat.getBeginArrowheadStyle() != (byte) -1) {
            records.addRecord(new ExtendedAtomRecord(464, lineFormat.getBeginArrowheadStyle() & 0xFFFFFFFFL));
        }

        //BeginArrowheadWidth
        records.removeRecord(466);
        if (lineFormat.getBeginArrowheadWidth() != (byte) -1) {
            records.addRecord(new ExtendedAtomRecord(466, lineFormat.getBeginArrowheadWidth() & 0xFFFFFFFFL));
        }

        //BeginArrowheadLength
        records.removeRecord(467);
        if (lineFormat.getBeginArrowheadLength() != (byte) -1) {
            records.addRecord(new ExtendedAtomRecord(467, lineFormat.getBeginArrowheadLength() & 0xFFFFFFFFL));
        }

        //EndArrowheadStyle
        records.removeRecord(465);
        if (lineFormat.getEndArrowheadStyle() != (byte) -1) {
            records.addRecord(new ExtendedAtomRecord(465, lineFormat.getEndArrowheadStyle() & 0xFFFFFFFFL));
        }

        //EndArrowheadWidth
        records.removeRecord(468);
        if (lineFormat.getEndArrowheadWidth() != (byte) -1) {
            records.addRecord(new ExtendedAtomRecord(468, lineFormat.getEndArrowheadWidth() & 0xFFFFFFFFL));
        }

        //EndArrowheadLength
        records.removeRecord(469);
        if (lineFormat.getEndArrowheadLength() != (byte) -1) {
            records.addRecord(new ExtendedAtomRecord(469, lineFormat.getEndArrowheadLength() & 0xFFFFFFFFL));
        }
    }

}

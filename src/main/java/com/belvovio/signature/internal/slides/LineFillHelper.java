/*
 * Reads a line's fill from a shape's text-box records into an ILineFillFormat, and writes it back.
 * loadFill finds a flags record in the shape itself, then in its parent shape, and otherwise
 * builds a default. It then picks Solid, NoFill or Pattern from two flag bits and one extended
 * atom, and reads color and pattern data through ColorSerializer and PatternFormatter. saveFill
 * removes the stored color records and one more record, then writes the records and flag bit that
 * the format's fill type needs.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.RecordCollection;
import com.belvovio.signature.internal.ppt.records.ShapeFlags2;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.ppt.records.TextBoxFlags;
import com.belvovio.signature.internal.util2.TypeHelper;

class LineFillHelper {
    /**
     * Nothing is returned; the result is whatever setters are called on format, and a fill type
     * that no branch below sets is left as it was.
     */
    static void loadFill(ILineFillFormat format, SlideComponentHolder source) {

		        ShapeRecordContainer2 shapeContainer = source.getShapeData();
        RecordCollection records = shapeContainer.getTextBox() != null
                ? shapeContainer.getTextBox().getRecords()
                : null;
        // With no text box, lookups run against a new empty collection instead of null, so the
        // rest of the method follows the no-record paths.
        if (records == null) records = new RecordCollection();

        TextBoxFlags textBoxFlags = (TextBoxFlags)records.getRecord(383);


        // Record 511 is looked up locally first; only if it is absent is the parent shape's text
        // box consulted, and only when that parent has a text box.
        ShapeFlags2 shapeFlags = (ShapeFlags2)records.getRecord(511);
        ShapeRecordContainer2 parentShape = null;

        if (source.getParentItem() != null)
        {
            parentShape = (ShapeRecordContainer2)source.getParentItem().getShape();
        }
        if (shapeFlags == null && parentShape != null && parentShape.getTextBox() != null)
        {
            shapeFlags =
                    (ShapeFlags2)parentShape.getTextBox().getRecords().getRecord(511);
        }

        // Which default is built depends on two things: if there is no record 383 and the line
        // format type differs from 75, the 1572872L constructor is used; if either test fails, the
        // no-argument constructor is used.
        if (shapeFlags == null)
        {
            // without stored flags, defaults depend on the text box flags and the line format type
            shapeFlags = (textBoxFlags == null) &&
                         (shapeContainer.getLineFormat().getFormatType() != 75)
                    ? new ShapeFlags2(1572872L)
                    : new ShapeFlags2();
        }

        // color
        if ((records.getRecord(448) != null) || (records.getRecord(449) != null))
            ColorSerializer.loadColor((ColorFormat)format.getSolidFillColor(), shapeContainer, parentShape, 448, 449, 0L);


        // With flag 19 set, flag 3 alone chooses Solid or NoFill. An extended atom in record 0x1C4
        // can then override that with Pattern.
        if (shapeFlags.isFlag19())
        {

            format.setFillType(shapeFlags.isFlag3() ? FillType.Solid : FillType.NoFill);

            ExtendedAtomRecord extAtom = (ExtendedAtomRecord)TypeHelper.cast(records.getRecord(0x1C4), ExtendedAtomRecord.class);
            // Masking with 0xffffffffL compares the value as an unsigned 32-bit number, so only an
            // exact value of 1 selects Pattern.
            if (extAtom != null && (extAtom.getValue() & 0xffffffffL) == 1L)
            {

                format.setFillType(FillType.Pattern);


                PatternFormatter.loadPattern(
                        (PatternFormat)format.getPatternFormat(),
                        true,
                    source);
            }
        }
        else if (records.getRecord(511) != null &&
                 textBoxFlags != null && textBoxFlags.isVisible())
        {
            // This is reached only when flag 19 is clear, a local record 511 exists (not one taken
            // from the parent or a default), and the text box flags report visible.
            format.setFillType(FillType.Solid);
        }
    }

    /**
     * Expects the shape to have a text box whose records hold a flags record 511; the flags object
     * is changed in place in that collection.
     */
    static void saveFill(ILineFillFormat format, ShapeRecordContainer2 shapeContainer, PptxSaveContext context) {
        RecordCollection records = shapeContainer.getTextBox().getRecords();
        ShapeFlags2 shapeFlags = (ShapeFlags2)TypeHelper.cast(
                records.getRecord(511), ShapeFlags2.class);

        // drop previously stored records before writing the fill
        records.removeRecord(513);

        // The stored color records are removed before the switch, so NoFill, NotDefined and
        // Gradient leave no old color behind, and Solid writes a fresh pair.
        records.removeRecord(448);
        records.removeRecord(449);

        switch (format.getFillType())
        {
            // NotDefined and NoFill both clear flag 3, and on load that reads back as NoFill.
            case FillType.NotDefined:
                shapeFlags.setFlag3AfterFlag19(false);
                break;
            case FillType.NoFill:
                shapeFlags.setFlag3AfterFlag19(false);
                break;
            case FillType.Solid:
                shapeFlags.setFlag3AfterFlag19(true);
                ColorSerializer.saveColor(format.getSolidFillColor(), records, 448, 449, context);
                break;
            case FillType.Gradient:
                // For Gradient only a warning at level 3 is sent; flag 3 keeps its previous value
                // and no fill records are written.
                context.sendWarning("Line fill type FillType.Gradient PPT serialization is not implemented yet.", 3);
                break;
            case FillType.Pattern:
                // Pattern sets flag 3 just as Solid does; on load, the pattern data written below
                // is what turns that flag back into Pattern rather than Solid.
                shapeFlags.setFlag3AfterFlag19(true);
                PatternFormatter.savePattern(
                        (PatternFormat)format.getPatternFormat(), shapeContainer.getTextBox(), true, context);
                break;
            default:
                // Any other fill type value stops the save with an exception.
                throw new NotImplementedException();
        }
    }
}

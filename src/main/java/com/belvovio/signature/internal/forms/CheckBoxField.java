/*
 * Checkbox widget that renders two appearance streams at construction time. The "off" stream holds
 * only the framed background, and the "on" stream adds a cross drawn with two stroked lines. The
 * initial checked state comes from the shape's isEnabled flag. When written, the field dictionary
 * maps both states under /AP /N and selects one through /AS. writeAppearance then writes the two
 * XObjects as separate objects.
 */
package com.belvovio.signature.internal.forms;

import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfPageWriter;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfWriter2;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;
import com.belvovio.signature.internal.c.a.s.internal.shapes.Segment;

public class CheckBoxField extends FormField
{
    private boolean checked;
    private FormXObject onAppearance;
    private FormXObject offAppearance;

    public CheckBoxField(PdfPageWriter page, Segment shape)
    {
        super(page, shape);
        this.checked = false;
        this.checked = shape.isEnabled();
        createAppearances();
    }

    @Override
    protected int getFieldType()
    {
        // FormField.write passes this code through PdfEnumNames.getFieldTypeName to produce the
        // /FT entry.
        return 0;
    }

    @Override
    protected void writeFieldDict(XrefWriter writer)
    {
        // /DV is written only for a checked box, so an unchecked box carries only its /AS state.
        if (checked)
	    {
            writer.writeOptionalEntry("/DV", this.checked ? "/On" : "/Off");
        }

        // /N maps the state names /Off and /On to their XObject references; the /AS value written
        // below must match one of these names.
        writer.writeString("/AP");
        writer.beginDictionary();
        writer.writeString("/N");
        writer.beginDictionary();
        writer.writeOperand("/Off");
        writer.writeOperand(offAppearance.getReference());
        writer.writeOperand("/On");
        writer.writeOperand(onAppearance.getReference());
        writer.endDictionary();
        writer.endDictionary();
        writer.writeOptionalEntry("/AS", this.checked ? "/On" : "/Off");
    }

    @Override
    protected void writeAppearance(XrefWriter writer)
    {
        onAppearance.write(writer);
        offAppearance.write(writer);
    }

    private void createAppearances()
    {
        // The box starts at 0,0 and uses the field rect's right and bottom as its extents, so the
        // appearance is drawn in its own coordinate space; each copy gives every XObject an
        // independent rectangle.
        RectangleF2 n = new RectangleF2(0, 0, this.getRect().getRight(), this.getRect().getBottom());
        offAppearance = new FormXObject(context);
        offAppearance.applyBbox(n.copy());
        offAppearance.setContent(new MemoryStream2());
        FormField.drawBackground(new PdfWriter2(offAppearance.getContent()), offAppearance.getBbox().copy());
        onAppearance = new FormXObject(context);
        onAppearance.applyBbox(n.copy());
        onAppearance.setContent(new MemoryStream2());
        PdfWriter2 writer = new PdfWriter2(this.onAppearance.getContent());
        FormField.drawBackground(writer, n.copy());
        CheckBoxField.drawCrossMark(writer, n.copy());
    }
    /**
     * Strokes two black lines ("0 G"): one from (x,y) to (width,height) and one from (x,height) to
     * (width,y). With the box built in createAppearances, x and y are 0, so a 20 by 20 box gets 0
     * 0 to 20 20 and 0 20 to 20 0.
     */
    private static void drawCrossMark(PdfWriter2 writer, RectangleF2 rect)
    {
        writer.writeString("0 G ");
        writer.writeFloat(rect.getX());
        writer.writeSpace();
        writer.writeFloat(rect.getY());
        writer.writeString(" m ");
        writer.writeFloat(rect.getWidth());
        writer.writeSpace();
        writer.writeFloat(rect.getHeight());
        writer.writeString(" l s ");
        writer.writeFloat(rect.getX());
        writer.writeSpace();
        writer.writeFloat(rect.getHeight());
        writer.writeString(" m ");
        writer.writeFloat(rect.getWidth());
        writer.writeSpace();
        writer.writeFloat(rect.getY());
        writer.writeString(" l s ");
    }
}

/*
 * Builds a check-box widget annotation with two appearance forms, one for each state, where only
 * the checked form adds a cross, and writes them as a two-state appearance dictionary. The
 * constructor captures the field's checked state and builds both forms at once, so writeFieldBody
 * can reference them and writeKids can emit them after the field.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.c.a.i.internal.text2.CheckBoxField;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

class CheckBoxAppearance extends WidgetAnnotation2 {
    private static final boolean DEFAULT_HIDDEN = false;
    private static final String ON_STATE_NAME = "/On";
    private static final String OFF_STATE_NAME = "/Off";
    private static final String GRAY_STROKE_OPERATOR = "0 G ";

    private final boolean checked;
    private FormObject onAppearance;
    private FormObject offAppearance;

    CheckBoxAppearance(PageContentWriter2 pageWriter, CheckBoxField field) {
        super(pageWriter, field);
        this.checked = field.isChecked();
        createAppearances();
    }

    @Override
    protected int getFieldType() {
        // 0 is FieldType.BUTTON, the button field type that check boxes use.
        return 0;
    }

    @Override
    protected void writeFieldBody(PdfWriter writer) {
        String stateName = checked ? ON_STATE_NAME : OFF_STATE_NAME;
        if (checked) {
            // A default value is written only for a checked box; an unchecked box gets no /DV
            // entry.
            writer.writeNameString("/DV", stateName);
        }
        // /AP /N maps each state name to its form's reference; both entries are always written so
        // that a viewer can switch between the states.
        writer.write("/AP");
        writer.beginDict();
        writer.write("/N");
        writer.beginDict();
        writer.writeToken(OFF_STATE_NAME);
        writer.writeToken(offAppearance.getReference());
        writer.writeToken(ON_STATE_NAME);
        writer.writeToken(onAppearance.getReference());
        writer.endDict();
        writer.endDict();
        // /AS selects which of the two forms is shown now, matching the state chosen above.
        writer.writeNameString("/AS", checked ? ON_STATE_NAME : OFF_STATE_NAME);
    }

    @Override
    protected void writeKids(PdfWriter writer) {
        // The forms are written after the field, because the field only holds references to them.
        onAppearance.writeTo(writer);
        offAppearance.writeTo(writer);
    }

    private void createAppearances() {
        // Both forms take the field's size with the origin at zero, so their content is drawn in
        // each form's own coordinates.
        RectangleF2 bounds = new RectangleF2(0.0f, 0.0f, getRect().getWidth(), getRect().getHeight());

        offAppearance = new FormObject(context);
        offAppearance.setBoundingBox(bounds);
        offAppearance.setContentStream(new MemoryStream());

        // Each form gets its own writer over its own MemoryStream, so drawing into one form never
        // touches the other.
        PdfWriter2 writer = new PdfWriter2(offAppearance.getContentStream());
        drawBackground(writer, offAppearance.getBoundingBox());

        onAppearance = new FormObject(context);
        onAppearance.setBoundingBox(bounds);
        onAppearance.setContentStream(new MemoryStream());

        writer = new PdfWriter2(onAppearance.getContentStream());
        drawBackground(writer, bounds);
        drawCheckMark(writer, bounds);
    }

    // Draws a cross between the corners of the rectangle.
    private static void drawCheckMark(PdfWriter2 writer, RectangleF2 rect) {
        // 0 G sets the stroke gray to 0, which is black; each m ... l s sequence draws one
        // diagonal, so the two strokes form an X across the box.
        writer.write(GRAY_STROKE_OPERATOR);
        writer.writeFloat(rect.getLeft());
        writer.writeSpace();
        writer.writeFloat(rect.getTop());
        writer.write(" m ");
        writer.writeFloat(rect.getRight());
        writer.writeSpace();
        writer.writeFloat(rect.getBottom());
        writer.write(" l s ");
        writer.writeFloat(rect.getLeft());
        writer.writeSpace();
        writer.writeFloat(rect.getBottom());
        writer.write(" m ");
        writer.writeFloat(rect.getRight());
        writer.writeSpace();
        writer.writeFloat(rect.getTop());
        writer.write(" l s ");
    }
}

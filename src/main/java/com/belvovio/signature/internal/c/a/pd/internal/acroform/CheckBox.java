/*
 * Builds a check-box widget field with two appearance streams. The constructor reads the initial
 * checked state from the marker and then draws both states. 'Off' is a black frame around a white
 * square, and 'on' is the same frame with a black cross over it. writeEntries runs inside
 * FormField.accept while the field dictionary is open; it points /AP /N at both streams and sets
 * /AS to the current state. writeStream then writes the two streams after the field object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.acroform;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Marker2;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfPage;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

/**
 * The Class CheckBox.
 */
public class CheckBox extends FormField
{
    private static final boolean DEFAULT_CHECKED = false;

    private static final String ON_STATE = "/On";

    private static final String OFF_STATE = "/Off";

    private static final String BORDER_STROKE_OP = "0 G ";

    /** The checked. */
    private boolean checked = DEFAULT_CHECKED;

    /** The on appearance. */
    private AppearanceStream onAppearance;

    /** The off appearance. */
    private AppearanceStream offAppearance;

    /**
     * Initializes a new instance of the <see cref="CheckBox"/> class.
     *
     * @param page the page
     * @param marker the marker
     */
    public CheckBox(PdfPage page, Marker2 marker)
    {
        super(page, marker);
        // The checked state comes from the marker's highlight flag and replaces DEFAULT_CHECKED.
        this.checked = marker.isHighlighted();
        // This must run in the constructor, since writeEntries and writeStream dereference both
        // appearance fields.
        this.createAppearances();
    }

    /**
     * Strokes both diagonals of rect in black to draw the cross. For a 12 by 12 box it writes
     * lines from (0, 0) to (12, 12) and from (0, 12) to (12, 0).
     */
    private static void drawBorder(PdfContentWriter writer, Rectangle2 rect)
    {
        writer.write(BORDER_STROKE_OP);

        writer.writeReal(rect.getLeft());
        writer.writeSpace();
        writer.writeReal(rect.getBottom());
        writer.write(MOVE_TO_OP);

        writer.writeReal(rect.getRight());
        writer.writeSpace();
        writer.writeReal(rect.getTop());
        writer.write(LINE_TO_STROKE_OP);

        writer.writeReal(rect.getLeft());
        writer.writeSpace();
        writer.writeReal(rect.getTop());
        writer.write(MOVE_TO_OP);

        writer.writeReal(rect.getRight());
        writer.writeSpace();
        writer.writeReal(rect.getBottom());
        writer.write(LINE_TO_STROKE_OP);
    }

    /** {@inheritDoc} */
    @Override
    protected int getFieldType()
    {
        return FieldType.BUTTON;
    }

    /** {@inheritDoc} */
    @Override
    protected void writeEntries(PdfWriter writer)
    {
        if (this.checked)
        {
            // This line is only reached when checked, so /DV is always /On here, and an unchecked
            // box writes no default value.
            writer.writeNameEntry(DEFAULT_VALUE_KEY, this.checked ? ON_STATE : OFF_STATE);
        }

        // write appearance stream resource
        writer.writeToken(APPEARANCE_KEY);

        writer.beginDictionary();

        // The normal-appearance subdictionary maps each state name to its stream, /Off first and
        // then /On.
        writer.writeToken(NORMAL_KEY);
        writer.beginDictionary();
        writer.writeEntryToken(OFF_STATE);
        writer.writeEntryToken(this.offAppearance.getReference());
        writer.writeEntryToken(ON_STATE);
        writer.writeEntryToken(this.onAppearance.getReference());
        writer.endDictionary();

        writer.endDictionary();

        // write field value (checked or not)
        writer.writeNameEntry(APPEARANCE_STATE_KEY, this.checked ? ON_STATE : OFF_STATE);
    }

    /** {@inheritDoc} */
    @Override
    protected void writeStream(PdfWriter writer)
    {
        // The 'on' stream is written before the 'off' stream. Both follow the field object,
        // because FormField.accept calls this after endObject.
        this.onAppearance.accept(writer);
        this.offAppearance.accept(writer);
    }

    private void createAppearances()
    {
        // The appearance box starts at the origin with the field's size; for example, a field 14
        // wide and 10 high gives (0, 0, 14, 10).
        Rectangle2 box = new Rectangle2(0f, 0f, this.getRect().getWidth(), this.getRect().getHeight());

        // draw the 'off' state
        this.offAppearance = new AppearanceStream(this.document);
        this.offAppearance.setBoundingBox(box.copy());
        this.offAppearance.setContentStream(new MemoryStream2());
        PdfContentWriter writer = new PdfContentWriter(this.offAppearance.getContentStream());
        Rectangle2 rect = this.offAppearance.getBoundingBox().copy();
        // drawBox reads right and top as width and height, which holds because the box starts at
        // the origin. For 14 by 10 it fills 0 0 14 10 in black, then 1 1 12 8 in white, leaving a
        // 1-unit frame.
        drawBox(writer, rect);

        // draw the 'on' state
        this.onAppearance = new AppearanceStream(this.document);
        this.onAppearance.setBoundingBox(box.copy());
        this.onAppearance.setContentStream(new MemoryStream2());
        // A fresh writer targets the 'on' stream; reusing the old writer would append to the 'off'
        // content.
        writer = new PdfContentWriter(this.onAppearance.getContentStream());
        drawBox(writer, box.copy());
        // The cross is drawn after the box so that it is painted on top of the white fill.
        drawBorder(writer, box.copy());
    }
}

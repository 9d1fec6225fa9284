/*
 * Describes a push-button widget field. It reports the button field type and adds the push-button
 * bit as an /Ff entry, while FormField.accept writes the common annotation and field dictionary
 * around it. Its writeStream adds nothing after the field object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.acroform;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfPage;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

/**
 * The Class PushButton.
 */
public class PushButton extends FormField
{
    private static final String BLACK_STROKE_OP = "0 G ";

    private AppearanceStream appearance;

    /**
     * Initializes a new instance of the <see cref="PushButton"/> class.
     *
     * @param page the page
     * @param block the block
     */
    public PushButton(PdfPage page, TextBlock block)
    {
        super(page, block);
    }

    /**
     * Strokes both diagonals of rect in black, forming a cross from corner to corner, in the same
     * way as the check box's 'on' state.
     */
    private static void drawBorder(PdfContentWriter writer, Rectangle2 rect)
    {
        writer.write(BLACK_STROKE_OP);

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
        // 65536 is 1 << 16, the PDF push-button field flag.
        writer.writeIntEntry("/Ff", 65536);
    }

    /** {@inheritDoc} */
    @Override
    protected void writeStream(PdfWriter writer)
    {
    }

    /**
     * Builds one appearance whose box has the field's size at the origin and draws the framed
     * white box into it with drawBox.
     */
    private void createAppearance()
    {
        this.appearance = new AppearanceStream(this.document);
        this.appearance.setBoundingBox(new Rectangle2(0f, 0f, this.getRect().getWidth(), this.getRect().getHeight()));
        this.appearance.setContentStream(new MemoryStream2());

        PdfContentWriter writer = new PdfContentWriter(this.appearance.getContentStream());
        Rectangle2 box = this.appearance.getBoundingBox().copy();
        drawBox(writer, box);
    }
}

/*
 * Builds a choice-field widget shown as a combo box whose appearance draws only the selected
 * option. The constructor reads the options, selection and font, enlarges the rectangle, then
 * builds the appearance form, so the form's size reflects the enlarged rectangle. writeFieldBody
 * lists the options, the current value and the appearance reference, and writeKids emits the form
 * afterwards.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.c.a.i.internal.text2.ListBoxField;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

class ListBoxAppearance extends WidgetAnnotation2 {
    private static final int COMBO_FLAG_BIT = 17;
    private static final int WIDTH_PADDING = 10;
    private static final int HEIGHT_PADDING = 2;

    private final int selectedIndex;
    private final List<String> options;
    private final TextFont fontMetrics;
    private final Color2 defaultAppearanceFont = Color2.BLACK;

    private FormObject appearance;

    ListBoxAppearance(PageContentWriter2 pageWriter, ListBoxField field) {
        super(pageWriter, field);
        this.selectedIndex = field.getSelectedIndex();
        this.options = field.getItems();
        this.fontMetrics = field.getFont();
        fitRectToPage();
        buildAppearance();
    }

    @Override
    protected int getFieldType() {
        return 2;
    }

    @Override
    protected int getFieldFlags() {
        // Bit 17 gives 131072, the combo-box flag of PDF choice fields, which is added to the
        // flags from the base class.
        return (1 << COMBO_FLAG_BIT) | super.getFieldFlags();
    }

    @Override
    protected void writeFieldBody(PdfWriter writer) {
        writer.write("/Opt [");
        // Every option is written; selectedIndex must index one of them, both here and when
        // drawing the appearance.
        int count = options.size();
        for (int i = 0; i < count; i++) {
            writer.writeUnicodeString(options.get_Item(i));
            writer.writeSpace();
        }
        writer.write("]");
        writer.writeNameText("/V", options.get_Item(selectedIndex));
        writer.writeStringValue("/DA", buildDefaultAppearance(fontMetrics, defaultAppearanceFont), false);
        writer.write("/AP");
        writer.beginDict();
        writer.writeToken("/N");
        writer.write(appearance.getReference());
        writer.endDict();
    }

    @Override
    protected void writeKids(PdfWriter writer) {
        appearance.writeTo(writer);
    }

    // Widens the field rectangle, clamped to the page size.
    private void fitRectToPage() {
        // The right edge grows by 10 and the bottom by 2 before clamping: a right edge of 590 on a
        // page 595 wide becomes 600, which is cut back to 595.
        float fittedWidth = getRect().getRight() + 10.0f;
        float fittedHeight = getRect().getBottom() + 2.0f;
        if (fittedHeight > pageSize.getHeight()) fittedHeight = pageSize.getHeight();
        if (fittedWidth > pageSize.getWidth()) fittedWidth = pageSize.getWidth();
        // The left and top edges are kept, so only the size changes.
        copyRectTo(RectangleF2.fromLTRB(getRect().getLeft(), getRect().getTop(), fittedWidth, fittedHeight));
    }

    private void buildAppearance() {
        appearance = new FormObject(context);
        appearance.setBoundingBox(new RectangleF2(0.0f, 0.0f, getRect().getWidth(), getRect().getHeight()));
        appearance.setContentStream(createStream());
    }

    private MemoryStream createStream() {
        MemoryStream buffer = new MemoryStream();
        PdfWriter2 writer = new PdfWriter2(buffer);

        // The background is drawn before the marked content begins, so it lies outside the marked
        // text section.
        drawBackground(writer, appearance.getBoundingBox());
        beginMarkedContent(writer);
        setFillColor(writer, defaultAppearanceFont);
        FontResource resourceName = writeFont(writer, fontMetrics);

        // The baseline sits one font size plus one unit below the top: a height of 20 with a 12pt
        // font puts it at 7.
        float textOffset = getRect().getHeight() - fontMetrics.getSize() - 1.0f;
        writeTextMatrix(writer, textOffset);
        // A zero move keeps the text at the matrix origin set just above.
        moveText(writer, 0.0f, 0.0f);
        writeText(writer, options.get_Item(selectedIndex), resourceName);

        endMarkedContent(writer);
        return buffer;
    }
}

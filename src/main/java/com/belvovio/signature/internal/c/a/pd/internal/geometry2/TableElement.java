/*
 * A text item that holds labels, a column count, a margin, a list of text runs, spacing, a
 * visibility flag and a font, and reports its bounds. getBounds uses the margin as a fixed size
 * when it is non-empty; otherwise it measures each label with the font. Both constructors create
 * an empty item list, and accept only calls the visitor's table callback.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.cff.FontFinder;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.RectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.SizeF;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.FontMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class TableElement extends TextItem {
    private GenericList<String> labels;
    private int columnCount;
    private SizeF margin = SizeF.EMPTY.duplicate();
    private boolean visible = false;
    private GenericList<TextRun> items;
    private int spacing = 0;
    /**
     * Starts as the shared default font, which is created once when the class loads; setFont
     * replaces it for a single instance.
     */
    private FontMetrics font =  defaultFont ;

    private static final FontMetrics defaultFont = FontFinder.getInstance().createFont("Times New Roman", 12.0F, 0);

    public TableElement(FloatPoint transform, String source, GenericList<String> labels, int columnCount) {
        super(new FloatPoint(transform.getX(), transform.getY()), source);
        this.labels = labels;
        this.columnCount = columnCount;
        initItems();
    }

    public TableElement() {
        // This constructor sets no labels, so getBounds needs setLabels first unless a non-empty
        // margin has been set.
        initItems();
    }

    private void initItems() {
        items = new GenericList<TextRun>();
    }

    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visitTableElement(this);
    }

    public FontMetrics getFont() {
        return font;
    }

    public void setFont(FontMetrics value) {
        font = value;
    }

    public GenericList<String> getLabels() {
        return labels;
    }

    public void setLabels(GenericList<String> value) {
        labels = value;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int value) {
        columnCount = value;
    }

    /**
     * Uses the margin when it is set; otherwise measures the widest and tallest label.
     */
    @Override
    public RectangleF getBounds() {
        // A non-empty margin skips measuring altogether and places the margin's size at the
        // transform point.
        if (!margin.isEmpty()) {
            return new RectangleF(getTransform().getX(), getTransform().getY(), margin.getWidth(), margin.getHeight());
        }

        String item;
        SizeF size;
        float width;
        float height;

        // The font size is the smallest value either side can have, so an empty label list gives
        // font size plus 3.5 by font size.
        width = font.getSize();
        height = font.getSize();

        for (int i = 0; i < labels.size(); i++) {
            item = labels.get_Item(i);
            size = font.measure(item).duplicate();
            if (size.getWidth() > width) {
                width = size.getWidth();
            }
            if (size.getHeight() > height) {
                height = size.getHeight();
            }
        }

        // Adds 3.5 to the widest label. Example: with font size 12 and labels measuring 30 x 10
        // and 20 x 14, width is 30 and height is 14, so the size is 33.5 x 14.
        return new RectangleF(getTransform().copy(), new SizeF(width + 3.5F, height));
    }

    /**
     * Gets margin.
     *
     * @return the margin.
     */
    public SizeF getMargin() {
        return margin;
    }

    /**
     * Sets margin.
     *
     * @param value the margin.
     */
    public void setMargin(SizeF value) {
        // Copies into the existing margin object rather than replacing it, so getMargin keeps
        // returning the same instance.
        value.copyTo(margin);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean value) {
        visible = value;
    }

    public void addItem(TextRun item) {
        items.addItem(item);
    }

    /**
     * Gets items.
     *
     * @return the items.
     */
    public GenericList<TextRun> getItems() {
        return items;
    }

    /**
     * Sets items.
     *
     * @param value the items.
     */
    public void setItems(GenericList<TextRun> value) {
        items = value;
    }

    public int getSpacing() {
        return spacing;
    }

    public void setSpacing(int value) {
        spacing = value;
    }
}

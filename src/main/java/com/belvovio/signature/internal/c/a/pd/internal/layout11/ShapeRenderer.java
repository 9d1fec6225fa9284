/*
 * Lays out a text box's paragraphs in columns inside a padded rectangle and turns them into one
 * canvas. initialize must run first: it builds the column layout, makes a ParagraphLayout for each
 * child paragraph sized to the column width and aligned, then renders every part into the columns
 * in order. createNode then collects each part's node into a canvas shifted vertically by
 * createTextOffset.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout11;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.Paragraph;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.TextBox2;

public class ShapeRenderer {
    private final RenderContext context;
    private ColumnLayout columnLayout;
    private ParagraphLayout[] parts;
    private TextBox2 shape;

    public ShapeRenderer(RenderContext context2) {
        this.context = context2;
    }

    public void initialize(TextBox2 shape2, Rectangle2 rect) {
        this.shape = shape2;
        this.columnLayout = new ColumnLayout(this.context);
        this.columnLayout.layout(this.shape.getParagraph().getLayoutState(), rect.getPadding());
        // All parts are created before any is rendered, because applyLayout walks the parts array
        // that createParts allocates; swapping the two calls would iterate a null array.
        createParts(shape2, this.columnLayout);
        applyLayout(this.columnLayout);
    }

    public ApsNode createNode() {
        Canvas canvas2 = new Canvas();
        for (ParagraphLayout part : this.parts) {
            canvas2.addChild(part.toNode());
        }
        canvas2.setMatrix(createTextOffset());
        return canvas2;
    }

    // Vertical shift of the text inside the shape according to its anchoring.
    private Matrix2 createTextOffset() {
        Matrix2 matrix = new Matrix2();
        // first is the first column's limit, which is the bounds height; real is the largest
        // column offset.
        double first = this.columnLayout.getFirstY();
        double real = this.columnLayout.getMaxColumnHeight();
        // Example: height 200 and tallest column 120 give a translation of 40 for index 1 and 80
        // for index 2. Indices 0, 3 and 4 leave the text in place, and any other index throws.
        // Content taller than the height gives a negative shift.
        switch (this.shape.getParagraph().getLayoutState().getIndex()) {
            case 1:
                matrix.translate(0.0f, (float) ((first - real) / 2.0d));
                break;
            case 2:
                matrix.translate(0.0f, (float) (first - real));
                break;
            case 0:
            case 3:
            case 4:
                break;
            default:
                throw new ArgumentOutOfRangeException2();
        }
        return matrix;
    }

    private void applyLayout(ColumnLayout layout) {
        for (ParagraphLayout part : this.parts) {
            part.render(layout);
        }
    }

    private void createParts(TextBox2 s, ColumnLayout layout) {
        GenericList paragraphs = s.getParagraph().getChildren();
        // There is one part per child, in child order; the cast expects every child to be a
        // Paragraph.
        this.parts = new ParagraphLayout[paragraphs.size()];
        for (int i = 0; i < paragraphs.size(); i++) {
            Paragraph paragraph = (Paragraph) paragraphs.get_Item(i);
            ParagraphLayout part = new ParagraphLayout(this.context, paragraph);
            // getFirstX returns the column width, so every paragraph is laid out to the width that
            // all columns share.
            part.layout(layout.getFirstX());
            part.applyAlignment();
            this.parts[i] = part;
        }
    }
}

/*
 * Lays out and paints a styled element as a box with no content of its own. getLineBox yields an
 * empty area that carries the element's style. paintChildren applies that style to the graphics
 * and adds either a styled drawing element or the current line box to the container. It then
 * consumes every remaining item of the writer, so none of those items is painted.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout5;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.DrawingElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.ImageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.Area2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.AbstractLayoutBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.FixedBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutContext2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.PdfFieldWriter;

public class FormattedBox extends LayoutNode {
    public FormattedBox(ImageRenderer renderer) {
        super(renderer);
    }

    @Override
    public Area2 getLineBox(LayoutContext2 layoutContext) {
        final Area2 area = new Area2();
        if (this.element.hasStyle()) {
            PdfFieldWriter.applyStyle(area, this.element.getStyle());
        }
        return area;
    }

    @Override
    public <T> void paintChildren(final ContentWriter<T> writer, final LayoutContext2 layoutContext) {
        // Without a style nothing is added, but the writer is still drained below.
        if (this.element.hasStyle()) {
            this.applyFormatting();
            // A styled drawing element goes into layout boxes other than FixedBox; a FixedBox or
            // any other container gets the current line box instead.
            if (this.container instanceof AbstractLayoutBox && !(this.container instanceof FixedBox)) {
                final DrawingElement drawingElement = new DrawingElement();
                PdfFieldWriter.applyStyle(drawingElement, this.element.getStyle());
                this.container.add(drawingElement);
            }
            else {
                final Area2 area2 = this.getCurrentLineBox();
                this.container.add(area2);
            }
        }
        // Skip the remaining content.
        while (writer.hasNext()) {
            writer.next();
        }
    }

    @Override
    public void applyFormatting() {
        this.getGraphics().applyStyle(this.element.getStyle());
    }
}

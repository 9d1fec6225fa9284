/*
 * Lays out an element and, once a line box is set, adapts both item collection and drawing to that
 * line box. reset caches the owner's block layout metrics, which the line-box code in the other
 * two overrides reads. collectItems surrounds block content with indent breakpoints and sets the
 * line box's vertical and horizontal shifts. It also stores the indent that layout later uses as
 * the width of a spacer drawing element. On the first layout call with a line box, the first
 * metrics segment is temporarily set to the line box's padded content area; without a line box,
 * both overrides defer to the parent class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout7;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.DrawingElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Element;
import com.belvovio.signature.internal.c.a.pd.internal.font.BlockLayout;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public class FloatLayout extends ElementGroup2 {
    private BlockLayout metrics;
    private LineBox lineBox;
    /**
     * Half of the line height minus the right spacing, truncated; it is negative when the line is
     * shorter than the spacing, and then no spacer is drawn.
     */
    private int indent;
    /**
     * Makes the segment adjustment and the spacer happen once; later layout calls with a line box
     * only set flagged.
     */
    private boolean shifted;

    public FloatLayout(Element fo) {
        super(fo);
    }

    @Override
    public void reset() {
        metrics = getOwner().getBlockLayout();
        super.reset();
    }

    @Override
    public <T> void layout(ContentWriter<T> target, LayoutContext2 ctx) {
        rendered = true;
        if (lineBox != null && !shifted) {
            shifted = true;
            BlockLayout.SegmentSpacing paddedArea1 = metrics.segmentAt(0);
            paddedArea1.offset = metrics.getLeftSpacing(false) + metrics.getLeftSpacing(false, this) + lineBox.getPadding().left.getValue() + lineBox.getTextIndent();
            // Example: content width 200 with left padding 10 and right padding 15 gives a segment
            // width of 175.
            paddedArea1.width = lineBox.getContentWidth() - lineBox.getPadding().left.getValue() - lineBox.getPadding().right.getValue();

            DrawingElement breakpoint = new DrawingElement();
            swapAnnotation((AnnotationBase) null);
            if (indent > 0) {
                breakpoint.setWidth(indent);
                setAnnotation(breakpoint);
                decorations.append(breakpoint);
            }
            super.layout(target, ctx);
            // Zeroing restores the segment, so the padded area applies only to this pass.
            paddedArea1.offset = 0;
            paddedArea1.width = 0;
        } else {
            if (lineBox != null) {
                flagged = true;
            }
            super.layout(target, ctx);
        }

        if ((lastElement == null || lastElement.getPosition() < 0 || containsElement(lastElement)) && lineBreaker != null) {
            PdfFieldWriter.writeOptionalEntries(lineBreaker, getOwner().getBlockLayout(), true, false, true, true, this);
        }
    }

    @Override
    public GenericList<LayoutItem> collectItems(LayoutContext2 ctx, int idx) {
        GenericList<LayoutItem> itemCollection = super.collectItems(ctx, idx);
        if (lineBox == null) {
            return itemCollection;
        }
        int area3 = lineBox.getLineHeight();
        // Example: line height 30 and right spacing 10 give an indent of 10.
        indent = (area3 - metrics.getRightSpacing(false)) / 2;
        GenericList<LayoutItem> flagged = new GenericList<>();
        Iterator iterator = itemCollection.iterator();
        try {
            while (iterator.hasNext()) {
                LayoutItem lNode = (LayoutItem) iterator.next();
                BlockContent isFloat = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.tryCast(lNode, BlockContent.class);
                // Block content gets an indent spacer on its leading or trailing side
                if (isFloat != null && isFloat.isLeading()) {
                    flagged.addItem(new Breakpoint(indent, null, true));
                }
                flagged.addItem(lNode);
                if (isFloat != null && !isFloat.isLeading()) {
                    flagged.addItem(new Breakpoint(indent, null, true));
                }
            }
        } finally {
            // The iterator is disposed in finally even if copying throws.
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        itemCollection = flagged;
        int baseShift = -metrics.getRightSpacing(false, this) - metrics.getRightSpacing(false) + lineBox.getPadding().top.getValue();
        int verticalShift;
        if (indent < 0) {
            verticalShift = baseShift - indent;
        } else {
            // Truncating each half separately can make this differ by one from baseShift - indent:
            // with baseShift 5, line height 30 and spacing 11, this gives -5 where baseShift -
            // indent gives -4.
            verticalShift = baseShift - area3 / 2 + metrics.getRightSpacing(false) / 2;
        }

        lineBox.setVerticalShift(verticalShift);
        int parentalSpacing;
        switch (lineBox.getOwner().getTextAlign()) {
            case 23: // centered
                // Example: available width 300 and content width 200 give 50 here and 100 for the
                // far edge.
                parentalSpacing = (lineBox.getAvailableWidth() - lineBox.getContentWidth()) / 2;
                break;
            case 39: // aligned to the far edge
                parentalSpacing = lineBox.getAvailableWidth() - lineBox.getContentWidth();
                break;
            default:
                parentalSpacing = 0;
                break;
        }

        lineBox.setHorizontalShift(parentalSpacing);
        return itemCollection;
    }

    /**
     * Must be set before collectItems and layout for any line-box behaviour; null turns that
     * behaviour off.
     */
    public void setLineBox(LineBox lineBox) {
        this.lineBox = lineBox;
    }
}

/*
 * Lays out a block container beside a float box set through setFloatBox. applyPositioning caches
 * the border metrics that every float-box step reads, so it must run before layout or
 * layoutChildren. layout computes floatOffset, brackets border items with break markers, and
 * places the float box by setting its top and indent. The first layoutChildren call after that
 * widens the first border side past the float box, adds a spacer node of depth floatOffset, lays
 * out the children and then clears the offsets.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout16;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.borders.BorderSide;
import com.belvovio.signature.internal.c.a.pd.internal.borders.CommonBordersAndPadding;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoBox;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.html.rendering.RenderItem;

import java.util.Iterator;

public class FloatingBoxLayout extends BlockContainerBox {
    /**
     * Holds the environment's borders. It stays null until applyPositioning runs, and each
     * float-box branch dereferences it.
     */
    private CommonBordersAndPadding metrics;
    private PageLayout floatBox;
    private int floatOffset;
    private boolean positioned;

    public FloatingBoxLayout(FoBox foBox) {
        super(foBox);
    }

    @Override
    public void applyPositioning() {
        metrics = getLayoutEnvironment().getBorders();

        super.applyPositioning();
    }

    @Override
    public <T> void layoutChildren(BoxIterator<T> children, LayoutContext layoutContext) {
        rightFlag = true;
        // Only the first call with a float box shifts the border side. positioned then stays true,
        // so later calls take the else branch.
        if (floatBox != null && !positioned) {

            positioned = true;

            // Shift the first border side past the float box
            BorderSide rb = metrics.getSide(0);
            rb.startOffset = metrics.getStartWidth(false) + metrics.getStartWidth(false, this) + floatBox.hasClipping().startOffset.getValue() + floatBox.resetLayoutState();
            rb.endOffset = floatBox.getHeight() - floatBox.hasClipping().startOffset.getValue() - floatBox.hasClipping().endOffset.getValue();

            // Move down to start of float box
            LayoutNode fbNode = new LayoutNode();
            layout((BoxNode) null);
            // floatOffset is set only by layout, so if layout has not run, or the offset is zero
            // or negative, no spacer is added. The node is appended to both this box and
            // layoutRoot.
            if (floatOffset > 0) {
                fbNode.setDepth(floatOffset);
                appendNode(fbNode);
                layoutRoot.appendNode(fbNode);
            }

            super.layoutChildren(children, layoutContext);

            // The border side comes from the shared metrics, so its offsets are cleared here to
            // keep the shift to this one pass over the children.
            rb.startOffset = 0;
            rb.endOffset = 0;
        } else {
            if (floatBox != null) {
                leftFlag = true;
            }
            super.layoutChildren(children, layoutContext);
        }

        // Draw the borders when there is no last child block, or it has a negative depth or overflows
        if ((lastChildBlock == null || lastChildBlock.getDepth() < 0 || overflows(lastChildBlock)) && parentLayout != null) {
            ContentStreamWriter.writeBorders(this.parentLayout, getLayoutEnvironment().getBorders(), true, false, true, true, this);
        }
    }

    @Override
    public GenericList<RenderItem> layout(LayoutContext layoutContext, int vertOffset) {
        GenericList<RenderItem> items = super.layout(layoutContext, vertOffset);

        if (floatBox != null) {
            RenderItem item;
            BorderBox border;

            int floatedHeight = floatBox.isTableCell();

            // For example, a floated height of 30 and a before width of 10 give (30 - 10) / 2 =
            // 10. Integer division truncates, so 31 and 10 also give 10.
            floatOffset = (floatedHeight - metrics.getBeforeWidth(false)) / 2;

            GenericList<RenderItem> newItems = new GenericList<RenderItem>();
            Iterator<RenderItem> itemIt = items.iterator();
            try {
                while (itemIt.hasNext()) {
                    item = itemIt.next();

                    border = TypeConverter.cast(item, BorderBox.class);
                    // An end-aligned border box gets its marker before it, and any other border
                    // box gets one after it. Each border item is therefore paired with one marker
                    // of floatOffset, and non-border items are copied as they are.
                    if (border != null && border.isEndAligned()) {
                        newItems.addItem(new BreakMarker(floatOffset, null, true));
                    }

                    newItems.addItem(item);

                    if (border != null && !border.isEndAligned()) {
                        newItems.addItem(new BreakMarker(floatOffset, null, true));
                    }
                }
            } finally {
                // The iterator is disposed even if the loop throws, but only when it implements
                // Disposable.
                if (TypeConverter.isInstance(itemIt, Disposable.class)) {((Disposable) itemIt).dispose();} 
            }

            items = newItems;

            int top = -metrics.getBeforeWidth(false, this) - metrics.getBeforeWidth(false) + floatBox.hasClipping().width.getValue();
            // A negative offset moves the top down by its size. Otherwise the top is centred. For
            // example, top 5, floatedHeight 30 and before width 10 give 5 - 15 + 5 = -5.
            if (floatOffset < 0) {
                floatBox.setTop(top - floatOffset);
            } else {
                floatBox.setTop(top - floatedHeight / 2 + metrics.getBeforeWidth(false) / 2);
            }

            int indent = 0;

            // Values not listed leave indent at 0. Case 120 uses the full difference of
            // getContainerWidth and getHeight, and 23 and 251 use half of it. For example, 100 and
            // 40 give 60 or 30.
            switch (floatBox.getStyle().getTextAlign()) {
                case 23:
                case 251:
                    indent = (floatBox.getContainerWidth() - floatBox.getHeight()) / 2;
                    break;
                case 120:
                    indent = floatBox.getContainerWidth() - floatBox.getHeight();
                    break;
            }
            floatBox.setIndent2(indent);
        }

        return items;
    }

    public void setFloatBox(PageLayout pageLayout) {
        this.floatBox = pageLayout;
    }
}

/*
 * Base node of a math layout tree. Each item records the math element it lays out, its parent (the
 * format provider when that is itself a ShapeItem), its children, an offset and a computed
 * transform. Construction does not link the item into its parent; attachToParent adds it to the
 * parent's childItems. applyOffset walks the tree bottom-up, resetting child offsets and computing
 * each transform through computeTransform. applyAnchorToItems walks it top-down, translating the
 * graphics by each child's offset before recursing.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.ObjectModel.ReadOnlyCollection;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

abstract class ShapeItem implements FormatProvider {
    private ValueHolder transform = new ValueHolder();
    public final ReadOnlyCollection<ShapeItem> children;

    public final ValueHolder getTransform() {
        return transform.copy();
    }

    private void setTransform(ValueHolder value) {
        transform = value.copy();
    }

    private PointF4 offset = new PointF4();

    public final PointF4 getOffset() {
        return offset.duplicate();
    }

    public final void setOffset(PointF4 value) {
        this.offset = value.duplicate();
    }

    private boolean dirty;

    public final boolean isDirty() {
        return dirty;
    }

    public final void setDirty(boolean value) {
        this.dirty = value;
    }

    public final IMathElement element;

    protected ShapeItem(IMathElement element, FormatProvider formatProvider) {
        // childItems is set by its field initializer before this body runs, so it is non-null here
        // even though it is declared below.
        this.children = new ReadOnlyCollection<ShapeItem>(childItems);
        this.layoutBuilder = formatProvider.getFormatData();
        this.parent = com.belvovio.signature.internal.util2.TypeHelper.asType(formatProvider, ShapeItem.class);
        this.element = element;

        if (com.belvovio.signature.internal.util2.TypeHelper.isType(formatProvider, ShapeItem.class)
                && ((ShapeItem) formatProvider).children.size() > 0) {
            // New items join the parent only through attachToParent, so the parent's current last
            // child is the sibling attached just before this one. Calling attachToParent out of
            // order changes which sibling is found.
            previousSibling = ((ShapeItem) formatProvider).children.get_Item(((ShapeItem) formatProvider).children.size() - 1);
        }
    }

    List<ShapeItem> childItems = new List<ShapeItem>();
    final ShapeItem parent;
    private final MathLayoutBuilder layoutBuilder;
    ShapeItem previousSibling;

    /**
     * Without this call the item is not in parent.childItems and is skipped when the parent runs
     * applyOffset or applyAnchorToItems.
     */
    final void attachToParent() {
        if (parent != null) {
            parent.childItems.addItem(this);
        }
    }

    public void applyAnchor(ShapeAnchorPair anchor) {
        applyAnchorToItems(anchor.getPair(), childItems);
    }

    public static void applyAnchorToItems(ShapeAnchorPair anchor, IGenericList<ShapeItem> childItems) {
        com.belvovio.signature.internal.drawing8.GraphicsContext graphics = anchor.shapeAnchor;
        for (int i = 0; i < childItems.size(); i++) {
            final ShapeItem item = childItems.get_Item(i);
            // The scope is disposed in finally, even if a child throws, before the next child is
            // translated.
            IDisposable state = new GraphicsStateScope(graphics);
            try {
                PointF4 itemOffset = item.getOffset().duplicate();
                graphics.translate(itemOffset.coordX, itemOffset.coordY);
                item.applyAnchor(anchor.getPair());
            } finally {
                if (state != null) {
                    state.dispose();
                }
            }
        }
    }

    protected abstract ValueHolder computeTransform(PointF4 anchor);

    public final void applyOffset(PointF4 anchor) {
        Iterator iterator = childItems.iterator();
        try {
            while (iterator.hasNext()) {
                ShapeItem item = (ShapeItem) iterator.next();
                // Each child's offset is reset to empty before its own subtree runs. This item's
                // computeTransform runs only after every child's subtree.
                item.setOffset(PointF4.Empty.duplicate());
                item.applyOffset(anchor.duplicate());
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable.
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        ValueHolder tmpTransform = computeTransform(anchor.duplicate()).copy();
        this.setTransform(tmpTransform);
    }

    final void setOffset(float x, float y) {
        this.setOffset(new PointF4(x, y));
    }

    protected final ShapeItem layoutChild(IMathElement element, LayoutState state) {
        return getFormatData().layoutElement(element, this, state.copy());
    }

    protected final com.belvovio.signature.internal.drawing8.Brush2 resolveFillBrush(com.belvovio.signature.internal.drawing8.Brush2 defaultBrush) {
        // Walks from this item up through its parents. The nearest ControlCharacterHolder element
        // whose format has a solid fill supplies the brush; otherwise defaultBrush is returned.
        for (ShapeItem current = this; current != null; current = current.parent) {
            IMathElement substituted = current.element;
            if (com.belvovio.signature.internal.util2.TypeHelper.isType(substituted, ControlCharacterHolder.class)) {
                PortionFormatHolder holder = com.belvovio.signature.internal.util2.TypeHelper.asType(substituted, ControlCharacterHolder.class).getControlCharacterProperties();
                IPortionFormat font = holder.getFormat() != null ? holder.getFormat() : null;
                if (font != null) {
                    IFillFormat fill = font.getFillFormat();
                    // 1 is the solid fill type
                    if (fill != null && fill.getFillType() == 1) {
                        ColorFormat colorFormat = (ColorFormat) fill.getSolidFillColor();
                        return new com.belvovio.signature.internal.drawing8.SolidBrush2(colorFormat.ic().getRgbValue());
                    }
                }
            }
        }

        return defaultBrush;
    }

    @Override
    public final MathLayoutBuilder getFormatData() {
        return this.layoutBuilder;
    }
}

/*
 * Lays out a block element by gathering its child boxes from the content stream and laying each
 * one out in turn under a new child context. layout first makes sure the line box exists, then
 * scans the writer once to find the indexed range and the items to visit. It replays those items
 * through a second writer that the child boxes read from. The line box is cached in a field from
 * getOrCreateElement until the end of layout, and updateElement appends into it only while it
 * exists.
 */
package com.belvovio.signature.internal.c.a.pd.internal.boxes;

import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ListEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.BlockElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.PrimaryBlockElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.SecondaryBlockElement;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.DrawingElement;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.AbstractLayoutBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Alignment;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutContext2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ElementVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.PdfFieldWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ContentMarker;
import com.belvovio.signature.internal.c.a.pd.internal.font.Border4;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class BlockLayout extends AbstractLayoutBox {
    /**
     * Built lazily by getOrCreateElement and set back to null at the end of layout; null means no
     * line box is open.
     */
    private DrawingElement lineBox;
    /**
     * Set by setBoxWidth and only read when a new line box is created, as its spacing.
     */
    private int spacing;
    /**
     * Used only as the provisional width of a new line box, which is replaced right after by the
     * box model width.
     */
    private int indentation;

    public BlockLayout(PrimaryBlockElement element) {
        super(element);
    }

    public BlockLayout(SecondaryBlockElement element) {
        super(element);
    }

    /**
     * The cast succeeds only if the element given to the constructor is a BlockElement.
     */
    BlockElement getBlock() {
        return (BlockElement) sourceElement;
    }

    /**
     * Stores into spacing, so it affects only line boxes created after this call.
     */
    public void setBoxWidth(int width) {
        this.spacing = width;
    }

    @Override
    public <T> void layout(ContentWriter<T> writer, LayoutContext2 parentContext) {
        // Called with null so the line box exists before the child boxes lay out and send their
        // output to updateElement.
        getOrCreateElement((AnnotationBase) null);
        beginLayout();
        LayoutContext2 context = new LayoutContext2(0, parentContext);
        LayoutNode startNode = null;
        LayoutNode endNode = null;
        Element2 firstElement = null;
        Element2 lastElement = null;
        GenericList<Object> visitElements = new GenericList<>();
        // First pass: reads the whole writer and collects what the second pass must visit.
        while (writer.moveNext()) {
            Element2 contentElement = writer.getCurrent();
            if (contentElement == null) {
                continue;
            }
            // Elements with a negative index are still collected below but never widen the range.
            if (contentElement.getIndex() >= 0) {
                if (firstElement == null) {
                    firstElement = contentElement;
                }
                lastElement = contentElement;
            }
            // A visitor adds its owner, and the owner's box becomes the last child and, the first
            // time, also the first child; with owners A, B and C, startNode is A's box and endNode
            // is C's box.
            if (contentElement instanceof ElementVisitor) {
                visitElements.addItem(contentElement.getOwner());
                LayoutNode box = contentElement.getOwner().getBox();
                endNode = box;
                if (startNode == null) {
                    startNode = box;
                }
            } else if (TypeConverter.isInstance(contentElement, ContentMarker.Entry.class)) {
                visitElements.addItem(contentElement);
            }
        }
        // Called with true before the children and with false after them, with the same range both
        // times; if no element had an index, both bounds come from a null element.
        updateRange(true, rangeStart(firstElement), rangeEnd(lastElement));
        // The children read from this same writer, so a child box can consume the items that
        // follow its own.
        ContentWriter nodeWriter = new ContentWriter<>(new ListEnumerator<>(visitElements));
        while (true) {
            LayoutNode node = nodeWriter.nextBox();
            if (node == null) {
                break;
            }
            // flags for the first and the last child box
            context.setFlag(32, node == startNode);
            context.setFlag(128, node == endNode);
            // One context object is shared by all children, so width and offset are reset from the
            // parent before each child.
            context.setContainerWidth(parentContext.getContainerWidth());
            context.setOffset(parentContext.getOffset());
            node.layout(nodeWriter, context);
        }
        updateRange(false, rangeStart(firstElement), rangeEnd(lastElement));
        finishLayout();
        // Cleared so that the next pass builds a new line box and any later updateElement call
        // does nothing.
        this.lineBox = null;
        completeAt(lastElement);
    }

    @Override
    public AnnotationBase getOrCreateElement(AnnotationBase annotationBase) {
        if (this.lineBox != null) {
            return this.lineBox;
        }
        this.lineBox = new DrawingElement();
        this.lineBox.setLayoutMode(2);
        this.lineBox.setSpacing(this.spacing, false, false);
        this.lineBox.setWidth(this.indentation);
        PdfFieldWriter.applyTextStyle(this.lineBox, getBlock().getTextStyle());
        int width = boxModel.applyTo(this.lineBox).getWidth();
        this.lineBox.setWidth(width);
        attachElement(this.lineBox);
        return this.lineBox;
    }

    @Override
    public void updateElement(AnnotationBase annotationBase) {
        if (this.lineBox != null) {
            this.lineBox.appendAll((DrawingElement) annotationBase);
        }
    }

    @Override
    public Border4 getLeftBorder() {
        return getBlock().getMargins();
    }

    @Override
    public Alignment getTrailingConstraint() {
        return Alignment.NONE;
    }

    @Override
    public Alignment getEndConstraint() {
        return Alignment.NONE;
    }
}

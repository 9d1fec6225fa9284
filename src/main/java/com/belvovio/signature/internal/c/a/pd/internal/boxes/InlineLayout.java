/*
 * Lays out an inline element whose line box carries text style, borders, margins and a background
 * taken from the source element. createLineItems clears the per-side state, records the text
 * direction and applies the start and end indents to the items. setBorder, markStartFixed and
 * markEndFixed fill in that per-side state. The fixed flags are read only when getOrCreateElement
 * builds a line box, so they must be set before it does. layout gathers the child boxes owned by
 * other layouts and replays them through a second writer. It then applies the border offsets and
 * the start and end borders, clears the line box and resets the state. updateElement moves nested
 * blocks by the border thickness before appending them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.boxes;

import com.belvovio.signature.internal.c.a.pd.internal.imagecache.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ListEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.TwoEraCalendar;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.Block;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.DrawingElement;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.Area2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.AbstractLayoutBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BoxListUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutContainer;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutContext2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ElementVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.PdfFieldWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BorderSide2;
import com.belvovio.signature.internal.c.a.pd.internal.font.Border4;
import com.belvovio.signature.internal.c.a.pd.internal.units.Distance;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public class InlineLayout extends AbstractLayoutBox implements LayoutContainer {
    /**
     * Created lazily and set back to null at the end of layout.
     */
    private DrawingElement lineBox;
    /**
     * These four flags are set only by markStartFixed or markEndFixed with a null distance, read
     * when the line box is built, and cleared by resetState.
     */
    private boolean leftFixed;
    private boolean rightFixed;
    private boolean topFixed;
    private boolean bottomFixed;
    /**
     * Recorded by setBorder and applied to the line box after the children are laid out.
     */
    private Distance startBorder;
    private Distance endBorder;
    /**
     * Used as the line box width when the layout is right-to-left.
     */
    public int lineIndex;
    /**
     * Taken from the context in createLineItems and read when the line box width is chosen.
     */
    private boolean rightToLeft;

    public InlineLayout(TwoEraCalendar calendar) {
        super(calendar);
    }

    protected TwoEraCalendar getCalendar() {
        return (TwoEraCalendar) sourceElement;
    }

    @Override
    public void reset() {
        // Resolves the start and end margins of the element against this box.
        this.startMargin = getCalendar().getMargins().start.resolve(this);
        this.endMargin = getCalendar().getMargins().end.resolve(this);
    }

    /**
     * Runs at the start of createLineItems and at the end of layout, so flags and borders from one
     * pass do not carry into the next.
     */
    private void resetState() {
        this.leftFixed = false;
        this.rightFixed = false;
        this.topFixed = false;
        this.bottomFixed = false;
        this.startBorder = null;
        this.endBorder = null;
    }

    @Override
    public GenericList<LayoutItem> createLineItems(LayoutContext2 layoutContext, int i) {
        resetState();

        GenericList<LayoutItem> createLineItems = super.createLineItems(layoutContext, i);

        this.rightToLeft = layoutContext.isRightToLeft();

        // A zero indent skips the call; with a start indent of 10 and an end indent of 0, only
        // indentStart runs, with 10.
        int startIndent = getCalendar().getStartIndent().getValue();
        if (startIndent != 0) {
            BoxListUtils.indentStart(createLineItems, startIndent);
        }

        int endIndent = getCalendar().getEndIndent().getValue();
        if (endIndent != 0) {
            BoxListUtils.indentEnd(createLineItems, endIndent);
        }

        return createLineItems;
    }

    @Override
    public <T> void layout(ContentWriter<T> contentWriter, LayoutContext2 parentContext) {
        getOrCreateElement((AnnotationBase) null);

        // Only a positive parent indent is added, as a length at 0.0, before layout begins.
        if (parentContext.getIndent() > 0) {
            addLength(0.0d, Distance.of(parentContext.getIndent()));
        }

        beginLayout();
        LayoutContext2 layoutContext2 = new LayoutContext2(0, parentContext);

        LayoutNode node = null;
        LayoutNode node2 = null;

        Element2 contentElement = null;
        Element2 contentElement2 = null;
        GenericList genericList = new GenericList<>();
        while (contentWriter.moveNext()) {
            Element2 element = contentWriter.getCurrent();
            if (element.getIndex() >= 0) {
                if (contentElement == null) {
                    contentElement = element;
                }
                contentElement2 = element;
            }
            // only boxes owned by other layouts are laid out as children
            if ((element instanceof ElementVisitor) && element.getOwner() != null && element.getOwner().getBox() != this) {
                genericList.addItem(element.getOwner());
                // node2 ends up as the last qualifying box and node as the first.
                node2 = element.getOwner().getBox();
                if (node == null) {
                    node = node2;
                }
            }
        }

        updateRange(true, rangeStart(contentElement), rangeEnd(contentElement2));

        // The children read from this writer, so one child can consume the items that follow it.
        ContentWriter contentWriter2 = new ContentWriter<>(new ListEnumerator<>(genericList));
        while (true) {
            LayoutNode box = contentWriter2.nextBox();
            if (box == null) {
                break;
            }
            // The shared context is reset from the parent before each child.
            layoutContext2.setContainerWidth(parentContext.getContainerWidth());
            // flags for the first and the last child box
            layoutContext2.setFlag(32, box == node);
            layoutContext2.setFlag(128, box == node2);
            layoutContext2.setOffset(parentContext.getOffset());
            box.layout(contentWriter2, layoutContext2);
        }

        updateRange(false, rangeStart(contentElement), rangeEnd(contentElement2));

        // The border offsets are applied first; then the start and end distances from setBorder
        // are applied against the parent's container width.
        PdfFieldWriter.applyBorderOffsets(this.lineBox, getCalendar().getBorders(), this);
        PdfFieldWriter.applyStartEndBorders(this.lineBox, parentContext.getContainerWidth(), this.startBorder, this.endBorder);

        finishLayout();
        this.lineBox = null;
        // Clears the fixed flags and border distances along with the line box, ready for the next
        // line.
        resetState();
        completeAt(contentElement2);
    }

    @Override
    public AnnotationBase getOrCreateElement(AnnotationBase annotationBase) {
        if (this.lineBox == null) {
            this.lineBox = new DrawingElement();
            boxModel.applyTo(this.lineBox);
            PdfFieldWriter.applyTextStyle(this.lineBox, getCalendar().getTextStyle());
            PdfFieldWriter.applyHorizontalBorders(this.lineBox, getCalendar().getBorders(), this.leftFixed, this.rightFixed, false, false, this);
            PdfFieldWriter.applyVerticalBorders(this.lineBox, getCalendar().getBorders(), this.topFixed, this.bottomFixed, false, false, this);
            PdfFieldWriter.applyMargins(this.lineBox, getCalendar().getBorders(), getCalendar().getMargins(), this);
            PdfFieldWriter.applyBackground(this.lineBox, getCalendar().getBackgroundColor(), getCalendar().getBackgroundImage());
            this.lineBox.setWidth(this.rightToLeft ? this.lineIndex : this.availableWidth - getTotalMargin());
            attachElement(this.lineBox);
        }
        // Alignment to the parent runs on every call with a null argument, including calls that
        // return the cached box.
        if (getParentBox() != null && annotationBase == null) {
            alignTo(this.lineBox, getParentBox(), getContentOrigin());
        }
        return this.lineBox;
    }

    @Override
    public void updateElement(AnnotationBase annotationBase) {
        if (this.lineBox != null) {
            DrawingElement drawingElement = TypeConverter.safeCast(annotationBase, DrawingElement.class);
            // Input that is not a DrawingElement is copied into a new Block, finished and appended
            // as one child; the copy casts it to Area2.
            if (drawingElement == null) {
                Block block = new Block();
                block.copyFrom((Area2) annotationBase);
                block.finish();
                this.lineBox.appendChild(block);
                return;
            }
            // Each Block child is moved by the border thickness before all children are appended;
            // a left of 12 with a thickness of 2 becomes 14.
            if (drawingElement.getChildren() != null) {
                Iterator it = drawingElement.getChildren().iterator();
                try {
                    while (it.hasNext()) {
                        AnnotationBase annotationBase2 = (AnnotationBase) it.next();
                        Block block2 = TypeConverter.safeCast(annotationBase2, Block.class);
                        if (block2 != null) {
                            block2.setLeft(block2.getLeft() + getCalendar().getBorders().getThickness(false, this));
                        }
                    }
                } finally {
                    // The finally block disposes the iterator when it is Disposable, even if the
                    // loop throws.
                    if (TypeConverter.isInstance(it, Disposable.class)) {
                        ((Disposable) it).dispose();
                    }
                }
            }
            this.lineBox.appendAll(drawingElement);
        }
    }

    @Override
    public Border4 getLeftBorder() {
        return getCalendar().getLeftSpacing();
    }

    @Override
    public Border4 getRightBorder() {
        return getCalendar().getRightSpacing();
    }

    @Override
    public Border4 getTopBorder() {
        return getCalendar().getTopSpacing();
    }

    public void setBorder(BorderSide2 borderSide, Distance distance) {
        // Any side other than START is stored as the end border.
        if (BorderSide2.START == borderSide) {
            this.startBorder = distance;
        } else {
            this.endBorder = distance;
        }
    }

    /**
     * Only a null distance marks a side: START sets leftFixed, and any other side sets rightFixed.
     */
    public void markStartFixed(BorderSide2 borderSide, Distance distance) {
        if (distance == null) {
            if (BorderSide2.START == borderSide) {
                this.leftFixed = true;
            } else {
                this.rightFixed = true;
            }
        }
    }

    /**
     * Only a null distance marks a side: START sets topFixed, and any other side sets bottomFixed.
     */
    public void markEndFixed(BorderSide2 borderSide, Distance distance) {
        if (distance == null) {
            if (BorderSide2.START == borderSide) {
                this.topFixed = true;
            } else {
                this.bottomFixed = true;
            }
        }
    }

}

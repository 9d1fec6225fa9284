package com.belvovio.signature.internal.c.a.i.internal.layout;

import com.belvovio.signature.internal.core.shared.lib.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.core.ported.lib.internal.borders.BorderBuilder;
import com.belvovio.signature.internal.core.ported.lib.internal.borders.BorderEdge;
import com.belvovio.signature.internal.core.shared.lib.internal.elements.Element2;
import com.belvovio.signature.internal.core.port.imaging.internal.elements.ElementContainer;
import com.belvovio.signature.internal.core.port.imaging.internal.elements.Margin2;
import com.belvovio.signature.internal.core.port.imaging.internal.elements.TextPortion;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.shared.lib.internal.text2.DrawingOperation;
import com.belvovio.signature.internal.core.shared.lib.system.IDisposable;
import com.belvovio.signature.internal.core.shared.lib.system.collections.Generic.List;

import java.util.Iterator;

public abstract class Panel extends ElementContainer {
    protected TableBuilder owner;
    protected int alignment;
    protected float width;
    protected BorderEdge style;

    /**
     * Overridable method helping panels define where the next element should be placed.
     */
    protected float spacingOf(Element2 addedElem)
    {
        return  addedElem.getSize().getHeight();
    }

    /**
     * Provides the panels size
     */
    @Override
    public SizeF2 getSize() {
        return new SizeF2(width, getContentHeight());
    }

    /**
     * Gets the length of content within the panel, vertically.
     */
    public float getContentHeight() {
        return sumHeights() + getMargin().getLeft()+ getMargin().getBottom();
    }


    public float sumHeights() {
        float n= 0;
        for (Element2 elem : this ) {
            n += elem.getSize().getHeight();
        }

        return n;
    }

    public float sumWidths() {
        float n = 0;
        for (Element2 elem : this ) {
            n += elem.getSize().getWidth();
        }

        return n;
    }

    /**
     * Sets the alignment of the inner text (left aligned by default).
     */
    public void applyAlignment(int value) {
        alignment = value;
        for (int i= 0; i < getCount(); i++) {
            alignAt(i, alignment);
        }
    }

    /**
     * Changes the alignment of the inner text at the given index (left aligned by default).
     */
    public void alignAt(int idx, int value) {
        Element2 child = getChild(idx);
        alignItem(child, value);
    }
    /**
     * Changes the alignment of the given child (left aligned by default).
     */
    public void alignItem(Element2 child, int alignment) {
        RectangleF2 panelBox = getBounds();
        switch (alignment) {
            case 0: // left
                child.setPosition( new FloatPoint( panelBox.getX() , child.getPosition().getY() ) );
                break;
            case 1: // centered
                child.setPosition( new FloatPoint( panelBox.getX() +(panelBox.getWidth()- child.getSize().getWidth())/2 , child.getPosition().getY() ) );
                break;
            case 2: // right
                child.setPosition( new FloatPoint( panelBox.getX()+(panelBox.getWidth()- child.getSize().getWidth()), child.getPosition().getY() ) );
                break;
            case 3: // justified: left aligned, text laid out over the full width
                child.setPosition( new FloatPoint( panelBox.getX() , child.getPosition().getY() ) );
                TextPortion spacedText = TypeHelper.asType(child, TextPortion.class );
                if (spacedText != null ) {
                    spacedText.layoutText( panelBox.getWidth() );
                }
                break;
            default:
                // Do nothing (use default layout)
                break;
        }
    }

    /**
     * Adds an object to the collection.
     */
    @Override
    public Element2 addChild(Element2 elem) {
        RectangleF2 bounds = getBounds();
        FloatPoint stackingPoint = new FloatPoint( bounds.getX(), bounds.getY() + sumHeights());
        Element2 result = super.addChild(elem);
        // Adopt added items, by positioning them below the existing items.
        result.setPosition(stackingPoint);
        alignItem( result, alignment );
        return result;
    }

    /**
     * Relocates the panel and its children.
     */
    @Override
    public void setLocation(FloatPoint value) {
        float offsetX = ( value.getX() - getPosition().getX());
        float offsetY = ( value.getY() - getPosition().getY() );
        super.setLocation(value);
        // Move all items by the same offset
        for (Element2 child : this) {
            FloatPoint childPoint = child.getPosition();
            child.setLocation( new FloatPoint(childPoint.getX() + offsetX, childPoint.getY() + offsetY) );
        }
    }

    /**
     * Sets the upper-left corner of the panel.
     */
    @Override
    public void setPosition(FloatPoint value) {
        setLocation(value);
    }

    /**
     * Removes an item and moves up the following content.
     */
    @Override
    public void removeChildAt(int idx) {

        Element2 elementToRemove = getChild(idx);
        if (idx < getCount()-1) {

            // Remaining items have to be moved upwards:
            float dy = - spacingOf(elementToRemove );
            for (int i=idx+1; i <getCount(); i++) {
                getChild( i ).offsetY( dy );
            }
        }

        super.removeChildAt(idx );

    }

    @Override
    public Element2 insertChild(int idx, Element2 elem) {
        List<Element2> elems = new List<Element2>();

        // Store all items in a list:
        for (Element2 child: this ) {
            elems.addItem(child);
        }

        // Clear all items:
        clear();

        // Re-add old items, inserting the new item at the given index:
        Iterator<Element2> iterator = elems.iterator();
        int i = 0;
        boolean added = false;
        try {
            while (iterator.hasNext()) {
                if (i++ == idx) {
                    addChild(  elem );
                    added = true;
                }
                addChild(iterator.next());
            }
            if (!added) {
                addChild(  elem );
            }
        } finally {
            if (TypeHelper.isType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return elem;
    }

    /**
     * Returns elements drawing that are a part of this element (operations).
     */
    @Override
    public DrawingOperation[] getOperations() {
        List<DrawingOperation> list = new List<DrawingOperation>();
        list.addRange(BorderBuilder.getFillElements(this ));
        list.addRange(BorderBuilder.getBorderElements(this));
        list.addRange(super.getOperations());
        return (DrawingOperation[])list.toArray(new DrawingOperation[0]);
    }

    /**
     * Copies the panel.
     */
    public Panel copy() {
        throw  new NotImplementedException();
    }

    /**
     * Style that will be applied to this row (when it will be queued).
     */
    public BorderEdge getStyle() {
        return style;
    }
    public void setStyle(BorderEdge item) {
        setStyleRecursive(item, false);
    }

    /**
     * Sets the style recursively in panels.
     */
    public void setStyleRecursive(BorderEdge value, boolean recursive) {
        style = value;
        if (recursive) {
            int count = getCount();
            for (int i = 0; i < count; i++) {
                Panel p = TypeHelper.asType(getChild(i), Panel.class);
                if (p != null && p.style == null)
                    p.setStyleRecursive(value, true);
            }
        }
    }




    protected Panel(float width, Margin2 margin, TableBuilder owner) {
        this.width = width;
        setMargin( margin );
        this.owner = owner;
        alignment = 0;
    }
}

package com.belvovio.signature.internal.c.a.i.internal.layout;

import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.core.shared.lib.internal.elements.Element2;
import com.belvovio.signature.internal.core.port.imaging.internal.elements.Margin2;
import com.belvovio.signature.internal.core.port.imaging.internal.elements.TextPortion;
import com.belvovio.signature.internal.core.shared.lib.internal.text2.DrawingOperation;

/**
 * Represents a panel containing independent blocks separated by space.
 */
public class SpacedPanel extends Panel {
    protected float spacing;

    public SpacedPanel(float sectionWidth, Margin2 margin, float spaceWidth, TableBuilder owner ) {
        super(sectionWidth, margin, owner);
        spacing = spaceWidth;
    }

    /**
     * Processes a content string and stores it as a collection of node..
     */
    public void addText(String text) {
        TextPortion[] spans = owner.getNodes().createSpans( text, this );
        for (TextPortion span : spans) {
            addChild( span );
        }
    }

    /**
     * Gets the length of content within the panel, vertically.
     */
    @Override
    public float getContentHeight() {
        // Sum of heights + sum of spaces

        return (getCount() > 0 ? super.getContentHeight() + spacing * (getCount() - 1) : 0);
    }

    @Override
    public  Element2 addChild(Element2 elem) {
        Element2 result = super.addChild(elem);
        result.offsetY(result.getSize().getHeight());
        return result;
    }


    @Override
    public Panel copy() {
        SpacedPanel result = new SpacedPanel(width, getMargin(), spacing, owner );
        result.setPosition( getPosition() );
        result.setStyle(getStyle());
        return result;
    }

    @Override
    protected float spacingOf(Element2 addedElem) {
        return addedElem.getSize().getHeight() + spacing;
    }

    /**
     * Sets the style for each child.
     */
    public void setTextStyle(Color2 item) {
        for (Element2 child: this ) {
            (  (TextPortion)child).setStyle( item );
        }
    }

    /**
     * Returns elements drawing that are a part of this element (operations).
     */
    @Override
    public DrawingOperation[] getOperations() {

        // Apply current style to all elements:
        if (getStyle() != null && Color2.isNotEqual(getStyle().getFirst(), Color2.Empty ))
        {
            for (Element2 child : this) {
                (  (TextPortion)child).setStyle( getStyle().getFirst() );
            }
        }

        return super.getOperations();

    }
}

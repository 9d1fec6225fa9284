/*
 * Lays out an inline image from a FoExternalGraphic node. createLineBox builds an ImageElement
 * from the node's image URI and merged size, and attaches a line only when a layout context is
 * present. The spacing reported to the base layout is fixed at 4.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout17;

import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoExternalGraphic;
import com.belvovio.signature.internal.c.a.pd.internal.elements.AreaNode;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.DataElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.ImageElement;

/**
 * 
 * The inline image
 * 
 */
public class SpanLayout extends AbstractLineBoxLayout
{

    /**
     * Constructor.
     * 
     * @param box
     *            Associated box node.
     */
    public SpanLayout(FoExternalGraphic box)
    {
        super(box);
    }

    /**
     * Gets the associated element.
     * 
     * @return DataElement.
     */
    public DataElement getElement()
    {
        return element;
    }

    /**
     * Creates associated content element.
     * 
     * @return Instance of ImageElement.
     */
    @Override
    protected AreaNode createLineBox()
    {
        // The merged size value is narrowed to float for the image element.
        ImageElement imageElement =
                new ImageElement(((FoExternalGraphic) box).getImageUri(), (float) box.getMergedSize().getValue());
        // Without a layout context the image is returned without adding a line.
        if (getLayoutContext() != null)
        {
            addLine(imageElement, getLayoutContext(), getLayoutStart());
        }

        return imageElement;
    }

    @Override
    protected int getSpacing()
    {
        return 4;
    }
}

package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * The element base.
 */
@Metadata
public abstract class Element2 extends PathElement
{
    private float opacity;
    /**
     * Holds the element's location, not a transform matrix.
     */
    private NodePoint matrix;
    private String title;
    private boolean visible4;
    private String typeName;
    private Canvas canvas;
    private boolean hasTransform;

    /**
     * Get the opacity.
     */
    public float getOpacity()
    {
        return opacity;
    }

    /**
     * Set the opacity.
     */
    public void setOpacity(float value)
    {
        opacity = value;
    }

    /**
     * Get the location of the element.
     */
    public NodePoint getMatrix()
    {
        return matrix;
    }

    public void copyMatrixTo(NodePoint value)
    {
        // Copies into the stored location; the stored instance is kept.
        value.copyTo(this.matrix);
    }

    /**
     * Get the title of the element.
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * Set the title of the element.
     */
    public void setTitle(String value)
    {
        title = value;
    }

    /**
     * Whether the element is shown.
     */
    public boolean isVisible2()
    {
        return visible4;
    }

    public void setVisible2(boolean value)
    {
        visible4 = value;
    }

    /**
     * Whether a canvas is set.
     */
    public boolean hasTransform()
    {
        return hasTransform;
    }

    /**
     * Get the type name of the element.
     */
    public String getTypeName()
    {
        return typeName;
    }

    public void setTypeName(String value)
    {
        typeName = value;
    }

    /**
     * Get the Canvas.
     */
    public Canvas getCanvas()
    {
        return canvas;
    }

    /**
     * Set the Canvas.
     */
    public void setCanvas(Canvas value)
    {
        canvas = value;
        // hasTransform is set only here, so it stays equal to canvas being non-null as long as the
        // canvas is changed through this setter.
        hasTransform = canvas != null;
    }

    /**
     * Initializes a new instance of the {@link Element2} class.
     */
    protected Element2()
    {
        matrix = NodePoint.zero();
        visible4 = true;
        // The type name starts empty, never null.
        typeName = StringUtils.EMPTY;
        canvas = null;
        hasTransform = false;
    }
}

package com.belvovio.signature.internal.c.a.s.internal.markup2;

/**
 * Base for elements that expose non-visual properties.
 */
public abstract class OdfPropsBase extends ElementBase
{
    /**
     * Gets the non-visual properties.
     *
     * @return non-visual properties.
     */
    public abstract NonVisualProperties2 getNonVisualProperties();

    /**
     * Gets the non-visual picture properties.
     *
     * @return non-visual picture properties.
     */
    public abstract NonVisualPictureProperties getPictureProperties();

    /**
     * Gets the NvPr element; none by default.
     *
     * @return null unless overridden.
     */
    public NvPr getNvPr()
    {
        // Callers must handle null here. Only subclasses that override this return an NvPr.
        return null;
    }
}

package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;

/**
 * Interface defining object format.
 */
interface ObjectFormat
{
    /**
     * Gets line width.
     */
    float getLineWidth();
    /**
     * Sets line width.
     */
    void setLineWidth(float value);

    /**
     * Gets spacing between border and object
     */
    float getSpacing();
    /**
     * Sets spacing between border and object
     */
    void setSpacing(float value);

    /**
     * Sets object visibility flag.
     */
    void setHidden(boolean value);

    /**
     * Gets object border format.
     */
    Object getFormat(TextBoxProperties props);

    /**
     * Creates a border for the object.
     */
    EmptyRenderResult createBorder(Object props, long height, float thickness, Shading shading, boolean isVml) throws Exception;

    /**
     * Gets a value indicating whether this format is applicable to textbox.
     */
    boolean isApplicable(TextBoxProperties template);

    /**
     * Applies style to object properties.
     */
    void applyStyle(LayoutOptions props);

    /**
     * Gets a value indicating whether this object is hidden.
     */
    boolean isHidden();
}

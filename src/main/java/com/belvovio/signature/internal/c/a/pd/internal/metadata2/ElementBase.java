package com.belvovio.signature.internal.c.a.pd.internal.metadata2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.ImageBlock;

/**
 * Metadata for the element.
 */
public class ElementBase {
    /**
     * Gets or sets the title.
     * Gets or sets the title of the element.
     *
     * @return The title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Gets or sets the title.
     * Gets or sets the title of the element.
     *
     * @param value The title.
     */
    public void setTitle(String value) {
        title = value;
    }

    private String title;

    /**
     * Gets or sets the caption.
     * Gets or sets the caption of the element.
     *
     * @return The caption.
     */
    public String getCaption() {
        // The caption is kept in the field named label. Title and caption are separate values.
        return label;
    }

    /**
     * Gets or sets the caption.
     * Gets or sets the caption of the element.
     *
     * @param value The caption.
     */
    public void setCaption(String value) {
        label = value;
    }

    private String label;

    /**
     * Gets or sets the serial number.
     * Gets or sets the serial number of the element.
     *
     * @return The serial number.
     */
    public long getSerial() {
        return serial;
    }

    /**
     * Gets or sets the serial number.
     * Gets or sets the serial number of the element.
     *
     * @param value The serial number.
     */
    public void setSerial(long value) {
        serial = value;
    }

    /**
     * Serial and timestamp are plain longs, stored as given with no sign or range check.
     */
    private long serial;

    /**
     * Gets or sets the creation timestamp.
     * Gets or sets the creation timestamp of the element.
     *
     * @return The timestamp.
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Gets or sets the creation timestamp.
     * Gets or sets the creation timestamp of the element.
     *
     * @param value The timestamp.
     */
    public void setTimestamp(long value) {
        timestamp = value;
    }

    private long timestamp;

    /**
     * Gets or sets the horizontal offset.
     * Gets or sets the horizontal offset of the element.
     *
     * @return The horizontal offset.
     */
    public float getOffsetX() {
        return offsetX;
    }

    /**
     * Gets or sets the horizontal offset.
     * Gets or sets the horizontal offset of the element.
     *
     * @param value The horizontal offset.
     */
    public void setOffsetX(float value) {
        offsetX = value;
    }

    private float offsetX;

    /**
     * Gets or sets the vertical offset.
     * Gets or sets the vertical offset of the element.
     *
     * @return The vertical offset.
     */
    public float getOffsetY() {
        return offsetY;
    }

    /**
     * Gets or sets the vertical offset.
     * Gets or sets the vertical offset of the element.
     *
     * @param value The vertical offset.
     */
    public void setOffsetY(float value) {
        offsetY = value;
    }

    private float offsetY;

    /**
     * Gets or sets the additional values.
     * Gets or sets the additional values.
     *
     * @return The additional values.
     */
    public long[] getValues() {
        // Returns the stored array itself, so a caller writing into it changes this element.
        return values;
    }

    /**
     * Gets or sets the additional values.
     * Gets or sets the additional values.
     *
     * @param value The additional values.
     */
    public void setValues(long[] value) {
        values = value;
    }

    /**
     * Starts as 35 zeros. setValues swaps the whole array with no length check, so afterwards it
     * may have another length or be null.
     */
    private long[] values = new long[35];

    /**
     * Gets or sets the scaling factor.
     * Gets or sets the scaling factor of the element.
     *
     * @return The scale.
     */
    public float getScale() {
        return scale;
    }

    /**
     * Gets or sets the scaling factor.
     * Gets or sets the scaling factor of the element.
     *
     * @param value The scale.
     */
    public void setScale(float value) {
        scale = value;
    }

    /**
     * Scale and ratio start at 0, not 1, so a reader that multiplies by them before they are set
     * gets zero.
     */
    private float scale;

    /**
     * Gets or sets the aspect ratio.
     * Gets or sets the aspect ratio of the element.
     *
     * @return The ratio.
     */
    public float getRatio() {
        return ratio;
    }

    /**
     * Gets or sets the aspect ratio.
     * Gets or sets the aspect ratio of the element.
     *
     * @param value The ratio.
     */
    public void setRatio(float value) {
        ratio = value;
    }

    private float ratio;

    /**
     * Gets or sets the associated image.
     * Gets or sets the associated image of the element.
     *
     * @return The associated image.
     */
    public ImageBlock getData() {
        return data;
    }

    /**
     * Gets or sets the associated image.
     * Gets or sets the associated image of the element.
     *
     * @param value The associated image.
     */
    public void setData(ImageBlock value) {
        data = value;
    }

    /**
     * Null until setData is called. The given image is stored as is.
     */
    private ImageBlock data;

    /**
     * Package-private, so only classes in this package, such as RenderState, can create an
     * element, and any subclass must live here too.
     */
    ElementBase() {
    }
}

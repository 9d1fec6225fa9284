package com.belvovio.signature.internal.c.a.pd.internal.tiff3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;

/**
 * Represents output frame settings.
 */
public class FrameSettings extends LayoutSettings {
    /**
     * The frame width
     */
    private float width;
    /**
     * The frame height
     */
    private float height;

    /**
     * Initializes a new instance of the <see cref="FrameSettings"/> class.
     */
    public FrameSettings() {
        // The base constructor has already set white; this call repeats it through
        // setBackgroundColor.
        this.setBackgroundColor(Color2.getWhite());
    }

    /**
     * Initializes a new instance of the <see cref="FrameSettings"/> class with
     * the same property values as the provided instance.
     *
     * @param settings The settings.
     */
    protected FrameSettings(FrameSettings settings) {
        // Background, draw color and page layout come from the base copy constructor; only the
        // frame size is copied here.
        super(settings);
        this.width = settings.width;
        this.height = settings.height;
    }

    /**
     * Gets or sets the width.
     */
    public float getWidth() {
        return this.width;
    }

    public void setWidth(float value) {
        this.width = value;
    }

    /**
     * Gets or sets the height.
     */
    public float getHeight() {
        return this.height;
    }

    public void setHeight(float value) {
        this.height = value;
    }

    @Override
    protected Object memberwiseClone() {
        // Clones through the copy constructor, so the frame size is kept.
        return new FrameSettings(this);
    }
}

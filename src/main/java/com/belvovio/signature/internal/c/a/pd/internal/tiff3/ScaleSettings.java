package com.belvovio.signature.internal.c.a.pd.internal.tiff3;

/// <summary>
/// Represents layout settings with scaling.
/// </summary>
public class ScaleSettings extends LayoutSettings {
    /// <summary>
    /// The scale x.
    /// </summary>
    private float scaleX;

    /// <summary>
    /// The scale y.
    /// </summary>
    private float scaleY;

    /// <summary>
    /// Initializes a new instance of the <see cref="ScaleSettings"/> class.
    /// </summary>
    public ScaleSettings() {
        this.scaleX = 1;
        this.scaleY = 1;
        // Scales start at 1 on both axes and positioning is set to 1, the same as the base
        // default.
        this.setPositioning(1);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="ScaleSettings"/> class.
    /// </summary>
    /// <param name="settings">
    /// The settings for cloning.
    /// </param>
    protected ScaleSettings(ScaleSettings settings) {
        super(settings);
        // The defaults of 1 are overwritten by the source's scales right below.
        this.scaleX = 1;
        this.scaleY = 1;
        this.scaleX = settings.scaleX;
        this.scaleY = settings.scaleY;
    }

    /// <summary>
    /// Gets or sets the scale x.
    /// </summary>
    public float getScaleX() {
        return this.scaleX;
    }

    /**
     * Any float is accepted, including 0 and negative values.
     */
    public void setScaleX(float value) {
        this.scaleX = value;
    }

    /// <summary>
    /// Gets or sets the scale y.
    /// </summary>
    public float getScaleY() {
        return this.scaleY;
    }

    public void setScaleY(float value) {
        this.scaleY = value;
    }

    @Override
    protected Object memberwiseClone() {
        return new ScaleSettings(this);
    }
}

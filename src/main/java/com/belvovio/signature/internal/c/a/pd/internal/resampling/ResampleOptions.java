package com.belvovio.signature.internal.c.a.pd.internal.resampling;

/// <summary>
/// Represents the resampling options.
/// </summary>
public class ResampleOptions extends OptionsBase {
    private int levels;
    private double radius;
    private double strength;
    private double angle;
    private double ratio;

    /// <summary>
    /// Initializes a new instance of the <see cref="ResampleOptions"/> class.
    /// </summary>
    /// <param name="levels">The number of resampling levels.</param>
    public ResampleOptions(int levels) {
        // Only the level count comes from the caller. Radius 10, strength 2, angle 60 and ratio
        // 0.5 are starting values that the setters can replace. The setters store any value
        // without a range check.
        this.levels = levels;
        this.radius = 10;
        this.strength = 2;
        this.angle = 60;
        this.ratio = 0.5D;
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="ResampleOptions"/> class.
    /// </summary>
    public ResampleOptions() {
        // With no argument, five levels are used, which matches the documented default.
        this(5);
    }

    /// <summary>
    /// Gets or sets the number of resampling levels. The default value is five.
    /// </summary>
    public int getLevels() {
        return levels;
    }

    public void setLevels(int value) {
        levels = value;
    }

    /// <summary>
    /// Gets or sets the radius of the sampling kernel. The default value is 10.
    /// </summary>
    public double getRadius() {
        return radius;
    }

    public void setRadius(double value) {
        radius = value;
    }

    /// <summary>
    /// Gets or sets the strength of the re-sampling.
    /// The default value is two.
    /// </summary>
    public double getStrength() {
        return strength;
    }

    public void setStrength(double value) {
        strength = value;
    }

    /// <summary>
    /// Gets or sets the orientation angle of X-lines for 1D pass.
    /// The default value is 60 degrees.
    /// </summary>
    public double getAngle() {
        return angle;
    }

    public void setAngle(double value) {
        angle = value;
    }

    /// <summary>
    /// Gets or sets the ratio of the 2D pass in the re-sampling.
    /// The default value is 0.5 (50%).
    /// </summary>
    public double getRatio() {
        return ratio;
    }

    public void setRatio(double value) {
        ratio = value;
    }
}

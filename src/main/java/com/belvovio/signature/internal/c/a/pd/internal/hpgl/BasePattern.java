package com.belvovio.signature.internal.c.a.pd.internal.hpgl;

import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;

import java.awt.geom.Point2D;

/**
 * Represents base class for all types of brush patterns.
 */
public abstract class BasePattern {
    /**
     * Brush fill pattern type.
     */
    protected BrushType2 type;

    /**
     * The logical origin of the brush pattern.
     */
    protected Point2D.Float origin = new Point2D.Float(0f,0f);

    /**
     * Pattern rotation angle.
     */
    protected float angle;

    /**
     * Pattern scale.
     */
    protected float scale = 0.1f;

    /**
     * Custom pattern data.
     */
    protected FontSpec content;

    /**
     * Stretch pattern to fill the bounding rectangle.
     */
    protected boolean stretch = false;

    /**
     * Repeat the pattern.
     */
    protected boolean repeat = false;

    /**
     * Reflect the pattern.
     */
    protected boolean reflect;

    /**
     * Smooth the pattern.
     */
    protected boolean smooth;

    /**
     * Constructor.
     * @param type Brush type.
     */
    public BasePattern(BrushType2 type) {
        this.type = type;
    }

    /**
     * Creates pattern entry using base parameters.
     * @return Pattern entry.
     */
    public abstract FontSpec createPattern();

    /**
     * Gets brush fill pattern type.
     * @return Brush fill pattern type.
     */
    public BrushType2 getType() {
        return type;
    }

    /**
     * Sets brush fill pattern type.
     * @param type Brush fill pattern type to set.
     */
    public void setType(BrushType2 type) {
        this.type = type;
    }

    /**
     * Gets the logical origin of the brush pattern.
     * @return The logical origin point.
     */
    public Point2D.Float getOrigin() {
        return origin;
    }

    /**
     * Sets the logical origin of the brush pattern.
     * @param origin The logical origin point to set.
     */
    public void setOrigin(Point2D.Float origin) {
        this.origin = origin;
    }

    /**
     * Gets the pattern scale.
     * @return Pattern scale value.
     */
    public float getScale() {
        return scale;
    }

    /**
     * Sets the pattern scale.
     * @param scale Scale value to set.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Gets custom pattern data.
     * @return Pattern entry data.
     */
    public FontSpec getContent() {
        return content;
    }

    /**
     * Sets custom pattern data.
     * @param content Pattern entry data to set.
     */
    public void setContent(FontSpec content) {
        this.content = content;
    }

    /**
     * Gets stretch pattern to fill the bounding rectangle.
     * @return Stretch pattern flag value.
     */
    public boolean isStretch() {
        return stretch;
    }

    /**
     * Set stretch pattern to fill the bounding rectangle.
     * @param stretch Stretch pattern to fill the bounding rectangle flag value to set.
     */
    public void setStretch(boolean stretch) {
        this.stretch = stretch;
    }

    /**
     * Gets repeat pattern flag value.
     * @return Repeat pattern flag value.
     */
    public boolean isRepeat() {
        return repeat;
    }

    /**
     * Sets repeat pattern flag.
     * @param repeat Repeat pattern flag value to set.
     */
    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    /**
     * Gets reflect pattern flag value.
     * @return Reflect pattern flag value.
     */
    public boolean isReflect() {
        return reflect;
    }

    /**
     * Sets reflect pattern flag value.
     * @param reflect Reflect pattern flag value to set.
     */
    public void setReflect(boolean reflect) {
        this.reflect = reflect;
    }

    /**
     * Gets smooth pattern flag value.
     * @return Smooth pattern flag value.
     */
    public boolean isSmooth() {
        return smooth;
    }

    /**
     * Sets smooth pattern flag value.
     * @param smooth Smooth pattern flag value to set.
     */
    public void setSmooth(boolean smooth) {
        this.smooth = smooth;
    }

    /**
     * Gets pattern rotation angle (degrees).
     * @return Pattern rotation angle.
     */
    public float getAngle() {
        return angle;
    }

    /**
     * Sets pattern rotation angle (degrees).
     * @param angle Pattern rotation angle to set.
     */
    public void setAngle(float angle) {
        this.angle = angle;
    }

    /**
     * Clones current pattern to target instance.
     * @param target Target instance.
     */
    public void copyTo(BasePattern target){
        target.type = type;
        target.origin = (Point2D.Float)origin.clone();
        target.angle = angle;
        target.scale = scale;
        target.content = (FontSpec)content.clone();
        target.reflect = reflect;
        target.smooth = smooth;
    }
}

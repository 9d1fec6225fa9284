/*
 * Mutable set of drawing settings for a shape: style objects (line style, two geometries, fill,
 * line, shape geometry, shadow and three line ends) plus plain values such as name, flags, layer,
 * order, scale, weight and widths. Each object setter stores a copy() of its argument rather than
 * the argument itself. The private copy constructor reuses every setter, so copy() duplicates each
 * object field once more through its own copy(). Three setters reject out-of-range numbers with
 * ArgumentOutOfRangeException.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.IGenericCloneable;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

public final class ShapeFormat implements IGenericCloneable {
    public LineStyle2 getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(LineStyle2 value) {
        // The identity check skips copying when the stored instance is passed back, as from
        // getLineStyle; an equal but distinct object is still copied. Passing null clears the
        // field.
        if (lineStyle == value) {
            return;
        }
        lineStyle = value != null ? value.copy() : null;
    }

    private LineStyle2 lineStyle;

    /**
     * Returns the stored instance, so changes made through it alter this format directly, with no
     * copy in between.
     */
    public ShapeGeometry getGeometry() {
        return geometry;
    }

    public void setGeometry(ShapeGeometry value) {
        if (geometry == value) {
            return;
        }
        geometry = (value != null ? value.copy() : null);
    }

    /**
     * geometry and alternateGeometry share a type but are stored and copied independently.
     */
    private ShapeGeometry geometry;

    public void setAlternateGeometry(ShapeGeometry value) {
        if (alternateGeometry == value) {
            return;
        }
        alternateGeometry = (value != null ? value.copy() : null);
    }

    private ShapeGeometry alternateGeometry;

    public void setFill(FillFormat value) {
        if (fill == value) {
            return;
        }
        fill = (null != value) ? value.copy() : null;
    }

    private FillFormat fill;

    public void setLine(LineFormat value) {
        if (line == value) {
            return;
        }
        line = (null != value) ? value.copy() : null;
    }

    private LineFormat line;

    public void setShapeGeometry(ShapeGeometry4 value) {
        if (shapeGeometry == value) {
            return;
        }
        shapeGeometry = (null != value) ? value.copy() : null;
    }

    /**
     * Held separately from geometry and typed ShapeGeometry4, with its own copy() call.
     */
    private ShapeGeometry4 shapeGeometry;

    public LineEndStyle getShadow() {
        return shadow;
    }

    public void setShadow(LineEndStyle value) {
        if (shadow == value) {
            return;
        }
        shadow = (null != value) ? value.copy() : null;
    }

    private LineEndStyle shadow;

    public void setHeadEnd(LineEndStyle value) {
        if (headEnd == value) {
            return;
        }
        headEnd = (null != value) ? value.copy() : null;
    }

    private LineEndStyle headEnd;

    public void setTailEnd(LineEndStyle value) {
        if (tailEnd == value) {
            return;
        }
        tailEnd = (null != value) ? value.copy() : null;
    }

    private LineEndStyle tailEnd;

    public void setHeadStart(LineEndStyle value) {
        if (headStart == value) {
            return;
        }
        headStart = (value != null) ? value.copy() : null;
    }

    private LineEndStyle headStart;

    public void setFillMode(int value) {
        this.fillMode = value;
    }

    /**
     * No range check, so any int is stored; the default is 0.
     */
    private int fillMode = 0;

    public void setName(String value) {
        this.name = value;
    }

    private String name;

    public void setDescription(String value) {
        this.description = value;
    }

    private String description;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean value) {
        this.visible = value;
    }

    private boolean visible;

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean value) {
        this.locked = value;
    }

    private boolean locked;

    public void setLayer(int value) {
        this.layer = value;
    }

    private int layer = 0;

    public void setPriority(int value) {
        this.priority = value;
    }

    private int priority = 0;

    public void setScale(double value) {
        // Zero and negative values are rejected, so scale stays positive.
        if (value <= 0) {
            throw new ArgumentOutOfRangeException("value");
        }
        this.scale = value;
    }

    /**
     * The float literal widens to 100.0 as a double.
     */
    private double scale = 100.0F;

    public void setOrder(int value) {
        this.order = value;
    }

    private int order = 0;

    public void setWeight(double value) {
        // Zero is allowed but negatives throw; miterLimit follows the same rule, while
        // setLineWidth stores any value.
        if (value < 0) {
            throw new ArgumentOutOfRangeException("value");
        }
        this.weight = value;
    }

    private double weight;

    public void setAutoFit(boolean value) {
        this.autoFit = value;
    }

    private boolean autoFit;

    public void setWrap(boolean value) {
        this.wrap = value;
    }

    private boolean wrap;

    public double getLineWidth() {
        return this.lineWidth;
    }

    public void setLineWidth(double value) {
        this.lineWidth = value;
    }

    private double lineWidth;

    public double getMiterLimit() {
        return this.miterLimit;
    }

    public void setMiterLimit(double value) {
        if (value < 0) {
            throw new ArgumentOutOfRangeException("value");
        }
        this.miterLimit = value;
    }

    private double miterLimit;

    public ShapeFormat() {
    }

    public ShapeFormat copy() {
        return new ShapeFormat(this);
    }

    /**
     * Goes through the setters, so every object field is copied again and the checks on scale,
     * weight and miterLimit run once more. Source values could only enter through those same
     * setters or the in-range defaults, so the checks pass. Each setter touches only its own
     * field, so the call order is free.
     */
    private ShapeFormat(ShapeFormat source) {
        setLineStyle(source.lineStyle);
        setGeometry(source.geometry);
        setAlternateGeometry(source.alternateGeometry);
        setFill(source.fill);
        setLine(source.line);
        setShapeGeometry(source.shapeGeometry);
        setShadow(source.shadow);
        setHeadEnd(source.headEnd);
        setTailEnd(source.tailEnd);
        setHeadStart(source.headStart);
        setFillMode(source.fillMode);
        setName(source.name);
        setDescription(source.description);
        setVisible(source.visible);
        setLocked(source.locked);
        setLayer(source.layer);
        setPriority(source.priority);
        setScale(source.scale);
        setOrder(source.order);
        setWeight(source.weight);
        setAutoFit(source.autoFit);
        setWrap(source.wrap);
        setLineWidth(source.lineWidth);
        setMiterLimit(source.miterLimit);
    }

    /**
     * Returns the same result as copy.
     */
    @Override
    public Object cloneT() {
        return copy();
    }
}

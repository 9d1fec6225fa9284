/*
 * Declares a validity flag and stack and dictionary accessors. It also declares read-write length,
 * value, offset, scale and angle, and read-only radius and width. The rest are glyph-based
 * distance, measure and lookup, math helpers, and a property lookup that falls back to a default.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

public interface ExpressionEvaluator {

    boolean isValid();

    BoundingBox getStack();

    AffineMatrix2 getDictionary();

    long getLength();

    void setLength(long value);

    double getValue();

    void setValue(double value);

    double getOffset();

    void setOffset(double value);

    double getScale();

    void setScale(double value);

    double getAngle();

    void setAngle(double value);

    double getRadius();

    double getWidth();

    double distance(GlyphId f, GlyphId g);

    double measure(GlyphId g);

    BoundingBox lookup(GlyphId g);

    double abs(double value);

    double sqrt(double value);

    double sin(double angle);

    double cos(double angle);

    double log(double base);

    double getOrDefault(String property, double defaultValue);
}

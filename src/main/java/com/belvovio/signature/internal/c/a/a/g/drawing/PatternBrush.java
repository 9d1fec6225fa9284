package com.belvovio.signature.internal.c.a.a.g.drawing;

/// <summary>
/// Base abstract class for brush which can contain a texture;
/// </summary>
public abstract class PatternBrush extends Brush2 {
    private Matrix2 style;
    private int length;

    /// <summary>
    /// Initializes a new instance of the <see cref="PatternBrush"/> class.
    /// </summary>
    /// <param name="type">The type.</param>
    protected PatternBrush(int type) {
        super(type);
        length = 0;
    }

    /// <summary>
    /// The style matrix; created on first access.
    /// </summary>
    public Matrix2 getStyle() {
        // Created on demand, so getStyle never returns null even after setStyle(null); that call
        // just makes the next get build a new matrix.
        if (style == null) {
            style = new Matrix2();
        }
        return style;
    }

    public void setStyle(Matrix2 value) {
        style = value;
    }

    /// <summary>
    /// The length.
    /// </summary>
    public int getLength() {
        return length;
    }

    public void setLength(int value) {
        length = value;
    }
}

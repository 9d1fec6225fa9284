package com.belvovio.signature.internal.c.a.a.g.drawing;

import com.belvovio.signature.internal.ported.dotnet.framework.system.exceptions.ArgumentNullException2;

/// <summary>
/// Defines a one-color pattern of pixels;
/// </summary>
public class SolidBrush2 extends Brush2 {
    private Color2 color;

    /// <summary>
    /// Initializes a new instance of the <see cref="SolidBrush2" /> class.
    /// </summary>
    /// <param name="color">The color.</param>
    public SolidBrush2(Color2 color) {
        super(0);
        // Goes through setColor so the null check also runs at construction; a SolidBrush2
        // therefore never holds a null color.
        setColor(color);
    }

    /// <summary>
    /// Gets the color.
    /// </summary>
    /// <value>The color.</value>
    public Color2 getColor() {
        return color;
    }

    /// <summary>
    /// Sets the color.
    /// </summary>
    /// <param name="value">The value.</param>
    public void setColor(Color2 value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        color = value;
    }
}

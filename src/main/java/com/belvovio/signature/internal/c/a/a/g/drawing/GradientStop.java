package com.belvovio.signature.internal.c.a.a.g.drawing;

/**
 * Gradient stop.
 */
public class GradientStop {
    /**
     * The constructor always overwrites this default. A null color is accepted without a check.
     */
    private Color2 color = Color2.Transparent;
    private float position;

    /**
     * Initializes a new instance of the GradientStop class.
     *
     * @param color    The color.
     * @param position The position.
     */
    public GradientStop(Color2 color, float position) {
        this.color = color;
        this.position = position;
    }

    public Color2 getColor() {
        return color;
    }

    public void setColor(Color2 color) {
        this.color = color;
    }

    public float getPosition() {
        return position;
    }

    public void setPosition(float position) {
        this.position = position;
    }
}

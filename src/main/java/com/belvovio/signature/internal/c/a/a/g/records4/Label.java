/*
 * Entity2 holding a String with int x and y and a float scale. Nothing is validated: the string
 * starts null and may be set to null, while the numbers default to 0.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class Label extends Entity2 {
    private float scale;
    private int x;
    private int y;
    private String string;

    public String getString() {
		return this.string;
    }

    public void setString(String value) {
		this.string = value;
    }

    public int getY() {
        return y;
    }

    public void setY(int value) {
        y = value;
    }

    public int getX() {
        return x;
    }

    public void setX(int value) {
        x = value;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float value) {
        scale = value;
    }
}

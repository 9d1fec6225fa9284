/*
 * Plain mutable holder that SettingsFactory.parseSettings fills with the values it reads from a
 * validated envelope.
 */
package com.belvovio.signature.internal.engine.imaging.drawing.graphics.render;

public class RenderSettings {
    public int width;
    public int height;
    public float fontSize;
    public int alignment;
    public int padding;
    public byte[] key;
    public byte[] mask;
}

/*
 * Carries a line thickness and a byte line-style code, which can only be set, on top of the
 * inherited effect settings.
 */
package com.belvovio.signature.internal.slides;

class LineStyleSettings extends EffectSettings
{
    private float thickness;

    public void setThickness(float value)
    {
        thickness = value;
    }
    
    private byte lineStyle;

    public void setLineStyle(byte value)
    {
        lineStyle = value;
    }
}

/*
 * Holds an RGB color with float components, each checked on construction to lie in the closed
 * range 0 to 1, and turns it into text through the shared rendering helpers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.paint2;

import com.belvovio.signature.internal.c.a.pd.internal.helpers.RenderHelpers;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

/**
 * Internal color definition
 */
public class DeviceColor {
    private float red;
    private float green;
    private float blue;

    /**
     * Every component is checked before any field is set, so a rejected value leaves no partly
     * built color.
     */
    public DeviceColor(float red, float green, float blue) {
        checkComponent(red);
        checkComponent(green);
        checkComponent(blue);
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /**
     * Values below 0 or above 1 raise ArgumentException3 with the value in the message; 0 and 1
     * themselves pass.
     */
    private static void checkComponent(float color) {

        if (color < 0 || color > 1)
            throw new ArgumentException3(StringHelper.concat(new String[]{"Color parameter should be in [0,1] range: ", FloatUtil.format(color)}));
    }

    public float getBlue() {
        return blue;
    }

    public float getGreen() {
        return green;
    }

    public float getRed() {
        return red;
    }

    public String toText() {
        return RenderHelpers.colorToString(this);
    }
}

/*
 * Holds a color as a kind code plus float components, turns it back into a java.awt.Color
 * according to that kind, and writes the components to a ContentWriter as space-separated numbers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import java.awt.Color;

class ColorValue extends ContentOperator {
    /**
     * Selects how toColor reads components: 0 is gray, 2 is CMYK, 3 is RGB in 0..255, and any
     * other value is RGB in 0..1.
     */
    private final int kind;
    private final float[] components;

    /**
     * Stores the AWT channels unscaled under kind 3, so toColor gives back the same channels.
     */
    ColorValue(Color color) {
        this(3, new float[]{color.getRed(), color.getGreen(), color.getBlue()});
    }

    ColorValue(int kind, float[] components) {
        this.kind = kind;
        this.components = components;
    }

    /**
     * The color kind.
     * Indicates: RGB color, CMYK color, gray level.
     */
    int getKind() {
        return kind;
    }

    /**
     * The components of the color.
     */
    float[] getComponents() {
        return components;
    }

    /**
     * Example: gray 0.5 gives (int)127.5 = 127 on each channel; CMYK with c = 0 and k = 0.5 gives
     * 127 for red.
     */
    Color toColor() {
        switch (kind) {
            // gray level
            case 0: return new Color((int)(components[0] * 255), (int)(components[0] * 255), (int)(components[0] * 255));
            // CMYK
            case 2: return new Color((int)(255 * (1 - components[0]) * (1 - components[3])), (int)(255 * (1 - components[1]) * (1 - components[3])), (int)(255 * (1 - components[2]) * (1 - components[3])));
            // RGB in the range 0..255
            case 3: return new Color((int)components[0], (int)components[1], (int)components[2]);
            default: return new Color((int)(components[0] * 255), (int)(components[1] * 255), (int)(components[2] * 255));
        }
    }

    @Override
    void writeTo(ContentWriter writer, boolean last) {
        StringBuilder sb = new StringBuilder();
        for (float c : components) {
            sb.append(FloatUtil.formatFloat(c)).append(' ');
        }
        // Drops the trailing space, which needs at least one component: with none the delete start
        // would be -1.
        sb.delete(sb.length() - 1, sb.length());
        writer.append(StringHelper.trim(sb.toString(), new char[0]));
    }
}

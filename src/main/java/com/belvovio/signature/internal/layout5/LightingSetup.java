/*
 * Configures up to four lights through GL for a shape's lighting mode. applyLighting reads the
 * shape's shadowed flag and colour index to choose one setup method, then passes it the shape's
 * packed timestamp long and the elevation. Each setup method builds light positions from two scale
 * values: x is the float whose bits are the long's low 32 bits, and y is the value from
 * FloatBits.floatFromHighBits. It multiplies these and the elevation by fixed factors, then
 * enables each light and sets its colours and position. Two shared colour arrays act as white and
 * opaque black in every mode.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.GlCapability;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.GL;
import com.belvovio.signature.internal.document.layout.internal.LightParam;

final class LightingSetup {
    /**
     * Both colour arrays are reused by reference in every call that passes them, so writing to an
     * element would change the colour handed to GL by all later calls.
     */
    private static float[] whiteColor = {1.0f, 1.0f, 1.0f, 1.0f};
    private static float[] blackColor = {0.0f, 0.0f, 0.0f, 1.0f};

    /**
     * Applies lighting
     *
     * @param shapeProperties8 lighting source; its packed long holds the x scale in the low 32 bits
     *                         and the y scale in the high bits
     * @param elevation8       z scale of the light positions
     */
    public static void applyLighting(ShapeProperties8 shapeProperties8, float elevation8) {
        // When the shape is not shadowed, its colour index is ignored and the default setup runs.
        // Indices 0, 1, 3 and 4 choose a dedicated setup. Any other index, including 2 or a
        // negative one, falls through to the default, so a shadowed shape with index 2 gets the
        // same lights as an unshadowed one.
        if (shapeProperties8.isShadowed()) {
            switch (shapeProperties8.getColorIndex()) {
                case 0:
                    setupSingleLight(shapeProperties8.getTimestamp(), elevation8);
                    break;
                case 1:
                    setupShadowedLights(shapeProperties8.getTimestamp(), elevation8);
                    break;
                case 3:
                    setupStudioLights(shapeProperties8.getTimestamp(), elevation8);
                    break;
                case 4:
                    setupSoftLights(shapeProperties8.getTimestamp(), elevation8);
                    break;
                default:
                    setupDefaultLights(shapeProperties8.getTimestamp(), elevation8);
                    break;
            }
        } else {
            setupDefaultLights(shapeProperties8.getTimestamp(), elevation8);
        }
    }

    /**
     * Setup lights for studio lighting settings
     */
    private static void setupStudioLights(long timestamp2, float elevation8) {
        // Each block pairs enableLight(LIGHT_n) with parameters sent under 16384 plus n, and this
        // mode enables all four. Example: if the low bits hold 2.0f, the y value is 1.0f and
        // elevation8 is 1.0f, this position is {-3.0, -3.0, 1.0, 0.0}.
        float[] lightRed0LeftPosition = {-1.5f * Float.intBitsToFloat((int) timestamp2), -3.0f * FloatBits.floatFromHighBits(timestamp2), elevation8, 0.0f};
        GL.enableLight(GlCapability.LIGHT_0);
        GL.setLightParameter(16384, LightParam.AMBIENT, blackColor);
        GL.setLightParameter(16384, LightParam.DIFFUSE, new float[]{0.5f, 0.5f, 0.5f, 1.0f});
        GL.setLightParameter(16384, LightParam.SPECULAR, new float[]{0.5f, 0.5f, 0.5f, 1.0f});
        GL.setLightParameter(16384, LightParam.POSITION, lightRed0LeftPosition);

        // With the same example values, this light sits at {1.0, -0.5, 5.0, 0.0}: its z is five
        // times that of light 0.
        float[] lightFromTopPosition = {0.5f * Float.intBitsToFloat((int) timestamp2), -0.5f * FloatBits.floatFromHighBits(timestamp2), elevation8 * 5.0f, 0.0f};
        GL.enableLight(GlCapability.LIGHT_1);
        // No specular value is sent for LIGHT_1 in this mode, unlike lights 0, 2 and 3.
        GL.setLightParameter(16385, LightParam.AMBIENT, new float[]{0.0f, 0.0f, 0.0f, 1.0f});
        GL.setLightParameter(16385, LightParam.DIFFUSE, new float[]{1.0f, 1.0f, 1.0f, 1.0f});
        GL.setLightParameter(16385, LightParam.POSITION, lightFromTopPosition);

        // Multiplying by 0.0f gives z = 0 for any finite elevation, but NaN when elevation8 is NaN
        // or infinite. The same holds for every zero factor in this class, including the zeroed x
        // and y components.
        float[] lightTopRight = {-0.2f * Float.intBitsToFloat((int) timestamp2), 3.0f * FloatBits.floatFromHighBits(timestamp2), elevation8 * 0.0f, 0.0f};
        GL.enableLight(GlCapability.LIGHT_2);
        GL.setLightParameter(16386, LightParam.DIFFUSE, whiteColor);
        GL.setLightParameter(16386, LightParam.SPECULAR, new float[]{0.7f, 0.7f, 0.7f, 1.0f});
        GL.setLightParameter(16386, LightParam.POSITION, lightTopRight);

        float[] lightFillPosition = {-2.5f * Float.intBitsToFloat((int) timestamp2), 0.5f * FloatBits.floatFromHighBits(timestamp2), elevation8 * 0.0f, 0.0f};
        GL.enableLight(GlCapability.LIGHT_3);
        GL.setLightParameter(16387, LightParam.DIFFUSE, new float[]{0.2f, 0.2f, 0.2f, 1.0f});
        GL.setLightParameter(16387, LightParam.SPECULAR, new float[]{0.5f, 0.5f, 0.5f, 1.0f});
        GL.setLightParameter(16387, LightParam.POSITION, lightFillPosition);
    }

    /**
     * Setup lights for "Soft" lighting settings
     */
    private static void setupSoftLights(long timestamp2, float elevation8) {
        // Light 0's diffuse is black in this mode, so it contributes only its faint ambient and
        // its specular.
        float[] lightRed0LeftPosition = {-0.5f * Float.intBitsToFloat((int) timestamp2), -1.5f * FloatBits.floatFromHighBits(timestamp2), elevation8, 0.0f};
        GL.enableLight(GlCapability.LIGHT_0);
        GL.setLightParameter(16384, LightParam.AMBIENT, new float[]{0.05f, 0.05f, 0.05f, 1.0f});
        GL.setLightParameter(16384, LightParam.DIFFUSE, blackColor);
        GL.setLightParameter(16384, LightParam.SPECULAR, new float[]{0.3f, 0.3f, 0.3f, 1.0f});
        GL.setLightParameter(16384, LightParam.POSITION, lightRed0LeftPosition);

        // Unlike every other position in this class, the fourth component is 1.0f, and the x scale
        // is used without a factor.
        float[] lightFromTopPosition = {Float.intBitsToFloat((int) timestamp2), -0.5f * FloatBits.floatFromHighBits(timestamp2), elevation8 * 5.0f, 1.0f};
        GL.enableLight(GlCapability.LIGHT_1);
        GL.setLightParameter(16385, LightParam.AMBIENT, new float[]{0.1f, 0.1f, 0.1f, 1.0f});
        GL.setLightParameter(16385, LightParam.DIFFUSE, whiteColor);
        GL.setLightParameter(16385, LightParam.SPECULAR, new float[]{0.1f, 0.1f, 0.1f, 1.0f});
        GL.setLightParameter(16385, LightParam.POSITION, lightFromTopPosition);

        // The negative elevation factor puts this light's z on the opposite side from lights 0 and
        // 1 whenever elevation8 is positive.
        float[] lightTopRight = {-0.5f * Float.intBitsToFloat((int) timestamp2), 3.0f * FloatBits.floatFromHighBits(timestamp2), elevation8 * -1.5f, 0.0f};
        GL.enableLight(GlCapability.LIGHT_2);
        GL.setLightParameter(16386, LightParam.DIFFUSE, whiteColor);
        GL.setLightParameter(16386, LightParam.SPECULAR, new float[]{0.1f, 0.1f, 0.1f, 1.0f});
        GL.setLightParameter(16386, LightParam.POSITION, lightTopRight);

        float[] lightFillPosition = {-2.5f * Float.intBitsToFloat((int) timestamp2), -2.0f * FloatBits.floatFromHighBits(timestamp2), elevation8 * 0.0f, 0.0f};
        GL.enableLight(GlCapability.LIGHT_3);
        GL.setLightParameter(16387, LightParam.DIFFUSE, new float[]{0.4f, 0.4f, 0.4f, 1.0f});
        // Only diffuse and position are set for LIGHT_3 here, so this mode sends it no specular or
        // ambient.
        GL.setLightParameter(16387, LightParam.POSITION, lightFillPosition);
    }

    /**
     * Setup lights for "Single light" lighting settings
     */
    private static void setupSingleLight(long timestamp2, float elevation8) {
        // Only LIGHT_0 is enabled here, and no method in this class disables a light. The z is
        // twice the elevation, so with elevation8 of 1.0f and unit scales the position is {-0.5,
        // -1.5, 2.0, 0.0}.
        float[] shadedLightPosition = {-0.5f * Float.intBitsToFloat((int) timestamp2), -1.5f * FloatBits.floatFromHighBits(timestamp2), elevation8 * 2.0f, 0.0f};
        GL.enableLight(GlCapability.LIGHT_0);
        GL.setLightParameter(16384, LightParam.AMBIENT, new float[]{0.3f, 0.3f, 0.3f, 1.0f});
        GL.setLightParameter(16384, LightParam.DIFFUSE, whiteColor);
        GL.setLightParameter(16384, LightParam.SPECULAR, new float[]{0.4f, 0.4f, 0.4f, 1.0f});
        GL.setLightParameter(16384, LightParam.POSITION, shadedLightPosition);
    }

    /**
     * Setup lights for "Shadowed" lighting settings
     */
    private static void setupShadowedLights(long timestamp2, float elevation8) {
        // This colour comes from Color2.defaultColor and becomes LIGHT_1's diffuse below.
        float[] shadowColor = ObjectUtil.toFloatArray(Color2.defaultColor);

        // Both the x and y factors are 0.0f, so for finite scales this light lies straight along z
        // at three times the elevation.
        float[] shadowLightTopPosition = {0.0f * Float.intBitsToFloat((int) timestamp2), 0.0f * FloatBits.floatFromHighBits(timestamp2), elevation8 * 3.0f, 0.0f};
        GL.enableLight(GlCapability.LIGHT_0);
        // The ambient and diffuse colours here have a fourth component of 0.1f, where every other
        // colour in the class has 1.0f.
        GL.setLightParameter(16384, LightParam.AMBIENT, new float[]{0.2f, 0.2f, 0.2f, 0.1f});
        GL.setLightParameter(16384, LightParam.DIFFUSE, new float[]{0.6f, 0.6f, 0.6f, 0.1f});
        GL.setLightParameter(16384, LightParam.SPECULAR, blackColor);
        GL.setLightParameter(16384, LightParam.POSITION, shadowLightTopPosition);

        // The z is the literal 0.0f rather than a multiple of elevation8, so this light's
        // direction depends only on the two scales.
        float[] backLightPosition = {-Float.intBitsToFloat((int) timestamp2), -2.0f * FloatBits.floatFromHighBits(timestamp2), 0.0f, 0.0f};
        GL.enableLight(GlCapability.LIGHT_1);
        GL.setLightParameter(16385, LightParam.DIFFUSE, shadowColor);
        GL.setLightParameter(16385, LightParam.SPECULAR, blackColor);
        GL.setLightParameter(16385, LightParam.POSITION, backLightPosition);

        // With a positive elevation8, the -3.0 factor gives a negative z, opposite in sign to
        // light 0.
        float[] foregroundLightPosition = {0.0f * Float.intBitsToFloat((int) timestamp2), 4.0f * FloatBits.floatFromHighBits(timestamp2), elevation8 * -3.0f, 0.0f};
        GL.enableLight(GlCapability.LIGHT_2);
        GL.setLightParameter(16386, LightParam.DIFFUSE, whiteColor);
        GL.setLightParameter(16386, LightParam.SPECULAR, blackColor);
        GL.setLightParameter(16386, LightParam.POSITION, foregroundLightPosition);

        // The y is the negated y scale with no other factor, and the z is the elevation unscaled.
        float[] fillLightPosition = {0.0f * Float.intBitsToFloat((int) timestamp2), -FloatBits.floatFromHighBits(timestamp2), elevation8, 0.0f};
        GL.enableLight(GlCapability.LIGHT_3);
        GL.setLightParameter(16387, LightParam.AMBIENT, blackColor);
        GL.setLightParameter(16387, LightParam.DIFFUSE, new float[]{0.1f, 0.1f, 0.1f, 1.0f});
        GL.setLightParameter(16387, LightParam.SPECULAR, new float[]{0.5f, 0.5f, 0.5f, 1.0f});
        GL.setLightParameter(16387, LightParam.POSITION, fillLightPosition);
    }

    /**
     * Setup lights for default lighting settings
     */
    private static void setupDefaultLights(long timestamp2, float elevation8) {
        float[] shadowColor = ObjectUtil.toFloatArray(Color2.defaultColor);

        // This setup matches setupShadowedLights with four differences: light 0 sits at twice
        // rather than three times the elevation, its colours are opaque, it uses 0.8 diffuse with
        // a faint specular, and LIGHT_3 is neither enabled nor configured.
        float[] shadowLightTopPosition = {0.0f * Float.intBitsToFloat((int) timestamp2), 0.0f * FloatBits.floatFromHighBits(timestamp2), elevation8 * 2.0f, 0.0f};
        GL.enableLight(GlCapability.LIGHT_0);
        GL.setLightParameter(16384, LightParam.AMBIENT, new float[]{0.2f, 0.2f, 0.2f, 1.0f});
        GL.setLightParameter(16384, LightParam.DIFFUSE, new float[]{0.8f, 0.8f, 0.8f, 1.0f});
        GL.setLightParameter(16384, LightParam.SPECULAR, new float[]{0.1f, 0.1f, 0.1f, 1.0f});
        GL.setLightParameter(16384, LightParam.POSITION, shadowLightTopPosition);

        float[] backLightPosition = {-Float.intBitsToFloat((int) timestamp2), -2.0f * FloatBits.floatFromHighBits(timestamp2), 0.0f, 0.0f};
        GL.enableLight(GlCapability.LIGHT_1);
        // Same colour and position rule as LIGHT_1 in the shadowed mode, so these two modes differ
        // only in lights 0 and 3.
        GL.setLightParameter(16385, LightParam.DIFFUSE, shadowColor);
        GL.setLightParameter(16385, LightParam.SPECULAR, blackColor);
        GL.setLightParameter(16385, LightParam.POSITION, backLightPosition);

        float[] foregroundLightPosition = {0.0f * Float.intBitsToFloat((int) timestamp2), 4.0f * FloatBits.floatFromHighBits(timestamp2), elevation8 * -3.0f, 0.0f};
        GL.enableLight(GlCapability.LIGHT_2);
        GL.setLightParameter(16386, LightParam.DIFFUSE, whiteColor);
        GL.setLightParameter(16386, LightParam.SPECULAR, blackColor);
        GL.setLightParameter(16386, LightParam.POSITION, foregroundLightPosition);
    }
}

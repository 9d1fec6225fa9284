/*
 * Drives fixed-function GL lighting for one shape as a listener. onStart turns lighting on or off
 * from the two-sided flag. onEnd positions the lights inside a pushed and popped matrix rotated by
 * the shape's inset. onFlush resets light colors and disables the lights and lighting. The shape's
 * dash style decides between the lighting helper, which works on four lights, and a single default
 * light; the shape's timestamp, read once in the constructor, supplies the packed pair of floats
 * used to place that default light.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.GL;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.GlCapability;
import com.belvovio.signature.internal.document.layout.internal.GlLightModel;
import com.belvovio.signature.internal.document.layout.internal.LightProperty;

@SuppressWarnings({"all"})
final class LightingState implements Listener {

    private ShapeProperties8 shape;

    private boolean twoSided;
    private float[] lightColor = new float[]{1.0F, 1.0F, 1.0F, 1.0F};

    private float[] ambientColor = new float[]{0.0F, 0.0F, 0.0F, 1.0F};

    private float lightDepth;

    private IWarningCallback warningCallback;

    private long dimensions = (long) 0;

    LightingState(ShapeProperties8 shape, float depth, boolean twoSided, IWarningCallback warningCallback) {
        this.shape = shape;
        // The packed value is captured here, so later changes to the shape's timestamp do not move
        // the default light.
        dimensions = this.shape.getTimestamp();

        this.twoSided = twoSided;
        this.lightDepth = depth;
        // Depths below 500000 are shifted up by 300000, e.g. 1000 becomes 301000, while 600000
        // stays as is.
        if (lightDepth < 500000.0F) {
            lightDepth += 300000.0F;
        }

        this.warningCallback = warningCallback;
    }

    @Override
    public final void onStart() {
        if (twoSided) {
            GL.enable(GlCapability.LIGHTING);
            GL.setLightModel(GlLightModel.LIGHT_MODEL_TWO_SIDE, 0.0F);
            GL.setLightModel(GlLightModel.LIGHT_MODEL_AMBIENT, new float[]{0.0F, 0.0F, 0.0F, 1.0F});
        } else {
            GL.disable(GlCapability.LIGHTING);
        }
    }

    @Override
    public final void onEnd() {
        GL.pushMatrix();
        GL.rotate(shape.getInsetLeft(), 0.0F, 0.0F, 1.0F);
        // Only dash style 12 goes to the lighting helper; every other style falls back to the
        // single default light and raises a warning through the callback.
        switch (shape.getDashStyle()) {
            case 12:
                LightingSetup.applyLighting(shape, lightDepth);
                break;
            default:
                setupDefaultLight();
                MergeUtil.warn(warningCallback, 16711680, 4, "Unsupported lighting type for shape.");
                break;
        }

        GL.popMatrix();
    }

    @Override
    public final void onFlush() {
        // Must mirror onEnd's choice: style 12 resets and disables four lights, other styles only
        // the first one that setupDefaultLight enabled.
        switch (shape.getDashStyle()) {
            case 12:
                setLightColors(16384);
                setLightColors(16385);
                setLightColors(16386);
                setLightColors(16387);
                GL.disable(GlCapability.LIGHT_0);
                GL.disable(GlCapability.LIGHT_1);
                GL.disable(GlCapability.LIGHT_2);
                GL.disable(GlCapability.LIGHT_3);
                break;
            default:
                setLightColors(16384);
                GL.disable(GlCapability.LIGHT_0);
                break;
        }

        GL.disable(GlCapability.LIGHTING);
    }

    // The first id gets the dark ambient plus the white color for diffuse and specular; any other
    // id gets the ambient color for all three terms.
    private void setLightColors(int lightId) {
        if (lightId == 16384) {
            GL.setLightParam(lightId, LightProperty.AMBIENT, ambientColor);
            GL.setLightParam(lightId, LightProperty.DIFFUSE, lightColor);
            GL.setLightParam(lightId, LightProperty.SPECULAR, lightColor);
        } else {
            GL.setLightParam(lightId, LightProperty.AMBIENT, ambientColor);
            GL.setLightParam(lightId, LightProperty.DIFFUSE, ambientColor);
            GL.setLightParam(lightId, LightProperty.SPECULAR, ambientColor);
        }
    }

    // Uses a fixed grey ambient term instead of the ambientColor field.
    private void setupDefaultLight() {
        GL.enable(GlCapability.LIGHT_0);
        GL.setLightParam(16384, LightProperty.AMBIENT, new float[]{0.2F, 0.2F, 0.2F, 1.0F});
        GL.setLightParam(16384, LightProperty.DIFFUSE, lightColor);
        // the packed long holds two float bit patterns; the low half is read directly
        float z = Math.min(Float.intBitsToFloat((int) dimensions),
                FloatBits.upperFloat(dimensions));

        // With low float 4.0 and high float 2.0, z is 2.0 and the position is (-6.0, 1.0, 2.0,
        // 0.0); a w of 0 makes GL treat it as a directional light.
        float[] pos = new float[]{Float.intBitsToFloat((int) dimensions) * -1.5F,
                FloatBits.upperFloat(dimensions) * 0.5F, z, 0.0F};
        GL.setLightParam(16384, LightProperty.POSITION, pos);
    }
}

/*
 * Holds the state of one image layer: a source handle, placement and width, opacity, blend mode,
 * mask id, rotation, frame index, two float sample containers, a palette link and layout metadata.
 * Every accessor is a direct field read or write with no checks, so integer fields start at 0,
 * floats at 0.0 and references at null until set. Object fields are stored by reference, so a
 * SampleTable or SampleBuffer passed in stays shared with the caller.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

import com.belvovio.signature.internal.ported.dotnet.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageHandle;

public class ImageLayerState extends Node2 {
    private ImageHandle source;
    private int left;
    private int top;
    private int width;
    private float opacity;
    /**
     * Kept as a raw int; this class does not check it against any set of allowed values.
     */
    private int blendMode;
    private int maskId;
    private float rotation;
    /**
     * The SampleTable and the SampleBuffer each hold their own values array and count, and the two
     * are set independently of each other.
     */
    private SampleTable samples;
    private int frameIndex;
    private SampleBuffer sampleBuffer;
    private LinkedTarget palette;
    private BaseLayout metadata;

    public final ImageHandle getSource() {
        return source;
    }

    public final void setSource(ImageHandle value) {
        source = value;
    }

    public final int getLeft() {
        return left;
    }

    public final void setLeft(int value) {
        left = value;
    }

    public final int getTop() {
        return top;
    }

    public final void setTop(int value) {
        top = value;
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int value) {
        width = value;
    }

    public final float getOpacity() {
        return opacity;
    }

    public final void setOpacity(float value) {
        opacity = value;
    }

    public final int getBlendMode() {
        return blendMode;
    }

    public final void setBlendMode(int value) {
        blendMode = value;
    }

    public final int getMaskId() {
        return maskId;
    }

    public final void setMaskId(int value) {
        maskId = value;
    }

    public final float getRotation() {
        return rotation;
    }

    public final void setRotation(float value) {
        rotation = value;
    }

    public final SampleTable getSamples() {
        return samples;
    }

    public final void setSamples(SampleTable value) {
        samples = value;
    }

    public final int getFrameIndex() {
        return frameIndex;
    }

    public final void setFrameIndex(int value) {
        frameIndex = value;
    }

    public final SampleBuffer getSampleBuffer() {
        return sampleBuffer;
    }

    public final void setSampleBuffer(SampleBuffer value) {
        sampleBuffer = value;
    }

    public final LinkedTarget getPalette() {
        return palette;
    }

    public final void setPalette(LinkedTarget value) {
        palette = value;
    }

    public final BaseLayout getMetadata() {
        return metadata;
    }

    public final void setMetadata(BaseLayout value) {
        metadata = value;
    }
}

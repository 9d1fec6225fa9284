/*
 * Per-drawing-state settings for a 2D canvas, layered on the shared graphic context base: shadow,
 * text, line, compositing, alpha, smoothing, direction, font, transform and clip. deepClone yields
 * a copy whose matrix is separate from this one's. That matters because transform changes the
 * stored matrix in place. Changing the matrix also moves the clip path, keeping the clip in the
 * drawing's coordinate space, and createCompositor maps the stored composite operation to a
 * compositor object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas;

import com.belvovio.signature.internal.c.a.pd.internal.compositors.Compositor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.html.rendering.GraphicContext;

public class CanvasState extends GraphicContext {
    private float shadowOffsetX;
    private float shadowOffsetY;
    private float shadowBlur;
    /**
     * Kept as a private copy: the setter stores a copy and the getter returns one, so a color held
     * by a caller cannot change the state.
     */
    private Color3 shadowColor = new Color3();
    private int textAlign;
    /**
     * Holds a TextBaseline constant; reset sets ALPHABETIC (3).
     */
    private int textBaseline;
    /**
     * Holds a CompositeOperation constant read by createCompositor; reset sets SOURCE_OVER (3).
     */
    private int compositeOperation;
    private float globalAlpha;
    private float lineWidth;
    private boolean imageSmoothingEnabled;
    private String direction;
    private String font;
    /**
     * Null until the first transform or set; the getter returns this object itself, so appending
     * to it alters this state.
     */
    private Matrix2 transformationMatrix;
    private ClipRegion clip;

    public float getShadowOffsetX() {
        return shadowOffsetX;
    }

    public void setShadowOffsetX(float value) {
        shadowOffsetX = value;
    }

    public float getShadowOffsetY() {
        return shadowOffsetY;
    }

    public void setShadowOffsetY(float value) {
        shadowOffsetY = value;
    }

    public float getShadowBlur() {
        return shadowBlur;
    }

    public void setShadowBlur(float value) {
        shadowBlur = value;
    }

    public Color3 getShadowColor() {
        return shadowColor.copy();
    }

    public void setShadowColor(Color3 value) {
        shadowColor = value.copy();
    }

    public String getFont2() {
        return font;
    }

    public void setFont3(String value) {
        font = value;
    }

    public int getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(int value) {
        textAlign = value;
    }

    public int getTextBaseline() {
        return textBaseline;
    }

    public void setTextBaseline(int value) {
        textBaseline = value;
    }

    public float getLineWidth2() {
        return lineWidth;
    }

    public void setLineWidth2(float value) {
        lineWidth = value;
    }

    public boolean isImageSmoothingEnabled() {
        return imageSmoothingEnabled;
    }

    public void setImageSmoothingEnabled(boolean value) {
        imageSmoothingEnabled = value;
    }

    public int getCompositeOperation() {
        return compositeOperation;
    }

    public void setCompositeOperation(int value) {
        compositeOperation = value;
    }

    public float getGlobalAlpha() {
        return globalAlpha;
    }

    public void setGlobalAlpha(float value) {
        globalAlpha = value;
    }

    public Compositor createCompositor() {
        // Each named operation gets a new compositor of the same name; VENDOR_SPECIFIC (11) and
        // any unlisted value fall through to source-over.
        switch (getCompositeOperation()) {
            case CompositeOperation.SOURCE_ATOP:
                return new com.belvovio.signature.internal.c.a.pd.internal.compositors.SourceAtopCompositor();
            case CompositeOperation.SOURCE_IN:
                return new com.belvovio.signature.internal.c.a.pd.internal.compositors.SourceInCompositor();
            case CompositeOperation.SOURCE_OUT:
                return new com.belvovio.signature.internal.c.a.pd.internal.compositors.SourceOutCompositor();
            case CompositeOperation.SOURCE_OVER:
                return new com.belvovio.signature.internal.c.a.pd.internal.compositors.SourceOverCompositor();
            case CompositeOperation.DESTINATION_ATOP:
                return new com.belvovio.signature.internal.c.a.pd.internal.compositors.DestinationAtopCompositor();
            case CompositeOperation.DESTINATION_IN:
                return new com.belvovio.signature.internal.c.a.pd.internal.compositors.DestinationInCompositor();
            case CompositeOperation.DESTINATION_OUT:
                return new com.belvovio.signature.internal.c.a.pd.internal.compositors.DestinationOutCompositor();
            case CompositeOperation.DESTINATION_OVER:
                return new com.belvovio.signature.internal.c.a.pd.internal.compositors.DestinationOverCompositor();
            case CompositeOperation.LIGHTER:
                return new com.belvovio.signature.internal.c.a.pd.internal.compositors.LighterCompositor();
            case CompositeOperation.COPY:
                return new com.belvovio.signature.internal.c.a.pd.internal.compositors.CopyCompositor();
            case CompositeOperation.XOR:
                return new com.belvovio.signature.internal.c.a.pd.internal.compositors.XorCompositor();
        }
        return new com.belvovio.signature.internal.c.a.pd.internal.compositors.SourceOverCompositor();
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String value) {
        direction = value;
    }

    public ClipRegion getClip() {
        return clip;
    }

    public void setClip(ClipRegion value) {
        clip = value;
    }

    @Override
    public Matrix2 getTransformationMatrix() {
        return transformationMatrix;
    }

    @Override
    public void setTransformationMatrix(Matrix2 value) {
        transformationMatrix = value;
        // The clip path is moved by the full new matrix, not by the difference from the old one.
        if (getClip().getPath() != null)
            getClip().getPath().transform(value);
    }

    /**
     * With no stored matrix the given one is copied and stored through setTransformationMatrix,
     * which also moves the clip path, so later appends leave the caller's matrix alone.
     */
    @Override
    public void transform(Matrix2 matrix) {
        // append changes the stored matrix in place, and the clip path is then transformed by the
        // newly appended matrix only.
        if (getTransformationMatrix() != null) {
            getTransformationMatrix().append(matrix);
            if (getClip().getPath() != null)
                getClip().getPath().transform(matrix);
        } else
            setTransformationMatrix(matrix.copy());
    }

    /**
     * Restores shadow, text alignment, baseline, line width 1 and compositing; alpha, smoothing,
     * font, direction, transform and clip keep their values.
     */
    public void reset() {
        setShadowOffsetX(0.0F);
        setShadowOffsetY(0.0F);
        setShadowBlur(0.0F);
        setShadowColor(Color3.fromArgb(0, 0, 0, 0).copy());
        setTextAlign(0);
        setTextBaseline(3);
        setLineWidth2(1.0F);
        setCompositeOperation(3);
    }

    @Override
    public GraphicContext deepClone() {
        // After the base clone, the matrix is copied so appending to the clone's matrix cannot
        // change this one's.
        CanvasState state = (CanvasState) super.deepClone();
        if (transformationMatrix != null)
            state.transformationMatrix = transformationMatrix.copy();
        return state;
    }
}

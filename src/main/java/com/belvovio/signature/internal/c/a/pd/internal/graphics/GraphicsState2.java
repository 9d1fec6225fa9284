/*
 * Declares a mutable drawing state shared between rendering steps. Apart from the layout matrix,
 * each value is a read/write property on top of what ShapeContext supplies, and reset() is the one
 * operation that is not an accessor. PresenterFactory.createState hands one out, built from a
 * presenter type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.ElementRef;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.RenderState;

public interface GraphicsState2 extends ShapeContext {

    /**
     * The layout has a getter but no setter, so through this interface callers can read the matrix
     * object but cannot replace it.
     */
    Matrix2 getLayout();

    int getMode();

    void setMode(int value);

    int getCount();

    void setCount(int value);

    double getScale();

    void setScale(double value);

    int getIndex();

    void setIndex(int value);

    int getDepth();

    void setDepth(int value);

    float[] getDashes();

    void setDashes(float[] value);

    float getLineWidth();

    void setLineWidth(float value);

    float getOffsetX();

    void setOffsetX(float value);

    float getOffsetY();

    void setOffsetY(float value);

    float getAngle();

    void setAngle(float value);

    float getRadius();

    void setRadius(float value);

    float getAlpha();

    void setAlpha(float value);

    RenderState getFillBrush();

    void setFillBrush(RenderState value);

    GraphicsPath2 getCanvas();

    void setCanvas(GraphicsPath2 value);

    ColorValue getStroke();

    void setStroke(ColorValue value);

    ColorValue getClip();

    void setClip(ColorValue value);

    ColorConverter getTransform();

    void setTransform(ColorConverter value);

    ColorConverter getMatrix();

    void setMatrix(ColorConverter value);

    ElementRef getFont();

    void setFont(ElementRef value);

    boolean isVisible();

    void setVisible(boolean value);

    void reset();
}

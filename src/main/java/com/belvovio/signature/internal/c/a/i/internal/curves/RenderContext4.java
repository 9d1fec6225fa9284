/*
 * Declares get and set pairs for a rendering context: a pixel-source identifier, visibility, four
 * edge coordinates, a bounds rectangle, opacity and fill opacity, scale factors, coefficient,
 * matrix and control-point arrays, depth, blend index, gamma, angle, softness, mode, flags and a
 * descriptor array, plus a channel count that can only be read.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.Guid2;

public interface RenderContext4 {
    /**
     * Has no setter, unlike every other property declared here.
     */
    int getChannelCount();

    Guid2 getPixelSource();

    void setPixelSource(Guid2 value);

    boolean isVisible();

    void setVisible(boolean value);

    int getTop();

    void setTop(int value);

    int getLeft();

    void setLeft(int value);

    int getBottom();

    void setBottom(int value);

    int getRight();

    void setRight(int value);

    double getOpacity();

    void setOpacity(double value);

    double getFillOpacity();

    void setFillOpacity(double value);

    double getScaleX();

    void setScaleX(double value);

    double getScaleY();

    void setScaleY(double value);

    /**
     * Bounds is declared separately from top, left, bottom and right, and the interface itself
     * sets no rule linking them.
     */
    Rectangle getBounds();

    void setBounds(Rectangle value);

    double[] getCoefficients();

    void setCoefficients(double[] value);

    double[] getMatrix();

    void setMatrix(double[] value);

    double[] getControlPoints();

    void setControlPoints(double[] value);

    int getDepth();

    void setDepth(int value);

    int getBlendIndex();

    void setBlendIndex(int value);

    double getGamma();

    void setGamma(double value);

    double getAngle();

    void setAngle(double value);

    double getSoftness();

    void setSoftness(double value);

    int getMode();

    void setMode(int value);

    int getFlags();

    void setFlags(int value);

    ImageResourceBlock[] getDescriptors();

    void setDescriptors(ImageResourceBlock[] value);
}

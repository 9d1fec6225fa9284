/*
 * Declares the drawing contract a renderer implements: path building and painting calls, text
 * output, image drawing, a save and restore pair, and many paired getters and setters for pen,
 * text, pattern, shading and blending state. The interface holds no state itself; each
 * implementation keeps the values its accessors expose. Types from this package, such as
 * BasePattern, ShadingTable and DashPattern, carry pattern and shading data into it, and the
 * default font, size, flags and maximum value constants are available to every implementer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.hpgl;

import com.belvovio.signature.internal.c.a.pd.internal.blending.BlendMode;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DrawState;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.FontHelper;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The graphics context defines a currently active set of drawing properties and
 * attributes.
 */
public interface GraphicsContext {
    /**
     * Interface fields are implicitly public, static and final, so these are compile-time
     * constants any caller can read without an instance.
     */
    public static final String DEFAULT_FONT_NAME = "Courier New";
    public static final float DEFAULT_FONT_SIZE = 11.5f;
    public static final int DEFAULT_FLAGS = 0;
    public static final int DEFAULT_MAX_VALUE = 252;

    void beginPath();

    void setDash(boolean drawingMode, float[] data);

    void setDashArray(float[] arr);

    void showText(String text);

    void moveTo(float f, float f1);

    /**
     * The returned DrawState is the same type that setPattern accepts and that
     * RectangleRenderer.setFillPattern takes, so a pattern built once can be handed to either.
     */
    DrawState createPattern(boolean fillMode);

    void setPattern(DrawState drawState, boolean fillMode);

    void closePath();

    void strokePath();

    boolean isDrawing();

    FontHelper getFontHelper();

    void fillPath();

    void clipPath();

    void restoreState();

    void saveState();

    void showChar(char c);

    void endText();

    void setFont(boolean italic, Label font);

    void arcTo(float x, float y, boolean large, boolean curve);

    void curveTo(float x, float y, float x1, boolean relative);

    void lineTo(float x, float y);

    void addRectangle(float x, float y, float width, float height, boolean fillMode);

    void addBezier(float controlX1, float controlY1, float controlX2, float controlY2, float endX, boolean closePath);

    void setTransform(float[] transformationData, boolean clipPathStyle);

    Rectangle2D getClipBounds();

    void applyMatrix(float[] worldMatrix, boolean rotate);

    Rectangle2D getBounds();

    void setBounds(Rectangle2D bounds);

    /**
     * The ShadingTable exposed here keeps one float per sample of its shading source, each
     * starting at the adjusted 0.35 threshold, and its isAboveThreshold reports true only when the
     * entry at its index converts back to more than 0.35.
     */
    ShadingTable getShading();

    void setShading(ShadingTable shading);

    void setLineStyle(float penWidth, int lineTypeCode, boolean groupEnd);

    /**
     * Callers turn the returned BasePattern into a FontSpec entry through createPattern; for a
     * SampledShading that call gives null when no data is set and a solid brush pattern when
     * imageMask is on.
     */
    BasePattern getPatternFill();

    void setTextPosition(int textDirection, float fontSize, float lineSpacing);

    void drawImage(int orientation, int width, int height, byte[] ImageData);

    void translate(float xOffset, float yOffset);

    void setPosition(int orientation, int rotation);

    DashPattern getPenStyle();

    void setPenStyle(DashPattern pattern);

    ColorSpace getColorSpace();

    void setColorSpace(ColorSpace colorSpace);

    char getCharacter();

    void setCharacter(char c);

    Point2D.Float getCurrentPoint();

    void setCurrentPoint(Point2D.Float currentPoint);

    /**
     * The return type is a TextLayout2 over some GraphicsBase subtype, so callers get a layout
     * object here rather than a color value.
     */
    TextLayout2<? extends GraphicsBase> getFillColor();

    Point2D.Float getStartPoint();

    void setStartPoint(Point2D.Float startPoint);

    float getCharSpacing();

    void setCharSpacing(float charSpacing);

    float getWordSpacing();

    void setWordSpacing(float wordSpacing);

    float getHorizontalScale();

    void setHorizontalScale(float horizontalScale);

    float getLeading();

    void setLeading(float leading);

    int getRenderMode();

    void setRenderMode(int renderMode);

    void setTextMatrix(float[] textMatrix);

    float getRise();

    void setRise(float rise);

    float getFontSize();

    void setFontSize(float fontSize);

    void setGraphicsMode(FilterSettings settings);

    void setDefaultGraphicsMode(FilterSettings settings);

    float getStrokeWidth();

    void setStrokeWidth(float strokeWidth);

    float getMiterLimit();

    void setMiterLimit(float miterLimit);

    boolean isClosed();

    void setClosed(boolean closed);

    boolean isKnockout();

    void setKnockout(boolean knockout);

    boolean isStrokeAdjust();

    void setStrokeAdjust(boolean strokeAdjust);

    boolean isAntiAlias();

    void setAntiAlias(boolean antiAlias);

    int getOpacity();

    void setOpacity(int opacity);

    boolean isVisible();

    void setVisible(boolean visible);

    boolean isOverprint();

    void setOverprint(boolean overprint);

    BlendMode getBlendMode();

    void setBlendMode(BlendMode blendMode);
}

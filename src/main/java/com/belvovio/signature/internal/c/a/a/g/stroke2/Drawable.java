/*
 * Declares what a drawing target offers to the code that feeds it. It covers reading its host,
 * clip, matrix, rotation and outline, and building geometry through moveTo, lineTo, the draw
 * methods and per-point settings. It also covers grouping that geometry with beginEdit, endEdit,
 * flushGroups, endGroup, reset and finish, and setting pen and fill attributes such as dash data,
 * line cap, line width, opacity and scale. No state or call order is fixed here; each
 * implementation decides both.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke2;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.TextStyler;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Font2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.shaded.imaging.core.graphics.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.palette2.ShapeStyle;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public interface Drawable {
    TaskContext getHost();

    boolean isSelected();

    TextStyler getClip();

    FloatRectangle getMatrix();

    float getRotation();

    /**
     * The SpacingState returned holds one weight per point of its shape, and it resizes those
     * weights when the shape changes.
     */
    SpacingState getSpacing();

    void setSpacing(SpacingState value);


    StrokeStyle getStyle();

    void setStyle(StrokeStyle value);

    LayoutCursor getOutline();

    PointF2 getLocation();

    void setLocation(PointF2 value);

    void invalidate();

    void setMatrixValues(boolean applyTransform, float[] matrixValues);

    void setValues(float[] value);

    void setText(String value);

    void setSize(float size1, float size2);

    /**
     * createContext and applyContext exchange a Font2, the same type that ShapeGroup.applyPenState
     * fills with stroke color, fill color and line width.
     */
    Font2 createContext(boolean state);

    void applyContext(Font2 context, boolean enable);

    void beginEdit();


    void endEdit();

    void resume();


    void reset();

    void flushGroups();

    void endGroup();


    void appendChar(char character);

    void finish();

    void setFlag(boolean enabled, int flagIndex);

    void drawArc(float radian1, float radian2, boolean flag, boolean enabled);

    void drawLine(float startX, float startY, float offsetY, boolean isfirstPass);

    void moveTo(float x, float y);

    void drawRect(float width, float height, float midX, float midY, boolean flag);

    void drawEllipse(float x, float y, float width, float height, float offsetY, boolean isfirstPass);

    void drawPolyline(float[] points, boolean flag);

    void drawPolygon(float[] points, boolean flag);

    void setWidthAt(float width, int index, boolean width2);

    void setOffset(int index, float width, float height);

    void setPixels(int width, int height, int offset, byte[] height2);

    void lineTo(float x, float y);

    void setDimensions(int depth, int width);

    FontInfo getFont();

    ShapeStyle getBrush();

    /**
     * ScaledValues carries a float array, a count and two scales, each 50 unless a value above -1
     * is given.
     */
    void setDash(ScaledValues value);

    void setDashStyle(ScaledValues value);

    void setLineCap(int value);

    void setDashes(float[] value);

    boolean isFilled();

    void setFilled(boolean value);

    void setStroked(boolean value);

    void setVisible(boolean value);

    void setOpacity(int value);

    void setLocked(boolean value);

    float getOpacity();

    void setLineWidth(float value);

    float getLineWidth();

    void setRotation(float value);

    float getWidth();

    void setHeight(float value);

    float getScale();

    void setScale(float factor);
}

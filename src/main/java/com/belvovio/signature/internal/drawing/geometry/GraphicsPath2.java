package com.belvovio.signature.internal.drawing.geometry;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontFamily;
import com.belvovio.signature.internal.core.imaging.engine.drawing.draw.IntPoint;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.Pen2;
import com.belvovio.signature.internal.core.imaging.engine.drawing.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RenderTask;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ShapeWrapper;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.StringFormat2;
import com.belvovio.signature.internal.core.imaging.engine.drawing.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.imaging.engine.drawing.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.core.imaging.engine.drawing.exceptions.ExceptionHelper;
import com.belvovio.signature.internal.core.imaging.engine.drawing.exceptions.InvalidStateException;
import com.belvovio.signature.internal.core.imaging.engine.drawing.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.core.imaging.engine.drawing.fontmapping.FontMapper;
import com.belvovio.signature.internal.fonts.FontUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.ValueHolder;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.core.imaging.engine.drawing.paths.CurveUtils;
import com.belvovio.signature.internal.core.imaging.engine.drawing.paths.PathIteratorImpl;
import com.belvovio.signature.internal.core.imaging.engine.drawing.paths.PathShape;
import com.belvovio.signature.internal.core.imaging.engine.drawing.paths.PrecisePoint;
import com.belvovio.signature.internal.c.a.a.g.text.TextLayout2;
import com.belvovio.signature.internal.c.a.a.g.text.TextMetrics;

import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.ArrayList;

public final class GraphicsPath2 extends ShapeWrapper implements DeepCopyable
{
    public PathShape getPathShape()
    {
        return (PathShape)getWrapped();
    }
    
    private GraphicsPath2(final PathShape pathShape) {
        super(pathShape);
    }
    
    private GraphicsPath2(final GeneralPath generalPath) {
        super(new PathShape(generalPath));
    }
    
    public GraphicsPath2() {
        this(0);
    }
    
    public GraphicsPath2(final int fillMode) {
        this(new PathShape());
        if (fillMode == 0 || fillMode == 1) {
            this.getPathShape().setWindingRule(PathShape.toWindingRule(fillMode));
        }
        this.fillRule = fillMode;
    }
    
    public GraphicsPath2(final PointF2[] array, final byte[] array2) {
        this(array, array2, 0);
    }
    
    GraphicsPath2(final PrecisePoint[] array, final byte[] array2, final int fillRule) {
        this(new PathShape());
        this.getPathShape().setWindingRule(PathShape.toWindingRule(fillRule));
        this.fillRule = fillRule;
        this.setPoints(array, array2);
    }
    
    public GraphicsPath2(final PointF2[] array, final byte[] array2, final int n) {
        this(PrecisePoint.fromFloatPoints(array), array2, n);
    }
    
    @Override
    public Object deepClone() {
        final GraphicsPath2 graphicsPath2 = new GraphicsPath2((PathShape)this.getPathShape().deepClone());
        graphicsPath2.fillRule = this.fillRule;
        graphicsPath2.newSubpath = this.newSubpath;
        return graphicsPath2;
    }
    
    public int getFillRule() {
        final int y = this.getPathShape().getFillMode();
        if (y != this.fillRule) {
            return this.fillRule;
        }
        if (y == 0) {
            return 0;
        }
        if (y == 1) {
            return 1;
        }
        return y;
    }
    
    public void setFillRule(final int n) {
        if (n < 0 || n > 1) {
            throw new ExceptionHelper.InvalidEnumArgumentException2("value");
        }
        this.getPathShape().setWindingRule(PathShape.toWindingRule(n));
        this.fillRule = n;
    }
    
    public PathData getPathInfo() {
        return new PathData(this.getPathShape());
    }
    
    public PointF2[] getPoints() {
        if (this.getPointCount() < 1) {
            throw new ArgumentException2("Parameter is invalid");
        }
        return this.getPathInfo().getPoints();
    }
    
    public byte[] getTypes() {
        if (this.getPathInfo().getTypes().length < 1) {
            throw new ArgumentException2("Parameter is invalid");
        }
        return this.getPathInfo().getTypes();
    }
    
    public int getPointCount() {
        return this.getPathInfo().getPoints().length;
    }
    
    public void addArc(final FloatRectangle floatRectangle, final float n, final float n2) {
        this.appendArc(floatRectangle.getX(), floatRectangle.getY(), floatRectangle.getWidth(), floatRectangle.getHeight(), n, n2);
    }
    
    public void appendArc(final float n, final float n2, final float n3, final float n4, final float ellipticalAngle, final float n5) {
        final double n6 = n3 / n4;
        final double n7 = n6 * n6;
        final double ellipticalAngle2 = toEllipticalAngle(n7, ellipticalAngle);
        final double ellipticalAngle4 = toEllipticalAngle(n7, ellipticalAngle + n5) - ellipticalAngle2;
        final Arc2D.Double double1 = new Arc2D.Double(n, n2, n3, n4, -ellipticalAngle2, -ellipticalAngle4, 0);
        this.getPathShape().append(double1, !this.consumeNewSubpath());
        if (n3 != n4 && (ellipticalAngle == 270.0f || ellipticalAngle == 90.0f) && n5 == 90.0f) {
            final PointF2 lastPoint = this.getPathShape().getCurrentPoint();
            if (lastPoint != null) {
                this.getPathShape().curveTo(lastPoint.getX(), lastPoint.getY(), lastPoint.getX(), lastPoint.getY(), lastPoint.getX(), lastPoint.getY());
            }
        }
    }
    
    // Maps an angle in degrees to the matching angle on an ellipse with the given squared axis ratio.
    static double toEllipticalAngle(final double ratioSquared, final double n) {
        final double tan = Math.tan(Math.toRadians(n));
        double toDegrees = Math.toDegrees(Math.acos(1.0 / Math.sqrt(ratioSquared * (tan * tan) + 1.0)));
        switch (Math.abs((int)n) / 90 & 0x3) {
            case 1:
                toDegrees = 180.0 - toDegrees;
                break;
            case 2:
                toDegrees = 180.0 + toDegrees;
                break;
            case 3:
                toDegrees = 360.0 - toDegrees;
                break;
            default:
                break;
        }
        if (n < 0.0) {
            toDegrees = -toDegrees;
        }
        return toDegrees + (int)n / 360 * 360;
    }

    public void appendBezierPoints(final PointF2 pointF2, final PointF2 pointF3, final PointF2 pointF4, final PointF2 pointF5) {
        this.appendCubicCurve(pointF2.getX(), pointF2.getY(), pointF3.getX(), pointF3.getY(), pointF4.getX(), pointF4.getY(), pointF5.getX(), pointF5.getY());
    }
    
    public void appendCubicCurve(final float n, final float n2, final float n3, final float n4, final float n5, final float n6, final float n7, final float n8) {
        final CubicCurve2D.Float float1 = new CubicCurve2D.Float(n, n2, n3, n4, n5, n6, n7, n8);
        this.getPathShape().append(float1, !this.consumeNewSubpath());
    }
    
    private void appendCubicPoints(final PrecisePoint[] array) {
        if (array == null) {
            throw new ArgumentNullException2("points");
        }
        if (array.length < 4 || array.length % 3 != 1) {
            throw new ArgumentException2("points");
        }
        this.appendCubicCurve(array[0].getX().floatValue(), array[0].getY().floatValue(), array[1].getX().floatValue(), array[1].getY().floatValue(), array[2].getX().floatValue(), array[2].getY().floatValue(), array[3].getX().floatValue(), array[3].getY().floatValue());
        for (int i = 4; i < array.length; i += 3) {
            this.getPathShape().curveTo(array[i].getX().floatValue(), array[i].getY().floatValue(), array[i + 1].getX().floatValue(), array[i + 1].getY().floatValue(), array[i + 2].getX().floatValue(), array[i + 2].getY().floatValue());
        }
    }
    
    public void addCurve(final PointF2[] array) {
        this.appendCubicPoints(PrecisePoint.fromFloatPoints(array));
    }
    
    public void addEllipse(final float n, final float n2, final float n3, final float n4) {
        final Ellipse2D.Float float1 = new Ellipse2D.Float(n, n2, n3, n4);
        this.getPathShape().append(float1, false);
        this.newSubpath = true;
    }
    
    public void addEllipseInBounds(final FloatRectangle floatRectangle) {
        this.addEllipse(floatRectangle.getX(), floatRectangle.getY(), floatRectangle.getWidth(), floatRectangle.getHeight());
    }
    
    public void addLine(final float n, final float n2, final float n3, final float n4) {
        final Line2D.Float float1 = new Line2D.Float(n, n2, n3, n4);
        this.getPathShape().append(float1, !this.consumeNewSubpath());
    }
    
    public void addLineBetween(final PointF2 pointF2, final PointF2 pointF3) {
        this.addLine(pointF2.getX(), pointF2.getY(), pointF3.getX(), pointF3.getY());
    }
    
    public void addLineInt(final int n, final int n2, final int n3, final int n4) {
        this.addLine((float)n, (float)n2, (float)n3, (float)n4);
    }
    
    private void appendPolyline(final PrecisePoint[] array) {
        if (array == null) {
            throw new ArgumentNullException2("Value of 'points' cannot be null");
        }
        if (array.length == 0) {
            throw new ArgumentException2("Value of 'points' cannot be empty");
        }
        if (!this.consumeNewSubpath() && !this.getPathShape().isLastFigureClosed()) {
            if (array[0].getX().floatValue() != this.getLastPoint().getX() || array[0].getY().floatValue() != this.getLastPoint().getY()) {
                this.getPathShape().lineTo(array[0].getX().floatValue(), array[0].getY().floatValue());
            }
        }
        else {
            this.getPathShape().moveTo(array[0].getX().floatValue(), array[0].getY().floatValue());
        }
        for (int i = 1; i < array.length; ++i) {
            this.getPathShape().lineTo(array[i].getX().floatValue(), array[i].getY().floatValue());
        }
    }
    
    public void addPolyline(final PointF2[] array) {
        this.appendPolyline(PrecisePoint.fromFloatPoints(array));
    }
    
    public void addPie(final float n, final float n2, final float n3, final float n4, final float n5, final float n6) {
        final double n7 = n3 / n4;
        final double n8 = n7 * n7;
        final double ellipticalAngle = toEllipticalAngle(n8, n5);
        final double ellipticalAngle2 = toEllipticalAngle(n8, n5 + n6);
        final Arc2D.Double double1 = new Arc2D.Double(n, n2, n3, n4, -ellipticalAngle, -(ellipticalAngle2 - ellipticalAngle), 2);
        final GraphicsPath2 graphicsPath2 = new GraphicsPath2();
        graphicsPath2.getPathShape().append(double1, false);
        final PointF2[] points = graphicsPath2.getPoints();
        final byte[] types = graphicsPath2.getTypes();
        final PointF2 pointF2 = points[points.length - 1];
        for (int i = types.length - 1; i >= 1; --i) {
            points[i] = points[i - 1];
        }
        points[0] = pointF2;
        types[1] = 1;
        types[types.length - 1] = -125;
        if (n5 == 0.0f && n6 % 360.0f == 0.0f) {
            points[0].setY((int)(n2 + n4 / 2.0f));
            points[1].setY(points[0].getY());
            points[points.length - 1].setY(points[0].getY());
        }
        this.getPathShape().append(new GraphicsPath2(points, types).getPathShape(), false);
        this.newSubpath = true;
    }
    
    private void appendPolygon(final PrecisePoint[] array) {
        if (array == null) {
            throw new ArgumentNullException2("points");
        }
        if (array.length < 3) {
            throw new ArgumentException2("Invalid parameter used.");
        }
        this.getPathShape().moveTo(array[0].getX().floatValue(), array[0].getY().floatValue());
        for (int i = 1; i < array.length; ++i) {
            if (array.length <= 3 || i != array.length - 1 || !array[i].equalsPoint(array[0])) {
                this.getPathShape().lineTo(array[i].getX().floatValue(), array[i].getY().floatValue());
            }
        }
        this.getPathShape().closePath();
        this.newSubpath = true;
    }
    
    public void addPolygon(final PointF2[] array) {
        this.appendPolygon(PrecisePoint.fromFloatPoints(array));
    }
    
    public void addRectangle(final float n, final float n2, final float n3, final float n4) {
        if (n3 > 0.0 && n4 > 0.0) {
            this.getPathShape().moveTo(n, n2);
            this.getPathShape().lineTo(n + n3, n2);
            this.getPathShape().lineTo(n + n3, n2 + n4);
            this.getPathShape().lineTo(n, n2 + n4);
            this.getPathShape().closePath();
            this.newSubpath = true;
            return;
        }
    }
    
    public void addRectangleInBounds(final FloatRectangle floatRectangle) {
        this.addRectangle(floatRectangle.getX(), floatRectangle.getY(), floatRectangle.getWidth(), floatRectangle.getHeight());
    }
    
    public void appendPath(final GraphicsPath2 graphicsPath2, final boolean b) {
        if (graphicsPath2 == null) {
            throw new ArgumentNullException2("Value of 'addingPath' cannot be null");
        }
        boolean b2 = b;
        if (this.consumeNewSubpath() || this.getPathShape().isLastFigureClosed() || graphicsPath2.getPathShape().isLastFigureClosed()) {
            b2 = false;
        }
        this.getPathShape().append(graphicsPath2.getPathShape(), b2);
    }
    
    public PointF2 getLastPoint() {
        return this.getPathShape().getCurrentPoint();
    }
    
    public FloatRectangle getBounds6() {
        return this.getTransformedBounds(null, null);
    }
    
    public FloatRectangle getBoundsTransformed(final Matrix2 matrix2) {
        return this.getTransformedBounds(matrix2, null);
    }
    
    private FloatRectangle computeBounds(final Matrix2 matrix2, final Pen2 pen2) {
        final ValueHolder<FloatRectangle> valueHolder = new ValueHolder<FloatRectangle>(new FloatRectangle());
        if (this.getPathShape().tryGetBounds(valueHolder, matrix2, pen2)) {
            return valueHolder.value;
        }
        throw new ArgumentException2();
    }
    
    public FloatRectangle getTransformedBounds(final Matrix2 matrix2, final Pen2 pen2) {
        final FloatRectangle copy = new FloatRectangle(new RenderTask().getBounds());
        final FloatRectangle floatRectangle = new FloatRectangle(this.getPathShape().getBounds2D());
        if (!(floatRectangle.getX() <= copy.getX()) && !(floatRectangle.getY() <= copy.getY()) && !(floatRectangle.getWidth() >= copy.getWidth()) && !(floatRectangle.getHeight() >= copy.getHeight())) {
            return this.computeBounds(matrix2, pen2);
        }
        return copy.copy();
    }
    
    public void applyTransform(final Matrix2 matrix2) {
        if (matrix2 == null) {
            throw new ArgumentNullException2("matrix");
        }
        this.getPathShape().transform(matrix2.toAffineTransform());
    }
    
    private void addClosedSpline(final PrecisePoint[] array, final float n) {
        if (array == null) {
            throw new ArgumentNullException2("Value of 'points' cannot be null");
        }
        if (array.length < 3) {
            throw new ArgumentException2("Value of 'points' is not valid");
        }
        final float[] array2 = new float[(array.length + 3) * 2];
        int n2 = array2.length - 1;
        array2[n2] = array[1].getY().floatValue();
        --n2;
        array2[n2] = array[1].getX().floatValue();
        --n2;
        array2[n2] = array[0].getY().floatValue();
        --n2;
        array2[n2] = array[0].getX().floatValue();
        for (int i = array.length - 1; i >= 0; --i) {
            --n2;
            array2[n2] = array[i].getY().floatValue();
            --n2;
            array2[n2] = array[i].getX().floatValue();
        }
        --n2;
        array2[n2] = array[array.length - 1].getY().floatValue();
        --n2;
        array2[n2] = array[array.length - 1].getX().floatValue();
        this.appendSplineSegments(array2, false, n);
        this.closeFigure();
    }
    
    public void addClosedSplineFromPoints(final PointF2[] array, final float n) {
        this.addClosedSpline(PrecisePoint.fromFloatPoints(array), n);
    }
    
    private void addOpenSpline(final PrecisePoint[] array, final float n) {
        if (array == null) {
            throw new ArgumentNullException2("Value of 'points' cannot be null");
        }
        this.addSpline(array, 0, array.length - 1, n);
    }
    
    public void addOpenSplineFromPoints(final PointF2[] array, final float n) {
        this.addOpenSpline(PrecisePoint.fromFloatPoints(array), n);
    }
    
    private void addSpline(final PrecisePoint[] array, final int n, final int n2, final float n3) {
        if (array == null) {
            throw new ArgumentNullException2("Value of 'points' cannot be null");
        }
        if (array.length < 2) {
            throw new ArgumentException2("Value of 'points' is not valid");
        }
        if (n2 <= 0) {
            throw new ArgumentException2("Value of 'numberOfSegments' is not valid");
        }
        if (n < 0) {
            throw new ArgumentException2("Value of 'offset' is not valid");
        }
        if (n + n2 >= array.length) {
            throw new ArgumentException2("Value of 'offset' or 'numberOfSegments' is not valid");
        }
        final float[] array2 = new float[(n2 + 1) * 2 + 4];
        int n4 = n + (n2 + 1);
        int n5 = array2.length;
        if (n4 == array.length) {
            --n4;
            --n5;
            array2[n5] = array[n4].getY().floatValue();
            --n5;
            array2[n5] = array[n4].getX().floatValue();
        }
        while (n5 > 0 && n4 >= 0) {
            --n5;
            array2[n5] = array[n4].getY().floatValue();
            --n5;
            array2[n5] = array[n4].getX().floatValue();
            --n4;
        }
        if (n5 > 0) {
            array2[1] = array[0].getY().floatValue();
            array2[0] = array[0].getX().floatValue();
        }
        this.appendSplineSegments(array2, !this.consumeNewSubpath() && !this.getPathShape().isLastFigureClosed(), n3);
    }
    
    public void addSplineFromMarkers(final IntPoint[] array, final int n, final int n2, final float n3) {
        this.addSpline(PrecisePoint.fromIntPoints(array), n, n2, n3);
    }
    
    public void addSplineFromPoints(final PointF2[] array, final int n, final int n2, final float n3) {
        this.addSpline(PrecisePoint.fromFloatPoints(array), n, n2, n3);
    }
    
    private void appendSplineSegments(final float[] array, final boolean b, final float n) {
        final float n2 = n / 3.0f;
        if (b) {
            if (array[2] != this.getLastPoint().getX() || array[3] != this.getLastPoint().getY()) {
                this.getPathShape().lineTo(array[2], array[3]);
            }
        }
        else {
            this.getPathShape().moveTo(array[2], array[3]);
        }
        final float n3 = array[4] - array[0];
        final float n4 = array[5] - array[1];
        float n5 = array[2] + n2 * n3;
        float n6 = array[3] + n2 * n4;
        for (int i = 2, n7 = array.length - 4; i < n7; i += 2) {
            final int n8 = i;
            final int n9 = i + 1;
            final int n10 = i + 2;
            final int n11 = i + 3;
            final int n12 = i + 4;
            final int n13 = i + 5;
            final float n14 = array[n12] - array[n8];
            final float n15 = array[n13] - array[n9];
            final float n16 = array[n10] - n2 * n14;
            final float n17 = array[n11] - n2 * n15;
            this.getPathShape().curveTo(n5, n6, n16, n17, array[n10], array[n11]);
            n5 = array[n10] + n2 * n14;
            n6 = array[n11] + n2 * n15;
        }
    }
    
    public void addString(final String s, final FontFamily fontFamily, final int n, final float n2, final PointF2 pointF2, final StringFormat2 stringFormat2) {
        this.addStringImpl(s, fontFamily, n2, n, 2, pointF2.getX(), pointF2.getY(), Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, stringFormat2);
    }
    
    public void addStringInRect(final String s, final FontFamily fontFamily, final int n, final float n2, final IntRectangle intRectangle, final StringFormat2 stringFormat2) {
        this.addStringImpl(s, fontFamily, n2, n, 2, intRectangle.getX(), intRectangle.getY(), intRectangle.getWidth(), intRectangle.getHeight(), stringFormat2);
    }
    
    public void addStringInBounds(final String s, final FontFamily fontFamily, final int n, final float n2, final FloatRectangle floatRectangle, final StringFormat2 stringFormat2) {
        this.addStringImpl(s, fontFamily, n2, n, 2, floatRectangle.getX(), floatRectangle.getY(), floatRectangle.getWidth(), floatRectangle.getHeight(), stringFormat2);
    }
    
    private void addStringImpl(final String s, final FontFamily fontFamily, final float n, final int n2, final int n3, final float n4, final float n5, final float n6, final float n7, final StringFormat2 stringFormat2) {
        addStringImpl(s, fontFamily, n, n2, n3, n4, n5, n6, n7, stringFormat2, false);
    }
    
    private void addStringImpl(final String s, final FontFamily fontFamily, final float n, final int n2, final int n3, final float n4, final float n5, final float n6, final float n7, final StringFormat2 stringFormat2, final boolean b) {
        if (s == null) {
            throw new InvalidStateException("Value of 's' cannot be null");
        }
        if (fontFamily == null) {
            throw new ArgumentException2("Value of 'family' cannot be null");
        }
        final String replaceAll = s.replaceAll("\u0000", "");
        final int n8 = 128;
        FontDescriptor fontDescriptor = null;
        FontDescriptor fontDescriptor2 = null;
        float em_Size = n;
        final FontDescriptor fontDescriptor3;
        final FontDescriptor fontDescriptor4;
        final String mappedText;
        final FontDescriptor resolvedFont;
        float n9;
        if (n <= 0.0f) {
            fontDescriptor3 = new FontDescriptor(fontFamily, 1.0E-4f, n2, n3);
            fontDescriptor4 = fontDescriptor3;
            mappedText = FontUtils.mapText(fontDescriptor3, FontUtils.prepareText(fontDescriptor3.getFamilyName(), replaceAll));
            resolvedFont = FontUtils.selectFont(fontDescriptor3, mappedText);
            n9 = n4;
        }
        else {
            final FontDescriptor fontDescriptor5 = new FontDescriptor(fontFamily, n, n2, n3);
            fontDescriptor4 = fontDescriptor5;
            mappedText = FontUtils.mapText(fontDescriptor5, FontUtils.prepareText(fontDescriptor5.getFamilyName(), replaceAll));
            resolvedFont = FontUtils.selectFont(fontDescriptor5, mappedText);
            n9 = n4;
            em_Size = resolvedFont.getEmSize();
            fontDescriptor2 = new FontDescriptor(resolvedFont.getFontFamily(), em_Size * n8, n2, n3);
            fontDescriptor = new FontDescriptor(fontDescriptor4.getFontFamily(), fontDescriptor4.getEmSize() * n8, n2, n3);
        }
        if (fontDescriptor2 != null && em_Size < 80.0f) {
            final GraphicsPath2 graphicsPath2 = new GraphicsPath2();
            graphicsPath2.appendText((GraphicsPath2)null, FontMapper.map(fontDescriptor2, stringFormat2, 4), fontDescriptor, mappedText, n9 * n8, n5 * n8, n6 * n8, n7 * n8, stringFormat2);
            graphicsPath2.applyTransform(new Matrix2(1.0f / n8, 0.0f, 0.0f, 1.0f / n8, 0.0f, 0.0f));
            this.appendTextPath(graphicsPath2);
            return;
        }
        this.appendText((GraphicsPath2)null, FontMapper.map(resolvedFont, stringFormat2, 4), fontDescriptor4, mappedText, n9, n5, n6, n7, stringFormat2);
    }
    
    private void appendText(final GraphicsPath2 graphicsPath2, final FontDescriptor fontDescriptor, final FontDescriptor fontDescriptor2, final String s, final float n, final float n2, final float n3, final float n4, final StringFormat2 stringFormat2) {
        this.appendText(false, graphicsPath2, fontDescriptor, fontDescriptor2, s, n, n2, n3, n4, stringFormat2);
    }
    
    private GraphicsPath2 appendText(final boolean b, final GraphicsPath2 obj, final FontDescriptor fontDescriptor, final FontDescriptor fontDescriptor2, final String s, final float n, final float n2, final float n3, final float n4, final StringFormat2 stringFormat2) {
        final GraphicsPath2 obj2 = b ? new GraphicsPath2() : this;
        final FontRenderContext fontRenderContext = new FontRenderContext(null, true, true);
        final TextLayout2 obj3 = new TextLayout2(null, s, fontDescriptor, fontDescriptor2, fontRenderContext, stringFormat2, n3, n4, false);
        final int pointCount = obj2.getPathShape().getPointCount();
        final int n5 = pointCount * 2;
        if (n5 > 0) {
            obj2.getPathShape().setStartIndex(pointCount);
        }
        if (obj == null) {
            final boolean b2 = fontDescriptor.isItalic2() && fontDescriptor.getFont().getItalicAngle() == 0.0f;
            TextMetrics textMetrics = obj3.nextLine();
            while (textMetrics != null) {
                Shape s2;
                if (b2) {
                    s2 = textMetrics.getOutline(n, n2, fontDescriptor);
                }
                else {
                    s2 = textMetrics.getShape(n, n2);
                }
                obj2.getPathShape().append(s2, false);
                textMetrics = obj3.nextLine();
            }
        }
        else {
            obj2.appendPath(obj, false);
        }
        obj2.reset();
        final AffineTransform shift = obj3.getShift();
        if (shift != null) {
            obj2.getPathShape().transform(shift, n5, obj2.getPathShape().getCoordinateCount() - n5);
        }
        return obj2;
    }
    
    private void appendTextPath(final GraphicsPath2 graphicsPath2) {
        final GraphicsPath2 obj = new GraphicsPath2();
        final int pointCount = this.getPathShape().getPointCount();
        if (pointCount * 2 > 0) {
            this.getPathShape().setStartIndex(pointCount);
        }
        obj.appendPath(graphicsPath2, false);
        this.appendPath(obj, false);
        this.reset();
    }
    
    public void closeFigure() {
        if (new PathData(this.getPathShape()).getTypes().length > 0) {
            this.getPathShape().closePath();
        }
        this.newSubpath = true;
    }
    
    public void flatten() {
        this.flattenWithTransform(null, 0.25f);
    }
    
    public void flattenWithTransform(final Matrix2 matrix2, final float n) {
        AffineTransform i = null;
        if (matrix2 != null) {
            i = matrix2.toAffineTransform();
        }
        if (!this.isDrawable()) {
            return;
        }
        this.setFromIterator((PathIteratorImpl)this.getPathShape().getPathIterator(i, n));
    }
    
    private void setFromIterator(final PathIteratorImpl obj) {
        final PathShape pathShape = new PathShape();
        pathShape.append(obj, false);
        this.setWrapped(pathShape);
    }
    
    public void reset() {
        this.getPathShape().setMarker();
    }
    
    public void markNewSubpath() {
        this.newSubpath = true;
    }
    
    private boolean consumeNewSubpath() {
        final boolean newSubpath = this.newSubpath;
        this.newSubpath = false;
        return newSubpath;
    }
    
    public boolean isDrawable() {
        return this.getPathShape().hasPoints();
    }
    
    public boolean hasOpenFigure() {
        if (!this.getPathShape().isLastFigureClosed()) {
            return true;
        }
        final byte[] types = this.getTypes();
        for (int i = 1; i < types.length; ++i) {
            if (types[i] == 0 && (types[i - 1] & 0xFFFFFF80) == 0x0) {
                return true;
            }
        }
        return false;
    }
    
    public boolean hasCurveSegment() {
        if (this.getPointCount() == 0) {
            return false;
        }
        if (this.getPathShape().isLastFigureClosed()) {
            return true;
        }
        final byte[] types = this.getTypes();
        for (int i = 0; i < types.length; ++i) {
            if ((types[i] & 0x80) != 0x0) {
                return true;
            }
        }
        return false;
    }
    
    boolean hasNonFlatSegment() {
        if (!this.getPathShape().isLastFigureClosed()) {
            return false;
        }
        final byte[] types = this.getTypes();
        final PointF2[] points = this.getPoints();
        int n = 0;
        for (int i = 0; i < types.length; ++i) {
            if ((types[i] & 0x80) != 0x0) {
                if (i - n >= 2) {
                    for (int j = n; j + 2 <= i; ++j) {
                        if (!CurveUtils.isFlat(points[j], points[j + 1], points[j + 2], 0.499f)) {
                            return true;
                        }
                    }
                }
                n = i + 1;
            }
        }
        return false;
    }
    
    public GraphicsPath2[] splitSubpaths(final boolean b) {
        if (this.getPathShape().getFigureCount() < 2) {
            return new GraphicsPath2[] { (GraphicsPath2)this.deepClone() };
        }
        final byte[] types = this.getTypes();
        final int[] array = new int[types.length];
        int n = 0;
        for (int i = 0; i < types.length; ++i) {
            if (types[i] == 0) {
                array[n++] = i;
            }
        }
        if (n == 1) {
            return new GraphicsPath2[] { (GraphicsPath2)this.deepClone() };
        }
        final PointF2[] points = this.getPoints();
        final ArrayList<GraphicsPath2> list = new ArrayList<>();
        for (int j = 0; j < n; ++j) {
            final int n2 = ((j == n - 1) ? types.length : array[j + 1]) - array[j];
            final byte[] array2 = new byte[n2];
            final PointF2[] array3 = new PointF2[n2];
            for (int k = 0; k < n2; ++k) {
                array3[k] = points[array[j] + k].copy();
                array2[k] = types[array[j] + k];
            }
            final GraphicsPath2 e = new GraphicsPath2(array3, array2);
            if (b) {
                throw new NotSupportedException2();
            }
            list.add(e);
        }
        return list.toArray(new GraphicsPath2[0]);
    }
    
    void setPoints(final PointF2[] array, final byte[] array2) {
        this.setPoints(PrecisePoint.fromFloatPoints(array), array2);
    }
    
    private void setPoints(final PrecisePoint[] array, final byte[] array2) {
        if (array == null) {
            throw new ArgumentNullException2("Value of 'pts' cannot be null");
        }
        if (array2 == null) {
            throw new InvalidStateException("Value of 'types' cannot be null");
        }
        if (array.length != array2.length) {
            throw new ArgumentException2("Value of 'pts.length' must be equal to 'types.length'");
        }
        this.getPathShape().clear();
        if (array2.length > 0 && (array2[0] & 0xFF & 0x7) != 0x0) {
            array2[0] = 0;
        }
        for (int i = 0; i < array.length; ++i) {
            switch (array2[i] & 0xFF & 0x7) {
                case 0: {
                    this.getPathShape().moveTo(array[i].getX().floatValue(), array[i].getY().floatValue());
                    break;
                }
                case 1: {
                    this.getPathShape().lineTo(array[i].getX().floatValue(), array[i].getY().floatValue());
                    break;
                }
                case 3: {
                    if (i + 2 >= array.length || (array2[i + 1] & 0xFF & 0x7) != 0x3 || (array2[i + 2] & 0xFF & 0x7) != 0x3) {
                        this.setPoints(new PointF2[0], new byte[0]);
                        return;
                    }
                    final float x1 = array[i].getX().floatValue();
                    final float y1 = array[i].getY().floatValue();
                    final int n = i + 1;
                    final float x2 = array[n].getX().floatValue();
                    final float y2 = array[n].getY().floatValue();
                    final int n2 = n + 1;
                    final float x3 = array[n2].getX().floatValue();
                    final float y3 = array[n2].getY().floatValue();
                    i = n2;
                    this.getPathShape().curveTo(x1, y1, x2, y2, x3, y3);
                    break;
                }
            }
            if ((array2[i] & 0xFF & 0x80) != 0x0) {
                this.getPathShape().closePath();
            }
            if ((array2[i] & 0xFF & 0x4) != 0x0) {
                this.getPathShape().closePath();
            }
            if (i == array.length - 1 && array.length == array2.length - 1) {
                if ((array2[i + 1] & 0xFF & 0x80) != 0x0) {
                    this.getPathShape().closePath();
                }
                if ((array2[i + 1] & 0xFF & 0x4) != 0x0) {
                    this.getPathShape().closePath();
                }
            }
            if ((array2[i] & 0xFF & 0x20) != 0x0) {
                this.reset();
            }
        }
    }
    
    public static Shape toShape(final GraphicsPath2 graphicsPath2) {
        if (graphicsPath2 == null) {
            return null;
        }
        return graphicsPath2.getPathShape().toShape();
    }
    
    public static GraphicsPath2 fromShape(final Shape shape) {
        if (shape == null) {
            return null;
        }
        if (shape instanceof GeneralPath) {
            return new GraphicsPath2((GeneralPath)shape);
        }
        return new GraphicsPath2(new PathShape(shape));
    }
    
    private int fillRule = 0;
    private boolean newSubpath = true;
}

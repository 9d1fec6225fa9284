/*
 * Holds one drawable path together with values derived from it lazily: the path, its bounding box,
 * and the X and Y taken from that box. When a PathGeometry source is set, getPath loads the path
 * from it on first use. getBounds builds the box from the path's end points, and getX and getY
 * read the box's minimum X and maximum Y. Each lazy value uses double-checked locking on its own
 * lock object. translate and transform move the path's points in place, and clone copies the
 * cached values while deep-cloning style, state and glyph sources.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;

public class GraphicsElement implements Cloneable
{
    /**
     * Starts as an empty Annotation2; when a source is set, getPath overwrites this with the
     * source's path on its first call.
     */
    Annotation2 path;
    private double cachedX;
    private double cachedY;
    private double thickness;
    private double margin;
    private int order;
    /**
     * Null until the first getBounds call; volatile so that a box assigned under boundsLock is
     * seen by readers that skip the lock.
     */
    private volatile Brush2 bounds;
    /**
     * Separate locks let path, bounds and coordinates load independently. A call to getX or getY
     * nests xLock or yLock, then boundsLock, then pathLock, so new code that takes several of them
     * must keep that order.
     */
    private Object boundsLock;
    private Object xLock;
    private Object yLock;
    private GraphicsStyle style;
    private RenderState state;
    PathGeometry source;
    /**
     * True once getPath has copied the source's path; setSource clears it so the next getPath
     * reloads.
     */
    private boolean pathLoaded;
    private Object pathLock;
    private OperationStatus status;
    
    GraphicsElement() {
        // -Double.MAX_VALUE marks a coordinate that has not been computed yet
        this.cachedX = -1.7976931348623157E308;
        this.cachedY = -1.7976931348623157E308;
        this.boundsLock = new Object();
        this.xLock = new Object();
        this.yLock = new Object();
        this.state = RenderState.DEFAULT;
        this.pathLoaded = false;
        this.pathLock = new Object();
        this.setStatus(OperationStatus.Success);
        this.style = new GraphicsStyle();
        this.path = new Annotation2();
    }
    
    PathGeometry getSource() {
        return this.source;
    }
    
    /**
     * Only the path is invalidated here; cached bounds, X and Y keep the values from the previous
     * path until they are set again.
     */
    void setSource(final PathGeometry value) {
        this.source = value;
        this.pathLoaded = false;
    }
    
    RenderState getState() {
        return this.state;
    }
    
    void setState(final RenderState state) {
        this.state = state;
    }
    
    public OperationStatus getStatus() {
        return this.status;
    }
    
    void setStatus(final OperationStatus status) {
        this.status = status;
    }
    
    /**
     * Goes through getPath, so it may load the path from the source as a side effect.
     */
    public boolean isEmpty() {
        return this.getPath().getElements().size() == 0;
    }
    
    /**
     * With no source, the field is returned as is. Otherwise the first caller loads it under
     * pathLock, and the second check keeps a racing caller from loading it twice.
     */
    public Annotation2 getPath() {
        if (this.getSource() != null && !this.pathLoaded) {
            synchronized (this.pathLock) {
                if (!this.pathLoaded) {
                    this.path = this.source.getPath();
                    this.pathLoaded = true;
                }
            }
        }
        return this.path;
    }
    
    /**
     * X is the left edge of the bounds; the first call may compute the bounds and load the path.
     * Calling setX with -Double.MAX_VALUE makes the next call recompute it.
     */
    public double getX() {
        if (this.cachedX == -1.7976931348623157E308) {
            synchronized (this.xLock) {
                if (this.cachedX == -1.7976931348623157E308) {
                    this.cachedX = this.getBounds().getMinX();
                }
            }
        }
        return this.cachedX;
    }
    
    void setX(final double value) {
        this.cachedX = value;
    }
    
    /**
     * Y is the largest Y of the bounds, not the smallest, and is computed the same lazy way as X.
     */
    public double getY() {
        if (this.cachedY == -1.7976931348623157E308) {
            synchronized (this.yLock) {
                if (this.cachedY == -1.7976931348623157E308) {
                    this.cachedY = this.getBounds().getMaxY();
                }
            }
        }
        return this.cachedY;
    }
    
    void setY(final double value) {
        this.cachedY = value;
    }
    
    public double getThickness() {
        return this.thickness;
    }
    
    void setThickness(final double value) {
        this.thickness = value;
    }
    
    public double getMargin() {
        return this.margin;
    }
    
    void setMargin(final double value) {
        this.margin = value;
    }
    
    public int getOrder() {
        return this.order;
    }
    
    void setOrder(final int value) {
        this.order = value;
    }
    
    /**
     * The box is filled in a local object and assigned only afterwards, so no thread sees a
     * half-filled box through the volatile field.
     */
    public Brush2 getBounds() {
        if (this.bounds == null) {
            synchronized (this.boundsLock) {
                if (this.bounds == null) {
                    final Brush2 newBounds = new Brush2();
                    this.updateBounds(newBounds);
                    this.bounds = newBounds;
                }
            }
        }
        return this.bounds;
    }
    
    void setBounds(final Brush2 value) {
        this.bounds = value;
    }
    
    GraphicsStyle getStyle() {
        return this.style;
    }
    
    /**
     * Only each element's end point counts: the point of a LineSegment2 or LineElement, and X2/Y2
     * of an AffineMatrix3. Curve control points and PathPoint elements are ignored. For end points
     * (10,5) and (2,8), the box is minX 2, maxX 10, minY 5, maxY 8. A null target is ignored.
     */
    void updateBounds(final Brush2 outBounds) {
        if (outBounds == null) {
            return;
        }
        double minX;
        double minY;
        double maxX;
        double maxY;
        // An empty path yields a zero-sized box at the origin.
        if (this.getPath().getElements().size() == 0) {
            minX = 0.0;
            minY = 0.0;
            maxX = 0.0;
            maxY = 0.0;
        }
        else {
            // The box starts inverted so the first end point sets all four edges. If no element
            // has an end point, the box stays inverted, with min at Double.MAX_VALUE and max at
            // its negative.
            maxX = -1.7976931348623157E308;
            maxY = -1.7976931348623157E308;
            minX = Double.MAX_VALUE;
            minY = Double.MAX_VALUE;
            LineSegment2 lineSegment;
            LineElement lineElement;
            AffineMatrix3 curve;
            for (final Element2 elem : this.getPath().getElements()) {
                // Int.MinValue marks an element without an end point
                double currentX = -2.147483648E9;
                double currentY = -2.147483648E9;
                if ((lineSegment = TypeConverter.tryCast(elem, LineSegment2.class)) != null) {
                    currentX = lineSegment.getX();
                    currentY = lineSegment.getY();
                }
                else if ((lineElement = TypeConverter.tryCast(elem, LineElement.class)) != null) {
                    currentX = lineElement.getX();
                    currentY = lineElement.getY();
                }
                else if ((curve = TypeConverter.tryCast(elem, AffineMatrix3.class)) != null) {
                    currentX = curve.getX2();
                    currentY = curve.getY2();
                }
                if (currentX != -2.147483648E9 && currentY != -2.147483648E9) {
                    if (currentX < minX) {
                        minX = currentX;
                    }
                    if (currentX > maxX) {
                        maxX = currentX;
                    }
                    if (currentY < minY) {
                        minY = currentY;
                    }
                    if (currentY > maxY) {
                        maxY = currentY;
                    }
                }
            }
        }
        outBounds.setMinX(minX);
        outBounds.setMaxX(maxX);
        outBounds.setMinY(minY);
        outBounds.setMaxY(maxY);
    }
    
    /**
     * Adds the offset to every stored point, including all three points of a curve and the point
     * of a PathPoint; elements of other types are left alone. Bounds and cached X and Y are not
     * refreshed afterwards.
     */
    private void translate(final double dx, final double dy) {
        LineSegment2 sgmnt;
        LineElement elem;
        AffineMatrix3 crv;
        PathPoint closePoint;
        for (Element2 element : this.getPath().getElements()) {
            if ((sgmnt = TypeConverter.tryCast(element, LineSegment2.class)) != null) {
                sgmnt.setX(sgmnt.getX() + dx);
                sgmnt.setY(sgmnt.getY() + dy);
            }
            else if ((elem = TypeConverter.tryCast(element, LineElement.class)) != null) {
                elem.setX(elem.getX() + dx);
                elem.setY(elem.getY() + dy);
            }
            else if ((crv = TypeConverter.tryCast(element, AffineMatrix3.class)) != null) {
                crv.setX0(crv.getX0() + dx);
                crv.setY0(crv.getY0() + dy);
                crv.setX1(crv.getX1() + dx);
                crv.setY1(crv.getY1() + dy);
                crv.setX2(crv.getX2() + dx);
                crv.setY2(crv.getY2() + dy);
            }
            else {
                if ((closePoint = TypeConverter.tryCast(element, PathPoint.class)) == null) {
                    continue;
                }
                closePoint.setX(closePoint.getX() + dx);
                closePoint.setY(closePoint.getY() + dy);
            }
        }
    }
    
    /**
     * Applies only the A to D part of the matrix to every point; the E and F offsets are not
     * applied here, so a full affine move needs translate as well. Bounds and cached X and Y are
     * not refreshed.
     */
    private void transform(final AffineMatrix2 matrix) {
        LineSegment2 sgmnt;
        LineElement elem;
        AffineMatrix3 crv;
        PathPoint closePoint;
        for (Element2 element : this.getPath().getElements()) {
            double x = 0.0;
            double y = 0.0;
            if ((sgmnt = TypeConverter.tryCast(element, LineSegment2.class)) != null) {
                final double[] dS;
                // The one-slot arrays act as out parameters for transformPoint.
                final double[] argout = dS = new double[] { 0.0 };
                final double[] dS2 = new double[] { 0.0 };
                this.transformPoint(sgmnt.getX(), sgmnt.getY(), matrix, argout, dS2);
                x = dS[0];
                y = dS2[0];
                sgmnt.setX(x);
                sgmnt.setY(y);
            }
            else if ((elem = TypeConverter.tryCast(element, LineElement.class)) != null) {
                final double[] dS3;
                final double[] argout2 = dS3 = new double[] { 0.0 };
                final double[] dS4 = new double[] { 0.0 };
                this.transformPoint(elem.getX(), elem.getY(), matrix, argout2, dS4);
                x = dS3[0];
                y = dS4[0];
                elem.setX(x);
                elem.setY(y);
            }
            else if ((crv = TypeConverter.tryCast(element, AffineMatrix3.class)) != null) {
                final double[] dS5;
                final double[] argout3 = dS5 = new double[] { 0.0 };
                final double[] dS6 = new double[] { 0.0 };
                this.transformPoint(crv.getX0(), crv.getY0(), matrix, argout3, dS6);
                x = dS5[0];
                y = dS6[0];
                crv.setX0(x);
                crv.setY0(y);
                final double[] dS7;
                final double[] dS8;
                // The same two arrays serve all three curve points; this works because each result
                // is read out before the next call overwrites it.
                this.transformPoint(crv.getX1(), crv.getY1(), matrix, dS7 = argout3, dS8 = dS6);
                x = dS7[0];
                y = dS8[0];
                crv.setX1(x);
                crv.setY1(y);
                final double[] dS9;
                final double[] dS10;
                this.transformPoint(crv.getX2(), crv.getY2(), matrix, dS9 = argout3, dS10 = dS6);
                x = dS9[0];
                y = dS10[0];
                crv.setX2(x);
                crv.setY2(y);
            }
            else {
                if ((closePoint = TypeConverter.tryCast(element, PathPoint.class)) == null) {
                    continue;
                }
                final double[] dS11;
                final double[] argout4 = dS11 = new double[] { 0.0 };
                final double[] dS12 = new double[] { 0.0 };
                this.transformPoint(closePoint.getX(), closePoint.getY(), matrix, argout4, dS12);
                x = dS11[0];
                y = dS12[0];
                closePoint.setX(x);
                closePoint.setY(y);
            }
        }
    }
    
    // Applies the linear part of the matrix to (px, py); results go to x[0] and y[0].
    private void transformPoint(final double px, final double py, final AffineMatrix2 mat, final double[] x, final double[] y) {
        final double[] array = x;
        final int n = 0;
        final double a = mat.getA();
        final double a2 = px;
        final double b = mat.getB();
        final double a3 = py;
        // x = A·px + B·py; with A=2, B=1 and the point (3,4), this gives 10.
        array[n] = a * a2 + b * a3;
        final double[] array2 = y;
        final int n2 = 0;
        final double c = mat.getC();
        final double a4 = px;
        final double d = mat.getD();
        final double a5 = py;
        // y = C·px + D·py; with C=0, D=3 and the point (3,4), this gives 12.
        array2[n2] = c * a4 + d * a5;
    }
    
    /**
     * clone starts from the object returned here, so a subclass that overrides this gets copies of
     * its own type.
     */
    GraphicsElement createInstance() {
        return new GraphicsElement();
    }
    
    /**
     * The bounds box is rebuilt as a new Brush2, and style and state are deep-cloned. A
     * GlyphPathData source is deep-cloned, while any other source is shared with the copy.
     */
    @Override
    public Object clone() {
        final GraphicsElement element = this.createInstance();
        if (this.bounds != null) {
            element.bounds = new Brush2(this.bounds.getMinX(), this.bounds.getMinY(), this.bounds.getMaxX(), this.bounds.getMaxY());
        }
        element.status = this.status;
        element.style = (GraphicsStyle)this.style.deepClone();
        if (this.getSource() instanceof GlyphPathData) {
            element.source = (PathGeometry)((GlyphPathData)this.source).deepClone();
        }
        else {
            element.source = this.source;
        }
        element.pathLoaded = this.pathLoaded;
        // The path is copied only when it is the one in use, that is, with no source or after
        // loading. Otherwise the copy keeps its own new empty path and loads from its source on
        // its first getPath call.
        if (this.source == null || this.pathLoaded) {
            element.path = (Annotation2)this.path.clone();
        }
        element.cachedX = this.cachedX;
        element.cachedY = this.cachedY;
        element.thickness = this.thickness;
        element.margin = this.margin;
        element.order = this.order;
        element.state = (RenderState)this.state.deepClone();
        return element;
    }
    
    /**
     * Carries paint, pen and raw bytes for rendering. deepClone copies only the byte array, so the
     * paint and pen objects are shared between the original and the copy.
     */
    static class RenderState implements DeepCloneable
    {
        private byte[] data;
        private LookupContext paint;
        private GlyphId pen;
        public static RenderState DEFAULT;
        
        public RenderState(final LookupContext paint, final GlyphId pen, final byte[] data) {
            this.data = data;
            this.paint = paint;
            this.pen = pen;
        }
        
        public LookupContext getPaint() {
            return this.paint;
        }
        
        public GlyphId getPen() {
            return this.pen;
        }
        
        public void setPen(final GlyphId value) {
            this.pen = value;
        }
        
        public byte[] getData() {
            return this.data;
        }
        
        @Override
        public Object deepClone() {
            byte[] dataCopy = null;
            if (this.data != null) {
                dataCopy = new byte[this.data.length];
                ArrayHelper.copy(ArrayHelper.toNative(this.data), ArrayHelper.toNative(dataCopy), this.data.length);
            }
            return new RenderState(this.paint, this.pen, dataCopy);
        }
        
        static {
            // Every new GraphicsElement starts with this one instance, so calling setPen on a
            // fresh element's state changes it for all elements still holding it. clone gives each
            // copy its own instance.
            RenderState.DEFAULT = new RenderState(null, LongObject.getZero(), null);
        }
    }
}

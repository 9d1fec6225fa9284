/*
 * Holds a glyph shape as a list of points, loaded lazily from a PathData source, along with cached
 * bounds, left and bottom values, offsets, render order, metadata and style. getItems loads the
 * list once per source. getBounds scans the points for a bounding box, and getLeft and getBottom
 * take XMin and YMax from that box; each value is computed on first use under a double-checked
 * lock. The bounds, left and bottom caches are reset only through their own setters, not when the
 * source or the points change. clone copies the caches and deep-copies the metadata, the style
 * and, where it can, the source and points.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.BaseArray;

public class ShapeGroup implements Cloneable {
    /**
     * -Double.MAX_VALUE marks a value not yet computed; setting either one back to it makes the
     * next getter recompute it from the bounds.
     */
    private double cachedLeft = -Double.MAX_VALUE, cachedBottom = -Double.MAX_VALUE;
    private double offsetX, offsetY;
    private int renderOrder;
    /**
     * volatile, so a thread that sees a non-null box in getBounds' unlocked check also sees the
     * box fully filled by computeBounds.
     */
    private volatile BoundingBox bounds;
    /**
     * Each lazy getter uses its own lock: getBounds uses cachedLeftLock, getLeft uses
     * cachedBottomLock and getBottom uses offsetLock.
     */
    private Object cachedLeftLock = new Object();
    private Object cachedBottomLock = new Object();
    private Object offsetLock = new Object();
    private ShapeMetadata metadata;
    /**
     * Starts as the static StyleInfo.DEFAULT, shared by every group not given its own style, so
     * calling setPaint on it affects all of them.
     */
    private StyleInfo style = StyleInfo.DEFAULT;

	/**
	 * Style record holding a fill source, a paint glyph id and a raw byte array.
	 */
	static class StyleInfo implements com.belvovio.signature.internal.array.DeepCloneable {
        private byte[] data;
        private FontSource3 fill;
        private GlyphId paint;
        /**
         * Default style: no fill and no data, with the zero LongValue as paint.
         */
        public static StyleInfo DEFAULT = new StyleInfo(null, LongValue.getZero(), null);

        public StyleInfo(FontSource3 fill, GlyphId paint, byte[] data)
		{
            this.data = data;
            this.fill = fill;
            this.paint = paint;
        }

        public FontSource3 getFill() {
            return this.fill;
        }

        public GlyphId getPaint() {
            return this.paint;
        }

        public void setPaint(GlyphId value) {
            this.paint = value;
        }

        public byte[] getData() {
            return this.data;
        }

        /**
         * A null data array stays null in the copy; otherwise the bytes go into a new array of the
         * same length, while the fill and paint objects are shared with the original.
         */
        @Override
        public Object deepClone() {
			byte[] newData = null;
            if (this.data != null) {
                newData = new byte[this.data.length];
                BaseArray.copy(BaseArray.wrapArray(this.data), BaseArray.wrapArray(newData), this.data.length);
            }
            return new StyleInfo(this.fill, this.paint, newData);
        }
    }

    /**
     * When null, getItems returns the list set by the constructor or by clone, without loading.
     */
    PathData source;
    /**
     * Set under itemsLock in getItems; setSource resets it so the next getItems call loads from
     * the new source.
     */
    private boolean itemsLoaded = false;
    private Object itemsLock = new Object();
    CffGlyphPathList items;
    private ShapeStatus status;

    /**
     * A new group starts with status Success, empty metadata and an empty point list, so it can be
     * used without a source.
     */
    ShapeGroup() {
        setStatus(ShapeStatus.Success);
        metadata = new ShapeMetadata();
        items = new CffGlyphPathList();
    }

    PathData getSource() {
        return source;
    }

    void setSource(PathData value) {
        source = value;
        // Resetting the flag causes a reload on the next getItems; the cached bounds, left and
        // bottom keep their old values.
        itemsLoaded = false;
    }

    StyleInfo getStyle() {
        return style;
    }

    void setStyle(StyleInfo value) {
        style = value;
    }

    public ShapeStatus getStatus() {
        return status;
    }

    void setStatus(ShapeStatus value) {
        status = value;
    }

    public boolean isEmpty() {
        // Goes through getItems, so with a source this call may load the points.
        return getItems().getPoints().size() == 0;
    }

    public CffGlyphPathList getItems() {
        // The flag is tested again under itemsLock, so two threads cannot both call loadItems for
        // the same source.
        if (getSource() != null && !itemsLoaded) {
            synchronized (itemsLock) {
                if (!itemsLoaded) {
                    items = source.loadItems();
                    itemsLoaded = true;
                }
            }
        }

        return items;
    }

    public double getLeft() {
        // Once a value is cached this returns without locking. The second check under the lock
        // keeps racing threads from reading the bounds twice; with a bounds XMin of 12.5, the
        // first call stores and returns 12.5.
        if (cachedLeft == -Double.MAX_VALUE) {
            synchronized (cachedBottomLock) {
                {
                    if (cachedLeft == -Double.MAX_VALUE) {
                        cachedLeft = getBounds().getXMin();
                    }
                }
            }
        }
        return cachedLeft;
    }

    void setLeft(double value) {
        cachedLeft = value;
    }

    public double getBottom() {
        if (cachedBottom == -Double.MAX_VALUE) {
            synchronized (offsetLock) {
                if (cachedBottom == -Double.MAX_VALUE) {
                    // Bottom is taken as the box's YMax, the largest y among the points.
                    cachedBottom = getBounds().getYMax();
                }
            }
        }
        return cachedBottom;
    }

    void setBottom(double value) {
        cachedBottom = value;
    }

    public double getOffsetX() {
        return offsetX;
    }

    void setOffsetX(double value) {
        offsetX = value;
    }

    public double getOffsetY() {
        return offsetY;
    }

    void setOffsetY(double value) {
        offsetY = value;
    }

    public int getRenderOrder() {
        return renderOrder;
    }

    void setRenderOrder(int value) {
        renderOrder = value;
    }

    public BoundingBox getBounds() {
        // The box is built in a local and assigned only after computeBounds fills it, so other
        // threads never see a half-filled box through the volatile field.
        if (bounds == null) {
            synchronized (cachedLeftLock) {
                if (bounds == null) {
                    BoundingBox newBounds = new BoundingBox();
                    computeBounds(newBounds);
                    bounds = newBounds;
                }
            }
        }

        return bounds;
    }

    void setBounds(BoundingBox value) {
        bounds = value;
    }

    ShapeMetadata getMetadata() {
        return metadata;
    }

    /**
     * A null box is ignored. With no points the box is all zeros; otherwise it starts inverted at
     * plus and minus Double.MAX_VALUE and widens for each point read. DoublePoint and MutablePoint
     * give x and y, AffineMatrix gives its third point (X3, Y3), and any other point type, PointD2
     * included, is skipped. If every point is skipped, the box stays inverted.
     */
    void computeBounds(BoundingBox boundingRect) {
        if (boundingRect == null) {
            return;
        }
        double minx = 0;
        double miny = 0;
        double maxx = 0;
        double maxy = 0;

        if (getItems().getPoints().size() == 0) {
            minx = 0;
            miny = 0;
            maxx = 0;
            maxy = 0;
        } else {
            maxx = -Double.MAX_VALUE;
            maxy = -Double.MAX_VALUE;
            minx = miny = Double.MAX_VALUE;
            for (Point2DLike plg : getItems().getPoints()) {
                {
                    // Integer.MIN_VALUE marks a point without coordinates
                    double x = -Integer.MIN_VALUE, y = -Integer.MIN_VALUE;
                    // In int arithmetic, -Integer.MIN_VALUE wraps back to Integer.MIN_VALUE, so
                    // the marker held is -2147483648.0, and a point whose x or y equals it is also
                    // skipped.
                    DoublePoint pt;
                    if ((pt = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(plg, DoublePoint.class)) != null) {
                        {
                            x = pt.getX();
                            y = pt.getY();
                        }
                    } else {
                        MutablePoint pt2;
                        if ((pt2 = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(plg, MutablePoint.class)) != null) {
                            {
                                x = pt2.getX();
                                y = pt2.getY();
                            }
                        } else {
                            AffineMatrix pt3;
                            if ((pt3 = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(plg, AffineMatrix.class)) != null) {
                                {
                                    x = pt3.getX3();
                                    y = pt3.getY3();
                                }
                            }
                        }
                    }

                    // Example: points (1, 5) and (4, -2) give XMin 1, XMax 4, YMin -2 and YMax 5.
                    if (x != -Integer.MIN_VALUE && y != -Integer.MIN_VALUE) {
                        if (x < minx) {
                            minx = x;
                        }
                        if (x > maxx) {
                            maxx = x;
                        }
                        if (y < miny) {
                            miny = y;
                        }
                        if (y > maxy) {
                            maxy = y;
                        }
                    }
                }
            }
        }
        boundingRect.setXMin(minx);
        boundingRect.setXMax(maxx);
        boundingRect.setYMin(miny);
        boundingRect.setYMax(maxy);
    }

    /**
     * Moves every point by (dx, dy) in place, including all three points of an AffineMatrix and
     * any PointD2 points. The cached bounds, left and bottom are not updated.
     */
    private void offsetBy(double dx, double dy) {
        for (Point2DLike p : getItems().getPoints()) {
			DoublePoint pt;
            if ((pt = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(p, DoublePoint.class)) != null) {
                {
                    pt.setX(pt.getX() + dx);
                    pt.setY(pt.getY() + dy);
                }
            } else {
            	MutablePoint pt2;
                if ((pt2 = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(p, MutablePoint.class)) != null) {
                    {
                        pt2.setX(pt2.getX() + dx);
                        pt2.setY(pt2.getY() + dy);
                    }
                } else {
                	AffineMatrix pt3;
                    if ((pt3 = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(p, AffineMatrix.class)) != null) {
                        {
                            pt3.setX1(pt3.getX1() + dx);
                            pt3.setY1(pt3.getY1() + dy);
                            pt3.setX2(pt3.getX2() + dx);
                            pt3.setY2(pt3.getY2() + dy);
                            pt3.setX3(pt3.getX3() + dx);
                            pt3.setY3(pt3.getY3() + dy);
                        }
                    } else {
                    	PointD2 pt4;
                        if ((pt4 = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(p, PointD2.class)) != null) {
                            {
                                pt4.setX(pt4.getX() + dx);
                                pt4.setY(pt4.getY() + dy);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies only the 2x2 part of the matrix to each point in place, with no translation; each of
     * the three AffineMatrix points is mapped on its own. The cached bounds, left and bottom are
     * not updated.
     */
    private void transform(AffineMatrix3 matrix) {
        for (Point2DLike p : getItems().getPoints()) {
            double x = 0, y = 0;
			DoublePoint pt;
            if ((pt = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(p, DoublePoint.class)) != null) {
                {
                    double newX;
                    double newY;
                    // These one-element arrays serve as output parameters for transformPoint,
                    // which overwrites their starting values.
                    double[] tmpRef_x = {
                            x
                    };
                    double[] tmpRef_y = {
                            y
                    };
                    transformPoint(pt.getX(), pt.getY(), matrix, tmpRef_x, tmpRef_y);
                    x = tmpRef_x[0];
                    y = tmpRef_y[0];
                    newX = x;
                    newY = y;
                    pt.setX(newX);
                    pt.setY(newY);
                }
            } else {
            	MutablePoint pt2;
                if ((pt2 = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(p, MutablePoint.class)) != null) {
                    {
                        double newX;
                        double newY;
                        double[] tmpRef_x2 = {
                                x
                        };
                        double[] tmpRef_y2 = {
                                y
                        };
                        transformPoint(pt2.getX(), pt2.getY(), matrix, tmpRef_x2, tmpRef_y2);
                        x = tmpRef_x2[0];
                        y = tmpRef_y2[0];
                        newX = x;
                        newY = y;
                        pt2.setX(newX);
                        pt2.setY(newY);
                    }
                } else {
                    AffineMatrix pt3;
                    if ((pt3 = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(p, AffineMatrix.class)) != null) {
                        {
                            double newX;
                            double newY;
                            double[] tmpRef_x3 = {
                                    x
                            };
                            double[] tmpRef_y3 = {
                                    y
                            };
                            transformPoint(pt3.getX1(), pt3.getY1(), matrix, tmpRef_x3, tmpRef_y3);
                            x = tmpRef_x3[0];
                            y = tmpRef_y3[0];
                            newX = x;
                            newY = y;
                            pt3.setX1(newX);
                            pt3.setY1(newY);

                            double newX2;
                            double newY2;
                            double[] tmpRef_x4 = {
                                    x
                            };
                            double[] tmpRef_y4 = {
                                    y
                            };
                            transformPoint(pt3.getX2(), pt3.getY2(), matrix, tmpRef_x4, tmpRef_y4);
                            x = tmpRef_x4[0];
                            y = tmpRef_y4[0];
                            newX2 = x;
                            newY2 = y;
                            pt3.setX2(newX2);
                            pt3.setY2(newY2);

                            double newX3;
                            double newY3;
                            double[] tmpRef_x5 = {
                                    x
                            };
                            double[] tmpRef_y5 = {
                                    y
                            };
                            transformPoint(pt3.getX3(), pt3.getY3(), matrix, tmpRef_x5, tmpRef_y5);
                            x = tmpRef_x5[0];
                            y = tmpRef_y5[0];
                            newX3 = x;
                            newY3 = y;
                            pt3.setX3(newX3);
                            pt3.setY3(newY3);
                        }
                    }
                    else {
						PointD2 pt4;
                        if ((pt4 = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(p, PointD2.class)) != null) {
                            {
                                double newX;
                                double newY;
                                double[] tmpRef_x6 = {
                                        x
                                };
                                double[] tmpRef_y6 = {
                                        y
                                };
                                transformPoint(pt4.getX(), pt4.getY(), matrix, tmpRef_x6, tmpRef_y6);
                                x = tmpRef_x6[0];
                                y = tmpRef_y6[0];
                                newX = x;
                                newY = y;
                                pt4.setX(newX);
                                pt4.setY(newY);
                            }
                        }
                    }
                }
            }
        }
    }

    private void transformPoint(double xin, double yin, AffineMatrix3 mdx, double[] x, double[] y) {
        // Computes x' = x * M11 + y * M12 and y' = x * M21 + y * M22; with M11 = 2, M22 = 3 and
        // the rest 0, (1, 1) becomes (2, 3).
        x[0] = xin * mdx.getM11() + yin * mdx.getM12();
        y[0] = xin * mdx.getM21() + yin * mdx.getM22();
    }

    /**
     * clone creates its copy through this method, so a subclass that overrides it makes clone
     * return an instance of that subclass.
     */
    ShapeGroup newInstance() {
        return new ShapeGroup();
    }

    @Override
    public Object clone() {
        // newInstance runs the constructor, giving the copy its own locks, an empty point list and
        // fresh metadata before the fields below overwrite them.
        ShapeGroup res = newInstance();
        if (this.bounds != null) {
            // A new box with the same coordinates, so later changes to either group's box do not
            // reach the other.
            res.bounds = new BoundingBox(this.bounds.getXMin(), this.bounds.getYMin(), this.bounds.getXMax(), this.bounds.getYMax());
        }
        res.status = this.status;
        res.metadata = (ShapeMetadata) this.metadata.deepClone();
        // Only a GlyphOutline source is deep-cloned; any other source object is shared by both
        // groups.
        if (this.getSource() instanceof GlyphOutline) {
            res.source = (PathData) ((GlyphOutline) source).deepClone();
        } else {
            res.source = this.source;
        }
        res.itemsLoaded = this.itemsLoaded;
        // Points are copied only when they are already loaded or there is no source; otherwise the
        // copy keeps its empty list with itemsLoaded false and loads from its own source on first
        // use.
        if (this.source == null || this.itemsLoaded) {
            res.items = (CffGlyphPathList) this.items.clone();
        }
        res.cachedLeft = this.cachedLeft;
        res.cachedBottom = this.cachedBottom;
        res.offsetX = this.offsetX;
        res.offsetY = this.offsetY;
        res.renderOrder = this.renderOrder;
        // Deep-clones the style, so a group holding the shared DEFAULT gets a separate copy of it.
        res.style = (StyleInfo) this.style.deepClone();
        return res;
    }
}

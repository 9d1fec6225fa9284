/*
 * Holds a mutable 2D region as a java.awt.geom.Area, inherited as the shape of ShapeWrapper, and
 * changes it in place with union, intersect, exclude, excludeFrom and xor against paths,
 * rectangles or other regions. The static infinite region is a huge square that marks "no limit":
 * the default constructor and makeInfinite clone its Area, and isInfinite, translate and transform
 * treat an Area of that size specially. Query methods such as getScans and isSingleRect work on a
 * transformed copy from copy(), so the receiver is left unchanged. getRegionBounds picks between
 * scanning a bitmap of the shape and joining its scan rectangles, depending on getRegionType.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.RegionCodec;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.AreaGeometry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NativeHandle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

public final class Region2 extends ShapeWrapper
{
    /**
     * Spans -4194304 to +4194304 on each axis, 8388608 units wide and high; isInfinite compares
     * other regions' sizes against this width and height.
     */
    public static Region2 infinite = new Region2(new Rectangle3(-4194304, -4194304, 8388608, 8388608));
    /**
     * Set by the RegionCodec constructor and replaced by each toRegionData call; copy() does not
     * carry it over.
     */
    private RegionCodec regionData = null;

    /**
     * This enumeration contains possible region types.
     */
    public enum RegionType {
        RegionTypeEmpty,

        RegionTypeRect,

        RegionTypeRectF,

        RegionTypePath;

        public static RegionType[] getAll() {return values().clone(); }

        public static RegionType fromName(String name) { return Enum.valueOf(RegionType.class, name); }
    }

    /**
     * An infinite region also reports RegionTypeEmpty, so callers can't tell it from an empty one
     * by type alone; RegionTypeRect is never returned.
     */
    public RegionType getRegionType() {
        if (isEmptyRegion() || isInfinite())
            return RegionType.RegionTypeEmpty;

        return classifyRegion();
    }

    /**
     * Only the Area's own geometry is checked; any rectangular Area, even one with integer
     * corners, is reported as RegionTypeRectF.
     */
    private RegionType classifyRegion() {
        Area region = getArea();

        if (region.isEmpty())
            return RegionType.RegionTypeEmpty;

        else if (region.isRectangular())
            return RegionType.RegionTypeRectF;
        else
            return RegionType.RegionTypePath;
    }


    Area getArea()
    {
        return (Area)getShape();
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="T:System.Drawing.Region"/> class with a region that has an
    /// infinite interior.
    /// </summary>
    public Region2()
    {
        // Cloned so that changes to this instance never reach the shared static infinite Area.
        this((Area)infinite.getArea().clone());
    }

    private Region2(Area native_region)
    {
        super(native_region);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="T:System.Drawing.Region"/> class with the interior of the
    /// specified <see cref="T:System.Drawing.Drawing2D.GraphicsPath"/> object.
    /// </summary>
    public Region2(VectorPath path)
    {
        this(toArea(path));
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="T:System.Drawing.Region"/> class with the interior of the
    /// specified <see cref="T:System.Drawing.Rectangle"/> structure.
    /// </summary>
    public Region2(Rectangle3 r)
    {
        this(toArea(r));
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="T:System.Drawing.Region"/> class with the interior of the
    /// specified <see cref="T:System.Drawing.RectangleF"/> structure.
    /// </summary>
    public Region2(Rectangle2 r)
    {
        this(toArea(r));
    }

    /**
     * Returns null for any type other than the three handled, which would give the private
     * constructor a null Area.
     */
    private static Area toArea(Object input)
    {
        if(input == null){
            throw new ArgumentNullException2("Argument 'r' cannot be null");
        }

        if(input instanceof Rectangle3){
            return new Area(((Rectangle3)input).toShape());
        }

        if(input instanceof Rectangle2){
            return new Area(((Rectangle2)input).toShape());
        }

        if(input instanceof VectorPath){
            return new Area(((VectorPath)input).getPathData());
        }

        return null;
    }

    /**
     * Unlike toArea(Object), this rejects a codec whose byte data is null before building the Area
     * from its decoded shape.
     */
    private static Area toArea(RegionCodec region_data)
    {
        if(region_data == null){
            throw new ArgumentNullException2("Value of 'region_data' cannot be null");
        }

        if(region_data.getBytes() == null) {
            throw new ArgumentException2("Value of 'region_data.data' cannot be null");
        }

        return new Area(region_data.getShape());
    }

    public Region2(RegionCodec regionData) {
        super(toArea(regionData));
        this.regionData = regionData;
    }

    public void union(VectorPath path)
    {
        if(path == null){
            throw new ArgumentNullException2("path");
        }

        getArea().add(new Area(path.getPathData()));
    }

    /**
     * Neither this nor the Rectangle2 overload checks for null, so a null rectangle fails inside
     * toShape rather than with ArgumentNullException2.
     */
    public void union(Rectangle3 rect)
    {
        getArea().add(new Area(rect.toShape()));
    }

    public void union(Rectangle2 rect)
    {
        getArea().add(new Area(rect.toShape()));
    }

    public void union(Region2 region)
    {
        if(region == null){
            throw new ArgumentNullException2("region");
        }

        getArea().add(region.getArea());
    }

    public void intersect(VectorPath path)
    {
        if(path == null){
            throw new ArgumentNullException2("path");
        }

        getArea().intersect(new Area(path.getPathData()));
    }

    /**
     * Flips negative extents so the rectangle runs from its smaller corner: x=10, width=-4 becomes
     * x=6, width=4. Only the intersect overloads use it; union, exclude and xor pass rectangles
     * through as given.
     */
    private static Rectangle2 normalizeRect(Rectangle2 rect) {
        Rectangle2 result = rect.copy();

        if (rect.getWidth() < 0) {
            result.setX(rect.getX() + rect.getWidth());
            result.setWidth(Math.abs(rect.getWidth()));
        }
        else {
            result.setX(rect.getX());
            result.setWidth(rect.getWidth());
        }

        if (rect.getHeight() < 0) {
            result.setY(rect.getY() + rect.getHeight());
            result.setHeight(Math.abs(rect.getHeight()));
        }
        else {
            result.setY(rect.getY());
            result.setHeight(rect.getHeight());
        }

        return result;
    }

    public void intersect (Rectangle3 rect)
    {
        getArea().intersect(new Area(normalizeRect(Rectangle2.fromRectangle(rect)).toShape()));
    }

    public void intersect(Rectangle2 rect)
    {
        getArea().intersect(new Area(normalizeRect(rect).toShape()));
    }

    public void intersect(Region2 region)
    {
        if(region == null){
            throw new ArgumentNullException2("region");
        }

        getArea().intersect(region.getArea());
    }

    /**
     * Reverses the operands: the region becomes path minus the old region, and the new Area
     * replaces the shape instead of being changed in place.
     */
    public void excludeFrom(VectorPath path)
    {
        if(path == null){
            throw new ArgumentNullException2("path");
        }

        Area updated_region = new Area(path.getPathData());
        updated_region.subtract(getArea());
        setShape(updated_region);
    }

    public void excludeFrom(Rectangle3 rect)
    {
        Area updated_region = new Area(rect.toShape());
        updated_region.subtract(getArea());
        setShape(updated_region);
    }

    public void excludeFrom(Rectangle2 rect)
    {
        Area updated_region = new Area(rect.toShape());
        updated_region.subtract(getArea());
        setShape(updated_region);
    }

    public void excludeFrom(Region2 region)
    {
        if(region == null){
            throw new ArgumentNullException2("region");
        }

        // Cloned because Area.subtract changes its receiver, which would otherwise be the argument
        // region's own Area.
        Area updated_region = (Area)region.getArea().clone();
        updated_region.subtract(getArea());
        setShape(updated_region);
    }

    /**
     * Unlike excludeFrom, this keeps the current Area and removes the argument from it: the region
     * becomes this minus path.
     */
    public void exclude(VectorPath path)
    {
        if(path == null){
            throw new ArgumentNullException2("path");
        }

        getArea().subtract(new Area(path.getPathData()));
    }

    public void exclude(Rectangle3 rect)
    {
        getArea().subtract(new Area(rect.toShape()));
    }

    public void exclude(Rectangle2 rect)
    {
        getArea().subtract(new Area(rect.toShape()));
    }

    public void exclude(Region2 region)
    {
        if(region == null){
            throw new ArgumentNullException2("region");
        }

        getArea().subtract(region.getArea());
    }

    public void xor(VectorPath path)
    {
        if(path == null){
            throw new ArgumentNullException2("path");
        }

        getArea().exclusiveOr(new Area(path.getPathData()));
    }

    public void xor(Rectangle3 rect)
    {
        getArea().exclusiveOr(new Area(rect.toShape()));
    }

    public void xor(Rectangle2 rect)
    {
        getArea().exclusiveOr(new Area(rect.toShape()));
    }

    public void xor(Region2 region)
    {
        if(region == null){
            throw new ArgumentNullException2("region");
        }

        getArea().exclusiveOr(region.getArea());
    }

    /// <summary>
    /// Returns a <see cref="T:System.Drawing.RectangleF"/> structure that represents a rectangle that bounds this
    /// <see cref="T:System.Drawing.Region"/> object on the drawing surface of a <see cref="T:System.Drawing.Graphics"/>
    /// object.
    /// </summary>
    public Rectangle2 getBounds(GraphicsContext graphics)
    {
        if(graphics == null){
            throw new ArgumentNullException2("graphics");
        }
        return new Rectangle2(getArea().getBounds2D());
    }

    /**
     * Despite their names, x1/x2 track the first and last row holding a nonzero byte, and y1/y2
     * the first and last byte column within a row. Each byte covers 8 pixels, so a 32-pixel-wide
     * bitmap has line_width 4. With nonzero bytes at (row 2, column 1) and (row 5, column 3), the
     * result is X = bitmap X + 8, width = 32 - 8 = 24, Y = bitmap Y + 2, height = 4. Horizontal
     * bounds are therefore rounded out to multiples of 8 pixels.
     */
    private static void computeBitmapBounds(RegionScan.ScanBitmap bitmap, Rectangle2 bounds) {
        int x1 = bitmap.getHeight() + 1;
        int x2 = -1;
        int y1 = bitmap.getWidth() + 1;
        int y2 = -1;

        int n = 0;
        int max = (bitmap.getWidth() * bitmap.getHeight()) >> 3;

        int m = 0;
        int line_width = bitmap.getWidth() >> 3;
        int line = 0;

        while (n < max) {
            if (bitmap.getData()[n++] != 0) {
                if (m < y1)
                    y1 = m;
                if (m > y2)
                    y2 = m;
                if (line < x1)
                    x1 = line;
                if (line > x2)
                    x2 = line;
            }

            if (++m == line_width) {
                m = 0;
                line++;
            }
        }

        // All four trackers still hold their starting values only when every byte was zero, and
        // then the bounds are set to an empty rectangle at the origin.
        if (x2 == -1 && y2 == -1 && y1 == bitmap.getWidth() + 1 && x1 == bitmap.getHeight() + 1) {
            bounds.setHeight(0);
            bounds.setWidth(0);
            bounds.setY(0);
            bounds.setX(0);
            return;
        }

        bounds.setX(bitmap.getX() + (y1 << 3));
        bounds.setY(bitmap.getY() + x1);
        bounds.setWidth(Math.abs(((y2 + 1) << 3) - (y1 << 3)));
        bounds.setHeight((x2 - x1) + 1);
    }

    /**
     * Computes the union box of all rectangles by tracking min and max edges; the first rectangle
     * seeds the values, so negative coordinates are handled. A null or empty array gives a zero
     * rectangle.
     */
    private static void computeBounds(Rectangle2[] rects, Rectangle2 bounds) {
        if (rects == null || rects.length == 0) {
            bounds.setX(0);
            bounds.setY(0);
            bounds.setWidth(0);
            bounds.setHeight(0);
            return;
        }

        float minx = rects[0].getX();
        float miny = rects[0].getY();
        float maxx = rects[0].getX() + rects[0].getWidth();
        float maxy = rects[0].getY() + rects[0].getHeight();

        for (Rectangle2 r : rects) {
            if (r.getX() < minx)
                minx = r.getX();
            if (r.getY() < miny)
                miny = r.getY();
            if ((r.getX() + r.getWidth()) > maxx)
                maxx = r.getX() + r.getWidth();
            if ((r.getY() + r.getHeight()) > maxy)
                maxy = r.getY() + r.getHeight();
        }

        bounds.setX(minx);
        bounds.setY(miny);
        bounds.setWidth(maxx - minx);
        bounds.setHeight(maxy - miny);
    }

    static Rectangle2 getRegionBounds(Region2 region) {
        Rectangle2 bounds = new Rectangle2();

        // Non-rectangular shapes are measured from a rasterized bitmap, and all others from their
        // scan rectangles.
        if (region.getRegionType() == RegionType.RegionTypePath) {
            Rectangle2 bitmap_bounds = new Rectangle2();
            computeBitmapBounds(RegionScan.ScanBitmap.fromGeometry(new AreaGeometry(region.getShape())), bitmap_bounds);
            bounds = new Rectangle2(bitmap_bounds.getX(), bitmap_bounds.getY(), bitmap_bounds.getWidth(), bitmap_bounds.getHeight());
        }
        else {
            computeBounds(region.getScans(new Matrix2()), bounds);
        }

        return bounds;
    }

    public void translate(int dx, int dy)
    {
        translate((float)dx, (float)dy);
    }

    public void translate(float dx, float dy)
    {
        // The infinite region is left in place so that it stays equal in size and position to the
        // static one.
        if (isInfinite())
        {
            return;
        }

        AffineTransform m = AffineTransform.getTranslateInstance(dx, dy);
        getArea().transform(m);
    }

    public boolean isVisible (int x, int y, GraphicsContext graphics)
    {
        return containsPoint((float)x, (float)y, graphics);
    }

    public boolean isVisible (int x, int y, int width, int height)
    {
        return intersectsRect((float)x, (float)y, (float)width, (float)height);
    }

    public boolean isVisible (int x, int y, int width, int height, GraphicsContext graphics)
    {
        return intersectsRect((float)x, (float)y, (float)width, (float)height, graphics);
    }

    public boolean isVisible (Point2 point)
    {
        return containsPoint(point.getX(), point.getY());
    }

    public boolean isVisible (FloatPoint point)
    {
        return containsPoint(point.getX(), point.getY());
    }

    public boolean isVisible (Point2 point, GraphicsContext graphics)
    {
        return containsPoint(point.getX(), point.getY(), graphics);
    }

    public boolean isVisible (FloatPoint point, GraphicsContext graphics)
    {
        return containsPoint(point.getX(), point.getY(), graphics);
    }

    public boolean isVisible (Rectangle3 rect)
    {
        return intersectsRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public boolean isVisible (Rectangle2 rect)
    {
        return intersectsRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public boolean isVisible (Rectangle3 rect, GraphicsContext graphics)
    {
        return intersectsRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), graphics);
    }

    public boolean isVisible (Rectangle2 rect, GraphicsContext graphics)
    {
        return intersectsRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), graphics);
    }

    public boolean containsPoint (float x, float y)
    {
        return getArea().contains(x, y);
    }

    /**
     * The graphics argument is not used; the result matches the two-argument overload.
     */
    public boolean containsPoint (float x, float y, GraphicsContext graphics)
    {
        return getArea().contains(x, y);
    }

    public boolean intersectsRect (float x, float y, float width, float height)
    {
        return getArea().intersects(x, y, width, height);
    }

    /**
     * Unlike the overload without graphics, this returns false early for a zero width or height
     * instead of asking the Area.
     */
    public boolean intersectsRect (float x, float y, float width, float height, GraphicsContext graphics)
    {
        if (width == 0 || height == 0) {
            return false;
        }

        return getArea().intersects(x, y, width, height);
    }

    /**
     * Counts every segment of the path iterator, including the move-to and close steps; isInfinite
     * needs exactly 5 before it tests the size.
     */
    public int getSegmentCount() {
        int segments = 0;
        PathIterator path = getPathIterator(null);
        if (path != null) {
            while (!path.isDone()) {
                path.next();
                ++segments;
            }
        }
        return segments;
    }

    private boolean isEmptyRegion() {
        return getArea().isEmpty();
    }

    public boolean isEmpty(GraphicsContext graphics)
    {
        if(graphics == null){
            throw new ArgumentNullException2("graphics");
        }
        return isEmptyRegion();
    }

    /**
     * A rectangle counts as infinite once either its width or its height reaches 8388608, the size
     * of the static infinite region.
     */
    private static boolean exceedsInfiniteBounds(Rectangle2 rect) {
        Rectangle inf_rect = infinite.getArea().getBounds();
        return ((rect.getWidth() >= inf_rect.width) ||
                (rect.getHeight() >= inf_rect.height));
    }

    private static boolean isInfiniteRect(Rectangle2 rect) {
        return exceedsInfiniteBounds(rect);
    }

    /**
     * For rectangular and path types, the bounds test is only reached when the outline has exactly
     * 5 segments, so a more complex huge shape is never reported as infinite.
     */
    private boolean isInfinite()
    {
        RegionType region_type = classifyRegion();
        switch (region_type){
            case RegionTypeRectF:
                if(getSegmentCount() != 5) return false;
                return isInfiniteRect(new Rectangle2(getBounds2D()));
            case RegionTypePath:
                if(getSegmentCount() == 5) {
                    return isInfiniteRect(new Rectangle2(getBounds2D()));
                }
                break;
            case RegionTypeEmpty:
                return isInfiniteRect(new Rectangle2(getBounds2D()));
        }

        return false;
    }

    public boolean isInfinite(GraphicsContext graphics)
    {
        if(graphics == null){
            throw new ArgumentNullException2("Value of 'g' cannot be null");
        }

        return isInfinite();
    }

    /**
     * Area.reset removes all geometry in place, so later isEmpty checks see an empty region.
     */
    public void makeEmpty()
    {
        getArea().reset();
    }

    public void makeInfinite()
    {
        setShape((Area)infinite.getArea().clone());
    }

    public boolean isEqualTo(Region2 region, GraphicsContext graphics)
    {
        if(graphics == null){
            throw new ArgumentNullException2("g");
        }
        if(region == null){
            throw new ArgumentNullException2("region");
        }

        // Area.equals compares the enclosed geometry, not object identity.
        return getArea().equals(region.getArea());
    }

    /**
     * The codec is built from a copy, so later edits to this region do not reach it; the result is
     * also kept in regionData.
     */
    public RegionCodec toRegionData()
    {
        Region2 temp_region = this.copy();

        regionData = new RegionCodec(temp_region, temp_region.getShape());

        return regionData;
    }

    public NativeHandle getHandle(GraphicsContext graphics)
    {
        if(graphics == null){
            throw new ArgumentNullException2("g");
        }
        // Always throws once the argument is non-null; no native handle exists for this Area-based
        // region.
        throw new NotSupportedException3();
    }

    /**
     * Steps one unit along x from point1 and moves y by the absolute slope k times the step
     * direction, rounding each point; point2 itself is excluded. For (0,0) to (3,6), k=2 and the
     * points are (0,0), (1,2), (2,4). If both x values are equal, k divides by zero, but the loop
     * runs zero times and the list is empty.
     */
    private static List<FloatPoint> getLinePoints(FloatPoint point1, FloatPoint point2) {
        List<FloatPoint> points = new ArrayList<FloatPoint>();

        int dx = point1.getX() <= point2.getX() ? 1 : -1;
        int dy = point1.getY() <= point2.getY() ? 1 : -1;

        float k = Math.abs((point2.getY() - point1.getY()) / (point2.getX() - point1.getX()));
        for (int i = 0; i < Math.abs(point2.getX() - point1.getX()); i++) {
            points.add(new FloatPoint(Math.round(point1.getX() + i * dx), Math.round(point1.getY() + i * dy * k)));
        }

        return points;
    }

    public Rectangle2[] getScans(Matrix2 matrix)
    {
        if(matrix == null){
            throw new ArgumentNullException2("matrix");
        }

        // An infinite region is returned as its bounds, untransformed, without being scanned.
        if (isInfinite())
            return new Rectangle2[] { new Rectangle2(getBounds()) };

        if (isEmptyRegion())
            return new Rectangle2[0];

        // The matrix is applied to a copy, so the receiver keeps its geometry.
        Region2 temp_region = this.copy();

        temp_region.transform(matrix);
        return RegionScan.computeScans(temp_region);
    }

    public boolean isSingleRect(Matrix2 matrix)
    {
        if(matrix == null){
            throw new ArgumentNullException2("matrix");
        }

        if (isInfinite())
            return true;

        if (isEmptyRegion())
            return true;

        Region2 temp_region = this.copy();

        temp_region.transform(matrix);
        Rectangle2[] scans = RegionScan.computeScans(temp_region, 1);

        // Infinite and empty regions already returned true above; any other region is single when
        // at most one scan rectangle comes back.
        return (scans.length == 0 || scans.length == 1);
    }

    public void transform(Matrix2 matrix)
    {
        if(matrix == null){
            throw new ArgumentNullException2("Value of 'matrix' cannot be null");
        }

        if (matrix.getTransform().isIdentity()) {
            return;
        }

        // the infinite region is left untransformed
        if (getArea().equals(infinite.getArea())) {
            return;
        }

        getArea().transform(matrix.getTransform());
    }

    /**
     * Only the Area is cloned; the cached regionData is not copied.
     */
    public Region2 copy() {
        return new Region2((Area)getArea().clone());
    }

}

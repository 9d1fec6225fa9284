/*
 * Builds a region as an ordered list of shape entries: each non-empty constructor and each
 * intersect, union, xor, exclude, complement, translate or transform call appends exactly one
 * entry of a specific RegionShape subtype. makeInfinite and makeEmpty instead clear the list and
 * leave a single entry. Operand paths and regions are stored as the results of their deepClone
 * calls, and matrices are rebuilt from their six components. getItems returns the entries in the
 * order they were appended, so call order is preserved.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.common.Attribute2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regions.ComplementPathShape;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regions.IntersectPathShape;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regions.ComplementRegionShape;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regions.IntersectRectShape;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regions.IntersectRegionShape;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regions.ImageLayerBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regions.PaletteBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regions.TransformBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regions.ChannelBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regions.ByteArrayDataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regions.ImageMetaBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regions.ImageDescriptorBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regions.ImageHeaderBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regions.ImageStringBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regions.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regions.Entity2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regions.ColorSpaceBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regions.ListUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regions.ByteArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regions.EntityData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ObjectCloner;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RegionShape;

@Attribute2
public final class Region2 {
    /**
     * Entries in recording order, with mixed RegionShape subtypes and one entry per operation
     * call.
     */
    private final ObjectList<RegionShape> shapes = new ObjectList<>();

    /**
     * Starts with no entries at all, which differs from makeEmpty, whose list holds one
     * ImageLayerBlock.
     */
    public Region2() {
    }

    public Region2(RectangleF2 rect) {
        this.shapes.addItem(new ColorSpaceBlock(rect));
    }

    /**
     * Integer rectangles are widened through RectangleF2.to_RectangleF, so each Rectangle2
     * overload records the same entry type as its RectangleF2 counterpart.
     */
    public Region2(Rectangle2 rect) {
        this.shapes.addItem(new ColorSpaceBlock(RectangleF2.to_RectangleF(rect)));
    }

    /**
     * A null path is rejected before anything is added; the entry holds the result of
     * path.deepClone(), not the path passed in.
     */
    public Region2(GraphicsPath3 path) {
        if (path == null)
            throw new ArgumentNullException("path");

        this.shapes.addItem(new Entity2(path.deepClone()));
    }

    private static final String REGION_NAME = "region";

    /**
     * Returns the entries in the order they were appended; a region built with the no-arg
     * constructor and never changed yields length 0.
     */
    public RegionShape[] getItems() {
        return this.shapes.toArray(new RegionShape[0]);
    }

    /**
     * The new region starts with an empty list, and each entry is passed through
     * ObjectCloner.deepClone and cast back to RegionShape, so the copy lists its entries in the
     * same order. Region operands to intersect, union, xor, exclude and complement are stored as
     * this copy.
     */
    public Region2 deepClone() {
        Region2 result = new Region2();
        for (RegionShape shape : this.shapes)
            result.shapes.add((RegionShape) ObjectCloner.deepClone(shape));

        return result;
    }

    /**
     * Discards every earlier entry, so the region ends with a single PaletteBlock regardless of
     * its history.
     */
    public void makeInfinite() {
        this.shapes.clear();
        this.shapes.addItem(new PaletteBlock());
    }

    public void makeEmpty() {
        this.shapes.clear();
        this.shapes.addItem(new ImageLayerBlock());
    }

    /**
     * Appended after the existing entries; the rectangle object itself is handed to
     * IntersectRectShape.
     */
    public void intersect(RectangleF2 rect) {
        this.shapes.addItem(new IntersectRectShape(rect));
    }

    public void intersect(Rectangle2 rect) {
        this.shapes.addItem(new IntersectRectShape(RectangleF2.to_RectangleF(rect)));
    }

    public void intersect(GraphicsPath3 path) {
        if (path == null)
            throw new ArgumentNullException("path");

        this.shapes.addItem(new IntersectPathShape(path.deepClone()));
    }

    /**
     * The operand is copied at call time into a new list, so entries added to it later are not
     * seen here. Passing this region itself also works: the copy is taken before the new entry is
     * appended, so it does not contain that entry.
     */
    public void intersect(Region2 region) {
        if (region == null)
            throw new ArgumentNullException("region");

        this.shapes.addItem(new IntersectRegionShape(region.deepClone()));
    }

    public void union(RectangleF2 rect) {
        this.shapes.addItem(new ByteArrayDataBlock(rect));
    }

    public void union(Rectangle2 rect) {
        this.shapes.addItem(new ByteArrayDataBlock(RectangleF2.to_RectangleF(rect)));
    }

    public void union(GraphicsPath3 path) {
        if (path == null)
            throw new ArgumentNullException("path");

        this.shapes.addItem(new ChannelBlock(path.deepClone()));
    }

    public void union(Region2 region) {
        if (region == null)
            throw new ArgumentNullException("region");

        this.shapes.addItem(new ImageMetaBlock(region.deepClone()));
    }

    public void xor(RectangleF2 rect) {
        this.shapes.addItem(new ImageHeaderBlock(rect));
    }

    public void xor(Rectangle2 rect) {
        this.shapes.addItem(new ImageHeaderBlock(RectangleF2.to_RectangleF(rect)));
    }

    public void xor(GraphicsPath3 path) {
        if (path == null)
            throw new ArgumentNullException("path");

        this.shapes.addItem(new ImageDescriptorBlock(path.deepClone()));
    }

    public void xor(Region2 region) {
        if (region == null)
            throw new ArgumentNullException("region");

        this.shapes.addItem(new ImageStringBlock(region.deepClone()));
    }

    public void exclude(RectangleF2 rect) {
        this.shapes.addItem(new EntityData(rect));
    }

    public void exclude(Rectangle2 rect) {
        this.shapes.addItem(new EntityData(RectangleF2.to_RectangleF(rect)));
    }

    public void exclude(GraphicsPath3 path) {
        this.shapes.addItem(new ByteArrayBlock(path.deepClone()));
    }

    public void exclude(Region2 region) {
        this.shapes.addItem(new ListUtil(region.deepClone()));
    }

    public void complement(RectangleF2 rect) {
        this.shapes.addItem(new StreamWriter2(rect));
    }

    public void complement(Rectangle2 rect) {
        this.shapes.addItem(new StreamWriter2(RectangleF2.to_RectangleF(rect)));
    }

    public void complement(GraphicsPath3 path) {
        if (path == null)
            throw new ArgumentNullException("path");

        this.shapes.addItem(new ComplementPathShape(path.deepClone()));
    }

    public void complement(Region2 region) {
        if (region == null)
            throw new ArgumentNullException("region");

        this.shapes.addItem(new ComplementRegionShape(region.deepClone()));
    }

    /**
     * Passes 1, 0, 0, 1, dx, dy as the six ClipPath constructor arguments, the same positions
     * transform fills from getM11 through getM32. translate(5, 3) therefore records a
     * TransformBlock whose last two values are 5 and 3.
     */
    public void translate(float dx, float dy) {
        transform(new ClipPath(1.0F, 0.0F, 0.0F, 1.0F, dx, dy));
    }

    public void translate(int dx, int dy) {
        // The int offsets widen to float, which is exact only up to 16,777,216 in magnitude;
        // larger values may round.
        transform(new ClipPath(1.0F, 0.0F, 0.0F, 1.0F, dx, dy));
    }

    /**
     * A null matrix is rejected; otherwise a new ClipPath is built from the six components read
     * off the argument, so the stored entry is a separate object from matrix.
     */
    public void transform(ClipPath matrix) {
        if (matrix == null)
            throw new ArgumentNullException("matrix");

        this.shapes.addItem(new TransformBlock(new ClipPath(matrix.getM11(), matrix.getM12(), matrix.getM21(), matrix.getM22(), matrix.getM31(), matrix.getM32())));
    }

    public boolean isEmpty(RecordingGraphics g) {
        throw new NotImplementedException();
    }

    public boolean isInfinite(RecordingGraphics g) {
        throw new NotImplementedException();
    }

    public boolean isEquals(Region2 region, RecordingGraphics g) {
        throw new NotImplementedException();
    }

    public boolean isVisible(float x, float y) {
        return this.isVisible(new PointF2(x, y));
    }

    public boolean isVisible(PointF2 point) {
        throw new NotImplementedException();
    }

    public boolean isVisible(float x, float y, RecordingGraphics g) {
        return this.isVisible(new PointF2(x, y), g);
    }

    public boolean isVisible(PointF2 point, RecordingGraphics g) {
        throw new NotImplementedException();
    }

    public boolean isVisible(float x, float y, float width, float height) {
        return this.isVisible(new RectangleF2(x, y, width, height));
    }

    public boolean isVisible(RectangleF2 rect) {
        throw new NotImplementedException();
    }

    public boolean isVisible(float x, float y, float width, float height, RecordingGraphics g) {
        return this.isVisible(new RectangleF2(x, y, width, height), g);
    }

    public boolean isVisible(RectangleF2 rect, RecordingGraphics g) {
        throw new NotImplementedException();
    }

    public boolean isVisible(int x, int y, RecordingGraphics g) {
        return this.isVisible(new PointF2(x, y), g);
    }

    /**
     * The Point2 and Rectangle2 overloads convert to their float forms and defer to the PointF2
     * and RectangleF2 overloads.
     */
    public boolean isVisible(Point2 point) {
        return this.isVisible(Point2.to_PointF(point));
    }

    public boolean isVisible(Point2 point, RecordingGraphics g) {
        return this.isVisible(Point2.to_PointF(point), g);
    }

    public boolean isVisible(int x, int y, int width, int height) {
        return this.isVisible(new RectangleF2(x, y, width, height));
    }

    public boolean isVisible(Rectangle2 rect) {
        return this.isVisible(RectangleF2.to_RectangleF(rect));
    }

    public boolean isVisible(int x, int y, int width, int height, RecordingGraphics g) {
        return this.isVisible(new RectangleF2(x, y, width, height), g);
    }

    public boolean isVisible(Rectangle2 rect, RecordingGraphics g) {
        return this.isVisible(RectangleF2.to_RectangleF(rect), g);
    }
}

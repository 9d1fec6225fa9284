/*
 * Represents a region as a set of rectangles with a cached bounding rectangle. The region is built
 * either from given rectangles or by parsing one of two binary region layouts. Point and area
 * tests use the bounds as a quick reject before checking each rectangle. The outline comes from
 * RegionPathIterator, which visits the rectangles in array order.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf4;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public final class RegionShape implements Shape, Cloneable {
    public Rectangle bounds;
    public Rectangle[] regions;
    public RegionShape self = null;

    public RegionShape() {
    }

    /**
     * Needs at least one rectangle: the first is cloned as the start of the bounds, and each later
     * one is unioned in. The array itself is kept as given, not copied.
     */
    public RegionShape(Rectangle[] segments) {
        this.bounds = (Rectangle) segments[0].clone();
        this.regions = segments;
        for (int j = 1; j < this.regions.length; j++) {
            this.bounds = this.bounds.union(segments[j]);
        }
        this.self = this;
    }

    /**
     * чтение данных из массива байт
     *
     * @param array байтовый массив
     * @param index позиция для чтения
     */
    public int readBounds(byte[] array, int index) {
        int startIndex = index;
        // The header holds the header size, an ignored 4-byte value, the rectangle count, 4
        // skipped bytes and a 16-byte bounds rectangle. A positive header size moves reading to
        // startIndex + headerSize, which skips any extra header bytes.
        int headerSize = ByteReader.readInt32(array, index);
        index += 4;
        ByteReader.readInt32(array, index);
        index += 4;
        int rectCount = ByteReader.readInt32(array, index);
        index += 4;
        index += 4;
        this.bounds = ByteReader.readRectangleInt32(array, index);
        index += 16;
        if (headerSize > 0) {
            index = startIndex + headerSize;
        }
        this.regions = new Rectangle[rectCount];
        for (int i = 0; i < this.regions.length; i++) {
            this.regions[i] = ByteReader.readRectangleInt32(array, index);
            index += 16;
        }
        // For example, a header size of 32 and two rectangles return 32 + 2 * 16 = 64.
        return index - startIndex;
    }

    /**
     * чтение данных из массива байт
     *
     * @param array байтовый массив
     * @param index позиция для чтения
     */
    public int readRegionRecords(byte[] array, int index) throws ChainedException {
        int startIndex = index;
        // Skips 8 leading bytes, then reads the declared total size, the scan count, a halved
        // value that is not used further, and 16-bit bounds, for 22 bytes in all.
        index += 8;
        int size = ByteReader.readUInt16(array, index);
        index += 2;
        int regionCount = ByteReader.readUInt16(array, index);
        index += 2;
        int maxCount = ByteReader.readUInt16(array, index) / 2;
        index += 2;
        this.bounds = ByteReader.readRectangleInt16(array, index);
        index += 8;
        int numRegions = 0;

        // проверка
        int offset = index;
        // The first pass checks each scan without storing it. Its coordinate count must be even
        // and must be repeated after the coordinates, and count / 2 rectangles are summed so the
        // array can be sized exactly.
        for (int i = 0; i < regionCount; i++) {
            int record = ByteReader.readUInt16(array, offset);
            offset += 2;

            if ((record & 1) == 1) {
                throw new ChainedException("Error reading WMF region");
            }
            numRegions += (record / 2);
            // A scan takes 2 + 4 + 2 * count + 2 bytes, so a count of 4 uses 16 bytes and holds
            // two rectangles.
            offset += 4 + record + record; // Top, Bottom
            if (record != ByteReader.readUInt16(array, offset)) {
                throw new ChainedException("Error reading WMF region");
            }
            offset += 2;
        }
        // Fails if the scans run past the declared size. The size is measured from startIndex, so
        // the 22 header bytes count too.
        if ((offset - startIndex) > size) {
            throw new ChainedException("Error reading WMF region");
        }
        this.regions = new Rectangle[numRegions];
        int rgnIndex = 0;
        for (int i = 0; i < regionCount; i++) {
            int record = ByteReader.readUInt16(array, index);
            index += 2;
            int numRects = record / 2;

            short top = ByteReader.readInt16(array, index);
            index += 2;
            short bottom = ByteReader.readInt16(array, index);
            index += 2;

            for (int j = 0; j < numRects; j++) {
                short left = ByteReader.readInt16(array, index);
                index += 2;
                short right = ByteReader.readInt16(array, index);
                index += 2;

                // Each left/right pair becomes one rectangle that shares the scan's top and
                // bottom. For example, left 10, right 30, top 5 and bottom 8 give x 10, y 5, width
                // 20 and height 3.
                this.regions[rgnIndex++] = new Rectangle(left, top, (right - left), (bottom - top));
            }

            index += 2; // record count repeated
        }
        this.self = this;
        // Returns the declared size when it exceeds the bytes parsed, so trailing bytes in the
        // record are skipped by the caller's offset.
        return Math.max(index - startIndex, size);
    }

    /**
     * Returns a copy, so callers cannot change the cached bounds.
     */
    public Rectangle getBounds() {
        return (Rectangle) this.bounds.clone();
    }

    public Rectangle2D getBounds2D() {
        return (Rectangle) this.bounds.clone();
    }

    /**
     * A point is inside when it lies in any rectangle. The bounds test rejects distant points
     * without scanning the array.
     */
    public boolean contains(double x, double y) {
        if (!this.bounds.contains(x, y)) {
            return false;
        }
        for (int i = 0; i < this.regions.length; i++) {
            if (this.regions[i].contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    public boolean contains(Point2D point2d) {
        return contains(point2d.getX(), point2d.getY());
    }

    public boolean intersects(double x, double y, double w, double h) {
        if (!this.bounds.intersects(x, y, w, h)) {
            return false;
        }
        for (int i = 0; i < this.regions.length; i++) {
            if (this.regions[i].intersects(x, y, w, h)) {
                return true;
            }
        }
        return false;
    }

    public boolean intersects(Rectangle2D rectangle2d) {
        return intersects(rectangle2d.getX(), rectangle2d.getY(), rectangle2d.getWidth(), rectangle2d.getHeight());
    }

    /**
     * Always returns false, so no rectangle is reported as lying fully inside the region.
     */
    public boolean contains(double x, double y, double w, double h) {
        return false;
    }

    public boolean contains(Rectangle2D rectangle2d) {
        return contains(rectangle2d.getX(), rectangle2d.getY(), rectangle2d.getWidth(), rectangle2d.getHeight());
    }

    public PathIterator getPathIterator(AffineTransform affinetransform) {
        return new RegionPathIterator(this, affinetransform);
    }

    /**
     * Flatness is ignored because rectangle outlines contain only straight segments.
     */
    public PathIterator getPathIterator(AffineTransform affinetransform, double d) {
        return new RegionPathIterator(this, affinetransform);
    }

    /**
     * super.clone copies the fields by reference, so the bounds and each rectangle are cloned
     * again to keep the copy's geometry independent of this region.
     */
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
            ((RegionShape) obj).bounds = (Rectangle) this.bounds.clone();
            ((RegionShape) obj).regions = new Rectangle[((RegionShape) obj).regions.length];
            for (int i = 0; i < ((RegionShape) obj).regions.length; i++) {
                ((RegionShape) obj).regions[i] = (Rectangle) this.regions[i].clone();
            }
        } catch (CloneNotSupportedException e) {
        }
        return obj;
    }
}

/*
 * Represents a region as a bounding rectangle plus a list of rectangles. It implements Shape for
 * hit tests and path iteration, and converts to and from two binary layouts. readFrom and writeTo
 * use a 32-byte header followed by 16-byte rectangles. readWmf and writeWmf use scans, where
 * consecutive rectangles sharing a top edge form one scan of y1, y2 and x pairs. validated records
 * a passed check that the rectangles form ordered, non-overlapping rows; getWmfSize and writeWmf
 * produce nothing while it is null.
 */
package com.belvovio.signature.internal.wmf.records2;

import com.belvovio.signature.internal.graphics.metafile.wmf.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.graphics.metafile.wmf.internal.io.BinaryAccessor;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public final class Region2 implements Shape, Cloneable {
    public Rectangle bounds;
    public Rectangle[] rectangles;
    /**
     * Either this or null; null means not yet checked, or the check failed.
     */
    public Region2 validated = null;

    public Region2() {
    }

    /**
     * The same Rectangle object serves as bounds and as the only element, so changing one changes
     * the other. No validation is run.
     */
    public Region2(Rectangle bounds) {
        this.bounds = bounds;
        this.rectangles = new Rectangle[]{bounds};
        this.validated = this;
    }

    /**
     * Needs at least one rectangle because the first one seeds the bounds, and the array is
     * stored, not copied. Bounds is the union, e.g. (0,0,10,5) and (20,0,5,5) give (0,0,25,5).
     */
    public Region2(Rectangle[] rectangles) {
        bounds = (Rectangle) rectangles[0].clone();
        this.rectangles = rectangles;
        for (int i = 1; i < rectangles.length; i++) {
            bounds = bounds.union(rectangles[i]);
        }
        this.validated = this;
    }

    /**
     * Reads header size, type, rectangle count, a skipped buffer size and the bounds, then the
     * rectangles. A positive header size moves offset to offset0 plus that size; otherwise the
     * rectangles start at 32. Returns bytes consumed, e.g. 32 + 2 * 16 = 64 for two rectangles.
     */
    public int readFrom(byte[] data, int offset) {
        int offset0 = offset;

        int dataSize = BinaryAccessor.readInt(data, offset);
        offset += 4;
        int type = BinaryAccessor.readInt(data, offset);
        offset += 4;
        int countRects = BinaryAccessor.readInt(data, offset);
        offset += 4;
        // buffer size is skipped
        offset += 4;
        bounds = BinaryAccessor.readRectangle(data, offset);
        offset += 16;

        if (dataSize > 0) {
            offset = offset0 + dataSize;
        }

        // The check uses long arithmetic so a huge count cannot overflow it.
        if (countRects < 0 || (countRects > 0 && offset + 16L * countRects > data.length)) {
            throw new IllegalArgumentException("Error reading region");
        }
        rectangles = new Rectangle[countRects];
        for (int i = 0; i < countRects; i++) {
            rectangles[i] = BinaryAccessor.readRectangle(data, offset);
            offset += 16;
        }
        return offset - offset0;
    }

    /**
     * Skips 8 bytes, then reads region size, scan count, a value halved into maxPoints and 16-bit
     * bounds, 22 bytes in all. Each scan is its count, y1, y2, the x pairs and the count again.
     * For example, count 4 takes 2 + 4 + 8 + 2 = 16 bytes and yields two rectangles.
     */
    public int readWmf(byte[] data, int offset) throws EmfException2 {
        int offset0 = offset;
        offset += 8;
        int regionSize = BinaryAccessor.readUnsignedShort(data, offset);
        offset += 2;
        int numRegions = BinaryAccessor.readUnsignedShort(data, offset);
        offset += 2;
        int maxPoints = BinaryAccessor.readUnsignedShort(data, offset) / 2;
        offset += 2;
        bounds = BinaryAccessor.readRectangleShort(data, offset);
        offset += 8;
        int numRectangles = 0;
        // A first pass walks the scans without building anything. Odd counts, mismatched trailing
        // counts, or scans that end beyond regionSize throw before the array is sized.
        int offset2 = offset;
        for (int i = 0; i < numRegions; i++) {
            int numPoints = BinaryAccessor.readUnsignedShort(data, offset2);
            offset2 += 2;
            if ((numPoints & 1) == 1) {
                throw new EmfException2("Error reading WMF region");
            }
            numRectangles += numPoints / 2;
            // count, y1, y2, {x1, x2}..., count
            offset2 += 2 * 2/*y1,y2*/ + 2 * numPoints;
            int numPoints2 = BinaryAccessor.readUnsignedShort(data, offset2);
            if (numPoints != numPoints2) {
                throw new EmfException2("Error reading WMF region");
            }
            offset2 += 2;
        }
        if (offset2 - offset0 > regionSize) {
            throw new EmfException2("Error reading WMF region");
        }
        rectangles = new Rectangle[numRectangles];
        int currRect = 0;
        for (int i = 0; i < numRegions; i++) {
            // count, y1, y2, {x1, x2}..., count
            int numPoints = BinaryAccessor.readUnsignedShort(data, offset);
            offset += 2;
            numPoints /= 2;

            short y1 = BinaryAccessor.readShort(data, offset);
            offset += 2;
            short y2 = BinaryAccessor.readShort(data, offset);
            offset += 2;
            for (int j = 0; j < numPoints; j++) {
                short x1 = BinaryAccessor.readShort(data, offset);
                offset += 2;
                short x2 = BinaryAccessor.readShort(data, offset);
                offset += 2;
                // Every rectangle in a scan shares y1 and the height y2 - y1; each x pair gives
                // the left edge and the width.
                rectangles[currRect++] = new Rectangle(x1, y1, x2 - x1, y2 - y1);
            }
            offset += 2;
        }
        validated = this;
        // Returns at least regionSize, so any declared bytes beyond the parsed scans count as
        // consumed.
        return Math.max(offset - offset0, regionSize);
    }

    /**
     * Matches writeTo: 32 header bytes plus 16 per rectangle.
     */
    public int getDataSize() {
        return 32 + ((rectangles != null) ? rectangles.length : 0) * 16;
    }

    /**
     * Mirrors writeWmf: 22 header bytes, 4 per rectangle for its x pair, and 8 per scan for its
     * two counts and y1, y2. Consecutive rectangles with equal y form one scan, e.g. three
     * rectangles in two rows give 22 + 12 + 16 = 50. Returns 0 when validation fails.
     */
    public int getWmfSize() {
        if (getValidated() == null) {
            return 0;
        }
        int numRectangles = 0;
        int currRect = 0;
        while (currRect < rectangles.length) {
            int nextRect = currRect + 1;
            Rectangle currentRect = rectangles[currRect];
            while (nextRect < rectangles.length && currentRect.y == rectangles[nextRect].y) {
                nextRect++;
            }
            currRect = nextRect;
            numRectangles++;
        }
        return 22 + 4 * rectangles.length + 8 * numRectangles;
    }

    /**
     * Passes only if rectangles are ordered by y, every size is positive, and rectangles in the
     * same row share a height and increase in x without overlapping. On failure validated stays
     * null, so the check runs again on the next call. An empty array passes.
     */
    private void validate() {
        if (validated != null)
            return;

        if (rectangles.length > 0) {
            // Изначально все прямоугольники уже должны быть отсортированы
            // по координатам. Тогда легче проверить корректность системы прямоугольников
            Rectangle prevRect = rectangles[0];
            // Если хотя бы один прямоугольник некорректный...
            if (prevRect.width <= 0 || prevRect.height <= 0) {
                return;
            }
            for (int i = 1; i < rectangles.length; i++) {
                boolean bInvalid = false;
                Rectangle currRect = rectangles[i];
                if (currRect.y == prevRect.y) {
                    if (currRect.height != prevRect.height || currRect.x < prevRect.x + prevRect.width) {
                        bInvalid = true;
                    } else {
                        bInvalid = (currRect.width <= 0 || currRect.height <= 0);
                    }
                } else if (currRect.y < prevRect.y || currRect.width <= 0 || currRect.height <= 0) {
                    bInvalid = true;
                }
                if (bInvalid) {
                    return;
                }
                prevRect = currRect;
            }
        }
        validated = this;
    }

    /**
     * A null rectangles array skips validation and returns the current state.
     */
    private Region2 getValidated() {
        if (rectangles != null) {
            validate();
        }
        return validated;
    }

    /**
     * 0x20 is the 32-byte header size, which readFrom adds to the start offset to find the
     * rectangles. It is followed by type 1, the count, count * 16 and the bounds. Returns the
     * offset past the data and needs rectangles to be non-null.
     */
    public int writeTo(byte[] data, int offset) {
        int offset0 = offset;

        BinaryAccessor.writeInt(data, offset, 0x20);
        offset += 4;
        BinaryAccessor.writeInt(data, offset, 0x01);
        offset += 4;
        BinaryAccessor.writeInt(data, offset, rectangles.length);
        offset += 4;
        BinaryAccessor.writeInt(data, offset, rectangles.length * 16);
        offset += 4;
        BinaryAccessor.writeRectangle(data, offset, bounds);
        offset += 16;
        for (int i = 0; i < rectangles.length; i++) {
            BinaryAccessor.writeRectangle(data, offset, rectangles[i]);
            offset += 16;
        }
        return offset;
    }

    /**
     * Writes nothing and returns offset unchanged when validation fails, just as getWmfSize
     * returns 0. Grouping rows by consecutive equal y relies on the order that validate checks.
     */
    public int writeWmf(byte[] data, int offset) {

        Region2 validRegion = getValidated();
        if (validRegion == null) {
            return offset;
        }
        int offset0 = offset;
        BinaryAccessor.writeShort(data, offset, (short) 0);
        offset += 2;
        BinaryAccessor.writeShort(data, offset, (short) 0x06);
        offset += 2;
        BinaryAccessor.writeInt(data, offset, validRegion.rectangles.length);
        offset += 4;
        // Region size, scan count and maximum scan length are known only after the loop, so six
        // bytes are reserved here and filled in afterwards.
        int headerPos = offset;
        offset += 2; // region size
        offset += 4; // numRegions, maxPolyCount

        BinaryAccessor.writeRectangleShort(data, offset, validRegion.bounds);
        offset += 8;
        int numRegions = 0, currRect = 0;
        int maxPolyCount = 0;
        while (currRect < rectangles.length) {
            int nextRect = currRect + 1;
            Rectangle currentRect = rectangles[currRect];
            while (nextRect < rectangles.length && currentRect.y == rectangles[nextRect].y) {
                nextRect++;
            }
            if (maxPolyCount < nextRect - currRect) {
                maxPolyCount = nextRect - currRect;
            }
            numRegions++;
            // The count is two per rectangle, one for each x coordinate, and is repeated after the
            // x pairs as readWmf expects.
            BinaryAccessor.writeShort(data, offset, (short) (2 * (nextRect - currRect)));
            offset += 2;
            // count, y1, y2, {x1, x2}..., count
            BinaryAccessor.writeShort(data, offset, (short) currentRect.y);
            offset += 2;
            BinaryAccessor.writeShort(data, offset, (short) (currentRect.y + currentRect.height));
            offset += 2;
            for (int i = currRect; i < nextRect; i++) {
                BinaryAccessor.writeShort(data, offset, (short) rectangles[i].x);
                offset += 2;
                BinaryAccessor.writeShort(data, offset, (short) (rectangles[i].x + rectangles[i].width));
                offset += 2;
            }
            BinaryAccessor.writeShort(data, offset, (short) (2 * (nextRect - currRect)));
            offset += 2;
            currRect = nextRect;
        }
        // пишем полный размер
        BinaryAccessor.writeShort(data, headerPos, (short) (offset - offset0));
        // write numRegions after the size
        BinaryAccessor.writeShort(data, headerPos + 2, (short) numRegions);
        // write doubled maxPolyCount after numRegions
        BinaryAccessor.writeShort(data, headerPos + 4, (short) (2 * maxPolyCount));

        // The size written into the header runs from offset0, so it includes the 22-byte header,
        // e.g. one row of two rectangles gives 22 + 8 + 8 = 38.
        return offset;
    }

    @Override
    public Rectangle getBounds() {
        // Returns a copy so callers cannot move the region's bounds.
        return (Rectangle) bounds.clone();
    }

    @Override
    public Rectangle2D getBounds2D() {
        return (Rectangle) bounds.clone();
    }

    /**
     * Bounds serve as a quick reject; a point inside them must also lie in one of the rectangles.
     */
    @Override
    public boolean contains(double x, double y) {
        if (!bounds.contains(x, y))
            return false;

        for (int i = 0; i < rectangles.length; i++) {
            if (rectangles[i].contains(x, y))
                return true;
        }
        return false;
    }

    @Override
    public boolean contains(Point2D p) {
        return contains(p.getX(), p.getY());
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        if (!bounds.intersects(x, y, w, h))
            return false;

        for (int i = 0; i < rectangles.length; i++) {
            if (rectangles[i].intersects(x, y, w, h))
                return true;
        }
        return false;
    }

    @Override
    public boolean intersects(Rectangle2D r) {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public boolean contains(double x, double y, double w, double h) {
        return false;
    }

    @Override
    public boolean contains(Rectangle2D r) {
        return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at) {
        return new ShapePathIterator(this, at);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return new ShapePathIterator(this, at);
    }

    /**
     * Deep-copies bounds and each rectangle, so a source whose bounds and first rectangle are one
     * object yields a copy where they are two. A validated source gives a copy whose validated
     * points at the copy itself. CloneNotSupportedException cannot occur because the class
     * implements Cloneable.
     */
    @Override
    public Object clone() {
        Region2 copy = null;
        try {
            copy = (Region2) super.clone();
            copy.bounds = (Rectangle) bounds.clone();
            if (validated == this) {
                copy.validated = copy;
            }
            copy.rectangles = new Rectangle[copy.rectangles.length];
            for (int i = 0; i < copy.rectangles.length; i++) {
                copy.rectangles[i] = (Rectangle) rectangles[i].clone();
            }
        } catch (CloneNotSupportedException e) {
        }
        return copy;
    }
}

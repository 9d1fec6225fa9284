/*
 * A region built from a list of rectangles plus their bounding box. It can be read from and
 * written to an EMF or WMF region body, and it acts as a Java2D Shape. Point and area tests check
 * the bounds first and then each rectangle. Path iteration walks the rectangles' outlines in array
 * order through RectangleRegionIterator. source is set to the region itself by the rectangle
 * constructor and by both read methods. While it is null, getWmfSize and writeWmf produce nothing.
 */
package com.belvovio.signature.internal.font.format;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public final class RectangleRegion implements Shape, Cloneable {
    /**
     * Public and shared with RectangleRegionIterator, which reads it directly.
     */
    public Rectangle[] rectangles;

    public RectangleRegion(Rectangle[] rectangles) {
        // At least one rectangle is required, since an empty array fails at index 0. Bounds starts
        // as a copy of the first rectangle and grows by union: (0,0,10,10) and (20,5,5,5) give
        // (0,0,25,10).
        this.bounds = (Rectangle) rectangles[0].clone();
        // The array is kept as passed, not copied. Later changes to it show in the region, but
        // bounds is not recomputed.
        this.rectangles = rectangles;
        for (int i = 1; i < rectangles.length; i++) {
            this.bounds = this.bounds.union(rectangles[i]);
        }
        source = this;
    }

    public RectangleRegion() {
        // rectangles and bounds stay null until readEmf or readWmf runs.
        source = null;
    }

    /**
     * Reads a 32-byte header (header size, type, rectangle count, data size, bounds) and then 16
     * bytes per rectangle. Returns the number of bytes consumed, not the end offset.
     */
    public int readEmf(byte[] data, int offset) {
        int start = offset;
        int headerSize = ByteUtils.readInt(data, offset);
        offset += 4;
        ByteUtils.readInt(data, offset); // Type
        offset += 4;
        int rectangleCount = ByteUtils.readInt(data, offset);
        offset += 4;
        // Size
        offset += 4;
        this.bounds = ByteUtils.readRectangle(data, offset);
        offset += 16;
        // A positive header size sets where the rectangles begin, measured from start. Zero or a
        // negative value keeps the offset just past the bounds.
        if (headerSize > 0) {
            offset = start + headerSize;
        }
        this.rectangles = new Rectangle[rectangleCount];
        for (int i = 0; i < rectangleCount; i++) {
            this.rectangles[i] = ByteUtils.readRectangle(data, offset);
            offset += 16;
        }
        source = this;
        return offset - start;
    }

    /**
     * The first 8 bytes are skipped, then come the total size, scan count, a point count and
     * 8-byte bounds. The scans are walked twice. The first pass validates them and counts
     * rectangles so the array can be sized. The second pass builds the rectangles.
     */
    public int readWmf(byte[] data, int offset) throws RenderException {
        int start = offset;
        offset += 8;
        int size = ByteUtils.readUShort(data, offset);
        offset += 2;
        int rgnCount = ByteUtils.readUShort(data, offset);
        offset += 2;
        int maxPoints = ByteUtils.readUShort(data, offset) / 2;
        offset += 2;
        this.bounds = ByteUtils.readRectangleShort(data, offset);
        offset += 8;
        int count = 0;
        int tmpOffset = offset;
        // Each scan holds a count of x values, y1, y2, that many x shorts and a trailing copy of
        // the count. A count of 4 gives 2 rectangles in 2+4+8+2 = 16 bytes.
        for (int i = 0; i < rgnCount; i++) {
            int rgnSize = ByteUtils.readUShort(data, tmpOffset);
            tmpOffset += 2;
            // An odd count would leave an x value without its pair, so it is rejected.
            if ((rgnSize & 0x01) == 0x01) {
                throw new RenderException("Error reading WMF region");
            }
            count += rgnSize / 2;
            tmpOffset += 4 + rgnSize + rgnSize;
            // The trailing count must match the leading one, or the scan layout is inconsistent.
            if (rgnSize != ByteUtils.readUShort(data, tmpOffset)) {
                throw new RenderException("Error reading WMF region");
            }
            tmpOffset += 2;
        }
        // All scans together must fit inside the declared size, counted from start.
        if (tmpOffset - start > size) {
            throw new RenderException("Error reading WMF region");
        }
        this.rectangles = new Rectangle[count];
        count = 0;
        for (int i = 0; i < rgnCount; i++) {
            int rgnSize = ByteUtils.readUShort(data, offset);
            offset += 2;
            int nPoints = rgnSize / 2;
            int y1 = ByteUtils.readShort(data, offset);
            offset += 2;
            int y2 = ByteUtils.readShort(data, offset);
            offset += 2;
            for (int k = 0; k < nPoints; k++) {
                int x1 = ByteUtils.readShort(data, offset);
                offset += 2;
                int x2 = ByteUtils.readShort(data, offset);
                offset += 2;
                // Each x pair becomes one rectangle spanning the scan's y1 to y2.
                this.rectangles[count++] = new Rectangle(x1, y1, x2 - x1, y2 - y1);
            }
            // Skips the scan's trailing count, which the first pass already checked.
            offset += 2;
        }
        source = this;
        // Returns the larger of the bytes parsed and the declared size, so the caller also skips
        // any bytes the size covers beyond the scans.
        return Math.max(offset - start, size);
    }

    public int getEmfSize() {
        // A 32-byte header plus 16 bytes per rectangle. A null array counts as none.
        return 32 + (rectangles != null ? rectangles.length : 0) * 16;
    }

    /**
     * Must match what writeWmf emits. Runs of consecutive rectangles with the same y form one
     * scan, so the size is 22 header bytes, 4 per rectangle and 8 per scan. Rectangles at y 0, 0,
     * 10 make 2 scans: 22 + 12 + 16 = 50.
     */
    public int getWmfSize() {
        if (getSource() == null) {
            return 0;
        }
        int i = 0, j;
        int rgnCount = 0;
        while (i < rectangles.length) {
            j = i + 1;
            Rectangle r = rectangles[i];
            while (j < rectangles.length && r.y == rectangles[j].y) {
                ++j;
            }
            i = j;
            rgnCount++;
        }
        return 22 + rectangles.length * 4 + rgnCount * 8;
    }

    private RectangleRegion getSource() { return source; }

    /**
     * Returns the end offset, unlike readEmf, which returns a length. The data-size field is 16
     * bytes per rectangle.
     */
    public int writeEmf(byte[] data, int offset) {
        int start = offset;
        // header size
        ByteUtils.writeInt(data, offset, 32);
        offset += 4;
        // type
        ByteUtils.writeInt(data, offset, 1);
        offset += 4;
        // rectangle count
        ByteUtils.writeInt(data, offset, rectangles.length);
        offset += 4;
        // size of the rectangle data
        ByteUtils.writeInt(data, offset, rectangles.length * 16);
        offset += 4;
        // bounding rectangle
        ByteUtils.writeRectangle(data, offset, bounds);
        offset += 16;
        for (int i = 0; i < rectangles.length; i++) {
            ByteUtils.writeRectangle(data, offset, rectangles[i]);
            offset += 16;
        }
        return offset;
    }

    public int writeWmf(byte[] data, int offset) {
        RectangleRegion rgn = getSource();
        if (rgn == null) {
            return offset;
        }
        int start = offset;
        int rgnCount = 0;
        int maxPoints = 0;
        // Fixed leading fields, then the rectangle count as an int.
        ByteUtils.writeShort(data, offset, (short) 0);
        offset += 2;
        ByteUtils.writeShort(data, offset, (short) 6);
        offset += 2;
        // rectangle count
        ByteUtils.writeInt(data, offset, rgn.rectangles.length);
        offset += 4;
        // size, count and max points, filled in below
        int countOffset = offset;
        offset += 6;
        // bounding rectangle
        ByteUtils.writeRectangleShort(data, offset, rgn.bounds);
        offset += 8;
        // Consecutive rectangles whose y equals the first of the run form one scan. The scan's y
        // range comes from that first rectangle, and each rectangle adds its left and right x.
        for (int i = 0, j; i < rectangles.length; i = j) {
            j = i + 1;
            Rectangle r = rectangles[i];
            while (j < rectangles.length && r.y == rectangles[j].y) {
                ++j;
            }
            if (maxPoints < (j - i)) {
                maxPoints = (j - i);
            }
            rgnCount++;
            // The count is of x values, twice the rectangles in the scan. It is written both
            // before and after the scan, as readWmf expects.
            ByteUtils.writeShort(data, offset, (short) ((j - i) * 2));
            offset += 2;
            ByteUtils.writeShort(data, offset, (short) r.y);
            offset += 2;
            ByteUtils.writeShort(data, offset, (short) (r.y + r.height));
            offset += 2;
            for (int k = i; k < j; k++) {
                ByteUtils.writeShort(data, offset, (short) rectangles[k].x);
                offset += 2;
                ByteUtils.writeShort(data, offset, (short) (rectangles[k].x + rectangles[k].width));
                offset += 2;
            }
            ByteUtils.writeShort(data, offset, (short) ((j - i) * 2));
            offset += 2;
        }
        // fill in size, count and max points
        ByteUtils.writeShort(data, countOffset, (short) (offset - start));
        countOffset += 2;
        ByteUtils.writeShort(data, countOffset, (short) rgnCount);
        countOffset += 2;
        // Stored doubled; readWmf halves it when reading.
        ByteUtils.writeShort(data, countOffset, (short) (maxPoints * 2));

        return offset;
    }

    @Override
    public Rectangle getBounds() {
        // Returns a copy, so callers cannot move the region's stored bounds.
        return (Rectangle) bounds.clone();
    }

    @Override
    public Rectangle2D getBounds2D() {
        return (Rectangle) bounds.clone();
    }

    @Override
    public boolean contains(double x, double y) {
        // The bounds test rejects most points outside the region before any rectangle is checked.
        if (!bounds.contains(x, y)) {
            return false;
        }
        for (int i = 0; i < rectangles.length; i++) {
            if (rectangles[i].contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean contains(Point2D p) {
        return contains(p.getX(), p.getY());
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        if (!bounds.intersects(x, y, w, h)) {
            return false;
        }
        for (int i = 0; i < rectangles.length; i++) {
            if (rectangles[i].intersects(x, y, w, h)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean intersects(Rectangle2D r) {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public boolean contains(double x, double y, double w, double h) {
        // Always returns false. contains(Rectangle2D) delegates here, so it is false for every
        // input too.
        return false;
    }

    @Override
    public boolean contains(Rectangle2D r) {
        return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at) {
        return new RectangleRegionIterator(this, at);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        // Flatness is not used; the iterator is the same as the one without it.
        return new RectangleRegionIterator(this, at);
    }

    @Override
    public Object clone() {
        // bounds and every rectangle are deep-copied. source is copied by reference, so it still
        // refers to the region that was cloned.
        RectangleRegion result = null;
        try {
            result = (RectangleRegion) super.clone();
            result.bounds = (Rectangle) bounds.clone();
            result.rectangles = new Rectangle[result.rectangles.length];
            for (int i = 0; i < result.rectangles.length; i++) {
                result.rectangles[i] = (Rectangle) rectangles[i].clone();
            }
        } catch (CloneNotSupportedException cnse) {
            // this should never happen
        }
        return result;
    }

    /**
     * The union of all rectangles when built from an array; when read, it is taken from the stored
     * header.
     */
    public Rectangle bounds;
    /**
     * Set to the region itself by the rectangle constructor and by either read method; null from
     * the no-argument constructor.
     */
    public RectangleRegion source;
}

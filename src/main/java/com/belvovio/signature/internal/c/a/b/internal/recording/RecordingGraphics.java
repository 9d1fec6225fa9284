/*
 * Base for graphics that record drawing calls: subclasses supply the record list through
 * getRecordCount, insertRecord and applyToRecords, while this class tracks the drawing objects
 * they use. registerObject gives each distinct object an id from 1 upward and notes the record
 * position where its use starts, and endRecord notes where it ends. finish, run once recording is
 * done, lays these spans out so an object whose use has ended frees its slot for later ones, has
 * the subclass insert a record at each end, and has every record remap ids to slot numbers. It
 * also keeps a current point and converts quadratic curves to cubic ones for bezierFromCurrent.
 */
package com.belvovio.signature.internal.c.a.b.internal.recording;

import com.belvovio.signature.internal.c.a.b.internal.bmp.CompositeKey;
import com.belvovio.signature.internal.drawing2.BrushRecord;
import com.belvovio.signature.internal.drawing2.FontRecord;
import com.belvovio.signature.internal.drawing2.PenStyle;
import com.belvovio.signature.internal.drawing2.RegionShape;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

public abstract class RecordingGraphics
{
    public static final int MODE_FILL = 0;
    public static final int MODE_STROKE = 1;
    /**
     * One RecordInfo per registered object; the entry at index i holds id i + 1.
     */
    ArrayList records;
    /**
     * Maps each registered object to its Integer id, so registering an equal object again returns
     * the same id; being a Hashtable, it throws on a null key.
     */
    private Hashtable objectIndex;
    /**
     * Saved selections that drawing calls reselect after switching objects; -1 means none chosen,
     * and ContentRecorder only reselects when the value is positive.
     */
    int brushIndex;
    int clipIndex;
    int penIndex;
    /**
     * Current point returned by getCurrentX and getCurrentY.
     */
    private int originX;
    private int originY;

    protected RecordingGraphics()
    {
        super();
        this.records = new ArrayList();
        this.objectIndex = new Hashtable();
        this.brushIndex = -1;
        this.clipIndex = -1;
        this.penIndex = -1;
        this.originX = 0;
        this.originY = 0;
    }

    public abstract void setCurrentPath(final Shape p0);

    /**
     * Passes x, y and then width, height to the subclass's moveTo and lineTo; in ContentRecorder
     * these become a PointRecord and an ExtentRecord.
     */
    void setRectBounds(final Rectangle rectangle)
    {
        this.moveTo(rectangle.x, rectangle.y);
        this.lineTo(rectangle.width, rectangle.height);
    }

    /**
     * As setRectBounds, but through arcTo and curveTo.
     */
    void setRectBoundsDirect(final Rectangle rectangle)
    {
        this.arcTo(rectangle.x, rectangle.y);
        this.curveTo(rectangle.width, rectangle.height);
    }

    public abstract void moveTo(final int p0, final int p1);

    public abstract void lineTo(final int p0, final int p1);

    public abstract void arcTo(final int p0, final int p1);

    public abstract void curveTo(final int p0, final int p1);

    public abstract void cubicTo(final int p0, final int p1);

    public abstract void quadTo(final int p0, final int p1);

    public abstract void polylineFromCurrent(final Point[] p0);

    public abstract void polyline(final Point[] p0);

    public abstract void multiPolyline(final Point[][] p0);

    public abstract void lineSegments(final Point[] p0);

    public abstract void multiLineSegments(final Point[][] p0);

    public abstract void bezierFromCurrent(final Point[] p0);

    public abstract void fillCurrentShape();

    public abstract void drawRegion(final RegionShape p0, final int p1);

    public abstract void strokeCurrentShape();

    public abstract void drawRectBox(final Rectangle p0, final int p1);

    public abstract void clipRect(final Rectangle p0);

    public abstract void addRectPath(final Rectangle p0);

    public abstract void drawStrings(final String[] p0, final Point[] p1, final FontRenderContext p2);

    public abstract void drawString(final String p0, final Point p1, final FontRenderContext p2);

    public abstract void drawImage(final BufferedImage p0, final Rectangle p1, final Rectangle p2);

    public abstract void drawVertexColors(final Point[] p0, final Color[] p1, final int[] p2);

    public abstract void setRegionPaint(final RegionShape p0);

    public abstract void resetPaint();

    public abstract void clipToCurrentArea();

    public abstract void setStateIndex(final int p0);

    public abstract void setLineWidth(final int p0);

    public abstract void applyTransform(final AffineTransform p0);

    public abstract void addPaintRecord(final BrushRecord p0, final int p1);

    public abstract void addImageRecord(final CompositeKey p0, final int p1);

    public abstract void addFontRecord(final PenStyle p0, final int p1);

    public abstract void addPenRecord(final FontRecord p0, final int p1);

    public abstract int getRecordCount();

    public abstract void applyToRecords(final int[] p0);

    public abstract void insertRecord(final int p0, final int p1);

    public abstract void setOpacity(final int p0);

    public abstract void setOrigin(final int p0, final int p1);

    public abstract void setMiterLimit(final int p0);

    public abstract void setColor(final Color p0);

    /**
     * No operation mode is reported as supported, for MODE_FILL, MODE_STROKE or any other value.
     */
    public boolean supportsOperation(final int n)
    {
        return false;
    }

    void addQuadCurves(final Point[] array)
    {
        // array holds (control, end) pairs of quadratic segments, each turned into three cubic
        // points, so its length must be even; e.g. 4 points give 6.
        final Point[] cubic = new Point[array.length / 2 * 3];
        int currentX = this.getCurrentX();
        int currentY = this.getCurrentY();
        int i = 0;
        int n = 0;
        while (i < array.length)
        {
            final Point point = array[i++];
            // The first cubic control lies 2/3 of the way from the start to the quadratic control,
            // the second 2/3 of the way from the end back to it; e.g. start (0,0), control (3,3),
            // end (6,0) give (2,2) and (4,2), with integer division truncating toward zero.
            cubic[n++] = new Point(currentX + (point.x - currentX) * 2 / 3, currentY + (point.y - currentY) * 2 / 3);
            currentX = array[i].x;
            currentY = array[i].y;
            cubic[n++] = new Point(currentX + (point.x - currentX) * 2 / 3, currentY + (point.y - currentY) * 2 / 3);
            cubic[n++] = array[i++];
        }
        // The current point is read before the loop and never updated here, so bezierFromCurrent
        // starts from the same point.
        this.bezierFromCurrent(cubic);
    }

    int getCurrentX()
    {
        return this.originX;
    }

    int getCurrentY()
    {
        return this.originY;
    }

    void setCurrentXY(final int originX, final int originY)
    {
        this.originX = originX;
        this.originY = originY;
    }

    void setCurrentPoint(final Point point)
    {
        this.originX = point.x;
        this.originY = point.y;
    }

    public void finish()
    {
        // computeIndices inserts end records through insertRecord before the table is applied, so
        // the remap also reaches the inserted records.
        this.applyToRecords(this.computeIndices());
    }

    // Gives each registered object a slot while it is in use and inserts a record where its use ends.
    private int[] computeIndices()
    {
        // Indexed by object id; entry 0 stays unused.
        final int[] indices = new int[this.records.size() + 1];
        int offset = 0;
        final ArrayList list = new ArrayList(this.records);
        // Collections.sort is stable, so objects with equal endOrder keep registration order.
        Collections.sort(list, RecordInfo.byEnd);
        int nextStart = 1;
        int nextEnd = 0;
        final RecordInfo[] slots = new RecordInfo[this.records.size() + 1];
    outer:
        while (nextStart < this.records.size() + 1 && nextEnd < list.size())
        {
            final RecordInfo started = this.getRecord(nextStart);
            final RecordInfo ended = (RecordInfo) list.get(nextEnd);
            // A start before the earliest pending end takes the lowest free slot from 1; on a tie
            // the end goes first, so a slot freed at position p can be reused by a start at p.
            // E.g. A from 3 to 5 and B from 6 to 8 both get slot 1, with end records inserted at 5
            // and at 8 + 1 = 9.
            if (started.startOrder < ended.endOrder)
            {
                ++nextStart;
                int slot = 1;
                while (true)
                {
                    if (slots[slot] == null)
                    {
                        slots[slot] = started;
                        indices[started.index] = slot;
                        continue outer;
                    }
                    ++slot;
                }
            }
            int slot = 1;
            while (true)
            {
                if (slots[slot] == ended)
                {
                    // offset counts insertions already made, since each one shifts later positions
                    // by one.
                    this.insertRecord(ended.endOrder + offset++, ended.index);
                    slots[slot] = null;
                    ++nextEnd;
                    break;
                }
                ++slot;
            }
        }
        while (nextStart < this.records.size())
        {
            final RecordInfo started = this.getRecord(nextStart);
            int slot = 0;
            while (true)
            {
                if (slots[slot] == null)
                {
                    slots[slot] = started;
                    indices[started.index] = slot + 1;
                    ++nextStart;
                    break;
                }
                ++slot;
            }
        }
        // Ends left over are handled in endOrder order, each inserting its record and freeing its
        // slot.
        while (nextEnd < this.records.size())
        {
            final RecordInfo ended = (RecordInfo) list.get(nextEnd);
            int slot = 0;
            while (true)
            {
                if (slots[slot] == ended)
                {
                    this.insertRecord(ended.endOrder + offset++, ended.index);
                    slots[slot] = null;
                    ++nextEnd;
                    break;
                }
                ++slot;
            }
        }
        return indices;
    }

    public int registerObject(final Object o)
    {
        // An object already registered keeps its id and adds no new record.
        final Object key = this.objectIndex.get(o);
        if (key != null)
        {
            return (Integer) key;
        }
        final int n = this.records.size() + 1;
        final RecordInfo recordInfo = new RecordInfo(o, n);
        // Taken before recordObject adds the definition record, so startOrder is that record's
        // position.
        recordInfo.startOrder = this.getRecordCount();
        this.records.add(recordInfo);
        this.objectIndex.put(o, new Integer(n));
        this.recordObject(o, n);
        return n;
    }

    /**
     * Dispatches on type in this order; objects of other types get an id but no definition record.
     */
    void recordObject(final Object o, final int n)
    {
        if (o instanceof BrushRecord)
        {
            this.addPaintRecord((BrushRecord) o, n);
        }
        else if (o instanceof CompositeKey)
        {
            this.addImageRecord((CompositeKey) o, n);
        }
        else if (o instanceof PenStyle)
        {
            this.addFontRecord((PenStyle) o, n);
        }
        else if (o instanceof FontRecord)
        {
            this.addPenRecord((FontRecord) o, n);
        }
    }

    /**
     * The object must already be registered, or the lookup yields null and unboxing throws.
     */
    void setObjectEnd(final Object o)
    {
        this.getRecord(((Integer) this.objectIndex.get(o)).intValue()).endOrder = this.getRecordCount();
    }

    public void endRecord(final int n)
    {
        // The current record count is the position just after the object's last record, which is
        // where computeIndices inserts its end record.
        this.getRecord(n).endOrder = this.getRecordCount();
    }

    RecordInfo getRecord(final int n)
    {
        // Ids start at 1; an id of 0 or past the last registered one throws
        // IndexOutOfBoundsException.
        return (RecordInfo) this.records.get(n - 1);
    }

    /**
     * Tracks one registered object: its id in index and the record positions where its use starts
     * and ends.
     */
    static class RecordInfo
    {
        Object object;
        int index;
        int startOrder;
        int endOrder;
        boolean used;
        public static final Comparator byStart;
        public static final Comparator byEnd;

        static
        {
            byStart = new Comparator()
            {
                public int compare(final Object o, final Object o2)
                {
                    final RecordInfo recordInfo = (RecordInfo) o;
                    final RecordInfo other = (RecordInfo) o2;
                    return (recordInfo.startOrder < other.startOrder) ? -1 : ((recordInfo.startOrder == other.startOrder) ? 0 : 1);
                }
            };
            // Orders by ascending endOrder through comparisons, treating equal values as equal.
            byEnd = new Comparator()
            {
                public int compare(final Object o, final Object o2)
                {
                    final RecordInfo recordInfo = (RecordInfo) o;
                    final RecordInfo other = (RecordInfo) o2;
                    return (recordInfo.endOrder < other.endOrder) ? -1 : ((recordInfo.endOrder == other.endOrder) ? 0 : 1);
                }
            };
        }

        RecordInfo(final Object object, final int index)
        {
            super();
            this.used = false;
            this.object = object;
            this.index = index;
        }
    }
}

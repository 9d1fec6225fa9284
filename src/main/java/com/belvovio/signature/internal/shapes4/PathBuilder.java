package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;

/// <summary>
/// Helper for building a path out of figures, point segments and arcs.
/// </summary>
class PathBuilder
{
    // The figure we're currently building.
    private CellFormat state;
    /**
     * Zero means no point run is pending; 6, 8 and 7 tag runs of single points, pairs and triples,
     * and 5 is set after an arc.
     */
    private int pendingType;
    /**
     * Null whenever no run is pending; flushSegment relies on this to return early.
     */
    private ArrayList points;
    private PathContainer stream;
    // Whether the current figure is marked as dirty.
    private boolean dirty;

    /**
     * Created on demand and attached as the current figure's border; cleared per figure so each
     * figure gets its own collection.
     */
    private DataPointCollection3 segments;

    /// <summary>
    /// Gets the <see cref="PathContainer"/> with the built figures.
    /// </summary>
    PathContainer getStream()
    {
        // Flush out any cached points.
        flushSegment();

        // Stays null if beginPath was never called.
        return stream;
    }

    /// <summary>
    /// Returns the builder to its initial state.
    /// </summary>
    public void reset()
    {
        dirty = false;
        state = null;
        stream = null;
        segments = null;
        points = null;
    }

    /// <summary>
    /// Marks the current figure as dirty.
    /// </summary>
    public void markDirty()
    {
        setDirty(true);
    }

    /// <summary>
    /// Marks the current figure as dirty or clean.
    /// </summary>
    void setDirty(boolean value)
    {
        // The flag lives on the current figure, so a figure must have been started.
        assert (state != null);

        // Mark our information as dirty.
        if (value != dirty)
        {
            // The figure is only touched when the cached flag actually changes.
            state.setDirty(value);
            dirty = value;
        }
    }

    /// <summary>
    /// Starts a new figure at the given location.
    /// </summary>
    /// <param name="location">The starting point of the figure.</param>
    public void beginPath(final PointF2 location, boolean randomPosition, boolean randomPositionLocked)
    {
        // Once a figure exists, its container must exist too.
        assert (state == null || stream != null);

        // The first time we construct an empty path container.
        if (state == null)
        {
            if (stream == null)
                stream = new PathContainer();
        }

        // Flush the current segment and construct a new run.
        flushSegment();
        // The pending points must be flushed into the old figure before its collection is dropped
        // here.
        segments = null;
        state = new CellFormat();
        // Keeps the cached flag equal to the figure's flag, so setDirty's comparison stays valid.
        dirty = false;
        state.setStyle(location);
        state.setDirty(false);
        state.setHidden(randomPositionLocked);
        state.setLocked(randomPosition);
        // Add the run to our collection.
        stream.add(state);

        // Ensures the first add call on the new figure always starts a fresh run.
        pendingType = 0;
    }

    /// <summary>
    /// Adds a point to the pending segment of single points.
    /// </summary>
    /// <param name="location">The point to add.</param>
    public void addPoint(PointF2 location)
    {
        // Switching from pairs or triples to single points flushes the earlier run, so each stored
        // entry holds one kind.
        startSegment(1, 6);

        points.add(location);
    }

    /// <summary>
    /// Adds a pair of points to the pending segment of point pairs.
    /// </summary>
    /// <param name="location1">The first point.</param>
    /// <param name="location2">The second point.</param>
    public void addPointPair(PointF2 location1, PointF2 location2)
    {
        startSegment(2, 8);

        points.add(location1);
        points.add(location2);
    }

    /// <summary>
    /// Adds three points to the pending segment of point triples.
    /// </summary>
    public void addPointTriple(PointF2 location1, PointF2 location2, PointF2 location3)
    {
        startSegment(3, 7);

        points.add(location1);
        points.add(location2);
        points.add(location3);
    }

    /// <summary>
    /// Adds an arc that defines a path in the geometry.
    /// </summary>
    public void addArcSegment(PointF2 start, PointF2 end, SizeF3 radii, float startAngle, float sweepAngle)
    {
        assert (stream != null);
        assert (state != null);

        // Flush the current segment and construct a new run.
        flushSegment();

        // Attach the segment collection to the figure if needed.
        if (segments == null)
        {
            segments = new DataPointCollection3();
            state.setBorder(segments);
        }

        PathSegment info = new PathSegment();
        info.setStart(start);
        info.setEnd(end);
        info.setRadii(radii);
        info.setStartAngle(startAngle);
        info.setSweepAngle(sweepAngle);

        segments.addItem(info);

        // No point run matches 5, so the next add call flushes (a no-op, since points is null) and
        // starts a fresh run.
        pendingType = 5;
    }

    /// <summary>
    /// Starts a new segment of points of a matching type.
    /// </summary>
    private void startSegment(int pointCountLocked, int type)
    {
        assert (stream != null);
        assert (state != null);
        assert (pointCountLocked != 0);

        // If the type has changed then flush the current segment.
        if (pendingType != type)
        {
            flushSegment();

            pendingType = type;
        }

        // Start the collection if we need to.
        if (points == null)
            points = new ArrayList();
    }

    /// <summary>
    /// Flushes the current point segment to the current figure.
    /// </summary>
    private void flushSegment()
    {
        // Just return if we don't have a segment.
        if (points == null)
            return;

        assert (state != null);

        // Never zero, because startSegment always runs right before points are added.
        int pointCount = points.size();
        assert (pointCount > 0);

        // Make sure the segment collection is initialized.
        if (segments == null)
        {
            segments = new DataPointCollection3();
            state.setBorder(segments);
        }

        // Add our point array.
        ShapePropertiesHolder data = null;
        switch (pendingType)
        {
            // A lone point is stored on its own; two or more are stored as an array.
            case 6:
                // Set a single point or a list of points.
                if (pointCount == 1)
                {
                    FormatHolder holder = new FormatHolder();
                    holder.setFormat(((PointF2) points.get(0)));
                    data = holder;
                }
                else
                {
                    ItemArrayHolder holder = new ItemArrayHolder();
                    holder.setItems(ShapeGeometry3.toGeometryArray(points));
                    data = holder;
                }
                break;

            case 7:
                // Set the point triple.
                if (pointCount == 3)
                {
                    OperandHolder holder = new OperandHolder();
                    holder.setLeftOperand(((PointF2) points.get(0)));
                    holder.setRightOperand(((PointF2) points.get(1)));
                    holder.setThirdOperand(((PointF2) points.get(2)));
                    data = holder;
                }
                else
                {
                    // Triples are always added three at a time.
                    assert (pointCount % 3 == 0);

                    ItemHolder holder = new ItemHolder();
                    holder.setItems(ShapeGeometry3.toGeometryArray(points));
                    data = holder;
                }
                break;

            case 8:
                // Set the point tuple.
                if (pointCount == 2)
                {
                    PointPairHolder holder = new PointPairHolder();
                    holder.setFirst(((PointF2) points.get(0)));
                    holder.setSecond(((PointF2) points.get(1)));
                    data = holder;
                }
                else
                {
                    assert (pointCount % 2 == 0);
                    PointListHolder holder = new PointListHolder();
                    holder.setPoints(ShapeGeometry3.toGeometryArray(points));
                    data = holder;
                }
                break;

            default:
                data = null;
                // Debug guard against missing support.
                assert (false);
                break;
        }

        // Add the segment and clear the points for another run.
        segments.addItem(data);
        // Clearing both makes a second flush a no-op and forces the next add to open a new entry.
        points = null;
        pendingType = 0;
    }
}

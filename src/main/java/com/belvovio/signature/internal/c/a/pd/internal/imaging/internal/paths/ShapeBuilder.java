package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paths;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PathShape;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.records.BezierKnotRecord2;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.records.LengthRecord2;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.records.MetafileRecord;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.BezierPath;

/**
 * Shape builder.
 */
public final class ShapeBuilder {
	
	/**
	 * Initializes a new instance of the <see cref="ShapeBuilder"/> class.
	 */
	private ShapeBuilder() {
	}

	/**
	 * Build a shape.
	 * @param records List of metafile records.
	 * @param scale The scale.
	 * @return Shape instance.
	 * @throws ArgumentNullException The <paramref name="records"/> is a <c>null</c> reference.
	 * @throws ArgumentException records empty
	 */
	public static PathShape buildShape(ObjectList <BezierKnotRecord2> records, Size2 scale)
	{
        if (records == null) {
            throw new ArgumentNullException("records");
        }

        // Empty lists are rejected because the closed flag is read from the first record.
        if (records.size() == 0) {
            throw new ArgumentException("records empty");
        }

		// Only the first record's closed flag is used; the flags on later records are ignored.
		return new BezierPath(PathRecordHelper.transformPoints(records, scale), 
				records.get_Item(0).isClosed());
	}

    /**
     * Converts shape into records.
     *
     * @param shape
     *            Shape instance.
     * @param screenSize
     *            The screen size.
     * @return List of ({@link MetafileRecord}) objects
     */
    public static ObjectList<MetafileRecord> toRecords(BezierPath shape, Size2 screenSize) {
        if (shape == null) {
            throw new ArgumentNullException("shape");
        }

        PointF2[] points = shape.getPoints();
        // Points come in triples, one triple per knot. The count is kept to 16 bits, so 9 points
        // give 3 knots and 70000 knots are stored as 4464.
        int numKnots = (points.length / 3) & 0xFFFF;
        ObjectList<MetafileRecord> result = new ObjectList<MetafileRecord>();
        // Fewer than three points give an empty list with no length record.
        if ((numKnots & 0xFFFF) == 0)
            return result;

        LengthRecord2 lengthRecord = new LengthRecord2();
        // The shape's closed flag is stored through setEmpty on the length record and through
        // setClosed on every knot record.
        lengthRecord.setEmpty(shape.isClosed());
        lengthRecord.setLength(numKnots);
        result.addItem(lengthRecord);

        for (int knotIndex = 0; knotIndex < points.length; knotIndex += 3) {
            BezierKnotRecord2 knotRecord = new BezierKnotRecord2();
            knotRecord.setClosed(shape.isClosed());
            // Each knot stores its three points divided by screenSize.
            knotRecord.setPoints(PointScaler.scalePoints(screenSize.Clone(), points[knotIndex].Clone(),
                    points[knotIndex + 1].Clone(), points[knotIndex + 2].Clone()));
            result.addItem(knotRecord);
        }
        return result;
    }
}

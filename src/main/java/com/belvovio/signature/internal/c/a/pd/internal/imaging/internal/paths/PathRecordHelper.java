/*
 * Turns a flat sequence of metafile records into point data for shapes. groupRecords splits the
 * sequence into runs of consecutive Bezier knot records. FigureConverter passes each run to
 * ShapeBuilder.buildShape, which calls transformPoints to flatten that run's points and scale them
 * by the screen size.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paths;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.records.BezierKnotRecord2;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.records.MetafileRecord;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;

import java.util.Iterator;

/**
 * Path records helper.
 */
public final class PathRecordHelper {

	/**
	 * Initializes a new instance of the {@link PathRecordHelper} class.
	 */
	private PathRecordHelper() {
	}

	/**
	 * Groups the records.
	 *
	 * @param records
	 *            The records.
	 * @return List of record groups
	 * @throws ArgumentNullException
	 *             The <paramref name="records"/> is a <c>null</c> reference.
	 */
	public static ObjectList<ObjectList<BezierKnotRecord2>> groupRecords(ResettableIterable<MetafileRecord> records) {
        if (records == null) {
            throw new ArgumentNullException("records");
        }

		ObjectList result = new ObjectList();
		// result collects finished runs, while group is the run currently being built.
		ObjectList group = new ObjectList();

        Iterator<MetafileRecord> iterator = records.iterator();
        try {
            while (iterator.hasNext()) {
                BezierKnotRecord2 knotRecord = TypeHelper.<BezierKnotRecord2>as((MetafileRecord) iterator.next(), BezierKnotRecord2.class);
                if (knotRecord != null) {
                    group.addItem(knotRecord);
                } else {
                    // Any non-knot record ends the current run, but only a non-empty run is kept,
                    // so leading or repeated non-knot records add no empty groups. Example: [L,
                    // K1, K2, L, L, K3] gives [[K1, K2], [K3]].
                    if (group.size() > 0) {
                        result.addItem(group);
                        // A new list is started instead of clearing the old one, because the old
                        // one is now held in result.
                        group = new ObjectList();
                    }
                }
            }
        } finally {
            if (TypeHelper.isOfType(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }

		// Flushes the last run, which no following non-knot record closed; without this step K3 in
		// the example above would be lost.
		if (group.size() > 0)
		{
			result.addItem(group);
		}

		return result;
	}

	/**
	 * Transforms the points.
	 *
	 * @param records
	 *            The records.
	 * @param scale
	 *            The scale.
	 * @return Array of {@link PointF} structures
	 * @throws ArgumentNullException
	 *             The <paramref name="records"/> is a <c>null</c> reference.
     */
	public static PointF2[] transformPoints(ResettableIterable<BezierKnotRecord2> records, Size2 scale) {
        if (records == null) {
            throw new ArgumentNullException("records");
        }

		ObjectList result = new ObjectList();
        Iterator<BezierKnotRecord2> iterator = records.iterator();
        try {
            while (iterator.hasNext()) {
                // Points of all records are concatenated in record order, so two records of three
                // points each give six points, and no records give an empty array.
                PointF2[] points = ((BezierKnotRecord2) iterator.next()).getPoints();
                for (PointF2 point : points) {
                    // scalePoint multiplies x by the width and y by the height: (0.5, 0.25) with a
                    // 200 by 100 scale becomes (100, 25).
                    result.addItem(PointScaler.scalePoint(point.Clone(), scale.Clone()).Clone());
                }

            }
        } finally {
            if (TypeHelper.isOfType(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return (PointF2[]) result.toArray(new PointF2[0]);
    }
}

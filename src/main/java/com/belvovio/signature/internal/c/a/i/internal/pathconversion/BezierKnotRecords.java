/*
 * Turns vector path records into point arrays for Bezier shapes. toBezierKnotGroups splits a
 * record sequence into runs of consecutive knot records. toPointArray flattens one run into the
 * point list that a BezierShape is built from.
 */
package com.belvovio.signature.internal.c.a.i.internal.pathconversion;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.fileformats.core.vectorpaths.BezierKnotRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.core.vectorpaths.VectorPathRecord;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public final class BezierKnotRecords {
    public static List<List<BezierKnotRecord>> toBezierKnotGroups(IGenericEnumerable<VectorPathRecord> records) {
        if (records == null) {
            throw new ArgumentNullException("records");
        }
        List<List<BezierKnotRecord>> result = new List<List<BezierKnotRecord>>();
        List<BezierKnotRecord> currentRecords = new List<BezierKnotRecord>();
        Iterator<VectorPathRecord> vectorPathRecordIGenericEnumerator = records.iterator();
        try {
            while (vectorPathRecordIGenericEnumerator.hasNext()) {
                // Any record that is not a knot record closes the current run, and a run is kept
                // only if it holds records, so two such records in a row add no empty group.
                BezierKnotRecord bezierRecord = TypeHelper.as(vectorPathRecordIGenericEnumerator.next(),
                        BezierKnotRecord.class);
                if (bezierRecord != null) {
                    currentRecords.addItem(bezierRecord);
                } else if (currentRecords.size() > 0) {
                    result.addItem(currentRecords);
                    currentRecords = new List<BezierKnotRecord>();
                }
            }
        } finally {
            if (TypeHelper.isInstance(vectorPathRecordIGenericEnumerator, IDisposable.class)) {
                ((IDisposable) vectorPathRecordIGenericEnumerator).dispose();
            }
        }
        // The last run has no following record to close it, so it is added after the loop.
        if (currentRecords.size() > 0) {
            result.addItem(currentRecords);
        }

        return result;
    }

    public static PointF[] toPointArray(IGenericEnumerable<BezierKnotRecord> records) {
        if (records == null) {
            throw new ArgumentNullException("records");
        }
        List<PointF> points = new List<PointF>();
        Iterator<BezierKnotRecord> bezierKnotRecordIGenericEnumerator = records.iterator();
        try {
            while (bezierKnotRecordIGenericEnumerator.hasNext()) {
                BezierKnotRecord record = bezierKnotRecordIGenericEnumerator.next();
                // Each record adds all of its path points in order, so the list length is the sum
                // of their counts.
                points.addRange(record.getPathPoints());
            }
        } finally {
            if (TypeHelper.isInstance(bezierKnotRecordIGenericEnumerator, IDisposable.class)) {
                ((IDisposable) bezierKnotRecordIGenericEnumerator).dispose();
            }
        }

        // Prepend copies of the last two points.
        if (points.size() > 1) {
            // The first insert makes the list one longer, so size() - 2 on the next line still
            // picks the original second-to-last point. Example: A, B, C, D becomes D, A, B, C, D
            // and then C, D, A, B, C, D. A list of one point or none is returned unchanged.
            points.insertItem(0, points.get_Item(points.size() - 1).Clone());
            points.insertItem(0, points.get_Item(points.size() - 2).Clone());
        }

        return points.toArray(new PointF[0]);
    }

    private BezierKnotRecords() {
    }
}

/*
 * Reads integer coordinate pairs from a BinaryReader until it ends and stores them as an array of
 * the nested Point2 type. Point2 is a small mutable pair whose copy, clone and equality are all
 * built on copyTo and sameAs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.AppearanceEntry;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

public class PdfPointList extends AppearanceEntry {
    private Point2[] points;

    public PdfPointList() {
        super(8, 2);
    }

    public Point2[] getPoints() {
        return points;
    }

    public void setPoints(Point2[] value) {
        points = value;
    }

    public static PdfPointList parse(BinaryReader reader) {
        PdfPointList baseVector = new PdfPointList();
        GenericList vector = new GenericList<>();
        while (!reader.isEnd()) {
            Point2 point = new Point2();
            // X is read before Y, so coordinates are consumed in x, y pairs.
            point.setX(reader.readCoordinate().getValue());
            point.setY(reader.readCoordinate().getValue());
            // A copy of the point is added, not the local instance.
            vector.addItem(point.copy());
        }
        baseVector.setPoints((Point2[]) vector.toArray(new Point2[0]));
        return baseVector;
    }

    public static class Point2 extends BaseObject {
        private int x;
        private int y;

        public int getX() {
            return x;
        }

        public void setX(int value) {
            x = value;
        }

        /**
         * Copies both coordinates into the given point, and copy, Clone, clone and CloneTo all
         * delegate here.
         */
        public void copyTo(Point2 obj) {
            obj.x = x;
            obj.y = y;
        }

        public Point2 copy() {
            Point2 obj = new Point2();
            copyTo(obj);
            return obj;
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean sameAs(Point2 other) {
            return other.x == x && other.y == y;
        }

        public int getY() {
            return y;
        }

        public void setY(int value) {
            y = value;
        }

        /**
         * Delegates to obj1.equals, so obj1 must not be null.
         */
        public static boolean areEqual(Point2 obj1, Point2 obj2) {
            return obj1.equals(obj2);
        }

        @Override
        public boolean equals(final Object other) {
            assert other != null;
            if (ObjectHelper.referenceEquals(null, other)) {
                return false;
            }
            if (ObjectHelper.referenceEquals(this, other)) {
                return true;
            }
            if (!(other instanceof Point2)) {
                return false;
            }
            return sameAs((Point2) other);
        }

        @Override
        public void CloneTo(java.lang.Object slot) {
            copyTo((Point2) slot);
        }
    }
}

/*
 * Reads a list of integer point pairs from a binary reader into an entry. load() reads entries
 * until the reader is exhausted, taking two per point as x then y, and stores them in an array
 * sized to the count. PointPair is a mutable value pair with copying and coordinate-wise equality.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.stream2.AppearanceEntry;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class PointList extends AppearanceEntry {
    /**
     * Null until load() or setPoints() assigns it; load() stores an empty array when the reader
     * starts at its end.
     */
    private PointPair[] points;

    public PointList() {
        super(5, 35);
    }

    public PointPair[] getPoints() {
        return this.points;
    }

    public void setPoints(PointPair[] points) {
        this.points = points;
    }

    public static PointList load(BinaryReader reader) {
        PointList list = new PointList();
        GenericList<PointPair> items = new GenericList<>();
        while (!reader.isAtEnd()) {
            PointPair point = new PointPair();
            // Each coordinate comes from its own entry, so x and y consume one entry each, in that
            // order.
            point.setPointX(reader.readEntry().readInt());
            point.setPointY(reader.readEntry().readInt());
            items.addItem(point.copy());
        }
        // The typed array is created at runtime through ArrayHelper with exactly items.size()
        // slots before copyTo fills it.
        PointPair[] array = (PointPair[]) ArrayHelper.toJavaArray(ArrayHelper.createInstance(TypeConverter.toType(PointPair.class),
                items.size()));
        items.copyTo(array);
        list.setPoints(array);
        return list;
    }

    public static class PointPair extends BaseObject {
        private int pointX;
        private int pointY;

        public int getPointX() {
            return this.pointX;
        }

        public void setPointX(int pointX) {
            this.pointX = pointX;
        }

        public int getPointY() {
            return this.pointY;
        }

        public void setPointY(int pointY) {
            this.pointY = pointY;
        }

        /**
         * Copies both coordinates into an existing pair; copy(), clone() and Clone() all build a
         * fresh pair this way.
         */
        public void copyTo(PointPair target) {
            target.pointX = this.pointX;
            target.pointY = this.pointY;
        }

        public PointPair copy() {
            PointPair newValue = new PointPair();
            copyTo(newValue);
            return newValue;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean matches(PointPair other) {
            return other.pointX == this.pointX && other.pointY == this.pointY;
        }

        @Override
        public boolean equals(Object obj) {
            // With assertions enabled a null argument fails here with an AssertionError; otherwise
            // the next check returns false.
            assert obj != null;
            if (ObjectHelper.referenceEquals(null, obj)) {
                return false;
            }
            if (ObjectHelper.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof PointPair)) {
                return false;
            }
            return matches((PointPair) obj);
        }

        /**
         * Delegates to lhs.equals, so lhs must not be null.
         */
        public static boolean areEqual(PointPair lhs, PointPair rhs) {
            return lhs.equals(rhs);
        }

        @Override
        public Object Clone() {
            return copy();
        }

        /**
         * Throws ClassCastException when the target is not a PointPair.
         */
        @Override
        public void CloneTo(Object target) {
            copyTo((PointPair) target);
        }
    }
}

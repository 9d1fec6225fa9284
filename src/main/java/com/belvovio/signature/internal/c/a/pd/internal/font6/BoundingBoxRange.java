/*
 * Holds one vector shared by a run of consecutive indexes, so equal vectors for neighbouring
 * indexes collapse into a single start–end entry. The entry grows one index at a time and is
 * written out as start, end, x, y, z.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font6;

import com.belvovio.signature.internal.c.a.pd.internal.factory.ObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;

class BoundingBoxRange extends IndexRange {
    private Vector3 vector;
    public BoundingBoxRange(int start, int end, Vector3 vector) {
        super(start, end);
        // Copies the argument, so later changes to the caller's vector do not alter this range.
        this.vector = new Vector3();
        vector.copyTo(this.vector);
    }

    @Override
    public Vector3 getVector(int index) {
        if (this.contains(index)) {
            return this.vector;
        }
        return Vector3.getZero();
    }

    @Override
    public boolean matches(int index, Vector3 vector) {
        // Accepts an index inside the range or directly beside it when the vector is equal; with
        // range 5..7, indexes 4 and 8 both match.
        return this.vector.equalsVector(vector.copy()) && (this.getStart() - 1 == index || this.getEnd() + 1 == index || this.contains(index));
    }

    // Start and end indexes followed by the vector components
    @Override
    public PdfObject[] toObjects() {
        return new PdfObject[] {ObjectFactory.createInteger(this.getStart()), ObjectFactory.createInteger(this.getEnd()), ObjectFactory.createReal(this.vector.getX()), ObjectFactory.createReal(this.vector.getY()), ObjectFactory.createReal(this.vector.getZ())};
    }

    @Override
    protected void updateRange(int index, Vector3 value) {
        // A neighbour index widens the range by one on that side, so after index 8 the range 5..7
        // becomes 5..8.
        if (this.getStart() - 1 == index) {
            this.start = index;
        }
        if (this.getEnd() + 1 == index) {
            this.end = index;
        }
    }
}

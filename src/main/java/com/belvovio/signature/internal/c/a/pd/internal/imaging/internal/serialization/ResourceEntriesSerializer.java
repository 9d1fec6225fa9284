/*
 * Serializes a ResourceEntries whose parts depend on a caller-supplied flag word: flag 2 adds a
 * matrix resource, and flags 4, 8 and 16 together choose which of two entry slots hold a point
 * pair or an array pair.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.Os22xHeader;
import com.belvovio.signature.internal.c.a.pd.internal.data.PointPair;
import com.belvovio.signature.internal.c.a.pd.internal.data.ResourceEntries;
import com.belvovio.signature.internal.c.a.pd.internal.data.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public final class ResourceEntriesSerializer {

    private ResourceEntriesSerializer() {
    }

    public static ResourceEntries read(int flags, DataReader reader) {
        ResourceEntries result = new ResourceEntries();
        if ((flags & 2) > 0) {
            result.setResource(MatrixSerializer.read(reader));
        }
        // Cases: with 4 clear and 8 set, slot 1 alone is read when 16 is clear and both slots when
        // 16 is set; with 4 set and 8 clear, slot 0 is an array pair when 16 is clear and a point
        // pair when set; 4 and 8 both set, or both clear, read nothing.
        int maxEntries = 2;
        Os22xHeader[] resources = new Os22xHeader[maxEntries];
        if ((flags & 4) == 0) {
            if ((flags & 8) != 0) {
                if ((flags & 16) == 0) {
                    resources[1] = PointPairSerializer.read(reader);
                } else {
                    resources[0] = PointPairSerializer.read(reader);
                    resources[1] = PointPairSerializer.read(reader);
                }
            }
        } else {
            if ((flags & 8) == 0) {
                if ((flags & 16) == 0) {
                    resources[0] = ArrayPairSerializer.read(reader);
                } else {
                    resources[0] = PointPairSerializer.read(reader);
                }
            }
        }

        // If no slot was filled, the entries are stored as null rather than as an array of two
        // nulls.
        result.setEntries(resources[0] == null && resources[1] == null ? null : resources);

        return result;
    }

    public static void write(ResourceEntries entries, int flags, DataWriter writer) {
        if ((flags & 2) > 0) {
            MatrixSerializer.write(entries.getResource(), writer);
        }

        // For flags that write entries, getEntries must return an array holding objects of the
        // types the read cases produce, or the casts fail.
        Os22xHeader[] resources = entries.getEntries();
        if ((flags & 4) == 0) {
            if ((flags & 8) != 0) {
                if ((flags & 16) == 0) {
                    PointPairSerializer.write(TypeHelper.cast(resources[1], PointPair.class), writer);
                } else {
                    PointPairSerializer.write(TypeHelper.cast(resources[0], PointPair.class), writer);
                    PointPairSerializer.write(TypeHelper.cast(resources[1], PointPair.class), writer);
                }
            }
        } else {
            if ((flags & 8) == 0) {
                if ((flags & 16) == 0) {
                    ArrayPairSerializer.write(TypeHelper.cast(resources[0], ShapeContext.class), writer);
                } else {
                    PointPairSerializer.write(TypeHelper.cast(resources[0], PointPair.class), writer);
                }
            }
        }
    }
}

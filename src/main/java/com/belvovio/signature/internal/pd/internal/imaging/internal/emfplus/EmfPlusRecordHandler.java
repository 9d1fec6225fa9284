/*
 * Reads the fixed EMF+ record header (two 16-bit values, then two 32-bit values) into a record,
 * and declares the per-type payload hook that EmfPlusRecordHandlers maps to type codes and
 * EmfPlusRecordReader calls right after the header.
 */
package com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus;

import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.emfplustypes.EmfPlusRecordType2;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.shaded.lib.pd.internal.system.EnumBase;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public abstract class EmfPlusRecordHandler {

    public static boolean readRecord(EmfPlusRecord2 record, BaseStream stream) {
        boolean success = true;
        DataReader reader = new DataReader(stream);
        short type = reader.readInt16();

        //Validate Emf+ type
        if (EnumBase.isDefined(TypeHelper.typeOf(EmfPlusRecordType2.class), type)) {
            record.setType(type);
        } else {
            // An undefined type is not stored on the record, but flags, size and data size are
            // still read, so the stream still moves past the whole header.
            success = false;
        }
        record.setFlags(reader.readInt16());
        record.setSize(reader.readInt32());
        record.setDataSize(reader.readInt32());

        return success;
    }

    /**
     * The one-element array lets an implementation swap in a different record object, and the
     * reader keeps that record only when this returns true.
     */
    public abstract boolean readPayload(EmfPlusRecord2[] acceptedRecord, BaseStream stream);
}

/*
 * Holds a table of OfficeArtFSP records followed by their complex values, read and written in two
 * passes: first every fixed record, then the variable data of each complex record in the same
 * order. The number of records to read comes from the constructor, so an instance from the
 * no-argument constructor reads none. A record's shape id serves as the byte length of its complex
 * data.
 */
package com.belvovio.signature.internal.c.a.pd.internal.clipping;

import com.belvovio.signature.internal.officeart.ArrayPropertyValue;
import com.belvovio.signature.internal.officeart.ComplexArrayValue;
import com.belvovio.signature.internal.officeart.ComplexPropertyValue;
import com.belvovio.signature.internal.officeart.BinaryPropertyValue;
import com.belvovio.signature.internal.officeart.OfficeArtFSP;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.ArrayList;
import java.util.List;

/// <summary>
/// The list of property records and their complex values.
/// </summary>
public class RecordList extends AbstractMlVisitor {
    private List<OfficeArtFSP> records = new ArrayList<OfficeArtFSP>();
    private byte[] data;

    public List<OfficeArtFSP> getRecords() {
        return records;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        data = value;
    }

    private int recordCount;

    /**
     * The first argument is not stored; only imageCount sets how many records readCore reads.
     */
    public RecordList(int blipProperties, int imageCount)

    {
        recordCount = imageCount;
    }

    public RecordList() {
    }

    /// <summary>
    /// Reads record from a specified reader.
    /// </summary>
    /// <param name="reader">A binary reader to read data from.</param>
    @Override
    protected void readCore(BinaryReader reader) {
        for (int i = 0; i < recordCount; i++) {
            OfficeArtFSP record = new OfficeArtFSP();
            record.read(reader);
            records.add(record);
        }

        // Values are read only after every fixed record, because the stream holds all records
        // before any complex data.
        for (OfficeArtFSP record : records) {
            Logger.getInstance().information(StringHelper
                    .format("fcomplex: {1},\tfbid: {2},\tproperty: {0},\tvalue: {3}", new Object[]{record.getProperty().getId(),
                            record.getProperty().isComplex(), record.getProperty().isBlip(), record.getShapeId()}));

            // A complex record with a shape id of zero gets no value here and nothing is read for
            // it.
            if (record.getProperty().isComplex() && record.getShapeId() > 0) {
                // Four property ids get dedicated value types that read themselves; any other id
                // falls back to raw bytes of the shape-id length.
                switch (record.getProperty().getId()) {
                    case 0x0145:
                        record.getProperty().setValue(new BinaryPropertyValue());
                        break;
                    case 0x0146:
                        record.getProperty().setValue(new ArrayPropertyValue());
                        break;
                    case 0x0151:
                        record.getProperty().setValue(new ComplexPropertyValue());
                        break;
                    case 0x0156:
                        record.getProperty().setValue(new ComplexArrayValue());
                        break;
                    default:
                        long remaining = reader.getBaseStream().getLength() - reader.getBaseStream().getPosition();
                        // The length must fit both the bytes left in the stream and an int before
                        // the buffer is made: a shape id of 500 with 300 bytes left throws instead
                        // of allocating.
                        if (record.getShapeId() > remaining || record.getShapeId() > Integer.MAX_VALUE) {
                            throw new IllegalStateException(StringHelper.format(
                                    "Complex property data length {0} exceeds the remaining stream length {1}.",
                                    new Object[]{record.getShapeId(), remaining}));
                        }

                        record.getProperty().setValue(new BinaryData((int) record.getShapeId()));
                        break;
                }

                record.getProperty().getValue().read(reader);
            }
        }
    }

    /// <summary>
    /// Write record to specified writer.
    /// </summary>
    /// <param name="writer">The writer to write record to.</param>
    @Override
    protected void writeCore(BinaryWriter2 writer) {
        for (OfficeArtFSP record : this.records) {
            record.write(writer);
        }

        // Complex values follow all records, mirroring readCore; a complex record without a value
        // writes nothing here.
        for (OfficeArtFSP record : this.records) {
            if (record.getProperty().isComplex() && record.getProperty().getValue() != null) {
                record.getProperty().getValue().write(writer);
            }
        }
    }
}

package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.shaded.vendor.slides.ms.System.StringHelper;

/**
 * The OfficeArtIDCL record.
 */
public class ArtIdclRecord {
    private long dgid;
    private long cspidCur;

    public ArtIdclRecord(long dgid, long cspidCur) {
        this.dgid = dgid;
        this.cspidCur = cspidCur;
    }

    public final long getDgid() {
        return dgid;
    }

    public final void setDgid(long value) {
        dgid = value;
    }

    public final void setCspidCur(long value) {
        cspidCur = value;
    }

    /**
     * Returns a string that represents the current object.
     *
     * @return String.
     */
    @Override
    public String toString() {
        // Prints both fields, e.g. "OfficeArtIDCL, dgid:1, cspidCur:2050".
        return StringHelper.format("OfficeArtIDCL, dgid:{0}, cspidCur:{1}", new Object[]{dgid, cspidCur});
    }

    /**
     * Loads object from the stream.
     *
     * @param reader BinaryReader reader of the record.
     */
    ArtIdclRecord(BinaryReader reader) {
        // Reads dgid, then cspidCur, as unsigned 32-bit values, the same order write uses.
        dgid = reader.readUInt32();
        cspidCur = reader.readUInt32();
    }

    /**
     * Writes object to BinaryWriter.
     *
     * @param writer BinaryWriter
     */
    final void write(BinaryWriter writer) {
        writer.writeUInt32(dgid);
        writer.writeUInt32(cspidCur & 0xFFFFFFFFL);
    }

    /**
     * Returns the data length of the record.
     *
     * @return int value
     */
    int getSize() {
        // Two 32-bit fields, 8 bytes, matching what the reading constructor consumes.
        return 8;
    }
}

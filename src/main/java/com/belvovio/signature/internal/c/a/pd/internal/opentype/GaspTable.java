/*
 * Holds the font's gasp table: a version, a record count and a list of (maxPpem, behavior) ranges,
 * with each getter loading the table on first use through ensureLoaded. read parses those fields
 * from the font stream only when hasData() is false, while write serializes them itself only when
 * hasData() is true and otherwise leaves output to the base class. copyFrom fills the fields from
 * another gasp table and builds a new GaspRange for each record.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid‐fitting And Scan Conversion Procedure Table
 */
public class GaspTable extends FontTable2 {
    private int version;
    private int rangeCount;
    private List<GaspRange> ranges = new ArrayList<>();
    /**
     * TAG and TAG_ALIAS hold the same string.
     */
    static final String TAG = "gasp";
    static final String TAG_ALIAS = "gasp";

    GaspTable(FontTables tables, TrueTypeFontProgram program) {
        super(tables, program);
    }

    GaspTable(LookupContext context, long offset, long length, long checksum) {
        super(context, offset, length, checksum);
    }

    /**
     * Gets tag of font table.
     *
     * @return Tag of font table. For {@link GaspTable} returns "gasp".
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Gets version number of the table
     *
     * @return Version number
     */
    public int getVersion() {
        this.ensureLoaded();
        return version;
    }

    /**
     * Gets number of records in gaspRange array
     *
     * @return The range count is the number of records in the array gaspRange.
     */
    public int getRangeCount() {
        this.ensureLoaded();
        return rangeCount;
    }

    /**
     * Gets the range descriptions.
     *
     * @return Collection of Gasp ranges, describing various behaviors
     */
    public List<GaspRange> getRanges() {
        this.ensureLoaded();
        return ranges;
    }

    @Override
    void readBase(final FontDataReader reader) {
        super.readBase(reader);
    }

    @Override
    void read(final FontDataReader reader) {
        super.read(reader);

        if (!this.hasData()) {
            reader.seek(this.getTableOffset());
            // Masking with 0xFFFF keeps the low 16 bits, so the version, the count and each record
            // field lie in 0 to 65535.
            version = reader.readUInt16() & 0xFFFF;
            rangeCount = reader.readUInt16() & 0xFFFF;
            // A fresh list replaces whatever ranges were held before parsing.
            ranges = new ArrayList<>();
            // Each record takes four bytes, the ppem limit then the behavior flags; with a count
            // of 2 the loop consumes eight bytes after the four-byte header.
            for (int rangeIndex = 0; rangeIndex < rangeCount; rangeIndex++) {
                GaspRange gaspRange = new GaspRange((reader.readUInt16() & 0xFFFF), GaspBehavior.fromFlags(reader.readUInt16() & 0xFFFF));
                ranges.add(gaspRange);
            }
        }
    }

    @Override
    void write(byte[][] tableData, long[] isEmptyFlags, long[] tableIsNotNullSize) {
        if (this.hasData()) {
            MemoryStream2 memoryStream = new MemoryStream2();
            try {
                FontDataWriter writer = new FontDataWriter(memoryStream, true);
                try {
                    writer.writeUInt16(version);
                    // The stored rangeCount, not the list size, drives the loop below, so the list
                    // must hold at least rangeCount entries or get throws.
                    writer.writeUInt16(rangeCount);
                    for (int rangeIndex = 0; rangeIndex < rangeCount; rangeIndex++) {
                        writer.writeUInt16(ranges.get(rangeIndex).getMaxPpem());
                        writer.writeUInt16(GaspBehavior.toFlags(ranges.get(rangeIndex).getBehavior()));
                    }
                    this.writeTable(writer, memoryStream, tableData, isEmptyFlags, tableIsNotNullSize);
                } finally {
                    // Nested finally blocks dispose the writer before its stream, even when
                    // writing throws.
                    if (writer != null) writer.dispose();
                }
            } finally {
                if (memoryStream != null) memoryStream.dispose();
            }
        } else {
            super.write(tableData, isEmptyFlags, tableIsNotNullSize);
        }
    }

    @Override
    void copyFrom(FontTable2 table) {
        // A null source leaves this table unchanged.
        if (table == null)
            return;

        GaspTable gaspTable = TypeConverter.cast(table, GaspTable.class);
        // A source that does not cast to GaspTable gives null here and is rejected with
        // FontFormatException3.
        if (gaspTable == null)
            throw new FontFormatException3("Incorrect table  passed to copy in 'gasp' table");

        this.version = gaspTable.getVersion();
        this.rangeCount = gaspTable.getRangeCount();
        // Values are read through the source's getters, which load it first; records are appended
        // to the current list.
        for (int rangeNumber = 0; rangeNumber < this.rangeCount; rangeNumber++)
            this.ranges.add(new GaspRange(gaspTable.getRanges().get(rangeNumber).getMaxPpem(), gaspTable.getRanges().get(rangeNumber).getBehavior()));
    }
}

/*
 * Reads a WOFF table directory. It fills a header, checks its reserved field and table count,
 * reads all table entries, validates them against the header, and then reads each table's data
 * into a map sorted by tag. The header stays available through getHeader after the call.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.vendor.lib.core.system.collections.Generic.SortedDictionary;

class WoffDirectoryReader extends WoffTableReader implements IDirectoryReader {
    private FontDataReader reader;
    private long offset;
    private WoffHeader header;

    public WoffDirectoryReader(FontDataReader reader, long offset)
    {
        this.reader = reader;
        this.offset = offset;
    }

    @Override
    public SortedDictionary<String, TableWriter2.TableEntry> readTableDirectory() {
        SortedDictionary<String, TableWriter2.TableEntry> tables = new SortedDictionary<String, TableWriter2.TableEntry>();
        header = new WoffHeader();
        // The offset given at construction goes into the flavor field before readHeader runs.
        header.setFlavor(offset);
        readHeader(reader, header);

        if (header.getReserved() != 0) {
            throw new WoffFormatException("Incorrect woff header, field 'reserved' is not zero");
        }

        if (header.getNumTables() < 0 || header.getNumTables() > 0xFFFF) {
            throw new WoffFormatException("Incorrect woff header, field 'numTables' is out of range");
        }

        WoffTableEntry[] tabs = new WoffTableEntry[(int)header.getNumTables()];

        for (int i = 0; i < TypeHelper.limit(header.getNumTables(), 10); i++) {
            tabs[i] = readTableEntry(reader);
        }

        // All entries are read and validated before any table data is read, so a bad directory
        // fails first.
        validateTables(tabs, header);

        for (int i = 0; i < TypeHelper.limit(header.getNumTables(), 10); i++) {
            tables.set_Item(tabs[i].getTag(), readTable(reader, tabs[i]));
        }

        return tables;
    }

    @Override
    public WoffHeader getHeader() {
        return header;
    }
}

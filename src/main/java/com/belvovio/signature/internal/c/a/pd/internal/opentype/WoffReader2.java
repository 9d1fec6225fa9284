/*
 * Reads the tables of a WOFF font from a FontDataReader into a dictionary keyed by tag. readTables
 * fills a new header whose signature is the flavor passed to the constructor. It rejects a nonzero
 * reserved field, reads every table record before any table data, checks the records against the
 * header, then reads each table's data. getHeader returns null until readTables has run.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IndexedDictionary;

class WoffReader2 extends WoffParserBase implements FontTableReader {

    private FontDataReader source;

    private long flavor;
    private WoffHeader header;

    public WoffReader2(FontDataReader source, long flavor) {
        this.source = source;
        this.flavor = flavor;
    }

    @Override
    public IndexedDictionary<String, OpenTypeWriter.TableEntry> readTables() {
        IndexedDictionary<String, OpenTypeWriter.TableEntry> tables = new IndexedDictionary<>();
        header = new WoffHeader();
        header.setSignature(flavor);
        readHeader(source, header);

        if (header.getReserved() != 0) {
            throw new WoffFormatException("Incorrect woff header, field 'reserved' is not zero");
        }

        // All records are read first, so validateTables sees the whole directory before any table
        // data is read.
        TableRecord[] records = new TableRecord[(int)header.getNumTables()];
        for (int i = 0; i < TypeConverter.convert(header.getNumTables(), 10); i++) {
            records[i] = readTableRecord(source);
        }

        validateTables(records, header);
        for (int i = 0; i < TypeConverter.convert(header.getNumTables(), 10); i++) {
            tables.set_Item(records[i].getTag(), readTableData(source, records[i]));
        }

        return tables;
    }

    @Override
    public WoffHeader getHeader() {
        return header;
    }
}

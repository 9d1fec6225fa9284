/*
 * Holds a record of type 4001 as two parallel runs: headers whose counts together cover the
 * anchor's count plus one, and sized blocks read against that same total. readFields fills both
 * arrays from the stream, writeFields writes the headers and then the blocks in array order, and
 * getSize adds up their data sizes. compact folds neighbouring equal items into one by adding
 * their counts or sizes. isValid checks that headers and blocks hold only default or zero values.
 * Both arrays start with one default element each, so a new record is not empty.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

/**
 * An entry in the persist directory that contains information
 * about which persist objects are in a file.
 */
public class BinaryEntryGroup extends AbstractAnchorRecord {
    ///#region Fields

    private ExtendedEntry[] headers = new ExtendedEntry[]{new ExtendedEntry()};
    /**
     * Kept in read order; writeFields and getSize walk it by index after the headers.
     */
    private SizedBlock[] entries = new SizedBlock[]{new SizedBlock()};

    ///#endregion

    ///#region Constructors

    public BinaryEntryGroup(RecordCollection2 collection) {
        super(collection);
        getHeader().setType(4001);
    }

    ///#endregion

    ///#region Properties

    public final ExtendedEntry[] getHeaders() {
        return headers;
    }

    public final void setHeaders(ExtendedEntry[] value) {
        headers = value;
    }

    public final SizedBlock[] getEntries() {
        return entries;
    }

    public final void setEntries(SizedBlock[] value) {
        entries = value;
    }

    ///#endregion

    ///#region Read

    /**
     * Reads record data from the given reader.
     *
     * @param reader BinaryReader
     */
    @Override
    protected void readFields(BinaryReader reader) {
        // The start position lets the block loop below tell how many bytes of this record it has
        // consumed.
        long c = reader.getBaseStream().getPosition();

        // The total covered is one more than the anchor count; an anchor count of 4 gives 5, and
        // headers with counts 2 and 3 end the first loop after two reads. The loop stops once the
        // remaining total reaches zero or below, so an overshooting last header still ends it.
        int count = getAnchor().getCount() + 1;
        int i = count;

        // first read the headers
        List<ExtendedEntry> headers = new List<ExtendedEntry>();
        while (i > 0) {
            ExtendedEntry h = new ExtendedEntry();
            h.readFields(reader);

            i -= (int) h.getCount();
            headers.addItem(h);
        }
        this.headers = headers.toArray(new ExtendedEntry[0]);

        // then read the entries
        List<SizedBlock> entries = new List<SizedBlock>();
        i = count;
        // Each block gets the still-uncovered total and reduces it by its own size. The loop also
        // ends early when the bytes read since the start equal the header's declared length, so
        // reading stops at the record end even if the sizes have not yet covered the total.
        while (i > 0) {
            SizedBlock p = new SizedBlock();
            p.readBlock(reader, i);

            i -= p.getSize();
            entries.addItem(p);

            // stop once the whole record has been read.
            if (reader.getBaseStream().getPosition() - c == getHeader().getLength()) {
                break;
            }
        }
        this.entries = entries.toArray(new SizedBlock[0]);
    }

    @Override
    public void writeFields(BinaryWriter writer) {
        // Headers are written before blocks, the same order readFields reads them.
        for (int i = 0; i < headers.length; i++) {
            ExtendedEntry header = headers[i];
            header.writeFields(writer);
        }

        for (int i = 0; i < entries.length; i++) {
            SizedBlock entry = entries[i];
            entry.write(writer);
        }
    }

    ///#endregion

    ///#region Write

    @Override
    public int getSize() {
        // Only the data sizes of headers and blocks are summed; the record header itself is not
        // counted here.
        int size = 0;

        for (int i = 0; i < headers.length; i++) {
            ExtendedEntry header = headers[i];
            size += header.getDataSize();
        }

        for (int i = 0; i < entries.length; i++) {
            SizedBlock entry = entries[i];
            size += entry.getDataSize();
        }

        return size;
    }

    ///#endregion

    ///#region Methods

    public final boolean isValid() {
        // A missing or empty array counts as valid. Otherwise every header needs a default format
        // and position 0 and every block a zero header, and the first mismatch returns false.
        if (headers == null || entries == null) {
            return true;
        }
        if (headers.length < 1 || entries.length < 1) {
            return true;
        }

        for (int i = 0; i < headers.length; i++) {
            ExtendedEntry header = headers[i];
            if (!header.getFormat().isDefault() || header.getPosition() != 0) {
                return false;
            }
        }

        for (int i = 0; i < entries.length; i++) {
            SizedBlock entry = entries[i];
            if (!entry.getHeader().isZero()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Headers are merged before blocks; the two passes do not depend on each other.
     */
    public final void compact() {
        mergeHeaders();
        mergeEntries();
    }

    private void mergeHeaders() {
        if (headers == null || headers.length < 2) {
            return;
        }

        List<ExtendedEntry> mergedHeaders = new List<ExtendedEntry>();
        // The first element of each run is reused and mutated, so the merged array shares objects
        // with the old one.
        ExtendedEntry mergedEntry = headers[0];
        mergedHeaders.addItem(mergedEntry);

        for (int i = 1; i < headers.length; i++) {
            if (headers[i].isEqualTo(mergedEntry)) {
                // Counts are added as unsigned 32-bit values and wrapped. Equal neighbours with
                // counts 3 and 2 become one header with count 5. Only adjacent equal items merge,
                // so A A B A yields three headers.
                mergedEntry.setCount((long) ((mergedEntry.getCount() & 0xffffffffL) + (headers[i].getCount() & 0xffffffffL) & 0xffffffffL));
            } else {
                mergedEntry = headers[i];
                mergedHeaders.addItem(mergedEntry);
            }
        }

        headers = mergedHeaders.toArray(new ExtendedEntry[0]);
    }

    private void mergeEntries() {
        if (entries == null || entries.length < 2) {
            return;
        }

        List<SizedBlock> mergedEntries = new List<SizedBlock>();
        SizedBlock mergedEntry = entries[0];
        mergedEntries.addItem(mergedEntry);

        for (int i = 1; i < entries.length; i++) {
            if (entries[i].isEqualTo(mergedEntry)) {
                // Uses the same unsigned 32-bit wrap as the header merge; equal adjacent blocks of
                // sizes 4 and 6 become one block of size 10.
                mergedEntry.setSize((long) ((mergedEntry.getSize() & 0xffffffffL) + (entries[i].getSize() & 0xffffffffL) & 0xffffffffL));
            } else {
                mergedEntry = entries[i];
                mergedEntries.addItem(mergedEntry);
            }
        }

        entries = mergedEntries.toArray(new SizedBlock[0]);
    }

    ///#endregion
}

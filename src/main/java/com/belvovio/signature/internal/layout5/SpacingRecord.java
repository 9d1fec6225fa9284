/*
 * Serializes a ConnectorRule's start, end, first and last, together with a kind and an index, as a
 * fixed six-int binary record, passing 0xF012 and 1 to BinaryRecord. readPayload and writePayload
 * use the same field order, which must stay identical for records to round-trip.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

final class SpacingRecord extends BinaryRecord {
    private int start;

    private int first;
    private int end;

    private int last;
    private int kind;
    int index;

    SpacingRecord() {
        super(0xF012, 1);
    }

    SpacingRecord(int kind, int index, ConnectorRule spacing) {
        this();
        this.kind = kind;
        this.index = index;
        if (spacing != null)
        {
            start = spacing.start;
            end = spacing.end;
            first = spacing.first;
            last = spacing.last;
        } else {
            start = 0;
            end = 0;
            // A null rule is stored as start and end 0 and first and last -1.
            first = -1;
            last = -1;
        }
    }

    @Override
    protected final void readPayload(BaseReader reader) throws Exception {
        kind = reader.readInt();
        start = reader.readInt();
        end = reader.readInt();
        index = reader.readInt();
        first = reader.readInt();
        last = reader.readInt();
    }

    @Override
    protected final void writePayload(RecordWriter writer) throws Exception {
        writer.write(kind);
        writer.write(start);
        writer.write(end);
        writer.write(index);
        writer.write(first);
        writer.write(last);
    }

    /**
     * The ConnectorRule constructor order (start, end, first, last) differs from the stream order,
     * and kind and index are not carried into the rule.
     */
    final ConnectorRule toSpacing() {
        return new ConnectorRule(start, end, first, last);
    }
}

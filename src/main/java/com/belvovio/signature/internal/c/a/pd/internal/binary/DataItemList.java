/*
 * Reads and writes a list of stream records preceded by a fixed header that carries their number.
 * read parses the header and then exactly that many records, appending them to the current list.
 * write refreshes the header count from the list size before emitting the header and the records.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import java.util.ArrayList;
import java.util.List;

public class DataItemList extends AbstractMlVisitor {
    private final SttbHeader header = new SttbHeader();
    private List<StreamRecord> items = new ArrayList<StreamRecord>();

    /**
     * @return the items
     */
    public List<StreamRecord> getItems() {
        return items;
    }

    /**
     * @param value
     *            the items to set
     */
    public void setItems(List<StreamRecord> value) {
        items = value;
    }

    @Override
    protected void read(BinaryReader reader) {
        header.readFrom(reader);
        // If the header describes no records, only the header is read.
        if (header.getCount() == 0) {
            return;
        }

        for (int a = 0; a < header.getCount(); a++) {
            StreamRecord record = new StreamRecord();
            record.readFrom(reader);
            items.add(record);
        }
    }

    /**
     * Emits no header. It only calls saveStream on each record in list order, unlike write, which
     * calls writeTo.
     */
    public void writeItems(BinaryWriter2 writer) {
        for (StreamRecord record : items) {
            record.saveStream(writer);
        }
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        // Syncing the count here keeps the header consistent with items added or removed through
        // getItems or setItems.
        header.setCount(getItems().size());
        header.writeTo(writer);

        for (StreamRecord record : items) {
            record.writeTo(writer);
        }
    }
}

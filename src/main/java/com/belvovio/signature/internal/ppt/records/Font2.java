/*
 * Record of type 0xFAA holding PropertyEntry items stored back to back in its data. Reading splits
 * the header length into entries, and the data length is the sum of the entry sizes. mergeAdjacent
 * collapses neighbouring mergeable entries by summing their counts, and isEmptyList reports
 * whether every entry's property set is empty.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.shaded.vendor.slides.Collections.Generic.List;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class Font2 extends AbstractAnchorRecord {
    private PropertyEntry[] properties;

    public Font2(RecordCollection2 container) {
        super(container);
        this.properties = new PropertyEntry[]{new PropertyEntry(),};
        getHeader().setType(0xFAA);
    }

    public final PropertyEntry[] getProperties() {
        return properties;
    }

    public final void setProperties(PropertyEntry[] value) {
        properties = value;
    }

    @Override
    protected void readData(BinaryReader reader) {
        int len = getHeader().getLength();

        List<PropertyEntry> props = new List<PropertyEntry>();
        // The loop stops once the remaining length is zero or below. For example, length 12 with
        // 6-byte entries reads two entries.
        while (len > 0) {
            PropertyEntry p = new PropertyEntry();
            p.read(reader);

            len -= p.getSize();
            props.addItem(p);
        }

        // With zero-length data the constructor's single default entry is kept rather than an
        // empty array.
        if (props.size() > 0) {
            this.properties = props.toArray(new PropertyEntry[0]);
        }
    }

    @Override
    public void writeData(BinaryWriter writer) {
        for (int i = 0; i < properties.length; i++) {
            properties[i].write(writer);
        }
    }

    @Override
    public int getDataLength() {
        int size = 0;

        for (int i = 0; i < properties.length; i++) {
            size += properties[i].getSize();
        }

        return size;
    }

    public final boolean isEmptyList() {
        if (this.properties == null) {
            return true;
        }

        if (this.properties.length < 1) {
            return true;
        }

        for (int i = 0; i < this.properties.length; i++) {
            if (!this.properties[i].getPropertySet().isEmpty()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Merges adjacent entries that can be merged, summing their counts.
     */
    public final void mergeAdjacent() {
        // With fewer than two entries there is nothing to merge.
        if ((this.properties == null) || (this.properties.length < 2)) {
            return;
        }

        List<PropertyEntry> newProps = new List<PropertyEntry>();

        PropertyEntry currentEntry = this.properties[0];
        newProps.addItem(currentEntry);

        for (int i = 1; i < this.properties.length; i++) {
            // Each entry is compared with the first entry of the current run, which absorbs the
            // counts of later matches; the absorbed entries are dropped.
            if (this.properties[i].canMergeWith(currentEntry)) {
                // Counts are treated as unsigned 32-bit and the sum is masked, so it wraps. For
                // example, 0xFFFFFFFF plus 2 gives 1.
                currentEntry.setCount((currentEntry.getCount() & 0xFFFFFFFFL)
                        + (this.properties[i].getCount() & 0xFFFFFFFFL) & 0xFFFFFFFFL);
            } else {
                currentEntry = this.properties[i];
                newProps.addItem(currentEntry);
            }
        }

        this.properties = newProps.toArray(new PropertyEntry[0]);
    }
}

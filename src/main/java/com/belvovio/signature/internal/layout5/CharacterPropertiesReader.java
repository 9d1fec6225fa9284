/*
 * Reads a chain of values from a record stream and stores each one as a ByteArrayValue in an
 * element list. process keeps the target list and passes this reader to
 * ChainProcessor.processValues, which calls readRange back for each entry. readRange writes into
 * the list that process stored, so process must run first.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

final class CharacterPropertiesReader extends RecordHeader3 implements ValueReader {

    private ElementList2 elementList;

    CharacterPropertiesReader(BaseReader stream) throws Exception {
        super(stream);
    }

    /**
     * Record types outside 1 to 101 are skipped, and in that case elementList keeps whatever it
     * held before.
     */
    final void process(ElementList2 elementList) throws Exception {
        if (getType() <= 0 || getType() > 101) {
            return;
        }

        this.elementList = elementList;

        ChainProcessor.processValues(getStream(), getType(), this);
    }

    @Override
    public final void readRange(final BaseReader rdr, final int offset, final int elementSize) throws Exception {
        // The mask turns the signed byte into a count from 0 to 255.
        int count = rdr.readByte() & 255;
        long curr = rdr.getBaseStream().getPosition();

        try {
            ByteArrayValue newValue;
            if (count != 0) {
                // count is measured in two-byte units from the saved position. A count of 3, for
                // example, reads the value at the saved position plus 6, and a count of 0 gives an
                // empty value without seeking.
                long pos = getSavedPosition() + (count << 1);
                rdr.getBaseStream().seek(pos, 0);
                newValue = ByteArrayValue.read(rdr, true);
            } else {
                newValue = new ByteArrayValue();
            }

            elementList.setValue(offset, elementSize, newValue);
        } finally {
            // Returns to the position just after the count byte, even when the read throws, so the
            // chain continues from the right place.
            rdr.getBaseStream().seek(curr, 0);
        }
    }
}

/*
 * Groups the child records of one container box into text runs. The constructor may add a default
 * flag record first, then parse reads each child box in order into one flat items list and notes
 * where every 1011 flag record sits. getRun later slices items into TextBlock runs that are built
 * on first use and cached by run number, and getRunByKey maps a flag record's key to its run
 * number first. The runs cache is sized from the run count, so it can only be created after parse
 * has finished.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.slides.internal.records.ContentRecord;
import com.belvovio.signature.internal.ppt.records.FlagRecord2;
import com.belvovio.signature.internal.ppt.records.Record;
import com.belvovio.signature.internal.ppt.records.RecordHeader;
import com.belvovio.signature.internal.ppt.records.StringPropertyBase;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.util2.TypeHelper;

class AnimationSequence2 {
    private PptSlideTextReader source;
    /**
     * Run number to position in items. Only flag records read by parse are listed here, so a
     * prepended default record sits in items but never becomes a run.
     */
    private List<Integer> runIndexes = new List<Integer>();
    private TextBlock[] runs;
    /**
     * Map from run key to its index
     */
    private SortedList<Long, Integer> offsets = new SortedList<>();
    /**
     * Full list of records
     */
    private List<Record> items = new List<Record>();

    AnimationSequence2(RecordHeader headerBox, PptSlideTextReader reader) {
        source = reader;

        // Instance 2 with positive document default flags prepends a key-0 flag record, which
        // shifts every later item index by one: for children 1011 (key 5), 4000, 1011 (key 9),
        // items become [default, flag, content, flag] and runIndexes [1, 3].
        if (headerBox.getInstance() == 2 && TypeHelper.toLongValue(reader.getDocumentContainer().getDefaultFlags(), 10) > 0) {
            FlagRecord2 defaultFlag = new FlagRecord2(null);
            defaultFlag.setFlags(reader.getDocumentContainer().getDefaultFlags());
            defaultFlag.setKey((long) 0);
            items.addItem(defaultFlag);
        }

        parse(headerBox);
        runs = new TextBlock[this.getRunCount()];
    }

    final TextBlock getRun(int index) {
        if (runs[index] == null) {
            int itemIndex = runIndexes.get_Item(index);
            FlagRecord2 flagRecord = (FlagRecord2) items.get_Item(itemIndex);
            TextBlock cRun = new TextBlock(flagRecord, this);

            int itemsCount = getItems().size();
            // A run takes each following item until one whose record flags, as read by
            // TypeHelper.toIntValue, equal those of the starting record; with no such item it runs
            // to the end of items.
            for (int i = itemIndex + 1; i < itemsCount; i++) {
                if (TypeHelper.toIntValue(getItems().get_Item(i).getRecordFlags(), 8) == TypeHelper.toIntValue(flagRecord.getRecordFlags(), 8)) {
                    break;
                }

                cRun.addElement(getItems().get_Item(i));
            }

            runs[index] = cRun;
        }

        return runs[index];
    }

    public final TextBlock getRunByKey(long key) {
        // An unknown key yields null rather than an exception.
        if (!offsets.containsKey(key)) {
            return null;
        }
        return getRun(offsets.get_Item(key));
    }

    final void parse(RecordHeader headerBox) {
        BinaryReader reader = source.getDocumentStream();
        ChunkReader chunks = new ChunkReader(headerBox, reader);
        try {
            RecordHeader sub_headerBox = chunks.readNextBox();
            // Set by a 3999 box. A following 1011 or 3999 box turns it into an empty
            // StringPropertyBase, 4000 or 4008 clears it without adding one, and a marker still
            // set at the end of the stream adds nothing.
            boolean fromSlideVersion = false;
            while (sub_headerBox != null) {
                // Boxes of any other type are skipped and leave the marker as it was.
                switch (sub_headerBox.getType()) {
                    case 1011:
                    {
                        if (fromSlideVersion) {
                            items.addItem(new StringPropertyBase(null));
                        }
                        fromSlideVersion = false;

                        FlagRecord2 entry = new FlagRecord2(null);
                        entry.read(reader, sub_headerBox);

                        // Both lookups are taken before the add, so the key maps to the next run
                        // number and that run number to this record's position in items.
                        offsets.addItem(entry.getKey(), runIndexes.size());
                        runIndexes.addItem(items.size());

                        items.addItem(entry);
                        break;
                    }
                    case 3999: {
                        if (fromSlideVersion) {
                            items.addItem(new StringPropertyBase(null));
                        }

                        fromSlideVersion = true;
                        break;
                    }
                    case 4000: {
                        ContentRecord content = new ContentRecord(null);
                        content.read(reader, sub_headerBox);
                        items.addItem(content);

                        fromSlideVersion = false;
                        break;
                    }
                    case 4008: {
                        StringPropertyBase strProp = new StringPropertyBase(null);
                        strProp.read(reader, sub_headerBox);
                        items.addItem(strProp);

                        fromSlideVersion = false;
                        break;
                    }
                }

                sub_headerBox = chunks.readNextBox();
            }
        } finally {
            // Disposes the chunk reader even when reading throws.
            if (chunks != null) chunks.dispose();
        }
    }

    final PptSlideTextReader getSource() {
        return source;
    }

    final BinaryReader getRecordReader() {
        return source.getDocumentStream();
    }

    final int getRunCount() {
        return runIndexes.size();
    }

    final List<Record> getItems() {
        return items;
    }

    final boolean isFlagSet() {
        return source.isBinaryTextEncoded();
    }
}

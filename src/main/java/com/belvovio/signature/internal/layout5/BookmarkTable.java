/*
 * Keeps a story's bookmarks as a list of names, a position-keyed list of starts, a position-keyed
 * list of ends and a dictionary from name to start index. The reading constructor fills the names,
 * then unnamed ends, then starts; each start takes the next name by count and names the end whose
 * index it carries. Names displaced because several starts share one end go to the remaining
 * unnamed ends. Both lists then get a sentinel, and ends beyond the story limit are clamped.
 * writeTables serializes names, starts and ends in that order, and mergeFrom copies another table
 * shifted by a position offset.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringKeyDictionary;

import java.util.ArrayList;

final class BookmarkTable {
    /**
     * Bookmark names in reading order; after reading, the n-th name belongs to the n-th start, and
     * addStart appends one name per call.
     */
    private ArrayList<String> names = new ArrayList<>();
    /**
     * Start positions sorted by key; each SplitOption carries the name, the index of its end in
     * ends as its value (-1 until linked) and a 16-bit column step.
     */
    private IndexedList<SplitOption> starts = new IndexedList<>(0);
    /**
     * End positions keyed by character position; an entry's name stays null until a start links to
     * it.
     */
    private IndexedList<NamedItem> ends = new IndexedList<>(0);
    /**
     * Maps a name to the start index that insert returned; only addStart fills it, and addEnd
     * depends on it.
     */
    private StringKeyDictionary nameIndex = new StringKeyDictionary(false);

    BookmarkTable() {
    }

    /**
     * Order matters: names are read first so starts can take them by count, and ends are read
     * before starts because each start refers to its end by index.
     */
    BookmarkTable(DocumentData data, BaseReader input) throws Exception {
        // The Unicode flag selects wide or narrow name encoding.
        if (!DocumentData.isUnicode(data.flags))
            NameIo.readNames(input, data.tables.nameTable, names);
        else
            NameIo.readNamesWide(input, data.tables.nameTable, names);

        input.getStream().seek(data.tables.bookmarkLimits.offset, 0);
        // Each range in the limits table becomes an unnamed end at its start position.
        ChainProcessor.processSegments(input, data.tables.bookmarkLimits.length, 0, new EmptyBookmarkFiller(this),
                "Plcfbkl");

        BookmarkNameReader reader = new BookmarkNameReader(this);
        input.getStream().seek(data.tables.bookmarkFirst.offset, 0);
        ChainProcessor.processSegments(input, data.tables.bookmarkFirst.length, 4, reader, "Plcfbkf");

        // Several bookmarks may end at the same char position; their names are assigned to the
        // remaining unnamed ends in reading order.
        reader.applyPendingNames();
        names.size();
        starts.size();
        names.size();
        ends.size();

        // Terminate both position lists with a sentinel.
        starts.add(Integer.MAX_VALUE);
        ends.add(Integer.MAX_VALUE);

        // Clamp the ends of bookmarks that start inside this story but end beyond it.
        resolveEnds(data);
    }

    /**
     * Checks only starts inside 0..cpLimit; when the linked end lies outside, its key is set to
     * one below the range end, so a bookmark from 40 to 150 in a story limited to 100 ends at 99.
     */
    private void resolveEnds(DocumentData data) {
        IntRange range = new IntRange(0, data.cpLimit);
        for (int i = 0; i < starts.size(); ++i) {
            if (!range.contains(startOf(i)))
                continue;

            SplitOption start = startEntry(i);
            int j = start.getValue();
            if (range.contains(endOf(j)))
                continue;

            ends.set(j, range.getEnd() - 1);
        }
    }

    /**
     * Writes names, starts and ends back to back, recording in data.tables the stream position
     * before each and the byte count written; defPos is appended as the final position of both
     * position tables.
     */
    final void writeTables(DocumentData data, ByteSink output, int defPos) throws Exception {
        names.size();
        starts.size();
        names.size();
        ends.size();

        data.tables.nameTable.offset = (int) output.getStream().getPosition();
        data.tables.nameTable.length = NameIo.writeNames(output, names);

        data.tables.bookmarkFirst.offset = (int) output.getStream().getPosition();
        data.tables.bookmarkFirst.length = writeStarts(output, defPos);

        data.tables.bookmarkLimits.offset = (int) output.getStream().getPosition();
        data.tables.bookmarkLimits.length = writeEnds(output, defPos);
    }

    /**
     * Starts are copied before ends because addEnd finds its start through nameIndex, which
     * addStart fills; every position is shifted by offset, and end links are rebuilt rather than
     * copied.
     */
    final void mergeFrom(BookmarkTable other, int offset) {
        for (int i = 0; i < other.starts.size(); ++i) {
            int key = other.startOf(i);
            SplitOption start = other.startEntry(i);
            addStart(offset + key, start.getName(), start.getStep());
        }

        for (int i = 0; i < other.ends.size(); ++i)
            addEnd(offset + other.endOf(i), other.endEntry(i).getName());
    }

    private int startOf(int i) {
        return starts.getKey(i);
    }

    private int endOf(int i) {
        return ends.getKey(i);
    }

    private SplitOption startEntry(int i) {
        return starts.getItem(i);
    }

    private NamedItem endEntry(int i) {
        return ends.getItem(i);
    }

    /**
     * Registers a start with no end yet (value -1); the column is kept as an unsigned 16-bit
     * value, so -1 becomes 65535.
     */
    final void addStart(int cp, String name, int col) {
        ListUtil.addItem(names, name);
        SplitOption p = new SplitOption(name, -1, (short) col & 0xFFFF);
        int index = starts.insert(cp, p);
        nameIndex.add(name, index);
    }

    /**
     * Links the new end to the start of the same name, so that start must have been added by
     * addStart first.
     */
    final void addEnd(int cp, String name) {
        int index = ends.insert(cp, new NamedItem(name));
        startEntry(indexOfName(name)).setValue(index);
    }

    /**
     * Layout: one int per start key, then defPos, then a 16-bit end index and 16-bit step per
     * start; two starts give 8 + 4 + 8 = 20 bytes. An empty list writes nothing and returns 0.
     */
    private int writeStarts(ByteSink output, int defPos) throws Exception {
        if (starts.size() == 0)
            return 0;

        long initPos = output.getStream().getPosition();
        for (int i = 0; i < starts.size(); ++i)
            output.writeInt(startOf(i));

        output.writeInt(defPos);
        for (int i = 0; i < starts.size(); ++i) {
            SplitOption p = startEntry(i);
            output.writeShort((short) p.getValue());
            output.writeUnsignedShort((short) p.getStep());
        }

        return (int) (output.getStream().getPosition() - initPos);
    }

    /**
     * Only the positions are written, followed by defPos; three ends give 16 bytes.
     */
    private int writeEnds(ByteSink output, int defPos) throws Exception {
        if (ends.size() == 0)
            return 0;

        long initPos = output.getStream().getPosition();
        for (int i = 0; i < ends.size(); ++i)
            output.writeInt(endOf(i));

        output.writeInt(defPos);
        return (int) (output.getStream().getPosition() - initPos);
    }

    /**
     * Turns the dictionary's missing marker into -1.
     */
    private int indexOfName(String name) {
        int i = nameIndex.get(name);
        return StringKeyDictionary.isMissingValue(i) ? -1 : i;
    }

    final IndexedList<SplitOption> getStarts() {
        return this.starts;
    }

    final IndexedList<NamedItem> getEnds() {
        return this.ends;
    }

    /**
     * Handles each range of the first table, turning it into a named start and naming the end it
     * points to.
     */
    static final class BookmarkNameReader implements ValueReader {
        private ArrayList<String> pendingNames = new ArrayList<>();
        private BookmarkTable owner;

        public BookmarkNameReader(BookmarkTable bookmarkTable) {
            this.owner = bookmarkTable;
        }

        @Override
        public final void readRange(BaseReader input, int start, int end) throws Exception {
            String name = owner.names.get(owner.starts.size());
            // k is the index of the linked end in ends; the step is widened as unsigned 16 bits.
            short k = input.readIndex();
            short step = input.readFlags();
            SplitOption p = new SplitOption(name, k, step & 0xFFFF);

            // The names list is already populated, so the name is taken by the current start count.
            owner.starts.insert(start, p);

            // Now connect it with end. If the end already has name, then we have several bookmarks at
            // the same pos.
            NamedItem q = owner.endEntry(k);
            if (q.getName() != null) {
                ListUtil.addItem(pendingNames, q.getName());
            }

            // The latest start always wins the end's name; the displaced name waits in
            // pendingNames.
            q.setName(name);
        }

        // Connect each bookmark with unnamed end to its respective name.
        final void applyPendingNames() {
            // Each pending name goes to the first still unnamed end in list order; if starts p and
            // x both point to end 1, x names it, p is pending and goes to unnamed end 0. Stops
            // once no unnamed end is left.
            for (int i = 0; i < pendingNames.size(); ++i) {
                NamedItem q = findUnnamedEnd();
                if (q == null)
                    break;

                q.setName(pendingNames.get(i));
            }
        }

        private NamedItem findUnnamedEnd() {
            for (int i = 0; i < owner.getEnds().size(); ++i) {
                NamedItem q = owner.getEnds().getItem(i);
                if (q.getName() == null)
                    return q;
            }

            return null;
        }
    }

    /**
     * Used for the limits table; the end parameter of each range is ignored.
     */
    static final class EmptyBookmarkFiller implements ValueReader {
        private BookmarkTable owner;

        public EmptyBookmarkFiller(BookmarkTable bookmarkTable) {
            this.owner = bookmarkTable;
        }

        @Override
        public final void readRange(BaseReader input, int start, int end) {
            owner.ends.insert(start, new NamedItem());
        }
    }
}

/*
 * Keeps editable ranges as four parallel tables: one reference number per range, a list of user
 * names, and start and end records each placed at a text position. A map from end ids to their
 * indices sits alongside them. The reading constructor loads all four from the stream at the
 * offsets and lengths in fib.fcLcb. write stores them back and fills those offsets and lengths
 * with each block's stream position and byte size. When writing, each start's id is resolved
 * through the map that addEnd fills.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.CharMap;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class EditableRangeTable
{
    /**
     * Holds one entry per start: either one more than a user's index in users, or a code derived
     * from the editor group. insertStart maps the entry back the other way.
     */
    private IndexListRecord rangeCounts;
    private StringArrayRecord users;
    private RecordFactory<EditableRangeStart> starts;
    private RecordFactory<EditableRangeEnd> ends;
    private CharMap idMap;

    EditableRangeTable() {
        this.rangeCounts = new IndexListRecord();
        this.users = new StringArrayRecord();
        this.starts = new RecordFactory<EditableRangeStart>(0);
        this.ends = new RecordFactory<EditableRangeEnd>(0);
        this.idMap = new CharMap();
    }

    EditableRangeTable(final DocumentData fib, final BaseReader reader) throws Exception {
        this.rangeCounts = new IndexListRecord();
        this.users = new StringArrayRecord();
        this.starts = new RecordFactory<EditableRangeStart>(0);
        this.ends = new RecordFactory<EditableRangeEnd>(0);
        this.idMap = new CharMap();
        // References and users are loaded before any start, since insertStart reads the reference
        // at each new start's index and may look up the user that reference names.
        this.rangeCounts.writeRecord(reader, fib.fcLcb.protectionRefs);
        this.users.writeTo(reader, fib.fcLcb.protectionUsers);
        // Ends are read before starts because insertStart sets the id of the end it points at by
        // index, so that end must already exist.
        reader.getStream().seek(fib.fcLcb.rangeEnds.offset, 0);
        ChainProcessor.processSegments(reader, fib.fcLcb.rangeEnds.length, 0, new PageCallbackAdapter(this), "Plcfbklprot");
        reader.getStream().seek(fib.fcLcb.rangeStarts.offset, 0);
        // The 6 matches the per-start data that insertStart reads: a four-byte end index plus two
        // bytes of flags.
        ChainProcessor.processSegments(reader, fib.fcLcb.rangeStarts.length, 6, new ForwardingHandler(this), "Plcfbkfprot");
        this.rangeCounts.getCount();
        this.starts.size();
        this.rangeCounts.getCount();
        this.ends.size();
        this.starts.add(Integer.MAX_VALUE);
        this.ends.add(Integer.MAX_VALUE);
    }

    final void write(final DocumentData fib, final ByteSink writer, final int textLength) throws Exception {
        // With no reference numbers, nothing is written and fib keeps its previous entries.
        if (this.rangeCounts.getCount() == 0) {
            return;
        }
        this.rangeCounts.getCount();
        this.starts.size();
        this.rangeCounts.getCount();
        this.ends.size();
        fib.fcLcb.protectionRefs.offset = (int)writer.getStream().getPosition();
        fib.fcLcb.protectionRefs.length = this.rangeCounts.write(writer, true);
        fib.fcLcb.rangeStarts.offset = (int)writer.getStream().getPosition();
        fib.fcLcb.rangeStarts.length = this.writeStarts(writer, textLength);
        fib.fcLcb.rangeEnds.offset = (int)writer.getStream().getPosition();
        fib.fcLcb.rangeEnds.length = this.writeEnds(writer, textLength);
        fib.fcLcb.protectionUsers.offset = (int)writer.getStream().getPosition();
        fib.fcLcb.protectionUsers.length = this.users.write(writer, false);
    }

    private int writeStarts(final ByteSink writer, final int textLength) throws Exception {
        // An empty start table writes nothing and reports a length of 0.
        if (this.starts.size() == 0) {
            return 0;
        }
        // The layout is one int position per start, then textLength as a closing position, then a
        // four-byte id and two-byte flags for each start. Two starts therefore take 3*4 + 2*6 = 24
        // bytes.
        final long startCp = writer.getStream().getPosition();
        for (int i = 0; i < this.starts.size(); ++i) {
            writer.writeInt(this.startOffset(i));
        }
        writer.writeInt(textLength);
        for (int i = 0; i < this.starts.size(); ++i) {
            final EditableRangeStart start = this.getStart(i);
            writer.writeInt(this.mapId(start.getId()));
            writer.writeShort((short)start.getRawFlags());
        }
        return (int)(writer.getStream().getPosition() - startCp);
    }

    private int writeEnds(final ByteSink writer, final int textLength) throws Exception {
        if (this.ends.size() == 0) {
            return 0;
        }
        // Uses the same position layout as the starts but with no per-item data, so two ends take
        // 3*4 = 12 bytes.
        final long startCp = writer.getStream().getPosition();
        for (int i = 0; i < this.ends.size(); ++i) {
            writer.writeInt(this.endOffset(i));
        }
        writer.writeInt(textLength);
        return (int)(writer.getStream().getPosition() - startCp);
    }

    final void addStart(final int paraCp, final EditableRangeStart rangeStart) {
        int refnum;
        if (StringUtil2.isNotEmpty(rangeStart.getSingleUser())) {
            // The stored reference is one-based, so insertStart can recover the user with refnum -
            // 1.
            refnum = this.users.getStrings().add(rangeStart.getSingleUser()) + 1;
        }
        else {
            refnum = CodePageMap.mapCodeToCharset(rangeStart.getEditorGroup());
        }
        this.rangeCounts.add(refnum);
        this.starts.insert(paraCp, rangeStart);
    }

    final void addEnd(final int paraCp, final EditableRangeEnd rangeEnd) {
        final int bkmkId = this.ends.insert(paraCp, rangeEnd);
        // The end's own id is mapped to the id that insert returns, and mapId later uses this when
        // writing the matching start.
        this.idMap.put(rangeEnd.getId(), bkmkId);
    }

    final void addEndAt(final int paraCp) {
        // This end gets no id mapping, so no start written by writeStarts resolves to it through
        // mapId.
        this.ends.insert(paraCp, new EditableRangeEnd(null));
    }

    final void insertStart(final BaseReader reader, final int paraCp) throws Exception {
        // The new start's id is the number of starts already loaded, so the first start read gets
        // 0, the second 1, and each uses the reference at that same index.
        final int bkmkId = this.starts.size();
        final int endIndex = reader.readInt();
        // Masking reads the flags as unsigned, so a stored 0xFFFF becomes 65535 rather than -1.
        final int flags = reader.readShort() & 0xFFFF;
        final int refnum = this.rangeCounts.get(bkmkId);
        final int editorGroup = CodePageMap.mapCharsetToCode(refnum);
        String singleUser = "";
        int group = 0;
        // Integer.MIN_VALUE means the reference points into the user table.
        if (editorGroup == -2147483648) {
            singleUser = this.users.getStrings().get(refnum - 1);
        }
        else {
            group = editorGroup;
        }
        final EditableRangeStart start = new EditableRangeStart(null, bkmkId, singleUser, group, flags);
        this.starts.insert(paraCp, start);
        // Giving the end this start's id pairs the two halves of the range.
        this.getEnd(endIndex).setId(bkmkId);
    }

    private int mapId(final int srcId) {
        final int destId = this.idMap.get(srcId);
        if (CharMap.isMissing(destId)) {
            // A start whose id has no recorded end is written with id -1.
            return -1;
        }
        return destId;
    }

    /**
     * Shifts every incoming id by nextId and every position by offset, changing the source table's
     * start and end objects in place. With nextId 10 and source ids 0 and 1, the ids become 10 and
     * 11 and the result is 12. An empty source returns nextId + 1.
     */
    final int appendFrom(final EditableRangeTable fromTable, final int offset, final int nextId) {
        int maxId = nextId;
        for (int i = 0; i < fromTable.starts.size(); ++i) {
            final int paraCp = fromTable.startOffset(i);
            final EditableRangeStart bookmarkStart = fromTable.getStart(i);
            bookmarkStart.setId(bookmarkStart.getId() + nextId);
            maxId = Math.max(maxId, bookmarkStart.getId());
            // Going through addStart gives each copied start a fresh reference number in this
            // table's own lists.
            this.addStart(offset + paraCp, bookmarkStart);
        }
        for (int i = 0; i < fromTable.ends.size(); ++i) {
            final int paraCp = fromTable.endOffset(i);
            final EditableRangeEnd bookmarkEnd = fromTable.getEnd(i);
            bookmarkEnd.setId(bookmarkEnd.getId() + nextId);
            maxId = Math.max(maxId, bookmarkEnd.getId());
            // Going through addEnd registers the shifted end id, so this table's mapId can resolve
            // it.
            this.addEnd(offset + paraCp, bookmarkEnd);
        }
        return maxId + 1;
    }

    private int startOffset(final int index) {
        return this.starts.getPosition(index);
    }

    private int endOffset(final int index) {
        return this.ends.getPosition(index);
    }

    private EditableRangeStart getStart(final int index) {
        return this.starts.getItem(index);
    }

    private EditableRangeEnd getEnd(final int index) {
        return this.ends.getItem(index);
    }

    final RecordFactory<EditableRangeStart> getStarts() {
        return this.starts;
    }

    final RecordFactory<EditableRangeEnd> getEnds() {
        return this.ends;
    }
}

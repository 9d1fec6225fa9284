/*
 * Stores a levels adjustment as a byte buffer that begins with a two-byte version followed by
 * 10-byte entries, and hands out LevelsEntry views that are created lazily. The default
 * constructor fills a 632-byte buffer with version 2, 29 default entries, a marker, two shorts and
 * 33 more entries. getEntry caches each entry in two maps and subscribes to its change event. This
 * lets onEntryChanged find the entry's index and copy its bytes back into the buffer.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.imaging.core.system.formats.binary.ByteWriter;
import com.belvovio.signature.internal.imaging.core.system.formats.collections.IndexedMap;
import com.belvovio.signature.internal.imaging.core.system.formats.collections.ReverseMap;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public class LevelsResource
        extends DataRecord
{
    /**
     * Two maps that getEntry keeps in step, one from index to entry and one from entry back to
     * index.
     */
    private IndexedMap<LevelsEntry> entriesByIndex;
    private ReverseMap<LevelsEntry> indexByEntry;

    public LevelsResource(final byte[] bytes) {
        this.entriesByIndex = new IndexedMap<LevelsEntry>();
        this.indexByEntry = new ReverseMap<LevelsEntry>();
        this.setBytes(bytes);
    }

    public LevelsResource() {
        this.entriesByIndex = new IndexedMap<LevelsEntry>();
        this.indexByEntry = new ReverseMap<LevelsEntry>();
        this.setBytes(new byte[632]);
        this.initDefaultEntries();
        this.initExtraEntries();
    }

    private void setVersion(final short version) {
        ByteWriter.defaultWriter.writeShort(version, this.getBytes(), 0);
    }

    @Override
    public int getId() {
        return 1818588780;
    }

    @Override
    public int getLength() {
        // The length is the buffer size rounded up to a multiple of four, or zero when no buffer
        // is set; the default 632 bytes stay 632.
        int n = 0;
        if (this.getBytes() != null) {
            n += this.getBytes().length;
        }
        return PaddingUtil.alignUp(n);
    }

    public final LevelsEntry getEntry(final int index) {
        // A new entry is created when the index is absent or mapped to null; otherwise the cached
        // instance is returned, so repeated calls give the same object.
        if (!this.entriesByIndex.containsKey(index) || this.entriesByIndex.get(index) == null) {
            // The entry receives a copy of its 10 bytes, so its changes reach the buffer only
            // through onEntryChanged.
            final LevelsEntry entry = new LevelsEntry(this.readEntry(index));
            entry.changeEvent.addHandler(new TypedHandler<Sentinel>() {
                @Override
                public void handle(final Object o, final Sentinel sentinel) {
                    LevelsResource.this.onEntryChanged(o, sentinel);
                }
            });
            this.entriesByIndex.put(index, entry);
            this.indexByEntry.put(entry, index);
            return entry;
        }
        return this.entriesByIndex.get(index);
    }

    private void initDefaultEntries() {
        this.setVersion((short) 2);
        // The entries start right after the two-byte version and fill bytes 2 to 291.
        this.fillEntries(2, 29);
    }

    // Writes the "Lvls" marker followed by two shorts and the remaining default entries.
    private void initExtraEntries() {
        // 292 is 2 + 29 * 10, the first byte after the default entries.
        final int offset = 292;
        final byte[] bytes = ValueFactory.ofName("Latin1").getBytes("Lvls");
        final byte[] shortToBytes = ByteConverter.shortToBytes((short)3);
        final byte[] shortToBytes2 = ByteConverter.shortToBytes((short)62);
        final byte[] target = this.getBytes();
        System.arraycopy(bytes, 0, target, offset, bytes.length);
        System.arraycopy(shortToBytes, 0, target, offset + bytes.length, shortToBytes.length);
        System.arraycopy(shortToBytes2, 0, target, offset + bytes.length + shortToBytes.length, shortToBytes2.length);
        // The further entries start at 292 + 4 + 2 + 2 = 300, since Latin1 gives one byte per
        // character. Their 33 slots end at byte 630, which leaves the last two of the 632 bytes
        // zero.
        this.fillEntries(offset + bytes.length + shortToBytes.length + shortToBytes2.length, 33);
    }

    private void fillEntries(final int offset, final int count) {
        // Bytes 3, 7 and 9 are the second bytes of the shorts that LevelsEntry reads at offsets 2,
        // 6 and 8: input ceiling, output ceiling and scale percent.
        final byte[] entry = new byte[10];
        entry[3] = -1;
        entry[7] = -1;
        entry[9] = 100;
        final byte[] bytes = this.getBytes();
        for (int i = 0; i < count; ++i) {
            System.arraycopy(entry, 0, bytes, offset + i * 10, entry.length);
        }
    }

    private byte[] readEntry(final int index) {
        final byte[] entry = new byte[10];
        // Entry index i is read from offset 2 + i * 10, so index 3 is read from 32. An index whose
        // slot runs past the buffer makes System.arraycopy throw IndexOutOfBoundsException.
        System.arraycopy(this.getBytes(), 2 + index * 10, entry, 0, 10);
        return entry;
    }

    private void writeEntry(final byte[] entry, final int index) {
        System.arraycopy(entry, 0, this.getBytes(), 2 + index * 10, 10);
    }

    private void onEntryChanged(final Object o, final Sentinel sentinel) {
        final LevelsEntry levelsEntry = (LevelsEntry) o;
        // The sender must be a LevelsEntry registered by getEntry; its index is looked up in
        // indexByEntry and its current data is copied back into the buffer.
        this.writeEntry(levelsEntry.getData(), this.indexByEntry.get(levelsEntry));
    }
}

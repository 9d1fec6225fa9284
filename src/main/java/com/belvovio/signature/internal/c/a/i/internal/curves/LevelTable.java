/*
 * Manages a byte buffer that holds a count at offset 0 followed by 10-byte level entries, each
 * exposed as an ImageLevels view. getLevel copies an entry out, caches the view in two maps (index
 * to view and view to index), and subscribes a handler that writes the view's bytes back to the
 * same slot whenever a setter changes it. The no-argument constructor builds a 632-byte default
 * buffer; the byte-array constructor uses the given buffer as it is.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.array.EventArgs;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntDictionary2;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.conversion.ByteOrderConverter;
import com.belvovio.signature.internal.c.a.i.internal.events.EventHandler;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.text.CodePageEncodings;

public class LevelTable extends EffectRecord {
    // "levl"
    public static final int TAG = 1818588780;
    /**
     * Makes repeated getLevel calls for an index return the same view; levelToIndex is the reverse
     * map, used by the change handler.
     */
    private final IntKeyDictionary<ImageLevels> indexToLevel = new IntKeyDictionary<ImageLevels>();
    private final IntDictionary2<ImageLevels> levelToIndex = new IntDictionary2<ImageLevels>();

    public LevelTable(byte[] data) {
        setData(data);
    }

    public LevelTable() {
        // Layout of the 632 bytes: the count (2 bytes), 29 entries at 2 to 291, a "Lvls" key and
        // two shorts at 292 to 299, then 33 entries at 300 to 629, leaving 2 trailing bytes.
        setData(new byte[632]);
        initHeader();
        initDefaults();
    }

    public final short getCount() {
        return BitConverter2.readShort(getData(), 0);
    }

    private void setCount(short value) {
        ByteOrderConverter.INSTANCE.writeShort(value, getData(), 0);
    }

    @Override
    public int getId() {
        return TAG;
    }

    @Override
    public int getLength() {
        int size = 0;
        if (getData() != null) size += getData().length;
        // Rounds the buffer size up to a multiple of 4: the default 632 stays 632, while a
        // 630-byte buffer would report 632.
        return PsdAlignment.alignToFour(size);
    }

    @Override
    public int getVersion2() {
        return 4;
    }

    public final ImageLevels getLevel(int index) {
        // Returns the cached view when one exists, so edits made through earlier references stay
        // linked to the table.
        if (indexToLevel.containsKey(index) && indexToLevel.getValue(index) != null) {
            return indexToLevel.getValue(index);
        }
        // readEntry returns a copy, so the view never writes the table directly; the handler added
        // next is what copies changes back.
        ImageLevels level = new ImageLevels(readEntry(index));
        level.listeners.add(new LevelChangeHandler(this));
        indexToLevel.add(index, level);
        levelToIndex.add(level, index);
        return level;
    }

    private void initHeader() {
        setCount((short) 2);
        // Fills 29 slots starting right after the 2-byte count and ending at offset 292, where
        // initDefaults begins.
        fillEntries(2, 29);
    }

    private void initDefaults() {
        int index = 292;
        byte[] lvlsKey = CodePageEncodings.forName("Latin1").getBytes("Lvls");
        byte[] lvlsData = BitConverter2.shortToBytes((short) 3);
        byte[] channelsData = BitConverter2.shortToBytes((short) 62);
        byte[] levelsData = getData();
        System.arraycopy(lvlsKey, 0, levelsData, index, lvlsKey.length);
        System.arraycopy(lvlsData, 0, levelsData, index + lvlsKey.length, lvlsData.length);
        System.arraycopy(channelsData, 0, levelsData, index + lvlsKey.length + lvlsData.length, channelsData.length);
        // Entries resume after 4 key bytes and two 2-byte shorts, that is at 292 + 8 = 300.
        fillEntries(index + lvlsKey.length + lvlsData.length + channelsData.length, 33);
    }

    private void fillEntries(int offset, int count) {
        byte[] entry = new byte[10];
        // Bytes 3, 7 and 9 are the second bytes of the input-highlight, output-highlight and
        // midtone fields in the ImageLevels layout; all shadow bytes stay zero.
        entry[3] = (byte) 255;
        entry[7] = (byte) 255;
        entry[9] = 100;
        byte[] levelsData = getData();
        for (int i = 0; i < count; i++) {
            System.arraycopy(entry, 0, levelsData, offset + i * 10, entry.length);
        }
    }

    private byte[] readEntry(int index) {
        byte[] data = new byte[10];
        // Entry i starts at 2 + 10*i, so index 3 starts at byte 32; the 10 bytes are copied into a
        // fresh array.
        System.arraycopy(getData(), 2 + index * 10, data, 0, 10);
        return data;
    }

    private void writeEntry(byte[] data, int index) {
        System.arraycopy(data, 0, getData(), 2 + index * 10, 10);
    }

    private static final class LevelChangeHandler extends EventHandler<LevelTable, EventArgs> {
        public LevelChangeHandler(LevelTable context) {
            super(context);
        }

        @Override
        protected void handle(LevelTable context, Object sender, EventArgs args) {
            ImageLevels level = (ImageLevels) sender;
            // Finds the slot through the reverse map, which holds only views created by getLevel.
            int index = context.levelToIndex.getValue(level);
            context.writeEntry(level.getData(), index);
        }
    }
}

/*
 * Defines the shared base for metafile records. Subclasses supply read, getType, getDataSize and
 * write, while this class derives getTotalSize and drives playback. process casts the canvas to
 * EmfStateManager, calls activateEmf, then passes the same metafile and count to the processRecord
 * hook, which does nothing unless overridden. The kind constants are plain integer codes.
 * setValues is an empty hook, and valueAt lets overrides read an array with an out-of-range
 * fallback.
 */
package com.belvovio.signature.internal.core.graphics.metafile.internal.records;

import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.MetafileRecord;
import com.belvovio.signature.internal.core.graphics.metafile.internal.errors.EmfException2;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;

import java.io.IOException;

public abstract class AbstractRecord implements MetafileRecord {
    /**
     * Integer codes between 1 and 122, declared out of numeric order; not every value in that
     * range has a constant, and 8 has two.
     */
    public static final int kind8 = 8;
    public static final int kind68 = 68;
    public static final int kind41 = 41;
    public static final int kind45 = 45;
    public static final int kind55 = 55;
    public static final int kind59 = 59;
    public static final int kind76 = 76;
    public static final int kind46 = 46;
    public static final int kind61 = 61;
    public static final int kind39 = 39;
    public static final int kind94 = 94;
    public static final int kind93 = 93;
    public static final int kind49 = 49;
    public static final int kind38 = 38;
    public static final int kind40 = 40;
    public static final int kind42 = 42;
    public static final int kind60 = 60;
    public static final int kind14 = 14;
    public static final int kind29 = 29;
    public static final int kind82 = 82;
    public static final int kind95 = 95;
    public static final int kind53 = 53;
    public static final int kind75 = 75;
    public static final int kind83 = 83;
    public static final int kind84 = 84;
    public static final int kind62 = 62;
    public static final int kind71 = 71;
    public static final int kind65 = 65;
    public static final int kind72 = 72;
    public static final int kind70 = 70;
    public static final int kind1 = 1;
    public static final int kind30 = 30;
    public static final int kind73 = 73;
    public static final int kind54 = 54;
    public static final int kind78 = 78;
    public static final int kind36 = 36;
    public static final int kind27 = 27;
    public static final int kind26 = 26;
    public static final int kind74 = 74;
    public static final int kind47 = 47;
    public static final int kind79 = 79;
    public static final int kind2 = 2;
    public static final int kind85 = 85;
    public static final int kind5 = 5;
    public static final int kind88 = 88;
    public static final int kind56 = 56;
    public static final int kind92 = 92;
    public static final int kind3 = 3;
    public static final int kind86 = 86;
    public static final int kind4 = 4;
    public static final int kind87 = 87;
    public static final int kind6 = 6;
    public static final int kind89 = 89;
    /**
     * Same value as kind8, so comparisons against either name match the same records.
     */
    public static final int kind8b = 8;
    public static final int kind91 = 91;
    public static final int kind7 = 7;
    public static final int kind90 = 90;
    public static final int kind96 = 96;
    public static final int kind97 = 97;
    public static final int kind52 = 52;
    public static final int kind43 = 43;
    public static final int kind51 = 51;
    public static final int kind34 = 34;
    public static final int kind44 = 44;
    public static final int kind33 = 33;
    public static final int kind31 = 31;
    public static final int kind32 = 32;
    public static final int kind67 = 67;
    public static final int kind37 = 37;
    public static final int kind48 = 48;
    public static final int kind57 = 57;
    public static final int kind25 = 25;
    public static final int kind18 = 18;
    public static final int kind13 = 13;
    public static final int kind23 = 23;
    public static final int kind80 = 80;
    public static final int kind17 = 17;
    public static final int kind16 = 16;
    public static final int kind28 = 28;
    public static final int kind58 = 58;
    public static final int kind50 = 50;
    public static final int kind15 = 15;
    public static final int kind19 = 19;
    public static final int kind20 = 20;
    public static final int kind21 = 21;
    public static final int kind22 = 22;
    public static final int kind24 = 24;
    public static final int kind11 = 11;
    public static final int kind12 = 12;
    public static final int kind9 = 9;
    public static final int kind10 = 10;
    public static final int kind35 = 35;
    public static final int kind77 = 77;
    public static final int kind81 = 81;
    public static final int kind63 = 63;
    public static final int kind64 = 64;
    public static final int kind66 = 66;
    public static final int kind98 = 98;
    public static final int kind99 = 99;
    public static final int kind100 = 100;
    public static final int kind101 = 101;
    public static final int kind102 = 102;
    public static final int kind103 = 103;
    public static final int kind104 = 104;
    public static final int kind105 = 105;
    public static final int kind106 = 106;
    public static final int kind107 = 107;
    public static final int kind108 = 108;
    public static final int kind109 = 109;
    public static final int kind110 = 110;
    public static final int kind111 = 111;
    public static final int kind112 = 112;
    public static final int kind113 = 113;
    public static final int kind114 = 114;
    public static final int kind115 = 115;
    public static final int kind116 = 116;
    public static final int kind117 = 117;
    public static final int kind118 = 118;
    public static final int kind119 = 119;
    public static final int kind120 = 120;
    public static final int kind121 = 121;
    public static final int kind122 = 122;

    /**
     * Implementations decode record data starting at offset. ByteBlock copies exactly count bytes,
     * while IntRecord and the point records ignore count and read a fixed 4 or 8 bytes.
     */
    @Override
    public abstract void read(byte[] buffer, int offset, int count) throws EmfException2, IOException;

    @Override
    public abstract int getType();

    /**
     * Size of the record data alone, without the 8 bytes that getTotalSize adds. The shown
     * subclasses return a fixed size (4, 8 or 16) or one taken from what they hold (the array
     * length in ByteBlock, 20 plus the block size in RectBlockRecord).
     */
    @Override
    public abstract int getDataSize();

    /**
     * @return Data size plus 8 bytes.
     */
    @Override
    public int getTotalSize() {
        // For example, an IntRecord reports 4 data bytes, so its total is 12. A ByteBlock whose
        // read was never called throws NullPointerException here through getDataSize.
        return 8 + getDataSize();
    }

    /**
     * Returns the offset just past the data written, so calls can be chained. In the fixed-size
     * subclasses this equals offset plus getDataSize(), and the buffer must have that much room
     * from offset.
     */
    @Override
    public abstract int write(byte[] buffer, int offset);

    @Override
    public void process(GraphicsCanvas canvas, Metafile metaFile, int count) throws EmfException2 {
        // The cast throws ClassCastException for any canvas that is not an EmfStateManager, before
        // any state changes.
        EmfStateManager stateManager = (EmfStateManager) canvas;
        // Activation runs first on every call, so processRecord always sees the state manager
        // after activateEmf, even when the hook does nothing.
        stateManager.activateEmf();
        this.processRecord(stateManager, metaFile, count);
    }

    /**
     * The default body is empty. Subclasses override it to act on the activated state manager, and
     * it is reached only through process.
     */
    protected void processRecord(EmfStateManager emfStateManager, Metafile metaFile, int count)
            throws EmfException2 {
    }

    /**
     * Ignores its argument by default. Overrides can use valueAt to read entries that may be
     * missing.
     */
    public void setValues(int[] value) {

    }

    /**
     * Returns the element at index, or the index itself when it is out of range.
     */
    protected int valueAt(int[] value, int index) {
        // With value {5, 7}, index 1 gives 7, index 2 gives 2 and index -1 gives -1. A negative
        // index returns before value.length is read, so a null array passes there but throws
        // NullPointerException for any index of 0 or more.
        return index >= 0 && index < value.length ? value[index] : index;
    }
}

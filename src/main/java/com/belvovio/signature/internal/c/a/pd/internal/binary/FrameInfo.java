/*
 * Reads and writes a record made of four parts in order: a 32-bit count, a nested Bounds
 * rectangle, a 16-bit word of packed option fields, and a trailing 32-bit value. read unpacks the
 * option word into six fields. write packs them back into the same bit positions, so each field
 * must fit its bit width for a round trip to keep it. The trailing value is skipped on read and
 * written as zero.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.TraceLog;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;

public class FrameInfo extends AbstractMlVisitor {
    private Bounds bounds = new Bounds();

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int arg) {
        count = arg;
    }

    public Bounds getBounds() {
        return bounds;
    }

    public void setBounds(Bounds arg) {
        bounds = arg;
    }

    private short width;
    private short height;
    private short depth;
    private short style;
    private boolean visible;
    private boolean locked;

    public short getWidth() {
        return width;
    }

    public void setWidth(short arg) {
        width = arg;
    }

    public short getHeight() {
        return height;
    }

    public void setHeight(short arg) {
        height = arg;
    }

    public short getDepth() {
        return depth;
    }

    public void setDepth(short arg) {
        depth = arg;
    }

    public short getStyle() {
        return style;
    }

    public void setStyle(short arg) {
        style = arg;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean arg) {
        visible = arg;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean arg) {
        locked = arg;
    }

    @Override
    protected void read(BinaryReader i) {
        setCount(i.readInt32());
        getBounds().load(i);
        // Layout of the option word: bit 0 is not read, bits 1-2 hold width, 3-4 height, 5-8 depth
        // and 9-12 style. Bit 13 is not read, bit 14 is visible and bit 15 is locked. For example,
        // 0x4206 gives width 3, height 0, depth 0, style 1, visible true and locked false.
        int options = ByteUtils.readUInt16(i);
        setWidth((short) ((options >> 1) & 0x3));
        setHeight((short) ((options >> 3) & 0x3));
        setDepth((short) ((options >> 5) & 0xF));
        setStyle((short) ((options >> 9) & 0xF));
        setVisible((((options >> 14) & 0x1) == 1));
        setLocked((((options >> 15) & 0x1) == 1));
        // Consuming these four bytes leaves the reader positioned after the whole record.
        i.readInt32(); // trailing value, not kept
    }

    @Override
    protected void write(BinaryWriter2 o) {
        o.writeInt32(getCount());
        getBounds().save(o);
        // The fields are combined without masks, so width and height must stay within 0 to 3, and
        // depth and style within 0 to 15, to keep their neighbours intact. Bits 0 and 13 are
        // always written as zero.
        int options = getWidth() << 1 | getHeight() << 3 | getDepth() << 5 | getStyle() << 9 | ((isVisible()) ? 1 : 0) << 14 | ((isLocked()) ? 1 : 0) << 15;
        ByteUtils.writeUInt16(o, options);
        // Always zero, whatever value was read.
        ByteUtils.writeUInt32(o, 0L);
    }

    /**
     * Four signed 32-bit edges in the order left, top, right, bottom, read and written
     * symmetrically. read also reports the loaded values to the trace log.
     */
    public static class Bounds extends AbstractMlVisitor {
        private int left;
        private int top;
        private int right;
        private int bottom;

        public int getLeft() {
            return left;
        }

        public void setLeft(int arg) {
            left = arg;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int arg) {
            top = arg;
        }

        public int getRight() {
            return right;
        }

        public void setRight(int arg) {
            right = arg;
        }

        public int getBottom() {
            return bottom;
        }

        public void setBottom(int arg) {
            bottom = arg;
        }

        @Override
        protected void read(BinaryReader i) {
            setLeft(i.readInt32());
            setTop(i.readInt32());
            setRight(i.readInt32());
            setBottom(i.readInt32());
            // The trace runs after all four setters, so the message shows the values just read.
            TraceLog.getInstance().trace(StringHelper.format("Left: {0}, Top: {1}, Right: {2}, Bottom: {3}",
                    new Object[]{Integer.valueOf(getLeft()), Integer.valueOf(getTop()), Integer.valueOf(getRight()),
                    Integer.valueOf(getBottom())}));
        }

        @Override
        protected void write(BinaryWriter2 o) {
            o.writeInt32(getLeft());
            o.writeInt32(getTop());
            o.writeInt32(getRight());
            o.writeInt32(getBottom());
        }
    }
}

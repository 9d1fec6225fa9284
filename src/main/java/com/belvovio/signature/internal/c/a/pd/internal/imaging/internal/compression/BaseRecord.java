/*
 * Serializes a tagged record in this order: tag, flags, a length-prefixed UTF-8 name padded to an
 * even size, the data size, then the subclass body padded to an even size. Subclasses supply
 * getDataSize and writeBody. computeSize predicts the byte count that write produces from the same
 * name and data-size rules. setMode passes mode changes on to the onCachedMode or onNormalMode
 * hooks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.lang.EnumBase;

public abstract class BaseRecord {
    // "8BIM"
    public static final int MAGIC_ONE = 943868237;
    // "MeSa"
    public static final int MAGIC_TWO = 1298486113;
    /**
     * Fixed field bytes: 4 for the int tag, 2 for the short flags and 4 for the int data size.
     * computeSize uses the literal 10 instead of this constant.
     */
    private static final int HEADER_SIZE = 10;
    private short flags;
    private String name;
    /**
     * Starts with the same value as MAGIC_ONE.
     */
    private int tag = 943868237;
    private int mode;
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdLayerWriter container;

    public int getTag() {
        return this.tag;
    }

    public final void setTag(int value) {
        this.tag = value;
    }

    public short getFlags() {
        return this.flags;
    }

    public void setFlags(short value) {
        this.flags = value;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public abstract int getDataSize();

    /**
     * Must match write byte for byte. For example, the name "ab" gives 2 + (3 % 2) + 1 = 4, which
     * is the length byte, two name bytes and one pad byte. A data size of 5 is padded to 6. The
     * total is 10 + 4 + 6 = 20. A null name counts as 2 bytes, the same as the two zero bytes that
     * write emits.
     */
    public int computeSize() {
        int nameSize = 2;
        if (this.name != null) {
            int encodeLength = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.CodePageEncoding
                    .getEncoding("utf-8").getByteCount(this.name);
            // The length is written as a single byte, so at most 255 name bytes are counted and
            // written.
            encodeLength = Math.min(encodeLength, 255);
            nameSize = encodeLength + (encodeLength + 1) % 2 + 1;
        }
        int dataSize = getDataSize();
        if (dataSize % 2 != 0) {
            dataSize++;
        }
        return 10 + nameSize + dataSize;
    }

    public abstract int getBodyLength();

    int getMode() {
        return this.mode;
    }

    /**
     * The hook runs on every call, even when the value is unchanged. Only 1 (CACHED) selects
     * onCachedMode, and every other value selects onNormalMode.
     */
    public void setMode(int value) {
        this.mode = value;
        if (this.mode == 1) {
            onCachedMode();
        } else {
            onNormalMode();
        }
    }

    protected com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdLayerWriter getContainer() {
        return this.container;
    }

    public void setContainer(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdLayerWriter value) {
        this.container = value;
    }

    /**
     * beforeWrite runs first so a subclass can update its state before getDataSize is read.
     * getDataSize is read again after writeBody, so it must return the same value both times, or
     * the pad byte will not match the size field.
     */
    public void write(DataWriter s) {
        beforeWrite();
        s.write(ByteConverter.toBytes(this.tag));
        s.write(ByteConverter.toBytes(this.flags));
        if (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils
                .isNullOrEmpty(this.name)) {
            s.write(new byte[2]);
        } else {
            byte[] data = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.CodePageEncoding
                    .getEncoding("utf-8").getBytes(this.name);
            int length = data.length;
            if (length > 255) {
                length = 255;
            }
            s.writeByte((byte) length);
            s.write(data, 0, length);
            // Pad the length-prefixed name to an even size.
            if ((length + 1) % 2 != 0) {
                s.writeByte((byte) 0);
            }
        }
        int datatSize = getDataSize();
        // The stored size does not include the pad byte written after the body.
        s.write(ByteConverter.toBytes(datatSize));
        writeBody(s);
        if (getDataSize() % 2 != 0) {
            s.writeByte((byte) 0);
        }
    }

    public void beforeWrite() {
    }

    protected abstract void writeBody(DataWriter dataWriter);

    protected void onCachedMode() {
    }

    protected void onNormalMode() {
    }

    /**
     * Registers the names "Normal" and "Cached" with EnumBase for the values 0 and 1 that setMode
     * checks.
     */
    public static final class BaseRecordMode extends EnumBase {
        public static final int NORMAL = 0;
        public static final int CACHED = 1;

        private BaseRecordMode() {
        }

        static {
            register(new BaseRecordModeRegistrar());
        }

        private static final class BaseRecordModeRegistrar extends ConstantBinding {
            private BaseRecordModeRegistrar() {
                super(BaseRecordMode.class, Integer.class);
                addConstant("Normal", 0L);
                addConstant("Cached", 1L);
            }
        }
    }
}

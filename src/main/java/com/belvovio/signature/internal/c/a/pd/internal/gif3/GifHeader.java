package com.belvovio.signature.internal.c.a.pd.internal.gif3;

import com.belvovio.signature.internal.c.a.pd.internal.cache.CacheException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BoundedStream;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Array;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;

public class GifHeader {
    /**
     * Size of the signature and version bytes.
     */
    private static final int HEADER_SIZE = 6;
    /**
     * Size of the logical screen descriptor that follows the version.
     */
    private static final int DESCRIPTOR_SIZE = 7;
    private final byte[] signature;
    private final byte[] version;
    private int width;
    private int height;
    private byte packedFlags;
    private byte backgroundIndex;
    private byte aspectRatio;
    private boolean modified;


    public GifHeader(int width, int height, byte packedFlags, byte backgroundIndex, byte aspectRatio) {
        this(new byte[]{'G', 'I', 'F', '8', '9', 'a'}, width, height, packedFlags, backgroundIndex, aspectRatio);
    }

    public GifHeader(byte[] formatVersion, int width, int height, byte packedFlags, byte backgroundIndex, byte aspectRatio) {
        if (formatVersion == null) {
            throw new ArgumentNullException("formatVersion");
        } else if (formatVersion.length != GifHeader.HEADER_SIZE) {
            throw new ArgumentOutOfRangeException("formatVersion", "Expected exactly 6 bytes.");
        } else {
            this.signature = new byte['\u0003'];
            this.version = new byte['\u0003'];
            Array.copy(Array.asArray(formatVersion), Array.asArray(this.signature), '\u0003');
            Array.copy(Array.asArray(formatVersion), 3, Array.asArray(this.version), 0, '\u0003');
            this.width = width;
            this.height = height;
            this.packedFlags = packedFlags;
            this.backgroundIndex = backgroundIndex;
            this.aspectRatio = aspectRatio;
        }
    }

    public boolean isModified() {
        return this.modified;
    }

    public byte getBackgroundIndex() {
        return this.backgroundIndex;
    }

    public void setBackgroundIndex(byte value) {
        if (TypeConverter.toInt(value, 6) != TypeConverter.toInt(this.backgroundIndex, 6)) {
            this.backgroundIndex = value;
            this.modified = true;
        }

    }

    public String getSignature() {
        return EncodingHelper.getInstance().getString(this.signature, 0, this.signature.length);
    }

    public String getVersion() {
        return EncodingHelper.getInstance().getString(this.version, 0, this.version.length);
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int value) {
        if (TypeConverter.toInt32(value, 8) != TypeConverter.toInt32(this.width, 8)) {
            this.width = value;
            this.modified = true;
        }

    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int value) {
        if (TypeConverter.toInt32(value, 8) != TypeConverter.toInt32(this.height, 8)) {
            this.height = value;
            this.modified = true;
        }

    }

    public byte getAspectRatio() {
        return this.aspectRatio;
    }

    public void setAspectRatio(byte value) {
        if (TypeConverter.toInt(this.aspectRatio, 6) != TypeConverter.toInt(value, 6)) {
            this.aspectRatio = value;
            this.modified = true;
        }

    }

    public boolean hasGlobalColorTable() {
        return (TypeConverter.toInt(this.packedFlags, 6) & 128) != 0;
    }

    public void setGlobalColorTable(boolean value) {
        if (value != this.hasGlobalColorTable()) {
            if (value) {
                this.packedFlags = (byte) (TypeConverter.toInt(this.packedFlags, 6) | 128);
            } else {
                this.packedFlags = (byte) (TypeConverter.toInt(this.packedFlags, 6) & 127);
            }

            this.modified = true;
        }

    }

    public boolean isSorted() {
        return (TypeConverter.toInt(this.packedFlags, 6) & 8) != 0;
    }

    public void setSorted(boolean value) {
        if (value != this.isSorted()) {
            if (value) {
                this.packedFlags = (byte) (TypeConverter.toInt(this.packedFlags, 6) | 8);
            } else {
                this.packedFlags = (byte) (TypeConverter.toInt(this.packedFlags, 6) & 247);
            }

            this.modified = true;
        }

    }

    public byte getColorResolution() {
        return TypeConverter.toByte((TypeConverter.toInt(this.packedFlags, 6) & 112) >> 4, 9);
    }

    public void setColorResolution(byte value) {
        if (TypeConverter.toInt(value, 6) != TypeConverter.toInt(this.getColorResolution(), 6)) {
            this.packedFlags = (byte) (TypeConverter.toInt(this.packedFlags, 6) & 143);
            this.packedFlags = (byte) (TypeConverter.toInt(this.packedFlags, 6) | TypeConverter.toInt(TypeConverter.toByte((TypeConverter.toInt(value, 6) & 7) << 4, 9), 6));
            this.modified = true;
        }

    }

    public int getPaletteSize() {
        return 2 << (TypeConverter.toInt(this.packedFlags, 6) & 7);
    }

    public void setPaletteSize(int value) {
        if (value != this.getPaletteSize()) {
            byte code = 0;
            for (int size = value; size > 3; ++code) {
                size >>= 1;
            }

            this.packedFlags = (byte) (TypeConverter.toInt(this.packedFlags, 6) & 248);
            this.packedFlags = (byte) (TypeConverter.toInt(this.packedFlags, 6) | TypeConverter.toInt(code, 6));
            this.modified = true;
        }

    }

    public static byte packFlags(int globalColorTableSize, boolean globalColorTableExists, boolean sorted, byte colorResolution) {
        byte colorTableSizeCode = 0;
        for (int size = globalColorTableSize; size > 3; ++colorTableSizeCode) {
            size >>= 1;
        }

        byte result = colorTableSizeCode;
        if (sorted) {
            result = (byte) (TypeConverter.toInt(colorTableSizeCode, 6) | 8);
        }

        if (TypeConverter.toInt(colorResolution, 6) > 7) {
            throw new ArgumentOutOfRangeException("colorResolution", "The color resolution must be in 0-7 range.");
        } else {
            result = (byte) (TypeConverter.toInt(result, 6) | TypeConverter.toInt(TypeConverter.toByte(TypeConverter.toInt(colorResolution, 6) << 4, 9), 6));
            if (globalColorTableExists) {
                result = (byte) (TypeConverter.toInt(result, 6) | 128);
            }

            return result;
        }
    }

    public void writeTo(BoundedStream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        } else {
            stream.setPosition(0L);
            stream.writeBytes(this.signature);
            stream.writeBytes(this.version);
            stream.writeBytes(BitConverter.getBytesFromInt16(this.width));
            stream.writeBytes(BitConverter.getBytesFromInt16(this.height));
            stream.writeByte(this.packedFlags);
            stream.writeByte(this.backgroundIndex);
            stream.writeByte(this.aspectRatio);
            this.modified = false;
        }
    }

    public static GifHeader read(BoundedStream stream, boolean lazyLoad) {
        stream.rewind();
        GifHeader gifHeader = null;
        byte[] buffer = new byte[6];
        int bytesLoaded = stream.readBytes(buffer);
        if (bytesLoaded == buffer.length) {
            if (TypeConverter.toInt(buffer[0], 6) == 71 && TypeConverter.toInt(buffer[1], 6) == 73 && TypeConverter.toInt(buffer[2], 6) == 70 && TypeConverter.toInt(buffer[3], 6) == 56 && (TypeConverter.toInt(buffer[4], 6) == 57 || TypeConverter.toInt(buffer[4], 6) == 55) && TypeConverter.toInt(buffer[5], 6) == 97) {
                byte[] descriptor = new byte[7];
                int descriptorBytesLoaded = stream.readBytes(descriptor);
                if (descriptorBytesLoaded == descriptor.length) {
                    int width = BitConverter.readUInt16(descriptor, 0);
                    int height = BitConverter.readUInt16(descriptor, 2);
                    byte packedFlags = descriptor[4];
                    byte backgroundIndex = descriptor[5];
                    byte aspectRatio = descriptor[6];
                    gifHeader = new GifHeader(buffer, width, height, packedFlags, backgroundIndex, aspectRatio);
                } else if (!lazyLoad) {
                    String ex = StringExtensions.format("Cannot deserialize dat from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes", new Object[]{TypeConverter.toObject(descriptor.length), TypeConverter.toObject(descriptorBytesLoaded)});
                    throw new CacheException(ex);
                }
            } else if (!lazyLoad) {
                throw new CacheException("The GIF version is not supported.");
            }
        } else if (!lazyLoad) {
            String ex = StringExtensions.format("Cannot deserialize data from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes", new Object[]{TypeConverter.toObject(buffer.length), TypeConverter.toObject(bytesLoaded)});
            throw new CacheException(ex);
        }

        return gifHeader;
    }
}

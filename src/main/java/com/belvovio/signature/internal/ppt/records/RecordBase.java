/*
 * Base for records that wrap picture data, with a one-byte compression type after the buffer
 * header. create and createWithFallback choose a subclass from the format ImageInfoReader detects.
 * Any format the switch does not handle is decoded with Bitmap2 and then kept raw if it is TIFF or
 * re-encoded to PNG otherwise. read takes the header buffer, the compression byte, an optional
 * 16-byte block flagged by instance bit 0, and then the payload. write emits the header bytes, the
 * compression byte and the data, and getSize counts those same three parts. getBytes passes type-7
 * data through DibConverter.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;

public abstract class RecordBase extends PersistentRecordBase {

    private byte compressionType;

    /**
     * The compression type starts at -1 until read sets it from the stream.
     */
    RecordBase(int type, short instance) {
        super(type, (byte) 0);
        getHeader().setType(type);
        getHeader().setInstance(instance);
        setCompressionType((byte) -1);
    }

    public final byte getCompressionType() {
        return compressionType;
    }

    public final void setCompressionType(byte value) {
        compressionType = value;
    }

    public static RecordBase create(com.belvovio.signature.internal.io4.MemoryStream2 data) {
        // defaultRecordType is only consulted when fallback is allowed, so here the 1 has no
        // effect and a decoding ArgumentException is rethrown.
        return createRecord(data, false, 1);
    }

    /**
     * On a decoding ArgumentException, defaultRecordType chooses the class: 5 gives BitmapRecord,
     * 6 EscherBseRecord, 7 PersistDirectoryRecord and 17 PersistPtrRecord. Any other value throws
     * NotImplementedException.
     */
    public static RecordBase createWithFallback(com.belvovio.signature.internal.io4.MemoryStream2 data, int defaultRecordType) {
        return createRecord(data, true, defaultRecordType);
    }

    private static RecordBase createRecord(com.belvovio.signature.internal.io4.MemoryStream2 data, boolean allowFallback, int defaultRecordType) {
        RecordBase record = null;

        boolean requiresConversion = true;
        com.belvovio.signature.internal.c.a.s.internal.cssparse.ImageInfoReader imageInfo = new com.belvovio.signature.internal.c.a.s.internal.cssparse.ImageInfoReader(data);
        // If the header is not recognised, requiresConversion stays true and the Bitmap2 path
        // below runs.
        if (imageInfo.readHeader()) {
            switch (imageInfo.getFormat()) {
                // Format 0 maps to BitmapRecord and formats 1 and 2 to EscherBseRecord, and the
                // bytes are stored unchanged.
                case 0: {
                    requiresConversion = false;
                    record = new BitmapRecord();
                    break;
                }
                case 2:
                case 1: {
                    requiresConversion = false;
                    record = new EscherBseRecord();
                    break;
                }
                default: {
                    requiresConversion = true;
                    break;
                }
            }

            if (!requiresConversion) {
                record.setData(data.toArray());
                record.loadBuffer(record.getData());
                // The length is the buffer's header size plus one byte for the compression type.
                record.getHeader().setLength(record.getBuffer().getHeaderBytes().length + 1);
            }
        }

        if (requiresConversion) {
            // try to load the stream
            record = new EscherBseRecord();
            try {
                // Rewinding makes Bitmap2 decode from the first byte, whatever the header probe
                // consumed.
                data.setPosition(0L);
                com.belvovio.signature.internal.drawing8.Bitmap2 bitmap = new com.belvovio.signature.internal.drawing8.Bitmap2(data);

                // TIFF input keeps its original bytes in a PersistPtrRecord and is not re-encoded.
                if (com.belvovio.signature.internal.core.api.slides.ms.System.ClassType.areEqual(bitmap.getFormat().getHandle(), com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2.tiff().getHandle())) {
                    record = new PersistPtrRecord();
                    record.setData(data.toArray());
                } else {
                    // Every other decodable format is re-encoded to PNG and stored in the
                    // EscherBseRecord.
                    com.belvovio.signature.internal.io4.MemoryStream2 memoryStream = new com.belvovio.signature.internal.io4.MemoryStream2();
                    bitmap.saveTo(memoryStream, com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2.png());
                    memoryStream.close();
                    record.setData(memoryStream.toArray());
                }
                bitmap.dispose();

                record.loadBuffer(record.getData());
                record.getHeader().setLength(record.getBuffer().getHeaderBytes().length + 1);
            } catch (ArgumentException exp) {
                if (allowFallback) {
                    PptHelper.ignore(exp);
                    switch (defaultRecordType) {
                        case 5:
                            record = new BitmapRecord();
                            break;
                        case 6:
                            record = new EscherBseRecord();
                            break;
                        case 7:
                            record = new PersistDirectoryRecord();
                            break;
                        case 17:
                            record = new PersistPtrRecord();
                            break;
                        default:
                            throw new NotImplementedException();
                    }

                    // On fallback the raw bytes are stored unconverted under the chosen class.
                    record.setData(data.toArray());
                    record.loadBuffer(record.getData());
                    record.getHeader().setLength(record.getBuffer().getHeaderBytes().length + 1);
                } else {
                    throw exp;
                }
            }
        }

        return record;
    }

    @Override
    public byte[] getBytes() {
        byte[] data;

        // Only record type 7 is passed through DibConverter.convertDibToBmp; every other type
        // returns its data as stored.
        if (getRecordType() == 7) {
            data = DibConverter.convertDibToBmp(getData());
        } else {
            data = getData();
        }

        return data;
    }

    @Override
    protected void read(com.belvovio.signature.internal.io4.BinaryReader reader) {
        setData(readBuffer(reader).getBytes());
        setCompressionType(reader.readByte());

        int size = 1;
        // Instance bit 0 marks an extra 16-byte block. The block is skipped and added to size, and
        // the bit is then cleared from the instance.
        if ((getHeader().getInstance() & 1) > 0) {
            reader.readBytes(16);
            getHeader().setInstance((short) (getHeader().getInstance() & ~1));
            size += 16;
        }

        // Payload = header length - 16 - size. A length of 100 with bit 0 set gives 100 - 16 - 17
        // = 67.
        long count = (long) getHeader().getLength() - 16 - size;
        if (count < 0) {
            throw new ArgumentOutOfRangeException("length", "Record length is smaller than its header.");
        }
        // The count is clamped to the bytes left in the stream, so a truncated stream gives a
        // shorter payload. For example, 67 wanted with 40 remaining reads 40.
        long remaining = reader.getBaseStream().getLength() - reader.getBaseStream().getPosition();
        if (count > remaining) {
            count = Math.max(0L, remaining);
        }

        setData(reader.readBytes((int) count));
    }

    @Override
    public void write(com.belvovio.signature.internal.io4.BinaryWriter writer) {
        writer.write(getBuffer().getHeaderBytes());
        writer.writeByte(getCompressionType());
        writer.write(getData());
    }

    @Override
    public int getSize() {
        return getBuffer().getHeaderBytes().length + 1 + getData().length;
    }
}

package com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffRational;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffSRational;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.rendering.BasePathRenderer;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.paths.PathSource;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.conversion.BitConverter;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.conversion.ArrayConverter;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

import java.util.Arrays;

/**
* Defines writer of TIFF stream.
*/
public class TiffStreamWriter  extends BasePathRenderer implements PathSource {
    private final StreamContainer container;
    /**
     * These are one-element scratch arrays shared by the single-value writes to avoid allocation.
     * Calls on one writer must not overlap, or they overwrite each other's value.
     */
    private final long[] longBuffer = new long[1];
    private final int[] intBuffer = new int[1];

    /**
    * Initializes a new instance of the {@link TiffStreamWriter} class.
    *
    * @param stream
    */
    public TiffStreamWriter(StreamContainer stream) {
        this.container = stream;
    }

    /**
     * Delegating means the writer and its container share one lock object.
     */
    @Override
    public Object getSyncRoot() {
        return container.getSyncRoot();
    }

    public long getPosition() {
        return container.getPosition();
    }

    public void setPosition(long value) {
        // setPosition is skipped when the container is already at the requested place.
        if (container.getPosition() != value) {
            container.setPosition(value);
        }
    }

    /**
    * Writes content of additional memory stream to the current stream.
    *
    * @param memoryStream
    */
    public final void writeMemoryStream(MemoryStream memoryStream) {
        // write memory stream data to the base stream
        memoryStream.writeTo(container.getStream());
    }

    /**
    * Writes a sequence of bytes to the current stream and advances the current position within this stream by the number of bytes written.
    *
    * @param buffer  The input byte array.
    * @param offset  The byte offset in buffer at which to begin copying bytes.
    * @param count   The number of bytes to write.
    */
    public void write(byte[] buffer, int offset, int count) {
        container.write(buffer, offset, count);
    }

    /**
    * Writes a sequence of bytes to the current stream and advances the current position within this stream by the number of bytes written.
    *
    * @param buffer
    */
    public void write(byte[] buffer) {
        container.write(buffer);
    }

    /**
    * Writes single double value to the current stream.
    *
    * @param value  The value to write.
    */
    public void writeDouble(double value) {
        double[] array = new double[1];
        array[0] = value;
        this.writeDoubleArray(array);
    }

    /**
    * Writes double array to the current stream at the current position and advances the position within this stream by the number of array elements written.
    *
    * @param array
    */
    public void writeDoubleArray(double[] array) {
        byte[] tempBuffer = new byte[array.length * 8];
        this.processWriteDataDouble(array, tempBuffer);
        container.write(tempBuffer);
    }

    /**
    * Writes single float value to the current stream.
    *
    * @param value
    */
    public void writeFloat(float value) {
        float[] array = new float[1];
        array[0] = value;
        this.writeFloatArray(array);
    }

    /**
    * Writes float array to the current stream.
    *
    * @param array
    */
    public void writeFloatArray(float[] array) {
        byte[] tempBuffer = new byte[array.length * 4];
        this.processWriteDataFloat(array, tempBuffer);
        container.write(tempBuffer);
    }

    /**
    * Writes single rational value to the current stream at the current position and advances the position within this stream by the number of array elements written.
    *
    * @param value
    */
    public void writeRational(TiffRational value) {
        TiffRational[] array = new TiffRational[1];
        array[0] = value;
        this.writeRationalArray(array);
    }

    /**
    * Writes single signed rational value to the current stream at the current position and advances the position within this stream by the number of array elements written.
    *
    * @param value
    */
    public void writeSRational(TiffSRational value) {
        TiffSRational[] array = new TiffSRational[1];
        array[0] = value;
        this.writeSRationalArray(array);
    }

    /**
    * Writes rational array to the current stream at the current position and advances the position within this stream by the number of array elements written.
    *
    * @param array
    */
    public void writeRationalArray(TiffRational[] array) {
        // Both 4-byte buffers are reused for every item. Each rational writes 8 bytes, the
        // unsigned numerator then the unsigned denominator.
        byte[] buffer1 = new byte[4];
        byte[] buffer2 = new byte[4];
        for (TiffRational item : array) {
            if (item != null) {
                // This reuses longBuffer, the same scratch array writeUInt uses, so it must not
                // run while writeUInt is in progress.
                this.longBuffer[0] = item.getNominator();
                this.processWriteDataUInt(this.longBuffer, buffer1);
                this.longBuffer[0] = item.getDenominator();
                this.processWriteDataUInt(this.longBuffer, buffer2);
            } else {
                // The reused buffers must be zeroed here. Otherwise a null item would repeat the
                // previous item's bytes instead of writing eight zero bytes. Writing zeros keeps
                // one 8-byte slot per element.
                Arrays.fill(buffer1, (byte)0);
                Arrays.fill(buffer2, (byte)0);
            }

            container.write(buffer1);
            container.write(buffer2);
        }
    }

    /**
    * Writes signed rational array to the current stream at the current position and advances the position within this stream by the number of array elements written.
    *
    * @param array
    */
    public void writeSRationalArray(TiffSRational[] array) {
        byte[] buffer1 = new byte[4];
        byte[] buffer2 = new byte[4];
        // This reuses intBuffer, the same scratch array writeSInt uses, under the same no-overlap
        // rule.
        final int[] buffer = this.intBuffer;
        for (TiffSRational item : array) {
            if (item != null) {
                buffer[0] = item.getNominator();
                this.processWriteDataInt(buffer, buffer1);
                buffer[0] = item.getDenominator();
                this.processWriteDataInt(buffer, buffer2);
            } else {
                Arrays.fill(buffer1, (byte)0);
                Arrays.fill(buffer2, (byte)0);
            }

            container.write(buffer1);
            container.write(buffer2);
        }
    }

    /**
    * Writes single signed byte value to the current stream.
    *
    * @param value
    */
    public void writeSByte(byte value) {
        container.writeByte(value);
    }

    /**
    * Writes signed byte array to the current stream.
    *
    * @param array
    */
    public void writeSByteArray(byte[] array) {
        container.write(array);
    }

    /**
    * Writes signed int  array to the current stream at the current position
    * and advances the current position within this stream by the number of bytes written.
    *
    * @param array
    */
    public void writeIntArray(int[] array) {
        byte[] tempBuffer = new byte[array.length * 4];
        this.processWriteDataInt(array, tempBuffer);
        container.write(tempBuffer);
    }

    /**
    * Writes single signed short value to the current stream.
    *
    * @param value
    */
    public void writeSShort(short value) {
        short[] array = new short[1];
        array[0] = value;
        this.writeSShortArray(array);
    }

    /**
    * Writes signed short array to the current stream at the current position
    * and advances the current position within this stream by the number of bytes written.
    *
    * @param array
    */
    public void writeSShortArray(short[] array) {
        byte[] tempBuffer = new byte[array.length * 2];
        this.processWriteDataShort(array, tempBuffer);
        container.write(tempBuffer);
    }

    /**
    * Writes single signed int value to the current stream at the current position
    * and advances the position within this stream by the number of bytes written.
    *
    * @param value
    */
    public void writeSInt(int value) {
        // The shared scratch array goes straight to writeIntArray, which writes 4 bytes.
        final int[] buffer = this.intBuffer;
        buffer[0] = value;
        this.writeIntArray(buffer);
    }

    /**
    * Writes single unsigned byte value to the current stream at the current position
    * and advances the position within this stream by the number of array elements written.
    *
    * @param value
    */
    public void writeUByte(byte value) {
        container.writeByte(value);
    }

    /**
    * Writes single 32 bit unsigned integer to the current stream at the current position
    * and advances the current position within this stream by the number of bytes written.
    *
    * @param value
    */
    public void writeUInt(long value) {
        // The shared scratch array goes straight to writeUIntArray, which writes 4 bytes per
        // element.
        final long[] buffer = this.longBuffer;
        buffer[0] = value;
        this.writeUIntArray(buffer);
    }

    /**
    * Writes 32 bit unsigned integer array to the current stream at the current position
    * and advances the current position within this stream by the number of array elements written.
    *
    * @param array
    */
    public void writeUIntArray(long[] array) {
        byte[] tempBuffer = new byte[array.length * 4];
        this.processWriteDataUInt(array, tempBuffer);
        container.write(tempBuffer);
    }

    /**
    * Writes single 16 bit unsigned integer value to the current stream.
    *
    * @param value
    */
    public void writeUShort(int value) {
        int[] array = new int[1];
        array[0] = value;
        this.writeUShortArray(array);
    }

    /**
    * Writes 16 bit unsigned integer array to the current stream at the current position and advances the position within this stream by the number of array elements written.
    *
    * @param array
    */
    public void writeUShortArray(int[] array) {
        byte[] tempBuffer = new byte[array.length * 2];
        this.processWriteDataUShort(array, tempBuffer);
        container.write(tempBuffer);
    }

    /**
    * Writes single 64 bit signed integer to the current stream at the current position
    * and advances the current position within this stream by the number of bytes written.
    *
    * @param value
    */
    public final void writeSLong(long value) {
        final long[] buffer = this.longBuffer;
        buffer[0] = value;
        this.writeSLongArray(buffer);
    }

    /**
    * Writes 64 bit signed integer array to the current stream at the current position
    * and advances the current position within this stream by the number of array elements written.
    *
    * @param array
    */
    public final void writeSLongArray(long[] array) {
        byte[] tempBuffer = new byte[array.length * 8];
        this.processWriteDataLong(array, tempBuffer);
        container.write(tempBuffer);
    }

    /**
    * Writes single 64 bit unsigned integer to the current stream at the current position
    * and advances the current position within this stream by the number of bytes written.
    *
    * @param value
    */
    public final void writeULong(long value) {
        long[] buffer = new long[1];
        buffer[0] = value;
        this.writeULongArray(buffer);
    }

    /**
    * Writes 64 bit unsigned integer array to the current stream at the current position
    * and advances the current position within this stream by the number of array elements written.
    *
    * @param array
    */
    public final void writeULongArray(long[] array)
    {
        byte[] tempBuffer = new byte[array.length * 8];
        this.processWriteDataULong(array, tempBuffer);
        container.write(tempBuffer);
    }

    /**
    * Writes zero bytes in stream when position is reset far forward to make stream big enough.
    */
    public final void padStream()
    {
        // Padding fills the gap between the end of the stream and a position set beyond it. With
        // position 120 and length 100, it seeks to 100 and writes 20 zero bytes, ending at 120
        // again. Positions at or before the end write nothing.
        long position = container.getPosition();
        long streamLength = container.getLength();

        if (position > streamLength)
        {
            container.setPosition(streamLength);
            byte[] buf = new byte[(int)(position - streamLength)];
            container.write(buf);
        }
    }

    /**
    * Writes offset value to the current stream at the current position
    * and advances the current position within this stream by the number of bytes written.
    *
    * @param value
    */
    public void writeOffset(long value)
    {
        // Only the low 32 bits are written as a 4-byte offset. For example, 0x100000005 writes 5.
        this.writeUInt(value & 0xFFFFFFFFL);
    }

    /**
    * Writes 4-byte integer value to the current stream at the current position
    * and advances the current position within this stream by the number of bytes written.
    *
    * @param value
    */
    public void writeUInt32Value(long value)
    {
        this.writeUInt(value & 0xFFFFFFFFL);
    }

    /**
    * Writes short value to the current stream at the current position
    * and advances the current position within this stream by the number of bytes written.
    *
    * @param value
    */
    public void writeUShortFromLong(long value)
    {
        // Only the low 16 bits are written. For example, 70000 writes 4464, which is 70000 -
        // 65536.
        this.writeUShort((int)(value & 0xFFFF));
    }

    /**
    * Writes TIFF header to the beginning of stream.
    */
    protected void writeHeader()
    {
        // Write byte order
        this.writeUShort(this.getByteOrder() & 0xFFFF);
        // Write version Id
        this.writeSShort((short)42);

        // compute the image file directory position
        long imageFileDirecoryPosition = this.getPosition() + (this.getInitialOffset() & 0xFF);

        // Write the image file directory position
        this.writeOffset(imageFileDirecoryPosition);
    }

    /**
    * Writes TIFF header to the beginning of stream.
    */
    public final void writeFileHeader()
    {
        // The entry point is final while writeHeader stays overridable, so subclasses change
        // header content without changing how callers start a file.
        this.writeHeader();
    }

    /**
    * Method used to execute some functionality on byte array, instead of direct assigning.
    *
    * @param data
    * @param byteData
    */
    protected void processWriteDataInt(int[] data, byte[] byteData)
    {
        ArrayConverter.DEFAULT.fromInt32Array(data, byteData);
    }

    /**
    * Method used to execute some functionality on byte array, instead of direct assigning.
    *
    * @param data
    * @param byteData
    */
    protected void processWriteDataRational(TiffRational[] data, byte[] byteData)
    {
        // byteData must hold 8 bytes per item, with n stepping by 8. A null item throws
        // NullPointerException here, whereas writeRationalArray writes zeros for null items.
        for (int i = 0, n = 0; i < data.length; i++, n += 8)
        {
            BitConverter.DEFAULT.putUInt32(data[i].getNominator(), byteData, n);
            BitConverter.DEFAULT.putUInt32(data[i].getDenominator(), byteData, n + 4);
        }
    }

    /**
    * Method used to execute some functionality on byte array, instead of direct assigning.
    *
    * @param data
    * @param byteData
    */
    protected void processWriteDataUInt(long[] data, byte[] byteData)
    {
        ArrayConverter.DEFAULT.fromUInt32Array(data, byteData);
    }

    /**
    * Method used to execute some functionality on byte array, instead of direct assigning.
    *
    * @param data
    * @param byteData
    */
    protected void processWriteDataShort(short[] data, byte[] byteData)
    {
        ArrayConverter.DEFAULT.fromInt16Array(data, byteData);
    }

    /**
    * Method used to execute some functionality on byte array, instead of direct assigning.
    *
    * @param data
    * @param byteData
    */
    protected void processWriteDataUShort(int[] data, byte[] byteData)
    {
        ArrayConverter.DEFAULT.fromUInt16Array(data, byteData);
    }

    /**
    * Method used to execute some functionality on byte array, instead of direct assigning.
    *
    * @param data
    * @param byteData
    */
    protected void processWriteDataFloat(float[] data, byte[] byteData)
    {
        ArrayConverter.DEFAULT.fromFloatArray(data, byteData);
    }

    /**
    * Method used to execute some functionality on byte array, instead of direct assigning.
    *
    * @param data
    * @param byteData
    */
    protected void processWriteDataDouble(double[] data, byte[] byteData)
    {
        ArrayConverter.DEFAULT.fromDoubleArray(data, byteData);
    }

    /**
    * Method used to execute some functionality on byte array, instead of direct assigning.
    *
    * @param data
    * @param byteData
    */
    protected void processWriteDataLong(long[] data, byte[] byteData)
    {
        ArrayConverter.DEFAULT.fromInt64Array(data, byteData);
    }

    /**
    * Method used to execute some functionality on byte array, instead of direct assigning.
    *
    * @param data
    * @param byteData
    */
    protected void processWriteDataULong(long[] data, byte[] byteData)
    {
        // The unsigned form uses the same conversion as the signed one. The 64-bit pattern is
        // identical, so an unsigned value held as a negative long writes its intended bytes.
        ArrayConverter.DEFAULT.fromInt64Array(data, byteData);
    }
}

package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;

/**
 * Represents raw block data.
 */
public class RawDataBlock extends SignatureRecord
{
    /**
     * The plain data.
     */
    private final byte[] _data;

    /**
     * Class identifier.
     */
    public static final int classId = 0x636D6C73;

    /**
     * Initializes a new instance of the {@link RawDataBlock} class.
     *
     * @param data The plain data.
     * */
    public RawDataBlock(byte[] data)
    {
        // The array is kept as given, not copied, so later changes to the caller's array show up
        // in what is written. A null array makes getLength throw.
        _data = data;
    }

    /**
     * Gets the unique class identifier.
     *
     * @return The unique class identifier.
     */
    @Override
    public int getId()
    {
        return classId;
    }

    /**
     * Gets the signature code.
     *
     * @return The signature code.
     */
    @Override
    public int getSignature()
    {
        return 943868237;
    }

    /**
     * Gets the length of the block.
     *
     * @return The length of the block.
     */
    @Override
    public int getLength()
    {
        // This is the unpadded data length. The alignment padding added by writeTo is not counted.
        return _data.length;
    }

    /**
     * Gets the length of the payload data.
     *
     * @return The length of the payload data.
     */
    @Override
    public int getPayloadSize()
    {
        return 6;
    }

    /**
     * Writes the resource block to the stream.
     *
     * @param writer The stream writer.
     * @param options The save options.
     */
    @Override
    public void writeTo(DataWriter writer, int options)
    {
        // The header is built here rather than through writeEntry: signature, class id, then data
        // length.
        byte[] signatureData = ByteConverter.toBytes(943868237);
        byte[] idData = ByteConverter.toBytes(classId);
        byte[] lengthData = ByteConverter.toBytesAsInt((long)getLength());

        writer.write(signatureData);
        writer.write(idData);
        writer.write(lengthData);

        // The position is taken after the header, so alignment pads from the start of the data.
        long pos = writer.getPosition();
        writer.write(_data);

        BlockAligner.alignBlock(writer, pos);
    }
}

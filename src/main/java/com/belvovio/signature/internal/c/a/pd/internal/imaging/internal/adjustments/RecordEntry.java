package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;

/**
 * Represents the generic data block, which can be written to the image file.
 */
public class RecordEntry extends SignatureRecord
{
    /**
     * A timestamp of 0 means unset. Nothing after the code is written while it stays 0.
     */
    private long timestamp = 0;
    /**
     * A position of -1 means unset.
     */
    private int position = -1;

    /**
     * Class identifier.
     */
    public static final int classId = 0x6C736374;

    /**
     * Initializes a new instance of the {@link RecordEntry} class.
     */
    public RecordEntry()
    {
    }

    /**
     * Initializes a new instance of the {@link RecordEntry} class.
     *
     * @param code The data code.
     * @param position The data position.
     * */
    public RecordEntry(int code, int position)
    {
        _code = code;
        this.position = position;
    }

    /**
     * Gets the timestamp.
     *
     * @property Timestamp
     * @memberof RecordEntry
     */
    public long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(long value)
    {
        timestamp = value;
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
     * Gets the length of the block.
     *
     * @return The length of the block.
     */
    @Override
    public int getLength()
    {
        // The position adds to the length only when a timestamp is also set, matching writeTo,
        // which writes it only in that case.
        int result = 4;
        if (timestamp != 0)
        {
            result += 8;

            if (position != -1)
            {
                result += 4;
            }
        }

        return result;
    }

    /**
     * Gets the length of the payload data.
     *
     * @return The length of the payload data.
     */
    @Override
    public int getPayloadSize()
    {
        return 0;
    }

    /**
     * Gets the data code.
     *
     * @property Code
     * @memberof RecordEntry
     */
    private int _code;
    public int getCode()
    {
        return _code;
    }

    public void setCode(int value)
    {
        _code = value;
    }

    /**
     * Gets the signature code.
     *
     * @return The signature code.
     */
    @Override
    public int getSignature()
    {
        // The same constant is written inline by writeTo, so both places must change together.
        return 943868237;
    }

    /**
     * Gets the data position.
     *
     * @property Position
     * @memberof RecordEntry
     */
    public int getPosition()
    {
        return position;
    }

    public void setPosition(int value)
    {
        position = value;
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
        writeEntry(writer);
        byte[] codeData = ByteConverter.toBytes(_code);
        writer.write(codeData);
        // With a zero timestamp only the code is written, even if a position was set.
        if (timestamp != 0)
        {
            // data will be written only if timestamp is defined;
            byte[] signatureData = ByteConverter.toBytes(943868237);
            writer.write(signatureData);
            byte[] timestampData = ByteConverter.toBytes(timestamp);
            writer.write(timestampData);
            // Position bytes follow the timestamp and are never written on their own.
            if (position != -1)
            {
                // position data will be written only if position is defined;
                byte[] positionData = ByteConverter.toBytes(position);
                writer.write(positionData);
            }
        }
    }
}

package com.belvovio.signature.internal.c.a.a.g.vectorpath;

import com.belvovio.signature.internal.c.a.a.g.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

/**
 * Factory class to create an instance of any <see cref="PathEntry"/>-derived class.
 * 
 */
public class PathEntryFactory
{

    /**
     * Creates <see cref="PathEntry"/>-derived instance by entry data.
     * 
     * @param data
     *            The entry data.
     * @return The created entry.
     */
    public final PathEntry create(byte[] data)
    {
        // The entry type comes from the first two bytes of the 26-byte entry.
        int entryType = ByteConverter.readShort(data, 0);
        switch (entryType)
        {
            // Several types share one record class, so the type number survives only in the data
            // bytes.
            case 0:
            case 3:
                return new LengthRecord2(data);
            case 1:
            case 2:
            case 4:
            case 5:
                return new BezierKnotRecord2(data);
            case 6:
                return new EmptyRecord(data);
            case 7:
                return new ArcBoundsRecord(data);
            case 8:
                return new FlagRecord(data);

            // Any other type, including a negative value, throws.
            default:
                throw new ArgumentOutOfRangeException2();
        }
    }
}

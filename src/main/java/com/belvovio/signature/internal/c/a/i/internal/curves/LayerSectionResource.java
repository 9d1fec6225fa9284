/*
 * Represents a layer-section resource whose payload is a four-byte tag: the Latin-1 bytes of one
 * of four names mapped from integer types 0 to 3. It can be built from an integer type, which is
 * translated to its name, or from raw bytes, which must be exactly four long. getLayerType maps
 * the bytes back to the integer, and the written record is the header followed by those bytes.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.external.graphics.imaging.internal.encoding.CodePageEncodings;
import com.belvovio.signature.internal.external.graphics.imaging.system.IDisposable;

import java.util.Iterator;

public class LayerSectionResource extends PsdHeader
{
	public static final int typeCode = 1819177842;
	private static final IntKeyDictionary<String> typeNames = new IntKeyDictionary<String>();
	static
	{
	    typeNames.add(0, "rend");
	    typeNames.add(1, "cont");
	    typeNames.add(2, "bgnd");
        typeNames.add(3, "layr");
	}

    private final byte[] value;

	public LayerSectionResource(int type)
	{
        // 4 is the value getLayerType returns for unrecognised bytes, so it has no name to encode.
        if (type == 4)
        {
            throw new AdjustmentException("You can not create lnsr with Unknown type value");
        }

        this.value = CodePageEncodings.getEncoding("Latin1").getBytes(
		    typeNames.getValue(type));
	}

	public LayerSectionResource(byte[] value)
	{
		// Requires exactly four bytes, the length of every name in the table.
		if (value.length != 4)
            {
                throw new com.belvovio.signature.internal.external.graphics.imaging.internal.Exceptions.Exception("Invalid lnsr Resource value");
            }
	    this.value = value;
	}

	@Override
	public int getSignature()
	{
        return 943868237;
	}

	@Override
	public int getId()
	{
        return typeCode;
	}

	public final byte[] getValue()
    {
        return value;
    }

    public final int getLayerType()
    {
        // Decodes the bytes as Latin-1 and scans the table for an equal name. For example, the
        // bytes of "cont" give 1, and bytes matching no name give 4.
        String key = CodePageEncodings.getEncoding("Latin1").getString(value, 0, value.length);
        Iterator iterator = typeNames.iterator();
        try
        {
	        while (iterator.hasNext())
	        {
		        IntKeyDictionary.Entry entry = (IntKeyDictionary.Entry) iterator.next();
		        if (StringFormatter.areEqual((String) entry.getValue(), key))
		        {
		            return entry.getKey();
		        }
	        }
            return 4;
        }
        finally
        {
            // Runs in finally, so the iterator is disposed both when a match returns early and
            // when none is found.
            if (TypeHelper.isOfType(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
    }

	@Override
	public int getLength()
	{
		int size = 0;
		// Counts only the payload bytes, which is 4 after either constructor.
		if (value != null)
		{
		    size += value.length;
		}
        return size;
	}

	@Override
	public int getVersion2()
	{
		return 6;
	}

    @Override
    public void writeRecord(StreamContainer stream, int index)
    {
        writeHeader(stream);
        stream.write(value);
    }
}

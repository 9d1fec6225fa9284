package com.belvovio.signature.internal.c.a.i.fileformats.psd;

import com.belvovio.signature.internal.components.graphics.imaging.internal.common.ByteConverter;
import com.belvovio.signature.internal.components.graphics.imaging.internal.lang.StringHelper;
import com.belvovio.signature.internal.components.graphics.imaging.internal.text.StringEncoding;

/// <summary> Base class of PSD resource blocks </summary>
public abstract class ResourceBlock
{
	private short resourceId;
	private String name;
	private int state;
	private com.belvovio.signature.internal.components.graphics.imaging.internal.sections.LayerAndMaskInfo owner;

	/// <summary> Id of this block </summary>
	public short getResourceId()
	{
		return resourceId;
	}
	public void setResourceId(short value)
	{
		resourceId = value;
	}

	/// <summary> Name of this block </summary>
	public void setName(String value)
	{
		name = value;
	}

	public abstract int getDataSize();

	/// <summary>
	/// Gets the size of the whole block, including padding
	/// </summary>
	public int getSize()
	{
		// size after calculating padding, name length variable
		int nameLength = 2;

		// The name field is a length byte plus the name, padded to even. A 3-byte name takes 1+3 =
		// 4 bytes; a 4-byte name takes 1+4+1 = 6. A null or empty name counts as 2, matching
		// writeTo.
		if (name != null)
		{
			nameLength = Math.min(StringEncoding.getDefault().getByteCount(name), 255);
			// + 1 because of length field
			nameLength += (nameLength + 1) % 2 + 1; // add padding byte if needed
		}

		// The fixed 10 bytes are the 4-byte signature, 2-byte id and 4-byte length. A null name
		// with 5 data bytes gives 10+2+6 = 18.
		int dataLength = getDataSize();
		// odd data is padded to an even size
		if (dataLength % 2 != 0)
		{
			dataLength++;
		}

		// return size of header + size of var part(name, data)
		return 10 + nameLength + dataLength;
	}

	public void setState(int value)
	{
		// notify subclasses about the change
		state = value;
		// The field is stored before the hook runs, so the hooks see the new value.
		if (value == 1)
		{
			onStateOne();
		}
		else
		{
			onStateOther();
		}
	}

	public void setOwner(com.belvovio.signature.internal.components.graphics.imaging.internal.sections.LayerAndMaskInfo value)
	{
		owner = value;
	}

	/// <summary>
	/// Write block data into stream
	/// </summary>
	/// <param name="stream"> Stream to write </param>
	public void writeTo(com.belvovio.signature.internal.components.graphics.imaging.StreamContainer stream)
	{
		// let subclasses prepare before writing
		prepare();

		// Always 8BIM
		stream.write(ByteConverter.intToBytes(943868237));
		// ID
		stream.write(ByteConverter.shortToBytes(resourceId));

		// Writes name. If name is null or empty, write empty name
		if (StringHelper.isNullOrEmpty(name))
		{
			// Two zero bytes: a zero length byte plus its padding byte.
			stream.write(new byte[2]);
		}
		else
		{
			byte[] encodedName = StringEncoding.getDefault().getBytes(name);
			int length = encodedName.length;
			// The length is a single byte, so longer names are cut to 255 bytes.
			if (length > 255)
			{
				length = 255;
			}
			stream.writeByte((byte) length);
			stream.write(encodedName, 0, length);

			// padding
			if ((length + 1) % 2 != 0)
			{
				stream.writeByte((byte) 0);
			}
		}

		// length field
		stream.write(ByteConverter.intToBytes(getDataSize()));

		// resource data
		writeData(stream);

		// if padding needed
		if (getDataSize() % 2 != 0)
		{
			// getDataSize is read again here, so it must return the same value it gave for the
			// length field. prepare runs first so subclasses can settle that size.
			stream.writeByte((byte) 0);
		}
	}

	/// <summary>
	/// Called before the block is written
	/// </summary>
	public void prepare()
	{
	}

	/// <summary>
	/// Write resource data to stream
	/// </summary>
	/// <param name="stream"> Stream to save </param>
	protected abstract void writeData(com.belvovio.signature.internal.components.graphics.imaging.StreamContainer stream);

	/// <summary> Called when the state is set to 1 </summary>
	protected void onStateOne()
	{
	}
	/// <summary> Called when the state is set to any other value </summary>
	protected void onStateOther()
	{
	}
}

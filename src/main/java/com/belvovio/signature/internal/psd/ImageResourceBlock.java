/*
 * Base for one resource block that can serialize itself. write emits the signature, the 16-bit id,
 * a length-prefixed name padded to an even length, the data size, the subclass's data, and a pad
 * byte after odd data. getTotalSize predicts that same byte count. Subclasses supply the data size
 * and bytes, and they may override the prepare and load-mode hooks.
 */
package com.belvovio.signature.internal.psd;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.common.vendor.imaging.internal.bytes.ByteConverter;
import com.belvovio.signature.internal.common.vendor.imaging.internal.encoding.CodePageEncodings;

public abstract class ImageResourceBlock
{

	public static final int PHOTOSHOP_SIGNATURE = 0x3842494D;
	public static final int REVERSED_SIGNATURE = 0x4D655361;
	/**
	 * Counts the signature, resource id and data size fields that surround the name and the data.
	 */
	private static final int FIXED_HEADER_SIZE = 10;

	private short resourceId;
	private String name;
	private int signature = PHOTOSHOP_SIGNATURE;
	private int mode;
	private com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdWriter context;

	public int getSignature()
	{
		return signature;
	}

	public final void setSignature(int value)
	{
		signature = value;
	}

	public short getResourceId()
	{
		return resourceId;
	}

	public void setResourceId(short value)
	{
		resourceId = value;
	}


	public String getName()
	{
		return name;
	}


	public void setName(String value)
	{
		name = value;
	}


	public abstract int getDataSize();


	public int getTotalSize()
	{
		// A missing name still takes two bytes: the zero length byte and its pad.
		int size = 2;
		if (name != null)
		{
			int nameLength = Math.min(CodePageEncodings.getEncoding("utf-8").getByteCount(name), 255);
			// The name takes a length byte plus at most 255 UTF-8 bytes, made even. A 4-byte name
			// takes 4 + 1 + 1 = 6 and a 5-byte name takes 5 + 1 + 0 = 6.
			size = nameLength + 1 + (nameLength + 1) % 2;
		}
		int dataSize = getDataSize();
		// Rounding up matches the pad byte that write adds after odd data.
		if (dataSize % 2 != 0)
		{
			dataSize++;
		}
		return FIXED_HEADER_SIZE + size + dataSize;
	}


	public abstract int getDataPadding();


	int getMode()
	{
		return mode;
	}

	public void setMode(int value)
	{
		mode = value;
		// Any value other than CACHED runs onNormalLoad.
		if (mode == ResourceLoadMode.CACHED)
		{
			onCachedLoad();
		}
		else
		{
			onNormalLoad();
		}
	}

	protected com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdWriter getContext()
	{
		return context;
	}

	public void setContext(com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdWriter value)
	{
		context = value;
	}


	public void write(StreamContainer stream)
	{
		// Runs before any field is written, so a subclass can settle its data before getDataSize
		// is read for the size field.
		prepareWrite();
		stream.write(ByteConverter.toBytes(signature));
		stream.write(ByteConverter.toBytes(resourceId));
		if (StringFormatter.isNullOrEmpty(name))
		{
			// A null or empty name becomes a zero length byte followed by its pad byte.
			stream.write(new byte[2]);
		}
		else
		{
			byte[] nameBytes = CodePageEncodings.getEncoding("utf-8").getBytes(name);
			int nameLength = nameBytes.length;
			if (nameLength > 255)
			{
				nameLength = 255;
			}
			stream.writeByte((byte) nameLength);
			stream.write(nameBytes, 0, nameLength);
			// The length byte plus the name must total an even count. A 4-byte name makes 5 bytes,
			// so one zero byte follows.
			if ((nameLength + 1) % 2 != 0)
			{
				stream.writeByte((byte) 0);
			}
		}
		// getDataSize is read here and again after writeData. It must not change while the data is
		// written, or the pad decision will disagree with the size field.
		stream.write(ByteConverter.toBytes(getDataSize()));
		writeData(stream);
		if (getDataSize() % 2 != 0)
		{
			stream.writeByte((byte) 0);
		}
	}

	public void prepareWrite()
	{
	}

	protected abstract void writeData(StreamContainer stream);

	protected void onCachedLoad()
	{
	}

	protected void onNormalLoad()
	{
	}

	/**
	 * Integer constants registered under the names Normal and Cached. The private constructor
	 * keeps the class from being instantiated.
	 */
	public static final class ResourceLoadMode extends com.belvovio.signature.internal.common.vendor.imaging.system.Enum
	{
		static
		{
			register(new ResourceLoadModeDefinition());
		}


		private static final class ResourceLoadModeDefinition extends SimpleEnum
		{
			private ResourceLoadModeDefinition()
			{
				super(ResourceLoadMode.class, Integer.class);
				addConstant("Normal", ResourceLoadMode.NORMAL);
				addConstant("Cached", ResourceLoadMode.CACHED);
			}
		}


		private ResourceLoadMode()
		{
		}


		public static final int NORMAL = 0;

		public static final int CACHED = 1;
	}
}

/*
 * Persistent record of type 61468 whose getBytes returns the bundled NotSupported.emf resource,
 * loaded once and then cached in emfBytes. read and write handle a 16-byte leading buffer, then a
 * further 16-byte block when bit 0 of the version/instance word is set, then the rest of the
 * payload as data; getSize adds up the same parts.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.internal.DOMResourcesUtils;
import com.belvovio.signature.internal.core.api.slides.ms.System.ClassType;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;

public class NotSupportedMetafile extends PersistentRecordBase
{
	ClassType classType = new ClassType();
	private byte[] emfBytes;
	public NotSupportedMetafile()
	{
		super((int)61468, (byte)0);
	}

	@Override
	public byte[] getBytes()
	{
		if (emfBytes == null)
		{
			Stream2 stream = DOMResourcesUtils.getResourceStream("resources", "NotSupported.emf");
			MemoryStream2 output = new MemoryStream2();
			try
			{
				byte[] buffer = new byte[4096];
				int bytesRead;
				// Copies the resource in 4096-byte chunks until read returns 0 or less.
				while ((bytesRead = stream.read(buffer, 0, buffer.length)) > 0)
					output.write(buffer, 0, bytesRead);
				emfBytes = output.toArray();
			}
			finally
			{
				if (output != null)
				{
					output.dispose();
				}
			}
		}
		return emfBytes;
	}

	@Override
	public int getSize()
	{
		// For example, 100 data bytes give a size of 116, or 132 when bit 0 is set.
		int size = 16 + getData().length;
		if ((getHeader().getVersionInstance() & 1) > 0)
		{
			size += 16;
		}
		return size;
	}


	@Override
	protected void read(BinaryReader l)
	{
		this.setData(readBuffer(l).getBytes());

		// This is the payload left after the leading 16 bytes; another 16 come off when bit 0 is
		// set.
		int remainingBytes = getHeader().getLength() - 16;
		if ((getHeader().getVersionInstance() & 1) > 0)
		{
			readBuffer(l).setHeader(classType);
			remainingBytes -= 16;
		}

		this.setData(l.readBytes(remainingBytes));
	}

	@Override
	public void write(BinaryWriter ql1)
	{
		ql1.write(getBuffer().getBytes());

		if ((getHeader().getVersionInstance() & 1) > 0)
		{
			ql1.write(classType.getSize());
		}

		ql1.write(getData());
	}
}

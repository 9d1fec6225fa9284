/*
 * Shared base for the descriptor entry handlers, each pairing a matches test with a read that
 * builds an ImageResourceBlock. An entry starts with an optional class id followed by a 4-byte
 * key. matchesKeyAt probes for that header, and readOsTypeEntry consumes it, throwing when the key
 * differs from the one the subclass passes in. Every helper reads from the StreamContainer's
 * current position and moves it forward.
 */
package com.belvovio.signature.internal.psd.descriptors;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.bundled.engine.imaging.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.curves.BlockParser;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public abstract class BaseHandler implements BlockParser
{
	@Override
	public abstract boolean matches(StreamContainer stream);

	@Override
	public abstract ImageResourceBlock read(StreamContainer stream);

	// Reads an optional class id followed by the OSType key, which must equal blockKey
	protected static ClassId readOsTypeEntry(StreamContainer controller, AbstractType typeInfo, int blockKey)
	{
		byte[] checkBuffer = PsdStreamUtils.readBytes(controller, 4);
		if (BitConverter2.readInt(checkBuffer, 0) == blockKey)
		{
			return ClassId.empty();
		}
		else
		{
			// The four bytes were not the key, so they start the class id; step back so
			// readLengthPrefixedBytesFlagged sees them from the beginning.
			controller.seek(-checkBuffer.length, 1);
			boolean[] variableContainer = new boolean[1];
			ClassId classId = new ClassId(PsdStreamUtils.readLengthPrefixedBytesFlagged(controller, variableContainer), variableContainer[0]);
			checkBuffer = PsdStreamUtils.readBytes(controller, 4);
			if (BitConverter2.readInt(checkBuffer, 0) != blockKey)
			{
				throw new PsdImageException(StringFormatter.concat(new String[]{"The OSType key does not correspond to the specified ", typeInfo.getName()}));
			}
			return classId;
		}
	}

	static boolean skipLengthPrefixedBlock(StreamContainer source)
	{
		byte[] lenBuffer = new byte[4];
		if (source.read(lenBuffer) == lenBuffer.length)
		{
			int blockLength = BitConverter2.readInt(lenBuffer, 0);
			// A zero length is followed by four more bytes, which are consumed here; the skip
			// fails if fewer than four remain.
			if (blockLength == 0)
			{
				return source.read(lenBuffer) == lenBuffer.length;
			}
			else
			{
				// A length that runs past the end of the stream is treated as no class id, which
				// sends matchesKeyAt to its fallback.
				if (source.getPosition() + blockLength > source.getLength())
				{
					return false;
				}
				long endPos = source.getPosition() + blockLength;
				return source.seek(blockLength, 1) == endPos;
			}
		}
		return false;
	}

	static int readInt32(StreamContainer source)
	{
		byte[] intBuffer = new byte[4];
		if (source.read(intBuffer) == intBuffer.length)
		{
			return BitConverter2.readInt(intBuffer, 0);
		}
		// A short read yields 0 rather than an error, so callers cannot tell it from a stored
		// zero.
		return 0;
	}

	protected static boolean matchesKeyAt(StreamContainer source, int key)
	{
		long startPos = source.getPosition();
		if (skipLengthPrefixedBlock(source))
		{
			int foundKey = readInt32(source);
			return foundKey == key;
		}
		else
		{
			// Without a skippable class id the key is expected at the start, so rewind and read it
			// directly. A successful skip followed by a different key returns false without this
			// retry.
			source.seek(startPos, 0);
			int foundKey = readInt32(source);
			return foundKey == key;
		}
	}
}

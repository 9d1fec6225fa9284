package com.belvovio.signature.internal.atoms.reader;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ItemReader;
import com.belvovio.signature.internal.core.engine.drawing.common.errors.InvalidStructureException;

/**
 * This class contains the implementation of {@code BaseAtomReader} class. It inherits {@code ItemReader} interface .
 */
public abstract class BaseAtomReader implements ItemReader
{
	/**
	 * Read the class identifier and check the OSType key that follows it.
	 * 
	 * @param stream
	 *            - The stream slice
	 * @param runtimeType
	 *            - Type of the runtime
	 * @param osType
	 *            - The expected OSType key
	 * @return Class identifier
	 */
	protected static ClassIdentifier readChecked(StreamSlice stream, RuntimeType runtimeType, int osType)
	{
		// The key is optional. When the first four bytes already equal the expected type code, no
		// key is present and an empty identifier is returned.
		ClassIdentifier keyClassId = null;

		byte[] headerBytes = TiffStrings.readBytes(stream, 4);
		int headerOsType = ByteConverter.readInt(headerBytes, 0);
		if (headerOsType == osType)
		{
			keyClassId = ClassIdentifier.emptyId();
		}
		else
		{
			// step back relative to the current position
			stream.seek(-headerBytes.length, 1);

			// Otherwise those four bytes began a length-prefixed key. After stepping back, they
			// are reread as that key, and its ASCII flag is returned through the one-element
			// array.
			boolean[] isAscii = new boolean[1];
			keyClassId = new ClassIdentifier(TiffStrings.readLengthPrefixedBlock(stream, isAscii), isAscii[0]);

			headerOsType = ByteConverter.readInt(TiffStrings.readBytes(stream, 4), 0);
			// The type code must follow the key directly; a mismatch throws, naming the runtime
			// type.
			if (headerOsType != osType)
			{
				throw new InvalidStructureException(StringUtils.concat(new String[]{"The OSType key does not correspond to the specified ", runtimeType.getName()}));
			}
		}

		return keyClassId;
	}

	/**
	 * Skip an Atom with provided {@code StreamSlice} {@code stream}
	 * 
	 * @param stream
	 *            - The stream instance
	 * @return <c>true</c> if the atom was skipped, otherwise false
	 */
	protected static boolean skipAtom(StreamSlice stream)
	{
		byte[] lengthBuffer = new byte[4];
		// A short read means fewer than four bytes remain, so no atom can be skipped.
		if (stream.read(lengthBuffer) != lengthBuffer.length)
		{
			return false;
		}
		int length = ByteConverter.readInt(lengthBuffer, 0);

		// A zero length is followed by a fixed four-byte code rather than a variable body, so
		// exactly four more bytes are consumed.
		if (length == 0)
		{
			byte[] buffer = new byte[4];
			return stream.read(buffer) == buffer.length;
		}
		else
		{
			// Negative lengths and lengths running past the end of the slice are refused without
			// reading any body bytes.
			if (length < 0 || stream.getPosition() + length > stream.getLength())
			{
				return false;
			}

			byte[] buffer = new byte[length];
			return stream.read(buffer) == buffer.length;
		}
	}

	/**
	 * Read at the current position the {@code StreamSlice} {@code stream} , interpreting the 4 next bytes as an integer
	 * 
	 * @param stream
	 *            - The stream instance
	 * @return An integer from the stream
	 */
	protected static int readType(StreamSlice stream)
	{
		int type = 0;

		byte[] buffer = new byte[4];
		// If fewer than four bytes are available the result stays 0, so a truncated stream never
		// matches a non-zero type code.
		if (stream.read(buffer) == 4)
		{
			type = ByteConverter.readInt(buffer, 0);
		}

		return type;
	}

	/**
	 * Check if the {@code StreamSlice} {@code stream} content matches the {@code type}
	 * 
	 * @param stream
	 *            - The stream slice
	 * @param type
	 *            - The file type to compare
	 * @return <c>true</c> if the type matches, otherwise false
	 */
	protected static boolean matchesType(StreamSlice stream, int type)
	{
		// The start is saved so that the type can be read directly when no leading atom can be
		// skipped.
		long streamPos = stream.getPosition();
		// This first assumes a key atom precedes the type code. If the skip succeeds but the code
		// differs, the direct reading is not tried. Neither path restores the position on return.
		if (skipAtom(stream))
		{
			return readType(stream) == type;
		}

		// seek from the beginning
		stream.seek(streamPos, 0);
		return readType(stream) == type;
	}
}

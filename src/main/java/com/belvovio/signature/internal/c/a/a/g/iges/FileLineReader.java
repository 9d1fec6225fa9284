package com.belvovio.signature.internal.c.a.a.g.iges;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ByteStringCodec;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ByteArrays;
import com.belvovio.signature.internal.engine.core.base.common.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.core.base.common.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.engine.core.base.common.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 A helper class for sequential file operations
*/
public class FileLineReader implements IgesFileReader
{
	private ColorSpace2 file;
	/**
	 * Logical read position. The stream is moved to it only when readBytes runs.
	 */
	private long position;

	/**
	 Provides read access to current file position value
	*/
	public final long getPosition()
	{
		return this.position;
	}

	/**
	 Sets current file reading possition at provided value
	 
	 @param value Absolute position in bytes
	*/
	@Override
	public final void seek(long value)
	{
		// Only records the position. The stream is repositioned on the next readBytes.
		this.position = value;
	}

	/**
	 Provides read access to length of the file that's being read by this DocFileReader
	*/
	@Override
	public final long length()
	{
		return this.file.getLength();
	}

	/**
	 Reads exact count of bytes from the file at current position, specified by Position field
	 
	 @param toReadCount Count of bytes to read
	 @return Byte array read from file
	*/
	@Override
	public final byte[] readBytes(int toReadCount)
	{
		// A negative count throws. A count of 0 reads nothing but may still reposition the stream.
		if (toReadCount < 0)
		{
			throw new ArgumentOutOfRangeException2("toReadCount", "DocFileReader.ReadBytes(): Requested read count should not be negative!");
		}
		byte[] result = new byte[toReadCount];
		int totalCount = 0;

		// Seek to current position
		if (this.file.getPosition() != this.position)
		{
			// The stream is moved only when its position differs from the logical one.
			try
			{
				this.file.setPosition(this.position);
			}
			catch (RuntimeException ex)
			{
				// The stream reference is dropped on failure, so this reader cannot be used
				// afterwards.
				this.file = null;
				throw new PclInvalidCharException(StringUtils.concat(new String[] {"DocFileReader.ReadBytes():Error trying to change file reading position to ", ByteStringCodec.longToString(this.position)})
				, ex);
			}
			finally
			{
				if (this.file != null)
				{
					// Takes the position back from the stream after the move.
					this.position = this.file.getPosition();
				}
			}

		}
		long readingPosition = this.position;

		// Read the file until enough bytes are read or stream ended
		while (totalCount < toReadCount)
		{
			int readCount;
			try
			{
				// read may return fewer bytes than requested, so the loop continues until the
				// count is reached.
				readCount = this.file.read(result, totalCount, toReadCount - totalCount);
			}
			catch (RuntimeException ex)
			{
				this.file = null;
				throw new PclInvalidCharException(StringUtils.concat(new String[] {"DocFileReader.ReadBytes(): Error reading the file from position ", ByteStringCodec.longToString(readingPosition), ", attempted read count: ", com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter.intToString(toReadCount)})
				, ex);
			}
			finally
			{
				if (this.file != null)
				{
					this.position = this.file.getPosition();
				}
			}
			if (readCount <= 0)
			{
				throw new ArgumentOutOfRangeException2("toReadCount", "DocFileReader.ReadBytes(): End of stream reached before the requested count was read!");
			}
			totalCount += readCount;
		}
		return result;
	}

	/**
	 Reads single line from the file
	 
	 @return Line content
	*/
	@Override
	public final String readLine()
	{
		// CR, LF or 0x1E ends a line, and the terminator is not included. After CR or LF one byte
		// is read ahead: CR LF or LF CR is consumed as a pair, otherwise the position steps back
		// one byte. For example, "AB\r\nC" returns "AB" and leaves the position on 'C'.
		boolean isEOL = false;
		boolean ignoreFollowingNewLineChar = true;
		ItemList2<Byte> line = new ItemList2<Byte>();
		long beginPosition = this.getPosition();
		byte tempEOLByte = (byte) 0;
		long streamLength = this.length();
		try
		{
			do
			{
				tempEOLByte = this.readBytes(1)[0];

				switch (tempEOLByte)
				{
					// Look for end of line and ignore special characters
					case 0x0D:
					case 0x0A:
					{
						isEOL = true;
						break;
					}
					case 0x1E:
					{
						// 0x1E ends the line without reading ahead.
						ignoreFollowingNewLineChar = false;
						isEOL = true;
						break;
					}
					default:
					{
						line.addItem(tempEOLByte);
						break;
					}
				}

				// Reaching the end of the stream ends the line with no terminator and skips the
				// look-ahead.
				if (this.file.getPosition() == streamLength)
				{
					ignoreFollowingNewLineChar = false;
					isEOL = true;
				}
			} while (!isEOL);

			if ((ignoreFollowingNewLineChar) && (isEOL))
			{
				byte endLineByte = this.readBytes(1)[0];
				if ((tempEOLByte == 0x0A && endLineByte == 0x0D) || (tempEOLByte == 0x0D && endLineByte == 0x0A))
				{
				}
				else
				{
					// Only moves the logical position back. The stream follows on the next read.
					this.seek(this.getPosition() - 1);
				}
			}
		}
		catch (RuntimeException ex)
		{
			// Any read failure is reported with the line's starting position.
			throw new PclInvalidCharException(StringUtils.concat(new String[] {"DocFileReader.ReadLine():Error reading line from file from position: ", ByteStringCodec.longToString(beginPosition)}), ex);
		}

		byte[] s = null;

		try
		{
			s = ByteArrays.toByteArray(line);
			// Bytes are decoded as ASCII.
			return StringUtils.asString(AsciiEncoding.getInstance().decode(s));
		}
		catch (RuntimeException ex)
		{
			throw new PclInvalidCharException(StringUtils.concat(new String[] {"DocFileReader.ReadLine(): Error converting line read from ", ByteStringCodec.longToString(beginPosition), " position into string!"})
			, ex);
		}

	}

	/**
	 DocFileReader constructor
	 
	 @param container StreamSlice container providing the stream to be read
	 @throws ArgumentNullException2 Thrown if container is null
	 @throws PclInvalidCharException Thrown if error occurs during opening file for reading
	*/
	public FileLineReader(StreamSlice container)
	{
		if (container == null)
		{
			throw new ArgumentNullException2("container", "DocFileReader.DocFileReader(): Null container provided for creation of DocFileReader!");
		}
		try
		{
			this.file = container.getBaseStream();
		}
		catch (RuntimeException ex)
		{
			this.file = null;
			throw new PclInvalidCharException("DocFileReader.DocFileReader(): Error opening file for reading during creation of DocFileReader!", ex);
		}
	}
}

/*
 * Returns per-language default page values and spacing, and reads an offset and end pair from a
 * record to cut that byte range out of a buffer. The static lookups match exact identifiers first,
 * then fall back on the identifier's low byte, with a final default for all others.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil2;

class PageSizeLookup
{
	static final class PaperSize
	{
		PaperSize(int width, int height, int whiteX, int whiteY)
		{
			this.widthTwips = width;
			this.heightTwips = height;
			this.marginX = whiteX;
			this.marginY = whiteY;
		}

		int widthTwips;
		int heightTwips;
		int marginX;
		int marginY;
	}

	static PaperSize getPaperSize(int langId)
	{
		switch (langId)
		{
			case 1026:
			case 1029:
			case 1036:
			case 1043:
			case 1044:
			case 1045:
			case 1050:
			case 1053:
			case 1055:
			case 2060:
			case 2067:
			case 4108:
				return new PaperSize(1417, 1417, 1417, 1417);
			case 1030:
				return new PaperSize(1134, 1134, 1701, 1701);
			case 1031:
			case 2055:
			case 3079:
			case 4103:
			case 5127:
				return new PaperSize(1417, 1417, 1417, 1134);
			case 1032:
			case 1037:
			case 2052:
				return new PaperSize(1800, 1800, 1440, 1440);
			case 1033:
			case 2057:
			case 3081:
			case 4105:
			case 5129:
				return new PaperSize(1440, 1440, 1440, 1440);
			case 1040:
			case 2064:
				return new PaperSize(1134, 1134, 1417, 1134);
			case 1041:
				return new PaperSize(1701, 1701, 1985, 1701);
			case 1046:
			case 2058:
			case 2070:
			case 3082:
			case 11274:
			case 13322:
				return new PaperSize(1701, 1701, 1417, 1417);
			case 1049:
			case 1092:
				return new PaperSize(1701, 850, 1134, 1134);
			case 1058:
				return new PaperSize(1417, 850, 850, 850);
			case 1063:
				return new PaperSize(1701, 567, 1701, 1134);
			default:
				// Fall back on the primary language part of the identifier.
				if ((langId & 0xff) == 9)
				{
					// Any unlisted identifier whose low byte is 9 lands here, for example 16393
					// (0x4009).
					return new PaperSize(1440, 1440, 1440, 1440);
				}

				if ((langId & 0xff) == 7)
				{
					return new PaperSize(1417, 1417, 1417, 1134);
				}

				if ((langId & 0xff) == 10)
				{
					return new PaperSize(1701, 1701, 1417, 1417);
				}

				return new PaperSize(1417, 1417, 1417, 1417);
		}
	}

	static int getDefaultPaperSpacing(int langId)
	{
		switch (langId)
		{
			case 1033:
				return 720;
			default:
				return 708;
		}
	}

	PageSizeLookup(RecordReader reader) throws Exception
	{
		this.chunkOffset = reader.readInt32();
		// The second value is an end position, so the size is end minus offset. For example,
		// offset 10 and end 30 give a 20-byte chunk, while end 5 with offset 10 throws.
		this.chunkSize = reader.readInt32() - this.chunkOffset;

		if (this.chunkSize < 0)
		{
			throw new IllegalStateException("Invalid FDST chunk size.");
		}
	}

	byte[] extractChunk(byte[] data)
	{
		// Bounds are checked again against the buffer, with the sum done in long so a large offset
		// plus size cannot wrap past int. For example, offset 10 and size 20 need at least 30
		// bytes.
		if (this.chunkOffset < 0 || this.chunkSize < 0 || (long) this.chunkOffset + this.chunkSize > data.length)
		{
			throw new IllegalStateException("Invalid FDST chunk size.");
		}

		byte[] chunk = new byte[this.chunkSize];
		ArrayUtil2.copy(data, this.chunkOffset, chunk, 0, this.chunkSize);

		return chunk;
	}

	private int chunkOffset;
	private int chunkSize;
}

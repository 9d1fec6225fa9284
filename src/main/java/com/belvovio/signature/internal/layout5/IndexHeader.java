/*
 * Writes a fixed 48-int header through the inherited stream in one set order: constants, a value
 * derived from two caller sizes, the remaining sizes, flag and count, then zero padding.
 */
package com.belvovio.signature.internal.layout5;

final class IndexHeader extends BufferedStream {
	final void writeHeader(int UserHeaderSize, int NamesIndexSize, int AddInSize, int VBAInfoSize, int flag, int CategoryCount) throws Exception {
		getStream().writeInt(1229866072);
		getStream().writeInt(192);
		getStream().writeInt(0);
		getStream().writeInt(0);
		getStream().writeInt(2);
		// Both sizes are masked to unsigned before adding 192, so 100 and 50 give 342; a total
		// above Integer.MAX_VALUE wraps negative on the cast.
		getStream().writeInt((int)(192l + (UserHeaderSize & 0xFFFFFFFFL) + (NamesIndexSize & 0xFFFFFFFFL)));
		getStream().writeInt(AddInSize);
		getStream().writeInt(VBAInfoSize);
		getStream().writeInt(-1);
		getStream().writeInt(flag);
		getStream().writeInt(0);
		getStream().writeInt(0);
		getStream().writeInt(0);
		getStream().writeInt(CategoryCount);
		for (int i = 0; i < 31; i++)
			getStream().writeInt(0);
		getStream().writeInt(192);
		getStream().writeInt(0);
		getStream().writeInt(0);
	}
}

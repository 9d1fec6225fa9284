/*
 * Reads one table directory entry from the reader's current position: a four-character tag, then
 * checksum, offset and length, in that order.
 */
package com.belvovio.signature.internal.fonts7;

import com.belvovio.signature.internal.c.a.s.internal.textutil.ReverseByteReader;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class TableRecord {
	public String tag;
	public int checksum;
	public int offset;
	public int length;

	public TableRecord(ReverseByteReader reader) {
		this.tag = StringHelper.newString(reader.readChars(4));
		this.checksum =  reader.readReversedInt();
		this.offset =  reader.readReversedInt();
		this.length =  reader.readReversedInt();
	}

}

/*
 * Reads a CFF font from a byte reader. The header is skipped, then the name index and the top
 * index are read in turn through the shared FontReader, and the top index data is parsed into a
 * TopDict; each step depends on the reader position left by the one before.
 */
package com.belvovio.signature.internal.fonts7;

import com.belvovio.signature.internal.c.a.s.internal.textutil.ReverseByteReader;

public class CffFont extends FontResource {
	private FontReader reader;
	private final CffIndex topIndex;
	private final TopDict topDict;

	public CffFont(ReverseByteReader data) {
		reader = new FontReader(data);
		skipHeader();
		CffIndex nameIndex = reader.readIndex();
		topIndex = reader.readIndex();
		DictParser dictParser = new DictParser(topIndex.getData());
		topDict = new TopDict(dictParser.parse());
	}

	public final boolean isValid() {
		return topDict.getValues() != null;
	}

	private void skipHeader() {
		short majorVersion = reader.readCard8();
		short minorVersion = reader.readCard8();
		short hdrSize = reader.readCard8();
		short offSize = reader.readOffSize();
	}
}

/*
 * Reads the first six bytes of a stream, decodes them with the default code page and checks the
 * text against the supported version list. On a match the text becomes the title of the property
 * table that getPropertyTable returns; otherwise the table stays untitled.
 */
package com.belvovio.signature.internal.c.a.a.g.codec3;

import com.belvovio.signature.internal.drawing.text.CodePage;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.writing.WriterBase;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class DwgVersionProbe extends WriterBase {
	private Document2 propertyTable;
	private byte[] header;
	private ColorSpace2 stream;
	private DwgContext context;

	public DwgVersionProbe(ColorSpace2 stream, DwgContext context) {
		this.context = context;
		this.stream = stream;
		propertyTable = new Document2();
		header = new byte[6];
	}
	
	public boolean detect() {
	    boolean ret = false;
        // Streams of six bytes or fewer are rejected without reading, so a stream of exactly six
        // bytes returns false.
        if (stream.getLength() > 6L)
        {
            header = ByteUtils.readBytes(stream, 6);
            // Rewind after reading the header so later readers see the stream from its start.
            stream.setPosition(0L);
			ret = checkVersion();
        }
        return ret;
    }

	public Document2 getPropertyTable() {
		return propertyTable;
	}

	private boolean checkVersion() {
		// The decoder cuts the text at the first NUL, so a five-character marker followed by a
		// zero byte still matches a five-character entry.
		String strVersion = ByteUtils.decodeString(header, 0, 6, null, CodePage.Default);
		boolean ret = DwgVersions.isSupportedVersion(strVersion);

		if (ret)
			propertyTable.setTitle(strVersion);

		return ret;
	}
}

package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.c.a.i.internal.emfplus.ColorSpaceNames;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.FolderLayer;
import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;

/**
 * Reads the pen info.
 */

public class StrokeReader 
{
	/**
	 * Reads the pen info.
	 *
	 *
	 * @param stream
	 *            The data stream.
	 *
	 * @return
	 *            The pen info.
	 */
	public static FolderLayer readStroke(BinaryReader stream)
	{
		FolderLayer pen = new FolderLayer();
		pen.setHeader(RecordHeaderReader.read(stream));

		pen.setKind(stream.readInt32());

		ColorSpaceNames style = null;
		switch (pen.getKind())
		{
			case 0:
				style = FontReader.readFont(stream);
				break;
			case 1:
				style = PenReader.readPen(stream);
				break;
			default:
				break;
		}

		pen.setStyle(style);
		return pen;
    }
}

/*
 * Reads one integer color index from the record and copies it onto both the ColorIndexObject found
 * in the node and the document's current node. When the node holds no such object, nothing is read
 * and the stream position is left unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmapreaders;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.CdrDocumentReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cdr.ImageStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.ColorIndexObject;

/// <summary>
/// A reader that sets the color index of a <see cref="ColorIndexObject" /> and of the current node.
/// </summary>
public class ColorIndexRecordReader extends RecordHandler {

	@Override
	protected void parseRecord(ImageStreamReader reader, CdrDocumentReader document, Element2 node, int dataSize) {
		
		ColorIndexObject colorIndexObject = TypeHelper.findOfType(node, ColorIndexObject.class);
        if (colorIndexObject == null) return;

		// The value is stored on the object first and then read back from it, so both targets
		// always receive the same index.
		colorIndexObject.setColorIndex(reader.readInt());
		
        document.getCurrentNode().setColorIndex(colorIndexObject.getColorIndex());
	}
}

/*
 * Attribute that records indexed or direct colour selection. Its write method sends the mode's
 * ordinal to the listener as a two-byte word, then stores the mode in the inherited encoding.
 */
package com.belvovio.signature.internal.metafile.attributes;

import com.belvovio.signature.internal.cad.engine.core.formats.metafile.ViewportListener;

public class ColourSelectionMode extends AttributeBase
{
	public enum SelectionMode
	{
		INDEXED,
		DIRECT
	}

	private SelectionMode mode;

	public ColourSelectionMode()
	{
	}

	public final SelectionMode getMode()
	{
		return mode;
	}

	/** Updates viewport encoding scheme.
	 @param port Emitter to receive encoding scheme changes.
	*/
	@Override
	public void write(ViewportListener port)
	{
		// INDEXED is sent as 0 and DIRECT as 1.
		port.setPageIndex((int) getMode().ordinal());
		encoding.setColourSelectionMode(getMode());
	}

	@Override
	public String toString()
	{
		return String.format("ColourSelectionMode %d", getMode());
	}
}

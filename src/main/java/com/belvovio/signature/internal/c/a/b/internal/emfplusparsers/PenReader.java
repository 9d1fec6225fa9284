/*
 * Reads the optional fields of an image layer state, each present only when its bit in the
 * constructor's flag mask is set. Fields are read in ascending bit order from 0x01 to 0x1000,
 * which must match the stream layout, and bits above 0x1000 are ignored. For example, flags 0x12
 * read an int32 left and then a float opacity, 8 bytes in all.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.shaded.imaging.lib.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ImageLayerState;

class PenReader
{
	/**
	 * Flag mask; BrushReader passes its row count here.
	 */
	private final int flags;

	public PenReader(int flags)
	{
		this.flags = flags;
	}

	public final ImageLayerState read(BinaryReader r)
	{
		ImageLayerState imageObj = new ImageLayerState();
		if ((this.flags & 0x01) > 0)
		{
			imageObj.setSource(RectangleFReader.readRectangleF(r));
		}
		if ((this.flags & 0x02) > 0)
		{
			imageObj.setLeft(r.readInt32());
		}
		if ((this.flags & 0x04) > 0)
		{
			imageObj.setTop(r.readInt32());
		}
		if ((this.flags & 0x08) > 0)
		{
			imageObj.setWidth(r.readInt32());
		}
		if ((this.flags & 0x10) > 0)
		{
			imageObj.setOpacity(r.readSingle());
		}
		if ((this.flags & 0x20) > 0)
		{
			imageObj.setBlendMode(r.readInt32());
		}
		if ((this.flags & 0x40) > 0)
		{
			imageObj.setMaskId(r.readInt32());
		}
		if ((this.flags & 0x80) > 0)
		{
			imageObj.setRotation(r.readSingle());
		}
		if ((this.flags & 0x100) > 0)
		{
			imageObj.setSamples(FontReader.read(r));
		}
		if ((this.flags & 0x200) > 0)
		{
			imageObj.setFrameIndex(r.readInt32());
		}
		if ((this.flags & 0x400) > 0)
		{
			imageObj.setSampleBuffer(ObjectIdReader.read(r));
		}
		if ((this.flags & 0x800) > 0)
		{
			imageObj.setMetadata(PairReader.readPair(r));
		}
		if ((this.flags & 0x1000) > 0)
		{
			imageObj.setPalette(SizedObjectReader.readSizedObject(r));
		}
		return imageObj;
	}

}

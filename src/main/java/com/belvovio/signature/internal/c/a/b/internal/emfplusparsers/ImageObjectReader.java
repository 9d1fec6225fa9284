/*
 * Reads an image object: fixed int32 and point fields, then a pixel array whose length was read
 * just before it, then a frame and link data whose layout depends on bits of the origin X value.
 * That value acts as a flag mask: bit 0x01 picks BlockReader over ByteArrayReader, and the whole
 * value goes to ObjectBlockReader to choose its optional parts.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.shaded.imaging.lib.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.Frame;
import com.belvovio.signature.internal.c.a.b.internal.layout2.RenderContext2;

class ImageObjectReader
{
	public static RenderContext2 read(BinaryReader r)
	{
		RenderContext2 imageObj = new RenderContext2();
		imageObj.setOriginX(r.readInt32());
		imageObj.setOriginY(r.readInt32());
		imageObj.setStride(ReaderUtils.readInt(r));
		imageObj.setPosition(PointReader2.readPoint(r).copy());
		imageObj.setPixelCount(r.readInt32());
		// Uses the pixel count read on the previous line as the number of ints to read.
		imageObj.setPixels(ReaderUtils.readInts(imageObj.getPixelCount(), r));

		Frame data = null;
		if ((imageObj.getOriginX() & 0x01) == 1)
		{
			data = BlockReader.readBlock(r);
		}
		else
		{
			data = ByteArrayReader.read(r);
		}
		imageObj.setFrame( data);

		ObjectBlockReader mapBlockReader = new ObjectBlockReader(imageObj.getOriginX());
		imageObj.setLinkData(mapBlockReader.read(r));
		return imageObj;
	}
}

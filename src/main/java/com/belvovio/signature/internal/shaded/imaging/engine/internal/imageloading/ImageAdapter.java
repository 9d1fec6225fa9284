/*
 * Turns a merged byte source into an Image: the data is wrapped in an OffsetStream, an ImageCodec
 * decodes it into a RasterImage2 (passing null as the second argument), and the image then loads
 * its content from that same stream.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.imageloading;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.imaging.Image;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.io.ResultMerger;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.imagecodec.ImageCodec;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RasterImage2;

public class ImageAdapter 
{
	
	public static Image createImage(ResultMerger data)
	{
		OffsetStream offsetStream = new OffsetStream(data);
		
		ImageCodec codec = new ImageCodec();		
		RasterImage2 img = codec.decode(offsetStream, null);		
		img.load(offsetStream);
		
		// The cast throws ClassCastException if the decoded RasterImage2 is not an Image.
		return (Image)img;
	}
}

/*
 * Loads the picture behind an OdImageObject and stores it as bytes. readAttributes takes the
 * source from the xlink:href link, opened through data.openStream. Without a link, it decodes
 * base64 text from the first child, but only when loext:mime-type starts with "image". It loads a
 * raster with lightweight and raw-data options, then either keeps the original bytes or re-encodes
 * the image to BMP. Any failure is written to Debug2 and leaves the bitmap null.
 */
package com.belvovio.signature.internal.opendocument.convert;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.core.shared.imaging.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.core.shared.imaging.fileformats.opendocument.objects.graphic.OdImageObject;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ImageFormat2;
import com.belvovio.signature.internal.geometry2.ImageEncoder;
import com.belvovio.signature.internal.core.shared.imaging.internal.loading.OneBppIndexedSource;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.c.a.i.internal.opendocument.render.TransformParser;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.core.shared.imaging.internal.xsd.XmlElementNode;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class ImageImporter extends ObjectConverter
{

	@Override
	protected void readAttributes(OneBppIndexedSource data, OdObject root, XmlElementNode sourceNode)
	{
		// Uses instanceof and a direct cast here, where the sibling importers use
		// TypeHelper.asType.
		if (!(root instanceof OdImageObject))
		{
			return;
		}
		if (sourceNode == null)
		{
			return;
		}

		OdImageObject image = (OdImageObject)root;
		String link = TransformParser.getAttributeValue(sourceNode.getAttributes(), "xlink:href");
		byte[] data2 = null;
		if (!StringFormatter.isNullOrEmpty(link))
		{
			// A link takes priority; embedded data is considered only when the link is null or
			// empty.
			image.setImageLink(link);
		}
		else
		{
			// Image data embedded in the element itself
			String mimeType = TransformParser.getAttributeValue(sourceNode.getAttributes(), "loext:mime-type");
			if (StringFormatter.startsWith(mimeType, "image"))
			{
				// Only the inner text of the first child is decoded.
				data2 = Convert2.fromBase64String(sourceNode.getFirstChild().getInnerText());
			}
		}

		// With neither a link nor decoded bytes, nothing is loaded and the bitmap is not touched.
		if (!StringFormatter.isNullOrEmpty(link) || data2 != null)
		{
			// The flag starts true and is cleared only after every step has finished. Any
			// exception therefore makes the finally block null the bitmap, even one thrown after
			// setBitmap has run.
			boolean isDeleteLink = true;
			try
			{
				// Embedded bytes are wrapped in a memory stream; otherwise the stored link is
				// opened through data.
				Stream stream = (data2 != null) ? new MemoryStream(data2) : data.openStream(image.getImageLink());
				try
				{
					LoadOptions options = new LoadOptions();
					options.setLightweightLoad(true);
					options.setKeepRawData(true);
					RasterImage rasterImage = (RasterImage)Image.loadFromStreamWith(stream, options);
					try
					{
						// Formats 2, 16 and 8 keep their original bytes; other formats are re-encoded
						if (rasterImage.getFileFormat() == 2 || rasterImage.getFileFormat() == 16 || rasterImage.getFileFormat() == 8)
						{
							stream.setPosition(0);
							// The stream is rewound because loading moved its position. The buffer
							// covers the full stream length, so the stored bytes are the whole
							// source file rather than decoded pixels.
							byte[] tempBuf = (byte[])AllocatorFactory.getAllocator(1).createArray(byte.class, stream.getLength());
							stream.read(tempBuf, 0, tempBuf.length);
							image.setBitmap(tempBuf);
						}
						else
						{
							// The full bounds are re-encoded as BMP. The memory stream is disposed
							// once its bytes have been copied out.
							MemoryStream memoryStream = ImageEncoder.encodeRegion(rasterImage, rasterImage.getBounds(),
									ImageFormat2.getBmp());
							try
							{
								byte[] tempBuf2 = memoryStream.toArray();

								image.setBitmap(tempBuf2);
							}
							finally
							{
								memoryStream.dispose();
							}
						}
					}
					finally
					{
						// The nested finally blocks close the image first and then the stream,
						// whether or not the steps above threw.
						rasterImage.close();
					}
				}
				finally
				{
					stream.close();
				}

				isDeleteLink = false;
			}
			catch (Throwable t)
			{
				// The exception is logged with the image link and the exception message and is not
				// rethrown, so one bad image does not stop the import.
				Debug2.writeMessage(StringFormatter.format("File:{0} Message:{1}", new Object[]{image.getImageLink(), t.getMessage()}));
			}
			finally
			{
				if (isDeleteLink)
				{
					image.setBitmap(null);
				}
			}
		}
	}
}

/*
 * Decodes a JPEG image stream into a bitmap on first request and caches it in a field, so later
 * calls and save reuse the same bitmap. Save writes that bitmap with the shared exif format
 * options.
 */
package com.belvovio.signature.internal.c.a.s.internal.codecs;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.ImageData2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.PdfContentStream;

public class JpegFormat extends ImageBase {
	private Bitmap2 image;
	private byte[] rawData;

	private static final ImageFormat2 writeOptions = ImageFormat2.exif();

	public JpegFormat(PdfContentStream imageStream) {
		super(imageStream, "jpg");
	}

	@Override
	public Bitmap2 getImage() {
		if (image != null) {
			return image;
		}

		// The decoded bytes stay in rawData; an empty stream returns null without caching, so the
		// next call tries again.
		try {
			rawData = getSourceHandle().getDecodedBytes();
			if (rawData.length == 0) {
				return null;
			}

			MemoryStream2 stream = new MemoryStream2(rawData);
			try {
				ImageData2 data = ImageData2.load(stream);
				try {
					if (data != null) {

						MemoryStream2 ms = new MemoryStream2();
						try {
							data.save(ms, writeOptions);
							image = new Bitmap2(data);
						} finally {
							if (ms != null)
								ms.dispose();
						}
					}
				} finally {
					if (data != null)
						data.dispose();
				}
			} finally {
				if (stream != null)
					stream.dispose();
			}
			return image;
		} catch (RuntimeException e) {

			return null;
		}
	}

	@Override
	public void save(Stream2 stream) {
		// Forces decoding first; when decoding failed nothing is written to the stream.
		getImage();
		if (image != null) {
			image.save(stream, writeOptions);
		}
	}
}

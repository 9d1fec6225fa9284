/*
 * Decodes a TIFF image stream into a bitmap on first request and caches it for later calls. Save
 * writes the cached bitmap with the shared TIFF format options.
 */
package com.belvovio.signature.internal.c.a.s.internal.codecs;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.PdfContentStream;

public class TiffFormat extends ImageBase {
	private Bitmap2 image;
	
	private static final ImageFormat2 writeOptions = ImageFormat2.tiff();

	public TiffFormat(PdfContentStream tiff) {
		super(tiff, "tiff");
	}

	@Override
	public Bitmap2 getImage() {
		if (this.image != null) {
			return this.image;
		}

		// Unlike the other formats there is no empty-data check; any runtime failure during
		// decoding returns null and leaves the cache unset, so a later call retries.
		try {
			byte[] data = getSourceHandle().getDecodedBytes();			
			MemoryStream2 stream = new MemoryStream2(data);
			try {
				image = new Bitmap2(stream);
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
		// Decoding is forced first; if it failed, nothing is written.
		getImage();
		if (image != null) {
			image.save(stream, writeOptions);
		}
	}
}

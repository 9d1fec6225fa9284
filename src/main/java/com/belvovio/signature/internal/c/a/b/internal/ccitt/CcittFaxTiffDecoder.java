/*
 * Decodes image regions from an embedded JPEG stream whose file offset comes from TIFF tag 513
 * (JPEGInterchangeFormat). setTags must be called before decodeImage to pick up that offset;
 * otherwise the offset stays 0. Each prepare call seeks to the offset, parses the JPEG, restores
 * the stream position, decodes the requested rectangle and passes the pixels to the sink.
 */
package com.belvovio.signature.internal.c.a.b.internal.ccitt;

import com.belvovio.signature.internal.c.a.b.internal.imagecodec2.JpegParser;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegImage2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.TiffDataType2;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.TiffStripCodec;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteStream;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.callbacks.Preparable;
import com.belvovio.signature.internal.imaging.options.TiffOptions2;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageDataWriter;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class CcittFaxTiffDecoder extends TiffStripCodec {
	private TiffDataType2[] tags;

	public TiffDataType2[] getTags() {
		return tags;
	}

	public void setTags(TiffDataType2[] tags) {
		this.tags = tags;
		// If tag 513 appears more than once, the last occurrence wins; only the first value of the
		// tag is used.
		for (int i = 0; i < this.tags.length; i++) {
			switch (this.tags[i].getRawTag()) {
			case 513: {
				options = TypeHelper.convert(this.tags[i].getValue(), long[].class)[0];
				break;
			}
			}
		}
	}

	private long options;

	public CcittFaxTiffDecoder(TiffOptions2 options, int width, int height) {
		super(options, width, height);
	}

	@Override
	public void decodeImage(ByteStream stream, Rectangle2 rect,
			IntPixelProcessor sink) {
		TileDecoder decoder = new TileDecoder(stream, sink, options);
		ImageDataWriter.write(rect.copy(), decoder);
	}

	static class TileDecoder implements Preparable {
		private final IntPixelProcessor sink;
		private final long options;
		private final ByteStream stream;

		public TileDecoder(ByteStream stream, IntPixelProcessor sink, long options) {
			this.stream = stream;
			this.sink = sink;
			this.options = options;
		}

		@Override
		public void prepare(Rectangle2 rect) {
			JpegParser parser = new JpegParser();
			long offset = stream.getPosition();
			// Masks the value to its low 32 bits as an unsigned offset; for example, 0x100000200
			// becomes 0x200.
			stream.seek(options & 4294967295L, 0);
			JpegImage2 image = (JpegImage2) parser.create(new OffsetStream(stream.getStream()), null);
			// The JPEG is parsed again on every prepare call, and the saved position is restored
			// so the caller's stream position is unchanged afterwards.
			stream.setPosition(offset);
			int[] pixels = image.decodePixels(rect.copy());
			sink.processIntPixels(rect.copy(), pixels, new IntPoint(rect.getX(), rect.getY()),
					new IntPoint(rect.getRight(), rect.getBottom()));
		}
	}
}

/*
 * Feeds pixel blocks into a JpegImage2 encoder and sends the encoded bytes to a ByteSink in a
 * single write. The only progress state is the remaining counter. Each addBlock subtracts the
 * block's area from it. Output happens on the call that brings it to exactly zero, followed by one
 * onRowsCompleted call that covers all rows at once.
 */
package com.belvovio.signature.internal.c.a.pd.internal.codecs;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.JpegColorTypes;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JfifHeader;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegImage2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

@SuppressWarnings({"UnusedDeclaration"})
public class ImageAssembler
{

    private final com.belvovio.signature.internal.c.a.pd.internal.abstractions.ByteSink sink;
    private final JpegImage2 encoder;
    private final int rows;
    private final int columns;
    private int remaining;

	public ImageAssembler(int columns, int rows, com.belvovio.signature.internal.c.a.pd.internal.abstractions.ByteSink sink, com.belvovio.signature.internal.c.a.pd.internal.options2.ImageLoadOptions options)
	{
		this.columns = columns;
		this.rows = rows;
        this.sink = sink;
		// Counts pixels, not blocks. For a 100 × 50 image it starts at 5000, and four 50 × 25
		// blocks of 1250 pixels each bring it to zero.
		this.remaining = this.rows * this.columns;
		com.belvovio.signature.internal.c.a.pd.internal.options2.JpegOptions2 jpegOptions = new com.belvovio.signature.internal.c.a.pd.internal.options2.JpegOptions2();
		// The encoder's chroma table is derived from the photometric value in the load options.
		jpegOptions.setChromaTable(JpegColorTypes.fromPhotometric(options.getPhotometric()));
		this.encoder = new JpegImage2(jpegOptions, columns, rows);
		this.encoder.setJfif(new JfifHeader());
	}

	public void addBlock(int[] samples, Rectangle2 region)
	{
		encoder.savePixels(region.copy(), samples);
		this.remaining -= (region.getWidth() * region.getHeight());

		// once every pixel has arrived, encode the whole image and hand it to the sink
		if (this.remaining == 0)
		{
			final MemoryStream2 stream = new MemoryStream2();
			try
			{
				// The bytes that writeSoi leaves in the in-memory stream are copied out and
				// written to the sink in one call.
				this.encoder.writeSoi(stream);
				final byte[] bytes = stream.toArray();
				this.sink.write(bytes, bytes.length);
                // All rows are reported together because nothing reaches the sink before the last
                // block arrives.
                this.sink.onRowsCompleted(rows);
			}
			finally
			{
				// Runs in finally so the stream is released even when the encoder or the sink
				// throws.
				stream.dispose();
			}
		}
	}
}

package com.belvovio.signature.internal.imaging.core.engine.codec.webpwriter;

import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.encoder.ImageEncoder;
import com.belvovio.signature.internal.imaging.core.engine.codec.encoder.LossLessEncoderOptions;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.imaging.core.engine.codec.lossless.LosslessEncoder;
import com.belvovio.signature.internal.imaging.core.engine.codec.lossy.LossyEncoder;
import com.belvovio.signature.internal.imaging.core.engine.codec.render.FrameCanvas;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Writes a WebP RIFF container around encoded image data. writeHeader must run first: it picks the
 * format code kept in options.frameCount and writes the RIFF and WEBP tags with a provisional
 * size. For the extended format it also writes the extended chunk and an optional ICC chunk.
 * writeFrames then encodes each canvas with the lossy, lossless or extended encoder chosen by that
 * code. finish seeks back to patch the RIFF size and returns to the end of the stream.
 */
public class RiffWriter
{
	private final MemoryScope colorModel;
	private final ColorSpace2 stream;
	private final BinaryWriter chunkWriter;
	private final long startPosition;
	private WebPOptions2 options;

	public RiffWriter(ColorSpace2 stream, WebPOptions2 options, MemoryScope colorModel)
	{
		this.stream = stream;
		// Recorded so that the header and the size patch in finish land where this writer began,
		// even when the stream already holds data.
		this.startPosition = stream.getPosition();
		this.chunkWriter = new BinaryWriter(this.stream);
		this.options = options;
		this.colorModel = colorModel;
	}

	public final MemoryScope getColorModel()
	{
		return colorModel;
	}

	public final void setOptions(WebPOptions2 value)
	{
		options = value;
	}

	public final void writeHeader()
	{
		// Alpha picks the VP8L code and no alpha picks the VP8_ code; animation or lossless then
		// overrides both with VP8X.
		if (this.options.isAlpha())
		{
			this.options.setFrameCount(1448097868);
		}
		else
		{
			this.options.setFrameCount(1448097824);
		}

		if (this.options.isAnimated() || this.options.isLossless())
		{
			this.options.setFrameCount(1448097880);
		}

		this.stream.setPosition(this.startPosition);
		int headerMagic = 0x46464952; // RIFF
		this.chunkWriter.writeInt(headerMagic);
		// A provisional size taken from the current stream length; finish overwrites these four
		// bytes once all frames are written.
		this.chunkWriter.writeInt(BitUtil.reverseBytes((int)this.stream.getLength()));
		headerMagic = 0x50424557; // WEBP
		this.chunkWriter.writeInt(headerMagic);

		if (options.getFrameCount() == 1448097880)
		{
			this.chunkWriter.writeInt(BitUtil.reverseBytes(this.options.getFrameCount()));
			// The chunk payload size: writeVp8xChunk writes 1 flag byte, 3 reserved bytes and two
			// 3-byte dimensions, 10 bytes in all.
			this.chunkWriter.writeInt(10);
			this.writeVp8xChunk();
			this.writeAnimChunk();

			// A still image switches the code back to VP8L or VP8_, so writeFrames emits one
			// bitstream chunk after the extended header; an animation keeps VP8X and lets
			// ImageEncoder write its header.
			if (this.options.isAnimated())
			{
				ImageEncoder encoder = new ImageEncoder(this.stream);
				encoder.writeHeader(this.options);
			}
			else
			{
				if (this.options.isAlpha())
				{
					this.options.setFrameCount(1448097868);
				}
				else
				{
					this.options.setFrameCount(1448097824);
				}
			}
		}
	}

	public final void writeFrames(FrameCanvas image)
	{
		switch (this.options.getFrameCount())
		{
		case 1448097824: // VP8_
			LossyEncoder vp8Writer = 
				new LossyEncoder(this.stream, this.options.getEffectiveQuality(false), colorModel);
			try
			{
				vp8Writer.encode(image.getSurface(), this.options.getWidth(), this.options.getHeight());
			}
			finally
			{
				vp8Writer.close();
			}
			break;
		case 1448097868: // VP8L
			LossLessEncoderOptions luOptions = new LossLessEncoderOptions(0);
			luOptions.setLossless(true);
			luOptions.setQuality(options.getEffectiveQuality(true));
			// Above ten million pixels the encoder method is set to 0: 4000 by 3000 (12,000,000)
			// takes this path, 3000 by 3000 does not.
			if ((options.getHeight() * options.getWidth()) > 10000000)
			{
				luOptions.setMethod(0);
			}
			LosslessEncoder writer = 
				new LosslessEncoder(this.stream, luOptions.copy(),
						colorModel);
			try
			{
				writer.encode(image, this.options.getWidth(), this.options.getHeight());
			}
			finally
			{
				writer.close();
			}
			break;
		case 1448097880: // VP8X
			ImageEncoder encoder = new ImageEncoder(this.stream);
			encoder.writeImage(image, this.options);
			break;
		// Any other code, such as the zero present before writeHeader has run, writes nothing for
		// the frame.
		default:
			break;
		}
	}

	public final void finish()
	{
		// Offset 4 is the size field after the RIFF tag; the value written excludes the 8 bytes of
		// tag and size.
		this.stream.setPosition(this.startPosition + 4);
		this.chunkWriter.writeInt((int)this.stream.getLength() - 8);
		// Leaves the position at the end so that later writes append.
		this.stream.setPosition(this.stream.getLength());
	}

	private void writeVp8xChunk()
	{
		// The flags byte from getFlags comes first, followed by three zero bytes.
		byte[] reservedFlags = { this.options.getFlags() };
		this.chunkWriter.writeBytes(reservedFlags);
		reservedFlags = new byte[] { 0, 0, 0 };
		this.chunkWriter.writeBytes(reservedFlags);

		// Width and height are stored minus one, three bytes each from the start of
		// BitConverter2's array; a canvas 640 wide stores 639.
		byte[] buffer = BitConverter2.getBytes(this.options.getWidth() - 1);
		this.chunkWriter.writeBytes(buffer, 0, 3);

		buffer = BitConverter2.getBytes(this.options.getHeight() - 1);
		this.chunkWriter.writeBytes(buffer, 0, 3);
	}

	private void writeAnimChunk()
	{
		byte[] m = this.options.getMetadata();
		// The ICC chunk is written only for lossless output with non-empty metadata: the tag, a
		// length, then metadataLength bytes of metadata.
		if (this.options.isLossless())
		{
			if (m != null && m.length > 0)
			{
				int headerMagic = 0x49434350; // ICCP
				this.chunkWriter.writeBytes(BitUtil.toBytesBe(headerMagic), 0, 4);
				this.chunkWriter.writeInt(this.options.getMetadataLength());
				this.chunkWriter.writeBytes(m, 0, this.options.getMetadataLength());
			}
		}
	}
}

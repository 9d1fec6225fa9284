/*
 * Writes a WebP image into a RIFF container through three calls in order: writeHeader,
 * writeImageData, finishWriting. writeHeader chooses the chunk id from the WebPHeaderInfo and
 * writes the container header. When animation or ICC is set, it also writes an extended header
 * with flags, canvas size and metadata. writeImageData dispatches on that id to the lossy,
 * lossless or animated writer. finishWriting then patches the RIFF size once the length is known.
 */
package com.belvovio.signature.internal.c.a.i.internal.webp;

import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.lossless.LosslessEncoder;
import com.belvovio.signature.internal.c.a.i.internal.prediction.WebPFrameBuffer;
import com.belvovio.signature.internal.c.a.i.internal.webp2.WebPEncoderConfig;
import com.belvovio.signature.internal.c.a.i.internal.webp2.WebPFileWriter;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.codec.lossy.LossyEncoder;

public class WebPWriter {

	private final MemoryScope imageContext;
	private final Stream stream;
	private final BinaryWriter chunkWriter;
	private final long riffStart;
	private WebPHeaderInfo info;

	public final MemoryScope getImageContext() {
		return this.imageContext;
	}

	public final WebPHeaderInfo getInfo() {
		return this.info;
	}

	public final void setInfo(WebPHeaderInfo value) {
		this.info = value;
	}

	public WebPWriter(Stream src, WebPHeaderInfo headerInfo, MemoryScope imageContext) {
		this.stream = src;
		// Captured at construction so that the header and the size patch land where writing began.
		riffStart = src.getPosition();
		chunkWriter = new BinaryWriter(stream);
		this.info = headerInfo;
		this.imageContext = imageContext;

	}

	public final void writeHeader() {
		// chunk ids are the FourCC codes as integers
		if (info.getLossless()) {
			info.setChunkId(1448097868);
		} else {
			info.setChunkId(1448097824);
		}

		// Animation or ICC forces the extended id, overriding the lossless or lossy choice.
		if (info.getAnimation() || info.getIcc()) {
			info.setChunkId(1448097880);
		}

		// Add all necessary chunks
		stream.setPosition(riffStart);
		chunkWriter.writeInt(1179011410);
		// A provisional size; finishWriting later rewrites this same field.
		chunkWriter.writeInt(BinaryConverter.swapEndian((int) stream.getLength()));
		chunkWriter.writeInt(1346520407);

		if (info.getChunkId() == 1448097880) {
			chunkWriter.writeInt(BinaryConverter.swapEndian(info.getChunkId()));
			// The payload size 10 matches writeVp8xFlags: 1 flags byte, 3 reserved bytes, then 3
			// each for width and height.
			chunkWriter.writeInt(10);
			this.writeVp8xFlags();
			this.writeExifChunk();

			// For a still image the id reverts to lossless or lossy so that writeImageData encodes
			// one frame. Only animation keeps the extended id.
			if (info.getAnimation()) {
				WebPFileWriter writer = new WebPFileWriter(stream);
				writer.writeRiffHeader(info);
			} else if (info.getLossless()) {
				info.setChunkId(1448097868);
			} else {
				info.setChunkId(1448097824);
			}
		}
	}

	public final void writeImageData(WebPFrameBuffer pixels) {
		LosslessEncoder encoder;
		switch (info.getChunkId()) {
		case 1448097824:
			LossyEncoder losencoder = new LossyEncoder(stream, info.getValidQuality(false), imageContext);
			try {
				losencoder.encodeFrame(pixels.getPixels(), info.getWidth(), info.getHeight());
			} finally {
				losencoder.close();
			}
			break;
		case 1448097868:
			WebPEncoderConfig configuration = new WebPEncoderConfig(0);
			configuration.setPartitionSearch(true);
			configuration.setQuality(info.getValidQuality(true));

			// Images above ten million pixels use method 0; for example, 4000 × 3000 = 12,000,000
			// qualifies.
			if (info.getHeight() * info.getWidth() > 10000000) {
				configuration.setMethod(0);
			}

			encoder = new LosslessEncoder(stream, configuration.copy(), imageContext);
			try {
				encoder.setupImage(pixels, info.getWidth(), info.getHeight());
			} finally {
				encoder.close();
			}
			break;
		// Only reached for animation, because writeHeader resets the id in every other case.
		case 1448097880:
			WebPFileWriter writer = new WebPFileWriter(stream);
			writer.writeBitstream(pixels, info);
			break;
		}
	}

	/**
	 * Call after writeImageData. The field at riffStart + 4 becomes the stream's total length
	 * minus 8, so 1,000 bytes gives 992. The stream is then left at its end.
	 */
	public final void finishWriting() {
		stream.setPosition(riffStart + 4);
		chunkWriter.writeInt((int) stream.getLength() - 8);
		stream.setPosition(stream.getLength());
	}

	private void writeVp8xFlags() {
		chunkWriter.write(new byte[] { info.buildVp8xFlags() });
		chunkWriter.write(new byte[] { 0x00, 0x00, 0x00 });
		// Each dimension is stored minus one in three bytes, so a width of 640 is written as 639.
		// Only the first three bytes from getBytes2 are used.
		byte[] imageWidth = BitConverter2.getBytes2(info.getWidth() - 1);
		chunkWriter.write(imageWidth, 0, 3);
		byte[] imageHeight = BitConverter2.getBytes2(info.getHeight() - 1);
		chunkWriter.write(imageHeight, 0, 3);
	}

	private void writeExifChunk() {
		byte[] payload = info.getPayload();
		// Metadata is written only when ICC is set and the payload is non-empty. Its length comes
		// from dataLength, which must not exceed the payload length.
		if (info.getIcc()) {
			if (payload != null && payload.length > 0) {
				chunkWriter.write(BinaryConverter.toBigEndianBytes(1229144912), 0, 4);
				chunkWriter.writeInt(info.getDataLength());
				chunkWriter.write(payload, 0, info.getDataLength());
			}
		}
	}
}

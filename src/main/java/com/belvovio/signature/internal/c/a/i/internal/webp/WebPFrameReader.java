/*
 * Walks a RIFF WebP stream chunk by chunk as an enumerator, yielding one decoded frame for each
 * hasNext call that returns true. On its first pass, hasNext checks the RIFF and WebP signatures.
 * It then reads each chunk header into the shared WebPHeaderInfo and dispatches on the chunk id.
 * Metadata handlers update that info or skip bytes, and the two image-data handlers decode into
 * currentFrame and set frameReady. Each handler moves the stream itself, and the loop pads to an
 * even offset before the next header. next only returns currentFrame, so it is meaningful after
 * hasNext returned true.
 */
package com.belvovio.signature.internal.c.a.i.internal.webp;

import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.c.a.i.fileformats.webp.WebPImage;
import com.belvovio.signature.internal.c.a.i.internal.bits.BitArray;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.chunktypes.WebPChunkType;
import com.belvovio.signature.internal.c.a.i.internal.prediction.BlockPredictor;
import com.belvovio.signature.internal.c.a.i.internal.psdcodec.FrameDecoder;
import com.belvovio.signature.internal.webp.lossless.LosslessDecoder;
import com.belvovio.signature.internal.c.a.i.system.Enum;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class WebPFrameReader implements IGenericEnumerator {

	private final Stream stream;
	private final WebPImage image;
	private final BitReader reader;
	private final WebPHeaderInfo info;
	/**
	 * Offset just past the flags byte of the chunk read by readAlphChunk. readVp8Chunk rewinds
	 * here to decode that data with LosslessDecoder.
	 */
	private long imageDataStart;
	/**
	 * Set by readVp8Chunk and readVp8lChunk and cleared at the start of each hasNext; when true it
	 * ends the chunk loop.
	 */
	private boolean frameReady;
	/**
	 * True only when options are given and their data recovery mode is 0. In that case an unknown
	 * chunk id makes hasNext throw instead of skipping the chunk.
	 */
	private final boolean strictMode;
	/**
	 * Frame being built. While it is null, hasNext rechecks the file signatures before reading
	 * chunks.
	 */
	private BlockPredictor currentFrame;

	public WebPFrameReader(Stream src, LoadOptions options) {
		this((Stream) src, (WebPImage) null, new WebPHeaderInfo(), options);
	}

	public WebPFrameReader(Stream src, WebPImage image, WebPHeaderInfo info, LoadOptions options) {
		if (src == null) {
			throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("Source is null");
		}

		this.stream = src;
		this.image = image;
		this.reader = new BitReader(stream);
		this.info = info;
		// Null options leave strict mode off, so unknown chunks are skipped by their declared
		// size.
		strictMode = (options != null) ? options.getDataRecoveryMode() == 0 : false;
	}

	public final BlockPredictor getCurrentFrame() {
		return this.currentFrame;
	}

	/**
	 * Rewinds to offset 0 and consumes up to 12 bytes, so it moves the stream. The signature is
	 * read only if the RIFF id matched.
	 */
	public final boolean hasValidHeaders() {
		return this.readRiffHeader() && this.readWebpSignature();
	}

	/**
	 * exception: ImageLoadException
	 */
	@Override
	public final boolean hasNext() {
		// An exhausted stream ends the enumeration before any header check, so an empty stream
		// yields no frames rather than an exception.
		if (stream.getPosition() >= stream.getLength()) {
			return false;
		}
		// Read RIFF and WEBP headers first
		if (currentFrame == null) {
			if (!readRiffHeader()) {
				throw new ImageLoadException("Invalid RIFF header");
			}
			if (!readWebpSignature()) {
				throw new ImageLoadException("Invalid WEBP header");
			}
		}

		// Cleared so that a flag left from the previous frame cannot end this loop immediately.
		frameReady = false;

		// Chunk processing loop: inner while loop processes chunks until a frame is ready or the stream error or end-of-stream is hit.
		while (stream.getPosition() < stream.getLength()) {

			// Only strict mode can fail here; otherwise any id is accepted, and unknown ones reach
			// the default branch.
			if (!readChunkHeader(strictMode)) {
				throw new ImageLoadException("Invalid VP8 header");
			}
			
			// chunk ids are the big-endian FourCC codes
			switch (info.getChunkId()) {
			    case 1095520328:
					this.readAlphChunk();
					break;
			    case 1095649613:
					this.readFeatureChunk();
					break;
				case 1095650630:
					this.readVp8xFrame();
					break;
				case 1163413830:
					this.skipExtraChunk();
					break;
				case 1229144912:
					this.readExifChunk();
					break;
				case 1448097824:
					this.readVp8Chunk();
					break;
				case 1448097868:
					this.readVp8lChunk();
					break;
				case 1448097880:
					this.readAnimChunk();
					break;
				case 1481461792:
					this.skipLengthChunk();
					break;
				default:
					// Skips the payload by its declared size so that the next header lines up.
					stream.setPosition(stream.getPosition() + info.getChunkSize());
					break;
			}

			// Skip to next chunk, if need be.
			this.alignToEven();
			if (this.frameReady) {
				// frame ready.
				return true;
			}
			// no frame ready; keep reading.
		}
		// Data ran out without a complete frame, for example when only metadata chunks follow the
		// last image.
		return false;
	}

	@Override
	public final void reset() {
		this.currentFrame = null;
	}

	@Override
	public final void dispose() {
	}

	private void resetFrame() {
		this.currentFrame = null;
	}

	private boolean readRiffHeader() {
		stream.setPosition(0);
		if (reader.readUInt32(true) != 1380533830) {
			return false;
		}
		// Records the declared RIFF size; it is not compared with the stream length here.
		info.setRiffSize(reader.readInt32());
		return true;
	}

	private boolean readChunkHeader(boolean strictMode) {
		info.setChunkId(reader.readUInt32(true));
		// In strict mode the id must be a defined WebPChunkType value, and on failure the chunk
		// size is left unread.
		if (strictMode && !Enum.isDefined(TypeHelper.toType(WebPChunkType.class), info.getChunkId())) {
			return false;
		}

		// Lossless is derived from the id alone, so each header overwrites the previous chunk's
		// setting.
		info.setLossless(info.getChunkId() == 1448097868);
		info.setChunkSize(reader.readInt32());
		return true;
	}

	private boolean readWebpSignature() {
		return (reader.readUInt32(true) == 1464156752);
	}

	private void readAlphChunk() {
		// Rounds the payload size up to even: a chunk size of 7 gives 8, and 8 stays 8.
		info.setPayloadSize(info.getChunkSize() + (info.getChunkSize() & (1)));
		byte[] flag = reader.readBytes(1);
		info.parseFlagsByte(flag[0]);
		info.setAlpha(true);
		// Remembers where the data after the flags byte starts, then skips the rest of the padded
		// payload, minus the flag byte already read.
		imageDataStart = reader.getStream().getPosition();
		reader.getStream().setPosition(reader.getStream().getPosition() + (info.getPayloadSize() - 1));
	}

	private void readFeatureChunk() {
		info.setChunkOffset(info.getChunkSize());
		info.setFrameDuration(reader.readUInt32LittleEndian());
		info.setLoopCount((short) reader.readUInt16LittleEndian());
	}

	private void readVp8xFrame() {
		info.setVp8Offset(info.getChunkSize());
		this.resetFrame();
		BlockPredictor curFrame = new BlockPredictor(image.h());
		// Offsets are stored halved, so a stored 5 gives 10. Width and height are stored minus
		// one, so a stored 99 gives 100.
		curFrame.setOffsetX(reader.readUInt24LittleEndian() * 2);
		curFrame.setOffsetY(reader.readUInt24LittleEndian() * 2);
		curFrame.setWidth(reader.readUInt24LittleEndian() + 1);
		curFrame.setHeight(reader.readUInt24LittleEndian() + 1);
		curFrame.setDuration(reader.readUInt24LittleEndian());
		BitArray frameFlags = reader.readBitArray(8);
		// A clear bit 1 means blending, and bit 0 sets disposal.
		curFrame.setBlending(frameFlags.get(1) == false);
		curFrame.setDisposal(frameFlags.get(0));
		this.currentFrame = curFrame;
	}

	private void readVp8Chunk() {
		// Outside animation each chunk starts a fresh frame. Inside animation, the frame from
		// readVp8xFrame is passed to the decoder.
		if (!info.getAnimation()) {
			this.resetFrame();
		}
		// Saved so that an animated image keeps its canvas size after decoding changes info.
		int w = info.getWidth();
		int h = info.getHeight();
		FrameDecoder decoder = new FrameDecoder(reader, info, image.h());
		try {
			this.currentFrame = decoder.decodeFrame(info.getChunkSize(), currentFrame);
			// A non-zero flags byte means an earlier chunk set colour mode or compression type.
			// That data, saved at imageDataStart, is decoded into the same frame, and the stream
			// position is then restored.
			if ((info.buildFlagsByte() & 0xFF) != 0) {
				long tmpPos = stream.getPosition();
				stream.setPosition(imageDataStart);
				LosslessDecoder tmp = new LosslessDecoder(reader, info, image.h());
				info.setWidth(currentFrame.getWidth());
				info.setHeight(currentFrame.getHeight());
				tmp.outputPixels(currentFrame);
				stream.setPosition(tmpPos);
			}

			if (!info.getAnimation()) {
				info.setWidth(currentFrame.getWidth());
				info.setHeight(currentFrame.getHeight());
			} else {
				info.setWidth(w);
				info.setHeight(h);
			}
		} finally {
			decoder.dispose();
		}
		reader.resetBits();
		this.frameReady = true;
	}

	private void readVp8lChunk() {
		if (!info.getAnimation()) {
			this.resetFrame();
		}
		// The size is rounded up to even first, so pos already includes any pad byte.
		info.setChunkSize(info.getChunkSize() + (info.getChunkSize() & (1)));
		long pos = stream.getPosition() + info.getChunkSize();
		LosslessDecoder decoder = new LosslessDecoder(stream, info, image.h());
		this.currentFrame = decoder.decodeIntoBuffer(currentFrame);
		if (!info.getAnimation()) {
			info.setWidth(currentFrame.getWidth());
			info.setHeight(currentFrame.getHeight());
		}

		stream.setPosition(pos);
		reader.resetBits();
		this.frameReady = true;
	}

	private void readAnimChunk() {
		// Only the first of the four bytes is parsed as flags. Width and height follow as 24-bit
		// values stored minus one.
		byte[] data = reader.readBytes(4);
		info.parseVp8xFlags(data[0]);
		info.setWidth(reader.readUInt24LittleEndian() + 1);
		info.setHeight(reader.readUInt24LittleEndian() + 1);
	}

	private void skipLengthChunk() {
		info.setSkipLength(info.getChunkSize());
		stream.setPosition(stream.getPosition() + info.getSkipLength());
	}

	private void skipExtraChunk() {
		info.setExtraLength(info.getChunkSize());
		stream.setPosition(stream.getPosition() + info.getExtraLength());
	}

	private void alignToEven() {
		long streamPos = stream.getPosition();
		if (streamPos % 2 == 1) {
			stream.setPosition(streamPos + 1);
		}
	}

	private void readExifChunk() {
		int length = info.getChunkSize();
		// Rejects negative sizes and sizes beyond the remaining bytes before allocating; for
		// example, 20 bytes left and a size of 30 throws.
		if (length < 0 || length > stream.getLength() - stream.getPosition()) {
			throw new ImageLoadException("Invalid EXIF chunk size");
		}
		info.setDataLength(length);
		info.setPayload(reader.readBytes(info.getDataLength()));
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object next() {
		// Returns the frame from the last hasNext, or null before any frame has been decoded.
		return this.getCurrentFrame();
	}
}

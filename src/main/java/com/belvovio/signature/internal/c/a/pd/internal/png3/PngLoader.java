/*
 * Reads a PNG stream chunk by chunk after checking its signature, folding header, palette,
 * transparency, background and physical-size chunks into one PngImageInfo. Every recognized chunk
 * is kept in file order. The first image data chunk ends the scan: the info and the chunks
 * collected so far go to a PngImageWriter, which is wrapped in the returned PngImage2.
 * Unrecognized chunks are skipped using their length field, and a stream with no image data chunk
 * yields null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png3;

import com.belvovio.signature.internal.c.a.pd.internal.pngchunks.ChunkReader;
import com.belvovio.signature.internal.c.a.pd.internal.chunks.ChunkType;
import com.belvovio.signature.internal.c.a.pd.internal.decode.PngImageWriter;
import com.belvovio.signature.internal.c.a.pd.internal.errors.ErrorDetail;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.ParseCause;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.ParseException2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BoundedStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.RasterUtils;
import com.belvovio.signature.internal.c.a.pd.internal.loaders.RasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.png.BackgroundRgbChunk;
import com.belvovio.signature.internal.c.a.pd.internal.png.Chunk;
import com.belvovio.signature.internal.c.a.pd.internal.png.DataChunk;
import com.belvovio.signature.internal.c.a.pd.internal.png.HeaderChunk;
import com.belvovio.signature.internal.c.a.pd.internal.png.ImageDataChunk;
import com.belvovio.signature.internal.c.a.pd.internal.png.PaletteChunk;
import com.belvovio.signature.internal.c.a.pd.internal.png.PhysicalDimensionsChunk;
import com.belvovio.signature.internal.c.a.pd.internal.png.TransparencyChunk;
import com.belvovio.signature.internal.c.a.pd.internal.png2.BigEndianStream;
import com.belvovio.signature.internal.c.a.pd.internal.png2.PngImage2;
import com.belvovio.signature.internal.c.a.pd.internal.png2.PngImageInfo;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class PngLoader implements RasterLoader {
	/**
	 * Divides the pHYs per-metre pixel counts to get pixels per inch.
	 */
	private static final double INCHES_PER_METER = 39.3701d;
	private static final byte[] PNG_SIGNATURE = {-119, 80, 78, 71, 13, 10, 26, 10};

	public static byte[] getPngSignature() {
		return PNG_SIGNATURE;
	}

	/**
	 * Consumes eight bytes from the current position and returns true only if every one matches
	 * PNG_SIGNATURE. The loop keeps comparing after a mismatch, so all eight bytes are always
	 * checked.
	 */
	public static boolean isPngSignature(BoundedStream stream) {
		boolean z = true;
		byte[] magic_bytes = new byte[8];
		stream.read(magic_bytes, 0, magic_bytes.length);
		for (int i = 0; i < 8; i++) {
			if (TypeConverter.toUnsigned(Byte.valueOf(magic_bytes[i]), 6)
					!= TypeConverter.toUnsigned(Byte.valueOf(getPngSignature()[i]), 6)) {
				z = false;
			}
		}
		return z;
	}

	@Override
	public RasterImage2 load(BoundedStream stream, DecodeOptions decodeOptions) {
		// Rewinding makes the signature check start at byte zero, whatever the caller's stream
		// position was.
		stream.rewind();
		if (isPngSignature(stream)) {
			BigEndianStream reader = new BigEndianStream(stream.getBaseStream());
			// Collects every recognized chunk in file order, including the image data chunk that
			// ends the scan, and hands them to the image writer.
			GenericList<Chunk> chunks = new GenericList();
			GenericList<DataChunk> chunks2 = new GenericList();
			PngImageInfo pngInfo = new PngImageInfo();
			while (stream.getPosition() < stream.getLength()) {
				ChunkType chunkType = ChunkReader.findChunk(reader);
				if (chunkType != null) {
					Chunk chunk = chunkType.read(reader);
					chunks.addItem(chunk);
					if (TypeConverter.isInstance(chunk, HeaderChunk.class)) {
						HeaderChunk header = (HeaderChunk) chunk;
						pngInfo.setColorType(header.getColorType());
						pngInfo.setHeight(header.getHeight());
						pngInfo.setBitDepth(header.getBitDepth());
						pngInfo.setWidth(header.getWidth());
						pngInfo.setTransparencyFlag(header.getInterlace());
					}
					if (TypeConverter.isInstance(chunk, PaletteChunk.class)) {
						pngInfo.setPalette(((PaletteChunk) chunk).getPalette());
					}
					// Transparency data is interpreted only for grayscale (0) and truecolor (2)
					// color types. For other types the chunk is only kept in the list.
					if (TypeConverter.isInstance(chunk, TransparencyChunk.class) && (pngInfo.getColorType() == 0 || pngInfo.getColorType() == 2)) {
						TransparencyChunk trns = (TransparencyChunk) chunk;
						pngInfo.setHasTransparency(true);
						switch (pngInfo.getColorType()) {
							case 0:
								byte[] data = trns.getData();
								// Grayscale transparency is one big-endian 16-bit sample; for
								// example, bytes 0x01 and 0x00 combine to 0x0100 before
								// truncation. The result is repeated as red, green and blue.
								if (data.length == 2) {
									short trans = TypeConverter.truncateToBits(Integer.valueOf((TypeConverter.toUnsigned(Byte.valueOf(data[0]), 6) << 8) | TypeConverter.toUnsigned(Byte.valueOf(data[1]), 6)), 9);
									pngInfo.setTransparentIndex(RasterUtils.packRgb(trans, trans, trans));
									break;
								}
								throw new ParseException2(StringHelper.EMPTY, new ErrorDetail("Corrupt transparency chunk."));
							case 2:
								byte[] data2 = trns.getData();
								// Truecolor transparency holds three big-endian 16-bit samples,
								// for red, green and blue in that order. Any other length is
								// rejected as corrupt.
								if (data2.length == 6) {
									pngInfo.setTransparentIndex(RasterUtils.packRgb(TypeConverter.truncateToBits(Integer.valueOf((TypeConverter.toUnsigned(Byte.valueOf(data2[0]), 6) << 8) | TypeConverter.toUnsigned(Byte.valueOf(data2[1]), 6)), 9), TypeConverter.truncateToBits(Integer.valueOf((TypeConverter.toUnsigned(Byte.valueOf(data2[2]), 6) << 8) | TypeConverter.toUnsigned(Byte.valueOf(data2[3]), 6)), 9), TypeConverter.truncateToBits(Integer.valueOf((TypeConverter.toUnsigned(Byte.valueOf(data2[4]), 6) << 8) | TypeConverter.toUnsigned(Byte.valueOf(data2[5]), 6)), 9)));
									break;
								}
								throw new ParseException2(StringHelper.EMPTY, new ErrorDetail("Corrupt transparency chunk."));
							default:
								throw new ArgumentOutOfRangeException2();
						}
					}
					if (TypeConverter.isInstance(chunk, BackgroundRgbChunk.class)) {
						pngInfo.setInterlaced(true);
						pngInfo.setBackgroundColor(((BackgroundRgbChunk) chunk).getColor());
					}
					if (TypeConverter.isInstance(chunk, PhysicalDimensionsChunk.class)) {
						PhysicalDimensionsChunk physicalDimensionsChunk = (PhysicalDimensionsChunk) TypeConverter.cast(chunk, PhysicalDimensionsChunk.class);
						pngInfo.setHasPhysicalSize(true);
						// The pHYs values are treated as pixels per metre. For example, 2835 /
						// 39.3701 is about 72.01, which rounds to 72.
						pngInfo.setPixelAspectY(MathHelper.round(physicalDimensionsChunk.getPixelsPerUnitX() / INCHES_PER_METER));
						pngInfo.setPixelAspectX(MathHelper.round(physicalDimensionsChunk.getPixelsPerUnitY() / INCHES_PER_METER));
					}
					if (TypeConverter.isInstance(chunk, DataChunk.class)) {
						chunks2.addItem((DataChunk) chunk);
					}
					// Parsing stops at the first image data chunk, so this loop reads no chunks
					// after it. Header, palette and transparency chunks must come before it to
					// reach pngInfo.
					if (TypeConverter.isInstance(chunk, ImageDataChunk.class)) {
						PngImageWriter pngStreamImageDataWriter = new PngImageWriter(pngInfo, (Chunk[]) chunks.toArray(new Chunk[0]), decodeOptions);
						PngImage2 pngImage = new PngImage2(pngInfo, pngStreamImageDataWriter);
						pngImage.setInfo(pngInfo);
						return pngImage;
					}
				} else {
					// Unrecognized chunk: skip over it.
					int chunkLength = reader.readInt32();
					// The bound keeps chunkLength + 8 from overflowing: at Integer.MAX_VALUE - 8
					// the sum is exactly Integer.MAX_VALUE. A negative length is also rejected.
					if (chunkLength < 0 || chunkLength > Integer.MAX_VALUE - 8) {
						throw new ParseException2(StringHelper.EMPTY, new ErrorDetail("Corrupt chunk length."));
					}
					// The extra 8 bytes cover the 4-byte chunk type before the data and the 4-byte
					// CRC after it.
					reader.seek(chunkLength + 8, 1);
				}
			}
			// A stream that ends without any image data chunk returns null rather than throwing.
			return null;
		}
		// A signature mismatch is reported as ParseCause, separately from the ParseException2 used
		// for corrupt chunks.
		throw new ParseCause("Not a valid png image.");
	}
}

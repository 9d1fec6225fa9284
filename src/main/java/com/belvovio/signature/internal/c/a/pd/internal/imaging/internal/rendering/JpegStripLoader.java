/*
 * Opens the JPEG data of a TIFF frame at a given offset and owns the streams and the decoded image
 * that result. create first decodes straight from a substream of the source. If that throws a
 * BufferSizeException whose cause is an ImageDataException with a particular error code, and the
 * marker setting lookup allows it, create builds a new segment from every strip's bytes, inserts
 * it into the source, and decodes the combined stream instead. The loader keeps both streams and
 * the image alive until dispose releases them, and create disposes the loader itself when an
 * exception escapes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders.JpegLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.options.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.ComponentSpec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3.TiffStripFrameTags;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.ByteArrayBlock;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.ImageDataException;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.BufferSizeException;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.ImageReadException;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg.JpegImage2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.CompositeStream;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.BigEndianWriter;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

public class JpegStripLoader implements Disposable {

	/**
	 * Decoded image, set by create on either the direct or the rebuilt path; null after dispose.
	 */
	private JpegImage2 jpegImage;
	/**
	 * Substream of the source starting at the frame's data offset; the rebuilt stream wraps it.
	 */
	private DataWriter sourceStream;
	/**
	 * Non-null only after the rebuild fallback produced a stream.
	 */
	private DataWriter rebuiltStream;

	/**
	 * Instances come only from create, which fills the fields.
	 */
	private JpegStripLoader() {
	}

	public JpegImage2 getJpegImage() {
		return jpegImage;
	}

	public static JpegStripLoader create(TiffStripFrameTags frameTags, StreamReader2 source, long dataOffset) {
		// Stays true until an image is decoded, so the finally block disposes the partly built
		// loader whenever an exception leaves create.
		boolean needDispose = true;
		JpegStripLoader loader = new JpegStripLoader();
		JpegLoader jpegLoader = new JpegLoader();
		try {
			loader.sourceStream = source.substream(dataOffset);
			try {
				loader.jpegImage = (JpegImage2) jpegLoader.load(loader.sourceStream, null);
				needDispose = false;
			} catch (BufferSizeException e) {
				// On this data error, retry with a scan segment rebuilt from the strips.
				if (TypeHelper.isInstanceOf(e.getCause(), ImageDataException.class)) {
					ImageDataException dataException = (ImageDataException) e.getCause();
					// Only this error code, with the marker setting absent or in mode 0, leads to
					// the rebuild; any other cause falls through to the rethrow below.
					if (dataException.getErrorCode() == 1) {
						AttributeInfo info = JpegLoader.findMarkerSetting((byte) -38, JpegLoader.getMarkerSettings());
						if ((info == null) || (info.getMode() == 0)) {
							// The component specs carried by the exception supply the sampling
							// factors that size the restart interval.
							loader.rebuiltStream = rebuildJpegStream(loader.sourceStream, (byte) -38, dataException.getFrames(), frameTags, source);
							// Null means the frame tags lack what the rebuild needs, so the
							// original exception is rethrown.
							if (loader.rebuiltStream != null) {
								// A fresh JpegLoader decodes the rebuilt stream; if this throws,
								// needDispose is still true and finally disposes the loader.
								loader.jpegImage = (JpegImage2) new JpegLoader().load(loader.rebuiltStream, null);
								needDispose = false;
								return loader;
							}
						}
					}
				}

				// Rethrows the original exception when the fallback does not apply or could not be
				// built.
				throw e;
			}
		} finally {
			if (needDispose) {
				loader.dispose();
			}
		}
		return loader;
	}

	@Override
	public final void dispose() {
		// Releases the rebuilt stream, then the source stream, then the image, nulling each one so
		// that a second call does nothing.
		if (rebuiltStream != null) {
			rebuiltStream.dispose();
			rebuiltStream = null;
		}
		if (sourceStream != null) {
			sourceStream.dispose();
			sourceStream = null;
		}

		if (jpegImage != null) {
			jpegImage.dispose();
			jpegImage = null;
		}
	}

	// Builds a scan segment with a restart interval from the strip data, separated by restart markers,
	// and inserts it into the source stream.
	private static DataWriter rebuildJpegStream(DataWriter sourceStream, byte marker, ComponentSpec[] frames, TiffStripFrameTags frameTags, StreamReader2 srcStreamReader) {
		CompositeStream rebuildedStream = null;
		// Returns null unless the marker matches, the interchange format offset and length are
		// both nonzero, and both strip arrays are present.
		if ((marker == -38) && (frameTags.getJpegInterchangeFormat() != 0) && (frameTags.getJpegInterchangeFormatLength() != 0) && (frameTags.getDataOffsets() != null) && (frameTags.getDataByteCounts() != null)) {
			DataWriter resultMs = new DataWriter(new MemoryStream2(), true);
			BigEndianWriter jpegWriter = new BigEndianWriter(resultMs);

			// Largest horizontal and vertical sampling factors across components, read unsigned;
			// with null frames both stay 1, giving an 8x8 pixel MCU.
			int hMax = 1;
			int vMax = 1;

			if (frames != null) {
				for (ComponentSpec component : frames) {
					hMax = MathUtils.max(component.getHorizontalSampling() & 0xFF, hMax);
					vMax = MathUtils.max(component.getVerticalSampling() & 0xFF, vMax);
				}
			}

			// MCU counts per strip, rounded up: width 100 with hMax 2 gives ceil(100/16) = 7
			// columns, and 16 rows per strip with vMax 2 gives 1 row.
			int widthInMcu = ByteArrayBlock.divideRoundUp(frameTags.getImageWidth(), hMax * 8);
			int heightInMcu = ByteArrayBlock.divideRoundUp(frameTags.getRowsPerStrip(), vMax * 8);

			// Without a restart interval in the tags, one interval covers a whole strip,
			// widthInMcu * heightInMcu (7 with the numbers above).
			int restartInterval = frameTags.getRestartInterval() == 0 ? widthInMcu * heightInMcu : frameTags.getRestartInterval();


			byte[] soi = new byte[] {};
			jpegWriter.writeBytes(soi);
			jpegWriter.writeUInt16(4);
			// Only the low 16 bits of the interval are written.
			jpegWriter.writeUInt16(restartInterval & 0xFFFF);

			// Eight separator entries, chosen in turn by rstCnt.
			ObjectList<byte[]> rstMarkers = new ObjectList<byte[]>();
			rstMarkers.addItem((byte[]) new byte[] {});
			rstMarkers.addItem((byte[]) new byte[] {});
			rstMarkers.addItem((byte[]) new byte[] {});
			rstMarkers.addItem((byte[]) new byte[] {});

			rstMarkers.addItem((byte[]) new byte[] {});
			rstMarkers.addItem((byte[]) new byte[] {});
			rstMarkers.addItem((byte[]) new byte[] {});
			rstMarkers.addItem((byte[]) new byte[] {});

			long[] stripOffsets = frameTags.getDataOffsets();
			long[] stripByteCounts = frameTags.getDataByteCounts();

			int rstCnt = 0;
			int length = stripOffsets.length;

            // Strip bytes are read through a substream at position 0 of the source reader, so
            // strip offsets count from its start, not from dataOffset.
            final DataWriter jpegStream = srcStreamReader.substream(0);
            for (int i = 0; i < length; i++) {
				// Offsets and counts are cast to int below, so a negative value or one above
				// Integer.MAX_VALUE stops the rebuild with a BufferSizeException.
				if (stripOffsets[i] < 0 || stripOffsets[i] > Integer.MAX_VALUE || stripByteCounts[i] < 0 || stripByteCounts[i] > Integer.MAX_VALUE) {
					throw new BufferSizeException(StringUtils.format("Invalid strip data. Offset = {0}, byte count = {1}", new Object[] {stripOffsets[i], stripByteCounts[i]}), new ImageReadException("Failed to reconstruct JPEG scan data segment"));
				}
				int stripOffset = (int) stripOffsets[i];
				int stripByteCount = (int) stripByteCounts[i];

                // Holding the sync root keeps the seek and the reads together, so other users of
                // the shared stream cannot move its position in between.
                synchronized (jpegStream.getSyncRoot()) {
                    jpegStream.setPosition(stripOffset);
                    int total = 0;
                    while (total < stripByteCount) {
                        // Copies in chunks of at most 81920 bytes: a 200000-byte strip is read as
                        // 81920, 81920 and 36160.
                        int chunkSize = Math.min(stripByteCount - total, 81920);
                        byte[] stripData = new byte[chunkSize];
                        int read = jpegStream.read(stripData, 0, chunkSize);
                        // A short read aborts the rebuild; the message reports the bytes read so
                        // far, counting a negative read as zero.
                        if (chunkSize != read)
                            throw new BufferSizeException(StringUtils.format("Failed to read strip data. Bytes read = {0} from {1}", new Object[] {total + Math.max(read, 0), stripByteCount}), new ImageReadException("Failed to reconstruct JPEG scan data segment"));
                        jpegWriter.writeBytes(stripData);
                        total += read;
                    }
				}

				// A separator goes between strips but not after the last; rstCnt wraps from 7 to
				// 0, so the ninth strip is followed by the first entry again.
				if (i != length - 1) {
					jpegWriter.writeBytes(rstMarkers.get_Item(rstCnt));
				}
                rstCnt = (rstCnt == 7) ? 0 : rstCnt + 1;
			}

			// The composite wraps the original source and inserts the built bytes at the position
			// equal to the interchange format length.
			rebuildedStream = new CompositeStream(sourceStream, true);
			rebuildedStream.insert(frameTags.getJpegInterchangeFormatLength(), resultMs, true);
		}

		return rebuildedStream;
	}

}

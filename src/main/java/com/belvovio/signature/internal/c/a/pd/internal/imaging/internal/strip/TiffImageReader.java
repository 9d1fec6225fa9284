/*
 * Decodes TIFF image data chunk by chunk for a requested region. A TileProcessor walks the chunks
 * and calls decodeChunk back on this reader. Each chunk's bytes are read from the stream at their
 * recorded offset and byte count, optionally passed through a JPEG codec, and turned into int
 * pixels by a ScanlineDecoder built from the header and colour-map tables. Chunky data is decoded
 * directly, while planar data is first read plane by plane and interleaved into one chunky byte
 * array. Memory is reserved through the frame before each large allocation.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.strip;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arraybuffers.ByteArrayBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.casting.Casts;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff.ColorMapReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.extrasamples.ExtraSamplesInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpegcodecs.JpegDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.jpegcodecs.JpegStripCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.RasterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterdecoders.BaseRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3.TiffTiledFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffstrips.ScanlineDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles.ChunkDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles.TileProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.imagingapi.PartialPixelLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imagingapi.Rectangle;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.CodedException;
import com.belvovio.signature.internal.c.a.pd.internal.streams.DataStream;

public class TiffImageReader extends BaseRasterImage implements ChunkDecoder {
  /**
   * Colour-map lookup tables, read from the header once and shared by every scanline decoder this
   * reader creates.
   */
  private final int[][] decodeTables;
  private final JpegDecoder decompressor;
  /**
   * Decided once in the constructor; it selects JPEG decoding of chunk data in both the chunky and
   * planar paths.
   */
  private final boolean isJpeg;
  private final PartialPixelLoader target;
  private final TiffTiledFrame info;
  private final DataStream stream;
  private final int samplesPerPixel;

  public TiffImageReader(TiffTiledFrame info, DataStream stream, PartialPixelLoader target, MemoryManager memoryManager) {
    super(info.getImage(), memoryManager);

    this.target = target;
    this.stream = stream;
    this.info = info;
    this.decodeTables = ColorMapReader.readColorMap(this.getHeader());
    // Masked so the 16-bit sample count is treated as unsigned.
    this.samplesPerPixel = this.getHeader().samplesPerPixel & 65535;
    // compression 6 is old-style JPEG
    this.isJpeg = this.getHeader().compression == 6 &&
            this.info.getPhotometric() != 7 &&
            this.info.getPhotometric() != 6;
    // Photometric values 6 and 7 are kept off the JPEG path; for them compressed bytes go to the
    // scanline decoder as read, and decompressor stays null.
    if (isJpeg)
      decompressor = JpegStripCodec.create(
              this.info.getImage(),
              this.info.getTileWidth(),
              this.info.getTileHeight(),
              getRenderContext());
    else
      decompressor = null;
  }

  @Override
  public void decodeRegion(Rectangle region) {
    // The processor walks the tiles covering a copy of the region, calls decodeChunk on this
    // reader for each one and delivers results to target.
    new TileProcessor(
            info.getBitsPerSample(),
            info.getTileWidth(),
            info.getTileHeight(),
            target).processTiles(region.Clone(), this);
  }

  @Override
  public long getBufferSize() {
    // A constant 4, whatever the bit depth or sample count.
    return 4;
  }

  @Override
  public final int[] decodeChunk(int chunkIdx, int chunkX, int chunkY, Rectangle region) {
    // planar configuration 1 is chunky
    return getHeader().planarConfig == 1 ?
            decodeChunky(chunkIdx, chunkX, chunkY, region) :
            decodePlanar(chunkIdx, chunkX, chunkY, region);
  }

  private int[] decodeChunky(int chunkIdx, int chunkX, int chunkY, Rectangle region) {
    int[] pixelData;
    int index;
    // Offsets and byte counts are stored as ints and masked to unsigned 32-bit values, so a stored
    // -1 reads as 4294967295 rather than as a negative length.
    long length = info.getStripByteCounts()[chunkIdx] & 4294967295L;
    long position = info.getStripOffsets()[chunkIdx] & 4294967295L;
    byte[] encodedData = readChunkData(position, length);

    // When JPEG is in use, the decoder's output replaces the raw bytes as scanline input.
    BitReader encodedBuffer = isJpeg ?
            decompressor.decode(encodedData) : new ByteArrayBuffer(encodedData);
    int pixelCount = region.getWidth() * region.getHeight();
    info.reserveMemory(pixelCount);
    pixelData = new int[pixelCount];
    index = 0;

    // byteIndex is a one-element array so decodeInto can advance the write position in place; it
    // starts at 0, and pixelCount bounds how many pixels are written.
    ScanlineDecoder scanlineDecoder = info.createScanlineDecoder(this.getHeader(), this.decodeTables, region, false);
    int[] byteIndex = {index};
    scanlineDecoder.decodeInto(encodedBuffer, encodedBuffer.getLength(), pixelData, pixelCount, byteIndex);

    return pixelData;
  }

  private byte[] readChunkData(long position, long length) {
    // Rejects counts that cannot fit a Java array; after masking, a count of 4294967295 fails here
    // instead of overflowing the int cast below.
    if (length < 0 || length > Integer.MAX_VALUE)
      throw new CodedException("The strip byte count exceeds the supported size.");
    // Reserving before allocating lets the frame's memory accounting see the buffer before it
    // exists.
    info.reserveMemory(length);
    byte[] data = new byte[(int) length];
    this.stream.readInto(data, 0, position, length);
    return data;
  }

  private int[] decodePlanar(int chunkIdx, int chunkX, int chunkY, Rectangle region) {
    // process planes
    byte[][] planes = new byte[samplesPerPixel][];
    JpegStripCodec jpegCodec = null;
    if (isJpeg)
      jpegCodec = new JpegStripCodec(info.getImage(), info.getTileWidth(), info.getTileHeight());

    // Strip tables hold every strip of plane 0, then plane 1, and so on. With 12 strips and 3
    // samples, stripsPerPlane is 4, and plane 2 of chunk 1 uses index 2*4+1 = 9.
    int stripsPerPlane = info.getStripByteCounts().length / samplesPerPixel;
    for (int planeIdx = 0; planeIdx < samplesPerPixel; planeIdx++) {
      int planeChunkIdx = planeIdx * stripsPerPlane + chunkIdx;
      long length = info.getStripByteCounts()[planeChunkIdx] & 4294967295L;
      long position = info.getStripOffsets()[planeChunkIdx] & 4294967295L;
      byte[] buffer = readChunkData(position, length);
      // When isJpeg is set, only planes 1 and 2 pass through the JPEG codec; plane 0 and any later
      // planes are used as read.
      planes[planeIdx] = planeIdx == 1 || planeIdx == 2 ? (isJpeg ? jpegCodec.decompress(buffer) : buffer) : buffer;
    }

    // Interleaving covers a full tile-sized area, whatever the size of the region.
    long stripPixelCount = (long) info.getTileWidth() * info.getTileHeight();
    byte[] pixelData = (byte[]) RasterFactory
            .getAllocator(0)
            .allocateArray(byte.class, stripPixelCount * samplesPerPixel);
    // interleave planes
    for (long x = 0; x < stripPixelCount; x++) {
      for (long a = 0; a < samplesPerPixel; a++) {
        pixelData[(int) (x * samplesPerPixel + a)] = planes[(int) a][(int) x];
      }
    }

    int[] result;
    int index;
    int regionPixelCount = region.getWidth() * region.getHeight();
    // Four bytes per output pixel, plus any extra bytes the target reports when it implements
    // ExtraSamplesInfo.
    long required = (long) regionPixelCount * 4;
    ExtraSamplesInfo extraSamplesInfo = Casts.tryCast(
            target,
            ExtraSamplesInfo.class);
    if (extraSamplesInfo != null)
      required += extraSamplesInfo.getExtraSize(regionPixelCount);
    info.reserveMemory(required);
    index = 0;
    result = new int[regionPixelCount];

    ScanlineDecoder scanlineDecoder = info.createScanlineDecoder(this.getHeader(), this.decodeTables, region, false);
    int[] byteIndex = {index};
    scanlineDecoder.decodeInto(pixelData, pixelData.length, result, regionPixelCount, byteIndex);

    return result;
  }
}

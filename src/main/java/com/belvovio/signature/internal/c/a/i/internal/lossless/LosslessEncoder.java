/*
 * Encodes an ARGB frame as a lossless bitstream and can wrap it in a chunk written to a stream.
 * setupImage creates its own BitWriter, writes the dimensions and alpha flag, runs writeImageData
 * and then writeHeader. setupWithWriter appends only the image data to a writer supplied by the
 * caller. writeImageData calls prepareEncoding to choose the transforms, rewrites the pixels into
 * argbPixels (as palette indices, packed when the palette is small), runs the enabled
 * PredictorEncoder steps, and finishes in encodeImageStream, which groups histograms into prefix
 * codes and writes the tokens. pixelSource must be set before getWidth or getHeight is called.
 */
package com.belvovio.signature.internal.c.a.i.internal.lossless;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.buffer2.IntBuffer;
import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.internal.arrays2.ArrayUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.imaging.engine.common.internal.huffman.CodeEntry;
import com.belvovio.signature.internal.imaging.engine.common.internal.huffman.CodeSymbol;
import com.belvovio.signature.internal.imaging.engine.common.internal.huffman.HuffmanTree;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.imaging.engine.common.internal.prediction.WebPFrameBuffer;
import com.belvovio.signature.internal.c.a.i.internal.webp2.WebPEncoderConfig;
import com.belvovio.signature.internal.imaging.engine.common.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.c.a.i.internal.webp.BinaryConverter;

public class LosslessEncoder extends DisposableObject {
   private final MemoryScope memoryAllocator;
   /**
    * Two sets, each sized in prepareEncoding from the pixel count, that are passed to
    * backward-reference search and to sub-image encoding.
    */
   final HistogramSet[] histograms;
   private int colorCacheBits;
   private final WebPEncoderConfig config;
   /**
    * Row stride of argbPixels in pixels. It equals the image width unless palette indices are
    * packed, in which case it is the narrower packed width.
    */
   private int tileWidth;
   private int histoBits;
   private boolean useSimpleMode;
   private int[] palette;
   private int paletteSize;
   private WebPFrameBuffer pixelSource;
   private Stream output;
   private boolean useCrossColor;
   private boolean usePalette;
   private boolean useSpatial;
   private boolean useTransform;
   private PredictorEncoder predictor;
   /**
    * True only when setupImage created the writer. releaseManagedResources disposes the writer
    * only in that case, so a writer passed to setupWithWriter stays open for its owner.
    */
   private boolean ownsBitWriter;
   private IntBuffer argbPixels;
   private BitWriter bitWriter;
   private MatchFinder backwardRefs;
   private int tileBits;

   /**
    * pixelSource is not set here, so getWidth and getHeight fail until setupImage or
    * setupWithWriter has run.
    */
   public LosslessEncoder(Stream output, WebPEncoderConfig config, MemoryScope memoryAllocator) {
      this.histograms = new HistogramSet[2];
      this.config = new WebPEncoderConfig();
      this.memoryAllocator = memoryAllocator;
      // Copies the caller's settings into this encoder's own config object and keeps the output
      // stream, which may be null.
      this.setOutputStream(output, config);
   }

   public final IntBuffer getArgbPixels() {
      return this.argbPixels;
   }

   public final BitWriter getBitWriter() {
      return this.bitWriter;
   }

   public final MatchFinder getBackwardRefs() {
      return this.backwardRefs;
   }

   public final int getTileBits() {
      return this.tileBits;
   }

   public final int getWidth() {
      return this.pixelSource.getWidth();
   }

   public final int getHeight() {
      return this.pixelSource.getHeight();
   }

   public final boolean setupImage(WebPFrameBuffer pixelSource, int width, int height) {
      this.pixelSource = pixelSource;
      // Initial buffer size in bytes. For a 100x50 image this is 5000 when the image hint is 3,
      // and 10000 otherwise.
      int initialCapacity = this.config.getImageHint() == 3 ? width * height : 2 * width * height;
      this.bitWriter = new BitWriter(initialCapacity, this.memoryAllocator);
      this.ownsBitWriter = true;
      // Order matters: the 14-bit dimensions and the alpha bits must come before the image data,
      // and writeHeader runs last because it flushes the writer and measures its byte count to
      // write the chunk size.
      this.writeDimensions();
      this.writeAlphaFlag(this.pixelSource.hasAlpha());
      this.writeImageData(false);
      this.writeHeader();
      return true;
   }

   public final boolean setupWithWriter(WebPFrameBuffer pixelSource, BitWriter writer) {
      this.pixelSource = pixelSource;
      this.bitWriter = writer;
      this.ownsBitWriter = false;
      // Writes only the image data, with no dimensions or chunk header, because the shared writer
      // belongs to the caller.
      this.writeImageData(false);
      return true;
   }

   public final void writeImageData(boolean lowEffort) {
      int quality = TypeHelper.roundToInt(this.config.getQuality());
      this.useSimpleMode = this.config.getMethod() == 0;
      long byteCountBefore = this.getBitWriter().getByteCount();
      // Must run first: it builds the palette and sets histoBits, tileBits and the transform flags
      // that every later step reads.
      this.prepareEncoding();
      // Near-lossless smoothing changes pixelSource in place. It is skipped when a palette is
      // used, because altering colors could break the exact palette lookup.
      if(!this.usePalette && this.config.getNearLossless() < 100) {
         LimitedSmoother.smoothImage(this.getWidth(), this.getHeight(), this.config.getNearLossless(), this.pixelSource.getPixels());
      }

      if(this.usePalette) {
         this.encodePalette();
      }

      // Still null only when encodePalette did not run. In that case the buffer is allocated at
      // full width and filled with a straight copy of the source pixels.
      if(this.argbPixels == null) {
         this.allocateBuffers(this.getWidth());
         Debug2.assertTrue(this.argbPixels != null, "Does not meet the condition this.Argb != null");
         IntBuffer.copy(this.pixelSource.getPixels(), 0L, this.argbPixels, 0L, this.argbPixels.getLength());
         this.tileWidth = this.getWidth();
      }

      if(this.useTransform) {
         this.predictor.encodeHeader();
      }

      if(this.useSpatial) {
         this.predictor.encodeFromContext(quality, this.useSimpleMode, this.memoryAllocator);
      }

      if(this.useCrossColor) {
         this.predictor.encodeImage(this.tileWidth, this.getHeight(), quality, this.memoryAllocator);
      }

      // A single zero bit placed after any transforms written above.
      this.getBitWriter().writeBits(0, 1);
      int[] headerByteCount = new int[]{0};
      int[] imageByteCount = new int[]{0};
      this.encodeImageStream(quality, this.useSimpleMode, lowEffort, byteCountBefore, headerByteCount, imageByteCount);
   }

   /**
    * Sizes the working buffers for a row width of initTileWidth, which is the packed width under a
    * palette. Example: tileBits 4, width 100, height 60 gives tileSize 16, transformCount 1700 and
    * tileCount 7*4 = 28. A new PredictorEncoder replaces any earlier one on each call.
    */
   public final void allocateBuffers(int initTileWidth) {
      int tileSize = 1 << this.tileBits;
      int pixelCount = initTileWidth * this.getHeight();
      long transformCount = (long)tileSize * (long)initTileWidth + (long)initTileWidth;
      int tileCount = PrefixCodes.ceilShift(initTileWidth, this.tileBits) * PrefixCodes.ceilShift(this.getHeight(), this.tileBits);
      this.argbPixels = this.memoryAllocator.allocate((long)pixelCount);
      this.predictor = new PredictorEncoder(tileCount, transformCount, this);
      this.tileWidth = initTileWidth;
   }

   @Override
   protected void releaseManagedResources() {
      IDisposable pixels = this.argbPixels;
      if(pixels != null) {
         pixels.dispose();
      }

      if(this.ownsBitWriter) {
         IDisposable writer = this.getBitWriter();
         if(writer != null) {
            writer.dispose();
         }
      }

      IDisposable refs = this.getBackwardRefs();
      if(refs != null) {
         refs.dispose();
      }

      // The base class is called after this class has released its own buffers.
      super.releaseManagedResources();
   }

   private boolean buildPalette() {
      int numColors = 0;
      // open-addressing hash table of 1024 slots for the distinct colors
      byte[] isUniqueColor = new byte[1024];
      int[] uniqueColors = new int[1024];
      long hashMult = 506832829L;
      int rowIndex = 0;
      int width = this.getWidth();
      int height = this.getHeight();
      // Starts as the bitwise complement of the first pixel, so the first pixel never matches and
      // is always inserted.
      long lastUniqueColor = ~(this.pixelSource.getPixels().get(rowIndex) & 4294967295L) & 4294967295L;

      for(int row = 0; row < height; ++row) {
         for(int x = 0; x < width; ++x) {
            // Runs of identical neighbouring pixels skip the hash lookup entirely.
            if((this.pixelSource.getPixels().get(rowIndex + x) & 4294967295L) != lastUniqueColor) {
               lastUniqueColor = this.pixelSource.getPixels().get(rowIndex + x) & 4294967295L;
               // Multiplies modulo 2^32 and keeps the top 10 bits, which gives a slot from 0 to
               // 1023.
               long key = ((hashMult & 4294967295L) * (lastUniqueColor & 4294967295L) & 4294967295L) >>> 22 & 4294967295L;

               while(true) {
                  if((isUniqueColor[(int)key] & 255) == 0) {
                     uniqueColors[(int)key] = (int)lastUniqueColor;
                     isUniqueColor[(int)key] = 1;
                     // Stops at the 257th distinct color, so a palette never holds more than 256
                     // entries.
                     if(++numColors > 256) {
                        return false;
                     }

                     break;
                  }

                  if((uniqueColors[(int)key] & 4294967295L) == lastUniqueColor) {
                     break;
                  }

                  // Linear probing wraps from slot 1023 back to 0. The table cannot fill up,
                  // because the search stops long before 1024 colors.
                  key = key + 1L & 1023L;
               }
            }
         }

         rowIndex += this.pixelSource.getWidth();
      }

      int count = 0;
      // The array is 1024 long, but only the first paletteSize entries are meaningful.
      this.palette = new int[uniqueColors.length];

      for(int i = 0; i < isUniqueColor.length; ++i) {
         if((isUniqueColor[i] & 255) != 0) {
            this.palette[count] = uniqueColors[i];
            ++count;
         }
      }

      this.paletteSize = count;
      // Sorting the collected colors makes the palette independent of hash slot order. The reorder
      // check only runs when the method is not 0.
      BaseArray.sort(BaseArray.wrapArray(this.palette), 0, this.paletteSize);
      if(!this.useSimpleMode && ImageAnalyzer.shouldReorderPalette(this.palette, this.paletteSize)) {
         this.sortPalette(this.palette, this.paletteSize);
      }

      return true;
   }

   private boolean prepareEncoding() {
      int imageArea = this.getWidth() * this.getHeight();
      // Rounds up area/16. For example, 100x100 gives (9999)/16 + 1 = 625, which drops to 312 when
      // a palette is used.
      int vcolor_cache_size = (imageArea - 1) / 16 + 1;
      this.useCrossColor = false;
      this.useSpatial = false;
      this.useTransform = false;
      this.usePalette = this.buildPalette();
      this.histoBits = this.computeHistoBits();
      this.tileBits = ImageAnalyzer.computeTransformBits(this.config.getMethod(), this.histoBits);
      // Method 0 skips analysis. Without a palette it turns on both predictor steps except
      // cross-color, and with a palette it turns off all three.
      if(this.useSimpleMode) {
         this.useSpatial = !this.usePalette;
         this.useTransform = !this.usePalette;
         this.useCrossColor = false;
      } else {
         int[] modeRef = new int[]{0};
         int[] flagRef = new int[]{0};
         boolean analysisFailed = !ImageAnalyzer.analyzeImage(this.getWidth(), this.getHeight(), this.pixelSource.getPixels(), this.usePalette, modeRef, flagRef);
         int vmode1 = modeRef[0];
         int flag = flagRef[0];
         if(analysisFailed) {
            return false;
         }

         // The analysis result overrides buildPalette, so a palette that was built can still be
         // dropped here. Mode 3 turns on both the transform and the spatial flags.
         this.usePalette = vmode1 == 4;
         this.useTransform = vmode1 == 2 || vmode1 == 3;
         this.useSpatial = vmode1 == 1 || vmode1 == 3;
         this.useCrossColor = flag == 0 && this.useSpatial;
      }

      this.backwardRefs = new MatchFinder(imageArea, this.memoryAllocator);
      if(this.usePalette) {
         vcolor_cache_size /= 2;
      }

      this.histograms[0] = new HistogramSet(vcolor_cache_size, this.memoryAllocator);
      this.histograms[1] = new HistogramSet(vcolor_cache_size, this.memoryAllocator);
      return true;
   }

   /**
    * Starts at 9 with a palette or 7 without, minus the method, and grows until the histogram grid
    * has at most 2600 tiles. The result is then clamped to 2..9. Example: method 4, no palette,
    * 1000x1000 image: bits 3 gives 125*125 tiles, bits 4 gives 63*63, and bits 5 gives 32*32 =
    * 1024, so the result is 5.
    */
   private int computeHistoBits() {
      int vlocal_histo_bits;

      // grow the bits until the histogram image has at most 2600 tiles
      for(vlocal_histo_bits = (this.usePalette?9:7) - this.config.getMethod(); PrefixCodes.ceilShift(this.getWidth(), vlocal_histo_bits) * PrefixCodes.ceilShift(this.getHeight(), vlocal_histo_bits) > 2600; ++vlocal_histo_bits) {
      }

      return vlocal_histo_bits < 2?2:Math.min(vlocal_histo_bits, 9);
   }

   /**
    * colorMapPacking is log2 of the number of indices per output pixel, and i is the number of
    * bits per index (1, 2 or 4). Index number pixPos in a group goes to bit 8 + i*pixPos. Example:
    * with packing 2, x = 5 has pixPos 1, is shifted by 10 and lands in dst + 1.
    */
   private void packPixels(byte[] byteRow, int colorMapPacking, ArgbStore argb, int dst) {
      int colorMapWidth = this.getWidth();
      if(colorMapPacking > 0) {
         int i = 1 << 3 - colorMapPacking;
         int pixIndex = (1 << colorMapPacking) - 1;
         long pixelStash = 4278190080L;

         for(int x = 0; x < colorMapWidth; ++x) {
            int pixPos = x & pixIndex;
            if(pixPos == 0) {
               // Each group of indices starts from a fresh stash.
               pixelStash = 4278190080L;
            }

            pixelStash |= (long)((byteRow[x] & 255) << 8 + i * pixPos);
            // The pixel is rewritten after every index, so a partial last group at the end of a
            // row is still stored.
            argb.set(dst + (x >> colorMapPacking), (int)pixelStash);
         }
      } else {
         for(int x = 0; x < colorMapWidth; ++x) {
            argb.set(dst + x, (int)(4278190080L | (byteRow[x] & 255) << 8 & 4294967295L));
         }
      }

   }

   /**
    * The histogram grid holds ceilShift(tileWidth, histoBits) * ceilShift(height, histoBits)
    * cells, and each cell receives one histogram symbol. The header and image byte counts are
    * measured from byteCountBefore and returned through the single-element arrays.
    */
   private void encodeImageStream(int quality, boolean vlow_effort, boolean use_cache, long byteCountBefore, int[] vheaderByteCount, int[] vimageByteCount) {
      long pixelCount = 4294967295L & (long)(PrefixCodes.ceilShift(this.tileWidth, this.histoBits) * PrefixCodes.ceilShift(this.getHeight(), this.histoBits)) & 4294967295L;
      short[] histogramSymbols = new short[(int)pixelCount];
      Debug2.assertTrue(this.histoBits >= 2, "Does not meet the condition this.histoBits >= Vp8LEncConst.MinHuffmanBits");
      Debug2.assertTrue(this.histoBits <= 9, "Does not meet the condition this.histoBits <= Vp8LEncConst.MaxHuffmanBits");
      HistogramSet tmp_histos = new HistogramSet(this.histograms[0].getCapacity(), this.memoryAllocator);
      // The third argument picks a starting cache size of 10 bits or none. computeReferences may
      // change it through cacheBitsRef, and the final value decides the cache bits written below.
      this.colorCacheBits = use_cache?10:0;
      int[] cacheBitsRef = new int[]{this.colorCacheBits};
      HistogramSet histogramSet = BackRefsEncoder.computeReferences(this.tileWidth, this.getHeight(), this.argbPixels, quality, vlow_effort, cacheBitsRef, this.getBackwardRefs(), this.histograms, this.memoryAllocator);
      this.colorCacheBits = cacheBitsRef[0];
      tmp_histos.copyFrom(histogramSet);
      CostModel tokenCostModel = new CostModel((int)pixelCount, this.colorCacheBits);
      CostModel costModel = new CostModel(2, this.colorCacheBits);
      this.encodeBackRefs(this.tileWidth, this.getHeight(), tmp_histos, quality, vlow_effort, tokenCostModel, costModel, histogramSymbols);
      // The number of entries left after merging becomes the number of histogram images. Each
      // image has five prefix codes, hence 5*n trees.
      int vnum_histo_images = tokenCostModel.size();
      HuffmanTree[] codeLengthsList = new HuffmanTree[(int)(5L * (long)vnum_histo_images)];

      int codeLengths_i;
      for(codeLengths_i = 0; codeLengths_i < codeLengthsList.length; ++codeLengths_i) {
         codeLengthsList[codeLengths_i] = new HuffmanTree();
      }

      DeflateWriter.buildCodeLengths(tokenCostModel, codeLengthsList);
      BitWriter bw = this.getBitWriter();
      if(this.colorCacheBits > 0) {
         // Cache flag bit, followed by the cache size in 4 bits when a cache is used.
         bw.writeBits(1, 1);
         bw.writeBits(this.colorCacheBits, 4);
      } else {
         bw.writeBits(0, 1);
      }

      boolean write_histogram_image = vnum_histo_images > 1;
      bw.writeBits(Convert2.toInt32(Boolean.valueOf(write_histogram_image)), 1);
      if(write_histogram_image) {
         int[] histogram_argb = new int[(int)pixelCount];
         int vmax_index = 0;

         for(int j = 0; (long)j < pixelCount; ++j) {
            // Symbols are unsigned 16-bit values stored in bits 8 and up of the sub-image pixel.
            // vmax_index ends as the highest symbol plus one and replaces the count of histogram
            // images.
            int i = histogramSymbols[j] & '\uffff';
            histogram_argb[j] = i << 8;
            vmax_index = i >= vmax_index?i + 1:vmax_index;
         }

         vnum_histo_images = vmax_index;
         // histoBits is at least 2, so histoBits - 2 fits in the 3 bits written here.
         bw.writeBits(this.histoBits - 2, 3);
         DeflateWriter.encode(histogram_argb, this.getBackwardRefs(), this.histograms, PrefixCodes.ceilShift(this.tileWidth, this.histoBits), PrefixCodes.ceilShift(this.getHeight(), this.histoBits), quality, bw, this.memoryAllocator);
      }

      int histogram_syms_length = 0;
      CodeEntry[] huffman_codes = new CodeEntry[57];
      ArrayUtils.fill(huffman_codes, new CodeEntry(), false);

      // The symbol scratch array is sized to the largest tree so that one array serves every tree.
      for(codeLengths_i = 0; codeLengths_i < 5 * vnum_histo_images; ++codeLengths_i) {
         HuffmanTree tree = codeLengthsList[codeLengths_i];
         if(histogram_syms_length < tree.getSize()) {
            histogram_syms_length = tree.getSize();
         }
      }

      CodeSymbol[] histogram_syms = (CodeSymbol[])BaseArray.getInnerArray(BaseArray.createInstance(TypeHelper.getType(CodeSymbol.class), histogram_syms_length));
      ArrayUtils.fillAll(histogram_syms, new CodeSymbol());

      for(codeLengths_i = 0; codeLengths_i < 5 * vnum_histo_images; ++codeLengths_i) {
         HuffmanTree tree = codeLengthsList[codeLengths_i];
         DeflateWriter.writeBlockSymbols(huffman_codes, histogram_syms, tree, bw);
         // Runs after the tree has been written, so the writer sees the full tree and only the
         // later token pass sees the cleared state.
         DeflateWriter.clearIfSingleSymbol(tree);
      }

      // The header size covers everything written since byteCountBefore, including the transforms
      // and prefix codes. The tokens written next make up the image byte count.
      vheaderByteCount[0] = (int)(bw.getByteCount() - byteCountBefore);
      DeflateWriter.writeTokens(this.tileWidth, this.histoBits, tmp_histos, histogramSymbols, codeLengthsList, bw);
      vimageByteCount[0] = (int)(bw.getByteCount() - byteCountBefore - (long)vheaderByteCount[0]);
   }

   private void encodeBackRefs(int xsize, int ysize, HistogramSet vhisto, int quality, boolean low_effort, CostModel tokenCostModel, CostModel costModel, short[] histogramSymbols) {
      int histoRowWidth = this.histoBits != 0?PrefixCodes.ceilShift(xsize, this.histoBits):1;
      int histoRowCount = this.histoBits != 0?PrefixCodes.ceilShift(ysize, this.histoBits):1;
      int histoCount = histoRowWidth * histoRowCount;
      // Number of bins used by tile refinement: 4 for low effort, 64 otherwise.
      int vcacheNodes = low_effort?4:64;
      int binStride = histoCount + 1;
      short[] vlocal_symbols = null;
      CostModel refinedCosts = new CostModel(histoCount, this.colorCacheBits);
      // Refinement by bins is used only when there are more than twice as many entries as bins and
      // quality is below 100.
      boolean useTileRefinement = refinedCosts.size() > 2 * vcacheNodes && quality < 100;
      if(useTileRefinement) {
         vlocal_symbols = new short[binStride * vcacheNodes];
      }

      refinedCosts.buildFrom(xsize, this.histoBits, vhisto);
      tokenCostModel.copyFrom(refinedCosts);
      CostNode currRootNode = costModel.getEntries()[1];
      if(useTileRefinement) {
         double costFactor = CostNode.costFactor(histoCount, quality);
         refinedCosts.assignBins(vlocal_symbols, low_effort);
         currRootNode = tokenCostModel.mergeByBins(currRootNode, vlocal_symbols, binStride, vcacheNodes, costFactor, low_effort);
      }

      // The limited merge is skipped only when low effort and bin refinement were both used.
      if(!low_effort || !useTileRefinement) {
         double qualityRatio = quality / 100.0;
         // Example: quality 75 gives 1 + 0.421875*99 = 42.77, which rounds to 43 iterations, and
         // quality 100 gives 100.
         int iterLimit = TypeHelper.roundToInt(1.0 + qualityRatio * qualityRatio * qualityRatio * 99.0);
         CostNode prevRootNode = tokenCostModel.mergeWithLimit(costModel.getEntries()[0], currRootNode, quality, iterLimit);
         if(tokenCostModel.size() <= iterLimit) {
            tokenCostModel.refine(prevRootNode);
         }
      }

      tokenCostModel.assignSymbols(refinedCosts, histogramSymbols);
   }

   /**
    * For each position i, compares colorDistance from the previously placed color (starting from
    * 0) for every remaining entry against min_value. It then swaps the entry at best_index, which
    * starts at i, into position i.
    */
   private void sortPalette(int[] palette, int paletteSize) {
      int last_sorted_i = 0;
      int[] c = new int[]{0};
      int[] colorHolder = new int[]{0};

      for(int i = 0; i < paletteSize; ++i) {
         int best_index = i;
         int min_value = -1;

         for(int k = i; k < paletteSize; ++k) {
            int value = ImageAnalyzer.colorDistance(palette[k], last_sorted_i);
            if(min_value > value) {
               min_value = value;
               best_index = k;
            }
         }

         c[0] = this.palette[best_index];
         colorHolder[0] = this.palette[i];
         ArrayUtils.swapFirstInt(c, colorHolder);
         this.palette[best_index] = c[0];
         this.palette[i] = colorHolder[0];
         last_sorted_i = palette[i];
      }

   }

   /**
    * Carries the last color and index across calls through the single-element arrays, so a row
    * that repeats the previous row's color needs no search. A pixel that matches no entry keeps
    * the previous index.
    */
   private void mapPixelsToPalette(int[] colorRef, int[] indexRef, ArgbStore srcBuffer, int src, byte[] dest) {
      int i = indexRef[0];
      int color = colorRef[0];

      for(int x = 0; x < this.getWidth(); ++x) {
         int argb = srcBuffer.get(src + x);
         if(argb != color) {
            for(int idx = 0; idx < this.paletteSize; ++idx) {
               if(argb == this.palette[idx]) {
                  i = idx;
                  color = argb;
                  break;
               }
            }
         }

         dest[x] = (byte)i;
      }

      indexRef[0] = i;
      colorRef[0] = color;
   }

   private void writePaletteRows(ArgbStore srcBuffer, int srcOffset, ArgbStore dstBuffer, int dstOffset, int colorMapPacking, byte[] outputRow) {
      boolean alphaEqual = true;

      for(int i = 0; i < this.paletteSize; ++i) {
         // The test passes only when every palette entry has no bits set outside the green byte.
         if((this.palette[i] & 4294902015L & 4294967295L) != 0L) {
            alphaEqual = false;
            break;
         }
      }

      if(alphaEqual) {
         // all palette entries differ only in the green channel: index by green directly
         byte[] alphaMap = new byte[256];

         for(int i = 0; i < this.paletteSize; ++i) {
            // Because entries differ only in green, a 256-entry table indexed by the green byte
            // gives each pixel's palette index directly.
            alphaMap[this.palette[i] >> 8 & 255] = (byte)i;
         }

         for(int y = 0; y < this.getHeight(); ++y) {
            for(int x = 0; x < this.getWidth(); ++x) {
               outputRow[x] = alphaMap[srcBuffer.get(srcOffset + x) >> 8 & 255];
            }

            this.packPixels(outputRow, colorMapPacking, dstBuffer, dstOffset);
            // The source advances by the full image width, but the destination advances by
            // tileWidth, which is the packed width.
            srcOffset += this.getWidth();
            dstOffset += this.tileWidth;
         }
      } else {
         // The search state starts at entry 0, so pixels equal to the first palette color need no
         // search at first.
         int color = this.palette[0];
         int idx = 0;

         for(int y = 0; y < this.getHeight(); ++y) {
            int[] colorRef = new int[]{color};
            int[] indexRef = new int[]{idx};
            this.mapPixelsToPalette(colorRef, indexRef, srcBuffer, srcOffset, outputRow);
            color = colorRef[0];
            idx = indexRef[0];
            this.packPixels(outputRow, colorMapPacking, dstBuffer, dstOffset);
            srcOffset += this.getWidth();
            dstOffset += this.tileWidth;
         }
      }

   }

   private void encodePalette() {
      IntBuffer source = this.pixelSource.getPixels();
      // small palettes pack several indices into one pixel
      int pixpermask;
      if(this.paletteSize <= 4) {
         // Palettes of 1-2 colors pack 8 indices per pixel, 3-4 pack 4, 5-16 pack 2, and larger
         // palettes use one per pixel. Example: width 10 with 3 colors gives a packed width of
         // ceilShift(10, 2) = 3.
         pixpermask = this.paletteSize <= 2?3:2;
      } else {
         pixpermask = this.paletteSize <= 16?1:0;
      }

      int transform_width = PrefixCodes.ceilShift(this.getWidth(), pixpermask);
      // Allocates at the packed width, so tileWidth becomes that narrower stride.
      this.allocateBuffers(transform_width);
      byte[] row = new byte[this.getWidth()];
      this.writePaletteRows(source, 0, this.argbPixels.getStore(), 0, pixpermask, row);
      BitWriter bw = this.getBitWriter();
      bw.writeBits(1, 1);
      // One bit marks a transform, the 2-bit value 3 gives its type, and 8 bits hold paletteSize -
      // 1, which ranges from 0 to 255.
      bw.writeBits(3, 2);
      Debug2.assertTrue(this.paletteSize >= 1, "Does not meet the condition this.paletteSize >= 1");
      bw.writeBits(this.paletteSize - 1, 8);

      // Replaces each entry with its per-channel difference from the previous entry. Going from
      // the end backwards means each entry is taken from the unchanged original before it. This
      // must happen after writePaletteRows, which needs the real colors.
      for(int i = this.paletteSize - 1; i >= 1; --i) {
         this.palette[i] = PrefixCodes.addPixels(this.palette[i], this.palette[i - 1]);
      }

      // The delta-coded palette is encoded as a paletteSize-by-1 image at a fixed quality of 20.
      DeflateWriter.encode(this.palette, this.getBackwardRefs(), this.histograms, this.paletteSize, 1, 20, bw, this.memoryAllocator);
   }

   private void setOutputStream(Stream output, WebPEncoderConfig config) {
      config.copyTo(this.config);
      this.output = output;
   }

   private int writeHeader() {
      BitWriter bw = this.getBitWriter();
      bw.flush();
      // The +1 covers the signature byte written before the bit data. An odd total gets one zero
      // pad byte.
      int bitWriterByteCount = 1 + bw.getByteCount();
      int padding = bitWriterByteCount & 1;
      int size = 12 + bitWriterByteCount + padding;
      if(this.output != null) {
         // chunk tag "VP8L"
         this.output.write(BinaryConverter.toBigEndianBytes(1448097868), 0, 4);
         byte[] sizeBytes = BinaryConverter.toLittleEndianBytes(bitWriterByteCount);
         this.output.write(sizeBytes, 0, sizeBytes.length);
         // signature byte 0x2f
         this.output.write(new byte[]{47}, 0, 1);
         bw.writeTo(this.output);
         if(padding != 0) {
            this.output.write(new byte[]{0}, 0, 1);
         }
      }

      // Returns the total chunk length even when output is null and nothing was written. Example:
      // a 99-byte writer gives 100, no padding, size 112, and a return value of 120.
      return 8 + size;
   }

   private void writeDimensions() {
      int width = this.getWidth() - 1;
      int height = this.getHeight() - 1;
      // The values written are width - 1 and height - 1 in 14 bits each, and the assertion keeps
      // each below 16383.
      Debug2.assertTrue(width < 16383 && height < 16383, "Does not meet the condition width < Vp8LEncConst.InternalMaxDimension && height < Vp8LEncConst.InternalMaxDimension");
      this.getBitWriter().writeBits(width, 14);
      this.getBitWriter().writeBits(height, 14);
   }

   private void writeAlphaFlag(boolean hasAlpha) {
      this.getBitWriter().writeBits(Convert2.toInt32(Boolean.valueOf(hasAlpha)), 1);
      // One alpha bit followed by three zero bits.
      this.getBitWriter().writeBits(0, 3);
   }
}

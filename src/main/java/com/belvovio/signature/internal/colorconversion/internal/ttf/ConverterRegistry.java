/*
 * Chooses and initializes a pixel converter for a pair of source and destination formats. A table
 * filled once at class load groups entries under a key built from the source and destination color
 * models, and each entry tests the concrete formats by destination bits, by destination format, or
 * by destination format plus source bits. convert first tries a delegating converter or a plain
 * bit-row copier, and otherwise asks findConverter for the first matching registered entry. The
 * chosen converter is initialized with all the call's arguments, and if none is found an error is
 * thrown.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.raster2.PixelFormat2;
import com.belvovio.signature.internal.raster2.PaletteMapper;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.bundled.imaging.engine.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.drawing.callbacks.BlockCopier;
import com.belvovio.signature.internal.drawing.callbacks.ByteBlockWriter;
import com.belvovio.signature.internal.drawing.callbacks.TileData;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;

public class ConverterRegistry {
    /**
     * Key holds the source color model in the high 32 bits and the destination model in the low 32
     * bits; each list keeps entries in the order they were registered.
     */
    private static final Dictionary2<Long, GenericList<ConverterEntry>> converters = new Dictionary2<Long, GenericList<ConverterEntry>>();

    static {
        // Order matters within a key, because findConverter takes the first entry that matches.
        register(GrayToRgbConverter2.class, 0, 12, PixelFormat2.getRgb24());

        register(Rgb24Converter.class, 3, 36, PixelFormat2.getRgb24());

        register(PlanarToInterleaved.class, 2, 36, PixelFormat2.getRgb24());

        // Two integers make a BitsEntry, which only repeats the destination model already in the
        // key, so it accepts any format under source model 0 and destination model 4.
        register(CmykToRgbWithBlack.class, 0, 4);
        // A format with no bit count makes a FormatEntry, which accepts any source depth for this
        // destination format.
        register(GrayToGrayAlphaConverter.class, 0, PixelFormat2.getGrayscaleAlpha16());
        // A bit count before the format makes an IndexedFormatEntry, which also requires an 8-bit
        // source.
        register(GrayToYuvaPadder.class, 0, 8, PixelFormat2.getYcbcr());
        register(GrayToRgbConverter2.class, 0, 8, PixelFormat2.getBgr24());
        register(GrayToRgbConverter2.class, 0, 8, PixelFormat2.getRgb24());
        register(ByteToRgbaExpander.class, 0, 8, PixelFormat2.getRgb32());
        register(GrayToBgra32Converter.class, 0, 8, PixelFormat2.getRgba32());

        // For 16-bit sources there is one converter per destination format; a source of another
        // depth does not match these entries.
        register(LumaToYuvConverter.class, 0, 16, PixelFormat2.getYcbcr());
        register(Gray16ToRgb24Converter.class, 0, 16, PixelFormat2.getBgr24());
        register(Gray8ToRgba.class, 0, 16, PixelFormat2.getRgb32());
        register(Rgb555Packer.class, 0, 16, PixelFormat2.getRgb16_555());
        register(Gray16ToRgba.class, 0, 16, PixelFormat2.getRgba32());
        register(GrayToRgbConverter.class, 0, 16, PixelFormat2.getRgb24());
        register(Byte16ToGray8.class, 0, 16, PixelFormat2.getGrayscale());
        
        // This FormatEntry accepts any source depth, so for source model 3 to this format it
        // catches whatever the 36-bit entry above did not.
        register(Rgb24Converter.class, 3, PixelFormat2.getRgb24());
        register(PaletteLookupConverter.class, 3, PixelFormat2.getRgba32());
        
        register(LookupRgbConverter.class, 3, PixelFormat2.getBgr24());
        register(Rgb555Converter.class, 3, PixelFormat2.getRgb16_555());

        register(LookupRgbaConverter.class, 3, PixelFormat2.getRgb32());

        register(YccToCmykConverter.class, 3, PixelFormat2.getCmyk());

        register(FirstChannelExtractor.class, 3, PixelFormat2.getGrayscale());
        register(Rgb24ToGray16Packer.class, 3, PixelFormat2.getGrayscaleAlpha16());

        // Three integers make an IndexEntry, which is keyed on source model 3 and each listed
        // destination model and accepts only an 8-bit destination, whatever the source depth.
        register(IndexedColorConverter.class, 3, 2, 8);
        register(IndexedColorConverter.class, 3, 1, 8);
        register(IndexedColorConverter.class, 3, 4, 8);
        register(IndexedColorConverter.class, 3, 0, 8);
        register(IndexedColorConverter.class, 3, 3, 8);
        register(IndexedColorConverter.class, 3, 5, 8);

        // Here the last integer selects by destination depth under one key: 24 bits gives
        // CmykToBgr24Converter, 16 gives Rgba32ToRgb555Converter and 32 gives CmykConverter2.
        register(CmykToBgr24Converter.class, 4, 1, 24);
        register(Rgba32ToRgb555Converter.class, 4, 1, 16);
        register(CmykConverter2.class, 4, 1, 32);
        register(CmykToRgbClamped.class, 4, 2, 32);
        register(CmykToRgbConverter3.class, 4, 2, 24);
        register(CmykToGrayConverter.class, 4, 0, 16);
        register(CmykToGrayConverter2.class, 4, 0, 8);
        register(CmykLookupConverter.class, 4, 3);

        register(InvertedYccConverter.class, 5, 4);
        // Source models 2 and 1 get one converter for each destination format at each source
        // depth, so the source depth decides which class is used.
        register(Bgr24ToRgb555Converter.class, 2, 24, PixelFormat2.getRgb16_555());
        register(Rgb16Converter2.class, 1, 16, PixelFormat2.getRgb24());
        register(BgrChannelSwapConverter.class, 2, 24, PixelFormat2.getBgr24());
        register(RgbaReorder.class, 2, 24, PixelFormat2.getRgb32());
        register(Bgra32Copier.class, 2, 24, PixelFormat2.getRgba32());
        register(CmykToRgbConverter.class, 2, 24, PixelFormat2.getCmyk());
        register(LuminanceConverter2.class, 2, 24, PixelFormat2.getGrayscale());
        register(GrayscaleConverter.class, 2, 24, PixelFormat2.getGrayscaleAlpha16());
        register(RgbToYccConverter.class, 2, 24, PixelFormat2.getYcbcr());
        register(BitPackingConverter.class, 2, 32, PixelFormat2.getIndexed8());
        register(Rgb555Converter2.class, 2, 32, PixelFormat2.getRgb16_555());
        register(BgrSwapConverter.class, 2, 32, PixelFormat2.getBgr24());
        register(BgraChannelSwapConverter.class, 2, 32, PixelFormat2.getRgb32());
        register(Bgra32ToBgr24Converter.class, 2, 32, PixelFormat2.getRgb24());
        register(CmykConverter.class, 2, 32, PixelFormat2.getCmyk());
        register(LumaFromRgbConverter.class, 2, 32, PixelFormat2.getGrayscale());
        register(RgbaToGrayAlphaConverter.class, 2, 32, PixelFormat2.getGrayscaleAlpha16());
        register(ColorLookupTransform.class, 2, 32, PixelFormat2.getYcbcr());
        // Under the same or different keys, these four entries are told apart by the destination
        // format's model and bits.
        register(RgbDitherConverter.class, 1, 16, PixelFormat2.getIndexed1());
        register(RgbDitherConverter.class, 1, 16, PixelFormat2.getIndexed2());
        register(RgbDitherConverter.class, 1, 16, PixelFormat2.getIndexed4());
        register(RgbDitherConverter.class, 1, 16, PixelFormat2.getIndexed8());
        register(Rgb555ToBgr24.class, 1, 16, PixelFormat2.getBgr24());
        register(Rgb16Converter.class, 1, 16, PixelFormat2.getRgb32());
        register(Rgb555ToCmyk.class, 1, 16, PixelFormat2.getCmyk());
        register(MonochromeBitPacker.class, 1, 24, PixelFormat2.getIndexed1());
        register(MonochromeBitPacker.class, 1, 24, PixelFormat2.getIndexed2());
        register(MonochromeBitPacker.class, 1, 24, PixelFormat2.getIndexed4());
        register(MonochromeBitPacker.class, 1, 24, PixelFormat2.getIndexed8());
        register(Rgb555Packer2.class, 1, 24, PixelFormat2.getRgb16_555());
        register(Bgr24ToBgra32Converter.class, 1, 24, PixelFormat2.getRgb32());
        register(Rgb24TableConverter.class, 1, 24, PixelFormat2.getYcbcr());
        register(CmykToRgba.class, 1, 24, PixelFormat2.getCmyk());
        register(GrayscaleNoAlphaConverter.class, 1, 24, PixelFormat2.getGrayscale());
        register(BgrToRgbConverter.class, 1, 24, PixelFormat2.getRgb24());
        register(Rgb24ToRgb32Converter.class, 1, 24, PixelFormat2.getRgba32());
        register(BitPackingConverter2.class, 1, 32, PixelFormat2.getIndexed1());
        register(BitPackingConverter2.class, 1, 32, PixelFormat2.getIndexed2());
        register(BitPackingConverter2.class, 1, 32, PixelFormat2.getIndexed4());
        register(BitPackingConverter2.class, 1, 32, PixelFormat2.getIndexed8());
        register(Rgba32ToRgb555.class, 1, 32, PixelFormat2.getRgb16_555());
        register(Rgba32ToRgb24.class, 1, 32, PixelFormat2.getBgr24());
        register(LookupTableConverter.class, 1, 32, PixelFormat2.getYcbcr());
        register(CmykToRgba.class, 1, 32, PixelFormat2.getCmyk());
        register(LuminanceConverter.class, 1, 32, PixelFormat2.getGrayscale());
        register(BgrSwapConverter.class, 1, 32, PixelFormat2.getRgb24());
        register(BgraChannelSwapConverter.class, 1, 32, PixelFormat2.getRgba32());
        // Each source depth, 8, 4, 2 and 1, is paired with the indexed format of the same number.
        register(PaletteRemapConverter.class, 1, 8, PixelFormat2.getIndexed8());
        register(PaletteRemapConverter.class, 1, 4, PixelFormat2.getIndexed4());
        register(PaletteRemapConverter.class, 1, 2, PixelFormat2.getIndexed2());
        register(PaletteRemapConverter.class, 1, 1, PixelFormat2.getIndexed1());
        // Source depths 8, 4 and 2 are paired with indexed formats of a lower number.
        register(PackedRowConverter.class, 1, 8, PixelFormat2.getIndexed4());
        register(PackedRowConverter.class, 1, 8, PixelFormat2.getIndexed2());
        register(PackedRowConverter.class, 1, 8, PixelFormat2.getIndexed1());
        register(PackedRowConverter.class, 1, 4, PixelFormat2.getIndexed2());
        register(PackedRowConverter.class, 1, 4, PixelFormat2.getIndexed1());
        register(PackedRowConverter.class, 1, 2, PixelFormat2.getIndexed1());
        // Source depths 1, 2 and 4 are paired with indexed formats of a higher number.
        register(IndexedPixelPacker.class, 1, 1, PixelFormat2.getIndexed2());
        register(IndexedPixelPacker.class, 1, 1, PixelFormat2.getIndexed4());
        register(IndexedPixelPacker.class, 1, 1, PixelFormat2.getIndexed8());
        register(IndexedPixelPacker.class, 1, 2, PixelFormat2.getIndexed4());
        register(IndexedPixelPacker.class, 1, 2, PixelFormat2.getIndexed8());
        register(IndexedPixelPacker.class, 1, 4, PixelFormat2.getIndexed8());
        // Each of these builders covers source depths 1, 2, 4 and 8 for one non-indexed
        // destination format.
        register(LuminancePaletteBuilder.class, 1, 1, PixelFormat2.getGrayscaleAlpha16());
        register(LuminancePaletteBuilder.class, 1, 2, PixelFormat2.getGrayscaleAlpha16());
        register(LuminancePaletteBuilder.class, 1, 4, PixelFormat2.getGrayscaleAlpha16());
        register(LuminancePaletteBuilder.class, 1, 8, PixelFormat2.getGrayscaleAlpha16());
        register(PaletteLookupBuilder.class, 1, 1, PixelFormat2.getRgb16_555());
        register(PaletteLookupBuilder.class, 1, 2, PixelFormat2.getRgb16_555());
        register(PaletteLookupBuilder.class, 1, 4, PixelFormat2.getRgb16_555());
        register(PaletteLookupBuilder.class, 1, 8, PixelFormat2.getRgb16_555());
        register(Rgb24LookupBuilder.class, 1, 1, PixelFormat2.getBgr24());
        register(Rgb24LookupBuilder.class, 1, 2, PixelFormat2.getBgr24());
        register(Rgb24LookupBuilder.class, 1, 4, PixelFormat2.getBgr24());
        register(Rgb24LookupBuilder.class, 1, 8, PixelFormat2.getBgr24());
        register(Rgb24PaletteBuilder.class, 1, 1, PixelFormat2.getRgb24());
        register(Rgb24PaletteBuilder.class, 1, 2, PixelFormat2.getRgb24());
        register(Rgb24PaletteBuilder.class, 1, 4, PixelFormat2.getRgb24());
        register(Rgb24PaletteBuilder.class, 1, 8, PixelFormat2.getRgb24());
        register(PaletteTableBuilder.class, 1, 1, PixelFormat2.getRgb32());
        register(PaletteTableBuilder.class, 1, 2, PixelFormat2.getRgb32());
        register(PaletteTableBuilder.class, 1, 4, PixelFormat2.getRgb32());
        register(PaletteTableBuilder.class, 1, 8, PixelFormat2.getRgb32());
        register(PackedPaletteTableConverter.class, 1, 1, PixelFormat2.getRgba32());
        register(PackedPaletteTableConverter.class, 1, 2, PixelFormat2.getRgba32());
        register(PackedPaletteTableConverter.class, 1, 4, PixelFormat2.getRgba32());
        register(PackedPaletteTableConverter.class, 1, 8, PixelFormat2.getRgba32());

        register(PlanarToInterleaved.class, 2, 24, PixelFormat2.getBgr24());
	}

    /**
     * Scans the key's entries in registration order and returns the converter created by the first
     * one that matches; it returns null when the key is missing or no entry matches.
     */
    private static ColorConverter findConverter(PixelFormat2 srcFormat, PixelFormat2 destinatioinFormat) {
        // Builds the same key layout as getConverterList, so a lookup finds the lists that were
        // filled by register.
        long key = ((long)srcFormat.getColorModel() << 32) | destinatioinFormat.getColorModel();

        ColorConverter result = null;
        if (converters.containsKey(key)) {
            Iterator<ConverterEntry> iterator = converters.get(key).getListEnumerator();
            try {
                while (iterator.hasNext()) {
                    ConverterEntry entry = iterator.next();
                    if (entry.matches(srcFormat, destinatioinFormat)) {
                        result = entry.create();
                        break;
                    }
                }
            } finally {
                // Release runs in finally, so it also happens after the break or if create throws;
                // it only applies to iterators that implement Releasable.
                if (TypeHelper.isInstanceOf(iterator, Releasable.class)) {
                    ((Releasable) iterator).release();
                }
            }
        }
        return result;
    }

	/**
	 * With optimizations set to 1, palettes are required for depths of 8 bits or less and their
	 * contents are compared. In every other mode only the bit depths are checked.
	 */
	private static boolean usesPalette(TileData sourcePalette, TileData destinationColorPalette, int optimizations, int srcBits, int destBits) {
		boolean useSrcPalette = true;
		if (optimizations == 1) {
		    if (srcBits <= 8 && sourcePalette == null) {
		        throw new ArgumentNullException2("sourcePalette", "The source palette must exist for bits count <= 8.");
		    }
			
		    if (destBits <= 8 && destinationColorPalette == null) {
                throw new ArgumentNullException2("destinationColorPalette", "The destination palette must exist for bits count <= 8.");
			}
			
			useSrcPalette = canReusePalette(sourcePalette, destinationColorPalette, srcBits, destBits);
		} else {
            // For example, 8 to 8 bits with optimizations 0 gives true, 8 to 4 bits gives false,
            // and optimizations 2 always gives false here.
            useSrcPalette = srcBits == destBits && optimizations != 2;
		}
		return useSrcPalette;
	}
	
	/**
	 * True only when the depths are equal and, for 8 bits or less, the palettes are the same
	 * object or each source entry in range maps to its own index. Equal depths above 8 bits skip
	 * the palette check.
	 */
	private static boolean canReusePalette(TileData sourcePalette, TileData destinationColorPalette, int srcBits, int destBits) {
		boolean useSrcPalette = srcBits == destBits;
		if (useSrcPalette) {
			if (srcBits <= 8) {
				useSrcPalette = ObjectTypes.referenceEquals(sourcePalette, destinationColorPalette);

				if (!useSrcPalette) {
					useSrcPalette = true;
					int[] entries = sourcePalette.getOffsets();
					int[] destinationEntries = destinationColorPalette.getOffsets();

					// Sizes are 2^bits capped by the real entry counts: for 4 bits and a 10-entry
					// palette, min(10, 16) = 10.
					int srcPaletteSize = TypeHelper.castToInt(MathUtil.pow(2.0d, srcBits), 14);
					int destPaletteSize = TypeHelper.castToInt(MathUtil.pow(2.0d, destBits), 14);
					srcPaletteSize =  MathUtil.min(entries.length, srcPaletteSize);
					destPaletteSize = MathUtil.min(destinationEntries.length, destPaletteSize);
					// The destination must have at least as many usable entries as the source, or
					// the palette is not reused.
					if (destPaletteSize >= srcPaletteSize) {
						srcPaletteSize = MathUtil.min(srcPaletteSize, destPaletteSize);
						PaletteMapper destMapper = new PaletteMapper(destinationColorPalette);

						// For example, if destMapper returns 1 for source entry 0, the loop stops
						// at i = 0 and the palette is not reused.
						for (int i = 0; i < srcPaletteSize; i++) {
							int destIndex = destMapper.getIndex(entries[i]);
							if (destIndex != i) {
								// the value with palette index = srcIndex is mapped to another index
								// the palette cannot be reused "as is"
								useSrcPalette = false;
								break;
							}
						}
					} else {
						//Pallete cannot be reused
						useSrcPalette = false;
					}
				}
			}
		}
		return useSrcPalette;
	}
	
	/**
	 * Picks a converter in a fixed order. It tries a DelegatingConverter when optimizations is 2
	 * and a blockCopier is given, then a BitRowCopier for equal models whose palette can be
	 * reused, then the registry. The result is initialized with every argument.
	 */
	public static ColorConverter convert(int width, int height, int srcStride, TileData sourcePalette, PixelFormat2 srcFormat, Rect2 sourceRect, TileData destinationColorPalette, PixelFormat2 desteFormat, int stride, int optimizations, ByteBlockWriter writer, BlockCopier blockCopier, int fallbackIndex, Object state) {
		int srcBits = srcFormat.getBitsPerPixel();
		int destBits = desteFormat.getBitsPerPixel();
		
        ColorConverter converter = null;

		if (optimizations == 2 && blockCopier != null) {
            converter = new DelegatingConverter();
		} else if (srcFormat.getColorModel() == desteFormat.getColorModel()
					&& usesPalette(sourcePalette, destinationColorPalette, optimizations, srcBits, destBits)
				) {
            converter = new BitRowCopier();
		} else if (srcFormat.getColorModel() == 1) {
			if (desteFormat.getColorModel() == 1 && usesPalette(sourcePalette, destinationColorPalette, optimizations, srcBits, destBits)) {
                converter = new BitRowCopier();
			} else if (optimizations != 2) {
				// For destinations of 8 bits or less, fallbackIndex must be below 2^destBits: at 4
				// bits, 15 passes and 16 throws.
				if (destBits <= 8 && fallbackIndex >= TypeHelper.castToInt(MathUtil.pow(2.0d, destBits), 14)) {
					throw new ArgumentOutOfRangeException2("fallbackIndex", ErrorText.concat8(new Object[]{"Cannot use fallback index since the index value is out of range for the ", desteFormat, " format."}));
				}
			}
		}

		// Any case not settled above, including a source model 1 path that only checked
		// fallbackIndex, goes to the registry.
		if (converter == null) {
            converter = findConverter(srcFormat, desteFormat);
		}

        if (converter != null) {
            // sourceRect must not be null, because copy() is called on it here.
            converter.initialize(width, height, srcStride, sourcePalette, srcFormat, sourceRect.copy(), destinationColorPalette, desteFormat, stride, optimizations, writer, blockCopier, fallbackIndex, state);
		} else {
			throw new NotImplementedException2(ErrorText.format("Cannot perform conversion from{0} to {1} format.", new Object[]{srcFormat, desteFormat}));
		}

        return converter;
	}

	/**
	 * Creates and stores an empty list the first time a key is used, so later registrations for
	 * that key append to the same list in order.
	 */
	private static GenericList<ConverterEntry> getConverterList(int source, int destination) {
		long key = (((long)source) << 32) | destination;
		GenericList<ConverterEntry> converterList;
		if (converters.containsKey(key)) {
			converterList = converters.get(key);
		} else {
			converterList = new GenericList<ConverterEntry>();
			converters.add(key, converterList);
		}
		return converterList;
	}
	
	/**
	 * The destination argument is a color model, and the entry matches every destination of that
	 * model.
	 */
	private static <T extends ColorConverter> void register(Class<T> converterClass, int source, int destination) {
		GenericList<ConverterEntry> converterList = getConverterList(source, destination);
		converterList.append(new BitsEntry<T>(converterClass, destination));
	}
	
	/**
	 * destination is a color model and bits is a destination bit depth; within the key, the entry
	 * checks only that depth.
	 */
	private static <T extends ColorConverter> void register(Class<T> converterClass, int source, int destination, int bits) {
		GenericList<ConverterEntry> converterList = getConverterList(source, destination);
		converterList.append(new IndexEntry<T>(converterClass, bits));
	}
	
	/**
	 * The key uses the format's color model; the entry checks the destination model and depth and
	 * ignores the source.
	 */
	private static <T extends ColorConverter> void register(Class<T> converterClass, int source, PixelFormat2 desteFormat) {
		GenericList<ConverterEntry> converterList = getConverterList(source, desteFormat.getColorModel());
		converterList.append(new FormatEntry<T>(converterClass, desteFormat));
	}

	/**
	 * Here bits is the source bit depth, checked along with the destination format.
	 */
	private static <T extends ColorConverter> void register(Class<T> converterClass, int source, int bits, PixelFormat2 desteFormat) {
		GenericList<ConverterEntry> converterList = getConverterList(source, desteFormat.getColorModel());
		converterList.append(new IndexedFormatEntry<T>(converterClass, desteFormat, bits));
	}
	
	/**
	 * findConverter calls matches on each entry in a key's list and calls create only on the first
	 * one that matches.
	 */
	private abstract static class ConverterEntry {

	    public abstract boolean matches(PixelFormat2 source, PixelFormat2 destinatioinFormat);

	    public abstract ColorConverter create();
	}
	
	/**
	 * Because its list is already keyed on the destination model, this entry accepts any
	 * destination that reaches the list.
	 */
	private static class BitsEntry<T extends ColorConverter> extends ConverterEntry {
		private Class<T> converterClass;
		private final int colorModel;

		public BitsEntry(Class<T> converterClass, int colorModel) {
			this.converterClass = converterClass;
			this.colorModel = colorModel;
		}
		
        @Override
        public boolean matches(PixelFormat2 source, PixelFormat2 destinatioinFormat) {
            return destinatioinFormat.getColorModel() == colorModel;
		}
		
        @Override
        public ColorConverter create() {
			return TypeHelper.createInstance(converterClass);
		}
		
	}
	
	/**
	 * Checks only the destination's bits per pixel and ignores the source format.
	 */
	private static class IndexEntry<T extends ColorConverter> extends ConverterEntry {
		private Class<T> converterClass;
		private final int bitsPerPixel;

		public IndexEntry(Class<T> converterClass, int bitsPerPixel) {
			this.converterClass = converterClass;
			this.bitsPerPixel = bitsPerPixel;
		}
		
        @Override
        public boolean matches(PixelFormat2 source, PixelFormat2 destinatioinFormat) {
            return destinatioinFormat.getBitsPerPixel() == bitsPerPixel;
		}
		
        @Override
        public ColorConverter create() {
			return TypeHelper.createInstance(converterClass);
		}
		
	}
	
	/**
	 * Matches the stored format's model and depth and accepts any source depth.
	 */
	private static class FormatEntry<T extends ColorConverter> extends ConverterEntry {
		private Class<T> converterClass;
		private final PixelFormat2 format;

		public FormatEntry(Class<T> converterClass, PixelFormat2 desteFormat) {
			this.converterClass = converterClass;
			this.format = desteFormat;
		}
		
        @Override
        public boolean matches(PixelFormat2 source, PixelFormat2 destinatioinFormat) {
            return destinatioinFormat.getColorModel() == format.getColorModel()
                && destinatioinFormat.getBitsPerPixel() == format.getBitsPerPixel();
		}

        @Override
		public ColorConverter create() {
            return TypeHelper.createInstance(converterClass);
		}
		
	}
	
	/**
	 * For example, an entry registered with 24 bits and Bgr24 rejects a 32-bit source, and the
	 * search moves on to the next entry.
	 */
	private static class IndexedFormatEntry<T extends ColorConverter> extends ConverterEntry {

	    private Class<T> converterClass;
	    private final PixelFormat2 format;
		private final int bitsPerPixel;

		public IndexedFormatEntry(Class<T> converterClass, PixelFormat2 desteFormat, int bitsPerPixel) {
			this.converterClass = converterClass;
			this.format = desteFormat;
			this.bitsPerPixel = bitsPerPixel;
		}
		
        @Override
        public boolean matches(PixelFormat2 source, PixelFormat2 destinatioinFormat) {
            return destinatioinFormat.getColorModel() == format.getColorModel()
                && destinatioinFormat.getBitsPerPixel() == format.getBitsPerPixel()
                && bitsPerPixel == source.getBitsPerPixel();
		}

        @Override
		public ColorConverter create() {
            return TypeHelper.createInstance(converterClass);
		}
    }
}

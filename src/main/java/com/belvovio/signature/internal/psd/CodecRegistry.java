/*
 * Chooses the decoder for image data from the combination of color mode, compression method and
 * bit count, and then runs it. A static initializer creates each of twelve codec classes once per
 * variant, with two variants in all, and files every instance in one table under the key that the
 * codec itself reports. getCodec looks a key up, and readImage forwards the stream, row offset,
 * header and palette to the codec it finds. The table is written only during class initialization
 * and is only read after that.
 */
package com.belvovio.signature.internal.psd;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.common.vendor.imaging.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.common.vendor.imaging.internal.psdcodecs.BitmapCodec;
import com.belvovio.signature.internal.common.vendor.imaging.internal.psdcodecs.ByteCodec;
import com.belvovio.signature.internal.common.vendor.imaging.internal.psdcodecs.CmykCodec;
import com.belvovio.signature.internal.common.vendor.imaging.internal.psdcodecs.DuotoneCodec;
import com.belvovio.signature.internal.common.vendor.imaging.internal.psdcodecs.GrayscaleCodec;
import com.belvovio.signature.internal.common.vendor.imaging.internal.psdcodecs.IndexedCodec;
import com.belvovio.signature.internal.common.vendor.imaging.internal.psdcodecs.LabCodec;
import com.belvovio.signature.internal.common.vendor.imaging.internal.psdcodecs.MultiChannelCodec;
import com.belvovio.signature.internal.common.vendor.imaging.internal.psdcodecs.RawVariant;
import com.belvovio.signature.internal.common.vendor.imaging.internal.psdcodecs.RgbCodec;
import com.belvovio.signature.internal.common.vendor.imaging.internal.psdcodecs.RleVariant;
import com.belvovio.signature.internal.common.vendor.imaging.internal.psdcodecs.ShortCodec;
import com.belvovio.signature.internal.common.vendor.imaging.internal.psdcodecs.ZipCodec;
import com.belvovio.signature.internal.common.vendor.imaging.internal.psdcodecs.ZipPredictionCodec;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdHeader;
import com.belvovio.signature.internal.common.vendor.imaging.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.common.vendor.imaging.system.collections.Generic.List;

import java.util.Iterator;

public final class CodecRegistry
{

	/**
	 * Lookups rely on ColorModeKey equality, which compares all three fields, so a caller can pass
	 * a freshly built key instead of the instance a codec holds.
	 */
	private static final Dictionary<ColorModeKey, ImageCodec> codecs = new Dictionary<ColorModeKey, ImageCodec>();

	static
	{
		// Two variants times twelve codec classes gives 24 instances to index.
		CodecVariant[] variants = new CodecVariant[] { new RawVariant(), new RleVariant() };
		List<ImageCodec> imageCodecs = new List<ImageCodec>();
		for (CodecVariant variant : variants)
		{
			imageCodecs.addItem(new BitmapCodec(variant));
			imageCodecs.addItem(new GrayscaleCodec(variant));
			imageCodecs.addItem(new IndexedCodec(variant));
			imageCodecs.addItem(new RgbCodec(variant));
			imageCodecs.addItem(new CmykCodec(variant));
			imageCodecs.addItem(new LabCodec(variant));
			imageCodecs.addItem(new MultiChannelCodec(variant));
			imageCodecs.addItem(new DuotoneCodec(variant));
			imageCodecs.addItem(new ZipCodec(variant));
			imageCodecs.addItem(new ZipPredictionCodec(variant));
			imageCodecs.addItem(new ByteCodec(variant));
			imageCodecs.addItem(new ShortCodec(variant));
		}
		Iterator<ImageCodec> iterator = imageCodecs.iterator();
		while (iterator.hasNext())
		{
			ImageCodec codec = iterator.next();
			// The key comes only from getKey and the loop adds nothing about the variant, so two
			// instances of one codec class are told apart only if the keys they report differ.
			codecs.set_Item(codec.getKey(), codec);
		}
	}

	/**
	 * containsKey is checked first so that an unsupported combination ends in a PsdImageException
	 * with a readable message.
	 */
	public static ImageCodec getCodec(ColorModeKey colorMode)
	{
		if (codecs.containsKey(colorMode))
		{
			return codecs.get_Item(colorMode);
		}
		throw new PsdImageException("The specified combination of color mode, compression method and bits count are not supported.");
	}

	/**
	 * An unsupported key throws from getCodec before the stream is touched.
	 */
	public static ImageData2 readImage(ColorModeKey colorMode, StreamContainer imageStream, long rowsOffset, PsdHeader options, IColorPalette colorPalette)
	{
		return getCodec(colorMode).read(imageStream, rowsOffset, options, colorPalette);
	}

	/**
	 * There are no instances, because every member is static.
	 */
	private CodecRegistry()
	{
	}
}

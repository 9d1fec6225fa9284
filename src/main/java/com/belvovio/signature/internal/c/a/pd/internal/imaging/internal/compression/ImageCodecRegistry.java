/*
 * Maps each image color mode to the codec that handles it, and hands out decoders through that
 * codec. A static initializer builds the map once, when the class loads. It creates every codec
 * class listed there against each of the two codec factories, then stores each codec under the
 * color mode it reports. getCodec looks a mode up and throws a DescriptorException when the mode
 * has no entry. createDecoder goes through getCodec before forwarding its arguments, so an
 * unsupported mode fails before the stream is touched.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.RawBitmapCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.RawCmykCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.RawCodecFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.RawDuotoneCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.RawGrayscaleCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.RawIndexedCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.RawLabCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.RawMultichannelCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.RawRgbCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.RleBitmapCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.RleCodecFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.RleGrayscaleCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.RleMultichannelCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.RleRgbCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdHeader;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.bundled.core.pd.internal.streams.StreamHolder;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

/**
 * Utility class that performs lookup for ImageCodec
 */
public final class ImageCodecRegistry {
    /**
     * Lookup table from color mode to codec, filled only by the static initializer. It is public
     * and mutable through set_Item, so any entry changed later elsewhere changes what getCodec
     * returns for every caller.
     */
    public static final Dictionary2<ColorMode, ImageCodec> Codecs;

    static {
        Codecs = new Dictionary2<ColorMode, ImageCodec>();
        // Each codec class is constructed once per factory, the raw factory first and the RLE
        // factory second, which gives 24 codec instances in list order.
        CodecFactory[] codecFactories = new CodecFactory[] { new RawCodecFactory(), new RleCodecFactory() };
        ObjectList<ImageCodec> imageCodecs = new ObjectList<ImageCodec>();
        for (CodecFactory codecFactory : codecFactories) {
            imageCodecs.addItem(new RawBitmapCodec(codecFactory));
            imageCodecs.addItem(new RawGrayscaleCodec(codecFactory));
            imageCodecs.addItem(new RawRgbCodec(codecFactory));
            imageCodecs.addItem(new RawCmykCodec(codecFactory));
            imageCodecs.addItem(new RawIndexedCodec(codecFactory));
            imageCodecs.addItem(new RawLabCodec(codecFactory));
            imageCodecs.addItem(new RawMultichannelCodec(codecFactory));
            imageCodecs.addItem(new RawDuotoneCodec(codecFactory));
            imageCodecs.addItem(new RleBitmapCodec(codecFactory));
            imageCodecs.addItem(new RleGrayscaleCodec(codecFactory));
            imageCodecs.addItem(new RleRgbCodec(codecFactory));
            imageCodecs.addItem(new RleMultichannelCodec(codecFactory));
        }

        // Insertion uses set_Item, so when two codecs report the same color mode, the one later in
        // the list replaces the earlier one. Because of the factory order above, an RLE-factory
        // instance replaces a raw-factory instance of the same class.
        for (ImageCodec imageCodec : imageCodecs) {
            Codecs.set_Item(imageCodec.getColorMode(), imageCodec);
        }
    }

    /**
     * Private constructor, so the class is used only through its static members.
     */
    private ImageCodecRegistry() {
    }

    /**
     * Gets the codec.
     * 
     * @param colorMode
     *            The color mode.
     * @return The codec.
     */
    public static ImageCodec getCodec(ColorMode colorMode) {
        ImageCodec codec = null;
        // A missing key and a key mapped to null both leave codec null and raise the exception
        // below, so callers never receive null.
        if (Codecs.containsKey(colorMode)) {
            codec = Codecs.get_Item(colorMode);
        }

        if (codec == null) {
            throw new DescriptorException("The specified combination of color mode and compression method are not supported.");
        }

        return codec;
    }

    /**
     * Creates the decoder.
     * 
     * @param colorMode
     *            The color mode.
     * @param stream
     *            The stream.
     * @param dataOffset
     *            The data offset.
     * @param header
     *            The header.
     * @param palette
     *            The palette.
     * @param sourceColorSpace
     *            The source color space.
     * @param targetColorSpace
     *            The target color space.
     * @param options
     *            The options.
     * @return The {@link com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.ImageDecoder} .
     */
    public static ImageDecoder createDecoder(ColorMode colorMode, ImageStream stream, long dataOffset,
                                             PsdHeader header, ImagePalette palette, StreamHolder sourceColorSpace, StreamHolder targetColorSpace,
                                             DecodeOptions options) {
        // The lookup runs first and throws for an unsupported mode. Every other argument is passed
        // unchanged to the codec's own createDecoder.
        return getCodec(colorMode).createDecoder(stream, dataOffset, header, palette, sourceColorSpace,
                targetColorSpace, options);
    }
}

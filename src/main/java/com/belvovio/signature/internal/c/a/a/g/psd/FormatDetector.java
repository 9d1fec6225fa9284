/*
 * Chooses a Decoder for a stream and uses it to read a SignatureRecord. A static list of decoder
 * instances is filled once in the class initializer. detectFormat asks each one, newest first,
 * whether it can decode the stream, and falls back to a SizedChunkReader when none accept.
 * loadImage runs detection and then hands a fresh slice of the same stream to the chosen decoder.
 * The list is shared static state: removeOptionalHandler and refreshOptionalHandler drop or re-add
 * the EffectsBlockParser entry, which changes what every later detection call sees.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.blwh.BlobResourceReader;
import com.belvovio.signature.internal.c.a.a.g.blwh.BlwhResourceReader;
import com.belvovio.signature.internal.c.a.a.g.blwh.ByteBlockParser;
import com.belvovio.signature.internal.c.a.a.g.blwh.ChunkedDataParser;
import com.belvovio.signature.internal.c.a.a.g.blwh.ColorResourceLoader;
import com.belvovio.signature.internal.c.a.a.g.blwh.ColorSpaceParser;
import com.belvovio.signature.internal.c.a.a.g.blwh.ColorTableResourceLoader;
import com.belvovio.signature.internal.c.a.a.g.blwh.CustomShapeResourceLoader;
import com.belvovio.signature.internal.c.a.a.g.blwh.DescriptorBlockParser;
import com.belvovio.signature.internal.c.a.a.g.blwh.DescriptorResourceLoader;
import com.belvovio.signature.internal.lib.imaging.core.engine.blwh.EffectsBlockParser;
import com.belvovio.signature.internal.c.a.a.g.blwh.GdFlResourceParser;
import com.belvovio.signature.internal.c.a.a.g.blwh.ImageSettingsResourceLoader;
import com.belvovio.signature.internal.c.a.a.g.blwh.LayerListResourceLoader;
import com.belvovio.signature.internal.c.a.a.g.blwh.LayerSettingsResourceLoader;
import com.belvovio.signature.internal.c.a.a.g.blwh.LinkDataSourceParser;
import com.belvovio.signature.internal.c.a.a.g.blwh.Lnk2ResourceParser;
import com.belvovio.signature.internal.c.a.a.g.blwh.Lnk3ResourceParser;
import com.belvovio.signature.internal.c.a.a.g.blwh.ObjectDataParser;
import com.belvovio.signature.internal.c.a.a.g.blwh.ObjectHeaderParser;
import com.belvovio.signature.internal.c.a.a.g.blwh.PaddedBytesParser;
import com.belvovio.signature.internal.c.a.a.g.blwh.PathRecordResourceLoader;
import com.belvovio.signature.internal.c.a.a.g.blwh.PathResourceLoader;
import com.belvovio.signature.internal.c.a.a.g.blwh.PathResourceLoader2;
import com.belvovio.signature.internal.c.a.a.g.blwh.PathResourceParser;
import com.belvovio.signature.internal.c.a.a.g.blwh.PayloadResourceReader;
import com.belvovio.signature.internal.c.a.a.g.blwh.PlacedLayerResourceLoader;
import com.belvovio.signature.internal.c.a.a.g.blwh.PrimaryDescriptorReader;
import com.belvovio.signature.internal.c.a.a.g.blwh.RawBlobReader;
import com.belvovio.signature.internal.c.a.a.g.blwh.RawBlockParser;
import com.belvovio.signature.internal.c.a.a.g.blwh.RawBlockParser2;
import com.belvovio.signature.internal.c.a.a.g.blwh.RawDataResourceLoader;
import com.belvovio.signature.internal.c.a.a.g.blwh.SecondaryDescriptorReader;
import com.belvovio.signature.internal.c.a.a.g.blwh.SectionDividerParser;
import com.belvovio.signature.internal.c.a.a.g.blwh.SimpleResourceLoader;
import com.belvovio.signature.internal.c.a.a.g.blwh.SizedBlockParser;
import com.belvovio.signature.internal.c.a.a.g.blwh.SizedChunkReader;
import com.belvovio.signature.internal.c.a.a.g.blwh.SmartObjectContainerLoader;
import com.belvovio.signature.internal.c.a.a.g.blwh.SmartObjectDataLoader;
import com.belvovio.signature.internal.c.a.a.g.blwh.SmartObjectFrameLoader;
import com.belvovio.signature.internal.c.a.a.g.blwh.StrokeResourceParser;
import com.belvovio.signature.internal.c.a.a.g.blwh.TextEngineResourceLoader;
import com.belvovio.signature.internal.c.a.a.g.blwh.VersionedDescriptorReader;
import com.belvovio.signature.internal.c.a.a.g.blwh.VersionedHeaderParser;
import com.belvovio.signature.internal.c.a.a.g.blwh.VersionedResourceLoader;
import com.belvovio.signature.internal.c.a.a.g.blwh.WideHeaderParser;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.engine.core.impl.loadsettings.TextStyle;
import com.belvovio.signature.internal.lib.imaging.core.system.collections.generic.GenericList;
import com.belvovio.signature.internal.io2.ColorSpace2;

public final class FormatDetector {
    /**
     * Candidate decoders in registration order. detectFormat walks the list backwards, so an entry
     * added later wins over an earlier one that would also accept the same stream. The instances
     * are shared by every call.
     */
    private static final GenericList<Decoder> handlers = new GenericList<Decoder>();
    /**
     * Returned by detectFormat when no listed decoder accepts the stream. It is not in the list,
     * so the optional-handler methods never remove it.
     */
    private static final SizedChunkReader fallbackHandler;
    static {
        // The fallback is created before the list is filled. The order of the addItem calls below
        // sets detection priority in reverse, with VersionedHeaderParser tried first and
        // SecondaryDescriptorReader last.
        fallbackHandler = new SizedChunkReader();
        handlers.addItem(new SecondaryDescriptorReader());
        handlers.addItem(new PrimaryDescriptorReader());
        handlers.addItem(new RawBlobReader());
        handlers.addItem(new BlobResourceReader());
        handlers.addItem(new SmartObjectContainerLoader());
        handlers.addItem(new GdFlResourceParser());
        handlers.addItem(new ColorTableResourceLoader());
        handlers.addItem(new CustomShapeResourceLoader());
        handlers.addItem(new StrokeResourceParser());
        handlers.addItem(new SizedBlockParser());
        handlers.addItem(new LayerListResourceLoader());
        handlers.addItem(new Lnk3ResourceParser());
        handlers.addItem(new Lnk2ResourceParser());
        handlers.addItem(new LinkDataSourceParser());
        handlers.addItem(new VersionedResourceLoader());
        handlers.addItem(new RawBlockParser());
        handlers.addItem(new PayloadResourceReader());
        handlers.addItem(new DescriptorResourceLoader());
        handlers.addItem(new PathResourceLoader());
        handlers.addItem(new ColorResourceLoader());
        handlers.addItem(new PathResourceLoader2());
        handlers.addItem(new ImageSettingsResourceLoader());
        handlers.addItem(new RawDataResourceLoader());
        handlers.addItem(new ColorSpaceParser());
        handlers.addItem(new SimpleResourceLoader());
        handlers.addItem(new ChunkedDataParser());
        handlers.addItem(new PathResourceParser());
        handlers.addItem(new ObjectHeaderParser());
        handlers.addItem(new ByteBlockParser());
        handlers.addItem(new DescriptorBlockParser());
        handlers.addItem(new CustomShapeResourceLoader());
        handlers.addItem(new LayerSettingsResourceLoader());
        handlers.addItem(new PaddedBytesParser());
        handlers.addItem(new ObjectDataParser());
        handlers.addItem(new TextEngineResourceLoader());
        handlers.addItem(new SectionDividerParser());
        // This is the entry the optional-handler methods look for. Until one of them runs, it sits
        // in the middle of the list with its default settings.
        handlers.addItem(new EffectsBlockParser());
        handlers.addItem(new RawBlockParser2());
        handlers.addItem(new BlwhResourceReader());
        handlers.addItem(new VersionedDescriptorReader());
        handlers.addItem(new PlacedLayerResourceLoader());
        handlers.addItem(new SmartObjectDataLoader());
        handlers.addItem(new SmartObjectFrameLoader());
        handlers.addItem(new PathRecordResourceLoader());
        handlers.addItem(new WideHeaderParser());
        handlers.addItem(new VersionedHeaderParser());
    }

    /**
     * Returns the first decoder whose canDecode accepts the stream for the given key, scanning
     * from the end of the list, or the fallback reader otherwise, so the result is never null. The
     * key is passed unchanged to every canDecode call.
     */
    public static Decoder detectFormat(ColorSpace2 stream, int key) {
        Decoder handler = null;
        // Detection reads through its own StreamSlice, which is disposed in the finally block even
        // when a canDecode call throws.
        StreamSlice streamx = new StreamSlice(stream.toInputStream());
        try {
            for (int i = handlers.size() - 1; i >= 0; i--) {
                Decoder f = handlers.get_Item(i);
                // Rewind before each probe, because a rejecting decoder may have consumed bytes.
                // Without this the next candidate would inspect the stream from the wrong offset.
                streamx.seekBegin();
                if (f.canDecode(streamx, key)) {
                    handler = f;
                    // Stop at the first acceptance, so entries nearer the start of the list are
                    // never asked.
                    break;
                }
            }
            streamx.seekBegin();
        } finally {
            if (streamx != null)
                streamx.dispose();
        }
        if (handler == null) {
            handler = fallbackHandler;
        }
        return handler;
    }

    /**
     * Detects a decoder, then lets it read the record from a second StreamSlice opened on
     * stream.toInputStream(), so reading does not depend on where detection left its own slice.
     * The slice is disposed even if reading throws. Returns whatever readEmbeddedResource returns.
     */
    public static SignatureRecord loadImage(ColorSpace2 stream, int key) {
        SignatureRecord image = null;
        Decoder handler = detectFormat(stream, key);
        if (handler != null) {
            StreamSlice streamx = new StreamSlice(stream.toInputStream());
            try {
                image = handler.readEmbeddedResource(streamx, key);
            } finally {
                if (streamx != null)
                    streamx.dispose();
            }
        }
        return image;
    }

    /**
     * Removes the first EffectsBlockParser in the list, but only when a newly constructed
     * TextStyle reports isBold() as false. At most one entry is removed per call, and nothing is
     * added.
     */
    public static void removeOptionalHandler() {
        TextStyle brush = new TextStyle();
        for (int i = 0; i < handlers.size(); i++) {
            if (TypeUtils.isInstance(handlers.get_Item(i), EffectsBlockParser.class) && !brush.isBold()) {
                handlers.removeAt(i);
                break;
            }
        }
    }

    /**
     * Drops the first EffectsBlockParser found. Then, if the given style is bold, it appends a new
     * one whose in-place parsing follows the style's italic flag. Appending puts it at the end of
     * the list, so detectFormat tries it before every other decoder. With a non-bold style the
     * call only removes.
     */
    public static void refreshOptionalHandler(TextStyle _brush) {
        for (int i = 0; i < handlers.size(); i++) {
            if (TypeUtils.isInstance(handlers.get_Item(i), EffectsBlockParser.class)) {
                handlers.removeAt(i);
                break;
            }
        }
        if (_brush.isBold()) {
            EffectsBlockParser parser = new EffectsBlockParser();
            // The parser is configured before it is added, so detection can never pick it up in
            // its default state.
            parser.setParseInPlace(_brush.isItalic());
            handlers.addItem(parser);
        }
    }

}

/*
 * Maps each 16-bit record type code to one shared payload handler and falls back to a single
 * unknown-record handler for any code without an entry. The table is filled once in the static
 * initializer and is only read afterwards, through getHandler. EmfPlusRecordReader calls
 * getHandler with the type taken from each record header, then calls readPayload on the returned
 * handler. Because each entry is one instance built at class load, every record of a given type,
 * from any reader, goes through the same object, so any state a handler keeps is shared by all of
 * them.
 */
package com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters.AlphaTransformSelector;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters.ArrayReader;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.BitmapReader;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.BrushReader;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.ByteArrayBlock;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.ByteArrayDataBlock;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.ClipReader;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.ColorSpaceBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters.ColorSpaceResolver;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters.ColorTransformSelector;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters.ColorTransformSelectorExtended;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters.ConditionalReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters.DualValueReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters.EmptyReader;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.EntityData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters.ExtendedRecordReader;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.ExtraReader;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.FontReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters.HeaderReader;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.ImageAttributesReader;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.ImageDataBlock;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.ImageDescriptorBlock;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.ImageHeaderBlock;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.ImageMetaBlock;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.ImageNameBlock;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.ImageOffsetBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters.ImageOperandProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters.ListReader;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.ListUtil;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.MatrixReader;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.MetafileReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters.ObjectGuidDispatcher;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters.ObjectReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters.PairFieldReader;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.PaletteBlock;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.PathReader;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.PenReader;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.RecordReader;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.RegionReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters.ResourceColorSpaceResolver;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters.ShadingTransformSelector;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters.SingleFieldReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters.SingleValueReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters.StreamDataRewriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters.StreamFilterApplier;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.StringFormatter;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.StringReader;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.StructReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters.SubrecordReader;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.TransformBlock;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.TransformReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters.TripleReader;
import com.belvovio.signature.internal.shaded.lib.pd.internal.imaging.internal.objectfilters.UnknownRecordReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters.ValueReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters.ValueWrapperReader;
import com.belvovio.signature.internal.shaded.lib.pd.internal.collections.Dictionary2;

class EmfPlusRecordHandlers {

    /**
     * Keys are the type values compared against record.getType(). Every constant below is positive
     * and under 32768, so the (short) casts keep each value unchanged. Each key is added exactly
     * once in the static block, with 54 entries spanning 16385 to 16442.
     */
    private static Dictionary2<Short, EmfPlusRecordHandler> handlers = new Dictionary2<Short, EmfPlusRecordHandler>();

    /**
     * A single shared instance returned for every type code that is not a key in handlers,
     * including the codes skipped in the table below.
     */
    private static UnknownRecordReader unknownHandler = new UnknownRecordReader();

    static {
        // Registration order does not affect lookup, because getHandler finds entries by key
        // alone, so new entries can go anywhere in this block as long as their key is not already
        // used.
        handlers.addItem((short) 16437, new ColorSpaceBlock());
        handlers.addItem((short) 16433, new ListUtil());
        handlers.addItem((short) 16435, new TransformBlock());
        handlers.addItem((short) 16434, new SingleValueReader());
        handlers.addItem((short) 16436, new ByteArrayDataBlock());
        handlers.addItem((short) 16387, new StreamDataRewriter());
        handlers.addItem((short) 16386, new StringFormatter());
        handlers.addItem((short) 16388, new StructReader());
        // 16385 is the lowest key in the table. A smaller header type, such as 16384, finds no
        // entry and gets unknownHandler.
        handlers.addItem((short) 16385, new HeaderReader());
        // The codes 16389, 16390 and 16391 have no entry. For example, a header whose type is
        // 16390 makes getHandler return unknownHandler rather than any of the readers here.
        handlers.addItem((short) 16393, new SubrecordReader());
        handlers.addItem((short) 16402, new StreamFilterApplier());
        handlers.addItem((short) 16409, new ColorTransformSelector());
        handlers.addItem((short) 16407, new ColorTransformSelectorExtended());
        handlers.addItem((short) 16408, new AlphaTransformSelector());
        // 16438 and 16440 are both registered, but 16439 between them is not, so a record with
        // that type is also handled by unknownHandler.
        handlers.addItem((short) 16438, new ImageOperandProcessor());
        handlers.addItem((short) 16399, new ColorSpaceResolver());
        handlers.addItem((short) 16410, new ResourceColorSpaceResolver());
        handlers.addItem((short) 16411, new ShadingTransformSelector());
        handlers.addItem((short) 16397, new BrushReader());
        handlers.addItem((short) 16405, new PenReader());
        handlers.addItem((short) 16401, new FontReader());
        handlers.addItem((short) 16395, new PathReader());
        handlers.addItem((short) 16412, new RegionReader());
        handlers.addItem((short) 16406, new ClipReader());
        handlers.addItem((short) 16398, new TransformReader());
        handlers.addItem((short) 16404, new MatrixReader());
        handlers.addItem((short) 16400, new StringReader());
        handlers.addItem((short) 16396, new BitmapReader());
        handlers.addItem((short) 16394, new MetafileReader());
        handlers.addItem((short) 16403, new ExtraReader());
        handlers.addItem((short) 16392, new ObjectReader());
        // 16440 to 16442 are the three highest keys, and 16442 is the top of the registered range.
        handlers.addItem((short) 16440, new ObjectGuidDispatcher());
        handlers.addItem((short) 16414, new PaletteBlock());
        handlers.addItem((short) 16419, new ImageMetaBlock());
        handlers.addItem((short) 16420, new ImageDescriptorBlock());
        handlers.addItem((short) 16417, new ImageHeaderBlock());
        handlers.addItem((short) 16418, new ImageNameBlock());
        handlers.addItem((short) 16413, new ImageDataBlock());
        handlers.addItem((short) 16416, new EmptyReader());
        handlers.addItem((short) 16415, new ImageOffsetBlock());
        handlers.addItem((short) 16423, new TripleReader());
        handlers.addItem((short) 16424, new ValueReader());
        handlers.addItem((short) 16425, new ImageAttributesReader());
        handlers.addItem((short) 16422, new EntityData());
        handlers.addItem((short) 16421, new ValueWrapperReader());
        // Every code above 16442 has no entry and falls back to unknownHandler.
        handlers.addItem((short) 16442, new ArrayReader());
        handlers.addItem((short) 16441, new ExtendedRecordReader());
        handlers.addItem((short) 16428, new SingleFieldReader());
        handlers.addItem((short) 16427, new ByteArrayBlock());
        handlers.addItem((short) 16431, new RecordReader());
        handlers.addItem((short) 16430, new DualValueReader());
        handlers.addItem((short) 16432, new ConditionalReader());
        handlers.addItem((short) 16426, new ListReader());
        handlers.addItem((short) 16429, new PairFieldReader());
    }

    /**
     * Never returns null. A registered code yields its shared handler, and any other short value
     * yields unknownHandler. For example, 16397 returns the BrushReader instance and 16439 returns
     * unknownHandler. The argument is boxed to Short for the dictionary lookup.
     */
    public static EmfPlusRecordHandler getHandler(short type) {
        EmfPlusRecordHandler handler;
        // The containsKey check makes get_Item run only for a key known to be present, so a
        // missing key never reaches it.
        if (handlers.containsKey(type)) {
            handler = handlers.get_Item(type);
        } else {
            // The same fallback object is returned for every unmapped code, so nothing is
            // allocated on this path.
            handler = unknownHandler;
        }
        return handler;
    }
}

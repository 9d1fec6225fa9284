/*
 * Looks up the serializer for a record from its numeric type id. A static map, filled once during
 * class initialization with one instance per id, is read by getSerializer, and any id without an
 * entry gets a single shared fallback instead of null. Every caller receives the same instance for
 * a given id, so any state a serializer keeps is shared by all records that use it. Adding a
 * record type means adding one registration to the static block.
 */
package com.belvovio.signature.internal.serialization5;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.records.ElementStack;
import com.belvovio.signature.internal.c.a.s.internal.records.ShortFieldWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.ElementPairWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.TypedReferenceWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.ShortDelegateWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.TwoFieldWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.UShortPairWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.FourFieldWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.ValuePairWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.ShortWithTablesWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.ShortValueWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.DispatchingWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.EightFieldWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.FourValueWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.ObjectDelegateWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.UShortDataWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.PairValueWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.ElementDelegateWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.ForwardingRecordWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.FourUShortWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.UShortAndValueWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.UShortSingleWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.FourWordWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.LongValueWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.NoOpWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.ReferenceRecordWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.ExtendedHeaderWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.SimpleRecordWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.ShortFlagWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.SeekOffsetWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.ConditionalHeaderWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.ShortFieldsWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.ExtendedRecordWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.LengthPrefixedWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.SixFieldWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.SimpleObjectWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.NestedObjectWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.OptionalTailWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.LinkedRecordWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.ShortValueWriter2;
import com.belvovio.signature.internal.c.a.s.internal.records.ConditionalTailWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.WrappedObjectWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.PairWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.ShortWordWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.QuadWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.FlaggedRecordWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.EightFieldWriter2;
import com.belvovio.signature.internal.c.a.s.internal.records.ObjectBlockWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.HeaderRecordWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.TagRecordWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.UnsignedShortWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.CompactIdWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.SizedValueWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.NestedObjectWriter2;
import com.belvovio.signature.internal.c.a.s.internal.records.ExtendedHeaderWriter2;
import com.belvovio.signature.internal.c.a.s.internal.records.TypedValueWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.PairWriter2;
import com.belvovio.signature.internal.c.a.s.internal.records.DualShortWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.LongPairWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.PassThroughWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.LengthPrefixedWriter2;
import com.belvovio.signature.internal.c.a.s.internal.records.QuadValueWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.FourValueWriter2;
import com.belvovio.signature.internal.c.a.s.internal.records.NoOpWriter2;
import com.belvovio.signature.internal.c.a.s.internal.records.FourFieldWriter2;
import com.belvovio.signature.internal.c.a.s.internal.records.MixedRecordWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.ByteArrayRecordWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.ObjectRefWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.TwoValueWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.SkipWriter;
import com.belvovio.signature.internal.c.a.s.internal.records.QuadFieldWriter;

/**
 * Maps record type ids to their serializers.
 */
public class SerializerRegistry {

    /**
     * Keys are boxed type ids and values are serializer instances. This class offers no way to add
     * or remove entries after the static block runs, so the map's contents are fixed once the
     * class is initialized.
     */
    private static final Dictionary<Integer, ElementSerializer> serializers = new Dictionary<Integer, ElementSerializer>();

    /**
     * Returned for every id that has no entry, so getSerializer always yields an object rather
     * than null and callers need no null check. One instance serves all unregistered ids.
     */
    private static final SeekOffsetWriter defaultSerializer = new SeekOffsetWriter();

    static {
        // Each line creates one instance when the class loads. The 70 ids registered here are all
        // distinct, so reordering these lines does not change which serializer any id resolves to.
        // A repeated id would make the result depend on how Dictionary.addItem treats an existing
        // key.
        serializers.addItem(0x922, new HeaderRecordWriter());
        serializers.addItem(0x940, new ExtendedHeaderWriter2());
        serializers.addItem(0xB41, new ExtendedHeaderWriter());
        serializers.addItem(0xD33, new ShortFieldsWriter());
        serializers.addItem(0xB23, new ConditionalHeaderWriter());
        serializers.addItem(0xF43, new ExtendedRecordWriter());
        // Id 0 has an explicit entry, so a zero id resolves to this SkipWriter and never falls
        // through to the default.
        serializers.addItem(0x0000, new SkipWriter());
        serializers.addItem(0x817, new EightFieldWriter2());
        serializers.addItem(0x830, new SimpleRecordWriter());
        serializers.addItem(0x418, new FourFieldWriter2());
        serializers.addItem(0x548, new MixedRecordWriter());
        serializers.addItem(0xA32, new FlaggedRecordWriter());
        serializers.addItem(0x228, new UShortPairWriter());
        serializers.addItem(0x419, new ReferenceRecordWriter());
        serializers.addItem(0x429, new FourWordWriter());
        serializers.addItem(0x12A, new ShortFlagWriter());
        serializers.addItem(0x213, new ElementPairWriter());
        serializers.addItem(0x12B, new UnsignedShortWriter());
        serializers.addItem(0x61D, new QuadValueWriter());
        serializers.addItem(0x81A, new EightFieldWriter());
        serializers.addItem(0x325, new TypedValueWriter());
        serializers.addItem(0x324, new TagRecordWriter());
        serializers.addItem(0x538, new ShortWithTablesWriter());
        serializers.addItem(0x41B, new FourUShortWriter());
        serializers.addItem(0x61C, new SixFieldWriter());
        serializers.addItem(0x41F, new LinkedRecordWriter());
        serializers.addItem(0x521, new FourValueWriter2());
        serializers.addItem(0x2FC, new ObjectRefWriter());
        serializers.addItem(0x2FB, new ElementDelegateWriter());
        serializers.addItem(0x0F7, new ForwardingRecordWriter());
        serializers.addItem(0x1F9, new ByteArrayRecordWriter());
        serializers.addItem(0x2FA, new WrappedObjectWriter());
        serializers.addItem(0x6FF, new ObjectDelegateWriter());
        serializers.addItem(0x1F0, new ShortDelegateWriter());
        serializers.addItem(0x142, new TypedReferenceWriter());
        serializers.addItem(0x12C, new ShortValueWriter2());
        serializers.addItem(0x12D, new ShortFieldWriter());
        serializers.addItem(0x234, new ShortWordWriter());
        serializers.addItem(0x436, new NestedObjectWriter());
        serializers.addItem(0x415, new QuadFieldWriter());
        serializers.addItem(0x416, new QuadWriter());
        serializers.addItem(0x214, new PairValueWriter());
        serializers.addItem(0x220, new PairWriter());
        serializers.addItem(0x211, new LongPairWriter());
        serializers.addItem(0x20F, new ValuePairWriter());
        serializers.addItem(0x035, new PassThroughWriter());
        serializers.addItem(0x139, new UShortSingleWriter());
        serializers.addItem(0x127, new ShortValueWriter());
        serializers.addItem(0x01E, new NoOpWriter2());
        serializers.addItem(0x412, new FourFieldWriter());
        serializers.addItem(0x410, new FourValueWriter());
        serializers.addItem(0x201, new SimpleObjectWriter());
        serializers.addItem(0x102, new SizedValueWriter());
        serializers.addItem(0x149, new UShortAndValueWriter());
        serializers.addItem(0x103, new CompactIdWriter());
        serializers.addItem(0x231, new LongValueWriter());
        serializers.addItem(0x037, new ObjectBlockWriter());
        serializers.addItem(0x106, new LengthPrefixedWriter2());
        serializers.addItem(0x105, new NoOpWriter());
        serializers.addItem(0x104, new LengthPrefixedWriter());
        serializers.addItem(0x107, new ConditionalTailWriter());
        serializers.addItem(0x12E, new OptionalTailWriter());
        serializers.addItem(0x108, new UShortDataWriter());
        serializers.addItem(0x209, new NestedObjectWriter2());
        serializers.addItem(0x20A, new DualShortWriter());
        serializers.addItem(0x20E, new TwoFieldWriter());
        serializers.addItem(0x20D, new PairWriter2());
        // The map's value type means ElementStack, like every other object registered here, must
        // be an ElementSerializer subclass.
        serializers.addItem(0x20C, new ElementStack());
        serializers.addItem(0x20B, new TwoValueWriter());
        serializers.addItem(0x626, new DispatchingWriter());
    }

    /**
     * Resolves an id in two steps: a containsKey test, then get_Item only on a hit, so an unknown
     * id never reaches get_Item. For example, 0x12B returns the UnsignedShortWriter registered
     * above, while 0x999, which has no entry, returns defaultSerializer.
     */
    public static ElementSerializer getSerializer(int id) {
        // Starting from the fallback means a miss needs no else branch; the value is replaced only
        // on a hit.
        ElementSerializer res = defaultSerializer;
        if (serializers.containsKey(id))
            res = serializers.get_Item(id);
        // The result is the shared instance itself, so any change a caller makes to it affects
        // every later lookup of the same id.
        return res;
    }
}

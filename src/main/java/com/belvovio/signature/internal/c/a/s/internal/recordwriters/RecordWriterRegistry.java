/*
 * Maps a record type code to the RecordWriter that writes that record's body.
 * RecordBlockWriter.writeRecords looks up the writer here after writing the common header, then
 * checks the written length against the record size. The table is filled once in the static
 * initializer and only read afterwards. Each registered instance is shared by every record of its
 * type and by every caller. Any type without an entry gets one shared OffsetSeeker.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordwriters;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.serializers.ArrayCountHandler;
import com.belvovio.signature.internal.c.a.s.internal.serializers.ArrayHandler;
import com.belvovio.signature.internal.c.a.s.internal.serializers.ArrayRecordWriter;
import com.belvovio.signature.internal.c.a.s.internal.serializers.ArraySerializer;
import com.belvovio.signature.internal.c.a.s.internal.serializers.BlobHandler;
import com.belvovio.signature.internal.c.a.s.internal.serializers.ConditionalArrayWriter;
import com.belvovio.signature.internal.c.a.s.internal.serializers.ConditionalRecordWriter;
import com.belvovio.signature.internal.c.a.s.internal.serializers.DelegatingWriter;
import com.belvovio.signature.internal.c.a.s.internal.serializers.DualFieldWriter;
import com.belvovio.signature.internal.c.a.s.internal.serializers.EmptyHandler;
import com.belvovio.signature.internal.c.a.s.internal.serializers.EmptyRecordSerializer;
import com.belvovio.signature.internal.c.a.s.internal.serializers.EmptyStreamSerializer;
import com.belvovio.signature.internal.c.a.s.internal.serializers.EmptyWriter;
import com.belvovio.signature.internal.c.a.s.internal.serializers.EntryArraySerializer;
import com.belvovio.signature.internal.c.a.s.internal.serializers.ExtendedArrayHandler;
import com.belvovio.signature.internal.c.a.s.internal.serializers.ExtendedHeaderWriter;
import com.belvovio.signature.internal.c.a.s.internal.serializers.ExtendedRecordSerializer;
import com.belvovio.signature.internal.c.a.s.internal.serializers.FieldWriter;
import com.belvovio.signature.internal.c.a.s.internal.serializers.HeaderRecordSerializer;
import com.belvovio.signature.internal.c.a.s.internal.serializers.IgnoreWriter;
import com.belvovio.signature.internal.c.a.s.internal.serializers.Int16ValueWriter;
import com.belvovio.signature.internal.c.a.s.internal.serializers.IntValueSerializer;
import com.belvovio.signature.internal.c.a.s.internal.serializers.LongPairHandler;
import com.belvovio.signature.internal.c.a.s.internal.serializers.LongWriter;
import com.belvovio.signature.internal.c.a.s.internal.serializers.NestedValueWriter;
import com.belvovio.signature.internal.c.a.s.internal.serializers.NoopWriter;
import com.belvovio.signature.internal.c.a.s.internal.serializers.NullSerializer;
import com.belvovio.signature.internal.c.a.s.internal.serializers.NullWriter;
import com.belvovio.signature.internal.c.a.s.internal.serializers.ObjectRefHandler;
import com.belvovio.signature.internal.c.a.s.internal.serializers.ObjectSerializer;
import com.belvovio.signature.internal.c.a.s.internal.serializers.PairFieldWriter;
import com.belvovio.signature.internal.c.a.s.internal.serializers.PairHandler;
import com.belvovio.signature.internal.c.a.s.internal.serializers.PairRecordSerializer;
import com.belvovio.signature.internal.c.a.s.internal.serializers.PairWriter;
import com.belvovio.signature.internal.c.a.s.internal.serializers.PassiveWriter;
import com.belvovio.signature.internal.c.a.s.internal.serializers.PlaceholderSerializer;
import com.belvovio.signature.internal.c.a.s.internal.serializers.ReferenceHandler;
import com.belvovio.signature.internal.c.a.s.internal.serializers.ReferenceSerializer;
import com.belvovio.signature.internal.c.a.s.internal.serializers.ReferenceWriter;
import com.belvovio.signature.internal.c.a.s.internal.serializers.SerialWriter;
import com.belvovio.signature.internal.c.a.s.internal.serializers.SkipHandler;
import com.belvovio.signature.internal.c.a.s.internal.serializers.SkipWriter;
import com.belvovio.signature.internal.c.a.s.internal.serializers.StreamHeaderWriter;
import com.belvovio.signature.internal.c.a.s.internal.serializers.StructHandler;
import com.belvovio.signature.internal.c.a.s.internal.serializers.TypedArrayHandler;
import com.belvovio.signature.internal.c.a.s.internal.serializers.TypedArraySerializer;
import com.belvovio.signature.internal.c.a.s.internal.serializers.TypedArrayWriter;
import com.belvovio.signature.internal.c.a.s.internal.serializers.UIntFieldHandler;
import com.belvovio.signature.internal.c.a.s.internal.serializers.UIntHandler;
import com.belvovio.signature.internal.c.a.s.internal.serializers.UnsignedIntSerializer;
import com.belvovio.signature.internal.c.a.s.internal.serializers.UnsignedIntWriter;
import com.belvovio.signature.internal.c.a.s.internal.serializers.ValueWriter;
import com.belvovio.signature.internal.c.a.s.internal.serializers.VariantArrayWriter;
import com.belvovio.signature.internal.c.a.s.internal.serializers.VoidHandler;
import com.belvovio.signature.internal.c.a.s.internal.serializers.OffsetSeeker;

/**
 * This class returns the suitable record writer for the specified record type.
 */
public class RecordWriterRegistry {
    /**
     * Fallback for unregistered types. Because it is assigned to a RecordWriter variable,
     * OffsetSeeker must be a RecordWriter subtype. After its body, RecordBlockWriter still seeks
     * forward over whatever part of the declared record size was not written.
     */
    private final static OffsetSeeker defaultWriter = new OffsetSeeker();
    /**
     * Keys are boxed Short values. The primitive short passed to getWriter is autoboxed for the
     * lookup, and the static block casts each hex code to short before boxing. Every code used
     * here, from 0x4001 to 0x403A, is below 0x7FFF, so each cast keeps its positive value.
     */
    private static final Dictionary<Short, RecordWriter> writers = new Dictionary<Short, RecordWriter>();

    /**
     * Never returns null: the result starts as the default writer and is replaced only by a stored
     * entry, and every stored value is a freshly constructed instance. Example: type 0x4035
     * returns the PairHandler, while 0x4007, which has no entry, returns defaultWriter.
     */
    public static RecordWriter getWriter(short type) {
        RecordWriter writer = defaultWriter;

        // The containsKey check comes before get_Item, so a missing type never reaches get_Item
        // and falls through to the default.
        if (writers.containsKey(type)) {
            writer = writers.get_Item(type);
        }

        return writer;
    }

    static {
        // Runs once, when the class is initialized. Static initializers run in source order, so
        // this block must stay after the declaration of writers, or writers would still be null
        // here. Insertion order does not affect lookup. Each of the 54 codes appears exactly once,
        // so a new type needs a line with a code not already listed.
        writers.addItem((short) 0x4035, new PairHandler());
        writers.addItem((short) 0x4031, new PassiveWriter());
        writers.addItem((short) 0x4033, new NullWriter());
        writers.addItem((short) 0x4032, new ValueWriter());
        writers.addItem((short) 0x4034, new SkipHandler());
        writers.addItem((short) 0x4003, new LongWriter());
        writers.addItem((short) 0x4002, new NullSerializer());
        writers.addItem((short) 0x4004, new VoidHandler());
        // Registration is not in numeric order. Codes 0x4005, 0x4006 and 0x4007 have no entry and
        // fall back to defaultWriter.
        writers.addItem((short) 0x4001, new StructHandler());
        writers.addItem((short) 0x4009, new DelegatingWriter());
        writers.addItem((short) 0x4012, new ReferenceSerializer());
        writers.addItem((short) 0x4019, new TypedArrayHandler());
        writers.addItem((short) 0x4017, new ArrayRecordWriter());
        writers.addItem((short) 0x4018, new ArraySerializer());
        writers.addItem((short) 0x4036, new StreamHeaderWriter());
        writers.addItem((short) 0x400F, new ReferenceHandler());
        writers.addItem((short) 0x401A, new ExtendedRecordSerializer());
        writers.addItem((short) 0x401B, new ExtendedArrayHandler());
        writers.addItem((short) 0x400D, new ArrayHandler());
        writers.addItem((short) 0x4015, new UnsignedIntWriter());
        writers.addItem((short) 0x4011, new PairRecordSerializer());
        writers.addItem((short) 0x400B, new TypedArraySerializer());
        writers.addItem((short) 0x401C, new BlobHandler());
        writers.addItem((short) 0x4016, new ConditionalArrayWriter());
        writers.addItem((short) 0x400E, new ObjectRefHandler());
        writers.addItem((short) 0x4014, new Int16ValueWriter());
        writers.addItem((short) 0x4010, new ConditionalRecordWriter());
        writers.addItem((short) 0x400C, new VariantArrayWriter());
        writers.addItem((short) 0x400A, new TypedArrayWriter());
        writers.addItem((short) 0x4013, new FieldWriter());
        writers.addItem((short) 0x4008, new ObjectSerializer());
        // There is no entry for 0x4037, the value between 0x4036 and 0x4038, so records of that
        // type also go to defaultWriter.
        writers.addItem((short) 0x4038, new HeaderRecordSerializer());
        writers.addItem((short) 0x401E, new EmptyStreamSerializer());
        writers.addItem((short) 0x4023, new IgnoreWriter());
        writers.addItem((short) 0x4024, new PlaceholderSerializer());
        writers.addItem((short) 0x4021, new EmptyHandler());
        writers.addItem((short) 0x4022, new SkipWriter());
        writers.addItem((short) 0x401D, new LongPairHandler());
        writers.addItem((short) 0x4020, new NoopWriter());
        writers.addItem((short) 0x401F, new EmptyWriter());
        writers.addItem((short) 0x4027, new PairWriter());
        writers.addItem((short) 0x4028, new SerialWriter());
        writers.addItem((short) 0x4029, new UnsignedIntSerializer());
        writers.addItem((short) 0x4026, new UIntHandler());
        writers.addItem((short) 0x4025, new UIntFieldHandler());
        writers.addItem((short) 0x403A, new EntryArraySerializer());
        writers.addItem((short) 0x4039, new ExtendedHeaderWriter());
        writers.addItem((short) 0x402C, new ReferenceWriter());
        writers.addItem((short) 0x402B, new EmptyRecordSerializer());
        writers.addItem((short) 0x402F, new IntValueSerializer());
        writers.addItem((short) 0x402E, new PairFieldWriter());
        writers.addItem((short) 0x4030, new ArrayCountHandler());
        writers.addItem((short) 0x402A, new NestedValueWriter());
        // Last entry. Records whose header type is outside this list still get their header
        // written by RecordWriter.writeHeader, and only the body is left to the default writer.
        writers.addItem((short) 0x402D, new DualFieldWriter());
    }
}

/*
 * Maps numeric record types to the ElementWriter that serializes each record. The constructor
 * fills the table, findHandler looks a type up, and write dispatches a record by its recordType.
 * DocumentWriter keeps one static instance and calls write once per record in list order, so every
 * type that appears in a document must be registered here.
 */
package com.belvovio.signature.internal.c.a.b.internal.records2;

import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.Record;

/// This class is used to recognize and handle MMR record.
class RecordHandlerRegistry
{
    public RecordHandlerRegistry()
    {
        // Instance field initializers run before this body, so the dictionary built by
        // registerHandlers replaces the one created at the field declaration.
        registerHandlers();
    }

    protected Dictionary2<Long, ElementWriter> handlers =
            new Dictionary2<Long, ElementWriter>();

    public ElementWriter findHandler(long type)
    {
        // tryGetValue reports a match through its return value and fills the first slot of this
        // one-element array; a miss returns null.
        ElementWriter[] out_handler = new ElementWriter[] { null };
        boolean found = handlers.tryGetValue(Long.valueOf(type), out_handler);
        ElementWriter handler = out_handler[0];
        return found ? handler : null;
    }

    public void write(Record descriptor, BinaryWriter writer)
    {
        ElementWriter handler = findHandler(descriptor.recordType);
        // A type with no registered handler yields null from findHandler, so this call then throws
        // NullPointerException instead of skipping the record.
        handler.write(descriptor, writer);
    }

    /// Creates handlers, and registers them by record type.
    protected void registerHandlers()
    {
        handlers = new Dictionary2<Long, ElementWriter>();
        // Each of the 24 type keys below is added once; supporting a new record kind means adding
        // one more entry keyed by its recordType.
        handlers.add(Long.valueOf(14L), new TripleFieldHandler());
        handlers.add(Long.valueOf(1L), new CompositeWriter());
        handlers.add(Long.valueOf(39L), new ArrayHolderWriter());
        handlers.add(Long.valueOf(37L), new SimpleWriter());
        handlers.add(Long.valueOf(38L), new WrappedHandler());
        handlers.add(Long.valueOf(43L), new DelegatingWriter());
        handlers.add(Long.valueOf(84L), new QuadFieldHandler());
        handlers.add(Long.valueOf(108L), new BlockHandler());
        handlers.add(Long.valueOf(82L), new ReferenceHandler());
        handlers.add(Long.valueOf(25L), new KeyValueWriter());
        handlers.add(Long.valueOf(18L), new ByteWriter());
        handlers.add(Long.valueOf(22L), new SingleValueHandler());
        handlers.add(Long.valueOf(24L), new PairWriter());
        handlers.add(Long.valueOf(17L), new LongPairWriter());
        handlers.add(Long.valueOf(19L), new SingleValueWriter());
        handlers.add(Long.valueOf(3L), new BlockWriter());
        handlers.add(Long.valueOf(4L), new TimestampHandler());
        handlers.add(Long.valueOf(42L), new WrapperWriter());
        handlers.add(Long.valueOf(36L), new StringWriter2());
        handlers.add(Long.valueOf(35L), new NestedHandler());
        handlers.add(Long.valueOf(95L), new ArrayRecordHandler());
        handlers.add(Long.valueOf(58L), new FloatWriter());
        handlers.add(Long.valueOf(86L), new LongRecordWriter());
        handlers.add(Long.valueOf(87L), new SequenceWriter());
    }
}

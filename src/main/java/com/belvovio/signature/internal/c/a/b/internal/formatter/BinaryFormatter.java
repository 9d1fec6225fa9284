/*
 * Serializes an object graph to a stream and reads one back, framing it with a fixed five-field
 * header. Writing builds the header, hands the root to Code32Symbology, then flushes. Reading
 * checks the stream, parses the header to learn whether type definitions follow, reads one
 * record-type byte and lets SegmentType build the root. Context, selector, binder and format
 * settings live on the instance, and both the coder and the reader are given this formatter
 * itself.
 */
package com.belvovio.signature.internal.c.a.b.internal.formatter;

import com.belvovio.signature.internal.c.a.b.internal.convert.SerializationBinder;
import com.belvovio.signature.internal.c.a.b.internal.convert.SerializationContext;
import com.belvovio.signature.internal.c.a.b.internal.convert.SerializationFormatter;
import com.belvovio.signature.internal.c.a.b.internal.convert.StreamingContext;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SerializationException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;

public final class BinaryFormatter implements SerializationFormatter
{

    private int depth = 0;
    private SerializationBinder binder;
    /**
     * The no-argument constructor replaces this with a 0xff selector; the other constructor and
     * copySelectorTo copy into this instance.
     */
    private StreamingContext selector = new StreamingContext();
    private SerializationContext context;
    /**
     * Default format settings; the setters store any value without checks.
     */
    private int typeFormat = 1;
    private int assemblyFormat = 3;

    // Default serialization context
    private static SerializationContext defaultContext;

    public BinaryFormatter()
    {
      // Takes the shared static default, which stays null until setDefaultContext is called.
      this.context = BinaryFormatter.getDefaultContext();
      this.selector = new StreamingContext(0xff);
    }

    public BinaryFormatter(SerializationContext context, StreamingContext selector)
    {
      this.context = context;
      // selector must not be null; copyTo is called on it with this formatter's selector as the
      // target.
      selector.copyTo(this.selector);
    }

    static SerializationContext getDefaultContext()
    {
        return defaultContext;
    }

    static void setDefaultContext(SerializationContext value)
    {
        defaultContext = value;
    }

    public int getDepth()
    {
        return depth;
    }

    public void setDepth(int value)
    {
        this.depth = value;
    }

    public SerializationBinder getBinder()
    {
        return this.binder;
    }

    public void setBinder(SerializationBinder binder)
    {
        this.binder = binder;
    }

    public StreamingContext getSelector()
    {
        return this.selector;
    }

    public void copySelectorTo(StreamingContext selector)
    {
        // The argument is the source here: copyTo is called on it with this formatter's selector
        // as the target.
        selector.copyTo(this.selector);
    }

    public SerializationContext getContext()
    {
        return this.context;
    }

    public void setContext(SerializationContext value)
    {
        this.context = value;
    }

    public int getTypeFormat()
    {
        return this.typeFormat;
    }

    public void setTypeFormat(int typeFormat)
    {
        this.typeFormat = typeFormat;
    }

    public int getAssemblyFormat()
    {
        return this.assemblyFormat;
    }

    public void setAssemblyFormat(int assemblyFormat)
    {
        this.assemblyFormat = assemblyFormat;
    }

    public Object deserialize(AsyncStream serializationStream)
    {
        // Passes a null target, so readGraph returns the root instead of throwing.
        return readGraph(serializationStream, null);
    }

    public Object deserializeInto(AsyncStream serializationStream, Object canvas)
    {
        // A non-null canvas makes readGraph throw NotImplementedException2, but only after the
        // root has been read from the stream.
        return readGraph(serializationStream, canvas);
    }

    /**
     * Order matters: null check, length check, header, one record-type byte, then the root
     * object.
     */
    private Object readGraph(AsyncStream serializationStream, Object target)
    {
        if (serializationStream == null)
            throw new ArgumentNullException2("serializationStream");
        // If stream is empty, throw
        if (serializationStream.canSeek() && serializationStream.getLength() == 0)
            throw new SerializationException2("serializationStream supports seeking, but its length is 0");
        BinaryReader reader = new BinaryReader(serializationStream);
        // Read Header
        boolean[] hasFormatter = new boolean[1];
        readHeader(reader, hasFormatter);
        boolean typesPresent = hasFormatter[0];
        // Read raw and narrowed to a byte; record types 21 and 22 are rejected before any object
        // is built.
        byte recordType = (byte)reader.readCharRaw();
        if (recordType == 21)
            throw new NotImplementedException2();
        if (recordType == 22)
            throw new NotImplementedException2();
        // Get record object
        SegmentType segment = new SegmentType(this);
        Object rootObject = null;
        // list and refsHolder act as out parameters that readObject fills in.
        Object[] list = new Object[] { rootObject };
        Object[][] refsHolder = new Object[][] { null };
        // Get root object
        segment.readObject(recordType, reader, typesPresent, list, refsHolder);
        rootObject = list[0];
        Object[] refs = refsHolder[0];
        // Deserializing into an existing object is not supported
        if (target != null)
        {
            throw new NotImplementedException2();
        }
        return rootObject;
    }

    public void serialize(AsyncStream serializationStream, Object graph)
    {
        serializeGraph(serializationStream, graph, null);
        
    }

    public void serializeGraph(AsyncStream serializationStream, Object graph, Object[] graphStrings)
    {
        if (serializationStream == null)
            throw new ArgumentNullException2("serializationStream");
        BinaryWriter writer = new BinaryWriter(serializationStream);
        // Header
        writeHeader(writer, graphStrings != null);
        // Root Object
        Code32Symbology coder = new Code32Symbology(this);
        coder.writeGraph(writer, graph, graphStrings);
        // flush writer
        writer.flush();
    }

    public Object deserializeTo(AsyncStream serializationStream, Object target)
    {
        return readGraph(serializationStream, target);
    }

    private void writeHeader(BinaryWriter writer, boolean typesIncluded)
    {
        // Header layout is a zero byte followed by four int32 values: 1, then 2 or -1, then 1,
        // then 0. readHeader consumes the same five fields in the same order, so the two methods
        // must change together.
        writer.writeByte((byte) 0);
        writer.writeInt32(1);
        // Serialized Type Definitions
        writer.writeInt32((typesIncluded) ? 2 : -1);
        writer.writeInt32(1);
        writer.writeInt32(0);
    }

    private void readHeader(BinaryReader reader, boolean[] typesPresent)
    {
        reader.readByte();
        reader.readInt32();
        // Serialized Type Definitions
        typesPresent[0] = reader.readInt32() == 2 ? true : false;
        reader.readInt32();
        reader.readInt32();
    }

}

/*
 * Keeps the list of object numbers stored in one PDF object stream and moves those objects between
 * the stream's packed form and the document's cross-reference table. The ContentStream constructor
 * decodes an existing stream and registers each contained object as a dirty indirect object. add,
 * remove and renumber edit only the number list; the objects themselves are found through the xref
 * when save serialises them or getObject is called. save writes an index of number and offset
 * pairs followed by the object bodies, then stores the encoded result back into the stream with
 * its dictionary entries.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cos;

import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.Decoder;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.DecoderFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.Filter;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.FilterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.pdfdata.PdfStreamHandle;
import com.belvovio.signature.internal.c.a.pd.internal.pdfcore.TokenSource;
import com.belvovio.signature.internal.c.a.pd.internal.pdfcore.TokenWriter;
import com.belvovio.signature.internal.c.a.pd.internal.stream.ProcessorContext;
import com.belvovio.signature.internal.c.a.pd.internal.stream.StreamProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.xref.XRefEntry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

import java.util.Iterator;

/**
 * Parses and writes the objects kept in a PDF object stream.
 */
public final class ObjectStreamWriter implements ObjectStreamBuilder {
    /**
     * Object numbers held in the stream, in the order save writes them; add keeps them unique.
     */
    private GenericList<Integer> objectIds = new GenericList<Integer>();
    private ContentStream stream;
    /**
     * Document used when creating parsed objects; the ContentStream constructor uses the stream
     * itself.
     */
    private PdfDocument context;

    public ObjectStreamWriter(PdfDocument context) {
        stream = (ContentStream)PdfObjectFactory.createObject(8, context);
        this.context = context;
    }

    public ObjectStreamWriter(ContentStream stream) {
        if (stream == null) {
            throw new ArgumentNullException2("object");
        }
        this.stream = stream;
        this.context = stream;
        ((IndirectObject)TypeConverter.convert(stream, IndirectObject.class)).setDirty(true);
        parseObjectStream(stream);
    }

    private boolean isWhitespace(byte c) {
        // Treats any byte whose unsigned value is 32 or below as whitespace. Space (32), tab (9)
        // and line feed (10) all count, while a masked byte such as 0x80 (128) does not.
        return (((int)c) & 0xFF) <= 32;
    }

    private void skipWhitespace(TokenSource tokens) {
        // Peeks with tryReadByte and consumes with readByte only after a whitespace byte is seen,
        // leaving the source on the first other byte.
        while (isWhitespace(tokens.tryReadByte())) {
            tokens.readByte();
        }
    }

    private void parseObjectStream(ContentStream stream) {
        PdfStreamHandle handle = ((CMapTable)stream.resolve()).getStreamHandle();
        // Rejects a stream whose dictionary lacks Type, or whose Type value differs from the
        // expected name, before anything is decoded.
        if (!handle.getDictionary().containsKey("Type")
            || !"".equals(((PdfName2)handle.getDictionary().get("Type")).getValue())) {
            throw new ArgumentException3("Wrong type of object. Stream should be of Type=ObjStm.");
        }
        try {

            TokenSource source = PdfObjectFactory.createTokenSource(handle.getDecodedStream());
            PdfNumber first = (PdfNumber)handle.getDictionary().get("First");
            PdfNumber n = (PdfNumber)handle.getDictionary().get("");
            // First is the byte length of the header of pairs; every pair offset is relative to
            // it.
            long shift = first.longValue();
            int totalPairs = n.intValue();
            // An empty stream returns at once; the outer finally still disposes the handle.
            if (totalPairs == 0) {
                return;
            }
            // Each pair takes more than one byte of the First-byte header, so a count above First
            // cannot be valid. With First 20, a count of 25 is rejected.
            if (totalPairs < 0 || totalPairs > shift) {
                throw new ArgumentException3("Invalid number of objects in object stream.");
            }
            source.seek(0, 0);
            long[][] offsets = new long[totalPairs][];
            ProcessorContext writer = StreamProcessor.getInstance();
            PdfInteger pairNumber = new PdfInteger();
            PdfInteger pairOffset = new PdfInteger();
            PdfObject objRef = pairNumber;
            PdfObject objRef1 = pairOffset;

            for (int i = 0; i < totalPairs; i++) {
                // Single-element arrays serve as by-reference slots for dispatch. The values are
                // then read from pairNumber and pairOffset, so the dispatcher must fill those
                // instances in place.
                PdfObject[] objRef2 = new PdfObject[] { objRef };
                writer.dispatch(source, objRef2);
                objRef = objRef2[0];
                PdfObject[] objRef3 = new PdfObject[] { objRef1 };
                writer.dispatch(source, objRef3);
                objRef1 = objRef3[0];
                // Converts each pair to an absolute position. With First 20, the pairs 12 0 and 13
                // 35 give {12, 20} and {13, 55}.
                offsets[i] = new long[] { pairNumber.getValue(), pairOffset.getValue() + shift };
            }
            try {
                source.getState().setEnabled(true);

                for (int i = 0; i < ArrayHelper.getDimensions(offsets, 1, true).getLength(); i++) {
                    XRefEntry entry = TypeConverter.convert(this.stream, PdfDocument.class).getXref()
                        .createEntry((int)offsets[i][0], 0);
                    // An object is loaded when the xref has no entry for its number or the entry
                    // says it lives in this stream; objects the xref places elsewhere are skipped.
                    if (entry == null || entry.getStreamObjectId() == stream.getObjectId()) {
                        source.seek(offsets[i][1], 0);
                        skipWhitespace(source);
                        int tokenType = source.readToken().getTokenType();
                        PdfObject obj = null;
                        // Leading tokens of type 4 are parsed into one reusable object and passed
                        // over before the real object is read.
                        while (tokenType == 4) {
                            if (obj == null) {
                                obj = PdfObjectFactory.createObject(tokenType);
                            }

                            PdfObject[] objRef4 = new PdfObject[] { obj };
                            writer.dispatch(source, objRef4);
                            obj = objRef4[0];
                            source.skipWhitespace();
                            tokenType = source.readToken().getTokenType();
                        }
                        if (entry != null) {
                            // Records the in-stream offset on the existing xref entry.
                            entry.setRawOffset(offsets[i][1]);
                        }
                        obj = PdfObjectFactory.createObject(source.readToken().getTokenType(), context);
                        // Wraps the new object as an indirect object with generation 0, under the
                        // number taken from the index.
                        ContentStream indirectObject = PdfObjectFactory.createIndirectObject(context, (int)offsets[i][0], 0, obj);
                        PdfObject[] objRef5 = new PdfObject[] { obj };
                        writer.dispatch(source, objRef5);
                        obj = objRef5[0];
                        TypeConverter.convert(indirectObject, IndirectObject.class).setDirty(true);
                        // Only objects that were actually loaded are added to objectIds.
                        objectIds.addItem(TypeConverter.toInteger(offsets[i][0], 11));
                    }
                }
            }
            finally {
                // The state enabled at the top of this block is turned off even when parsing
                // throws.
                source.getState().setEnabled(false);
            }
        }
        finally {
            if (handle != null) {
                handle.dispose();
            }
        }

    }

    @Override
    public void add(ContentStream item) {
        if (item == null) {
            throw new ArgumentNullException2("item");
        }
        // Only generation 0 is accepted, matching the 0 that save and getObject pass to the xref.
        if (item.getGeneration() != 0) {
            throw new ArgumentException3("Generation of object should be 0.");
        }
        if (objectIds.containsItem(item.getObjectId())) {
            throw new ArgumentException3("objectId is registered already");
        }
        // Only the number is stored; the object itself is looked up through the xref later.
        objectIds.addItem(item.getObjectId());
    }

    @Override
    public void remove(int objectNumber) {
        objectIds.removeItem(objectNumber);
    }

    void renumber(Dictionary2<Integer, Integer> renumberingState) {
        for (int i = 0; i < objectIds.size(); i++) {
            Integer objectNumber = objectIds.get_Item(i);
            // Numbers without a mapping stay as they are. For a mapping of 5 to 9, the list [3, 5]
            // becomes [3, 9].
            if (renumberingState.containsKey(objectNumber)) {
                Integer newObjectNumber = renumberingState.get_Item(objectNumber);
                objectIds.set_Item(i, newObjectNumber);
            }
        }
    }

    /**
     * Saves internal stream.
     */
    @Override
    public void save() {
        Decoder decoder = DecoderFactory.createDecoder(2);
        Filter filter = FilterFactory.createFilter(2);

        MemoryStream2 indexBuffer = new MemoryStream2();
        MemoryStream2 objectBuffer = new MemoryStream2();
        TokenWriter bufferWriter = PdfObjectFactory.createTokenWriter(objectBuffer);
        TokenWriter indexBufferWriter = PdfObjectFactory.createTokenWriter(indexBuffer);
        ProcessorContext src = PdfObjectFactory.createProcessor();
        ProcessorContext serializedObject = PdfObjectFactory.createProcessor();

        try {
            indexBufferWriter.getState().setEnabled(true);
            int i = 0;

            GenericList<Integer> objectIdsToRemove = new GenericList<Integer>();
            // Numbers with no xref entry are collected first and removed afterwards, so the write
            // loop below sees only numbers that have entries.
            Integer[] ids = getObjectIds();
            for (Integer id : ids) {
                int objectId = (int)id;
                XRefEntry entry = stream.getXref().createEntry(objectId, 0);
                if (entry == null) {
                    objectIdsToRemove.addItem(objectId);
                }
            }

            Iterator iterator = objectIdsToRemove.iterator();
            while (iterator.hasNext()) {
                remove(((Integer)iterator.next()).intValue());
            }

            for (int objectId : getObjectIds()) {
                XRefEntry entry = stream.getXref().createEntry(objectId, 0);
                // i counts only written objects. The index is set before the null check, so an
                // object skipped there leaves its value of i to the next one.
                entry.setIndexInStream(i);
                ContentStream object = stream.getXref().getObjectFor(entry);
                if (object == null) {
                    continue;
                }

                // The offset returned by the processor is stored in the index. It is relative to
                // the start of objectBuffer, which becomes the part after First.
                long pos = serializedObject.process(bufferWriter, object.resolve());
                bufferWriter.writeChar('\n');
                src.process(indexBufferWriter, new PdfInteger(objectId));
                src.process(indexBufferWriter, new PdfInteger(pos));
                // A space closes each number and offset pair in the index.
                indexBufferWriter.writeChar(' ');
                i++;
            }
            indexBufferWriter.writeChar('\n');
        }
        finally {
            // Disabled in finally so the index writer's state is turned off even when
            // serialisation fails.
            indexBufferWriter.getState().setEnabled(false);
        }

        // Index bytes come first and object bytes follow, so an object at body offset 0 ends up at
        // absolute offset First; for a 12-byte index, First is 12.
        byte[] dataBuffer = new byte[(int)(indexBuffer.getLength() + objectBuffer.getLength())];
        indexBuffer.seek(0, 0);
        indexBuffer.read(dataBuffer, 0, (int)indexBuffer.getLength());
        objectBuffer.seek(0, 0);
        objectBuffer.read(dataBuffer, (int)indexBuffer.getLength(), (int)objectBuffer.getLength());

        PdfDictionary2 dict = stream.asHexString();
        dict.put("Type", PdfObjectFactory.createName(""));
        // The count is taken after the removals above, so it covers only numbers that still have
        // xref entries.
        dict.put("", PdfObjectFactory.createInteger(size()));
        dict.put("First", PdfObjectFactory.createInteger(indexBuffer.getLength()));

        // The joined bytes are encoded and written back into this stream together with the updated
        // dictionary.
        stream.asNumber().getStreamWriter().writeStream(filter, dict,
            new MemoryStream2(decoder.encode(dataBuffer)));
    }

    @Override
    public int size() {
        return objectIds.size();
    }

    private boolean containsObjectId(long objectId) {
        Integer[] ids = getObjectIds();
        for (Integer id : ids) {
            // The long argument is compared with each int after widening, so 4294967301 (2^32 + 5)
            // does not match 5.
            if (objectId == id.intValue()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public ContentStream getObject(long objectId) {
        // Numbers not held by this stream return null without touching the xref.
        if (containsObjectId(objectId)) {
            return stream.getXref().getOrCreateObject((int)objectId, 0, true);
        }
        return null;
    }

    @Override
    public Integer[] getObjectIds() {
        return objectIds.toArray(new Integer[0]);
    }

    @Override
    public ContentStream getStream() {
        return stream;
    }
}

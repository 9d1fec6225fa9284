package com.belvovio.signature.internal.c.a.pd.internal.cos;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.SubStream;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.FilterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.StreamFilter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfdata.EncodedStream;
import com.belvovio.signature.internal.c.a.pd.internal.pdfdata.PdfStreamHandle;
import com.belvovio.signature.internal.c.a.pd.internal.accessor.StreamListener;
import com.belvovio.signature.internal.c.a.pd.internal.pdfcore.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfcore.TokenSource;
import com.belvovio.signature.internal.c.a.pd.internal.stream.NamedRefInfo;
import com.belvovio.signature.internal.c.a.pd.internal.stream.ProcessableObject;
import com.belvovio.signature.internal.c.a.pd.internal.stream.ProcessorContext;
import com.belvovio.signature.internal.c.a.pd.internal.stream.ProcessorRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.stream.StreamException;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ICollection2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;

import java.util.logging.Logger;

/**
 * Expresses a PDF Stream object.
 */
public class PdfStream extends AbstractPdfObject implements ProcessableObject, StreamProcessor {

    private static final Logger logger = DebugLog.getLogger(PdfStream.class.getName());

    /**
     * The event {@link StreamListener}.
     */
    private StreamListener listener = new StreamListener() {

        @Override
        public void onChange() {
            PdfStream.this.onHandleChanged();
        }

    };

    /**
     * The {@link PdfStreamHandle} accessor.
     */
    private PdfStreamHandle handle;

    /**
     * The default {@link ProcessableObject}.
     */
    private static ProcessableObject defaultProcessor;

    /**
     * Gets the defaults {@link ProcessableObject}.
     *
     * @return The {@link ProcessableObject}.
     */
    private static ProcessableObject defaultProcessor() {
        // Built on first use and shared by every PdfStream until resetDefaultProcessor clears it.
        // The next call then builds a fresh instance.
        if (PdfStream.defaultProcessor == null) {
            PdfStream.defaultProcessor = (ProcessableObject) PdfObjectFactory.createObject(7, new PdfContext());
        }
        return PdfStream.defaultProcessor;
    }

    /**
     * Resets the {@link PdfStream} default processor.
     */
    public static void resetDefaultProcessor() {
        defaultProcessor = null;
    }

    /**
     * The optional {@link StreamProcessor}.
     */
    private StreamProcessor processor;

    /**
     * Instatiates a new {@link PdfStream} object.
     *
     * @param processor The {@link StreamProcessor}.
     */
    public PdfStream(StreamProcessor processor) {
        // The argument is cast to PdfDocument, so it must also be one, or a ClassCastException is
        // thrown. The chained constructor runs while processor is still null, so it installs a
        // local empty handle. After this line, most accessors delegate to the processor instead.
        this((PdfDocument) processor);
        this.processor = processor;
    }

    /**
     * The content of {@link ContentStream} type.
     */
    private ContentStream content;

    /**
     * Instantiates a new {@link PdfStream} object.
     *
     * @param document The {@link PdfDocument} document.
     */
    public PdfStream(PdfDocument document) {
        super(document);
        PdfDictionary2 dictionary = PdfObjectFactory.createDictionary(document);
        // Starts with an empty body and an empty dictionary. Going through setHandle attaches the
        // listener and marks the object modified.
        PdfStreamHandle streamHandle = PdfObjectFactory.createStream(FilterFactory.createFilter(0), dictionary, new byte[0]);
        this.setHandle(streamHandle);
    }

    /**
     * Instatiates a new {@link PdfStream} object.
     *
     * @param document The {@link PdfDocument} document.
     * @param handle   The {@link PdfStreamHandle} stream accessor.
     */
    public PdfStream(PdfDocument document, PdfStreamHandle handle) {
        this(document);
        if (handle == null) {
            throw new ArgumentNullException2("accessor");
        }
        // this.listener is now the instance setHandle created in the chained constructor. It is
        // this instance that release and a later setHandle detach.
        this.handle = handle;
        EncodedStream encodedStream = (EncodedStream) TypeConverter.convert(this.handle, EncodedStream.class);
        encodedStream.getEvents().addListener(this.listener);
    }

    /**
     * Handles the stream event.
     */
    private void onHandleChanged() {
        // Any change event raised by the current handle flags this object as modified.
        this.markModified(true);
    }

    @Override
    public ContentStream getDocument() {
        if (this.hasProcessor()) {
            return this.processor.getDocument();
        }
        return super.getDocument();
    }

    @Override
    public void setDocument(ContentStream document) {
        if (this.hasProcessor()) {
            this.processor.setDocument(document);
        } else {
            super.setDocument(document);
        }
    }

    /**
     * Checks whether a {@link StreamProcessor} is set.
     *
     * @return <code>true</code> if the {@link StreamProcessor} is set; otherwise <code>false</code>.
     */
    private boolean hasProcessor() {
        return this.processor != null;
    }

    @Override
    public PdfObject copy() {
        // The base-class copy is passed, together with this object's encryption key, to
        // encryptObject before it is returned.
        StreamProcessor stream = super.copy().asNumber();
        PdfObjectFactory.encryptObject(this, this.getEncryption().getKey(), 0, stream);
        return stream;
    }

    @Override
    public int getTypeCode() {
        // Same code as getObjectType and as the named ref pushed while writing or reading a
        // stream.
        return 9;
    }

    @Override
    public boolean isNumeric() {
        // Returning true makes ResourceTypes.collect treat this stream as a dictionary and follow
        // its entries.
        return true;
    }

    @Override
    public StreamProcessor asNumber() {
        return this;
    }

    @Override
    public PdfDictionary2 asHexString() {
        return (PdfDictionary2) TypeConverter.convert(this, PdfDictionary2.class);
    }

    @Override
    public PdfStreamHandle getHandle() {
        // While a processor is set, the local handle is ignored.
        if (this.hasProcessor()) {
            return this.processor.getHandle();
        }
        return this.handle;
    }

    /**
     * Sets a stream {@link PdfStreamHandle} handle.
     *
     * @param value The {@link PdfStreamHandle} value.
     */
    @Override
    public void setHandle(PdfStreamHandle value) {
        // A null value is rejected only when there is no processor. With a processor, the value is
        // passed on unchecked.
        if (this.hasProcessor()) {
            this.processor.setHandle(value);
        } else {
            if (value == null) {
                throw new ArgumentException3();
            }
            // The listener is detached before the old handle is disposed. The new listener is
            // stored before it is attached, so the field always holds the instance registered on
            // the current handle.
            if (this.handle != null) {
                ((EncodedStream) TypeConverter.convert(this.handle, EncodedStream.class)).getEvents().removeListener(this.listener);
                this.handle.dispose();
            }
            this.listener = new StreamListener() {

                @Override
                public void onChange() {
                    PdfStream.this.onHandleChanged();
                }

            };
            this.handle = value;
            ((EncodedStream) TypeConverter.convert(this.handle, EncodedStream.class)).getEvents().addListener(this.listener);
            this.markModified(true);
        }
    }

    /**
     * Disposes the stream {@link PdfStreamHandle} handle and clears the processor and listener.
     */
    public void release() {
        // Afterwards the handle is null, so getStreamHandle returns null. Every dictionary
        // accessor then fails with a NullPointerException until setHandle installs a new handle.
        // setHandle builds a fresh listener, so reuse after release works. A second release does
        // nothing.
        if (this.handle != null) {
            ((EncodedStream) TypeConverter.convert(this.handle, EncodedStream.class)).getEvents().removeListener(this.listener);
            this.handle.dispose();
        }
        this.handle = null;
        this.processor = null;
        this.listener = null;
    }

    @Override
    protected PdfObject createEmpty() {
        // The cast succeeds only when the runtime object is also a PdfDocument.
        return PdfObjectFactory.createPdfDocumentVersion((PdfDocument) this);
    }

    /**
     * Gets a {@link PdfStreamHandle} accessor.
     *
     * @return The {@link PdfStreamHandle} reader.
     */
    @Override
    public PdfStreamHandle getStreamHandle() {
        if (this.hasProcessor()) {
            return this.processor.getStreamHandle();
        }
        return this.handle;
    }

    /**
     * Gets the content, falling back to the processor's content when none is set.
     *
     * @return The {@link ContentStream} content.
     */
    @Override
    public ContentStream getContent() {
        // Falls back to the processor only while no content is set here. setContent(null) brings
        // the fallback back.
        if (this.content == null && this.processor != null) {
            return this.processor.getContent();
        }
        return this.content;
    }

    @Override
    public boolean acceptsTokenSource(TokenSource source) {
        return false;
    }

    @Override
    public boolean isStreamStart(byte[] buffer) {
        // A buffer counts as a stream start if the shared default processor accepts it or it
        // begins with the keyword "stream".
        return PdfStream.defaultProcessor().isStreamStart(buffer) || CharClassifier.startsWith(buffer, "stream");
    }

    @Override
    public boolean acceptsWriter(PdfWriter writer) {
        return true;
    }

    @Override
    public int getObjectType() {
        return 9;
    }

    /**
     * Gets a {@link PdfDictionary2} data dictionary.
     *
     * @return The {@link PdfDictionary2} data dictionary.
     */
    private PdfDictionary2 getDictionary() {
        // All dictionary operations below go through getStreamHandle, so with a processor they act
        // on the processor's dictionary.
        return this.getStreamHandle().getDictionary();
    }

    @Override
    public IEnumerator2<KeyValuePair2<String, PdfObject>> iterator() {
        return this.getDictionary().iterator();
    }

    /**
     * Gets a cell value iterator.
     *
     * @return The {@link CellIterator}.
     */
    public CellIterator cellIterator() {
        return this.iterator();
    }

    @Override
    public ICollection2<PdfObject> getValues() {
        return this.getDictionary().getValues();
    }

    @Override
    public Dictionary2.KeyCollection getKeys() {
        return this.getDictionary().getKeys();
    }

    @Override
    public boolean isEmpty() {
        return this.getDictionary().isEmpty();
    }

    @Override
    public PdfObject getObject(String key) {
        return this.getDictionary().getObject(key);
    }

    /**
     * Gets an object from {@link PdfName2} name.
     *
     * @param name The {@link PdfName2} key.
     * @return The {@link PdfObject} value from the dictionary.
     */
    @Override
    public PdfObject getObject(PdfName2 name) {
        return this.getDictionary().getObject(name);
    }

    @Override
    public PdfObject getDirect(String key) {
        return this.getDictionary().getDirect(key);
    }

    /**
     * Gets the direct object for a {@link PdfName2} name.
     *
     * @param name The {@link PdfName2} name.
     * @return The {@link PdfObject} object.
     */
    @Override
    public PdfObject getDirect(PdfName2 name) {
        // Unlike the other PdfName2 overloads, this one goes through the String key.
        return this.getDirect(name.getName());
    }

    @Override
    public PdfObject replace(PdfName2 key, PdfObject value, boolean c) {
        return this.getDictionary().replace(key, value, c);
    }

    /**
     * Replaces or add a value to the {@link PdfDictionary2} data dictionary.
     *
     * @param key               The {@link String} key.
     * @param value             The {@link PdfObject} value.
     * @param isAutoDereference The flag passed on to the dictionary.
     * @return The {@link PdfObject} returned by the dictionary.
     */
    @Override
    public PdfObject replace(String key, PdfObject value, boolean isAutoDereference) {
        return this.getDictionary().replace(key, value, isAutoDereference);
    }

    @Override
    public void put(String key, PdfObject value) {
        this.getDictionary().put(key, value);
    }

    /**
     * Puts a {@link PdfName2} key value pair into the
     * {@link PdfDictionary2} data dictionary.
     *
     * @param key   The {@link PdfName2} key.
     * @param value The {@link PdfObject} value.
     */
    @Override
    public void put(PdfName2 key, PdfObject value) {
        this.getDictionary().put(key, value);
    }

    /**
     * Sets a new value into the {@link PdfDictionary2} data dictionary.
     *
     * @param key   The {@link PdfName2} key.
     * @param value The {@link PdfObject} value.
     */
    @Override
    public void set(PdfName2 key, PdfObject value) {
        this.getDictionary().set(key, value);
    }

    /**
     * Sets a new value into the {@link PdfDictionary2} data dictionary.
     *
     * @param key   The {@link String} key.
     * @param value The {@link PdfObject} value.
     */
    @Override
    public void set(String key, PdfObject value) {
        this.getDictionary().set(key, value);
    }

    /**
     * Removes a value associated with a key from the
     * {@link PdfDictionary2} data dictionary.
     *
     * @param key The {@link String} key.
     */
    @Override
    public void remove(String key) {
        this.getDictionary().remove(key);
    }

    /**
     * Removes the value associated with a key from the
     * {@link PdfDictionary2} data dictionary.
     *
     * @param key The {@link PdfName2} key.
     */
    @Override
    public void remove(PdfName2 key) {
        this.getDictionary().remove(key);
    }

    @Override
    public boolean containsKey(String key) {
        return this.getDictionary().containsKey(key);
    }

    /**
     * Checks whether the dictionary contains a {@link PdfName2} key.
     *
     * @param name The {@link PdfName2} key.
     * @return <code>true</code> if the key is a member of the {@link PdfDictionary2} data dictionary.
     */
    @Override
    public boolean containsKey(PdfName2 name) {
        return this.getDictionary().containsKey(name);
    }

    @Override
    public StreamProcessor toStreamProcessor() {
        return this.getDictionary().toStreamProcessor();
    }

    @Override
    public final PdfObject getObjectByPath(String... paths) {
        return this.getDictionary().getObjectByPath(paths);
    }

    @Override
    public final PdfObject getObjectByPath(GenericList2<String> paths) {
        return this.getDictionary().getObjectByPath(paths);
    }

    @Override
    public final GenericList<GenericList<String>> findPaths(String fieldName) {
        return this.getDictionary().findPaths(fieldName);
    }

    @Override
    public ProcessorContext createContext() {
        // A new stateless context on every call.
        return new ProcessorContextImpl();
    }

    /**
     * Sets a content.
     *
     * @param content The {@link ContentStream} to set.
     */
    public void setContent(ContentStream content) {
        this.content = content;
    }

    /**
     * Implements a default {@link ProcessorContext}.
     */
    static class ProcessorContextImpl implements ProcessorContext {

        /**
         * Writes a {@link PdfStream} object, its dictionary and data, to the writer.
         *
         * @param writer A {@link PdfWriter} to write into.
         * @param token  The {@link PdfStream} to write.
         * @return The writer offset taken before the object was written.
         */
        @Override
        public final long write(PdfWriter writer, PdfObject token) {
            return this.write(writer, token, true);
        }

        public long write(final PdfWriter writer, final PdfObject token, boolean disposeScope) {
            // Stays 0 when disposeScope is false, so callers get an offset only from the
            // two-argument write.
            long result = 0;
            boolean skip = false;
            try {
                final ProcessorContext instance = PdfObjectFactory.createProcessorContext();
                final PdfStream stream = (PdfStream) token;
                // A stream with a processor is written through the processor in either branch.
                // skip keeps the finally block from popping an entry that prepareStream never
                // pushed.
                if (stream.hasProcessor()) {
                    skip = true;
                    if (disposeScope) {
                        result = instance.write(writer, stream.processor);
                    } else {
                        result = instance.write(writer, stream.processor);
                    }
                    return result;
                }
                // Pushes the named ref that the finally block pops. It also rewrites Length, which
                // must happen before the dictionary is written below.
                final Stream streamReference = this.prepareStream(writer, stream);
                if (disposeScope) {
                    // The offset is taken before the dictionary, so it marks where this object's
                    // output begins.
                    result = writer.getOffset();
                }
                instance.write(writer, stream.handle.getDictionary());
                // The CR LF after "stream" and before "endstream" are not counted in Length, as
                // the PDF format requires.
                writer.writeString("stream");
                writer.writeChar('\r');
                writer.writeChar('\n');
                int ln = 0;
                // The buffer is at most 4096 bytes. A 100-byte stream gets a 100-byte buffer. A
                // 10000-byte stream is copied in reads of 4096, 4096 and 1808. A zero-length
                // stream gets an empty buffer.
                byte[] buffer = new byte[(int) MathHelper.min(streamReference.getLength(), 4096L)];
                // Copies from position 0 whatever the stream's current position is.
                streamReference.seek(0L, 0);
                while ((ln = streamReference.read(buffer, 0, buffer.length)) > 0) {
                    writer.writeBytes(buffer, 0, ln);
                }
                writer.writeChar('\r');
                writer.writeChar('\n');
                writer.writeString("endstream");
            } catch (java.lang.ClassCastException exception) {
                throw new StreamException();
            } finally {
                if (!skip) {
                    writer.getStack().pop();
                }
            }
            return result;
        }

        /**
         * Prepares the writable {@link Stream} object for a {@link PdfStream} object.
         *
         * @param writer The writer {@link PdfWriter}.
         * @param stream The {@link PdfStream}.
         * @return The {@link Stream}.
         */
        private Stream prepareStream(PdfWriter writer, PdfStream stream) {
            final NamedRefInfo refInfo = (NamedRefInfo) PdfObjectFactory.createNamedRef(9);
            // The entry must be on the stack before the isRecording check below, which inspects
            // it.
            writer.getStack().push(refInfo);
            final Stream source = stream.getStreamHandle().getStream();
            // While recording, the data is passed through the stream's decrypt. Length is taken
            // from this result, so it always matches the bytes written.
            final Stream reader = (Stream) ((ResourceTypes.isRecording(writer.getStack())) ? stream.getSecurity().decrypt((Stream) source, stream) : source);
            final PdfObject lengthObject = stream.getStreamHandle().getDictionary().getDirect("Length");
            // A missing Length is added with checking turned off. Checking is restored in the
            // finally block even if set throws.
            if (lengthObject == null) {
                final PdfNumber length = (PdfNumber) PdfObjectFactory.createNumber(reader.getLength());
                try {
                    ((EngineDictionaryObject) stream.getStreamHandle().getDictionary()).setChecking(false);
                    stream.getStreamHandle().getDictionary().set("Length", length);
                } finally {
                    ((EngineDictionaryObject) stream.getStreamHandle().getDictionary()).setChecking(true);
                }
            } else {
                // An existing Length, including one given by a reference, is updated in place on
                // its target.
                ResourceTypes.unwrap(lengthObject).asPdfNumber().setValue(reader.getLength());
            }
            return reader;
        }

        /**
         * Reads a stream object: its dictionary, then the data between
         * "stream" and "endstream", and sets the resulting stream handle.
         *
         * @param reader The {@link TokenSource} to read.
         * @param tokens The {@link PdfObject} array.
         */
        @Override
        public void dispatch(TokenSource reader, PdfObject[] tokens) {
            try {
                final NamedRefInfo refInfo = (NamedRefInfo) PdfObjectFactory.createNamedRef(9);
                // Popped in the outer finally block on every exit, including the early return
                // below.
                reader.getStack().push(refInfo);
                PdfStream stream = (PdfStream) tokens[0];
                // Cleared so that setHandle below stores a local handle instead of delegating.
                stream.processor = null;
                PdfObject dictionary = PdfObjectFactory.createObject(7, (PdfDocument) TypeConverter.convert((Object) stream, PdfDocument.class));
                stream.setConverting(true);
                dictionary.setDocument(stream.getDocument());
                PdfObject[] pdfObjects = (PdfObject[]) new PdfObject[] {dictionary};
                // The registry may replace the single array element. If it produces a PdfStream,
                // that object replaces the caller's token and reading stops there.
                ProcessorRegistry.getInstance().dispatch(reader, pdfObjects);
                dictionary = pdfObjects[0];
                if (dictionary instanceof PdfStream) {
                    tokens[0] = (PdfObject) dictionary;
                    return;
                }
                EngineDictionaryObject dictionaryObject = (EngineDictionaryObject) TypeConverter.convert(dictionary, EngineDictionaryObject.class);
                // Both converting flags are cleared in the finally block below.
                dictionaryObject.setConverting(true);
                try {
                    final PdfObject filterObject = dictionaryObject.getDirect("Filter");
                    final StreamFilter filter = (StreamFilter) ((filterObject == null) ? FilterFactory.createFilter(0) : FilterFactory.createFilter(filterObject));
                    // Stays 0 when Length is missing, is neither a number nor a reference, or its
                    // target is not a number.
                    double length = 0;
                    final PdfObject lengthObject = dictionaryObject.getDirect("Length");
                    final PdfNumber number = (PdfNumber) TypeConverter.convert(lengthObject, PdfNumber.class);
                    if (number != null) {
                        length = number.getValue();
                    } else {
                        final ContentStream reference = (ContentStream) TypeConverter.convert(lengthObject, ContentStream.class);
                        if (reference != null) {
                            // Resolving an indirect Length can move the reader, so its position is
                            // saved and restored.
                            long mark = reader.getMark();
                            try {
                                dictionary = reference.getValue();
                                if (dictionary != null) {
                                    PdfNumber lengthNumber = (PdfNumber) dictionary.asPdfNumber();
                                    if (lengthNumber != null) {
                                        length = lengthNumber.getValue();
                                    }
                                }
                            } finally {
                                reader.seek(mark, 0);
                            }
                        }
                    }
                    reader.skipWhitespace();
                    // Skips the keyword by its length, 6 bytes, without checking it, and then the
                    // end-of-line. The data starts at startPosition.
                    reader.seek("stream".length(), 1);
                    reader.skipEndOfLine();
                    final long startPosition = reader.getMark();
                    final SubStream subStream = new SubStream(reader.getBaseStream(), (long) length);
                    reader.skipWhitespace();
                    // If "endstream" is not where expected, the declared length is discarded. The
                    // data is rescanned byte by byte up to "endstream" or the end of input. For
                    // example, data starting at 1000 with "endstream" found at 1250 gives a length
                    // of 250, which includes any end-of-line before the keyword. With no
                    // "endstream", the length runs to the end of input.
                    if (!reader.matchString("endstream")) {
                        reader.seek(startPosition, 0);
                        while (!reader.matchString("endstream") && !reader.isEof()) {
                            reader.readByte();
                        }
                        subStream.setLength(reader.getMark() - startPosition);
                    }
                    reader.seek("endstream".length(), 1);
                    try {
                        boolean index = true;
                        // Only a stream whose Type is XRef skips encryption. Every other stream is
                        // encrypted while recording, or copied into memory otherwise.
                        if (!dictionaryObject.containsKey("Type") || !"XRef".equals(dictionaryObject.getDirect("Type").toString())) {
                            index = false;
                        }
                        stream.setHandle(PdfObjectFactory.createStream(filter, dictionaryObject, (ResourceTypes.isRecording(reader.getStack()) && !index) ? stream.getSecurity().encrypt((Stream) subStream, (PdfObject) stream) : subStream.toMemoryStream()));
                    } catch (CssException exception) {
                        throw new PdfStreamException("Can't initialize IPdfStreamAccessor", (Throwable) exception);
                    }
                } finally {
                    stream.setConverting(false);
                    dictionaryObject.setConverting(false);
                }
            } catch (ClassCastException classCastException) {
                throw new StreamException(new CssException((Throwable) classCastException));
            } finally {
                reader.getStack().pop();
            }
        }

        public void dispatchStream(TokenSource reader, PdfObject[] tokens, EngineDictionaryObject dictionary) {
            try {
                final NamedRefInfo refInfo = (NamedRefInfo) PdfObjectFactory.createNamedRef(9);
                // Replaces the entry the caller pushed instead of adding one. The stack depth is
                // unchanged on return, and nothing here pops it.
                reader.getStack().pop();
                reader.getStack().push(refInfo);
                PdfStream stream = (PdfStream) tokens[0];
                stream.processor = null;
                stream.setConverting(true);
                stream.setDocument(dictionary.getDocument());
                EngineDictionaryObject dictionaryObject = (EngineDictionaryObject) TypeConverter.convert(dictionary, EngineDictionaryObject.class);
                dictionaryObject.setConverting(true);
                try {
                    PdfObject filterObject = dictionaryObject.getDirect("Filter");
                    // A Filter given by an indirect reference is ignored, and the stream is read
                    // with createFilter(0).
                    if (filterObject != null && filterObject.isDocument() && filterObject.getDocumentRef().getReference().isIndirect()) {
                        filterObject = null;
                    }
                    final StreamFilter filter = (StreamFilter) ((filterObject == null) ? FilterFactory.createFilter(0) : FilterFactory.createFilter(filterObject));
                    double length = 0;
                    final PdfObject lengthObject = dictionaryObject.getDirect("Length");
                    final PdfNumber number = (PdfNumber) TypeConverter.convert(lengthObject, PdfNumber.class);
                    if (number != null) {
                        length = number.getValue();
                    } else {
                        final ContentStream reference = (ContentStream) TypeConverter.convert(lengthObject, ContentStream.class);
                        if (reference != null) {
                            long mark = reader.getMark();
                            try {
                                final PdfObject lengthNumber = reference.getValue();
                                if (lengthNumber != null) {
                                    length = lengthNumber.asPdfNumber().getValue();
                                }
                            } finally {
                                reader.seek(mark, 0);
                            }
                        }
                    }
                    reader.skipWhitespace();
                    reader.seek("stream".length(), 1);
                    reader.skipEndOfLine();
                    final long startPosition = reader.getMark();
                    final SubStream subStream = new SubStream(reader.getBaseStream(), (long) length);
                    reader.skipWhitespace();
                    if (!reader.matchString("endstream")) {
                        reader.seek(startPosition, 0);
                        while (!reader.matchString("endstream") && !reader.isEof()) {
                            reader.readByte();
                        }
                        subStream.setLength(reader.getMark() - startPosition);
                    }
                    reader.seek("endstream".length(), 1);
                    try {
                        boolean index = true;
                        if (!dictionaryObject.containsKey("Type") || !"XRef".equals(dictionaryObject.getDirect("Type").toString())) {
                            index = false;
                        }
                        // The handle keeps the dictionary passed in by the caller, not the
                        // converted view.
                        stream.setHandle(PdfObjectFactory.createStream(filter, dictionary, (ResourceTypes.isRecording(reader.getStack()) && !index) ? stream.getSecurity().encrypt((Stream) subStream, (PdfObject) stream) : subStream.toMemoryStream()));
                    } catch (CssException exception) {
                        throw new PdfStreamException("Can't initialize IPdfStreamAccessor", (Throwable) exception);
                    }
                } finally {
                    stream.setConverting(false);
                    dictionaryObject.setConverting(false);
                }
            } catch (ClassCastException classCastException) {
                throw new StreamException(new CssException((Throwable) classCastException));
            }
        }

    }

}

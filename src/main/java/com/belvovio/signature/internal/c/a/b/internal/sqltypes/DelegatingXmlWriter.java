/*
 * Wraps an XmlRawWriter whose output method is not known until the first meaningful event arrives.
 * Until then comments, processing instructions, whitespace and whitespace-only text go into an
 * XmlEventCache. The first start element chooses method 1 when its local name is "html" in any
 * letter case with an empty namespace, and method 0 otherwise; any other content-bearing call
 * chooses method 0. init then builds the real writer over whichever target was given, replays the
 * cached events into it and hands it to the listener. After that, calls are forwarded directly to
 * that writer.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.arrayutil.DateTimeOffset;
import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.arrayutil.Decimal2;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.TextWriter;

public class DelegatingXmlWriter extends XmlRawWriter implements RemovableWriter {
    /**
     * Real writer, null until init runs; its nullness is what every buffer-or-forward decision
     * below tests.
     */
    private XmlRawWriter writer;
    /**
     * Receives the real writer once init has created it; null means nobody is notified.
     */
    private OnRemoveWriter listener;
    private XmlWriterSettings settings;

    /**
     * Holds events seen while writer is null; init drains it into writer.
     */
    private XmlEventCache bufferWriter;
    /**
     * The public constructors set only one of these two targets; init uses streamTarget when it is
     * non-null, else writerTarget.
     */
    private TextWriter streamTarget;
    private AsyncStream writerTarget;

    // Case-insensitive check for "html"
    private static boolean isHtmlTag(String s) {
        // The length check comes first so the four charAt calls cannot go out of range; "HtMl"
        // passes, while "html5" fails here.
        if (s.length() != 4) {
            return false;
        }
        if (s.charAt(0) != 'H' && s.charAt(0) != 'h') {
            return false;
        }
        if (s.charAt(1) != 'T' && s.charAt(1) != 't') {
            return false;
        }
        if (s.charAt(2) != 'M' && s.charAt(2) != 'm') {
            return false;
        }
        if (s.charAt(3) != 'L' && s.charAt(3) != 'l') {
            return false;
        }

        return true;
    }

    private DelegatingXmlWriter(XmlWriterSettings settings) {
        // Works on a frozen copy, so init can change the output method without touching the
        // caller's settings object.
        this.settings = settings.copy();
        this.settings.setReadOnly(true);

        bufferWriter = new XmlEventCache(StringHelper.empty, true);
    }

    public DelegatingXmlWriter(TextWriter writer, XmlWriterSettings settings) {
        this(settings);
        this.streamTarget = writer;
    }

    public DelegatingXmlWriter(AsyncStream writer, XmlWriterSettings settings) {
        this(settings);

        this.writerTarget = writer;
    }

    public final OnRemoveWriter getListener() {
        return listener;
    }

    public final void setListener(OnRemoveWriter value) {
        listener = value;
    }

    @Override
    public XmlWriterSettings getSettings() {
        return settings;
    }

    @Override
    public void writeDocType(String name, String pubid, String sysid, String subset) {
        ensureInit(0);
        writer.writeDocType(name, pubid, sysid, subset);
    }

    @Override
    public void writeStartElement(String prefix, String localName, String ns) {
        // Only the first start element decides the method; later ones go straight through.
        if (writer == null) {
            // An empty namespace is required, so an "html" element in any namespace still gets
            // method 0.
            if (ns.length() == 0 && isHtmlTag(localName)) {
                init(1);
            } else {
                init(0);
            }
        }

        writer.writeStartElement(prefix, localName, ns);
    }

    @Override
    public void writeStartAttribute(String prefix, String localName, String ns) {
        ensureInit(0);
        writer.writeStartAttribute(prefix, localName, ns);
    }

    @Override
    public void writeEndAttribute() {
        // Forwards without ensureInit, relying on an earlier writeStartAttribute having created
        // writer.
        writer.writeEndAttribute();
    }

    @Override
    public void writeCData(String text) {
        // shouldDelegate creates writer for non-whitespace text, so writer is non-null in this
        // branch.
        if (shouldDelegate(text)) {
            writer.writeCData(text);
        } else {
            bufferWriter.writeCData(text);
        }
    }

    @Override
    public void writeComment(String text) {
        // Comments never decide the output method; they wait in the cache until something else
        // does.
        if (writer == null) {
            bufferWriter.writeComment(text);
        } else {
            writer.writeComment(text);
        }
    }

    @Override
    public void writeProcessingInstruction(String name, String value) {
        if (writer == null) {
            bufferWriter.writeProcessingInstruction(name, value);
        } else {
            writer.writeProcessingInstruction(name, value);
        }
    }

    @Override
    public void writeWhitespace(String text) {
        if (writer == null) {
            bufferWriter.writeWhitespace(text);
        } else {
            writer.writeWhitespace(text);
        }
    }

    @Override
    public void writeString(String text) {
        if (shouldDelegate(text)) {
            writer.writeString(text);
        } else {
            bufferWriter.writeString(text);
        }
    }

    @Override
    public void writeChars(char[] buffer, int index, int count) {
        // Converted to a String so that the whitespace test in writeString also applies to char
        // ranges.
        writeString(StringHelper.fromCharRange(buffer, index, count));
    }

    @Override
    public void writeRaw(char[] buffer, int id, int count) {
        writeRaw(StringHelper.fromCharRange(buffer, id, count));
    }

    @Override
    public void writeRaw(String str) {
        if (shouldDelegate(str)) {
            writer.writeRaw(str);
        } else {
            bufferWriter.writeRaw(str);
        }
    }

    @Override
    public void writeEntityRef(String name) {
        ensureInit(0);
        writer.writeEntityRef(name);
    }

    @Override
    public void writeCharEntity(char low) {
        ensureInit(0);
        writer.writeCharEntity(low);
    }

    @Override
    public void writeSurrogateCharEntity(char low, char high) {
        ensureInit(0);
        writer.writeSurrogateCharEntity(low, high);
    }

    @Override
    public void writeBase64(byte[] buffer, int index, int count) {
        ensureInit(0);
        writer.writeBase64(buffer, index, count);
    }

    @Override
    public void writeBinHex(byte[] buffer, int index, int count) {
        ensureInit(0);
        writer.writeBinHex(buffer, index, count);
    }

    @Override
    public void close() {
        ensureInit(0);
        writer.close();
    }

    @Override
    public void flush() {
        ensureInit(0);
        writer.flush();
    }

    @Override
    public void writeValue(Object value) {
        ensureInit(0);
        writer.writeValue(value);
    }

    @Override
    public void writeValue(String value) {
        ensureInit(0);
        writer.writeValue(value);
    }

    @Override
    public void writeValue(boolean value) {
        ensureInit(0);
        writer.writeValue(value);
    }

    @Override
    public void writeValue(DateTimeValue value) {
        ensureInit(0);
        // DateTimeValue, DateTimeOffset and Decimal2 are passed as copies, so the inner writer
        // never holds the caller's object.
        writer.writeValue(value.copy());
    }

    @Override
    public void writeValue(DateTimeOffset value) {
        ensureInit(0);
        writer.writeValue(value.copy());
    }

    @Override
    public void writeValue(double value) {
        ensureInit(0);
        writer.writeValue(value);
    }

    @Override
    public void writeValue(float value) {
        ensureInit(0);
        writer.writeValue(value);
    }

    @Override
    public void writeValue(Decimal2 value) {
        ensureInit(0);
        writer.writeValue(value.copy());
    }

    @Override
    public void writeValue(int value) {
        ensureInit(0);
        writer.writeValue(value);
    }

    @Override
    public void writeValue(long value) {
        ensureInit(0);
        writer.writeValue(value);
    }

    @Override
    public AttributeLookup getNamespaceResolver() {
        // namespaceResolver is an inherited field, kept here in both phases.
        return this.namespaceResolver;
    }

    @Override
    public void setNamespaceResolver(AttributeLookup resolver) {
        // Stored locally as well as on the current target, so getNamespaceResolver returns it
        // before and after init.
        this.namespaceResolver = resolver;
        if (writer == null) {
            bufferWriter.setNamespaceResolver(resolver);
        } else {
            writer.setNamespaceResolver(resolver);
        }
    }

    @Override
    public void writeXmlDeclaration(int standalone) {
        ensureInit(0);
        writer.writeXmlDeclaration(standalone);
    }

    @Override
    public void writeXmlDeclaration(String xmlDeclaration) {
        ensureInit(0);
        writer.writeXmlDeclaration(xmlDeclaration);
    }

    @Override
    public void startElementContent() {
        // Like writeEndAttribute, these end and content calls assume a start element has already
        // created writer.
        writer.startElementContent();
    }

    @Override
    public void writeEndElement(String prefix, String localName, String ns) {
        writer.writeEndElement(prefix, localName, ns);
    }

    @Override
    public void writeFullEndElement(String prefix, String localName, String ns) {
        writer.writeFullEndElement(prefix, localName, ns);
    }

    @Override
    public void writeNamespaceDeclaration(String prefix, String localName) {
        ensureInit(0);
        writer.writeNamespaceDeclaration(prefix, localName);
    }

    @Override
    public boolean supportsNamespaceDeclarationInChunks() {
        return writer.supportsNamespaceDeclarationInChunks();
    }

    @Override
    public void writeStartNamespaceDeclaration(String str) {
        ensureInit(0);
        writer.writeStartNamespaceDeclaration(str);
    }

    @Override
    public void writeEndNamespaceDeclaration() {
        writer.writeEndNamespaceDeclaration();
    }

    /**
     * Creates the real writer on first use with the given method; has no effect once writer
     * exists.
     */
    private void ensureInit(int method) {
        if (writer == null) {
            init(method);
        }
    }

    // Whitespace-only text is buffered until the output method is known.
    private boolean shouldDelegate(String text) {
        if (writer == null) {
            // For example, "  \n" returns false and is cached, whereas " a" triggers init(0) and
            // returns true, so the caller then writes to writer.
            if (XmlChars.getInstance().isOnlyWhitespace(text)) {
                return false;
            }

            // Any non-whitespace text fixes the method as 0 before a first element could pick
            // html.
            init(0);
        }

        return true;
    }

    private void init(int method) {
        // Settings are read-only outside this window, so the method change must happen between the
        // two setReadOnly calls.
        settings.setReadOnly(false);
        settings.setOutputMethod(method);
        // For method 1, indentation is switched on only when getIndentInternal returns -1; any
        // other value is left as it is.
        if (method == 1 && settings.getIndentInternal() == -1) {
            settings.setIndent(true);
        }

        settings.setReadOnly(true);

        if (streamTarget != null) {
            // create is an inherited factory; its result is cast to XmlWellFormedWriter and
            // unwrapped to its raw writer, so this class drives the raw layer directly.
            writer = ((XmlWellFormedWriter) create(streamTarget, settings)).getRawWriter();
        } else {
            writer = ((XmlWellFormedWriter) create(writerTarget, settings)).getRawWriter();
        }

        // The cache is closed and replayed before the call that triggered init continues, so
        // buffered events reach writer ahead of it and in their original order.
        bufferWriter.endEvents();
        bufferWriter.eventsToWriter(writer);

        // The listener is told after the replay, so it receives a writer that already holds the
        // buffered output.
        if (listener != null) {
            listener.execute(writer);
        }
    }
}

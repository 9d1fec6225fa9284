/*
 * Base for handlers of one package part. A handler either reads the part as validated XML through
 * parsePart or writes new XML into it between beginParse and endParse. One shared flag lets each
 * instance start only once by either route; a second start throws. Reading takes the part's stream
 * view, adds namespace mappings when the container is converted, optionally buffers it through
 * SegmentLoader, and gives XmlUtil a SegmentedReader. Writing collects UTF-8 output in memory and
 * stores it as the part's bytes in endParse.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.io.StreamTextReader;
import com.belvovio.signature.internal.io4.TextReader;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.xml.SegmentLoader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.SegmentTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.SegmentedReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlUtil;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.xmlschema.Schema;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public abstract class PartParser implements IDisposable {
    /**
     * Each constructor sets only one of contentSource and fallbackSource; the other stays null.
     */
    private PackageComponent contentSource;
    private AbstractOpcPart fallbackSource;
    /**
     * Shared by parsePart and beginParse, so once either has run, any later call to either one
     * throws.
     */
    private boolean parsingStarted = false;
    private PackagePart context;
    private XmlReader xmlDocument;
    private XmlWriter xmlWriter;
    private MemoryStream2 outputBuffer;
    /**
     * Opened by openStream and owned by this instance. It is replaced when segmenting and closed
     * by dispose, and it stays null if the part was never read.
     */
    private Stream2 sourceStream;

    @Override
    public final void dispose() {
        Stream2 tempVar = sourceStream;
        if (tempVar != null) {
            tempVar.dispose();
        }
    }

    protected PackageComponent getContentSource() {
        return contentSource;
    }

    protected AbstractOpcPart getFallbackSource() {
        return fallbackSource;
    }

    protected final XmlReader getXmlDocument() {
        return xmlDocument;
    }

    protected final XmlWriter getXmlWriter() {
        return xmlWriter;
    }

    protected PackagePart getContext() {
        return context;
    }

    protected PartParser(PackagePart context, PackageComponent contentSource) {
        this.context = context;
        this.contentSource = contentSource;
    }

    protected PartParser(PackagePart context, AbstractOpcPart fallbackSource) {
        this.context = context;
        this.fallbackSource = fallbackSource;
    }

    protected abstract void parse(String... partPath);

    /**
     * The flag is checked before any stream is opened, so a rejected second call leaves the first
     * stream as it was.
     */
    protected final void parsePart(Schema schema, SortedList<String, String> namespacePrefixes, String partPath, boolean rethrow, boolean doSegment) {
        if (parsingStarted) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(StringHelper.concat(new String[]{"Parsing must be started once time per instance of PartParser. ", "One instance of PartParser corresponds to one part."}));
        }
        parsingStarted = true;
        xmlDocument = XmlUtil.loadDocumentValidated(openStream(schema, doSegment), schema, namespacePrefixes, partPath, rethrow, false);
    }

    private TextReader openStream(Schema schema, boolean doSegment) {
        boolean tolerateInputErrors = schema == null && 0 != 0;
        // Whatever openStream builds is kept in sourceStream at each step, so dispose can close it
        // even if loading later fails.
        sourceStream = wrapWithNamespaces(getContext().getStreamView());
        if (doSegment) {
            try {
                // On success the unbuffered stream is closed and replaced by the buffered one. On
                // failure it is closed before rethrowing, so it is not left open until dispose.
                Stream2 segmentedStream = SegmentLoader.bufferStream(sourceStream);
                sourceStream.dispose();
                sourceStream = segmentedStream;
            } catch (RuntimeException e) {
                sourceStream.dispose();
                throw e;
            }
        }
        // buildSegments reads through the stream, so the start position is saved and restored to
        // let the reader begin from the same place.
        long initialPosition = sourceStream.getPosition();
        SegmentTable segmentation = SegmentLoader.buildSegments(sourceStream, tolerateInputErrors);
        sourceStream.seek(initialPosition, 0);
        return new SegmentedReader(sourceStream, segmentation);
    }

    /**
     * Sets keepData on the part; nothing in this class calls it.
     */
    protected void markChanged() {
        context.setKeepData(true);
    }

    protected void beginParse() {
        if (parsingStarted) {
            throw new PartParseException(StringHelper.concat(new String[]{"Parsing must be started once time per instance of PartParser. ", "One instance of PartParser corresponds to one part."}));
        }
        parsingStarted = true;
        outputBuffer = new MemoryStream2();
        // The writer is tied to the container's state. Write mode is 1 when the container reports
        // it is loaded and 0 otherwise.
        xmlWriter = new XmlWriter(outputBuffer, Encoding2.getUtf8(), getContext().getContainer().getState());
        xmlWriter.setIndentSize(4);
        xmlWriter.setWriteMode(getContext().getContainer().isLoaded() ? 1 : 0);
        xmlWriter.setAutoFlush(true);
    }

    /**
     * Only valid after beginParse, which creates xmlWriter and outputBuffer; calling it first
     * fails on the null writer. The buffered bytes replace the part's content.
     */
    protected void endParse() {
        xmlWriter.flush();
        xmlWriter.close();
        xmlWriter.endDocument();
        getContext().setBytes(outputBuffer.toArray());
    }

    private Stream2 wrapWithNamespaces(Stream2 stream) {
        // When the container is not converted, the stream is returned unchanged. Otherwise the
        // whole part is read into memory as text, each pair from
        // OpcDocumentLoader.relationshipMappings is applied through appendNamespace, and the
        // result is re-encoded as UTF-8 in a new memory stream.
        if (!context.getContainer().isConverted()) {
            return stream;
        }

        TextReader sourceReader = new StreamTextReader(stream);
        TextBuilder2 builder = new TextBuilder2(sourceReader.readToEnd());
        Iterator iterator = OpcDocumentLoader.relationshipMappings.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair namespacePair = (KeyValuePair) iterator.next();
                builder.appendNamespace((String) namespacePair.getKey(), (String) namespacePair.getValue());
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return new MemoryStream2(Encoding2.getUtf8().getBytes(builder.toString()));
    }


}

/*
 * Wraps an EPS/PostScript input stream as a workflow data source that can also re-emit its bytes
 * with content spliced in. It opens files, URLs or gzip archives and feeds bytes and lines to a
 * lazily built PsParser. During parsing, positions go into an OffsetTable and document facts into
 * a DocumentInfo; setMode creates both, so it must run before recordPosition in any mode other
 * than None and before any write method. The write methods seek the TrackingStream back to zero
 * and copy source bytes forward, splicing in either an XMP metadata packet or rewritten
 * bounding-box, hi-res, crop and scaling lines. Each splice first reports its length change
 * through offsets.setPosition, so the literals written later must match the lengths registered.
 */
package com.belvovio.signature.internal.c.a.pd.internal.eps.postscript;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.api.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.options.LengthUnit;
import com.belvovio.signature.internal.c.a.pd.internal.options.PageDefaults;
import com.belvovio.signature.internal.c.a.pd.internal.options.V4Header;
import com.belvovio.signature.internal.c.a.pd.internal.streams.DrainableStream;
import com.belvovio.signature.internal.c.a.pd.internal.streams.PositionedStream;
import com.belvovio.signature.internal.c.a.pd.internal.streams.TrackingStream;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpPacket;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpSerializer;

import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * An EpsDocument object represents an EPS document inside the workflow.
 */
public class EpsDocument extends FilterBase implements DataSource, FilterSource, Serializable {

    /**
     * Source bytes. For non-pipe documents attachStream wraps them in a TrackingStream, which the
     * position, seek and write methods cast to. The field is null once closed, and most readers
     * check for that to report end of data or a closed document.
     */
    protected transient InputStream stream = null;
    /**
     * Built on first use by initParser from stream, flags and context, and cleared by close.
     */
    protected transient PsParser parser = null;
    /**
     * Created by the first readLine and bound to the stream present at that moment.
     */
    protected transient com.belvovio.signature.internal.c.a.pd.internal.streams.LineReader lineReader;
    protected transient ImageOptions context;
    /**
     * Null until setMode runs; recordPosition and every write method dereference it.
     */
    private transient OffsetTable offsets;

    private boolean injected;
    private boolean scanned;
    /**
     * Stays -1 until execute runs on a TrackingStream; getStreamBounds measures from it.
     */
    private long streamStart = -1;
    /**
     * Captured at the start of each readLineRaw call, before any leading line break is skipped, so
     * getLineBounds can account for that break.
     */
    private long lineStart = -1;
    private transient InjectionMode mode = InjectionMode.None;
    private boolean hasMetadata;
    /**
     * Terminator line appended after a re-serialized packet in writeTo; newly injected packets use
     * a generated marker instead.
     */
    private String endMarker = "end XMP packet";
    private transient XmpPacket xmpMetadata;
    private transient DocumentInfo documentInfo;
    private String path;

    /**
     * Both markers wrap the concat line injected by writeResized, and their lengths count into
     * concatAdj, so editing them changes the offset adjustment.
     */
    public static final String beginResizeMarker = "%AsposeBeginResizeInjection\r\n";
    public static final String endResizeMarker = "%AsposeEndResizeInjection\r\n";

    /**
     * Filled by StringHelper.format with four values each, and each ends in CRLF. The bounding-box
     * pattern takes integers and is formatted without InvariantFormats, while the other three are
     * formatted with InvariantFormats.invariant.
     */
    public static final String boundingBoxFormat = "%%BoundingBox: {0:D} {1:D} {2:D} {3:D}\r\n";
    public static final String hiResBoundingBoxFormat = "%%HiResBoundingBox: {0:G0} {1:G0} {2:G0} {3:G0}\r\n";
    public static final String cropBoxFormat = "%%CropBox: {0:G0} {1:G0} {2:G0} {3:G0}\r\n";
    /**
     * Receives scale x, scale y, translate x and translate y; the shear slots are fixed zeros.
     */
    public static final String concatFormat = "[{0:G0} 0 0 {1:G0} {2:G0} {3:G0}] concat\r\n";

    /**
     * Creates EpsDocument instance.
     * @param desc the description of the instance.
     * @param isPipe pipe flag.
     * @param stream the stream to read data from.
     * @param parser the PS parser to parse the stream.
     */
    protected EpsDocument(String desc, boolean isPipe, InputStream stream, PsParser parser) {
        // Stores stream and parser as given, without the TrackingStream wrapping or state change
        // that attachStream applies; clone relies on this to share both objects.
        super(desc, isPipe);
        this.stream = stream;
        this.parser = parser;
    }

    /**
     * Creates EpsDocument instance from the stream.
     *
     * @param stream the stream.
     * @param isPipe pipe flag.
     * @throws IOException if an I/O error occurs.
     */
    public EpsDocument(InputStream stream, boolean isPipe) throws IOException {
        // Every stream-built document gets the name "pipe", whatever its pipe flag.
        super("pipe", isPipe);
        attachStream(stream);
    }

    /**
     * Creates EpsDocument instance from the path to the file.
     * A path that is a valid URL is opened as a URL, otherwise it is opened as a regular file.
     * If the path ends with .gz, the file will be unzipped inplace.
     *
     * @param path the path to the file.
     * @throws FileNotFoundException if the file cannot be found.
     * @throws IOException if an I/O error occurs.
     */
    public EpsDocument(String path) throws FileNotFoundException, IOException {
        // The name is the path itself, which is what lets copy reopen the document later.
        super(path, false);
        InputStream stream;
        try {
            // Attempt to treat path as a URL
            stream = new java.net.URL(path).openStream();
        } catch (java.net.MalformedURLException e) {
            // It means that path is not a URL
            stream = new FileInputStream(path);
        } catch (java.util.zip.ZipException e) {
            // A ZipException raised while opening is reported as a missing file.
            throw new FileNotFoundException("Archive cannot be found: " + path);
        }
        // The suffix is matched case-insensitively, so "X.EPS.GZ" is also decompressed, and this
        // applies to URLs as well as files.
        if (path.toLowerCase().endsWith(".gz")) {
            stream = new java.util.zip.GZIPInputStream(stream);
        }

        attachStream(stream);
        // Set only after attachStream succeeds.
        this.path = path;
    }

    /**
     * Non-pipe streams are wrapped and marked at 0 so later code can seek and report positions.
     * Pipe streams stay raw, so the TrackingStream casts elsewhere fail for them; readLine turns
     * that failure into an IOException.
     */
    private void attachStream(InputStream stream) throws IOException {
        if (!isPipe) {
            stream = new com.belvovio.signature.internal.c.a.pd.internal.streams.TrackingStream(stream);
            stream.mark(0);
        }

        this.stream = stream;
        state = 2;
    }

    /**
     * Gets the input stream.
     *
     * @param <T> the type of the stream to be returned.
     * @return the input stream.
     */
    @Override
    public <T extends InputStream> T getStream() {
        // Unchecked cast: the caller's T must match the stored class (TrackingStream for non-pipe
        // documents), or a ClassCastException appears at the caller's assignment.
        return (T) this.stream;
    }

    public PositionedStream getRandomAccessStream() {
        // Valid only when the stored stream implements PositionedStream.
        return (PositionedStream) stream;
    }

    /**
     * Initializes the PS parser with actual stream.
     * @throws IOException if an I/O error occurs.
     */
    private void initParser() throws IOException {
        // The parser is created once; a closed document (null stream) fails here with an
        // IOException that has no message.
        if (parser == null) {
            if (stream == null) {
                throw new IOException();
            }
            // context is captured now, so a later setContext does not reach this parser.
            parser = new PsParser(stream, flags, context);
        }
    }

    /**
     * Gets the instance of the PS parser.
     *
     * @return the instance of the PS parser.
     */
    public PsParser getParser() {
        return this.parser;
    }

    /**
     * {@inheritDoc}
     *
     * @param flush flush flag.
     * @param options the parsing options.
     * @return the created command.
     */
    @Override
    public ParseOptionsCommand createCommand(boolean flush, ParseOptions options)
            throws IOException, EpsException, GraphemeString {
        // Ensures the parser exists before delegating to it.
        initParser();
        return parser.createCommand(flush, options);
    }

    /**
     * Executes the PostScript document inplace (pushing the execution stack and executing).
     *
     * @param stack the PostScript stack.
     * @return false if the document has been pushed back as a source, otherwise the execution result.
     */
    @Override
    public boolean execute(PostScriptStack stack) {
        // A closed document counts as already executed.
        if (stream == null) {
            // Null file
            return true;
        }
        // The execution stack's top entry is popped before the document is pushed as a source;
        // returning false signals that nothing ran in place.
        if (isPipe && !(stream instanceof com.belvovio.signature.internal.c.a.pd.internal.streams.ChunkedStream)) {
            // A pipe that is not chunked cannot be executed in place:
            // roll back the execution stack and push this document as a source.
            stack.getExecutionStack().pop();
            stack.pushSource(this);
            return false;
        }
        try {
            // A parser that cannot be created is reported to the stack as an IOError, and
            // execution still counts as done.
            initParser();
        } catch (IOException e) {
            error(stack, new IOError());
            return true;
        }
        // Records where execution begins so getStreamBounds can later locate content relative to
        // it.
        if (stream instanceof com.belvovio.signature.internal.c.a.pd.internal.streams.TrackingStream) {
            streamStart = ((com.belvovio.signature.internal.c.a.pd.internal.streams.TrackingStream) stream).getPosition();
        }
        return Executor.run(stack, this);
    }

    /**
     * Closes the EpsDocument. Closes the input stream unless the document is a pipe.
     * After the document is closed, EpsDocument cannot be used anymore in workflow.
     *
     * @throws IOException if an I/O error occurs.
     */
    @Override
    public void close() throws IOException {
        // Pipe streams are detached but left open. Nulling stream and parser makes isOpen false
        // and read return -1, and a second close does nothing.
        if (stream != null) {
            if (!isPipe) {
                stream.close();
            }
            stream = null;
            parser = null;
        }
    }

    /**
     * Reads a byte of data from the underlying stream.
     *
     * If the document is closed, returns -1.
     *
     * @return the next byte of data, or -1 if the end of the stream has been reached.
     * @throws IOException if an I/O error occurs.
     */
    @Override
    public int read() throws IOException {
        // Returns -1 once closed, the same as end of stream.
        return stream != null ? stream.read() : -1;
    }

    /**
     * Returns null when closed. The LineReader needs a TrackingStream, so a pipe document's raw
     * stream ends in an IOException here.
     */
    public String readLine() throws IOException {
        try {
            if (stream == null) {
                return null;
            }
            if (lineReader == null) {
                lineReader = new com.belvovio.signature.internal.c.a.pd.internal.streams.LineReader((com.belvovio.signature.internal.c.a.pd.internal.streams.TrackingStream)stream);
            }
            return lineReader.readLine();
        } catch (ClassCastException e) {
            throw new IOException("Cannot read a line");
        }
    }

    /**
     * Reads one line up to '\n', '\r\n' or a lone '\r' and returns it without the terminator,
     * never null and possibly empty. For "\nabc\n", lineStart is the leading '\n', which is
     * skipped, and the call returns "abc".
     */
    @Override
    public String readLineRaw() throws IOException {
        com.belvovio.signature.internal.c.a.pd.internal.streams.TrackingStream tracking = (com.belvovio.signature.internal.c.a.pd.internal.streams.TrackingStream) stream;
        // The position is taken before reading so the byte span can be checked against the
        // returned text.
        lineStart = tracking.getPosition();
        StringBuilder sb = new StringBuilder();
        int ch;
        int lineLength = 0;
        // lineLength counts every byte consumed, terminators included; the leading-break checks
        // below compare against it.
        while ((ch = read()) != -1) {
            lineLength++;
            char c = (char) ch;
            // For "ab\rc", the '\r' ends the line and 'c' is peeked, so the call returns "ab".
            if (c == '\r') {
                int next = read();
                lineLength++;
                // CRLF as the first two bytes is treated as the previous line's tail and skipped;
                // anywhere later it ends the line.
                if (next == '\n') {
                    // Skip a leading line break
                    if (lineLength <= 2) {
                        continue;
                    }
                } else if (next != -1) {
                    // Step back over the character that follows a lone '\r'
                    tracking.seek(tracking.getPosition() - 1);
                    // Seeking back one byte lets the next call reread the peeked character. A lone
                    // '\r' ends the line even at the start, so "\rX" yields "".
                    lineLength--;
                }
            } else {
                // Only line breaks stop accumulation; each byte is appended as a char, one byte
                // per character.
                if (c != '\n') {
                    sb.append(c);
                    continue;
                }
                // Skip a leading line break
                if (lineLength <= 1) {
                    continue;
                }
            }
            // Reached for any terminator that is not a skipped leading break.
            break;
        }
        // At end of stream the text accumulated so far is returned.
        return sb.toString();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String value) {
        path = value;
    }

    private Boolean preview;

    public Boolean getPreview() {
        return preview;
    }

    public void setPreview(Boolean value) {
        preview = value;
    }

    public boolean getInjected() {
        return injected;
    }

    public void setInjected(boolean value) {
        injected = value;
    }

    public boolean getScanned() {
        return scanned;
    }

    public void setScanned(boolean value) {
        scanned = value;
    }

    /**
     * Checks the bytes read since streamStart against the content length. For example, with start
     * 100, end 121 and 20 characters the difference is 1, giving [100, 121]; any other difference
     * gives [101, 122].
     */
    public long[] getStreamBounds(String content) {
        long end = ((PositionedStream) stream).getPosition();
        if ((int) (end - streamStart) - content.length() == 1) {
            return new long[] { streamStart, end };
        }
        return new long[] { streamStart + 1, end + 1 };
    }

    /**
     * Uses lineStart from readLineRaw. For "\nabc\n" read at 0, end is 5 and the difference is
     * 5-0-3 = 2, so the result is [1, 5], skipping the leading break; a difference of 1 means no
     * leading break.
     */
    public long[] getLineBounds(String content) {
        long end = ((PositionedStream) stream).getPosition();
        int diff = (int) (end - lineStart) - content.length();
        if (diff == 1) {
            return new long[] { lineStart, end };
        }
        if (diff == 2 || diff == 3) {
            return new long[] { lineStart + 1, end };
        }
        // Any difference other than 1, 2 or 3 throws.
        throw new RuntimeException("Cannot correctly distinguish bounds of line: " + content);
    }

    /**
     * Does nothing in mode None, which is also what keeps a null offsets table from being touched
     * before setMode.
     */
    public void recordPosition() {
        if (!mode.equals(InjectionMode.None)) {
            offsets.recordOffset(((PositionedStream) stream).getPosition());
        }
    }

    /**
     * Returns the number of bytes that can be read (or skipped over) from
     * this input stream without blocking by the next caller of a method for
     * this input stream.
     *
     * @return number of bytes that can be read (or skipped over) from
     * this input stream without blocking.
     */
    @Override
    public int available() throws IOException {
        // Returns -1 when closed, where InputStream would normally give 0.
        return (stream != null) ? stream.available() : -1;
    }

    /**
     * Drains the stream (reads all bytes from the stream and discard them).
     * If the document is marked as "pipe", it's closed.
     *
     * @throws IOException if an I/O error occurs.
     */
    @Override
    public void drain() throws IOException {
        // Reads everything to end of stream, then closes pipe documents; non-pipe documents stay
        // open at end of stream.
        if (stream != null) {
            while (stream.read() != -1) { ; }
            if (isPipe) {
                close();
            }
        }
    }

    @Override
    public boolean markSupported() {
        return (stream != null) ? stream.markSupported() : false;
    }

    @Override
    public void mark(int limit) {
        if (stream != null) {
            stream.mark(limit);
        }
    }

    @Override
    public void reset() throws IOException {
        if (stream != null) {
            stream.reset();
        }
    }

    /**
     * Skips input. A seekable stream is positioned with seek,
     * other streams use the default skipping.
     *
     * @param n the number of bytes to be skipped.
     * @throws IOException if an I/O error occurs.
     */
    @Override
    public void skip(long n) throws IOException {
        // A SeekableStream receives n as a seek argument narrowed to int; values above
        // Integer.MAX_VALUE wrap.
        if (stream instanceof com.belvovio.signature.internal.c.a.pd.internal.streams.SeekableStream) {
            ((com.belvovio.signature.internal.c.a.pd.internal.streams.SeekableStream) stream).seek((int) n);
        } else {
            super.skip(n);
        }
    }

    /**
     * Returns true if the document is open.
     *
     * @return true if the document is open, otherwise false.
     */
    @Override
    public boolean isOpen() {
        return stream != null;
    }

    public ImageOptions getContext() {
        return context;
    }

    public void setContext(ImageOptions value) {
        context = value;
    }

    public InjectionMode getMode() {
        return this.mode;
    }

    /**
     * Each call discards any recorded offsets and document info and starts fresh tables, so it
     * must come before parsing, not after.
     */
    public void setMode(InjectionMode value) {
        mode = value;
        offsets = new OffsetTable();
        documentInfo = new DocumentInfo();
    }

    public XmpPacket getXmpMetadata() {
        // Only XmpMetadata mode builds a default packet on demand; other modes return whatever
        // parseXmp stored, possibly null.
        if (mode.equals(InjectionMode.XmpMetadata)) {
            if (xmpMetadata == null) {
                updateXmp();
            }
        }

        return xmpMetadata;
    }

    public boolean getHasMetadata() {
        return hasMetadata;
    }

    public void setHasMetadata(boolean value) {
        hasMetadata = value;
    }

    public DocumentInfo getDocumentInfo() {
        return documentInfo;
    }

    public OffsetTable getOffsets() {
        return offsets;
    }

    public void setOffsets(OffsetTable value) {
        offsets = value;
    }

    public String getEndMarker() {
        return endMarker;
    }

    public void setEndMarker(String value) {
        endMarker = value;
    }

    void parseXmp(byte[] data) {
        // Replaces any existing packet with the one parsed from the bytes.
        xmpMetadata = com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpSerializer.parse(new ByteArrayInputStream(data));
    }

    /**
     * Builds the default packet text, encodes it as UTF-8 and parses it; any failure is rethrown
     * unchecked.
     */
    void updateXmp() {
        try {
            parseXmp(buildXmpString().getBytes("UTF-8"));
        } catch( Exception e) {
            throw new RuntimeException( "Exception is caught: ", e);
        }
    }

    /**
     * Builds an XMP packet from documentInfo, filling in defaults: a fixed creator tool when none
     * is set, the current time when no creation date is set, and an empty title.
     */
    private String buildXmpString() {

        String creatorTool = documentInfo.getCreatorTool();
        if(creatorTool == null) {
            creatorTool = "Aspose.Page";
        }

        // Current date and time as a string
        String dtNow = DateHelper.getFormatter().format(CultureInfo2.getCurrent().getCalendar());

        // The creation date is inserted without escaping, unlike the creator tool and the title.
        String createDate = documentInfo.getCreateDate();
        if(createDate == null) {
            createDate = dtNow;
        }

        String title = documentInfo.getTitle();
        if(title == null) {
            title = "";
        }

        // Placeholder {1} fills both CreateDate and ModifyDate, and {2} (the current time) fills
        // MetadataDate.
        String retval = StringHelper.format(
                "<?xpacket begin='\ufeff' id='W5M0MpCehiHzreSzNTczkc9d'?>\r\n" +
                        "<x:xmpmeta xmlns:x=\"adobe:ns:meta/\" x:xmptk=\"Adobe XMP Core 4.0-c316 44.253921, Sun Oct 01 2006 17:14:39\">\r\n" +
                        "   <rdf:RDF xmlns:rdf='http://www.w3.org/1999/02/22-rdf-syntax-ns#'>\r\n" +
                        "      <rdf:Description rdf:about='' xmlns:xmp='http://ns.adobe.com/xap/1.0/'\r\n" +
                        "            xmlns:dc='http://purl.org/dc/elements/1.1/'>\r\n" +
                        "         <xmp:CreatorTool>{0}</xmp:CreatorTool>\r\n" +
                        "         <xmp:CreateDate>{1}</xmp:CreateDate>\r\n" +
                        "         <xmp:ModifyDate>{1}</xmp:ModifyDate>\r\n" +
                        "         <xmp:MetadataDate>{2}</xmp:MetadataDate>\r\n" +
                        "         <dc:format>application/postscript</dc:format>\r\n" +
                        "         <dc:creator> <rdf:Seq> <rdf:li>Aspose.Page</rdf:li></rdf:Seq></dc:creator>\r\n" +
                        "         <dc:title> <rdf:Alt> <rdf:li>{3}</rdf:li></rdf:Alt></dc:title>\r\n" +
                        "      </rdf:Description>\r\n" +
                        "   </rdf:RDF>\r\n" +
                        "</x:xmpmeta>\r\n<?xpacket end='w'?>",
                new Object[] {escapeXml(creatorTool), createDate,
                dtNow, escapeXml(title)});

        return retval;
    }

    /**
     * '&' is replaced first so the entities added afterwards are not escaped again: "A&B<C>"
     * becomes "A&amp;B&lt;C&gt;". Quotes are left as they are.
     */
    private static String escapeXml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Writes the source with XMP metadata. If the table holds no packet offsets, a new packet is
     * injected by one of two helpers; otherwise the packet region is replaced by the re-serialized
     * metadata.
     */
    public void writeTo(OutputStream outputStream, BitmapException bitmapException) throws IOException {

        TrackingStream tracking = (TrackingStream) stream;
        byte[] b = null;
        // Inline injection needs both setup bounds to be positive; otherwise the packet goes after
        // %%EndPageSetup or %%EndSetup.
        if (offsets.getXmpStart() < 0) {
            // No XMP packet offsets: inject a new packet, inline when the setup bounds are known
            if (offsets.getSetupStart() > 0 && offsets.getSetupEnd() > 0) {
                writeXmpInline(outputStream, bitmapException);
                return;
            }
            writeXmpAfterSetup(outputStream, bitmapException);
            return;
        } else {
            if (xmpMetadata != null) {
                b = buildXmpPacket(true, false);
                // The size change is the new packet length minus the old span: a 520-byte packet
                // replacing 500 bytes passes 19.
                int reductionLength = b.length - (int)(offsets.getXmpEnd() - offsets.getXmpStart());
                offsets.setPosition(reductionLength - 1);
            }
        }
        // Copying counts from 1 here, against 0 in the injection helpers.
        tracking.seek(0);
        int current = 1;
        // With a bitmap header, that header is written from the recorded header line and source
        // copying resumes at offset 30.
        if (bitmapException.headerSize > 0) {
            bitmapException.setHeader(offsets.getHeaderLine());
            bitmapException.writeHeader(outputStream);
            tracking.seek(30);
            current = 31;
        }
        int ch = -1;
        // Copies up to the packet start, writes the new packet if one was built, then jumps to the
        // packet end and copies the rest.
        if (offsets.getXmpStart() != -1 && offsets.getXmpEnd() != -1) {
            while (current < offsets.getXmpStart()) {
                outputStream.write((byte) tracking.read());
                current++;
            }
            // When xmpMetadata is null no packet is built, so nothing is written between the two
            // copied spans.
            if (b != null) {
                outputStream.write(b, 0, b.length);
            }
            tracking.seek((int) offsets.getXmpEnd());

            while ((ch = tracking.read()) != -1) {
                outputStream.write((byte) ch);
            }
        } else {
            // fall back if there are no offsets
            tracking.copyTo(outputStream);
        }

        outputStream.flush();
    }

    /**
     * The packet is framed by '\r' bytes, followed by an end-marker line and a final '\r'. With
     * replaceAmpersand, "&amp;" from serialization is turned back into "&" after the bytes are
     * built.
     */
    private byte[] buildXmpPacket(boolean replaceAmpersand, boolean generateNewEndMarker) {
        byte[] b;
        MemoryStream2 packet = new MemoryStream2();
        try {
            packet.writeByte((byte) '\r');
            XmpSerializer.write(xmpMetadata, packet, 0);
            packet.writeByte((byte) '\r');
            String str = endMarker;
            // The generated marker matches the string that the injected PostScript header passes
            // to SubFileDecode, so injected packets must use it or the filter would not stop at
            // the packet's end.
            if (generateNewEndMarker) {
                str = "%  &&end XMP packet marker&&";
            }
            // The marker is encoded with the platform default charset, whereas the ampersand pass
            // below uses UTF-8.
            byte[] n = str.getBytes();
            packet.write(n, 0, n.length);
            packet.writeByte((byte) '\r');
            b = packet.toByteArray();
            if (replaceAmpersand) {
                String s = new String(b, Charset.forName("UTF-8"));
                s = s.replace("&amp;", "&");
                b = s.getBytes(Charset.forName("UTF-8"));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return b;
    }

    /**
     * Injects the packet between the recorded setup start and setup end, then closes the
     * marked-content block before the page, document or boundary end.
     */
    private void writeXmpInline(
            OutputStream outputStream,
            BitmapException bitmapException) throws IOException {

        TrackingStream tracking = (TrackingStream)stream;
        String bdcHeader = "\r\n%AsposeBeginXmpInjection\r\n/currentdistillerparams where\r{pop currentdistillerparams /CoreDistVersion get 5000 lt} {true} ifelse\r{ userdict /pdfmark /cleartomark load put\ruserdict /metafile_pdfmark {flushfile cleartomark} bind put}\r{ userdict /metafile_pdfmark {/PUT pdfmark} bind put} ifelse\r[/NamespacePush pdfmark\r[/_objdef {ai_metadata_stream_123} /type /stream /OBJ pdfmark\r[{ai_metadata_stream_123} 2 dict begin\r/Type /Metadata def /Subtype /XML def currentdict end /PUT pdfmark\r[{ai_metadata_stream_123}\rcurrentfile 0 (%  &&end XMP packet marker&&)\r/SubFileDecode filter metafile_pdfmark\r";
        // Each length registered here must equal a literal written below: bdcHeader equals header,
        // bdcEnd plus emcEnd equals footer, and emcStart plus emcHeader plus emcEnd equals end.
        offsets.setPosition(bdcHeader.length());
        // Built with the generated marker so the header's SubFileDecode filter ends exactly after
        // the packet.
        byte[] b = buildXmpPacket(true, true);
        offsets.setPosition(b.length - 1);
        String bdcEnd = "[/Document 1 dict begin\r/Metadata {ai_metadata_stream_123} def currentdict end /BDC pdfmark";
        String emcEnd = "\r\n%AsposeEndXmpInjection\r\n";
        offsets.setPosition(bdcEnd.length() + emcEnd.length());

        String emcStart = "\r\n%AsposeBeginXmpInjection\r\n";
        String emcHeader = "[/EMC pdfmark\r[/NamespacePop pdfmark\r";
        offsets.setPosition(emcStart.length() + emcHeader.length() + emcEnd.length());

        int current = 0;
        tracking.seek(0);

        if (bitmapException.headerSize > 0) {
            bitmapException.setHeader(offsets.getHeaderLine());
            bitmapException.writeHeader(outputStream);
            tracking.seek(30);
            current = 31;
        }

        int ch = -1;

        // Setup area
        while (current < offsets.getSetupStart()) {
            // Bytes are copied one at a time with current tracking the source offset.
            outputStream.write((byte) tracking.read());
            current++;
        }

        // Inline XMP
        byte[] header = "\r\n%AsposeBeginXmpInjection\r\n/currentdistillerparams where\r{pop currentdistillerparams /CoreDistVersion get 5000 lt} {true} ifelse\r{ userdict /pdfmark /cleartomark load put\ruserdict /metafile_pdfmark {flushfile cleartomark} bind put}\r{ userdict /metafile_pdfmark {/PUT pdfmark} bind put} ifelse\r[/NamespacePush pdfmark\r[/_objdef {ai_metadata_stream_123} /type /stream /OBJ pdfmark\r[{ai_metadata_stream_123} 2 dict begin\r/Type /Metadata def /Subtype /XML def currentdict end /PUT pdfmark\r[{ai_metadata_stream_123}\rcurrentfile 0 (%  &&end XMP packet marker&&)\r/SubFileDecode filter metafile_pdfmark\r".getBytes();
        // The header defines the metadata stream and reads the packet that follows from
        // currentfile.
        outputStream.write(header, 0, header.length);
        outputStream.write(b, 0, b.length);

        byte[] footer = "[/Document 1 dict begin\r/Metadata {ai_metadata_stream_123} def currentdict end /BDC pdfmark\r\n%AsposeEndXmpInjection\r\n".getBytes();
        outputStream.write(footer, 0, footer.length);

        // Copying resumes at setup end, not at the setup start where it stopped.
        tracking.seek((int)offsets.getSetupEnd());

        // Page or document end position
        long pageEnd = offsets.getPageEnd();
        // The closing point is the first non-negative value among page end, document end, boundary
        // end and last end.
        if (pageEnd < 0) {
            pageEnd = offsets.getDocumentEnd();
        }
        if (pageEnd < 0) {
            pageEnd = offsets.getBoundaryEnd();
        }
        if (pageEnd < 0) {
            pageEnd = offsets.getLastEnd();
        }

        int index = 0;
        // Copies exactly pageEnd minus setupEnd bytes.
        while (index < pageEnd - offsets.getSetupEnd()) {
            outputStream.write((byte) tracking.read());
            index++;
        }

        byte[] end = "\r\n%AsposeBeginXmpInjection\r\n[/EMC pdfmark\r[/NamespacePop pdfmark\r\r\n%AsposeEndXmpInjection\r\n".getBytes();
        outputStream.write(end, 0, end.length);

        // When the closing point was the last end, nothing follows and the output ends.
        if (pageEnd == offsets.getLastEnd()) {
            outputStream.flush();
            return;
        }

        // Continue from the page or document end
        pageEnd = offsets.getPageEnd();
        // The same chain minus last end gives where the remaining source resumes.
        if (pageEnd < 0) {
            pageEnd = offsets.getDocumentEnd();
        }
        if (pageEnd < 0) {
            pageEnd = offsets.getBoundaryEnd();
        }

        // Copies from that point to end of stream.
        tracking.seek((int) pageEnd);
        index = -1;
        while ((index = tracking.read()) != -1) {
            outputStream.write((byte) index);
        }
        outputStream.flush();
    }

    /**
     * Adds a comment block at offsets.getPosition(), then injects the packet after %%EndPageSetup
     * (or %%EndSetup) and closes the block at the page, document, boundary or last end.
     */
    private void writeXmpAfterSetup(
            OutputStream outputStream,
            BitmapException bitmapException) throws IOException {

        String atAfterSetupStart = "\r\n%AsposeBeginXmpInjection\r\n";
        String atAfterSetupAfterComment = "%ADO_ContainsXMP: MainFirst";
        String atAfterSetupEnd = "\r\n%AsposeEndXmpInjection\r\n";
        // Registers the length of the comment block written below as three lines.
        offsets.setPosition(atAfterSetupStart.length() + atAfterSetupAfterComment.length() + atAfterSetupEnd.length());

        String bdcHeader = "\r\n%AsposeBeginXmpInjection\r\n/currentdistillerparams where\r{pop currentdistillerparams /CoreDistVersion get 5000 lt} {true} ifelse\r{ userdict /pdfmark /cleartomark load put\ruserdict /metafile_pdfmark {flushfile cleartomark} bind put}\r{ userdict /metafile_pdfmark {/PUT pdfmark} bind put} ifelse\r[/NamespacePush pdfmark\r[/_objdef {ai_metadata_stream_123} /type /stream /OBJ pdfmark\r[{ai_metadata_stream_123} 2 dict begin\r/Type /Metadata def /Subtype /XML def currentdict end /PUT pdfmark\r[{ai_metadata_stream_123}\rcurrentfile 0 (%  &&end XMP packet marker&&)\r/SubFileDecode filter metafile_pdfmark\r";
        offsets.setPosition(bdcHeader.length());
        byte[] b = buildXmpPacket(true, true);
        offsets.setPosition(b.length - 1);
        String bdcEnd = "[/Document 1 dict begin\r/Metadata {ai_metadata_stream_123} def currentdict end /BDC pdfmark";
        offsets.setPosition(bdcEnd.length() + atAfterSetupEnd.length());

        String emcHeader = "[/EMC pdfmark\r[/NamespacePop pdfmark\r";
        String emcEnd = "\r\n%AsposeEndXmpInjection\r\n";
        offsets.setPosition(atAfterSetupStart.length() + emcHeader.length() + emcEnd.length());

        int current = 0;
        TrackingStream tracking = (TrackingStream)stream;
        tracking.seek(0);

        if (bitmapException.headerSize > 0) {
            bitmapException.setHeader(offsets.getHeaderLine());
            bitmapException.writeHeader(outputStream);
            tracking.seek(30);
            current = 31;
        }

        int ch = -1;

        // Setup area
        while (current < offsets.getPosition()) {
            // Copies the source up to the insertion point for the comment block.
            outputStream.write((byte) tracking.read());
            current++;
        }

        // Inline XMP
        byte[] header = "\r\n%AsposeBeginXmpInjection\r\n%ADO_ContainsXMP: MainFirst\r\n%AsposeEndXmpInjection\r\n".getBytes();
        // These bytes must match the three strings measured at the top of the method.
        outputStream.write(header, 0, header.length);
        tracking.seek((int) offsets.getPosition());

        // Get end setup area
        long pageEnd = offsets.getEndPageSetup();
        // %%EndPageSetup is preferred over %%EndSetup; without either there is nowhere to inject,
        // and the method throws.
        if (pageEnd < 0) {
            pageEnd = offsets.getEndSetup();
        }
        if (pageEnd < 0) {
            throw new RuntimeException("Cannot find a place for injecting XMP metadata. No %%EndPageSetup or %%EndSetup comments in given EPS file.");
        }

        // Write up to end setup
        int index = 0;
        // Copies up to the chosen setup end.
        while (index < pageEnd - offsets.getPosition()) {
            outputStream.write((byte)tracking.read());
            index++;
        }

        header = "\r\n%AsposeBeginXmpInjection\r\n/currentdistillerparams where\r{pop currentdistillerparams /CoreDistVersion get 5000 lt} {true} ifelse\r{ userdict /pdfmark /cleartomark load put\ruserdict /metafile_pdfmark {flushfile cleartomark} bind put}\r{ userdict /metafile_pdfmark {/PUT pdfmark} bind put} ifelse\r[/NamespacePush pdfmark\r[/_objdef {ai_metadata_stream_123} /type /stream /OBJ pdfmark\r[{ai_metadata_stream_123} 2 dict begin\r/Type /Metadata def /Subtype /XML def currentdict end /PUT pdfmark\r[{ai_metadata_stream_123}\rcurrentfile 0 (%  &&end XMP packet marker&&)\r/SubFileDecode filter metafile_pdfmark\r".getBytes();
        // Same header, packet and footer as the inline variant, placed right after the setup end.
        outputStream.write(header, 0, header.length);
        outputStream.write(b, 0, b.length);

        byte[] footer = "[/Document 1 dict begin\r/Metadata {ai_metadata_stream_123} def currentdict end /BDC pdfmark\r\n%AsposeEndXmpInjection\r\n".getBytes();
        outputStream.write(footer, 0, footer.length);

        // Continue from %%EndPageSetup or %%EndSetup
        pageEnd = offsets.getEndPageSetup();
        // Recomputed the same way as the insertion point above.
        if (pageEnd < 0) {
            pageEnd = offsets.getEndSetup();
        }

        // Page or document end position
        long docEnd = offsets.getPageEnd();
        // The closing point follows the same fallback order as writeXmpInline.
        if (docEnd < 0) {
            docEnd = offsets.getDocumentEnd();
        }
        if (docEnd < 0) {
            docEnd = offsets.getBoundaryEnd();
        }
        if (docEnd < 0) {
            docEnd = offsets.getLastEnd();
        }

        // Write after page setup comment
        tracking.seek((int) pageEnd);
        // Copies the span from the setup end to the closing point.
        index = 0;
        while (index < docEnd - pageEnd) {
            outputStream.write((byte) tracking.read());
            index++;
        }

        byte[] end = "\r\n%AsposeBeginXmpInjection\r\n[/EMC pdfmark\r[/NamespacePop pdfmark\r\r\n%AsposeEndXmpInjection\r\n".getBytes();
        outputStream.write(end, 0, end.length);

        // The output ends at the last end; otherwise the remainder is copied from the page,
        // document or boundary end.
        if (docEnd == offsets.getLastEnd()) {
            outputStream.flush();
            return;
        }

        // Continue from the page or document end
        docEnd = offsets.getPageEnd();
        if (docEnd < 0) {
            docEnd = offsets.getDocumentEnd();
        }
        if (docEnd < 0) {
            docEnd = offsets.getBoundaryEnd();
        }

        tracking.seek((int) docEnd);
        index = -1;
        while ((index = tracking.read()) != -1) {
            outputStream.write((byte)index);
        }
        outputStream.flush();
    }

    /**
     * Scales the document to newSize. It rewrites the bounding-box line and any hi-res and crop
     * lines, and inserts or replaces the concat block between the resize markers.
     */
    public void writeResized(
            OutputStream outputStream,
            BitmapException bitmapException,
            V4Header newSize,
            LengthUnit lengthUnit) throws IOException {

        // Slot 0 holds the integer box; slots 1 and 2 hold the scaled hi-res and crop boxes, or
        // null when documentInfo lacks them.
        Object[] mbox = computeBounds(newSize, lengthUnit);

        String lineBreakWrapper = "\n";
        String lineBreakAlt = "\r\n";

        int[] box = (int[])mbox[0];
        String bboxSection = StringHelper.format(boundingBoxFormat, new Object[] {box[0],box[1],box[2],box[3]});
        // The adjustment is the new line plus its '\n' minus the old line span. For example, a
        // 30-character line replacing start 40, end 68 gives 31 - (68 - 39) = 2.
        int headBboxAdj = lineBreakWrapper.length() + bboxSection.length();
        if (offsets.getBoundingBoxStart() > 0) {
            // The following formula makes sense only when we are dealing with an actual BBox line
            headBboxAdj -= (int)(offsets.getBoundingBoxEnd() - (offsets.getBoundingBoxStart() - lineBreakWrapper.length()));
        }
        offsets.setPosition(headBboxAdj);

        String hiResSection = null;
        if (offsets.getHiResStart() > 0) {
            float[] rbox = (float[])mbox[1];
            hiResSection = StringHelper.format(InvariantFormats.invariant, hiResBoundingBoxFormat, new Object[] {rbox[0],rbox[1],rbox[2],rbox[3]});
            // The same calculation as for the bounding box, but with a two-byte CRLF counted on
            // each side.
            int headHiResAdj = lineBreakAlt.length() + hiResSection.length() - (int)(offsets.getHiResEnd() - (offsets.getHiResStart() - lineBreakAlt.length()));
            offsets.setPosition(headHiResAdj);
        }

        String cropSection = null;
        if (offsets.getCropStart() > 0) {
            float[] rbox = (float[])mbox[2];
            cropSection = StringHelper.format(InvariantFormats.invariant, cropBoxFormat, new Object[] {rbox[0],rbox[1],rbox[2],rbox[3]});
            int headCropAdj = lineBreakAlt.length() + cropSection.length() - (int)(offsets.getCropEnd() - (offsets.getCropStart() - lineBreakAlt.length()));
            offsets.setPosition(headCropAdj);
        }

        // Scale factors come from the new box against the document's own box.
        AffineTransform trfm = computeTransform(box);
        String transform = StringHelper.format(
                InvariantFormats.invariant, concatFormat, new Object[] {trfm.getScaleX(), trfm.getScaleY(), trfm.getTranslateX(), trfm.getTranslateY()});

        // Without an existing resize block, the full inserted length is registered; with one, only
        // the difference from the old span.
        int concatAdj = beginResizeMarker.length() + transform.length() + endResizeMarker.length();
        if (offsets.getResizeStart() > -1) {
            concatAdj -= (int)(offsets.getResizeEnd() - offsets.getResizeStart());
        }
        offsets.setPosition(concatAdj);

        // Attaches each generated line to the recorded section whose marker it contains; slots
        // without a section stay null.
        Section[] overwriters = matchInjections(new String[] { bboxSection, hiResSection, cropSection });
        TrackingStream tracking = (TrackingStream) stream;

        tracking.seek(0);
        long current = 0;
        long headerLength = 0;
        int index = -1;
        byte[] content = null;

        if (bitmapException.headerSize > 0) {
            bitmapException.setHeader(offsets.getHeaderLine());
            bitmapException.writeHeader(outputStream);
            tracking.seek(30);
            current = 31;
        }

        long end;

        // Without a recorded bounding-box section, a new line is inserted after the bitmap header
        // or at the header end.
        if (overwriters[0] == null) {
            // No bounding box section: insert one at the default position
            if (bitmapException.headerSize > 0) {
                end = current;
            } else {
                end = offsets.getHeaderEnd();
            }
        } else {
            // Write head section until first defined injection section
            end = overwriters[0].getStart();
        }

        // The copy loops only move forward, so sections must appear in file order; a start below
        // current copies nothing.
        while (current < end) {
            outputStream.write((byte) tracking.read());
            current++;
        }
        // An inserted line is preceded by CRLF, while a replaced one gets only '\n', matching the
        // offset adjustment.
        if (overwriters[0] == null) {
            outputStream.write('\r');
            outputStream.write('\n');
            content = bboxSection.getBytes();
        } else {
            // Normalize format
            outputStream.write('\n');
            content = overwriters[0].getContent().getBytes();
        }
        outputStream.write(content, 0, content.length);
        // After a replacement, reading skips the old line; after an insertion it continues from
        // the insertion point.
        current = end;
        if (overwriters[0] != null) {
            current = overwriters[0].getEnd();
        }
        tracking.seek((int)current);

        // Hi-res and crop sections are replaced only when matchInjections gave them content.
        if (overwriters[1] != null && overwriters[1].getContent() != null) {
            end = overwriters[1].getStart();
            while (current < end) {
                outputStream.write((byte)tracking.read());
                current++;
            }

            content = overwriters[1].getContent().getBytes();
            outputStream.write(content, 0, content.length);

            current = overwriters[1].getEnd();
            tracking.seek((int)current);
        }

        if (overwriters[2] != null && overwriters[2].getContent() != null) {
            end = overwriters[2].getStart();
            while (current < end) {
                outputStream.write((byte) tracking.read());
                current++;
            }

            content = overwriters[2].getContent().getBytes();
            outputStream.write(content, 0, content.length);
            current = overwriters[2].getEnd();
            tracking.seek((int)current);
        }

        // The concat block goes at the recorded resize start, or else at the first or second
        // fallback position.
        end = offsets.getResizeStart();
        if (end < 0) {
            end = offsets.getResizeFallback();
        }
        if (end < 0) {
            end = offsets.getResizeFallback2();
        }

        while (current < end) {
            outputStream.write((byte) tracking.read());
            current++;
        }
        // Wraps the concat line in the begin and end resize markers.
        content = (beginResizeMarker + transform + endResizeMarker).getBytes();
        outputStream.write(content, 0, content.length);

        // An earlier resize block is skipped so it is replaced rather than duplicated.
        if (offsets.getResizeEnd() > -1) {
            tracking.seek((int) offsets.getResizeEnd());
        } else {
            tracking.seek((int)end);
        }

        // Copies the rest of the source unchanged.
        while ((index = tracking.read()) != -1) {
            outputStream.write((byte)index);
        }
        outputStream.flush();
    }

    /**
     * Same flow as writeResized, but the caller supplies the box directly and no concat block is
     * written.
     */
    public void writeWithBounds(
            OutputStream outputStream,
            BitmapException bitmapException,
            float[] box) throws IOException {

        String lineBreakWrapper = "\n";
        String lineBreakAlt = "\r\n";

        // Bounding-box values are truncated to int, e.g. 10.9 becomes 10; hi-res and crop keep the
        // floats.
        String bboxSection = StringHelper.format(boundingBoxFormat, new Object[] {((int)box[0]),((int)box[1]),((int)box[2]),((int)box[3])});
        int headBboxAdj = lineBreakWrapper.length() + bboxSection.length();
        if (offsets.getBoundingBoxStart() > 0) {
            headBboxAdj -= (int)(offsets.getBoundingBoxEnd() - (offsets.getBoundingBoxStart() - lineBreakWrapper.length()));
        }
        offsets.setPosition(headBboxAdj);

        String hiResSection = null;
        if (offsets.getHiResStart() > 0) {
            hiResSection = StringHelper.format(
                    InvariantFormats.invariant, hiResBoundingBoxFormat, new Object[] {box[0], box[1], box[2], box[3]});
            int headHiResAdj = lineBreakAlt.length() + hiResSection.length() - (int)(offsets.getHiResEnd() - (offsets.getHiResStart() - lineBreakAlt.length()));
            offsets.setPosition(headHiResAdj);
        }

        String cropSection = null;
        if (offsets.getCropStart() > 0) {
            cropSection = StringHelper.format(
                    InvariantFormats.invariant, cropBoxFormat, new Object[] {box[0], box[1], box[2], box[3]});
            int headCropAdj = lineBreakAlt.length() + cropSection.length() - (int)(offsets.getCropEnd() - (offsets.getCropStart() - lineBreakAlt.length()));
            offsets.setPosition(headCropAdj);
        }

        Section[] overwriters = matchInjections(new String[] { bboxSection, hiResSection, cropSection });
        TrackingStream tracking = (TrackingStream) stream;

        tracking.seek(0);
        long current = 0;
        long headerLength = 0;
        int index = -1;
        byte[] content = null;

        if (bitmapException.headerSize > 0) {
            bitmapException.setHeader(offsets.getHeaderLine());
            bitmapException.writeHeader(outputStream);
            tracking.seek(30);
            current = 31;
        }

        long end;

        if (overwriters[0] == null) {
            // No bounding box section: insert one at the default position
            if (bitmapException.headerSize > 0) {
                end = current;
            } else {
                end = offsets.getHeaderEnd();
            }
        } else {
            // Write head section until first defined injection section
            end = overwriters[0].getStart();
        }

        while (current < end) {
            outputStream.write((byte)tracking.read());
            current++;
        }
        if (overwriters[0] == null) {
            outputStream.write('\r');
            outputStream.write('\n');
            content = bboxSection.getBytes();
        } else {
            // Normalize format
            outputStream.write('\n');
            content = overwriters[0].getContent().getBytes();
        }
        outputStream.write(content, 0, content.length);
        current = end;
        if (overwriters[0] != null) {
            current = overwriters[0].getEnd();
        }
        tracking.seek((int)current);

        if (overwriters[1] != null && overwriters[1].getContent() != null) {
            end = overwriters[1].getStart();
            while (current < end) {
                outputStream.write((byte)tracking.read());
                current++;
            }

            content = overwriters[1].getContent().getBytes();
            outputStream.write(content, 0, content.length);

            current = overwriters[1].getEnd();
            tracking.seek((int)current);
        }

        if (overwriters[2] != null && overwriters[2].getContent() != null) {
            end = overwriters[2].getStart();
            while (current < end) {
                outputStream.write((byte)tracking.read());
                current++;
            }

            content = overwriters[2].getContent().getBytes();
            outputStream.write(content, 0, content.length);
            current = overwriters[2].getEnd();
            tracking.seek((int)current);
        }

        while ((index = tracking.read()) != -1) {
            outputStream.write((byte)index);
        }
        outputStream.flush();
    }

    /**
     * Scales the document box to the requested size. For box 10 20 210 120 resized to 5×2 inches,
     * the new size is 360×144, the ratios are 1.8 and 1.44, and the result is [18, 29, 378, 173].
     */
    private Object[] computeBounds(V4Header size, LengthUnit unit) {
        Object[] instance = new Object[3];
        int[] directResizeBox = new int[4];

        int[] box;
        // Without a recorded bounding box, the default page size from the origin is used.
        if (documentInfo.getBoundingBox() == null) {
            Dimension psize = PageDefaults.defaultPageSize;
            box = new int[] { 0, 0, psize.width, psize.height };
        } else {
            box = new int[] {
                    documentInfo.getBoundingBox()[0],
                    documentInfo.getBoundingBox()[1],
                    documentInfo.getBoundingBox()[2],
                    documentInfo.getBoundingBox()[3] };
        }

        float ratioX, ratioY;
        int width = (box[2] - box[0]);
        int height = (box[3] - box[1]);

        // Now convert to points (1/72 inch)
        width = convertLength(width, size.width, unit);
        // Width and height are converted separately, so percentages scale each axis by its own
        // value.
        height = convertLength(height, size.height, unit);

        // A ratio is the new size over the old one and is applied to every box slot.
        ratioX = ((float)width) / (box[2] - box[0]);
        ratioY = ((float)height) / (box[3] - box[1]);

        // The origin is scaled and rounded, while the far corner is the origin plus the exact new
        // size, so rounding never alters width or height.
        directResizeBox[0] = (int)Math.round(box[0] * ratioX);
        directResizeBox[1] = (int)Math.round(box[1] * ratioY);
        directResizeBox[2] = (int)(directResizeBox[0] + width);
        directResizeBox[3] = (int)(directResizeBox[1] + height);
        instance[0] = directResizeBox;

        // Hi-res and crop boxes are scaled by the same ratios but not rounded.
        float[] hiResBox = null;
        if (documentInfo.getHiResBoundingBox() != null) {
            hiResBox = new float[4];
            hiResBox[0] = documentInfo.getHiResBoundingBox()[0] * ratioX;
            hiResBox[1] = documentInfo.getHiResBoundingBox()[1] * ratioY;
            hiResBox[2] = documentInfo.getHiResBoundingBox()[2] * ratioX;
            hiResBox[3] = documentInfo.getHiResBoundingBox()[3] * ratioY;
            instance[1] = hiResBox;
        }

        float[] cropBox = null;
        if (documentInfo.getCropBox() != null) {
            cropBox = new float[4];
            cropBox[0] = documentInfo.getCropBox()[0] * ratioX;
            cropBox[1] = documentInfo.getCropBox()[1] * ratioY;
            cropBox[2] = documentInfo.getCropBox()[2] * ratioX;
            cropBox[3] = documentInfo.getCropBox()[3] * ratioY;
            instance[2] = cropBox;
        }

        return instance;
    }

    /**
     * Returns points, truncated to int: 210 mm gives 72*210/25.4 = 595, and 2 inches gives 144.
     * Units without a case are taken as points already.
     */
    private int convertLength(int length, float value, LengthUnit unit) {
        int size = (int)value;
        switch (unit) {
            case Inches:
                size = (int)(value * 72);  // Size is in points (1/72)
                break;
            case Millimeters:
                size = (int)((72 * value) / 25.4f);
                break;
            case Centimeters:
                size = (int)((72 * value) / 2.54f);
                break;
            case Percents:
                // length*value is truncated before the integer division: 200 at 150% gives
                // 30000/100 = 300.
                size = (int)(length * value) / 100;
                break;
            default:
                break;
        }
        return size;
    }

    /**
     * Computes the scale from the document box to the new box, e.g. 200×100 to 360×144 gives 1.8
     * and 1.44. An existing transform's scale is multiplied in.
     */
    private AffineTransform computeTransform(int[] box) {
        int[] doc = documentInfo.getBoundingBox();
        if (doc == null) {
            Dimension psize = PageDefaults.defaultPageSize;
            doc = new int[] { 0, 0, psize.width, psize.height };
        }

        // Only the scale is computed; the offset stays zero.

        // Default scaling factors
        float sx = 1, sy = 1;
        // Default offset
        float tx = 0, ty = 0;

        AffineTransform trfm = documentInfo.getTransform();
        if (trfm == null) {
            sx = (float)(box[2] - box[0]) / (doc[2] - doc[0]);
            sy = (float)(box[3] - box[1]) / (doc[3] - doc[1]);
        } else {
            sx = ((float)(box[2] - box[0]) / (doc[2] - doc[0])) * ((float)trfm.getScaleX());
            sy = ((float)(box[3] - box[1]) / (doc[3] - doc[1])) * ((float)trfm.getScaleY());
        }

        // Shear entries are zero, and the translation is always zero.
        return new AffineTransform(sx, 0, 0, sy, tx, ty);
    }

    /**
     * The result has three slots, filled in the order the offset table lists its sections.
     */
    private Section[] matchInjections(String[] contends) {
        Section[] sections = new Section[3];
        for (int i = 0; i < offsets.getSections().size(); i++) {
            sections[i] = (Section) offsets.getSections().get(i);
            for (int j = 0; j < contends.length; j++) {
                // The first string that contains the section's marker becomes its content. A
                // section with no match keeps whatever content it already had.
                if (contends[j] != null && contends[j].contains(sections[i].getMarker())) {
                    sections[i].setContent(contends[j]);
                    break;
                }
            }
        }
        return sections;
    }

    @Override
    public void consume() throws IOException {
        // Only pipe streams that can report draining are consumed; all other streams are left
        // untouched.
        if (isPipe && stream instanceof DrainableStream) {
            DrainableStream drainableStream = (DrainableStream)stream;
            while (!drainableStream.isDrained()) {
                stream.read();
            }
        }
    }

    @Override
    public int hashCode() {
        // Identity follows the stream, so two documents sharing one stream, such as a clone, are
        // equal.
        return stream.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof EpsDocument) {
            return stream == ((EpsDocument)obj).stream;
        }
        return false;
    }

    @Override
    public Object clone() {
        // The clone shares the stream, the parser and therefore the read position with this
        // document.
        return new EpsDocument(name, isPipe, stream, parser);
    }

    /**
     * Creates a copy of the document.
     *
     * @return the copy of the document.
     */
    @Override
    public ParseOptionsCommand copy() {
        // A copy reopens the source by name through the path constructor, so pipes, which have no
        // reopenable name, are refused.
        if (isPipe) {
            throw new RuntimeException(("Filters cannot be copied"));
        }
        try {
            return new EpsDocument(name);
        } catch (FileNotFoundException e) {
            throw new RuntimeException("Cannot find file while copying: " + name);
        } catch (IOException e) {
            throw new RuntimeException("IOException for file while copying: " + name);
        }
    }
}

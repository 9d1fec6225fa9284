/*
 * Reads a PDF or FDF byte stream into a PdfDocument by scanning it section by section instead of
 * following the cross-reference table. parseDocument checks the header and skips leading bytes up
 * to the first object or keyword. It then repeatedly calls parseTrailingSection, which dispatches
 * to indirect objects, xref sections, trailers or startxref, while object values recurse through
 * parseObject, parseDictionary and parseArray. Object references resolve through
 * document.getOrCreateObject, so the document field must already hold the target document, which
 * parseDocument sets first. Xref updates, the trailer and the startxref offset collect in
 * xrefTable and startXrefOffset and are merged into the document once the input is exhausted.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfparser;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.objects.BooleanObject;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.FilteredStream;
import com.belvovio.signature.internal.objects.IndirectReference;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfDocument;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.objects.ReferenceKey;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.IncrementalUpdates;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.PdfTokenReader;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Holds the state of one parse: the document being filled, the accumulated xref data and the
 * streams whose Length did not give a number; the token reader comes from BaseParser.
 */
public class PdfParser extends BaseParser {
    /**
     * Receives each xref update's start offset, the trailer dictionary and any Crypt-filtered
     * streams; parseDocument chains these from startXrefOffset at the end.
     */
    private final IncrementalUpdates xrefTable = new IncrementalUpdates();
    /**
     * Filled only in parseIndirectObject, with streams whose Length entry is absent, not a
     * NumberObject, or yields -1.
     */
    private final List<FilteredStream> streams = new List<>();
    /**
     * Overwritten by every startxref section, so the last one in the file is the value passed to
     * rebuildChain; it stays 0 if none is found.
     */
    private long startXrefOffset;
    /**
     * parseDocument replaces this with a fresh PdfDocument, so a value given to setDocument before
     * parsing is discarded.
     */
    private PdfDocument document;

    public final PdfDocument getDocument() {
        return document;
    }

    public final void setDocument(PdfDocument value) {
        document = value;
    }

    /**
     * Only stores the stream in BaseParser; nothing is read until parseDocument runs.
     */
    public PdfParser(Stream2 stream) {
        super(stream);
    }

    /**
     * Returns null only when no %PDF- or %FDF- header is found; otherwise it returns the document
     * even when some sections failed to parse.
     */
    public PdfDocument parseDocument() {
        document = new PdfDocument();

        String header = parseHeader();
        if (header == null) {
            return null;
        }

        // The header passed here is already normalised by parseHeader, for example to "%PDF-1.4"
        // when the version part was unreadable.
        document.load(header);

        // to avoid some problems which intentionally were inserted
        // into samples, just skip everything to the first object
        skipToObjectHeader();

        // track if we have been able to parse something, ever.
        boolean anyContentWasParsed = false;

        // When a section throws before anything counted as parsed, the error is swallowed and the
        // loop resumes wherever the reader stopped. Once something has been parsed, an error ends
        // the loop and the partial result is kept.
        while (!getTokenReader().isAtEnd()) {
            try {
                // parseTrailingSection returns true only after handling a startxref section, so
                // this flag turns true at the first startxref and the |= keeps it true afterwards.
                anyContentWasParsed |= parseTrailingSection();
            } catch (RuntimeException ex) {
                if (anyContentWasParsed) {
                    // We have been able to parse at least something successfully
                    // so we may as well finish here.
                    break;
                }
            }

            getTokenReader().skipWhitespace();
        }

        // Chaining starts from the last startxref offset read, and the result is merged into the
        // document next, so this call must come first.
        xrefTable.rebuildChain(startXrefOffset);
        document.mergeXref(xrefTable.getTrailer(), xrefTable.getResourceMap());
        registerStreams(document);

        // The object table is rebuilt only for documents without encryption.
        if (!document.hasEncryption()) {
            document.rebuildObjectTable();
        }

        return document;
    }

    /**
     * Visits every object in the document, unwrapping each with getDirect, and compares filtered
     * streams against the streams collected during parsing.
     */
    private void registerStreams(PdfDocument doc) {
        Iterator iterator = doc.getAllObjects().iterator();
        try {
            while (iterator.hasNext()) {
                PdfObject obj = ((PdfObject) iterator.next()).getDirect();

                if (TypeHelper.isInstance(obj, FilteredStream.class)) {
                    FilteredStream stream = TypeHelper.cast(obj, FilteredStream.class);
                    if (streams.containsItem(stream)) {
                    }
                }
            }
        } finally {
            // The finally block disposes the iterator when it implements IDisposable, even if
            // iteration threw.
            if (TypeHelper.isAssignable(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    // Finds the start of the first object (or trailing section) in the stream.
    private void skipToObjectHeader() {
        // Matches a window that begins with an object header such as "12 0 obj".
        PatternCompiler objHeaderPattern = new PatternCompiler("^\\d+\\s+\\d+\\s+obj.*", 0);
        // Offset o marks the start of the current 16-byte window. Each pass reads up to 16 bytes
        // and then rewinds count-1, a net advance of one byte. For example, at 100 the read
        // reaches 116, the rewind returns to 101, and o becomes 101.
        long o = getTokenReader().getPosition();
        byte[] buffer = new byte[16];
        while (!getTokenReader().isAtEnd()) {
            // Near the end of input, count can be below 16; zero or less stops the scan and leaves
            // the reader there.
            int count = getTokenReader().readInto(buffer);

            if (count < 1
            )
            {
                break;
            }

            // The window is decoded as US-ASCII so the keyword prefixes and the regex can test it
            // as text.
            String text = Encoding2.getEncoding("US-ASCII").decode(buffer);

            if (StringHelper.startsWith(text, "trailer") ||
                    StringHelper.startsWith(text, "xref") ||
                    StringHelper.startsWith(text, "startxref") ||
                    StringHelper.startsWith(text, "stream") ||
                    objHeaderPattern.matches(text)
            )
            {
                // On a match, the reader seeks back to the window start so the keyword or object
                // header is parsed from its first byte.
                getTokenReader().seekTo(o);
                break;
            }

            // skip back so that current byte is always counted towards lookup
            // (thus, the -1 not 0).
            getTokenReader().rewindBy((long) (count - 1));

            o++;
        }
    }

    /**
     * Reads a value, and if the next non-space character is a digit, treats the value and the
     * following number as the object and generation numbers of a reference. For "3 0 R", obj is 3
     * and n2 is 0; the R is consumed and the shared object for key (3,0) is returned. Both casts
     * assume the two tokens parsed as NumberObject.
     */
    private PdfObject parseObjectOrReference() {
        PdfObject obj = parseObject();
        getTokenReader().skipWhitespace();
        char ch = getTokenReader().peekChar();

        if (ch >= '0' && ch <= '9') {
            PdfObject n2 = parseObject();
            getTokenReader().skipWhitespace();
            // The assertion only reports a mismatch; the byte is consumed either way.
            Debug2.assertTrue((char) getTokenReader().readUnsignedByte() == 'R');

            ReferenceKey x = new ReferenceKey(((NumberObject) obj).getInt(), ((NumberObject) n2).getInt());
            obj = document.getOrCreateObject(x);
        }

        return obj;
    }

    /**
     * Reads "<<" and then entries until a '>' is peeked. When checkEndKeyword finds endobj,
     * endstream or end of input first, it returns early without consuming ">>", which accepts
     * unterminated dictionaries.
     */
    private DictionaryObject parseDictionary() {
        Debug2.assertTrue((char) getTokenReader().readUnsignedByte() == '<', "Dictionary should start from <<");
        Debug2.assertTrue((char) getTokenReader().readUnsignedByte() == '<', "Dictionary should start from <<");
        getTokenReader().skipWhitespace();

        DictionaryObject dict = new DictionaryObject();


        // The loop ends only when a '>' is peeked; every other exit is the early return.
        for (boolean finished = false; finished == false; ) {
            getTokenReader().skipWhitespace();
            char peek = getTokenReader().peekChar();

            switch (peek) {
                case '>': {
                    finished = true;
                    break;
                }

                case '/': {
                    // parseDictionaryEntry returns a one-entry dictionary, or an empty one when
                    // the key or value is missing, and copyFrom merges it in.
                    DictionaryObject newItem = parseDictionaryEntry();
                    dict.copyFrom(newItem);

                    break;
                }

                // Any other character starts a forward scan; if the scan stops at '/' or '>', that
                // byte is put back and the loop resumes on it.
                default: {
                    if (checkEndKeyword()) {
                        return dict;
                    }
                    break;
                }
            }
        }


        // These two reads consume ">>"; the first '>' is the one just peeked.
        Debug2.assertTrue((char) getTokenReader().readUnsignedByte() == '>');
        Debug2.assertTrue((char) getTokenReader().readUnsignedByte() == '>');

        return dict;
    }

    /**
     * Consumes bytes until '/', '>', end of input, or an "endstream" or "endobj" sequence. It
     * returns true for an end keyword or end of input, and false after putting back the stopping
     * '/' or '>'. For " foo /Key", it skips " foo ", unreads '/' and returns false. Partial
     * matches such as "ena" consume their bytes and scanning continues.
     */
    private boolean checkEndKeyword() {
        int value = getTokenReader().readUnsignedByte();

        // If there is other operation rather than `endstream/endobj` then slash cannot occur without whitespace
        while (value != -1 && value != '/' && value != '>') {
            if (value == 'e' && getTokenReader().readUnsignedByte() == 'n' &&
                    getTokenReader().readUnsignedByte() == 'd') {
                value = getTokenReader().readUnsignedByte();

                // Each read in this chain happens only while the earlier characters matched,
                // because && short-circuits.
                boolean endstream = value == 's' &&
                        getTokenReader().readUnsignedByte() == 't' &&
                        getTokenReader().readUnsignedByte() == 'r' &&
                        getTokenReader().readUnsignedByte() == 'e' &&
                        getTokenReader().readUnsignedByte() == 'a' &&
                        getTokenReader().readUnsignedByte() == 'm';

                // The check is skipped when endstream already matched; after a failed 's' branch
                // it cannot match, because value is then 's'.
                boolean endobj = !endstream && value == 'o' &&
                        getTokenReader().readUnsignedByte() == 'b' &&
                        getTokenReader().readUnsignedByte() == 'j';

                if (endstream || endobj) {
                    return true;
                }
            }

            value = getTokenReader().readUnsignedByte();
        }

        if (value != -1) {
            getTokenReader().unread();
            return false;
        }

        return true;
    }

    /**
     * Reads a name and its value, which may be a reference, then an optional PostScript-style
     * "def" after the value.
     */
    private DictionaryObject parseDictionaryEntry() {
        DictionaryObject newItem = new DictionaryObject();

        PdfName name = getTokenReader().readName();
        PdfObject value = parseObjectOrReference();
        getTokenReader().skipWhitespace();

        // check if this is a "def" keyword
        if (getTokenReader().peekChar() == 'd') {
            // A word starting with 'd' that is not "def" is given back by seeking back its length;
            // for "dup", the reader moves back 3 bytes so the word is parsed as the next token.
            String word = getTokenReader().readWord();
            if (word == null || "def".equals(word)) {
                getTokenReader().skipWhitespace();
            } else {
                // no, this isn't a keyword
                long pos = getTokenReader().getPosition() - word.length();
                getTokenReader().seekTo(pos);
            }
        }

        // A missing key or value yields an empty dictionary, so the entry is dropped rather than
        // stored with null.
        if (name != null && value != null) {
            newItem.put(name, value);
        }

        return newItem;
    }

    /**
     * Collects elements until ']' or end of input. A bare R comes back from parseObject as a
     * placeholder, so the two numbers just before it are popped and replaced by a real reference.
     * For "[5 0 R]", 5 and 0 are added, R pops 0 (n1) and 5 (n2), and the key (5,0) is added.
     */
    private ObjectList parseArray() {
        char ch = (char) getTokenReader().readUnsignedByte();


        Debug2.assertTrue(ch == '[',
                StringHelper.format("expected='[' actual='{0}'", new Object[]{ch}));

        ObjectList arr = new ObjectList();
        getTokenReader().skipWhitespace();

        PdfObject pdfObject;
        while ((ch = getTokenReader().peekChar()) > 0 && ch != '\uffff' && ch != ']') {
            pdfObject = parseObject();

            // We might be getting a reference. Look for "01 0 R"-pattern.
            if (TypeHelper.isInstance(pdfObject, IndirectReference.class)) {
                PdfObject prev = arr.getResolved(arr.getCount() - 1);

                if (TypeHelper.isInstance(prev, NumberObject.class)) {
                    NumberObject n1 = TypeHelper.cast(prev, NumberObject.class);
                    arr.removeAt(arr.getCount() - 1);

                    prev = arr.getResolved(arr.getCount() - 1);

                    if (TypeHelper.isInstance(prev, NumberObject.class)) {
                        NumberObject n2 = TypeHelper.cast(prev, NumberObject.class);
                        arr.removeAt(arr.getCount() - 1);
                        ReferenceKey x = new ReferenceKey(n2.getInt(), n1.getInt());
                        pdfObject = document.getOrCreateObject(x);
                    } else {
                        // A placeholder not preceded by two numbers is dropped, and the array
                        // keeps whatever was popped.
                        pdfObject = null;
                    }
                } else {
                    pdfObject = null;
                }
            }

            // A null element is not added; if the next word is endobj or endstream, the array is
            // returned as it stands and the keyword is left for the caller.
            if (pdfObject != null) {
                arr.add(pdfObject);
            } else {
                // it might (!) use invalid PDF! :(
                String type = getTokenReader().peekWord();
                if ("endobj".equals(type) || "endstream".equals(type)) {
                    return arr;
                }
            }

            getTokenReader().skipWhitespace();
        }

        // read "]"
        getTokenReader().readUnsignedByte();

        // Trailing whitespace is consumed so the caller sees the next token directly.
        getTokenReader().skipWhitespace();

        return arr;
    }

    /**
     * Dispatches on the first non-space character to strings, names, dictionaries, arrays,
     * keywords or numbers. It returns null at end of input, for unmatched keywords and for unknown
     * words, rewinding before endobj or endstream so callers still see them.
     */
    protected final PdfObject parseObject() {
        PdfObject obj = null;
        getTokenReader().skipWhitespace();
        char ch = getTokenReader().peekChar();

        if (ch == -1) {
            return null;
        }


        switch (ch) {
            case '(': {
                obj = getTokenReader().readLiteralString();
                break;
            }

            case '/': {
                obj = getTokenReader().readName();
                break;
            }

            // The first '<' is read, the next character is peeked, and unread restores the '<'.
            // Either parser therefore starts at the opening bracket; a single '<' opens a hex
            // string, which also goes through readLiteralString.
            case '<': {
                getTokenReader().readUnsignedByte();
                ch = getTokenReader().peekChar();
                getTokenReader().unread();
                if (ch == '<') {
                    obj = parseDictionary();
                    getTokenReader().skipWhitespace();
                    break;
                } else {
                    obj = getTokenReader().readLiteralString();
                    break;
                }
            }

            // A bare R becomes a placeholder with no value, which parseArray replaces; references
            // inside dictionaries are resolved by parseObjectOrReference instead.
            case 'R': {
                getTokenReader().readUnsignedByte(); // R
                obj = new IndirectReference(null); // Dummy
                break;
            }

            case '[': {
                obj = parseArray();
                break;
            }

            case 'f': {
                // Reads at most five characters so a token glued after "false" is not swallowed;
                // any other word leaves obj null.
                String word = getTokenReader().readWordUpTo(5);
                if ("false".equals(word)) {
                    obj = BooleanObject.ofFalse();
                }

                Debug2.assertTrue("false".equals(word));
                break;
            }

            case 'n': {
                String name = getTokenReader().readWord();
                Debug2.assertTrue("null".equals(name), "'nul' string is expected");
                // The null keyword maps to PdfObject.create(); the assertion only reports other
                // words and does not change the result.
                obj = PdfObject.create();
                break;
            }

            case 't': {
                String word = getTokenReader().readWordUpTo(4);
                if ("true".equals(word)) {
                    obj = BooleanObject.ofTrue();
                }

                Debug2.assertTrue("true".equals(word));
                break;
            }

            case '\uffff': {
                return null;
            }


            default: {
                // A number starts on a character CharHelper.isNonSpacingMark accepts, or on '-',
                // '+' or '.'; the loop also accepts 'E' and 'e'. The collected text goes to
                // NumberObject.parseFloat.
                if (CharHelper.isNonSpacingMark(ch) || ch == '-' ||
                        ch == '+' || ch == '.') {
                    TextBuilder2 sb = new TextBuilder2();
                    char ch1 = (char) getTokenReader().readUnsignedByte();

                    // Numbers may have multiple decimal points and minus signs
                    // e.g. `105.317-105.2795-97.8097m`.
                    while (CharHelper.isNonSpacingMark(ch1) || ch1 == '-' || ch1 == '+' ||
                            ch1 == '.' || ch1 == 'E' || ch1 == 'e') {
                        sb.append(ch1);
                        ch1 = (char) getTokenReader().readUnsignedByte();
                    }

                    if (ch1 != -1) {
                        // Puts back the byte that ended the number so the next token starts with
                        // it.
                        getTokenReader().unread();
                    }

                    obj = NumberObject.parseFloat(sb.toString());
                } else {
                    // An unknown word is consumed and null is returned, except endobj or
                    // endstream, which are rewound to pos so the caller can act on them.
                    long pos = getTokenReader().getPosition();
                    String type = getTokenReader().readWord();
                    Debug2.assertTrue(!StringHelper.isNullOrEmpty(type), "Unknown dir object ");

                    if ("endobj".equals(type) || "endstream".equals(type)) {
                        getTokenReader().seekTo(pos);

                    }
                }

                break;
            }
        }

        return obj;
    }

    /**
     * Expects the "stream" keyword and its end-of-line. It then reads exactly Length bytes when
     * Length is a usable number, or everything up to endstream otherwise, and finally checks for
     * endstream with several recoveries.
     */
    private FilteredStream parseStream(DictionaryObject obj) {
        Debug2.assertTrue("stream".equals(getTokenReader().readWord()));

        int ch = getTokenReader().readUnsignedByte();
        // Only space bytes (32) are skipped here; a tab or other byte falls through to the
        // end-of-line check.
        while (ch == 32) {
            // Skip any/all whitespace, but technically such whitespace should
            // not be present.
            ch = getTokenReader().readUnsignedByte();
        }

        // CR LF and a lone LF are consumed. After a lone CR, the following byte is put back, and
        // any other byte is put back too, so it counts as stream data.
        if (ch == '\r') {
            ch = getTokenReader().readUnsignedByte();
            if (ch != '\n') {
                getTokenReader().unread();
            }
        } else if (ch != '\n') {
            getTokenReader().unread();
        }


        // obtain the character data of the stream
        PdfObject lenObj = obj.get(PdfName.LENGTH);
        MemoryStream2 buf = new MemoryStream2();
        int len = -1;
        // Any Length value that is not a NumberObject leaves len at -1 and selects the scan for
        // endstream.
        if (TypeHelper.isInstance(lenObj, NumberObject.class)) {
            len = (TypeHelper.cast(lenObj, NumberObject.class)).getInt();
        }


        if (len < 0) {
            byte[] data = GeometryConverter.toByteArray(getTokenReader().readUntilEndstream());
            buf.write(data, 0, data.length);
        } else {
            // copy exact len of data
            copyStreamData(buf, len);
        }

        getTokenReader().skipWhitespace();
        long pos = getTokenReader().getPosition();
        // The position is saved before reading the closing word so the recoveries below can seek
        // relative to it.
        String type = getTokenReader().readWord();


        // For a glued "endstreamendobj", the reader moves to pos + 9, just past "endstream", so
        // endobj is read next. Any other word means Length was too short, and the bytes up to
        // endstream are appended to the data.
        if (!"endstream".equals(type)) {
            if (StringHelper.startsWith(type, "endobj")) {
                // "endstream" is missing, continue parsing from "endobj"
                getTokenReader().seekTo(pos);
            } else if (StringHelper.startsWith(type, "endstream")) {
                // "endstream" is glued to following data - position after it
                getTokenReader().seekTo(pos + 9L);
            } else {
                // we are positioned in the middle of the stream
                // now we look for endstream
                byte[] data = GeometryConverter.toByteArray(getTokenReader().readUntilEndstream());
                buf.write(data, 0, data.length);

                String endstream = getTokenReader().readWord();
                Debug2.assertTrue("endstream".equals(endstream), "endstream is expected");
            }
        }


        return new FilteredStream(obj, buf);
    }

    /**
     * Copies up to len bytes in chunks of at most 65536 and stops early at end of input, so buf
     * can be shorter than Length. For len 100000, the first pass uses the 65536 buffer; once 34464
     * remain, a buffer of exactly that size is used. For len 0, nothing is read.
     */
    private void copyStreamData(MemoryStream2 buf, int len) {
        byte[] chunk = new byte[Math.min(len, 65536)];
        int remaining = len;
        while (remaining > 0) {
            byte[] data = remaining < chunk.length ? new byte[remaining] : chunk;
            int count = getTokenReader().readInto(data);
            if (count < 1) {
                break;
            }

            buf.write(data, 0, count);
            remaining -= count;
        }
    }

    /**
     * Skips words starting with 'e', such as stray endobj or endstream, then dispatches on the
     * next character. 'x' goes to an xref table, 't' to a trailer possibly followed by startxref,
     * 's' to startxref, and anything else to an indirect object. It returns true only after a
     * startxref section.
     */
    private boolean parseTrailingSection() {
        long startingOffset = getTokenReader().getPosition();
        boolean parsedSection = false;
        getTokenReader().skipWhitespace();

        char ch = getTokenReader().peekChar();
        // startingOffset is moved past each skipped word so xref updates and objects record the
        // offset of their real first byte.
        while (ch == 'e') {
            getTokenReader().readWord();
            getTokenReader().skipWhitespace();
            startingOffset = getTokenReader().getPosition();
            ch = getTokenReader().peekChar();
        }

        if (getTokenReader().isAtEnd()) {
            return parsedSection;
        }


        if (ch == 'x') {
            parseXref(startingOffset);
        } else if (ch != 't' && ch != 's') {
            parseIndirectObject(startingOffset);
        } else {
            if (ch == 't') {
                parseTrailer();
                // Re-peeking lets a trailer followed directly by startxref be handled in the same
                // call.
                ch = getTokenReader().peekChar();
            }

            if (ch == 's') {
                parseStartXref();

                // there was a `%%EOF` at some of files  between `startxref 6` and `%%EOF`
                // have extra `0`. Some viewers skip such files - we will skip also
                while (PdfTokenReader.isWhitespace(getTokenReader().peekChar()) && !getTokenReader().isAtEnd()) {
                    getTokenReader().readUnsignedByte();
                }

                // some files are terminated with "%%EOF" followed by garbage,
                // so anything after the marker is rewound and parsed again
                String atEOF = "";
                // A token that is not exactly "%%EOF" is partly or fully given back. For
                // "%%EOFabc", the reader steps back over "abc"; a token that is not a marker at
                // all is stepped back in full, so the next pass parses it as a section.
                if (!getTokenReader().isAtEnd()) {
                    atEOF = getTokenReader().readToken();
                }

                if (!"%%EOF".equals(atEOF)) {
                    // ISO-8859-1 gives one byte per character, so the rewind length equals the
                    // character count.
                    Encoding2 encoding = Encoding2.getEncoding("ISO-8859-1");

                    if (StringHelper.startsWith(atEOF, "%%EOF")) {
                        getTokenReader().unread();
                        byte[] bytes = encoding.getBytes(StringHelper.substringFrom(atEOF, 5));
                        getTokenReader().rewindBy((long) bytes.length);
                    } else {
                        getTokenReader().unread();
                        byte[] bytes = encoding.getBytes(atEOF);
                        getTokenReader().rewindBy((long) bytes.length);
                    }
                }

                parsedSection = true;
            }
        }

        return parsedSection;
    }

    /**
     * Reads "N G obj", the value and an optional stream, stores the value under key (N,G), then
     * tries to consume endobj with recovery. A section starting with '<' has no header and is
     * stored under (-1,-1).
     */
    private void parseIndirectObject(long startingOffset) {
        long objectNumber = -1L;
        boolean isStreamPrefix = false;
        try {
            // some pdf-documents are broken here
            if (getTokenReader().peekChar() == '<') {
                isStreamPrefix = true;
            } else {
                objectNumber = getTokenReader().readLongValue();
            }
        } catch (IOException e) {
            // If the peek throws IOException, the object number is read directly instead.
            objectNumber = getTokenReader().readLongValue();
        }

        int generationNumber;

        if (!isStreamPrefix) {
            getTokenReader().skipWhitespace();
            generationNumber = getTokenReader().readIntValue();

            // read the "obj" keyword
            String word = getTokenReader().readWordUpTo(3);
            // readWordUpTo(3) stops the read after "obj" even when it is glued to the value; the
            // assertion only reports other words.
            Debug2.assertTrue("obj".equals(word) || "o".equals(word));
        } else {
            objectNumber = -1L;
            generationNumber = -1;
        }

        // read the object
        getTokenReader().skipWhitespace();

        PdfObject obj = parseObject();

        // Try to read the "endobj" token - often missing, sometimes
        // "endob". If the result is "stream" then the object is a stream.
        long pos = getTokenReader().getPosition();
        String endOrStream = getTokenReader().readWord();


        if ("stream".equals(endOrStream)) {
            // The reader is moved back before "stream" because parseStream reads the keyword
            // itself.
            getTokenReader().seekTo(pos);

            if (!TypeHelper.isInstance(obj, DictionaryObject.class)) {
                throw new IOException("Stream not preceded by dictionary");
            }

            obj = parseStream(TypeHelper.cast(obj, DictionaryObject.class));
            FilteredStream streamObj = (FilteredStream) obj;

            PdfObject streamLength = streamObj.get(PdfName.LENGTH);
            int len = -1;
            if (streamLength != null && TypeHelper.isInstance(streamLength, NumberObject.class)) {
                len = TypeHelper.cast(streamLength, NumberObject.class).getInt();
            }

            // Streams whose Length gave no number are remembered in streams.
            if (len == -1) {
                streams.addItem(streamObj);
            }

            PdfName filter = streamObj.getName(PdfName.FILTER);
            // The filter is compared by reference with PdfName.CRYPT; such streams are loaded
            // right away through processStream, which also opens an xref update at startingOffset.
            if (filter != null && filter == PdfName.CRYPT) {
                processStream(streamObj, startingOffset);
            }

            getTokenReader().skipWhitespace();
            endOrStream = getTokenReader().readToken();
        }


        ReferenceKey x = new ReferenceKey(objectNumber, generationNumber);
        IndirectReference reference = document.getOrCreateObject(x);
        // The first definition of a key wins; a second definition of a key that already has a
        // value goes to unsupportedObject, which throws NotImplementedException.
        if (reference.getValue() == null) {
            reference.setValue(obj);
        } else {
            unsupportedObject(startingOffset, objectNumber, generationNumber, obj);
        }

        // a 'large' "endstream/endobj" is well-recoverable
        if (!"endobj".equals(endOrStream)) {
            // Try to reset to end obj (recovery)
            if (StringHelper.startsWith(endOrStream, "endobj")) {
                // For "endobjxyz" (length 9), the reader moves back 3 bytes to just after "endobj"
                // and then one more byte through unread.
                getTokenReader().seekTo(getTokenReader().getPosition() - (endOrStream.length() - 6));
                getTokenReader().unread();
            } else if (!StringHelper.endsWith(StringHelper.toLowerInvariant(endOrStream), "endobj")
                    && !getTokenReader().isAtEnd())
            {
                // this is usually a "large" recovery
                getTokenReader().seekTo(getTokenReader().getPosition() - endOrStream.length());
                // A word that does not end in endobj, in any case, and is not at end of input, is
                // given back by its length plus one byte, so it is parsed as the next section, for
                // example an object header following without endobj.
                getTokenReader().unread();
            }
        }

        getTokenReader().skipWhitespace();
    }

    private void processStream(FilteredStream stream, long startingOffset) {
        processStreamData(stream, startingOffset, true);
    }

    /**
     * With linearIndexable set, an xref update is opened at startingOffset and the stream is
     * registered in it before StreamDataLoader reads its contents against the same document and
     * xrefTable.
     */
    private void processStreamData(FilteredStream stream, long startingOffset, boolean linearIndexable) {
        if (linearIndexable) {
            xrefTable.startUpdate(startingOffset);
            xrefTable.addStream(stream);
        }

        StreamDataLoader loader = new StreamDataLoader(stream, document, xrefTable);
        loader.load();
    }

    private void unsupportedObject(long startingOffset, long objectNumber, int generationNumber, PdfObject obj) {
        throw new NotImplementedException();
    }

    /**
     * Returns false without consuming anything unless the next character is 's'; the keyword is
     * compared case-insensitively and the following number becomes startXrefOffset.
     */
    private boolean parseStartXref() {
        // Check for 's'.
        if (getTokenReader().peekChar() != 's') {
            return false;
        }

        String word = StringHelper.toLowerInvariant(getTokenReader().readWord());
        if (!"startxref".equals(word)) {
            return false;
        }

        getTokenReader().skipWhitespace();
        startXrefOffset = getTokenReader().parseLongToken();
        return true;
    }

    /**
     * Accepts "trailer" in any case, or any word starting with it, such as "trailer<<". It
     * consumes the keyword, parses the dictionary and stores it in xrefTable.
     */
    private boolean parseTrailer() {
        // check for 't'
        if (getTokenReader().peekChar() != 't') {
            return false;
        }

        String word = getTokenReader().peekWord();

        if (!"trailer".equals(StringHelper.toLowerInvariant(word)) &&
                !StringHelper.startsWith(word, "trailer")) {
            // not a trailer section
            return false;
        }

        // consume the trailer keyword (a word)
        getTokenReader().readToken();

        // skip whitespace
        getTokenReader().skipWhitespace();

        // read the dictionary
        DictionaryObject dict = parseDictionary();

        // save the trailer dictionary
        xrefTable.setTrailer(dict);

        // skip whitespace
        getTokenReader().skipWhitespace();

        return true;
    }

    /**
     * Consumes "xref" and opens an xref update at startingOffset before checking the next word.
     * When that word starts with "trailer", it returns false and leaves the update without
     * entries.
     */
    private boolean parseXref(long startingOffset) {
        // Check for xref table
        if (getTokenReader().peekChar() != 'x') {
            return false;
        }

        String table = getTokenReader().readWord();

        String lowerCase = StringHelper.toLowerInvariant(table);
        if (!"xref".equals(lowerCase)) {
            return false;
        }

        String nextValue = getTokenReader().peekWord();
        xrefTable.startUpdate(startingOffset);

        // Hybrid xref can be inconsistent
        if (StringHelper.startsWith(nextValue, "trailer")) {
            return false;
        }


        // Typically we get regular xref tables
        parseXrefEntries();


        return true;
    }

    /**
     * Each subsection begins with a first object number and a count, then reads up to count entry
     * tokens, each needing at least three space-separated fields. Reading stops early at end of
     * input, a delimiter or a 't'. Another subsection is read while the next character is a digit.
     */
    private void parseXrefEntries() {
        char ch;
        // another subsection follows while the next token starts with a digit
        do {
            long currObjID = getTokenReader().readLongValue();

            long count = getTokenReader().parseLongToken();

            getTokenReader().skipWhitespace();

            // count is a long compared with an int index; a count above the int range is not
            // reached in practice, since the loop breaks on the first malformed entry.
            for (int i = 0; i < count; i++) {
                boolean delimiter = PdfTokenReader.isDelimiter(getTokenReader().peekChar());
                if (getTokenReader().isAtEnd() || delimiter || getTokenReader().peekChar() == 't') {
                    break;
                }

                String s = getTokenReader().readToken();
                String[] splitString = StringHelper.split(s, ' ');
                if (splitString.length < 3) {
                    break;
                }

                // last value always is n
                if ("n".equals(splitString[splitString.length - 1])) {
                }

                currObjID++;
                getTokenReader().skipWhitespace();
            }

            getTokenReader().skipWhitespace();
            ch = getTokenReader().peekChar();
        } while (ch >= '0' && ch <= '9');
    }

    /**
     * Searches successive tokens for a %PDF- or %FDF- marker and cuts off anything before it. For
     * "xx%PDF-1.7", the offset is 2 and substring(2, 8) gives "%PDF-1.7".
     */
    private String parseHeader() {
        String header = getTokenReader().readToken();
        if (StringHelper.isNullOrEmpty(header)) {
            return null;
        }

        if (!StringHelper.startsWithIgnoreCase(header, "%PDF-") &&
                !StringHelper.startsWithIgnoreCase(header, "%FDF-")) {
            header = getTokenReader().readToken();
            if (StringHelper.isNullOrEmpty(header)) {
                return null;
            }

            while (!StringHelper.startsWithIgnoreCase(header, "%PDF-") &&
                    !StringHelper.startsWithIgnoreCase(header, "%FDF-")) {
                // Scanning stops at end of input or at a token whose first character
                // CharHelper.isNonSpacingMark accepts.
                if (header.length() <= 0 || !CharHelper.isNonSpacingMark(header.charAt(0))) {
                    if (getTokenReader().isAtEnd()) {
                        break;
                    }
                    header = getTokenReader().readToken();
                } else {
                    break;
                }
            }
        }

        // Returns null when neither marker occurs, for example when the scan reached end of input.
        if (StringHelper.indexOf(header, "%PDF-") == -1 && StringHelper.indexOf(header, "%FDF-") == -1) {
            return null;
        }

        int headerStartOffset = StringHelper.indexOf(header, "%PDF-");

        if (headerStartOffset == -1) {
            headerStartOffset = StringHelper.indexOf(header, "%FDF-");
        }

        if (headerStartOffset > 0) {
            header = StringHelper.substring(header, headerStartOffset, header.length() - headerStartOffset);
        }

        if (StringHelper.startsWith(header, "%PDF-")) {
            // When the version does not match the pattern, a header shorter than eight characters,
            // such as "%PDF-1", becomes "%PDF-1.4"; a longer one is cut to eight characters, so
            // "%PDF-1.7abc" becomes "%PDF-1.7".
            if (!PatternCompiler.matches(header, StringHelper.concat(new String[] {"%PDF-", "\\d.\\d"}))) {
                if (header.length() < "%PDF-".length() + 3) {
                    header = StringHelper.concat(new String[] {"%PDF-", "1.4"});
                } else {
                    header = StringHelper.substring(header, 0, "%PDF-".length() + 3);
                }
            }
        } else {
            // FDF headers follow the same rule, with "%FDF-1.0" as the default.
            if (!PatternCompiler.matches(header, StringHelper.concat(new String[] {"%FDF-", "\\d.\\d"}))) {
                if (header.length() < "%FDF-".length() + 3) {
                    header = StringHelper.concat(new String[] {"%FDF-", "1.0"});
                } else {
                    header = StringHelper.substring(header, 0, "%FDF-".length() + 3);
                }
            }
        }

        return header;
    }
}

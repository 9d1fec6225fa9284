package com.belvovio.signature.internal.c.a.pd.internal.html.net;

import com.belvovio.signature.internal.c.a.pd.internal.html.net.headers.NameValueHeaderValue;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.iterators.Enumerator;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;

import java.util.Iterator;

/**
 * Content with multipart/* media type.
 */
public class MultipartContent extends Content implements
        GenericList2<Content> {
    private static final String CrLf = "\r\n";
    private final GenericList<Content> _nestedContent;
    private final String _boundary;

    /**
     * Initializes a new instance of the MultipartContent class.
     */
    public MultipartContent() {
        // Defaults to subtype "mixed" and a new GUID boundary for each instance.
        this("mixed", getDefaultBoundary());
    }

    /**
     * Initializes a new instance of the MultipartContent class.
     *
     * @param subtype The media type of MultipartContent (as multipart/subtype).
     */
    public MultipartContent(String subtype) {
        this(subtype, getDefaultBoundary());
    }

    /**
     * Initializes a new instance of the MultipartContent class.
     *
     * @param subtype The media type of MultipartContent (as multipart/subtype).
     *
     * @param boundary A boundary string to use to separate content.
     */
    public MultipartContent(String subtype, String boundary) {
        // A null or empty subtype throws before the boundary is checked.
        if (StringHelper.isNullOrEmpty(subtype)) {
            throw new ArgumentException3(
                    "The argument cannot be null or empty string.", subtype);
        }

        validateBoundary(boundary);
        // The stored boundary stays unquoted because the body delimiters are written from it.
        this._boundary = boundary;

        // Always enclose boundary header value in quotes.
        String b = boundary;

        // 4: ordinal comparison
        if (!StringHelper.startsWith(b, "\"", (short) 4)) {
            // Only the header value is quoted. For example, boundary abc appears as "abc" in the
            // header.
            b = StringHelper.concat(new String[]{"\"", b, "\""});
        }

        // Set content type (12 is the Content-Type request header)
        getHeaders()
                .setByHttpRequestHeader(
                        12,
                        StringHelper.concat(new String[]{"multipart/", subtype}));

        // This reads back the Content-Type set just above and appends ";" plus the boundary
        // parameter with the quoted value. It must run after that first call.
        getHeaders()
                .setByHttpRequestHeader(
                        12,
                        StringHelper.concat(new String[]{
                                getHeaders().getByHttpRequestHeader(12),
                                ";"})
                                + new NameValueHeaderValue("boundary", b));
        _nestedContent = new GenericList<Content>();
    }

    /**
     * Validates a boundary. A boundary must not exceed 70 characters and must
     * not end in a space character.
     *
     * @param boundary A boundary for MultipartContent.
     */
    private static void validateBoundary(String boundary) {
        // Rules: not empty, at most 70 characters, no trailing space, and only digits, ASCII
        // letters and the listed punctuation. For example, "a b" passes, while "ab " and a double
        // quote fail.
        if (StringHelper.isNullOrEmpty(boundary)) {
            throw new ArgumentException3(
                    "The argument cannot be null or empty string.", "boundary");
        }

        // Cannot be longer than 70 characters
        if (boundary.length() > 70) {
            throw new ArgumentOutOfRangeException2("boundary", boundary,
                    (String) ("Http content field too long"));
        }

        // The boundary should not end with a space character.
        if (StringHelper.endsWith(boundary, " ", (short) 4)) {
            throw new ArgumentException3(
                    StringHelper.format("Invalid value for {0}.", new Object[]{boundary}),
                    "boundary");
        }

        // Only digits, ASCII letters and the characters below are allowed.
        String valid = "'()+_,-./:=? ";
        for (int i = 0; i < boundary.length(); i++) {
            char ch = boundary.charAt(i);
            if (!(('0' <= ch) && (ch <= '9') || ('a' <= ch) && (ch <= 'z')
                    || ('A' <= ch) && (ch <= 'Z') || StringHelper.indexOf(
                            valid, ch) >= 0)) {
                throw new ArgumentException3(
                        StringHelper.format(CultureInfo2.getInvariant(),
                                "Invalid value for {0}", new Object[]{boundary}), "boundary");
            }
        }
    }

    /**
     * Creates a default boundary.
     *
     * @return The boundary for the multipart content.
     */
    private static String getDefaultBoundary() {
        // The GUID text goes through the same validateBoundary as a caller-supplied boundary.
        return Guid2.newGuid().toString();
    }

    /**
     * Encode a string to a stream.
     *
     * @param stream The stream to receive the encoded string.
     *
     * @param input The string to be encoded.
     */
    private static void encodeStringToStream(Stream stream, String input) {
        // All delimiter and header text is written in the HTTP encoding, not the default string
        // encoding.
        byte[] buffer = DEFAULT_HTTP_ENCODING.getBytes(input);
        stream.write(buffer, 0, buffer.length);
    }

    /**
     * Add multipart content to the collection.
     *
     * @param content HttpContent to be added to the collection.
     */
    public void add(Content content) {
        // Parts are serialized in the order they were added.
        if (content == null) {
            throw new ArgumentNullException2("content");
        }

        _nestedContent.addItem(content);
    }

    @Override
    protected void dispose(boolean disposing) {
        // Nested parts are disposed and removed before the base flag is set. After this, reads of
        // this content throw.
        if (disposing) {
            Iterator iterator = _nestedContent.iterator();
            try {
                while (iterator.hasNext()) {
                    ((Content) iterator.next()).dispose();
                }
            } finally {
                if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
            _nestedContent.clear();
        }
        super.dispose(disposing);
    }

    @Override
    public IEnumerator2<Content> iterator() {
        return _nestedContent.iterator();
    }

    public Enumerator nonGenericIterator() {
        return _nestedContent.iterator();
    }

    /**
     * Layout for boundary b and parts P0, P1: "--b\r\n", then P0 headers, an empty line and P0
     * body, then "\r\n--b\r\n", then P1 headers, an empty line and P1 body, then "\r\n--b--\r\n".
     * With no parts the output is "--b\r\n\r\n--b--\r\n".
     */
    @Override
    protected void serializeToStream(Stream stream) {
        // Write start boundary.
        encodeStringToStream(stream, StringHelper.concat(new String[]{"--", _boundary, CrLf}));

        // Write each nested content.
        for (int i = 0; i < _nestedContent.size(); i++) {
            // Write segment start
            TextBuilder2 segmentStartBuilder = new TextBuilder2();
            Content content = _nestedContent.get_Item(i);

            // Append headers
            String segmentHeaderText = serializeHeadersToString(
                    segmentStartBuilder, i, content);
            encodeStringToStream(stream, segmentHeaderText);

            // Reading a part buffers its bytes; a disposed part throws here.
            byte[] buffer = content.readAsByteArray();
            stream.write(buffer, 0, buffer.length);
        }
        encodeStringToStream(stream, StringHelper.concat(new String[]{CrLf, "--", _boundary,
                "--", CrLf}));
    }

    private String serializeHeadersToString(TextBuilder2 segmentStartBuilder,
            int nestedIndex, Content content) {
        // The first part follows the start delimiter already written, so only later parts need
        // "\r\n--boundary\r\n" first.
        if (nestedIndex != 0) {
            segmentStartBuilder.append(StringHelper.concat(new String[]{CrLf, "--"}));
            segmentStartBuilder.append(this._boundary);
            segmentStartBuilder.append(CrLf);
        }

        // Append headers
        for (String header : (Iterable<String>) content.getHeaders()) {
            // Each header is written as "Name: value" followed by CRLF.
            segmentStartBuilder.append(header);
            segmentStartBuilder.append(": ");
            segmentStartBuilder.append(content.getHeaders().get_Item(header));
            segmentStartBuilder.append(CrLf);
        }

        // The empty line ends the headers. A part with no headers gets only this line.
        segmentStartBuilder.append(CrLf);
        return segmentStartBuilder.toString();
    }
}

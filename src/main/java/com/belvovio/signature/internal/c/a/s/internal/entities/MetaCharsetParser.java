/*
 * Detects a document's declared charset by scanning raw markup for a meta tag, without building a
 * tree. findCharset drives the shared tokenizer reader one char at a time. When it sees a
 * case-insensitive '<meta' followed by whitespace or '/', it pulls attributes through
 * readAttribute, which hands off to readAttributeAfterName and readAttributeValue, all moving the
 * same reader forward. A charset named inside a content attribute is extracted by
 * extractCharsetName, which runs a second tokenizer over a scratch stream. The first declaration
 * that maps to an Encoding2 is returned; null means none was accepted.
 */
package com.belvovio.signature.internal.c.a.s.internal.entities;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.dom2.DocumentLoader;
import com.belvovio.signature.internal.paths.Charsets;
import com.belvovio.signature.internal.c.a.s.internal.io2.ResourceStream;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class MetaCharsetParser {
    /**
     * A shared cursor over the input. Every private method reads and advances it, so the order of
     * calls fixes where each one starts.
     */
    private HtmlTokenizer2 reader;
    /**
     * Used only to obtain a loader that creates the scratch stream in extractCharsetName.
     */
    private DocumentLoader encodingProvider;

    public MetaCharsetParser(HtmlTokenizer2 reader, DocumentLoader encodingProvider) {
        this.reader = reader;
        this.encodingProvider = encodingProvider;
    }

    // Scans the input for a meta element that declares the document's charset.
    public final Encoding2 findCharset() {
        // Empty input ends the scan before advance() is ever called.
        if (reader.getLength() == 0)
            return null;

        // Called once before the loop, the same way extractCharsetName primes its own tokenizer
        // before searching.
        reader.advance();

        while (!reader.isAtEnd()) {
            // Each readChar consumes one char. A char that fits no case is dropped and the scan
            // goes on with the next one.
            switch (reader.readChar()) {
            case '<':
                if (reader.isAtEnd())
                    return null;

                switch (reader.readChar()) {
                case 'm':
                case 'M':
                    if (reader.isAtEnd())
                        return null;

                    switch (reader.readChar()) {
                    case 'e':
                    case 'E':
                        if (reader.isAtEnd())
                            return null;

                        switch (reader.readChar()) {
                        case 't':
                        case 'T':
                            if (reader.isAtEnd())
                                return null;

                            switch (reader.readChar()) {
                            case 'a':
                            case 'A':
                                if (reader.isAtEnd())
                                    return null;

                                // The tag name must be followed by whitespace or '/', so
                                // '<metadata' or '<meta>' do not open attribute reading.
                                switch (reader.readChar()) {
                                case ' ':
                                case '\t':
                                case '\n':
                                case '\r':
                                case '\f':
                                case '/':
                                    Dictionary<String, String> attributes = new Dictionary<String, String>();
                                    Attribute2 attribute;
                                    boolean hasContentType = false;
                                    Nullable<Boolean> hasCharset = new Nullable<Boolean>();
                                    String charset = null;

                                    // Reads attributes until readAttribute returns null. A
                                    // repeated name is skipped, so its first value wins. Both
                                    // content and charset overwrite charset and hasCharset,
                                    // though, so when both appear the later one decides.
                                    while ((attribute = readAttribute()) != null) {
                                        if (attributes.containsKey(attribute.name))
                                            continue;

                                        attributes.addItem(attribute.name, attribute.value);

                                        if (StringHelper.equalsIgnoreCase("http-equiv", attribute.name))
                                            hasContentType = true;

                                        if (StringHelper.equalsIgnoreCase("content", attribute.name))
                                        {
                                            charset = extractCharsetName(attribute.value);
                                            hasCharset = new Nullable<Boolean>(true);
                                        }

                                        if (StringHelper.equalsIgnoreCase("charset", attribute.name))
                                        {
                                            hasCharset = new Nullable<Boolean>(false);
                                            charset = attribute.value;
                                        }
                                    }

                                    // Neither content nor charset was seen. Because the attribute
                                    // loop has already ended, this continue resumes the outer
                                    // scan.
                                    if (Nullable.nullableEquals(hasCharset, null))
                                        continue;

                                    // A charset taken from content counts only when an http-equiv
                                    // attribute was also present. A charset attribute counts on
                                    // its own.
                                    if (Nullable.nullableEquals(new Nullable<Boolean>(true), hasCharset) && !hasContentType)
                                        continue;

                                    if (StringHelper.startsWith("UTF-16", charset, (short)5))
                                        charset = "UTF-8";

                                    // A null or empty name, or one that Charsets.getEncoding
                                    // rejects with ArgumentException, does not end the scan.
                                    // Control falls to the break, and the outer loop resumes after
                                    // this tag's attributes.
                                    try {
                                        if (!StringHelper.isNullOrEmpty(charset))
                                            return Charsets.getEncoding(charset);
                                    }
                                    catch (ArgumentException e) {
                                    }
                                    break;
                                }
                                break;
                            }
                            break;
                        }
                        break;
                    }
                    break;
                case '!':
                    if (reader.isAtEnd())
                        return null;

                    switch (reader.readChar()) {
                    case '-':
                        if (reader.isAtEnd())
                            return null;

                        switch (reader.readChar()) {
                        case '-':
                            // Skips a '<!--' comment through its '-->' so a meta tag inside a
                            // comment is not picked up.
                            reader.skipPast("-->");
                            break;
                        }
                        break;
                    }
                    break;
                }
                break;
            }
        }

        return null;
    }

    /**
     * Returns null, which ends the caller's attribute loop, at end of input, at '>', or when '>'
     * or '/' is met while reading the name. Letters A-Z in the name are lowercased, so 'CHARSET'
     * and 'charset' compare equal in findCharset.
     */
    private Attribute2 readAttribute() {
        skipWhitespace();

        if (reader.isAtEnd())
            return null;

        if ('>' == reader.peekChar())
            return null;

        TextBuilder2 name = new TextBuilder2();
        TextBuilder2 value = new TextBuilder2();

        while (!reader.isAtEnd()) {
            switch (reader.peekChar()) {
            case '\t':
            case '\n':
            case '\r':
            case '\f':
            case ' ':
                // Whitespace ends the name, but a '=' may still follow after more whitespace.
                return readAttributeAfterName(name, value);
            case '=':
                reader.advance();
                return readAttributeValue(name, value);
            case '>':
            case '/':
                return null;
            default:
                char ch = reader.peekChar();

                if ((ch >= 'A') && (ch <= 'Z'))
                    name.append(CharHelper.toLower(ch));
                else
                    name.append(ch);

                reader.advance();
                break;
            }
        }

        return readAttributeAfterName(name, value);
    }

    /**
     * When no '=' follows, the attribute gets an empty value and the reader stays on the next
     * non-space char, which then starts the next attribute name.
     */
    private Attribute2 readAttributeAfterName(TextBuilder2 name, TextBuilder2 value) {
        skipWhitespace();

        if (!reader.isAtEnd() && (reader.peekChar() == '=')) {
            reader.advance();
            return readAttributeValue(name, value);
        }
        else {
            return new Attribute2(name.toString(), StringHelper.EMPTY);
        }
    }

    /**
     * Reads a quoted or unquoted value and lowercases A-Z. It returns null only when the input
     * ends right after '=' and any whitespace.
     */
    private Attribute2 readAttributeValue(TextBuilder2 name, TextBuilder2 value) {
        skipWhitespace();

        if (reader.isAtEnd())
            return null;

        switch (reader.peekChar()) {
        case '"':
        case '\'':
            // For a quoted value, chars are collected until the same quote char appears. The
            // method returns with the reader on that closing quote rather than past it.
            char endChar = reader.peekChar();

            while (!reader.isAtEnd()) {
                reader.advance();

                if (reader.peekChar() == endChar)
                    return new Attribute2(name.toString(), value.toString());

                char ch = reader.peekChar();

                if ((ch >= 'A') && (ch <= 'Z'))
                    value.append(CharHelper.toLower(ch));
                else
                    value.append(ch);
            }
            // Reached only when the quoted loop runs out of input. The loop below then does
            // nothing, and the chars gathered so far are returned.
            break;
        case '>':
            // A '>' straight after '=' gives an empty value and leaves '>' unread, so the next
            // readAttribute call returns null and the tag ends.
            return new Attribute2(name.toString(), StringHelper.EMPTY);
        default:
            if ((reader.peekChar() >= 'A') && (reader.peekChar() <= 'Z'))
                value.append(CharHelper.toLower(reader.peekChar()));
            else
                value.append(reader.peekChar());

            reader.advance();
            break;
        }

        // For an unquoted value, reading runs until whitespace or '>'. For example, charset=UTF-8>
        // gives "utf-8" and stops on '>'.
        while (!reader.isAtEnd()) {
            switch (reader.peekChar()) {
            case '\t':
            case '\n':
            case '\r':
            case '\f':
            case ' ':
            case '>':
                return new Attribute2(name.toString(), value.toString());
            default:
                if ((reader.peekChar() >= 'A') && (reader.peekChar() <= 'Z'))
                    value.append(CharHelper.toLower(reader.peekChar()));
                else
                    value.append(reader.peekChar());

                reader.advance();
                break;
            }
        }

        return new Attribute2(name.toString(), value.toString());
    }

    private void skipWhitespace() {
        while (!reader.isAtEnd() && (('\t' == reader.peekChar()) || ('\n' == reader.peekChar()) || ('\r' == reader.peekChar()) || ('\f' == reader.peekChar()) || (' ' == reader.peekChar()))) {
            reader.advance();
        }
    }

    // Extracts the charset parameter from a content attribute value such as "text/html; charset=utf-8".
    private String extractCharsetName(String contentType) {
        // contentType is written into a fresh stream so that a second tokenizer can search it
        // while the main reader keeps its position.
        ResourceStream stream = encodingProvider.getLoader().createStream();
        try {

            stream.writeString(contentType);

            HtmlTokenizer2 charsetReader = new HtmlTokenizer2(stream);
            try {

                String CHARSET_NAME = "charset";

                charsetReader.advance();

                while (true) {
                    // A null result is treated as no further occurrence of "charset", which ends
                    // the search.
                    if (null == charsetReader.readUntilString(CHARSET_NAME, false))
                        return null;

                    // Steps over the seven letters of the matched word so that the checks below
                    // see what follows it.
                    charsetReader.setPosition(charsetReader.getPosition() + CHARSET_NAME.length());

                    charsetReader.skipChars('\t', '\n', '\r', '\f', ' ');

                    if (charsetReader.isAtEnd())
                        return null;

                    // If the word is not followed by '=', the search repeats from here. So in
                    // "charset ; charset=x" the second occurrence is the one used.
                    if (charsetReader.peekChar() != '=')
                        continue;

                    charsetReader.advance();

                    charsetReader.skipChars('\t', '\n', '\r', '\f', ' ');

                    if (charsetReader.isAtEnd())
                        return null;

                    switch (charsetReader.peekChar()) {
                    case '"':
                    case '\'':
                        String quoteString = CharHelper.charToString(charsetReader.peekChar());
                        charsetReader.advance();
                        // For a quoted value, returns the text up to the matching quote, so
                        // charset="utf-8" gives utf-8.
                        return charsetReader.readUntilString(quoteString, false);
                    default:
                        return charsetReader.readUntil(';', ' ');
                    }
                }
            } finally {
                // Both finally blocks dispose what this method created: the tokenizer first, then
                // the stream it reads.
                if (charsetReader != null)
                    charsetReader.dispose();
            }
        } finally {
            if (stream != null)
                stream.dispose();
        }
    }

    /**
     * Holds the name/value pair produced by the attribute readers. Both strings have A-Z
     * lowercased, and the value is empty when no '=' was given.
     */
    private static class Attribute2 {
        public Attribute2(String name, String val) {
            this.name = name;
            this.value = val;
        }

        public String name;

        public String value;
    }
}

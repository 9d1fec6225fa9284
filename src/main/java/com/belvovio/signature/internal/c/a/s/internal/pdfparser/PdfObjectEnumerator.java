/*
 * Reads PDF objects and content-stream operators from the context's token reader, one token per
 * hasNext call. hasNext peeks the first character, picks a reader for the whole token and stores
 * the result; next only hands that result back. Dictionaries and arrays are read recursively
 * through readDirectObject, and "n g R" triples inside them become IndirectReference objects taken
 * from the context's reference cache, so equal pairs share one instance. An inline image is
 * returned as one BI operator: it collects key/value pairs by calling hasNext again until the ID
 * token, whose raw bytes run up to an "EI" that isInlineImageEnd accepts. The enumerator moves
 * forward only and cannot be reset.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfparser;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.PdfTokenReader;
import com.belvovio.signature.internal.c.a.s.internal.operators2.Operator2;
import com.belvovio.signature.internal.objects.BooleanObject;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.IndirectReference;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.objects.ReferenceKey;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * hasNext does all the reading, so callers must call hasNext before each next; calling next twice
 * returns the same token.
 */
public class PdfObjectEnumerator implements IGenericEnumerator<Object> {
    /**
     * Reused by isInlineImageEnd on every check; its length of 10 limits how far past "EI" that
     * check looks.
     */
    private final byte[] lookahead = new byte[10];
    /**
     * Supplies the reader every method advances and the reference cache that getReference fills;
     * both are shared with anyone else using the same context.
     */
    private final PdfParserContext context;
    /**
     * Last token stored by hasNext, or null once the reader is at its end.
     */
    private Object current;

    @Override
    public final Object next() {
        // Does not advance; it returns whatever the last hasNext call stored.
        return this.current;
    }

    private void setCurrent(Object obj) {
        this.current = obj;
    }

    public PdfObjectEnumerator(PdfParserContext parserContext) {
        this.context = parserContext;
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final boolean hasNext() {
        // Whitespace is skipped first so the peeked character starts a token and trailing
        // whitespace counts as end of data.
        this.context.getReader().skipWhitespace();
        if (this.context.getReader().isAtEnd()) {
            setCurrent(null);
            return false;
        }
        char c = this.context.getReader().peekChar();
        // Only the first character is peeked; each branch's reader consumes the whole token.
        switch (c) {
            case '(':
                setCurrent((Object) this.context.getReader().readLiteralString());
                break;
            case '+':
            case '-':
            case '.':
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                setCurrent((Object) readNumberToken(c));
                break;
            case '/':
                setCurrent((Object) this.context.getReader().readName());
                break;
            case '<':
                // The '<' is consumed only to see the second character and is then put back, so
                // readDictionary or readLiteralString starts at the token's first byte.
                this.context.getReader().readUnsignedByte();
                char c2 = this.context.getReader().peekChar();
                this.context.getReader().unread();
                if (c2 != '<') {
                    setCurrent((Object) this.context.getReader().readLiteralString());
                    break;
                } else {
                    setCurrent((Object) readDictionary());
                    break;
                }
            // Any word starting with 'B' goes here; readInlineImageOperator returns an operator
            // for every word but gives only BI a dictionary.
            case 'B':
                setCurrent((Object) readInlineImageOperator());
                break;
            // Any token starting with 'I' is taken as ID; readInlineImageData throws IOException
            // when its first two bytes are not "ID".
            case 'I':
                setCurrent(readInlineImageData());
                break;
            case 'R':
                // A standalone R at top level yields an IndirectReference without numbers; the
                // numbers before it were already returned as separate tokens and are not combined
                // here, unlike in readArray.
                String readWord = this.context.getReader().readWord();
                if (!"R".equals(readWord)) {
                    setCurrent((Object) Operator2.intern(readWord));
                    break;
                } else {
                    setCurrent((Object) new IndirectReference(null));
                    break;
                }
            case '[':
                setCurrent((Object) readArray());
                break;
            case ']':
                // A stray ']' is consumed and reported as the null object, so the enumeration goes
                // on instead of ending.
                this.context.getReader().readUnsignedByte();
                setCurrent(PdfObject.create());
                break;
            case 'f':
                String readWordUpTo = this.context.getReader().readWordUpTo(5);
                // Words beginning with 'f', 'n' or 't' that are not the keyword become interned
                // operators.
                if (!"false".equals(readWordUpTo)) {
                    setCurrent((Object) Operator2.intern(readWordUpTo));
                    break;
                } else {
                    setCurrent(BooleanObject.ofFalse());
                    break;
                }
            case 'n':
                String readWord2 = this.context.getReader().readWord();
                if (!"null".equals(readWord2)) {
                    setCurrent((Object) Operator2.intern(readWord2));
                    break;
                } else {
                    setCurrent(PdfObject.create());
                    break;
                }
            case 't':
                String readWordUpTo2 = this.context.getReader().readWordUpTo(4);
                if (!"true".equals(readWordUpTo2)) {
                    setCurrent((Object) Operator2.intern(readWordUpTo2));
                    break;
                } else {
                    setCurrent(BooleanObject.ofTrue());
                    break;
                }
            default:
                String word = readOperatorWord();
                if (StringHelper.trim(word).length() > 0) {
                    setCurrent((Object) Operator2.intern(word));
                    break;
                }
                break;
        }
        // The result only tells whether a token was stored; the end-of-data branch stores null and
        // ends the enumeration.
        if (next() == null) {
            return false;
        }
        return true;
    }

    /**
     * Reads a number that starts with the peeked character c and parses the collected text as a
     * float.
     */
    private Object readNumberToken(char c) {
        TextBuilder2 textBuilder2 = new TextBuilder2();
        textBuilder2.append(c);
        this.context.getReader().readUnsignedByte();
        // a doubled minus sign is read as a single one
        if (c == '-' && this.context.getReader().peekChar() == c) {
            this.context.getReader().readUnsignedByte();
        }
        // A token that starts with '.' may contain no further dot; otherwise the first '.' met in
        // the loop is kept and clears dotAllowed, so a second '.' ends the token.
        boolean dotAllowed = c != '.';
        while (true) {
            c = this.context.getReader().peekChar();
            // The loop goes on for characters accepted by CharHelper.isNonSpacingMark, for the
            // first permitted dot, and for any '-'.
            if (!CharHelper.isNonSpacingMark(c) && (!dotAllowed || c != '.')) {
                if (c != '-') {
                    break;
                }
            }
            // A '-' after the first character is consumed but never appended, so it does not reach
            // parseFloat inside the text.
            if (c != '-') {
                textBuilder2.append(c);
            }
            this.context.getReader().readUnsignedByte();
            if (dotAllowed && c == '.') {
                dotAllowed = false;
            }
        }
        return NumberObject.parseFloat(textBuilder2.toString());
    }

    /**
     * Returns the interned operator for the word; for BI it also attaches the inline image
     * dictionary and image bytes.
     */
    private Object readInlineImageOperator() {
        String readWord = this.context.getReader().readWord();
        Operator2 intern = Operator2.intern(readWord);
        if ("BI".equals(readWord)) {
            DictionaryObject dictionaryObject = new DictionaryObject();
            intern.setValue(dictionaryObject);
            Object token = null;
            // Each key is read by calling hasNext again; the loop stops at the first token that is
            // not a PdfName, normally the ID operator built by readInlineImageData.
            while (TypeHelper.isInstance(token = (this.hasNext() ? next() : null), PdfName.class)) {
                Object value = this.hasNext() ? next() : null;
                // setIfAbsent keeps the first value of a repeated key; the cast assumes each value
                // token is a PdfObject.
                dictionaryObject.setIfAbsent((PdfName) token, (PdfObject) value);
            }
            if (TypeHelper.isInstance(token, Operator2.class)) {
                // The image bytes are copied onto the BI operator, so one returned object carries
                // both dictionary and data, and the ID token is never returned by next on its own.
                intern.setData(((Operator2) (Object) token).getData());
            }
        }
        return intern;
    }

    private Object readInlineImageData() {
        // Two raw bytes are read directly; for input such as "Ix" the exception reports "Ix" and
        // the reader position after them.
        String concat = StringHelper.concat(new Object[]{CharHelper.charToString((char) this.context.getReader().readUnsignedByte()), Character.valueOf((char) this.context.getReader().readUnsignedByte())});
        if (!"ID".equals(concat)) {
            throw new IOException(StringHelper.format("Expected operator is 'ID', but actual='{0}' at stream position {1}", new Object[]{concat, Long.valueOf(this.context.getReader().getPosition())}));
        }
        MemoryStream2 memoryStream2 = new MemoryStream2();
        // A single whitespace byte after ID separates the operator from the data and is not
        // stored.
        if (PdfTokenReader.isWhitespace(this.context.getReader().peekChar())) {
            this.context.getReader().readUnsignedByte();
        }
        // Sliding window: read is the byte being decided, read2 the next one and peekChar the byte
        // after, so "EI" plus its separator is seen before read is written.
        int read = this.context.getReader().readUnsignedByte();
        int read2 = this.context.getReader().readUnsignedByte();
        char peekChar = this.context.getReader().peekChar();
        // copy the image bytes until "EI" followed by a space and what looks like the next operator
        for (; (read != 69 || read2 != 73 || !PdfTokenReader.isEolOrSpace(peekChar) || !isInlineImageEnd(this.context.getReader()))
                && !this.context.getReader().isAtEnd(); read = read2, read2 = this.context.getReader().readUnsignedByte(), peekChar = this.context.getReader().peekChar()) {
            // Only read is written; when the loop stops at the terminator, 'E' and 'I' are
            // consumed but not copied.
            memoryStream2.writeByte((byte) read);
        }
        Operator2 intern = Operator2.intern("ID");
        intern.setData(memoryStream2.toArray());
        return intern;
    }

    /**
     * Reads an operator word from the current position and stops before the next token's first
     * byte.
     */
    private String readOperatorWord() {
        this.context.getReader().skipWhitespace();
        TextBuilder2 textBuilder2 = new TextBuilder2(4);
        int peekByte = this.context.getReader().peekByte();
        // Stops at whitespace, an array end, '[', '<', '(', '/' or a digit, so "q/GS0 gs" yields
        // "q" and leaves the name unread.
        while (peekByte != -1 && !PdfTokenReader.isWhitespace(peekByte) && !PdfTokenReader.isArrayEnd(peekByte) && peekByte != 91 && peekByte != 60 && peekByte != 40 && peekByte != 47 && (peekByte < 48 || peekByte > 57)) {
            char readUnsignedByte = (char) this.context.getReader().readUnsignedByte();
            peekByte = this.context.getReader().peekByte();
            textBuilder2.append(readUnsignedByte);
            // A '0' or '1' after 'd' is kept in the word, so "d0" and "d1" are not split at the
            // digit.
            if (readUnsignedByte == 'd' && (peekByte == 48 || peekByte == 49)) {
                textBuilder2.append((char) this.context.getReader().readUnsignedByte());
                peekByte = this.context.getReader().readUnsignedByte();
            }
        }
        return textBuilder2.toString();
    }

    // Looks ahead after "EI": the following bytes must be text and their first word, if complete, one of Q, EMC or S.
    private boolean isInlineImageEnd(PdfTokenReader reader) {
        // readInto may fill fewer than 10 bytes near the end; when nothing is read, result stays
        // true and the image counts as ended.
        int readInto = reader.readInto(this.lookahead);
        boolean result = true;
        int wordStart = -1;
        int wordEnd = -1;
        if (readInto > 0) {
            for (int index = 0; index < readInto; index++) {
                byte b = this.lookahead[index];
                // Control bytes 1 to 8, and 11 to 31 other than 13, mean binary data follows, so
                // the "EI" was part of the image.
                if (((b & 255) != 0 && (b & 255) < 9) || ((b & 255) > 10 && (b & 255) < 32 && (b & 255) != 13)) {
                    result = false;
                    break;
                } else if (wordStart == -1 && (b & 255) != 0 && (b & 255) != 9 && (b & 255) != 32 && (b & 255) != 10 && (b & 255) != 13) {
                    wordStart = index;
                } else if (wordStart != -1 && wordEnd == -1 && ((b & 255) == 0 || (b & 255) == 9 || (b & 255) == 32 || (b & 255) == 10 || (b & 255) == 13)) {
                    wordEnd = index;
                }
            }
            if (wordEnd != -1 && wordStart != -1) {
                // The whole buffer is decoded with the default encoding, and the word is then
                // sliced out by the byte indexes found above.
                String substring = StringHelper.substring(Encoding2.getDefaultEncoding().getString(this.lookahead), wordStart, wordEnd - wordStart);
                if (!"Q".equals(substring) && !"EMC".equals(substring) && !"S".equals(substring)) {
                    result = false;
                }
            }
            // With a full buffer and an unfinished word, the word runs to the end; more than three
            // characters cannot be Q, EMC or S, e.g. "  BTxxxxxx" gives start 2, end 10, length 8,
            // so false.
            if (readInto == 10) {
                if (wordStart != -1 && wordEnd == -1) {
                    wordEnd = 10;
                }
                if (wordEnd != -1 && wordStart != -1 && wordEnd - wordStart > 3) {
                    result = false;
                }
            }
            // The lookahead bytes are rewound so the check consumes nothing and the copy loop
            // continues from the same position.
            reader.rewindBy((long) readInto);
            return result;
        }
        return result;
    }

    /**
     * Reads "<<...>>" into a dictionary, stopping early at endobj, endstream or end of data.
     */
    private DictionaryObject readDictionary() {
        // The read sits inside the assertion's argument, so the "<<" is consumed whenever this
        // line runs; without it the bytes would stay unread.
        Debug2.assertTrue(((char) this.context.getReader().readUnsignedByte()) == '<', "Dictionary should start from <<");
        Debug2.assertTrue(((char) this.context.getReader().readUnsignedByte()) == '<', "Dictionary should start from <<");
        this.context.getReader().skipWhitespace();
        DictionaryObject dictionaryObject = new DictionaryObject();
        boolean done = false;
        while (!done) {
            this.context.getReader().skipWhitespace();
            char peekChar = this.context.getReader().peekChar();
            // A single '>' ends the loop; the two assertions below consume both closing bytes.
            if (peekChar == '>') {
                done = true;
            } else if (peekChar == '/') {
                readDictionaryEntry(dictionaryObject);
            } else if (skipUnknownToken()) {
                // An early return leaves any ">>" unread and keeps only the entries read so far.
                return dictionaryObject;
            }
        }
        Debug2.assertTrue(((char) this.context.getReader().readUnsignedByte()) == '>');
        Debug2.assertTrue(((char) this.context.getReader().readUnsignedByte()) == '>');
        return dictionaryObject;
    }

    // Skips bytes up to the next '/' or '>'; returns true at the end of data or at "endstream"/"endobj".
    private boolean skipUnknownToken() {
        int readUnsignedByte;
        while (true) {
            readUnsignedByte = this.context.getReader().readUnsignedByte();
            if (readUnsignedByte == -1 || readUnsignedByte == 47 || readUnsignedByte == 62) {
                break;
            } else if (readUnsignedByte == 101) {
                boolean isEndStream = false;
                // Bytes read while matching "nd", "stream" or "obj" are not put back; scanning
                // resumes after the first byte that fails to match.
                if (this.context.getReader().readUnsignedByte() == 110 && this.context.getReader().readUnsignedByte() == 100) {
                    int readUnsignedByte2 = this.context.getReader().readUnsignedByte();
                    if (readUnsignedByte2 == 115 && this.context.getReader().readUnsignedByte() == 116 && this.context.getReader().readUnsignedByte() == 114 && this.context.getReader().readUnsignedByte() == 101 && this.context.getReader().readUnsignedByte() == 97 && this.context.getReader().readUnsignedByte() == 109) {
                        isEndStream = true;
                    }
                    boolean isEndObj = !isEndStream && readUnsignedByte2 == 111 && this.context.getReader().readUnsignedByte() == 98 && this.context.getReader().readUnsignedByte() == 106;
                    if (isEndStream || isEndObj) {
                        return true;
                    }
                }
            }
        }
        if (readUnsignedByte == -1) {
            return true;
        }
        // The delimiter is put back so readDictionary's loop peeks it and either reads an entry or
        // closes the dictionary.
        this.context.getReader().unread();
        return false;
    }

    /**
     * Reads one "/Name value" pair and skips a following PostScript-style def.
     */
    private void readDictionaryEntry(DictionaryObject dictionaryObject) {
        PdfName readName = this.context.getReader().readName();
        PdfObject value = readValue();
        this.context.getReader().skipWhitespace();
        // A word other than "def" that starts with 'd' is restored by seeking back its length, so
        // the next loop pass sees it.
        if (this.context.getReader().peekChar() == 'd') {
            String readWord = this.context.getReader().readWord();
            if (readWord == null || "def".equals(readWord)) {
                this.context.getReader().skipWhitespace();
            } else {
                this.context.getReader().seekTo(this.context.getReader().getPosition() - readWord.length());
            }
        }
        // A null value, from an unknown word or a put-back endobj or endstream, drops the key;
        // readDictionary then meets the keyword in skipUnknownToken and returns.
        if (value != null) {
            dictionaryObject.put(readName, value);
        }
    }

    private PdfObject readValue() {
        PdfObject first = readDirectObject();
        this.context.getReader().skipWhitespace();
        char peekChar = this.context.getReader().peekChar();
        // Only a digit after the first value signals a reference: "/Length 12 0 R" reads 12 and 0,
        // consumes 'R' and returns getReference(12, 0), while "/W 5 /X" returns 5 with '/' unread.
        if (peekChar < '0' || peekChar > '9') {
            return first;
        }
        PdfObject second = readDirectObject();
        this.context.getReader().skipWhitespace();
        // The 'R' is consumed inside the assertion's argument; both casts assume the two values
        // read are NumberObjects.
        Debug2.assertTrue(((char) this.context.getReader().readUnsignedByte()) == 'R');
        return getReference(((NumberObject) first).getInt(), ((NumberObject) second).getInt());
    }

    /**
     * Reads one value for a dictionary or array, returning null for unknown words and at the end
     * of data.
     */
    private PdfObject readDirectObject() {
        PdfObject result = null;
        this.context.getReader().skipWhitespace();
        char peekChar = this.context.getReader().peekChar();
        if (peekChar == -1) {
            return null;
        }
        switch (peekChar) {
            case '(':
                result = this.context.getReader().readLiteralString();
                break;
            case '/':
                result = this.context.getReader().readName();
                break;
            case '<':
                this.context.getReader().readUnsignedByte();
                char peekChar2 = this.context.getReader().peekChar();
                this.context.getReader().unread();
                if (peekChar2 != '<') {
                    result = this.context.getReader().readLiteralString();
                    break;
                } else {
                    result = readDictionary();
                    this.context.getReader().skipWhitespace();
                    break;
                }
            case '[':
                result = readArray();
                break;
            case 'R':
                this.context.getReader().readUnsignedByte();
                // Placeholder without numbers; readArray replaces it with a cached reference built
                // from the two preceding numbers.
                result = new IndirectReference(null);
                break;
            case 'f':
                String readWordUpTo = this.context.getReader().readWordUpTo(5);
                // For 'f' and 't', a word other than the keyword leaves result null.
                if ("false".equals(readWordUpTo)) {
                    result = BooleanObject.ofFalse();
                }
                Debug2.assertTrue("false".equals(readWordUpTo));
                break;
            case 'n':
                // The word is read inside the assertion's argument, and the null object is
                // returned whatever the word was.
                Debug2.assertTrue("null".equals(this.context.getReader().readWord()), "'nul' string is expected");
                result = PdfObject.create();
                break;
            case 't':
                String readWordUpTo2 = this.context.getReader().readWordUpTo(4);
                if ("true".equals(readWordUpTo2)) {
                    result = BooleanObject.ofTrue();
                }
                Debug2.assertTrue("true".equals(readWordUpTo2));
                break;
            // The character value 65535 yields null, which ends the array and dictionary loops.
            case 65535:
                return null;
            default:
                // Numbers go to readNumber, which also accepts 'E' and 'e', unlike
                // readNumberToken.
                if (CharHelper.isNonSpacingMark(peekChar) || peekChar == '-' || peekChar == '+' || peekChar == '.') {
                    return readNumber();
                }
                long position = this.context.getReader().getPosition();
                String readWord = this.context.getReader().readWord();
                Debug2.assertTrue(StringHelper.isNullOrEmpty(readWord) ^ true, "Unknown dir object ");
                // endobj and endstream are put back so the caller's end checks see them; other
                // unknown words are consumed and give null.
                if ("endobj".equals(readWord) || "endstream".equals(readWord)) {
                    this.context.getReader().seekTo(position);
                    break;
                }
                break;
        }
        return result;
    }

    /**
     * Reads "[...]" into an ObjectList, turning "n g R" triples into references and stopping early
     * at endobj or endstream.
     */
    private ObjectList readArray() {
        char readUnsignedByte = (char) this.context.getReader().readUnsignedByte();
        Debug2.assertTrue(readUnsignedByte == '[', StringHelper.format("expected='[' actual='{0}'", new Object[]{Character.valueOf(readUnsignedByte)}));
        ObjectList objectList = new ObjectList();
        this.context.getReader().skipWhitespace();
        while (true) {
            char peekChar = this.context.getReader().peekChar();
            if (peekChar > 0 && peekChar != 65535) {
                if (peekChar == ']') {
                    break;
                }
                PdfObject item = readDirectObject();
                // "n g R" inside an array: replace the two preceding numbers with a reference
                if (TypeHelper.isInstance(item, IndirectReference.class)) {
                    NumberObject numberObject = null;
                    // Example "[1 0 R 5]": at R the list holds 1 and 0; both are removed and
                    // getReference(1, 0) is added, then 5. If only one number comes before R, it
                    // is removed and the R is dropped.
                    PdfObject resolved = objectList.getResolved(objectList.getCount() - 1);
                    if (TypeHelper.isInstance(resolved, NumberObject.class)) {
                        NumberObject generation = TypeHelper.cast(resolved, NumberObject.class);
                        objectList.removeAt(objectList.getCount() - 1);
                        PdfObject resolved2 = objectList.getResolved(objectList.getCount() - 1);
                        if (TypeHelper.isInstance(resolved2, NumberObject.class)) {
                            NumberObject objectNumber = TypeHelper.cast(resolved2, NumberObject.class);
                            objectList.removeAt(objectList.getCount() - 1);
                            numberObject = objectNumber;
                            item = getReference(numberObject.getInt(), generation.getInt());
                        } else {
                            item = null;
                        }
                    } else {
                        item = null;
                    }
                }
                if (item != null) {
                    objectList.add(item);
                } else {
                    // After a null item, the next word is checked so an array cut off by endobj or
                    // endstream returns without its ']'.
                    String peekWord = this.context.getReader().peekWord();
                    if ("endobj".equals(peekWord) || "endstream".equals(peekWord)) {
                        return objectList;
                    }
                }
                this.context.getReader().skipWhitespace();
            } else {
                break;
            }
        }
        // Consumes the closing ']' found by the loop.
        this.context.getReader().readUnsignedByte();
        this.context.getReader().skipWhitespace();
        return objectList;
    }

    /**
     * Looks up the (objectNumber, generation) key in the context's cache, so each pair maps to one
     * IndirectReference shared by every reader of that context.
     */
    private IndirectReference getReference(long objectNumber, int generation) {
        ReferenceKey referenceKey = new ReferenceKey(objectNumber, generation);
        if (this.context.getReferenceCache().containsKey(referenceKey)) {
            return (IndirectReference) this.context.getReferenceCache().get_Item(referenceKey);
        }
        IndirectReference indirectReference = new IndirectReference(objectNumber, generation);
        this.context.getReferenceCache().addItem(referenceKey, indirectReference);
        return indirectReference;
    }

    /**
     * Example: for "1.5e3 " the text "1.5e3" is collected and the space that ended it is put back.
     */
    private NumberObject readNumber() {
        TextBuilder2 textBuilder2 = new TextBuilder2();
        char readUnsignedByte;
        for (readUnsignedByte = (char) this.context.getReader().readUnsignedByte(); CharHelper.isNonSpacingMark(readUnsignedByte) || readUnsignedByte == '-' || readUnsignedByte == '+' || readUnsignedByte == '.' || readUnsignedByte == 'E' || readUnsignedByte == 'e'; readUnsignedByte = (char) this.context.getReader().readUnsignedByte()) {
            textBuilder2.append(readUnsignedByte);
        }
        if (readUnsignedByte != -1) {
            this.context.getReader().unread();
        }
        return NumberObject.parseFloat(textBuilder2.toString());
    }

    @Override
    public final void reset() {
        throw new NotSupportedException();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}

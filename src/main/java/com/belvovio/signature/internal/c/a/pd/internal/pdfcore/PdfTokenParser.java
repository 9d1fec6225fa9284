/*
 * Reads the next PDF object from a TokenSource by peeking at its leading bytes and choosing
 * candidate handlers by the first byte. The constructor wraps twelve PdfObject instances, each
 * also a PdfSerializable, in TokenHandler pairs. It then builds a dispatch table from a leading
 * character to an ordered array of these handlers, and lenient mode drops some candidates from the
 * arrays. parseObject tries each candidate's parse in order and keeps the first success.
 * readInteger instead returns the sub-type code of the first handler that matches, without
 * building an object. dispose releases the reader, the buffer, the handlers and the table in that
 * order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfcore;

import com.belvovio.signature.internal.c.a.pd.internal.cos.BooleanObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EncodedText;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NullObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfHeader;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfReference;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfStream;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.stream.PdfSerializable;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

/**
 * The base class for the PDF tokenization and parsing process. Provides high-level methods for obtaining the objects
 * in the form of <see cref="PdfObject"/>s from the stream provided by <see cref="TokenSource"/>
 * object. Provides hints to detect tokens
 */
public class PdfTokenParser implements BufferedParser {
    /**
     * @value flag indicating whether this instance is lenient (more tolerant toward slight irregularities).
     */
    private boolean lenient;

    /**
     * Holds the bytes peeked by the latest parseObject or readInteger call and is replaced on each
     * call. It is also exposed through getBuffer and setBuffer.
     */
    protected byte[] buffer;

    private TokenHandler nullNode;
    private TokenHandler referenceNode;
    private TokenHandler arrayNode;
    private TokenHandler numberNode;
    private TokenHandler nameNode;
    private TokenHandler dictionaryNode;
    private TokenHandler streamNode;
    private TokenHandler booleanNode;
    private TokenHandler headerNode;
    private TokenHandler versionNode;
    private TokenHandler stringNode;
    private TokenHandler nullTokenNode;

    /**
     * Maps a leading byte to the handlers to try, in array order. Several keys share one array
     * instance.
     */
    private Dictionary2<Byte, TokenHandler[]> dispatchTable;

    private TokenSource reader;

    private PdfDocument objectResolver;

    /**
     * Initializes a new instance of the Parser class.
     *
     * @param source The token source.
     * @param lenient A value indicating whether reader will read data in less strict manner.
     */
    public PdfTokenParser(TokenSource source, PdfDocument objectResolver, boolean lenient) {
        this.objectResolver = objectResolver;
        // Only source is checked. objectResolver is stored and passed to several handlers without
        // a null check.
        if (source == null) {
            throw new ArgumentNullException("reader");
        }
        this.reader = source;
        this.lenient = lenient;

        // Each handler object is created once here and serves every later parse and detection
        // call.
        this.nullNode = new TokenHandler(new BooleanObject());
        this.referenceNode = new TokenHandler(new EncodedText(objectResolver));
        this.arrayNode = new TokenHandler(new PdfName());
        this.numberNode = new TokenHandler(PdfObjectFactory.createByCode(6, objectResolver));
        this.nameNode = new TokenHandler(PdfObjectFactory.createByCode(9, objectResolver));
        this.dictionaryNode = new TokenHandler(PdfObjectFactory.createByCode(8, objectResolver));
        this.streamNode = new TokenHandler(new PdfInteger());
        this.booleanNode = new TokenHandler(PdfObjectFactory.createByCode(7, objectResolver));
        this.headerNode = new TokenHandler(new PdfReference(null, objectResolver));
        this.versionNode = new TokenHandler(new PdfHeader("PDF-1.0"));
        this.stringNode = new TokenHandler(PdfObjectFactory.createByCode(4));
        this.nullTokenNode = new TokenHandler(new NullObject());

        this.dispatchTable = new Dictionary2<Byte, TokenHandler[]>();


        TokenHandler[] tNodes = new TokenHandler[] {nullNode};
        TokenHandler[] slashNodes = new TokenHandler[] {arrayNode};

        // Order matters because parseObject stops at the first handler whose parse succeeds. In
        // strict mode '<' tries referenceNode, then nameNode, then booleanNode. Lenient mode
        // leaves nameNode out.
        TokenHandler[] dictNodes = !lenient ? new TokenHandler[] { referenceNode, nameNode, booleanNode } :
                new TokenHandler[] { referenceNode, booleanNode};

        TokenHandler[] parenNodes = new TokenHandler[] {referenceNode};
        TokenHandler[] bracketNodes = new TokenHandler[] {numberNode};
        TokenHandler[] sNodes = new TokenHandler[] {nameNode};
        // For '%', strict mode tries headerNode and versionNode before stringNode. Lenient mode
        // tries only stringNode.
        TokenHandler[] percentNodes = !lenient ? new TokenHandler[] { headerNode, versionNode, stringNode } :
                new TokenHandler[] {stringNode};

        TokenHandler[] nNodes = new TokenHandler[] {nullTokenNode};
        // For digits, '-' and 'I', strict mode tries dictionaryNode before streamNode. Lenient
        // mode tries only streamNode.
        TokenHandler[] numberNodes = !lenient ? new TokenHandler[] { dictionaryNode, streamNode } : new TokenHandler[] { streamNode };

        TokenHandler[] signNodes = new TokenHandler[] {streamNode};


        // Any leading byte with no key here makes parseObject return null and readInteger return
        // 0.
        dispatchTable.addItem(TypeConverter.toByteKey('t', 4), tNodes);
        dispatchTable.addItem(TypeConverter.toByteKey('f', 4), tNodes);
        dispatchTable.addItem(TypeConverter.toByteKey('/', 4), slashNodes);
        dispatchTable.addItem(TypeConverter.toByteKey('<', 4), dictNodes);
        dispatchTable.addItem(TypeConverter.toByteKey('(', 4), parenNodes);
        dispatchTable.addItem(TypeConverter.toByteKey('[', 4), bracketNodes);
        dispatchTable.addItem(TypeConverter.toByteKey('s', 4), sNodes);
        dispatchTable.addItem(TypeConverter.toByteKey('%', 4), percentNodes);
        dispatchTable.addItem(TypeConverter.toByteKey('n', 4), nNodes);

        dispatchTable.addItem(TypeConverter.toByteKey('0', 4), numberNodes);
        dispatchTable.addItem(TypeConverter.toByteKey('1', 4), numberNodes);
        dispatchTable.addItem(TypeConverter.toByteKey('2', 4), numberNodes);
        dispatchTable.addItem(TypeConverter.toByteKey('3', 4), numberNodes);
        dispatchTable.addItem(TypeConverter.toByteKey('4', 4), numberNodes);
        dispatchTable.addItem(TypeConverter.toByteKey('5', 4), numberNodes);
        dispatchTable.addItem(TypeConverter.toByteKey('6', 4), numberNodes);
        dispatchTable.addItem(TypeConverter.toByteKey('7', 4), numberNodes);
        dispatchTable.addItem(TypeConverter.toByteKey('8', 4), numberNodes);
        dispatchTable.addItem(TypeConverter.toByteKey('9', 4), numberNodes);
        dispatchTable.addItem(TypeConverter.toByteKey('-', 4), numberNodes);
        dispatchTable.addItem(TypeConverter.toByteKey('I', 4), numberNodes);

        // Unlike digits and '-', the characters '+' and '.' get streamNode alone in both modes.
        dispatchTable.addItem(TypeConverter.toByteKey('+', 4), signNodes);
        dispatchTable.addItem(TypeConverter.toByteKey('.', 4), signNodes);
    }

    @Override
    public byte[] getBuffer() {
        return buffer;
    }

    @Override
    public void setBuffer(byte[] value) {
        buffer = value;
    }

    /**
     * Parses the object.
     *
     * @return Object obtained from the reader, or null if no handler could parse it.
     */
    public PdfObject parseObject() {
        // Only buffer[0] selects the candidates, but the whole 10-byte buffer is handed to each
        // handler's parse.
        buffer = reader.readPadded(10);

        PdfObject obj = null;
        TokenHandler[][] out;
        // These single-element arrays act as out parameters for tryGetValue here and for parse
        // below.
        out = new TokenHandler[][] {null};

        boolean b = dispatchTable.tryGetValue(buffer[0], out);
        TokenHandler[] nodes = out[0];
        if (b) {
            for (int i = 0; i < nodes.length; i++) {
                TokenHandler node = nodes[i];
                // Set before each attempt because the same handler objects serve every call.
                node.handler.setLenient(lenient);

                PdfObject[] out1 = new PdfObject[] {null};
                // On false, the next candidate is tried with the same buffer and reader. If none
                // succeeds, obj stays null.
                if (node.handler.parse(buffer, reader, out1)) {
                    obj = out1[0];
                    break;
                }
            }
        }

        return obj;
    }

    /**
     * Detects the handler that matches the upcoming data.
     *
     * @return The sub-type code of the matching handler, or 0 if none matches.
     */
    @Override
    public int readInteger() {
        // Only 6 bytes are peeked here, against 10 in parseObject.
        buffer = reader.readPadded(6);
        TokenHandler[][] out;
        out = new TokenHandler[][] {null};

        boolean b = dispatchTable.tryGetValue(buffer[0], out);
        TokenHandler[] nodes = out[0];
        if (b) {
            for (TokenHandler node : nodes) {
                // Handlers whose token reports numeric or document are tested against the reader
                // itself through matches. The others only check the peeked bytes with startsWith.
                // In both cases the first match in array order wins.
                if ((node.token.isNumeric() || node.token.isDocument())) {
                    if (node.handler.matches(reader))
                            return node.handler.getSubTypeCode();
                }
                else {
                    if (node.handler.startsWith(buffer))
                        return node.handler.getSubTypeCode();
                }
            }

        }

        return 0;
    }

    /**
     * Frees the resources associated with this object.
     */
    @Override
    public void dispose() {
        // The reader is disposed only when it has a base stream and reports isLeaveOpen as true.
        if (reader != null && reader.getBaseStream() != null && reader.isLeaveOpen()) {
            reader.dispose();
        }
        if (buffer != null) {
            buffer = null;
        }

        if (nameNode != null) {
            // The token of nameNode is cast to PdfStream and discarded before the handler
            // references are dropped.
            TypeConverter.<PdfStream>cast(nameNode.token, PdfStream.class).discard();
            nameNode = null;
        }

        nullNode = null;
        referenceNode = null;
        arrayNode = null;
        numberNode = null;
        nameNode = null;
        dictionaryNode = null;
        streamNode = null;
        booleanNode = null;
        headerNode = null;
        versionNode = null;
        stringNode = null;
        nullTokenNode = null;
        dispatchTable = null;

        // releaseObjectReader runs whether or not the reader was disposed above.
        if (reader != null) {
            reader.releaseObjectReader();
        }

        reader = null;

    }

    /**
     * Pairs a token with the same object viewed as a PdfSerializable. The cast in the constructor
     * means every value passed in must implement PdfSerializable, or a ClassCastException is
     * thrown.
     */
    private static class TokenHandler {
        PdfObject token;
        PdfSerializable handler;

        public TokenHandler(PdfObject value) {
            this.token = value;
            this.handler = (PdfSerializable) value;
        }
    }
}

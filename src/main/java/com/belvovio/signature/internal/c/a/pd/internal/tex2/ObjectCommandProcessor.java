/*
 * Extends the TeX processor with object commands and extra expandable primitives.
 * handleObjectCommand decodes a command character and either appends TexCommand nodes to the
 * current node or, for the literal and color-stack commands, sets currentOperators and parses an
 * inline operator stream through readOperatorArguments, dispatchOperator and addOperator. Image
 * inclusion hashes each file's bytes, keeps loaded resources in imageCache under that digest and
 * page, and numbers each inclusion in imageReferences so later references can reuse it. Other
 * primitives emit hex text, file lengths, MD5 digests, string comparison signs and the stopwatch's
 * elapsed time.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.errors.PageMissingException;
import com.belvovio.signature.internal.c.a.pd.internal.export.GraphicsDevice;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Int64Helper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.MD5Hash;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.process.Stopwatch;
import com.belvovio.signature.internal.c.a.pd.internal.resources.ResourceLoader;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ObjectCommandProcessor extends TexProcessor {
    /**
     * Number of images included so far; includeImage pre-increments it, so the first image gets
     * key 1 in imageReferences, and processOperator reports it as a value.
     */
    private int lastImageIndex;
    /**
     * Loaded image resources keyed first by the hex digest of the file bytes, then by page number,
     * where the NO_PAGE value 0x80000000 marks a resource that cacheImage stored for the whole
     * file.
     */
    private final Map<String, Map<Integer, ImageResource>> imageCache;
    /**
     * Maps an inclusion index to the dimensions, page and digest recorded by includeImage; the
     * reference-image command looks entries up here.
     */
    private final Map<Integer, CharMetrics> imageReferences;
    private final ResourceLoader resourceLoader;
    /**
     * Draft mode read from the output on the first checkDraftMode call; draftModeFixed records
     * that it has been taken and must not change afterwards.
     */
    private int draftMode;
    private boolean draftModeFixed;
    /**
     * Target of addOperator: set by the literal and color stack commands before
     * readOperatorArguments, and set back to null when that loop runs out of tokens; while null,
     * operators go straight into the current node's children.
     */
    private OperatorList currentOperators;
    /**
     * Path built up by the m, l, c, re and h operators; a painting or clipping operator hands it
     * to addOperator and starts a new one, and n drops it.
     */
    private PathOperation currentPath;
    private int depth;
    /**
     * Names of the inline operators; dispatchOperator switches on a name's position in this index.
     */
    private static final ElementTagIndex operatorNames;
    private Stopwatch stopwatch;

    /**
     * All four constructors set the same fields; draftMode, readingRaw and currentOperators keep
     * their defaults of 0, false and null until used.
     */
    protected ObjectCommandProcessor(TexFontSpec texFontSpec, GraphicsDevice graphicsdevice, TexOptions texOptions) {
        super(texFontSpec, graphicsdevice, texOptions);
        this.lastImageIndex = 0;
        this.imageCache = new HashMap();
        this.imageReferences = new HashMap();
        this.resourceLoader = new ResourceLoaderImpl();
        this.stopwatch = new Stopwatch();
        this.draftModeFixed = false;
        this.currentPath = new PathOperation();
        this.depth = 0;
    }

    public ObjectCommandProcessor(GraphicsDevice graphicsdevice, TexOptions options) {
        super(graphicsdevice, options);
        this.lastImageIndex = 0;
        this.imageCache = new HashMap();
        this.imageReferences = new HashMap();
        this.resourceLoader = new ResourceLoaderImpl();
        this.stopwatch = new Stopwatch();
        this.draftModeFixed = false;
        this.currentPath = new PathOperation();
        this.depth = 0;
    }

    public ObjectCommandProcessor(String s, GraphicsDevice graphicsdevice, TexOptions options) {
        super(s, graphicsdevice, options);
        this.lastImageIndex = 0;
        this.imageCache = new HashMap();
        this.imageReferences = new HashMap();
        this.resourceLoader = new ResourceLoaderImpl();
        this.stopwatch = new Stopwatch();
        this.draftModeFixed = false;
        this.currentPath = new PathOperation();
        this.depth = 0;
    }

    public ObjectCommandProcessor(InputStream stream, GraphicsDevice graphicsdevice, TexOptions texOptions) {
        super(stream, graphicsdevice, texOptions);
        this.lastImageIndex = 0;
        this.imageCache = new HashMap();
        this.imageReferences = new HashMap();
        this.resourceLoader = new ResourceLoaderImpl();
        this.stopwatch = new Stopwatch();
        this.draftModeFixed = false;
        this.currentPath = new PathOperation();
        this.depth = 0;
    }

    @Override
    protected Packer createContentBuilder() {
        return new TexFontSubstituter();
    }

    @Override
    protected ProcessorState createDefaultState() {
        // The default state starts with black, the same color resetColor restores.
        TexObjectProcessor objectProcessor = new TexObjectProcessor();
        objectProcessor.initColorState(Color.BLACK);
        return objectProcessor;
    }

    @Override
    protected void resetColor() {
        ((TexObjectProcessor) getCurrentState()).initColorState(Color.BLACK);
    }

    @Override
    protected TextContext createTextContext() {
        return new TextContextImpl();
    }

    private int getDraftModeSetting() {
        return getOutput().getInt(PageLayoutAttributes.draftModeAttr);
    }

    private void setDraftModeSetting(int i) {
        getOutput().setInt(PageLayoutAttributes.draftModeAttr, i);
    }

    int getDraftMode() {
        return this.draftMode;
    }

    int getDepth() {
        return this.depth;
    }

    void setDepth(int i) {
        this.depth = i;
    }

    /**
     * The first call copies the output's setting into draftMode and fixes it; a later call whose
     * setting differs only logs a report, so the value read first stays in force.
     */
    void checkDraftMode() {
        if (!this.draftModeFixed) {
            this.draftMode = getDraftModeSetting();
            this.draftModeFixed = true;
        } else {
            if (this.draftMode != getDraftModeSetting()) {
                getOutput().getLog().report("setup", "\\objDraftMode can only be changed before anything is written to the output", false);
            }
        }

        if (this.draftModeFixed && this.draftMode > 0) this.draftModeFixed = true;
    }

    @Override
    protected void handleSpecialOp(int i) {
        switch (i) {
            case 1:
                // Tokens whose kind is below 4095 are left alone; for others the token is pushed
                // back and a string token for the next output index is put at the head of the
                // token list, so it is read before anything else.
                if (getCurrent().token.getKind() < 4095) return;
                getOutput().pushBack(getCurrent().token);
                getOutput().getTokens().add(0, new StringToken(getOutput().getNextIndex(), true));
                break;
            default:
                break;
        }
    }

    /**
     * True while readRawString is running; condition 20 in evaluateCondition reports it.
     */
    private boolean readingRaw;

    @Override
    protected String readRawString() {
        // The previous flag is saved and put back in finally, so nested calls leave the outer
        // value as it was and an exception cannot leave the flag set.
        boolean handleEscape = this.readingRaw;
        this.readingRaw = true;
        try {
            return super.readRawString();
        } finally {
            this.readingRaw = handleEscape;
        }
    }

    @Override
    protected void processOperator(int i, boolean isFontScanned) {
        // Only kind 70 is handled here, and only for characters 0x06, 0x09 and 0x10; every other
        // case is passed to the superclass and returns without calling applyScannedValue here.
        int mode = getCurrent().kind;
        switch (mode) {
            case 70:
                switch (getCurrent().ch) {
                    case 0x06:
                        setLastValue(100);
                        break;
                    case 0x09:
                        // Reports how many images have been included, which is also the index of
                        // the latest one.
                        setLastValue(this.lastImageIndex);
                        setValueLevel(0);
                        break;
                    case 0x10:
                        // Elapsed seconds in units of 1/65536, truncated: 2.5 seconds gives
                        // 163840.
                        setLastValue((int) (this.stopwatch.getElapsed().getSeconds() * 65536.0));
                        setValueLevel(0);
                        break;
                    default:
                        super.processOperator(i, isFontScanned);
                        return;
                }
                applyScannedValue(i, isFontScanned);
                return;
            default:
                super.processOperator(i, isFontScanned);
                return;
        }
    }

    @Override
    protected boolean handleEscape(char ch) {
        switch (ch) {
            case 0x07:
                break;

            // compares two strings and yields their ordering sign
            case 0x12: {
                // Group level, group index and token list are saved because scanning the two
                // arguments changes them, and they are restored before the value level is reset.
                int p = getGroupLevel();
                int m = getGroupIndex();
                GenericList tk = getTokenList();
                int position = getCurrent().position;
                scanTokenList(false, true);
                String s = readText();
                getCurrent().position = position;
                scanTokenList(false, true);
                // Only the sign of the comparison is kept, so the last value is -1, 0 or 1
                // whatever the raw result of the comparison.
                setLastValue(MathHelper.sign(StringHelper.compare(s, readText(), (short) 4)));
                setTokenList(tk);
                setGroupIndex(m);
                setGroupLevel(p);
                setValueLevel(0);
                break;
            }

            // Cases that emit text return false after putting their result back into the output as
            // tokens, while cases that only set the last value break out and return true.
            case 0x14: {
                int p = getGroupLevel();
                int m = getGroupIndex();
                GenericList tk = getTokenList();
                skipSpaces();
                // The text is turned into bytes with the shared encoding and written as
                // hexadecimal without separators.
                getOutput().emit(encodeValue(this.hashString(readText())), 4);
                setTokenList(tk);
                setGroupIndex(m);
                setGroupLevel(p);
                return false;
            }

            case 0x15: {
                int p = getGroupLevel();
                int m = getGroupIndex();
                GenericList tk = getTokenList();
                skipSpaces();
                // The normalized text is reduced to its hex digits, which combineCharPairs joins
                // back up in pairs.
                getOutput().emit(encodeValue(this.combineCharPairs(StringHelper.normalize(readText()))), 4);
                setTokenList(tk);
                setGroupIndex(m);
                setGroupLevel(p);
                return false;
            }

            // emits the length of the named file
            case 0x18: {
                int p = getGroupLevel();
                int m = getGroupIndex();
                GenericList tk = getTokenList();
                skipSpaces();
                // An empty string comes back when the file cannot be opened, so the emitted text
                // is empty rather than an error.
                String s = this.readFileLength(readText());
                getOutput().emit(encodeValue(s), 4);
                setTokenList(tk);
                setGroupIndex(m);
                setGroupLevel(p);
                return false;
            }

            case 0x19: {
                int p = getGroupLevel();
                int m = getGroupIndex();
                GenericList tk = getTokenList();
                // With the file keyword the argument names a file whose contents are digested;
                // without it the text itself is digested.
                boolean file = noteKeywordFlag("file");
                skipSpaces();
                String s = this.computeFileHash(readText(), file);
                getOutput().emit(encodeValue(s), 4);
                setTokenList(tk);
                setGroupIndex(m);
                setGroupLevel(p);
                return false;
            }

            case 0x1A: {
                int v;
                int h;
                int p = getGroupLevel();
                int m = getGroupIndex();
                GenericList tk = getTokenList();
                // Offset and length both start at zero, so an omitted keyword means zero; a
                // negative number is reported and replaced by zero.
                setLastValue(0);
                if (noteKeywordFlag("offset")) {
                    scanNumber();
                    if (getLastValue() < 0) {
                        getOutput().getLog().start("Bad file offset");
                        getOutput().getLog().append("A file offset must be between 0 and 2^{31}-1,")
                                .append("I changed this one to zero.");
                        getOutput().getLog().appendInt(getLastValue());
                        setLastValue(0);
                    }
                }
                v = getLastValue();
                setLastValue(0);
                if (noteKeywordFlag("length")) {
                    scanNumber();
                    if (getLastValue() < 0) {
                        getOutput().getLog().start("Bad dump length");
                        getOutput().getLog().append("A dump length must be between 0 and 2^{31}-1,")
                                .append("I changed this one to zero.");
                        getOutput().getLog().appendInt(getLastValue());
                        setLastValue(0);
                    }
                }
                h = getLastValue();
                skipSpaces();
                // With length zero computeFileSliceHash returns an empty string without opening
                // the file.
                String s = this.computeFileSliceHash(readText(), v, h);
                getOutput().emit(encodeValue(s), 4);
                setTokenList(tk);
                setGroupIndex(m);
                setGroupLevel(p);
                return false;
            }
            default:
                return super.handleEscape(ch);
        }
        return true;
    }

    @Override
    protected void handleEscapeSecondary(char ch) {
        switch (ch) {
            // The secondary form of 0x07 writes the fixed text "2" to the log, and that of 0x12
            // writes the last value, which holds the comparison result.
            case 0x07:
                getOutput().getLog().appendText("2");
                break;
            case 0x12:
                getOutput().getLog().appendText(getLastValue());
                break;
            default:
                super.handleEscapeSecondary(ch);
                break;
        }
    }

    /**
     * Opens the file through the shared openFile and tryOpen pair and returns its length as
     * decimal text, or an empty string if it cannot be opened.
     */
    private String readFileLength(String s) {
        openFile(new PathParts(s));
        CountingInputStream[] streamRef = {null};
        if (!tryOpen(streamRef)) {
            return "";
        }
        Stream stream = Stream.fromJava(streamRef[0]);
        try {
            return Int64Helper.toText(stream.getLength());
        } finally {
            // Both the wrapper and the underlying stream are closed in finally; a failure to close
            // is only printed, so the length is still returned.
            if (stream != null) {
                stream.dispose();
            }
            try {
                streamRef[0].close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String computeFileHash(String s, boolean file) {
        // Text mode: the MD5 digest of the string's bytes in the shared encoding, as hex with any
        // dashes removed.
        if (!file) {
            MD5Hash md5hashObject = MD5Hash.create();
            try {
                byte[] bytes = EncodingHelper.getEncoding().getBytes(s);
                byte[] hash = md5hashObject.computeHash(bytes);
                return BitConverter2.toHexString(hash).replace("-", "");
            } finally {
                if (md5hashObject != null) {
                    md5hashObject.dispose();
                }
            }
        }

        // File mode: the digest is computed over the stream's contents, and a file that cannot be
        // opened yields an empty string rather than a digest.
        openFile(new PathParts(s));
        CountingInputStream[] streamRef = {null};
        if (!tryOpen(streamRef)) {
            return "";
        }
        Stream stream = Stream.fromJava(streamRef[0]);
        String hashToText;
        try {
            MD5Hash md5hashObject = MD5Hash.create();
            try {
                byte[] hash = md5hashObject.computeHash(stream);
                hashToText = BitConverter2.toHexString(hash).replace("-", "");
            } finally {
                if (md5hashObject != null) {
                    md5hashObject.dispose();
                }
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }

            try {
                streamRef[0].close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return hashToText;
    }

    /**
     * Returns the bytes of a slice of the file as hex text, starting at offset v and at most h
     * bytes long.
     */
    private String computeFileSliceHash(String s, int v, int h) {
        if (h == 0) return "";
        openFile(new PathParts(s));
        CountingInputStream[] streamRef = {null};
        if (!tryOpen(streamRef)) {
            return "";
        }
        Stream stream = Stream.fromJava(streamRef[0]);
        stream.setPosition(v);
        // The count is clipped to what lies past the offset: a 10-byte file with offset 8 and
        // length 5 gives remaining 2 and count 2, and an offset at or past the end gives count 0
        // and empty text.
        long remaining = Math.max(0L, stream.getLength() - v);
        int count = (int) Math.min((long) h, remaining);
        byte[] buf = new byte[count];

        // Only the bytes actually read are converted, in case the stream returns fewer than count.
        int headerSize = stream.read(buf, 0, count);
        try {
            return BitConverter2.toHexString(buf, 0, headerSize).replace("-", "");
        } finally {
            if (stream != null) {
                stream.dispose();
            }

            try {
                streamRef[0].close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the encoded bytes of the string as hex without separators; no digest is involved.
     */
    private String hashString(String s) {
        return BitConverter2.toHexString(EncodingHelper.getEncoding().getBytes(s)).replace("-", "");
    }

    /**
     * Collects the characters isHexDigit accepts in pairs and hands each pair to combineHexPair,
     * skipping all others; a trailing odd digit is paired with '0', so "123" gives the pairs (1,2)
     * and (3,0).
     */
    private String combineCharPairs(String s) {
        StringBuilder sb = new StringBuilder();
        List<Character> ap = new ArrayList<Character>();

        for (int pos = 0; pos < s.length(); ++pos) {
            char c = s.charAt(pos);
            if (!isHexDigit(c))
                continue;
            ap.add(c);
            if (ap.size() == 2) {
                sb.append(combineHexPair(ap.get(0), ap.get(1)));
                ap.clear();
            }
        }
        if (ap.size() > 0) {
            sb.append(combineHexPair(ap.get(0), '0'));
        }
        return sb.toString();
    }

    @Override
    protected boolean evaluateCondition(final Span span, final int ci, boolean[] flag) {
        // The condition number is taken modulo 32, and any ci of 32 or more inverts the result at
        // the end; ci 52, for example, evaluates condition 20 and negates it. The result goes out
        // through flag[0], and true is returned to say the condition was handled here.
        switch (ci % 32) {
            case 21:
                int gr = getGroupLevel();
                // Filler is skipped with the group level forced to 0 and then restored, so the
                // skip is not bounded by the caller's nesting.
                setGroupLevel(0);
                skipFiller();
                setGroupLevel(gr);
                // The condition is false unless the next token is a string token whose offset has
                // a resource; it is true only when that resource is the very object returned as
                // the default for that offset.
                if (getCurrent().token.getKind() < 4095) {
                    flag[0] = false;
                    break;
                }
                int on = ((StringToken) getCurrent().token).getOffset();
                SpecialNode2 n = getOutput().getResource(on);
                if (n == null) {
                    flag[0] = false;
                    break;
                }
                flag[0] = n == getOutput().getDefaultResource(on);
                break;
            case 20:
                flag[0] = this.readingRaw;
                break;
            default:
                return super.evaluateCondition(span, ci, flag);
        }
        flag[0] = (ci >= 32) ? !flag[0] : flag[0];
        return true;
    }

    @Override
    protected int getInitialState() {
        return super.getInitialState();
    }

    /**
     * Extension nodes contribute no size here.
     */
    @Override
    protected int measureNode(ExtensionNode n) {
        return 0;
    }

    @Override
    protected void applyOperator(int opcode, GlyphInfo glyph) {
        switch (opcode) {
            // Opcode 6 makes the glyph visible; all other opcodes keep the superclass behavior.
            case 6:
                glyph.setVisible(true);
                break;
            default:
                super.applyOperator(opcode, glyph);
                break;
        }
    }

    @Override
    public HistoryLevel finishPage() {
        // The stopwatch is started each time a page is finished, before the superclass does its
        // work; command 0x1F resets and restarts it.
        this.stopwatch.start();
        return super.finishPage();
    }

    private void noteKeyword(String s, boolean flag) {
    }

    @Override
    protected void handleObjectCommand() {
        // Characters below 0x06 are left to the superclass. Values above 0x100 are secondary forms
        // of the same command: 0x137 becomes 0x37 with isSecondary set, while c keeps the full
        // value and is what the created nodes carry.
        char c = getCurrent().ch;
        if (c < 0x06) {
            super.handleObjectCommand();
            return;
        }
        int command = c;
        boolean isSecondary = command > 0x100 ? true : false;
        if (isSecondary) {
            command -= 0x100;
        }

        switch (command) {
            case 0x06: {
                noteKeyword("\\objLiteral", true);
                boolean page = noteKeywordFlag("page");
                skipSpaces();
                // currentOperators must be set before readOperatorArguments, because addOperator
                // routes every parsed operator into it; the same list is attached to the current
                // node first.
                currentOperators = new OperatorList(page);
                getCurrentNode().children.add(new TexCommand(c, currentOperators));
                // A string token for the current output token index is appended, and the list is
                // emitted back into the output before the operators are parsed.
                getTokenList().add(new StringToken(getOutput().getTokenIndex()));
                getOutput().emit(getTokenList(), 4);
                readOperatorArguments();
                break;
            }
            case 0x0B:  //objImage
                noteKeyword("\\objImage", true);
                includeImage();
                break;
            case 0x0C: {  //objRefImage
                noteKeyword("\\objRefImage", true);
                scanNumber();
                // The number is an inclusion index assigned by includeImage; an unknown index is
                // reported and nothing is added.
                CharMetrics refProps = this.imageReferences.get(getLastValue());
                if (refProps == null) {
                    getOutput().getLog().report("ext1", "cannot find referenced image");
                    break;
                }
                Map<Integer, ImageResource> refInfo = this.imageCache.get(refProps.getName());
                if (refInfo == null) {
                    break;
                }
                // getCharCode is compared with the NO_PAGE value and mapped to 1, as
                // isImageAvailable maps a page; with no entry under that key, the whole-file entry
                // stored under NO_PAGE by cacheImage is used instead, which may be null.
                ImageResource imageRef = refInfo.get(refProps.getCharCode() == 0x80000000 ? 1 : refProps.getCharCode());
                if (imageRef != null) {
                    getCurrentNode().children.addItem(new XObjectContainer(refProps, imageRef));
                } else {
                    getCurrentNode().children.addItem(new XObjectContainer(refProps,
                            refInfo.get(0x80000000)));
                }
                break;
            }
            case 0x0E: { //objStartLink
                noteKeyword("\\objStartLink", true);
                // Links are refused in modes whose absolute value is 1, which the message calls
                // vertical mode.
                if (Math.abs(getCurrentNode().mode) == 1) {
                    getOutput().getLog().report("ext1", "\\objStartLink cannot be used in vertical mode");
                    break;
                }
                // The optional color and border keywords are read before the action, which
                // readLinkAction expects as goto or uri.
                ObjectStyle style = new ObjectStyle();
                style.setOperatorName(readRule(false));
                if (noteKeywordFlag("color")) {
                    style.setColor(readColor(style));
                }
                if (noteKeywordFlag("border")) {
                    readBorder(style);
                }
                readLinkAction(style);
                getCurrentNode().children.add(new TexCommand(c, style));
                break;
            }
            case 0x0F: { //objEndLink
                noteKeyword("\\objEndLink", true);
                if (Math.abs(getCurrentNode().mode) == 1) {
                    getOutput().getLog().report("ext1", "\\objEndLink cannot be used in vertical mode");
                    break;
                }
                getCurrentNode().children.add(new TexCommand(c, null));
                break;
            }
            case 0x11: { // objBookmark
                noteKeyword("\\objBookmark", true);
                getCurrentNode().children.add(new TexCommand(c, readBookmarkName()));
                break;
            }
            case 0x1F: { // restart the elapsed-time stopwatch
                stopwatch.reset();
                stopwatch.start();
                break;
            }
            case 0x37: {
                noteKeyword("\\objColorStack", true);
                // The secondary form only records the keyword and does nothing else.
                if (isSecondary) {
                    break;
                }
                // Read the operation keyword
                int operation = 0;
                // Keywords are tried in the order push, pop, set, and the first that matches wins;
                // when none matches, an error is logged and nothing is added.
                if (noteKeywordFlag("push")) {
                    operation = 3;
                }
                if (operation == 0 && noteKeywordFlag("pop")) {
                    operation = 4;
                }
                if (operation == 0 && noteKeywordFlag("set")) {
                    operation = 2;
                }
                if (operation == 0) {
                    getOutput().getLog().start("Object TeX error: ").appendText("No `push' or `pop' keyword after ").appendName("objColorStack");
                    getOutput().getLog().append("\\objColorStack command must be followed by ").append("`push' or `pop' option.");
                    getOutput().getLog().finish();
                    break;
                }

                // Pop adds a node carrying SizeStyle.DEFAULT and reads no operators; push and set
                // both create a SizeStyle holding the operation code, scan the following token
                // list and parse its operators into it.
                switch (operation) {
                    case 4:
                        getCurrentNode().children.add(new TexCommand(c, SizeStyle.DEFAULT));
                        break;

                    case 3:
                    default:
                        currentOperators = new SizeStyle(operation);
                        getCurrentNode().children.add(new TexCommand(c, currentOperators));
                        scanTokenList(false, false);
                        getTokenList().add(new StringToken(getOutput().getTokenIndex()));
                        getOutput().emit(getTokenList(), 4);
                        readOperatorArguments();

                }
                break;
            }
            case 0x40: // ObjStrokeOpacity
            case 0x41: { // ObjFillOpacity
                noteKeyword(command == 0x40 ? "\\objStrokeOpacity" : "\\objFillOpacity", true);
                // The opacity is read as one dimension operand; while currentOperators is null the
                // node becomes a child of the current node.
                addOperator(c, new DimensionNode(readIntOperand()));
                break;
            }
            default:
                super.handleObjectCommand();
                break;
        }
    }

    /**
     * Parses operands and operator names until the token stream ends, collecting numbers and
     * arrays in az and names in as, and dispatches each name with the operands gathered before it.
     * At the end any pending name is dispatched and currentOperators is cleared, so later
     * addOperator calls go to the current node.
     */
    private void readOperatorArguments() {
        List<Object> az = new ArrayList<Object>();
        StringBuilder as = new StringBuilder();

        while (true) {
            if (!hasMoreTokens()) {
                dispatchOperator(as, az);
                currentOperators = null;
                break;
            } else {
                // A digit, point, comma or sign starts a number: the character is pushed back so
                // readNumber can scan it whole.
                if (getCurrent().ch >= '0' && getCurrent().ch <= '9' || getCurrent().ch == '.'
                        || getCurrent().ch == ',' || getCurrent().ch == '+' || getCurrent().ch == '-') {
                    getOutput().pushBack(getCurrent().token);
                    az.add(readNumber());
                } else {
                    if (getCurrent().ch == '[') {
                        readArrayOperand(az);
                    } else {
                        // The first character is taken even if it is not a letter, then letters
                        // and '*' are added, so "f*" stays one name; the character that ends the
                        // name is pushed back for the next round.
                        do {
                            as.append(getCurrent().ch);
                            nextChar();
                        } while (isOperatorLetter() && getCurrent().kind != 0);

                        dispatchOperator(as, az);
                        getOutput().pushBack(getCurrent().token);
                    }
                }
            }
        }
    }

    private boolean isOperatorLetter() {
        return getCurrent().ch >= 'a' && getCurrent().ch <= 'z' || getCurrent().ch >= 'A'
                && getCurrent().ch <= 'Z' || getCurrent().ch == '*';
    }

    /**
     * Reads numbers after '[' up to ']' and adds them as one int[] operand; any other character
     * also ends the array and is pushed back, as is the token seen when input runs out.
     */
    private void readArrayOperand(List<Object> az) {
        List<Integer> x = new ArrayList<Integer>();

        while (true) {
            if (!hasMoreTokens()) {
                az.add(toIntArray(x));
                getOutput().pushBack(getCurrent().token);
                break;
            }

            if (getCurrent().ch >= '0' && getCurrent().ch <= '9' || getCurrent().ch == '.'
                    || getCurrent().ch == ',' || getCurrent().ch == '+' || getCurrent().ch == '-') {
                getOutput().pushBack(getCurrent().token);
                x.add(readNumber());
                continue;
            }
            if (getCurrent().ch == ']') {
                az.add(toIntArray(x));
            } else {
                az.add(toIntArray(x));
                getOutput().pushBack(getCurrent().token);
            }
            break;
        }
    }

    /**
     * Fetches the next token; state kind 0 means the stream is exhausted.
     */
    private boolean hasMoreTokens() {
        fetchNext();
        return getCurrent().kind != 0;
    }

    private void dispatchOperator(StringBuilder as, List<Object> az) {
        // With no name, pending operands are dropped and nothing is added.
        if (as.length() == 0) {
            as.setLength(0);
            az.clear();
        } else {
            String opcode = as.toString();
            // Positions in operatorNames: 0 q, 1 Q, 2 cm, 3 to 8 the color setters, 9 to 13 path
            // construction, 14 to 24 painting and clipping, 25 n, and 26 to 32 the line
            // parameters.
            switch (operatorNames.indexOf(opcode)) {
                case 2:
                    padOperands(az, 6);
                    addOperator(50, new MatrixOperation(new AffineTransform((Integer) az.get(0),
                            (Integer) az.get(1), (Integer) az.get(2), (Integer) az.get(3),
                            (Integer) az.get(4), (Integer) az.get(5))));
                    break;
                case 0:
                    addOperator(48, new OperatorList());
                    break;
                case 1:
                    addOperator(49, new OperatorList());
                    break;
                case 4:
                case 3:
                    padOperands(az, 1);
                    // Lower-case names use the opcode itself and upper-case ones add 256, so g
                    // gives 52 and G gives 308; components are divided by 65536, so 32768 becomes
                    // 0.5.
                    addOperator(
                            (opcode.equals("g") ? 52 : 52 + 256),
                            new ColorValue(0, new float[]{(float) ((Integer) az.get(0)) / 65536.0f}));
                    break;
                case 6:
                case 5:
                    // rg and RG take three components, k and K four; padOperands fills missing
                    // ones with 0, so a lone 65536 before rg gives 1, 0, 0.
                    padOperands(az, 3);
                    addOperator(
                            (opcode.equals("rg") ? 51 : 51 + 256),
                            new ColorValue(1, new float[]{(float) ((Integer) az.get(0)) / 65536.0f,
                                    (float) ((Integer) az.get(1)) / 65536.0f, (float) ((Integer) az.get(2)) / 65536.0f}));
                    break;
                case 8:
                case 7:
                    padOperands(az, 4);
                    addOperator(
                            (opcode.equals("k") ? 53 : 53 + 256),
                            new ColorValue(2, new float[]{(float) ((Integer) az.get(0)) / 65536.0f,
                                    (float) ((Integer) az.get(1)) / 65536.0f, (float) ((Integer) az.get(2)) / 65536.0f,
                                    (float) ((Integer) az.get(3)) / 65536.0f}));
                    break;
                case 9:
                    padOperands(az, 2);
                    // The y operand is negated for every path point, so 10 20 m moves to (10,
                    // -20).
                    currentPath.moveTo(new Point2((Integer) az.get(0), -(Integer) az.get(1)));
                    break;
                case 10:
                    padOperands(az, 2);
                    currentPath.lineTo(new Point2((Integer) az.get(0), -(Integer) az.get(1)));
                    break;
                case 11:
                    padOperands(az, 6);
                    currentPath.curveTo(new Point2((Integer) az.get(0), -(Integer) az.get(1)),
                            new Point2((Integer) az.get(2), -(Integer) az.get(3)),
                            new Point2((Integer) az.get(4), -(Integer) az.get(5)));
                    break;
                case 12: {
                    // re builds a closed rectangle from x, y, width and height: with 0 0 30 40 it
                    // visits (0,-40), (30,-40), (30,0), back to (0,0), then closes.
                    Point2 point = new Point2((Integer) az.get(0), -(Integer) az.get(1));
                    Size2 size = new Size2((Integer) az.get(2), (Integer) az.get(3));
                    currentPath.moveTo(new Point2(point.getX(), point.getY() - size.getHeight()));
                    currentPath.lineTo(new Point2(point.getX() + size.getWidth(), point.getY() - size.getHeight()));
                    currentPath.lineTo(new Point2(point.getX() + size.getWidth(), point.getY()));
                    currentPath.lineTo(point);
                    currentPath.closePath();
                    break;
                }
                case 13:
                    currentPath.closePath();
                    break;
                case 19:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                    // A painting or clipping name is stored on the path, which is added as opcode
                    // 54, and a new empty path is started for the next shape.
                    currentPath.setOperatorName(opcode);
                    addOperator(54, currentPath);
                    currentPath = new PathOperation();
                    break;
                case 25:
                    currentPath = new PathOperation();
                    break;
                case 28:
                    padOperands(az, 1);
                    addOperator(59, new DimensionNode((Integer) az.get(0)));
                    break;
                case 29:
                    padOperands(az, 1);
                    // Integer division drops the fraction: 98304, which is 1.5 in these units,
                    // gives 1.
                    addOperator(60, new ScalarOperation((Integer) az.get(0) / 65536));
                    break;
                case 32:
                    padOperands(az, 2);
                    int[] x;
                    // The first operand is used as the array only when it is an int[]; a plain
                    // number there gives an empty array, and the second operand is passed as the
                    // other value.
                    if (az.get(0) instanceof int[]) {
                        x = (int[]) az.get(0);
                    } else {
                        x = new int[0];
                    }
                    addOperator(63, new DashOperation(x, (Integer) az.get(1)));
                    break;
                case 26:
                    padOperands(az, 1);
                    addOperator(57, new DimensionNode((Integer) az.get(0)));
                    break;
                case 27:
                    padOperands(az, 1);
                    addOperator(58, new ScalarOperation((Integer) az.get(0) / 65536));
                    break;
                case 30:
                    padOperands(az, 1);
                    addOperator(61, new ScalarOperation((Integer) az.get(0) / 65536));
                    break;
                case 31:
                    padOperands(az, 1);
                    addOperator(62, new ScalarOperation((Integer) az.get(0) / 65536));
                    break;
                default:
                    break;
            }
            // Operands and name are cleared after every dispatch, whether or not the name was
            // known, so nothing carries over into the next operator.
            as.setLength(0);
            az.clear();
        }
    }

    /**
     * Appends zeros until the list holds range entries, so the fixed index reads that follow stay
     * in bounds; extra operands are kept and ignored.
     */
    private void padOperands(List<Object> az, int range) {
        while (az.size() < range) {
            az.add(0);
        }
    }

    /**
     * Operators go into the open operator list through its checked add while one is being parsed;
     * otherwise they become children of the current node.
     */
    private void addOperator(int opcode, ContentOperator operator) {
        TexCommand command = new TexCommand(opcode, operator);
        if (currentOperators != null) {
            currentOperators.addOperatorChecked(opcode, command, true);
        } else {
            getCurrentNode().children.add(command);
        }
    }

    /**
     * Reads two dimensions in pt; if the next token ends the argument they fill the last two
     * fields after two zeros, otherwise two more dimensions are read and filler is skipped up to
     * the ending token.
     */
    private Rectangle readRectangle() {
        beginArgument();
        skipWhitespace();
        // A token with kind below 768 while the state kind is at least 2 ends the argument;
        // meeting one before any dimension yields null.
        if (getCurrent().token.getKind() < 768 && getCurrent().kind >= 2) return null;
        getOutput().pushBack(getCurrent().token);
        int[] operands = new int[4];
        scanDimension(false, false, false, "pt");
        operands[0] = getLastValue();
        scanDimension(false, false, false, "pt");
        operands[1] = getLastValue();
        skipWhitespace();
        if (getCurrent().token.getKind() < 768 && getCurrent().kind >= 2) {
            return new Rectangle(0, 0, operands[0], operands[1]);
        }
        getOutput().pushBack(getCurrent().token);

        scanDimension(false, false, false, "pt");
        operands[2] = getLastValue();
        scanDimension(false, false, false, "pt");
        operands[3] = getLastValue();

        do {
            skipFiller();
        } while (getCurrent().token.getKind() >= 768 || getCurrent().kind < 2);

        return new Rectangle(operands[0], operands[1], operands[2], operands[3]);
    }

    /**
     * Reads the box dimensions, an optional page number and a file name, loads the file unless its
     * content is already cached, and records the inclusion under the next index.
     */
    private void includeImage() {
        RuleNode ruleNode = readRule(false);
        // 0x80000000 marks that no page was requested; isImageAvailable and the reference command
        // map it to page 1.
        final int NO_PAGE = 0x80000000;
        int page = NO_PAGE;
        if (noteKeywordFlag("page")) {
            scanNumber();
            page = getLastValue();
        }
        skipSpaces();
        openFile(new PathParts(readText()));
        PathParts lastPath = getLastPath();
        CountingInputStream[] istream = {null};
        // A file that cannot be opened is reported and nothing is recorded, so lastImageIndex does
        // not advance.
        if (!tryOpen(istream)) {
            getOutput().getLog().start("Object TeX error: ").appendText("Cannot find image file ").appendPath(getLastPath());
            getOutput().getLog().flush();
            getOutput().getLog().close();
            return;
        }

        // A bare file name gets a "./" prefix so the path always has a folder part.
        if (lastPath.getFolder().equals(StringHelper.empty)) {
            lastPath = new PathParts("./" + lastPath.getPath());
        }
        Stream stream = Stream.fromJava(istream[0]);
        long streamLength = stream.getLength();
        // The content digest is the cache key, so the same bytes reached under two names are
        // loaded once.
        String hash = MathUtils.streamHashHex(stream);
        // isImageAvailable returns true when the image still has to be loaded; the output length
        // is set only for a fresh load of a non-empty stream.
        if (isImageAvailable(hash, page)) {
            boolean newLoaded = loadImageFromStream(lastPath, hash, stream, page);
            if (newLoaded && streamLength > 0) {
                getOutput().setLength(streamLength);
            }
        }
        stream.dispose();
        try {
            istream[0].close();
        } catch (IOException e) {
        }
        // Dimensions left at BoxNode.MIN_SIZE were not given and are stored as 0; the inclusion is
        // recorded even if loading failed, as long as the file was opened.
        CharMetrics properties = new CharMetrics(page,
                ruleNode.width == BoxNode.MIN_SIZE ? 0 : ruleNode.width,
                ruleNode.height == BoxNode.MIN_SIZE ? 0 : ruleNode.height,
                ruleNode.depth == BoxNode.MIN_SIZE ? 0 : ruleNode.depth,
                hash);
        imageReferences.put(++this.lastImageIndex, properties);
    }

    /**
     * Returns true when the file must be loaded: no entry for the digest, or neither the requested
     * page nor a whole-file entry. A present page and a whole-file bitmap give false; for a paged
     * whole-file entry an out-of-range page is reported and no load is made.
     */
    private boolean isImageAvailable(String name, int page) {
        final int NO_PAGE = 0x80000000;
        Map<Integer, ImageResource> imgDict = imageCache.get(name);
        if (imgDict == null) {
            return true;
        }
        // NO_PAGE counts as page 1.
        final int pageNumber = page == NO_PAGE ? 1 : page;
        if (imgDict.containsKey(pageNumber)) {
            return false;
        }
        ImageResource imgRes = imgDict.get(NO_PAGE);
        if (imgRes == null) {
            return true;
        }
        if (imgRes.getType() == ImageResource.ImageType2.Bitmap) {
            return false;
        }
        PagedImage pagedImage = (PagedImage) imgRes;
        int pn = (page == NO_PAGE) ? 1 : page;
        if ((pn < 1) || (pn > pagedImage.getPages().size())) {
            getOutput().getLog().report((String) null, StringHelper.format("{0} inclusion: required page does not exist <{1}>",
                    new Object[]{pagedImage.getName(), pagedImage.getPages().size()}));
        }
        return false;
    }

    /**
     * Tries loaders in order: plain image, paged image, the options' font cache, then the internal
     * resource loader. Returns whether a new cache entry for the digest was made; a missing page
     * is reported and yields false.
     */
    private boolean loadImageFromStream(PathParts path, String name, Stream stream, int page) {
        try {
            ImageBase image = null;
            try {
                // An ArgumentException3 from this loader is swallowed and the next loader is
                // tried; the decoded image is disposed either way, since only the path and stream
                // go into the cached resource.
                image = ImageBase.loadFromStream(stream);
                cacheImage(name, new EmbeddedImage(path.getPath(), image, stream));
                return true;
            } finally {
                if (image != null) {
                    image.dispose();
                }
            }
        } catch (ArgumentException3 argumentException) {
        }

        try {
            PagedImage pagedImage;
            int pageNumber = page == 0x80000000 ? 1 : page;
            pagedImage = new PagedImageLoader(path.getPath(), name, stream, pageNumber);
            if (pagedImage.isValid()) {
                cacheImage(name, pagedImage);
                return true;
            }

            // The stream is rewound before each further loader because the previous attempt may
            // have read from it.
            stream.seek(0, 0);
            CachedImageLoader cachedImageLoader = null;
            boolean newLoaded = false;
            if (getOptions().getFontCache() != null) {
                cachedImageLoader = new CachedImageLoader(path.getPath(), name, stream, getOptions().getFontCache(),
                        pageNumber);
                if (cachedImageLoader.isValid()) {
                    // A font-cache load is stored under its page number; newLoaded is true only
                    // when the digest had no map yet, so adding a page to an existing map returns
                    // false.
                    Map<Integer, ImageResource> dict = imageCache.get(name);
                    if (dict == null) {
                        dict = new HashMap<Integer, ImageResource>();
                        imageCache.put(name, dict);
                        newLoaded = true;
                    }
                    dict.put(pageNumber, cachedImageLoader);
                    return newLoaded;
                }
            }
            if (cachedImageLoader != null) {
                stream.seek(0, 0);
            }
            // The internal loader is the last resort: a failure is reported, naming the last
            // dot-separated part of the file name taken from path.getDirectory(), but the result
            // is still cached and true returned.
            CachedImageLoader internalloader = new CachedImageLoader(path.getPath(), name, stream, resourceLoader, pageNumber);
            if (!internalloader.isValid()) {

                getOutput()
                        .getLog()
                        .report(
                                StringHelper.format("file {0}", new Object[]{path.getDirectory()}),
                                StringHelper.format(
                                        "reading {0} image failed",
                                        new Object[]{StringHelper.lastSegment(StringHelper.split(
                                                PathHelper.getFileName(path.getDirectory()), new char[]{'.'}))}));
            }
            cacheImage(name, internalloader);
            return true;
        } catch (PageMissingException exp) {
            getOutput().getLog().report((String) null, StringHelper.format(
                    "{0} inclusion: required page does not exist <{1}>", new Object[]{exp.getName(), exp.getPageNumber()}));
            return false;
        }
    }

    /**
     * Replaces any existing map for the digest with one holding the resource under NO_PAGE, so
     * page entries from a font-cache load are dropped.
     */
    private void cacheImage(String name, ImageResource resource) {
        Map<Integer, ImageResource> dictResources = new HashMap<Integer, ImageResource>();
        dictResources.put(0x80000000, resource);
        imageCache.put(name, dictResources);
    }

    /**
     * Reads one dimension operand, then skips filler until a token with kind below 768 and a state
     * kind of at least 2 ends the argument.
     */
    private int readIntOperand() {
        beginArgument();
        int num = readNumber();

        do {
            skipFiller();
        } while (getCurrent().token.getKind() >= 768 || getCurrent().kind < 2);

        return num;
    }

    /**
     * Dimensions are scanned with pt units, and the scaled integer left as the last value is
     * returned.
     */
    private int readNumber() {
        scanDimension(false, false, false, "pt");
        return getLastValue();
    }

    /**
     * Reads dimension components until an ending token; each must lie between 0 and 65536, that is
     * 0 to 1, or it is reported and replaced by 0, and then it is divided by 65536.
     */
    private ColorValue readColor(ObjectStyle style) {
        List<Float> values = new ArrayList<Float>();

        beginArgument();
        while (true) {
            scanDimension(false, false, false, "pt");
            if (getLastValue() < 0 || getLastValue() > 65536) {
                getOutput().getLog().start("Object TeX error (ext1): Invalid color component");
                getOutput().getLog().report("A color component must be between 0 and 1.", true)
                        .append("I changed this one to zero.");
                getOutput().getLog().appendInt(getLastValue());
                setLastValue(0);
            }
            values.add((float) getLastValue() / 65536.0f);
            skipFiller();
            if (getCurrent().token.getKind() < 768 && getCurrent().kind >= 2) break;

            getOutput().pushBack(getCurrent().token);
        }

        // The loop runs at least once, so one or two components give kind 0 from the first, three
        // give kind 1, and four or more keep the first four as kind 2; 1 0 0, for example, gives
        // kind 1 with 1.0, 0.0, 0.0.
        switch (values.size()) {
            case 0:
                return new ColorValue(0, null);
            case 1:
            case 2:
                return new ColorValue(0, toFloatArray(values.subList(0, 1)));
            case 3:
                return new ColorValue(1, toFloatArray(values));
            default:
                return new ColorValue(2, toFloatArray(values.subList(0, 4)));
        }
    }

    private float[] toFloatArray(List<Float> values) {
        float[] colors = new float[values.size()];

        for (int i = 0; i < colors.length; ++i) {
            colors[i] = values.get(i);
        }

        return colors;
    }

    private int[] toIntArray(List<Integer> values) {
        int[] is = new int[values.size()];

        for (int i = 0; i < is.length; ++i) {
            is[i] = values.get(i);
        }

        return is;
    }

    /**
     * A negative border width is reported and replaced by zero before being stored; filler is then
     * skipped up to the ending token.
     */
    private void readBorder(ObjectStyle style) {
        beginArgument();
        scanDimension(false, false, false, "pt");
        if (getLastValue() < 0) {
            getOutput().getLog().start("Object TeX error (ext1): Invalid border width");
            getOutput().getLog().report("The border width must be no less than 0.", true)
                    .append("I changed this one to zero.");
            getOutput().getLog().appendInt(getLastValue());
            setLastValue(0);
        }

        style.setWidth(new DimensionNode(getLastValue()));
        do {
            skipFiller();
        } while (getCurrent().token.getKind() >= 768 || getCurrent().kind < 2);
    }

    /**
     * One action keyword is taken, goto tried first, and its text becomes the action; a missing
     * keyword is reported and leaves the style without one.
     */
    private void readLinkAction(ObjectStyle style) {
        if (noteKeywordFlag("goto")) {
            skipSpaces();
            style.setDash(new GotoAction(readText()));
        } else if (noteKeywordFlag("uri")) {
            skipSpaces();
            style.setDash(new UriAction(readText()));
        } else getOutput().getLog().report("ext1", "action type missing");
    }

    /**
     * Without the name keyword a report is logged and null is returned, and the caller still adds
     * a node carrying that null.
     */
    private NamedDestination readBookmarkName() {
        if (noteKeywordFlag("name")) {
            skipSpaces();
            return new NamedDestination(readText());
        } else getOutput().getLog().report("ext1", "identifier type missing");
        return null;
    }

    @Override
    void processNode(ExtensionNode n, boolean mods) {
        // Kind 6 nodes are TexCommands handed to the current state, and skipped when there is
        // none.
        int k = n.getKind();

        switch (k) {
            case 6:
                if (getCurrentState() != null) {
                    getCurrentState().handleCommand((TexCommand) n);
                }
                break;
            default:
                super.processNode(n, mods);
                break;
        }
    }

    @Override
    protected ListContainer createSubInstance() {
        // The sub-processor shares font spec, device and options and receives the current log text
        // and a state snapshot, but its constructor gives it empty image maps and index, so images
        // included in it are not visible here.
        ObjectCommandProcessor subprocessor = new ObjectCommandProcessor(getFontSpec(), getDevice(), getOptions());
        subprocessor.getOutput().getLog().report(getOutput().getLog().getText());
        subprocessor.setState(getStateSnapshot());
        return subprocessor;
    }

    static {
        // Order matters: dispatchOperator switches on these positions, from 0 for "q" up to 32 for
        // "d".
        operatorNames = new ElementTagIndex("q", "Q", "cm", "g", "G", "rg", "RG", "k", "K", "m", "l", "c", "re",
                "h", "S", "s", "F", "f", "f*", "B", "B*",
                "b", "b*", "W", "W*", "n", "w", "j", "M",
                "JS", "JE", "JD", "d");
    }
}

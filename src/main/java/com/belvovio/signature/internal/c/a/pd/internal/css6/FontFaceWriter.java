/*
 * Writes CSS text to an OutputSink: @font-face rules, class rules built from DeclarationBlocks,
 * and raw text. It remembers which font faces and declaration blocks were already emitted, so
 * callers can avoid duplicates and reuse class names. Generated class names are the context's
 * class name with spaces turned into dots, followed by a counter. When built from a Stream, each
 * write path calls recordPosition; whenever the declared-style count plus the pending raw size
 * reaches a multiple of blockSize, it flushes and records the stream position into positions.
 * dispose releases the writer once.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css6;

import com.belvovio.signature.internal.c.a.pd.internal.dtd.CssClass;
import com.belvovio.signature.internal.c.a.pd.internal.html.attributes.HtmlFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.OutputSink;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FontFaceWriter implements Disposable {

    /**
     * Modulus for shouldStartBlock: a position is recorded each time the combined count is a
     * positive multiple of this value.
     */
    private final static int blockSize = 4095;
    private OutputSink writer;

    /**
     * Starts at 1, so the first generated name carries counter 1.
     */
    private int nameCounter = 1;
    private final Map<String, DeclarationBlock> declaredStyles = new LinkedHashMap<String, DeclarationBlock>();
    /**
     * Pairs of lower-cased family and full path, used only for duplicate checks.
     */
    private final List<AbstractMap.SimpleEntry<String, String>> fontFaces = new LinkedList<AbstractMap.SimpleEntry<String, String>>();
    /**
     * Set only by the Stream constructor; with the other constructors it stays null,
     * shouldStartBlock is always false, and no positions are recorded.
     */
    private Stream stream = null;
    private List<Integer> positions = new LinkedList<Integer>();
    private CssClass context;
    /**
     * Sum of the caller-supplied sizes passed to writeRaw since the last recorded position.
     */
    private int pendingCount = 0;

    public FontFaceWriter(OutputSink w, CssClass cx) {
        this.writer = w;
        this.context = cx;
    }

    public FontFaceWriter(Stream s, CssClass cx) {
        this(new BinaryWriter(s), cx);
        // Assigned after the delegated constructor wraps the stream, so position tracking reads
        // the same stream the writer writes to.
        this.stream = s;
        this.context = cx;
    }

    public FontFaceWriter(String path, CssClass cx) {

        // Ensures the target directory exists before the file stream is opened.
        HtmlFormatter.ensureDirectory(path);
        writer = new BinaryWriter(new FileStream2(path, 2, 2, 1));
        this.context = cx;
    }

    public List<Integer> getPositions() {

        return positions;
    }

    /**
     * A match needs both the family and the resolved full path to equal a stored pair, using the
     * same comparison mode; a url whose full path is null never matches.
     */
    public boolean containsFontFace(String fontFamily, String url) {

        String key = StringHelper.toLower(fontFamily);
        for (AbstractMap.SimpleEntry<String, String> kv : fontFaces)
        {
            if (StringHelper.equals(kv.getKey(), key, (short) 5))
            {
                String lower = PathHelper.getFullPath(url);
                String existing = PathHelper.getFullPath(kv.getValue());
                if (lower != null && StringHelper.equals(lower, existing, (short) 5))
                    return true;
            }
        }

        return false;
    }

    /**
     * Writes nothing and returns false for a pair already added or registered; otherwise records
     * the pair, then emits a one-source rule with the url written as given.
     */
    public boolean addFontFace(String fontFamily, String url) {

        if (containsFontFace(fontFamily, url))
            return false;

        fontFaces.add(new AbstractMap.SimpleEntry<String, String>(StringHelper.toLower(fontFamily), PathHelper.getFullPath(url)));

        TextBuilder2 fontFace = new TextBuilder2();
        fontFace.appendLine("@font-face {");
        fontFace.appendLine(StringHelper.format("\tfont-family:\"{0}\";", new Object[]{fontFamily}));
        fontFace.appendLine(StringHelper.format("\tsrc:url(\"{0}\");", new Object[]{url}));
        fontFace.appendLine("}");
        writer.write((fontFace.toString()));
        return true;
    }

    /**
     * Records the pair without writing, so a later addFontFace for it is skipped; this call itself
     * does no duplicate check.
     */
    public void registerFontFace(String fontFamily, String url) {

        fontFaces.add(new AbstractMap.SimpleEntry<String, String>(StringHelper.toLower(fontFamily), PathHelper.getFullPath(url)));
    }

    /**
     * Emits a multi-source rule without touching fontFaces; it returns false and writes nothing
     * when all three sources are empty.
     */
    public boolean writeFontFace(String fontFamily, String eot, String woff, String ttf) {

        if (StringHelper.isNullOrEmpty(eot)
                && StringHelper.isNullOrEmpty(woff)
                && StringHelper.isNullOrEmpty(ttf))
            return false;

        TextBuilder2 fontFace = new TextBuilder2();
        fontFace.appendLine("@font-face {");
        fontFace.appendLine(StringHelper.format("\tfont-family:\"{0}\";", new Object[]{fontFamily}));

        TextBuilder2 src = new TextBuilder2();

        // The eot source adds a standalone src line, then starts a second src list with the
        // "?#iefix" form.
        if (!StringHelper.isNullOrEmpty(eot)) {
            src.appendLine(StringHelper.format("\tsrc:url(\"{0}\");", new Object[]{eot}));
            src.appendFormat("\tsrc:url(\"{0}?#iefix\") format(\"embedded-opentype\")", new Object[]{eot});
            // Each part ends with "," when a later source follows and with ";" when it is last.
            src.append((StringHelper.isNullOrEmpty(woff) && StringHelper.isNullOrEmpty(ttf)) ? ";\n" : ",\n");
        }

        if (!StringHelper.isNullOrEmpty(woff)) {
            // If nothing precedes it, this part opens the src list itself; with only woff and ttf
            // given, the output is "\tsrc:url(woff) format(\"woff\"),", then "\turl(ttf)
            // format(\"truetype\");".
            src.append(src.getLength() == 0 ? "\tsrc:" : "\t");
            src.appendFormat("url(\"{0}\") format(\"woff\")", new Object[]{woff});
            src.append((StringHelper.isNullOrEmpty(ttf)) ? ";\n" : ",\n");
        }

        if (!StringHelper.isNullOrEmpty(ttf)) {
            src.append(src.getLength() == 0 ? "\tsrc:" : "\t");
            src.appendFormat("url(\"{0}\") format(\"truetype\");\n", new Object[]{ttf});
        }

        fontFace.append(src.toString());
        fontFace.appendLine("}");
        writer.write(fontFace.toString());
        return true;
    }

    /**
     * Writes opaque CSS text to stream
     */
    public void writeRaw(String text, int size) {

        // The size is added before the check, so the write that crosses the threshold records the
        // position ahead of its own text.
        pendingCount+=size;

        if(shouldStartBlock()){
            recordPosition();
            pendingCount = 0;
        }

        writer.write(text);
    }

    /**
     * Uses name verbatim as the selector and overwrites any block stored under it; recordPosition
     * runs after the put, so the new style counts toward the threshold.
     */
    public String addDeclarationsNamed(String name, DeclarationBlock declarations){

        declaredStyles.put(name, declarations);

        recordPosition();

        writer.write(declarations.toCssWithSelector(name));

        return name;

    }
    public String addDeclarations(DeclarationBlock declarations) {

        String name = nextName();
        declaredStyles.put(name, declarations);

        recordPosition();

        writer.write(declarations.toCssWithSelector(StringHelper.concat(new String[]{".", name})));

        return name;
    }

    /**
     * A name already present returns at once, with nothing written and the stored block kept.
     */
    public String addNamedDeclarations(DeclarationBlock declarations, String name) {

        if (declaredStyles.containsKey(name))
            return name;

        declaredStyles.put(name, declarations);

        recordPosition();

        writer.write(declarations.toCssWithSelector("." + name));

        return name;
    }

    public boolean containsDeclarations(DeclarationBlock decl) {

        // Matches by content through DeclarationBlock.equals, not by reference.
        return declaredStyles.containsValue(decl);
    }

    public boolean containsName(String name) {

        return declaredStyles.containsKey(name);
    }

    /**
     * Returns the first matching name in insertion order, or null when no stored block has equal
     * declarations.
     */
    public String findName(DeclarationBlock decl) {

        String name = null;
        for (Map.Entry<String, DeclarationBlock> d : declaredStyles.entrySet()) {
            if (d.getValue().equalsDeclarations(decl)) {
                name = d.getKey();
                break;
            }
        }

        return name;
    }

    public String nextName() {

        String cssClass = StringHelper.replace(context.getCssClassName(), ' ', '.');
        // The counter is formatted with the pattern "00" under the default culture's number
        // format, then incremented, so each call yields a new name.
        String result = cssClass + IntParser.format(nameCounter, "00", HtmlFormatter.getDefaultCulture().getNumberFormat());
        nameCounter++;
        return result;
    }

    public String getPrefix() {

        return StringHelper.replace(context.getCssClassName(), ' ', '.');
    }

    public void beginBlock() {
        writer.flush();
    }

    public void endBlock(){
        // Closes the writer but leaves the field set, so a later dispose still calls dispose on
        // it.
        writer.close();
    }

    protected void dispose7(boolean disposing) {

        // Nulling the writer afterwards makes repeated dispose calls do nothing.
        if (!disposing
        || writer == null) return;

        writer.dispose();
        writer = null;
    }

    public void recordPosition(){

        if(!shouldStartBlock()){
            return;
        }
        beginBlock();
        // Runs only when shouldStartBlock holds, which requires a non-null stream; the position is
        // narrowed to int.
        getPositions().add((int) stream.getPosition());
    }

    private boolean shouldStartBlock() {
        // For example, 4094 declared styles plus pendingCount 1 gives 4095 % 4095 == 0, so a block
        // starts; a zero total never does.
        return stream != null && declaredStyles.size() + pendingCount > 0 && (declaredStyles.size() + pendingCount) % blockSize == 0;
    }

    public void dispose() {

        dispose7(true);
        DisposeHelper.suppressFinalize(this);
    }
}

/*
 * Builds a LaTeX document as an ordered list of fragments that switches between TextFragment and
 * TikzFragment entries, and toBytes writes the preamble, the header, each fragment and
 * \end{document}. Path outlines are buffered in current, with their state in pendingPath, until
 * flushPendingPath turns them into paint or clip commands in the last tikz fragment. Clip
 * fragments live on scopeStack: closeScopes ends them when output switches to text, and
 * reopenScopes replays them in the next tikz fragment. From its second call on, setPageSize marks
 * the last fragment as ending a page, and the open-block methods then start a fresh fragment.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex;

import com.belvovio.signature.internal.c.a.pd.internal.culture.NumberCulture;
import com.belvovio.signature.internal.c.a.pd.internal.paint2.DeviceColor;
import com.belvovio.signature.internal.c.a.pd.internal.paint2.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.pathformat.ColorFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.pathformat.PathWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class LatexDocument {
    /**
     * Kept in output order; new lines go to the last entry, which openTextBlock or
     * openGraphicBlock first makes the needed kind.
     */
    private List<LatexFragment> fragments;
    private LatexPreamble preamble;
    private LatexFragment header;
    /**
     * Buffer for the outlines of the path being built. It is replaced by a fresh fragment after
     * each flush, so a clip fragment pushed on scopeStack is not changed afterwards.
     */
    private LatexFragment current;
    /**
     * Null when no path is waiting; otherwise its paint flags decide what the flush writes.
     */
    private GraphicsState pendingPath;
    private int pageCount = 0;
    private ColorFormatter textFormatter;
    private PathWriter pathFormatter;
    /**
     * Clip fragments still in effect, with the outermost at the bottom; endScope pops them, and
     * closeScopes writes one \end{scope} per entry.
     */
    private Stack<LatexFragment> scopeStack;

    public LatexDocument() {
        fragments = new LinkedList<LatexFragment>();
        preamble = new LatexPreamble();
        header = new HeaderFragment();
        current = new LatexFragment();
        textFormatter = new ColorFormatter();
        pathFormatter = new PathWriter();
        scopeStack = new Stack<LatexFragment>();
    }

    public byte[] toBytes() {
        // Flushed first so that a path still buffered at the end reaches the output.
        flushPendingPath();

        TextBuilder2 writer = new TextBuilder2();
        preamble.writeTo(writer);

        writer.appendLine(LatexConstants.BEGIN_DOCUMENT);

        header.writeTo(writer);

        for (int i = 0; i < fragments.size(); i++) {
            // A non-tikz fragment that starts a page gets an empty overlay picture first
            if ((i == 0 || fragments.get(i - 1).isNewPage()) &&
                    !(fragments.get(i) instanceof TikzFragment)) {
                writeOverlay(writer);
            }
            fragments.get(i).writeTo(writer);
        }

        writer.append(LatexConstants.END_DOCUMENT);
        return EncodingHelper.getDefaultEncoding().getBytes(writer.toString());
    }

    private void writeOverlay(TextBuilder2 writer) {
        writer.appendLine("\\begin{tikzpicture}[overlay]\\path(0pt,0pt);\\end{tikzpicture}");
    }

    /**
     * Adds the brush's colour definition to the header only once and returns the brush's own text
     * either way; a second call with the same brush finds the line already there and adds nothing.
     */
    public String addText(DeviceColor brush) {
        String fill = textFormatter.formatDefinition(brush);
        if (header.containsLine(fill)) {
            return brush.toText();
        }
        header.addLine(fill);
        return brush.toText();
    }

    /**
     * Switches to a text fragment first, ending open clip scopes if the last fragment was tikz.
     */
    public void appendLine(String content) {
        openGraphicBlock();
        fragments.get(fragments.size() - 1).addLine(content);
    }

    void flushPendingPath() {
        if (pendingPath == null) {
            return;
        }

        // Returns with pendingPath and current untouched when the last fragment is not tikz, so
        // the path waits for a later flush made while a tikz fragment is last.
        LatexFragment fragment = fragments.get(fragments.size() - 1);
        if (!(fragment instanceof TikzFragment)) {
            return;
        }
        current.addLine(LatexConstants.SEMICOLON);
        // Paint flags: 2 and 1 emit a paint command for the path, 4 opens a clipping scope
        if ((pendingPath.getPaintFlags() & 2) == 2) {
            // Each paint command is followed by a copy of every line in current, so flags 3 print
            // the outline twice, once per command; setHasContent keeps openGraphicBlock from
            // dropping the fragment.
            fragment.appendLineAndFragment(pathFormatter.formatCommand(pendingPath, 2), current);
            ((TikzFragment)fragment).setHasContent(true);
        }
        if ((pendingPath.getPaintFlags() & 1) == 1) {
            fragment.appendLineAndFragment(pathFormatter.formatCommand(pendingPath, 1), current);
            ((TikzFragment)fragment).setHasContent(true);
        }
        if ((pendingPath.getPaintFlags() & 4) == 4) {
            // The clip command goes in front of the path lines, and this same object is pushed so
            // reopenScopes can replay it; the new buffer made below leaves the pushed object
            // unchanged.
            current.insertLine(0, pathFormatter.formatCommand(pendingPath, 4));
            fragment.appendFragment(current);
            this.scopeStack.push(current);
        }
        current = new LatexFragment();
        pendingPath = null;
    }

    /**
     * With close set, the earlier path is flushed and a new buffer is started. Without it, the
     * outline joins the current buffer and pendingPath is replaced, so the latest path's paint
     * flags govern all buffered outlines.
     */
    public void beginPath(GraphicsState path, boolean fill, boolean close) {
        if (current != null && close) {
            flushPendingPath();
        }

        // Makes the last fragment a tikz fragment, so the next flush finds one.
        openTextBlock();

        if (current == null || close) {
            current = new LatexFragment();
        }
        current.addLine(pathFormatter.formatPath(path, fill) + (path.isContour() ? " -- cycle" : ""));
        pendingPath = path;
    }

    public void appendCommand(String command) {
        openGraphicBlock();
        fragments.get(fragments.size() - 1).addLine(command);
    }
    /**
     * The first call writes the geometry line; for example, 612.5 and 792 give
     * paperwidth=612.5pt,paperheight=792pt, with at most six decimals. Later calls only mark the
     * last fragment with \newpage and never change the paper size.
     */
    public void setPageSize(float x, float y) {
        if (pageCount == 0) {
            preamble.addLine(StringHelper.format(LatexConstants.USE_GEOMETRY, new Object[]{FloatUtil.format(x, "0.######", NumberCulture.DEFAULT), FloatUtil.format(y, "0.######", NumberCulture.DEFAULT)}));
        }
        if (pageCount > 0) {
            fragments.get(fragments.size() - 1).setNewPage(true);
        }
        pageCount++;
    }

    /**
     * Reuses the last fragment when it is tikz and does not end a page. An empty TextFragment at
     * the end is replaced rather than kept, and each new tikz fragment gets the open clip scopes
     * replayed.
     */
    void openTextBlock() {
        LatexFragment fragment = fragments.size() == 0 ? null : fragments.get(fragments.size() - 1);
        if (fragment instanceof TikzFragment && !fragment.isNewPage()) {
            return;
        }

        TextFragment textFragment = TypeConverter.tryCast(fragment, TextFragment.class);
        if (textFragment != null && !textFragment.hasContent()) {
            fragments.set(fragments.size() - 1, new TikzFragment());
        } else {
            fragments.add(new TikzFragment());
        }

        reopenScopes();
    }

    void openGraphicBlock() {
        LatexFragment fragment = fragments.size() == 0 ? null :fragments.get(fragments.size() - 1);
        if (fragment instanceof TextFragment && !fragment.isNewPage()) {
            return;
        }

        TikzFragment tikzFragment = TypeConverter.tryCast(fragment, TikzFragment.class);

        // A pending path is written into the tikz fragment before leaving it, which can mark the
        // fragment as having content.
        if (tikzFragment != null) {
            flushPendingPath();
        }

        // A tikz fragment without paint commands is dropped and the check repeats on the previous
        // fragment; each pass removes one entry, so the recursion ends.
        if (tikzFragment != null && !tikzFragment.hasContent()) {
            fragments.remove(fragments.size() - 1);
            openGraphicBlock();
            return;
        }

        // Scopes are ended but stay on scopeStack, so reopenScopes can start them again in the
        // next tikz fragment.
        if (tikzFragment != null) {
            closeScopes();
        }
        fragments.add(new TextFragment());
    }

    public void beginScope() {
        // Flushing after openTextBlock guarantees a tikz fragment is last, so a pending path is
        // written before the \begin{scope} line rather than being left waiting.
        openTextBlock();
        flushPendingPath();
        fragments.get(fragments.size() - 1).addLine(LatexConstants.BEGIN_SCOPE);
    }

    /**
     * scopeStack is popped, when not empty, even when no \end{scope} line is written.
     */
    public void endScope() {
        flushPendingPath();
        LatexFragment fragment = fragments.size() == 0 ? null : fragments.get(fragments.size() - 1);
        if (fragment instanceof TikzFragment) {
            fragment.addLine(LatexConstants.END_SCOPE);
        }
        if (!scopeStack.isEmpty()) {
            scopeStack.pop();
        }
    }

    private void reopenScopes() {
        LatexFragment fragment = fragments.size() == 0 ? null : fragments.get(fragments.size() - 1);
        if (!(fragment instanceof TikzFragment)) {
            return;
        }

        // The copy iterates the stack from bottom to top, so the outermost clip is replayed first,
        // each one after its own \begin{scope}.
        for (LatexFragment scope : new LinkedList<LatexFragment>(scopeStack)) {
            fragment.addLine(LatexConstants.BEGIN_SCOPE);
            fragment.appendFragment(scope);
        }
    }

    private void closeScopes() {
        LatexFragment fragment = fragments.size() == 0 ? null : fragments.get(fragments.size() - 1);
        if (!(fragment instanceof TikzFragment)) {
            return;
        }

        for (int i = 0; i < scopeStack.size(); i++) {
            fragment.addLine(LatexConstants.END_SCOPE);
        }
    }

    /**
     * Stored in the preamble and used only when toBytes writes the preamble.
     */
    public void addUnicodeMapping(String unicode, String mapped) {
        preamble.addUnicodeMapping(unicode, mapped);
    }

    public void setFontEncodings(List<String> encodeEnc) {
        preamble.setFontEncodings(encodeEnc);
    }

    public void setGraphicsPath(String path) {
        preamble.setGraphicsPath(path);
    }
}

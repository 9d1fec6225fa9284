/*
 * Keeps an ordered list of LaTeX lines for one part of the document and writes each one as its own
 * output line, followed by \newpage when the fragment ends a page.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Environment2;

import java.util.LinkedList;
import java.util.List;

class LatexFragment {
    private final List<String> lines;
    private boolean newPage = false;

    LatexFragment() {
        lines = new LinkedList<String>();
    }

    /**
     * Returns the live list, so callers such as LatexPreamble can insert into it directly.
     */
    List<String> getLines() {
        return lines;
    }

    boolean isNewPage() {
        return newPage;
    }

    void setNewPage(boolean value) {
        newPage = value;
    }

    boolean containsLine(String line) {
        return lines.contains(line);
    }

    void addLine(String line) {
        addLineTerminated(line, false);
    }

    /**
     * With newLine set, a line-break string is stored as its own entry, which writeTo prints
     * followed by another line break.
     */
    void addLineTerminated(String line, boolean newLine) {
        lines.add(line);

        if (newLine) {
            lines.add(Environment2.newLine);
        }
    }

    void insertLine(int index, String line) {
        insertLineTerminated(index, line, false);
    }

    /**
     * The index must lie between 0 and the list size, as LinkedList.add requires; the optional
     * line break goes right after the inserted line.
     */
    void insertLineTerminated(int index, String line, boolean newLine) {
        lines.add(index, line);

        if (newLine) {
            lines.add(index + 1, Environment2.newLine);
        }
    }

    /**
     * Copies the other fragment's lines as they are now; lines added to it later do not show up
     * here.
     */
    void appendFragment(LatexFragment fragment) {
        this.lines.addAll(fragment.lines);
    }

    void appendLineAndFragment(String line, LatexFragment fragment) {
        addLine(line);
        appendFragment(fragment);
    }

    void clear() {
        lines.clear();
    }

    void writeTo(TextBuilder2 textBuilder) {
        for (String line : lines) {
            textBuilder.appendLine(line);
        }

        if (newPage) {
            textBuilder.appendLine(LatexConstants.NEW_PAGE);
        }
    }
}

/*
 * Adds setters for the first and last line to the paragraph layout contract.
 */
package com.belvovio.signature.internal.c.a.a.g.layout;

public interface ParagraphLayoutTarget extends ReadOnlyParagraphLayout {
    void setFirstLine(int firstLine);

    void setLastLine(int lastLine);
}

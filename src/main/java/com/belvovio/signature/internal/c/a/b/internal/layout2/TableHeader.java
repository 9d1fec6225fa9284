/*
 * Holds an AbstractRecord together with integer settings: code page, maximum width and height,
 * line spacing and flags. Every accessor is a direct field read or write with no checks, so values
 * start at 0 and the record starts at null until set. The flags value is stored as a raw int that
 * this class never decodes.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

public final class TableHeader extends Shape2 {
    private AbstractRecord record;
    private int codePage;
    private int maxWidth;
    private int maxHeight;
    private int lineSpacing;
    private int flags;

    public final AbstractRecord getRecord() {
        return record;
    }

    public final void setRecord(AbstractRecord value) {
        record = value;
    }

    public final int getCodePage() {
        return codePage;
    }

    public final void setCodePage(int value) {
        codePage = value;
    }

    public final int getMaxWidth() {
        return maxWidth;
    }

    public final void setMaxWidth(int value) {
        maxWidth = value;
    }

    public final int getMaxHeight() {
        return maxHeight;
    }

    public final void setMaxHeight(int value) {
        maxHeight = value;
    }

    public final int getLineSpacing() {
        return lineSpacing;
    }

    public final void setLineSpacing(int value) {
        lineSpacing = value;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int value) {
        flags = value;
    }
}

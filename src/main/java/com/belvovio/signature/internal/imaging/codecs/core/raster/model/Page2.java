/*
 * Mutable record for a page: page number, line, word and character counts, offset, length, flags,
 * scale and its Block array.
 */
package com.belvovio.signature.internal.imaging.codecs.core.raster.model;

public class Page2 {
    private int pageNumber;
    private int lineCount;
    private int wordCount;
    private int charCount;
    private long offset;
    private Block[] blocks;
    private long length;
    private int flags;
    private float scale;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public int getCharCount() {
        return charCount;
    }

    public void setCharCount(int charCount) {
        this.charCount = charCount;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * Returns the stored reference itself, null until setBlocks runs; edits to the returned array
     * are seen by every holder of this page.
     */
    public Block[] getBlocks() {
        return blocks;
    }

    public void setBlocks(Block[] blocks) {
        this.blocks = blocks;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Scale starts at 0.0f until set.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }
}

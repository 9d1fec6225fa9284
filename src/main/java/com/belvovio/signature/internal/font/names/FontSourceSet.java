/*
 * Font provider that forwards every lookup, and each source added later, to one FontBuffer built
 * from the initial GlyphRun array.
 */
package com.belvovio.signature.internal.font.names;

public class FontSourceSet extends FontProvider {
    private final FontBuffer delegate;

    /**
     * The array is handed to FontBuffer at construction; further sources reach it only through
     * addSource.
     */
    public FontSourceSet(GlyphRun[] sources) {
        this.delegate = new FontBuffer(sources);
    }

    @Override
    public FontDescriptor findFont(String familyName, int size) {
        return this.delegate.findFont(familyName, size);
    }

    @Override
    public FaceIndex findFamily(String familyName) {
        return this.delegate.findFamily(familyName);
    }

    public void addSource(GlyphRun source) {
        this.delegate.addSource(source);
    }
}

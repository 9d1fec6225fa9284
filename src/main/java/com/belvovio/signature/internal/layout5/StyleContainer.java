package com.belvovio.signature.internal.layout5;

/**
 * getStyles always returns the list created in the constructor, so callers change it in place.
 */
final class StyleContainer
{
    private long position;
    private StyleItemList styles;
    private long size;

    public StyleContainer() {
        styles = new StyleItemList();
    }

    public final long getPosition() {
        return position;
    }

    public final void setPosition(long position) {
        this.position = position;
    }

    public final StyleItemList getStyles() {
        return styles;
    }

    public final long getSize() {
        return size;
    }

    public final void setSize(long size) {
        this.size = size;
    }
}

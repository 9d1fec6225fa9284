/*
 * Pairs a text builder with a list of BuilderItem entries; the list starts empty, and getItems
 * returns it directly, so callers fill it in place.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

class StringBuilderHolder {
    private final com.belvovio.signature.internal.buffer3.TextBuilder2 builder;
    private final List<BuilderItem> items = new List<>();

    public StringBuilderHolder() {
        this.builder = new com.belvovio.signature.internal.buffer3.TextBuilder2();
    }

    /**
     * The builder is stored as passed, so this holder and any other user of it write into the same
     * builder.
     */
    public StringBuilderHolder(com.belvovio.signature.internal.buffer3.TextBuilder2 builder) {
        this.builder = builder;
    }

    public final com.belvovio.signature.internal.buffer3.TextBuilder2 getBuilder() {
        return this.builder;
    }


    public final List<BuilderItem> getItems() {
        return items;
    }
}

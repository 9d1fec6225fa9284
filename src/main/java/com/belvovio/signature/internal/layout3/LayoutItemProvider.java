/*
 * Builds the layout element for a page-number-citation source from a cache keyed by the source's
 * key. On a first visit it stores a FallbackFont builder in the cache and sizes it by the measured
 * width of "MMM". Later visits read the cached entry's name, measure it and add it as text. Either
 * builder is appended before being returned.
 */
package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.c.a.s.internal.fo2.PageNumberCitationLast;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutItem;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState2;
import com.belvovio.signature.internal.layout2.Element2;
import com.belvovio.signature.internal.layout2.FallbackFont;
import com.belvovio.signature.internal.layout2.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.ChangeHandler;

/**
 * Layout element that builds its text from a cache entry keyed by its source,
 * using a placeholder width until the entry exists.
 */
public class LayoutItemProvider extends FormattingElementList {

    public LayoutItemProvider(PageNumberCitationLast source) {
        super(source);
        this.source = source;
    }

    @Override
    public Element2 getLayoutItem(LayoutState2 layoutState) {
        element = createLayoutItem(pendingItem);
        return element;
    }

    private Element2 createLayoutItem(LayoutItem item) {
        TextBuilder2 builder = null;
        // The same getWidth() value is set as the available width in both branches and is also
        // passed to addTextWithWidth.
        int lineHeight = getWidth();
        if (!getCache().contains(source.getKey())) {
            builder = new FallbackFont(source.getKey(), layoutItem, false);
            // The cast needs the FallbackFont to be a ChangeHandler; once cached, the next call
            // for this key takes the else branch.
            getCache().put(source.getKey(), (ChangeHandler) builder);
            int width = measureText("MMM");
            builder.setAvailableWidth(lineHeight);
            builder.setTextWidth(width);
            fallbackUsed = false;
        } else {
            String name = getCache().get(source.getKey()).getName();
            builder = new TextBuilder2();
            int width = measureText(name);
            builder.setAvailableWidth(lineHeight);
            builder.addTextWithWidth(name, 0, lineHeight);
            builder.setTextWidth(width);
            fallbackUsed = true;
        }

        appendBuilder(builder);
        return builder;
    }

}

/*
 * A text item that shows a placeholder name until a change notification supplies a replacement
 * layout for its font name, and then switches to the replacement's name. onMatch accepts the first
 * notification whose name matches and that carries a list, then takes the first or last layout
 * from that list and rebuilds the text. It may also adjust the extent once using a metrics source.
 * After that, isComplete reports true and further notifications are ignored.
 */
package com.belvovio.signature.internal.layout2;

import com.belvovio.signature.internal.c.a.s.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState;
import com.belvovio.signature.internal.font.metrics.FontMetrics2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.ChangeHandler;
import com.belvovio.signature.internal.c.a.s.internal.spans.Entry;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class FallbackFont extends TextBuilder2 implements ChangeHandler {

    private String fontName;
    private String resolvedFontName;

    private boolean useFirstMatch;
    private FontMetrics2 fallbackSource;

    private boolean loaded = false;

    public FallbackFont(String fontName, FontMetrics2 fallbackSource) {
        this(fontName, fallbackSource, true);
    }

    /**
     * replace decides which entry of the replacement list is used: true takes the first and false
     * takes the last, and the two-argument constructor passes true.
     */
    public FallbackFont(String fontName, FontMetrics2 fallbackSource, boolean replace)
    {
        this.fontName = fontName;
        this.fallbackSource = fallbackSource;
        // Placeholder text that getText returns until a match arrives.
        resolvedFontName = "?";
        useFirstMatch = replace;
    }

    @Override
    public final String[] getNames()
    {
        return new String[] { fontName };
    }

    @Override
    public String getText()
    {
        return resolvedFontName;
    }

    @Override
    public final void onMatch(String name, List<LayoutState> replacement)
    {
        // Ignores notifications after the first accepted one, notifications for other names and
        // notifications without a replacement list.
        if (loaded || !StringHelper.matches(fontName, name) || replacement == null) {
            return;
        }

        loaded = true;
        LayoutState layout = replacement.get_Item(useFirstMatch ? 0 : replacement.size() - 1);
        clear();
        resolvedFontName = layout.getName();
        // The text is cleared before the resolved name is added, so the placeholder does not stay
        // alongside it.
        addTextWithWidth(resolvedFontName, 0, getLength());

        if (fallbackSource != null) {
            // Adjust the extent by the width difference of the resolved name
            updateExtent(fallbackSource.getStringWidth(resolvedFontName) - getWidth());
            // Cleared after its one adjustment, so the metrics source is used at most once.
            fallbackSource = null;
        }
    }

    @Override
    public final boolean isComplete()
    {
        return loaded;
    }

    @Override
    public boolean applyScale(double scale, int start, int length) {
        // Accepts every scale request without changing anything.
        return true;
    }

    @Override
    public List<Entry> collectRects(List<Entry> rects)
    {
        // Appends one entry recording the current length and returns the same list it was given.
        rects.addItem(new Entry(this, new int[] { getLength() }));
        return rects;
    }
}

package com.belvovio.signature.internal.c.a.s.internal.geometry4;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.SettingsException;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Space-separated list of CSS values
 */
public class CssWriter extends CssCallback implements IGenericEnumerable<CssCallback>, CffFdSelectReader {
    /**
     * Private variable items
     */
    private List<CssCallback> items;

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final CssCallback getItem(int index) {
        return items.get_Item(index);
    }

    /**
     * Initializes a new instance of the CssWriter class.
     */
    public CssWriter() {
        // Every list gets code 2 and each CharacterToken gets 1, so equals tells a list from a
        // single token but never one list from another.
        super((short) 2);
        items = new List<CssCallback>();
    }

    /**
     * Initializes a new instance of the CssWriter class.
     *
     * @param input Input instance.
     */
    public CssWriter(IGenericList<CssCallback> input) {
        super((short) 2);
        items = new List<CssCallback>(input);
    }

    /**
     * Initializes a new instance of the CssWriter class.
     *
     * @param input Input instances.
     */
    public CssWriter(CssCallback... input) {
        super((short) 2);

        items = new List<CssCallback>(SystemArray.<CssCallback>wrap(input));
    }

    /**
     * Adds the CSS callback item.
     *
     * @param item The CSS callback item.
     */
    public final void add(CssCallback item) {
        // Appended items go to the end and come last in getText.
        items.addItem(item);
    }

    /**
     * Gets the text.
     *
     * @return the text.
     */
    public String getText() {
        TextBuilder2 result = new TextBuilder2();
        // Items are joined by single spaces with no leading or trailing space, so 1px, solid and
        // red give "1px solid red"; an empty list appends nothing.
        if (getCount() > 0) {
            result.append(getItem(0).getText());
        }
        for (int i = 1; i < getCount(); i++) {
            result.append(' ');
            result.append(items.get_Item(i).getText());
        }

        return result.toString();
    }

    @Override
    public void setText(String value) {
        // The text is always built from the items, so setting it always throws SettingsException.
        throw new SettingsException((byte) 15);
    }

    @Override
    public final IGenericEnumerator<CssCallback> iterator() {
        return items.iterator();
    }
}

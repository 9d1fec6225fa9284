package com.belvovio.signature.internal.c.a.a.g.selectors;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.collections.sorted.ItemList;

/**
 * Represents a language selector as textual holder for a list of strings.
 */
class LanguageSelector
        extends PseudoClass {
    /**
     * The entries.
     */
    private ItemList<String> languages;

    /**
     * Initializes a new instance of the LanguageSelector class.
     *
     * @param itemList The language entries.
     */
    public LanguageSelector(final ItemList<String> itemList) {
        super("lang(");
        languages = itemList;
    }

    /**
     * Converts the items to a textual CSS representation.
     *
     * @return The textual representation of the items.
     */
    @Override
    public String toCss() {
        CharBuffer builder = new CharBuffer();
        int count = languages.size();

        // An empty list writes nothing between the parentheses. Later entries are separated by ",
        // ".
        if (count != 0) {
            builder.append(languages.get_Item(0));
            for (int i = 1; i < count; i++) {
                builder.append(", ").append(languages.get_Item(i));
            }
        }

        // The name "lang(" already holds the opening parenthesis. For example, en and de give
        // ":lang(en, de)".
        return StringUtils.concatObjects(new Object[]{
                ':',
                getName(),
                builder.toString(),
                ')'
        });
    }
}

/*
 * Holds the descriptors of an @counter-style rule in separate fields and serializes them on demand
 * through getTitle. Setters store the strings as given, with no checks. Glyphs are added by
 * callers through the live list returned from getGlyphList. getTitle writes only the descriptors
 * that are set, always in the order type, glyphs, prefix, suffix, fallback, and text cannot be
 * assigned back through setTitle.
 */
package com.belvovio.signature.internal.c.a.a.g.css;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.ported.engine.core.html.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.values.Described;
import com.belvovio.signature.internal.ported.engine.core.html.values.ICounterStyleRule;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class CounterStyleRule extends BaseStyle implements ICounterStyleRule {
    public CounterStyleRule(StyleSheet sheet, Described holder) {
        super(sheet, holder, (short) 11);
    }
    private String name;
    private String type2;
    private String prefix;
    private String suffix;
    private String fallback;
    private ItemList2<String> glyphs = new ItemList2<String>();

    @Override
    public String getTitle() {
        CharBuffer str = new CharBuffer();
        str.appendFormat("{0} {1} {{", "@counter-style", name);

        if (!StringUtils.isNullOrEmpty(type2))
            str.appendFormat(" type: {0};", new Object[]{type2});

        // An empty list adds nothing. For example, name n with glyphs a and b and suffix . gives
        // @counter-style n { glyphs: 'a' 'b'; suffix: .;}.
        if (glyphs.size() != 0)
            str.appendFormat(" glyphs: {0};", new Object[]{getGlyphs()});

        if (!StringUtils.isNullOrEmpty(prefix))
            str.appendFormat(" prefix: {0};", new Object[]{prefix});

        if (!StringUtils.isNullOrEmpty(suffix))
            str.appendFormat(" suffix: {0};", new Object[]{suffix});

        if (!StringUtils.isNullOrEmpty(fallback))
            str.appendFormat(" fallback: {0};", new Object[]{fallback});

        str.append("}");
        return str.toString();
    }

    @Override
    public void setTitle(String value) {
        throw new NotSupportedException2();
    }

    public void setName(String value) {
        name = value;
    }

    public void setType(String value) {
        type2 = value;
    }

    public void setPrefix(String value) {
        prefix = value;
    }

    public void setSuffix(String value) {
        suffix = value;
    }

    public void setFallback(String value) {
        fallback = value;
    }

    public String getGlyphs() {
        if (glyphs.isEmpty())
            return StringUtils.EMPTY;

        CharBuffer str = new CharBuffer();
        Enumerator enumerator = glyphs.getListEnumerator();
        // The first glyph is written without a leading space and each later one with one. The
        // quoted glyphs therefore come out single-space separated, with no trailing space.
        if (enumerator.hasNext())
            str.appendFormat("'{0}'", new Object[]{enumerator.next()});

        while (enumerator.hasNext()) {
            str.appendFormat(" '{0}'", new Object[]{enumerator.next()});
        }
        return str.toString();
    }

    /**
     * Returns the backing list itself, so items added through it appear in later getGlyphs and
     * getTitle output.
     */
    public ItemList2<String> getGlyphList() {
        return glyphs;
    }
}

/*
 * Models a @counter-style rule: a name plus optional type, prefix, suffix and fallback, and a list
 * of glyphs, filled through setters and the live glyph list. getCssText prints the name and then
 * each descriptor that has content, with getGlyphsText supplying the glyph part. Its base gets
 * rule type code 11, the value CssRule names COUNTER_STYLE.
 */
package com.belvovio.signature.internal.c.a.i.internal.listener;

import com.belvovio.signature.internal.vendor.shared.engine.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.drawing.internal.colors.StyleRule;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.vendor.shared.engine.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.vendor.shared.engine.system.collections.Generic.List;

public class CounterStyleRule extends BasePathRenderer implements com.belvovio.signature.internal.vendor.shared.engine.internal.css.CounterStyleApi {
    private String name;
    private String type;
    private String prefix;
    private String suffix;
    private String fallback;
    private final List<String> glyphs = new List<>();

    public CounterStyleRule(ColorSpaceNames stylesheet, StyleRule parent) {
        super(stylesheet, parent, (short)11);
    }

    @Override
    public String getCssText() {
        TextBuilder2 text = new TextBuilder2();
        text.append("{0} {1} {{", new Object[]{"@counter-style", this.name});
        // Descriptors are written in the fixed order type, glyphs, prefix, suffix, fallback, and
        // any null or empty one is left out; with only a type set the output holds the name, the
        // type descriptor and the closing brace.
        if (!StringFormatter.isNullOrEmpty(this.type)) {
            text.append(" type: {0};", new Object[]{this.type});
        }

        if (!this.glyphs.isEmpty()) {
            text.append(" glyphs: {0};", new Object[]{this.getGlyphsText()});
        }

        if (!StringFormatter.isNullOrEmpty(this.prefix)) {
            text.append(" prefix: {0};", new Object[]{this.prefix});
        }

        if (!StringFormatter.isNullOrEmpty(this.suffix)) {
            text.append(" suffix: {0};", new Object[]{this.suffix});
        }

        if (!StringFormatter.isNullOrEmpty(this.fallback)) {
            text.append(" fallback: {0};", new Object[]{this.fallback});
        }

        text.append("}");
        return text.toString();
    }

    @Override
    public void setCssText(String value) {
        throw new NotImplementedException();
    }

    @Override
    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    @Override
    public String getType() {
        return this.type;
    }

    public void setType(String value) {
        this.type = value;
    }

    @Override
    public String getPrefix() {
        return this.prefix;
    }

    public void setPrefix(String value) {
        this.prefix = value;
    }

    @Override
    public String getSuffix() {
        return this.suffix;
    }

    public void setSuffix(String value) {
        this.suffix = value;
    }

    @Override
    public String getFallback() {
        return this.fallback;
    }

    public void setFallback(String value) {
        this.fallback = value;
    }

    @Override
    public String getGlyphsText() {
        // An empty glyph list gives StringFormatter.EMPTY here, and getCssText then omits the
        // glyphs descriptor entirely.
        if (this.glyphs.isEmpty()) {
            return StringFormatter.EMPTY;
        } else {
            TextBuilder2 text = new TextBuilder2();
            IGenericEnumerator enumerator = this.glyphs.iterator();
            // Each glyph is wrapped in single quotes and separated by one space, with none before
            // the first; glyphs a and b give 'a' 'b'.
            if (enumerator.hasNext()) {
                text.append("'{0}'", new Object[]{enumerator.next()});
            }

            while(enumerator.hasNext()) {
                text.append(" '{0}'", new Object[]{enumerator.next()});
            }

            return text.toString();
        }
    }

    /**
     * Returns the backing list itself, so glyphs added through it appear in later getGlyphsText
     * and getCssText output.
     */
    public List<String> getGlyphs() {
        return this.glyphs;
    }
}

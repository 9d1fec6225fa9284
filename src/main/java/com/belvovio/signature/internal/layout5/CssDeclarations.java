/*
 * Collects CSS declarations keyed by property name. Most add and set methods wrap their argument
 * in a matching value type, pair it with the name in a NamedEntry and hand it to one shared
 * StyleCollection2. That collection also serves lookup, removal, iteration, counting and the
 * snapshot that toBlock returns. Border values go through PropertyRegistry, and the whole
 * resulting declaration list is stored.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.Iterator;

final class CssDeclarations implements Iterable<Declaration> {
    public CssDeclarations() {
        this.properties = new StyleCollection2();
    }

    /**
     * The text is wrapped as a CssClassSelector; addString wraps the same kind of input as
     * UrlValue and addKeyword as KeywordValue.
     */
    final void addText(String key, String value) {
        StringUtil2.hasText(value);
        this.properties.setStyle(new NamedEntry(key, new CssClassSelector(value)));
    }

    final void addKeyword(String key, String value) {
        this.addRawKeyword(key, value, false);
    }

    final void addRawKeyword(String key, String value, boolean quoted) {
        StringUtil2.hasText(value);
        this.properties.setStyle(new NamedEntry(key, new KeywordValue(value)));
    }

    final void addNumber(String key, double number) {
        this.properties.setStyle(new NamedEntry(key, new LengthValue2(number)));
    }

    final void addPercent(String key, double percent) {
        this.properties.setStyle(new NamedEntry(key, new PercentValue(percent)));
    }

    /**
     * units goes straight to UnitValue; the margin, padding and size setters below all pass code
     * 4.
     */
    final void addLength(String key, double length, int units) {
        this.properties.setStyle(new NamedEntry(key, new UnitValue(length, units)));
    }

    final void addColor(String key, Color2 color) {
        this.properties.setStyle(new NamedEntry(key, new ColorAttribute2(color)));
    }

    final void addString(String key, String value) {
        StringUtil2.hasText(value);
        this.properties.setStyle(new NamedEntry(key, new UrlValue(value)));
    }

    final void addGradient(String key, String value, ValueList list) {
        StringUtil2.hasText(value);
        list.getCount();
        this.properties.setStyle(new NamedEntry(key, new FunctionValue(value, list)));
    }

    final void addList(String key, ValueList list) {
        list.getCount();
        this.properties.setStyle(new NamedEntry(key, new ItemSet(list)));
    }

    /**
     * Does nothing when called with no names. Otherwise each name is parsed on its own and the
     * list is stored under font-family, so ("a", "b") gives a two-entry list.
     */
    final void addFontFamily(String... value) {
        if (value.length != 0) {
            ValueList families = new ValueList();

            for (String family : value) {
                families.add(CssValue.parse(family));
            }

            this.properties.setStyle(new NamedEntry("font-family", new CssValueList(families)));
        }

    }

    final void addBackground(CssValue image, CssValue repeat, CssValue position, CssValue size, TextRunPair color2) {
        this.properties.setStyle(new NamedEntry("background", new BackgroundValue(image, repeat, position, size, color2)));
    }

    /**
     * Stores four separate longhand entries rather than one margin shorthand.
     */
    final void addMargins(CssValue top, CssValue right, CssValue bottom, CssValue left) {
        this.properties.setStyle(new NamedEntry("margin-top", top));
        this.properties.setStyle(new NamedEntry("margin-right", right));
        this.properties.setStyle(new NamedEntry("margin-bottom", bottom));
        this.properties.setStyle(new NamedEntry("margin-left", left));
    }

    final void setMargins(double top, double right, double bottom, double left) {
        this.addMargins(new UnitValue(top, 4), new UnitValue(right, 4), new UnitValue(bottom, 4), new UnitValue(left, 4));
    }

    final void setPadding(double top, double right, double bottom, double left) {
        this.properties.setStyle(new NamedEntry("padding-top", new UnitValue(top, 4)));
        this.properties.setStyle(new NamedEntry("padding-right", new UnitValue(right, 4)));
        this.properties.setStyle(new NamedEntry("padding-bottom", new UnitValue(bottom, 4)));
        this.properties.setStyle(new NamedEntry("padding-left", new UnitValue(left, 4)));
    }

    final void setSize(double width, double height, int flags) {
        UnitValue widthValue = new UnitValue(width, 4);
        // Width and height that MathUtils.isEqual treats as equal collapse into a one-value size;
        // otherwise both are kept, width first. Example: 100 by 100 gives one value, and 100 by 50
        // gives two.
        SizeValue size = MathUtils.isEqual(width, height) ? SizeValue.of(widthValue) : SizeValue.of(widthValue, new UnitValue(height, 4));
        this.properties.setStyle(new NamedEntry("size", size));
    }

    /**
     * Like setBorderRight and setBorderBottom, passes its three values in order to addBorderSide,
     * which leaves out the second and third when null.
     */
    final void setBorder(CssValue width, CssValue value, CssValue suffix) {
        this.addBorderSide(PropertyRegistry.forName("border"), width, value, suffix);
    }

    final void setBorderRight(CssValue width, CssValue value, CssValue suffix) {
        this.addBorderSide(PropertyRegistry.forName("border-right"), width, value, suffix);
    }

    final void setBorderBottom(CssValue width, CssValue value, CssValue suffix) {
        this.addBorderSide(PropertyRegistry.forName("border-bottom"), width, value, suffix);
    }

    final void setTextDecoration(ValueList value) {
        this.properties.setStyle(new NamedEntry("text-decoration", new SingleValueSelector(value)));
    }

    final void setFont(CssValue style, CssValue weight) {
        this.properties.setStyle(new NamedEntry("font", new CompoundPath(style, weight)));
    }

    /**
     * Does nothing when StringUtil2.hasText rejects the text, unlike setTextDecoration, which
     * always stores its list.
     */
    final void setTextDecorationText(String text) {
        if (StringUtil2.hasText(text)) {
            this.properties.setStyle(new NamedEntry("text-decoration", new SingleValueSelector(new CssClassSelector(text))));
        }

    }

    /**
     * Puts a CommaDelimiter between layers but not before the first, so layers a, b, c become a ,
     * b , c. An empty input still stores a background with an empty list.
     */
    final void setBackgroundList(ValueList value) {
        ValueList layers = new ValueList();

        for (CssValue layer : value) {
            if (layers.getCount() > 0) {
                layers.add(new CommaDelimiter());
            }

            layers.add(layer);
        }

        this.properties.setStyle(new NamedEntry("background", new BackgroundValue(layers)));
    }

    /**
     * A null argument leaves this set unchanged; otherwise every declaration of the other set is
     * applied here through setAll.
     */
    final void merge(CssDeclarations other) {
        if (other != null) {
            this.properties.setAll(other.properties);
        }

    }

    final void add(Declaration declaration) {
        this.properties.setStyle(declaration);
    }

    @Override
    public final Iterator<Declaration> iterator() {
        return this.properties.iterator();
    }

    final void remove(String key) {
        this.properties.remove(key);
    }

    final FontPropertyList toBlock() {
        return this.properties.snapshot();
    }

    /**
     * The first value is always included, and the optional ones follow in order. The registered
     * property turns the list into declarations, and all of them are stored.
     */
    private void addBorderSide(AbstractNamedItem target, CssValue value, CssValue style, CssValue color) {
        ValueList values = new ValueList(new CssValue[]{value});
        if (style != null) {
            values.add(style);
        }

        if (color != null) {
            values.add(color);
        }

        FontPropertyList expanded = target.processNodes(values, false, false);
        this.properties.setAll(expanded);
    }

    /**
     * Returns null when no declaration has the key.
     */
    final ItemSet findValue(String key) {
        Declaration declaration;
        return (declaration = this.properties.get(key)) == null ? null : declaration.getValue();
    }

    final void addValue(String key, ItemSet value) {
        this.properties.setStyle(new NamedEntry(key, value));
    }

    final int getCount() {
        return this.properties.getCount();
    }

    private StyleCollection2 properties;
}

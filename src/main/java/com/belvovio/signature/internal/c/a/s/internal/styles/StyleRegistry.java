/*
 * Caches FontStyle2 instances by name and creates the missing ones through a
 * FormattingElementList. It implements IStyleResolver, and every style it stores is given this
 * registry as its resolver, so fallback lookups come back here. Both resolve and register
 * lowercase the name before looking it up.
 */
package com.belvovio.signature.internal.c.a.s.internal.styles;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.css.enums.CounterStyleType;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.elements.CssCounterStyleRule;
import com.belvovio.signature.internal.typeregistry.TypeHandlerRegistry;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 Caches styles by normalized name.
 */
public class StyleRegistry implements IStyleResolver {
    /**
     Keeps the registered styles.
     */
    private Dictionary<String, FontStyle2> styles;

    /**
     Creates styles that are not registered yet.
     */
    private FormattingElementList factory;

    /**
     Initializes a new instance of the <see cref="StyleRegistry"/> class.
     */
    public StyleRegistry(FormattingElementList factory) {
        this.styles = new Dictionary<String, FontStyle2>();
        this.factory = factory;
    }

    @Override
    public final FontStyle2 resolve(String counterSystemName) {
        // A null or empty name is treated as "decimal".
        if (StringHelper.isNullOrEmpty(counterSystemName))
            counterSystemName = "decimal";

        // Lowercasing makes lookups ignore case; for example, "Decimal" and "DECIMAL" both give
        // the key "decimal".
        String key = StringHelper.toLowerInvariant(counterSystemName);

        if (styles.containsKey(key))
            return styles.get_Item(key);
        // On a miss, the factory creates the style from the lowercased key.
        FontStyle2 style = factory.create(key);

        // The new style is stored under its own name, not under the key; if a style already exists
        // under that name, that one is returned and the new one is dropped.
        if (styles.containsKey(style.getName()))
            return styles.get_Item(style.getName());
        style.setConverter(this);
        styles.addItem(style.getName(), style);

        return style;

    }

    /**
     Registers a style from the rule, replacing the settings of an existing one.
     */
    public final void register(CssCounterStyleRule rule) {
        final String key = StringHelper.toLowerInvariant(rule.getName());
        if (styles.containsKey(key)) {
            // An existing style is updated in place, so code that already holds it sees the new
            // settings; its name, count and entries stay as they were.
            FontStyle2 style = styles.get_Item(key);

            // The rule's type is stored as its index in CounterStyleType, found through
            // TypeHandlerRegistry.
            style.setWeight(TypeHandlerRegistry.findIndex(TypeHelper.typeOf(CounterStyleType.class), rule.getType()));
            style.setAltName(rule.getPrefix());
            style.setCulture(rule.getSuffix());
            style.setTypeName(rule.getFallback());
            // The rule's symbols replace the old list; addRange adds them directly and not through
            // addFamilies, so they are not unescaped.
            style.getFamilies().clear();
            style.getFamilies().addRange(rule.getSymbols());
        } else {
            // The new style keeps the rule's name in its original case, while the dictionary key
            // is the lowercased name.
            FontStyle2 style = new FontStyle2(rule.getName());

            style.setWeight(TypeHandlerRegistry.findIndex(TypeHelper.typeOf(CounterStyleType.class), rule.getType()));
            style.setAltName(rule.getPrefix());
            style.setCulture(rule.getSuffix());
            style.setTypeName(rule.getFallback());
            style.getFamilies().addRange(rule.getSymbols());
            style.setConverter(this);
            styles.addItem(key, style);
        }
    }
}

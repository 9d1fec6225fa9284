package com.belvovio.signature.internal.c.a.a.g.parsers;

import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.engine.core.shared.styles.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.engine.core.shared.styles.parser.CssValue;
import com.belvovio.signature.internal.css.parser.PropertyHandler;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

/**
 * Parser for multi-value object.
 */
public abstract class PropertyConverter extends ConverterBase {
    @Override
    public Element2 convert(TermValue term, CssContext context) {
        // A multi-value property is split into individual properties by writeProperty, so
        // converting a single term here always throws.
        throw new NotSupportedException3("See individual properties.");
    }

    /**
     * Writes the value to the given object.
     *
     * @param context  Current context.
     * @param rule     The object to update.
     * @param term     Current value.
     * @param priority Priority value.
     */
    public abstract void writeProperty(CssContext context, PropertyHandler rule, TermValue term, boolean priority);

    protected void setProperty(PropertyHandler rule, String id, TermValue term, boolean priority) {
        rule.handleProperty(id, term, priority);
    }

    /**
     * An empty group writes nothing.
     */
    protected void setProperties(PropertyHandler rule, String id, ItemList<TermValue> group, boolean priority) {
        if (group.size() != 0) {
            // The handler receives the next term of the chain built from the group, under the
            // given id and priority.
            rule.handleProperty(id, CssValue.attachChain(group).getNextTerm(), priority);
        }
    }
}

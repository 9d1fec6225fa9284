/*
 * Applies one parsed declaration at a time to a style object that it creates itself. When a parent
 * node is given, that object is an InlineStyleDeclaration bound to the element; otherwise it is a
 * ComputedStyle for the resolver. The resolver supplies the property index, its converter, and
 * whether the property takes the group path.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css2;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.InlineStyleDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.CounterValues;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.CSSValueConverterBase;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Applies property declarations to a style node.
 */
public class CssPropertyHandler implements CSSDeclaration {

    private ComputedStyle styleNode;
    private StyleResolver owner;

    /**
     * Creates an instance of CssPropertyHandler.
     *
     * @param owner  StyleDeclaration owner.
     * @param parent Parent node.
     */
    public CssPropertyHandler(StyleResolver owner, Node parent) {
        this.owner = owner;
        // A non-null parent is cast to Element, so it must be an element node.
        if (parent != null) {
            this.styleNode = new InlineStyleDeclaration((Element) parent);
        } else {
            this.styleNode = new ComputedStyle(owner);
        }
    }

    /**
     * Gets ComputedStyle node.
     *
     * @return ComputedStyle node.
     */
    public ComputedStyle getStyleNode() {
        return this.styleNode;
    }

    @Override
    public void applyProperty(String name, ComponentValue token, boolean important) {
        String propertyName = StringHelper.toLowerCase(name);
        int index = owner.getPropertyIndex(propertyName);

        // An index of -1 means the resolver does not know the name, and that case is recorded
        // through getFontMetrics().addError rather than thrown.
        if (index != -1) {
            CSSValueConverterBase converter = owner.getPropertyDefinition(index);

            if (!owner.isInherited(index)) {
                CSSValue value;
                // Token types 12 and 51 map straight to INHERIT and NONE without calling the
                // converter.
                if (token.getType() == 12) {
                    value = CounterValues.INHERIT;
                } else if (token.getType() == 51) {
                    value = CounterValues.NONE;
                } else {
                    value = converter.convert(token, owner);
                }

                // Only a value whose getCSSValueType has 2 in its low 16 bits may be followed by
                // more tokens. For example, a value of type 1 with a second token after it throws
                // invalidPropertyValues.
                if ((value.getCSSValueType() & 0xFFFF) != 2 && token.getNext() != null) {
                    throw CssErrors.invalidPropertyValues(propertyName);
                }
                this.styleNode.setSpecifiedValue(index, value, important);
            } else {
                // When isInherited reports true, the definition must be a PropertyGroupConverter.
                // It receives this handler, the whole token chain and the important flag, and this
                // method stores nothing itself.
                PropertyGroupConverter multiConverter = (PropertyGroupConverter) converter;
                multiConverter.applyTo(owner, this, token, important);
            }
        } else {
            owner.getFontMetrics().addError(new CSSValueBase(StringHelper.format("Invalid property name '{0}'.", new Object[]{propertyName})));
        }
    }
}

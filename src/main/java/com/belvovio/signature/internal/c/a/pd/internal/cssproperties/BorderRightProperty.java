/*
 * Splits one border-right value into its color, style and width longhands. applyTo detaches the
 * value's component chain and sorts each component into up to three candidate lists. It sorts by
 * token type code, and for type 35 components by whether the lowercased text appears in the color,
 * style or width keyword tables. It then fills any list left empty with the initial token and sets
 * the three longhand properties with the same important flag. A single component can land in more
 * than one list, so the longhand converters decide which candidates they accept.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import java.util.Iterator;

public class BorderRightProperty extends PropertyGroupConverter {
    @Override
    public String getCssName() {
        return "border-right";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_RIGHT;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public void applyTo(StyleResolver resolver, CSSDeclaration declaration, ComponentValue value, boolean important) {
        // The keyword tables come from the resolver's border-top color, style and width
        // definitions, cast to the converter types they must have; a definition of another class
        // fails here with a ClassCastException.
        ValueMap colorValues = ((IdentConverter) resolver.getPropertyDefinition(PropertyId.BORDER_TOP_COLOR)).getKeywords();
        ValueMap styleValues = ((IdentConverter) resolver.getPropertyDefinition(PropertyId.BORDER_TOP_STYLE)).getKeywords();
        ValueMap widthValues = ((IdentOrUnitConverter) resolver.getPropertyDefinition(PropertyId.BORDER_TOP_WIDTH)).getKeywords();
        GenericList colors = new GenericList<>();
        GenericList styles = new GenericList<>();
        GenericList widths = new GenericList<>();
        // The iterator is disposed in the finally block when it is Disposable, even when a cast or
        // a lookup inside the loop throws.
        Iterator iterator = CssValue.detachChain(value).iterator();
        try {
            // sort each component into the color, style and width sublists by its token type
            while (iterator.hasNext()) {
                ComponentValue component = (ComponentValue) iterator.next();
                switch (component.getType()) {
                    // These two type codes go unchanged into all three lists, leaving the choice
                    // to the longhand converters.
                    case 12:
                    case 51:
                        colors.addItem(component);
                        styles.addItem(component);
                        widths.addItem(component);
                        break;
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                        widths.addItem(component);
                        break;
                    case 27:
                    case 50:
                        colors.addItem(component);
                        break;
                    case 35: {
                        String keyword = StringHelper.toLower(component.getText());
                        // The three tests are independent, so a word found in both the style and
                        // width tables is added to both lists.
                        if (colorValues.get(keyword) != null) {
                            colors.addItem(component);
                        }
                        if (styleValues.get(keyword) != null) {
                            styles.addItem(component);
                        }
                        if (widthValues.get(keyword) != null) {
                            widths.addItem(component);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // Each longhand left without candidates gets the group's initial token, so all three
        // longhands are always set and a value naming only some parts resets the omitted ones.
        if (colors.size() == 0) {
            colors.addItem(getInitialToken());
        }
        if (styles.size() == 0) {
            styles.addItem(getInitialToken());
        }
        if (widths.size() == 0) {
            widths.addItem(getInitialToken());
        }
        setPropertyList(declaration, "border-right-color", colors, important);
        setPropertyList(declaration, "border-right-style", styles, important);
        setPropertyList(declaration, "border-right-width", widths, important);
    }
}

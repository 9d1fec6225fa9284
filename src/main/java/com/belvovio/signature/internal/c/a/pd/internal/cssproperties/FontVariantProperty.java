/*
 * Expands the font-variant shorthand into its six parts: alternates, caps, east-asian, ligatures,
 * numeric and position. applyTo fetches each part's keyword table from the style resolver, walks
 * the source tokens once and appends each one to the list of the part it belongs to, then writes
 * all six lists into the declaration. Any token that fits no part throws before anything is
 * written, so a bad shorthand leaves the declaration's font-variant parts untouched.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;

import java.util.Iterator;

public class FontVariantProperty extends PropertyGroupConverter {
    @Override
    public String getCssName() {
        return "font-variant";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FONT_VARIANT;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public void applyTo(StyleResolver styleResolver, CSSDeclaration declaration, ComponentValue source, boolean important) {
        // Each definition is cast to IdentConverter, so every one of these PropertyIds must
        // resolve to an identifier converter; the tables are the same ones those converters use
        // for their own keywords.
        ValueMap alternatesValues = ((IdentConverter) styleResolver.getPropertyDefinitionFor(PropertyId.FONT_VARIANT_ALTERNATES)).getKeywords();
        ValueMap capsValues = ((IdentConverter) styleResolver.getPropertyDefinitionFor(PropertyId.FONT_VARIANT_CAPS)).getKeywords();
        ValueMap eastAsianValues = ((IdentConverter) styleResolver.getPropertyDefinitionFor(PropertyId.FONT_VARIANT_EAST_ASIAN)).getKeywords();
        ValueMap ligaturesValues = ((IdentConverter) styleResolver.getPropertyDefinitionFor(PropertyId.FONT_VARIANT_LIGATURES)).getKeywords();
        ValueMap numericValues = ((IdentConverter) styleResolver.getPropertyDefinitionFor(PropertyId.FONT_VARIANT_NUMERIC)).getKeywords();
        ValueMap positionValues = ((IdentConverter) styleResolver.getPropertyDefinitionFor(PropertyId.FONT_VARIANT_POSITION)).getKeywords();

        // One list per part; a part that receives no tokens is still written below, with an empty
        // list.
        GenericList<ComponentValue> alternatesList = new GenericList<ComponentValue>();
        GenericList<ComponentValue> capsList = new GenericList<ComponentValue>();
        GenericList<ComponentValue> eastAsianList = new GenericList<ComponentValue>();
        GenericList<ComponentValue> ligaturesList = new GenericList<ComponentValue>();
        GenericList<ComponentValue> numericList = new GenericList<ComponentValue>();
        GenericList<ComponentValue> positionList = new GenericList<ComponentValue>();

        // CssValue.toList turns the source into a sequence of tokens, so a single value and a
        // space-separated list are handled the same way.
        Iterator<ComponentValue> iterator = CssValue.toList(source).iterator();
        try {
            while (iterator.hasNext()) {
                ComponentValue value = iterator.next();

                switch (value.getType()) {
                    // these tokens are passed on to every sub-property
                    case 12:
                    // The same token object is appended to all six lists, so each part receives it
                    // unchanged.
                    case 51: {
                        alternatesList.addItem(value);
                        capsList.addItem(value);
                        eastAsianList.addItem(value);
                        ligaturesList.addItem(value);
                        numericList.addItem(value);
                        positionList.addItem(value);
                        break;
                    }
                    // identifier token
                    case 35: {
                        String ident = StringHelper.normalize(value.getText());
                        // normal is handled before any table lookup because several tables also
                        // hold it; routing it through the chain below would send it only to the
                        // first table that matches. A fresh string value is built so every part
                        // gets normal.
                        if ("normal".equals(ident)) {
                            ComponentValue normalComponentValue = CssValue.createStringWithSource(null, "normal", null);

                            alternatesList.addItem(normalComponentValue);
                            capsList.addItem(normalComponentValue);
                            eastAsianList.addItem(normalComponentValue);
                            ligaturesList.addItem(normalComponentValue);
                            numericList.addItem(normalComponentValue);
                            positionList.addItem(normalComponentValue);

                        } else {

                            // First match wins, in the fixed order alternates, caps, east-asian,
                            // ligatures, numeric, position, so a keyword present in two tables
                            // goes only to the earlier one. Example: no-contextual slashed-zero
                            // puts no-contextual in the ligatures list and slashed-zero in the
                            // numeric list, provided the earlier tables lack them.
                            if (alternatesValues.get(ident) != null) {
                                alternatesList.addItem(value);
                            } else if (capsValues.get(ident) != null) {
                                capsList.addItem(value);
                            } else if (eastAsianValues.get(ident) != null) {
                                eastAsianList.addItem(value);
                            } else if (ligaturesValues.get(ident) != null) {
                                ligaturesList.addItem(value);
                            } else if (numericValues.get(ident) != null) {
                                numericList.addItem(value);
                            } else if (positionValues.get(ident) != null) {
                                positionList.addItem(value);
                            } else {
                                // An identifier missing from all six tables rejects the whole
                                // shorthand.
                                throw unknownKeyword(ident);
                            }
                        }

                        break;
                    }
                    default: {
                        throw unexpectedTokenType(value.getType());
                    }
                }
            }
        } finally {
            // Runs on success and on every thrown error, so a disposable iterator is released even
            // when a keyword or token is rejected.
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // Written only after the loop finishes without error; the same important flag is applied
        // to each part.
        setPropertyList(declaration, "font-variant-alternates", alternatesList, important);
        setPropertyList(declaration, "font-variant-caps", capsList, important);
        setPropertyList(declaration, "font-variant-east-asian", eastAsianList, important);
        setPropertyList(declaration, "font-variant-ligatures", ligaturesList, important);
        setPropertyList(declaration, "font-variant-numeric", numericList, important);
        setPropertyList(declaration, "font-variant-position", positionList, important);
    }
}

/*
 * Defines how the border-image shorthand is split into its five longhands: source, slice, width,
 * outset and repeat. applyTo walks the declared value's item chain once and sorts each item into
 * one of five lists by its type code, its position and, for type-35 items, the keyword tables of
 * the longhand converters. Each list is then written to the declaration under its longhand name,
 * with the same importance flag. An item that fits no rule stops the whole shorthand with the
 * error from unsupportedType.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;

public class BorderImage extends PropertyGroupConverter {
    @Override
    public String getCssName() {
        return "border-image";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_IMAGE;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public void applyTo(StyleResolver resolver, CSSDeclaration document, ComponentValue value, boolean important) {
        // Keyword tables are borrowed from the registered longhand converters. These casts require
        // the resolver to hold an IdentConverter for source and repeat and an IdentOrUnitConverter
        // for slice and width.
        ValueMap<CSSValue> sourceKeywords = ((IdentConverter) resolver.getPropertyDefinitionFor(PropertyId.BORDER_IMAGE_SOURCE)).getKeywords();
        ValueMap<CSSValue> sliceKeywords = ((IdentOrUnitConverter) resolver.getPropertyDefinitionFor(PropertyId.BORDER_IMAGE_SLICE)).getKeywords();
        ValueMap<CSSValue> widthKeywords = ((IdentOrUnitConverter) resolver.getPropertyDefinitionFor(PropertyId.BORDER_IMAGE_WIDTH)).getKeywords();
        ValueMap<CSSValue> repeatKeywords = ((IdentConverter) resolver.getPropertyDefinitionFor(PropertyId.BORDER_IMAGE_REPEAT)).getKeywords();
        // One list per longhand. Here list collects the source values.
        GenericList<ComponentValue> list = new GenericList();
        GenericList<ComponentValue> sliceList = new GenericList();
        GenericList<ComponentValue> widthList = new GenericList();
        GenericList<ComponentValue> outsetList = new GenericList();
        GenericList<ComponentValue> repeatList = new GenericList();
        IEnumerator2 iter = CssValue.detachChain(value).iterator();
        // index is the 1-based position of the current item; a type-4 item and the value it
        // consumes count as a single position. separators counts how many type-4 pairs have been
        // seen so far.
        int index = 1;
        int separators = 0;
        while (iter.hasNext()) {
            ComponentValue item = (ComponentValue) iter.next();
            switch (item.getType()) {
                case (short) 4:
                    // A type-4 item must be followed by a numeric value, which goes to width
                    // after the first type-4 item and to outset after a later one. A trailing
                    // type-4 item, or any other follower, is rejected.
                    if (!iter.hasNext()) {
                        throw unsupportedType(item.getType());
                    }
                    // The follower is taken here, so the outer loop never sees it on its own and
                    // index moves on only once for the pair.
                    ComponentValue item2 = (ComponentValue) iter.next();
                    switch (item2.getType()) {
                        case (short) 13:
                        case (short) 14:
                        case (short) 15:
                        case (short) 16:
                        case (short) 17:
                        case (short) 18:
                        case (short) 19:
                        case (short) 20:
                        case (short) 21:
                        case (short) 22:
                        case (short) 23:
                            // Example: in "type-4 3, type-4 5", the 3 goes to width (separators
                            // becomes 1) and the 5 goes to outset (separators becomes 2).
                            if (++separators > 1) {
                                outsetList.addItem(item2);
                            } else {
                                widthList.addItem(item2);
                            }
                            break;
                        default:
                            throw unsupportedType(item2.getType());
                    }
                    break;
                case (short) 12:
                case (short) 51:
                    // Types 12 and 51 are copied into all five lists, so each longhand receives
                    // the same item.
                    list.addItem(item);
                    sliceList.addItem(item);
                    widthList.addItem(item);
                    outsetList.addItem(item);
                    repeatList.addItem(item);
                    break;
                case (short) 13:
                case (short) 14:
                case (short) 15:
                case (short) 16:
                case (short) 17:
                case (short) 18:
                case (short) 19:
                case (short) 20:
                case (short) 21:
                case (short) 22:
                case (short) 23:
                    // Numeric values go to slice, width or outset by their position
                    if (index != 2) {
                        if (index != 3) {
                            if (index != 4) {
                                break;
                            }
                            outsetList.addItem(item);
                            break;
                        }
                        widthList.addItem(item);
                        break;
                    }
                    sliceList.addItem(item);
                    break;
                case (short) 24:
                    // Types 24 and 27 are sent only to the source list.
                    list.addItem(item);
                    break;
                case (short) 27:
                    list.addItem(item);
                    break;
                case (short) 35:
                    // Lowercasing makes the keyword match case-insensitive. The tables are tried
                    // in the order source, slice, width, repeat, and the first hit wins. No outset
                    // table is consulted, so a keyword never lands in outsetList.
                    String text = StringHelper.toLowerCase(item.getText());
                    if (sourceKeywords.get(text) != null) {
                        list.addItem(item);
                        break;
                    } else if (sliceKeywords.get(text) != null) {
                        sliceList.addItem(item);
                        break;
                    } else if (widthKeywords.get(text) != null) {
                        widthList.addItem(item);
                        break;
                    } else if (repeatKeywords.get(text) != null) {
                        repeatList.addItem(item);
                        break;
                    } else {
                        throw unsupportedType(item.getType());
                    }
                default:
                    throw unsupportedType(item.getType());
            }
            index++;
        }
        // All five lists are passed on, including any that received no item.
        setPropertyList(document, "border-image-source", list, important);
        setPropertyList(document, "border-image-slice", sliceList, important);
        setPropertyList(document, "border-image-width", widthList, important);
        setPropertyList(document, "border-image-outset", outsetList, important);
        setPropertyList(document, "border-image-repeat", repeatList, important);
    }
}

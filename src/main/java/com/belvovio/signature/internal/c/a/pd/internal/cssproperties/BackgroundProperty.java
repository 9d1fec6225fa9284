/*
 * Splits a background shorthand value into five token lists, one per sub-property, and writes each
 * list as its own declaration. applyTo first takes the keyword tables from the converters the
 * resolver has registered for attachment, color, image, position and repeat. It then walks the
 * detached value chain once and routes each token by its token type, and keywords by which table
 * knows them. Colors and images fall back to the initial token when nothing was routed to them.
 * The five lists are then stored on the declaration with the same importance flag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import java.util.Iterator;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters.KeywordConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

/**
 * As a PropertyGroupConverter, it expands into other properties rather than producing one value;
 * getInitialToken, invalidToken and setPropertyList come from that base.
 */
public class BackgroundProperty extends PropertyGroupConverter {
    @Override
    public String getCssName() {
        return "background";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BACKGROUND;
    }

    @Override
    public boolean isInherited() {
        return false;
    }

    @Override
    public void applyTo(StyleResolver resolver, CSSDeclaration declarations, ComponentValue value, boolean isImportant) {
        // Each cast assumes the resolver registers that converter family for the id; any other
        // type raises ClassCastException before a single token is read.
        ValueMap attachKeywords = ((IdentConverter)resolver.getPropertyDefinitionFor(PropertyId.BACKGROUND_ATTACHMENT)).getKeywords();
        ValueMap colorKeywords = ((IdentConverter)resolver.getPropertyDefinitionFor(PropertyId.BACKGROUND_COLOR)).getKeywords();
        ValueMap images = ((KeywordConverter)resolver.getPropertyDefinitionFor(PropertyId.BACKGROUND_IMAGE)).getKeywords();
        ValueMap position = ((IdentOrUnitConverter)resolver.getPropertyDefinitionFor(PropertyId.BACKGROUND_POSITION)).getKeywords();
        ValueMap repeat = ((IdentConverter)resolver.getPropertyDefinitionFor(PropertyId.BACKGROUND_REPEAT)).getKeywords();

        GenericList<ComponentValue> attachments = new GenericList<ComponentValue>();
        GenericList<ComponentValue> colors = new GenericList<ComponentValue>();
        GenericList<ComponentValue> images1 = new GenericList<ComponentValue>();
        GenericList<ComponentValue> positions = new GenericList<ComponentValue>();
        GenericList<ComponentValue> repeats = new GenericList<ComponentValue>();

        // The chain is walked once in order, so every list keeps the tokens in the order they
        // appeared in the source.
        Iterator<ComponentValue> iterator = CssValue.detachChain(value).iterator();
        try {
            while (iterator.hasNext()) {
                ComponentValue componentValue = iterator.next();
                switch (componentValue.getTokenType()) {
                    // Token type 4 is skipped without being routed anywhere.
                    case 4:
                        break;
                    case 12:
                    // Types 12 and 51 are copied into all five lists, so every sub-property
                    // receives the same token.
                    case 51:
                        attachments.addItem(componentValue);
                        colors.addItem(componentValue);
                        images1.addItem(componentValue);
                        positions.addItem(componentValue);
                        repeats.addItem(componentValue);
                        break;
                    case 27:
                    // Types 27 and 50 go only to the color list.
                    case 50:
                        colors.addItem(componentValue);
                        break;
                    case 35: {
                        // A keyword goes to the first sub-property that knows it; "auto" is accepted and dropped.
                        String keyword = StringHelper.toText(componentValue.getValue());
                        // The tables are checked in the order attachment, color, image, position,
                        // repeat; a keyword held by both the color and repeat tables would land in
                        // colors only.
                        if (attachKeywords.get(keyword) != null) {
                            attachments.addItem(componentValue);
                            break;
                        }
                        if (colorKeywords.get(keyword) != null) {
                            colors.addItem(componentValue);
                            break;
                        }
                        if (images.get(keyword) != null) {
                            images1.addItem(componentValue);
                            break;
                        }
                        if (position.get(keyword) != null) {
                            positions.addItem(componentValue);
                            break;
                        }
                        if (repeat.get(keyword) != null) {
                            repeats.addItem(componentValue);
                            break;
                        }
                        if ("auto".equals(keyword)) {
                            break;
                        }
                        // A keyword that no table holds, other than "auto", aborts the whole
                        // shorthand.
                        throw invalidToken(componentValue.getTokenType());
                    }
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
                        // Types 13 through 23 are routed to the position list only.
                        positions.addItem(componentValue);
                        break;
                    case 24:
                    case 41:
                    case 47:
                        // Types 24, 41 and 47 are routed to the image list only.
                        images1.addItem(componentValue);
                        break;
                    default:
                        // Any other token type throws, and because the setPropertyList calls come
                        // after the loop, nothing is written for this shorthand.
                        throw invalidToken(componentValue.getTokenType());
                }
            }
        } finally {
            // Runs on normal exit and when invalidToken throws, and disposes the iterator only
            // when it implements Disposable.
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) (iterator)).dispose();
            }
        }

        // Example: a value of only "no-repeat" leaves colors and images empty, so each gets the
        // initial token, while attachments and positions stay empty.
        if (colors.size() == 0)
        {
            colors.addItem(getInitialToken());
        }
        if (images1.size() == 0)
        {
            images1.addItem(getInitialToken());
        }

        // All five sub-properties are set, including empty lists, and each carries the shorthand's
        // importance flag.
        setPropertyList(declarations, "background-attachment", attachments, isImportant);
        setPropertyList(declarations, "background-color", colors, isImportant);
        setPropertyList(declarations, "background-image", images1, isImportant);
        setPropertyList(declarations, "background-position", positions, isImportant);
        setPropertyList(declarations, "background-repeat", repeats, isImportant);

    }
}

/*
 * Splits a background shorthand declaration into five longhand declarations. It fetches the
 * attachment, color, image, position and repeat converters from the context, detaches the term
 * chain, and sorts each term by its type code into one list per longhand. Keyword terms are sorted
 * using the longhands' own keyword tables. Afterwards color gets an "initial" term if nothing was
 * sorted into it, and each list is written through setProperties with the same importance flag.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.parsers.GradientParser;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.parsers.PropertyConverter;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.PropertyHandler;
import com.belvovio.signature.internal.css.parser.TermUtils;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.css.text.StringHelper;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.runtime.collections.generic.ItemList;

import java.util.Iterator;

public class BackgroundShorthandProperty extends PropertyConverter {
    @Override
    public String getName() {
        return "background";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BACKGROUND;
    }

    @Override
    public void writeProperty(CssContext context, PropertyHandler handler, TermValue term, boolean important) {
        // Each keyword table is read from the converter registered in the context, so the
        // shorthand and the longhands share one set of keywords.
        InitialKeywordParser attachmentProperty = (InitialKeywordParser)context.getRuleByKey(CssPropertyName.BACKGROUND_ATTACHMENT);
        StringMap<Element2> attachmentLookup = attachmentProperty.getLookup();
        InitialKeywordParser colorProperty = (InitialKeywordParser)context.getRuleByKey(CssPropertyName.BACKGROUND_COLOR);
        StringMap<Element2> colorLookup = colorProperty.getLookup();
        GradientParser imageProperty = (GradientParser)context.getRuleByKey(CssPropertyName.BACKGROUND_IMAGE);
        StringMap<Element2> imageLookup = imageProperty.getLookup();
        DictionaryConverter positionProperty = (DictionaryConverter)context.getRuleByKey(CssPropertyName.BACKGROUND_POSITION);
        StringMap<Element2> positionLookup = positionProperty.getDictionary();
        InitialKeywordParser repeatProperty = (InitialKeywordParser)context.getRuleByKey(CssPropertyName.BACKGROUND_REPEAT);
        StringMap<Element2> repeatLookup = repeatProperty.getLookup();
        // One list per longhand. A term may be added to several lists, and a list left empty is
        // still passed to setProperties.
        ItemList<TermValue> atts = new ItemList<>();
        ItemList<TermValue> cols = new ItemList<>();
        ItemList<TermValue> imgs = new ItemList<>();
        ItemList<TermValue> pos = new ItemList<>();
        ItemList<TermValue> reps = new ItemList<>();

        TermValue t;
        String keyword;
        // Sort each term into the longhand property it belongs to
        for(Iterator iterator = TermUtils.detachChain(term).getIterator(); iterator.hasNext(); ) {
            t = (TermValue)iterator.next();
            // Type 4 terms are dropped, type 12 terms are copied into all five lists, and any type
            // without a case throws through unknownTypeError.
            switch(t.getType()) {
                case 4:
                    break;
                case 12:
                    atts.addItem(t);
                    cols.addItem(t);
                    imgs.addItem(t);
                    pos.addItem(t);
                    reps.addItem(t);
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
                    pos.addItem(t);
                    break;
                case 24:
                case 41:
                    imgs.addItem(t);
                    break;
                case 27:
                    cols.addItem(t);
                    break;
                case 35:
                    // Lowercasing lets mixed-case keywords match the tables. The checks run
                    // attachment, color, image, position, repeat, so a keyword present in two
                    // tables goes only to the first.
                    keyword = StringHelper.toLowerInvariant(t.getUnit());
                    if(attachmentLookup.get(keyword) != null) {
                        atts.addItem(t);
                    } else if(colorLookup.get(keyword) != null) {
                        cols.addItem(t);
                    } else if(imageLookup.get(keyword) != null) {
                        imgs.addItem(t);
                    } else if(positionLookup.get(keyword) != null) {
                        pos.addItem(t);
                    } else if(repeatLookup.get(keyword) != null) {
                        reps.addItem(t);
                    } else {
                        // "auto" matches no table but is tolerated: continue skips it without
                        // adding it to any list, while any other unmatched keyword throws.
                        if(!"auto".equals(keyword)) {
                            throw unknownTypeError(t.getType());
                        }
                        continue;
                    }
                    break;
                default:
                    throw unknownTypeError(t.getType());
            }
        }

        // Without an explicit color the longhand falls back to "initial"
        if(cols.size() == 0) {
            // Only color gets this fallback. An empty attachment, image, position or repeat list
            // is passed on as it is.
            cols.addItem(TermUtils.ofIdent(null, "initial"));
        }

        // Longhands are written in this fixed order, each with the shorthand's important flag.
        setProperties(handler, "background-attachment", atts, important);
        setProperties(handler, "background-color", cols, important);
        setProperties(handler, "background-image", imgs, important);
        setProperties(handler, "background-position", pos, important);
        setProperties(handler, "background-repeat", reps, important);
    }
}

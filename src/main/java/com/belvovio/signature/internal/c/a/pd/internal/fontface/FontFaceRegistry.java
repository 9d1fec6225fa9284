/*
 * Collects the document's font-face rules into a map from family name to the faces declared for
 * that family, and answers lookups by family. loadFontFaces reads each rule's family, src, weight,
 * style and stretch. Rules that share family, style, weight and stretch are merged into one
 * FontFaceEntry, and each rule's parsed src list is attached to that entry. parseSources turns
 * each src item into a UrlFontSource or a LocalFontSource. getFonts returns faces only after
 * loadFontFaces has added them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontface;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.FunctionValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.UrlValue;
import com.belvovio.signature.internal.c.a.pd.internal.fonts6.FontStretchConverter;
import com.belvovio.signature.internal.c.a.pd.internal.fonts6.FontWeightConverter;
import com.belvovio.signature.internal.c.a.pd.internal.fontsources.FontSource;
import com.belvovio.signature.internal.c.a.pd.internal.fontsources.LocalFontSource;
import com.belvovio.signature.internal.c.a.pd.internal.fontsources.UrlFontSource;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Error;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssConstants.Keywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSFontFaceRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IDocumentStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringComparers;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

import java.util.Iterator;

public class FontFaceRegistry {

    /**
     * Family names are matched with an ordinal comparer, so lookups are exact and case-sensitive.
     */
    private final Dictionary2<String, GenericList<FontFaceEntry>> fontsByFamily =
            new Dictionary2<String, GenericList<FontFaceEntry>>(StringComparers.getOrdinal());

    public GenericList2<FontEntry> getFonts(String name) {

        GenericList[] fontFaceEntries = {null};
        // result is true when the family is unknown. In that case null is returned rather than an
        // empty list.
        Boolean result = !this.fontsByFamily.tryGetValue(name, fontFaceEntries);
        GenericList<FontFaceEntry> entries = fontFaceEntries[0];

        if (result) {
            return null;
        }

        // The converter returns each entry unchanged, producing a list typed as the base
        // FontEntry.
        return entries.convertAll(new Converter<FontFaceEntry, FontEntry>() {
            @Override
            public FontEntry convert(FontFaceEntry input) {
                return input;
            }
        });

    }

    public void loadFontFaces(IDocumentStyle documentStyle, HtmlBrowsingContext browsingContext) {

        FontRuleCollector ruleCollector = new FontRuleCollector();
        // Rules from the document's style sheets are gathered into ruleCollector through the
        // browsing context's storage.
        browsingContext.getStorage().collectFontFaceRules(documentStyle.getStyleSheets(), ruleCollector);
        Iterator iterator = ruleCollector.getRules().iterator();
        try {
            while (iterator.hasNext()) {
                ICSSFontFaceRule fontRule = (ICSSFontFaceRule) iterator.next();
                ComputedStyle style = (ComputedStyle)fontRule.getStyle();
                // A font-family is used only when it is given as exactly one value. Otherwise
                // unwrapSingleValue returns null and the rule is skipped, as is any rule without
                // src.
                CSSValue family = unwrapSingleValue(style.getPropertyValue(PropertyId.FONT_FAMILY));

                if (family == null)
                    continue;

                // The family value is cast to a primitive value, and its string value becomes the
                // map key.
                String key = ((CSSPrimitiveValue) family).getStringValue();
                CSSValue source = style.getPropertyValue(PropertyId.SRC);

                if (source == null)
                    continue;

                // Missing values get defaults: weight becomes 400, and style and stretch become
                // normal. Weight and stretch are then parsed to ints.
                int weight = FontWeightConverter.parseWeight(normalizeFontStyle(style.getPropertyValue(PropertyId.FONT_WEIGHT)));
                CSSValue fontStyle = orDefaultStyle(style.getPropertyValue(PropertyId.FONT_STYLE));
                int stretch = FontStretchConverter.parseStretch(orDefaultStretch(style.getPropertyValue(PropertyId.FONT_STRETCH)));

                FontFaceEntry fontFace = null;
                GenericList[] entries = {null};

                // For a known family, its list is searched for a face with equal style, weight and
                // stretch. For an unknown family, an empty list is registered under the key first.
                boolean result = this.fontsByFamily.tryGetValue(key, entries);
                GenericList<FontFaceEntry> fontsForEntry = entries[0];

                if (result) {
                    Iterator entryIterator = fontsForEntry.iterator();
                    try {
                        while (entryIterator.hasNext()) {
                            FontFaceEntry item = (FontFaceEntry) entryIterator.next();
                            if (CSSValue.op_Equality(item.getStyle(), fontStyle) &&
                                    item.getWeight() == weight &&
                                    item.getSize() == stretch) {
                                fontFace = item;
                                break;
                            }
                        }
                    } finally {
                        if (TypeConverter.isInstanceOf(entryIterator, Disposable.class)) {
                            ((Disposable) entryIterator).dispose();
                        }
                    }
                } else {
                    fontsForEntry = new GenericList<FontFaceEntry>();
                    fontsByFamily.addItem(key, fontsForEntry);
                }

                // When no face matches, a new one is appended, so rules that differ in any of
                // these three values stay separate faces.
                if (fontFace == null) {

                    fontFace = new FontFaceEntry(stretch, fontStyle, weight);
                    fontsForEntry.addItem(fontFace);
                }

                // src must be a value list. Each rule adds its own source list, so a second rule
                // for the same face adds sources that tryGetFont checks before the earlier ones.
                fontFace.addSource(parseSources((CSSValueList)source, fontRule), null);
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

    }

    /**
     * Builds the ordered list of sources for one src value. Items of any value type other than 1
     * or 2 are ignored.
     */
    private GenericList<FontSource> parseSources(CSSValueList source, ICSSFontFaceRule style) {

        GenericList<FontSource> sources = new GenericList<FontSource>();
        Iterator iterator = source.iterator();
        try {
            while (iterator.hasNext()) {
                CSSValue src = (CSSValue) iterator.next();

                switch (src.getCSSValueType()) {
                    // Type 2 is handled as a list whose first item is a URL. Its optional second
                    // item is a function whose arguments are passed to the UrlFontSource.
                    case 2:

                        CSSValueList srcValue = (CSSValueList)src;
                        Url uri;

                        try {
                            // The URL is resolved against the style sheet's href or, when that is
                            // null, against the owning document's base URI.
                            String href = style.getParentStyleSheet().getHref();

                            if (href == null) {
                                href = style.getParentStyleSheet().getOwnerNode().getOwnerDocument().getBaseURI();
                            }

                            uri = new Url(((UrlValue)srcValue.get_Item(0)).getStringValue(), href);
                        } catch (Error ex) {
                            // An Error named TypeError while building the URL drops only this src
                            // item. Any other Error propagates.
                            if ("TypeError".equals(ex.getName()))
                                continue;
                            throw ex;
                        }

                        CSSValue[] arguments = null;

                        if (srcValue.getLength() == 2) {
                            arguments = ((FunctionValue)srcValue.get_Item(1)).getArguments();
                        }

                        sources.addItem(new UrlFontSource(uri, arguments));
                        break;
                    case 1:
                        // Type 1 is handled as a function, and the CSS text of its first argument
                        // names the local font.
                        FunctionValue functionValue = (FunctionValue)src;
                        sources.addItem(new LocalFontSource(functionValue.getArguments()[0].getCSSText()));
                        break;
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return sources;
    }

    /**
     * Returns the sole item of a one-item list, and null otherwise.
     */
    private CSSValue unwrapSingleValue(CSSValue value) {
        CSSValueList list = TypeConverter.tryCast(value, CSSValueList.class);
        if (list != null && list.getLength() == 1) {
            return list.get_Item(0);
        }
        return null;
    }

    private CSSValue orDefaultStretch(CSSValue value) {
        return value == null ? Keywords.NORMAL : value;
    }

    private CSSValue orDefaultStyle(CSSValue value) {
        return value == null ? Keywords.NORMAL : value;
    }

    /**
     * Maps the weight value to a form that parseWeight receives. Null, normal, lighter and bolder
     * become 400, and bold becomes 700. Anything else, such as 300, passes through unchanged.
     */
    private CSSValue normalizeFontStyle(CSSValue value) {
        if (value == null ||
                CSSValue.op_Equality(value, Keywords.NORMAL))
            return Keywords.WEIGHT_400;

        if (CSSValue.op_Equality(value, Keywords.LIGHTER) ||
                CSSValue.op_Equality(value, Keywords.BOLDER))
            return Keywords.WEIGHT_400;

        if (CSSValue.op_Equality(value, Keywords.BOLD))
            return Keywords.WEIGHT_700;

        return value;

    }

}

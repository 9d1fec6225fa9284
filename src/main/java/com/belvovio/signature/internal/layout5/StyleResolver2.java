/*
 * Picks the document Style an imported element should use and builds new styles from CSS property
 * lists when none fits. createStyle tries, in order: an explicit -aw-style-name id, the
 * highest-priority style rule, a class name on p, span or table elements, the current character
 * style, and finally a heading or default style for the element. Rule-based results are cached per
 * rule and style type. A newly built style gives way to an existing equal style where one is
 * found.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class StyleResolver2 extends StyleStackBase
{
    /**
     * Holds the style resolved for each rule and style type, so a rule shared by many elements is
     * built once; see findStyleByNode.
     */
    private StyleCache styleCache;
    /**
     * Set once the document runs out of style ids; after that, createStyle(String, int) returns
     * null without asking again.
     */
    private boolean creationFailed;
    /**
     * Fallback ids for paragraph (type 1) and character (type 2) styles; callers check the result
     * against 12287.
     */
    private int paragraphDefaultId;
    private int characterDefaultId;
    /**
     * The style found through a class name during the latest createStyle(int) call, exposed by
     * createDefaultStyle. It is reset to null at the start of each call, so it stays null when
     * another step resolves the style.
     */
    private Style lastStyle;
    /**
     * h1 to h6, where a tag's index plus one gives the style id; for example, h4 at index 3 gives
     * 4.
     */
    private static final KeywordTable headingTags;
    
    StyleResolver2(final LayoutBuilder2 builder, final Document document, final int paragraphDefaultId, final int characterDefaultId, final CssFontApplier fontApplier, final ParagraphStyleApplier paragraphApplier) {
        super(document, builder, paragraphApplier, fontApplier);
        this.styleCache = new StyleCache();
        this.creationFailed = false;
        this.paragraphDefaultId = paragraphDefaultId;
        this.characterDefaultId = characterDefaultId;
    }

    
    /**
     * Applies the shape context's named styles to document styles 1 to 9. Where the CSS leaves
     * font-family unset, it forces the default substitution font name, and where it leaves
     * font-style unset, it forces non-italic. Style 1 always gets kerning 18, even without CSS.
     * Ids 0, 85, 87 and 88 get their CSS without those font defaults.
     */
    @Override
    final void prepareStyles() throws Exception {
        for (int styleId = 1; styleId <= 9; ++styleId) {
            FontPropertyList style;
            if ((style = this.shapeContext.getNamedStyle(styleId)) != null) {
                final Style styleById = this.document.getStyles().getOrCreate(styleId, true);
                this.applyProperties(styleById, style);
                if (style.getProperty("font-family") == null) {
                    styleById.getFont().setName(this.document.getFontSettingsOrDefault().getSubstitutionSettings().getDefaultFontSubstitution().getDefaultFontName());
                }
                if (style.getProperty("font-style") == null) {
                    styleById.getFont().setItalic(false);
                }
            }
        }
        final Style orCreate = this.document.getStyles().getOrCreate(1, true);
        orCreate.getFont().setKerning(18.0);
        this.applyDefaultStyle(0);
        this.applyDefaultStyle(85);
        this.applyDefaultStyle(87);
        this.applyDefaultStyle(88);
    }

    
    /**
     * When a rule matches but yields no style, the result is null; it does not fall back to class
     * or element lookup.
     */
    @Override
    final Style createStyle(final int styleType) throws Exception {
        this.lastStyle = null;
        final CssProperty property;
        Style orCreate;
        // An explicit id is used only if its kind matches styleType; otherwise resolution goes on.
        if ((property = this.shapeContext.getCurrentStyle().getProperty("-aw-style-name")) != null && (orCreate = this.findStyleById(property, styleType)) != null) {
            return orCreate;
        }
        ElementContainer best = null;
        for (final ElementContainer candidate : this.shapeContext.getStyleList()) {
            // A candidate replaces the current best only when compareTo returns exactly 1, so
            // among equal priorities the earliest rule in the list wins.
            if (best != null && candidate.getPriority().compareTo(best.getPriority()) != 1) {
                continue;
            }
            best = candidate;
        }
        if (best != null) {
            return this.findStyleByNode(best, styleType);
        }
        final String prefix = this.shapeContext.getCurrentElement().getPrefix();
        final String attributeValue = this.shapeContext.getCurrentElement().getAttributeValue("class", "");
        // Class lookup applies only to p, span and table elements carrying a class value, and its
        // result is also kept for createDefaultStyle.
        if (("p".equals(prefix) || "span".equals(prefix) || "table".equals(prefix)) && !StringUtil.equalsOrEmpty(attributeValue, "")) {
            final Style lastStyle = this.findStyleByClass(attributeValue, styleType);
            this.lastStyle = lastStyle;
            return lastStyle;
        }
        // Character requests use the style currently in effect before falling back to the element
        // default.
        if (styleType == 2) {
            final Style currentStyle;
            if ((currentStyle = this.getCurrentStyle()) != null) {
                return currentStyle;
            }
        }
        return this.findStyleByElement(this.shapeContext.getCurrentElement(), styleType);
    }
    
    @Override
    final Style createDefaultStyle() {
        return this.lastStyle;
    }
    
    private void applyDefaultStyle(final int id) throws Exception {
        FontPropertyList style;
        if ((style = this.shapeContext.getNamedStyle(id)) != null) {
            this.applyProperties(this.document.getStyles().getOrCreate(id, true), style);
        }
    }
    
    /**
     * readValueCode turns the property value into a style id; id 87 asked for as a paragraph style
     * (type 1) fails the match and yields null.
     */
    private Style findStyleById(final CssProperty property, final int desiredType) {
        final int readValueCode = CssLength.readValueCode(property.getValue());
        if (isStyleTypeMatch(readValueCode, desiredType)) {
            return this.document.getStyles().getOrCreate(readValueCode, true);
        }
        return null;
    }
    
    /**
     * Ids 85, 87 and 88 count as character styles and every other id as a paragraph style, so a
     * table request (type 3) never matches.
     */
    private static boolean isStyleTypeMatch(final int styleId, final int styleType) {
        switch (styleId) {
            case 85:
            case 87:
            case 88: {
                return styleType == 2;
            }
            default: {
                return styleType == 1;
            }
        }
    }
    
    /**
     * Only paragraph requests look at the tag: "H2" lowercases to h2, index 1, giving style 2.
     * Other tags and types use the default id. A 12287 result, as for tables, returns null.
     */
    private Style findStyleByElement(final FlagsProvider element, final int styleType) {
        int intValue = 12287;
        if (styleType == 1) {
            switch (StyleResolver2.headingTags.indexOf(StringUtil.toLowerInvariant(element.getPrefix()))) {
                case 0: {
                    intValue = 1;
                    break;
                }
                case 1: {
                    intValue = 2;
                    break;
                }
                case 2: {
                    intValue = 3;
                    break;
                }
                case 3: {
                    intValue = 4;
                    break;
                }
                case 4: {
                    intValue = 5;
                    break;
                }
                case 5: {
                    intValue = 6;
                    break;
                }
            }
        }
        if (intValue == 12287) {
            intValue = this.getDefaultStyleId(styleType);
        }
        if (intValue != 12287) {
            return this.document.getStyles().getById(intValue, true);
        }
        return null;
    }
    
    /**
     * Checks the cache before building. A style that StyleCache.isDefault flags is stored as it is
     * but returned as null.
     */
    private Style findStyleByNode(final ElementContainer extend, final int styleType) throws Exception {
        Style buildStyle;
        if ((buildStyle = this.styleCache.get(extend, styleType)) == null) {
            buildStyle = this.createOrFindStyle(extend, styleType);
            this.styleCache.put(extend, styleType, buildStyle);
        }
        if (StyleCache.isDefault(buildStyle)) {
            buildStyle = null;
        }
        if (buildStyle != null) {
            buildStyle.getDocument();
        }
        return buildStyle;
    }
    
    private Style createOrFindStyle(final ElementContainer extend, final int styleType) throws Exception {
        final Style headingStyle;
        // Heading keys win outright, before any name or CSS is considered.
        if ((headingStyle = this.findHeadingStyle(extend, styleType)) != null) {
            return headingStyle;
        }
        String format = extend.getStyleName();
        Style style;
        // A same-named style of another kind is not reused: the name gains the type word, so
        // "Note" wanted as a character style becomes "Note Character".
        if ((style = this.document.getStyles().get(format)) != null && style.getType() != styleType) {
            format = StringUtil.format("{0} {1}", format, styleTypeName(styleType));
            style = null;
        }
        final FontPropertyList findStyle;
        // With no CSS for this rule, the type's default style is used, or null when the type has
        // none.
        if ((findStyle = this.shapeContext.findStyle(extend)) == null) {
            final int defaultStyleId;
            if ((defaultStyleId = this.getDefaultStyleId(styleType)) != 12287) {
                return this.document.getStyles().getById(defaultStyleId, true);
            }
            return null;
        }
        else {
            // An empty property list reuses an existing same-type style instead of creating a new
            // one.
            if (findStyle.getCount() == 0 && style != null) {
                return style;
            }
            final Style createStyle;
            // Null once style ids are exhausted.
            if ((createStyle = this.createStyle(format, styleType)) == null) {
                return null;
            }
            createStyle.setBaseStyleIndex(this.getStyleIdFor(createStyle, extend));
            this.applyProperties(createStyle, findStyle);
            // Probes format, then format_0, format_1 and so on. It stops at the first unused name,
            // or at a different non-built-in style equal to the new one. For "Note", finding the
            // new style itself under "Note" moves on to "Note_0", and if that name is unused the
            // new style is kept.
            String s = format;
            int index = 0;
            Style style2;
            do {
                style2 = this.document.getStyles().findByName(s, false);
                s = StringUtil.format("{0}_{1}", format, index);
                ++index;
            } while (style2 != null && (ObjectUtil.objectsEqual(style2, createStyle) || style2.getBuiltIn() || !style2.equals(createStyle)));
            // An equal style already exists, so it is returned in place of the new one, which is
            // still passed to registerStyle.
            if (style2 != null) {
                this.document.getStyles().registerStyle(createStyle);
                return style2;
            }
            return createStyle;
        }
    }
    
    /**
     * "Quote" found as a paragraph style but wanted as a character style is retried as "Quote
     * Character". If the style is still of the wrong type or absent, one is created under the
     * final name.
     */
    private Style findStyleByClass(final String styleName, final int styleType) {
        String name = styleName;
        Style style;
        if ((style = this.document.getStyles().get(name)) != null && style.getType() != styleType) {
            name = StringUtil.format("{0} {1}", name, styleTypeName(styleType));
            style = this.document.getStyles().get(name);
        }
        if (style != null && style.getType() != styleType) {
            style = null;
        }
        if (style != null) {
            return style;
        }
        return this.createStyle(name, styleType);
    }
    
    /**
     * Allocates the next style id and adds the style under the given name. If getNextStyleId
     * throws IllegalStateException, creationFailed is set and this and every later call return
     * null. Table styles take base index 11; others take the type's default id.
     */
    private Style createStyle(final String name, final int type) {
        if (this.creationFailed) {
            return null;
        }
        int nextStyleId;
        try {
            nextStyleId = this.document.getStyles().getNextStyleId();
        }
        catch (IllegalStateException ex) {
            this.creationFailed = true;
            return null;
        }
        final Style fromTypeAndIdentifiers = Style.createWithIdentifiers(type, nextStyleId, 4094, this.document.getStyles().getNameIdentifier(name));
        this.document.getStyles().addStyle(fromTypeAndIdentifiers);
        fromTypeAndIdentifiers.setBaseStyleIndex((type != 3) ? this.getDefaultStyleId(type) : 11);
        return fromTypeAndIdentifiers;
    }
    
    /**
     * An unknown type gives an empty word, so a name derived with it ends in a space.
     */
    private static String styleTypeName(final int styleType) {
        switch (styleType) {
            case 1: {
                return "Paragraph";
            }
            case 2: {
                return "Character";
            }
            case 3: {
                return "Table";
            }
            default: {
                return "";
            }
        }
    }
    
    /**
     * Unlike findStyleByElement, this matches the rule key as given, without lowercasing.
     */
    private Style findHeadingStyle(final ElementContainer extend, final int styleType) {
        if (styleType != 1) {
            return null;
        }
        int intValue;
        switch (StyleResolver2.headingTags.indexOf(extend.getKey())) {
            case 0: {
                intValue = 1;
                break;
            }
            case 1: {
                intValue = 2;
                break;
            }
            case 2: {
                intValue = 3;
                break;
            }
            case 3: {
                intValue = 4;
                break;
            }
            case 4: {
                intValue = 5;
                break;
            }
            case 5: {
                intValue = 6;
                break;
            }
            default: {
                intValue = 12287;
                break;
            }
        }
        if (intValue != 12287) {
            return this.document.getStyles().getOrCreate(intValue, true);
        }
        return null;
    }
    
    /**
     * Sets the base index for a new style. Tables get 11. A rule joining a StyleNameFilter with an
     * ExtensionMatcher gets the index of the style resolved for the filter part alone, through the
     * same cache. Everything else gets the type's default id.
     */
    private int getStyleIdFor(final Style style, final ElementContainer extend) throws Exception {
        if (style.getType() == 3) {
            return 11;
        }
        int n = 12287;
        final AndCondition condition;
        if (extend instanceof AndCondition && (condition = (AndCondition)extend).getFirst() instanceof StyleNameFilter && condition.getSecond() instanceof ExtensionMatcher) {
            final Style findStyleByNode = this.findStyleByNode(condition.getFirst(), style.getType());
            if (findStyleByNode != null) {
                n = findStyleByNode.getIndex();
            }
        }
        if (n == 12287) {
            return this.getDefaultStyleId(style.getType());
        }
        return n;
    }
    
    // 12287 stands for "no style".
    private int getDefaultStyleId(final int styleType) {
        // Tables and unknown types have no default.
        switch (styleType) {
            case 1: {
                return this.paragraphDefaultId;
            }
            case 2: {
                return this.characterDefaultId;
            }
            case 3: {
                return 12287;
            }
            default: {
                return 12287;
            }
        }
    }
    
    /**
     * Types other than paragraph and character are left untouched. Paragraph styles also receive
     * paragraph-level CSS, and both receive font properties.
     */
    private void applyProperties(final Style style, final FontPropertyList list) throws Exception {
        if (style.getType() != 1 && style.getType() != 2) {
            return;
        }
        if (style.getType() == 1) {
            this.options.applyCssStyle(style.getParagraphFormat(), list);
        }
        this.styleSource.applyStylesAt(style.getFont(), style.getType(), list);
    }
    
    static {
        headingTags = new KeywordTable("h1", "h2", "h3", "h4", "h5", "h6");
    }
}

/*
 * Reads a style element of shape XML into a TextFormatSet. readStyle checks that the reader sits
 * on a style element, then loops over its children. effectRef, fillRef, fontRef and lnRef go to
 * matching readers, which read the idx attribute and collect child colours through readChildren.
 * Any other child is skipped with skipUnexpectedTag.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class StyleReader extends ShapeXmlHelper {
    private OoxmlAttributeReader reader;
    private ThemeReaderContext resolver;

    private StyleReader(OoxmlAttributeReader reader, ThemeReaderContext resolver) {
        this.reader = reader;
        this.resolver = resolver;
    }

    /**
     * Returns null when the current element is not named style, so callers must check for it.
     */
    static TextFormatSet readStyle(OoxmlAttributeReader reader, ThemeReaderContext resolver) {
        if (!"style".equals(reader.getLocalName())) {
            return null;
        }
        StyleReader styleReader = new StyleReader(reader, resolver);
        TextFormatSet formatSet = new TextFormatSet();
        while (reader.isElementNamed("style")) {
            switch (REF_NAMES.indexOf(reader.getLocalName())) {
                case 0:
                    formatSet.setListProps(styleReader.readEffectRef());
                    continue;
                case 1:
                    formatSet.setListProps(styleReader.readFillRef());
                    continue;
                case 2:
                    formatSet.setListProps(styleReader.readFontRef());
                    continue;
                case 3:
                    formatSet.setListProps(styleReader.readLnRef());
                    continue;
                default:
                    skipUnexpectedTag(reader);
                    continue;
            }
        }
        return formatSet;
    }

    private static final KeywordTable REF_NAMES =
            new KeywordTable("effectRef", "fillRef", "fontRef", "lnRef");

    private ThemeLineStyleRef readLnRef() {
        ThemeLineStyleRef lnRef;
        (lnRef = new ThemeLineStyleRef()).setThemeIndex(reader.getIntAttribute("idx", 0));
        readChildren(lnRef);
        return lnRef;
    }

    /**
     * Unlike the other refs, whose integer idx defaults to 0, fontRef reads idx as text, passes an
     * empty string when it is absent, and parses it with AttributeFormatter.
     */
    private WarningSpec readFontRef() {
        WarningSpec fontRef = new WarningSpec();
        fontRef.setLevel(AttributeFormatter.parseValue(reader.getAttribute("idx", "")));
        readChildren(fontRef);
        return fontRef;
    }

    private BackgroundFillReference readFillRef() {
        BackgroundFillReference fillRef;
        (fillRef = new BackgroundFillReference()).setFillIndex(reader.getIntAttribute("idx", 0));
        readChildren(fillRef);
        return fillRef;
    }

    private EffectStyleRef readEffectRef() {
        EffectStyleRef effectRef;
        (effectRef = new EffectStyleRef()).setIndex(reader.getIntAttribute("idx", 0));
        readChildren(effectRef);
        return effectRef;
    }

    /**
     * Loops while the reader stays in the element that was current on entry; colours that
     * ColorReader cannot parse come back as null and are dropped.
     */
    private void readChildren(ColorContainer container) {
        String localName = reader.getLocalName();
        while (reader.isElementNamed(localName)) {
            ColorSpec color;
            if ((color = ColorReader.parseColor(reader, resolver)) != null) {
                container.addColor(color);
            }
        }
    }
}

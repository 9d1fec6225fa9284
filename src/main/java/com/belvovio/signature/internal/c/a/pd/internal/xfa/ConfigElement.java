package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Config element.
 */
class ConfigElement extends BaseElement {
    /** {@inheritDoc} */
    @Override
    public TemplateElement copy() {
        return new ConfigElement();
    }

    /** {@inheritDoc} */
    @Override
    public String[] getChildNames() {
        return new String[]{FontInfoNode.getElementName()};
    }

    static String getElementName() {
        return "config";
    }

    /** {@inheritDoc} */
    @Override
    public String getTagName() {
        return getElementName();
    }

    /**
     * Looks up the PS font name for the given font name.
     *
     * @param name PDF font name.
     * @return True if a matching entry was found; the name is then stored in outName[0], otherwise outName[0] is null.
     */
    boolean findFont(String name, int charset, /*out*/ String[] outName, /*out*/ int[] outCharset) {
        // Both outputs are set first, so a miss always leaves outName[0] null and outCharset[0]
        // equal to the charset passed in.
        outName[0] = null;
        outCharset[0] = charset;

        // De-reference font info node.
        FontInfoElement fontInfo = TypeConverter.cast(this.resolve("..fontInfo[0]"), FontInfoElement.class);
        // Without a fontInfo node none of the three lookups run and the method reports no match.
        if (fontInfo != null) {
            if (fontInfo.findMatchingEquate(name, charset, outName, outCharset)) {
                return true; // exact match
            }

            // Retry with the part of the name before the hyphen.
            int dash = StringHelper.indexOf(name, '-');
            if (dash != -1) {
                String textBeforeHyphen = StringHelper.substring(name, 0, dash);

                if (fontInfo.findMatchingEquate(textBeforeHyphen, charset, outName, outCharset)) {
                    return true; // match with part of name before hyphen
                }
            }

            // Name mapping
            NodeList2 fonts = this.select("map[0].font[*]");
            // Both sides are normalized before comparing, and the first font entry that matches
            // wins.
            String nameNormalized = FontCache.normalizeName(name);
            for (Object node : fonts.getNodes()) {
                FontElement fontMap = (FontElement) node;
                if (StringHelper.equals(nameNormalized, FontCache.normalizeName(fontMap.getTypeface()))) {
                    // The mapped PS name is returned normalized; outCharset keeps the charset
                    // passed in.
                    outName[0] = FontCache.normalizeName(fontMap.getPsName());
                    return true; // match with name mapping
                }
            }
        }

        return false;
    }
}

/*
 * Turns the color, face and size attributes of an element into CSS declarations in the given style
 * collection. Each attribute is parsed on its own. A declaration is added only when parsing yields
 * a value, so a missing or unparsable attribute leaves that property unset. The comma-separated
 * face becomes a font-family value list.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class FontTagHandler extends AlignmentCssRule {
    @Override
    protected final void applyStyle(FlagsProvider element, StyleCollection2 styles) {
        CssValue value;
        if ((value = CssValue.parseColor(element.getAttribute("color"))) != null) {
            styles.setStyle(new NamedEntry("color", value));
        }

        String face;
        // A face that is null, or that is blank after trimming, adds no font-family at all.
        if ((face = element.getAttribute("face")) != null && !StringUtil.equals(StringUtil.trim(face), "")) {
            String[] names = StringUtil.split(face, ',');
            int count = names.length;

            ValueList families;
            int index;
            for (index = 0, families = new ValueList(); index < count; ++index) {
                String name;
                // Blank entries are skipped: "Arial, ,serif" splits into three parts, but the
                // middle part trims to empty, so the list holds two families.
                if (!StringUtil.isEmpty(name = StringUtil.trim(names[index]))) {
                    families.add(CssValue.parse(name));
                }
            }

            styles.setStyle(new NamedEntry("font-family", new CssValueList(families)));
        }

        if ((value = CssValue.parseFontSize(element.getAttribute("size"))) != null) {
            styles.setStyle(new NamedEntry("font-size", value));
        }

    }
}

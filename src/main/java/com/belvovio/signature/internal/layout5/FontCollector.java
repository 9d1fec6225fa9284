/*
 * Walks a document's styles as a StyleListVisitor, collecting font names into a collection the
 * caller supplies and resolving theme colors on each property collection it visits. collectFonts
 * stores the theme and the target collection in fields before calling accept, because processNode
 * reads both during the walk. Once the walk ends, the theme font names and the default font name
 * are appended.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringCollection;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class FontCollector extends StyleListVisitor
{
    private Theme theme;
    private StringCollection<String> fontNames;
    
    final void collectFonts(final DocumentBase documentBase, final StringCollection<String> fontNames) throws Exception {
        this.theme = documentBase.getTheme();
        this.fontNames = fontNames;
        documentBase.accept(this);
        // With a null collection the walk still resolves theme colors, but nothing is collected
        // and the default fonts are skipped.
        if (this.fontNames != null) {
            this.addDefaultFonts();
        }
    }
    
    @Override
    protected final void processNode(final PropertyCollection3 propertyCollection3) {
        if (propertyCollection3 == null) {
            return;
        }
        if (this.fontNames != null) {
            this.addStyleFonts(propertyCollection3);
            // A linked style adds its fonts as well, so fonts reachable only through the link are
            // still collected.
            if (propertyCollection3.hasLinkedStyle()) {
                this.addStyleFonts((PropertyCollection3)propertyCollection3.getLinkedStyleRef().getValue());
            }
        }
        ThemeColorResolver.resolvePropertyThemeColors(propertyCollection3, this.theme);
    }
    
    private void addDefaultFonts() {
        if (this.theme != null) {
            for (final int id : PropertyCollection3.themeFontIds) {
                final String s = this.theme.getFontName(id);
                // Theme slots that have no text are skipped, so no empty name is added.
                if (StringUtil2.hasText(s)) {
                    this.fontNames.add(s);
                }
            }
        }
        this.fontNames.add(PropertyCollection3.getDefaultFontName());
        ObjectUtil.equals(PropertyCollection3.getProperty(270), PropertyCollection3.getProperty(230));
        ObjectUtil.equals(PropertyCollection3.getProperty(235), PropertyCollection3.getProperty(230));
        ObjectUtil.equals(PropertyCollection3.getProperty(240), PropertyCollection3.getProperty(230));
    }
    
    private void addStyleFonts(final PropertyCollection3 propertyCollection3) {
        for (final int id : PropertyCollection3.styleFontIds) {
            final FontValue fontValue = (FontValue)propertyCollection3.getAttribute(id);
            if (fontValue != null) {
                this.fontNames.add(FontValue.resolveName(fontValue, this.theme));
            }
        }
    }
}

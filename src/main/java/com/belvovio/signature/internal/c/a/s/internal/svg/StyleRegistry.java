/*
 * Stores shared definitions for an SVG document: referenced elements by key and font sets by font
 * family. fetchItem turns a reference value into a key with
 * SvgElementProcessor.extractUrlReference and returns the result of copy() on the stored element,
 * optionally resolving its styles. addEntry builds one FontSet from a font element by sorting its
 * children by tag, then files it under the family name of its font-face child. No method here adds
 * to itemsByKey; it is exposed through getItemsByKey.
 */
package com.belvovio.signature.internal.c.a.s.internal.svg;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.internal.svgfonts.FontElement;
import com.belvovio.signature.internal.c.a.s.internal.svgfonts.FontFaceElement;
import com.belvovio.signature.internal.c.a.s.internal.svgfonts.GlyphElement;
import com.belvovio.signature.internal.c.a.s.internal.svgfonts.KernElement;
import com.belvovio.signature.internal.c.a.s.internal.svgfonts.MissingGlyphElement;
import com.belvovio.signature.internal.c.a.s.internal.render2.SvgStyleHelper;
import com.belvovio.signature.internal.font.metrics2.FontSet;
import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class StyleRegistry {
    /**
     * Font family name to every FontSet registered under it; several font elements with the same
     * family each add their own set.
     */
    private final Dictionary<String, List<FontSet>> listsByKey = new Dictionary<String, List<FontSet>>();
    private final Dictionary<String, SvgElement> itemsByKey = new Dictionary<String, SvgElement>();

    public final Dictionary<String, List<FontSet>> getListsByKey() {
        return this.listsByKey;
    }

    public final Dictionary<String, SvgElement> getItemsByKey() {
        return this.itemsByKey;
    }

    /**
     * Same as fetchItem with style resolution turned on.
     */
    public final SvgElement getItem(String value) {
        return fetchItem(value, true);
    }

    public final SvgElement fetchItem(String value, boolean resolveStyleNeeded) {
        // Returns null for an unknown key. Styles are resolved only when requested and the copy
        // reports it is inside a clip path, so fetchItem(value, false) never resolves them.
        String key = SvgElementProcessor.extractUrlReference(value);
        if (getItemsByKey().containsKey(key)) {
            SvgElement elem = (SvgElement) getItemsByKey().get_Item(key).copy();
            if (resolveStyleNeeded && elem != null) {
                if (elem.isInClipPath()) {
                    SvgStyleHelper.resolveStyles(elem, true);
                }
            }
            return elem;
        }
        return null;
    }

    /**
     * Tag names in a fixed order; the index of a child's tag picks where addEntry puts it, so this
     * order must match the cases below.
     */
    private static final KeywordTable SKIPPED_ELEMENTS
            = new KeywordTable("font-face", "missing-glyph", "glyph", "hkern", "vkern");

    public final void addEntry(FontElement ssElement) {
        FontSet fontSet = new FontSet();
        fontSet.setFontSource(ssElement);
        Iterator<KeyValuePair<String, SvgElement>> enumerator = ssElement.getChildren().iterator();
        try {
            while (enumerator.hasNext()) {
                SvgElement baseElement = enumerator.next().getValue();
                // Children whose tag is not in the table match no case and are left out; hkern
                // children go to kerningPairs and vkern children to extraKerningPairs.
                switch (SKIPPED_ELEMENTS.indexOf(baseElement.tagName)) {
                    case 0:
                        fontSet.setFallbackFont((FontFaceElement) baseElement);
                        break;
                    case 1:
                        fontSet.setDefaultEntry((MissingGlyphElement) baseElement);
                        break;
                    case 2:
                        fontSet.entries.addItem((GlyphElement) baseElement);
                        break;
                    case 3:
                        fontSet.kerningPairs.addItem((KernElement) baseElement);
                        break;
                    case 4:
                        fontSet.extraKerningPairs.addItem((KernElement) baseElement);
                        break;
                }
            }
        } finally {
            if (TypeHelper.isInstance(enumerator, IDisposable.class)) {
                ((IDisposable) enumerator).dispose();
            }
        }
        // Grouping relies on a font-face child, because the family name is read from the fallback
        // font set above.
        String fontName = fontSet.getFallbackFont().getFontFamily();
        // The list for a family is created on first use, and each new set is then appended.
        if (!listsByKey.containsKey(fontName)) {
            listsByKey.addItem(fontName, new List<FontSet>());
        }
        listsByKey.get_Item(fontName).addItem(fontSet);
    }
}

/*
 * Keeps font conformity rules keyed by lower-cased name, so lookups ignore case, and passes every
 * added rule to the shared FontFallBackCache. A lookup by font name goes through that cache first
 * and then matches on the name of the entry the cache returns.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

class FontConformityRules {
    private FontFallBackCache fallBackCache = null;
    private Dictionary<String, ObservableItemList> rules = null;

    FontConformityRules(FontFallBackCache fontFallBackCache) {
        this.fallBackCache = fontFallBackCache;
        this.rules = new Dictionary<String, ObservableItemList>();
    }

    /**
     * Null is rejected before anything changes. Otherwise the cache receives the rule even when it
     * is merged into an existing entry here.
     */
    final void addRule(ObservableItemList sourceFontConformityRule) {
        if (sourceFontConformityRule == null)
            throw new ArgumentNullException("sourceFontConformityRule", "The source rule for adding doesn't specified!");
        this.fallBackCache.addRules(sourceFontConformityRule);
        String ruleName = com.belvovio.signature.internal.c.a.s.ms.System.StringHelper
                .toLowerInvariant(sourceFontConformityRule.getName());
        // a rule with an already known name is merged into the existing one
        if (this.rules.containsKey(ruleName))
            this.rules.get_Item(ruleName).addAll(sourceFontConformityRule, true);
        else
            this.rules.addItem(ruleName, sourceFontConformityRule);
    }

    /**
     * The name resolves through getOrCreateEntry, so the key compared is the entry's own name and
     * not fontName as passed in.
     */
    final ObservableItemList findRuleByName(String fontName) {
        FontFamilyName font = this.fallBackCache.getOrCreateEntry(fontName);
        return findRuleByFont(font);
    }

    /**
     * A null font or an unregistered name both return null. For example, a rule named "Body" is
     * found for a font named "BODY".
     */
    final ObservableItemList findRuleByFont(FontFamilyName font) {
        if (font == null)
            return null;
        String str = com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.toLowerInvariant(font.getName());
        if (this.rules.containsKey(str))
            return this.rules.get_Item(str);
        return null;
    }
}

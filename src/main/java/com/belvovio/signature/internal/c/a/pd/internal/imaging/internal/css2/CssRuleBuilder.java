/*
 * Declares the calls that feed a CSS rule builder, on top of those of CssNodeBuilder: opening and
 * closing blocks; adding selectors, selector parts, separators, properties, style entries,
 * comments and imports; adding whole rule lists, or nested rules under a selector; and clearing
 * the rules, flushing and ending the stylesheet.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.css2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rules.CssRule;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.selectors.CssSelectorPart;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.styles.CssStyleEntry;
import com.belvovio.signature.internal.c.a.pd.internal.collections.PageList;

public interface CssRuleBuilder
        extends CssNodeBuilder {
    void clearRules();

    void beginBlock();

    void endBlock();

    void addRules(PageList<CssRule> rules);

    void addSelector(String selector);

    void addSeparator();

    void addProperty(String name, String value);

    void addComment(String comment);

    void addNestedRules(String selector, PageList<CssRule> rules);

    void flush();

    void addImport(String path);

    void endStylesheet();

    void addEntry(CssStyleEntry styleEntry);

    void addSelectorParts(CssSelectorPart[] selectorParts);
}

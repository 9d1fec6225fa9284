/*
 * Keeps an ordered list of NameMatcher rules that map font names to an integer index, built with
 * addRule (plain name) or addRegexRule (pattern). matchFontRule scans from the newest rule back to
 * the oldest and returns the first match's index, or 0 if none matches. The list can be
 * enumerated, cleared or copied through the copy constructor.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;

final class FontHandlingRuleList implements IGenericEnumerable<NameMatcher>
{
    private final List<NameMatcher> rules;

    FontHandlingRuleList()
    {
        rules = new List<NameMatcher>();
    }

    FontHandlingRuleList(FontHandlingRuleList source)
    {
        rules = new List<NameMatcher>(source.rules);
    }

    public final int getCount()
    {
        return rules.size();
    }

    public final NameMatcher getRule(int index)
    {
        return rules.get_Item(index);
    }

    public final void addRule(String name, int index)
    {
        rules.addItem(new NameMatcher(name, false, index));
    }

    /**
     * An ArgumentException thrown while building the pattern matcher is rethrown as PptException,
     * with the original as its cause.
     */
    public final void addRegexRule(String regex, int index)
    {
        try
        {
            rules.addItem(new NameMatcher(regex, true, index));
        }
        catch (ArgumentException e)
        {
            throw new PptException("Can't create Regex-based FontHandlingRule", e);
        }
    }

    public final void clear()
    {
        rules.clear();
    }

    /**
     * If addRule("Arial", 1) and then addRule("Arial", 3) both match "Arial", the result is 3. A
     * miss also returns 0, which cannot be told apart from a matching rule whose index is 0.
     */
    public final int matchFontRule(String fontName)
    {
        // later rules take precedence
        for (int i = getCount() - 1; i >= 0; i--)
        {
            NameMatcher knownFont = getRule(i);
            if (knownFont.matches(fontName))
            {
                return knownFont.getIndex();
            }
        }

        return 0;
    }

    @Override
    public final IGenericEnumerator<NameMatcher> iterator()
    {
        return rules.iterator();
    }
}

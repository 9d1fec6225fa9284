/*
 * Tracks insertion and deletion revisions and three locale ids while elements are entered and
 * left. pushRevision pushes one entry onto each of five stacks, and popRevision pops all five, so
 * calls must be paired and nested like the elements. Getters read the stack tops, falling back to
 * null or 1024 when the stacks are empty.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.LocaleIdStack;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class RevisionStateTracker
{

    private LocaleIdStack localeIds = new LocaleIdStack();
    private LocaleIdStack localeIdsBi = new LocaleIdStack();
    private LocaleIdStack localeIdsFarEast = new LocaleIdStack();

    private Stack2<TypedComplexAttr2> insStack = new Stack2<TypedComplexAttr2>();
    private Stack2<TypedComplexAttr2> delStack = new Stack2<TypedComplexAttr2>();

    final void pushRevision(FlagsProvider element, CssStyle currentStyle)
    {
        applyLocale(element, currentStyle);
        pushRevisions(element);
    }

    /**
     * Pops every stack once, restoring the values from before the matching pushRevision.
     */
    final void popRevision()
    {
        this.insStack.pop();
        this.delStack.pop();

        this.localeIds.pop();
        this.localeIdsBi.pop();
        this.localeIdsFarEast.pop();
    }

    /**
     * An element with prefix "ins" starts a new insertion; any other element inherits the current
     * top, possibly null, so text inside an insertion keeps it. Deletions work the same with
     * "del".
     */
    private void pushRevisions(FlagsProvider element)
    {
        TypedComplexAttr2 revision;

        // 0 = insertion, 1 = deletion
        revision = ("ins".equals(element.getPrefix())) ? createRevision(element, 0) : peekTop(this.insStack);
        this.insStack.push(revision);

        revision = ("del".equals(element.getPrefix())) ? createRevision(element, 1) : peekTop(this.delStack);
        this.delStack.push(revision);
    }

    private static TypedComplexAttr2 createRevision(FlagsProvider element, int type)
    {
        // The author comes from the "cite" attribute and the date from "datetime", with an empty
        // string when either is absent.
        String author = element.getAttributeValue("cite", "");
        RevisionDate date = NumberParser.parseDate(element.getAttributeValue("datetime", ""));
        TypedComplexAttr2 revision = new TypedComplexAttr2(type, author, date);

        return revision;
    }

    private static TypedComplexAttr2 peekTop(Stack2<TypedComplexAttr2> revisions)
    {
        TypedComplexAttr2 result = null;
        if (revisions.size() != 0)
        {
            result = revisions.peek();
        }
        return result;
    }

    /**
     * Pushes the current ids even when nothing changes, so that every push has a value for
     * popRevision to remove. A lang that maps to 127 changes nothing. With direction 2 only the Bi
     * id changes; otherwise the main and far-east ids both take the new id.
     */
    private void applyLocale(FlagsProvider element, CssStyle currentStyle)
    {
        int currentId = getLocaleId();
        int currentBiId = getLocaleIdBi();
        int currentFarEastId = getLocaleIdFarEast();

        String lang = element.getAttribute("lang");
        if (StringUtil2.hasText(lang))
        {
            int id = LocaleCodes.localeIdFor(lang);
            if (id != 127)
            {
                int direction = CssLength.readDirection(currentStyle);
                if (direction == 2)
                {
                    currentBiId = id;
                }
                else
                {
                    currentFarEastId = id;
                    currentId = id;
                }
            }
        }

        this.localeIds.push(currentId);
        this.localeIdsBi.push(currentBiId);
        this.localeIdsFarEast.push(currentFarEastId);
    }

    final int getLocaleId()
    {
        // 1024 is returned when no element has been pushed.
        int result = 1024;
        if (this.localeIds.getCount() != 0)
        {
            result = this.localeIds.peek();
        }
        return result;
    }

    final int getLocaleIdBi()
    {
        int result = 1024;
        if (this.localeIdsBi.getCount() != 0)
        {
            result = this.localeIdsBi.peek();
        }
        return result;
    }

    final int getLocaleIdFarEast()
    {
        int result = 1024;
        if (this.localeIdsFarEast.getCount() != 0)
        {
            result = this.localeIdsFarEast.peek();
        }
        return result;
    }

    final TypedComplexAttr2 getInsertion()
    {
        TypedComplexAttr2 result = null;
        if (this.insStack.size() != 0)
        {
            result = this.insStack.peek();
        }
        return result;
    }

    final TypedComplexAttr2 getDeletion()
    {
        TypedComplexAttr2 result = null;
        if (this.delStack.size() != 0)
        {
            result = this.delStack.peek();
        }
        return result;
    }
}

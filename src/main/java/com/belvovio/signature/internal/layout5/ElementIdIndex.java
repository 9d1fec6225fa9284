/*
 * Builds an index that finds which format sets apply to an XML element. Sets holding id selectors
 * are filed under each normalized id, and their non-id items, or whole sets with no id selector,
 * become ParagraphTabs matchers. resolveMatches looks up the element's id attribute first and then
 * asks every matcher in order, gathering all hits into one RuleGroupRegistry. reset forwards
 * resetTabs to every matcher.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.c.a.w.ref.Ref;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

final class ElementIdIndex
{
    private ParagraphTabs[] matchers;
    /**
     * Maps each normalized id to the metadata of every set with an id selector for it; a set
     * naming the same id twice is listed twice.
     */
    private HashMap<String, ArrayList<CssStyle>> idIndex = new HashMap<>();
    private int mode;

    ElementIdIndex(Collection<FormatSet> formatSets, int mode)
    {
        this.mode = mode;
        ArrayList<ParagraphTabs> matcherList = new ArrayList<>(formatSets.size());
        for (FormatSet formatSet : formatSets)
        {
            if (this.indexById(formatSet))
            {
                // A set that is only an id selector is fully covered by the index and gets no
                // matcher.
                if (formatSet.getItems().length <= 1)
                    continue;
                ArrayList<ElementContainer> remainingRules = new ArrayList<>();
                for (ElementContainer item : formatSet.getItems())
                {
                    if (!(item instanceof IdSelector))
                        ListUtil.add(remainingRules, item);
                }
                if (remainingRules.size() <= 0)
                    continue;
                // The remainder keeps the original metadata, so a set [IdSelector a, X] yields an
                // index entry for a plus a matcher over [X] with that same metadata.
                FormatSet remainingFormatSet = new FormatSet(
                        remainingRules.toArray(new ElementContainer[0]),
                        formatSet.getMetadata()
                    );
                ListUtil.add(matcherList, new ParagraphTabs(remainingFormatSet, mode));
                continue;
            }
            ListUtil.add(matcherList, new ParagraphTabs(formatSet, mode));
        }
        this.matchers = matcherList.toArray(new ParagraphTabs[0]);
    }

    /**
     * Returns the shared RuleGroupRegistry.instance when neither the id lookup nor any matcher
     * hits; otherwise one registry with id hits first, then matcher hits in matcher order.
     */
    final RuleGroupRegistry resolveMatches(XmlElementNode element)
    {
        RuleGroupRegistry registry = this.findById(element);
        for (ParagraphTabs matcher : this.matchers)
        {
            ArrayList<ElementContainer> matchedMembers = matcher.match(element);
            if (matchedMembers == null)
                continue;
            if (registry == null)
                registry = new RuleGroupRegistry();
            registry.distribute(matchedMembers, matcher.getTabStops());
        }
        return registry != null ? registry : RuleGroupRegistry.instance;
    }

    final void reset()
    {
        for (ParagraphTabs matcher : this.matchers)
            matcher.resetTabs();
    }

    /**
     * Reports whether at least one id selector was found; the constructor uses this to choose
     * between splitting the set and wrapping it whole.
     */
    private boolean indexById(FormatSet formatSet)
    {
        formatSet.getItems();
        boolean indexed = false;
        for (ElementContainer item : formatSet.getItems())
        {
            if (!(item instanceof IdSelector))
                continue;
            String id = normalizeId(((IdSelector)item).getId());
            Ref<ArrayList<CssStyle>> metadataRef = new Ref<>(null);
            boolean shouldAdd = !ObjectUtil.tryGetValue(idIndex, id, metadataRef);
            ArrayList<CssStyle> entries = metadataRef.get();
            if (shouldAdd)
            {
                entries = new ArrayList<>();
                ObjectUtil.put(idIndex, id, entries);
            }
            ListUtil.add(entries, (Object) formatSet.getMetadata());
            indexed = true;
        }
        return indexed;
    }

    /**
     * Yields null when the element has no id attribute or the id is not indexed, so resolveMatches
     * can tell "no hit" apart from an empty result.
     */
    private RuleGroupRegistry findById(XmlElementNode element)
    {
        String elementId = element.getAttribute("id");
        if (elementId == null)
            return null;
        String id = normalizeId(elementId);
        Ref<ArrayList<CssStyle>> metadataRef = new Ref<>(null);
        if (!ObjectUtil.tryGetValue(idIndex, id, metadataRef))
            return null;
        RuleGroupRegistry registry = new RuleGroupRegistry();
        IdSelector idSelector = new IdSelector(id);
        for (CssStyle metadata : metadataRef.get())
        {
            ArrayList<ElementContainer> requiredContainers = new ArrayList<>();
            requiredContainers.add(idSelector);
            registry.distribute(requiredContainers, metadata);
        }
        return registry;
    }

    /**
     * Only mode 2 folds case, and it does so on both indexing and lookup so stored keys and
     * element ids compare alike; other modes compare ids exactly.
     */
    private String normalizeId(String id)
    {
        if (mode == 2)
            return StringUtil.normalizeCase(id);
        return id;
    }
}

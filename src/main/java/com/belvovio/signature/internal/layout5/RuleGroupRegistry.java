/*
 * Sorts rule containers into lists of FormatSet keyed by group index. Index 0 is kept in its own
 * list and the other indexes in a map created on first use. distribute builds the sets from a rule
 * list, and getGroup and getAllItems read them back. One shared instance is exposed through a
 * static field.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.ArrayList;
import java.util.HashMap;

final class RuleGroupRegistry {

    static RuleGroupRegistry instance = new RuleGroupRegistry();

    /**
     * One list object is returned for every missing group, across all registries, so callers must
     * not add to it.
     */
    private static ArrayList<FormatSet> emptyGroup = new ArrayList<FormatSet>(0);

    private ArrayList<FormatSet> primaryGroup = new ArrayList<FormatSet>();

    private HashMap<Integer, ArrayList<FormatSet>> groupsByIndex;

    /**
     * Only indexes 0, 1 and 2 are taken. Example: rules with group indexes 0, 2, 0 and 5 add one
     * set holding the two index-0 rules to the primary group and one set of one rule under key 2.
     * The index-5 rule is dropped, and each call appends new sets rather than replacing earlier
     * ones.
     */
    final void distribute(ArrayList<ElementContainer> rules, CssStyle style) {
        distributeByType(0, rules, style);
        distributeByType(1, rules, style);
        distributeByType(2, rules, style);
    }

    final ArrayList<ElementContainer> getAllItems(int groupIndex) {
        ArrayList<ElementContainer> result = new ArrayList<ElementContainer>();

        // Flattens the rules of each set in the primary group, keeping set order and then rule
        // order.
        ArrayList<FormatSet> firstGroup = getGroup(0);
        if (firstGroup != null) {
            for (FormatSet group : firstGroup) {
                for (ElementContainer rule : group.getItems()) {
                    result.add(rule);
                }
            }
        }

        return result;
    }

    final ArrayList<FormatSet> getGroup(int groupIndex) {
        if (groupIndex == 0) {
            return primaryGroup;
        }

        // The map exists only after a non-zero group has been added, so before that every non-zero
        // index yields the empty list.
        if (groupsByIndex == null) {
            return emptyGroup;
        }

        ArrayList<FormatSet> result = ObjectUtil.<Integer, ArrayList<FormatSet>>getMapValue(groupsByIndex, groupIndex);
        return result != null ? result : emptyGroup;
    }

    private void distributeByType(int keyIndex, ArrayList<ElementContainer> table, CssStyle style) {
        ArrayList<ElementContainer> subTable = new ArrayList<ElementContainer>();
        for (ElementContainer rule : table) {
            if (rule.getGroupIndex() == keyIndex) {
                ListUtil.<ElementContainer>add(subTable, rule);
            }
        }

        // No set is created for an index with no matching rules, so empty FormatSets never appear
        // in a group.
        if (subTable.size() > 0) {
            ElementContainer[] tempList = new ElementContainer[0];
            addGroup(keyIndex, new FormatSet(subTable.<ElementContainer>toArray(tempList), style));
        }
    }

    private void addGroup(int groupIndex, FormatSet rgFormatSet) {
        if (groupIndex == 0) {
            ListUtil.<FormatSet>add(primaryGroup, rgFormatSet);
            return;
        }

        if (groupsByIndex == null) {
            groupsByIndex = new HashMap<Integer, ArrayList<FormatSet>>();
        }

        ArrayList<FormatSet> groups;
        groups = ObjectUtil.<Integer, ArrayList<FormatSet>>getMapValue(groupsByIndex, groupIndex);
        if (groups == null) {
            groups = new ArrayList<FormatSet>();
            groupsByIndex.put(groupIndex, groups);
        }

        ListUtil.<FormatSet>add(groups, rgFormatSet);
    }

}

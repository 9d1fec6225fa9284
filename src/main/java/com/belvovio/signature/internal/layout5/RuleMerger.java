/*
 * Merges declarations from several style lists into one entry per property name, keeping a winner
 * by origin, importance and version, then copies the winners into a style collection.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;

final class RuleMerger {
    private ExtensionList<RuleEntry> entries = new ExtensionList<RuleEntry>();

    /**
     * For each property, the first one seen always wins. Later ones win when their score is
     * higher, or equal with a version no older than the stored one.
     */
    final void mergeRules(FontPropertyList style, int inverseIndex, Version2 ref) {
        for (Declaration property : style) {
            boolean needWrite = false;

            RuleEntry entry = entries.get(property.getName());
            if (entry == null) {
                entry = new RuleEntry();
                entries.put(property.getName(), entry);

                needWrite = true;
            } else {
                int oldPriority = getPriority(entry.priority, entry.declaration.isImportant());
                int newPriority = getPriority(inverseIndex, property.isImportant());

                if (newPriority > oldPriority) {
                    needWrite = true;
                } else if (newPriority == oldPriority) {
                    Version2 newRef = ref;
                    if (newRef.compareTo(entry.version) >= 0) {
                        needWrite = true;
                    }
                }
            }

            if (!needWrite)
                continue;

            entry.declaration = property;
            entry.priority = inverseIndex;
            entry.version = ref;
            entry.index = style.getPriority(property.getName());
        }
    }

    final void clear() {
        entries.clear();
    }

    final void writeTo(StyleCollection2 stripe) {
        for (RuleEntry e : entries.values()) {
            stripe.setStyle(e.declaration);

            String name = e.declaration.getName();
            stripe.setIndex(name, e.index);

            // Entries from origin 2 are also marked present in the target.
            if (e.priority == 2) {
                stripe.markPresent(name);
            }
        }
    }

    /**
     * Important declarations rank origin 2 over 1 over 0 and all outrank normal ones, which rank 0
     * over 1 over 2. E.g. normal at 0 scores 30 and important at 2 scores 60; unknown origins
     * score 0.
     */
    private static int getPriority(int priority, boolean important) {
        switch (priority) {
            case 2:
                return important ? 60 : 10;

            case 1:
                return important ? 50 : 20;

            case 0:
                return important ? 40 : 30;

            default:
                return 0;
        }
    }
}

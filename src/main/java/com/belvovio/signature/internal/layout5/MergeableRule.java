/*
 * Turns a token list into a grouped style result and folds matching individual properties back
 * into one grouped entry. processNodes handles the inherit and initial keywords by collecting each
 * child handle's value, and sends other tokens to the subclass's createGroup. containsAllKeys and
 * collapseRuns both walk the children that getChildren reports, matching them to entries by
 * property name. collapseRuns replaces those entries with one entry under this rule's name, built
 * by wrapGroup.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

abstract class MergeableRule extends AbstractNamedItem {
    protected MergeableRule(String name, boolean selectorScoped) {
        super(name, selectorScoped);
    }

    @Override
    final CssStyle processNodes(ValueList tokens, boolean enableShorthands, boolean ignoreMissing) {
        CssStyle parsed;
        if (tokens.getCount() == 0) {
            return null;
        }
        if (tokens.getCount() == 1 && tokens.getItem(0).sameAs(CssValue.inherit)) {
            StyleCollection2 styles = new StyleCollection2();
            NamedHandle[] handleArray = getChildren();
            int length = handleArray.length;
            for (int i = 0; i < length; i++) {
                NamedHandle handle = handleArray[i];
                styles.addAll(handle.getInheritedValue(enableShorthands));
            }
            parsed = styles.snapshot();
        } else if (tokens.getCount() == 1 && tokens.getItem(0).sameAs(CssValue.initial)) {
            StyleCollection2 styles = new StyleCollection2();
            NamedHandle[] handleArray2 = getChildren();
            int length2 = handleArray2.length;
            for (int i2 = 0; i2 < length2; i2++) {
                NamedHandle handle2 = handleArray2[i2];
                // Unlike the inherit branch, children with no initial value are skipped here,
                // because addAll is only called on non-null results.
                CssStyle parsedRule = handle2.getInitialValue(enableShorthands);
                if (parsedRule != null) {
                    styles.addAll(parsedRule);
                }
            }
            parsed = styles.snapshot();
        } else {
            parsed = createGroup(tokens, enableShorthands, ignoreMissing);
        }
        if (parsed == null || parsed.getCount() == 0) {
            return null;
        }
        return parsed;
    }

    protected abstract CssStyle createGroup(ValueList tokens, boolean enableShorthands, boolean ignoreMissing);

    protected abstract ItemSet wrapGroup(CssStyle styleDeclaration);

    protected abstract NamedHandle[] getChildren();

    /**
     * Returns true when at least one child's property is in the map and no required child is
     * missing. It stops at the first missing required child. With no children it returns false.
     * Example: for children a (required) and b, a map holding only a gives true, and a map holding
     * only b gives false.
     */
    final boolean containsAllKeys(CssStyle map) {
        boolean found = false;
        NamedHandle[] handleArray = getChildren();
        int length = handleArray.length;
        int i = 0;
        while (i < length) {
            NamedHandle handle = handleArray[i];
            if (map.get(handle.getPropertyName()) != null) {
                found = true;
            } else if (handle.isRequired()) {
                return false;
            }
            i++;
        }
        return found;
    }

    /**
     * Makes no change unless every child's property is present. Collapses only when there are at
     * least two children and both the important flag and the inherited flag are all-or-none across
     * them. Example: with four children present and two of them important, the flags are mixed and
     * nothing changes.
     */
    void collapseRuns(StyleCollection2 items) {
        CssProperty item;
        NamedHandle[] described = getChildren();
        ArrayList<CssProperty> run = new ArrayList<>(described.length);
        int importantCount = 0;
        int inheritCount = 0;
        for (int i = 0; i < described.length; i++) {
            described[i].getPropertyName();
            if ((item = items.get(described[i].getPropertyName())) == null) {
                return;
            }
            ListUtil.add(run, item);
            if (item.isImportant()) {
                importantCount++;
            }
            if (item.getValue().isInherited()) {
                inheritCount++;
            }
        }
        if (run.size() > 1 && ((importantCount == 0 || importantCount == run.size()) && (inheritCount == 0 || inheritCount == run.size()))) {
            for (CssProperty property : run) {
                items.remove(property.getName());
            }
            ItemSet group = wrapGroup(new CssStyle(run));
            // The new entry is marked important when any member was important; the check above
            // guarantees that then all of them were.
            items.add(new NamedEntry(getName(), group, importantCount != 0));
        }
    }
}

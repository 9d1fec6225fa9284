/*
 * Tracks which rule list new rules go into: the top-level list, or a fresh list for each pushed
 * context, held on a stack kept in step with a stack of contexts. pushContext and popContext must
 * be paired, and the getters read the innermost level.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

import com.belvovio.signature.internal.document.layout.internal.Stack2;

final class NestedRuleContext {
    private ArrayList<TypedToken> topLevelRules = new ArrayList<TypedToken>();

    // Created lazily
    private Stack2<ArrayList<TypedToken>> ruleListStack = null;
    private Stack2<ScreenModeFlag> contextStack = null;

    final void pushContext(ScreenModeFlag newContext) {
        if (ruleListStack == null) {
            ruleListStack = new Stack2<ArrayList<TypedToken>>();
        }

        if (contextStack == null) {
            contextStack = new Stack2<ScreenModeFlag>();
        }

        // New empty rule list
        ArrayList<TypedToken> rules = new ArrayList<TypedToken>();
        ruleListStack.push(rules);
        contextStack.push(newContext);
    }

    final void popContext() {
        // Popping drops the innermost rule list, so rules added in that context can no longer be
        // reached from here.
        if (ruleListStack.size() == 0 || contextStack.size() == 0)
            throw new IllegalStateException("The stack of nested rule lists is empty.");

        contextStack.pop();
        ruleListStack.pop();
    }

    final boolean isTopLevel() {
        return this.ruleListStack == null || this.ruleListStack.size() == 0;
    }

    final ArrayList<TypedToken> getCurrentRules() {
        if (this.isTopLevel())
            return this.topLevelRules;
        else
            return this.ruleListStack.peek();
    }

    final ScreenModeFlag getCurrentContext() {
        if (this.isTopLevel())
            return null;
        else
            return this.contextStack.peek();
    }
}

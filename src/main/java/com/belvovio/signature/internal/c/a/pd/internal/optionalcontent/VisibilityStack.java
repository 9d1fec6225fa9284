/*
 * Records the optional content memberships currently in effect, innermost last. It answers whether
 * content at this depth is shown by checking those memberships against the off-state map of
 * OptionalContentProperties.
 */
package com.belvovio.signature.internal.c.a.pd.internal.optionalcontent;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.List;

public class VisibilityStack {

    List<ContentMembership> levels;

    private boolean enabled;
    private OptionalContentProperties config;

    public VisibilityStack(OptionalContentProperties config) {
        levels = new List<ContentMembership>();
        this.enabled = false;

        // The stack is enabled, and given a configuration, only when properties exist and found an
        // OCProperties entry.
        if ((config != null) && config.isInitialized()) {
            this.config = config;
            this.enabled = true;
        } else {
            this.enabled = false;
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void push(ContentMembership mc) {
        this.levels.addItem(mc);
    }

    /**
     * Removes the innermost level, so it expects a matching earlier push.
     */
    public void pop() {
        this.levels.removeAt(this.levels.size() - 1);
    }

    /**
     * Content is hidden if any group of any level is in the off-state map. An empty stack, or
     * levels without groups, count as visible.
     */
    public boolean isVisible() {
        for (int i = this.levels.size() - 1; i >= 0; i--) {
            ContentMembership mc = this.levels.get_Item(i);
            if (mc.getGroups() == null) {
                continue;
            }
            for (OptionalContentGroup ocg : mc.getGroups()) {
                if (ocg != null) {
                    if (this.config.getVisibleGroups().containsKey(ocg.getName())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }


}

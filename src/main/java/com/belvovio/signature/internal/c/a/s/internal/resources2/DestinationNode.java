/*
 * Wraps one link-target name as a change handler for the resource loader's routing. It reports
 * that single name, always counts as complete, and keeps a layout state from the list it is
 * matched with.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState;
import com.belvovio.signature.internal.c.a.s.internal.links.LinkTarget;

public class DestinationNode extends TypedElement implements ChangeHandler {
    private String path;
    private String[] paths;
    private LayoutState handler = null;

    /**
     * Uses the target's name as both the path and the only entry of the name array.
     */
    public DestinationNode(LinkTarget target) {
        this(target.getName());
    }

    public DestinationNode(String str) {
        this.path = str;
        this.paths = new String[]{str};
    }

    @Override
    public final String[] getNames() {
        return this.paths;
    }

    @Override
    public final boolean isComplete() {
        return true;
    }

    @Override
    public final void onMatch(String str, List<LayoutState> list) {
        // Keeps only the first state of the matched list and replaces any state kept by an earlier
        // match.
        this.handler = list.get_Item(0);
    }

    @Override
    public String getKind() {
        return "Destination";
    }
}

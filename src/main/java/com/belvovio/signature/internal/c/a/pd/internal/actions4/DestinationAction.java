/*
 * Wraps one destination name as a PdfVisitor that reports itself resolved at once and, when
 * resolve is called, keeps the first page viewport it is given as its target.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions4;

import com.belvovio.signature.internal.c.a.pd.internal.sources.ActionSource;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.PageViewport;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class DestinationAction extends BitmapException implements PdfVisitor {
    private String destination;
    private String[] names;
    private PageViewport target = null;

    public DestinationAction(ActionSource javaAction) {
        this(javaAction.getDestination());
    }

    public DestinationAction(final String name) {
        this.destination = name;
        // getNames hands out this same array, which always holds exactly the one name passed in.
        this.names = new String[]{name};
    }

    @Override
    public String[] getNames() {
        return names;
    }

    @Override
    public boolean isResolved() {
        // Returns true even before resolve has run, so target may still be null when a caller sees
        // this.
        return true;
    }

    @Override
    public void resolve(String name, GenericList<PageViewport> actions) {
        // Only the first viewport is kept; later entries in the list and the name argument are not
        // looked at.
        this.target = actions.get_Item(0);
    }

    @Override
    public String getType() {
        return "Destination";
    }

}

/*
 * Action that refers to one destination by name. That name is the only entry in getNames, and
 * resolve keeps the first destination of the list it receives.
 */
package com.belvovio.signature.internal.c.a.pd.internal.annotations;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.navigation.NamedDestination;

public class DestinationItem extends Action implements DestinationListener {
    private String name;
    private String[] names;
    private Destination2 destination = null;

    /**
     * Returns true even before resolve has stored a destination.
     */
    public boolean isResolved() {
        return true;
    }

    public DestinationItem(NamedDestination dest) {
        this(dest.getName());
    }

    public DestinationItem(String value) {
        this.name = value;
        this.names = new String[]{value};
    }

    public String getName() {
        return this.name;
    }

    public String[] getNames() {
        return this.names;
    }

    public Destination2 getDestination() {
        return this.destination;
    }

    public void resolve(String key, GenericList<Destination2> destinations) {
        // Ignores the key and takes the first element, so the list must not be empty.
        this.destination = destinations.get_Item(0);
    }

    @Override
    public String getTypeName() {
        return "Destination";
    }
}

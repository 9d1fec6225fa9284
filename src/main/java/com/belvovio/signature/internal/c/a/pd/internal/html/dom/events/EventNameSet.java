/*
 * Recognises event-handler attribute names: a name qualifies when it starts with "on" and the rest
 * is one of the event names held by the set. Four shared instances are built once when the class
 * loads, each from a fixed array (no events, element events, window events and body events), and
 * callers reach them through the public constants. Membership is a linear search of that array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.events;

import com.belvovio.signature.internal.c.a.pd.internal.enumerators.StringEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * A set of event names, used to recognise "on..." event handler attribute names.
 */
public abstract class EventNameSet implements IGenericEnumerable<String> {

    public static final EventNameSet EMPTY = new EmptyEventNameSet();

    public static final EventNameSet ELEMENT_EVENTS = new ElementEventNameSet();

    public static final EventNameSet WINDOW_EVENTS = new WindowEventNameSet();

    public static final EventNameSet BODY_EVENTS = new BodyEventNameSet();

    /**
     * Holds the array passed to the constructor. No copy is made here, so lookups and the
     * enumerator read the caller's array directly.
     */
    private String[] names;

    protected EventNameSet(String[] names){
        this.names = names;
    }

    public boolean isEventHandlerName(String name) {
        // A name shorter than three characters, "on" included, cannot have a non-empty event part,
        // so it is rejected before charAt runs. A null name fails here with a
        // NullPointerException.
        if (name.length() < 3) {
            return false;
        }
        if (name.charAt(0) != 'o' || name.charAt(1) != 'n') {
            return false;
        }
        // Strips the "on" prefix and looks up the rest, so "onclick" becomes "click". The prefix
        // check is case-sensitive, so "ONclick" is rejected.
        return contains(StringHelper.substring(name, 2));
    }

    public boolean contains(String name) {
        return ArrayHelper.indexOf(names, name) != -1;
    }

    @Override
    public IGenericEnumerator<String> iterator() {
        return new StringEnumerator(ArrayHelper.wrap((Object) names));
    }

    private static class EmptyEventNameSet extends EventNameSet {

        public EmptyEventNameSet() {
            // This backs EMPTY, for which contains and isEventHandlerName return false for every
            // name.
            super(new String[0]);
        }
    }

    private static class ElementEventNameSet extends EventNameSet {

        public ElementEventNameSet() {
            super(DomConstants.EventNames.ELEMENT);
        }
    }

    private static class WindowEventNameSet extends EventNameSet {

        public WindowEventNameSet() {
            super(DomConstants.EventNames.WINDOW);
        }
    }

    private static class BodyEventNameSet extends EventNameSet {

        public BodyEventNameSet() {
            super(DomConstants.EventNames.BODY);
        }
    }

}

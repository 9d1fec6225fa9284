/*
 * Holds an SVG shape's optional id and a sorted map from event type code to handler text, and
 * reports through hasData whether either has been set.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.engine.office.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.engine.office.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.engine.office.slides.ms.System.StringHelper;

public final class SvgShape implements ISvgShape {

    SvgShape() {
    }

    private SortedList<Integer, String> eventHandlers = new SortedList<Integer, String>();

    @Override
    public void setEventHandler(int eventType, String value) {
        // A null value removes the handler for that event, while any non-null value, even an empty
        // string, adds or replaces it and then counts for hasData.
        if (value != null) {
            eventHandlers.set_Item(eventType, value);
        } else {
            eventHandlers.removeItemByKey(eventType);
        }
    }

    IGenericDictionary<Integer, String> getEventHandlers() {
        return eventHandlers;
    }

    boolean hasData() {
        return !StringHelper.isNullOrEmpty(id) || eventHandlers.size() > 0;
    }

    private String id;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String value) {
        // Rejects both null and empty, so once set the id cannot be cleared; before any call getId
        // returns null.
        if (StringHelper.isNullOrEmpty(value)) {
            throw new ArgumentNullException("value");
        }
        id = value;
    }
}

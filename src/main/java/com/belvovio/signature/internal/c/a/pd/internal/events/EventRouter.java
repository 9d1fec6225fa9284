/*
 * Pairs successive complete calls. The first call of a pair records the key as open, using a
 * private marker value. The second call turns underlining off, fills the first still-open entry
 * with the element (or with the key when the element is null), and passes that name and value to
 * the first listener that accepts the name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.events;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexHelper;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;

import java.util.HashMap;
import java.util.Map;

public final class EventRouter {
    private final Object marker = new Object();
    private TextProcessor processor;
    private EventNameListener[] listeners;
    private final Map<String, Object> entries = new HashMap();
    private boolean expectingStart = true;

    public EventRouter(TextProcessor p, EventNameListener[] l) {
        LatexHelper.checkNotNull(p, "p");
        LatexHelper.checkNotNull((Object) l, "listeners");
        this.processor = p;
        this.listeners = l;
    }

    public void complete(Element2 object, String key) {
        String k = null;
        Object obj = null;

        if (expectingStart) {
            expectingStart = false;
            entries.put(key, marker);
        } else {
            expectingStart = true;

            this.processor.setUnderline(false);

            // Only the first open entry in HashMap iteration order is filled; if none is open, k
            // and obj stay null and the listeners are asked about a null name.
            for (String name : entries.keySet()) {
                if (entries.get(name) == marker) {
                    k = name;
                    obj = (object == null) ? key : object;
                    entries.put(name, obj);
                    break;
                }
            }

            for (EventNameListener onFontEvent : listeners) {
                if (onFontEvent.accepts(k)) {
                    onFontEvent.dispatch(k, obj);
                    break;
                }
            }
        }
    }
}

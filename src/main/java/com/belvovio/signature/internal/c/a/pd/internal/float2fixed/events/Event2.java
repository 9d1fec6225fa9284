/*
 * Carries one reported event: its source, a qualified name split into prefix and local name, a
 * severity, a culture and a map of named parameters. The severity stays writable after
 * construction, so listeners can lower it before later code reads it. The nested builder assembles
 * the parameter map that the constructor takes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.float2fixed.events;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.codec.core.pd.internal.events.EventSeverity;
import com.belvovio.signature.internal.c.a.pd.internal.text.StringSlicer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class Event2
        extends AbstractEvent {
    private String prefix;
    private String name;
    private EventSeverity severity;
    private CultureInfo2 locator;
    private Dictionary2<String, Object> params;

    public Event2(Object source, String qname, EventSeverity severity, Dictionary2<String, Object> params) {
        // Uses the default culture from CultureInfo2 when the caller gives none.
        this(source, qname, severity, CultureInfo2.getDefault(), params);
    }

    public Event2(Object source, String qname, EventSeverity severity, CultureInfo2 locator, Dictionary2<String, Object> params) {
        super(source);
        int pos = StringHelper.lastIndexOf(qname, '.');
        // Splits at the last dot: "a.b.c" gives prefix "a.b" and name "c". A name with no dot, or
        // one ending in a dot such as "warn" or "warn.", is kept whole as the name, and prefix
        // stays null.
        if (pos < 0 || pos == qname.length() - 1) {
            this.name = qname;
        } else {
            this.prefix = StringSlicer.slice(qname, 0, pos);
            this.name = StringHelper.substring(qname, pos + 1);
        }
        setSeverity(severity);
        this.locator = locator;
        this.params = params;
    }


    public String getQualifiedName() {
        // Rejoins prefix and name with a dot, so for a name split in the constructor the result
        // equals the original qname, e.g. "a.b" + "." + "c" gives "a.b.c".
        if (this.prefix == null)
            return this.name;
        return StringHelper.concat(new Object[]{this.prefix, TypeConverter.toText(Character.valueOf('.')), this.name});
    }


    public String getPrefix() {
        return this.prefix;
    }


    public String getName() {
        return this.name;
    }


    public EventSeverity getSeverity() {
        return this.severity;
    }


    public void setSeverity(EventSeverity severity) {
        this.severity = severity;
    }


    public CultureInfo2 getLocator() {
        return this.locator;
    }


    public Object getParam(String key) {
        // A null parameter map makes every lookup return null.
        if (this.params != null)
            return this.params.get_Item(key);
        return null;
    }


    public Dictionary2<String, Object> getParams() {
        return this.params;
    }

    public static EventParamsBuilder createBuilder() {
        return new EventParamsBuilder();
    }

    public static class EventParamsBuilder {
        private Dictionary2<String, Object> params;

        public EventParamsBuilder withParam(String paramKey, Object paramValue) {
            if (this.params == null)
                this.params = new Dictionary2();
            this.params.addItem(paramKey, paramValue);
            return this;
        }


        /**
         * Returns null when withParam was never called, because the map is only created on the
         * first parameter.
         */
        public Dictionary2<String, Object> build() {
            return this.params;
        }
    }
}

/*
 * Carries an event's source, its dotted name, its type and an optional property map along a chain
 * of handlers. The constructor splits the name once into a prefix and a local name, and getName
 * joins them back, so handlers can compare full names and read flags through getProperty. The type
 * stays mutable through setEventType, so a handler can reclassify the event before passing it on.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.rendering.events;

import com.belvovio.signature.internal.c.a.pd.internal.eventmodel.EventType;
import com.belvovio.signature.internal.c.a.pd.internal.text.TextUtil;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class DocumentEvent extends BaseEvent {
	private String prefix;
	private String localName;
	private EventType eventType;
	private CultureInfo2 cultureInfo;
	private Dictionary2<String, Object> properties;

	public DocumentEvent(Object source, String name, EventType eventType,
			Dictionary2<String, Object> properties) {
		this(source, name, eventType, CultureInfo2.getDefault(), properties);
	}

	public DocumentEvent(Object source, String name, EventType eventType,
			CultureInfo2 cultureInfo,
			Dictionary2<String, Object> properties) {
		super(source);
		// Split "prefix.localName"; a name without a usable dot is kept whole
		int p = StringHelper.indexOf(name, '.');
		// The split is at the first dot: "x.y.z" gives prefix "x" and localName "y.z", while "x."
		// or a name with no dot leaves prefix null and localName as the whole name.
		if ((p >= 0) && (p != name.length() - 1)) {
			this.prefix = TextUtil.substring(name, 0, p);
			this.localName = StringHelper.substring(name, p + 1);
		} else {
			this.localName = name;
		}

		setEventType(eventType);
		this.cultureInfo = cultureInfo;
		this.properties = properties;
	}

	public String getName() {
		if (this.prefix == null) {
			return this.localName;
		}

		return StringHelper.concat(new Object[] { this.prefix, Character.valueOf('.'), this.localName });
	}

	public void setEventType(EventType eventType) {
		this.eventType = eventType;
	}

	public Object getProperty(String name) {
		// Without a property map, every lookup yields null.
		if (this.properties != null) {
			return this.properties.get_Item(name);
		}

		return null;
	}
}

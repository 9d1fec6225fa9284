/*
 * Wraps another handler: it may downgrade an event to RECOVERABLE and then forwards the event to
 * the next handler. Events are matched by full name against the full type names of the DOM and
 * layout listener interfaces, which the static block computes once. For DOM events, a true
 * canRecover property counts only when the rendering context is not in hyphenation mode, while
 * layout events need only the flag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.rendering.events;

import com.belvovio.signature.internal.c.a.pd.internal.delegating.DomEventListener;
import com.belvovio.signature.internal.c.a.pd.internal.eventmodel.EventType;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutListener;
import com.belvovio.signature.internal.c.a.pd.internal.fop.RenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class RecoveryEventHandler implements EventHandler {
	private static String domListenerName;
	private static String layoutListenerName;
	private EventHandler next;
	private RenderingContext context;

	static {
		domListenerName = TypeConverter.typeOf(DomEventListener.class).getFullName();
		layoutListenerName = TypeConverter.typeOf(LayoutListener.class).getFullName();
	}

	public RecoveryEventHandler(EventHandler next, RenderingContext context) {
		this.next = next;
		this.context = context;
	}

	// Marks recoverable events before passing them on to the next handler
	@Override
	public void handle(DocumentEvent event) {
		if (StringHelper.areEqual(event.getName(), domListenerName)) {
			if (TypeConverter.unbox(event.getProperty("canRecover"), Boolean.TYPE).booleanValue()) {
				if (!this.context.isHyphenation()) {
					event.setEventType(EventType.RECOVERABLE);
				}
			}
		} else if (StringHelper.areEqual(event.getName(), layoutListenerName)) {
			if (TypeConverter.unbox(event.getProperty("canRecover"), Boolean.TYPE).booleanValue()) {
				event.setEventType(EventType.RECOVERABLE);
			}
		}

		// Every event is forwarded, whether it matched or not, so next must be non-null.
		this.next.handle(event);
	}
}

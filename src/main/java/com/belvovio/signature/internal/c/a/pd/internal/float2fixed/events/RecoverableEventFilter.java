/*
 * Wraps another listener and lowers some events to WARN before forwarding them. Validation events
 * are lowered when their canRecover parameter is true and the render session is not in accessible
 * mode. Block-level events only need canRecover to be true.
 */
package com.belvovio.signature.internal.c.a.pd.internal.float2fixed.events;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.ValidationEventProducer;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BlockLevelEventProducer;
import com.belvovio.signature.internal.codec.core.pd.internal.events.EventSeverity;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.render.RenderSession;

public class RecoverableEventFilter
        implements EventListener {
    /**
     * Full class names, computed once when the class loads, are compared with each event's whole
     * qualified name.
     */
    private static String validationClassName = TypeConverter.toReflectedType(ValidationEventProducer.class).getFullName();
    private static String blockClassName = TypeConverter.toReflectedType(BlockLevelEventProducer.class).getFullName();
    private EventListener delegate;
    private RenderSession policy;

    public RecoverableEventFilter(EventListener delegate, RenderSession policy) {
        this.delegate = delegate;
        this.policy = policy;
    }

    public void dispatchEvent(Event2 event) {
        if (StringHelper.isEqual(event.getQualifiedName(), validationClassName)) {
            if ((TypeConverter.convert(event.getParam("canRecover"), boolean.class)).booleanValue() && !this.policy.isAccessibleMode()) {
                event.setSeverity(EventSeverity.WARN);
            }
        } else if (StringHelper.isEqual(event.getQualifiedName(), blockClassName) && (
                TypeConverter.convert(event.getParam("canRecover"), boolean.class)).booleanValue()) {
            event.setSeverity(EventSeverity.WARN);
        }

        // Every event is forwarded, whether changed or not, so the filter never drops one.
        this.delegate.dispatchEvent(event);
    }
}

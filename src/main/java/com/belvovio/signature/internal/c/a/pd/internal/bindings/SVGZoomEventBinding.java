/*
 * Exposes the values of an SVGZoomEvent to scripts as five accessors and reports Event as the
 * parent type name. The two scale values are boxed with TypeConverter.box and converted by
 * toScriptValue. The screen rectangle and both translate values go through tryCast to DOMObject
 * and are wrapped with ObjectBinding in this binding's context, giving null when that cast result
 * is null. Every accessor passes null in the setter slot, so none gets a setter here.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.events.SVGZoomEvent;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

public class SVGZoomEventBinding extends TypeBinding<SVGZoomEvent> {

    public SVGZoomEventBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getTypeName() {
        return "SVGZoomEvent";
    }

    @Override
    public String getParentTypeName() {
        return "Event";
    }

    @Override
    protected void defineMembers(final MemberRegistry registry) {
        registry.addAccessor("zoomRectScreen", 1, new ValueGetter<SVGZoomEvent, ScriptValue>() {
            @Override
            public ScriptValue get(SVGZoomEvent obj) {
                return getZoomRectScreenValue(obj);
            }
        }, null);
        registry.addAccessor("previousScale", 1, new ValueGetter<SVGZoomEvent, ScriptValue>() {
            @Override
            public ScriptValue get(SVGZoomEvent obj) {
                return getPreviousScaleValue(obj);
            }
        }, null);
        registry.addAccessor("previousTranslate", 1, new ValueGetter<SVGZoomEvent, ScriptValue>() {
            @Override
            public ScriptValue get(SVGZoomEvent obj) {
                return getPreviousTranslateValue(obj);
            }
        }, null);
        registry.addAccessor("newScale", 1, new ValueGetter<SVGZoomEvent, ScriptValue>() {
            @Override
            public ScriptValue get(SVGZoomEvent obj) {
                return getNewScaleValue(obj);
            }
        }, null);
        registry.addAccessor("newTranslate", 1, new ValueGetter<SVGZoomEvent, ScriptValue>() {
            @Override
            public ScriptValue get(SVGZoomEvent obj) {
                return getNewTranslateValue(obj);
            }
        }, null);
    }

    /**
     * The zoom rectangle is not converted by value: it is cast to DOMObject, and the runtime
     * binding from ObjectBinding.forObject is returned, or null when the cast result is null.
     */
    private ScriptValue getZoomRectScreenValue(SVGZoomEvent obj) {
        DOMObject res = TypeConverter.tryCast(obj.getZoomRectScreen(), DOMObject.class);
        return res != null ? ObjectBinding.forObject(res, getContext()).getRuntimeBinding() : null;
    }

    /**
     * previousScale and newScale share this path: the number from the event is boxed with
     * TypeConverter.box and then handed to toScriptValue.
     */
    private ScriptValue getPreviousScaleValue(SVGZoomEvent obj) {
        return toScriptValue(TypeConverter.box(obj.getPreviousScale()));
    }

    /**
     * Both translate getters repeat the rectangle's pattern, so each of the three object-valued
     * members can reach the script as null independently of the others.
     */
    private ScriptValue getPreviousTranslateValue(SVGZoomEvent obj) {
        DOMObject res = TypeConverter.tryCast(obj.getPreviousTranslate(), DOMObject.class);
        return res != null ? ObjectBinding.forObject(res, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getNewScaleValue(SVGZoomEvent obj) {
        return toScriptValue(TypeConverter.box(obj.getNewScale()));
    }

    private ScriptValue getNewTranslateValue(SVGZoomEvent obj) {
        DOMObject res = TypeConverter.tryCast(obj.getNewTranslate(), DOMObject.class);
        return res != null ? ObjectBinding.forObject(res, getContext()).getRuntimeBinding() : null;
    }
}

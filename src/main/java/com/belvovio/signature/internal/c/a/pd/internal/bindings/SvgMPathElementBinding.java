/*
 * Exposes SVGMPathElement objects to script under the type name "SVGMPathElement" and declares
 * "SVGElement" as its parent type. The binding registers a single member, href, with the
 * MemberRegistry. Each read of href runs resolveHref, which casts the element's href to DOMObject
 * and wraps it through ObjectBinding with this binding's context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGMPathElement;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class SvgMPathElementBinding extends ElementBinding2<SVGMPathElement> {
    public SvgMPathElementBinding(HtmlBrowsingContext jintContext) {
        super(jintContext);
    }

    @Override
    public String getTypeName() {
        return "SVGMPathElement";
    }

    @Override
    public String getParentTypeName() {
        return "SVGElement";
    }

    @Override
    protected void registerMembers(MemberRegistry memberRegistry) {
        // region Properties

        // read-only property: no setter is registered
        memberRegistry.addAccessor(
                "href",
                1,
                new ValueGetter<SVGMPathElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGMPathElement t) {
                        // The getter calls resolveHref on every read, so script sees the element's
                        // href as it is at the time of the read.
                        return SvgMPathElementBinding.this.resolveHref(t);
                    }
                },
                null);

        // endregion
    }

    // region Property implementations

    private ScriptValue resolveHref(SVGMPathElement svgMPathElement) {
        DOMObject href = TypeConverter.castTo(svgMPathElement.getHref(), DOMObject.class);
        // A null from castTo becomes a Java null for the caller rather than a wrapped object; any
        // other value is wrapped through ObjectBinding with the context from getContext.
        return href != null ? ObjectBinding.wrap(href, this.getContext()).getScriptValue() : null;
    }

    // endregion
}

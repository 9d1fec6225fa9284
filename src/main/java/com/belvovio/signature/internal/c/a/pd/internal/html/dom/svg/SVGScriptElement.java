/*
 * Models an svg script element that holds its source reference and loaded script without ever
 * being rendered. The href attribute also answers to the xlink:href name, the type getter falls
 * back to a default when the attribute is absent, and each setter refuses changes on a read-only
 * element. The element takes a script-specific flags object and stores the LoadResult handed to it
 * through the IScriptHolder accessors.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.stylesheet.IScriptHolder;
import com.belvovio.signature.internal.c.a.pd.internal.stylesheet.LoadResult;
import com.belvovio.signature.internal.c.a.pd.internal.stylesheet.ScriptFlags;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.StringAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.svgfilter.CrossOriginAttribute;

/**
 * The element corresponds to the script element.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGScriptElement")
public class SVGScriptElement extends SVGElement implements ISVGURIReference, IScriptHolder {

    /**
     * Reads href, with xlink:href as its second name and null as its default.
     */
    private final StringAttribute href;

    /**
     * Backs the crossOrigin getter and setter; values are read and written through this wrapper,
     * not through the attribute map.
     */
    private final CrossOriginAttribute crossOrigin;

    private LoadResult auto_Script;

    //#region ctor

    public SVGScriptElement(NodeName tagName, Document2 owner) {
        super(tagName, owner);
        this.href = new StringAttribute(this, "href", null, "xlink:href");
        this.crossOrigin = new CrossOriginAttribute(this);
        // The flags object is replaced with a ScriptFlags.Impl before any bits are set, so the
        // script bit and the never-rendered bit land on the new object; bits set on the previous
        // object are not carried over.
        this.flags = new ScriptFlags.Impl();
        this.flags.setBit(ScriptFlags.Impl.SCRIPT_BIT);
        this.flags.setAt(Node.NodeFlags.NEVER_RENDERED_BIT, true);
    }

    //#endregion

    //#region Properties

    @Override
    public SVGAnimatedString getHref() {
        return (SVGAnimatedString) this.href.getValue();
    }

    @DOMNameAttribute(name = "type")
    public String getType() {
        // When no type attribute is present, "application/ecmascript" is returned; a present but
        // empty attribute is returned as it is.
        return this.hasAttribute("type") ? this.getAttribute("type") : "application/ecmascript";
    }

    @DOMNameAttribute(name = "type")
    public void setType(String value) {
        // A read-only element throws a NoModificationAllowed DOM error instead of writing the
        // attribute.
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        } else {
            this.setAttribute("type", value);
        }
    }

    @DOMNameAttribute(name = "crossOrigin")
    public String getCrossOrigin() {
        return (String) this.crossOrigin.getValue();
    }

    @DOMNameAttribute(name = "crossOrigin")
    public void setCrossOrigin(String value) {
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        } else {
            this.crossOrigin.setValue(value);
        }
    }

    /**
     * Holds whatever LoadResult was last handed in through setScript; it stays null until then.
     */
    @Override
    public LoadResult getScript() {
        return this.auto_Script;
    }

    @Override
    public void setScript(LoadResult value) {
        this.auto_Script = value;
    }

    //#endregion
}

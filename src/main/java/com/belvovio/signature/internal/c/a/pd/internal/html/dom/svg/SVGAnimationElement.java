/*
 * Models an SVG animation element. It exposes the three conditional-processing string lists,
 * offers begin and end entry points, and resolves the element it animates. getTargetElement
 * prefers href and falls back to xlink:href. With neither, it uses the parent node. A reference
 * resolves only when it has a fragment and points into the owning document.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGStringList;
import com.belvovio.signature.internal.c.a.pd.internal.svg.animation.StringListAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGAnimationElement")
public class SVGAnimationElement extends SVGElement implements ISVGTests {
    private final StringListAttribute requiredFeatures;
    private final StringListAttribute requiredExtensions;
    private final StringListAttribute systemLanguage;

    public SVGAnimationElement(NodeName name, Document2 document) {
        super(name, document);
        this.requiredFeatures = new StringListAttribute(this, "requiredFeatures");
        this.requiredExtensions = new StringListAttribute(this, "requiredExtensions");
        // Only systemLanguage gets the extra argument 1. The other two lists use the two-argument
        // form.
        this.systemLanguage = new StringListAttribute(this, "systemLanguage", 1);
    }

    @Override
    public SVGStringList getRequiredFeatures() {
        return (SVGStringList) this.requiredFeatures.getAnimatedValue();
    }

    @Override
    public SVGStringList getRequiredExtensions() {
        return (SVGStringList) this.requiredExtensions.getAnimatedValue();
    }

    @Override
    public SVGStringList getSystemLanguage() {
        return (SVGStringList) this.systemLanguage.getAnimatedValue();
    }

    @DOMNameAttribute(name = "beginElement")
    public void beginElement() {
        // Behaviour placed in beginElementAt also covers beginElement, which forwards with offset
        // 0.
        beginElementAt(0.0f);
    }

    @DOMNameAttribute(name = "beginElementAt")
    public void beginElementAt(float offset) {
    }

    @DOMNameAttribute(name = "endElement")
    public void endElement() {
        // endElement forwards to endElementAt with offset 0, so both calls share one code path.
        endElementAt(0.0f);
    }

    @DOMNameAttribute(name = "endElementAt")
    public void endElementAt(float offset) {
    }

    @DOMNameAttribute(name = "targetElement")
    public SVGElement getTargetElement() {
        // href wins over xlink:href. The second name is read only when href is absent, so an
        // element carrying both uses href.
        String href = getAttribute("href");

        if (href == null) {
            href = getAttribute("xlink:href");
        }

        String baseUri = href;

        if (baseUri == null) {
            // With no reference at all, the target is the parent node, converted to SVGElement by
            // TypeConverter.tryCast.
            return TypeConverter.tryCast(this.getParentNode(), SVGElement.class);
        }

        // The reference is resolved against the document base URI, so a bare "#c1" gains the
        // document's address and can match its location below.
        Url url = new Url(baseUri, this.getOwnerDocument().getBaseURI());

        // A reference without a fragment, such as "shapes.svg", names no element and yields null.
        if (StringExtensions.equals(url.getHash(), StringExtensions.Empty)) {
            return null;
        }

        if (this.getOwnerDocument().getLocation().equals(url, true)) {
            // substring(1) drops the leading '#', so a hash of "#c1" looks up the id "c1". A
            // reference into another document falls through to the null below.
            return TypeConverter.tryCast(this.getOwnerDocument().getElementById(StringExtensions.substring(url.getHash(), 1)), SVGElement.class);
        }

        return null;
    }

    @DOMNameAttribute(name = "getStartTime")
    public float getStartTime() {
        return 0.0f;
    }

    @DOMNameAttribute(name = "getCurrentTime")
    public float getCurrentTime() {
        return 0.0f;
    }

    @DOMNameAttribute(name = "getSimpleDuration")
    public float getSimpleDuration() {
        return 0.0f;
    }
}

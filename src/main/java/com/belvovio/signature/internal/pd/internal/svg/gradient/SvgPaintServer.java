/*
 * Base paint server for an SVG element that can point to another paint server through href.
 * Attribute reads use a name-to-getter map built on first use. A value set on this element wins;
 * otherwise the read goes to a fallback server, which is resolved from the href once and cached.
 * If neither supplies a value, resolveAttribute reads this element's own unset attribute through
 * its getter. Child elements such as stops are likewise taken from this element first and from the
 * fallback only when none match.
 */
package com.belvovio.signature.internal.pd.internal.svg.gradient;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.ISVGURIReference;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGValueType;
import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.svgstyle.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.ElementResolver;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public abstract class SvgPaintServer<T extends Element & ISVGURIReference> implements SvgPaint {

    /**
     * The cached fallback. fallbackResolved records that the href lookup has been done, even when
     * it found nothing or the result was rejected.
     */
    private SvgPaint fallback;
    private boolean fallbackResolved;
    private Dictionary<String, ValueGetter<T, SVGValueType>> attributeAccessors;
    private T element;

    protected SvgPaintServer(T element) {
        setElement(element);
    }

    /**
     * Bit mask of the paint types this server accepts as its href fallback.
     */
    protected abstract int getFlags();

    @Override
    public abstract int getPaintType();

    protected abstract Dictionary<String, ValueGetter<T, SVGValueType>> createAttributeMap();

    @Override
    public abstract Brush2 createPaint(ComputedStyle parentStyle, float opacity);

    protected T getElement() {
        return element;
    }

    private void setElement(T element) {
        this.element = element;
    }

    /**
     * The same name is used both for the inherited lookup and as the key for this element's own
     * getter.
     */
    protected <TValue extends SVGValueType> TValue getAttributeValue(String name) {
        return resolveAttribute(name, name);
    }
    
    @SuppressWarnings("unchecked")
    protected <TValue extends SVGValueType> TValue resolveAttribute(
            String name, String attr) {
        // A null result means neither this element nor any fallback sets the attribute. In that
        // case this element's getter supplies its default value.
        SVGValueType attributeValue = getAttribute(name);
        if (attributeValue == null) {
            attributeValue = getAttributeAccessors().get_Item(attr).getValue(getElement());
        }
        return (TValue) attributeValue;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <TValue extends SVGValueType> TValue getAttribute(String name) {
        // Names not in the map skip this element entirely and are looked up only in the fallback.
        if (getAttributeAccessors().containsKey(name)) {
            if (getElement().hasAttribute(name)) {
                return (TValue) getAttributeAccessors().get_Item(name).getValue(getElement());
            } else {
                if (getFallback() == null) {
                    return null;
                } else {
                    return getFallback().getAttribute(name);
                }
            }
        } else {
            if (getFallback() == null) {
                return null;
            } else {
                return getFallback().getAttribute(name);
            }
        }
    }

    /**
     * The map is created on first use, not during construction.
     */
    private Dictionary<String, ValueGetter<T, SVGValueType>> getAttributeAccessors() {
        if (null == attributeAccessors) {
            attributeAccessors = createAttributeMap();
        }

        return attributeAccessors;
    }

    protected String getHrefValue() {
        return getElement().getHref().getAnimVal();
    }

    public SvgPaint getFallback() {
        if (!fallbackResolved) {

            // The flag is set first, so the href is resolved at most once per server.
            fallbackResolved = true;
            SvgPaint resolved = getElement().nodeDocument.getContext().getService(ElementResolver.class).resolve(getHrefValue(), getElement().nodeDocument);
            // The resolved server is accepted only if every bit of its paint type is in getFlags.
            // For example, type 5 is accepted by flags 7 but rejected by flags 4. A null result is
            // stored as well.
            if (resolved == null || (getFlags() & resolved.getPaintType()) == resolved.getPaintType()) {
                fallback = resolved;
            }
        }
        return fallback;
    }

    @Override
    public GenericList<Element> findChildElements(GenericList<TagName> tags) {
        // Skips forward to the first child whose tag matches, then collects every later matching
        // sibling in document order.
        Element stopElemt = getElement().getFirstElementChild();
        while (stopElemt != null) {
            if (tags.containsItem(TagName.fromString(stopElemt.getTagName()))) {
                break;
            } else {
                stopElemt = stopElemt.getNextElementSibling();
            }
        }

        if (stopElemt != null) {
            GenericList<Element> result = new GenericList<Element>();
            result.addItem(stopElemt);
            stopElemt = stopElemt.getNextElementSibling();
            while (stopElemt != null) {
                if (tags.containsItem(TagName.fromString(stopElemt.getTagName()))) {
                    result.addItem(stopElemt);
                }
                stopElemt = stopElemt.getNextElementSibling();
            }
            return result;
        } else if (getFallback() == null) {
            return null;
        } else {
            return getFallback().findChildElements(tags);
        }
    }
}

/*
 * Turns a paint reference string into a Brush2 by finding the element it names in the style's
 * document and building a Gradient from it, with a factory chosen by the element's tag. resolve
 * hands the lookup to resolveElement and then lets the Gradient produce the brush for the given
 * style and size. Built Gradients are cached per Url for the life of the instance, and dispose
 * drops both maps, so it must be the last call made on it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgservices;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.gradient.Gradient;
import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l;
import com.belvovio.signature.internal.c.a.pd.internal.paintfactories.GradientFactory;
import com.belvovio.signature.internal.c.a.pd.internal.paintfactories.LinearGradientFactory;
import com.belvovio.signature.internal.c.a.pd.internal.paintfactories.PatternFactory;
import com.belvovio.signature.internal.c.a.pd.internal.paintfactories.RadialGradientFactory;
import com.belvovio.signature.internal.c.a.pd.internal.svgstyle.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.svgcontracts.ElementResolver;

public class DefaultElementResolver implements ElementResolver {

    /**
     * Holds only successful builds; lookups that end in null are not stored and are repeated in
     * full on every call.
     */
    private Dictionary<Url, Gradient> urlCache = new Dictionary<Url, Gradient>();
    /**
     * Three entries, filled by the constructor; an element whose tag matches none of them never
     * produces a Gradient.
     */
    private Dictionary<TagName, GradientFactory> tagHandlers = new Dictionary<TagName, GradientFactory>();

    public DefaultElementResolver() {
        tagHandlers.addItem(DomConstants.HtmlTagNames.LINEAR_GRADIENT, new LinearGradientFactory());
        tagHandlers.addItem(DomConstants.HtmlTagNames.RADIAL_GRADIENT, new RadialGradientFactory());
        tagHandlers.addItem(DomConstants.HtmlTagNames.PATTERN, new PatternFactory());
    }

    @Override
    public Brush2 resolve(String href, ComputedStyle style, float size) {
        Gradient resource = resolveElement(href, style.getDocument());
        // A reference that resolves to nothing yields a null brush instead of an error.
        return resource == null ? null : resource.resolve(style, size);
    }

    @Override
    public Gradient resolveElement(String href, Document2 document) {
        if (l10l.lf(href)) {
            return null;
        }
        // Cache entries are keyed by this Url, built against the document's base URI, not by the
        // raw href string.
        Url url = new Url(href, document.getBaseURI());
        if (urlCache.containsKey(url)) {
            return urlCache.get_Item(url);
        }
        // only fragment references into the same document are resolved
        if (document.getLocation().equals(url, true)) {
            if (l10l.lb(url.getHash(), l10l.lI)) {
                return null;
            }

            // the hash without its leading '#' is the element id
            Element elementById = document.getElementById(l10l.lb(url.getHash(), 1));
            if (elementById == null) {
                return null;
            }

            // One-slot array used as the out parameter of tryGetValue; a found factory lands in
            // handler[0].
            GradientFactory handler[] = {null};
            // The tag name is tried first and the local name only if that misses, so a match on
            // either form selects the factory.
            boolean isFound = tagHandlers.tryGetValue(TagName.of(elementById.getTagName()), handler) || tagHandlers.tryGetValue(TagName.of(elementById.getLocalName()), handler);
            if (isFound) {
                Gradient resource = handler[0].create(elementById);
                urlCache.addItem(url, resource);
                return resource;
            }
        }
        return null;
    }

    @Override
    public void dispose() {
        if (urlCache != null) urlCache = null;
        if (tagHandlers != null) tagHandlers = null;
    }
}

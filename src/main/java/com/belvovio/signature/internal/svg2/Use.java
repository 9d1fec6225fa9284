/*
 * Models an SVG "use" element, which points by href at another element held in a StyleRegistry. x
 * and y default to zero, while width and height default to 100%. toGroup expands the reference
 * into an outer "g" wrapping an inner "g". The inner group copies the use's own attributes,
 * leaving out the positional ones, and holds the referenced content. A symbol becomes an "svg"
 * element, an "svg" is given the use's geometry, and any other element is moved by a translate
 * transform. A registry entry that already exists under the use's id is repointed at the inner
 * group.
 */
package com.belvovio.signature.internal.svg2;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.svg2.AspectRatio2;
import com.belvovio.signature.internal.c.a.s.internal.svg2.SvgLength;
import com.belvovio.signature.internal.svg.dom.ElementFactory;
import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.svg.dom.SvgStyle;
import com.belvovio.signature.internal.c.a.s.internal.svg.StyleRegistry;
import com.belvovio.signature.internal.c.a.s.internal.svg.SvgElementProcessor;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public class Use extends SvgStyle {
    public Use() {
        tagName = "use";
    }

    public final SvgLength getX() {
        return SvgLength.parse(attributes.getAttribute("x"), SvgLength.of(0.0f));
    }

    public final void setX(SvgLength value) {
        attributes.setAttribute("x", value.toString());
    }

    public final SvgLength getY() {
        return SvgLength.parse(attributes.getAttribute("y"), SvgLength.of(0.0f));
    }

    public final void setY(SvgLength value) {
        attributes.setAttribute("y", value.toString());
    }

    public final SvgLength getWidth() {
        return SvgLength.parse(attributes.getAttribute("width"), SvgLength.ofPercent(100.0f));
    }

    public final void setWidth(SvgLength value) {
        attributes.setAttribute("width", value.toString());
    }

    public final SvgLength getHeight() {
        return SvgLength.parse(attributes.getAttribute("height"), SvgLength.ofPercent(100.0f));
    }

    public final void setHeight(SvgLength value) {
        attributes.setAttribute("height", value.toString());
    }

    public final String getHref() {
        return attributes.findAttribute("xlink:href");
    }

    public final void setHref(String value) {
        attributes.setAttribute("xlink:href", value);
    }

    public final void setPreserveAspectRatio(AspectRatio2 value) {
        attributes.setAttribute("preserveAspectRatio", value.toString());
    }

    /**
     * Returns the outer group. When the reference is not found, it returns the empty inner group
     * instead, which has no attributes and no parent.
     */
    public final SvgElement toGroup(StyleRegistry styleRegistry) {
        SvgElement group = ElementFactory.create("g");
        SvgElement elementGroup = ElementFactory.create("g");

        // The href is reduced to a registry key by extractUrlReference before the lookup.
        SvgElement element = styleRegistry.getItem(SvgElementProcessor.extractUrlReference(getHref()));
        if (element == null) {
            return elementGroup;
        }

        // These attributes are kept off the copy. x and y become a translate or the svg's own
        // position, width and height go to the svg, and id and the link stay on the use.
        List<String> exclude = new List<String>();
        exclude.addItem("id");
        exclude.addItem("x");
        exclude.addItem("y");
        exclude.addItem("width");
        exclude.addItem("height");
        exclude.addItem("xlink:href");

        Iterator iterator = attributes.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair kvp = (KeyValuePair) iterator.next();
                if (!exclude.containsItem(kvp.getKey())) {
                    // addAttribute is used because elementGroup was just created and holds no
                    // attributes that could collide.
                    elementGroup.attributes.addAttribute((String) kvp.getKey(), (String) kvp.getValue());
                }
            }
        } finally {
            // The iterator is disposed in finally, so this also happens when copying throws.
            if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        if (TypeHelper.isInstanceOf(element, Symbol.class)) {
            SvgElement symbol = ElementFactory.create("svg");
            // The new svg takes the symbol's attribute collection by reference, so the x, y, width
            // and height written next also change the referenced symbol itself.
            symbol.attributes = element.attributes;
            symbol.attributes.setAttribute("x", getX().toString());
            symbol.attributes.setAttribute("y", getY().toString());
            symbol.attributes.setAttribute("width", getWidth().toString());
            symbol.attributes.setAttribute("height", getHeight().toString());
            // Children come as index-to-element pairs. Each child is added at its original index
            // and reparented to the new svg, so the symbol's children now report the svg as their
            // parent.
            Iterator childIterator = element.getChildren().iterator();
            try {
                while (childIterator.hasNext()) {
                    KeyValuePair sourceChild = (KeyValuePair) childIterator.next();
                    symbol.getChildren().addChild(((Integer) sourceChild.getKey()).intValue(),
                            (SvgElement) sourceChild.getValue());
                    ((SvgElement) sourceChild.getValue()).parent = symbol;
                }
            } finally {
                if (TypeHelper.isOfType(childIterator, IDisposable.class)) {
                    ((IDisposable) childIterator).dispose();
                }
            }
            // Inserted at index 0 so the referenced content is the first child of the inner group.
            elementGroup.getChildren().insertChild(0, symbol);
            symbol.parent = elementGroup;
        } else if (TypeHelper.isInstanceOf(element, Svg.class)) {
            // The referenced svg itself is modified and moved under elementGroup, with no copy
            // made, and its parent link is overwritten.
            element.attributes.setAttribute("x", getX().toString());
            element.attributes.setAttribute("y", getY().toString());
            element.attributes.setAttribute("width", getWidth().toString());
            element.attributes.setAttribute("height", getHeight().toString());
            elementGroup.getChildren().insertChild(0, element);
            element.parent = elementGroup;
        } else {
            // The translate is built from the use's x and y lengths.
            String transform = StringHelper.format("translate({0}, {1})", new Object[]{getX(), getY()});
            if (StringHelper.isNullOrEmpty(elementGroup.attributes.getAttribute("transform"))) {
                elementGroup.attributes.addAttribute("transform", transform);
            } else {
                // A transform copied from the use is kept first, and the translate is appended
                // after it with a space between them.
                elementGroup.attributes.setAttribute("transform",
                        StringHelper.concat(new String[]{elementGroup.attributes.getAttribute("transform"), " ", transform}));
            }

            elementGroup.getChildren().insertChild(0, element);
            element.parent = elementGroup;
        }

        elementGroup.parent = group;
        // The outer group takes the use's parent, so it can stand in place of the use. Only the
        // parent link is set here, and the group is not added to that parent's children.
        group.parent = parent;
        group.getChildren().insertChild(0, elementGroup);

        // The registry entry is replaced only when the use has an id that is already registered.
        // It then points at elementGroup, which carries the use's copied attributes.
        if ((!StringHelper.isNullOrEmpty(getId())) && styleRegistry.getItemsByKey().containsKey(getId())) {
            styleRegistry.getItemsByKey().set_Item(getId(), elementGroup);
        }

        return group;
    }
}

package com.belvovio.signature.internal.svg.dom;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.svg2.Defs;
import com.belvovio.signature.internal.c.a.s.internal.svgvalues.FillRule;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
 * The most general type of element within an SVG document.
 */
public class SvgElement {
    /**
     * The parent
     */
    public SvgElement parent = null;
    /**
     * The attributes
     */
    public AttributeMap attributes = new AttributeMap();
    /**
     * The defaults
     */
    public Dictionary<String, String> defaults = new Dictionary<String, String>();
    /**
     * The inherited attributes
     */
    public Dictionary<String, String> inheritedAttributes = new Dictionary<>();
    /**
     * The extra attributes
     */
    public Dictionary<String, String> extraAttributes = new Dictionary<>();

    private ChildList children;

    /**
     * The tag name
     */
    public String tagName = StringHelper.empty;
    /**
     * The index
     */
    public int index = -1;

    /**
     * Creates an instance of SvgElement
     *
     * @param tagName    The tag name
     * @param attributes The attributes
     * @param parent     The parent
     */
    public SvgElement(String tagName, AttributeMap attributes, SvgElement parent) {
        this.tagName = tagName;
        this.parent = parent;
        this.attributes = attributes;
        initDefaults();
        // The child list is created after the defaults, with this element as its owner.
        this.children = new ChildList(this);
    }

    /**
     * Creates an instance of SvgElement
     */
    public SvgElement() {
        initDefaults();
        this.children = new ChildList(this);
    }

    /**
     * These defaults reach the attributes only through applyInheritedAttributes, and only for keys
     * that neither the attributes nor the style declare.
     */
    private void initDefaults() {
        defaults.addItem("stroke-width", "0");
        defaults.addItem("fill", "black");
    }

    /**
     * Applies the inherited attributes.
     */
    public final void applyInheritedAttributes() {
        // an element with a stroke but without a stroke-width gets a stroke-width of 1
        Dictionary<String, String> attributesFromStyle = parseStyleAttribute(this);
        // This must run before the defaults are applied. Without it, an element with a stroke but
        // no stroke-width would receive the default width "0", and the stroke would have no width.
        if ((attributes.contains("stroke") || attributesFromStyle.containsKey("stroke")) && !attributes.contains("stroke-width") && !attributesFromStyle.containsKey("stroke-width"))
            attributes.put("stroke-width", "1");

        // set default properties
        Iterator<KeyValuePair<String, String>> iterator = defaults.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair<String, String> kvp = iterator.next();
                boolean containsAttribute = false;
                // A key counts as present if it is an attribute or a declaration inside the style
                // attribute. For example, style="fill:red" stops fill from defaulting to black.
                if (attributes.contains(kvp.getKey()))
                    containsAttribute = true;
                else if (attributes.contains("style") && attributesFromStyle.containsKey(kvp.getKey()))
                    containsAttribute = true;

                if (!containsAttribute)
                    attributes.put(kvp.getKey(), kvp.getValue());
            }
        } finally {
            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Splits the style on ";" and then each item on ":". Items without a colon are skipped, and
     * both sides are trimmed: "fill: red; stroke :blue" gives fill=red and stroke=blue.
     */
    private static Dictionary<String, String> parseStyleAttribute(SvgElement element) {
        Dictionary<String, String> result = new Dictionary<>();
        if (!element.attributes.contains("style"))
            return result;

        String styleText = element.attributes.get("style").toString();
        String[] styleItems = StringHelper.split(styleText, new String[]{";"}, 1);
        for (String styleItem : styleItems) {
            String[] item = StringHelper.split(styleItem, new String[]{":"}, 1);
            if (item.length >= 2) {
                result.addItem(StringHelper.trim(item[0]), StringHelper.trim(item[1]));
            }
        }

        return result;
    }

    /**
     * Gets a value indicating whether this instance has children.
     *
     * @return True if this instance has children; otherwise, False.
     */
    public boolean hasChildren() {
        return children.count() > 0;
    }

    /**
     * Gets  the ID.
     *
     * @return The ID
     */
    public final String getId() {
        return attributes.get("id");
    }

    /**
     * Sets the ID.
     *
     * @param value The ID
     */
    public final void setId(String value) {
        attributes.set("id", value);
    }

    /** Gets a value indicating whether this element or one of its ancestors is a defs element.   */
    public final boolean isInClipPath() {
        if (TypeHelper.isInstance(this, Defs.class))
            return true;
        // Walks up the parent chain. The root, whose parent is null, ends the recursion, so the
        // depth equals the element's depth in the tree.
        return this.parent != null && this.parent.isInClipPath();
    }

    /**
     * Gets the parent.
     *
     * @return The parent of this element.
     */
    public SvgElement getParent() {
        return parent;
    }

    /**
     * Gets the children (list of sub-elements).
     *
     * @return The children.
     */
    public final ChildList getChildren() {
        return children;
    }

    /**
     * Adds a child to this element.
     *
     * @param value The SvgElement
     */
    public final void addChild(SvgElement value) {
        children.append(value);
    }

    /** Gets the clipping rule applied to this element. */
    public int getClipRule() {
        // A missing clip-rule is parsed as "nonzero". As with fill-rule, the key lookup ignores
        // case.
        return FillRule.parse(attributes.getOrDefault("clip-rule", "nonzero"));
    }

    /** Gets the fill rule applied to this element. */
    public int getFillRule() {
        return FillRule.parse(attributes.getOrDefault("fill-rule", "nonzero"));
    }

    /**
     * Sets ClipPath.
     *
     * @param clipPath Reference to the id of an element holding the clipPath tag.
     */

    public final void setClipPath(String clipPath) {
        attributes.set("clip-path", clipPath);
    }

    /**
     * Gets the transform.
     *
     * @return The transform.
     */
    public final String getTransform() {
        return attributes.get("transform");
    }

    /**
     * Sets the transform.
     *
     * @param value The transform.
     */
    public final void setTransform(String value) {
        attributes.set("transform", value);
    }

    /** Gets a value indicating whether this element has a transform.  */
    public final boolean hasTransform() {
        return attributes.contains("transform");
    }

    /** Creates a copy of this element.  */
    public SvgElement copy() {
        // The element is rebuilt from the tag name, so its class is whatever the factory maps that
        // name to, not necessarily this object's class.
        SvgElement result = ElementFactory.create(this.tagName);
        Iterator<KeyValuePair<String, String>> attrIterator = attributes.iterator();
        try {
            while (attrIterator.hasNext()) {
                KeyValuePair<String, String> objAttr = attrIterator.next();
                // Keys the new element already has keep their values. Its own stroke-width and
                // fill defaults, set by its constructor, are likewise not overwritten by this
                // element's defaults below.
                if (!result.attributes.contains(objAttr.getKey()))
                    result.attributes.put(objAttr.getKey(), objAttr.getValue());
            }
        } finally {
            if (TypeHelper.canCast(attrIterator, IDisposable.class)) {
                ((IDisposable) attrIterator).dispose();
            }
        }
        Iterator<KeyValuePair<String, String>> defaultIterator = defaults.iterator();
        try {
            while (defaultIterator.hasNext()) {
                KeyValuePair<String, String> objDefault = defaultIterator.next();
                if (!result.defaults.containsKey(objDefault.getKey()))
                    result.defaults.addItem(objDefault.getKey(), objDefault.getValue());
            }
        } finally {
            if (TypeHelper.canCast(defaultIterator, IDisposable.class)) {
                ((IDisposable) defaultIterator).dispose();
            }
        }
        Iterator<KeyValuePair<String, String>> inheritIterator = inheritedAttributes.iterator();
        try {
            while (inheritIterator.hasNext()) {
                KeyValuePair<String, String> objInherit = inheritIterator.next();
                if (!result.inheritedAttributes.containsKey(objInherit.getKey()))
                    result.inheritedAttributes.addItem(objInherit.getKey(), objInherit.getValue());
            }
        } finally {
            if (TypeHelper.canCast(inheritIterator, IDisposable.class)) {
                ((IDisposable) inheritIterator).dispose();
            }
        }
        Iterator<KeyValuePair<String, String>> extraIterator = extraAttributes.iterator();
        try {
            while (extraIterator.hasNext()) {
                KeyValuePair<String, String> objExtra = extraIterator.next();
                if (!result.extraAttributes.containsKey(objExtra.getKey()))
                    result.extraAttributes.addItem(objExtra.getKey(), objExtra.getValue());
            }
        } finally {
            if (TypeHelper.canCast(extraIterator, IDisposable.class)) {
                ((IDisposable) extraIterator).dispose();
            }
        }
        // The copy points to the same parent but is not added to that parent's child list.
        result.parent = this.parent;

        Iterator<KeyValuePair<Integer, SvgElement>> childIterator = this.children.iterator();
        try {
            while (childIterator.hasNext()) {
                KeyValuePair<Integer, SvgElement> childKvp = childIterator.next();
                // Children are copied recursively and kept at their original keys, so the copy has
                // the same child numbering as the source.
                SvgElement child = childKvp.getValue().copy();
                child.parent = result;
                result.getChildren().putAt(childKvp.getKey(), child);
            }
        } finally {
            if (TypeHelper.canCast(childIterator, IDisposable.class)) {
                ((IDisposable) childIterator).dispose();
            }
        }
        return result;
    }

}

/*
 * A mutable node of the parsed SVG tree holds its element name, an attribute map, a parent link
 * and an ordered list of children, plus several maps and value lists that other code fills in. The
 * parser builds the tree top-down, passing the parent to the constructor and appending each new
 * node to getChildren(). applyStyles completes the attribute map with stroke-width rules and
 * defaults. restoreTransform undoes edits to the transform entry. copy makes a recursive copy of
 * the maps and children.
 */
package com.belvovio.signature.internal.external.engine.pd.internal.svgdom;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.external.engine.pd.internal.ms.System.StringHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SvgNode {
    public SvgNode parent = null;
    public Map<String, String> attributes = new HashMap<>();
    /**
     * Transform value seen at construction; restoreTransform puts it back, or removes the key if
     * there was none.
     */
    private String originalTransform = null;
    /**
     * Fallback values that applyStyles writes into attributes when neither the attribute nor a
     * style declaration sets the key; every node starts with stroke-width -1.
     */
    public Map<String, String> defaultAttributes = new HashMap<>();
    public Map<String, String> extraAttributes = new HashMap<>();
    public Map<String, String> overrides = new HashMap<>();
    private List<SvgNode> children = new LinkedList<>();
    public String name = "";
    public String text = "";
    public List<String> tokens = new LinkedList<>();
    public List<String> pathCommands = new LinkedList<>();
    public List<String> clipReferences = new LinkedList<>();
    public List<String> fillValues = new LinkedList<>();
    public List<String> strokeValues = new LinkedList<>();
    public List<String> lineValues = new LinkedList<>();
    private int depth = 0;
    private VectorPath styleContext = null;
    public int order = -1;
    public List<String> fontValues = new LinkedList<>();
    public List<String> filterValues = new LinkedList<>();
    public List<String> maskValues = new LinkedList<>();
    public List<String> patternValues = new LinkedList<>();
    public List<String> gradientValues = new LinkedList<>();
    public List<String> symbolValues = new LinkedList<>();
    public Map<Object, Matrix2> objectMap = new HashMap<>();

    /**
     * The attributes map is stored as given, not copied, so the node and the caller share the same
     * map.
     */
    public SvgNode(String name, Map<String, String> attributes, SvgNode parent) {
        this.name = name;
        this.parent = parent;
        this.attributes = attributes;
        if (attributes != null && attributes.containsKey(SvgAttributes.TRANSFORM))
            originalTransform = attributes.get(SvgAttributes.TRANSFORM);
        initDefaults();
    }

    public void restoreTransform() {
        if (originalTransform == null) {
            if (attributes.containsKey(SvgAttributes.TRANSFORM))
                attributes.remove(SvgAttributes.TRANSFORM);
        } else {
            attributes.put(SvgAttributes.TRANSFORM, originalTransform);
        }
    }

    public SvgNode() {
        initDefaults();
    }

    private void initDefaults() {
        defaultAttributes.put("stroke-width", "-1");
    }

    /**
     * The rules run in order. First, a stroke set as an attribute or a style, with no stroke-width
     * anywhere, gets stroke-width 1. Then each default is written unless the key is already an
     * attribute or, when a style attribute exists, a style declaration. Example: {stroke=red}
     * becomes {stroke=red, stroke-width=1} and the -1 default is skipped, while {} becomes
     * {stroke-width=-1}.
     */
    public void applyStyles() {
        Map<String, String> styles = parseStyleAttribute(this);
        if ((attributes.containsKey("stroke") || styles.containsKey("stroke")) && (!attributes.containsKey("stroke-width")) && (!styles.containsKey("stroke-width")))
            attributes.put("stroke-width", "1");

        for (Map.Entry<String, String> pair : defaultAttributes.entrySet()) {
            boolean ok = false;
            if (attributes.containsKey(pair.getKey())) {
                ok = true;
            } else if (attributes.containsKey("style")) {
                if (styles.containsKey(pair.getKey())) {
                    ok = true;
                }
            }
            if (!ok)
                attributes.put(pair.getKey(), pair.getValue());
        }
    }

    /**
     * Splits the node's style attribute into trimmed name/value pairs on semicolons and colons,
     * skipping parts without a colon; it returns an empty map when there is no style attribute.
     */
    private static Map<String, String> parseStyleAttribute(SvgNode node) {
        Map<String, String> styles = new HashMap<String, String>();
        if (!node.attributes.containsKey("style")) {
            return styles;
        }

        for (String part : StringHelper.split(node.attributes.get("style").toString(), new String[]{";"}, 1)) {
            String[] pair = StringHelper.split(part, new String[]{":"}, 1);
            if (pair.length >= 2) {
                styles.put(StringHelper.trim(pair[0]), StringHelper.trim(pair[1]));
            }
        }

        return styles;
    }

    public boolean hasChildren() {
        return getChildren().size() > 0;
    }

    public SvgNode getParent() {
        return parent;
    }

    public List<SvgNode> getChildren() {
        return children;
    }

    public int getDepth() {
        return depth;
    }

    public VectorPath getStyleContext() {
        return styleContext;
    }

    /**
     * Copies the four attribute maps entry by entry, along with name, text and the same parent
     * reference, and recursively copies each child. The value lists, order, depth, style context,
     * objectMap and saved transform keep their fresh defaults.
     */
    public Object copy() {
        SvgNode node = new SvgNode();

        for (Map.Entry<String, String> pair : attributes.entrySet()) {
            if (!node.attributes.containsKey(pair.getKey())) {
                node.attributes.put(pair.getKey(), pair.getValue());
            }
        }

        for (Map.Entry<String, String> pair : defaultAttributes.entrySet()) {
            if (!node.defaultAttributes.containsKey(pair.getKey())) {
                node.defaultAttributes.put(pair.getKey(), pair.getValue());
            }
        }

        for (Map.Entry<String, String> pair : extraAttributes.entrySet()) {
            if (!node.extraAttributes.containsKey(pair.getKey())) {
                node.extraAttributes.put(pair.getKey(), pair.getValue());
            }
        }

        for (Map.Entry<String, String> pair : overrides.entrySet()) {
            if (!node.overrides.containsKey(pair.getKey())) {
                node.overrides.put(pair.getKey(), pair.getValue());
            }
        }

        node.name = name;
        node.text = text;
        node.parent = parent;
        for (SvgNode child : getChildren()) {
            node.getChildren().add((SvgNode) child.copy());
        }

        return node;
    }
}

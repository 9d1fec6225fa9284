/*
 * Forms the tree layer of XFA nodes: each node keeps its parent, an ordered child list and an
 * optional name. The class resolves SOM path expressions against that tree and builds such paths
 * back. selectNodes splits a path into dot-separated segments and narrows a node list one segment
 * at a time through filterNodes, which looks through unnamed nodes as if their children sat one
 * level up. buildSomExpression walks from a node to the root, prepending one name[index] segment
 * per level, and getSomExpression caches the result until invalidateCachedSom runs. Several
 * methods cast this to XslNodeBase, so instances must be XslNodeBase objects.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import java.util.ArrayList;
import java.util.List;

class SomNode extends SomObjectBase {
    /**
     * Optional predicate for selection; a node it rejects is not returned and is not descended
     * into during a '..' search.
     */
    interface NodeFilter2 {
        boolean accept(XslNodeBase node);
    }

    protected XslNodeBase parent = null;
    private NodeList2 children = new NodeList2();
    private String name;
    /**
     * An empty string marks the cache as not built yet.
     */
    private String cachedSomExpression = StringHelper.Empty;

    /**
     * A null or empty name gives null, so unnamed children can't be found this way; otherwise
     * returns the first direct child with that name.
     */
    XslNodeBase findChildByName(String name) {
        if (StringHelper.isNullOrEmpty(name)) {
            return null;
        }

        for (XslNodeBase child : children.getNodes()) {
            if (!StringHelper.isNullOrEmpty(child.getName())
                && StringHelper.areEqual(child.getName(), name)) {
                return child;
            }
        }

        return null;
    }

    /**
     * Looks at direct children only and returns the first match by class name; a null or empty
     * type gives null.
     */
    XslNodeBase findChildByType(String type) {
        if (StringHelper.isNullOrEmpty(type)) {
            return null;
        }

        for (XslNodeBase child : children.getNodes()) {
            if (StringHelper.areEqual(child.getClassName(), type)) {
                return child;
            }
        }

        return null;
    }

    /**
     * Zero-based position among the parent's children that share this node's name, or its class
     * when it has no name. Example: children a, b, a(this) give 1. With no parent the result is 0;
     * if this node is absent from the parent's list, the count of all matches comes back.
     */
    protected int getIndexInParent() {
        int index = 0;

        if (parent != null) {
            for (XslNodeBase xslNode : parent.getChildren().getNodes()) {
                if ((!StringHelper.isNullOrEmpty(getName()) && StringHelper.areEqual(xslNode.getName(), getName()))
                    || (StringHelper.isNullOrEmpty(getName()) && StringHelper.areEqual(xslNode.getClassName(), getClassName()))) {
                    if (xslNode.equals(this)) {
                        break;
                    }

                    index++;
                }
            }
        }

        return index;
    }

    /**
     * Nearest ancestor whose name is not null, skipping unnamed ones. It stops at the root even
     * when the root is unnamed and returns null when node has no parent. An empty name counts as
     * named, since only null is tested.
     */
    private static XslNodeBase getNamedAncestor(XslNodeBase node) {
        XslNodeBase parent = node.getParent();
        if (parent != null) {
            while ((parent.getParent() != null)
                && (parent.getName() == null)) {
                parent = parent.getParent();
            }
        }

        return parent;
    }

    /**
     * Counts the same-class, same-name nodes that come before node under its named ancestor,
     * reading through unnamed subforms. flag is a one-slot array so the recursion can report that
     * node was found.
     */
    private static int getPositionIndex(XslNodeBase node) {
        int position = 0;
        XslNodeBase parent = getNamedAncestor(node);
        boolean[] flag = {false};
        position = countSiblingsBefore(node, parent, flag);

        return position;
    }

    // Unnamed subforms are transparent: their children count as siblings of the parent's children.
    private static int countSiblingsBefore(XslNodeBase node, XslNodeBase parent, boolean[] found) {
        int count = 0;
        found[0] = false;
        for (int i = 0; i < parent.getChildren().count(); i++) {
            XslNodeBase child = parent.getChildren().getNodes().get_Item(i);
            if (StringHelper.areEqual(child.getClassName(), node.getClassName())
                && StringHelper.areEqual(child.getName(), node.getName())) {
                if (child == node) {
                    found[0] = true;
                    return count;
                }

                count++;
            }

            // Example: named-ancestor children [x, unnamed subform [x, node]] give 2, one match
            // before the subform and one inside it.
            if ("subform".equals(child.getClassName()) && (child.getName() == null)) {
                count += countSiblingsBefore(node, child, found);
                if (found[0]) {
                    return count;
                }
            }
        }

        return count;
    }

    /**
     * Default form, in which each level's index counts only that node's direct siblings.
     */
    static void buildSomExpression(XslNodeBase node, TextBuilder2 builder) {
        buildSomExpression(node, builder, false);
    }

    /**
     * Prepends this node's segment to builder and then recurses to the parent, so the finished
     * text runs from the root down. A named node writes its name and an unnamed one writes '#'
     * plus its class, except xfa and template, which write the bare class. Example: field f in an
     * unnamed subform under form under xfa yields xfa.form[0].#subform[0].f[0].
     */
    static void buildSomExpression(XslNodeBase node, TextBuilder2 builder, boolean isSimple) {
        TextBuilder2 builder2 = new TextBuilder2();

        if (!StringHelper.isNullOrEmpty(node.getName())) {
            builder2.append(node.getName());
        } else {
            if (!"xfa".equals(node.getClassName()) && !"template".equals(node.getClassName())) {
                builder2.append('#');
            }

            builder2.append(node.getClassName());
        }

        if (node.getParent() != null) {
            List<XslNodeBase> childern = node.getParent().getChildren().getNodes();
            int index = -1;
            // Simple mode counts the index among all nodes under the named ancestor, flattened
            // through unnamed nodes. The recursive call uses the default form, so only this node's
            // own segment is affected.
            if (isSimple) {
                childern = getDescendantsOf(getNamedAncestor(node));
            }

            // index starts at -1 and rises on each matching sibling up to and including node,
            // giving a zero-based position. Siblings match by name, or by class when node has no
            // name.
            for (XslNodeBase sibling : childern) {
                if ((StringHelper.areEqual(sibling.getName(), node.getName()) && !StringHelper.isNullOrEmpty(node.getName()))
                    || (StringHelper.areEqual(sibling.getClassName(), node.getClassName()) && StringHelper.isNullOrEmpty(node.getName()))) {
                    index++;

                    if (sibling.equals(node)) {
                        break;
                    }
                }
            }

            getPositionIndex(node);

            builder2.append('[').append(index).append(']');

            // The dot goes only between segments: builder is empty on the first, deepest call.
            if (builder.getLength() != 0) {
                builder2.append(".");
            }

            builder.insert(0, builder2.toString());
            buildSomExpression(node.getParent(), builder);
        } else {
            // The root segment gets a trailing dot that joins it to the text after it; a node with
            // no parent on its own yields e.g. "xfa.".
            builder.insert(0, builder2.append(".").toString());
        }
    }

    public void invalidateCachedSom() {
        cachedSomExpression = "";
    }

    /**
     * The cache is cleared only by invalidateCachedSom. setName and setParent leave it alone, so
     * after a rename or move the old text keeps coming back until then.
     */
    public String getSomExpression() {
        if (cachedSomExpression.length() == 0) {
            TextBuilder2 builder = new TextBuilder2();
            buildSomExpression((XslNodeBase) this, builder);
            cachedSomExpression = builder.toString();
        }

        return cachedSomExpression;
    }

    /**
     * Built anew on each call. Segments starting with xfa, template or '#' are dropped and the
     * rest joined with dots, so xfa.form[0].#subform[0].f[2] becomes form[0].f[2].
     */
    public final String getSimpleSomExpression() {
        TextBuilder2 somExpression = new TextBuilder2();
        buildSomExpression((XslNodeBase) this, somExpression, true);
        String[] somExpressionsPart = StringHelper.split(somExpression.toString(), '.');
        String expr = "";
        for (String expressionPart : somExpressionsPart) {
            if (StringHelper.startsWith(expressionPart, "xfa")
                    || StringHelper.startsWith(expressionPart, "template")
                    || StringHelper.startsWith(expressionPart, "#")) {
                continue;
            }
            if (!"".equals(expr)) {
                expr = StringHelper.concat(expr, ".");
            }

            expr = StringHelper.concat(expr, expressionPart);
        }

        return expr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public XslNodeBase getParent() {
        return parent;
    }

    public void setParent(XslNodeBase parent) {
        this.parent = parent;
    }

    public NodeList2 getChildren() {
        return children;
    }

    /**
     * Adds each node in order and descends only into nodes whose name is null. Named nodes stop
     * the descent while unnamed ones are see-through, and a parent is listed before its children.
     */
    static private void collectDescendants(List<XslNodeBase> nodes, List<XslNodeBase> allNodes) {
        for (XslNodeBase node : nodes) {
            allNodes.add(node);
            if (node.getName() == null) {
                collectDescendants(node.getChildren().getNodes(), allNodes);
            }
        }
    }

    private static List<XslNodeBase> getAllDescendants(List<XslNodeBase> nodes) {
        List<XslNodeBase> allNodes = new ArrayList<>();
        collectDescendants(nodes, allNodes);
        return allNodes;
    }

    /**
     * Flattened children of node, not including node itself.
     */
    private static List<XslNodeBase> getDescendantsOf(XslNodeBase node) {
        List<XslNodeBase> allNodes = new ArrayList<>();
        collectDescendants(node.getChildren().getNodes(), allNodes);
        return allNodes;
    }

    /**
     * For each input node, picks matches among its flattened descendants and appends them to one
     * result list. A node matches when its class equals name or, unless isTemplateFilter is set,
     * when its name does; '*' takes every node the filter accepts. With hasIndexValue every match
     * is taken, otherwise only the match at position index.
     */
    static NodeList2 filterNodes(NodeList2 allNodes, String name, boolean isTemplateFilter, boolean hasIndexValue
        , int index, boolean isSubnodeSearch, NodeFilter2 inDataFilter) {
        NodeList2 foundNodes = new NodeList2();
        for (XslNodeBase node : allNodes.getNodes()) {
            // Matches still to skip before the requested index is reached.
            int remaining = index;

            for (XslNodeBase foundNode : getDescendantsOf(node)) {
                if ((inDataFilter != null) && !inDataFilter.accept(foundNode)) {
                    continue;
                }

                if ("*".equals(name)) {
                    foundNodes.add(foundNode);
                    continue;
                }

                if (((isTemplateFilter && StringHelper.areEqual(foundNode.getClassName(), name))
                    || (!isTemplateFilter && StringHelper.areEqual(foundNode.getName(), name)))
                    || StringHelper.areEqual(foundNode.getClassName(), name)) {
                    if (hasIndexValue) {
                        foundNodes.add(foundNode);
                    } else {
                        // Example: index 2 counts down 2, 1, 0 and adds the third match. A
                        // negative index counts up to zero the same way, so -2 also picks the
                        // third. When there are too few matches, nothing is added for that node.
                        if (remaining == 0) {
                            foundNodes.add(foundNode);
                            break;
                        } else if (remaining < 0) {
                            remaining++;
                        } else if (remaining > 0) {
                            remaining--;
                        }
                    }
                }
            }

            // With '..' before the segment and nothing found yet across the input nodes so far,
            // the search starts again from each accepted direct child, recursively, trying one
            // child subtree at a time.
            if ((isSubnodeSearch) && (foundNodes.count() == 0)) {
                for (XslNodeBase child : node.getChildren().getNodes()) {
                    if ((inDataFilter != null) && !inDataFilter.accept(child)) {
                        continue;
                    }

                    NodeList2 tmp = new NodeList2();
                    tmp.add(child);
                    NodeList2 subChildren = filterNodes(tmp, name, isTemplateFilter, hasIndexValue, index, true, inDataFilter);
                    if (subChildren.count() > 0) {
                        foundNodes.getNodes().addRange(subChildren.getNodes());
                    }
                }
            }
        }
        return foundNodes;
    }

    public XslNodeBase resolveFirst(String expression) {
        return resolveFirstMatching(expression, null);
    }

    /**
     * Runs the full selection and takes the first hit, or null when the list is empty.
     */
    public XslNodeBase resolveFirstMatching(String expression, NodeFilter2 inDataFilter) {
        NodeList2 nodes = selectNodes(expression, inDataFilter);
        return nodes.count() == 0 ? null : nodes.getNodes().get_Item(0);
    }

    /**
     * Checks this node first, then each ancestor, for class xfa; returns null when none on the
     * path has it.
     */
    protected XfaRootNode getXfaRoot() {
        XslNodeBase parent = (XslNodeBase) this;
        while (parent != null) {
            if ("xfa".equals(parent.getClassName())) {
                return (XfaRootNode) parent;
            }

            parent = parent.getParent();
        }

        return null;
    }

    public NodeList2 select(String expression) {
        return selectNodes(expression, null);
    }

    /**
     * Parses the expression in one pass: characters build a segment name, '[...]' and '#' set
     * options for that segment, and each '.' applies the pending segment to the current list
     * through filterNodes. The start list holds the xfa root for paths beginning xfa., and this
     * node otherwise.
     */
    public NodeList2 selectNodes(String expression, NodeFilter2 inDataFilter) {
        boolean isTemplateFilter = false;
        boolean isSubnodeSearch = false;
        boolean hasIndexValue = false;
        int idx = 0;
        TextBuilder2 sb = new TextBuilder2();
        NodeList2 nodeList = new NodeList2();

        String expr = StringHelper.trim(expression);
        // Throws ArgumentException3 when there is no xfa ancestor. The prefix is cut so the rest
        // starts with a dot: both xfa.form.a and xfa.a leave .a. That leading dot filters nothing
        // because no name is pending, so a form segment is never matched as a node.
        if (StringHelper.startsWith(expr, "xfa.")) {
            XfaRootNode node = getXfaRoot();
            if (node == null || nodeList.count() > 0) {
                throw new ArgumentException3(StringHelper.format("Can't parse SOM expression {0}", new Object[]{expr}));
            }

            nodeList.add(node);

            if (StringHelper.startsWith(expr, "xfa.form.")) {
                expr = StringHelper.substring(expr, 8);
            } else {
                expr = StringHelper.substring(expr, 3);
            }
        } else {
            nodeList.add((XslNodeBase) this);
        }

        for (int i = 0; i < expr.length(); i++) {
            char c = expr.charAt(i);
            switch (c) {
                case '.':
                    // The pending segment is filtered with the flag from the separator before it,
                    // and a '..' just read is stored for the next segment. Example: in a..b, a is
                    // filtered normally and b with subnode search.
                    boolean lastSubnode = isSubnodeSearch;
                    if (i + 1 < expr.length() && expr.charAt(i + 1) == '.') {
                        isSubnodeSearch = true;
                        i++;
                    } else {
                        isSubnodeSearch = false;
                    }

                    if (sb.getLength() != 0) {
                        nodeList = filterNodes(nodeList, StringHelper.trim(sb.toString()), isTemplateFilter
                            , hasIndexValue, idx, lastSubnode, inDataFilter);
                        isTemplateFilter = false;
                        hasIndexValue = false;
                        idx = 0;
                        // The options reset so each segment starts with no '#' and index 0.
                        sb.setLength(0);
                        sb.setCapacity(0);
                    }
                    break;
                // A bare '*' outside brackets is not added to the name.
                case '*':
                    break;
                case '[':
                    int openBracket = i;
                    int closeBracket = StringHelper.indexOf(expr, ']', i + 1);
                    if (closeBracket == -1) {
                        throw new ArgumentException3(StringHelper.format("Can't parse SOM expression {0}", new Object[]{expr}));
                    }

                    // Takes the text between the brackets, trimmed. [*] keeps every match and a
                    // number picks one match, e.g. [1] the second. A missing ']' throws above.
                    String content = StringHelper.trim(StringHelper.substring(expr, openBracket + 1, closeBracket - openBracket - 1));

                    if ("*".equals(content)) {
                        hasIndexValue = true;
                    } else {
                        idx = IntParser.parse(content);
                    }

                    // Skips the bracketed text; the loop's increment then moves past ']'.
                    i = closeBracket;
                    break;
                case '#':
                    // '#' is accepted only before any name character of a segment, as in #subform.
                    // It turns off matching by name, so only class names match.
                    if (sb.getLength() == 0) {
                        isTemplateFilter = true;
                    } else {
                        throw new ArgumentException3(StringHelper.format("Can't parse SOM expression {0}", new Object[]{expr}));
                    }
                    break;
                default:
                    sb.append(expr.charAt(i));
                    break;
            }
        }

        // Applies the last segment, which has no dot after it, using the flag set by the separator
        // before it.
        if (sb.getLength() != 0) {
            nodeList = filterNodes(nodeList, StringHelper.trim(sb.toString())
                , isTemplateFilter, hasIndexValue, idx, isSubnodeSearch, inDataFilter);
        }
        return nodeList;
    }
}

/*
 * Holds one axis step as data inside a tree of XPathNode objects: an integer axis code, an inner
 * node, and a test made of prefix, local name and node type. It reports kind 0 and return type 3.
 * The constructor fixes everything except the inner node and the name, which have setters.
 * AxisType defines the integer axis codes and registers a display name for each with EnumBase.
 */
package com.belvovio.signature.internal.bundled.lib.core.internal.xpathimpl;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.StringHelper;

public class AxisStep extends XPathNode {

    /**
     * Axis code; AxisType names the values 0 to 13, but the constructor stores any int without
     * checking its range.
     */
    private int axis;
    private XPathNode inner;
    private String prefix;
    private String localName;
    private int nodeType;
    /**
     * Set to true only by the two-argument constructor; steps built with an explicit name test
     * leave it false.
     */
    protected boolean flag;
    /**
     * Starts as the empty string and changes only through setName, unlike the other text fields,
     * which come from the constructor.
     */
    private String name;

    public AxisStep(int axis, XPathNode inner, String prefix, String localName, int nodeType) {
        super();
        this.name = StringHelper.empty;
        this.axis = axis;
        this.inner = inner;
        this.prefix = prefix;
        this.localName = localName;
        this.nodeType = nodeType;
    }

    public AxisStep(int axis, XPathNode inner) {
        // Delegates with an empty prefix, an empty local name and node type 9, then sets flag,
        // which the delegated constructor leaves false.
        this(axis, inner, StringHelper.empty, StringHelper.empty, 9);
        this.flag = true;
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public int getReturnType() {
        return 3;
    }

    public final XPathNode getInner() {
        return this.inner;
    }

    public final void setInner(XPathNode value) {
        this.inner = value;
    }

    public final String getPrefix() {
        return this.prefix;
    }

    public final String getLocalName() {
        return this.localName;
    }

    public final int getNodeType() {
        return this.nodeType;
    }

    public final int getAxis() {
        return this.axis;
    }

    public final boolean isFlag() {
        return this.flag;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String value) {
        this.name = value;
    }

    public static final class AxisType extends EnumBase {

        public static final int ancestor = 0;
        public static final int ancestorOrSelf = 1;
        public static final int attribute = 2;
        public static final int child = 3;
        public static final int descendant = 4;
        public static final int descendantOrSelf = 5;
        public static final int following = 6;
        public static final int followingSibling = 7;
        public static final int namespace = 8;
        public static final int parent = 9;
        public static final int preceding = 10;
        public static final int precedingSibling = 11;
        public static final int self = 12;
        public static final int none = 13;

        /**
         * The private constructor means AxisType is never instantiated; only its int constants and
         * the static registration are used.
         */
        private AxisType() {
        }

        static {
            // The registered numbers must stay equal to the int constants above, e.g. Child is 3
            // in both, since the registry pairs each name with the number given here.
            ValueEnumInfo ei = new ValueEnumInfo(AxisType.class, Integer.class) {{
                addValue("Ancestor", 0L);
                addValue("AncestorOrSelf", 1L);
                addValue("Attribute", 2L);
                addValue("Child", 3L);
                addValue("Descendant", 4L);
                addValue("DescendantOrSelf", 5L);
                addValue("Following", 6L);
                addValue("FollowingSibling", 7L);
                addValue("Namespace", 8L);
                addValue("Parent", 9L);
                addValue("Preceding", 10L);
                addValue("PrecedingSibling", 11L);
                addValue("Self", 12L);
                addValue("None", 13L);
            }};
            EnumBase.register(ei);
        }
    }
}

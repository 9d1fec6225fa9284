/*
 * Holds the integer codes for requested and reported XPath result kinds, from Any (0) to
 * FirstOrderedNode (9). It registers each name with EnumBase so the codes can also be handled as a
 * named enumeration.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.xpath;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class XPathResultType extends EnumBase {
    /**
     * Asks the result to take whatever type the compiled expression produces.
     */
    public static final int Any = 0;
    public static final int Number = 1;
    public static final int String = 2;
    public static final int Boolean = 3;
    public static final int UnorderedNodeIterator = 4;
    public static final int OrderedNodeIterator = 5;
    public static final int UnorderedNodeSnapshot = 6;
    public static final int OrderedNodeSnapshot = 7;
    public static final int AnyUnorderedNode = 8;
    public static final int FirstOrderedNode = 9;

    static {
        // Each registered name and value must match the constant above it, or lookups by name and
        // by value would disagree.
        EnumBase.register(new EnumBase.EnumDefinition(XPathResultType.class, Integer.class) {{
            addConstant("Any", 0L);
            addConstant("Number", 1L);
            addConstant("String", 2L);
            addConstant("Boolean", 3L);
            addConstant("UnorderedNodeIterator", 4L);
            addConstant("OrderedNodeIterator", 5L);
            addConstant("UnorderedNodeSnapshot", 6L);
            addConstant("OrderedNodeSnapshot", 7L);
            addConstant("AnyUnorderedNode", 8L);
            addConstant("FirstOrderedNode", 9L);
        }});
    }

    /**
     * Private so the class serves only as a holder for constants.
     */
    private XPathResultType() {
    }
}

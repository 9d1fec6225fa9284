/*
 * Parses the space-separated attributes of a diagram layout node into integer and boolean lists.
 * Each of the three constructors reads the same six attributes from a LayoutNode, PresOfNode or
 * DiagramLayoutNode. They all use the same parsers, so each list means the same thing whatever the
 * source. Empty tokens are skipped, so list lengths count only real tokens.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DiagramLayoutNode;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LayoutNode;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NodeTypeSelector;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresOfNode;
import com.belvovio.signature.internal.slides.ms.System.IntegerParser;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class XPathAxisSet
{
    private List<Integer> ancestorAxes;
    private List<Integer> childAxes;
    private List<Integer> nodeTypes;
    private List<Integer> attributeAxes;
    private List<Integer> sortAxes;
    private List<Boolean> flags;
    /**
     * Axis names are looked up with indexOf and the result is stored as the axis code, so
     * reordering this table changes every code that parseAxes produces.
     */
    private static final NameTable AXIS_NAMES;
    
    static {
        AXIS_NAMES = new NameTable(new String[] { "none", "ancst", "ancstOrSelf", "ch", "des", "desOrSelf", "follow", "followSib", "par", "preced", "precedSib", "root", "self" });
    }
    
    public final List<Integer> getAncestorAxes() {
        return this.ancestorAxes;
    }
    
    public final List<Integer> getChildAxes() {
        return this.childAxes;
    }
    
    public final List<Integer> getNodeTypes() {
        return this.nodeTypes;
    }
    
    public final List<Integer> getAttributeAxes() {
        return this.attributeAxes;
    }
    
    public final List<Integer> getSortAxes() {
        return this.sortAxes;
    }
    
    public final List<Boolean> getFlags() {
        return this.flags;
    }
    
    public XPathAxisSet(final LayoutNode layoutNode) {
        // Point types become codes through NodeTypeSelector.fromName and axis names through
        // AXIS_NAMES, while cnt, st and step are read as plain integers.
        this.nodeTypes = parseNodeTypes(layoutNode.getPtType());
        this.ancestorAxes = parseAxes(layoutNode.getAxis());
        this.childAxes = parseInts(layoutNode.getCnt());
        this.attributeAxes = parseInts(layoutNode.getSt());
        this.sortAxes = parseInts(layoutNode.getStep());
        this.flags = parseFlags(layoutNode.getHideLastTrans());
    }
    
    public XPathAxisSet(final PresOfNode presOfNode) {
        this.nodeTypes = parseNodeTypes(presOfNode.getPtType());
        this.ancestorAxes = parseAxes(presOfNode.getAxis());
        this.childAxes = parseInts(presOfNode.getCnt());
        this.attributeAxes = parseInts(presOfNode.getSt());
        this.sortAxes = parseInts(presOfNode.getStep());
        this.flags = parseFlags(presOfNode.getHideLastTrans());
    }
    
    public XPathAxisSet(final DiagramLayoutNode diagramLayoutNode) {
        this.nodeTypes = parseNodeTypes(diagramLayoutNode.getPtType());
        this.ancestorAxes = parseAxes(diagramLayoutNode.getAxis());
        this.childAxes = parseInts(diagramLayoutNode.getCnt());
        this.attributeAxes = parseInts(diagramLayoutNode.getSt());
        this.sortAxes = parseInts(diagramLayoutNode.getStep());
        this.flags = parseFlags(diagramLayoutNode.getHideLastTrans());
    }
    
    /**
     * Any empty piece, such as one left between doubled spaces, is dropped, so "ch  des" still
     * yields just two axis codes.
     */
    private static List<Integer> parseAxes(final String s) {
        final List<Integer> list = new List<Integer>();
        list.clear();
        final String[] parts = StringHelper.splitByChars(s, new char[] { ' ' });
        for (int i = 0; i < parts.length; ++i) {
            final String part = parts[i];
            if (part.length() != 0) {
                list.addItem((int)XPathAxisSet.AXIS_NAMES.indexOf(part));
            }
        }
        return list;
    }
    
    private static List<Integer> parseNodeTypes(final String str) {
        final List<Integer> list = new List<Integer>();
        final String[] parts = StringHelper.split(str, ' ');
        for (int i = 0; i < parts.length; ++i) {
            final String part = parts[i];
            if (part.length() != 0) {
                list.addItem((int)NodeTypeSelector.fromName(part));
            }
        }
        return list;
    }
    
    /**
     * Each non-empty token goes through IntegerParser.parse, e.g. "2 4" yields [2, 4].
     */
    private static List<Integer> parseInts(final String str) {
        final List<Integer> list = new List<Integer>();
        final String[] parts = StringHelper.split(str, ' ');
        for (int i = 0; i < parts.length; ++i) {
            final String part = parts[i];
            if (part.length() != 0) {
                list.addItem(IntegerParser.parse(part));
            }
        }
        return list;
    }
    
    /**
     * Only "false", "0", "False" and "f" give false, and every other token, such as "true", "1" or
     * "FALSE", gives true. Example: "true 0 f" yields [true, false, false].
     */
    private static List<Boolean> parseFlags(final String str) {
        final List<Boolean> list = new List<Boolean>();
        final String[] parts = StringHelper.split(str, ' ');
        for (int i = 0; i < parts.length; ++i) {
            final String part = parts[i];
            if (part.length() != 0) {
                boolean value = true;
                if ("false".equals(part) || "0".equals(part) || "False".equals(part) || "f".equals(part)) {
                    value = false;
                }
                list.addItem(value);
            }
        }
        return list;
    }
}

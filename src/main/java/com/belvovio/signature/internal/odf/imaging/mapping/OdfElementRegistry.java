/*
 * Turns ODF element names such as draw:rect or text:p into new node objects. It looks the name up
 * in a fixed table and constructs the registered node type with the container as its one argument.
 * ElementMapperFactory uses the types created here as keys, and so does ElementHandlerFactory for
 * all of them except StringFloatNode, to pick an importer and a visitor. A tag added here has no
 * importer or visitor until its node type is also registered in those tables.
 */
package com.belvovio.signature.internal.odf.imaging.mapping;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Activator2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typing.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ArrayRectNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.DibHeader;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.FrameNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.GraphemeString;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.GroupNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ListItemNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ListNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.NumericNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.PolygonNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.QuadRectNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.RectNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.SpaceTarget;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.StreamObject;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.StringArrayNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.StringFloatNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.StringTripleNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.TabStopTarget;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.TextTarget;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ThreeStringNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.TwoEraCalendar;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.TwoRectNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ArrayNameNode;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;

/**
 * Maps ODF element tag names (draw:* and text:*) to the node classes created for them.
 *
 * Each node class is instantiated by reflection through its single-argument constructor,
 * which takes the parent FormulaDefinition.
 */
public final class OdfElementRegistry {
    /**
     * 24 tag names map to 22 node types, because text:span, text:s and text:a share SpaceTarget.
     * Keys are full prefixed names, so a lookup must pass the same draw: or text: prefix as stored
     * here.
     */
    private static final Dictionary2<String, TypeInfo2> elementTypes = new Dictionary2<String, TypeInfo2>();

    static {
        // Each entry fixes which node type, and through the two factories which importer and
        // visitor, an element gets. For example, draw:page gives ThreeStringNode, which maps to
        // StreamWriter2 and PageVisitor.
        elementTypes.addItem("draw:page", TypeHelper.typeOf(ThreeStringNode.class));
        elementTypes.addItem("draw:custom-shape", TypeHelper.typeOf(StringTripleNode.class));
        elementTypes.addItem("draw:enhanced-geometry", TypeHelper.typeOf(ArrayNameNode.class));
        elementTypes.addItem("draw:line", TypeHelper.typeOf(TwoRectNode.class));
        // draw:ellipse gives NumericNode and draw:circle gives DibHeader, two distinct node types
        // that the handler factory nevertheless maps to the same visitor.
        elementTypes.addItem("draw:ellipse", TypeHelper.typeOf(NumericNode.class));
        elementTypes.addItem("draw:circle", TypeHelper.typeOf(DibHeader.class));
        elementTypes.addItem("draw:path", TypeHelper.typeOf(StringArrayNode.class));
        elementTypes.addItem("draw:image", TypeHelper.typeOf(StreamObject.class));
        elementTypes.addItem("draw:frame", TypeHelper.typeOf(FrameNode.class));
        elementTypes.addItem("draw:text-box", TypeHelper.typeOf(GraphemeString.class));
        elementTypes.addItem("text:p", TypeHelper.typeOf(TextTarget.class));
        // After creation, the node type alone no longer records which of these three tags a
        // SpaceTarget came from.
        elementTypes.addItem("text:span", TypeHelper.typeOf(SpaceTarget.class));
        elementTypes.addItem("text:s", TypeHelper.typeOf(SpaceTarget.class));
        elementTypes.addItem("text:a", TypeHelper.typeOf(SpaceTarget.class));
        // draw:equation gives StringFloatNode, the one type created here that
        // ElementHandlerFactory has no entry for.
        elementTypes.addItem("draw:equation", TypeHelper.typeOf(StringFloatNode.class));
        elementTypes.addItem("draw:connector", TypeHelper.typeOf(ArrayRectNode.class));
        elementTypes.addItem("draw:rect", TypeHelper.typeOf(RectNode.class));
        elementTypes.addItem("draw:g", TypeHelper.typeOf(GroupNode.class));
        elementTypes.addItem("text:list", TypeHelper.typeOf(ListNode.class));
        elementTypes.addItem("text:list-item", TypeHelper.typeOf(ListItemNode.class));
        // draw:measure and text:measure differ only by prefix yet create different types,
        // QuadRectNode and TabStopTarget.
        elementTypes.addItem("draw:measure", TypeHelper.typeOf(QuadRectNode.class));
        elementTypes.addItem("text:measure", TypeHelper.typeOf(TabStopTarget.class));
        elementTypes.addItem("draw:polygon", TypeHelper.typeOf(PolygonNode.class));
        elementTypes.addItem("draw:polyline", TypeHelper.typeOf(TwoEraCalendar.class));
    }

    /**
     * Creates the node associated with the given qualified name,
     * passing the parent FormulaDefinition to the node's constructor,
     * or returns null if the name is not registered.
     */
    public static FormulaDefinition createElement(String name, FormulaDefinition container) {
        // An unlisted name returns null instead of throwing, so callers receive null for every
        // element not in the table.
        if (!elementTypes.containsKey(name)) {
            return null;
        }
        TypeInfo2 nodeType = elementTypes.get_Item(name);
        // The argument array and the matching parameter-type array both have one element and name
        // FormulaDefinition, which selects the constructor taking a FormulaDefinition. Example:
        // createElement("text:s", page) yields a new SpaceTarget built with page as its argument.
        return (FormulaDefinition) Activator2.create(nodeType,
                new Object[] { container },
                new TypeInfo2[] { TypeHelper.typeOf(FormulaDefinition.class) });
    }

    /**
     * A private constructor prevents instances; all access is through the static createElement.
     */
    private OdfElementRegistry() {
    }
}

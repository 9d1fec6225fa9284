/*
 * Builds a fixed table from node types to visitor types once, at class initialization, and then
 * creates the visitor registered for a given node on request. createHandler takes its lookup key
 * from TypeNameProvider.nameOf on the node and checks the table for it. It then creates the
 * registered type through Activator2 with an empty argument array and casts the result to
 * ElementVisitor. The table is written only in the static block, so every call for the same node
 * type yields a new instance of the same visitor type. A node whose type has no entry yields null
 * rather than an exception.
 */
package com.belvovio.signature.internal.odf.imaging.mapping;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.ElementVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2.PageVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.ArcShapeRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.ArrayObjectHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.BoundingBoxHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.ChildShapesRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.CurveFitter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.EnhancedGeometryHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.GroupRenderHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.ImageCropHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.ImageHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.LineEndingRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.ListHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.OffsetHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.PathSegmentHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.PointOffsetHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.PolygonHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.PolylineHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.ShapeEndHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.ShapeRectHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.TextBoxHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.TextNodeHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.TextPositionHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.TextRunHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.TextSpacingHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.TransformHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.V4HeaderHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.ImageLayerBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.ImageDescriptorBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.TransformBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.ImageSizeBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.ImageOffsetBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers3.ImageExtendedBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typing.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Activator2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ArrayNameNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ArrayObject;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ArrayRectNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.DibHeader;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.FlagNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.FlagsRectNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.FrameNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.GraphemeString;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.GroupNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ImageNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ListItemNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ListNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.NumericNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.Os22xHeader;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.PathNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.PolygonNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.QuadRectNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.RectFlagNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.RectNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.SizeNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.SpaceTarget;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.StreamObject;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.StringArrayNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.StringTripleNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.TabStopTarget;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.TextNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.TextTarget;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ThreeStringNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.TwoEraCalendar;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.TwoRectNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.V4HeaderNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ValueTarget;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ConnectorNode;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;

/**
 * Maps node types to their ElementVisitor implementations.
 */
public final class ElementHandlerFactory {
    /**
     * Key is the node type and value is the visitor type to instantiate. The static block adds 33
     * entries, each key once, and several keys share a value, for example NumericNode and
     * DibHeader both map to TransformHandler. Nothing outside the static block writes to this
     * table.
     */
    private static final Dictionary2<TypeInfo2, TypeInfo2> handlerMappings = new Dictionary2<TypeInfo2, TypeInfo2>();

    static {
        // ThreeStringNode is the type OdfElementRegistry creates for draw:page, so page nodes get
        // a PageVisitor. It is the only value here taken from the drawing2 package; every other
        // value comes from handlers3.
        handlerMappings.addItem(TypeHelper.typeOf(ThreeStringNode.class), TypeHelper.typeOf(PageVisitor.class));
        handlerMappings.addItem(TypeHelper.typeOf(StringTripleNode.class), TypeHelper.typeOf(TransformBlock.class));
        handlerMappings.addItem(TypeHelper.typeOf(StringArrayNode.class), TypeHelper.typeOf(PathSegmentHandler.class));
        // FlagNode, ConnectorNode and Os22xHeader are not among the types OdfElementRegistry
        // creates. The same holds for PathNode, RectFlagNode, SizeNode, FlagsRectNode,
        // V4HeaderNode, ImageNode, TextNode, ArrayObject and ValueTarget below, so these entries
        // are used only for nodes of those types built some other way.
        handlerMappings.addItem(TypeHelper.typeOf(FlagNode.class), TypeHelper.typeOf(ImageSizeBlock.class));
        handlerMappings.addItem(TypeHelper.typeOf(ConnectorNode.class), TypeHelper.typeOf(ImageExtendedBlock.class));
        handlerMappings.addItem(TypeHelper.typeOf(Os22xHeader.class), TypeHelper.typeOf(ImageLayerBlock.class));
        handlerMappings.addItem(TypeHelper.typeOf(PathNode.class), TypeHelper.typeOf(CurveFitter.class));
        // NumericNode is what OdfElementRegistry creates for draw:ellipse, and DibHeader (two
        // lines down) is what it creates for draw:circle. Both get TransformHandler, so editing
        // one of these two entries does not change the other.
        handlerMappings.addItem(TypeHelper.typeOf(NumericNode.class), TypeHelper.typeOf(TransformHandler.class));
        handlerMappings.addItem(TypeHelper.typeOf(RectFlagNode.class), TypeHelper.typeOf(ChildShapesRenderer.class));
        handlerMappings.addItem(TypeHelper.typeOf(DibHeader.class), TypeHelper.typeOf(TransformHandler.class));
        handlerMappings.addItem(TypeHelper.typeOf(SizeNode.class), TypeHelper.typeOf(ImageCropHandler.class));
        handlerMappings.addItem(TypeHelper.typeOf(FlagsRectNode.class), TypeHelper.typeOf(OffsetHandler.class));
        handlerMappings.addItem(TypeHelper.typeOf(V4HeaderNode.class), TypeHelper.typeOf(V4HeaderHandler.class));
        // ImageNode maps to BoundingBoxHandler, while the node OdfElementRegistry creates for
        // draw:image is StreamObject, which is registered separately below with ImageHandler.
        handlerMappings.addItem(TypeHelper.typeOf(ImageNode.class), TypeHelper.typeOf(BoundingBoxHandler.class));
        handlerMappings.addItem(TypeHelper.typeOf(ArrayNameNode.class), TypeHelper.typeOf(EnhancedGeometryHandler.class));
        handlerMappings.addItem(TypeHelper.typeOf(TextNode.class), TypeHelper.typeOf(TextNodeHandler.class));
        // TwoRectNode is created for draw:line and maps to ShapeEndHandler, whereas draw:connector
        // produces ArrayRectNode, which gets LineEndingRenderer further down.
        handlerMappings.addItem(TypeHelper.typeOf(TwoRectNode.class), TypeHelper.typeOf(ShapeEndHandler.class));
        handlerMappings.addItem(TypeHelper.typeOf(FrameNode.class), TypeHelper.typeOf(ImageDescriptorBlock.class));
        handlerMappings.addItem(TypeHelper.typeOf(StreamObject.class), TypeHelper.typeOf(ImageHandler.class));
        // GraphemeString is created for draw:text-box, so text boxes are visited by
        // TextBoxHandler. The text:p and text:span style nodes are looked up through the entries
        // that follow, each on its own.
        handlerMappings.addItem(TypeHelper.typeOf(GraphemeString.class), TypeHelper.typeOf(TextBoxHandler.class));
        handlerMappings.addItem(TypeHelper.typeOf(TextTarget.class), TypeHelper.typeOf(TextPositionHandler.class));
        // SpaceTarget is the single type OdfElementRegistry creates for text:span, text:s and
        // text:a, so all three tags get a TextRunHandler. A type-keyed lookup like this one cannot
        // tell them apart. Example: a text:s element becomes a SpaceTarget, and createHandler then
        // returns a new TextRunHandler.
        handlerMappings.addItem(TypeHelper.typeOf(SpaceTarget.class), TypeHelper.typeOf(TextRunHandler.class));
        handlerMappings.addItem(TypeHelper.typeOf(ArrayRectNode.class), TypeHelper.typeOf(LineEndingRenderer.class));
        handlerMappings.addItem(TypeHelper.typeOf(ArrayObject.class), TypeHelper.typeOf(ArrayObjectHandler.class));
        handlerMappings.addItem(TypeHelper.typeOf(RectNode.class), TypeHelper.typeOf(ShapeRectHandler.class));
        handlerMappings.addItem(TypeHelper.typeOf(GroupNode.class), TypeHelper.typeOf(GroupRenderHandler.class));
        // ListNode (text:list) and ListItemNode (text:list-item) are separate keys, so a list and
        // its items are given ListHandler and ImageOffsetBlock through two independent lookups.
        handlerMappings.addItem(TypeHelper.typeOf(ListNode.class), TypeHelper.typeOf(ListHandler.class));
        handlerMappings.addItem(TypeHelper.typeOf(ListItemNode.class), TypeHelper.typeOf(ImageOffsetBlock.class));
        // draw:measure produces QuadRectNode and text:measure produces TabStopTarget, so the two
        // measure tags reach ArcShapeRenderer and TextSpacingHandler respectively, although their
        // names differ only by prefix.
        handlerMappings.addItem(TypeHelper.typeOf(QuadRectNode.class), TypeHelper.typeOf(ArcShapeRenderer.class));
        handlerMappings.addItem(TypeHelper.typeOf(TabStopTarget.class), TypeHelper.typeOf(TextSpacingHandler.class));
        handlerMappings.addItem(TypeHelper.typeOf(PolygonNode.class), TypeHelper.typeOf(PolygonHandler.class));
        // TwoEraCalendar is the type created for draw:polyline, so polylines are visited by
        // PolylineHandler, while draw:polygon produces PolygonNode, which gets PolygonHandler on
        // the line above.
        handlerMappings.addItem(TypeHelper.typeOf(TwoEraCalendar.class), TypeHelper.typeOf(PolylineHandler.class));
        handlerMappings.addItem(TypeHelper.typeOf(ValueTarget.class), TypeHelper.typeOf(PointOffsetHandler.class));
    }

    /**
     * Creates the ElementVisitor registered for the concrete type of the given element,
     * or returns null if no handler is registered.
     */
    public static ElementVisitor createHandler(FormulaDefinition formula) {
        // Unregistered types return null here. StringFloatNode, which OdfElementRegistry creates
        // for draw:equation, has no entry in this table, so a draw:equation node gets null from
        // this method while ElementMapperFactory does return an importer for it.
        if (!handlerMappings.containsKey(TypeNameProvider.nameOf(formula))) {
            return null;
        }
        // The key is computed again from the same node for the read, after the check above has
        // confirmed it is present.
        TypeInfo2 handlerType = handlerMappings.get_Item(TypeNameProvider.nameOf(formula));
        // A new instance is created on every call, with no arguments passed. The cast throws
        // ClassCastException if a registered value type does not implement ElementVisitor, so any
        // value added to the table must be an ElementVisitor.
        return (ElementVisitor) Activator2.create(handlerType, new Object[0]);
    }

    /**
     * A private constructor prevents instances; all access goes through the static createHandler.
     */
    private ElementHandlerFactory() {
    }
}

/*
 * Holds a fixed table from node types to importer types and, for a given node, creates the
 * registered importer and returns it as a ShapeImporter. createMapper follows the same steps as
 * ElementHandlerFactory.createHandler: a key from TypeNameProvider.nameOf, an existence check,
 * then Activator2.create with an empty argument array and a cast. Every node type
 * OdfElementRegistry creates from a tag name has an entry here, so each such node can be matched
 * to an importer. The table also covers ExtendedProperties, ArrayObject and ValueTarget, and
 * unregistered types give null.
 */
package com.belvovio.signature.internal.odf.imaging.mapping;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgmeta.DocumentMetaImporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes.ArcImporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.importers.CircleImporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes.ConnectorImporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes.EnhancedPathConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.importers.Entity2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.importers.EntityData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes.ImageHrefConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes.ImageImporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes.LayerConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes.LineImporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.importers.ListImporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.importers.ListItemImporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes.NameFormulaConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.importers.ParagraphImporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes.PathDataConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes.PathImporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.importers.PathShapeImporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.importers.PolylineImporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes.RoundRectImporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes.ShapeImporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes.ShapeValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.importers.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes.TabSpacingConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.importers.TextBoxImporter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odgshapes.TextContentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Activator2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typing.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ArrayObject;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ArrayRectNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.DibHeader;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.FrameNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.GraphemeString;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.GroupNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ListItemNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ListNode;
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
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ValueTarget;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.ArrayNameNode;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.NumericNode;
import com.belvovio.signature.internal.c.a.pd.internal.graphics10.ExtendedProperties;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;

/**
 * Resolves a ShapeImporter for a given node instance.
 * The importer is instantiated with zero constructor arguments.
 */
public final class ElementMapperFactory {
    /**
     * The static block adds 25 entries, each key once, and the table is filled only there. The JVM
     * runs that block once, before the first createMapper call can read the table.
     */
    private static final Dictionary2<TypeInfo2, TypeInfo2> mappers = new Dictionary2<TypeInfo2, TypeInfo2>();

    static {
        // ExtendedProperties, imported from graphics10 rather than nodes, is the only key here
        // that is neither created by OdfElementRegistry nor present in ElementHandlerFactory. It
        // is given DocumentMetaImporter.
        mappers.addItem(TypeHelper.typeOf(ExtendedProperties.class), TypeHelper.typeOf(DocumentMetaImporter.class));
        // ThreeStringNode (draw:page) maps to StreamWriter2 here and to PageVisitor in
        // ElementHandlerFactory, so a page node gets one object from each factory by separate
        // lookups.
        mappers.addItem(TypeHelper.typeOf(ThreeStringNode.class), TypeHelper.typeOf(StreamWriter2.class));
        mappers.addItem(TypeHelper.typeOf(StringTripleNode.class), TypeHelper.typeOf(LayerConverter.class));
        mappers.addItem(TypeHelper.typeOf(StringArrayNode.class), TypeHelper.typeOf(PathShapeImporter.class));
        mappers.addItem(TypeHelper.typeOf(ArrayNameNode.class), TypeHelper.typeOf(EnhancedPathConverter.class));
        mappers.addItem(TypeHelper.typeOf(TwoRectNode.class), TypeHelper.typeOf(ConnectorImporter.class));
        // FrameNode (draw:frame) maps to EntityData, and GroupNode (draw:g) maps to Entity2
        // further down. The two container-like tags therefore resolve to different importer types.
        mappers.addItem(TypeHelper.typeOf(FrameNode.class), TypeHelper.typeOf(EntityData.class));
        mappers.addItem(TypeHelper.typeOf(StreamObject.class), TypeHelper.typeOf(ImageHrefConverter.class));
        mappers.addItem(TypeHelper.typeOf(GraphemeString.class), TypeHelper.typeOf(TextBoxImporter.class));
        mappers.addItem(TypeHelper.typeOf(TextTarget.class), TypeHelper.typeOf(ParagraphImporter.class));
        // SpaceTarget covers text:span, text:s and text:a alike, so all three tags get a
        // TextContentConverter. Example: a text:a node is a SpaceTarget, and createMapper returns
        // a new TextContentConverter.
        mappers.addItem(TypeHelper.typeOf(SpaceTarget.class), TypeHelper.typeOf(TextContentConverter.class));
        // StringFloatNode, created for draw:equation, has an importer here but no entry in
        // ElementHandlerFactory. draw:equation nodes therefore get a NameFormulaConverter from
        // this factory and null from the handler factory.
        mappers.addItem(TypeHelper.typeOf(StringFloatNode.class), TypeHelper.typeOf(NameFormulaConverter.class));
        // NumericNode (draw:ellipse) and DibHeader (draw:circle) share a visitor type in
        // ElementHandlerFactory but get different importers here: ArcImporter and CircleImporter.
        mappers.addItem(TypeHelper.typeOf(NumericNode.class), TypeHelper.typeOf(ArcImporter.class));
        mappers.addItem(TypeHelper.typeOf(DibHeader.class), TypeHelper.typeOf(CircleImporter.class));
        mappers.addItem(TypeHelper.typeOf(ArrayRectNode.class), TypeHelper.typeOf(PathDataConverter.class));
        mappers.addItem(TypeHelper.typeOf(ArrayObject.class), TypeHelper.typeOf(PathImporter.class));
        mappers.addItem(TypeHelper.typeOf(RectNode.class), TypeHelper.typeOf(RoundRectImporter.class));
        mappers.addItem(TypeHelper.typeOf(GroupNode.class), TypeHelper.typeOf(Entity2.class));
        mappers.addItem(TypeHelper.typeOf(ListNode.class), TypeHelper.typeOf(ListImporter.class));
        mappers.addItem(TypeHelper.typeOf(ListItemNode.class), TypeHelper.typeOf(ListItemImporter.class));
        // QuadRectNode is the type for draw:measure, so measure shapes are imported by
        // LineImporter.
        mappers.addItem(TypeHelper.typeOf(QuadRectNode.class), TypeHelper.typeOf(LineImporter.class));
        mappers.addItem(TypeHelper.typeOf(TabStopTarget.class), TypeHelper.typeOf(TabSpacingConverter.class));
        // PolygonNode (draw:polygon) maps to ImageImporter, and TwoEraCalendar (draw:polyline)
        // maps to PolylineImporter on the next line.
        mappers.addItem(TypeHelper.typeOf(PolygonNode.class), TypeHelper.typeOf(ImageImporter.class));
        mappers.addItem(TypeHelper.typeOf(TwoEraCalendar.class), TypeHelper.typeOf(PolylineImporter.class));
        // ValueTarget is not created by OdfElementRegistry. Its entry, like that of ArrayObject
        // above, applies only to nodes of that type built elsewhere.
        mappers.addItem(TypeHelper.typeOf(ValueTarget.class), TypeHelper.typeOf(ShapeValueConverter.class));
    }

    /**
     * Creates the ShapeImporter registered for the concrete type of the given element,
     * or returns null if no importer is registered.
     */
    public static ShapeImporter createMapper(FormulaDefinition formula) {
        // A missing key returns null without creating anything, so callers get null for any node
        // type not listed above.
        if (!mappers.containsKey(TypeNameProvider.nameOf(formula))) {
            return null;
        }
        // The key is recomputed from the same node for the read, after the check has confirmed
        // that it is present.
        TypeInfo2 mapperType = mappers.get_Item(TypeNameProvider.nameOf(formula));
        // A new importer is created on every call. The cast throws ClassCastException if a
        // registered value type is not a ShapeImporter, so any value added to the table must be
        // one.
        return (ShapeImporter) Activator2.create(mapperType, new Object[0]);
    }

    /**
     * A private constructor prevents instances; callers use the static createMapper.
     */
    private ElementMapperFactory() {
    }
}

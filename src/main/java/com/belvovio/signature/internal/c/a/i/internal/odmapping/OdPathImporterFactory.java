/*
 * Maps each OpenDocument object type, including single path-drawing commands, to the renderer
 * class that draws it, and builds a new renderer on request. A static table from object type
 * handle to renderer type handle is filled once when the class is initialized. getPathImporter
 * takes the runtime type of the template, looks it up, and creates a renderer through Activator
 * with no arguments. Unregistered types yield null. The table covers the same shape and text types
 * as OdImporterFactory, adds path-command types, and leaves out OdMetadata and OdEquation.
 */
package com.belvovio.signature.internal.c.a.i.internal.odmapping;

import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdAngleEllipse;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdArc;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdCircle;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdClosePath;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdConnector;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdCurveTo;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdCustomShape;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdEllipticalQundrant;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdEndPath;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdEnhancedGeometry;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdFrame;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdImageObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdLine;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdLineTo;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdList;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdListItem;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdMarker;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdMeasure;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdMoveTo;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdNoFillPath;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdNoStrokePath;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdPage;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdPath;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdPolyLine;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdPolygon;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdRectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdShortCurveTo;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdText;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdTextBox;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdTextMeasure;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdTextParagraph;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdTextSpan;
import com.belvovio.signature.internal.odrender.ObjectRenderer;
import com.belvovio.signature.internal.c.a.i.internal.odrender.PageRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.AngleEllipseRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.ArcRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.ClosePathRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.ConnectorRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.CurveToPathRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.CurveToRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.TextBoxRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.TextMeasureRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.TextParagraphRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.TextRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.TextSpanRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.ContainerRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.CustomShapeRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.EllipticalQuadrantRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.EndPathRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.EnhancedGeometryRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.FrameRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.ImageRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.LineRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.LineToRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.ListItemRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.ListRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.MarkerRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.MeasureRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.MoveToRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.NoFillPathRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.NoStrokePathRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.PathRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.PolyLineRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.PolygonRenderer;
import com.belvovio.signature.internal.c.a.i.internal.graphics.RectangleRenderer;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.c.a.i.internal.array.Activator;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;

/**
 * A factory mapping OdObject types to instances of ObjectRenderer.
 */
public final class OdPathImporterFactory {
    /**
     * Values are renderer type handles, not renderer instances, so each call gets its own renderer
     * and none is shared. One renderer type can serve several keys: AngleEllipseRenderer is the
     * value for both OdAngleEllipse and OdCircle. Keep this declaration before the static block
     * that fills it, since static initializers run in textual order.
     */
    private static final Dictionary<AbstractType, AbstractType> pathImporterTypes =
            new Dictionary<AbstractType, AbstractType>();

    /**
     * Creates a converter for the specified object.
     *
     * @param template A template object defining the resulting object type.
     * @return The ObjectRenderer object corresponding to the template type or null in case of unsupported type.
     */
    public static ObjectRenderer getPathImporter(OdObject template) {
        // The key is the concrete type of the object passed in. A path command such as an OdLineTo
        // template therefore resolves to LineToRenderer even when the caller holds it only as an
        // OdObject.
        AbstractType templateHandle = TypeUtils.getType(template);
        // An unregistered type returns null before get_Item is reached. OdEquation and OdMetadata
        // are examples, because only OdImporterFactory registers them. Callers that render every
        // imported object therefore have to handle a null renderer.
        if (!pathImporterTypes.containsKey(templateHandle)) {
            return null;
        }
        AbstractType importerType = pathImporterTypes.get_Item(templateHandle);
        // Activator.invoke receives the renderer type and an empty argument array, so each
        // registered renderer class is expected to have a constructor without parameters. The
        // result is cast to ObjectRenderer, so every value registered below must be an
        // ObjectRenderer type.
        return (ObjectRenderer) Activator.invoke(importerType, new Object[0]);
    }

    /**
     * Private so the class is reached only through its static method.
     */
    private OdPathImporterFactory() {
    }

    static {
        // Runs once during class initialization, before any lookup. Entries for whole objects such
        // as pages, shapes, frames and text sit beside entries for single path commands, so one
        // lookup serves both kinds. Adding a renderable type means adding a pair here; a type left
        // out makes getPathImporter return null for it.
        pathImporterTypes.addItem(TypeHelper.typeOf(OdPage.class),
                TypeHelper.typeOf(PageRenderer.class));
        pathImporterTypes.addItem(TypeHelper.typeOf(OdCustomShape.class),
                TypeHelper.typeOf(CustomShapeRenderer.class));
        pathImporterTypes.addItem(TypeHelper.typeOf(OdPath.class),
                TypeHelper.typeOf(PathRenderer.class));
        // OdLineTo, OdMoveTo, OdCurveTo, OdShortCurveTo, OdEllipticalQundrant, OdArc, OdClosePath,
        // OdEndPath, OdNoStrokePath and OdNoFillPath appear only in this table. Neither
        // OdTagFactory nor OdImporterFactory names them, so each has a renderer but no tag mapping
        // and no converter.
        pathImporterTypes.addItem(TypeHelper.typeOf(OdLineTo.class),
                TypeHelper.typeOf(LineToRenderer.class));
        pathImporterTypes.addItem(TypeHelper.typeOf(OdMoveTo.class),
                TypeHelper.typeOf(MoveToRenderer.class));
        pathImporterTypes.addItem(TypeHelper.typeOf(OdCurveTo.class),
                TypeHelper.typeOf(CurveToRenderer.class));
        // OdShortCurveTo is paired with CurveToPathRenderer, not with the CurveToRenderer that
        // OdCurveTo uses, so the two curve commands are drawn by different classes and changing
        // one does not affect the other.
        pathImporterTypes.addItem(TypeHelper.typeOf(OdShortCurveTo.class),
                TypeHelper.typeOf(CurveToPathRenderer.class));
        pathImporterTypes.addItem(TypeHelper.typeOf(OdAngleEllipse.class),
                TypeHelper.typeOf(AngleEllipseRenderer.class));
        pathImporterTypes.addItem(TypeHelper.typeOf(OdEllipticalQundrant.class),
                TypeHelper.typeOf(EllipticalQuadrantRenderer.class));
        // OdCircle shares AngleEllipseRenderer with OdAngleEllipse, so any change to that renderer
        // affects both shapes. OdImporterFactory, by contrast, gives circles their own
        // CircleImporter.
        pathImporterTypes.addItem(TypeHelper.typeOf(OdCircle.class),
                TypeHelper.typeOf(AngleEllipseRenderer.class));
        pathImporterTypes.addItem(TypeHelper.typeOf(OdNoStrokePath.class),
                TypeHelper.typeOf(NoStrokePathRenderer.class));
        pathImporterTypes.addItem(TypeHelper.typeOf(OdArc.class),
                TypeHelper.typeOf(ArcRenderer.class));
        pathImporterTypes.addItem(TypeHelper.typeOf(OdClosePath.class),
                TypeHelper.typeOf(ClosePathRenderer.class));
        pathImporterTypes.addItem(TypeHelper.typeOf(OdEndPath.class),
                TypeHelper.typeOf(EndPathRenderer.class));
        // OdEnhancedGeometry is registered here and in OdImporterFactory, and OdTagFactory builds
        // it from draw:enhanced-geometry. It therefore has a complete route from tag to object to
        // converter and renderer.
        pathImporterTypes.addItem(TypeHelper.typeOf(OdEnhancedGeometry.class),
                TypeHelper.typeOf(EnhancedGeometryRenderer.class));
        pathImporterTypes.addItem(TypeHelper.typeOf(OdNoFillPath.class),
                TypeHelper.typeOf(NoFillPathRenderer.class));
        pathImporterTypes.addItem(TypeHelper.typeOf(OdLine.class),
                TypeHelper.typeOf(LineRenderer.class));
        pathImporterTypes.addItem(TypeHelper.typeOf(OdFrame.class),
                TypeHelper.typeOf(FrameRenderer.class));
        pathImporterTypes.addItem(TypeHelper.typeOf(OdImageObject.class),
                TypeHelper.typeOf(ImageRenderer.class));
        pathImporterTypes.addItem(TypeHelper.typeOf(OdTextBox.class),
                TypeHelper.typeOf(TextBoxRenderer.class));
        pathImporterTypes.addItem(TypeHelper.typeOf(OdTextParagraph.class),
                TypeHelper.typeOf(TextParagraphRenderer.class));
        pathImporterTypes.addItem(TypeHelper.typeOf(OdTextSpan.class),
                TypeHelper.typeOf(TextSpanRenderer.class));
        pathImporterTypes.addItem(TypeHelper.typeOf(OdConnector.class),
                TypeHelper.typeOf(ConnectorRenderer.class));
        // OdMarker has a renderer and a converter but no tag in OdTagFactory, so a tag lookup
        // never produces it.
        pathImporterTypes.addItem(TypeHelper.typeOf(OdMarker.class),
                TypeHelper.typeOf(MarkerRenderer.class));
        pathImporterTypes.addItem(TypeHelper.typeOf(OdRectangle.class),
                TypeHelper.typeOf(RectangleRenderer.class));
        pathImporterTypes.addItem(TypeHelper.typeOf(OdContainer.class),
                TypeHelper.typeOf(ContainerRenderer.class));
        pathImporterTypes.addItem(TypeHelper.typeOf(OdList.class),
                TypeHelper.typeOf(ListRenderer.class));
        pathImporterTypes.addItem(TypeHelper.typeOf(OdListItem.class),
                TypeHelper.typeOf(ListItemRenderer.class));
        pathImporterTypes.addItem(TypeHelper.typeOf(OdMeasure.class),
                TypeHelper.typeOf(MeasureRenderer.class));
        pathImporterTypes.addItem(TypeHelper.typeOf(OdTextMeasure.class),
                TypeHelper.typeOf(TextMeasureRenderer.class));
        pathImporterTypes.addItem(TypeHelper.typeOf(OdPolygon.class),
                TypeHelper.typeOf(PolygonRenderer.class));
        pathImporterTypes.addItem(TypeHelper.typeOf(OdPolyLine.class),
                TypeHelper.typeOf(PolyLineRenderer.class));
        // OdText is in the same position as OdMarker: it has a renderer here and a converter in
        // OdImporterFactory, but createObject never builds it from a tag name.
        pathImporterTypes.addItem(TypeHelper.typeOf(OdText.class),
                TypeHelper.typeOf(TextRenderer.class));
    }
}

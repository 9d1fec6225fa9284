/*
 * Maps each OpenDocument object type to the converter class that imports it, and hands out a new
 * converter on request. A static table from object type handle to converter type handle is filled
 * once when the class is initialized. getImporter reads the runtime type of the template, looks it
 * up, and builds a converter through Activator. Types missing from the table yield null, so
 * callers must treat null as an unsupported object. The class keeps no other state and cannot be
 * instantiated.
 */
package com.belvovio.signature.internal.c.a.i.internal.odmapping;

import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.OdMetadata;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdAngleEllipse;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdCircle;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdConnector;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdCustomShape;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdEnhancedGeometry;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdEquation;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdFrame;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdImageObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdLine;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdList;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdListItem;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdMarker;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdMeasure;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdPage;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdPath;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdPolyLine;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdPolygon;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdRectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdText;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdTextBox;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdTextMeasure;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdTextParagraph;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdTextSpan;
import com.belvovio.signature.internal.opendocument.convert.AngleEllipseImporter;
import com.belvovio.signature.internal.c.a.i.internal.convert.CircleImporter;
import com.belvovio.signature.internal.opendocument.convert.ConnectorImporter;
import com.belvovio.signature.internal.c.a.i.internal.convert.ContainerImporter;
import com.belvovio.signature.internal.opendocument.convert.CustomShapeImporter;
import com.belvovio.signature.internal.opendocument.convert.EnhancedGeometryImporter;
import com.belvovio.signature.internal.c.a.i.internal.convert.EquationImporter;
import com.belvovio.signature.internal.c.a.i.internal.convert.FrameImporter;
import com.belvovio.signature.internal.opendocument.convert.ImageImporter;
import com.belvovio.signature.internal.opendocument.convert.LineImporter;
import com.belvovio.signature.internal.c.a.i.internal.convert.ListImporter;
import com.belvovio.signature.internal.c.a.i.internal.convert.ListItemImporter;
import com.belvovio.signature.internal.opendocument.convert.MarkerImporter;
import com.belvovio.signature.internal.opendocument.convert.MeasureImporter;
import com.belvovio.signature.internal.c.a.i.internal.convert.ObjectConverter;
import com.belvovio.signature.internal.c.a.i.internal.convert.PageConverter;
import com.belvovio.signature.internal.opendocument.convert.PathConverter;
import com.belvovio.signature.internal.c.a.i.internal.convert.PolyLineConverter;
import com.belvovio.signature.internal.opendocument.convert.PolygonConverter;
import com.belvovio.signature.internal.opendocument.convert.RectangleConverter;
import com.belvovio.signature.internal.opendocument.convert.TextBoxConverter;
import com.belvovio.signature.internal.c.a.i.internal.convert.TextConverter;
import com.belvovio.signature.internal.opendocument.convert.TextMeasureConverter;
import com.belvovio.signature.internal.opendocument.convert.TextParagraphConverter;
import com.belvovio.signature.internal.opendocument.convert.TextSpanConverter;
import com.belvovio.signature.internal.core.shared.imaging.internal.archive.MetadataImporter;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.c.a.i.internal.array.Activator;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;

/**
 * A factory mapping OdObject types to instances of ObjectConverter.
 */
public final class OdImporterFactory {
    /**
     * Keys are OdObject type handles and values are converter type handles, not converter
     * instances, so every lookup builds its own converter and no converter state is shared between
     * calls. Only the static block below writes the table, and getImporter only reads it. The
     * declaration must stay before that block, since static initializers run in textual order.
     */
    private static final Dictionary<AbstractType, AbstractType> importerTypes =
            new Dictionary<AbstractType, AbstractType>();

    /**
     * Creates a converter for the specified object.
     *
     * @param template A template object defining the resulting object type.
     * @return The ObjectConverter object corresponding to the template type or null in case of unsupported type.
     */
    public static ObjectConverter getImporter(OdObject template) {
        // The key is the type of the object actually passed in, not the declared parameter type.
        // For example, an OdCircle template gives the OdCircle handle, which the table maps to
        // CircleImporter.
        AbstractType templateHandle = TypeUtils.getType(template);
        // Checking membership first makes an unregistered type return null before get_Item is
        // reached with an absent key. For example, OdMoveTo has no entry in this table, so a
        // template of that type gives null here even though OdPathImporterFactory can render it.
        if (!importerTypes.containsKey(templateHandle)) {
            return null;
        }
        AbstractType importerType = importerTypes.get_Item(templateHandle);
        // A new converter is built on every call by passing the converter type and an empty
        // argument array to Activator.invoke, so each registered converter class is expected to be
        // constructible without arguments. The result is cast to ObjectConverter, so every value
        // registered below must be an ObjectConverter type.
        return (ObjectConverter) Activator.invoke(importerType, new Object[0]);
    }

    /**
     * Private so the factory is used only through its static method.
     */
    private OdImporterFactory() {
    }

    static {
        // Runs once at class initialization, before getImporter can read the table. Each call
        // pairs one OpenDocument object type with the class that converts it. Removing a pair
        // makes getImporter return null for that type, and supporting a new object type means
        // adding a pair here. OdMetadata is one of the types this table registers that
        // OdPathImporterFactory does not.
        importerTypes.addItem(TypeHelper.typeOf(OdMetadata.class),
                TypeHelper.typeOf(MetadataImporter.class));
        importerTypes.addItem(TypeHelper.typeOf(OdPage.class),
                TypeHelper.typeOf(PageConverter.class));
        importerTypes.addItem(TypeHelper.typeOf(OdCustomShape.class),
                TypeHelper.typeOf(CustomShapeImporter.class));
        importerTypes.addItem(TypeHelper.typeOf(OdPath.class),
                TypeHelper.typeOf(PathConverter.class));
        importerTypes.addItem(TypeHelper.typeOf(OdEnhancedGeometry.class),
                TypeHelper.typeOf(EnhancedGeometryImporter.class));
        importerTypes.addItem(TypeHelper.typeOf(OdLine.class),
                TypeHelper.typeOf(LineImporter.class));
        importerTypes.addItem(TypeHelper.typeOf(OdFrame.class),
                TypeHelper.typeOf(FrameImporter.class));
        importerTypes.addItem(TypeHelper.typeOf(OdImageObject.class),
                TypeHelper.typeOf(ImageImporter.class));
        importerTypes.addItem(TypeHelper.typeOf(OdTextBox.class),
                TypeHelper.typeOf(TextBoxConverter.class));
        importerTypes.addItem(TypeHelper.typeOf(OdTextParagraph.class),
                TypeHelper.typeOf(TextParagraphConverter.class));
        importerTypes.addItem(TypeHelper.typeOf(OdTextSpan.class),
                TypeHelper.typeOf(TextSpanConverter.class));
        // OdEquation has a converter here but no entry in the renderer table of
        // OdPathImporterFactory, so equations can be converted while getPathImporter returns null
        // for them.
        importerTypes.addItem(TypeHelper.typeOf(OdEquation.class),
                TypeHelper.typeOf(EquationImporter.class));
        importerTypes.addItem(TypeHelper.typeOf(OdAngleEllipse.class),
                TypeHelper.typeOf(AngleEllipseImporter.class));
        // Circles get their own CircleImporter here, while the renderer table reuses
        // AngleEllipseRenderer for both OdCircle and OdAngleEllipse.
        importerTypes.addItem(TypeHelper.typeOf(OdCircle.class),
                TypeHelper.typeOf(CircleImporter.class));
        importerTypes.addItem(TypeHelper.typeOf(OdConnector.class),
                TypeHelper.typeOf(ConnectorImporter.class));
        // OdMarker, like OdText at the end of this block, has a converter here, but OdTagFactory
        // maps no tag to it, so createObject never builds it from a tag name.
        importerTypes.addItem(TypeHelper.typeOf(OdMarker.class),
                TypeHelper.typeOf(MarkerImporter.class));
        importerTypes.addItem(TypeHelper.typeOf(OdRectangle.class),
                TypeHelper.typeOf(RectangleConverter.class));
        importerTypes.addItem(TypeHelper.typeOf(OdContainer.class),
                TypeHelper.typeOf(ContainerImporter.class));
        importerTypes.addItem(TypeHelper.typeOf(OdList.class),
                TypeHelper.typeOf(ListImporter.class));
        importerTypes.addItem(TypeHelper.typeOf(OdListItem.class),
                TypeHelper.typeOf(ListItemImporter.class));
        importerTypes.addItem(TypeHelper.typeOf(OdMeasure.class),
                TypeHelper.typeOf(MeasureImporter.class));
        importerTypes.addItem(TypeHelper.typeOf(OdTextMeasure.class),
                TypeHelper.typeOf(TextMeasureConverter.class));
        importerTypes.addItem(TypeHelper.typeOf(OdPolygon.class),
                TypeHelper.typeOf(PolygonConverter.class));
        importerTypes.addItem(TypeHelper.typeOf(OdPolyLine.class),
                TypeHelper.typeOf(PolyLineConverter.class));
        importerTypes.addItem(TypeHelper.typeOf(OdText.class),
                TypeHelper.typeOf(TextConverter.class));
    }
}

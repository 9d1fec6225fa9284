/*
 * Turns an OpenDocument element tag name into a new, empty object of the matching OdObject type,
 * linked to its parent. A static table from tag string to object type handle is filled once at
 * class initialization. createObject looks the tag up and builds the object through Activator,
 * passing the parent as the only constructor argument. Unknown tags yield null, so callers must
 * check for it. The types produced here are the keys that OdImporterFactory and
 * OdPathImporterFactory later use to find a converter and a renderer.
 */
package com.belvovio.signature.internal.c.a.i.internal.odmapping;

import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdObject;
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
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdMeasure;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdPage;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdPath;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdPolyLine;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdPolygon;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdRectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdTextBox;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdTextMeasure;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdTextParagraph;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdTextSpan;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.c.a.i.internal.array.Activator;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;

/**
 * A factory mapping tags to OdObject types.
 */
public final class OdTagFactory {
    /**
     * Keys are full tag names that include the namespace prefix, such as draw:rect, and are
     * compared as whole strings. An element written with a different prefix therefore finds no
     * entry. Keep this declaration before the static block, since static initializers run in
     * textual order.
     */
    private static final Dictionary<String, AbstractType> objectTypes = new Dictionary<String, AbstractType>();

    /**
     * Creates an empty OdObject of the specified type.
     *
     * @param tagName The OpenDocument tag name.
     * @param parent  The parent OdObject instance.
     * @return OdObject object of the specified type or null in case of unsupported type.
     */
    public static OdObject createObject(String tagName, OdObject parent) {
        // Returns null for any tag not registered below, such as text:line-break or office:body,
        // before get_Item is reached.
        if (!objectTypes.containsKey(tagName)) {
            return null;
        }
        AbstractType objectType = objectTypes.get_Item(tagName);
        // The object array passes the parent as the only argument, and the type array names
        // OdObject as its parameter type. Each registered class is therefore expected to offer a
        // constructor that takes a single OdObject. The new object is returned cast to OdObject.
        return (OdObject) Activator.createInstance(objectType, new Object[]{parent},
                new AbstractType[]{TypeHelper.typeOf(OdObject.class)});
    }

    /**
     * Private so the factory is reached only through createObject.
     */
    private OdTagFactory() {
    }

    static {
        // Filled once when the class initializes. Several tags may share one type, but each tag
        // maps to exactly one type. OdMetadata, OdMarker and OdText have no tag here, although the
        // other two factories register them.
        objectTypes.addItem("draw:page", TypeHelper.typeOf(OdPage.class));
        objectTypes.addItem("draw:custom-shape", TypeHelper.typeOf(OdCustomShape.class));
        objectTypes.addItem("draw:enhanced-geometry", TypeHelper.typeOf(OdEnhancedGeometry.class));
        objectTypes.addItem("draw:line", TypeHelper.typeOf(OdLine.class));
        // draw:ellipse creates an OdAngleEllipse, the type that OdPathImporterFactory draws with
        // AngleEllipseRenderer.
        objectTypes.addItem("draw:ellipse", TypeHelper.typeOf(OdAngleEllipse.class));
        objectTypes.addItem("draw:circle", TypeHelper.typeOf(OdCircle.class));
        objectTypes.addItem("draw:path", TypeHelper.typeOf(OdPath.class));
        objectTypes.addItem("draw:image", TypeHelper.typeOf(OdImageObject.class));
        objectTypes.addItem("draw:frame", TypeHelper.typeOf(OdFrame.class));
        objectTypes.addItem("draw:text-box", TypeHelper.typeOf(OdTextBox.class));
        objectTypes.addItem("text:p", TypeHelper.typeOf(OdTextParagraph.class));
        objectTypes.addItem("text:span", TypeHelper.typeOf(OdTextSpan.class));
        // text:span, text:s and text:a all produce OdTextSpan. Once built, the three tags cannot
        // be told apart by type, and the converter and renderer lookups treat them alike.
        objectTypes.addItem("text:s", TypeHelper.typeOf(OdTextSpan.class));
        objectTypes.addItem("text:a", TypeHelper.typeOf(OdTextSpan.class));
        objectTypes.addItem("draw:equation", TypeHelper.typeOf(OdEquation.class));
        objectTypes.addItem("draw:connector", TypeHelper.typeOf(OdConnector.class));
        objectTypes.addItem("draw:rect", TypeHelper.typeOf(OdRectangle.class));
        objectTypes.addItem("draw:g", TypeHelper.typeOf(OdContainer.class));
        objectTypes.addItem("text:list", TypeHelper.typeOf(OdList.class));
        objectTypes.addItem("text:list-item", TypeHelper.typeOf(OdListItem.class));
        objectTypes.addItem("draw:measure", TypeHelper.typeOf(OdMeasure.class));
        objectTypes.addItem("text:measure", TypeHelper.typeOf(OdTextMeasure.class));
        objectTypes.addItem("draw:polygon", TypeHelper.typeOf(OdPolygon.class));
        objectTypes.addItem("draw:polyline", TypeHelper.typeOf(OdPolyLine.class));
    }
}

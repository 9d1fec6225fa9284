/*
 * Maps each CDR object type to the reader type that parses it, and builds a reader for a given
 * object on demand. A static initializer fills one shared dictionary once, when the class is
 * initialized. findHandler then looks up the object's runtime type and instantiates the paired
 * reader through Activator2. Every key here is also a type that CdrObjectRegistry can create from
 * a tag code. The registry's CdrDisp, CdrFlgs, CdrIcc, CdrStyd, CdrUdta and CdrUserPalette have no
 * pair here, so findHandler returns null for them.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrobjects;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrArrow;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrArtisticText;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrBbox;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrBmp;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrCurve;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrEllipse;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrFill;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrFillTransform;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrFont;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrListObjects;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrMcfg;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrOutline;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrParagraph;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrPathObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrPattern;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrPolygon;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrPolygonTransform;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrPpdt;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrRectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrSpnd;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrStyle;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrText;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrTransforms;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrVectorPattern;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrVersion;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.Activator2;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrArrowReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrArtisticTextReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrBboxReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrBmpReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrCurveReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrEllipseReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrFillReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrFillTransformReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrFontReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrGroupReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrListObjectsReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrMcfgReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrObjectReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrOutlineReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrParagraphReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrPathObjectReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrPatternReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrPolygonReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrPolygonTransformReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrPpdtReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrRectangleReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrShapeReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrSpndReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrStyleReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrTextParser;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrTransformsReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrVectorPatternReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders.CdrVersionReader;
import com.belvovio.signature.internal.c.a.i.internal.cdr.graphics.CdrGraphicData;
import com.belvovio.signature.internal.c.a.i.internal.cdrtypes.CdrGroupObject;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;

public final class CdrMappingTable {
    // Object type -> type of the reader that parses it
    public static final Dictionary<AbstractType, AbstractType> mappings = new Dictionary<AbstractType, AbstractType>();

    static {
        // Each pair is keyed by the object type, so one object type gets exactly one reader.
        // Adding the same key twice depends on Dictionary.addItem's duplicate handling, which this
        // class does not guard against.
        mappings.addItem(TypeHelper.typeOf(CdrVersion.class), TypeHelper.typeOf(CdrVersionReader.class));
        mappings.addItem(TypeHelper.typeOf(CdrMcfg.class), TypeHelper.typeOf(CdrMcfgReader.class));
        mappings.addItem(TypeHelper.typeOf(CdrFill.class), TypeHelper.typeOf(CdrFillReader.class));
        mappings.addItem(TypeHelper.typeOf(CdrOutline.class), TypeHelper.typeOf(CdrOutlineReader.class));
        mappings.addItem(TypeHelper.typeOf(CdrStyle.class), TypeHelper.typeOf(CdrStyleReader.class));
        mappings.addItem(TypeHelper.typeOf(CdrArrow.class), TypeHelper.typeOf(CdrArrowReader.class));
        mappings.addItem(TypeHelper.typeOf(CdrBbox.class), TypeHelper.typeOf(CdrBboxReader.class));
        mappings.addItem(TypeHelper.typeOf(CdrListObjects.class), TypeHelper.typeOf(CdrListObjectsReader.class));
        mappings.addItem(TypeHelper.typeOf(CdrPpdt.class), TypeHelper.typeOf(CdrPpdtReader.class));
        mappings.addItem(TypeHelper.typeOf(CdrTransforms.class), TypeHelper.typeOf(CdrTransformsReader.class));
        mappings.addItem(TypeHelper.typeOf(CdrEllipse.class), TypeHelper.typeOf(CdrEllipseReader.class));
        mappings.addItem(TypeHelper.typeOf(CdrRectangle.class), TypeHelper.typeOf(CdrRectangleReader.class));
        mappings.addItem(TypeHelper.typeOf(CdrCurve.class), TypeHelper.typeOf(CdrCurveReader.class));
        mappings.addItem(TypeHelper.typeOf(CdrPathObject.class), TypeHelper.typeOf(CdrPathObjectReader.class));
        mappings.addItem(TypeHelper.typeOf(CdrPolygon.class), TypeHelper.typeOf(CdrPolygonReader.class));
        mappings.addItem(TypeHelper.typeOf(CdrBmp.class), TypeHelper.typeOf(CdrBmpReader.class));
        // These two readers do not follow the XxxReader naming used by the other pairs:
        // CdrGraphicData is read by CdrShapeReader and CdrText by CdrTextParser. Look these pairs
        // up by type, not by name.
        mappings.addItem(TypeHelper.typeOf(CdrGraphicData.class), TypeHelper.typeOf(CdrShapeReader.class));
        mappings.addItem(TypeHelper.typeOf(CdrText.class), TypeHelper.typeOf(CdrTextParser.class));
        mappings.addItem(TypeHelper.typeOf(CdrArtisticText.class), TypeHelper.typeOf(CdrArtisticTextReader.class));
        mappings.addItem(TypeHelper.typeOf(CdrParagraph.class), TypeHelper.typeOf(CdrParagraphReader.class));
        mappings.addItem(TypeHelper.typeOf(CdrFont.class), TypeHelper.typeOf(CdrFontReader.class));
        mappings.addItem(TypeHelper.typeOf(CdrSpnd.class), TypeHelper.typeOf(CdrSpndReader.class));
        mappings.addItem(TypeHelper.typeOf(CdrFillTransform.class), TypeHelper.typeOf(CdrFillTransformReader.class));
        mappings.addItem(TypeHelper.typeOf(CdrPattern.class), TypeHelper.typeOf(CdrPatternReader.class));
        mappings.addItem(TypeHelper.typeOf(CdrVectorPattern.class), TypeHelper.typeOf(CdrVectorPatternReader.class));
        mappings.addItem(TypeHelper.typeOf(CdrPolygonTransform.class), TypeHelper.typeOf(CdrPolygonTransformReader.class));
        // The group type comes from the cdrtypes package rather than the objects package, yet it
        // is keyed here like every other object type.
        mappings.addItem(TypeHelper.typeOf(CdrGroupObject.class), TypeHelper.typeOf(CdrGroupReader.class));
    }

    /**
     * Private so the class is used only through its static table and method.
     */
    private CdrMappingTable() {
    }

    /**
     * Returns a reader for obj's runtime type, or null when that type has no pair. For example, a
     * CdrDisp created by CdrObjectRegistry yields null, while a CdrEllipse yields whatever
     * Activator2 builds for CdrEllipseReader. The lookup compares the type TypeUtils.getType
     * reports for obj as a dictionary key.
     */
    public static CdrObjectReader findHandler(CdrObject obj) {
        // Testing the key first turns an unmapped type into a plain null result instead of passing
        // it to get_Item.
        if (!mappings.containsKey(TypeUtils.getType(obj))) {
            return null;
        }
        // The runtime type is fetched a second time here, and the empty Object array asks
        // Activator2 to build the reader with no constructor arguments.
        return (CdrObjectReader) Activator2.invoke(mappings.get_Item(TypeUtils.getType(obj)), new Object[0]);
    }
}

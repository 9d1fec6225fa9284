/*
 * Turns numeric object tag codes read from a CDR stream into empty object instances of the
 * matching class. The constructor fills an int-keyed table of tag codes to types for version 1700,
 * and populate can rebuild it for another version. createObject then instantiates the registered
 * type through Activator2. Several codes share one type, and the shape codes shift by one
 * depending on the version passed to populate.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrobjects;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrArrow;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrArtisticText;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrBbox;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrBmp;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrCurve;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrDisp;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrEllipse;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrFill;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrFillTransform;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrFlgs;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrFont;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrIcc;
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
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrStyd;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrStyle;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrText;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrTransforms;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrUdta;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrUserPalette;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrVectorPattern;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrVersion;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.Activator2;
import com.belvovio.signature.internal.c.a.i.internal.cdr.graphics.CdrGraphicData;
import com.belvovio.signature.internal.c.a.i.internal.cdrtypes.CdrGroupObject;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class CdrObjectRegistry {

    /**
     * Keyed by tag code, valued by the object type to instantiate. Each instance owns its own
     * table, so populating one registry for an old version does not affect another.
     */
    private final IntKeyDictionary<AbstractType> registry = new IntKeyDictionary<AbstractType>();

    /**
     * 1700 is at least 400, so a default registry uses the shape codes 1 to 6.
     */
    public CdrObjectRegistry() {
        this.populate(1700);
    }

    /**
     * Rebuilds the whole table for the given version. It must be called again whenever the version
     * changes, or createObject keeps resolving shape codes with the previous numbering.
     */
    public final void populate(int version) {
        // Clearing first matters when the version drops below 400. Without it, key 6 from the
        // newer numbering would stay mapped to CdrParagraph, although the older numbering stops at
        // 5.
        registry.clear();

        // These tag codes map to the same types in every version. Two codes produce CdrFill, three
        // produce CdrArrow and two produce CdrListObjects, so a type may be reached from more than
        // one code.
        registry.add( 1853059702, TypeHelper.typeOf(CdrVersion.class));
        registry.add( 1734763373, TypeHelper.typeOf(CdrMcfg.class));
        registry.add( 1684826470, TypeHelper.typeOf(CdrFill.class));
        registry.add( 1819044198, TypeHelper.typeOf(CdrFill.class));
        registry.add( 1819571567, TypeHelper.typeOf(CdrOutline.class));
        registry.add( 1953657441, TypeHelper.typeOf(CdrArrow.class));
        registry.add( 2003989089, TypeHelper.typeOf(CdrArrow.class));
        registry.add( 2020766305, TypeHelper.typeOf(CdrArrow.class));
        registry.add( 2020565602, TypeHelper.typeOf(CdrBbox.class));
        registry.add( 1633972076, TypeHelper.typeOf(CdrListObjects.class));
        registry.add( 1784835948, TypeHelper.typeOf(CdrListObjects.class));
        registry.add( 1952739440, TypeHelper.typeOf(CdrPpdt.class));
        registry.add( 1684435572, TypeHelper.typeOf(CdrTransforms.class));
        registry.add( 544238946, TypeHelper.typeOf(CdrBmp.class));
        registry.add( 1818850406, TypeHelper.typeOf(CdrFillTransform.class));
        registry.add( 1953394534, TypeHelper.typeOf(CdrFont.class));
        registry.add( 1684959347, TypeHelper.typeOf(CdrSpnd.class));
        registry.add( 1953264755, TypeHelper.typeOf(CdrStyle.class));
        registry.add( 1836284020, TypeHelper.typeOf(CdrText.class));
        registry.add( 1952542838, TypeHelper.typeOf(CdrVectorPattern.class));
        registry.add( 1718644066, TypeHelper.typeOf(CdrPattern.class));
        registry.add( 0x00002af8, TypeHelper.typeOf(CdrPolygonTransform.class));
        registry.add( 1347635524, TypeHelper.typeOf(CdrDisp.class));
        registry.add( 1936157798, TypeHelper.typeOf(CdrFlgs.class));
        registry.add( 1684235113, TypeHelper.typeOf(CdrIcc.class));
        registry.add( 1685681267, TypeHelper.typeOf(CdrStyd.class));
        registry.add( 1635017845, TypeHelper.typeOf(CdrUdta.class));
        registry.add( 1919183221, TypeHelper.typeOf(CdrUserPalette.class));
        registry.add( 1786017908, TypeHelper.typeOf(CdrGroupObject.class));

        // Shape type codes start at 1 from version 400 on, at 0 before
        if (version >= 0x190) {
            registry.add( 1, TypeHelper.typeOf(CdrRectangle.class));
            registry.add( 2, TypeHelper.typeOf(CdrEllipse.class));
            registry.add( 3, TypeHelper.typeOf(CdrCurve.class));
            registry.add( 4, TypeHelper.typeOf(CdrArtisticText.class));
            registry.add( 5, TypeHelper.typeOf(CdrGraphicData.class));
            registry.add( 6, TypeHelper.typeOf(CdrParagraph.class));

        } else {
            registry.add( 0, TypeHelper.typeOf(CdrRectangle.class));
            registry.add( 1, TypeHelper.typeOf(CdrEllipse.class));
            registry.add( 2, TypeHelper.typeOf(CdrCurve.class));
            registry.add( 3, TypeHelper.typeOf(CdrArtisticText.class));
            registry.add( 4, TypeHelper.typeOf(CdrGraphicData.class));
            registry.add( 5, TypeHelper.typeOf(CdrParagraph.class));
        }
        // Codes 37 and 20 are added after either branch and overlap neither range 0 to 5 nor 1 to
        // 6, so they mean the same type in every version.
        registry.add( 37, TypeHelper.typeOf(CdrPathObject.class));
        registry.add( 20, TypeHelper.typeOf(CdrPolygon.class));

    }

    /**
     * Returns null for any code not in the table, including an old-numbering code such as 0 when
     * the registry was populated for version 400 or later. Otherwise it casts the object
     * Activator2 builds, from an empty argument array, to CdrObject.
     */
    public final CdrObject createObject(int objectTypeCode) {
        if (!registry.containsKey(objectTypeCode)) {
            return null;
        }
        return (CdrObject) Activator2.invoke(registry.getValue(objectTypeCode), new Object[0]);
    }
}

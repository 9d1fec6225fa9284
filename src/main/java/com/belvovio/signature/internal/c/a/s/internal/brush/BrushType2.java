/*
 * Holds one shared instance of each brush and pen kind and maps PDF names to them and back. The
 * maps are static fields declared after the instances because Java runs static initializers top to
 * bottom, and a map built earlier would store nulls. resolve turns a single name, or a list of
 * names, into one of these shared instances and falls back to solid when nothing matches. Callers
 * can therefore compare its results by reference.
 */
package com.belvovio.signature.internal.c.a.s.internal.brush;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Base of every brush and pen kind. PenBase values are stored in maps typed by this class, so
 * PenBase must be a subtype of it.
 */
public abstract class BrushType2 {
    /**
     * Each constant is the single shared instance of its kind, and BrushOpacity.create tests for
     * solid with ==.
     */
    static public final Brush2 solid = new SolidBrush2();
    /**
     * opaque has no entry in brushByKey, so resolve never returns it. keyByBrush still maps it to
     * SOLID.
     */
    static public final Brush2 opaque = new OpaqueSolidBrush();
    static public final Brush2 hatchPattern = new HatchPattern();
    static public final Brush2 imageBrush = new ImageBrush();
    static public final Brush2 nullBrush = new NullBrush();
    static public final Brush2 shadowBrush = new ShadowBrush();
    static public final Brush2 gradientBrush = new GradientBrush();
    static public final Brush2 metaBrush = new MetaBrush();
    static public final Brush2 linearBrush = new LinearGradientBrush2();
    static public final Brush2 patternBrush = new ExtensionBase();
    static public final Brush2 hatchBrush = new HatchBrush2();
    static public final Brush2 pathBrush = new PathBrush();
    static public final Brush2 textureBrush = new TextureBrush2();

    /**
     * Pens share the name maps with brushes, so a pen name passed to resolve yields a pen.
     */
    static public final PenBase dashPen = new DashPen();
    static public final PenBase solidPen = new SolidPen();
    static public final PenBase pen = new Pen2();
    static public final PenBase linePen = new LinePen();

    /**
     * These two maps must stay below the instance fields. Moved above them, they would capture
     * null values.
     */
    private final static Dictionary<PdfName, BrushType2> brushByKey = createBrushMap();
    private final static Dictionary<BrushType2, PdfName> keyByBrush = createBrushKeyMap();

    /**
     * Two names, SOLID and SOLID_ALTERNATE, both lead to solid. Every other name leads to exactly
     * one instance.
     */
    private static Dictionary<PdfName, BrushType2> createBrushMap() {
        Dictionary<PdfName, BrushType2> result = new Dictionary<PdfName, BrushType2>();
        result.addItem(PdfName.SOLID, solid);
        result.addItem(PdfName.SOLID_ALTERNATE, solid);

        result.addItem(PdfName.HATCH_PATTERN, hatchPattern);
        result.addItem(PdfName.IMAGE, imageBrush);

        result.addItem(PdfName.NULL_BRUSH, nullBrush);
        result.addItem(PdfName.SHADOW, shadowBrush);
        result.addItem(PdfName.GRADIENT, gradientBrush);
        result.addItem(PdfName.META, metaBrush);

        result.addItem(PdfName.LINEAR_GRADIENT, linearBrush);
        result.addItem(PdfName.PATTERN, patternBrush);
        result.addItem(PdfName.HATCH, hatchBrush);

        result.addItem(PdfName.PATH, pathBrush);
        result.addItem(PdfName.TEXTURE, textureBrush);
        result.addItem(PdfName.DASH_PEN, dashPen);
        result.addItem(PdfName.SOLID_PEN, solidPen);
        result.addItem(PdfName.LINE_PEN, linePen);
        result.addItem(PdfName.PEN, pen);
        return result;
    }

    /**
     * A PdfName is looked up directly. An ObjectList is scanned in order and the first name that
     * maps to a brush wins. Any other input, or a lookup that yields null, gives solid. Example: a
     * list holding PdfName.IMAGE then PdfName.HATCH returns imageBrush, because the scan stops at
     * the first hit.
     */
    public static BrushType2 resolve(PdfObject brushType) {
        BrushType2 brush = null;
        if (TypeHelper.isInstanceOf(brushType, PdfName.class)) {
            PdfName ptName = TypeHelper.as(brushType, PdfName.class);
            brush = brushByKey.get_Item(ptName);
        } else if (TypeHelper.isInstanceOf(brushType, ObjectList.class)) {
            ObjectList ptColl = (ObjectList) brushType;
            for (int i = 0; i < ptColl.getCount(); i++) {
                // Entries for which the cast gives null are skipped, and the scan carries on with
                // the next entry.
                PdfName ptColor = TypeHelper.as(ptColl.get(i), PdfName.class);
                if (ptColor != null) {
                    brush = brushByKey.get_Item(ptColor);
                    if (brush != null) break;
                }
            }
        }
        if (brush != null) return brush;
        return solid;
    }

    /**
     * Reverse of brushByKey. Both solid and opaque map to SOLID, so a round trip from opaque
     * through its name comes back as solid.
     */
    private static Dictionary<BrushType2, PdfName> createBrushKeyMap() {

        Dictionary<BrushType2, PdfName> result = new Dictionary<BrushType2, PdfName>();
        result.addItem(solid, PdfName.SOLID);
        result.addItem(opaque, PdfName.SOLID);

        result.addItem(hatchPattern, PdfName.HATCH_PATTERN);
        result.addItem(imageBrush, PdfName.IMAGE);

        result.addItem(nullBrush, PdfName.NULL_BRUSH);
        result.addItem(shadowBrush, PdfName.SHADOW);
        result.addItem(gradientBrush, PdfName.GRADIENT);
        result.addItem(metaBrush, PdfName.META);

        result.addItem(linearBrush, PdfName.LINEAR_GRADIENT);
        result.addItem(patternBrush, PdfName.PATTERN);
        result.addItem(hatchBrush, PdfName.HATCH);

        result.addItem(pathBrush, PdfName.PATH);
        result.addItem(textureBrush, PdfName.TEXTURE);
        result.addItem(dashPen, PdfName.DASH_PEN);
        result.addItem(solidPen, PdfName.SOLID_PEN);
        result.addItem(linePen, PdfName.LINE_PEN);
        result.addItem(pen, PdfName.PEN);
        return result;
    }
}

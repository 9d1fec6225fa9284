/*
 * Maps WMF record type values to the classes that model them, and maps those classes back to their
 * values. A static table is filled once when the class is initialized. createRecord looks up a
 * record's type and returns a new instance of the mapped class, or a WmfUntyped for types with no
 * entry. getRecordType searches the same table by an object's exact runtime class. Every key and
 * every class in the table is distinct, so for registered classes the two lookups invert each
 * other.
 */
package com.belvovio.signature.internal.c.a.i.internal.in;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfAnimatePalette;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfArc;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfBitBlt;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfChord;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfCreateBrushInDirect;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfCreateFontInDirect;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfCreatePalette;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfCreatePatternBrush;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfCreatePenInDirect;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfCreateRegion;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfDeleteObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfDibBitBlt;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfDibCreatePatternBrush;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfDibStrechBlt;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfEllipse;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfEof;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfEscape;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfExcludeClipRect;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfExtFloodFill;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfExtTextOut;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfFillRegion;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfFloodFill;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfFrameRegion;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfIntersectClipRect;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfInvertRegion;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfLineTo;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfMoveTo;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfOffsetClipRgn;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfOffsetViewPortOrg;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfOffsetWindowOrg;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfPaintRegion;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfPatBlt;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfPie;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfPolyLine;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfPolyPolygon;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfPolygon;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRealizePalette;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfResizePalette;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRestoreDc;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRoundRect;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSaveDc;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfScaleViewportExt;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfScaleWindowExt;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSelectClipRegion;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSelectObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSelectPalette;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetBkColor;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetBkMode;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetDibToDev;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetLayout;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetMapMode;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetMapperFlags;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetPalentries;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetPixel;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetPolyFillMode;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetRelabs;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetRop2;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetStretchbltMode;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetTextAlign;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetTextCharExtra;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetTextColor;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetTextJustification;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetViewportExt;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetViewportOrg;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetWindowExt;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetWindowOrg;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfStretchBlt;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfStretchDib;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfTextOut;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfUntyped;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.Reflection.TargetInvocationException;
import com.belvovio.signature.internal.c.a.i.internal.collections.s;
import com.belvovio.signature.internal.c.a.i.internal.hashing.d;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

import java.util.Iterator;

/**
 * The metafile record factory
 */
public final class WmfRecordFactory {
    /**
     * Only static members are used, so instances cannot be created.
     */
    private WmfRecordFactory() {
    }

    /**
     * Shared by both lookups; its contents come from the static block below.
     */
    public static final s<Class> recordTypes = new s<Class>();

    static {
        // Each call keys one class by its record type value. All 70 keys are distinct and lie
        // between 0x0000 and 0x0F43, below 0x8000, so the short cast never makes one negative. No
        // class is registered under two keys.
        recordTypes.b((short) 0x0A32, WmfExtTextOut.class);
        recordTypes.b((short) 0x020C, WmfSetWindowExt.class);
        recordTypes.b((short) 0x020b, WmfSetWindowOrg.class);
        recordTypes.b((short) 0x0103, WmfSetMapMode.class);
        recordTypes.b((short) 0x0102, WmfSetBkMode.class);
        recordTypes.b((short) 0x0106, WmfSetPolyFillMode.class);
        recordTypes.b((short) 0x012e, WmfSetTextAlign.class);
        recordTypes.b((short) 0x0209, WmfSetTextColor.class);
        recordTypes.b((short) 0x0104, WmfSetRop2.class);
        recordTypes.b((short) 0x0626, WmfEscape.class);
        // Registration order need not follow key order. Each class has exactly one key, so
        // getRecordType finds the same value whatever order the table is iterated in.
        recordTypes.b((short) 0x02FA, WmfCreatePenInDirect.class);
        recordTypes.b((short) 0x02FC, WmfCreateBrushInDirect.class);
        recordTypes.b((short) 0x02FB, WmfCreateFontInDirect.class);
        recordTypes.b((short) 0x0324, WmfPolygon.class);
        recordTypes.b((short) 0x0538, WmfPolyPolygon.class);
        recordTypes.b((short) 0x0325, WmfPolyLine.class);
        recordTypes.b((short) 0x0214, WmfMoveTo.class);
        recordTypes.b((short) 0x0213, WmfLineTo.class);
        recordTypes.b((short) 0x001e, WmfSaveDc.class);
        recordTypes.b((short) 0x0127, WmfRestoreDc.class);
        recordTypes.b((short) 0x0416, WmfIntersectClipRect.class);
        recordTypes.b((short) 0x012D, WmfSelectObject.class);
        recordTypes.b((short) 0x01f0, WmfDeleteObject.class);
        recordTypes.b((short) 0x00F7, WmfCreatePalette.class);
        recordTypes.b((short) 0x0234, WmfSelectPalette.class);
        recordTypes.b((short) 0x0035, WmfRealizePalette.class);
        recordTypes.b((short) 0x0037, WmfSetPalentries.class);
        recordTypes.b((short) 0x020A, WmfSetTextJustification.class);
        recordTypes.b((short) 0x0201, WmfSetBkColor.class);
        recordTypes.b((short) 0x0107, WmfSetStretchbltMode.class);
        recordTypes.b((short) 0x041b, WmfRectangle.class);
        recordTypes.b((short) 0x0418, WmfEllipse.class);
        // getRecordType compares exact classes, so an instance of a subclass of this or any other
        // registered class does not map back to its parent's key.
        recordTypes.b((short) 0x0B41, WmfDibStrechBlt.class);
        recordTypes.b((short) 0x012C, WmfSelectClipRegion.class);


        recordTypes.b((short) 0x0108, WmfSetTextCharExtra.class);


        recordTypes.b((short) 0x0139, WmfResizePalette.class);
        recordTypes.b((short) 0x0142, WmfDibCreatePatternBrush.class);
        recordTypes.b((short) 0x0149, WmfSetLayout.class);
        recordTypes.b((short) 0x0211, WmfOffsetViewPortOrg.class);
        recordTypes.b((short) 0x0220, WmfOffsetClipRgn.class);
        recordTypes.b((short) 0x0228, WmfFillRegion.class);
        recordTypes.b((short) 0x0231, WmfSetMapperFlags.class);
        recordTypes.b((short) 0x020D, WmfSetViewportOrg.class);
        recordTypes.b((short) 0x020E, WmfSetViewportExt.class);
        recordTypes.b((short) 0x020F, WmfOffsetWindowOrg.class);
        recordTypes.b((short) 0x0410, WmfScaleWindowExt.class);
        recordTypes.b((short) 0x0412, WmfScaleViewportExt.class);
        recordTypes.b((short) 0x0415, WmfExcludeClipRect.class);
        recordTypes.b((short) 0x0419, WmfFloodFill.class);
        recordTypes.b((short) 0x0429, WmfFrameRegion.class);
        recordTypes.b((short) 0x0436, WmfAnimatePalette.class);
        recordTypes.b((short) 0x0521, WmfTextOut.class);
        recordTypes.b((short) 0x0548, WmfExtFloodFill.class);
        recordTypes.b((short) 0x041f, WmfSetPixel.class);
        recordTypes.b((short) 0x061c, WmfRoundRect.class);
        recordTypes.b((short) 0x061d, WmfPatBlt.class);
        recordTypes.b((short) 0x081a, WmfPie.class);
        recordTypes.b((short) 0x0B23, WmfStretchBlt.class);
        recordTypes.b((short) 0x012a, WmfInvertRegion.class);
        recordTypes.b((short) 0x012b, WmfPaintRegion.class);
        recordTypes.b((short) 0x0817, WmfArc.class);
        recordTypes.b((short) 0x0830, WmfChord.class);
        recordTypes.b((short) 0x0922, WmfBitBlt.class);
        recordTypes.b((short) 0x0d33, WmfSetDibToDev.class);
        recordTypes.b((short) 0x0940, WmfDibBitBlt.class);
        recordTypes.b((short) 0x0F43, WmfStretchDib.class);
        recordTypes.b((short) 0x01F9, WmfCreatePatternBrush.class);


        recordTypes.b((short) 0x06FF, WmfCreateRegion.class);
        recordTypes.b((short) 0x0105, WmfSetRelabs.class);
        // A record whose type is 0x0000 becomes a WmfEof, not a WmfUntyped. getRecordType
        // therefore returns 0 for WmfEof, which is distinct from the -1 it returns when nothing
        // matches.
        recordTypes.b((short) 0x0000, WmfEof.class);
    }

    /**
     * Only the record's type value is read, and nothing else from record reaches the new object,
     * so this method does not fill it. For example, type 0x0214 yields a new WmfMoveTo, while a
     * type with no entry, such as 0x0001, yields a new WmfUntyped.
     */
    public static WmfObject createRecord(WmfRecord record) {
        // The key is tested with recordTypes.b before it is fetched, so an unknown type falls
        // through to WmfUntyped instead of reaching newInstance.
        if (recordTypes.b(record.getRecordType())) {
            Class type = recordTypes.a(record.getRecordType());
            // Class.newInstance needs an accessible no-argument constructor on the registered
            // class. A missing or inaccessible one raises InstantiationException or
            // IllegalAccessException, and both are rethrown as TargetInvocationException with the
            // original message and cause. Exceptions thrown inside the constructor itself pass
            // through without wrapping.
            try {
                return (WmfObject) type.newInstance();
            } catch (InstantiationException e) {
                throw new TargetInvocationException(e.getMessage(), e);
            } catch (IllegalAccessException e) {
                throw new TargetInvocationException(e.getMessage(), e);
            }
        }
        return new WmfUntyped();
    }

    /**
     * Scans every entry and compares obj.getClass() with each entry's b() by identity, so only the
     * exact registered class matches. A subclass, or WmfUntyped, which has no entry, gets -1.
     * Because the table is never empty, a null obj throws NullPointerException on the first entry.
     */
    public static short getRecordType(WmfObject obj) {
        Iterator iterator = recordTypes.iterator();
        try {
            while (iterator.hasNext()) {
                s.d t = (s.d) iterator.next();
                if (t.b() == obj.getClass()) {
                    return t.a();
                }
            }
            // -1 lies outside the registered key range 0x0000 to 0x0F43, so a caller can tell a
            // missing class apart from any real type value.
            return -1;
        } finally {
            // Runs on every exit, including the early return and any exception. The iterator is
            // disposed only when d.a accepts it for IDisposable.
            if (d.a(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}

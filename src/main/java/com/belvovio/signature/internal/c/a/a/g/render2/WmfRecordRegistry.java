/*
 * Provides a two-way lookup between the 16-bit record type codes read from metafile record headers
 * and the record classes that represent them. A static table maps each code to one class.
 * createRecord uses it to build an empty record of the matching class by reflection, or an
 * UnrecognizedRecord when the code is unknown. getRecordType does the reverse search from an
 * instance's class back to its code. No class appears under two codes, so for every registered
 * code, getRecordType(createRecord(h)) returns h.getFlags().
 */
package com.belvovio.signature.internal.c.a.a.g.render2;

import com.belvovio.signature.internal.imaging.engine.core.graphics.collections.ShortMap;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.AnimatePaletteRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.ArcRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.BitBltRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.ChordRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.CreateBrushIndirectRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.CreateFontIndirectRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.CreatePaletteRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.CreatePatternBrushRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.CreatePenIndirectRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.CreateRegionRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.DeleteObjectRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.DibBitBltRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.DibCreatePatternBrushRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.DibStretchBltRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.EllipseRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.EmptyRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.EscapeRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.ExcludeClipRectRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.ExtFloodFillRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.ExtTextOutRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.FillRegionRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.FloodFillRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.FrameRegionRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.IntersectClipRectRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.InvertRegionRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.LineToRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.MoveToRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.OffsetClipRgnRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.OffsetViewportOrgRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.OffsetWindowOrgRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.PaintRegionRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.PatBltRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.PieRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.PolyPolygonRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.PolygonRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.PolylineRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.RealizePaletteRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.RecordHeader;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.RectangleRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.ResizePaletteRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.RestoreDcRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.RoundRectRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.SaveDcRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.ScaleViewportExtRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.ScaleWindowExtRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.SelectClipRegionRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.SelectObjectRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.SelectPaletteRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.SetBkColorRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.SetBkModeRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.SetDibToDevRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.SetLayoutRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.SetMapModeRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.SetMapperFlagsRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.SetPalEntriesRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.SetPixelRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.SetPolyFillModeRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.SetRelAbsRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.SetRop2Record;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.SetStretchBltModeRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.SetTextAlignRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.SetTextCharExtraRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.SetTextColorRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.SetTextJustificationRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.SetViewportExtRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.SetViewportOrgRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.SetWindowExtRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.SetWindowOrgRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.StretchBltRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.StretchDibRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.TextOutRecord;
import com.belvovio.signature.internal.imaging.engine.core.graphics.records6.UnrecognizedRecord;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;

import java.util.Iterator;

public final class WmfRecordRegistry {
    /**
     * Filled once in the static initializer, so every entry exists before any method runs, and
     * both lookups read this same shared table. Every key is below 0x8000, so each (short) cast
     * keeps the literal's value and no key turns negative.
     */
    public static final ShortMap<Class> recordTypes;

    static {
        recordTypes = new ShortMap<Class>();

        // Each entry pairs a code with a class that must have an accessible no-argument
        // constructor, because createRecord builds instances through Class.newInstance.
        recordTypes.add((short) 0x0A32, ExtTextOutRecord.class);

        recordTypes.add((short) 0x020C, SetWindowExtRecord.class);
        recordTypes.add((short) 0x020B, SetWindowOrgRecord.class);
        recordTypes.add((short) 0x0103, SetMapModeRecord.class);
        recordTypes.add((short) 0x0102, SetBkModeRecord.class);
        recordTypes.add((short) 0x0106, SetPolyFillModeRecord.class);
        recordTypes.add((short) 0x012E, SetTextAlignRecord.class);
        recordTypes.add((short) 0x0209, SetTextColorRecord.class);
        recordTypes.add((short) 0x0104, SetRop2Record.class);
        recordTypes.add((short) 0x0626, EscapeRecord.class);
        recordTypes.add((short) 0x02FA, CreatePenIndirectRecord.class);
        recordTypes.add((short) 0x02fc, CreateBrushIndirectRecord.class);
        recordTypes.add((short) 0x02fb, CreateFontIndirectRecord.class);
        recordTypes.add((short) 0x0324, PolygonRecord.class);
        recordTypes.add((short) 0x0538, PolyPolygonRecord.class);
        recordTypes.add((short) 0x0325, PolylineRecord.class);

        // Both of these are looked up only by exact class. Reading code 0x0213 yields a
        // LineToRecord, and getRecordType on a new MoveToRecord returns 0x0214.
        recordTypes.add((short) 0x0214, MoveToRecord.class);
        recordTypes.add((short) 0x0213, LineToRecord.class);

        // Codes need not be unique in their low byte. The key is the whole short, so 0x0418 and
        // 0x0419 resolve to different classes.
        recordTypes.add((short) 0x001e, SaveDcRecord.class);
        recordTypes.add((short) 0x0127, RestoreDcRecord.class);
        recordTypes.add((short) 0x0416, IntersectClipRectRecord.class);
        recordTypes.add((short) 0x012d, SelectObjectRecord.class);
        recordTypes.add((short) 0x01f0, DeleteObjectRecord.class);
        recordTypes.add((short) 0x00f7, CreatePaletteRecord.class);
        recordTypes.add((short) 0x0234, SelectPaletteRecord.class);
        recordTypes.add((short) 0x0035, RealizePaletteRecord.class);
        recordTypes.add((short) 0x0037, SetPalEntriesRecord.class);
        recordTypes.add((short) 0x020A, SetTextJustificationRecord.class);
        recordTypes.add((short) 0x0201, SetBkColorRecord.class);
        recordTypes.add((short) 0x0107, SetStretchBltModeRecord.class);
        recordTypes.add((short) 0x041b, RectangleRecord.class);
        recordTypes.add((short) 0x0418, EllipseRecord.class);
        recordTypes.add((short) 0x0b41, DibStretchBltRecord.class);
        recordTypes.add((short) 0x012c, SelectClipRegionRecord.class);
        recordTypes.add((short) 0x0108, SetTextCharExtraRecord.class);
        recordTypes.add((short) 0x0139, ResizePaletteRecord.class);
        recordTypes.add((short) 0x0142, DibCreatePatternBrushRecord.class);
        recordTypes.add((short) 0x0149, SetLayoutRecord.class);

        // The grouping and order of these add calls carry no meaning for createRecord, which
        // matches on the key. getRecordType walks entries in iteration order, but that order
        // cannot change its result because no class is listed twice.
        recordTypes.add((short) 0x0211, OffsetViewportOrgRecord.class);
        recordTypes.add((short) 0x0220, OffsetClipRgnRecord.class);
        recordTypes.add((short) 0x0228, FillRegionRecord.class);
        recordTypes.add((short) 0x0231, SetMapperFlagsRecord.class);
        recordTypes.add((short) 0x020d, SetViewportOrgRecord.class);
        recordTypes.add((short) 0x020e, SetViewportExtRecord.class);
        recordTypes.add((short) 0x020f, OffsetWindowOrgRecord.class);

        recordTypes.add((short) 0x0410, ScaleWindowExtRecord.class);
        recordTypes.add((short) 0x0412, ScaleViewportExtRecord.class);
        recordTypes.add((short) 0x0415, ExcludeClipRectRecord.class);
        recordTypes.add((short) 0x0419, FloodFillRecord.class);
        recordTypes.add((short) 0x0429, FrameRegionRecord.class);
        recordTypes.add((short) 0x0436, AnimatePaletteRecord.class);
        recordTypes.add((short) 0x0521, TextOutRecord.class);
        recordTypes.add((short) 0x0548, ExtFloodFillRecord.class);
        recordTypes.add((short) 0x041F, SetPixelRecord.class);
        recordTypes.add((short) 0x061C, RoundRectRecord.class);
        recordTypes.add((short) 0x061D, PatBltRecord.class);
        recordTypes.add((short) 0x081A, PieRecord.class);
        recordTypes.add((short) 0x0B23, StretchBltRecord.class);
        recordTypes.add((short) 0x012A, InvertRegionRecord.class);
        recordTypes.add((short) 0x012B, PaintRegionRecord.class);
        recordTypes.add((short) 0x0817, ArcRecord.class);
        recordTypes.add((short) 0x0830, ChordRecord.class);
        recordTypes.add((short) 0x0922, BitBltRecord.class);
        recordTypes.add((short) 0x0d33, SetDibToDevRecord.class);
        recordTypes.add((short) 0x0940, DibBitBltRecord.class);
        recordTypes.add((short) 0x0F43, StretchDibRecord.class);
        // Written without leading zeros, these literals are the same values as 0x01F9 and 0x06FF
        // and are keyed like the rest.
        recordTypes.add((short) 0x1f9, CreatePatternBrushRecord.class);
        recordTypes.add((short) 0x6FF, CreateRegionRecord.class);
        recordTypes.add((short) 0x0105, SetRelAbsRecord.class);

        // EmptyRecord sits under key 0. A header with zero flags therefore produces an
        // EmptyRecord, which WmfImage2.addRecord treats specially, and getRecordType returns 0 for
        // one.
        recordTypes.add((short) 0x000, EmptyRecord.class);
    }

    /**
     * Creates a record for the record type given in the specified record header.
     *
     * @param header Record header.
     * @return MetaObject
     */
    public static MetaObject2 createRecord(RecordHeader header) {
        // The code is taken from header.getFlags(), and an unknown code skips the reflective path
        // and falls through to UnrecognizedRecord. Example: flags 0x0F43 build a StretchDibRecord.
        if (recordTypes.containsKey(header.getFlags())) {
            Class t = recordTypes.get(header.getFlags());
            try {
                // The new instance carries only constructor defaults, and its fields are left for
                // the caller to fill from the record body.
                return (MetaObject2) t.newInstance();
            } catch (InstantiationException e) {
                // Reflection failures such as an abstract class or an inaccessible constructor are
                // wrapped with the original as cause. An exception thrown inside the constructor
                // itself is passed on by newInstance without being caught here.
                throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.reflection.TargetInvocationException2(e.getMessage(),
                        e);
            } catch (IllegalAccessException e) {
                throw new com.belvovio.signature.internal.vendor.lib.core.system.exceptions.reflection.TargetInvocationException2(e.getMessage(),
                        e);
            }
        }

        // A fresh object is returned on every unknown code. UnrecognizedRecord has no entry, so
        // getRecordType on it gives -1.
        return new UnrecognizedRecord();
    }

    /**
     * Returns record type of MetaObject.
     *
     * @param record MetaObject
     * @return Type of object, or -1 if its class is not registered
     */
    public static short getRecordType(MetaObject2 record) {
        // The search is linear over all entries, so its cost grows with the table, unlike the
        // keyed lookup in createRecord.
        Iterator iterator = recordTypes.iterator();
        try {
            while (iterator.hasNext()) {
                ShortMap.Entry pair = (ShortMap.Entry) iterator.next();
                // Class identity is compared with ==, so only the exact registered class matches,
                // and a subclass of a registered record class yields -1.
                if (pair.getValue() == record.getClass())
                    return pair.getKey();
            }
            // Reached only when no entry holds the record's class. -1 cannot collide with a real
            // code, since every key is zero or positive.
            return -1;
        } finally {
            // Runs in finally, so an iterator that needs disposal is released on the early return
            // from inside the loop as well as after a full scan.
            if (TypeUtils.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}

/*
 * Maps 16-bit record type codes to the Operator2 instances that handle them; the table is filled
 * once by a static initializer when the class loads and is read only through lookupType. Each
 * registered code gets one handler instance that is reused for every lookup of that code, so any
 * state a handler keeps is shared across all calls that use it. Codes missing from the table
 * resolve to a single shared EmfPlusUnknownPlayer instead of null. Nothing in this class writes to
 * the table after the static block, so later lookupType calls only read it.
 */
package com.belvovio.signature.internal.c.a.s.internal.registry;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.emfplus.EmfPlusUnknownPlayer;
import com.belvovio.signature.internal.c.a.s.internal.handlers4.ClipRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers4.FontRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers4.BrushRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers4.ImageRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers4.PathRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers4.PenRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.handlers4.TextRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.stub.NoOpImageHandler;
import com.belvovio.signature.internal.c.a.s.internal.stub.NoOpShapeHandler;
import com.belvovio.signature.internal.c.a.s.internal.stub.NoOpTextHandler;
import com.belvovio.signature.internal.c.a.s.internal.operators3.EmptyStylesheetHandler;
import com.belvovio.signature.internal.c.a.s.internal.operators3.NoOpStylesheetHandler;
import com.belvovio.signature.internal.c.a.s.internal.transforms.FillRectRecord;
import com.belvovio.signature.internal.c.a.s.internal.transforms.PolyDrawRecord;
import com.belvovio.signature.internal.c.a.s.internal.transforms.PolyTextRecord;
import com.belvovio.signature.internal.c.a.s.internal.transforms.SaveStateRecord;
import com.belvovio.signature.internal.c.a.s.internal.transforms.SelectObjectRecord;
import com.belvovio.signature.internal.c.a.s.internal.transforms.SetTextColorRecord;
import com.belvovio.signature.internal.c.a.s.internal.transforms.SetWindowRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.Record4025Handler;
import com.belvovio.signature.internal.c.a.s.internal.records.Record4026Handler;
import com.belvovio.signature.internal.c.a.s.internal.records.Record4027Handler;
import com.belvovio.signature.internal.c.a.s.internal.records.Record4028Handler;
import com.belvovio.signature.internal.c.a.s.internal.records.Record4029Handler;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.clipping.PointOperator;
import com.belvovio.signature.internal.c.a.s.internal.metafilehandlers.ValueHandler;
import com.belvovio.signature.internal.c.a.s.internal.objectwriter.PdfObjectWriter;
import com.belvovio.signature.internal.c.a.s.internal.objectwriter.UnsupportedObjectWriter;
import com.belvovio.signature.internal.drawing12.BitmapRenderer;
import com.belvovio.signature.internal.drawing12.BorderRenderer;
import com.belvovio.signature.internal.drawing12.BrushRenderer;
import com.belvovio.signature.internal.drawing12.CellRenderer;
import com.belvovio.signature.internal.drawing12.ClipRenderer;
import com.belvovio.signature.internal.drawing12.ColorRenderer;
import com.belvovio.signature.internal.drawing12.CurveRenderer;
import com.belvovio.signature.internal.drawing12.FrameRenderer;
import com.belvovio.signature.internal.drawing12.GeometryRenderer;
import com.belvovio.signature.internal.drawing12.GroupRenderer;
import com.belvovio.signature.internal.drawing12.LineRenderer;
import com.belvovio.signature.internal.drawing12.LineRenderer2;
import com.belvovio.signature.internal.drawing12.PolygonRenderer;
import com.belvovio.signature.internal.drawing12.ShapeGroupRenderer;
import com.belvovio.signature.internal.drawing12.ShapeRenderer;
import com.belvovio.signature.internal.drawing12.ShapeRenderer2;
import com.belvovio.signature.internal.drawing12.TextFrameRenderer;
import com.belvovio.signature.internal.drawing12.TextRenderer;
import com.belvovio.signature.internal.drawing12.TextRenderer2;
import com.belvovio.signature.internal.drawing12.TextRunRenderer;
import com.belvovio.signature.internal.drawing12.UnsupportedRenderer;
import com.belvovio.signature.internal.c.a.s.internal.nodeappenders.ImageNodeAppender;
import com.belvovio.signature.internal.c.a.s.internal.nodeappenders.ListNodeAppender;
import com.belvovio.signature.internal.c.a.s.internal.nodeappenders.TableNodeAppender;
import com.belvovio.signature.internal.c.a.s.internal.nodeappenders.TextNodeAppender;
import com.belvovio.signature.internal.metafile6.Operator2;

public class TypeRegistry {
    /**
     * Keyed by boxed Short: lookupType's short argument autoboxes to match these keys, and the
     * static block needs its (short) casts because an int literal would not box to Short.
     */
    private static Dictionary<Short, Operator2> types = new Dictionary<Short, Operator2>();
    /**
     * Static initialisers run in text order, so this instance and the table above both exist
     * before the static block below fills the table.
     */
    private static EmfPlusUnknownPlayer defaultHandler = new EmfPlusUnknownPlayer();

    // Unregistered types fall back to the default handler.
    public static Operator2 lookupType(short type) {
        // Starting from the default means a missing key needs no else branch: 0x4035 returns the
        // PointOperator, while 0x4005, which the static block never adds, returns defaultHandler.
        Operator2 result = defaultHandler;

        // Checking containsKey first means get_Item is called only for codes that were registered.
        if (types.containsKey(type)) {
            result = types.get_Item(type);
        }

        return result;
    }

    static {
        // Each code is added exactly once, so the order of these lines has no effect on lookups.
        // The 54 codes lie between 0x4001 and 0x403A, with gaps at 0x4005 to 0x4007 and at 0x4037
        // that fall through to defaultHandler.
        types.addItem((short) 0x4035, new PointOperator());
        types.addItem((short) 0x4031, new ImageNodeAppender());
        types.addItem((short) 0x4032, new ListNodeAppender());
        types.addItem((short) 0x4033, new TableNodeAppender());
        types.addItem((short) 0x4034, new TextNodeAppender());
        types.addItem((short) 0x4003, new ValueHandler());
        types.addItem((short) 0x4002, new NoOpTextHandler());
        types.addItem((short) 0x4004, new NoOpImageHandler());
        types.addItem((short) 0x4001, new NoOpShapeHandler());
        types.addItem((short) 0x4009, new ColorRenderer());
        types.addItem((short) 0x4012, new BrushRenderer());
        types.addItem((short) 0x4019, new ShapeGroupRenderer());
        types.addItem((short) 0x4017, new BorderRenderer());
        // 0x4018 and 0x400C map to two different line renderer classes, so choosing between them
        // depends only on the record code.
        types.addItem((short) 0x4018, new LineRenderer());
        types.addItem((short) 0x4036, new TextRenderer());
        types.addItem((short) 0x400F, new PolygonRenderer());
        types.addItem((short) 0x401A, new BitmapRenderer());
        types.addItem((short) 0x401B, new CellRenderer());
        types.addItem((short) 0x400D, new ShapeRenderer());
        types.addItem((short) 0x4015, new GeometryRenderer());
        types.addItem((short) 0x4011, new TextFrameRenderer());
        types.addItem((short) 0x400B, new GroupRenderer());
        types.addItem((short) 0x401C, new TextRenderer2());
        types.addItem((short) 0x4016, new ClipRenderer());
        types.addItem((short) 0x400E, new FrameRenderer());
        types.addItem((short) 0x4014, new CurveRenderer());
        types.addItem((short) 0x4010, new ShapeRenderer2());
        types.addItem((short) 0x400C, new LineRenderer2());
        types.addItem((short) 0x400A, new TextRunRenderer());
        types.addItem((short) 0x4013, new UnsupportedRenderer());
        // 0x4008 and 0x4038 below take the two object writer classes, each under its own code.
        types.addItem((short) 0x4008, new PdfObjectWriter());
        types.addItem((short) 0x4038, new UnsupportedObjectWriter());
        // 0x401E and 0x4023 each get their own ClipRecordHandler instance rather than one shared
        // object, so state kept by one does not affect the other.
        types.addItem((short) 0x401E, new ClipRecordHandler());
        types.addItem((short) 0x4023, new ClipRecordHandler());
        types.addItem((short) 0x4024, new PenRecordHandler());
        types.addItem((short) 0x4021, new FontRecordHandler());
        types.addItem((short) 0x4022, new BrushRecordHandler());
        types.addItem((short) 0x401D, new ImageRecordHandler());
        types.addItem((short) 0x4020, new PathRecordHandler());
        types.addItem((short) 0x401F, new TextRecordHandler());
        // The 0x4025 to 0x4029 handlers are entered out of numeric order, which lookups ignore
        // since they go by key.
        types.addItem((short) 0x4027, new Record4027Handler());
        types.addItem((short) 0x4028, new Record4028Handler());
        types.addItem((short) 0x4029, new Record4029Handler());
        types.addItem((short) 0x4026, new Record4026Handler());
        types.addItem((short) 0x4025, new Record4025Handler());
        types.addItem((short) 0x403A, new NoOpStylesheetHandler());
        types.addItem((short) 0x4039, new EmptyStylesheetHandler());
        // Codes 0x402A to 0x4030 map to the record classes from the transforms package, one
        // instance per code.
        types.addItem((short) 0x402C, new SetTextColorRecord());
        types.addItem((short) 0x402B, new SaveStateRecord());
        types.addItem((short) 0x402F, new FillRectRecord());
        types.addItem((short) 0x402E, new PolyDrawRecord());
        types.addItem((short) 0x4030, new SetWindowRecord());
        types.addItem((short) 0x402A, new SelectObjectRecord());
        types.addItem((short) 0x402D, new PolyTextRecord());
    }
}

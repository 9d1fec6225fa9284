/*
 * Maps a short record type id to the RecordProcessor that handles it. A static initializer fills
 * one HashMap once, during class initialization, with a single shared handler instance per id.
 * Callers look handlers up through getHandler, which never returns null: ids without an entry get
 * a do-nothing NullRecordProcessor. The registered ids are 16385 and every value from 16392
 * through 16438, 48 entries in all.
 */
package com.belvovio.signature.internal.c.a.s.internal.processors;

import com.belvovio.signature.internal.c.a.s.internal.recordops.ByteIntHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.ByteSetHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.ByteValueHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.ColorStateHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.DrawPolyPointsHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.DrawPolyShapeHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.DrawTextHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.EndPathHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.FillOperation;
import com.belvovio.signature.internal.c.a.s.internal.recordops.FillPathHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.FillPathHandler2;
import com.belvovio.signature.internal.c.a.s.internal.recordops.FillShapeHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.FlagPairHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.FlagTripleHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.FloatStateHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.ImageDrawHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.IndexDecrementHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.IndexSetHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.IntStateHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.ObjectPairDrawHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.PairStateHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.PaintOperation;
import com.belvovio.signature.internal.c.a.s.internal.recordops.PathDrawHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.PathDrawOperation;
import com.belvovio.signature.internal.c.a.s.internal.recordops.PolyDrawHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.PolygonDrawHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.PolygonDrawHandler2;
import com.belvovio.signature.internal.c.a.s.internal.recordops.PolygonStrokeHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.RegionDrawHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.RestoreStateHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.SaveStateHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.SelectFontHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.SelectObjectHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.SelectStateHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.SetAlignmentHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.SetBoolStateHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.SetBoolValueHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.SetBrushHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.SetByteValueHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.SetModeHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.SetOffsetHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.SetPenHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.SetRopHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.SetTextColorHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.StrokeHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordops.TextDrawOperation;
import com.belvovio.signature.internal.c.a.s.internal.recordops.TextOperationBase;
import com.belvovio.signature.internal.c.a.s.internal.recordops.ValueSetHandler;

import java.util.HashMap;
import java.util.Map;

public class RecordProcessorRegistry {
    /**
     * Key type is Short, so lookups must autobox a short. An int or Integer key would never equal
     * a Short key and would always miss. Only the static initializer writes to this private map;
     * after class initialization it is only read.
     */
    private static Map<Short, RecordProcessor> handlers = new HashMap<Short, RecordProcessor>();
    /**
     * One instance serves all unregistered ids, so any state it held would be shared by all of
     * them.
     */
    private static NullRecordProcessor defaultHandler = new NullRecordProcessor();

    // Handlers keyed by record type id
    static {
        // The cast keeps the value unchanged, since it is below Short.MAX_VALUE. It makes put box
        // the key as a Short rather than an Integer. Each handler object is shared by every record
        // of its id. If an id were put twice, HashMap would keep only the later handler.
        handlers.put((short) 16437, new PairStateHandler());
        handlers.put((short) 16433, new EndPathHandler());
        handlers.put((short) 16435, new ColorStateHandler());
        handlers.put((short) 16434, new SetTextColorHandler());
        handlers.put((short) 16436, new SetPenHandler());
        handlers.put((short) 16385, new RestoreStateHandler());
        handlers.put((short) 16393, new SelectFontHandler());
        handlers.put((short) 16402, new PolygonStrokeHandler());
        handlers.put((short) 16409, new PaintOperation());
        handlers.put((short) 16407, new FillPathHandler());
        handlers.put((short) 16408, new StrokeHandler());
        handlers.put((short) 16438, new TextDrawOperation());
        handlers.put((short) 16399, new FillPathHandler2());
        handlers.put((short) 16410, new PolygonDrawHandler());
        handlers.put((short) 16411, new PathDrawHandler());
        handlers.put((short) 16397, new DrawPolyShapeHandler());
        handlers.put((short) 16405, new ObjectPairDrawHandler());
        handlers.put((short) 16401, new PolygonDrawHandler2());
        // Insertion order does not matter: the map is only read by key. Adding an id needs only
        // one more put here, with the same short cast.
        handlers.put((short) 16395, new DrawPolyPointsHandler());
        handlers.put((short) 16412, new TextOperationBase());
        handlers.put((short) 16406, new PathDrawOperation());
        handlers.put((short) 16398, new FillOperation());
        handlers.put((short) 16404, new FillShapeHandler());
        handlers.put((short) 16400, new ImageDrawHandler());
        handlers.put((short) 16396, new PolyDrawHandler());
        handlers.put((short) 16394, new RegionDrawHandler());
        handlers.put((short) 16403, new SetBrushHandler());
        handlers.put((short) 16392, new ByteValueHandler());
        handlers.put((short) 16414, new SetAlignmentHandler());
        handlers.put((short) 16419, new SetModeHandler());
        handlers.put((short) 16420, new IndexDecrementHandler());
        handlers.put((short) 16417, new ByteIntHandler());
        handlers.put((short) 16418, new SetByteValueHandler());
        handlers.put((short) 16413, new SetOffsetHandler());
        handlers.put((short) 16416, new ValueSetHandler());
        handlers.put((short) 16415, new ByteSetHandler());
        handlers.put((short) 16423, new DrawTextHandler());
        handlers.put((short) 16424, new SelectStateHandler());
        handlers.put((short) 16425, new IntStateHandler());
        handlers.put((short) 16422, new IndexSetHandler());
        handlers.put((short) 16421, new SetRopHandler());
        handlers.put((short) 16428, new SetBoolStateHandler());
        handlers.put((short) 16427, new SaveStateHandler());
        handlers.put((short) 16431, new SetBoolValueHandler());
        handlers.put((short) 16430, new FlagTripleHandler());
        handlers.put((short) 16432, new FloatStateHandler());
        handlers.put((short) 16426, new SelectObjectHandler());
        // Ids 16386 through 16391 are not registered, so getHandler resolves them to
        // defaultHandler.
        handlers.put((short) 16429, new FlagPairHandler());
    }

    /**
     * Returns the handler for recordType. For example, 16437 yields the PairStateHandler. An id
     * with no entry, such as 16386 or any negative short, makes get return null, and the method
     * substitutes defaultHandler.
     */
    public static RecordProcessor getHandler(short recordType) {
        RecordProcessor result = handlers.get(recordType);
        return result != null ? result : defaultHandler;
    }
}

/*
 * Maps each EMF+ record code to the one handler that parses that record's data, and supplies a
 * shared skip handler for codes with no entry. The table is filled once in a static initializer
 * and only read afterwards. RecordStreamReader reads a record header, passes its code to
 * getHandler, then calls handle on the result with the same stream. So the handler chosen here
 * decides how many bytes are consumed and which record subtype replaces the header record.
 */
package com.belvovio.signature.internal.emf.plus.reader;

import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.emf.plus.records.SetTransformHandler;
import com.belvovio.signature.internal.emf.plus.records.SetClipHandler;
import com.belvovio.signature.internal.emf.plus.records.SetMapModeHandler;
import com.belvovio.signature.internal.emf.plus.records.SkipRecordHandler;
import com.belvovio.signature.internal.emf.plus.records.SetViewportHandler;
import com.belvovio.signature.internal.emf.plus.records.DrawPathHandler;
import com.belvovio.signature.internal.emf.plus.records.DrawImageHandler;
import com.belvovio.signature.internal.emf.plus.records.FillPathHandler;
import com.belvovio.signature.internal.emf.plus.records.DrawStringHandler;
import com.belvovio.signature.internal.emf.plus.records.DrawTextHandler;
import com.belvovio.signature.internal.emf.plus.records.DrawRectHandler;
import com.belvovio.signature.internal.emf.plus.records.DrawEllipseHandler;
import com.belvovio.signature.internal.emf.plus.records.GroupedValueFilter;
import com.belvovio.signature.internal.emf.plus.records.ReferenceResolveFilter;
import com.belvovio.signature.internal.emf.plus.records.DualValueFilter;
import com.belvovio.signature.internal.emf.plus.records.PairResolveFilter;
import com.belvovio.signature.internal.emf.plus.records.SingleValueFilter;
import com.belvovio.signature.internal.emf.plus.records.IndexedRecordFilter;
import com.belvovio.signature.internal.emf.plus.records.ConditionalReplaceFilter;
import com.belvovio.signature.internal.emf.plus.records.StreamLengthAdjustFilter;
import com.belvovio.signature.internal.emf.plus.records.OffsetFilter;
import com.belvovio.signature.internal.emf.plus.records.WrapperFilter;
import com.belvovio.signature.internal.emf.plus.records.ConditionalResolveFilter;
import com.belvovio.signature.internal.emf.plus.records.FlagValueFilter;
import com.belvovio.signature.internal.emf.plus.records.IntegerCountFilter;
import com.belvovio.signature.internal.emf.plus.records.DoubleValueFilter;
import com.belvovio.signature.internal.emf.plus.records.ArrayResolveFilter;
import com.belvovio.signature.internal.emf.plus.records.ReplaceFilter;
import com.belvovio.signature.internal.emf.plus.records.CountFilter;
import com.belvovio.signature.internal.emf.plus.records.ObjectParseFilter;
import com.belvovio.signature.internal.emf.plus.records.PairValueFilter;
import com.belvovio.signature.internal.emf.plus.records.DictionaryWrapFilter;
import com.belvovio.signature.internal.emf.plus.records.DictionaryEntryFilter;
import com.belvovio.signature.internal.emf.plus.records.LookupFilter;
import com.belvovio.signature.internal.emf.plus.records.WrapAsObjectL;
import com.belvovio.signature.internal.emf.plus.records.WrapAsObjectM;
import com.belvovio.signature.internal.emf.plus.records.ApplyNRecord;
import com.belvovio.signature.internal.emf.plus.records.ApplyORecord;
import com.belvovio.signature.internal.emf.plus.records.ApplyPRecord;
import com.belvovio.signature.internal.emf.plus.records.ApplyQRecord;
import com.belvovio.signature.internal.emf.plus.records.ResolveObjectGuidRecord;
import com.belvovio.signature.internal.emf.plus.records.WrapAsObjectS;
import com.belvovio.signature.internal.emf.plus.records.WrapAsObjectT;
import com.belvovio.signature.internal.emf.plus.records.ApplyURecord;
import com.belvovio.signature.internal.emf.plus.records.WrapAsObjectV;
import com.belvovio.signature.internal.emf.plus.records.WrapAsObjectW;
import com.belvovio.signature.internal.emf.plus.records.WrapAsObjectX;
import com.belvovio.signature.internal.emf.plus.records.WrapAsObjectY;
import com.belvovio.signature.internal.emf.plus.records.ApplyZRecord;
import com.belvovio.signature.internal.emf.plus.records.WrapAsObjectB;
import com.belvovio.signature.internal.emf.plus.records.ApplyCRecord;
import com.belvovio.signature.internal.emf.plus.records.WrapAsObjectD;
import com.belvovio.signature.internal.emf.plus.records.WrapAsObjectE;
import com.belvovio.signature.internal.emf.plus.records.ApplyFRecordArrays;
import com.belvovio.signature.internal.emf.plus.records.ApplyGRecord;

/**
 * Maps EMF+ record codes to record handlers. 
 */
class RecordHandlerRegistry {
    /**
     * Keyed by boxed Short codes and holding 54 entries, one per distinct code. Each value is a
     * single handler instance shared by every lookup and every RecordStreamReader, so a handler
     * must keep no per-record state in fields; the handlers shown here keep none.
     */
    private static Dictionary2<Short, RecordHandler> handlers;
    /**
     * Fallback returned for any code not in the table, with one instance serving all such codes.
     * Its handle still returns true, so these records are added to the table with only their
     * header data.
     */
    private static SkipRecordHandler unknownHandler;
    /**
     * Runs once at class initialization, and Java finishes it before any outside call to
     * getHandler, so both fields are always set when a lookup happens.
     */
    static
    {
    	unknownHandler = new SkipRecordHandler();

    	// Entries are not in numeric order, but lookup goes by key, so a line's position does not
    	// affect which handler a code gets. The (short) casts are required because an int literal
    	// cannot be boxed to the Short key type.
    	handlers = new Dictionary2<Short, RecordHandler>();
        // Every key lies between 16385 and 16442. Within that span 16389, 16390, 16391 and 16439
        // have no entry, so getHandler returns the skip handler for them, as it does for any code
        // outside the span.
        handlers.addItem((short) 16437, new PairValueFilter());
        handlers.addItem((short) 16433, new WrapAsObjectL());
        handlers.addItem((short) 16435, new WrapAsObjectT());
        handlers.addItem((short) 16434, new ApplyURecord());
        handlers.addItem((short) 16436, new WrapAsObjectV());
        handlers.addItem((short) 16387, new DrawImageHandler());
        handlers.addItem((short) 16386, new WrapperFilter());
        handlers.addItem((short) 16388, new DictionaryWrapFilter());
        handlers.addItem((short) 16385, new DictionaryEntryFilter());
        handlers.addItem((short) 16393, new DrawPathHandler());
        handlers.addItem((short) 16402, new FillPathHandler());
        // The codes 16409, 16407 and 16408 go to handlers that each read an item count, bound it
        // by the record size, then read that many points in an encoding chosen by the record's
        // state.
        handlers.addItem((short) 16409, new DrawStringHandler());
        handlers.addItem((short) 16407, new DrawTextHandler());
        handlers.addItem((short) 16408, new DrawRectHandler());
        handlers.addItem((short) 16438, new DrawEllipseHandler());
        handlers.addItem((short) 16399, new GroupedValueFilter());
        handlers.addItem((short) 16410, new DualValueFilter());
        handlers.addItem((short) 16411, new ReferenceResolveFilter());
        handlers.addItem((short) 16397, new PairResolveFilter());
        handlers.addItem((short) 16405, new SingleValueFilter());
        handlers.addItem((short) 16401, new IndexedRecordFilter());
        handlers.addItem((short) 16395, new ConditionalReplaceFilter());
        handlers.addItem((short) 16412, new StreamLengthAdjustFilter());
        handlers.addItem((short) 16406, new ConditionalResolveFilter());
        handlers.addItem((short) 16398, new FlagValueFilter());
        handlers.addItem((short) 16404, new IntegerCountFilter());
        handlers.addItem((short) 16400, new DoubleValueFilter());
        handlers.addItem((short) 16396, new ArrayResolveFilter());
        handlers.addItem((short) 16394, new ReplaceFilter());
        handlers.addItem((short) 16403, new CountFilter());
        handlers.addItem((short) 16392, new ObjectParseFilter());
        handlers.addItem((short) 16440, new ResolveObjectGuidRecord());
        handlers.addItem((short) 16414, new WrapAsObjectS());
        handlers.addItem((short) 16419, new WrapAsObjectW());
        handlers.addItem((short) 16420, new WrapAsObjectX());
        handlers.addItem((short) 16417, new WrapAsObjectY());
        handlers.addItem((short) 16418, new WrapAsObjectB());
        handlers.addItem((short) 16413, new ApplyCRecord());
        handlers.addItem((short) 16416, new WrapAsObjectD());
        handlers.addItem((short) 16415, new WrapAsObjectE());
        // The codes 16423, 16424, 16426 and 16429 go to handlers that read fixed-size data only:
        // two rectangles plus an int, one int, one bounds value, and two floats respectively.
        handlers.addItem((short) 16423, new SetViewportHandler());
        handlers.addItem((short) 16424, new SetTransformHandler());
        handlers.addItem((short) 16425, new OffsetFilter());
        handlers.addItem((short) 16422, new ApplyNRecord());
        handlers.addItem((short) 16421, new ApplyPRecord());
        handlers.addItem((short) 16442, new ApplyFRecordArrays());
        handlers.addItem((short) 16441, new ApplyGRecord());
        handlers.addItem((short) 16428, new LookupFilter());
        handlers.addItem((short) 16427, new WrapAsObjectM());
        handlers.addItem((short) 16431, new ApplyORecord());
        handlers.addItem((short) 16430, new ApplyQRecord());
        handlers.addItem((short) 16432, new ApplyZRecord());
        handlers.addItem((short) 16426, new SetClipHandler());
        handlers.addItem((short) 16429, new SetMapModeHandler());
    }
    
    /**
     * Returns handler for speciefic record code.
     * 
     * @param code Record code.
     * 
     * @return Record handler or unknownHandler if handler doesn't exist for this code.
     */
    public static RecordHandler getHandler(short code)
    {
    	RecordHandler result;
    	// Checking containsKey before get_Item sends an absent code to the fallback without
    	// relying on what get_Item does for a missing key. The short parameter boxes to Short,
    	// matching the keys. Example: 16402 yields the FillPathHandler instance, while 16390 or 0
    	// yields unknownHandler.
    	if (handlers.containsKey(code))
    		result = handlers.get_Item(code);
    	else
    		result = unknownHandler;
    	// Never null: either a stored handler, all of which are created with new, or the shared
    	// fallback.
    	return result;
    }
}

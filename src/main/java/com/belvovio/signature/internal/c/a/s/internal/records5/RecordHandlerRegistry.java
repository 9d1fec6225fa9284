/*
 * Maps each 16-bit record type to the handler that reads that record's body, and returns a
 * fallback handler for every other type. The table is filled once in the static initializer, and
 * nothing here changes it afterwards. One handler instance per type is shared by every lookup, so
 * any state a handler keeps is shared by all records of that type. RecordListReader calls
 * getRecordHandler after readRecordHeader, passing the type stored on the record.
 */
package com.belvovio.signature.internal.c.a.s.internal.records5;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.filters2.MatrixSetOperator;
import com.belvovio.signature.internal.c.a.s.internal.filters2.ValueWrapOperator;
import com.belvovio.signature.internal.c.a.s.internal.filters2.ConditionalPathOperator;
import com.belvovio.signature.internal.c.a.s.internal.filters2.ExtendedStyleOperator;
import com.belvovio.signature.internal.c.a.s.internal.filters2.ObjectOperator;
import com.belvovio.signature.internal.c.a.s.internal.filters2.StreamWrapOperator;
import com.belvovio.signature.internal.c.a.s.internal.filters2.PairOperator;
import com.belvovio.signature.internal.c.a.s.internal.filters2.SingleValueOperator;
import com.belvovio.signature.internal.c.a.s.internal.filters2.SetClipRegionOperator;
import com.belvovio.signature.internal.c.a.s.internal.filters2.ComplexOperator;
import com.belvovio.signature.internal.c.a.s.internal.filters2.GraphicsStateOperator;
import com.belvovio.signature.internal.c.a.s.internal.filters2.SetPageTransformOperator;
import com.belvovio.signature.internal.c.a.s.internal.filters2.TextOperator2;
import com.belvovio.signature.internal.c.a.s.internal.filters2.HeaderOperator;
import com.belvovio.signature.internal.c.a.s.internal.filters2.DrawBeziersOperator;
import com.belvovio.signature.internal.c.a.s.internal.filters2.DrawClosedCurveOperator;
import com.belvovio.signature.internal.c.a.s.internal.filters2.SetClipPathOperator;
import com.belvovio.signature.internal.c.a.s.internal.filters2.SetWorldTransformOperator;
import com.belvovio.signature.internal.c.a.s.internal.filters2.SetClipRectOperator;
import com.belvovio.signature.internal.c.a.s.internal.filters2.ValueRecordFilter;
import com.belvovio.signature.internal.c.a.s.internal.filters2.RelativeSeekFilter;
import com.belvovio.signature.internal.c.a.s.internal.filters2.OffsetReadFilter;
import com.belvovio.signature.internal.c.a.s.internal.filters2.LengthPrefixFilter;
import com.belvovio.signature.internal.c.a.s.internal.filters2.HeaderOffsetFilter;
import com.belvovio.signature.internal.c.a.s.internal.filters2.ExtendedRecordFilter;
import com.belvovio.signature.internal.c.a.s.internal.filters2.WrapStreamFilter;
import com.belvovio.signature.internal.c.a.s.internal.filters2.WrapTextFilter;
import com.belvovio.signature.internal.c.a.s.internal.filters2.WrapStructFilter;
import com.belvovio.signature.internal.c.a.s.internal.filters2.FlaggedRecordFilter;
import com.belvovio.signature.internal.c.a.s.internal.filters2.ConditionalRecordFilter;
import com.belvovio.signature.internal.c.a.s.internal.filters2.PassThroughFilter;
import com.belvovio.signature.internal.c.a.s.internal.filters2.TypedValueFilter;
import com.belvovio.signature.internal.c.a.s.internal.filters2.SizedFieldFilter;
import com.belvovio.signature.internal.c.a.s.internal.filters2.BranchedFieldFilter;
import com.belvovio.signature.internal.c.a.s.internal.filters2.DoubleFieldFilter;
import com.belvovio.signature.internal.c.a.s.internal.filters2.WrapWrapperFilter;
import com.belvovio.signature.internal.c.a.s.internal.filters2.ShortPairFilter;
import com.belvovio.signature.internal.c.a.s.internal.filters2.ArrayRecordFilter;
import com.belvovio.signature.internal.c.a.s.internal.filters2.TaggedFieldFilter;
import com.belvovio.signature.internal.c.a.s.internal.filters2.GuidObjectReader;
import com.belvovio.signature.internal.c.a.s.internal.filters2.StreamObjectReader;
import com.belvovio.signature.internal.c.a.s.internal.filters2.SetAntiAliasModeLoader;
import com.belvovio.signature.internal.c.a.s.internal.filters2.RotateWorldTransformLoader;
import com.belvovio.signature.internal.c.a.s.internal.filters2.ResetWorldTransformLoader;
import com.belvovio.signature.internal.c.a.s.internal.filters2.SetCompositingQualityLoader;
import com.belvovio.signature.internal.c.a.s.internal.filters2.DrawPieReader;
import com.belvovio.signature.internal.c.a.s.internal.filters2.EndOfFileLoader;
import com.belvovio.signature.internal.c.a.s.internal.filters2.DrawCurveReader;
import com.belvovio.signature.internal.c.a.s.internal.filters2.DrawArcReader;
import com.belvovio.signature.internal.c.a.s.internal.filters2.DrawRectsReader;
import com.belvovio.signature.internal.c.a.s.internal.filters2.EndContainerLoader;
import com.belvovio.signature.internal.c.a.s.internal.filters2.OffsetTableFilter;
import com.belvovio.signature.internal.c.a.s.internal.filters2.PairFieldFilter;
import com.belvovio.signature.internal.c.a.s.internal.filters2.PaddedRecordFilter;
import com.belvovio.signature.internal.c.a.s.internal.filters2.WrapEntryFilter;

public class RecordHandlerRegistry {
    /**
     * Keyed by boxed Short, so the primitive short passed to getRecordHandler autoboxes to a
     * matching key. All 54 keys lie between 16385 and 16442, and each appears exactly once.
     */
    private static final Dictionary<Short, RecordHandler> handlers;
    /**
     * Returned for any type without an entry: 16389 to 16391, 16439, anything below 16385 or above
     * 16442, and negative shorts.
     */
    private static final RelativeSeekFilter defaultHandler = new RelativeSeekFilter();

    /**
     * Checks for the key before fetching it, so a missing type gets defaultHandler rather than a
     * failed lookup; for example, 16437 yields the PairOperator entry and 16389 yields
     * defaultHandler.
     */
    public static RecordHandler getRecordHandler(short type) {
        RecordHandler handler = defaultHandler;
        if (handlers.containsKey(type)) {
            handler = handlers.get_Item(type);
        }

        return handler;
    }

    // Record type id -> reader of that record's body; unknown ids fall back to the default handler.
    static {
        handlers = new Dictionary<>();
        // Entries are not in key order. Each key is 16384 plus an offset from 1 to 58, and this
        // first group covers offsets 49 to 53, that is 16433 to 16437. A new entry needs an id not
        // already listed, since each key occurs once.
        handlers.addItem(Short.valueOf((short)16437), new PairOperator());
        handlers.addItem(Short.valueOf((short)16433), new WrapWrapperFilter());
        handlers.addItem(Short.valueOf((short)16435), new SetClipPathOperator());
        handlers.addItem(Short.valueOf((short)16434), new SetClipRectOperator());
        handlers.addItem(Short.valueOf((short)16436), new SetClipRegionOperator());
        // These four cover offsets 1 to 4, keys 16385 to 16388. Offsets 5 to 7, keys 16389 to
        // 16391, have no entry, so those types fall back to defaultHandler.
        handlers.addItem(Short.valueOf((short)16387), new OffsetTableFilter());
        handlers.addItem(Short.valueOf((short)16386), new EndOfFileLoader());
        handlers.addItem(Short.valueOf((short)16388), new ValueWrapOperator());
        handlers.addItem(Short.valueOf((short)16385), new HeaderOperator());
        // The following lines fill offsets 8 to 48, keys 16392 to 16432, out of order, with 16438
        // and 16440 to 16442 mixed in. Every key from 16392 to 16438 has an entry, so none of
        // those types reaches defaultHandler.
        handlers.addItem(Short.valueOf((short)16393), new WrapEntryFilter());
        handlers.addItem(Short.valueOf((short)16402), new DrawArcReader());
        handlers.addItem(Short.valueOf((short)16409), new DrawBeziersOperator());
        handlers.addItem(Short.valueOf((short)16407), new DrawClosedCurveOperator());
        handlers.addItem(Short.valueOf((short)16408), new DrawCurveReader());
        // 16438 is offset 54, the last key before the unregistered 16439.
        handlers.addItem(Short.valueOf((short)16438), new FlaggedRecordFilter());
        handlers.addItem(Short.valueOf((short)16399), new TextOperator2());
        handlers.addItem(Short.valueOf((short)16410), new TaggedFieldFilter());
        handlers.addItem(Short.valueOf((short)16411), new ExtendedStyleOperator());
        handlers.addItem(Short.valueOf((short)16397), new ConditionalPathOperator());
        handlers.addItem(Short.valueOf((short)16405), new LengthPrefixFilter());
        handlers.addItem(Short.valueOf((short)16401), new DrawPieReader());
        handlers.addItem(Short.valueOf((short)16395), new DrawRectsReader());
        handlers.addItem(Short.valueOf((short)16412), new ComplexOperator());
        handlers.addItem(Short.valueOf((short)16406), new BranchedFieldFilter());
        handlers.addItem(Short.valueOf((short)16398), new ObjectOperator());
        handlers.addItem(Short.valueOf((short)16404), new OffsetReadFilter());
        handlers.addItem(Short.valueOf((short)16400), new ValueRecordFilter());
        handlers.addItem(Short.valueOf((short)16396), new SizedFieldFilter());
        handlers.addItem(Short.valueOf((short)16394), new TypedValueFilter());
        handlers.addItem(Short.valueOf((short)16403), new HeaderOffsetFilter());
        handlers.addItem(Short.valueOf((short)16392), new StreamObjectReader());
        // 16440 is offset 56; together with 16441 and 16442, it forms the run above the gap at
        // 16439.
        handlers.addItem(Short.valueOf((short)16440), new GuidObjectReader());
        handlers.addItem(Short.valueOf((short)16414), new SetAntiAliasModeLoader());
        handlers.addItem(Short.valueOf((short)16419), new WrapStreamFilter());
        handlers.addItem(Short.valueOf((short)16420), new SetCompositingQualityLoader());
        handlers.addItem(Short.valueOf((short)16417), new StreamWrapOperator());
        handlers.addItem(Short.valueOf((short)16418), new WrapStructFilter());
        handlers.addItem(Short.valueOf((short)16413), new MatrixSetOperator());
        handlers.addItem(Short.valueOf((short)16416), new PassThroughFilter());
        handlers.addItem(Short.valueOf((short)16415), new WrapTextFilter());
        handlers.addItem(Short.valueOf((short)16423), new PairFieldFilter());
        handlers.addItem(Short.valueOf((short)16424), new PaddedRecordFilter());
        handlers.addItem(Short.valueOf((short)16425), new EndContainerLoader());
        handlers.addItem(Short.valueOf((short)16422), new GraphicsStateOperator());
        handlers.addItem(Short.valueOf((short)16421), new SingleValueOperator());
        // 16442, offset 58, is the highest registered key. Any larger type falls back to
        // defaultHandler, and so does any negative short from a header value above 32767, such as
        // 40000 read as -25536.
        handlers.addItem(Short.valueOf((short)16442), new ArrayRecordFilter());
        handlers.addItem(Short.valueOf((short)16441), new ExtendedRecordFilter());
        handlers.addItem(Short.valueOf((short)16428), new ConditionalRecordFilter());
        handlers.addItem(Short.valueOf((short)16427), new ResetWorldTransformLoader());
        handlers.addItem(Short.valueOf((short)16431), new RotateWorldTransformLoader());
        handlers.addItem(Short.valueOf((short)16430), new DoubleFieldFilter());
        handlers.addItem(Short.valueOf((short)16432), new SetPageTransformOperator());
        handlers.addItem(Short.valueOf((short)16426), new SetWorldTransformOperator());
        handlers.addItem(Short.valueOf((short)16429), new ShortPairFilter());
    }
}

/*
 * Maps integer record identifiers to handler instances, filled once in a static initializer.
 * getHandler returns the mapped handler, or a ByteValueHandler fallback for identifiers that are
 * not registered. The same instance comes back on every call for a given identifier, so each
 * handler object is shared by all callers.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;

public class RecordHandlerRegistry {
    /**
     * Filled only in the static block and read afterwards only through getHandler.
     */
    private static final Dictionary<Integer, RecordHandler> handlers = new Dictionary<Integer, RecordHandler>();
    /**
     * Returned for any id absent from the table, for example 0, 6 or 4099.
     */
    private static final ByteValueHandler unknownHandler = new ByteValueHandler();

    static {
        // All 43 ids added below are distinct, so no entry is added twice.
        handlers.addItem(2, new MarkerRecordHandler());
        handlers.addItem(4096, new SeekRecordHandler());
        handlers.addItem(4119, new RectValueHandler());
        handlers.addItem(4120, new FlagValueHandler());
        handlers.addItem(4097, new WordValueHandler2());
        handlers.addItem(4112, new FillerRecordHandler());
        handlers.addItem(514, new SpacerRecordHandler());
        // 4111 maps to RelativeSeekHandler, whose handle body matches that of OffsetSeekHandler at
        // 42.
        handlers.addItem(4111, new RelativeSeekHandler());
        handlers.addItem(25, new PointPairHandler());
        handlers.addItem(4116, new ExtTextOutHandler());
        handlers.addItem(4098, new EndPathEscapeHandler());
        handlers.addItem(11, new EndDocEscapeHandler());
        handlers.addItem(33, new WordFlagHandler());
        handlers.addItem(512, new ObsoleteRecordHandler());
        handlers.addItem(5, new ByteCountHandler());
        handlers.addItem(42, new OffsetSeekHandler());
        handlers.addItem(256, new GapRecordHandler());
        handlers.addItem(513, new PaddingRecordHandler());
        handlers.addItem(258, new TrailerRecordHandler());
        handlers.addItem(12, new ReservedTailRecordHandler());
        handlers.addItem(13, new NoopRecordHandler());
        handlers.addItem(4121, new ByteOnlyValueHandler());
        handlers.addItem(14, new LegacyRecordHandler());
        handlers.addItem(15, new EmfEscapeHandler());
        handlers.addItem(2049, new ReservedRecordHandler());
        handlers.addItem(1, new ControlRecordHandler());
        handlers.addItem(3, new TerminatorRecordHandler());
        handlers.addItem(19, new IntValueHandler());
        handlers.addItem(37, new ByteDataHandler());
        handlers.addItem(4117, new ColorValueHandler());
        handlers.addItem(38, new UnusedRecordHandler());
        handlers.addItem(4118, new DoubleValueHandler());
        handlers.addItem(4115, new LongValueHandler());
        handlers.addItem(4110, new SkipRecordHandler());
        handlers.addItem(3073, new PlaceholderRecordHandler());
        handlers.addItem(8, new ColorRefHandler());
        handlers.addItem(4, new PatternHandler());
        handlers.addItem(17, new ShortValueHandler());
        handlers.addItem(21, new QwordValueHandler());
        handlers.addItem(22, new WordValueHandler());
        handlers.addItem(23, new DwordValueHandler());
        handlers.addItem(4568, new RecordTripleHandler());
        handlers.addItem(10, new StringRecordHandler());
    }

    /**
     * Checks containsKey before get_Item, so an unknown id falls back to the default handler;
     * getHandler(42) returns the OffsetSeekHandler and getHandler(6) the ByteValueHandler.
     */
    public static RecordHandler getHandler(int id) {
        RecordHandler result = unknownHandler;
        if (handlers.containsKey(id)) {
            result = handlers.get_Item(id);
        }

        return result;
    }
}

/*
 * Builds, once at class initialization, one lookup table from integer record codes to
 * ResultHandler instances and answers lookups against it, falling back to one shared
 * SkipRecordCodec for any code without an entry. The static block fills the public handlers map
 * with one new handler object per code, covering every code from 1 to 122 except 69, 107 and 117.
 * getHandler is the read path and checks containsKey before get. Both fields are static and
 * public, so all callers share the same handler objects, and any later write to handlers changes
 * lookups for every caller.
 */
package com.belvovio.signature.internal.imaging.codec.handlers;

import com.belvovio.signature.internal.atoms.AnchorHandler;
import com.belvovio.signature.internal.atoms.ArcRecordCodec;
import com.belvovio.signature.internal.atoms.ArrayBlockCodec;
import com.belvovio.signature.internal.atoms.BitmapDibCodec;
import com.belvovio.signature.internal.atoms.BlobRecordCodec;
import com.belvovio.signature.internal.atoms.BoundsExtRecordCodec;
import com.belvovio.signature.internal.atoms.BoundsRecordCodec;
import com.belvovio.signature.internal.atoms.BoundsRecordHandler;
import com.belvovio.signature.internal.atoms.ByteFlagHandler;
import com.belvovio.signature.internal.atoms.CharBlockCodec;
import com.belvovio.signature.internal.atoms.ChoiceRecordHandler;
import com.belvovio.signature.internal.atoms.ChordRecordCodec;
import com.belvovio.signature.internal.atoms.ClipRegionCodec;
import com.belvovio.signature.internal.atoms.ColorRecordHandler;
import com.belvovio.signature.internal.imaging.codec.atoms.ColorSpaceNames;
import com.belvovio.signature.internal.atoms.CommonHeaderCodec;
import com.belvovio.signature.internal.atoms.CompressedDataHandler;
import com.belvovio.signature.internal.atoms.CompressedStreamCodec;
import com.belvovio.signature.internal.atoms.ContourRecordCodec;
import com.belvovio.signature.internal.atoms.CountHandler;
import com.belvovio.signature.internal.atoms.DibRecordCodec;
import com.belvovio.signature.internal.atoms.DoubleBlockCodec;
import com.belvovio.signature.internal.atoms.DualPanelRecordCodec;
import com.belvovio.signature.internal.atoms.EmbeddedDataCodec;
import com.belvovio.signature.internal.atoms.ExtRecordHandler;
import com.belvovio.signature.internal.atoms.ExtendedBlockCodec;
import com.belvovio.signature.internal.atoms.ExtendedHeaderCodec;
import com.belvovio.signature.internal.atoms.ExtentRecordHandler;
import com.belvovio.signature.internal.atoms.FillRecordCodec;
import com.belvovio.signature.internal.atoms.FlagHandler;
import com.belvovio.signature.internal.atoms.FlagRecordHandler;
import com.belvovio.signature.internal.atoms.FlaggedByteBlockCodec;
import com.belvovio.signature.internal.atoms.GdiCommentRecordHandler;
import com.belvovio.signature.internal.imaging.codec.atoms.GlyphRun;
import com.belvovio.signature.internal.atoms.GradientFillRecordCodec;
import com.belvovio.signature.internal.imaging.codec.atoms.GroupHandler;
import com.belvovio.signature.internal.atoms.GroupedMatrixCodec;
import com.belvovio.signature.internal.atoms.ImageBlockHandler;
import com.belvovio.signature.internal.atoms.ImageDataCodec;
import com.belvovio.signature.internal.atoms.ImageRecordCodec;
import com.belvovio.signature.internal.atoms.IndexRecordHandler;
import com.belvovio.signature.internal.atoms.IndexedMatrixCodec;
import com.belvovio.signature.internal.atoms.LengthPrefixedDataHandler;
import com.belvovio.signature.internal.atoms.LinkTargetCodec;
import com.belvovio.signature.internal.imaging.codec.atoms.ListHandler;
import com.belvovio.signature.internal.atoms.LongVectorRecordCodec;
import com.belvovio.signature.internal.atoms.MarkerBlockCodec;
import com.belvovio.signature.internal.atoms.MatrixBlockCodec;
import com.belvovio.signature.internal.imaging.codec.atoms.MatrixRecordCodec;
import com.belvovio.signature.internal.atoms.NestedOffsetHandler;
import com.belvovio.signature.internal.atoms.NumericBlockCodec;
import com.belvovio.signature.internal.atoms.ObjectFactoryCodec;
import com.belvovio.signature.internal.atoms.PairRecordHandler;
import com.belvovio.signature.internal.atoms.PaletteCodec;
import com.belvovio.signature.internal.atoms.PaletteRecordHandler;
import com.belvovio.signature.internal.atoms.PaletteRecordHandler2;
import com.belvovio.signature.internal.atoms.PassThroughHandler;
import com.belvovio.signature.internal.atoms.PolyBezierRecordHandler;
import com.belvovio.signature.internal.atoms.PolyBezierShortRecordHandler;
import com.belvovio.signature.internal.atoms.PolygonRecordCodec;
import com.belvovio.signature.internal.atoms.PolylineRecordCodec;
import com.belvovio.signature.internal.imaging.codec.atoms.Record100Handler;
import com.belvovio.signature.internal.imaging.codec.atoms.Record111Handler;
import com.belvovio.signature.internal.imaging.codec.atoms.Record112Handler;
import com.belvovio.signature.internal.imaging.codec.atoms.Record113Handler;
import com.belvovio.signature.internal.imaging.codec.atoms.Record119Handler;
import com.belvovio.signature.internal.imaging.codec.atoms.Record120Handler;
import com.belvovio.signature.internal.imaging.codec.atoms.Record13Handler;
import com.belvovio.signature.internal.imaging.codec.atoms.Record14Handler;
import com.belvovio.signature.internal.imaging.codec.atoms.Record15Handler;
import com.belvovio.signature.internal.imaging.codec.atoms.Record18Handler;
import com.belvovio.signature.internal.imaging.codec.atoms.Record23Handler;
import com.belvovio.signature.internal.imaging.codec.atoms.Record25Handler;
import com.belvovio.signature.internal.imaging.codec.atoms.Record31QuadHandler;
import com.belvovio.signature.internal.imaging.codec.atoms.Record32QuadHandler;
import com.belvovio.signature.internal.imaging.codec.atoms.Record33Handler;
import com.belvovio.signature.internal.imaging.codec.atoms.Record34Handler;
import com.belvovio.signature.internal.imaging.codec.atoms.Record36Handler;
import com.belvovio.signature.internal.imaging.codec.atoms.Record37Handler;
import com.belvovio.signature.internal.imaging.codec.atoms.Record41Handler;
import com.belvovio.signature.internal.imaging.codec.atoms.Record43Handler;
import com.belvovio.signature.internal.imaging.codec.atoms.Record44Handler;
import com.belvovio.signature.internal.imaging.codec.atoms.Record48Handler;
import com.belvovio.signature.internal.imaging.codec.atoms.Record49Handler;
import com.belvovio.signature.internal.imaging.codec.atoms.Record4Handler;
import com.belvovio.signature.internal.imaging.codec.atoms.Record51Handler;
import com.belvovio.signature.internal.imaging.codec.atoms.Record57Handler;
import com.belvovio.signature.internal.imaging.codec.atoms.Record58Handler;
import com.belvovio.signature.internal.imaging.codec.atoms.Record67Handler;
import com.belvovio.signature.internal.imaging.codec.atoms.Record87Handler;
import com.belvovio.signature.internal.imaging.codec.atoms.Record98Handler;
import com.belvovio.signature.internal.atoms.RefRecordHandler;
import com.belvovio.signature.internal.atoms.RegionRecordCodec;
import com.belvovio.signature.internal.imaging.codec.atoms.RenderContext4;
import com.belvovio.signature.internal.imaging.codec.atoms.SearchContext;
import com.belvovio.signature.internal.atoms.SelectObjectRecordHandler;
import com.belvovio.signature.internal.atoms.ShapeRecordCodec;
import com.belvovio.signature.internal.atoms.ShortFieldHandler;
import com.belvovio.signature.internal.atoms.ShortFlagHandler;
import com.belvovio.signature.internal.atoms.SingleRefExtRecordCodec;
import com.belvovio.signature.internal.atoms.SingleRefRecordCodec;
import com.belvovio.signature.internal.atoms.SingleShortExtRecordCodec;
import com.belvovio.signature.internal.atoms.SingleShortRecordCodec;
import com.belvovio.signature.internal.atoms.SkipRecordCodec;
import com.belvovio.signature.internal.atoms.StretchRecordHandler;
import com.belvovio.signature.internal.atoms.StringRecordCodec;
import com.belvovio.signature.internal.atoms.StringValueCodec;
import com.belvovio.signature.internal.atoms.StyledTextCodec;
import com.belvovio.signature.internal.atoms.TextBoxRecordCodec;
import com.belvovio.signature.internal.atoms.TextExtRecordCodec;
import com.belvovio.signature.internal.atoms.TextRecordCodec;
import com.belvovio.signature.internal.atoms.TextRecordHandler;
import com.belvovio.signature.internal.atoms.TripleRecordHandler;
import com.belvovio.signature.internal.atoms.VectorRecordCodec;
import com.belvovio.signature.internal.atoms.WrapperHandler;
import com.belvovio.signature.internal.imaging.codec.collections.IndexedMap;

/**
 * Static registry mapping record type codes to handlers.
 */
public final class HandlerRegistry {

    /**
     * Keyed by record code. The field is final but the map is not, so any code with access can put
     * or replace entries after initialization, and every later getHandler call sees the change.
     * The value type forces every registered object to be a ResultHandler, whatever its class name
     * suggests.
     */
    public static final IndexedMap<ResultHandler> handlers = new IndexedMap<>();
    /**
     * One shared instance answers every code without an entry, such as 0, negative codes, anything
     * above 122, and 69, 107 and 117. getHandler returns it as a ResultHandler, so SkipRecordCodec
     * has to be one.
     */
    public static final SkipRecordCodec fallbackHandler = new SkipRecordCodec();

    static {
        // Runs once, when the JVM initializes HandlerRegistry, and builds one new handler per
        // code. If any constructor throws, initialization fails with ExceptionInInitializerError
        // and later uses of the class fail with NoClassDefFoundError. Each code is put exactly
        // once, 119 puts in all, so no statement here replaces an earlier entry.
        handlers.put(114, new ImageBlockHandler());
        // Entries are in no numeric order, so checking whether a code is already used means
        // scanning the whole block; between 1 and 122 only 69, 107 and 117 are free.
        handlers.put(76, new ImageRecordCodec());
        // SearchContext, like RenderContext4, ColorSpaceNames, GlyphRun and GroupHandler further
        // down, is stored as a handler. The map's type requires it to be a ResultHandler, so it is
        // looked up and used like any other entry.
        handlers.put(78, new SearchContext());
        handlers.put(79, new DualPanelRecordCodec());
        handlers.put(80, new ListHandler());
        handlers.put(77, new BoundsRecordCodec());
        handlers.put(81, new BoundsExtRecordCodec());
        handlers.put(116, new ShapeRecordCodec());
        handlers.put(29, new FlagRecordHandler());
        handlers.put(75, new CompressedDataHandler());
        handlers.put(30, new RegionRecordCodec());
        handlers.put(26, new LinkTargetCodec());
        // Each RecordNHandler in this block sits under the code equal to its numeric suffix: 67
        // here, 100 for Record100Handler, 31 for Record31QuadHandler.
        handlers.put(67, new Record67Handler());
        handlers.put(28, new PassThroughHandler());
        // Code 69, between 68 and 70, is never put, so getHandler(69) returns fallbackHandler.
        handlers.put(70, new GdiCommentRecordHandler());
        handlers.put(14, new Record14Handler());
        // Code 1 is the lowest key registered, so getHandler(0) falls through to fallbackHandler.
        handlers.put(1, new TextBoxRecordCodec());
        handlers.put(41, new Record41Handler());
        handlers.put(45, new CommonHeaderCodec());
        handlers.put(55, new ExtendedHeaderCodec());
        handlers.put(46, new ContourRecordCodec());
        handlers.put(42, new SelectObjectRecordHandler());
        handlers.put(53, new TripleRecordHandler());
        handlers.put(83, new ArcRecordCodec());
        handlers.put(84, new ChordRecordCodec());
        handlers.put(62, new ClipRegionCodec());
        handlers.put(71, new DibRecordCodec());
        handlers.put(72, new BitmapDibCodec());
        // Code 117 is skipped, so records with that code go to fallbackHandler, while 116 and 118
        // have their own codecs.
        handlers.put(118, new GradientFillRecordCodec());
        handlers.put(54, new GroupHandler());
        handlers.put(74, new CompressedStreamCodec());
        handlers.put(47, new StyledTextCodec());
        handlers.put(2, new ArrayBlockCodec());
        handlers.put(85, new StringValueCodec());
        handlers.put(5, new CharBlockCodec());
        handlers.put(88, new DoubleBlockCodec());
        handlers.put(56, new ExtendedBlockCodec());
        handlers.put(92, new FlaggedByteBlockCodec());
        handlers.put(3, new MarkerBlockCodec());
        handlers.put(86, new NumericBlockCodec());
        // Every instance made here is reused for every record of its code and by every caller,
        // because the map holds one object per code and getHandler never creates a new one. Any
        // per-instance state a handler keeps therefore carries over from one record to the next.
        handlers.put(4, new Record4Handler());
        handlers.put(87, new Record87Handler());
        handlers.put(6, new PolyBezierShortRecordHandler());
        handlers.put(89, new PolyBezierRecordHandler());
        handlers.put(8, new GroupedMatrixCodec());
        handlers.put(91, new MatrixBlockCodec());
        handlers.put(7, new IndexedMatrixCodec());
        handlers.put(90, new MatrixRecordCodec());
        handlers.put(96, new VectorRecordCodec());
        handlers.put(97, new LongVectorRecordCodec());
        handlers.put(43, new Record43Handler());
        handlers.put(44, new Record44Handler());
        handlers.put(15, new Record15Handler());
        // Code 107 has no entry; 105, 106 and 108 do, so in that stretch only 107 reaches the
        // fallback.
        handlers.put(108, new StringRecordCodec());
        handlers.put(63, new TextRecordCodec());
        handlers.put(64, new TextExtRecordCodec());
        handlers.put(105, new LengthPrefixedDataHandler());
        handlers.put(106, new PairRecordHandler());
        handlers.put(110, new EmbeddedDataCodec());
        handlers.put(39, new ColorRecordHandler());
        handlers.put(99, new PaletteRecordHandler());
        // 122 is the highest registered code, so any larger code, for example 123, gets
        // fallbackHandler.
        handlers.put(122, new StretchRecordHandler());
        handlers.put(94, new BoundsRecordHandler());
        handlers.put(93, new ExtentRecordHandler());
        handlers.put(49, new Record49Handler());
        handlers.put(38, new PaletteRecordHandler2());
        handlers.put(82, new ChoiceRecordHandler());
        handlers.put(95, new ExtRecordHandler());
        handlers.put(111, new Record111Handler());
        handlers.put(101, new IndexRecordHandler());
        handlers.put(40, new RefRecordHandler());
        handlers.put(51, new Record51Handler());
        handlers.put(37, new Record37Handler());
        handlers.put(48, new Record48Handler());
        handlers.put(100, new Record100Handler());
        handlers.put(50, new PaletteCodec());
        handlers.put(103, new PolygonRecordCodec());
        handlers.put(102, new PolylineRecordCodec());
        // One class, ObjectFactoryCodec, serves six codes: 59, 60, 61, 65, 66 and 68. Each put
        // creates its own instance, so any state an instance holds is kept separately per code
        // rather than shared among the six.
        handlers.put(68, new ObjectFactoryCodec());
        handlers.put(59, new ObjectFactoryCodec());
        handlers.put(61, new ObjectFactoryCodec());
        handlers.put(60, new ObjectFactoryCodec());
        handlers.put(65, new ObjectFactoryCodec());
        handlers.put(66, new ObjectFactoryCodec());
        handlers.put(121, new TextRecordHandler());
        handlers.put(109, new FillRecordCodec());
        handlers.put(73, new GlyphRun());
        handlers.put(27, new RenderContext4());
        handlers.put(104, new ImageDataCodec());
        handlers.put(52, new WrapperHandler());
        handlers.put(34, new Record34Handler());
        handlers.put(33, new Record33Handler());
        handlers.put(31, new Record31QuadHandler());
        handlers.put(32, new Record32QuadHandler());
        handlers.put(57, new Record57Handler());
        handlers.put(25, new Record25Handler());
        handlers.put(18, new Record18Handler());
        handlers.put(13, new Record13Handler());
        handlers.put(23, new Record23Handler());
        handlers.put(98, new Record98Handler());
        handlers.put(112, new Record112Handler());
        handlers.put(113, new Record113Handler());
        handlers.put(115, new CountHandler());
        handlers.put(119, new Record119Handler());
        handlers.put(17, new ColorSpaceNames());
        handlers.put(16, new ShortFieldHandler());
        handlers.put(58, new Record58Handler());
        handlers.put(19, new FlagHandler());
        handlers.put(20, new ByteFlagHandler());
        handlers.put(21, new ShortFlagHandler());
        handlers.put(22, new AnchorHandler());
        handlers.put(24, new NestedOffsetHandler());
        handlers.put(120, new Record120Handler());
        handlers.put(11, new SingleRefRecordCodec());
        handlers.put(12, new SingleShortRecordCodec());
        handlers.put(9, new SingleRefExtRecordCodec());
        handlers.put(10, new SingleShortExtRecordCodec());
        handlers.put(36, new Record36Handler());
        // Last entry. When the block ends the map holds 119 entries. Under the JVM's
        // class-initialization rules, any thread that then uses HandlerRegistry sees all of them
        // without further locking, as long as nothing writes to handlers afterwards.
        handlers.put(35, new BlobRecordCodec());
    }

    /**
     * Retrieves the handler registered for the given record code, or the fallback handler.
     */
    public static ResultHandler getHandler(int id) {
        // Two lookups: containsKey picks the branch, then get fetches the value. For example,
        // getHandler(76) finds key 76 and returns the ImageRecordCodec made in the static block,
        // while getHandler(69) and getHandler(-5) fail containsKey and return fallbackHandler. The
        // result is never a newly made object, so callers share it with every other caller.
        return handlers.containsKey(id) ? handlers.get(id) : fallbackHandler;
    }
}

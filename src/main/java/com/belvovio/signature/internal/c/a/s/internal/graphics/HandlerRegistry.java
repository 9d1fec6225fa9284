/*
 * Maps long type codes to handler objects, so callers can dispatch on a code with one lookup. The
 * static initializer runs once, when the class is first initialized, and builds every handler up
 * front. The canvas drawers share one CanvasState, the render handlers share one RasterOp2Handler,
 * and one container handler wraps a visitor that gets operators through a factory; the rest take
 * no constructor arguments. getHandler is the only read path and returns the stored instance for a
 * code, or null. The map is private and written only inside the initializer, so a given code
 * yields the same object for the life of the class.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.render.RasterOp2Handler;
import com.belvovio.signature.internal.c.a.s.internal.canvas.CanvasState;

/**
 * Central registry for operation and node handlers.
 * All handlers are registered in a static initializer block and cached.
 */
public class HandlerRegistry {

    /**
     * Keys are boxed Long values, so lookups must box the code the same way, which getHandler does
     * when it passes its long. Values must be assignable to CharacterToken, so any class added
     * below has to be one. The keys registered here are all distinct and cover 1 through 122
     * except 69, 107 and 117. A new entry should take an unused code, because what addItem does
     * with a repeated key is not visible here.
     */
    private static final Dictionary<Long, CharacterToken> handlers = new Dictionary<Long, CharacterToken>();

    static {
        // --- Canvas rendering handlers ---
        RasterOp2Handler rasterOp2Handler = new RasterOp2Handler();
        // This one CanvasState is passed to each canvas drawer below, so the drawers under codes
        // 114, 76, 78, 79, 80, 77, 81 and 116 all hold the same object. State that one of them
        // changes is visible to the others, and replacing it with a fresh instance per drawer
        // would split that shared state.
        CanvasState canvasState = new CanvasState();
        handlers.addItem(114L, new com.belvovio.signature.internal.c.a.s.internal.canvas.LineDrawer(canvasState));
        handlers.addItem(76L, new com.belvovio.signature.internal.c.a.s.internal.canvas.RectangleDrawer(canvasState));
        handlers.addItem(78L, new com.belvovio.signature.internal.c.a.s.internal.canvas.EllipseDrawer(canvasState));
        handlers.addItem(79L, new com.belvovio.signature.internal.c.a.s.internal.canvas.PolygonDrawer(canvasState));
        // PatternDrawer and AlphaImageDrawer come from a different package than the other drawers,
        // but they take the same CanvasState and so join the same shared state.
        handlers.addItem(80L, new com.belvovio.signature.internal.core.engine.shared.internal.renderers.PatternDrawer(canvasState));
        handlers.addItem(77L, new com.belvovio.signature.internal.c.a.s.internal.canvas.TextDrawer(canvasState));
        handlers.addItem(81L, new com.belvovio.signature.internal.c.a.s.internal.canvas.ClipDrawer(canvasState));
        handlers.addItem(116L, new com.belvovio.signature.internal.core.engine.shared.internal.renderers.AlphaImageDrawer(canvasState));

        // --- Drawing operations ---
        handlers.addItem(29L, new com.belvovio.signature.internal.c.a.s.internal.operations.ApplyColorOp());
        // The drawing operations in this group are built with no arguments and get no shared
        // object from this initializer.
        handlers.addItem(75L, new com.belvovio.signature.internal.c.a.s.internal.operations.DrawCommand());
        handlers.addItem(30L, new com.belvovio.signature.internal.c.a.s.internal.operations.ApplyPatternOp());
        handlers.addItem(26L, new com.belvovio.signature.internal.c.a.s.internal.operations.TransformPoint());
        handlers.addItem(67L, new com.belvovio.signature.internal.c.a.s.internal.operations.ApplyShapeOp());
        handlers.addItem(28L, new com.belvovio.signature.internal.c.a.s.internal.operations.ResetTransform());

        // --- Metafile operator visitors ---
        handlers.addItem(70L, new com.belvovio.signature.internal.c.a.s.internal.visitors.ContainerHandler(
                new com.belvovio.signature.internal.c.a.s.internal.comments.CommentRecordVisitor(
                        new com.belvovio.signature.internal.c.a.s.internal.readers.RecordReader.OperatorFactory() {
                            // The factory is an anonymous class that captures nothing and holds no
                            // state. Each createOperator call forwards the short code unchanged to
                            // OperatorRegistry.getOperator. The visitor wrapped by the handler
                            // under code 70 therefore sees whatever that registry returns,
                            // including its result for a code it does not know.
                            @Override
                            public com.belvovio.signature.internal.metafile6.Operator2 createOperator(short operatorCode) {
                                // The short code is passed as is, so the visitor and
                                // OperatorRegistry must agree on the same code values; this line
                                // adds no translation or validation.
                                return com.belvovio.signature.internal.metafile6.OperatorRegistry.getOperator(operatorCode);
                            }
                        })));

        // --- Document rendering handlers ---
        handlers.addItem(14L, new com.belvovio.signature.internal.slides.internal.rendering.EmptyPainter());
        // The two painters here come from another package than the render handlers below and,
        // unlike them, are built without the shared raster handler.
        handlers.addItem(1L, new com.belvovio.signature.internal.slides.internal.rendering.ImagePainter());
        // The single rasterOp2Handler created at the top of the block is handed to each render
        // handler from here down to the clip region renderer, so they all hold the same instance.
        // Whatever state that object keeps is shared among them, in the same way the canvas
        // drawers share their CanvasState.
        handlers.addItem(41L, new com.belvovio.signature.internal.c.a.s.internal.render.ImageDrawHandler(rasterOp2Handler));
        handlers.addItem(45L, new com.belvovio.signature.internal.c.a.s.internal.render.GlyphRenderer(rasterOp2Handler));
        handlers.addItem(55L, new com.belvovio.signature.internal.c.a.s.internal.render.TextPositionRenderer(rasterOp2Handler));
        handlers.addItem(46L, new com.belvovio.signature.internal.c.a.s.internal.render.BrushRenderer(rasterOp2Handler));
        handlers.addItem(42L, new com.belvovio.signature.internal.c.a.s.internal.render.EffectRenderer(rasterOp2Handler));
        handlers.addItem(53L, new com.belvovio.signature.internal.c.a.s.internal.render.PolylineRenderer(rasterOp2Handler));
        handlers.addItem(83L, new com.belvovio.signature.internal.c.a.s.internal.render.DocumentNodeRenderer(rasterOp2Handler));
        handlers.addItem(84L, new com.belvovio.signature.internal.c.a.s.internal.render.RectangleHandler(rasterOp2Handler));
        handlers.addItem(62L, new com.belvovio.signature.internal.c.a.s.internal.render.PathRenderer(rasterOp2Handler));
        handlers.addItem(71L, new com.belvovio.signature.internal.c.a.s.internal.render.ClipRenderer(rasterOp2Handler));
        handlers.addItem(72L, new com.belvovio.signature.internal.c.a.s.internal.render.MarkerRenderer(rasterOp2Handler));
        handlers.addItem(118L, new com.belvovio.signature.internal.c.a.s.internal.render.TriangleMeshRenderer(rasterOp2Handler));
        handlers.addItem(54L, new com.belvovio.signature.internal.c.a.s.internal.render.BrushColorHandler(rasterOp2Handler));
        handlers.addItem(74L, new com.belvovio.signature.internal.c.a.s.internal.render.ElementRenderer(rasterOp2Handler));
        handlers.addItem(47L, new com.belvovio.signature.internal.c.a.s.internal.render.TextRenderer(rasterOp2Handler));
        handlers.addItem(2L, new com.belvovio.signature.internal.c.a.s.internal.render.ClosedPathRenderer(rasterOp2Handler));
        handlers.addItem(85L, new com.belvovio.signature.internal.c.a.s.internal.render.PointArrayRenderer(rasterOp2Handler));
        handlers.addItem(5L, new com.belvovio.signature.internal.c.a.s.internal.render.PolygonRenderer(rasterOp2Handler));
        handlers.addItem(88L, new com.belvovio.signature.internal.c.a.s.internal.render.PolygonFillRenderer(rasterOp2Handler));
        handlers.addItem(56L, new com.belvovio.signature.internal.c.a.s.internal.render.PenHandler(rasterOp2Handler));
        handlers.addItem(92L, new com.belvovio.signature.internal.c.a.s.internal.render.StrokePathRenderer(rasterOp2Handler));
        handlers.addItem(3L, new com.belvovio.signature.internal.c.a.s.internal.render.ImageRenderer(rasterOp2Handler));
        handlers.addItem(86L, new com.belvovio.signature.internal.c.a.s.internal.render.PolylineStrokeRenderer(rasterOp2Handler));
        handlers.addItem(4L, new com.belvovio.signature.internal.c.a.s.internal.render.PolylineRenderer2(rasterOp2Handler));
        handlers.addItem(87L, new com.belvovio.signature.internal.c.a.s.internal.render.PolygonHandler(rasterOp2Handler));
        handlers.addItem(6L, new com.belvovio.signature.internal.c.a.s.internal.render.PolylineHandler(rasterOp2Handler));
        handlers.addItem(89L, new com.belvovio.signature.internal.c.a.s.internal.render.CurveHandler(rasterOp2Handler));
        handlers.addItem(8L, new com.belvovio.signature.internal.c.a.s.internal.render.FillRenderer(rasterOp2Handler));
        handlers.addItem(91L, new com.belvovio.signature.internal.c.a.s.internal.render.BrushHandler(rasterOp2Handler));
        handlers.addItem(7L, new com.belvovio.signature.internal.c.a.s.internal.render.LineRenderer(rasterOp2Handler));
        handlers.addItem(90L, new com.belvovio.signature.internal.c.a.s.internal.render.FillPathRenderer(rasterOp2Handler));
        handlers.addItem(96L, new com.belvovio.signature.internal.c.a.s.internal.render.ElementListRenderer(rasterOp2Handler));
        handlers.addItem(97L, new com.belvovio.signature.internal.c.a.s.internal.render.IndexedNodeRenderer(rasterOp2Handler));
        handlers.addItem(43L, new com.belvovio.signature.internal.c.a.s.internal.render.StrokeTextRenderer(rasterOp2Handler));
        handlers.addItem(44L, new com.belvovio.signature.internal.c.a.s.internal.render.StrokeFillRenderer(rasterOp2Handler));
        handlers.addItem(15L, new com.belvovio.signature.internal.c.a.s.internal.render.ResourceProvider(rasterOp2Handler));
        handlers.addItem(108L, new com.belvovio.signature.internal.c.a.s.internal.render.GroupRenderer(rasterOp2Handler));
        handlers.addItem(63L, new com.belvovio.signature.internal.c.a.s.internal.render.ClippedRenderer(rasterOp2Handler));
        handlers.addItem(64L, new com.belvovio.signature.internal.c.a.s.internal.render.ClipRegionRenderer(rasterOp2Handler));

        // --- TIFF tag handlers ---
        handlers.addItem(105L, new com.belvovio.signature.internal.tiff.meta.TiffHeaderTag());
        // The TIFF tag handlers sit in the same map as the rendering handlers, so their codes
        // (105, 106, 110) must not collide with any other group's code.
        handlers.addItem(106L, new com.belvovio.signature.internal.tiff.meta.TiffStripTag());
        handlers.addItem(110L, new com.belvovio.signature.internal.tiff.meta.TiffImageTag());

        // From here to the end of the block every handler is created with no arguments, so none of
        // them share an object made by this initializer.
        handlers.addItem(39L, new com.belvovio.signature.internal.c.a.s.internal.nodewriters.BrushNodeWriter());
        handlers.addItem(99L, new com.belvovio.signature.internal.c.a.s.internal.nodewriters.PenNodeWriter());
        handlers.addItem(122L, new com.belvovio.signature.internal.c.a.s.internal.nodewriters.ImageNodeWriter());
        handlers.addItem(94L, new com.belvovio.signature.internal.c.a.s.internal.nodewriters.FontNodeWriter());
        handlers.addItem(93L, new com.belvovio.signature.internal.c.a.s.internal.nodewriters.PathNodeWriter());
        handlers.addItem(49L, new com.belvovio.signature.internal.c.a.s.internal.nodewriters.ColorNodeWriter());
        handlers.addItem(38L, new com.belvovio.signature.internal.c.a.s.internal.nodewriters.PointNodeWriter());
        handlers.addItem(82L, new com.belvovio.signature.internal.c.a.s.internal.nodewriters.TextNodeWriter());
        handlers.addItem(95L, new com.belvovio.signature.internal.c.a.s.internal.nodewriters.StrokeNodeWriter());
        // The handlers in this group are keyed by codes scattered among the node writers around
        // them (111, 101, 40, 51, 37, 48, 100, 50). The grouping in this block is only visual and
        // has no effect on lookup.
        handlers.addItem(111L, new com.belvovio.signature.internal.c.a.s.internal.handlers5.TypeCheckHandler());
        handlers.addItem(101L, new com.belvovio.signature.internal.c.a.s.internal.handlers5.ReferenceRegisterHandler());
        handlers.addItem(40L, new com.belvovio.signature.internal.c.a.s.internal.handlers5.ReferenceStoreHandler());
        handlers.addItem(51L, new com.belvovio.signature.internal.c.a.s.internal.handlers5.ArrayResizeHandler());
        handlers.addItem(37L, new com.belvovio.signature.internal.c.a.s.internal.handlers5.DefinedSymbolHandler());
        handlers.addItem(48L, new com.belvovio.signature.internal.c.a.s.internal.handlers5.ObjectRefHandler());
        handlers.addItem(100L, new com.belvovio.signature.internal.c.a.s.internal.handlers5.ParentRefHandler());
        handlers.addItem(50L, new com.belvovio.signature.internal.c.a.s.internal.handlers5.ArrayCopyHandler());
        // The two stream filters are registered under adjacent codes in reverse order. The order
        // of addItem calls does not matter for lookups because each key is distinct.
        handlers.addItem(103L, new com.belvovio.signature.internal.c.a.s.internal.streamfilter.StreamFilterOne());
        handlers.addItem(102L, new com.belvovio.signature.internal.c.a.s.internal.streamfilter.StreamFilterTwo());

        // --- Streaming encoder handlers ---
        handlers.addItem(68L, new com.belvovio.signature.internal.c.a.s.internal.pathactions.ClearHandler());
        // These path action handlers use codes 68, 59, 61, 60, 65 and 66. Code 67 belongs to the
        // drawing operations group above, and 69 is left unassigned.
        handlers.addItem(59L, new com.belvovio.signature.internal.c.a.s.internal.pathactions.CreateHandler());
        handlers.addItem(61L, new com.belvovio.signature.internal.c.a.s.internal.pathactions.FlushHandler());
        handlers.addItem(60L, new com.belvovio.signature.internal.c.a.s.internal.pathactions.ResetHandler());
        handlers.addItem(65L, new com.belvovio.signature.internal.c.a.s.internal.pathactions.CloseHandler());
        handlers.addItem(66L, new com.belvovio.signature.internal.c.a.s.internal.pathactions.ApplyValueHandler());

        // Several similarly named classes are registered under separate codes, such as 121, 73,
        // 113 and 112. Each code gets its own instance, so changing or removing one entry does not
        // affect the others.
        handlers.addItem(121L, new com.belvovio.signature.internal.c.a.s.internal.writers.UnsupportedRenderer());
        handlers.addItem(109L, new com.belvovio.signature.internal.c.a.s.internal.writers.TableNodeRenderer());
        handlers.addItem(73L, new com.belvovio.signature.internal.c.a.s.internal.writers.UnsupportedRenderer2());
        handlers.addItem(27L, new com.belvovio.signature.internal.c.a.s.internal.writers.ContentNodeWriter());
        handlers.addItem(104L, new com.belvovio.signature.internal.c.a.s.internal.writers.ListNodeRenderer());
        handlers.addItem(52L, new com.belvovio.signature.internal.c.a.s.internal.writers.NoOpRenderer());
        handlers.addItem(34L, new com.belvovio.signature.internal.c.a.s.internal.writers.ArrayNodeRenderer());
        handlers.addItem(33L, new com.belvovio.signature.internal.c.a.s.internal.writers.StyleRenderer());
        handlers.addItem(31L, new com.belvovio.signature.internal.c.a.s.internal.writers.EllipseRectRenderer());
        handlers.addItem(32L, new com.belvovio.signature.internal.c.a.s.internal.writers.BorderRectRenderer());
        handlers.addItem(57L, new com.belvovio.signature.internal.c.a.s.internal.writers.CommentNodeRenderer());
        handlers.addItem(25L, new com.belvovio.signature.internal.c.a.s.internal.writers.AttributeNodeRenderer());
        handlers.addItem(18L, new com.belvovio.signature.internal.c.a.s.internal.writers.SectionNodeRenderer());
        handlers.addItem(13L, new com.belvovio.signature.internal.c.a.s.internal.writers.ParagraphNodeRenderer());
        handlers.addItem(23L, new com.belvovio.signature.internal.c.a.s.internal.writers.ValueNodeWriter());
        handlers.addItem(98L, new com.belvovio.signature.internal.c.a.s.internal.writers.InlineNodeRenderer());
        handlers.addItem(112L, new com.belvovio.signature.internal.c.a.s.internal.writers.UnsupportedNodeWriter());
        handlers.addItem(113L, new com.belvovio.signature.internal.c.a.s.internal.writers.UnsupportedRenderer3());
        handlers.addItem(115L, new com.belvovio.signature.internal.c.a.s.internal.writers.ExtensionNodeRenderer());
        handlers.addItem(119L, new com.belvovio.signature.internal.c.a.s.internal.writers.WrapperNodeRenderer());
        handlers.addItem(17L, new com.belvovio.signature.internal.c.a.s.internal.writers.EntryNodeRenderer());
        handlers.addItem(16L, new com.belvovio.signature.internal.c.a.s.internal.writers.ElementNodeRenderer());
        handlers.addItem(58L, new com.belvovio.signature.internal.c.a.s.internal.writers.RangeNodeRenderer());
        handlers.addItem(19L, new com.belvovio.signature.internal.c.a.s.internal.writers.FieldNodeRenderer());
        handlers.addItem(20L, new com.belvovio.signature.internal.c.a.s.internal.writers.TextRunNodeRenderer());
        handlers.addItem(21L, new com.belvovio.signature.internal.c.a.s.internal.writers.PictureNodeRenderer());
        handlers.addItem(22L, new com.belvovio.signature.internal.c.a.s.internal.writers.BodyNodeRenderer());
        handlers.addItem(24L, new com.belvovio.signature.internal.c.a.s.internal.writers.CellNodeRenderer());
        handlers.addItem(120L, new com.belvovio.signature.internal.c.a.s.internal.writers.ObjectNodeRenderer());
        handlers.addItem(11L, new com.belvovio.signature.internal.c.a.s.internal.writers.GroupRectRenderer());
        handlers.addItem(12L, new com.belvovio.signature.internal.c.a.s.internal.writers.ShapeNodeRenderer());
        handlers.addItem(9L, new com.belvovio.signature.internal.c.a.s.internal.writers.FillRectRenderer());
        handlers.addItem(10L, new com.belvovio.signature.internal.c.a.s.internal.writers.BoundsRectRenderer());
        // Every handler above is constructed eagerly inside the class initializer. If any
        // constructor in this block throws, class initialization fails: the first use of
        // HandlerRegistry raises ExceptionInInitializerError, and later uses raise
        // NoClassDefFoundError. A failing handler therefore disables every lookup, not just its
        // own.
        handlers.addItem(36L, new com.belvovio.signature.internal.c.a.s.internal.t7.FillOperationHandler());
        handlers.addItem(35L, new com.belvovio.signature.internal.c.a.s.internal.t7.TextOperationHandler());
    }

    // Returns the handler registered for the given type, or null if there is none.
    public static CharacterToken getHandler(long nodeType) {
        // The one-element array is an out parameter for tryGetValue, which reports presence
        // through its boolean return and the value through slot 0.
        CharacterToken[] result = new CharacterToken[1];
        // The long is boxed to Long to match the key type. Codes that were never registered report
        // false; these include 0, 69, 107, 117, any negative value and anything above 122.
        boolean found = handlers.tryGetValue(nodeType, result);
        CharacterToken handler = result[0];
        // Branching on found, rather than returning result[0] directly, makes a miss return null
        // regardless of what tryGetValue leaves in the slot when the key is absent. For example,
        // getHandler(70) takes this branch and returns the container handler built above.
        if (found) {
            return handler;
        } else {
            // getHandler(69) ends here. The map has no default entry, so callers must check for
            // null before using the result.
            return null;
        }
    }
}

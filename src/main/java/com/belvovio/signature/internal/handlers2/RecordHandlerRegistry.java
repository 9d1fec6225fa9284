/*
 * Routes each metafile record to the object that processes it, chosen by the record's numeric
 * type. A static initializer fills one table that maps type identifiers to handler instances, and
 * handleRecord is the only entry point that reads it. Five types bypass the table and go to
 * TagDispatcher. Every other type is looked up in the table and processed by the handler found
 * there, or reported as unhandled. Handlers are built once when the class loads and reused for
 * every record of their type, so there is no setup call to make before handleRecord.
 */
package com.belvovio.signature.internal.handlers2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.render4.DefaultRenderer;
import com.belvovio.signature.internal.c.a.s.internal.render4.GroupRenderer;
import com.belvovio.signature.internal.c.a.s.internal.render4.TextRenderer;
import com.belvovio.signature.internal.c.a.s.internal.render4.PathRenderer;
import com.belvovio.signature.internal.c.a.s.internal.render4.FrameRenderer;
import com.belvovio.signature.internal.c.a.s.internal.render4.ImageRenderer;
import com.belvovio.signature.internal.c.a.s.internal.render4.LineRenderer;
import com.belvovio.signature.internal.c.a.s.internal.render4.ShapeRenderer;
import com.belvovio.signature.internal.drawing10.DefaultVisitor;
import com.belvovio.signature.internal.c.a.s.internal.lookup.OperatorLookup;
import com.belvovio.signature.internal.metafile6.Operator2;
import com.belvovio.signature.internal.c.a.s.internal.registry.TypeRegistry;

/**
 * Central mapping from record-type identifiers to their {@link RecordHandler}
 * implementation. Handler instances are created once and shared.
 */
public class RecordHandlerRegistry {

    /**
     * Keys are record type identifiers boxed as Long, and each value is the single handler
     * instance for that type. Java runs the static block below once, before any static method of
     * this class executes, so handleRecord never sees a partly filled table. Only the static block
     * writes the table, and only handleRecord reads it. Each identifier appears once in the block,
     * and none of the five types intercepted by the switch in handleRecord (28, 29, 30, 67, 75)
     * has an entry.
     */
    private static final Dictionary<Long, RecordHandler> handlersById = new Dictionary<Long, RecordHandler>();

    static {
        // Shared defaults handed to the drawing handlers below.
        DefaultVisitor visitorMapping = new DefaultVisitor();

        // Shared defaults handed to the renderers below.
        DefaultRenderer defaultRenderer = new DefaultRenderer();

        // Each renderer from this group gets the same defaultRenderer instance, so anything that
        // object holds is shared by all eight renderers. The keys in this group are not
        // contiguous: 0x4C through 0x51 cover six of them, and 0x72 and 0x74 sit apart.
        handlersById.addItem(Long.valueOf(0x72L), new com.belvovio.signature.internal.c.a.s.internal.render4.StrokeRenderer(defaultRenderer));
        handlersById.addItem(Long.valueOf(0x4CL), new ImageRenderer(defaultRenderer));
        handlersById.addItem(Long.valueOf(0x4EL), new PathRenderer(defaultRenderer));
        handlersById.addItem(Long.valueOf(0x4FL), new ShapeRenderer(defaultRenderer));
        handlersById.addItem(Long.valueOf(0x50L), new GroupRenderer(defaultRenderer));
        handlersById.addItem(Long.valueOf(0x4DL), new TextRenderer(defaultRenderer));
        handlersById.addItem(Long.valueOf(0x51L), new LineRenderer(defaultRenderer));
        handlersById.addItem(Long.valueOf(0x74L), new FrameRenderer(defaultRenderer));

        // Container records dispatch their inner records through a CommentRecordVisitor,
        // which resolves operator types through the TypeRegistry.
        handlersById.addItem(Long.valueOf(0x46L), new com.belvovio.signature.internal.c.a.s.internal.visitors.ContainerHandler(
            new com.belvovio.signature.internal.c.a.s.internal.comment.CommentRecordVisitor(new OperatorLookup.Resolver() {
                // The anonymous resolver keeps no state of its own and passes every type code
                // straight to TypeRegistry.lookupType. The lookup therefore happens each time a
                // container record resolves an operator, not once here, so whatever TypeRegistry
                // holds at that moment is used.
                @Override
                public Operator2 resolve(short typeCode) {
                    return TypeRegistry.lookupType(typeCode);
                }
            })));

        // Unlike the two groups above, these two painters are built with no shared argument. They
        // are registered under the low identifiers 0x0E (14) and 0x01 (1).
        handlersById.addItem(Long.valueOf(0x0EL), new com.belvovio.signature.internal.slides.internal.rendering.EmptyPainter());
        handlersById.addItem(Long.valueOf(0x01L), new com.belvovio.signature.internal.slides.internal.rendering.ImagePainter());

        // Every handler in this group, from here through 0x40, receives the one visitorMapping
        // created at the top of the block. A change to that object's state therefore reaches all
        // of them, and the same instance is used for every record of each of these types.
        handlersById.addItem(Long.valueOf(0x29L), new com.belvovio.signature.internal.drawing10.RectFrameRenderer(visitorMapping));
        handlersById.addItem(Long.valueOf(0x2DL), new com.belvovio.signature.internal.drawing10.RectRenderer(visitorMapping));
        handlersById.addItem(Long.valueOf(0x37L), new com.belvovio.signature.internal.drawing10.RectangleRenderer(visitorMapping));
        handlersById.addItem(Long.valueOf(0x2EL), new com.belvovio.signature.internal.drawing10.PolyPolyLineHandler(visitorMapping));
        handlersById.addItem(Long.valueOf(0x2AL), new com.belvovio.signature.internal.c.a.s.internal.drawing10.RectangleHandler(visitorMapping));
        handlersById.addItem(Long.valueOf(0x35L), new com.belvovio.signature.internal.drawing10.EmptyArrayHandler(visitorMapping));
        handlersById.addItem(Long.valueOf(0x53L), new com.belvovio.signature.internal.drawing10.ContainerVisitor(visitorMapping));
        handlersById.addItem(Long.valueOf(0x54L), new com.belvovio.signature.internal.drawing10.PolyBezierHandler(visitorMapping));
        handlersById.addItem(Long.valueOf(0x3EL), new com.belvovio.signature.internal.drawing10.PolyPolygonHandler(visitorMapping));
        handlersById.addItem(Long.valueOf(0x47L), new com.belvovio.signature.internal.drawing10.BoxHandler(visitorMapping));
        handlersById.addItem(Long.valueOf(0x48L), new com.belvovio.signature.internal.drawing10.ClipRegionHandler(visitorMapping));
        handlersById.addItem(Long.valueOf(0x76L), new com.belvovio.signature.internal.drawing10.EmptyElementHandler(visitorMapping));
        handlersById.addItem(Long.valueOf(0x36L), new com.belvovio.signature.internal.drawing10.ShapeComparer(visitorMapping));
        handlersById.addItem(Long.valueOf(0x4AL), new com.belvovio.signature.internal.drawing10.ElementGroupHandler(visitorMapping));
        handlersById.addItem(Long.valueOf(0x2FL), new com.belvovio.signature.internal.drawing10.CharacterHandler(visitorMapping));
        handlersById.addItem(Long.valueOf(0x02L), new com.belvovio.signature.internal.drawing10.ArrayVisitor(visitorMapping));
        handlersById.addItem(Long.valueOf(0x55L), new com.belvovio.signature.internal.drawing10.ElementArrayHandler(visitorMapping));
        handlersById.addItem(Long.valueOf(0x05L), new com.belvovio.signature.internal.drawing10.ArrayFillRenderer(visitorMapping));
        handlersById.addItem(Long.valueOf(0x58L), new com.belvovio.signature.internal.c.a.s.internal.shapes.ShapeDrawer(visitorMapping));
        handlersById.addItem(Long.valueOf(0x38L), new com.belvovio.signature.internal.drawing10.ElementRenderer(visitorMapping));
        handlersById.addItem(Long.valueOf(0x5CL), new com.belvovio.signature.internal.drawing10.FillPathHandler(visitorMapping));
        handlersById.addItem(Long.valueOf(0x03L), new com.belvovio.signature.internal.drawing10.PolygonHandler(visitorMapping));
        handlersById.addItem(Long.valueOf(0x56L), new com.belvovio.signature.internal.drawing10.ArrayOutlineRenderer(visitorMapping));
        handlersById.addItem(Long.valueOf(0x04L), new com.belvovio.signature.internal.drawing10.ArrayRenderer(visitorMapping));
        handlersById.addItem(Long.valueOf(0x57L), new com.belvovio.signature.internal.drawing10.PolyRectHandler(visitorMapping));
        handlersById.addItem(Long.valueOf(0x06L), new com.belvovio.signature.internal.drawing10.ArrayPathRenderer(visitorMapping));
        handlersById.addItem(Long.valueOf(0x59L), new com.belvovio.signature.internal.drawing10.ShapeArrayRenderer(visitorMapping));
        handlersById.addItem(Long.valueOf(0x08L), new com.belvovio.signature.internal.drawing10.ItemOutlineRenderer(visitorMapping));
        handlersById.addItem(Long.valueOf(0x5BL), new com.belvovio.signature.internal.drawing10.ItemRenderer(visitorMapping));
        handlersById.addItem(Long.valueOf(0x07L), new com.belvovio.signature.internal.drawing10.ImageHandler(visitorMapping));
        handlersById.addItem(Long.valueOf(0x5AL), new com.belvovio.signature.internal.drawing10.StrokePathHandler(visitorMapping));
        handlersById.addItem(Long.valueOf(0x60L), new com.belvovio.signature.internal.drawing10.PolylineHandler(visitorMapping));
        handlersById.addItem(Long.valueOf(0x61L), new com.belvovio.signature.internal.drawing10.SequenceVisitor(visitorMapping));
        handlersById.addItem(Long.valueOf(0x2BL), new com.belvovio.signature.internal.drawing10.WrapperRenderer(visitorMapping));
        handlersById.addItem(Long.valueOf(0x2CL), new com.belvovio.signature.internal.drawing10.PathHandler(visitorMapping));
        handlersById.addItem(Long.valueOf(0x0FL), new com.belvovio.signature.internal.drawing10.FrameLookup(visitorMapping));
        handlersById.addItem(Long.valueOf(0x6CL), new com.belvovio.signature.internal.drawing10.StateVisitor(visitorMapping));
        handlersById.addItem(Long.valueOf(0x3FL), new com.belvovio.signature.internal.drawing10.ContextRenderer(visitorMapping));
        handlersById.addItem(Long.valueOf(0x40L), new com.belvovio.signature.internal.drawing10.PathEndHandler(visitorMapping));
        // These three handlers are constructed without visitorMapping, even though they appear in
        // the middle of the visitor-based entries. Their identifiers are 0x69 (105), 0x6A (106)
        // and 0x6E (110).
        handlersById.addItem(Long.valueOf(0x69L), new com.belvovio.signature.internal.tiff.meta.TiffHeaderTag());
        handlersById.addItem(Long.valueOf(0x6AL), new com.belvovio.signature.internal.tiff.meta.TiffStripTag());
        handlersById.addItem(Long.valueOf(0x6EL), new com.belvovio.signature.internal.tiff.meta.TiffImageTag());

        // The writers in this group take no constructor arguments. Each single instance therefore
        // serves every record of its type for the life of the class. Any state such a writer keeps
        // between calls is carried from one record to the next.
        handlersById.addItem(Long.valueOf(0x27L), new com.belvovio.signature.internal.c.a.s.internal.nodewriters.BrushNodeWriter());
        handlersById.addItem(Long.valueOf(0x63L), new com.belvovio.signature.internal.c.a.s.internal.nodewriters.PenNodeWriter());
        handlersById.addItem(Long.valueOf(0x7AL), new com.belvovio.signature.internal.c.a.s.internal.nodewriters.ImageNodeWriter());
        handlersById.addItem(Long.valueOf(0x5EL), new com.belvovio.signature.internal.c.a.s.internal.nodewriters.FontNodeWriter());
        handlersById.addItem(Long.valueOf(0x5DL), new com.belvovio.signature.internal.c.a.s.internal.nodewriters.PathNodeWriter());
        handlersById.addItem(Long.valueOf(0x31L), new com.belvovio.signature.internal.c.a.s.internal.nodewriters.ColorNodeWriter());
        handlersById.addItem(Long.valueOf(0x26L), new com.belvovio.signature.internal.c.a.s.internal.nodewriters.PointNodeWriter());
        handlersById.addItem(Long.valueOf(0x52L), new com.belvovio.signature.internal.c.a.s.internal.nodewriters.TextNodeWriter());
        handlersById.addItem(Long.valueOf(0x5FL), new com.belvovio.signature.internal.c.a.s.internal.nodewriters.StrokeNodeWriter());

        // A second group of handlers built without arguments. It holds eight entries with
        // identifiers between 0x25 (37) and 0x6F (111).
        handlersById.addItem(Long.valueOf(0x6FL), new com.belvovio.signature.internal.c.a.s.internal.handlers5.TypeCheckHandler());
        handlersById.addItem(Long.valueOf(0x65L), new com.belvovio.signature.internal.c.a.s.internal.handlers5.ReferenceRegisterHandler());
        handlersById.addItem(Long.valueOf(0x28L), new com.belvovio.signature.internal.c.a.s.internal.handlers5.ReferenceStoreHandler());
        handlersById.addItem(Long.valueOf(0x33L), new com.belvovio.signature.internal.c.a.s.internal.handlers5.ArrayResizeHandler());
        handlersById.addItem(Long.valueOf(0x25L), new com.belvovio.signature.internal.c.a.s.internal.handlers5.DefinedSymbolHandler());
        handlersById.addItem(Long.valueOf(0x30L), new com.belvovio.signature.internal.c.a.s.internal.handlers5.ObjectRefHandler());
        handlersById.addItem(Long.valueOf(0x64L), new com.belvovio.signature.internal.c.a.s.internal.handlers5.ParentRefHandler());
        handlersById.addItem(Long.valueOf(0x32L), new com.belvovio.signature.internal.c.a.s.internal.handlers5.ArrayCopyHandler());

        // Two stream filters, mapped to the adjacent identifiers 0x67 (103) and 0x66 (102).
        handlersById.addItem(Long.valueOf(0x67L), new com.belvovio.signature.internal.c.a.s.internal.streamfilter.StreamFilterOne());
        handlersById.addItem(Long.valueOf(0x66L), new com.belvovio.signature.internal.c.a.s.internal.streamfilter.StreamFilterTwo());

        // Six handlers without arguments, all in the range 0x3B (59) to 0x44 (68). The gap at 0x43
        // (67) in this range is not an oversight in the table: that type is one of those
        // handleRecord sends to TagDispatcher before any lookup.
        handlersById.addItem(Long.valueOf(0x44L), new com.belvovio.signature.internal.c.a.s.internal.pathactions.ClearHandler());
        handlersById.addItem(Long.valueOf(0x3BL), new com.belvovio.signature.internal.c.a.s.internal.pathactions.CreateHandler());
        handlersById.addItem(Long.valueOf(0x3DL), new com.belvovio.signature.internal.c.a.s.internal.pathactions.FlushHandler());
        handlersById.addItem(Long.valueOf(0x3CL), new com.belvovio.signature.internal.c.a.s.internal.pathactions.ResetHandler());
        handlersById.addItem(Long.valueOf(0x41L), new com.belvovio.signature.internal.c.a.s.internal.pathactions.CloseHandler());
        handlersById.addItem(Long.valueOf(0x42L), new com.belvovio.signature.internal.c.a.s.internal.pathactions.ApplyValueHandler());

        // The largest group of handlers built without arguments. Several class names carry a
        // number that matches the decimal value of their key: 0x6D is 109 and maps to
        // Type109NodeRenderer, 0x1F is 31 and maps to Type31RectRenderer. Keep that pairing when
        // adding or moving entries.
        handlersById.addItem(Long.valueOf(0x79L), new com.belvovio.signature.internal.c.a.s.internal.writers.UnsupportedRenderer());
        handlersById.addItem(Long.valueOf(0x6DL), new com.belvovio.signature.internal.c.a.s.internal.noderenderers.Type109NodeRenderer());
        handlersById.addItem(Long.valueOf(0x49L), new com.belvovio.signature.internal.c.a.s.internal.writers.UnsupportedRenderer2());
        handlersById.addItem(Long.valueOf(0x1BL), new com.belvovio.signature.internal.c.a.s.internal.writers.ContentNodeWriter());
        handlersById.addItem(Long.valueOf(0x68L), new com.belvovio.signature.internal.c.a.s.internal.noderenderers.Type104NodeRenderer());
        handlersById.addItem(Long.valueOf(0x34L), new com.belvovio.signature.internal.c.a.s.internal.writers.NoOpRenderer());
        handlersById.addItem(Long.valueOf(0x22L), new com.belvovio.signature.internal.c.a.s.internal.recordhandlers.SkipNodes());
        handlersById.addItem(Long.valueOf(0x21L), new com.belvovio.signature.internal.c.a.s.internal.recordhandlers.NodeLinker());
        handlersById.addItem(Long.valueOf(0x1FL), new com.belvovio.signature.internal.c.a.s.internal.noderenderers.Type31RectRenderer());
        handlersById.addItem(Long.valueOf(0x20L), new com.belvovio.signature.internal.c.a.s.internal.noderenderers.Type32RectRenderer());
        handlersById.addItem(Long.valueOf(0x39L), new com.belvovio.signature.internal.c.a.s.internal.noderenderers.Type57NodeRenderer());
        handlersById.addItem(Long.valueOf(0x19L), new com.belvovio.signature.internal.c.a.s.internal.noderenderers.Type25NodeRenderer());
        handlersById.addItem(Long.valueOf(0x12L), new com.belvovio.signature.internal.c.a.s.internal.noderenderers.Type18NodeRenderer());
        handlersById.addItem(Long.valueOf(0x0DL), new com.belvovio.signature.internal.c.a.s.internal.noderenderers.Type13NodeRenderer());
        handlersById.addItem(Long.valueOf(0x17L), new com.belvovio.signature.internal.c.a.s.internal.writers.ValueNodeWriter());
        handlersById.addItem(Long.valueOf(0x62L), new com.belvovio.signature.internal.c.a.s.internal.noderenderers.Type98NodeRenderer());
        handlersById.addItem(Long.valueOf(0x70L), new com.belvovio.signature.internal.c.a.s.internal.writers.UnsupportedNodeWriter());
        handlersById.addItem(Long.valueOf(0x71L), new com.belvovio.signature.internal.c.a.s.internal.writers.UnsupportedRenderer3());
        handlersById.addItem(Long.valueOf(0x73L), new com.belvovio.signature.internal.c.a.s.internal.noderenderers.Type115NodeRenderer());
        handlersById.addItem(Long.valueOf(0x77L), new com.belvovio.signature.internal.c.a.s.internal.noderenderers.Type119NodeRenderer());
        handlersById.addItem(Long.valueOf(0x11L), new com.belvovio.signature.internal.c.a.s.internal.noderenderers.Type17NodeRenderer());
        handlersById.addItem(Long.valueOf(0x10L), new com.belvovio.signature.internal.c.a.s.internal.noderenderers.Type16NodeRenderer());
        handlersById.addItem(Long.valueOf(0x3AL), new com.belvovio.signature.internal.c.a.s.internal.noderenderers.Type58NodeRenderer());
        handlersById.addItem(Long.valueOf(0x13L), new com.belvovio.signature.internal.c.a.s.internal.noderenderers.Type19NodeRenderer());
        handlersById.addItem(Long.valueOf(0x14L), new com.belvovio.signature.internal.c.a.s.internal.noderenderers.Type20NodeRenderer());
        handlersById.addItem(Long.valueOf(0x15L), new com.belvovio.signature.internal.c.a.s.internal.noderenderers.Type21NodeRenderer());
        handlersById.addItem(Long.valueOf(0x16L), new com.belvovio.signature.internal.c.a.s.internal.noderenderers.Type22NodeRenderer());
        handlersById.addItem(Long.valueOf(0x18L), new com.belvovio.signature.internal.c.a.s.internal.noderenderers.Type24NodeRenderer());
        handlersById.addItem(Long.valueOf(0x78L), new com.belvovio.signature.internal.c.a.s.internal.noderenderers.Type120NodeRenderer());
        handlersById.addItem(Long.valueOf(0x0BL), new com.belvovio.signature.internal.c.a.s.internal.noderenderers.Type11RectRenderer());
        handlersById.addItem(Long.valueOf(0x0CL), new com.belvovio.signature.internal.c.a.s.internal.noderenderers.Type12NodeRenderer());
        handlersById.addItem(Long.valueOf(0x09L), new com.belvovio.signature.internal.c.a.s.internal.noderenderers.Type9RectRenderer());
        handlersById.addItem(Long.valueOf(0x0AL), new com.belvovio.signature.internal.c.a.s.internal.noderenderers.Type10RectRenderer());

        // The last two entries, both built without arguments. After this line the table is
        // complete, and nothing in the shown code adds to it or removes from it later.
        handlersById.addItem(Long.valueOf(0x24L), new com.belvovio.signature.internal.c.a.s.internal.t7.FillOperationHandler());
        handlersById.addItem(Long.valueOf(0x23L), new com.belvovio.signature.internal.c.a.s.internal.t7.TextOperationHandler());
    }

    /**
     * Handles a record: types 28, 29, 30, 67 and 75 go to the {@link TagDispatcher};
     * any other type is looked up in the registry and passed to
     * {@link RecordHandler#process(RecordHeader, RenderContext2)}. Returns
     * {@code true} when the record was handled, {@code false} if no handler is
     * registered for its type.
     */
    public static boolean handleRecord(RecordHeader recordHeader, RenderContext2 context) {
        // The switch works on the type narrowed to int. The table lookup further down boxes the
        // value returned by getType itself, without the cast, through Long.valueOf. Only the
        // switch applies the narrowing.
        switch ((int) recordHeader.getType()) {
            case 28:
            case 29:
            case 30:
            case 75:
            case 67:
                // These five types never reach the table. They return true on every call, whatever
                // TagDispatcher.dispatch does with them. Registering one of these identifiers in
                // the static block would have no effect, because the switch catches the type
                // first.
                TagDispatcher.dispatch(recordHeader, context);
                return true;

            default:
                // tryGetValue reports the result through a one-element array used as an output
                // slot, and returns whether the key was found.
                RecordHandler[] handlerOut = new RecordHandler[]{null};
                // Example: a record of type 0x4E (78) is boxed as Long 78, found in the table, and
                // the PathRenderer stored there ends up in handlerOut[0]. A record of type 0x45
                // (69) has no entry, so missing is true.
                boolean missing = !handlersById.tryGetValue(Long.valueOf(recordHeader.getType()), handlerOut);
                RecordHandler handler = handlerOut[0];
                // The value read from handlerOut[0] is used only when the key was found, so a
                // missing type never reaches the process call. The caller is told about the miss
                // through the false return value, and no exception is raised here.
                if (missing) {
                    return false;
                }
                // The record header and context passed in go unchanged to the shared handler
                // instance. This method returns true once process returns normally. If process
                // throws, the exception passes straight to the caller of handleRecord.
                handler.process(recordHeader, context);
                return true;
        }
    }
}

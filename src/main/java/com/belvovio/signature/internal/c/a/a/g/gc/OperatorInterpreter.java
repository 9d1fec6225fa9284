package com.belvovio.signature.internal.c.a.a.g.gc;

import com.belvovio.signature.internal.imaging.codec.engine.core.diagnostics.ErrorHandler;
import com.belvovio.signature.internal.c.a.a.g.ge.ForwardingContext;
import com.belvovio.signature.internal.c.a.a.g.ge.ProcessorContext;
import com.belvovio.signature.internal.c.a.a.g.gd.FontProgramException;
import com.belvovio.signature.internal.core.common.impl.graphics.operands.ClipState;
import com.belvovio.signature.internal.core.common.impl.graphics.operands.GraphicsContextHolder;
import com.belvovio.signature.internal.core.common.impl.graphics.operands.ImageState;
import com.belvovio.signature.internal.core.common.impl.graphics.operands.OperandStack;
import com.belvovio.signature.internal.core.common.impl.graphics.operands.TextState;
import com.belvovio.signature.internal.rendering.RenderContext2;
import com.belvovio.signature.internal.engine.core.shared.graphics.bytes.ByteSource;
import com.belvovio.signature.internal.imaging.codec.font.GlyphEntries;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;

/**
 Base implementation of a font program interpreter.
 */
public abstract class OperatorInterpreter implements ProcessorContext
{
    /**
     Initializes static members of the {@link OperatorInterpreter} class.
     */
    static {
        // This map is static and shared by all instances, so an operator is logged once per
        // interpreter type, not once per instance.
        reportedOperators = new FontIndex();
    }

    /**
     Initializes a new instance of the {@link OperatorInterpreter} class.
     */
    public OperatorInterpreter() {
        this(new GlyphEntries());
    }

    /**
     Initializes a new instance of the {@link OperatorInterpreter} class.
     
     @param resources The font resources.
     */
    public OperatorInterpreter(GlyphEntries resources) {
        colorState = new OperandStack();
        textState = new TextState();
        imageState = new ImageState();
        graphicsState = new GraphicsContextHolder();
        clipState = new ClipState();
        this.resources = resources;
        // The logger is fetched once here, so the render context's font provider must be available
        // before any interpreter is built.
        this.logger = RenderContext2.getInstance().getFontProvider().getErrorHandler();
    }

    /**
     The graphics state.
     */
    protected GraphicsContextHolder graphicsState;

    /**
     The graphics state.
     */
    @Override
    public final GraphicsContextHolder getGraphicsState() {
        return graphicsState;
    }

    /**
     The color state.
     */
    protected OperandStack colorState;

    /**
     The color state.
     */
    @Override
    public final OperandStack getColorState() {
        return colorState;
    }

    /**
     The text state.
     */
    protected TextState textState;

    /**
     The clip state.
     */
    protected ClipState clipState;

    /**
     The image state.
     */
    protected ImageState imageState;

    /**
     The logger.
     */
    protected ErrorHandler logger;

    /**
     The logger.
     */
    @Override
    public final ErrorHandler getLogger() {
        return logger;
    }

    /**
     The resources.
     */
    protected GlyphEntries resources;

    /**
     The resources.
     */
    @Override
    public final GlyphEntries getResources() {
        return resources;
    }

    /**
     The listener.
     */
    private ForwardingContext listener;

    /**
     The listener.
     */
    public final ForwardingContext getListener() {
        return listener;
    }

    public final void setListener(ForwardingContext value) {
        listener = value;
    }

    /**
     Creates the operand cursor.
     
     @param stream The stream.
     */
    protected abstract OperandCursor createCursor(ByteSource stream);

    /**
     Processes a byte stream.
     
     @param stream The stream.
     @see ProcessorContext
     */
    @Override
    public final void process(ByteSource stream) {
        try {
            // A new cursor is made on each call, so every stream is walked from its start.
            // Subclasses decide how tokens are read.
            OperandCursor cursor = createCursor(stream);

            // processToken runs once for each index the cursor visits. An empty stream runs no
            // tokens.
            while (cursor.moveNext()) {
                processToken(cursor);
            }
        } catch (RuntimeException exception) {
            throw new FontProgramException("Could not run font program", exception);
        }
    }

    /**
     Processes a token operand.
     
     @param cursor The cursor.
     */
    protected abstract void processToken(OperandCursor cursor);

    /**
     Reports the operator as unsupported. Each operator is reported once per interpreter type.
     
     @param operator The operator.
     */
    protected final void reportUnsupported(String operator) {
        // The key joins the runtime class name with the operator, so the same operator is reported
        // separately for each interpreter subclass.
        String key = StringUtils.join(new String[]{ObjectUtil.describe(this).getName(), operator});
        // The first check avoids the lock once a key is recorded. The check is repeated under the
        // lock before recording and logging.
        if (!reportedOperators.containsKey(key)) {
            synchronized (syncRoot) {
                if (!reportedOperators.containsKey(key)) {

                    // The key is recorded before logging, so an exception thrown by the logger
                    // does not cause the operator to be reported again.
                    reportedOperators.put(key, operator);
                    logger.logError(StringUtils.format("PostScript error. Operator \"{0}\" is not supported.", new Object[]{operator}));
                }
            }
        }
    }

    /**
     The reported operators.
     */
    private static FontIndex reportedOperators;

    /**
     The synchronization object.
     */
    private static final Object syncRoot = new Object();
}

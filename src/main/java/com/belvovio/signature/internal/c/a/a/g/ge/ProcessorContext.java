package com.belvovio.signature.internal.c.a.a.g.ge;

import com.belvovio.signature.internal.imaging.codec.engine.core.diagnostics.ErrorHandler;
import com.belvovio.signature.internal.core.common.impl.graphics.operands.GraphicsContextHolder;
import com.belvovio.signature.internal.core.common.impl.graphics.operands.OperandStack;
import com.belvovio.signature.internal.engine.core.shared.graphics.bytes.ByteSource;
import com.belvovio.signature.internal.imaging.codec.font.GlyphEntries;

/**
 Provides the state of the processing.
 */
public interface ProcessorContext {
    /**
     Gets the graphics state.
     */
    GraphicsContextHolder getGraphicsState();

    /**
     Gets the color state.
     */
    OperandStack getColorState();

    /**
     Gets the logger.
     */
    ErrorHandler getLogger();

    /**
     Gets the resources.
     */
    GlyphEntries getResources();

    /**
     Processes a byte stream.
     
     @param stream The stream.
     */
    public void process(ByteSource stream);
}

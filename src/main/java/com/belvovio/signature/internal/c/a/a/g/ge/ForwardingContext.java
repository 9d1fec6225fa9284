package com.belvovio.signature.internal.c.a.a.g.ge;

import com.belvovio.signature.internal.imaging.codec.engine.core.diagnostics.ErrorHandler;
import com.belvovio.signature.internal.core.common.impl.graphics.operands.GraphicsContextHolder;
import com.belvovio.signature.internal.core.common.impl.graphics.operands.OperandStack;
import com.belvovio.signature.internal.engine.core.shared.graphics.bytes.ByteSource;
import com.belvovio.signature.internal.imaging.codec.font.GlyphEntries;

/**
 Forwards calls to the original context and allows handling of unsupported operators.
 */
public abstract class ForwardingContext implements ProcessorContext
{
    /**
     Initializes a new instance of the {@link ForwardingContext} class.
     
     @param delegate The delegate.
     */
    public ForwardingContext(ProcessorContext delegate) {
        // The delegate is not checked here. A null delegate fails with NullPointerException only
        // when a forwarded method is first called.
        this.delegate = delegate;
    }

    /**
     The delegate.
     */
    private ProcessorContext delegate;

    /**
     Reports the operator as unsupported.
     
     @param operator The operator.
     */
    public abstract void reportUnsupported(String operator);

    @Override
    public final GraphicsContextHolder getGraphicsState() {
        return this.delegate.getGraphicsState();
    }

    @Override
    public final OperandStack getColorState() {
        return this.delegate.getColorState();
    }

    @Override
    public final ErrorHandler getLogger() {
        return this.delegate.getLogger();
    }

    @Override
    public final GlyphEntries getResources() {
        return this.delegate.getResources();
    }

    @Override
    public final void process(ByteSource stream) {
        // Processing runs on the delegate, so it uses the delegate's state, resources and logger.
        // All forwarding methods are final and cannot be overridden.
        this.delegate.process(stream);
    }
}

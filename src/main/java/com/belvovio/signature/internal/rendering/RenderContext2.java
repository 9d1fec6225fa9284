/*
 * Process-wide rendering configuration, held in one eagerly created instance. The private
 * constructor sets up an error-handler source and a logger provider, and the final getters expose
 * them. FontBase reads the error handler from here when its class loads.
 */
package com.belvovio.signature.internal.rendering;

import com.belvovio.signature.internal.imaging.codec.engine.core.diagnostics.ErrorHandlerProvider;
import com.belvovio.signature.internal.core.api.impl.graphics.diagnostics.ErrorHandlerSource;
import com.belvovio.signature.internal.imaging.codec.engine.core.logging.LoggerProvider;
import com.belvovio.signature.internal.imaging.codec.engine.core.logging.NullLoggerProvider;

/**
 * Configuration for rendering mechanism
 */
public class RenderContext2 {

    /**
     * Created during class initialization, so every caller gets this same instance without any
     * locking.
     */
    private static RenderContext2 instance = new RenderContext2();
    private ErrorHandlerSource fontProvider;
    private LoggerProvider pathProvider;

    private RenderContext2() {
        fontProvider = new ErrorHandlerProvider();
        // By default, logging goes to a null provider.
        pathProvider = new NullLoggerProvider();
    }

    public static RenderContext2 getInstance() {
        return instance;
    }

    /**
     * Source of the error handler used while rendering.
     */
    public final ErrorHandlerSource getFontProvider() {
        return fontProvider;
    }

    /**
     * Logger provider used while rendering.
     */
    public final LoggerProvider getPathProvider() {
        return pathProvider;
    }
}

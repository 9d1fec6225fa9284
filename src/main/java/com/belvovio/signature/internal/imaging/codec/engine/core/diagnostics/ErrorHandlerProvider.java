/*
 * Builds one ErrorLogger when constructed and returns that same instance from every
 * getErrorHandler call.
 */
package com.belvovio.signature.internal.imaging.codec.engine.core.diagnostics;

public class ErrorHandlerProvider implements ErrorHandlerSource {
    private ErrorLogger errorHandler;

    public ErrorHandlerProvider() {
        this.errorHandler = new ErrorLogger();
    }

    @Override
    public final ErrorHandler getErrorHandler() {
        return this.errorHandler;
    }
}

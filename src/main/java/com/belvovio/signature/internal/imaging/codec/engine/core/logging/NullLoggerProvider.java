/*
 * Returns a new NullLogger on each call, so logging through it stays off.
 */
package com.belvovio.signature.internal.imaging.codec.engine.core.logging;

public class NullLoggerProvider implements LoggerProvider {
    @Override
    public final Logger2 getLogger() {
        return new NullLogger();
    }
}

/*
 * Source that hands out a Logger2 for callers to write through.
 */
package com.belvovio.signature.internal.imaging.codec.engine.core.logging;

public interface LoggerProvider {
    Logger2 getLogger();
}

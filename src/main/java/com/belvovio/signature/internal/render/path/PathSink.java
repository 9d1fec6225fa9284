package com.belvovio.signature.internal.render.path;

import com.belvovio.signature.internal.core.common.engine.graphics.stroke.PathConsumer;

/**
 * Receives path construction commands such as move, line, and curve calls.
 */
public interface PathSink extends PathConsumer {
}

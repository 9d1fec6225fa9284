package com.belvovio.signature.internal.traversal;

import com.belvovio.signature.internal.core.api.impl.internal.iteration.DepthReader;

/**
 * Depth reader that also reports a long cursor position.
 */
public interface Cursor extends DepthReader
{
    long getCursorPosition();
}

/*
 * A BaseFilter whose implementations produce a result object from a Readable; Adapters wraps it as
 * a Task.
 */
package com.belvovio.signature.internal.imaging.codec.callbacks;

import com.belvovio.signature.internal.imaging.core.engine.runtime.BaseFilter;

public abstract class ValueReader extends BaseFilter {
    public abstract Object read(Readable readable);
}

/*
 * Unsupported-operation error built on the standard UnsupportedOperationException, so plain Java
 * handlers catch it. The cause-taking constructor accepts only a SystemException3 and passes it on
 * as the standard cause.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.codec.core.base.internal.runtime.RuntimeTypeTag;

/**
 * NotSupportedException.
 */
@RuntimeTypeTag
public class NotSupportedException2 extends UnsupportedOperationException {
        public NotSupportedException2() {
            super("Specified method is not supported.");
        }

        public NotSupportedException2(String message) {
            super(message);
        }

        public NotSupportedException2(String message, SystemException3 inner) {
            super(message, inner);
        }
}

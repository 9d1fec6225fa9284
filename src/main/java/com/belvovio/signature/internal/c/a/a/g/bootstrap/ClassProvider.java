/*
 * Declares one method that reports a Class object for its implementer.
 */
package com.belvovio.signature.internal.c.a.a.g.bootstrap;

public interface ClassProvider {
    Class<?> getType();
}

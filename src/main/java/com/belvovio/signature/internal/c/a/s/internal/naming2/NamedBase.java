/*
 * Abstract base for Named types; it declares nothing, leaving getName to subclasses.
 */
package com.belvovio.signature.internal.c.a.s.internal.naming2;

public abstract class NamedBase implements Named {
}

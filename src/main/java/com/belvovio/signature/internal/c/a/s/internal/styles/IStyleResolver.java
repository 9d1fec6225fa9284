package com.belvovio.signature.internal.c.a.s.internal.styles;

/**
 Resolves styles by name.
 */
public interface IStyleResolver {
/**
 * Returns the style registered for the name.
 */
FontStyle2 resolve(String systemName);
}

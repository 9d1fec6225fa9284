/*
 * Abstract subtype of Token that adds no members; EmptyContent extends it.
 */
package com.belvovio.signature.internal.cad.dwgseed;

public abstract class ContentToken extends Token {
}

/*
 * Empty abstract base type; ContentToken is its shown subclass.
 */
package com.belvovio.signature.internal.cad.dwgseed;

public abstract class Token {
}

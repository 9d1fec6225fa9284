/*
 * Declares no members of its own beyond those inherited from BaseToken.
 */
package com.belvovio.signature.internal.c.a.a.g.encoding;

public class SimpleToken extends BaseToken {
}

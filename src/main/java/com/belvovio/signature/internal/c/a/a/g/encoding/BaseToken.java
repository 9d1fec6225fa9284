package com.belvovio.signature.internal.c.a.a.g.encoding;

/**
 * Base class for tokens
 */
public class BaseToken extends AbstractBitWriter {
}

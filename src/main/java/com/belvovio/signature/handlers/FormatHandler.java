package com.belvovio.signature.handlers;

/**
 * The owner of a processing context (SignatureProcessor2): the format-specific handler the
 * context is built with. The context only keeps it; none of its implementers adds behaviour
 * through it.
 */
public interface FormatHandler {
}

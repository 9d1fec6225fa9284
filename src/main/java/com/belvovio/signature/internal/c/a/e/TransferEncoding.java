/*
 * Defines no constants of its own: a static initializer registers a table of named constants with
 * the shared Enum registry, each name decoded by StringDecoder and paired with an Integer-backed
 * value.
 */
package com.belvovio.signature.internal.c.a.e;

/// <summary>
/// Defines the encoding transfer methods.
/// </summary>
public final class TransferEncoding extends com.belvovio.signature.internal.libs.messaging.email.system.Enum {
    static {
        com.belvovio.signature.internal.libs.messaging.email.system.Enum.register(new com.belvovio.signature.internal.libs.messaging.email.system.Enum.SimpleEnum(TransferEncoding.class,
                Integer.class) {
            {
                // The constants are registered in this listed order, not in value order, with -1
                // first and 0 and 1 placed after 4.
                addConstant(StringDecoder.decode(new byte[]{}), -1L);
                addConstant(StringDecoder.decode(new byte[]{}), 2L);
                addConstant(StringDecoder.decode(new byte[]{}), 3L);
                addConstant(StringDecoder.decode(new byte[]{}), 4L);
                addConstant(StringDecoder.decode(new byte[]{}), 0L);
                addConstant(StringDecoder.decode(new byte[]{}), 1L);
                addConstant(StringDecoder.decode(new byte[]{}), 5L);
                addConstant(StringDecoder.decode(new byte[]{}), 6L);
            }
        });
    }

    // Prevents instantiation
    private TransferEncoding() {
    }
}

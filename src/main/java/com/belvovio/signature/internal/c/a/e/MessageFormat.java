/*
 * Represents a mail message format as a value identified by a Guid, with six shared instances
 * reachable through static getters. Equality and hashing go by the Guid. toString picks a name by
 * checking reference identity against the shared instances and otherwise falls back to a bracketed
 * form holding the Guid.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.b.Guid;
import com.belvovio.signature.internal.c.a.e.internal.b.StringHelper;
import com.belvovio.signature.internal.c.a.e.internal.hu.TypeCast;

// <summary>
// MessageFormat encapsulates the format of a mail message.
// </summary>
public final class MessageFormat
{
    // Identity
    private final Guid identity = new Guid();

    // Formats defined in this file
    private static MessageFormat defaultFormat = new MessageFormat(
        new Guid(StringDecoder.decode(new byte[]{})));

    private static MessageFormat PLAIN_FORMAT = new MessageFormat(
            new Guid(StringDecoder.decode(new byte[]{})));

    private static MessageFormat HTML_FORMAT = new MessageFormat(
            new Guid(StringDecoder.decode(new byte[]{})));

    private static MessageFormat MBOX_FORMAT = new MessageFormat(
            new Guid(StringDecoder.decode(new byte[]{})));

    private static MessageFormat MSG_FORMAT = new MessageFormat(
            new Guid(StringDecoder.decode(new byte[]{})));

    /**
     * Built from a copy of Guid.EMPTY instead of a decoded string like the others.
     */
    private static MessageFormat TNEF_FORMAT = new MessageFormat(Guid.EMPTY.copy());

    /**
     * Copies the given Guid into the identity field; the field initializer runs before this body,
     * so identity is already an object when copyTo writes into it.
     */
    private MessageFormat(Guid id) {
        id.copyTo(identity);
    }

    public static MessageFormat getMsg() {
        return MSG_FORMAT;
    }

    public static MessageFormat getMbox() {
        return MBOX_FORMAT;
    }

    public static MessageFormat getDefault() {
        return defaultFormat;
    }

    public static MessageFormat getTnef() {
        return TNEF_FORMAT;
    }

    public static MessageFormat getPlain() {
        return PLAIN_FORMAT;
    }

    public static MessageFormat getHtml() {
        return HTML_FORMAT;
    }

    @Override
    public boolean equals(Object obj) {
        // A null result from tryCast is treated as not equal.
        MessageFormat other = TypeCast.tryCast(obj, MessageFormat.class);
        if (other == null) {
            return false;
        }

        return Guid.areEqual(identity, other.identity);
    }

    @Override
    public int hashCode() {
        // Hashes the same Guid that equals compares, so equal formats give equal hashes.
        return identity.hashCode();
    }

    // <summary>
    // Returns a string which identifies this format.
    // </summary>
    @Override
    public String toString() {
        // The tests use ==, so a format that is not one of the shared instances by reference falls
        // through to the bracketed form with its Guid.
        if (this == HTML_FORMAT) {
            return StringDecoder.decode(new byte[]{});
        } else if (this == defaultFormat) {
            return StringDecoder.decode(new byte[]{});
        } else if (this == PLAIN_FORMAT) {
            return StringDecoder.decode(new byte[]{});
        } else if (this == TNEF_FORMAT) {
            return StringDecoder.decode(new byte[]{});
        } else if (this == MBOX_FORMAT) {
            return StringDecoder.decode(new byte[]{});
        } else if (this == MSG_FORMAT) {
            return StringDecoder.decode(new byte[]{});
        } else {
            return StringHelper.concat(new Object[]
            {
                StringDecoder.decode(new byte[]{}), identity, "]"
            });
        }
    }
}

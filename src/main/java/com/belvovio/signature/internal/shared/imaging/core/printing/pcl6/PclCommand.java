/*
 * Base for PCL6 command tokens. By default they cannot be built from lexeme text, do nothing when
 * emitted and print as an empty string unless a subclass overrides these methods. toHex gives
 * subclasses their command text in base 16.
 */
package com.belvovio.signature.internal.shared.imaging.core.printing.pcl6;

import com.belvovio.signature.internal.shared.imaging.core.printing.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

/// <summary>
/// Pcl command.
/// </summary>
public abstract class PclCommand extends AbstractToken {
    /**
     * Delegates to ValueConverter with base 16; PassthroughCommand builds its getText result this
     * way.
     */
    public static String toHex(int value) {
        return ValueConverter.intToStringWithBase(value, 16);
    }

    @Override
    public int indexOf(String lexems) {
        // A PCL6 subclass that keeps this method cannot be parsed from a lexeme; every call
        // throws.
        throw new NotSupportedException3("Method is not implemented in PCL6 commands");
    }

    @Override
    public void emit(TaskContext ctx) {
        // do nothing
    }

    @Override
    public String toString() {
        return StringUtils.Empty;
    }
}

/*
 * A symbol token whose emit calls skip on the given TaskContext; getText and toString both return
 * one string built once at class load.
 */
package com.belvovio.signature.internal.core.common.lib.imaging.symbols;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class ColonSymbol extends BaseSymbol
{
    public static final String value;

    @Override
    public String getText() {
        return ColonSymbol.value;
    }

    @Override
    public void emit(final TaskContext context) {
        context.skip();
    }

    @Override
    public int indexOf(final String input) {
        // Ignores input and always reports position 0.
        return 0;
    }

    @Override
    public String toString() {
        return ColonSymbol.value;
    }

    static {
        // Runs at class initialisation, before any getText call.
        value = StringUtils.fromChars(new char[] {});
    }
}

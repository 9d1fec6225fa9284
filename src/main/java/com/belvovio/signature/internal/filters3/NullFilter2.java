/*
 * Satisfies FilterDecoder without decoding anything: it ignores every argument, writes nothing,
 * and returns null rather than a FilterContext.
 */
package com.belvovio.signature.internal.filters3;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.objects.DictionaryObject;

public class NullFilter2 implements FilterDecoder {

    @Override
    public final FilterContext decode(final Stream2 input, final Stream2 output,
										final DictionaryObject dictionaryObject, final int index) {
        return null;
    }
}

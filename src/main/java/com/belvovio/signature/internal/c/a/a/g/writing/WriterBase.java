/*
 * Base for writers whose writeContent always throws NotSupportedException2 naming the runtime
 * class's full name, so any subclass asked to write content must override it.
 */
package com.belvovio.signature.internal.c.a.a.g.writing;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.lib.core.impl.cad.exceptions.NotSupportedException2;

public class WriterBase {
    public void writeContent(BitBuffer buffer) {
        throw new NotSupportedException2(StringUtils.concat(new String[]{"Not implemented in ", ObjectUtil.typeOf(this).fullName()}));
    }
}

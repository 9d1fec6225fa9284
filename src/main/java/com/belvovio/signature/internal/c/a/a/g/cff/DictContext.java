/*
 * Declares access to a MemoryStream2 dictionary along with a readable and settable enabled flag.
 */
package com.belvovio.signature.internal.c.a.a.g.cff;

import com.belvovio.signature.internal.io2.MemoryStream2;

interface DictContext {
    MemoryStream2 getDictionary();
    boolean isEnabled();
    void setEnabled(boolean value);
}

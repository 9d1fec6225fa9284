/*
 * Callback type for script functions: it receives a function name, the this value and the
 * arguments, and returns a script value.
 */
package com.belvovio.signature.internal.compat.api.slides.internal.extensions;

import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

abstract class ExtensionFunction extends MulticastDelegate2 {
    
    public abstract Value invoke(String name, Value thisValue, Value args[]);
}

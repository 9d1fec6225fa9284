/*
 * Callback type whose invoke method receives the font resolution arguments.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.engine.tasks.private_.ms.System.Delegate;

public abstract class FontResolveCallbackDelegate extends Delegate
{
    public abstract void invoke(FontResolveEventArgs arguments);
}

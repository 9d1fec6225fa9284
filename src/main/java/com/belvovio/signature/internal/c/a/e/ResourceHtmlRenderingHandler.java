/*
 * Abstract delegate type whose invoke receives the sender and the ResourceHtmlRenderingEventArgs.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.MulticastDelegate;

public abstract class ResourceHtmlRenderingHandler extends MulticastDelegate {
    public abstract void invoke(Object sender, ResourceHtmlRenderingEventArgs e);
}

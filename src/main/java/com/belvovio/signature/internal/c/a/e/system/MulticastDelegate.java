/*
 * Delegate base; getDelegateId returns null unless overridden, which Event.remove checks.
 */
package com.belvovio.signature.internal.c.a.e.system;

public abstract class MulticastDelegate extends Delegate {

    public String getDelegateId()
    {
        return null;
    }

}

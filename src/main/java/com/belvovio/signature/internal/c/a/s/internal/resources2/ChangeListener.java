/*
 * Receives a callback before and after a change, each with the sender, the changed item and the
 * property name.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources2;

import com.belvovio.signature.internal.c.a.s.internal.validation.EventProducer;

public interface ChangeListener extends EventProducer
{
    void onBeforeChange(Object sender, String item, String property);
    
    void onAfterChange(Object sender, String item, String property);
}

/*
 * Deprecated load context with one flag that starts false and that nothing in this class changes.
 */
package com.belvovio.signature.internal.imaging.engine.core.impl.loadsettings;

import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;

@Deprecated
public class EnabledFlag extends LoadContext {

    private boolean enabled2 = false;

    public EnabledFlag() {
    }

    @Deprecated
    public boolean isEnabled2() {
        return this.enabled2;
    }
}

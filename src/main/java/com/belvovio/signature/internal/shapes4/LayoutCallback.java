/*
 * Declares callbacks that can be switched on or off, attached to an EvalContext, report a level
 * and derive a child callback for a context.
 */
package com.belvovio.signature.internal.shapes4;

interface LayoutCallback {
    boolean isEnabled();

    void setEnabled(boolean enabled);

    void attach(EvalContext context);

    int getLevel();

    LayoutCallback childOf(EvalContext context);

}

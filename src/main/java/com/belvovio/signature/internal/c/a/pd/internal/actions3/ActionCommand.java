/*
 * Base for drawing commands that wrap a required entry. run() first asks the graphics context
 * whether to reject the entry. It then calls the subclass's apply() with that context held in a
 * field, and clears the field afterwards. Outside run(), getContext() falls back to the current
 * context, and isEnabled() combines the context's shouldAccept with the isAvailable() hook.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.graphics5.ArgumentChecks;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.AppearanceEntry;

public abstract class ActionCommand {

    private AppearanceEntry command;
    /**
     * Null except during apply(), so subclasses see one fixed context even if the current one
     * changes meanwhile.
     */
    private GraphicsContext context;

    public ActionCommand(AppearanceEntry command) {
        ArgumentChecks.checkNotNull(command, "command");
        this.command = command;
    }

    protected AppearanceEntry getCommand() {
        return this.command;
    }

    protected GraphicsContext getContext() {
        if (this.context != null) {
            return this.context;
        }
        return GraphicsContext.currentContext();
    }

    public void run() {
        if (getContext().shouldReject(getCommand())) {
            return;
        }
        // Pin the context for the duration of apply()
        this.context = getContext();
        apply();
        this.context = null;
    }

    protected abstract void apply();

    protected boolean isAvailable() {
        return true;
    }

    public boolean isEnabled() {
        if (getContext() == null) {
            return false;
        }
        if (!getContext().shouldAccept(getCommand())) {
            return false;
        }
        return isAvailable();
    }
}

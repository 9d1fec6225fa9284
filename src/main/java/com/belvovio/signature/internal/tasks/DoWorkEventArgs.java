/*
 * Carries the argument given to runWorkerAsync into the work handler, and the result the handler
 * sets back; the enabled flag comes from ToggleSettings.
 */
package com.belvovio.signature.internal.tasks;

public class DoWorkEventArgs extends ToggleSettings {
    private Object argument;
    private Object result;

    public DoWorkEventArgs(Object argument) {
        this.argument = argument;
    }

    public Object getArgument() {
        return this.argument;
    }

    public Object getResult() {
        return this.result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}

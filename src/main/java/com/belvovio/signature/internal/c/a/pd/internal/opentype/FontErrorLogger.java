/*
 * Sends font error and trace messages to the listener held by the shared font settings. Each
 * message is written only when that listener enables the matching level. The listener is fetched
 * again on every check and write, so replacing it in the settings affects the next message.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class FontErrorLogger implements ErrorSink {
    private TraceListener getLogger() {
        return FontSettings.getInstance().getMetrics().getListener();
    }

    public FontErrorLogger() {
    }

    @Override
    public void logError(String errorMsg) {
        if (getLogger().isErrorEnabled()) {
            // Only this method uses writeError. The two exception variants below check the same
            // error level but write through writeMessage.
            getLogger().writeError(StringHelper.format("\r\nError has occured: \r\n{0}", new Object[]{errorMsg}));
        }
    }

    @Override
    public void logErrorWithException(String errorMsg, RuntimeException ex) {
        if (getLogger().isErrorEnabled()) {
            getLogger().writeMessage(StringHelper.format("\r\nError has occured: \r\n{0};\r\nException:\r\n{1}", new Object[]{errorMsg, ex.toString()}));
        }
    }

    @Override
    public void logException(RuntimeException ex) {
        if (getLogger().isErrorEnabled()) {
            getLogger().writeMessage(StringHelper.format("\r\nError has occured: \r\nException:\r\n{0}", new Object[]{ex.toString()}));
        }
    }

    @Override
    public void logTrace(String msg) {
        if (getLogger().isTraceEnabled()) {
            getLogger().writeMessage(msg);
        }
    }
}

package com.belvovio.signature.internal.c.a.e;

public class MhtSaveOptions extends HeadersFormattingOptions
{
    private int timeout = 3000;
    public final int getTimeout() {
        return timeout;
    }

    private int retryCount = 3;
    public final int getRetryCount() {
        return retryCount;
    }

    private boolean unicode;
    public final boolean isUnicode() {
        return unicode;
    }

    // <summary>
    // Whether email headers are preserved.
    // <para>Default value is true.</para>
    // </summary>
    private boolean preserveHeaders;
    public final boolean isPreserveHeaders() {
        return preserveHeaders;
    }

    // <summary>
    // Whether attachments are included.
    // <para>Default value is true.</para>
    // </summary>
    private boolean includeAttachments = true;
    public final boolean isIncludeAttachments() {
        return includeAttachments;
    }

    // Handler notified when the timeout is reached.
    private TimeoutReachedHandler timeoutHandler;

    private boolean encodeAll;
    public final boolean isEncodeAll() {
        return encodeAll;
    }

    public MhtSaveOptions() {
        setSaveType(MailMessageSaveType.getMhtFormat());

        preserveHeaders = true;
    }

    final void notifyTimeoutReached(MailMessage message) {
        if (timeoutHandler != null) {
            timeoutHandler.invoke(message, null);
        }
    }
}

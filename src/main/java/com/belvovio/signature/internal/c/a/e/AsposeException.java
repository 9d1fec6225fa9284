/*
 * Base exception that keeps its own copy of the message and can route itself to a registered
 * handler. handle first needs a source name set through setSourceName. It then records a category
 * and details, and after that getMessage returns a multi-line text with the category, source name
 * and details instead of the plain message.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.vendor.lib.email.internal.core.StringHelper;
import com.belvovio.signature.internal.vendor.lib.email.internal.core.SystemInfo;
import com.belvovio.signature.internal.vendor.lib.email.internal.text.TextBuilder;

public class AsposeException extends com.belvovio.signature.internal.vendor.lib.email.system.exceptions.Exception {

    private final String sourceInfo = StringDecoder.decode(new byte[]{});
    private String message = StringHelper.EMPTY;
    private String category = StringHelper.EMPTY;
    private String details = StringHelper.EMPTY;
    private String sourceName = "";

    public AsposeException() {

    }

    public AsposeException(String message) {
        super(message);
        this.message = message;
    }

    /**
     * The arguments fill the pattern before the single-string constructor runs.
     */
    public AsposeException(String message, Object... args) {
        this(StringHelper.format(message, args));
    }

    public AsposeException(String message, String p1) {
        this(StringHelper.format(message, new Object[]{p1}));
    }

    public AsposeException(String message, Throwable cause) {
        super(message, cause);
        this.message = message;
    }

    /**
     * With a null cause, the message is null too, not taken from the cause.
     */
    public AsposeException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.message = cause == null ? null : cause.getMessage();
    }

    @Override
    public String getMessage() {
        // The category stays empty until handle gets past its source-name check, so only then does
        // the longer text appear.
        if (StringHelper.isNullOrEmpty(this.category)) {
            return this.message;
        }
        return StringHelper.concat(new String[]{this.message,
                SystemInfo.getNewLine(),
                SystemInfo.getNewLine(),
                StringDecoder.decode(new byte[]{}),
                SystemInfo.getNewLine(),
                StringDecoder.decode(new byte[]{}),
                this.category.replace("\\", StringDecoder.decode(new byte[]{})) + StringDecoder.decode(new byte[]{}) + this.getSourceName(),
                StringDecoder.decode(new byte[]{}),
                SystemInfo.getNewLine(),
                this.details});
    }

    @Override
    public String toString() {
        String result = this.getMessage();
        // The full type name prefixes the text, followed by ": " and the message when there is
        // one.
        String errType = this.getExceptionType().getFullName();

        TextBuilder sb = new TextBuilder(StringHelper.isNullOrEmpty(result) ? errType : StringHelper.concat(new String[]{errType, ": ", result}));

        // The inner exception's full text is nested here, so chained exceptions print recursively.
        if (this.getInnerException() != null) {
            sb.appendLine().append(StringDecoder.decode(new byte[]{})).append(this.getInnerException().toString()).appendLine().append(this.sourceInfo);
        }
        if (this.getStackTrace() != null) {
            sb.appendLine().appendStackTrace(this.getStackTrace());
        }
        return sb.toString();
    }

    final String getSourceName() {
        return this.sourceName;
    }

    final void setSourceName(String value) {
        this.sourceName = value;
    }


    /**
     * Returns false without changing state when no source name is set. Category and details are
     * stored before dispatch, so the listener's getMessage already includes them.
     */
    final boolean handle(String sender, String details) {
        if (StringHelper.isNullOrEmpty(this.getSourceName())) {
            return false;
        }
        this.category = sender;
        this.details = details;
        boolean b = false;

        if (ExceptionManager.getHandler() != null) {
            // A registered handler takes priority. The default handling runs only when none is
            // set.
            b = ExceptionManager.getHandler().handle(this, this.buildKey(sender, this.getSourceName()));
        } else {
            b = ExceptionManager.handleDefault(this, this.buildKey(sender, this.getSourceName()));
        }
        if (b && ExceptionManager.getMessageListener() != null) {
            ExceptionManager.getMessageListener().invoke(this.getMessage());
        }
        return b;
    }

    /**
     * Joins with one backslash. For example, sender "Reader" and source "Parse" give
     * "Reader\Parse".
     */
    private String buildKey(String sender, String sn) {
        return StringHelper.concat(new String[]{sender, "\\", sn});
    }
}

/*
 * Task result that also carries a status string; the exception, cancellation flag and state are
 * passed on to TaskResult's constructor.
 */
package com.belvovio.signature.internal.c.a.b.internal.dns;

import com.belvovio.signature.internal.tasks.TaskResult;

public class WebRequestException extends TaskResult {
    private String status;

    public String getStatus() {
        return status;
    }

    WebRequestException(String status, Exception ex, boolean cancelled, Object state) {
        super(ex, cancelled, state);
        this.status = status;
    }
}

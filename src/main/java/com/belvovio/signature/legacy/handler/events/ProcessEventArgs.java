package com.belvovio.signature.legacy.handler.events;

import com.belvovio.signature.internal.c.a.ms.System.EventArgs;
import com.belvovio.signature.utils.common.Public;

public class ProcessEventArgs extends EventArgs {

    /**
     * Null until setGuid is called.
     */
    private String guid;

    /**
     * Gets task GUID.
     * @return The GUID.
     */
    @Public
    public String getGuid() {
        return guid;
    }

    /**
     * Sets task GUID.
     * @param value The GUID.
     */
    @Public
    public void setGuid(String value) {
        this.guid = value;
    }

    /**
     * Status is a plain int with no range check, so any value is stored as given.
     */
    private int status;

    /**
     * Gets task status.
     */
    @Public
    public int getStatus() {
        return status;
    }

    /**
     * Sets task status.
     */
    @Public
    public void setStatus(int value) {
        this.status = value;
    }
}

package com.belvovio.signature.handler.events;

import com.belvovio.signature.internal.c.a.ms.System.EventArgs;
import com.belvovio.signature.utils.common.Public;

public class ProcessEventArgs extends EventArgs {

    /**
     * Null until setFilePath is called.
     */
    private String filePath;

    /**
     * Gets task file path.
     * @return The file path.
     */
    @Public
    public String getFilePath() {
        return filePath;
    }

    /**
     * Sets task file path.
     * @param value The file path.
     */
    @Public
    public void setFilePath(String value) {
        this.filePath = value;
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

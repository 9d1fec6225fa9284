package com.belvovio.signature.internal.c.a.e;

/**
 * Base save options for appointment formats.
 */

public abstract class AppointmentSaveOptions {

    private final int formatId;

    /**
     * Initializes a new instance of the AppointmentSaveOptions class.
     */
    protected AppointmentSaveOptions(int formatId) {
        this.formatId = formatId;
    }


}

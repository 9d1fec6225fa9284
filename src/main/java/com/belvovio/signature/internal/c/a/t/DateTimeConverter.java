package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.DelegateBase;

import java.util.Date;

/**
 * Converts a date to its string presentation
 */
public abstract class DateTimeConverter extends DelegateBase {
    /**
     * Invoke action
     *
     * @param value Date to convert
     * @return Converted string object
     */
    public abstract String invoke(Date value);
}

package com.belvovio.signature.internal.icc.profile;

import com.belvovio.signature.internal.c.a.s.exceptions.ApplicationException;

/**
 * Color profile exception
 */
public class ColorProfileException extends ApplicationException
{
}

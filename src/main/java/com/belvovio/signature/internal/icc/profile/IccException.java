package com.belvovio.signature.internal.icc.profile;

import com.belvovio.signature.internal.c.a.s.exceptions.ApplicationException;

/**
 * ICC profile operation exceptions
 */
public class IccException extends ApplicationException
{
}

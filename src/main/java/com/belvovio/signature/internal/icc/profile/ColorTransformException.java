package com.belvovio.signature.internal.icc.profile;

import com.belvovio.signature.internal.c.a.s.exceptions.ApplicationException;

/**
 * Color transform exception
 */
public class  ColorTransformException extends ApplicationException
{
}

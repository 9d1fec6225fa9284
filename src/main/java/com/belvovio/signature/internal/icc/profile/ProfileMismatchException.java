/*
 * Thrown by addProfile when a profile cannot follow the previous stage.
 */
package com.belvovio.signature.internal.icc.profile;

import com.belvovio.signature.internal.c.a.s.exceptions.ApplicationException;

public class ProfileMismatchException extends ApplicationException {
}

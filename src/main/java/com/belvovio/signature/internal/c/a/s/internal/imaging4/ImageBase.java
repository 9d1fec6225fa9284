/*
 * Abstract base that adds nothing to MulticastDelegate2; subclasses inherit its behaviour
 * unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging4;

import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

public abstract class ImageBase extends MulticastDelegate2{
}

/*
 * Reports which file formats an image descriptor supports, as Long values.
 */
package com.belvovio.signature.internal.c.a.cd;

import java.util.List;

public interface IImageDescriptor {
    List<Long> getSupportedFormat();
}

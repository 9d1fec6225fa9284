/*
 * Serializes a named color space as a PDF name object created from getName, for example DeviceGray
 * for DeviceGrayColorSpace.
 */
package com.belvovio.signature.internal.c.a.s.internal.colorspace;

import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;

/**
 * Base class for device color spaces.
 */
public abstract class NamedColorSpace extends ColorSpace2
{
    @Override
    public PdfObject toPdfObject()
    {
        return PdfName.create(getName());
    }
}

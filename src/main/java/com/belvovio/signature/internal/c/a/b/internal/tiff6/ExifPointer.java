/*
 * Keeps at most one EXIF directory offset, stored at index 0 of a list. getPointer throws a
 * CodedException while none has been set. setPointer appends the first value and overwrites index
 * 0 after that, so the list never grows past one item.
 */
package com.belvovio.signature.internal.c.a.b.internal.tiff6;

import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.CodedException;

public class ExifPointer {
    private GenericList<Long> exifPointers = new GenericList<Long>();

    public ExifPointer() {
    }

    public ExifPointer(long pointer) {
        exifPointers.append(pointer);
    }


    public final boolean hasPointer() {
        return exifPointers != null && exifPointers.size() > 0;
    }

    public final long getPointer() {
        if (!hasPointer()) {
            throw new CodedException("There is no pointer to EXIF IFD.");
        }

        return exifPointers.getItem(0);
    }

    public final void setPointer(long pointer) {
        if (!hasPointer()) {
            exifPointers.append(pointer);
        } else {
            exifPointers.setItem(0, pointer);
        }
    }
}

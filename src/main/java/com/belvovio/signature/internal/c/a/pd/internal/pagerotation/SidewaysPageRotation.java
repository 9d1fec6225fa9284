/*
 * Gives every page at 90 or 270 degrees a further quarter turn: 90 becomes 180 and 270 wraps to
 * None. Pages at other rotations are left alone. Validation only requires that the document has
 * pages.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagerotation;

import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rotation;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;

import java.util.Iterator;

public class SidewaysPageRotation extends PageOperation {
    @Override
    protected boolean checkContent() {
        if (!hasPages()) {
            return false;
        }

        logMessage("No Problems found.");

        return true;
    }

    @Override
    protected boolean convertContent() {
        int count = 0;
        // In finally, the iterator is disposed if it is Disposable, even when a page access
        // throws.
        Iterator iterator_ = getDocument().getPages().iterator();
        try {
            while (iterator_.hasNext()) {
                Page page = (Page) iterator_.next();
                if (page.getRotate() == Rotation.on90) {
                    page.setRotate(Rotation.on180);
                    ++count;
                } else if (page.getRotate() == Rotation.on270) {
                    page.setRotate(Rotation.None);
                    ++count;
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator_, Disposable.class)) {
                ((Disposable) iterator_).dispose();
            }
        }
        // Count is the number of pages changed; for example, rotations 90, 0 and 270 give 2.
        // Conversion returns true even when the count is 0.
        logEntry("Pages rotated.", "Count", IntParser.toString(count));

        return true;
    }
}

/*
 * Marks a form XObject whose SMask dictionary has MaskType Alpha, as XObject.create decides; it
 * only forwards both constructor arguments to FormXObject.
 */
package com.belvovio.signature.internal.c.a.s.internal.codecs;

import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.PageObjectAccessor;
import com.belvovio.signature.internal.objects.FilteredStream;

public class AlphaMaskedForm extends FormXObject {
    public AlphaMaskedForm(FilteredStream attributes, PageObjectAccessor objectAccessor) {
        super(attributes, objectAccessor);
    }
}

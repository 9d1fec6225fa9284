/*
 * Declares the padding property named -aw-padding-bottom by passing that name to PaddingProperty.
 */
package com.belvovio.signature.internal.layout5;

final class PaddingBottomProperty extends PaddingProperty {
    PaddingBottomProperty() {
        super("-aw-padding-bottom");
    }
}

/*
 * Padding property registered under the name -aw-padding-right, inheriting all its behaviour.
 */
package com.belvovio.signature.internal.layout5;

final class PaddingRightProperty extends PaddingProperty {
    PaddingRightProperty() {
        super("-aw-padding-right");
    }
}

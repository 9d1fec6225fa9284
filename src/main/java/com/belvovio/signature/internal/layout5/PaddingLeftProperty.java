/*
 * Padding property registered under the name "-aw-padding-left".
 */
package com.belvovio.signature.internal.layout5;

final class PaddingLeftProperty extends PaddingProperty
{
    PaddingLeftProperty() { super("-aw-padding-left"); }
}

/*
 * Declares an empty interface that extends ValueHolder without adding members.
 */
package com.belvovio.signature.internal.styles;

import com.belvovio.signature.internal.engine.base.core.markup.values.ValueHolder;

public interface IStyleValue extends ValueHolder {
}

/*
 * Contract for any type that can produce a TableSource through toCore.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.TableSource;

interface CoreConvertible
{
	TableSource toCore();
}

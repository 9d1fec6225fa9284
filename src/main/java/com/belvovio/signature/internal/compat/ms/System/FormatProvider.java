package com.belvovio.signature.internal.compat.ms.System;

/**
 * Interface for formatting data provider.
 */
public interface FormatProvider {
	/**
	 * Gets formatting data.
	 * 
	 * @param type Data type.
	 * @return Formatting data as object or null reference.
	 */
	Object getFormat( TypeInfo2 type );
}

/*
 * Abstract root of the barcode and digital signature types, holding no state.
 */
package com.belvovio.signature.legacy.domain.signatures;

import com.belvovio.signature.utils.common.Public;

/**
* Base signature abstract class
*/
public abstract class BaseSignature
{
    @Public
	public BaseSignature()
	{
	}
}

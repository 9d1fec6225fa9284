/*
 * Single-method contract that blends a byte color array, given two ColorSpaceType values named
 * formatF and formatB.
 */
package com.belvovio.signature.internal.callbacks;

import com.belvovio.signature.internal.shared.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;

public interface BlendOperation
{
	void blend(byte[] color, ColorSpaceType formatF, ColorSpaceType formatB);
}

/*
 * Contract for turning a point given by x and y inside a hit-test zone of type T into a colour.
 */
package com.belvovio.signature.internal.gradient4;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.core.engine.shared.internal.hittest.HitTester;

public interface ColorMapping<T extends HitTester> {

	ColorValue mapColor(float x, float y, T zone);
}

/*
 * Format kind whose getLevel always reports 5.
 */
package com.belvovio.signature.internal.layout5;

final class ShapeNodeKind extends CopyableFormat {
	@Override
	final int getLevel() {
		return 5;
	}
}

/*
 * Every subclass reports the same static version, 0.1.0, from getVersion.
 */
package com.belvovio.signature.internal.layout5;

abstract class AbstractVersioned extends ElementBase {
	private static Version2 version = new Version2(0, 1, 0);

	@Override
	Version2 getVersion() {
		return version;
	}
}

/*
 * Builds a key from text, using the parsed Version when parsing succeeds, otherwise a NamedToken.
 */
package com.belvovio.signature.internal.layout5;

abstract class VersionKey
{
	abstract boolean matches(VersionKey version, int delta);

	static VersionKey create(String version)
	{
		Version v = MergeUtil.parseVersion(version);
		if (v != null)
			return v;
		return new NamedToken(version);
	}
}

/*
 * A three-part version number that compares part by part, starting with major, and adds each part
 * separately with saturation at Integer.MAX_VALUE. The value with all three parts at the maximum
 * prints as "inline".
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class Version2
{
	static Version2 inlineVersion = new Version2(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);

	static Version2 zeroVersion = new Version2(0, 0, 0);

	private int major;

	private int minor;

	private int build;

	Version2(int major, int minor, int build)
	{
		this.major = major;
		this.minor = minor;
		this.build = build;
	}

    @Override
	public final String toString()
	{
		if (major == Integer.MAX_VALUE && minor == Integer.MAX_VALUE && build == Integer.MAX_VALUE)
		{
			return "inline";
		}
		return major + "." + minor + "." + build;
	}

	final Version2 add(Version2 other)
	{
		return new Version2(addSaturated(major, other.major), addSaturated(minor, other.minor),
				addSaturated(build, other.build));
	}

	final int compareTo(Version2 other)
	{
		if (other == null)
		{
			// A null argument ranks below any version.
			return 1;
		}
		int result;
		if ((result = ObjectUtil.compare(major, other.major)) != 0)
		{
			return result;
		}
		if ((result = ObjectUtil.compare(minor, other.minor)) != 0)
		{
			return result;
		}
		return ObjectUtil.compare(build, other.build);
	}

	private static int addSaturated(int a, int b)
	{
		int sum;
		// An overflowing sum wraps to a negative value, which is replaced by the maximum. For
		// example, MAX_VALUE + 1 stays MAX_VALUE, so adding to inlineVersion keeps it inline.
		if ((sum = a + b) >= 0)
		{
			return sum;
		}
		return Integer.MAX_VALUE;
	}
}

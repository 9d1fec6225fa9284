/*
 * When equals receives an Object[] of at least three entries, it builds a LicenseContainer from
 * them, stamps it with a checksum and attaches it to the target through the three helpers that
 * LicenseResolver reads back. Its return value is BaseObject's equality regardless of those side
 * effects. The remaining members copy the single string value between instances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bootstrap;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.LongConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class LicenseToken extends BaseObject {
	/**
	 * Text of the three constructor longs joined by StringHelper; copyValueTo shares it between
	 * instances.
	 */
	private String value;

	public LicenseToken() {
		this(791978294487413541L, 1926967048085180980L, 4002483019205404434L);
	}

	public LicenseToken(long value, long value2, long value3) {
		this.value = StringHelper.join(new String[] { LongConverter.toText(value), LongConverter.toText(value2), LongConverter.toText(value3) });
	}

	@Override
	public boolean equals(Object obj) {
		Object[] args = TypeConverter.tryCast(obj, Object[].class);
		if(args != null && args.length >= 3) {
			LicenseContainer license = new LicenseContainer();
			// args[1] is converted to boolean: true stores 2 and false stores 1, and
			// LicenseResolver.toLicenseBytes yields bytes only for 1.
			license.setValue(TypeConverter.box(Integer.valueOf(TypeConverter.convert(args[1], boolean.class).booleanValue() ? 2 : 1)));
			license.setArgs(new Object[] { args[2] });
			// The checksum is the container's hashCode XORed with a fixed key. LicenseResolver
			// accepts it only if its own controlSum equals this key and the hashCode does not
			// change between here and the check.
			license.setChecksum((0x126f101 ^ 0x3209a02 ^ 0x40bda04) ^ license.hashCode());

			Object licensedObject = args[0];
			// With a null target the container is built but never attached anywhere.
			if(licensedObject != null) {
				InternalHelper.attachLicense(licensedObject, license);
				com.belvovio.signature.internal.c.a.pd.facades.LicenseSupport.attachLicense(licensedObject, license);
				com.belvovio.signature.internal.c.a.pd.groupprocessor.InternalHelper.setVentureLicense(licensedObject, license);
			}

			// select returns its fifth argument after calling concat; the three duplicates and the
			// result are discarded.
			LicenseToken.select(duplicate(), 0, duplicate(), value, duplicate(), true);
		}

		// The result does not reflect whether a license was attached.
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	public static LicenseToken select(LicenseToken licenseToken, int first, LicenseToken licenseToken2, String value, LicenseToken licenseToken3, boolean condition) {
		concat(1, 1, 0, "", "", "", 1, false).length();

		return licenseToken3;
	}

	/**
	 * Only left and right shape the result, so every other parameter can be anything.
	 */
	public static String concat(int first, int second, float factor, String prefix, String left, String right, int middle, boolean truth) {
		String suffix = "";
		return left + right + suffix;
	}

	public void copyValueTo(LicenseToken target) {
		target.value = value;
	}

	/**
	 * Builds a default token and then overwrites its value, so the copy carries this token's text,
	 * not the default constants.
	 */
	public LicenseToken duplicate() {
		LicenseToken target = new LicenseToken();
		copyValueTo(target);
		return target;
	}

	@Override
	public final Object clone() {
		return duplicate();
	}

	public static boolean sameAs(LicenseToken licenseToken, LicenseToken licenseToken2) {
		return licenseToken.equals(licenseToken2);
	}

	@Override
	public Object Clone() {
		return duplicate();
	}

	@Override
	public void CloneTo(Object target) {
		copyValueTo((LicenseToken) target);
	}

}

/*
 * Keeps eleven brace-wrapped GUID strings as public constants and answers whether a given string
 * is one of them by searching a private array that lists each constant once.
 */
package com.belvovio.signature.internal.c.a.i.internal.gdiplus;

import com.belvovio.signature.internal.array.BaseArray;

public class KnownGuids
{
	public static final String KnownGuid1 = "{633C80A4-1843-482B-9EF2-BE2834C5FDD4}";
	public static final String KnownGuid2 = "{D3A1DBE1-8EC4-4C17-9F4C-EA97AD1C343D}";
	public static final String KnownGuid3 = "{537E597D-251E-48DA-9664-29CA496B70F8}";
	public static final String KnownGuid4 = "{DD6A0022-58E4-4A67-9D9B-D48EB881A53D}";
	public static final String KnownGuid5 = "{A7CE72A9-0F7F-40D7-B3CC-D0C02D5C3212}";
	public static final String KnownGuid6 = "{718F2615-7933-40E3-A511-5F68FE14DD74}";
	public static final String KnownGuid7 = "{8B2DD6C3-EB07-4D87-A5F0-7108E26A9C5F}";
	public static final String KnownGuid8 = "{99C354EC-2A31-4F3A-8C34-17A803B33A25}";
	public static final String KnownGuid9 = "{74D29D05-69A4-4266-9549-3CC52836B632}";
	public static final String KnownGuid10 = "{63CBF3EE-C526-402C-8F71-62C540BF5142}";
	public static final String KnownGuid11 = "{1077AF00-2848-4441-9489-44AD4C2D7A2C}";

	/**
	 * Lookup table for isKnownGuid; a new constant must be added here as well, or isKnownGuid will
	 * not report it.
	 */
	private static final String[] guids = {
		KnownGuid1,
		KnownGuid2,
		KnownGuid3,
		KnownGuid4,
		KnownGuid5,
		KnownGuid6,
		KnownGuid7,
		KnownGuid8,
		KnownGuid9,
		KnownGuid10,
		KnownGuid11};

	/**
	 * Returns true when BaseArray.indexOf finds guid in the wrapped array, that is at index 0 or
	 * above; a miss gives -1 and so false. How strings are compared is decided by indexOf.
	 */
	public static boolean isKnownGuid(String guid)
	{
		return BaseArray.indexOf(BaseArray.wrapArray((Object) guids), guid) > -1;
	}
}

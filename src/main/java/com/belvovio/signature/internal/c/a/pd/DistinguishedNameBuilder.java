package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * <p>Internal distinguishedName builder</p>
 */
class DistinguishedNameBuilder
{
	private static final char SEPARATOR = ',';
	private static final String SEPARATOR_WITH_SPACE = ", ";
	private static final String CN_PREFIX = "CN=";
	private static final String O_PREFIX = "O=";
	private static final String L_PREFIX = "L=";
	private static final String OU_PREFIX = "OU=";
	private static final String S_PREFIX = "S=";
	private static final String C_PREFIX = "C=";
	private static final String E_PREFIX = "E=";

	private static final Dictionary2<Integer, String> prefixesByIndex = new Dictionary2<Integer, String>();

	static
	{
		prefixesByIndex.addItem(Integer.valueOf(0), CN_PREFIX);
		prefixesByIndex.addItem(Integer.valueOf(1), O_PREFIX);
		prefixesByIndex.addItem(Integer.valueOf(2), L_PREFIX);
		prefixesByIndex.addItem(Integer.valueOf(3), OU_PREFIX);
		prefixesByIndex.addItem(Integer.valueOf(4), S_PREFIX);
		prefixesByIndex.addItem(Integer.valueOf(5), C_PREFIX);
		prefixesByIndex.addItem(Integer.valueOf(6), E_PREFIX);
	}

	/**
	 * <p>Receive original value (in presentation "CN1=V1, CN2=V2, ...CN_N=V3") and return the fields whose prefixes match the given indexes, in index order, joined by ", "</p>
	 *
	 * @param distinguishedName is a subject or issuer string
	 * @param cnIndexes         is a array of indexes for filter
	 * @return Filtered distinguishedName
	 */
	static String filterFields(String distinguishedName, int[] cnIndexes)
	{
		GenericList<String> fields = new GenericList<String>();
		// Splitting is on every comma, so a value that contains a comma becomes separate fields.
		String[] field = StringHelper.split(distinguishedName, SEPARATOR);
		for (int i = 0; i < field.length; i++)
		{
			field[i] = StringHelper.trim(field[i]);
		}
		// Output follows the order of cnIndexes, not the input order: indexes {1, 0} on "CN=a,
		// O=b" give "O=b, CN=a". A repeated index repeats its fields, and fields matching no index
		// are dropped.
		for (int cnIndex : cnIndexes)
		{
			for (String o : field)
			{
				// The prefix includes '=', so "O=" does not match "OU=" fields.
				if (StringHelper.startsWith(o, prefixesByIndex.get_Item(Integer.valueOf(cnIndex))))
				{
					fields.addItem(o);
				}
			}
		}
		return StringHelper.join(SEPARATOR_WITH_SPACE, fields.
				toArray(new String[0]));
	}
}

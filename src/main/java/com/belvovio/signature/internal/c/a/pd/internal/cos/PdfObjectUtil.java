/*
 * Compares PDF objects and reads them as text or integers. areEqual checks dictionaries, numbers
 * and names with their own rules before falling back to a type id check and equals. The text and
 * integer readers return the caller's default when conversion throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cos;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NumberRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class PdfObjectUtil {
	
	public static boolean areEqual(PdfObject obj1, PdfObject obj2) {
		// Either argument null gives false, even when both are null.
		if (obj1 == null || obj2 == null) {
			return false;
		}

		if (TypeConverter.isInstance(obj1, PdfDictionary.class) && TypeConverter.isInstance(obj2, PdfDictionary.class)) {
			// Dictionaries match only when both hold the very same value object; equal contents
			// held in separate objects give false.
			return TypeConverter.<PdfDictionary>cast(obj1, PdfDictionary.class).getValue() == TypeConverter.<PdfDictionary>cast(obj2, PdfDictionary.class).getValue();
		}
		if (TypeConverter.isInstance(obj1, PdfNumber.class) && TypeConverter.isInstance(obj2, PdfNumber.class)) {
			return DoubleComparer.areEqual(TypeConverter.<PdfNumber>cast(obj1, PdfNumber.class).getDouble(), TypeConverter.<PdfNumber>cast(obj2, PdfNumber.class).getDouble());
		}

		if ((TypeConverter.isInstance(obj1, PdfName2.class) || TypeConverter.isInstance(obj1, NameObject.class))
				&& (TypeConverter.isInstance(obj2, PdfName2.class) || TypeConverter.isInstance(obj2, NameObject.class))) {
			// PdfName2 and NameObject may be mixed here because both sides are compared by their
			// text.
			return StringHelper.equalsString(toText(obj1), toText(obj2));
		}
		if (ObjectHelper.getTypeId(obj1) != ObjectHelper.getTypeId(obj2)) {
			return false;
		}
		return obj1.equals(obj2);
	}

	public static String toText(PdfObject obj) {
		return toText(obj, (String) null);
	}

	public static String toText(PdfObject obj, String defaultValue) {
		// A NameObject yields its name; any other object falls back to toString.
		NameObject name = obj.asReal();
		if (name != null) {
			return name.getName();
		}

		try {
			return obj.toString();
		} catch (RuntimeException ignored) {
			return defaultValue;
		}
	}

	public static int toIntOrDefault(PdfObject obj, int defaultValue) {
		int value;
		PdfNumber number = obj.asPdfNumber();
		if (number != null) {
			// Only the string path below catches conversion errors and uses defaultValue.
			value = ValueConverter.toInt(Double.valueOf(number.getDouble()));
		} else {
			try {
				value = ValueConverter.toInt(obj.toString());
			} catch (FormatException2 | NumberRangeException ignored) {
				value = defaultValue;
			}
		}
		return value;
	}
}

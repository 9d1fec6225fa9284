/*
 * Equality comparer for ImageHeader keys that treats two headers as the same font request when
 * familyFlags, familyName and the style bits from FontLoader.styleFlags all match. The generic
 * equals, hashCode, equalsT and hashCodeT entry points all route to keysEqual and keyHash.
 */
package com.belvovio.signature.internal.c.a.s.internal.fontresolve;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEqualityComparer;
import com.belvovio.signature.internal.c.a.s.internal.imageinfo.ImageInfo.ImageHeader;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class FontKeyComparer implements IGenericEqualityComparer {
	public static final FontKeyComparer INSTANCE = new FontKeyComparer();

	public final boolean keysEqual(ImageHeader x, ImageHeader y) {
		if ((x == null) && (y == null)) {
			return true;
		}
		if ((x == null) | (y == null)) {
			return false;
		}
		return fieldsMatch(x, y);
	}

	/**
	 * Mixes the same three fields that fieldsMatch compares, so equal keys hash alike: unsigned
	 * flags times 397, XOR the name hash, times 397 again, XOR the hash of the style bits. A null
	 * key hashes to 0.
	 */
	public final int keyHash(ImageHeader value) {
		if (ObjectUtils.referenceEquals(value, null)) {
			return 0;
		}
		return (ByteHelper.toUnsignedInt(value.familyFlags) * 397 ^ value.familyName.hashCode()) * 397 ^ EnumFormatter.hashFlags(FontLoader.styleFlags(value));
	}

	private boolean fieldsMatch(ImageHeader x, ImageHeader y) {
		return (x.familyFlags == y.familyFlags) && (StringHelper.stringEquals(x.familyName, y.familyName)) && (FontLoader.styleFlags(x) == FontLoader.styleFlags(y));
	}

	public boolean areEqual(ImageHeader x, ImageHeader y) {
		return keysEqual(x, y);
	}

	public int hashOf(ImageHeader value) {
		return keyHash(value);
	}


	@Override
	public boolean equals(Object x, Object y) {
		return areEqual(TypeHelper.castTo(x, ImageHeader.class), TypeHelper.castTo(y, ImageHeader.class));
	}


	@Override
	public int hashCode(Object obj) {
		return keyHash(TypeHelper.castTo(obj, ImageHeader.class));
	}


	@Override
	public int hashCodeT(Object obj) {
		// A direct cast, so a non-ImageHeader argument throws ClassCastException here.
		return hashOf((ImageHeader) obj);
	}


	@Override
	public boolean equalsT(Object x, Object y) {
		return areEqual((ImageHeader) x, (ImageHeader) y);
	}

}

/*
 * Wraps an integer of embedding-permission bit flags and answers a query for each flag. The
 * no-argument constructor marks the instance as unset with flags 0. EmbeddingType holds the bit
 * values and registers a name for each with EnumBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

public class PanoseClassification {

	PanoseClassification(int flagsValue) {
		this.flags = flagsValue;
		this.unset = false;
	}

	PanoseClassification() {
		this.flags = 0;
		this.unset = true;
	}

	private int flags;

	public int getFlags() {
		return this.flags;
	}

	/**
	 * Installable means no flags at all. An unset instance also has flags 0, so the unset test
	 * keeps it from counting as installable.
	 */
	public boolean isInstallable() {
		return this.flags == EmbeddingType.INSTALLABLE && !this.unset;
	}

	/**
	 * The bit tests ignore unset, but an unset instance has flags 0, so each of them returns
	 * false.
	 */
	public boolean isRestrictedLicense() {
		return (this.flags & EmbeddingType.RESTRICTED_LICENSE) != 0;
	}

	public boolean isPreviewAndPrint() {
		return (this.flags & EmbeddingType.PREVIEW_AND_PRINT) != 0;
	}

	public boolean isEditable() {
		return (this.flags & EmbeddingType.EDITABLE) != 0;
	}

	public boolean isNoSubsetting() {
		return (this.flags & EmbeddingType.NO_SUBSETTING) != 0;
	}

	public boolean isBitmapOnly() {
		return (this.flags & EmbeddingType.BITMAP_ONLY) != 0;
	}

	public boolean isReserved() {
		// Tests bit value 1, which EmbeddingType does not define.
		return (this.flags & 1) != 0;
	}

	private final boolean unset;

	public boolean isUnset() {
		return this.unset;
	}

	@ObfuscatedAttribute
	static final class EmbeddingType extends EnumBase {

		public static final int INSTALLABLE = 0;
		public static final int RESTRICTED_LICENSE = 2;
		public static final int PREVIEW_AND_PRINT = 4;
		public static final int EDITABLE = 8;
		public static final int NO_SUBSETTING = 256;
		public static final int BITMAP_ONLY = 512;

		private EmbeddingType() {
		}

		static {
			// The registered values repeat the constants above as longs, so a changed constant
			// needs its entry here changed too.
			EnumBase.register(new EnumBase.EnumRegistration(EmbeddingType.class, Integer.class) {
				{
					addValue("InstallableEmbedding", 0L);
					addValue("RestrictedLicenseEmbedding", 2L);
					addValue("PreviewAndPrintEmbedding", 4L);
					addValue("EditableEmbedding", 8L);
					addValue("NoSubsettingEmbedding", 256L);
					addValue("BitmapOnlyEmbedding", 512L);
				}
			});
		}
	}
}

/*
 * Wraps an integer of embedding-permission bit flags and answers questions about it through bit
 * tests against the FlagValues constants. A separate unspecified marker tells an object built
 * without flags from one built with the value 0, which only isInstallable takes into account.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.ported.library.rendering.system.Enum;

public class EmbeddingPermissions {
	EmbeddingPermissions(int name) {
		this.flags = name;
		this.unspecified = false;
	}

	EmbeddingPermissions() {
		// Flags stay 0, so every bit test is false, and isInstallable is false too because the
		// object is unspecified.
		this.flags = 0;
		this.unspecified = true;
	}

	private int flags;

	public int getFlags() {
		return flags;
	}

	public boolean isInstallable() {
		// Installable means no bits at all rather than one bit: 0 passes, 0x0004 does not.
		return this.flags == FlagValues.INSTALLABLE_EMBEDDING && !this.unspecified;
	}

	public boolean isRestricted() {
		// The remaining tests each check one bit; 0x0104, for example, makes isPreviewAndPrint and
		// isNoSubsetting true and every other test false.
		return (this.flags & FlagValues.RESTRICTED_LICENSE_EMBEDDING) != 0;
	}

	public boolean isPreviewAndPrint() {
		return (this.flags & FlagValues.PREVIEW_AND_PRINT_EMBEDDING) != 0;
	}

	public boolean isEditable() {
		return (this.flags & FlagValues.EDITABLE_EMBEDDING) != 0;
	}

	public boolean isNoSubsetting() {
		return (this.flags & FlagValues.NO_SUBSETTING_EMBEDDING) != 0;
	}

	public boolean isBitmapOnly() {
		return (this.flags & FlagValues.BITMAP_ONLY_EMBEDDING) != 0;
	}

	public boolean isEmbeddable() {
		// Tests the value 1, which none of the FlagValues constants uses.
		return (this.flags & 1) != 0;
	}

	public boolean isUnspecified() {
		return unspecified;
	}

	/**
	 * Embedding type flags.
	 */
	@FlagsAttribute
	static final class FlagValues extends Enum
	{
		/**
		 * Installable embedding
		 */
		public static final int INSTALLABLE_EMBEDDING = 0;
		/**
		 * Restricted License embedding
		 */
		public static final int RESTRICTED_LICENSE_EMBEDDING = 2;
		/**
		 * Preview and Print embedding
		 */
		public static final int PREVIEW_AND_PRINT_EMBEDDING = 4;
		/**
		 * Editable embedding
		 */
		public static final int EDITABLE_EMBEDDING = 8;
		/**
		 * No subsetting
		 */
		public static final int NO_SUBSETTING_EMBEDDING = 0x0100;
		/**
		 * Bitmap embedding only
		 */
		public static final int BITMAP_ONLY_EMBEDDING = 0x0200;

		static
		{
			// Registers each constant under a name with the flagged-enum registry of the Enum
			// base.
			register(new FlaggedEnum(FlagValues.class, Integer.class)
			{
				{
					addConstant("InstallableEmbedding", INSTALLABLE_EMBEDDING);
					addConstant("RestrictedLicenseEmbedding", RESTRICTED_LICENSE_EMBEDDING);
					addConstant("PreviewAndPrintEmbedding", PREVIEW_AND_PRINT_EMBEDDING);
					addConstant("EditableEmbedding", EDITABLE_EMBEDDING);
					addConstant("NoSubsettingEmbedding", NO_SUBSETTING_EMBEDDING);
					addConstant("BitmapOnlyEmbedding", BITMAP_ONLY_EMBEDDING);
				}
			});
		}

		private FlagValues()
		{
		}
	}

	private final boolean unspecified;
}

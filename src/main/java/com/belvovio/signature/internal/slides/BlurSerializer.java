package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.PresetContainer;

class BlurSerializer
{
	static void serializeBlur(IBlur blur, PresetContainer presetContainer, FillSource source)
	{
		// Nothing is written for the blur effect here.
	}

	/**
	 * Reports that serialization of the blur effect is not implemented.
	 *
	 * @param blur Blur effect object.
	 * @param target Target that receives the warning.
	 */
	static void serializeBlur(IBlur blur, FillTarget target)
	{
		// A null blur reports nothing; otherwise every call reports one warning with code 3.
		if (blur == null)
		{
			return;
		}

		target.getContext().getOptions().getWarningCallback().warning("Serialization of the Blur effect is not imlemented yet.", 3);
	}

	static void serializeBlur(IBlurEffectiveData blur, FillTarget target)
	{
		// Same rule for effective data: null is ignored, anything else warns once.
		if (blur == null)
		{
			return;
		}

		target.getContext().getOptions().getWarningCallback().warning("Serialization of the Blur effect is not imlemented yet.", 3);
	}
}

/*
 * Copies the morph type between a transition and an option element; applying skips a null option,
 * while extracting dereferences it without a check.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.OptionElement;

class MorphTypeAdapter {
	public static void applyMorphType(IMorphTransition morphTransition, OptionElement morphTypeOption) {
		if (morphTypeOption == null) {
			return;
		}
		
		morphTransition.setMorphType(morphTypeOption.getOption());
	}
	
	public static void extractMorphType(IMorphTransition morphTransition, OptionElement morphTypeOption) {
		morphTypeOption.setOption(morphTransition.getMorphType());
	}
}

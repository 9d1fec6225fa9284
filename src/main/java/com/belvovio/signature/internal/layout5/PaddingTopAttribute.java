package com.belvovio.signature.internal.layout5;

/**
 * 
 * Style attribute for the top padding.
 */
final class PaddingTopAttribute extends PaddingProperty {
	/**
	 * The name is passed to PaddingProperty as is, including its leading dash.
	 */
	PaddingTopAttribute() {
		super("-aw-padding-top");
	}
}

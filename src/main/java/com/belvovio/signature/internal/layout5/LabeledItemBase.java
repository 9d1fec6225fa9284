/*
 * Fixes every AbstractValueFilter argument except the label to false, null and nonNegativeType4.
 */
package com.belvovio.signature.internal.layout5;

abstract class LabeledItemBase extends AbstractValueFilter {
	protected LabeledItemBase(final String label) {
		super(label, false, null, PropertyConditions.nonNegativeType4);
	}
}

/*
 * Copies inline formatting during node copying. transform hands source and target to copyNodes.
 * For each inline pair, removeMatchingProps runs first. Then merged attributes that the source
 * does not set itself are added to the target.
 */
package com.belvovio.signature.internal.layout5;

final class InlineStyleCopier extends StyleMatcher implements NodeTransformer
{
	InlineStyleCopier(int attrId, StyleCollection styles)
	{
		super(attrId, styles);
	}

	@Override
	public final Node transform(Node source, Node target, boolean clone, NodePairHandler handler) throws Exception {
        return copyNodes(source, target);
    }


	@Override
	protected final void copyInline(Inline source, Inline target) {
        removeMatchingProps(source, target);
        this.copyMissingAttributes(source, target);
    }


	private void copyMissingAttributes(Inline source, Inline destination) {
        if (this.getStyle() == null) {
            return;
        }

        AttrSet sourceAttributes = MergeUtil.forInline(source).getAttrs(0);
        AttrSet localFormat = source.getFormatting();
        AttrSet editableProperties = destination.getFormatting();

        for (int i = 0; i < sourceAttributes.getCount(); i++) {
            int attrId = sourceAttributes.getKey(i);
            Object mergedVal = sourceAttributes.get(attrId);
            
            // Special ids and attributes set directly on the source are skipped, so only inherited
            // values are considered.
            if (isSpecialPropId(attrId) || localFormat.get(attrId) != null) {
                continue;
            }

            // Resolver values are never copied as they are: AUTO that matches the style becomes
            // NONE on the target, and any other resolver is skipped.
            if (mergedVal instanceof AttrResolver) {
                boolean autoVal = mergedVal == AttrResolver.AUTO;

                if (autoVal && !this.differsFromStyle(attrId, source)) {
                    editableProperties.setValue(attrId, AttrResolver.NONE);
                }

                continue;
            }

            if (!this.differsFromStyle(attrId, source)) {
                editableProperties.setValue(attrId, mergedVal);
            }
        }
    }
}

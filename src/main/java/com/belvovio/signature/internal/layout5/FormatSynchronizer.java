/*
 * FormatSynchronizer pushes expanded formatting from paragraphs, styles and runs back into their
 * linked style sources. Each method builds a source and a target expansion of the attributes,
 * using numeric flags to choose how they are built. It copies the source into the target and then
 * passes the target to the style link's setAttributes. Each step runs only when a style link is
 * attached, so objects without a link are left alone.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;

final class FormatSynchronizer
{
	/**
	 * The run attribute ids that are copied to the style source when the paragraph's style has
	 * changed.
	 */
	private static int[] runPropertyIds = new int[] { 12, 13, 14, 15, 30, 40, 10010 };

    static void syncParagraphFormatting(Paragraph paragraph)
    {
        // sync paragraph mark <--> text formatting
		if (paragraph.getStyleHolder().getStyleLink() != null)
        {
			AttrSet sourceRunAttrs;
			AttrSet targetRunAttrs;
			// Run attributes are expanded with flag 1 as the source and 17 as the target. The
			// source values overwrite the target before it goes to the style link.
			sourceRunAttrs = paragraph.buildRunAttributes(1);
			(targetRunAttrs = paragraph.buildRunAttributes(17)).copyFrom(sourceRunAttrs);
			paragraph.getStyleHolder().getStyleLink().setAttributes(targetRunAttrs);
        }

        // sync paragraph <--> style formatting
		if (paragraph.getParagraphAttributes().getStyleLink() != null)
        {
			boolean inCell = paragraph.isInCell();
			int source;
            if (!inCell)
            {
		        source = 1;
            }
            else
            {
				source = 0;
            }

			// Cell paragraphs use source 0 and target 32. Other paragraphs use 1 and 33.
			int target = inCell ? 32 : 33;

			ParagraphProperties sourceAttrs = paragraph.buildParagraphAttributes( source );
			ParagraphProperties targetAttrs = paragraph.buildParagraphAttributes( target );

			ParagraphProperties styleAttrs = (ParagraphProperties)paragraph.getParagraphAttributes().getStyleLink().getAttributes();
			// If the paragraph has attribute 1000 but the style does not, the style gets 1000 set
			// to 0.
			if (paragraph.getParagraphAttributes().hasAttribute(1000) && !styleAttrs.hasAttribute(1000))
			{
				styleAttrs.setAttribute(1000, 0);
			}

			// Paragraph formatting is synced only when the paragraph's style id equals the linked
			// style's id.
			if (paragraph.getParagraphAttributes().getStyleId() == styleAttrs.getStyleId())
            {
				// Both expansions must contain attribute 1120, because unboxing a missing value
				// throws NullPointerException.
				int sourceValue = (Integer)sourceAttrs.getAttribute(1120);
				int targetValue = (Integer)targetAttrs.getAttribute(1120);
				ParagraphProperties syncedAttrs = new ParagraphProperties();

				targetAttrs.copyAttribute(syncedAttrs, 1120);
				targetAttrs.copyAttribute(syncedAttrs, 1110);

                // attributes 1160 and 1170 are only taken over when attribute 1120 differs
                if (sourceValue != targetValue)
                {
					targetAttrs.copyAttribute(syncedAttrs, 1160);
					targetAttrs.copyAttribute(syncedAttrs, 1170);
                }

				// Copying syncedAttrs after the source restores the target's saved values.
				// Example: if the source has 1120=2 and the target has 1120=5, the target keeps 5
				// and keeps its own 1160 and 1170.
				targetAttrs.copyFrom(sourceAttrs);
				targetAttrs.copyFrom(syncedAttrs);

                // final sync: copy back to style source
				paragraph.getParagraphAttributes().getStyleLink().setAttributes(targetAttrs);
            }
        }
    }

    static void syncStyleFormatting(Style style)
    {
        // sync para <--> style
		if (style.getParagraphAttributes().getStyleLink() != null)
        {
            ParagraphProperties sourceAttrs = style.buildParagraphAttributes(1);
            ParagraphProperties targetAttrs = style.buildParagraphAttributes(33);

            // Removing 1000 from both sides means the linked style receives target attributes
            // without 1000.
            sourceAttrs.remove(1000);
            targetAttrs.remove(1000);

			targetAttrs.copyFrom(sourceAttrs);

			style.getParagraphAttributes().getStyleLink().setAttributes(targetAttrs);
        }

        // sync run <--> style
		if (style.getRunAttributes().getStyleLink() != null)
        {
            AttrSet sourceRunAttrs = style.buildRunAttributes(1);
			AttrSet targetRunAttrs = style.buildRunAttributes(17);

        	// Attribute 50 is removed the same way, so it is absent from what the run style link
        	// receives.
        	sourceRunAttrs.remove(50);
			targetRunAttrs.remove(50);

			targetRunAttrs.copyFrom(sourceRunAttrs);

			style.getRunAttributes().getStyleLink().setAttributes(targetRunAttrs);
        }
    }

    /**
     * Synchronizes the character formatting of a Run with the attached style source.
     */
    static void syncRunFormatting(InlineRunHolder inlineRunHolder)
    {
        // do nothing if no style source is attached
		if (inlineRunHolder.getRunPr_IInline().getStyleLink() == null)
            return;

		// Flag 257 is used instead of 1 when the paragraph's style has changed, and the same
		// condition later decides between filtered and full sync.
		int flags = inlineRunHolder.getParentParagraph_IInline().getParagraphAttributes().isStyleChanged() ? 257 : 1;

		AttrSet sourceRunAttrs = inlineRunHolder.getExpandedRunPr_IInline(flags);
		AttrSet expandedRunAttrs = inlineRunHolder.getExpandedRunPr_IInline(17);

        // A target expansion with flag 50 set stops the sync before anything is copied.
        if (expandedRunAttrs.isFlagSet(50))
            return;

		expandedRunAttrs.copyFrom(sourceRunAttrs);

        if (inlineRunHolder.getParentParagraph_IInline().getParagraphAttributes().isStyleChanged())
        {
            // copy only the listed run properties to the style source
            for (int i = 0; i < inlineRunHolder.getRunPr_IInline().getCount(); i++)
            {
				int iID = inlineRunHolder.getRunPr_IInline().getAttributeId(i);
				// Only ids that the run itself defines and that appear in runPropertyIds are
				// pushed. Example: a run with ids 12 and 99 pushes only 12. A null expanded value
				// removes the id from the style.
				if	( ArrayUtil.indexOf(runPropertyIds, 0, runPropertyIds.length, iID) >= 0 )
				{
					if (expandedRunAttrs.get(iID) != null)
						inlineRunHolder.getRunPr_IInline().getStyleLink().getAttributes().set(iID, expandedRunAttrs.get(iID));
					else
						inlineRunHolder.getRunPr_IInline().getStyleLink().getAttributes().remove(iID);
				}
            }
        }
        else
        {
            // synchronize without filtering any settings if style unchanged
			inlineRunHolder.getRunPr_IInline().getStyleLink().setAttributes(expandedRunAttrs);
        }
    }
}

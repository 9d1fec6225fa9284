/*
 * Chooses a style writer for each text portion. A writer held in currentTip takes precedence;
 * otherwise byte-encoded portions get the default writer and all others get the alternate writer.
 * Both writers are created lazily and attached to the inherited root the first time they are
 * needed, so each is added to root at most once.
 */
package com.belvovio.signature.internal.layout5;

/// <summary>
/// Chooses the style writer for text portions.
/// </summary>
final class ConditionalStyleResolver extends AbstractPresentationWriter
{
	private com.belvovio.signature.internal.document.layout.internal.DefaultStyleWriter defaultStyle;
	private com.belvovio.signature.internal.document.layout.internal.AlternateStyleWriter alternateStyle;

	public ConditionalStyleResolver(DocumentNode2 rootNode, com.belvovio.signature.internal.document.layout.internal.RenderContext context)
	{
		super(rootNode, context);
	}

	@Override
	protected final com.belvovio.signature.internal.document.layout.internal.StyleWriter createWriter(TextPortion node)
		throws Exception
	{
		if (currentTip != null)
		{
			return currentTip;
		}
		if (node.isByteEncoded())
		{
			return getDefaultStyle();
		}
		return getAlternateStyle();
	}

	@Override
	protected final com.belvovio.signature.internal.document.layout.internal.StyleWriter getRoot()
	{
		return getAlternateStyle();
	}

	@Override
	protected final boolean matchesNode(TextPortion node)
		throws Exception
	{
		// A portion starts a new run when its node changed or when it resolves to a different
		// writer than the last node. Either createWriter call may create and attach a writer as a
		// side effect.
		if (!isNodeChanged(node) && (createWriter(node) == createWriter(lastNode)))
		{
			return false;
		}
		return true;
	}

	private com.belvovio.signature.internal.document.layout.internal.StyleWriter getDefaultStyle()
	{
		if (defaultStyle == null)
		{
			defaultStyle = new com.belvovio.signature.internal.document.layout.internal.DefaultStyleWriter();
			// Inserted at index 0, so the default writer sits before the alternate writer in root
			// whichever is created first.
			root.insert(0, defaultStyle);
		}

		return defaultStyle;
	}

	private com.belvovio.signature.internal.document.layout.internal.StyleWriter getAlternateStyle()
	{
		if (alternateStyle == null)
		{
			alternateStyle = new com.belvovio.signature.internal.document.layout.internal.AlternateStyleWriter();
			// Appended at the end of root, after any default writer.
			root.append(alternateStyle);
		}
		return alternateStyle;
	}
}

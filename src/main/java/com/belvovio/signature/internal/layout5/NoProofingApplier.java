/*
 * A shared, stateless action that flags the font of each Inline node in the context for no
 * proofing and passes over other node kinds.
 */
package com.belvovio.signature.internal.layout5;

final class NoProofingApplier implements Action
{
	static NoProofingApplier INSTANCE = new NoProofingApplier();
	
	private NoProofingApplier()
	{
	}
	
	@Override
	public final void apply(ActionContext sender)
	{
		for (Node node : sender)
		{
			Inline inline;
			if ((inline = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.tryCast(node, Inline.class)) != null)
			{
				inline.getFont().setNoProofing(true);
			}
		}
	}
}

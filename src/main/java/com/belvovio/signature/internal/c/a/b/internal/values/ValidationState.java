package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.collections4.ItemList;

/**
 * A state of the schema validator that tracks the element depth and
 * checks element starts and ends against its transitions.
 */
public class ValidationState
{
	private int depth;
	
	public final int getDepth()
	{
		return depth;
	}
	
	/**
	 * Puts the state back where the constructor leaves it. The transitions built there are kept,
	 * not rebuilt.
	 */
	public final void reset()
	{
		enabled = true;
		depth = -1;
	}
	
	private boolean enabled;
	
	private BitOps model;
	
	private ItemList children;
	
	public ValidationState(BitOps model)
	{
		this.model = model;
		// A depth of -1 means no element is open. The first startElement raises it to 0, the top
		// level.
		this.depth = -1;
		
		// One transition per model item, kept in item order.
		children = new ItemList(model.getItems().size());
		for (int i = 0; i < model.getItems().size(); i++)
		{
			StateTransition child = new StateTransition((UpcACode)model.getItems().getItem(i), this);
			children.addItem(child);
		}

		this.enabled = true;
	}

	/// Validate a new child that is starting.
	///
	///This is called to move the state machine into a new state.  It checks to
	///see if the new state is valid.
	/// 
	/// namespaceId name of the child
	/// name name of the child
	/// @return TRUE if it is valid.
	public final boolean startElement(String namespaceId, String name)
	{
		// Returns FALSE if the state is disabled or no transition accepts the child.

		if (enabled == false)
		{
			return false;
		}

		// Depth grows even when no transition accepts the child, so every start needs a matching
		// endElement.
		depth++;
		boolean b = false;

		// Several transitions may accept the same child, so all of them are checked.

		for (int i = 0; i < children.size(); i++)
		{
			StateTransition c = (StateTransition) children.getItem(i);

			// Wildcard targets never call tryStart. Other targets are tried only below the top
			// level, where depth is not 0.
			if (c.getTarget().isWildcard())
			{
				// Wildcard target: valid when recursive or at the top level.
				if (c.getTarget().isRecursive() || getDepth() == 0)
				{
					b = true;
				}
			}
			else if (getDepth() != 0 && c.tryStart(namespaceId, name, depth))
			{
				// A valid transition.
				b = true;
			}

		}

		return b;
	}

	/// Handle the end of a child element.  Always returns false.
	/// 
	/// namespaceId name of the child
	/// name name of the child
	public boolean endElement(String namespaceId, String name)
	{
		// Ending the top-level element leaves depth at -1 and disables the state. Later calls
		// return false until reset.
		if (depth == 0)
		{
			enabled = false;
			depth--; // Closing the top level disables further processing.
		}

		if (enabled == false)
		{
			return false;
		}

		for (int i = 0; i < children.size(); i++)
		{
			((StateTransition) children.getItem(i)).end(namespaceId, name, depth);
		}

		depth--;
		
		return false;
	}

	/// Check to see if a start element can be validly started as a child.
	/// 
	/// namespaceId name of the new child
	/// name name of the new child
	/// @return TRUE if it is valid.
	public final boolean canStartChild(String namespaceId, String name)
	{
		// Like startElement, but without updating the depth.

		if (enabled == false)
		{
			return false;
		}

		boolean b = false;
		for (int i = 0; i < children.size(); i++)
		{
			StateTransition c = (StateTransition) children.getItem(i);
			// Tests at depth + 1, the depth startElement would use. Unlike startElement, wildcard
			// targets get no special handling here.
			if (c.canStart(namespaceId, name, depth + 1))
			{
				b = true;
			}
		}

		return b;
	}
}

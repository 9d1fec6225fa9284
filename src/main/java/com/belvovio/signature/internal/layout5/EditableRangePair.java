/*
 * Pairs the start and end nodes of an editable range under one id. syncIds copies the id onto
 * whichever nodes are present. removeNodes detaches any attached node from its parent and clears
 * both references, so hasStart and hasEnd then report false.
 */
package com.belvovio.signature.internal.layout5;

final class EditableRangePair
{
	EditableRangeStart startNode;
	EditableRangeEnd endNode;
	int id;
	
	final void syncIds() 
	{ 
		if (this.startNode != null) 
		{ 
			this.startNode.setId(this.id); 
		} 
		if (this.endNode != null) 
		{ 
			this.endNode.setId(this.id); 
		} 
	}
	
	final void removeNodes() 
	{
		if (this.startNode != null) 
		{
			if (this.startNode.getParentNode() != null) 
			{
				this.startNode.remove(); 
			}
			this.startNode = null;
		} 
		if(this.endNode != null) 
		{
			if (this.endNode.getParentNode() != null) 
			{
				this.endNode.remove(); 
			}
			this.endNode = null;
		} 
	}
	
	final boolean hasStart() { return this.startNode != null; }
	
	final boolean hasEnd() { return this.endNode != null; }
}

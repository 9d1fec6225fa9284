/*
 * Groups up to three marker nodes, master, start and end, with an optional comment. setMarker puts
 * a node in the slot chosen by markerDef 1, 2 or 3 and then attaches the node to this group.
 * getMarkerType maps a node back to its code by reference identity.
 */
package com.belvovio.signature.internal.layout5;

final class RangeMarkers
{
	// Fields
	private FontDescriptor masterValue;
	private FontDescriptor startValue;
	private FontDescriptor endValue;
	private Comment comment;

	// Methods
final void  setMarker(FontDescriptor node, int markerDef)
	{
		// Each slot can be filled only once; a repeat or any code outside 1 to 3 throws before
		// node.attach runs, so the node is left unattached.
		switch (markerDef)
		{
			case 1:
				if (this.masterValue != null)
					throw new IllegalStateException("Master value already initialized.");
				this.masterValue = node;
				break;
			case 2:
				if (this.startValue != null)
					throw new IllegalStateException("Start value already initialized.");
				this.startValue = node;
				break;
			case 3:
				if (this.endValue != null)
					throw new IllegalStateException("End value already initialized.");
				this.endValue = node;
				break;
			default:
				throw new IllegalStateException("Unexpected marker type.");
		}
		node.attach(this);
	}

	// Properties
final FontDescriptor  getMasterValue()
	{
		return this.masterValue;
	}

final FontDescriptor  getStartValue()
	{
		return this.startValue;
	}

final FontDescriptor  getEndValue()
	{
		return this.endValue;
	}

final Comment  getComment()
	{
		return this.comment;
	}

final void  setComment(Comment value)
	{
		this.comment = value;
	}

	// Methods
final int  getMarkerType(FontDescriptor node)
	{
		if (node == this.masterValue)
			return 1;
		if (node == this.startValue)
			return 2;
		if (node == this.endValue)
			return 3;
		// 0 means the node fills no slot; the comparison is by reference, so a distinct but equal
		// node also gives 0.
		return 0;
	}
}

/*
 * Reads a timing sequence node by handing each of its child par nodes, in order, to
 * TimingNodeWalker.processPar together with the sequence and the style lookup.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimationNode;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingNode;

import java.util.Iterator;

class ParContainerReader
{
	public static void readParContainers(Sequence sequence, AnimationNode seqElement, StyleLookup stylesLookup)
	{
		if (sequence == null)
		{
			throw new ArgumentNullException("sequence");
		}
		if (seqElement == null)
		{
			throw new ArgumentNullException("seqElement");
		}
		// Only a node of type 6 is accepted; any other type throws before any child is read.
		if (seqElement.getNodeType() != 6)
		{
			throw new InvalidOperationException();
		}
		
		Iterator iterator = seqElement.getChildren().iterator();
		try
		{
			while (iterator.hasNext())
			{
				NamedValue cTime = (NamedValue) iterator.next();
				// A non-par child throws, but the pars before it have already been processed into
				// the sequence.
				if (!"par".equals(cTime.getName()))
				{
					throw new InvalidOperationException("par node container expected");
				}
				TimingNodeWalker.processPar(sequence, (TimingNode) cTime.getElement(), stylesLookup);
			}
		}
		finally
		{
			// The iterator is disposed even when processing throws.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
	}
}

/*
 * Maps the position just after the first mapped run of a run sequence to the paragraph node
 * holding it and an offset inside that node. When the owning paragraph changes, collectParagraphs
 * assigns each run a character offset and collectRuns builds matching node and length lists over
 * that paragraph and the continued table-break paragraphs before it. update then turns the run
 * offset into a node and offset, which getNode and getNodeOffset return until the next update.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RunOffsetMap;

final class ParagraphCursor2
{
	private RowPart runSequence;
	private Paragraph paragraph;
	private RunOffsetMap<RunPart> offsetMap;
	
	private ArrayList<Node> nodeList;
	private ColumnInfo2 lengthList;
	
	private Node currentNode;
	private int nodeOffset;
	
	/**
	 * Passing the same sequence again returns early and keeps the previous result; a different
	 * sequence with the same owner reuses the existing maps.
	 */
	final void update(RowPart runSequence, Paragraph paragraph) throws Exception
	{
		runSequence.prepare();
		if (this.runSequence != null)
		{
			this.runSequence.getOwner();
			runSequence.getOwner();
		}
		if (this.runSequence == runSequence)
		{
			return;
		}
		// Rebuilds only on the first call or when the owner changes.
		boolean rebuild = this.runSequence == null || this.runSequence.getOwner() != runSequence.getOwner();
		this.runSequence = runSequence;
		this.paragraph = paragraph;
		
		if (rebuild)
		{
			collectParagraphs();
		}

		// Calculate the run offset in the paragraph
		int offset = 0;
		int runOffset;
		for (RunPart run = (RunPart)this.runSequence.getFirstRun(); run != null; run = (RunPart)run.getNextRun())
		{
			if (!RunOffsetMap.isUnset(runOffset = this.offsetMap.getOffset(run)))
			{
				offset = runOffset + run.getLength();
				break;
			}
		}
		
		// Find a node in the paragraph by the run offset				
		this.currentNode = null;
		this.nodeOffset = 0;
		int nodeStart = 0;
		int endI = this.nodeList.size();
		this.lengthList.getCount();
		// Example with lengths 5, 3, 6 and offset 8: node 0 ends at 5, below 8, so the start moves
		// to 5; node 1 ends at 8, which is not below 8, so it is chosen with nodeOffset 3. If the
		// offset passes the total length, currentNode stays null.
		for (int i = 0; i < endI; i++)
		{
			int nodeLength = this.lengthList.get(i);
			if (nodeStart + nodeLength < offset)
			{
				nodeStart += nodeLength;
			}
			else
			{
				this.currentNode = this.nodeList.get(i);
				this.nodeOffset = offset - nodeStart;
				if (this.nodeOffset == nodeLength)
				{
					// -1 marks a position exactly at the end of the chosen node.
					this.nodeOffset = -1;
				}
				return;
			}
		}
	}
	
	final Node getNode()
	{
		return this.currentNode;
	}
	
	final int getNodeOffset()
	{
		return this.nodeOffset;
	}
	
	/**
	 * Walks backwards from the owner's last node, adding the paragraph of each table break that is
	 * a continuation, and stops at the first table break that is not. It then walks forward from
	 * there up to the paragraph end, recording each run's starting offset.
	 */
	private void collectParagraphs() throws Exception
	{
		DocumentPart document = this.runSequence.getDocument();    
    	NodeCursor5 iterator = document.getCursorFactory().createNodeIterator();    	
    	
    	ArrayList<Node> sequenceParagraphs = new ArrayList<Node>(); 
    	BreakElement paragraphEnd;
    	// Start from the last node of the owning paragraph
    	iterator.moveTo(((ParagraphPart)this.runSequence.getOwner()).getLastNode());
    	RunPart currentRun;
    	paragraphEnd = (BreakElement)iterator.current();
    	paragraphEnd.getParagraph();
    	sequenceParagraphs.add(0, paragraphEnd.getParagraph());
    	
    	while (iterator.movePrevious())
    	{
    		BreakElement breakElement;
    		// Every node met here is cast to RunPart, so a node of another class would throw.
    		if ((breakElement = ObjectUtil.cast((currentRun = (RunPart)iterator.current()), BreakElement.class)) != null &&
        						SpecialSymbols.isTableSymbol(breakElement.getBreakType()))
    		{
    			if (!currentRun.isContinuation())
    			{
    				// Steps past the ending table break so that offsets start at the run after it.
    				iterator.moveNext();
    				break;
    			}
    			
    			breakElement.getParagraph();
    			sequenceParagraphs.add(0, breakElement.getParagraph());
    		}
    	}
    	
    	// If the walk ran off the beginning, offsets start at the first node.
    	if (iterator.isBeforeStart())
    	{
    		iterator.moveToFirst();
    	}
    	int offset = 0;
    	
    	this.offsetMap = new RunOffsetMap<RunPart>();
    	do
    	{
    		currentRun = (RunPart)iterator.current();
    		
    		// Apply offset to the run
    		this.offsetMap.put(currentRun, offset);    		

    		// Skip non-line breaks
    		if (!(currentRun instanceof BreakElement) || SpecialSymbols.isLineSymbol(currentRun.getBreakType()))
    		{

    			// Hidden runs do not count in offset calculation
	    		if (!currentRun.isHidden())
	    		{
	    			offset += currentRun.getLength();
	    		}
    		}
    	}
    	while (iterator.current() != paragraphEnd && iterator.moveNext());
    	
    	// Populate the node-length pairs
    	
    	this.nodeList = new ArrayList<Node>();
    	this.lengthList = new ColumnInfo2();
    	
    	// Paragraphs were inserted at the front, so they are visited in document order.
    	for (Node paragraph : sequenceParagraphs)
    	{
    		collectRuns((Paragraph)paragraph);
    	}
	}
	
	private void collectRuns(Paragraph sequenceParagraph)
	{
		NodeCursor cursor = new NodeCursor(sequenceParagraph);
		while (cursor.move(sequenceParagraph, true, true, false, false, false))
		{
			Node currentNode = cursor.getNode();
			int itemLength = getRunLength(currentNode);

			if (itemLength >= 0)
			{
				switch (currentNode.getNodeType())
				{
					// Do not descend into the contents of these nodes
					case 0x11:
					case 0x12:
					case 0x23:					
						// For these types the node is still counted, but its contents are skipped.
						cursor.moveToEnd();
						break;
				}
				
				// Zero-length nodes are left out of the lists, but their children are still
				// visited.
				if (itemLength > 0)
				{
					ListUtil.append(this.nodeList, currentNode);
					this.lengthList.add(itemLength);
				}
			}
		}
	}
	
	/**
	 * Returns -1 for nodes to skip, otherwise the length they contribute; node types 0x0 to 0x8
	 * and 0x26 raise IllegalStateException.
	 */
	private static int getRunLength(Node currentNode)
	{
		switch (currentNode.getNodeType())
		{
			// Skip structural nodes
			case 0x9:
			case 0xa:
			case 0xb:
			case 0xc:
			case 0xd:
			case 0xe:
			case 0xf:
			case 0x10:
			case 0x13:
			case 0x1b:
			case 0x1c:
			case 0x21:
			case 0x22:
			case 0x25:
				return -1;
			
			// Node types not expected here
			case 0x0:
			case 0x1:
			case 0x2:
			case 0x3:
			case 0x4:
			case 0x5:
			case 0x6:
			case 0x7:
			case 0x8:
			case 0x26:
				throw new IllegalStateException();
								
			case 0x11:					
			case 0x12:
			case 0x14:
			case 0x16:
			case 0x17:
			case 0x18:
			case 0x19:
			case 0x1a:
				// Count these nodes as 1 char
				return 1;
			case 0x15:
				// Measure string length
				return (currentNode.getTextLength());
			case 0x23:
				// Measure math expressions
				return OfficeMathMeasure.measure((OfficeMath)currentNode);
			default:
				// Skip the rest of the nodes
				return -1;
		}
	}
}

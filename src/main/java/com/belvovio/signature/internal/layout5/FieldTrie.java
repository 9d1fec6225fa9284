/*
 * Builds a tree of index entries from a document's fields. A builder walks a node or a range, and
 * each index field that passes the settings' type, match and letter-range checks has its text
 * split at unescaped colons into at most seven nested levels. Each level is a child keyed by its
 * name under a culture-aware comparer. The entry, with its item position and bookmark or sequence
 * context, is stored on the deepest node reached. A bookmark pass runs first and records the
 * matching sequence field last seen at each bookmark start and end.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.IntIntMap;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparer;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.ArrayList;
import java.util.Comparator;

final class FieldTrie
{
	static FieldTrie create(IndexFieldSettings settings, FieldValueResolver key, DocumentBase root)
	{
		FieldTrie fieldTrie = new FieldTrie();
		// Constructing the builder already walks root once to collect bookmark sequences, and
		// acceptNode then walks it again to build the tree. As a result, bookmark lookups also
		// find bookmarks placed after an index field.
		new FieldTrie.FieldTreeBuilder(settings,fieldTrie,true,root,key).acceptNode(root);
		return fieldTrie;
	}
	
	static FieldTrie create(IndexFieldSettings options, FieldValueResolver key, ActionContext range) throws Exception
	{
		FieldTrie fieldTrie = new FieldTrie();
		FieldTrie.FieldTreeBuilder fieldTreeBuilder = new FieldTrie.FieldTreeBuilder(options,fieldTrie,true,range,key);
		// Runs the same two passes as the node overload, but both walk only the given range.
		fieldTreeBuilder.walkRange(range);
		return fieldTrie;
	}
	
	/**
	 * Maps each level name to its child node. The map is created on the first child call, so null
	 * means the node has no children.
	 */
	private IntIntMap<String,FieldTrie> children;
	/**
	 * FieldRange records for entries whose path ends at this node. Stays null until addEntry first
	 * runs, which is what hasEntries reports.
	 */
	private ArrayList<FieldRange> entries;
	
	/**
	 * Text span of this level's name as handed to descend; null on the root.
	 */
	private ActionContext range;
	/**
	 * Set once any entry stored here has a page number replacement, and never cleared.
	 */
	private boolean terminal;
	
	private FieldTrie()
	{
		this((IndexEntry)null, (ActionContext)null);
	}
	
	private FieldTrie(IndexEntry entry, ActionContext range)
	{
		this.range = range;
	}
	
	private void addEntry(FieldXE indexField, IndexEntry entry, FieldSeq sequenceTracker, FieldTrie.BookmarkCollector bookmarkCollector, FieldValueResolver keyResolver) throws Exception
	{
		if (!hasEntries())
			entries = new ArrayList<FieldRange>();
		FieldRange fieldRange = FieldTrie.buildEntry(indexField, entry, sequenceTracker, bookmarkCollector, keyResolver);
		ListUtil.add(entries, fieldRange);
		if (!entry.hasPageNumberReplacement())
			return;
		terminal = true;
	}
	
	private static FieldRange buildEntry(FieldXE indexField, IndexEntry entry, FieldSeq sequenceTracker, FieldTrie.BookmarkCollector bookmarkCollector, FieldValueResolver keyResolver) throws Exception
	{
		indexField.matches(entry);
		FieldSeq startSeq = null;
		FieldSeq endSeq = null;
		int itemIndex;
		int parent;
		BookmarkNodeWrapper bookmark;
		// With a bookmark, both positions come from the bookmark and its parent, and the start and
		// end sequences come from the collector when one exists. Without a bookmark, the item
		// index comes from the page layout item at the field start, or 0 when none is found. In
		// that case parent is -1, the start sequence is the one the builder last saw, and the end
		// sequence stays null.
		if ((bookmark = indexField.findBookmark(entry)) != null) {
			itemIndex = FieldItem.indexOf(bookmark);
			parent = FieldItem.indexOf(bookmark.getParent());
			if (bookmarkCollector != null) {
				startSeq = bookmarkCollector.getStartSequence(bookmark.getName());
				endSeq = bookmarkCollector.getEndSequence(bookmark.getName());
			}
		} else {
			FieldXE indexField2 = indexField;
			FieldItem item;
			itemIndex = (item = indexField.getStart().getDocument().getPageLayoutSafe().findItem(indexField.getStart())) != null ? FieldItem.indexOf(item) : 0;
			parent = -1;
			startSeq = sequenceTracker;
		}
		return new FieldRange(itemIndex, parent, startSeq, endSeq, entry, indexField, keyResolver);
	}
	
	/**
	 * Returns the existing child for token, or creates and registers one with the given range. A
	 * later call with an equal token reuses the first node and keeps that node's range.
	 */
	private FieldTrie child(String token, IndexEntry entry, ActionContext range)
	{
		FieldTrie fieldTrie = null;
		if (hasChildren())
			fieldTrie = ObjectUtil.get(children, token);
		else
			children = new IntIntMap<String,FieldTrie>(FieldTrie.CultureComparer.INSTANCE);
		if (fieldTrie == null) {
			fieldTrie = new FieldTrie(entry, range);
			children.put(token, fieldTrie);
		}
		return fieldTrie;
	}
	
	final String childNameAt(int i)
	{
		// Index i follows the map's key list, and childAt reads the same position in the value
		// list, so the two calls pair a name with its node.
		return (String)children.keyList().get(i);
	}
	
	final FieldTrie childAt(int i)
	{
		return (FieldTrie)children.valueList().get(i);
	}
	
	final int childCount()
	{
		if (hasChildren())
			return children.getCount();
		return 0;
	}
	
	final boolean hasChildren()
	{
		return children != null;
	}
	
	final ActionContext getRange()
	{
		return range;
	}
	
	final ArrayList<FieldRange> getEntries()
	{
		return entries;
	}
	
	final boolean hasEntries()
	{
		return entries != null;
	}
	
	final boolean isTerminal()
	{
		return terminal;
	}
	
	static final class CultureComparer implements Comparator
	{
		static FieldTrie.CultureComparer INSTANCE = new FieldTrie.CultureComparer();
		
		private CultureComparer()
		{
		}
		
		private static int compareNames(String a, String b)
		{
			// Equal strings return 0 at once. Otherwise the current-culture comparison decides,
			// and StringComparer is consulted only when that comparison returns 0.
			if (ObjectUtil.isEqual(a, b))
				return 0;
			int result;
			if ((result = StringUtil.compare(a, b, StringComparison.CURRENT_CULTURE)) != 0)
				return result;
			return StringComparer.compare(a, b);
		}
		
		@Override
		public final int compare(Object a, Object b)
		{
			return compareNames((String)a, (String)b);
		}
	}
	
	static final class BookmarkCollector extends FieldVisitor
	{
		private ExtensionList<FieldSeq>	startSequences;
		private ExtensionList<FieldSeq>	endSequences;		
	    /**
	     * Holds the settings' sequence name passed in by the builder. It is compared with sequence
	     * identifiers, not with bookmark names.
	     */
	    private String bookmarkName;
		private FieldSeq currentSequence;
		
		private BookmarkCollector(String bookmarkName)
		{
			this.startSequences = new ExtensionList<FieldSeq>(false);
			this.endSequences = new ExtensionList<FieldSeq>(false);
			this.bookmarkName = bookmarkName;
		}
		
		static FieldTrie.BookmarkCollector create(Node node, String bookmarkName)
		{
			// Without a sequence name no collector is built, and buildEntry then leaves both
			// bookmark sequences null.
			if (bookmarkName == null)
				return null;
			FieldTrie.BookmarkCollector  bookmarkCollector = new FieldTrie.BookmarkCollector(bookmarkName);
			bookmarkCollector.acceptNode(node);
			return bookmarkCollector;
		}
		
		static FieldTrie.BookmarkCollector createForRange(ActionContext range, String bookmarkName) throws Exception
		{
			if (bookmarkName == null)
				return null;
			FieldTrie.BookmarkCollector bookmarkCollector = new FieldTrie.BookmarkCollector(bookmarkName);
			bookmarkCollector.walkRange(range);
			return bookmarkCollector;
		}
		
		@Override
		public final int visitBookmarkStart(BookmarkStart start) throws Exception
		{
			
			// A bookmark reached before any matching sequence field records null.
			this.startSequences.set(start.getName(), this.currentSequence);
			return super.visitBookmarkStart(start);
		}
		
		/**
		 * Visits the bookmark end.
		 *
		 * @param end The end.
		 * @return the visiting result.
		 */
		@Override
		public final int visitBookmarkEnd(BookmarkEnd end) throws Exception
		{
			this.endSequences.set(end.getName(), this.currentSequence);
			return super.visitBookmarkEnd(end);
		}
		
		@Override
		protected final void onFieldComplete()
		{
			// Only completed fields of the code that is cast to FieldSeq are considered here.
			if(getFieldType() != 12)
				return;
			FieldSeq fieldSeq = (FieldSeq)getField();
			if (!StringUtil.equalsIgnoreCase(fieldSeq.getSequenceIdentifier(), this.bookmarkName))
				return;
			this.currentSequence = fieldSeq;			
		}
		
		final FieldSeq getStartSequence(String bookmark)
		{
			return this.startSequences.get(bookmark);
		}
		
		final FieldSeq getEndSequence(String bookmark)
		{
			return this.endSequences.get(bookmark);
		}
	}
	
	
	static final class FieldTreeBuilder extends FieldVisitor
	{			
		private IndexFieldSettings source;
		/**
		 * Root trie that every entry path starts from. A nested builder for a linked document
		 * shares it.
		 */
		private FieldTrie parent;
		private FieldTrie.BookmarkCollector bookmarks;
		private boolean visitDocuments;
		private FieldValueResolver context;
		
		/**
		 * Node reached so far for the entry being processed; reset to parent at the start of each
		 * entry.
		 */
		private FieldTrie current;
		/**
		 * Number of levels descended, plus one. descend refuses once it exceeds 7.
		 */
		private int depth;
		/**
		 * Last sequence field whose identifier matches the settings' sequence name. It becomes the
		 * start sequence of entries that have no bookmark.
		 */
		private FieldSeq sequence;
		
		FieldTreeBuilder(IndexFieldSettings options, FieldTrie parent, boolean visitDocuments, Node root, FieldValueResolver context)
		{
			this(options, parent, visitDocuments, FieldTrie.BookmarkCollector.create(root, options.getSequenceName()), context);
		}
		
		FieldTreeBuilder(IndexFieldSettings options, FieldTrie parent, boolean visitDocuments, ActionContext range, FieldValueResolver context) throws Exception
		{			
			this(options, parent, true, FieldTrie.BookmarkCollector.createForRange(range, options.getSequenceName()), context);			
		}
		
		private FieldTreeBuilder(IndexFieldSettings source, FieldTrie parent, boolean visitDocuments, FieldTrie.BookmarkCollector bookmarks, FieldValueResolver context)
		{
			this.source = source;
			this.parent = parent;
			this.bookmarks = bookmarks;
			this.visitDocuments = visitDocuments;
			this.context = context;
			this.source.hasSequenceName();
		}
		
		@Override
		protected final void onFieldComplete() throws Exception
		{
			// Dispatches on the field codes whose fields are cast to FieldXE, FieldRD and
			// FieldSeq; any other field is ignored.
			switch (getFieldType()) {
            case 4:
                visitIndexField((FieldXE)getField());
                break;
            case 11:
                visitDocument((FieldRD)getField());
                break;
            case 12:
                visitSequence((FieldSeq)getField());
                break;
            }
        }	
				
		private void visitIndexField(FieldXE field) throws Exception
		{	    			
			IndexEntry indexEntry;
			if (isMatch(field, indexEntry = new IndexEntry(field)))
	            processEntry(field, indexEntry);
	    }

	private void visitSequence(FieldSeq sequence)
	{
		if (!this.source.hasSequenceName())
			return;
		if (!StringUtil.equalsIgnoreCase(this.source.getSequenceName(), sequence.getSequenceIdentifier()))
			return;
		this.sequence = sequence;			  
	}
	
	private boolean isMatch(FieldXE field, IndexEntry entry)
	{
	        if (this.source.getEntryType() != entry.getEntryTypeCore())
	            return false;
	        if (!field.matches(entry))
	            return false;
	        // The first letter found, uppercased, must fall between the letter range's two
	        // characters inclusive. With range "AF", an entry starting with b passes as B, and one
	        // starting with z fails as Z.
	        if (this.source.hasLetterRange())
	        {
	            int index = StringUtil2.firstLetterIndex(entry.getText());
	            char ch = ListUtil.toUpper(entry.getText().charAt(index));
	            if (ch < this.source.getLetterRange().charAt(0))
	                return false;
	            if ((int)ch > (int)this.source.getLetterRange().charAt(1))
	                return false;
	        }
	        return true;
	}
	
	private void processEntry(FieldXE field, IndexEntry entry) throws Exception
	{
	        this.current = this.parent;
	        this.depth = 1;
	        // Text without a colon becomes a single level spanning the whole entry. Otherwise the
	        // reader descends once per colon-separated segment, and finish emits the last segment.
	        if (entry.getText().indexOf(':') == -1)
	            descend(entry.getText(), entry, entry.getFont());
	        else {
	        	FieldCodeReader reader = new FieldCodeReader(this, entry);
	        	NodeRuleProcessor processor = new NodeRuleProcessor(entry.getFont(), reader);
	            try {
	                processor.execute();
	            } catch (Throwable error) {
	                throw error;
	            }
	            reader.finish();
	        }
	        // Entries are stored on the deepest node reached, never on the root.
	        if (this.current != this.parent)		
			this.current.addEntry(field, entry, this.sequence, this.bookmarks, this.context);
	}
	
	/**
	 * depth starts at 1 for each entry, so at most seven levels are created. In "a:b:c:d:e:f:g:h"
	 * the segment h is dropped and the entry lands on g.
	 */
	private void descend(String text, IndexEntry entry, ActionContext range)
	{
	        // limit the nesting depth of sub-entries
	        if (this.depth > 7)
	            return;
	        this.current = this.current.child(text, entry, range);
	        this.depth++;
	}
	
	private void visitDocument(FieldRD field) throws Exception
	{
	        FieldValueResolver resolver;
	        // Only builders with visitDocuments set follow linked documents, and a document that
	        // fails to load is skipped.
	        if (this.visitDocuments) {
	        Document document = FieldConverter.loadLinkedDocument(field);
	        if (document == null)
	            return;
	        
				// A resolver for the linked document is made only when a sequence name is
				// configured; otherwise its entries carry null.
				if (this.source.hasSequenceName())			
					resolver = new FieldValueResolver(document);
				else
					resolver = null;
	        			
	        // Feeds the same root trie and passes false, so fields inside the linked document do
	        // not open further documents.
	        FieldTrie.FieldTreeBuilder builder = new FieldTrie.FieldTreeBuilder(this.source, this.parent, false, document, resolver);
	        builder.acceptNode(document);
	        }
	    }
	
		/**
		 * Reads the entry text one character at a time and skips field-code characters. It buffers
		 * the current level name and hands it to descend, with its text range, at each unescaped
		 * colon.
		 */
		static final class FieldCodeReader extends BaseTextVisitor
		{
			private FieldTreeBuilder builder;
			private IndexEntry entry;
			private StringBuilder buffer;
			private Node fieldStartNode;
			private NodeCursor separatorPosition;

			FieldCodeReader(FieldTreeBuilder builder, IndexEntry entry)
			{
				super(entry.getFont());
				this.buffer = new StringBuilder();
				this.builder = builder;
				this.entry = entry;
			}

			@Override
			protected final boolean acceptNodePair(Node child, Node parent)
			{
		        boolean checkPair;
		        // Remembers the latest accepted node of type 21 seen outside field code; separator
		        // cursors are built on that node.
		        if ((checkPair = super.acceptNodePair(child,parent))&& !this.isInFieldCode() && child.getNodeType() == 21)
		            this.fieldStartNode = child;
		        return checkPair;
		    }
			
			@Override
			protected final StringBuilder processChar(StringBuilder sb, char ch, int index)
			{
				if (isInFieldCode())
					return null;
				// an unescaped colon separates the levels of the entry text
				if (ch == ':' && !isEscaped()) {
					// The segment starts at the previous separator, or at a copy of the entry's
					// start cursor for the first segment.
					NodeCursor nodeCursor = separatorOrEnd();
					int pos = index;
					// index is shifted by the entry cursor position only when both lie in the same
					// node. With the cursor at 5 and the colon at index 1, the name ends at 6 and
					// the next segment starts at 7.
					if (fieldStartNode == entry.getFont().getCursor().getNode())
						pos = pos + entry.getFont().getCursor().getPosition();
					separatorPosition = new NodeCursor(fieldStartNode, pos + 1);
					emitName(nodeCursor, new NodeCursor(fieldStartNode, pos));
				} else
					buffer.append(ch);
				return null;
			}

			@Override
			protected final RunList appendRun(RunList acc, StyledChar style, int index)
			{
				return super.appendRun(acc, style, index);
			}

			private NodeCursor separatorOrEnd()
			{
				if (separatorPosition != null)
					return separatorPosition;
				return entry.getFont().getCursor().copy();
			}

			private void emitName(NodeCursor cursor, NodeCursor end)
			{
				String s = buffer.toString();
				// Clearing the buffer here keeps each level's name separate from the next.
				buffer.setLength(0);
				ActionContext range = new ActionContext(cursor, end);
				builder.descend(s, entry, range);
			}

			final void finish()
			{
				// Must run after processing to emit the text after the last colon, ending at the
				// entry's end cursor.
				emitName(separatorOrEnd(), entry.getFont().getEnd().copy());
			}
		}
	}
}

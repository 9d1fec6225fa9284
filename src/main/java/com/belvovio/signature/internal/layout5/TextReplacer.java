/*
 * Finds pattern matches in a node tree's text and replaces each with a fixed string by editing the
 * runs that hold it. replace() matches once against the root's full text, maps each match index to
 * a node and an offset through NodeTextMapper, asks the optional callback whether to replace, skip
 * or stop, and counts the replacements. Backward passes refresh the mapper after callback edits.
 * Forward passes instead carry an offset correction for later matches in the same run, using the
 * RunTracker that replaceMatch returns. Subclasses supply the old and new values used by
 * replaceIn.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ChartTextureMapper;
import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.MatchList;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.model.internal.StringUtil;

abstract class TextReplacer
	{
	private int index;
	private int length;
	private int position;
	private Node rootNode;
	private PatternMatcher searchPattern;
	private String replacement;
	private IReplacingCallback callback;
	private DocumentBase document;
	private boolean forward;
	private static char[] matchForbiddenChars = { };

	private static char[] replaceForbiddenChars = { };

	/**
	 * Validation runs in the setters, so a null root fails before its document is read; the
	 * document is captured once for the DocumentScope in replaceMatch.
	 */
	TextReplacer( Node root, PatternMatcher searchPattern, String replacement, IReplacingCallback callback, boolean forward )
		{
		setRootNode( root );
		setSearchPattern( searchPattern );
		setReplacement( replacement );
		this.callback = callback;
		this.forward = forward;
		this.document = root.getDocument();
		}

	/**
	 * Builds an escaped literal pattern with no callback that walks the matches backward.
	 */
	TextReplacer( Node root, String match, String replacement, boolean matchCase, boolean matchKeepUpperCase )
		{
		this( root, createSearchPattern( match, matchCase, matchKeepUpperCase ), replacement, null, false );
		}

	abstract String getSourceText();

	protected abstract String getOldValue();

	protected abstract String getNewValue();

	final String replaceIn( String p )
		{
		// Both values are read up front; a null value fails here
		this.getOldValue().length();
		this.getNewValue().length();
		// Literal replacement of every occurrence, not a pattern replace.
		return p.replace( this.getOldValue(), this.getNewValue() );
		}

	final int getIndex()
		{
		return index;
		}

	final void setIndex( int value )
		{
		index = value;
		}

	final int getLength()
		{
		return length;
		}

	final void setLength( int value )
		{
		length = value;
		}

	final int getPosition()
		{
		return position;
		}

	final void setPosition( int value )
		{
		position = value;
		}

	private void setRootNode( Node value )
		{
		if ( value == null )
			{
			throw new NullPointerException( "Value cannot be null.\r\nParameter name: value" );
			}
		rootNode = value;
		}

	private void setSearchPattern( PatternMatcher value )
		{
		if ( value == null )
			{
			throw new NullPointerException( "Value cannot be null.\r\nParameter name: value" );
			}
		// Rejects a pattern whose string form is empty.
		if ( "".equals( value.toString() ) )
			{
			throw new IllegalArgumentException( "The search string cannot be empty." );
			}
		searchPattern = value;
		}

	private void setReplacement( String value )
		{
		if ( value == null )
			{
			throw new NullPointerException( "Value cannot be null.\r\nParameter name: value" );
			}
		if ( StringUtil.indexOfAny( value, replaceForbiddenChars ) != -1 )
			{
			throw new IllegalArgumentException( "The replace string cannot contain special or break characters." );
			}
		replacement = value;
		}

	// Walks the matches forward or backward; the callback, if any, decides what happens to each one.
	final int replace() throws Exception
		{
		// Matches are computed once, before any edit; later edits do not rerun the search.
		final MatchList matches = searchPattern.matchAll( rootNode.getText() );

		final NodeTextMapper mapper;
		( mapper = new NodeTextMapper( rootNode ) ).update();

		int result = 0;

		int length = matches.getCount();
		// Backward passes start at the last match, so an edit never moves the text of matches
		// still to come.
		int position = !forward ? matches.getCount() - 1 : 0;

		final int direction;
		if ( !forward )
			{
			direction = -1;
			}
		else
			{
			direction = 1;
			}

		RunTracker tracker = null;
		int spaceWidth = 0;

		// Runs once per match; zero-length matches are skipped but still advance the position.
		while ( length-- > 0 )
			{
			Match2 match;
			if ( ( match = matches.get( position ) ).getLength() > 0 )
				{
				int nodeStart;
				// Offset inside the node: a match at 15 in a node that starts at 12 gives 3.
				int charOffset = match.getIndex() - ( nodeStart = mapper.offsetAt( match.getIndex() ) );

				Node matchNode = mapper.nodeAt( match.getIndex() );

				// The mapper still reflects the text before any edits, so in a forward pass a
				// match in the run last edited is shifted by the accumulated deltas. For example,
				// after 3 characters are replaced with 1 the delta is -2, so original offset 10
				// becomes 8. The delta is zeroed once taken, so it is added only once.
				if ( forward && tracker != null && tracker.getLastRun() == matchNode )
					{
					spaceWidth += tracker.getOffsetDelta();
					tracker.setOffsetDelta( 0 );
					charOffset += spaceWidth;
					}
				else
					{
					spaceWidth = 0;
					}

				ReplacingArgs args = new ReplacingArgs( match, matchNode, charOffset, replacement );
				int action;
				// Action 0 replaces and counts, 1 skips, and 2 stops and returns the count so far;
				// without a callback every match is replaced.
				switch ( action = callback != null ? invokeCallback( args, mapper ) : 0 )
					{
					case 0:
						tracker = replaceMatch( args );
						++result;
						break;
					case 1:
						break;
					case 2:
						return result;
					default:
						throw new IllegalStateException( "Unknown replace action." );
					}
				}

			position += direction;
			}

		return result;
		}

	/**
	 * A callback that edits the document ends a forward pass, whose carried offsets would be
	 * stale, while a backward pass just remaps the nodes.
	 */
	private int invokeCallback( ReplacingArgs args, NodeTextMapper mapper ) throws Exception
		{
		int originalRevision = rootNode.getDocument().getModificationCount();

		int action = callback.replacing( args );

		if ( rootNode.getDocument().getModificationCount() != originalRevision )
			{
			if ( forward )
				{
				throw new IllegalStateException( "Cannot perform further replacements since the document has been changed." );
				}
			else
				{
				mapper.update();
				}
			}

		return action;
		}

	/**
	 * Deletes the matched group's characters, starting in the match node and spilling into
	 * following type-21 nodes, then inserts the replacement into the first run. The edits happen
	 * inside a DocumentScope that is disposed in finally.
	 */
	private RunTracker replaceMatch( ReplacingArgs args )
		{
		RunTracker tracker = new RunTracker();

		final DocumentScope documentScope = new DocumentScope( document );
		try
			{
			ChartTextureMapper groupInfo;
			if ( StringUtil.indexOfAny( ( groupInfo = args.getMatchData().getGroups().get( args.getGroupIndex() ) ).getValue(), matchForbiddenChars ) != -1 )
				{
				throw new UnsupportedOperationException( "The match includes one or more special or break characters " +
						"and cannot be replaced." );
				}

			Run run;
			int charsToReplace = groupInfo.getLength();
			int firstRunIndex = args.getMatchOffset();
			Run curRun = (Run)( ( run = (Run)args.getMatchNode() ) );
			while ( charsToReplace > 0 )
				{
				int charsToReplaceInRun;
				// Removes as much as this run holds after the offset; for example, run "Hello" at
				// offset 3 with 5 characters to remove loses "lo" and leaves 3 for the next run,
				// starting from offset 0.
				curRun.setText( StringUtil.remove( curRun.getText(), firstRunIndex, charsToReplaceInRun = Math.min( curRun.getTextLength() - firstRunIndex, charsToReplace ) ) );
				charsToReplace -= charsToReplaceInRun;
				firstRunIndex = 0;

				tracker.setLastRun( curRun );
				tracker.setOffsetDelta( -charsToReplaceInRun );

				Node node = curRun;
				// The loop body is empty: it advances in pre-order, within the root, to the next
				// node of type 21.
				do
					{
					}
				while ( ( node = node.nextPreOrder( rootNode ) ) != null && node.getNodeType() != 21 );

				// Emptied later runs are dropped; the first run stays to receive the replacement.
				if ( curRun != run && "".equals( curRun.getText() ) )
					{
					curRun.remove();
					}

				curRun = (Run)node;
				}

			run.setText( StringUtil.insert( run.getText(), args.getMatchOffset(), args.getReplacement() ) );

			if ( "".equals( run.getText() ) )
				{
				run.remove();
				}

			// When the whole match sat in the first run, the delta is the replacement length minus
			// the match length. Otherwise it stays as minus the characters removed from the last
			// run touched.
			if ( tracker.getLastRun() == run )
				{
				tracker.setOffsetDelta( args.getReplacement().length() - groupInfo.getLength() );
				}
			}
		finally
			{
			documentScope.dispose();
			}

		return tracker;
		}

	private static PatternMatcher createSearchPattern( String text, boolean matchCase, boolean ignoreSymbols )
		{
		String pattern = PatternMatcher.escape( text );

		if ( ignoreSymbols )
			{
			pattern = "" + pattern + "";
			}

		// Option bits are set only for case-insensitive matching.
		int options = !matchCase ? 2 | 64 : 0;

		return new PatternMatcher( pattern, options );
		}

	/**
	 * Remembers the last run edited and how far the text after the match moved in it, for the next
	 * forward match.
	 */
	static final class RunTracker
		{
		private Run lastRun;
		final Run getLastRun()
			{
			return lastRun;
			}
		final void setLastRun( Run value )
			{
			lastRun = value;
			}

		private int offsetDelta;
		final int getOffsetDelta()
			{
			return offsetDelta;
			}
		final void setOffsetDelta( int value )
			{
			offsetDelta = value;
			}

		private RunTracker() {}
		}
	}

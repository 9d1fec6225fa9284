package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

/**
 * List marker made of a single fixed character, matched at the start of a line.
 */
abstract class CharMarker extends NumberingOptions
	{
	private char marker;
	private PatternMatcher pattern;

	// <summary>
	// Initializes a new instance of the <see cref="CharMarker"/> class.
	// </summary>
	// <param name="marker">The marker.</param>
	protected CharMarker( char marker ) 
		{
		this( marker, false );
		}

	// <summary>
	// Initializes a new instance of the <see cref="CharMarker"/> class.
	// </summary>
	// <param name="marker">The marker.</param>
	// <param name="requiresSpace">if set to <c>true</c> [requires space].</param>
	protected CharMarker( char marker, boolean requiresSpace ) 
		{
		super( true, false, 23 );

		this.marker = marker;
		// With requiresSpace the marker must be followed by whitespace; otherwise a word character
		// also matches.
		String pattern = requiresSpace ? "\\s" : "(\\w|\\s)";

		this.pattern = new PatternMatcher( StringUtil.format( "^\\u{0:X4}{1}", (int) this.marker, pattern ), 0 );
		}

	@Override
	final TextRun parseLevel( String line )
		{
		// A match yields a run holding only the marker; no match yields null.
		Match2 match = this.pattern.match( line );
		if( match.isSuccess() )
			{
			String[] parts = new String[] { Character.toString( this.marker ) };
			return new TextRun( parts, parts[0] );
			}
		return null;
		}

	@Override
	final boolean matchesNumbering( String p )
		{
		// Only a one-character string equal to the marker matches.
		if( p.length() == 1 && p.charAt( 0 ) == this.marker )
			{
			return true;
			}
		return false;
		}

	@Override
	final String formatNumber( String number )
		{
		// The argument is ignored; the output is always the marker.
		return Character.toString( this.marker );
		}

	@Override
	final String formatLevel( int level )
		{
		return Character.toString( this.marker );
		}
	}

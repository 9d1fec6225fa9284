/*
 * Finds auto-links in a string by running five regular expressions over the whole input and
 * wrapping each match in an AutoLink subclass. Each subclass knows its href prefix, its anchor
 * text and how many delimiter characters surround it. The constructor collects every match and
 * sorts the links by start index, and after that the list and count never change. Callers then
 * walk the links in input order with a cursor: isNextOfType asks whether the next unread link
 * begins at a given position, and next returns that link and advances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tokens;

import com.belvovio.signature.internal.c.a.pd.internal.regex.Match2;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Comparer2;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

/// <summary>
/// Identifies auto-links in text.
/// </summary>
public class AutoLinkDetector
{
	/**
	 * Angle-bracketed address; each dot-separated domain label is 1 to 63 characters long and has
	 * a letter or digit at both ends, with hyphens allowed only inside.
	 */
	private static final Regex2 angleEmailPattern = new Regex2("<[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@[a-zA-Z0-9](?:[a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?(?:\\.[a-zA-Z0-9](?:[a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?)*>", 0);
	/**
	 * Angle-bracketed URI whose scheme starts with a letter and is 2 to 32 characters long,
	 * followed by a colon and a run without whitespace or angle brackets.
	 */
	private static final Regex2 angleUrlPattern = new Regex2("<[a-zA-Z][a-zA-Z0-9+.-]{1,31}:[^\\s<>]*>", 0);
	/**
	 * This lookbehind, shared by the bare patterns below, lets a link start only at the beginning
	 * of input or after whitespace, '*', '_', '~' or '('. A '<' does not qualify, so a bare
	 * pattern cannot start right after an opening bracket.
	 */
	private static final Regex2 wwwPattern = new Regex2("(?<=^|[\\s*_~(])www\\.(?:[a-zA-Z0-9_-]*\\.)*[a-zA-Z0-9-]*\\.[a-zA-Z0-9-]*[^\\s<]*", 0);
	private static final Regex2 urlPattern = new Regex2("(?<=^|[\\s*_~(])(?:http|https|ftp)://(?:[a-zA-Z0-9_-]*\\.)*[a-zA-Z0-9-]*\\.[a-zA-Z0-9-]*[^\\s<]*", 0);
	private static final Regex2 emailPattern = new Regex2("(?<=^|[\\s*_~(])[a-zA-Z0-9._+-]+@([a-zA-Z0-9_-]*\\.[a-zA-Z0-9_-]+)*[a-zA-Z0-9_-]*\\.[a-zA-Z0-9_-]*[a-zA-Z](?![0-9_-])", 0);
	
	/**
	 * Filled and sorted only by the constructor; next and isNextOfType read it by position.
	 */
	private final GenericList<AutoLink> items = new GenericList<AutoLink>();
	/**
	 * List size taken after sorting; it is the bound that isNextOfType checks.
	 */
	private final int count;

    public AutoLinkDetector(String input) {
    	// Matches are appended one pattern at a time, so the list is grouped by pattern rather
    	// than by position until the sort below.
    	Iterator<Match2> iterator = angleEmailPattern.matches(input).iterator();
        try {
        	while (iterator.hasNext())
            {
                Match2 match = iterator.next();
                this.items.addItem(new AngleEmailLink(match));
            }
        }
        finally {
        	// Releases the iterator when it is Disposable, even if building a link throws.
        	if (TypeConverter.isInstanceOf(iterator, Disposable.class))
        	{
        		((Disposable)iterator).dispose();
        	}
        }
        
        iterator = angleUrlPattern.matches(input).iterator();
        try {
        	while (iterator.hasNext())
            {
                Match2 match = iterator.next();
                this.items.addItem(new AngleUrlLink(match));
            }
        }
        finally {
        	if (TypeConverter.isInstanceOf(iterator, Disposable.class))
        	{
        		((Disposable)iterator).dispose();
        	}
        }
        
        iterator = wwwPattern.matches(input).iterator();
        try {
        	while (iterator.hasNext())
            {
                Match2 match = iterator.next();
                this.items.addItem(new WwwLink(match));
            }
        }
        finally {
        	if (TypeConverter.isInstanceOf(iterator, Disposable.class))
        	{
        		((Disposable)iterator).dispose();
        	}
        }
        
        iterator = urlPattern.matches(input).iterator();
        try {
        	while (iterator.hasNext())
            {
                Match2 match = iterator.next();
                this.items.addItem(new UrlLink(match));
            }
        }
        finally {
        	if (TypeConverter.isInstanceOf(iterator, Disposable.class))
        	{
        		((Disposable)iterator).dispose();
        	}
        }
        
        iterator = emailPattern.matches(input).iterator();
        try {
        	while (iterator.hasNext())
            {
                Match2 match = iterator.next();
                this.items.addItem(new EmailLink(match));
            }
        }
        finally {
        	if (TypeConverter.isInstanceOf(iterator, Disposable.class))
        	{
        		((Disposable)iterator).dispose();
        	}
        }
        
        // Orders links by the start index of their match; a www link at 40 and a bracketed email
        // at 5 end up with the email first.
        this.items.sort(new Comparer2<AutoLinkDetector.AutoLink>() {

			@Override
			public int compare(AutoLink x, AutoLink y) {
				if (x.getMatch().getIndex() > y.getMatch().getIndex())
	            {
	                return 1;
	            }
	            
	            return -1;
			}});
        
        count = items.size();
    }

    /// <summary>
    /// Tests whether the next link starts at the given index.
    /// </summary>
    public final boolean isNextOfType(int index) {
        // The field index is the cursor into the list, while the parameter is a position in the
        // input; once every link has been read, the answer is false.
        if (this.index >= count)
        {
            return false;
        }
        else
        {
            return items.get_Item(this.index).getMatch().getIndex() == index;
        }
    }

    /**
     * Cursor into the sorted list, starting at 0; only next advances it.
     */
    private int index;

    /// <summary>
    /// Advance to the next link.
    /// </summary>
    public final AutoLink next() {
        // There is no bounds check here, so call next only after isNextOfType has returned true,
        // which guarantees the cursor is below count.
        AutoLink result = items.get_Item(this.index);
        this.index++;
        return result;
    }

    /**
     * The defaults are no prefix, not bracketed, the whole match as text and no delimiters;
     * subclasses override only what differs.
     */
    public static abstract class AutoLink
    {
        private Match2 match;

        protected AutoLink(Match2 match) {
            setMatch(match);
        }

        /// <summary>
        /// Prepends a string to this to get a valid HTML href.
        /// </summary>
        public String getPrefix()
        {
            return StringHelper.Empty;
        }

        public boolean isBracketed()
        {
            return false;
        }

        /// <summary>
        /// Link match found, also pointing to the location of the link in the input.
        /// </summary>
        public final Match2 getMatch()
        {
            return match;
        }
        
        private void setMatch(Match2 value)
        {
            match = value;
        }

        /// <summary>
        /// Text anchor for the link.
        /// </summary>
        public String getText()
        {
            return getMatch().getValue();
        }

        /// <summary>
        /// Number of delimiter characters surrounding the link text in the input.
        /// </summary>
        public int getDelimiterLength()
        {
            return 0;
        }
    }

    private static class EmailLink extends AutoLink
    {
        public EmailLink(Match2 match) {
            super(match);
        }

        @Override
        public String getPrefix()
        {
            return "mailto:";
        }
    }

    private static class UrlLink extends AutoLink
    {
        public UrlLink(Match2 match) {
            super(match);
        }

        @Override
        public boolean isBracketed()
        {
            return true;
        }
    }

    private static class WwwLink extends AutoLink
    {
        public WwwLink(Match2 match) {
            super(match);
        }
        
        @Override
        public String getPrefix()
        {
            return "http://";
        }

        @Override
        public boolean isBracketed()
        {
            return true;
        }
    }

    private static class AngleUrlLink extends AutoLink
    {
        public AngleUrlLink(Match2 match) {
            super(match);
        }
        
        @Override
        public String getText()
        {
            // Text starts after the opening '<', and the length minus two accounts for both
            // brackets, the same two characters getDelimiterLength reports.
            return StringHelper.substring(getMatch().getValue(), 1, getMatch().getValue().length() - 2);
        }

        @Override
        public int getDelimiterLength()
        {
            return 2;
        }
    }

    /**
     * Same text and delimiters as the bracketed URI, but with a mailto: prefix.
     */
    private static class AngleEmailLink extends AutoLink
    {

		public AngleEmailLink(Match2 match) {
            super(match);
        }
        
        @Override
        public String getPrefix()
        {
            return "mailto:";
        }

        @Override
        public String getText()
        {
            return StringHelper.substring(getMatch().getValue(), 1, getMatch().getValue().length() - 2);
        }

        @Override
        public int getDelimiterLength()
        {
            return 2;
        }
    }
}

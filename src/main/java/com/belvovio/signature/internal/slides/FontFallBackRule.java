/*
 * Ties a start and end character index to an ordered list of fallback font family names. Both ends
 * are compared as unsigned 32-bit values, and the constructor and each range setter reject a start
 * above the end. Every change made through the public methods calls onRuleChanged on each
 * FontFallBackRulesCollection registered through addCollection. The package-level addContext,
 * addContexts and resetContexts change entries without notifying. release detaches both lists and
 * ends the rule's use.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

public class FontFallBackRule implements IFontFallBackRule
{
    /**
     * Only stored and read back through its accessors; the constructor sets it to 0.
     */
    private long contextId;
    private long rangeStartIndex = 0L;
    private long rangeEndIndex = 0L;
    private List<FontFamilyName> fontContexts = null;
    /**
     * Collections to notify on change; addCollection keeps each one at most once.
     */
    private List<FontFallBackRulesCollection> collections = new List();
    
    FontFallBackRule(long startIndex, long endIndex)
    {
        this.rangeStartIndex = startIndex;
        this.rangeEndIndex = endIndex;
        // Validated before the font list exists, so a bad range throws before any font is added.
        validateRange();
        this.fontContexts = new List();
        setContextId(0L);
    }
    
    public FontFallBackRule(long startIndex, long endIndex, String fontName)
    {
        this(startIndex, endIndex);
        addFallBackFonts(fontName);
    }
    
    public FontFallBackRule(long startIndex, long endIndex, String[] fontNames)
    {
        this(startIndex, endIndex);
        addFallBackFonts(fontNames);
    }
    
    public final void addFallBackFonts(String fontName)
    {
        // The whole argument is trimmed and checked once, so empty or whitespace-only input throws
        // before anything is added.
        if (com.belvovio.signature.internal.slides.ms.System.StringHelper.isNullOrEmpty(com.belvovio.signature.internal.slides.ms.System.StringHelper.trim(fontName)))
            throw new ArgumentException("Empty name of the font can't be added to list!");
        
        // Each comma-separated piece is trimmed and added in order, with one notification per
        // piece. For example, "Arial, Tahoma" adds "Arial" then "Tahoma" and notifies twice.
        for (String fontNameSplit : com.belvovio.signature.internal.slides.ms.System.StringHelper.split(fontName, new char[] { ',' }))
        {
            FontFamilyName fallBackFont = new FontFamilyName(com.belvovio.signature.internal.slides.ms.System.StringHelper.trim(fontNameSplit));
            this.fontContexts.addItem(fallBackFont);
            notifyCollections();
        }
    }
    
    public final void addFallBackFonts(String[] fontNames)
    {
        if (fontNames == null)
            throw new ArgumentNullException("fontNames", "Any fonts weren't defined for fall back range!");
        // Elements go through the single-name overload one at a time, so a blank element throws
        // after the earlier ones are already added.
        for (String fName : fontNames)
        {
            addFallBackFonts(fName);
        }
    }
    
    public final long getRangeStartIndex()
    {
        return this.rangeStartIndex;
    }
    
    public final void setRangeStartIndex(long value)
    {
        // Compares only the low 32 bits, so a new value that differs only above bit 31 is ignored.
        // A real change is validated and then notified.
        if ((this.rangeStartIndex & 0xFFFFFFFFL) != (value & 0xFFFFFFFFL))
        {
            this.rangeStartIndex = value;
            validateRange();
            notifyCollections();
        }
    }
    
    public final long getRangeEndIndex()
    {
        return this.rangeEndIndex;
    }
    
    public final void setRangeEndIndex(long value)
    {
        if ((this.rangeEndIndex & 0xFFFFFFFFL) != (value & 0xFFFFFFFFL))
        {
            this.rangeEndIndex = value;
            validateRange();
            notifyCollections();
        }
    }
    
    public final int getCount()
    {
        return this.fontContexts.size();
    }
    
    public final String get_Item(int index)
    {
        return ((FontFamilyName)this.fontContexts.get_Item(index)).getName();
    }
    
    public final void clear()
    {
        // An empty list returns early, so clearing it sends no notification.
        if (this.fontContexts.size() == 0) {
            return;
        }
        this.fontContexts.clear();
        notifyCollections();
    }
    
    public final void remove(String fontName)
    {
        // indexOf throws for a null or empty name; a name not in the list is silently ignored.
        int pos = indexOf(fontName);
        if (pos < 0) {
            return;
        }
        this.fontContexts.removeAt(pos);
        notifyCollections();
    }
    
    public final void removeAt(int index)
    {
        if ((index < 0) || (index >= this.fontContexts.size())) {
            throw new ArgumentOutOfRangeException("index", "The target index is out of range!");
        }
        this.fontContexts.removeAt(index);
        notifyCollections();
    }
    
    public final String[] toArray()
    {
        // Copies the names in list order into a new array; an empty rule gives an empty array.
        int partCount = this.fontContexts.size();
        String[] partFonts = new String[partCount];
        for (int i = 0; i < partCount; i++)
        {
            partFonts[i] = ((FontFamilyName)this.fontContexts.get_Item(i)).getName();
        }
        return partFonts;
    }
    
    /**
     * startIndex must lie inside the list, count must be at least 1, and the slice must end within
     * the list. With three fonts, start 1 and count 2 returns the last two, while count 3 fails
     * because 1 + 3 exceeds 3.
     */
    public final String[] toArray(int startIndex, int count)
    {
        int flCount = this.fontContexts.size();
        if ((startIndex < 0) || (startIndex >= flCount)) {
            throw new ArgumentOutOfRangeException("startIndex", "The startIndex index is out of range!");
        }
        if (count < 1) {
            throw new ArgumentOutOfRangeException("count", "The defined length of the out array must be greater then zero!");
        }
        if (startIndex + count > flCount) {
            throw new ArgumentException("The demanded part of fonts is out of range!");
        }
        String[] partFonts = new String[count];
        for (int i = 0; i < count; i++)
        {
            partFonts[i] = ((FontFamilyName)this.fontContexts.get_Item(startIndex + i)).getName();
        }
        return partFonts;
    }
    
    public final int indexOf(String fontName)
    {
        if (com.belvovio.signature.internal.slides.ms.System.StringHelper.isNullOrEmpty(fontName)) {
            throw new ArgumentException("Font's name doesn't specified!");
        }
        // The query is trimmed but stored names are compared as they are, and the first match
        // wins; -1 means not found.
        fontName = com.belvovio.signature.internal.slides.ms.System.StringHelper.trim(fontName);
        
        for (int j = 0; j < this.fontContexts.size(); j++)
        {
            if (com.belvovio.signature.internal.slides.ms.System.StringHelper.equals(((FontFamilyName)this.fontContexts.get_Item(j)).getName(), fontName)) {
                return j;
            }
        }
        return -1;
    }
    
    /**
     * Copies the range through the validating constructor, then the source's font entries. No
     * collection is registered yet, so nothing is notified.
     */
    FontFallBackRule(long startIndex, long endIndex, FontFallBackRule sourceFallBackFont)
    {
        this(startIndex, endIndex);
        if (sourceFallBackFont.fontContexts.size() > 0) {
            this.fontContexts.addRange(sourceFallBackFont.fontContexts);
        }
    }
    
    /**
     * Adds an existing entry object without notifying collections. With checkDuplicate, the entry
     * is skipped when that same object, matched by reference rather than by name, is already
     * listed.
     */
    final void addContext(FontFamilyName sourceFallBackFontContext, boolean checkDuplicate)
    {
        if (sourceFallBackFontContext == null) {
            throw new ArgumentNullException("sourceFallBackFontContext", "Font's context doesn't specified!");
        }
        if (checkDuplicate)
        {
            Iterator iterator = this.fontContexts.iterator();
            try
            {
                while (iterator.hasNext())
                {
                    if (sourceFallBackFontContext == (FontFamilyName)iterator.next()) {
                        return;
                    }
                }
            }
            finally
            {
                // The iterator is disposed in finally when it implements IDisposable, so it is
                // released even when the loop exits early through return.
                if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                    ((IDisposable)iterator).dispose();
                }
            }
        }
        this.fontContexts.addItem(sourceFallBackFontContext);
    }
    
    /**
     * A null source is ignored; each of its entries goes through addContext with the same
     * duplicate rule.
     */
    final void addContexts(FontFallBackRule sourceFallBackFont, boolean checkDuplicate)
    {
        if (sourceFallBackFont == null) {
            return;
        }
        Iterator iterator = sourceFallBackFont.fontContexts.iterator();
        try
        {
            while (iterator.hasNext())
            {
                addContext((FontFamilyName)iterator.next(), checkDuplicate);
            }
        }
        finally
        {
            if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
    }
    
    private void validateRange()
    {
        // Masking reads both ends as unsigned 32-bit values, so a start of -1 counts as 4294967295
        // and fails against any smaller end. Equal ends are allowed.
        if ((this.rangeStartIndex & 0xFFFFFFFFL) > (this.rangeEndIndex & 0xFFFFFFFFL)) {
            throw new ArgumentException("End index must be equal or greater than start index!");
        }
    }
    
    /**
     * Returns the live list, so changes made through it send no notification.
     */
    final List<FontFamilyName> getFontContexts()
    {
        return this.fontContexts;
    }
    
    final long getContextId()
    {
        return this.contextId;
    }
    
    final void setContextId(long value)
    {
        this.contextId = value;
    }
    
    /**
     * Runs after each public change, giving every registered collection an onRuleChanged call.
     */
    private void notifyCollections()
    {
        Iterator iterator = this.collections.iterator();
        try
        {
            while (iterator.hasNext())
            {
                ((FontFallBackRulesCollection)iterator.next()).onRuleChanged();
            }
        }
        finally
        {
            if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
    }
    
    final void addCollection(FontFallBackRulesCollection collection)
    {
        if (collection == null) {
            return;
        }
        if (!this.collections.containsItem(collection)) {
            this.collections.addItem(collection);
        }
    }
    
    /**
     * Null and unregistered collections are ignored.
     */
    final void removeCollection(FontFallBackRulesCollection collection)
    {
        if (collection == null) {
            return;
        }
        if (this.collections.containsItem(collection)) {
            this.collections.removeItem(collection);
        }
    }
    
    /**
     * After this both lists are null, so only the range getters and the context id accessors still
     * work; it is the final call on a rule.
     */
    final void release()
    {
        this.collections.clear();
        this.collections = null;
        this.fontContexts.clear();
        this.fontContexts = null;
    }
    
    /**
     * Clears the ignore-case flag on every entry without notifying collections.
     */
    final void resetContexts()
    {
        Iterator iterator = this.fontContexts.iterator();
        try
        {
            while (iterator.hasNext())
            {
                ((FontFamilyName)iterator.next()).setIgnoreCase(false);
            }
        }
        finally
        {
            if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
    }
}

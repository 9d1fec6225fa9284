/*
 * Evaluates a sequence field. buildResult returns bold error text for the first failing check, in
 * fixed order: main-document-only, missing identifier, undefined bookmark. After that it returns
 * an empty result when \h is set and there are no general formats. Otherwise it installs a new
 * FieldValueResolver on the context's value reader and reads the field's value through it.
 * isInvalid applies the same three checks to a given bookmark collection without producing text.
 * The identifier and bookmark name are positional arguments 0 and 1. \r and \s give their reset
 * values both as strings and as ColorValue.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColorValue;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

public class FieldSeq extends Field implements SwitchTypeProvider
{
    private static final KeywordTable switchNames = new KeywordTable("\\c",
                                                                     "\\h",
                                                                     "\\n",
                                                                     "\\r",
                                                                     "\\s");

    @Override
    final FieldTask buildResult() throws Exception
    {
        // The order of checks decides which single message appears when a field has several
        // problems.
        if (this.isMainDocumentOnly())
        {
            return new BoldTextWriter(this, "Error! Main Document Only.");
        }
        if (this.hasNoIdentifier())
        {
            return new BoldTextWriter(this, "Error! No sequence specified.");
        }

        // Checks against the context's bookmark collection, whereas isInvalid lets the caller
        // supply the collection.
        if (this.isBookmarkMissing(this.getContext().getBookmarks()))
        {
            return new BoldTextWriter(this, "Error! Bookmark not defined.");
        }
        
        // \h gives an empty result only when the field has no general formats. With at least one
        // format the value is still read and shown.
        if (hasHideResult() && this.getFormat().getGeneralFormats().getCount() == 0)
        {
            return new CalendarData(this, "");
        }
        // The resolver must be in place before readField. A fresh one bound to the current context
        // replaces it on every build.
        this.getContext().getValueReader().setResolver(new FieldValueResolver(this.getContext()));

        FieldValue field = this.getContext().getValueReader().readField(this);

        return new CalendarData(this, field);
    }

    final boolean isInvalid(BookmarkCollector2 bookmarks) throws Exception
    {
        if (this.isMainDocumentOnly() || this.hasNoIdentifier() || this.isBookmarkMissing(bookmarks))
        {
            return true;
        }

        return false;
    }

    private boolean isBookmarkMissing(BookmarkCollector2 bookmarks) throws Exception
    {
        FieldSeq seq = this;

        // An empty or null bookmark name never counts as missing. Only a non-empty name that the
        // collection does not return counts.
        if (StringUtil2.isNotEmpty(this.getBookmarkName()) && bookmarks.get(this.getBookmarkName()) == null)
        {
            return true;
        }

        return false;
    }


    private boolean isMainDocumentOnly()
    {
        // True when the start node has no ancestor of type 3 and \c is absent. Setting \c lifts
        // the restriction.
        if (this.getStart().getAncestor(3) == null && !this.hasCategoryFlag())
        {
            return true;
        }

        return false;
    }

    private boolean hasNoIdentifier()
    {
        if (!StringUtil2.isNotEmpty(this.getSequenceIdentifier()))
        {
            return true;
        }

        return false;
    }

    public String getSequenceIdentifier()
    {
        return this.getSwitches().nameAt(0);
    }

    public void setSequenceIdentifier(String sequenceIdentifier) throws Exception
    {
        this.getSwitches().setValue(0, sequenceIdentifier);
    }

    public String getBookmarkName()
    {
        return this.getSwitches().nameAt(1);
    }

    public void setBookmarkName(String bookmarkName) throws Exception
    {
        this.getSwitches().setValue(1, bookmarkName);
    }


    final boolean hasCategoryFlag()
    {
        return this.getSwitches().containsName("\\c");
    }

    final boolean hasHideResult()
    {
        return this.getSwitches().containsName("\\h");
    }

    public boolean getInsertNextNumber()
    {
        return this.getSwitches().containsName("\\n");
    }

    public void setInsertNextNumber(boolean val) throws Exception
    {
        this.getSwitches().removeSwitch("\\n", val);
    }

    /**
     * Reads \r as a string. getResetNumberValue reads the same switch through getColor, and
     * hasResetNumber only tests for its presence.
     */
    public String getResetNumber()
    {
        FieldSwitches switches = this.getSwitches(); String key = "\\r";

        return switches.getStringValue(key, false);
    }

    public void setResetNumber(String number) throws Exception
    {
        this.getSwitches().setIntValue("\\r", number);
    }

    final boolean hasResetNumber()
    {
        return this.getSwitches().containsName("\\r");
    }

    final ColorValue getResetNumberValue()
    {
        return this.getSwitches().getColor("\\r");
    }

    public String getResetHeadingLevel()
    {
        FieldSwitches switches = this.getSwitches(); String key = "\\s";

        return switches.getStringValue(key, false);
    }

    public void setResetHeadingLevel(String headingLevel) throws Exception
    {
        this.getSwitches().setIntValue("\\s", headingLevel);
    }

    final boolean hasResetHeadingLevel()
    {
        return this.getSwitches().containsName("\\s");
    }

    final ColorValue getResetHeadingValue()
    {
        return this.getSwitches().getColor("\\s");
    }

    /**
     * \c, \h and \n map to 1, \r and \s map to 2, and anything else maps to 0.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getSwitchType(String paramName)
    {
        switch (switchNames.indexOf(paramName))
        {
            case 0:
            case 1:
            case 2:
                return 1;
            case 3:
            case 4:
                return 2;
            default:
                return 0;
        }
    }

}

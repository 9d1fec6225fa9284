/*
 * Renders a reference to the note marked by a bookmark: it finds the bookmark, collects nodes of
 * type 20 in its range and takes the first one as the Footnote. buildRange puts the note's text in
 * one run and, with \p outside a header, the relative position in a second run inside a new
 * paragraph; the field's result is the range over those runs. Every failure yields a bold error
 * text: a missing name gets its own message and all other failures say the bookmark is not
 * defined.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

public class FieldNoteRef extends Field implements SwitchAware
{
    
    @Override
    final FieldTask getResult() throws Exception 
    {
        if (!StringUtil2.hasText(getBookmarkName()))
        {
            return new BoldTextWriter(this, "Error! No bookmark name given.");
        }
        Bookmark bookmark;
        if ((bookmark = FieldTypes.findBookmark(this, getBookmarkName())) == null)
        {
            return new BoldTextWriter(this, "Error! Bookmark not defined.");
        }
        ArrayList c;
        // Only the first collected node is used, and it must be a Footnote or the cast throws.
        if ((c = NodeTypeCollector.collectNodes(bookmark.getRange(), 20)).size() == 0)
        {
            return new BoldTextWriter(this, "Error! Bookmark not defined.");
        }
        NodeRange3 range;
        if ((range = buildRange(bookmark, (Footnote)c.get(0))) == null)
        {
            return new BoldTextWriter(this, "Error! Bookmark not defined.");
        }
        return new CalendarData(this, new TableResult(range));
    }
    
    public String getBookmarkName()
    {
        return getArgs().nameAt(0);
    }
    
    public void setBookmarkName(String fieldText) throws Exception
    {
        getArgs().setValue(0, fieldText);
    }
    
    public boolean getInsertReferenceMark()
    {
        return getArgs().containsName("\\f");
    }
    
    public void setInsertReferenceMark(boolean b) throws Exception
    {
        getArgs().removeSwitch("\\f", b);
    }
    
    public boolean getInsertHyperlink()
    {
        return getArgs().containsName("\\h");
    }
    
    public void setInsertHyperlink(boolean b) throws Exception
    {
        getArgs().removeSwitch("\\h", b);
    }
    
    public boolean getInsertRelativePosition()
    {
        return getArgs().containsName("\\p");
    }
    
    public void setInsertRelativePosition(boolean b) throws Exception
    {
        getArgs().removeSwitch("\\p", b);
    }
    
    /**
     * All three switches are flags read with containsName, so each maps to 1 and any other name
     * maps to 0.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getSwitchType(String name)
    {
        switch (keywords.indexOf(name))
        {
            case 0:
            case 1:
            case 2:
                return 1;
            default:
                return 0;
        }
    }
    
    /**
     * The new paragraph exists only to hold the runs. The range ends at the position run when
     * there is one; otherwise it starts and ends at the note run.
     */
    private NodeRange3 buildRange(Bookmark bookmark, Footnote footnote) throws Exception 
    {
        FieldNoteRef ref = this;
        Paragraph paragraph = new Paragraph(getStart().getDocument());
        Run run;
        if ((run = createNoteRun(footnote)) == null)
        {
            return null;
        }
        paragraph.appendChild(run);
        Run run2;
        if ((run2 = createPositionRun(bookmark)) != null)
        {
            paragraph.appendChild(run2);
        }
        else
        {
            run2 = run;
        }
        return new NodeRange3(run, run2);
    }
    
    /**
     * Returns null when the context has no node for this footnote, which getResult reports as an
     * undefined bookmark. With \f, the run's style is chosen from the footnote's type.
     */
    private Run createNoteRun(Footnote footnote) throws Exception 
    {
        FootnoteNode w;
        if ((w = getContext().getFootnotes().getNode(footnote)) == null)
        {
            return null;
        }
        String text = w.getText();
        FieldNoteRef ref = this;
        Run run = new Run(getStart().getDocument(), text);
        if (getInsertReferenceMark())
        {
            Font font;
            Footnote footnote2;
            (font = run.getFont()).setStyleIdentifier(MergeUtil.styleFor(footnote.getFootnoteType()));
        }
        return run;
    }
    
    /**
     * Produced only with \p and outside a header; the text is a single space followed by the
     * formatted reference to the bookmark.
     */
    private Run createPositionRun(Bookmark bookmark)
    {
        if (getInsertRelativePosition() && !isInHeader())
        {
            String s = " ";
            String s2 = s;
            FieldNoteRef ref = this;
            FieldNoteRef ref2;
            s2 = new StringBuilder(s2).append(ReferenceFormatter.format(this, bookmark)).toString();
            return new Run(getStart().getDocument(), s2);
        }
        return null;
    }
    
    private static final KeywordTable keywords = new KeywordTable("\\f", "\\h", "\\p");
}

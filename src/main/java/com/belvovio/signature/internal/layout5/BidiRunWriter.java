/*
 * Buffers text runs for the paragraph the writer is currently in, then writes them split into
 * bidirectional segments, each with its own font, bidi flag and right-to-left locale id. addRun
 * and addDirectionMark append PendingRun entries. If the writer has moved to another paragraph
 * since the last add, the buffer is dropped before the new run goes in. flush passes the buffered
 * TextRuns to TextSegmenter.segment with the paragraph's bidi setting and the rightToLeft flag,
 * wraps each segment in its run's bookmark start and end, and restores the writer's original run
 * attributes. Direction marks take part in segmentation but are never written.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BidiRun;
import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.CharClass;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.core.document.layout.internal.TextRun;

import java.util.ArrayList;

final class BidiRunWriter
{
    private DocumentBuilder writer;
    
    /**
     * Passed to the segmenter on every flush as the base direction.
     */
    private boolean rightToLeft;
    
    /**
     * Runs waiting for flush, in the order added; the positions match the run indexes the
     * segmenter reports.
     */
    private ArrayList<PendingRun> pendingRuns = new ArrayList<PendingRun>();
    
    /**
     * Paragraph the buffered runs belong to; null before the first add and after each flush.
     */
    private Paragraph currentParagraph;
    
    /**
     * Holds the value from the most recent add only, including the false that addDirectionMark
     * always passes; endsWithSpace reads it.
     */
    private boolean keepTrailingSpace;
    
    BidiRunWriter(DocumentBuilder writer, boolean rightToLeft)
    {
        this.writer = writer;
        this.rightToLeft = rightToLeft;
    }
    
    final void addRun(String text, AttrSet font, BitConverter2 dirs, boolean keepTrailingSpace, Bookmark bookmark)
    {
        StringUtil2.isNotEmpty(text);
        
        // Runs buffered for an earlier paragraph are discarded rather than written, so callers
        // must flush before the writer leaves a paragraph.
        if (currentParagraph != null && currentParagraph != this.writer.getCurrentParagraph())
        {
            pendingRuns.clear();
        }
        
        this.keepTrailingSpace = keepTrailingSpace;
        ListUtil.add(pendingRuns, new PendingRun(new TextRun(text, dirs), font, bookmark));
        currentParagraph = this.writer.getCurrentParagraph();
    }
    
    final void addDirectionMark(BitConverter2 dirs)
    {
        dirs.getLength();
        if (dirs.getLength() <= 0)
        {
            return;
        }
        
        // The last direction entry picks the mark: 0 gives a left-to-right mark (U+200E), any
        // other value a right-to-left mark (U+200F); an empty direction list adds nothing.
        addRun(dirs.get(dirs.getLength() - 1) == 0 ? "\u200e" : "\u200f", null, dirs, false, null);
    }
    
    final void flush() throws Exception 
    {
        if (isEmpty())
        {
            return;
        }
        
        // When the writer has moved on, nothing is written, but the buffer is still cleared below.
        if (currentParagraph == writer.getCurrentParagraph())
        {
            TextRun[] runs = new TextRun[pendingRuns.size()];
            for (int i = 0; i < pendingRuns.size(); i++)
            {
                runs[i] = pendingRuns.get(i).getRun();
            }
            
            BidiRun[] segments = com.belvovio.signature.internal.document.layout.internal.TextSegmenter.segment(runs, writer.getParagraphFormat().getBidi(), this.rightToLeft, true);
            // Saved so the caller's run attributes come back once every run's own font has been
            // applied.
            AttrSet currentFont = writer.cloneRunAttrs();
            
            for (BidiRun segment : segments)
            {
                PendingRun currentRun = pendingRuns.get(segment.getRunIndex());
                // Marks only steer segmentation; writing them would add invisible characters to
                // the output.
                if (currentRun.isDirectionMark())
                {
                    continue;
                }
                
                writer.setRunAttrs(currentRun.getFont(), true);
                
                // The segment's bidi result overrides whatever bidi value the run's font carried.
                if (writer.getFont().getBidi() != segment.isBidi())
                {
                    writer.getFont().setBidi(segment.isBidi());
                }
                
                if (currentRun.getBookmark() != null)
                {
                    writer.insertNode(currentRun.getBookmark().getBookmarkStart());
                }
                
                // Only bidi text is split further, so that each same-direction piece can get its
                // own locale id.
                String[] subRuns = writer.getFont().getBidi() ? BidiRunWriter.splitByDirection(segment.getText()) : new String[] { segment.getText() };
                
                writeSegments(subRuns, segment);
                
                if (currentRun.getBookmark() != null)
                {
                    writer.insertNode(currentRun.getBookmark().getBookmarkEnd());
                }
            }
            
            writer.setRunAttrs(currentFont, false);
        }
        
        pendingRuns.clear();
        currentParagraph = null;
    }
    
    /**
     * Chooses a right-to-left locale id for each piece before writing it. Hebrew segments always
     * get 1037. Other pieces in a bidi font get what detectLocaleId finds, and anything else gets
     * the id the font had on entry. For example, a piece with no class 1 or class 2 characters
     * yields 0 and falls back to the entry id.
     */
    private void writeSegments(String[] subRuns, BidiRun segment)
    {
        // Read once before the loop changes it, so every piece without a detected id goes back to
        // the same original value.
        int defaultDirLangId = writer.getFont().getLocaleIdBi();
        
        for (String subRun : subRuns)
        {
            if (segment.isHebrew())
            {
                setLocaleIdBi(writer.getFont(), 1037);
            }
            else
            {
                int styledLangId;
                if ((styledLangId = writer.getFont().getBidi() ? BidiRunWriter.detectLocaleId(subRun) : 0) != 0)
                {
                    setLocaleIdBi(writer.getFont(), styledLangId);
                }
                else
                {
                    setLocaleIdBi(writer.getFont(), defaultDirLangId);
                }
            }
            
            writer.write(subRun);
        }
    }
    
    /**
     * Sets the value only when it differs, so no redundant property change is recorded.
     */
    private static void setLocaleIdBi(Font font, int value)
    {
        if (font.getLocaleIdBi() != value)
        {
            font.setLocaleIdBi(value);
        }
    }
    
    final boolean isEmpty()
    {
        if (pendingRuns.size() == 0)
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * Skips trailing direction marks and checks the last real run. The result is true only if that
     * run ends with a space and the most recent add did not ask to keep trailing space. An empty
     * buffer, a buffer of only marks, or empty run text gives false. Example: "a " followed by a
     * mark gives true.
     */
    final boolean endsWithSpace()
    {
        int i = pendingRuns.size() - 1;
        
        while (i >= 0)
        {
            if (pendingRuns.get(i).isDirectionMark())
            {
                i--;
            }
            else
            {
                String text = pendingRuns.get(i).getRun().getText();
                if (this.keepTrailingSpace || text.length() <= 0 || text.charAt(text.length() - 1) != ' ')
                {
                    break;
                }
                
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Returns 1037 when the first character has direction class 1, otherwise 1025 when any
     * character has class 2, otherwise 0. Empty text also gives 0.
     */
    private static int detectLocaleId(String text)
    {
        if (text.length() > 0)
        {
            int dir = CharClass.directionOf(text.charAt(0));
            if (dir == 1)
            {
                return 1037;
            }
            
            for (int i = 0; i < text.length(); i++)
            {
                dir = CharClass.directionOf(text.charAt(i));
                if (dir == 2)
                {
                    return 1025;
                }
            }
        }
        
        return 0;
    }
    
    /**
     * Cuts the text where the direction class changes into or out of class 1; changes between
     * other classes do not cut. Text lacking either class 1 or class 2 is returned whole. Example:
     * classes 0,1,1,2 give three pieces of lengths 1, 2 and 1.
     */
    private static String[] splitByDirection(String source)
    {
        if (!hasMixedDirection(source))
        {
            return new String[] { source };
        }
        
        ArrayList<String> parts = new ArrayList<String>();
        
        // Seeding dir1 from the first character means index 0 never cuts, so the first piece is
        // never empty.
        char c = source.charAt(0);
        int dir1 = CharClass.directionOf(c);
        StringBuilder sb = new StringBuilder(source.length());
        
        for (int i = 0; i < source.length(); i++)
        {
            c = source.charAt(i);
            int dir2 = CharClass.directionOf(c);
            
            if (dir1 != dir2 && (dir1 == 1 || dir2 == 1))
            {
                ListUtil.add(parts, sb.toString());
                sb.setLength(0);
                dir1 = dir2;
            }
            
            sb.append(c);
        }
        
        if (sb.length() > 0)
        {
            ListUtil.add(parts, sb.toString());
        }
        
        return parts.toArray(new String[0]);
    }
    
    /**
     * Stops early as soon as both a class 1 and a class 2 character have been seen.
     */
    private static boolean hasMixedDirection(String s)
    {
        boolean first = false;
        boolean second = false;
        
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            
            int temp;
            if ((temp = CharClass.directionOf(c)) == 1)
            {
                first = true;
            }
            else if (temp == 2)
            {
                second = true;
            }
            
            if (first && second)
            {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * One buffered run with the attributes and the optional bookmark it is written with.
     */
    final static class PendingRun
    {
        private com.belvovio.signature.internal.core.document.layout.internal.TextRun run;
        
        private AttrSet font;
        
        private Bookmark bookmark;
        
        PendingRun(com.belvovio.signature.internal.core.document.layout.internal.TextRun run, AttrSet font, Bookmark bookmark)
        {
            this.run = run;
            this.font = font;
            this.bookmark = bookmark;
        }
        
        final com.belvovio.signature.internal.core.document.layout.internal.TextRun getRun()
        {
            return run;
        }
        
        final AttrSet getFont()
        {
            return font;
        }
        
        /**
         * Only a run whose whole text is a single U+200E or U+200F counts, which is exactly what
         * addDirectionMark creates.
         */
        final boolean isDirectionMark()
        {
            if ("\u200e".equals(run.getText()))
            {
                return true;
            }
            if ("\u200f".equals(run.getText()))
            {
                return true;
            }
            
            return false;
        }
        
        final Bookmark getBookmark()
        {
            return bookmark;
        }
    }
}

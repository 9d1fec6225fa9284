/*
 * Builds a frame's content as a numbered sequence of lines, each a text run that is registered
 * with the context's destination registry. nextLine closes the open line through releaseLine, asks
 * the subclass's createLine for the next index, and tags the new run with the block's and the
 * frame's style names. handleBreak can start one extra line so that the line count or line index
 * has the parity the break needs, and then closes whatever line is open. reset must run before the
 * first nextLine so that numbering starts at the frame's row count. resolveFont looks a font up in
 * this box's table and then in earlier page rows.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout16;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.DestinationRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.FontContext;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.FontPages;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.PdfVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.sizing.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FontEntry;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FontRequest;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.xslfo.XslFoFrame;

public abstract class ContentBox2 extends Box implements LineFlow {
    protected FontContext context;
    protected DestinationRegistry lookup;
    protected XslFoFrame frame;
    /**
     * The open line; it is null after releaseLine until the next nextLine, and addStyle and
     * setStyle dereference it without a check.
     */
    protected TextRunHolder current;
    /**
     * Index of the most recently created line; baseIndex holds the index of the first line created
     * after reset.
     */
    protected int index = 0;
    protected int baseIndex = 0;

    public ContentBox2(FontContext context, XslFoFrame frame) {
        super(frame);
        this.context = context;
        this.lookup = context.getRegistry();
        this.frame = frame;
    }

    public GraphemeString getRootBox() {
        return this.context.getGraphemes();
    }

    @Override
    public TextRunHolder getCurrent() {
        return this.current;
    }

    public void setCurrent(TextRunHolder current) {
        this.current = current;
    }

    public int getIndex() {
        return this.index;
    }

    @Override
    public void reset() {
        // With a row count of 5, baseIndex becomes 5 and index becomes 4, so the first nextLine
        // increments index to 5.
        this.baseIndex = this.frame.getRowCount();
        this.index = this.baseIndex - 1;
    }

    public PageViewport getFirstStyle(String name) {
        GenericList actions = this.lookup.getActions(name);
        // Returns the first entry registered under the name, or null when the registry has no list
        // or an empty list for it.
        return actions != null && actions.size() > 0?(PageViewport)actions.get_Item(0):null;
    }

    public PageViewport getLastStyle(String name) {
        GenericList actions = this.lookup.getActions(name);
        return actions != null && actions.size() > 0?(PageViewport)actions.get_Item(actions.size() - 1):null;
    }

    public void addStyle(String styleOid) {
        // Null or empty names are skipped, so nextLine can pass style names that are unset.
        if(styleOid != null && styleOid.length() > 0) {
            this.lookup.register(styleOid, this.current.getRun());
        }

    }

    public boolean ensureStyle(String to) {
        // An unresolved name is blocked in the registry and false is returned; removeStyle
        // resolves it again.
        if(!this.lookup.isResolved(to)) {
            this.lookup.block(to);
            return false;
        } else {
            return true;
        }
    }

    public void removeStyle(String name) {
        this.lookup.resolve(name);
    }

    public void setStyle(String name, PdfVisitor ro) {
        // The run listens under the name and is also registered under it, so a later getFirstStyle
        // or getLastStyle can find it.
        this.current.getRun().addListener(name, ro);
        this.lookup.register(name, (PdfVisitor)this.current.getRun());
    }

    /**
     * Returns the request with the found entry set on it, or null when no entry exists; the
     * request is changed only when an entry is found.
     */
    public FontRequest resolveFont(FontRequest request) {
        FontPages pages = this.context.getPages();
        String name = request.getName();
        int weight = request.getWeight();
        int type = request.getFamilyCode();
        FontEntry entry = this.getFontTable().find(name, weight);
        if(entry == null && type != 104) {
            // search the font tables of earlier pages, newest first
            boolean includeOlder = type == 34;
            int rowIndex = pages.getPageCount();
            int colIndex = pages.getRowCount(rowIndex) - 1;

            // Skips pages that have no rows; for example, with 3 pages and an empty page 3, the
            // search starts at the last row of page 2, and it never goes below page 1.
            for(; colIndex < 0 && includeOlder && rowIndex > 1; colIndex = pages.getRowCount(rowIndex) - 1) {
                --rowIndex;
            }

            while(colIndex >= 0) {
                entry = pages.getRow(rowIndex, colIndex).find(name, 74);
                if(entry != null) {
                    break;
                }

                // When a page's rows run out, the search moves to the last row of the previous
                // page, but only for code 34 and while the page number is above 1.
                if(--colIndex < 0 && includeOlder && rowIndex > 1) {
                    --rowIndex;
                    colIndex = pages.getRowCount(rowIndex) - 1;
                }
            }
        }

        if(entry == null) {
            return null;
        } else {
            request.setEntry(entry);
            return request;
        }
    }

    protected abstract TextRunHolder createLine(int lineIndex, boolean naturalEnd);

    public TextRunHolder nextLine(boolean naturalEnd) {
        // The previous line is released first so that its run is registered as an action and
        // handed back to the pages before the next index is used.
        if(this.current != null) {
            this.releaseLine();
        }

        ++this.index;
        this.current = this.createLine(this.index, naturalEnd);
        this.addStyle(this.frame.getBlock().getStyleName());
        this.addStyle(this.frame.getStyleName());
        return this.current;
    }

    protected void releaseLine() {
        // Registers the run and releases it from the pages, then clears current, so calling this
        // twice in a row would dereference null.
        this.lookup.registerAction(this.current.getRun());
        this.context.getPages().release(this.current.getRun());
        this.current = null;
    }

    @Override
    public abstract void flush();

    @Override
    public void handleBreak(FontSizeInfo sizeInfo) {
        int breakType = this.frame.getBreakType();
        // Only break type 9 is rewritten, and only when size info exists; a primary of 10 becomes
        // 41, 11 becomes 40, and any other nonzero primary becomes 88.
        if(sizeInfo != null && breakType == 9) {
            if(sizeInfo.getPrimary() != 0) {
                switch(sizeInfo.getPrimary()) {
                    case 10:
                        breakType = 41;
                        break;
                    case 11:
                        breakType = 40;
                        break;
                    default:
                        breakType = 88;
                        break;
                }
            } else {
                int start = sizeInfo.getSecondary();
                // A secondary value of 0 or less counts as 1, so it maps to 40; an even secondary
                // such as 4 maps to 41.
                if(start <= 0) {
                    start = 1;
                }

                if(start % 2 == 0) {
                    breakType = 41;
                } else {
                    breakType = 40;
                }
            }
        }

        if(breakType == 43) {
            // Counts the lines made since reset; with baseIndex 3 and index 3 the count is 1,
            // which is odd, so type 43 opens one more line.
            if((this.index - this.baseIndex + 1) % 2 != 0) {
                this.current = this.nextLine(true);
            }
        } else if(breakType == 99) {
            if((this.index - this.baseIndex + 1) % 2 == 0) {
                this.current = this.nextLine(true);
            }
        } else if(breakType == 40) {
            // Types 40 and 41 test the absolute line index instead: 40 adds a line when the index
            // is odd, and 41 adds one when it is even.
            if(this.index % 2 != 0) {
                this.current = this.nextLine(true);
            }
        } else if(breakType == 41 && this.index % 2 == 0) {
            this.current = this.nextLine(true);
        }

        // Whatever line is open, including one just added for parity, is closed, so after a break
        // current is null.
        if(this.current != null) {
            this.releaseLine();
        }

    }

    @Override
    public abstract void finishChildren();

    @Override
    public void finish() {
        // Always throws, so callers must not call finish on these boxes.
        throw new InvalidOperationException2();
    }
}

/*
 * Converts a tree of rendering nodes (pages, canvases, paths, glyph runs, images, bookmarks,
 * outline items and form fields) into PDF page content by acting as a visitor, where each visit
 * method writes operators, text fragments, annotations or form fields onto the current page. Pages
 * arrive in two ways: run() takes page nodes from an input tray and lets each accept this visitor,
 * while lI(ApsNode, box) first wraps a node in a page and canvas. A page is opened once, even when
 * page nodes nest, and its collected operators are written out only when the nesting depth counted
 * in lu_3 returns to zero. A stack of canvas matrices gives the current transform that places
 * links and form fields. Fonts are cached per instance or per thread depending on whether a page
 * supplier l0u was given, and bookmarks are buffered until lc() writes them as outline items.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.facades.Bookmark;
import com.belvovio.signature.internal.c.a.pd.facades.Bookmarks;
import com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.c.a.pd.operators.BT;
import com.belvovio.signature.internal.c.a.pd.operators.ClosePathStroke;
import com.belvovio.signature.internal.c.a.pd.operators.ET;
import com.belvovio.signature.internal.c.a.pd.operators.GRestore;
import com.belvovio.signature.internal.c.a.pd.operators.GSave;
import com.belvovio.signature.internal.c.a.pd.operators.MoveTextPosition;
import com.belvovio.signature.internal.c.a.pd.operators.Re;
import com.belvovio.signature.internal.c.a.pd.operators.SelectFont;
import com.belvovio.signature.internal.c.a.pd.operators.SetRGBColor;
import com.belvovio.signature.internal.c.a.pd.operators.SetRGBColorStroke;
import com.belvovio.signature.internal.c.a.pd.operators.ShowText;
import com.belvovio.signature.internal.c.a.pd.text.TextProcessingContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

class ApsToPdfConverter extends com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0l
        implements com.belvovio.signature.internal.c.a.pd.internal.l23j.lu<com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1y>,
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.l5f
{
    /**
     * Obtained through a helper keyed by the class name; caught exceptions in font loading and
     * style parsing are logged through it at INFO level.
     */
    private static final Logger lk = com.belvovio.signature.internal.c.a.pd.internal.l2p.lu.lI(ApsToPdfConverter.class.getName());

    /**
     * Page currently being written; set when a page is opened and read by nearly every visit
     * method, so visits before the first page start find it null.
     */
    protected Page lI_4;
    /**
     * Target document; with a page supplier l0u it is replaced by the supplied page's document
     * each time a page is opened.
     */
    protected IDocument lf_3;
    /**
     * Receives every path-figure and segment visit; rebuilt for each page from the page's content
     * stream and its height.
     */
    private ly lv_3;
    /**
     * Bound to the current page and to l0if when the page opens; visitGlyphs appends each text
     * fragment to it.
     */
    protected TextBuilder lj;
    /**
     * Given a segmenter and the engine page, then run with lI() at each outermost page end; after
     * each text fragment it is only given new inputs.
     */
    protected com.belvovio.signature.internal.c.a.pd.internal.l3n.ly lt_3 = new com.belvovio.signature.internal.c.a.pd.internal.l3n.ly();

    /**
     * Stays null until the first bookmark or outline item arrives; lc() copies its entries into
     * the document outlines.
     */
    private Bookmarks lc_3 = null;
    /**
     * Stack of canvas matrices: visitCanvasStart pushes exactly one entry per canvas and
     * visitCanvasEnd pops one, so l0v() always reflects the canvases currently open.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l2l<com.belvovio.signature.internal.c.a.pd.internal.l22if.lv> ly = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l2l<>();
    /**
     * Operator collection for the open page; a new one is made at each page open and added to the
     * page contents at the outermost page end.
     */
    private LightweightOperatorCollection l0if;

    /**
     * When true, a run's baseline offset is added instead of subtracted, the third and fourth
     * text-matrix values are negated, and a near-zero horizontal scale falls back to ld() in width
     * adjustments.
     */
    protected boolean lb_3 = false;
    /**
     * Read through lh(); when set, form fields get visible borders, their rectangles are adjusted
     * differently and combo boxes use another growth value.
     */
    private boolean l0l;

    /**
     * Per-instance cache of parsed font programs keyed by lj(fontInfo); used only when no page
     * supplier l0u was given, and a key equal to l10l.lI is never stored.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.lf<String, com.belvovio.signature.internal.c.a.pd.internal.l21p.l34f> l0t_2 = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.lf<>();

    /**
     * Per-thread Font cache used when a page supplier l0u was given; each thread sees only its own
     * map, and lb() drops the current thread's map.
     */
    static ThreadLocal<com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.lf<String, Font>> ld_3 = new ThreadLocal<>();

    /**
     * Returns the current thread's map, creating an empty one on first use, so callers never
     * receive null.
     */
    static com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.lf<String, Font> lI()
    {
        if (ld_3.get() == null)
        {
            ld_3.set(new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.lf<>());
        }
        return ld_3.get();
    }

    /**
     * Removes the current thread's map; the next lI() call on that thread starts again with an
     * empty one.
     */
    static void lb()
    {
        ld_3.remove();
    }

    /**
     * Horizontal shift added to the x position of following text fragments; it grows when a bold
     * fragment widens and is reset only by a run whose x origin is exactly +0.0.
     */
    private double l0v = 0.0D;
    /**
     * Text context opened with beginMassChanges when a page opens and closed and cleared at the
     * outermost page end.
     */
    private TextProcessingContext l0p;
    /**
     * Optional page supplier; when non-null, l0if() is true, pages come from l0u.lI() instead of
     * being added to lf_3, and operators are collected in a detached collection.
     */
    private lu l0u;
    /**
     * True from page open until the outermost page end; while set, further page-open calls do
     * nothing, which keeps one page per outer page node.
     */
    private boolean l0j;
    /**
     * Page nesting depth: raised by one for the opened page and by one for each page node nested
     * below it, lowered once per visitPageEnd.
     */
    protected int lu_3;
    /**
     * Read through lv(); when set, a radio button that is checked first calls lj(false) on its
     * field before the selection is made.
     */
    private boolean l0h;

    /**
     * Returns le; when le is true, radio buttons read their "shape" and "mark" attributes.
     */
    public boolean ld()
    {
        return le;
    }

    public void lI(boolean value)
    {
        this.le = value;
    }

    boolean le = false;
    /**
     * The field lh (distinct from the method lh(), which returns l0l) makes text-field values pass
     * through lj(String) before they are stored.
     */
    boolean lh = false;

    public IDocument lu()
    {
        return lf_3;
    }

    public boolean le()
    {
        return lb_3;
    }

    public void lf(boolean value)
    {
        this.lb_3 = value;
    }

    public boolean lh()
    {
        return l0l;
    }

    public void lj(boolean value)
    {
        this.l0l = value;
    }

    public Color lk()
    {
        return l1l;
    }

    public void lI(Color value)
    {
        this.l1l = value;
    }

    /**
     * True exactly when a page supplier l0u was given to the constructor or copied from another
     * converter.
     */
    private boolean l0if()
    {
        return l0u != null;
    }

    private boolean l0l()
    {
        return l0j;
    }

    private void lb(boolean value)
    {
        this.l0j = value;
    }

    boolean lv()
    {
        return l0h;
    }

    void lt(boolean value)
    {
        this.l0h = value;
    }

    /**
     * Builds a seed document through a factory, saves it into an in-memory stream with default
     * PdfSaveOptions and reopens that stream as a Document, so pages are appended to a freshly
     * loaded document.
     */
    public ApsToPdfConverter()
    {
        com.belvovio.signature.internal.c.a.pd.internal.l2p.ly seedDocument = com.belvovio.signature.internal.c.a.pd.internal.l7y.lI.lI(7, "Aspose", "Aspose", "Aspose");
        seedDocument.lj().lj(1);
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1j stream = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1j();
        seedDocument.lI(stream, new PdfSaveOptions());
        lf_3 = new Document(stream);
    }

    /**
     * Pages are appended to the given document, and bookmarks are added to its outlines.
     */
    public ApsToPdfConverter(IDocument document)
    {
        this.lf_3 = document;
    }

    /**
     * Leaves lf_3 null; it is taken from the first page that l0u supplies when that page is
     * opened.
     */
    public ApsToPdfConverter(lu converter)
    {
        l0u = converter;
    }

    /**
     * Shares the other converter's page, document, builders, caches and matrix stack by reference,
     * so changes through either instance are seen by both; the run counter, input tray, output
     * pipe, link color, form-font cache and radio groups are not copied and start fresh.
     */
    protected ApsToPdfConverter(ApsToPdfConverter converter)
    {
        lb(converter.l0l());

        lI_4 = converter.lI_4;
        lf_3 = converter.lf_3;
        lv_3 = converter.lv_3;
        lj = converter.lj;
        lt_3 = converter.lt_3;
        lc_3 = converter.lc_3;
        ly = converter.ly;
        l0if = converter.l0if;
        lb_3 = converter.lb_3;
        l0l = converter.l0l;
        l0t_2 = converter.l0t_2;
        l0v = converter.l0v;
        l0p = converter.l0p;

        l0u = converter.l0u;
        l0j = converter.l0l();
        lu_3 = converter.lu_3;
        lI(converter.ld());
        lh = converter.lh;
    }

    @Override
    public final com.belvovio.signature.internal.c.a.pd.internal.l23j.lf<com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1y> lf()
    {
        return l0f;
    }

    @Override
    public final void lI(com.belvovio.signature.internal.c.a.pd.internal.l23j.lf<com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1y> value)
    {
        this.l0f = value;
    }

    @Override
    public final com.belvovio.signature.internal.c.a.pd.internal.l23j.ly<com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1y> lj()
    {
        return l1if;
    }

    @Override
    public final void lI(com.belvovio.signature.internal.c.a.pd.internal.l23j.ly<com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1y> value)
    {
        this.l1if = value;
    }

    /**
     * Upper bound compared by l0t() against the run counter; with 1 the counter may be 0 or 1 when
     * a run starts, so two runs pass the gate and a third is refused.
     */
    @Override
    public final int eV_()
    {
        return 1;
    }

    @Override
    public final void lI(long value) {}

    /**
     * Both the input tray and the output pipe must be set first, or an exception is thrown before
     * anything is reported.
     */
    @Override
    public final void run()
    {
        if (l0f == null) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.lh("Input tray not specified.");
        }
        if (l1if == null) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.lh("Output pipe not specified.");
        }
        // When the run gate refuses, only "terminated" is reported and no page is read.
        if (!l0t())
        {
            com.belvovio.signature.internal.c.a.pd.internal.l23j.lv.lI("terminated", this);
            return;
        }
        try
        {
            com.belvovio.signature.internal.c.a.pd.internal.l23j.lv.lI("started", this);
            // Reads entries until one has key -1 or a null value; for example keys 0 and 1
            // followed by -1 convert two pages, each page node accepting this visitor and the key
            // appearing in the progress message.
            for (Map.Entry task = l0f.lb();
                 (((Integer)task.getKey()).intValue() != -1) && (task.getValue() != null);
                 task = l0f.lb())
            {
                ((com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1y)task.getValue()).accept(this);
                com.belvovio.signature.internal.c.a.pd.internal.l23j.lv.lI(com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lI("converted page {0}", new Object[] { task.getKey() }), this);
            }
        }
        catch (RuntimeException e)
        {
            // A runtime failure is handed to the output pipe instead of being thrown; the finally
            // block still runs.
            l1if.lI(e);
            return;
        }
        finally
        {
            // Runs on success and failure alike: buffered bookmarks are written, l0if() is called
            // on the output pipe and "terminated" is reported.
            lc();
            l1if.l0if();
            com.belvovio.signature.internal.c.a.pd.internal.l23j.lv.lI("terminated", this);
        }
    }

    // Counts a started run unless the count already exceeds eV_().
    private boolean l0t()
    {
        // The test before the lock lets a refused run return without locking; the same test is
        // repeated under l0k so two threads reading the same count cannot both increment past the
        // bound, and if l2p is thrown inside the block the loop tries again.
        boolean completed = false;
        if (l0n_2 > eV_()) {
            return completed;
        }
        for (;;) {
            try
            {
                synchronized (l0k)
                {
                    if (l0n_2 > eV_()) {
                        break;
                    }
                    l0n_2 += 1;
                    completed = true;
                    break;
                }
            }
            catch (com.belvovio.signature.internal.c.a.pd.internal.l69h.l2p exc) {}
        }
        return completed;
    }

    public void lI(ApsNode node)
    {
        // Sends the node straight to its accept method, which calls back the matching visit method
        // of this converter.
        node.accept(this);
    }

    /**
     * Wraps the node in a canvas and a page sized from the box, so a lone node can be converted
     * like a page coming from run().
     */
    void lI(ApsNode node, com.belvovio.signature.internal.c.a.pd.internal.l66y.l13h box)
    {
        com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1y page = new com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1y(box.lk(), box.lj());

        com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.lv canvas = new com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.lv();
        com.belvovio.signature.internal.c.a.pd.internal.l22if.lv matrix = new com.belvovio.signature.internal.c.a.pd.internal.l22if.lv();
        // Sets the box offset into the canvas matrix, then combines it with (1, 0, 0, -1, 0, box
        // height), a vertical flip over the box height.
        matrix.lf(box.lv(), box.lc(), 0);
        matrix.lf(new com.belvovio.signature.internal.c.a.pd.internal.l22if.lv(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, box.lj()));
        canvas.lI(matrix);

        boolean clip;
        // A clip rectangle from (0, 0) to the box size is added only when a page supplier exists
        // and its lb() is true; it is added before the node so it comes first in the canvas.
        if ((l0if()) && (l0u.lb())) {
            clip = true;
        } else {
            clip = false;
        }
        if (clip)
        {
            com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1k clipPath = new com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1k();
            com.belvovio.signature.internal.c.a.pd.internal.l22if.lv clipMatrix = new com.belvovio.signature.internal.c.a.pd.internal.l22if.lv();

            com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1f figure = new com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1f();
            figure.lf(new com.belvovio.signature.internal.c.a.pd.internal.l66y.l13h(0.0F, 0.0F, box.lk(), box.lj()));
            clipPath.lI((ApsNode)figure);
            clipPath.lI(clipMatrix);
            canvas.lI(clipPath);
        }
        canvas.lI(node);

        page.lI((ApsNode)canvas);

        // Opens the page now (setting the nesting count and l0j); when the page is then visited,
        // visitPageStart finds l0j set and does not open a second page.
        lI(page);

        lI((ApsNode)page);
    }

    /**
     * Walks all descendants recursively and adds one to lu_3 for every nested page node, so
     * visitPageEnd can tell the outermost end from nested ones; children the cast helper returns
     * as null are skipped with their subtrees.
     */
    private void lI(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0if parent)
    {
        for (int i = 0; i < parent.ly(); i++)
        {
            com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0if node = com.belvovio.signature.internal.c.a.pd.internal.l89k.lb.lI(parent.lt(i), com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0if.class);
            if (node != null)
            {
                if (com.belvovio.signature.internal.c.a.pd.internal.l89k.lb.lf(node, com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1y.class)) {
                    lu_3 += 1;
                }
                lI(node);
            }
        }
    }

    private void lI(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1y node)
    {
        if (!l0l())
        {
            // One for this page plus one per nested page found below; for an outer page holding
            // one inner page the count becomes 2, the inner end lowers it to 1 and returns, and
            // the outer end reaches 0 and writes the page.
            lu_3 += 1;

            lI((com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0if)node);

            if (l0if())
            {
                // With a supplier, both the page and the document come from l0u, so lf_3 follows
                // whichever document the supplied page belongs to.
                lI_4 = l0u.lI();
                lf_3 = lI_4.lf_3;

                // Resets l0u through lj(false) only when l0u.ld() is false, the same condition
                // under which visitPageEnd later copies the page operators to l0u and calls
                // lj(true).
                if (!l0u.ld()) {
                    l0u.lj(false);
                }
            }
            else
            {
                // Without a supplier a new page is appended to lf_3 and sized from the page node's
                // two dimensions.
                lI_4 = lf_3.getPages().add();
                lI_4.setPageSize(node.lf(), node.lj());
            }

            l0p = com.belvovio.signature.internal.c.a.pd.text.lI.lI(lI_4.getEnginePage().l6p());

            // Paired with endMassChanges at the outermost page end; l0p is cleared there so it is
            // ended once.
            l0p.beginMassChanges();

            lv_3 = new ly(lI_4.getEnginePage().lf().ld().lt(), (float)lI_4.getPageInfo().getHeight());

            // With a supplier the collection starts empty and detached; otherwise it wraps the
            // page's existing contents.
            l0if = (l0if() ? new LightweightOperatorCollection() : new LightweightOperatorCollection(lI_4.getContents()));

            lj = new TextBuilder(lI_4, l0if);
            lj.getSegmenter().lI().lk();

            // Set last, after all per-page state exists, so later page-open calls during the same
            // page are ignored.
            lb(true);
        }
    }

    /**
     * Adds each buffered bookmark as an outline item of lf_3; the buffer is not cleared, so each
     * call adds the whole list again.
     */
    public void lc()
    {
        if (lc_3 == null) {
            return;
        }
        for (int i = 0; i < lc_3.size(); i++)
        {
            Bookmark bookmark = lc_3.get_Item(i);
            lf_3.getOutlines().add(bookmark.toOutlineItemCollection(lf_3));
        }
    }

    public void lI(String fileName)
    {
        // Bookmarks are written before saving so the saved file contains its outlines.
        lc();
        lf_3.save(fileName);
    }

    @Override
    public void visitPageStart(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1y node)
    {
        // A new l1t object is made per page; visitPageEnd passes its elapsed-time label to l1t.lI
        // in a finally block.
        l1t = new com.belvovio.signature.internal.c.a.pd.internal.l2p.lu.lI();
        lI(node);
    }

    @Override
    public void visitPageEnd(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1y node)
    {
        try
        {
            // Every page end lowers the depth; a nested page returns here, but the finally block
            // still runs for it.
            lu_3 -= 1;
            if (lu_3 != 0) {
                return;
            }
            if (l0if())
            {
                // With a supplier, the page is only written when the engine page's segmenter is of
                // type l3n.lI; otherwise nothing is flushed and only mass changes are ended.
                com.belvovio.signature.internal.c.a.pd.internal.l3n.lI segmenter = com.belvovio.signature.internal.c.a.pd.internal.l89k.lb.lI(lI_4.getEnginePage().lf(), com.belvovio.signature.internal.c.a.pd.internal.l3n.lI.class);
                if (segmenter != null)
                {
                    lj.getSegmenter().lI().lv();

                    // Snapshots the page's existing operators before the new ones are added, so
                    // they can be put back after lI_4.l0v() has run.
                    com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t savedOps = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t<>();
                    Iterator iterator = lI_4.getContents().ld().iterator();
                    while (iterator.hasNext()) {
                        savedOps.add((Operator)iterator.next());
                    }
                    lI_4.getContents().add(l0if);

                    lt_3.lI(segmenter);
                    lt_3.lI(lI_4.getEnginePage());
                    lt_3.lI();

                    lI_4.l0v();

                    segmenter.lb(-1);
                    // Puts the snapshot back at index 1 of the contents after lb(-1) has been set
                    // on the segmenter.
                    lI_4.getContents().insert(1, savedOps);

                    if (!l0u.ld())
                    {
                        // Copies every operator of the finished page into l0u.lt(), then calls
                        // l0u.lj(true), so the copy is made only while l0u.ld() is false.
                        for (int i = 0; i < lI_4.getContents().ld().size(); i++) {
                            l0u.lt().add((Operator)lI_4.getContents().ld().get_Item(i));
                        }
                        l0u.lj(true);
                    }
                }
            }
            else
            {
                // Without a supplier the segmenter end, the append of l0if and the run of lt_3
                // happen unconditionally.
                lj.getSegmenter().lI().lv();

                lI_4.getContents().add(l0if);

                lt_3.lI(com.belvovio.signature.internal.c.a.pd.internal.l89k.lb.lI(lI_4.getEnginePage().lf(), com.belvovio.signature.internal.c.a.pd.internal.l3n.lI.class));
                lt_3.lI(lI_4.getEnginePage());
                lt_3.lI();
            }
            if (l0p != null)
            {
                l0p.endMassChanges();
                l0p = null;
            }
            // Clears the open flag so the next page node opens a new page.
            lb(false);
        }
        finally
        {
            // Runs even for nested page ends and after exceptions, so one timing line is logged
            // per page end.
            l1t.lI("ApsToPdfConverter.visitPageStart()->End() ms: ");
        }
    }

    @Override
    public void visitCanvasStart(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.lv node)
    {
        // Delegates canvas setup to lc with the current page, lv_3 and whether a supplier is set.
        lc.lI(node, lI_4, lv_3, l0if());

        // A canvas without a matrix pushes the identity, keeping one stack entry per canvas for
        // the pop in visitCanvasEnd.
        ly.lf(node.ld() == null ? new com.belvovio.signature.internal.c.a.pd.internal.l22if.lv(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F) : node.ld());
    }

    @Override
    public void visitCanvasEnd(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.lv node)
    {
        // A canvas carrying a link destination gets a link annotation over the rectangle taken
        // from that destination.
        if (node.le() != null) {
            lI(node.le(), node.le().lI().ly());
        }
        // The size check keeps an end without a matching start from failing on an empty stack.
        if (ly.size() > 0) {
            ly.lb();
        }
        // The operator builder gets its l1t step when l0n.lI(node) is true or when a supplier is
        // set.
        if ((com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0n.lI(node)) || (l0if())) {
            lI_4.getEnginePage().lf().ld().l1t();
        }
    }

    // Product of all matrices on the canvas stack.
    private com.belvovio.signature.internal.c.a.pd.internal.l22if.lv l0v()
    {
        // Starts from the identity and multiplies each stack entry in the stack's iteration order;
        // an empty stack yields the identity passed through lt().
        com.belvovio.signature.internal.c.a.pd.internal.l22if.lv matrix = new com.belvovio.signature.internal.c.a.pd.internal.l22if.lv(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F);
        Iterator iterator = ly.iterator();
        while (iterator.hasNext()) {
            matrix.lI((com.belvovio.signature.internal.c.a.pd.internal.l22if.lv)iterator.next(), 1);
        }
        return matrix.lt();
    }

    /**
     * Concatenates up to two name parts of fontInfo.ld(), each skipped when null or equal to
     * l10l.lI, then always appends fontInfo.ld().l1j().lj(); parts "A" and "B" with a last part
     * "X" give the key "ABX".
     */
    private String lj(com.belvovio.signature.internal.c.a.pd.internal.l22if.lb fontInfo)
    {
        StringBuilder fontKey = new StringBuilder();
        if ((fontInfo.ld().lj() != null) &&
                (!com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lb(fontInfo.ld().lj(), com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lI))) {
            fontKey.append(fontInfo.ld().lj());
        }
        if ((fontInfo.ld().lf() != null) &&
                (!com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lb(fontInfo.ld().lf(), com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lI))) {
            fontKey.append(fontInfo.ld().lf());
        }
        fontKey.append(fontInfo.ld().l1j().lj());

        return fontKey.toString();
    }

    // True when the glyphs can not be written as a plain text fragment.
    private boolean lI(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0p glyphs)
    {
        // Any brush with a non-zero lf() on the glyphs or their le() object forces path drawing
        // before the other checks run.
        if ((glyphs.lt() != null) && (glyphs.lt().lf() != 0)) {
            return true;
        }
        if ((glyphs.le() != null) && (glyphs.le().lu() != null) && (glyphs.le().lu().lf() != 0)) {
            return true;
        }
        // The remaining checks run only for glyph runs whose l0n() is true; others are written as
        // text.
        if (!glyphs.l0n()) {
            return false;
        }
        if (com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lb(glyphs.lc(), com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lI)) {
            return true;
        }
        if (glyphs.l0k()) {
            return true;
        }
        if (glyphs.lu() != null) {
            return true;
        }
        // A run without a matrix is drawn as a path, as is one whose matrix or origin has any
        // negative component.
        if (glyphs.ld() == null) {
            return true;
        }
        if ((glyphs.ld() != null) && (
                (glyphs.ld().lb() < 0.0F) || (glyphs.ld().ld() < 0.0F) || (glyphs.ld().lu() < 0.0F) || (glyphs.ld().le() < 0.0F) || (glyphs.ld().lh() < 0.0F) || (glyphs.ld().lk() < 0.0F))) {
            return true;
        }
        if ((glyphs.lk().lf() < 0.0F) || (glyphs.lk().lj() < 0.0F)) {
            return true;
        }
        // Looks up each character in the font's map; only a thrown lc exception matters, meaning a
        // character has no entry and the run is drawn as a path.
        for (int i = 0; i < glyphs.lc().length(); i++) {
            try
            {
                com.belvovio.signature.internal.c.a.pd.internal.l27if.l1h code = (com.belvovio.signature.internal.c.a.pd.internal.l27if.l1h)glyphs.lf().ld().le().lj().get(glyphs.lc().charAt(i));
            }
            catch (com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.lc exc)
            {
                return true;
            }
        }
        // Missing advance widths, or any negative width, also force path drawing.
        if (glyphs.l0t() != null)
        {
            float[][] widthsHolder = { null };

            lI(glyphs, widthsHolder);

            float[] widths = widthsHolder[0];
            if (widths == null) {
                return true;
            }
            for (int i = 0; i < widths.length; i++) {
                if (widths[i] < 0.0F) {
                    return true;
                }
            }
        }
        // Walks up the ancestors; a canvas that is not directly below a page and whose matrix has
        // any non-zero component makes the run a path.
        ApsNode parent = glyphs.getParent();
        while (parent != null)
        {
            if (com.belvovio.signature.internal.c.a.pd.internal.l89k.lb.lf(parent, com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.lv.class))
            {
                com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.lv canvas = (com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.lv)parent;
                if ((!com.belvovio.signature.internal.c.a.pd.internal.l89k.lb.lf(canvas.getParent(), com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1y.class)) && (canvas.ld() != null) &&
                        ((canvas.ld().lb() != 0.0F) || (canvas.ld().ld() != 0.0F) || (canvas.ld().lu() != 0.0F) || (canvas.ld().le() != 0.0F) || (canvas.ld().lh() != 0.0F) || (canvas.ld().lk() != 0.0F))) {
                    return true;
                }
            }
            parent = parent.getParent();
        }
        return false;
    }

    // Draws the glyphs as a path and adds an invisible text copy on top.
    private void lf(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0p glyphs)
    {
        // The flag passed to glyphs.lf is true when bit 2 is set in fontInfo.lu() but not in
        // ld().lh(), otherwise when bit 1 is set in lu() but not in lh(); for example lu() 2 and
        // lh() 0 give true, lu() 1 and lh() 1 give false.
        com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1k path = glyphs.lf(((glyphs.lf().lu() & 0x2) == 2) && ((glyphs.lf().ld().lh() & 0x2) != 2) ? true : ((glyphs.lf().lu() & 0x1) == 1) && ((glyphs.lf().ld().lh() & 0x1) != 1));
        path.lI(glyphs.lu() == null ? null : glyphs.lu().le());
        // The glyph matrix is applied only when present and its lI() is false; then the path
        // matrix and any l0p brushes on the glyphs are multiplied by it in place.
        if ((glyphs.ld() != null) && (!glyphs.ld().lI()))
        {
            path.lf(glyphs.ld());

            if (path.lu() != null)
            {
                // Takes the path's existing matrix or a new one, sets it back, multiplies it by
                // the glyph matrix in place, then moves it through lf and clears it with lI(null).
                com.belvovio.signature.internal.c.a.pd.internal.l22if.lv matrix = path.lu().ld();
                if (matrix == null) {
                    matrix = new com.belvovio.signature.internal.c.a.pd.internal.l22if.lv();
                }
                path.lu().lI(matrix);
                matrix.lI(glyphs.ld(), 1);
                path.lu().lf(path.lu().ld());
                path.lu().lI((com.belvovio.signature.internal.c.a.pd.internal.l22if.lv)null);
            }
            if (com.belvovio.signature.internal.c.a.pd.internal.l89k.lb.lf(glyphs.lt(), com.belvovio.signature.internal.c.a.pd.internal.l22if.l0p.class))
            {
                com.belvovio.signature.internal.c.a.pd.internal.l22if.l0p brush = (com.belvovio.signature.internal.c.a.pd.internal.l22if.l0p)glyphs.lt();
                com.belvovio.signature.internal.c.a.pd.internal.l22if.lv matrix = brush.l0if();
                if (matrix == null) {
                    matrix = new com.belvovio.signature.internal.c.a.pd.internal.l22if.lv();
                }
                brush.lI(matrix);
                matrix.lI(glyphs.ld(), 1);
            }
            if ((glyphs.le() != null) && (com.belvovio.signature.internal.c.a.pd.internal.l89k.lb.lf(glyphs.le().lu(), com.belvovio.signature.internal.c.a.pd.internal.l22if.l0p.class)))
            {
                com.belvovio.signature.internal.c.a.pd.internal.l22if.l0p brush = (com.belvovio.signature.internal.c.a.pd.internal.l22if.l0p)glyphs.le().lu();
                com.belvovio.signature.internal.c.a.pd.internal.l22if.lv matrix = brush.l0if();
                if (matrix == null) {
                    matrix = new com.belvovio.signature.internal.c.a.pd.internal.l22if.lv();
                }
                brush.lI(matrix);
                matrix.lI(glyphs.ld(), 1);
            }
        }
        path.lI(glyphs.ly());
        path.setId(glyphs.getId());

        // Drawn through visitPathStart, the figure visits and visitPathEnd like any other path.
        path.accept(this);

        // The copy keeps the font, text, origin and advances but gets a brush built from
        // l22if.lt.l10y and no third argument, and it is visited through visitGlyphs.
        com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0p glyphsCopy = new com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0p(glyphs.lf(), new com.belvovio.signature.internal.c.a.pd.internal.l22if.l0t(com.belvovio.signature.internal.c.a.pd.internal.l22if.lt.l10y), null, glyphs.lk().lt(), glyphs.lc(), glyphs.lv().ld(), glyphs.l0if());
        glyphsCopy.lI(glyphs.l0l());
        glyphsCopy.lI(glyphs.lu() == null ? null : glyphs.lu().le());
        glyphsCopy.lI(glyphs.ly());
        glyphsCopy.setId(glyphs.getId());
        // Without a glyph matrix the copy gets (1, 0, 0, 1, 0, 0.1); otherwise it gets the glyph
        // matrix through lt().
        glyphsCopy.lI(glyphs.ld() == null ? new com.belvovio.signature.internal.c.a.pd.internal.l22if.lv(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.1F) : glyphs.ld().lt());

        glyphsCopy.accept(this);
    }

    @Override
    public void visitGlyphs(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0p glyphs)
    {
        // A run whose text equals l10l.lI and whose l0n() is false writes nothing.
        if ((com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lb(glyphs.lc(), com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lI)) && (!glyphs.l0n())) {
            return;
        }
        if (lI(glyphs))
        {
            lf(glyphs);
            return;
        }
        // Compares raw bits, so only +0.0 resets the shift; -0.0 has a non-zero bit pattern and
        // keeps the accumulated shift.
        if (Float.floatToRawIntBits(glyphs.lk().lf()) == 0) {
            l0v = 0.0D;
        }
        com.belvovio.signature.internal.c.a.pd.internal.l22if.lb fontInfo = glyphs.lf();
        Font font = lI(fontInfo);

        int[] charCodes = null;

        // The fragment text has every 0xFFFF character removed by lf(String), while the advance
        // widths still count them.
        TextFragment fragment = new TextFragment(lf(glyphs.lc()));

        fragment.getTextState().setFontSize(fontInfo.ly());
        int[][] charCodesHolder = { charCodes };
        // Character codes are used only when advances exist and every glyph has a code; otherwise
        // the font is set plainly.
        boolean hasCharCodes = ((glyphs.l0t() != null) && (lI(glyphs, charCodesHolder)));
        charCodes = charCodesHolder[0];
        if (hasCharCodes) {
            fragment.lI(font, glyphs.lc(), charCodes);
        } else {
            fragment.getTextState().setFont(font);
        }
        if (glyphs.l0t() != null)
        {
            float[][] widthsHolder = { null };

            lI(glyphs, widthsHolder);

            float[] widthArray = widthsHolder[0];

            com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.lf<Integer, Double> dictionary = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.lf<>();
            // Width adjustments are made only when the raw text length, 0xFFFF characters
            // included, equals the number of advances.
            if (glyphs.lc().length() == widthArray.length)
            {
                // The horizontal scale comes from the glyph matrix; with lb_3 a value within
                // 0.0001 of zero is replaced by ld().
                double widthMultiplicator = 1.0D;

                if (glyphs.ld() != null) {
                    if (!lb_3)
                    {
                        widthMultiplicator *= glyphs.ld().lb();
                    }
                    else
                    {
                        widthMultiplicator *= glyphs.ld().lb();
                        if (com.belvovio.signature.internal.c.a.pd.internal.l10l.l0t.lI(widthMultiplicator, 0.0D, 0.0001D)) {
                            widthMultiplicator = glyphs.ld().ld();
                        }
                    }
                }
                int charNumber = 0;
                // Stops before the last advance, so the last glyph gets no adjustment; keys count
                // visible characters from 1, and a 0xFFFF character adds its advance to the
                // previous visible character's key (0 at the start).
                for (int i = 0; i < widthArray.length - 1; i++) {
                    if ((int)glyphs.lc().charAt(i) != 65535)
                    {
                        double stringWidthByActualFont = fragment.getTextState().getFont().measureString(com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lf(fragment.getText(), charNumber, 1), fragment.getTextState().getFontSize());
                        if (widthArray[i] > 0.0F) {
                            // For text "a", 0xFFFF, "b" with advances 10, 3, 8, scale 1 and "a"
                            // measuring 6, key 1 gets 4, then the 0xFFFF advance raises it to 7
                            // and the loop ends.
                            dictionary.set_Item(charNumber + 1, (widthArray[i] - stringWidthByActualFont) * widthMultiplicator);
                        }
                        charNumber++;
                    }
                    else
                    {
                        if (!dictionary.containsKey(charNumber))
                        {
                            dictionary.set_Item(charNumber, 0.0D);
                        }
                        dictionary.set_Item(charNumber, dictionary.get_Item(charNumber) + widthArray[i] * widthMultiplicator);
                    }
                }
                fragment.getTextState().lI(dictionary);
            }
        }
        // Added to the origin y to get the baseline: with origin y 100 and l0l() 12 the result is
        // 112 when lb_3 is set and 88 otherwise.
        float fontSize = lb_3 ? fontInfo.l0l() : -fontInfo.l0l();
        if (glyphs.ld() != null)
        {
            com.belvovio.signature.internal.c.a.pd.internal.l22if.lv matrix = glyphs.ld();
            // The origin, moved by the font size, is mapped through the glyph matrix; the
            // accumulated bold shift l0v is added to its x.
            com.belvovio.signature.internal.c.a.pd.internal.l66y.l2t pos = matrix.lI(new com.belvovio.signature.internal.c.a.pd.internal.l66y.l2t(glyphs.lk().lf(), glyphs.lk().lj() + fontSize)).lt();

            fragment.setPosition(new Position(pos.lf() + l0v, pos.lj()));

            // With lb_3 the third and fourth matrix values are negated before the matrix becomes
            // the text matrix.
            if (lb_3) {
                fragment.getTextState().lI(new Matrix(matrix.lb(), matrix.ld(), -matrix.lu(), -matrix.le(), matrix.lh(), matrix.lk()));
            }
            else {
                fragment.getTextState().lI(new Matrix(matrix.lb(), matrix.ld(), matrix.lu(), matrix.le(), matrix.lh(), matrix.lk()));
            }
        }
        else
        {
            // Without a matrix the untransformed origin is used and l0v is not added; with lb_3
            // the text matrix is set to (1, 0, 0, -1, 0, 0).
            fragment.setPosition(new Position(glyphs.lk().lf(), glyphs.lk().lj() + fontSize));
            if (lb_3) {
                fragment.getTextState().lI(new Matrix(1.0D, 0.0D, 0.0D, -1.0D, 0.0D, 0.0D));
            }
        }
        // Style 1 measures the fragment's right edge before and after setting the style and adds
        // the difference to l0v, so a right edge moving from 150 to 153 shifts later fragments by
        // 3.
        if (fontInfo.lu() == 1)
        {
            double oldWidth = fragment.getRectangle().getURX();
            fragment.getTextState().setFontStyle(1);
            double newWidth = fragment.getRectangle().getURX();
            l0v += newWidth - oldWidth;
        }
        if (fontInfo.lu() == 2) {
            fragment.getTextState().setFontStyle(2);
        }
        // Fragments that fail this test get rendering mode 3, which in PDF paints neither fill nor
        // stroke, leaving the text invisible but selectable.
        if ((com.belvovio.signature.internal.c.a.pd.internal.l22if.lt.lt(glyphs.lj(), com.belvovio.signature.internal.c.a.pd.internal.l22if.lt.l10y)) && (glyphs.lj().lf() != 0) && (glyphs.lj().lf() != 0))
        {
            fragment.getTextState().setForegroundColor(Color.lI(glyphs.lj().lI().l12if()));
        }
        else {
            fragment.getTextState().setRenderingMode(3);
        }
        lj.appendText(fragment);

        // Only hands inputs to lt_3; its lI() runs at the outermost page end.
        lt_3.lI(com.belvovio.signature.internal.c.a.pd.internal.l89k.lb.lI(lI_4.getEnginePage().lf(), com.belvovio.signature.internal.c.a.pd.internal.l3n.lI.class));
        lt_3.lI(lj.getSegmenter().lI());
        // A link over the fragment's rectangle is added when the run carries a destination.
        if (glyphs.ly() != null) {
            lI(glyphs.ly(), com.belvovio.signature.internal.c.a.pd.internal.l66y.l13h.lI(fragment.getRectangle().lI()).ly());
        }
    }

    /**
     * Drops every 0xFFFF character; a text made only of them gives an empty result.
     */
    private static String lf(String text)
    {
        com.belvovio.signature.internal.c.a.pd.internal.l69p.l1j sb = new com.belvovio.signature.internal.c.a.pd.internal.l69p.l1j();
        for (int i = 0; i < text.length(); i++) {
            if ((int)text.charAt(i) != 65535) {
                sb.lI(text.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * Fills the holder with one float per advance from l0j; callers pass a holder so the array can
     * be returned through it.
     */
    private static void lI(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0p glyphs, float[][] widthArrays)
    {
        com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0j advances = new com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0j(glyphs.l0t(), glyphs.lc().length());

        int numberOfGlyphs = advances.lI();
        widthArrays[0] = new float[numberOfGlyphs];
        for (int i = 0; i < numberOfGlyphs; i++) {
            widthArrays[0][i] = advances.lI(i);
        }
    }

    /**
     * Same advances as the array form, boxed into a new list.
     */
    private static List<Float> lj(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0p glyphs)
    {
        com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0j advances = new com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0j(glyphs.l0t(), glyphs.lc().length());

        int numberOfGlyphs = advances.lI();
        List<Float> widthArray = new ArrayList<>();
        for (int i = 0; i < numberOfGlyphs; i++) {
            widthArray.add(Float.valueOf(advances.lI(i)));
        }
        return widthArray;
    }

    /**
     * Returns false at the first glyph without a code, leaving the remaining entries at 0; callers
     * use the codes only when true is returned.
     */
    private static boolean lI(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0p glyphs, int[][] charCodesArrays)
    {
        com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0j advances = new com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0j(glyphs.l0t(), glyphs.lc().length());

        int numberOfGlyphs = advances.lI();
        charCodesArrays[0] = new int[numberOfGlyphs];
        for (int i = 0; i < numberOfGlyphs; i++)
        {
            com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0u.lf code = advances.lt(i);
            if (code == null) {
                return false;
            }
            charCodesArrays[0][i] = code.lj();
        }
        return true;
    }

    /**
     * Clears the current thread's font cache; calling lI() here creates an empty map if the thread
     * had none.
     */
    static void ly()
    {
        if (lI().size() == 0) {
            return;
        }
        if (lI().size() == 0) {
            return;
        }
        lI().clear();
    }

    /**
     * Without a supplier the parsed program is cached per instance and wrapped in a new Font each
     * call; with a supplier a Font is cached per thread under the static lock l0y and the same
     * instance is returned.
     */
    protected Font lI(com.belvovio.signature.internal.c.a.pd.internal.l22if.lb fontInfo)
    {
        try
        {
            Font result = null;

            String fontKey = lj(fontInfo);
            if (l0u == null)
            {
                com.belvovio.signature.internal.c.a.pd.internal.l21p.l34f[] programs = { null };
                boolean missing = !l0t_2.tryGetValue(fontKey, programs);
                com.belvovio.signature.internal.c.a.pd.internal.l21p.l34f program = programs[0];
                if (missing)
                {
                    program = lI(fontInfo, fontKey);
                    // A key equal to l10l.lI is not cached, so such fonts are parsed on every
                    // call.
                    if (!com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lb(fontKey, com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lI)) {
                        l0t_2.set_Item(fontKey, program);
                    }
                }
                return new Font(program);
            }
            // The lock is shared by all instances, so font creation in the per-thread path is
            // serialized across threads.
            synchronized (l0y)
            {
                Font[] fonts = { result };
                if (lI().tryGetValue(fontKey, fonts)) {
                    return fonts[0];
                }
                com.belvovio.signature.internal.c.a.pd.internal.l21p.l34f fontProgram = lI(fontInfo, fontKey);

                result = new Font(fontProgram);

                lI().set_Item(fontKey, result);
            }
            return result;
        }
        catch (RuntimeException e)
        {
            // A runtime failure from either path is logged and passed to l2p.ld.lI, then a font is
            // searched by name.
            lk.log(Level.INFO, "Exception occur", e);

            com.belvovio.signature.internal.c.a.pd.internal.l2p.ld.lI(e);
        }
        // Tries two font names from the repository in turn; if neither is found the result is
        // null.
        Font font = FontRepository.findFont("Times New Roman");

        if (font == null) {
            font = FontRepository.findFont("BPGArial");
        }
        return font;
    }

    /**
     * Reads the font bytes from an in-memory stream or a file stream, depending on the type of
     * fontInfo.ld().l1j(), and parses them as a TrueType program; for other types fontData stays
     * null and is passed on as is.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.l21p.l34f lI(com.belvovio.signature.internal.c.a.pd.internal.l22if.lb fontInfo, String fontKey)
    {
        byte[] fontData = null;
        if (com.belvovio.signature.internal.c.a.pd.internal.l89k.lb.lf(fontInfo.ld().l1j(), com.belvovio.signature.internal.c.a.pd.internal.l27if.l0k.class)) {
            com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1j ms = com.belvovio.signature.internal.c.a.pd.internal.l89k.lb.lI(fontInfo.ld().l1j().lf(), com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1j.class);
            try
            {
                fontData = ms.lt();
            }
            finally
            {
                // The stream is disposed even when reading fails.
                if (ms != null) {
                    ms.dispose();
                }
            }
        }
        else if (com.belvovio.signature.internal.c.a.pd.internal.l89k.lb.lf(fontInfo.ld().l1j(), com.belvovio.signature.internal.c.a.pd.internal.l27if.lk.class)) {
            com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1t fs = com.belvovio.signature.internal.c.a.pd.internal.l89k.lb.lI(fontInfo.ld().l1j().lf(), com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1t.class);
            try
            {
                // The length is cast to int, the stream rewound to the start, and the whole font
                // read with one call.
                fontData = new byte[(int)fs.getLength()];
                fs.seek(0L, 0);
                fs.read(fontData, 0, fontData.length);
            }
            finally
            {
                if (fs != null) {
                    fs.dispose();
                }
            }
        }
        return (com.belvovio.signature.internal.c.a.pd.internal.l21p.l34f)com.belvovio.signature.internal.c.a.pd.internal.l21p.l12v.lI(new com.belvovio.signature.internal.c.a.pd.internal.l21p.l13if(com.belvovio.signature.internal.c.a.pd.internal.l21p.l14n.TTF, new com.belvovio.signature.internal.c.a.pd.internal.l21p.l1if(fontData)));
    }

    private void lI(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1if linkDestination, com.belvovio.signature.internal.c.a.pd.internal.l66y.l13h rect)
    {
        // The rectangle is mapped through the current canvas matrix before the annotation
        // rectangle is built from its corner and its two extents.
        com.belvovio.signature.internal.c.a.pd.internal.l66y.l13j fitRect = lI(l0v().lI(rect.ly()).ly()).lI().ly();
        LinkAnnotation link = new LinkAnnotation(lI_4, new Rectangle(fitRect.lb(), fitRect.lh(), fitRect.lb() + fitRect.lk(), fitRect.lh() + fitRect.lj()));
        Border border = new Border(link);
        // A zero border width keeps the link area undrawn.
        border.setWidth(0);
        link.setBorder(border);
        if (linkDestination.lf())
        {
            if (!com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lf(linkDestination.lj()))
            {
                int[] pageNumber = new int[1];
                // An internal destination is parsed as an integer and raised by one, so a parsed 0
                // targets page 1; an empty or unparsable value leaves the link without an action.
                if (com.belvovio.signature.internal.c.a.pd.internal.ms.System.l6u.lI(linkDestination.lj(), pageNumber))
                {
                    pageNumber[0] += 1;
                    link.setAction(new GoToAction(pageNumber[0]));
                }
            }
        }
        else {
            link.setAction(new GoToURIAction(linkDestination.lj()));
        }
        // The link color comes from l1l, dark blue unless set through lI(Color).
        link.setColor(Color.fromRgb(l1l.toRgb()));
        lI_4.getAnnotations().add(link);
    }

    @Override
    public void visitPathStart(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1k node)
    {
        // The path's own matrix is combined with the product of open canvas matrices, so fill and
        // stroke set below follow nested transforms.
        com.belvovio.signature.internal.c.a.pd.internal.l22if.lv matrix = l0v();

        if (node.ld() != null) {
            matrix.lf(node.ld());
        }
        lc.lI(node, lI_4, lv_3, com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0n.lI(node));
        if (lc.lf(node.lf())) {
            lc.lI(node.lf(), false, lI_4, matrix);
        }
        if (node.lI() != null) {
            lc.lI(node.lI(), lI_4, matrix);
        }
    }

    @Override
    public void visitPathEnd(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1k node)
    {
        // The painting operator depends on which of fill (lf()) and stroke (lI()) are present, on
        // the closed flag lt() and on whether lj() is 0; a path with neither paints nothing.
        com.belvovio.signature.internal.c.a.pd.internal.l3n.lh cs = lI_4.getEnginePage().lf().ld().lt();
        if ((node.lf() != null) && (node.lI() != null))
        {
            if (node.lt()) {
                if (node.lj() == 0) {
                    cs.l0n();
                } else {
                    cs.l0y();
                }
            }
            else if (node.lj() == 0) {
                cs.l0h();
            } else {
                cs.l0j();
            }
        }
        else if (node.lf() != null)
        {
            if (node.lj() == 0) {
                cs.l0u();
            } else {
                cs.l0p();
            }
        }
        else if (node.lI() != null)
        {
            if (node.lt()) {
                cs.l0v();
            } else {
                cs.l0t();
            }
        }
        // A path carrying a link destination gets a link annotation over that destination's
        // rectangle.
        if (node.lb() != null) {
            lI(node.lb(), node.lb().lI().ly());
        }
        if ((com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0n.lI(node)) || (com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0n.lI((com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l3if)node))) {
            cs.ld().l1t();
        }
    }

    @Override
    public void visitPathFigureStart(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1f node)
    {
        // Path geometry is forwarded to lv_3, which exists only after a page has been opened.
        lv_3.visitPathFigureStart(node);
    }

    @Override
    public void visitPathFigureEnd(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1f node)
    {
        lv_3.visitPathFigureEnd(node);
    }

    @Override
    public void visitPolyLineSegment(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l2if node)
    {
        lv_3.visitPolyLineSegment(node);
    }

    @Override
    public void visitBezierSegment(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.ld node)
    {
        lv_3.visitBezierSegment(node);
    }

    // Images of kind 7 whose transparent color is black are redrawn on white.
    private com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1j lI(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1t image)
    {
        // Kinds other than 7 are returned unchanged as a stream over the raw bytes.
        if (image.lb() != 7) {
            return new com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1j(image.lt());
        }
        com.belvovio.signature.internal.c.a.pd.internal.l56p.lt bitmap = com.belvovio.signature.internal.c.a.pd.internal.l89k.lb.lI(com.belvovio.signature.internal.c.a.pd.internal.l52k.l4n.load(new com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1j(image.lt()).toInputStream()), com.belvovio.signature.internal.c.a.pd.internal.l56p.lt.class);
        try
        {
            ((ADocument)lf_3).lI(bitmap);

            com.belvovio.signature.internal.c.a.pd.internal.l52k.lv transparentColor = com.belvovio.signature.internal.c.a.pd.internal.l52k.lv.fromArgb(255, 0, 0, 0);
            if ((bitmap != null) && (bitmap.hasTransparentColor()) && (bitmap.getTransparentColor().toArgb() == transparentColor.toArgb()))
            {
                com.belvovio.signature.internal.c.a.pd.internal.l52k.l4n imageWithWhiteColor = null;
                com.belvovio.signature.internal.c.a.pd.internal.l59if.l0t options = null;
                try
                {
                    options = new com.belvovio.signature.internal.c.a.pd.internal.l59if.l0t();
                    // The options read from a new empty in-memory stream, and the created image
                    // takes the bitmap's width and height.
                    options.setSource(new com.belvovio.signature.internal.c.a.pd.internal.l60if.lt(new com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1j().toInputStream(), true));

                    imageWithWhiteColor = com.belvovio.signature.internal.c.a.pd.internal.l52k.l4n.create(options, bitmap.getWidth(), bitmap.getHeight());
                }
                finally
                {
                    if (options != null) {
                        options.close();
                    }
                }
                try
                {
                    ((ADocument)lf_3).lI(imageWithWhiteColor);

                    com.belvovio.signature.internal.c.a.pd.internal.l52k.l2v graphics = new com.belvovio.signature.internal.c.a.pd.internal.l52k.l2v(imageWithWhiteColor);
                    graphics.clear(com.belvovio.signature.internal.c.a.pd.internal.l52k.lv.getWhite());

                    // Drawing the bitmap unscaled at (0, 0) over a white-cleared image makes its
                    // transparent pixels white.
                    graphics.drawImageUnscaled(bitmap, 0, 0);

                    com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1j result = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1j();
                    try
                    {
                        imageWithWhiteColor.save(result.toOutputStream());
                        // Rewinds so the caller reads the saved image from the start; result is
                        // then set to null so the finally block does not dispose the returned
                        // stream.
                        result.seek(0L, 0);
                        com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1j ready = result;
                        result = null;
                        return ready;
                    }
                    finally
                    {
                        if (result != null) {
                            result.dispose();
                        }
                    }
                }
                finally
                {
                    if (imageWithWhiteColor != null) {
                        imageWithWhiteColor.dispose();
                    }
                }
            }
            // Kind-7 images without a black transparent color are returned as raw bytes; the
            // loaded bitmap is still disposed.
            return new com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1j(image.lt());
        }
        finally
        {
            if (bitmap != null) {
                bitmap.dispose();
            }
        }
    }

    @Override
    public void visitImage(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1t image)
    {
        lI_4.getResources().getImages().lf(lI(image));

        // Reads back the image at index size(), taken as the one just added.
        XImage ximage = lI_4.getResources().getImages().get_Item(lI_4.getResources().getImages().size());

        image.lf().lf();
        image.lf().lj();

        // Writes a chained operator sequence: a matrix from the image's two size values and
        // origin, then (1, 0, 0, -1, 0, 1), then the image referenced by its resource name.
        lI_4.getEnginePage().lf().ld().l1l()
                .lj(image.lf().lf(), 0.0D, 0.0D, image.lf().lj(), image.lI().lf(), image.lI().lj())
                .lj(1.0D, 0.0D, 0.0D, -1.0D, 0.0D, 1.0D)
                .lu().lI(ximage.getName()).ld().l1t();
    }

    @Override
    public void visitBookmark(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.lu bookmark)
    {
        lI(bookmark.lf(), bookmark.lI().lt());
    }

    public void lI(String title, com.belvovio.signature.internal.c.a.pd.internal.l66y.l2t pos)
    {
        // The bookmark list is created on first use.
        if (lc_3 == null) {
            lc_3 = new Bookmarks();
        }
        Bookmark bookmark = new Bookmark();
        bookmark.setTitle(title);
        bookmark.setDestination("XYZ");
        // Positions are truncated to int, so (72.9, 500.2) gives left 72 and top 500.
        bookmark.setPageDisplay_Left((int)pos.lf());
        bookmark.setPageDisplay_Top((int)pos.lj());
        // The target is the document's current page count, so the bookmark points at the last page
        // added so far.
        bookmark.setPageNumber(lf_3.getPages().size());
        lc_3.addItem(bookmark);
    }

    @Override
    public void visitOutlineItem(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1h outlineItem)
    {
        lI(outlineItem.lj(), outlineItem.lI().lt());
    }

    /**
     * Overridable factory; the default creates a plain text field on the current page.
     */
    protected TextBoxField lI(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l2h textBox, Rectangle textBoxRect)
    {
        return new TextBoxField(lI_4, textBoxRect);
    }

    @Override
    public void visitFormFieldText(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l2h textBox)
    {
        com.belvovio.signature.internal.c.a.pd.internal.l22if.lv matrix = l0v();
        // With lh() the rectangle is first passed through l13h.lI with 0 and 0.75, then mapped
        // through the current canvas matrix.
        com.belvovio.signature.internal.c.a.pd.internal.l66y.l13h rect2 = lh() ? com.belvovio.signature.internal.c.a.pd.internal.l66y.l13h.lI(textBox.lt().ly(), 0.0F, 0.75F).ly() : textBox.lt().ly();

        Rectangle textBoxRect = lI(matrix.lI(rect2).ly().ly());

        // A static setting, so it applies to every text field made afterwards.
        TextBoxField.setFitIntoRectangle(false);

        TextBoxField textField = lI(textBox, textBoxRect);
        textField.setPartialName(textBox.lv());

        // A field carrying image data gets the decoded image, is added to the form and skips
        // value, border, font and alignment setup.
        if (textBox.getAttributes().lI("imagedata"))
        {
            byte[] imagedata = com.belvovio.signature.internal.c.a.pd.internal.ms.System.l2j.l0t(textBox.getAttributes().lf("imagedata"));
            textField.lf(com.belvovio.signature.internal.c.a.pd.internal.l66y.l1v.lI(new com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1j(imagedata)));
            lI(lf_3.getForm(), textField, lI_4.getNumber(), textBox);
        }
        else
        {
            // The field lh selects the unescaped value, not the method lh().
            if (lh) {
                textField.setValue(lj(textBox.lb()));
            } else {
                textField.setValue(textBox.lb());
            }
            lI(textBox);

            textField.setReadOnly(!textBox.lc());

            // Multiline when the node says so or when lI(textBox) finds it tall or containing
            // carriage returns.
            textField.setMultiline((textBox.l0v()) || (lI(textBox)));
            textField.setBorder(new Border(textField));
            textField.getBorder().setWidth(lh() ? 1 : 0);
            if (lh())
            {
                textField.getBorder().setStyle(0);
                textField.getCharacteristics().setBorder(com.belvovio.signature.internal.c.a.pd.internal.l66y.ld.l0f().lI());
            }
            lI(lf_3.getForm(), textField, lI_4.getNumber(), textBox);

            // Registers the field's font in the form's default resources before the default
            // appearance is built from it.
            Font font = lf(textBox.ld());
            if (!com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lf(textField.getValue()))
            {
                double usersFontSize = 0.0D;
                if (font != null)
                {
                    if (font.getIFont() != null)
                    {
                        font.getIFont().l0if().lI(textField.getValue(), textBox.ld().ly());
                    }
                    else if (font.getIPdfFont() != null)
                    {
                        font.getIPdfFont().lI(textField.getValue(), textBox.ld().ly());
                    }
                }
                else if (lf_3.getForm().getDefaultResources().getFonts().contains("Helv"))
                {
                    Font defFont = lf_3.getForm().getDefaultResources().getFonts().get_Item("Helv");
                    if ((defFont != null) && (defFont.getIPdfFont() != null))
                    {
                        defFont.getIPdfFont().lI(textField.getValue(), textBox.ld().ly());
                    }
                }
            }
            if (textBox.getAttributes().lI("HAllign"))
            {
                String horizontalAlign = textBox.getAttributes().lf("HAllign");
                // Case numbers line up with the positions of the words in l1j's list, so "right"
                // is 5 and "radix" 4 gives None; an unmatched word leaves the alignment unchanged.
                switch (l1j.lI(com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lu(horizontalAlign)))
                {
                    case 0:
                        textField.setHorizontalAlignment_Annotation_New(HorizontalAlignment.Left);
                        break;
                    case 1:
                        textField.setHorizontalAlignment_Annotation_New(HorizontalAlignment.Center);
                        break;
                    case 2:
                        textField.setHorizontalAlignment_Annotation_New(HorizontalAlignment.Justify);
                        break;
                    case 3:
                        textField.setHorizontalAlignment_Annotation_New(HorizontalAlignment.FullJustify);
                        break;
                    case 4:
                        textField.setHorizontalAlignment_Annotation_New(HorizontalAlignment.None);
                        break;
                    case 5:
                        textField.setHorizontalAlignment_Annotation_New(HorizontalAlignment.Right);
                }
            }
            if (textBox.getAttributes().lI("VAllign"))
            {
                String verticalAlign = textBox.getAttributes().lf("VAllign");
                // Vertical cases use positions 6 to 8 of the same list; any other word leaves the
                // alignment unchanged.
                switch (l1j.lI(com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lu(verticalAlign)))
                {
                    case 6:
                        textField.setVerticalAlignment(VerticalAlignment.Top);
                        break;
                    case 7:
                        textField.setVerticalAlignment(VerticalAlignment.Bottom);
                        break;
                    case 8:
                        textField.setVerticalAlignment(VerticalAlignment.Center);
                }
            }
            textField.setDefaultAppearance(lI(font, textBox.ld().ly(), textBox.le().lI().lI()));
        }
    }

    /**
     * Overridable hook for the appearance built from font, size and color.
     */
    protected DefaultAppearance lI(Font font, float size, java.awt.Color color)
    {
        return new DefaultAppearance(font, size, color);
    }

    /**
     * Turns "&amp;" back into "&" and drops tabs. Null passes through.
     */
    private String lj(String text)
    {
        if (text == null) {
            return text;
        }
        return com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lI(com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lI(text, "&amp;", "&"), "\t", "");
    }

    private boolean lI(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l2h textBox)
    {
        // Multiline when textBox.lu().lj() exceeds three times the font size: 40 against size 12
        // gives 40 > 36, true; otherwise an empty lj() gives false, else l10l.lh checks it against
        // a carriage return.
        if (textBox.lu().lj() > textBox.ld().ly() * 3.0F) {
            return true;
        }
        if (com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lf(textBox.lj())) {
            return false;
        }
        return com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lh(textBox.lj(), "\r");
    }

    protected Font lf(com.belvovio.signature.internal.c.a.pd.internal.l22if.lb fontInfo)
    {
        // Creates the form's default resources on first use and registers the "Helv" font name in
        // them.
        if (lf_3.getForm().getDefaultResources() == null)
        {
            lf_3.getForm().lt();
            lf_3.getForm().getDefaultResources().getFonts().add("Helv", "Helvetica");
        }
        // Fonts are cached per instance by fontInfo.lc(), so each distinct value is added to the
        // form resources once.
        if (l1v_2.containsKey(fontInfo.lc())) {
            return l1v_2.get_Item(fontInfo.lc());
        }
        Font font = lI(fontInfo);

        lf_3.getForm().getDefaultResources().getFonts().add(font);
        l1v_2.set_Item(fontInfo.lc(), font);
        return font;
    }

    protected ComboBoxField lI(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.ly comboBox, Rectangle rect, com.belvovio.signature.internal.c.a.pd.internal.l22if.lb font)
    {
        // Overridable factory; the font argument is not used by the default.
        return new ComboBoxField(lI_4, rect);
    }

    @Override
    public void visitFormComboBox(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.ly comboBox)
    {
        // The rectangle is adjusted with -0.25 and either 1.0 (with lh()) or -0.25, then mapped
        // through the current canvas matrix.
        com.belvovio.signature.internal.c.a.pd.internal.l66y.l13h rect2 = com.belvovio.signature.internal.c.a.pd.internal.l66y.l13h.lI(comboBox.lt().ly(), -0.25F, lh() ? 1.0F : -0.25F).ly();

        com.belvovio.signature.internal.c.a.pd.internal.l22if.lv matrix = l0v();

        Rectangle rect = lI(matrix.lI(rect2).ly().ly());

        ComboBoxField box = lI(comboBox, rect, comboBox.lI());

        lI(comboBox, box);

        box.setPartialName(comboBox.lv());
        lI(lf_3.getForm(), box, lI_4.getNumber(), comboBox);

        // The appearance color is chosen by the node's lc() flag, the same flag that picks the
        // border color.
        box.setDefaultAppearance(lI(lf(comboBox.lI()), comboBox.lI().ly(), comboBox.lc() ? com.belvovio.signature.internal.c.a.pd.internal.l66y.ld.l0f().l12if().lI() : com.belvovio.signature.internal.c.a.pd.internal.l66y.ld.l4t().l12if().lI()));

        Iterator iterator = comboBox.lf().iterator();
        while (iterator.hasNext()) {
            box.addOption((String)iterator.next());
        }
        // Options are added in iteration order and selection is one-based: a node index of 0
        // selects 1, and -1 selects nothing.
        if (comboBox.lj() > -1) {
            box.setSelected(comboBox.lj() + 1);
        }
        if (lh())
        {
            box.setBorder(new Border(box));
            box.getBorder().setWidth(1);
            box.getCharacteristics().setBorder(comboBox.lc() ? com.belvovio.signature.internal.c.a.pd.internal.l66y.ld.l0f().lI() : com.belvovio.signature.internal.c.a.pd.internal.l66y.ld.l4t().lI());
        }
        if (comboBox.getAttributes().lI("HAllign"))
        {
            String horizontalAlign = comboBox.getAttributes().lf("HAllign");
            // Only center and right are applied to combo boxes; other words leave the alignment
            // unchanged.
            switch (l1j.lI(com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lu(horizontalAlign)))
            {
                case 1:
                    box.setHorizontalAlignment_Annotation_New(HorizontalAlignment.Center);
                    break;
                case 5:
                    box.setHorizontalAlignment_Annotation_New(HorizontalAlignment.Right);
            }
        }
    }

    /**
     * Builds the form rectangle from four values of the box, in the order lv, lc, lu, lf.
     */
    private static Rectangle lI(com.belvovio.signature.internal.c.a.pd.internal.l66y.l13h box)
    {
        return new Rectangle(box.lv(), box.lc(), box.lu(), box.lf());
    }

    /**
     * Overridable hook; the default adds the field to the form on the given page number.
     */
    protected void lI(Form form, Field field, int pageNumber, com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0v formNode)
    {
        form.add(field, pageNumber);
    }

    /**
     * Called by the form-field visitors with each new field; the default does nothing.
     */
    protected void lI(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0v formNode, WidgetAnnotation widgetAnnotation) {}

    protected CheckboxField lI(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.lc checkBox, Rectangle rect)
    {
        return new CheckboxField(lI_4, rect);
    }

    @Override
    public void visitFormFieldCheckbox(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.lc checkBox)
    {
        com.belvovio.signature.internal.c.a.pd.internal.l22if.lv matrix = l0v();

        // The checkbox rectangle is adjusted by -1 and -1 before the canvas matrix is applied.
        Rectangle rect = lI(matrix.lI(com.belvovio.signature.internal.c.a.pd.internal.l66y.l13h.lI(checkBox.lt(), -1.0F, -1.0F)));

        CheckboxField box = lI(checkBox, rect);
        box.setPartialName(checkBox.lv());
        lI(checkBox, box);
        if (checkBox.getAttributes().lI("mark")) {
            box.setStyle(lt(checkBox.getAttributes().lf("mark")));
        }
        // The checked state is set after the field has been added to the form.
        lI(lf_3.getForm(), box, lI_4.getNumber(), checkBox);
        box.setChecked(checkBox.lI());
    }

    protected void lI(RadioButtonOptionField option) {}

    protected String lI(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l2v radioButton)
    {
        return radioButton.lv();
    }

    @Override
    public void visitFormFieldRadioButton(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l2v radioButton)
    {
        com.belvovio.signature.internal.c.a.pd.internal.l22if.lv matrix = l0v();

        Rectangle rect = lI(matrix.lI(radioButton.lt()));
        RadioButtonField radioButtonField = null;
        // Radio fields are grouped per page number. The group is looked up and created under
        // l0if().
        if (l1u.containsKey(Integer.valueOf(lI_4.getNumber())))
        {
            com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.lf<String, RadioButtonField> dict = l1u.get_Item(Integer.valueOf(lI_4.getNumber()));
            if (dict.containsKey(radioButton.l0if()))
            {
                radioButtonField = dict.get_Item(radioButton.l0if());
            }
            else
            {
                radioButtonField = lI(rect, radioButton);
                dict.addItem(radioButton.l0if(), radioButtonField);
            }
            radioButtonField.lI(lI_4);
        }
        else
        {
            radioButtonField = lI(rect, radioButton);
            com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.lf<String, RadioButtonField> group = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.lf<>();
            group.addItem(radioButton.l0if(), radioButtonField);
            l1u.addItem(Integer.valueOf(lI_4.getNumber()), group);
        }
        if (radioButtonField != null) {
            lI(radioButton, radioButtonField);
        }
        // With a supplier whose ld() is false, options go on l0u.lf() rather than on the current
        // page.
        Page targetPage = lI_4;
        if ((l0if()) && (!l0u.ld())) {
            targetPage = l0u.lf();
        }
        RadioButtonOptionField option = new RadioButtonOptionField(targetPage, rect);
        // The option name is built from "Item" and the number of options the field already has, so
        // it follows the order options were added.
        option.setOptionName_Rename_Namesake(com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lI(new String[] { "Item", com.belvovio.signature.internal.c.a.pd.internal.ms.System.l6u.lf(radioButtonField.getOptions().size()) }));

        lI(option);
        radioButtonField.add(option);

        if (radioButton.lI()) {
            if (lv()) {
                radioButtonField.lj(false);
            }
            // Selects by the option count after adding, so the third option added selects 3.
            radioButtonField.setSelected(radioButtonField.getOptions().size());
        }
        if (ld()) {
            if (radioButton.getAttributes().lI("shape")) {
                radioButtonField.lf(lb(radioButton.getAttributes().lf("shape")));
            }
            if (radioButton.getAttributes().lI("mark"))
            {
                String chkMarkStyle = radioButton.getAttributes().lf("mark");
                radioButtonField.setStyle(lI(radioButtonField.l0p(), chkMarkStyle));
            }
        }
    }

    /**
     * An empty style gives 1; otherwise the text is parsed as a BoxStyle name, and a parse failure
     * is logged and gives 0.
     */
    private int lt(String borderStyle)
    {
        if (com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lf(borderStyle)) {
            return 1;
        }
        try
        {
            return ((Integer)com.belvovio.signature.internal.c.a.pd.internal.ms.System.l4v.parse(com.belvovio.signature.internal.c.a.pd.internal.l89k.lb.lI(BoxStyle.class), borderStyle)).intValue();
        }
        catch (com.belvovio.signature.internal.c.a.pd.internal.ms.System.lh e)
        {
            lk.log(Level.INFO, "Exception occur", e);
        }
        return 0;
    }

    /**
     * An empty mark gives 2 for shape 1 and 0 for other shapes; otherwise it is parsed like lt().
     */
    private int lI(int shape, String chkMarkStyle)
    {
        if (com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lf(chkMarkStyle))
        {
            if (shape == 1) {
                return 2;
            }
            return 0;
        }
        try
        {
            return ((Integer)com.belvovio.signature.internal.c.a.pd.internal.ms.System.l4v.parse(com.belvovio.signature.internal.c.a.pd.internal.l89k.lb.lI(BoxStyle.class), chkMarkStyle)).intValue();
        }
        catch (com.belvovio.signature.internal.c.a.pd.internal.ms.System.lh e)
        {
            lk.log(Level.INFO, "Exception occur", e);
        }
        return 0;
    }

    /**
     * Only "square" (after l10l.lu) gives 1; empty or any other text gives 2.
     */
    private int lb(String shape)
    {
        if (com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lf(shape)) {
            return 2;
        }
        if ("square".equals(com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lu(shape))) {
            return 1;
        }
        return 2;
    }

    /**
     * New group fields are added to the form of the current page's document, or, with a supplier
     * whose ld() is false, to the form of l0u.lf()'s document on that page number.
     */
    private RadioButtonField lI(Rectangle rect, com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l2v radioButton)
    {
        RadioButtonField radioButtonField = new RadioButtonField(lI_4, rect);

        radioButtonField.getCharacteristics().setBackground(com.belvovio.signature.internal.c.a.pd.internal.l66y.ld.l0v());
        radioButtonField.setPartialName("radio");
        if (l0if())
        {
            if (l0u.ld()) {
                lI(lI_4.lf_3.getForm(), radioButtonField, lI_4.getNumber(), radioButton);
            } else {
                lI(l0u.lf().lf_3.getForm(), radioButtonField, l0u.lf().getNumber(), radioButton);
            }
        }
        else {
            lI(lf_3.getForm(), radioButtonField, lI_4.getNumber(), radioButton);
        }
        return radioButtonField;
    }

    @Override
    public void visitFormFieldButton(com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.lk button)
    {
        com.belvovio.signature.internal.c.a.pd.internal.l22if.lv matrix = l0v();

        com.belvovio.signature.internal.c.a.pd.internal.l66y.l13h rect2 = new com.belvovio.signature.internal.c.a.pd.internal.l66y.l13h();
        // A button with an l0l() node and an empty lf() has that node visited with a new lv built
        // from this converter and the button.
        if ((button.l0l() != null) && (com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lf(button.lf())))
        {
            button.l0l().accept(new lv(this, button));
        }
        // With lh() the button rectangle is passed through l13h.lI with 2.0 and 1.5 before being
        // combined with rect2, which is then mapped through the canvas matrix.
        com.belvovio.signature.internal.c.a.pd.internal.l66y.l13h rect1 = lh() ? com.belvovio.signature.internal.c.a.pd.internal.l66y.l13h.lI(button.lt().ly(), 2.0F, 1.5F) : button.lt();

        rect1.lb(rect2);

        Rectangle rect = lI(matrix.lI(rect2.ly()).ly());
        ButtonFieldEx buttonField = new ButtonFieldEx(lI_4, rect);
        // A button carrying image data is added read-only with the decoded image and skips border,
        // value and appearance updates.
        if (button.getAttributes().lI("imagedata"))
        {
            byte[] imagedata = com.belvovio.signature.internal.c.a.pd.internal.ms.System.l2j.l0t(button.getAttributes().lf("imagedata"));
            buttonField.lI(com.belvovio.signature.internal.c.a.pd.internal.l66y.l1v.lI(new com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1j(imagedata)));
            lI(lf_3.getForm(), buttonField, lI_4.getNumber(), button);
            buttonField.setReadOnly(true);

            return;
        }
        lI(button, buttonField);
        if (lh())
        {
            buttonField.setBorder(new Border(buttonField));
            buttonField.getBorder().setWidth(1);
            buttonField.getCharacteristics().setBorder(button.lc() ? com.belvovio.signature.internal.c.a.pd.internal.l66y.ld.l0f().l12if().lI() : com.belvovio.signature.internal.c.a.pd.internal.l66y.ld.l4t().l12if().lI());
        }
        // A text value is set only for buttons without an l0l() node.
        if ((button.l0l() == null) && (!com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lf(button.lf())))
        {
            buttonField.setValue(button.lf());
        }
        lI(lf_3.getForm(), buttonField, lI_4.getNumber(), button);

        buttonField.updateAppearances();
    }

    /**
     * Push-button field that writes its own "D" appearance and its own field flags.
     */
    public static final class ButtonFieldEx
            extends ButtonField
    {
        @Override
        public String getValue()
        {
            return super.getValue();
        }

        @Override
        public void setValue(String s)
        {
            super.setValue(s);
        }

        @Override
        boolean le()
        {
            return true;
        }

        @Override
        void lI(Annotation annotation)
        {
            // The appearance is rebuilt between startOperation and endOperation, and endOperation
            // runs even when it fails.
            Document.startOperation();
            try
            {
                super.lI(annotation);

                AppearanceDictionary appearanceDict = annotation.getAppearance();
                // Reuses the existing "D" form or creates one, then resets its box to the field
                // size, its matrix to identity and its contents to the operators from lf.
                XForm form = appearanceDict.get_Item("D");
                if (form == null)
                {
                    form = XForm.createNewForm(getEngineObj());
                    appearanceDict.set_Item("D", form);
                }
                form.getResources().getFonts().add("Helv", "Helvetica");
                form.setBBox(new Rectangle(0.0D, 0.0D, getRect().getWidth(), getRect().getHeight()));

                form.setMatrix(new Matrix());
                form.getContents().clear();

                form.getContents().add(lf(new Annotation.lI("D"), annotation));
            }
            finally
            {
                Document.endOperation();
            }
        }

        @Override
        void lI(com.belvovio.signature.internal.c.a.pd.internal.l7v.l0h field)
        {
            super.lI(field);

            getEngineDict().lf("FT", new com.belvovio.signature.internal.c.a.pd.internal.l7v.l1v("Btn"));

            // Ff 65536 sets bit 17, the pushbutton flag; F 4 is the annotation print flag, and H
            // /P selects push highlighting.
            getEngineDict().lf("Ff", new com.belvovio.signature.internal.c.a.pd.internal.l7v.l1u(65536.0D));

            getEngineDict().lf("F", new com.belvovio.signature.internal.c.a.pd.internal.l7v.l1u(4.0D));

            getEngineDict().lf("H", new com.belvovio.signature.internal.c.a.pd.internal.l7v.l1v("P"));
        }

        private com.belvovio.signature.internal.c.a.pd.internal.l66y.ld lI(com.belvovio.signature.internal.c.a.pd.internal.l66y.ld color, double factor)
        {
            // Keeps the first component and scales the other three by the factor, truncating:
            // (255, 200, 101, 0) with 0.5 gives (255, 100, 50, 0).
            return com.belvovio.signature.internal.c.a.pd.internal.l66y.ld.lI(color.ly() & 0xFF, (int)((color.l0if() & 0xFF) * factor), (int)((color.l0l() & 0xFF) * factor), (int)((color.l0t() & 0xFF) * factor));
        }

        @Override
        List<Operator> lf(Annotation.lI state, Annotation annotation)
        {
            List<Operator> ops = new ArrayList<>();

            ops.add(new GSave());
            com.belvovio.signature.internal.c.a.pd.internal.l66y.ld borderColor = com.belvovio.signature.internal.c.a.pd.internal.l66y.ld.lt.l12if();

            // A border color with non-zero alpha is halved in brightness and handed to lI with
            // borderColor.
            if ((getCharacteristics().getBorder().getAlpha() & 0xFF) != 0) {
                lI(com.belvovio.signature.internal.c.a.pd.internal.l66y.ld.lI(getCharacteristics().getBorder()).l12if().l12if(), 0.5D).lI(borderColor);
            }
            // The border rectangle is stroked only when borderColor's first component is non-zero.
            if ((borderColor.ly() & 0xFF) != 0)
            {
                ops.add(new SetRGBColorStroke(borderColor.l12if().lI()));

                ops.add(new Re(0.0D, 0.0D, getRect().getWidth(), getRect().getHeight()));

                ops.add(new ClosePathStroke());
            }
            // Without a value only the border is drawn, closed with GRestore to balance the GSave.
            if (getValue() == null)
            {
                ops.add(new GRestore());

                return ops;
            }
            Font font = null;
            double usersFontSize = 0.0D;
            float fontSize = 14.0F;
            if (getStates() != null)
            {
                // The "Helv" font is taken from the state's resources, or, when those have no font
                // list, from the form's default resources.
                if (getStates().get_Item(state.lI()).getResources().getFonts() != null)
                {
                    if (getStates().get_Item(state.lI()).getResources().getFonts().contains("Helv")) {
                        font = getStates().get_Item(state.lI()).getResources().getFonts().get_Item("Helv");
                    }
                }
                else if ((ld_4.getForm().getDefaultResources().getFonts() != null) &&
                        (ld_4.getForm().getDefaultResources().getFonts().contains("Helv"))) {
                    font = ld_4.getForm().getDefaultResources().getFonts().get_Item("Helv");
                }
            }
            if (font != null)
            {
                // Shrinks the font until the value fits the field width.
                while (fontSize >= 5.0F)
                {
                    usersFontSize = font.getIPdfFont() != null ? font.getIPdfFont().lI(getValue(), fontSize) : font.getIFont().l0if().lI(getValue(), fontSize);

                    if (usersFontSize < getRect().getWidth()) {
                        break;
                    }
                    fontSize -= 0.5F;
                }
                double fontSize2 = fontSize;
                double x = 1.0D;
                // Centers vertically with one point of margin: height 20 and size 14 give y = 1 +
                // (20 - 14 - 2) / 2 = 3.
                double y = 1.0D + (getRect().getHeight() - fontSize2 - 2.0D) / 2.0D;

                ops.add(new BT());
                ops.add(new SetRGBColor(com.belvovio.signature.internal.c.a.pd.internal.l66y.ld.l0f().l12if().lI()));

                ops.add(new SelectFont(font.getFontName(), fontSize2));
                ops.add(new MoveTextPosition(x, y));
                ops.add(new ShowText(getValue()));
                ops.add(new ET());
            }
            ops.add(new GRestore());

            return ops;
        }

        public ButtonFieldEx(Page page, Rectangle fitRectangle)
        {
            super(page, fitRectangle);
        }
    }

    /**
     * Run counter read without the lock in l0t()'s fast check and changed only while holding l0k.
     */
    private volatile int l0n_2 = 0;
    private Object l0k = new Object();
    /**
     * Static, so every converter instance shares it for per-thread font creation.
     */
    private static final Object l0y = new Object();
    private com.belvovio.signature.internal.c.a.pd.internal.l23j.lf<com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1y> l0f;
    private com.belvovio.signature.internal.c.a.pd.internal.l23j.ly<com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1y> l1if;
    private Color l1l = Color.getDarkBlue();
    /**
     * Replaced at each page start and used in visitPageEnd's finally block.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.l2p.lu.lI l1t;

    /**
     * Form fonts keyed by fontInfo.lc(); filled by lf(fontInfo).
     */
    private com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.lf<String, Font> l1v_2 = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.lf<>();

    private static int[] l1p;
    /**
     * Radio groups: page number to a map from group key to the field holding that group's options.
     */
    private final com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.lf<Integer, com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.lf<String, RadioButtonField>> l1u = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.lf<>();

    /**
     * Words matched against the "HAllign" and "VAllign" attributes; their positions match the case
     * numbers in the alignment switches.
     */
    private static final com.belvovio.signature.internal.c.a.pd.internal.l89k.lh l1j = new com.belvovio.signature.internal.c.a.pd.internal.l89k.lh(new String[] { "left", "center", "justify", "justifyall", "radix", "right", "top", "bottom", "middle" });
}

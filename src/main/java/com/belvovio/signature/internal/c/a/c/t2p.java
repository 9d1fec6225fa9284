/*
 * Reads one worksheet's binary record stream into the worksheet object model. The entry method
 * a(k3s, x7f) takes record ids from the reader one at a time and hands each to a handler, which
 * reads the record body and fills in columns, views, page setup, page breaks, filters, conditional
 * formats, validations, hyperlinks, protection, sparklines or scenarios. Ids it does not know have
 * their bodies passed over. Cell rows are read by z(), which forwards values and formulas to
 * methods inherited from m1i; the overrides near the end divert values into table ranges while
 * counter B is positive. Grouped records are read by handlers that loop on their own until their
 * closing id. Handlers share mutable state: y holds the latest record body, g the latest id, and
 * d, f, e and the inherited l are set at the start of a(k3s, x7f), which must run before any
 * handler.
 */
package com.belvovio.signature.internal.c.a.c;

import com.belvovio.signature.internal.dateformat.util.v6h;
import com.belvovio.signature.internal.c.a.c.b.a.a.z6;
import com.belvovio.signature.internal.c.a.c.b.a.b2;
import com.belvovio.signature.internal.c.a.c.b.a.l1;
import com.belvovio.signature.internal.c.a.c.b.a.n_q;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Reader for BIFF12 worksheet binary records
 */
class t2p extends m1i
{
    /**
     * Workbook taken from source.b in the constructor. It is used to reach the worksheet
     * collection, its dxf list, its names and the values that column-width conversion needs.
     */
    private final Workbook a;
    private final n4b b;
    /**
     * Taken from source.c. Its a(int) maps a style reference read from a record to a style index.
     * Its k flags choose how cells are preallocated in a(k3s, x7f) and whether z() loads rows at
     * all.
     */
    private final z57 c;
    /**
     * Worksheet being filled; replaced on each call of a(k3s, x7f). Every worksheet-level handler
     * writes into it.
     */
    private Worksheet d;
    private x7f e;
    private k3s f;
    /**
     * Id of the last record read. Nested loops overwrite it, so after a handler returns it no
     * longer holds the id the main loop dispatched on.
     */
    private int g;
    /**
     * Body of the current record. Most handlers replace it with e.i(), so any field needed later
     * must be copied out before the next record is read.
     */
    private byte[] y;
    /**
     * Scratch length used only by the default branches: the record size from e.e() is stored here
     * and passed straight to e.c(int) to pass over the body.
     */
    private int z;
    /**
     * Set by B() from bit 0 of the record's second byte. a(PageSetup, i5k) reads it to decide
     * whether the scale goes to fit-to-pages (setup.c with page counts) or to setZoom.
     */
    private boolean A;
    /**
     * Number of table records (id 428) seen by z() that have not yet been closed. While it is
     * above zero, the two value overrides first offer each cell value to b(int, int, Object); b
     * decrements it when a range's last cell or a qualifying first cell is reached.
     */
    private int B = 0;

    t2p(n4b source)
    {
        // The superclass receives the workbook's worksheet collection and source.c.j. Fields a and
        // c are just source.b and source.c kept under shorter names, so they always match b.
        super(source.b.getWorksheets(), source.c.j);
        this.b = source;
        this.a = source.b;
        this.c = source.c;
    }

    /**
     * Main dispatch loop for one worksheet. It returns when record 130 arrives, when z() reports
     * that no more cell data follows record 145, or when p() meets record id 0. Any exception
     * thrown by a handler ends the read.
     */
    void a(k3s context, x7f reader)
            throws Exception
    {
        // When source b has an f helper, it is pointed at this reader so that it reads from the
        // same stream position.
        if (this.b.f != null)
        {
            this.b.f.a = reader;
        }

        // Context, worksheet, cells and reader must be set before the first dispatch, because
        // every handler and inherited method reads them through fields rather than parameters.
        this.f = context;
        this.d = context.e;
        this.l = this.d.getCells();
        this.e = reader;

        // Cell preallocation runs once, on the first 145 record. Only the branch where h is set
        // and a(d) succeeds turns this back on, so that the next 145 record repeats the check.
        boolean needsInit = true;

        while (true)
        {
            this.g = this.e.c();

            switch (this.g)
            {
                // Column definitions; A() reads one record that covers a run of columns.
                case 60:
                    A();
                    continue;

                // Closing record of the sheet. The inherited f() finishing step runs only if cell
                // data was seen (needsInit cleared) and t is unset; the closing record is then
                // consumed with e.c(1).
                case 130:
                    if (!this.t && !needsInit)
                    {
                        f();
                    }

                    this.e.c(1);
                    return;
                case 133:
                    C();
                    continue;
                case 145:
                    // The first 145 record decides the cell storage size. With h set it uses a
                    // small (128, 128, 16) layout only when a(d) holds; with h unset it uses
                    // (4096, 4096, 64). Both paths then pass c.k to a(l, k).
                    if (needsInit)
                    {
                        needsInit = false;
                        if (this.h)
                        {
                            if (a(this.d))
                            {
                                this.l.a(128, 128, 16);
                                needsInit = true;
                                a(this.l, this.c.k);
                            }
                        }
                        else
                        {
                            this.l.a(4096, 4096, 64);
                            a(this.l, this.c.k);
                        }
                    }

                    // Unless t is set, z() reads all rows up to its closing record. h() runs
                    // whatever z returns, so a row still pending is flushed. A false result ends
                    // the whole worksheet read at once, and later records are never dispatched.
                    this.e.c(1);
                    if (!this.t)
                    {
                        boolean hasMore = z();
                        h();
                        if (!hasMore)
                        {
                            return;
                        }
                    }
                    continue;
                case 147:
                    B();
                    continue;
                case 161:
                    n();
                    continue;
                case 177:
                    c();
                    continue;
                // Horizontal and vertical breaks share the per-break reader a(boolean, ...); only
                // the target collection and the closing id differ.
                case 392:
                    a(this.d.getHorizontalPageBreaks());
                    continue;
                case 394:
                    a(this.d.getVerticalPageBreaks());
                    continue;
                // Custom views: a nested group with its own page setup, panes and breaks.
                case 422:
                    b();
                    continue;
                // p() returns true only when it reads record id 0 inside its group. That is
                // treated as the end of input for the whole sheet.
                case 461:
                    if (p())
                    {
                        return;
                    }
                    continue;
                // The four page-setup records go to the worksheet's own PageSetup. Passing a null
                // view to a(PageSetup, i5k) makes that method store the relation id on the context
                // (f.k) rather than on a custom view.
                case 476:
                    b(this.d.getPageSetup());
                    continue;
                case 477:
                    a(this.d.getPageSetup());
                    continue;
                case 478:
                    a(this.d.getPageSetup(), null);
                    continue;
                case 479:
                    c(this.d.getPageSetup());
                    continue;
                case 485:
                    D();
                    continue;
                case 494:
                    s();
                    continue;
                case 500:
                    a();
                    continue;
                case 535:
                    v();
                    continue;
                case 536:
                    u();
                    continue;
                // These four records each hold one length-prefixed string at offset 0, which is
                // copied into fields i, g, h and j of the context.
                case 550:
                    this.y = this.e.i();
                    this.f.i = h7i.e(this.y, 0);
                    continue;
                case 551:
                    this.y = this.e.i();
                    this.f.g = h7i.e(this.y, 0);
                    continue;
                case 552:
                    this.y = this.e.i();
                    this.f.h = h7i.e(this.y, 0);
                    continue;
                case 562:
                    this.y = this.e.i();
                    this.f.j = h7i.e(this.y, 0);
                    continue;
                case 573:
                    q();
                    continue;
                case 639:
                    l();
                    continue;
                case 644:
                    m();
                    continue;
                case 678:
                    w();
                    continue;
                case 680:
                    t();
                    continue;
                case 1041:
                    d();
                    continue;
                case 1054:
                    r();
                    continue;
                case 1135:
                    o();
                    continue;
                // Ids with no handler: the body length from e.e() is passed to e.c(int), the same
                // pattern every nested loop uses to pass over records it does not handle.
                default:
                    this.z = this.e.e();
                    this.e.c(this.z);
                    continue;
            }
        }
    }

    /**
     * Reads one sparkline group and then its sparkline records until id 1059. The group is added
     * to the worksheet before its fields are parsed, so it is kept even if later reads fail.
     */
    private void d()
            throws Exception
    {
        this.y = this.e.i();

        SparklineGroup group = new SparklineGroup(this.d.getSparklineGroups());
        this.d.getSparklineGroups().a(group);
        // Defaults in case the type byte at the end of the record holds a value outside 0..2.
        group.setType(0);
        group.setPlotEmptyCellsType(1);

        // w56 parses a leading variable-length block; a() returns the offset just after it and
        // exposes any formulas it found in c.
        w56 rangeReader = new w56();
        int offset = rangeReader.a(this.y, 0);
        // 16-bit flags: when bit 0 is set and at least one formula was parsed, the first formula
        // becomes group.c.
        group.b = n_q.b(this.y, offset);
        offset += 2;

        if ((group.b & 1) != 0 && rangeReader.c != null && rangeReader.c.length > 0)
        {
            group.c = rangeReader.c[0];
        }

        // Eight 8-byte colors follow the flags in fixed order: series, negative points, horizontal
        // axis, markers, first, last, high and low point. A color flagged invalid is not applied,
        // but offset still advances by 8 so later fields stay aligned.
        boolean[] invalid = new boolean[]{false};
        d90 color = k22.a(this.y, offset, invalid);
        boolean isInvalid = invalid[0];
        offset += 8;
        if (!isInvalid)
        {
            group.setSeriesColor(new CellsColor(this.f.p.b, color));
        }

        boolean[] invalid1 = new boolean[]{false};
        d90 color1 = k22.a(this.y, offset, invalid1);
        boolean isInvalid1 = invalid1[0];
        offset += 8;
        if (!isInvalid1)
        {
            group.setNegativePointsColor(new CellsColor(this.f.p.b, color1));
        }

        boolean[] invalid2 = new boolean[]{false};
        d90 color2 = k22.a(this.y, offset, invalid2);
        boolean isInvalid2 = invalid2[0];
        offset += 8;
        if (!isInvalid2)
        {
            group.setHorizontalAxisColor(new CellsColor(this.f.p.b, color2));
        }

        boolean[] invalid3 = new boolean[]{false};
        d90 color3 = k22.a(this.y, offset, invalid3);
        boolean isInvalid3 = invalid3[0];
        offset += 8;
        if (!isInvalid3)
        {
            group.setMarkersColor(new CellsColor(this.f.p.b, color3));
        }

        boolean[] invalid4 = new boolean[]{false};
        d90 color4 = k22.a(this.y, offset, invalid4);
        boolean isInvalid4 = invalid4[0];
        offset += 8;
        if (!isInvalid4)
        {
            group.setFirstPointColor(new CellsColor(this.f.p.b, color4));
        }

        boolean[] invalid5 = new boolean[]{false};
        d90 color5 = k22.a(this.y, offset, invalid5);
        boolean isInvalid5 = invalid5[0];
        offset += 8;
        if (!isInvalid5)
        {
            group.setLastPointColor(new CellsColor(this.f.p.b, color5));
        }

        boolean[] invalid6 = new boolean[]{false};
        d90 color6 = k22.a(this.y, offset, invalid6);
        boolean isInvalid6 = invalid6[0];
        offset += 8;
        if (!isInvalid6)
        {
            group.setHighPointColor(new CellsColor(this.f.p.b, color6));
        }

        boolean[] invalid7 = new boolean[]{false};
        d90 color7 = k22.a(this.y, offset, invalid7);
        boolean isInvalid7 = invalid7[0];
        offset += 8;
        if (!isInvalid7)
        {
            group.setLowPointColor(new CellsColor(this.f.p.b, color7));
        }

        // The axis maximum and minimum are read only when the group's value type for that end is
        // 2, yet offset always moves 8 bytes for each. Layout from the w56 end o: flags at o,
        // colors o+2..o+65, maximum o+66, minimum o+74, line weight o+82, type byte o+90.
        if (group.getVerticalAxisMaxValueType() == 2)
        {
            group.d = n_q.g(this.y, offset);
        }

        offset += 8;
        if (group.getVerticalAxisMinValueType() == 2)
        {
            group.e = n_q.g(this.y, offset);
        }

        offset += 8;
        group.setLineWeight(n_q.g(this.y, offset));
        offset += 8;

        // Type codes 0, 1 and 2 are copied as is; any other byte keeps the default 0 set earlier.
        switch (this.y[offset])
        {
            case 0:
            {
                group.setType(0);
                break;
            }
            case 1:
            {
                group.setType(1);
                break;
            }
            case 2:
            {
                group.setType(2);
                break;
            }
            default:
            {
                break;
            }
        }

        while (true)
        {
            this.g = this.e.c();

            switch (this.g)
            {
                // Each sparkline record runs through its own w56 parse. The start row and column
                // of its first area give the sparkline's position, and its first formula, if any,
                // becomes sparkline.a.
                case 1043:
                {
                    this.y = this.e.i();

                    Sparkline sparkline = new Sparkline(group.getSparklines());
                    group.getSparklines().a(sparkline);

                    w56 sparklineReader = new w56();
                    sparklineReader.a(this.y, 0);
                    CellArea area = sparklineReader.a().b(0);
                    sparkline.a(area.StartRow);
                    sparkline.b(area.StartColumn);
                    if (sparklineReader.c != null)
                    {
                        sparkline.a = sparklineReader.c[0];
                    }
                    continue;
                }
                // Closing record of the group. Its body is passed over by length before returning
                // to the main loop.
                case 1059:
                {
                    this.z = this.e.e();
                    this.e.c(this.z);
                    return;
                }
                default:
                {
                    this.z = this.e.e();
                    this.e.c(this.z);
                    continue;
                }
            }
        }
    }

    /**
     * Reads the scenario group. The header gives two 16-bit values at offsets 0 and 2 and an h7i.b
     * structure at 4. The loop then handles scenario, scenario-end and input-cell records until id
     * 501.
     */
    void a()
            throws Exception
    {
        this.y = this.e.i();
        ScenarioCollection scenarios = this.d.getScenarios();
        scenarios.a = n_q.b(this.y, 0);
        scenarios.b = n_q.b(this.y, 2);
        scenarios.c = h7i.b(this.y, 4);
        // Scenario currently open. Input-cell records attach to it, and it is cleared by each 503
        // record.
        Scenario scenario = null;

        while (true)
        {
            this.g = this.e.c();

            switch (this.g)
            {
                case 501:
                {
                    this.e.c(1);
                    return;
                }
                case 502:
                {
                    this.y = this.e.i();

                    scenario = new Scenario();
                    scenarios.a(scenario);

                    // Two flag bytes sit at offsets 2 and 6, each followed by three unused bytes.
                    // Three length-prefixed UTF-16 strings start at 10, each taking 4 + 2 × length
                    // bytes. For example, a first string of 2 characters puts the second at 10 + 4
                    // + 4 = 18.
                    int offset = 2;
                    scenario.e = this.y[offset] == 1;
                    offset += 4;

                    scenario.d = this.y[offset] == 1;
                    offset += 4;

                    scenario.b = h7i.e(this.y, offset);
                    offset += 4 + (scenario.b == null ? 0 : scenario.b.length() * 2);

                    scenario.a = h7i.e(this.y, offset);
                    offset += 4 + (scenario.getComment() == null ? 0 : scenario.getComment().length() * 2);

                    scenario.c = h7i.e(this.y, offset);
                    offset += 4 + (scenario.getUser() == null ? 0 : scenario.getUser().length() * 2);

                    continue;
                }
                case 503:
                {
                    // Closing one scenario clears it. A stray input-cell record that follows is
                    // still parsed but attached to nothing.
                    this.e.c(1);
                    scenario = null;
                    continue;
                }
                case 504:
                {
                    this.y = this.e.i();

                    ScenarioInputCell cell = new ScenarioInputCell();
                    if (scenario != null)
                    {
                        scenario.getInputCells().a(cell);
                    }

                    // Input-cell layout: two 32-bit ints at 0 and 4, then 8 bytes not read, so the
                    // 16-bit field lands at 16 and the string at 18.
                    int offset = 0;
                    cell.a = n_q.a(this.y, offset);
                    offset += 4;

                    cell.b = n_q.a(this.y, offset);
                    offset += 12;

                    cell.d = n_q.b(this.y, offset);
                    offset += 2;

                    cell.c = h7i.e(this.y, offset);
                    continue;
                }
                default:
                {
                    this.z = this.e.e();
                    this.e.c(this.z);
                    continue;
                }
            }
        }
    }

    /**
     * Reads the custom-view group up to id 425. Begin record 423 creates a view and end record 424
     * closes it. Pane, selection, break and page-setup records in between apply to the current
     * view.
     */
    void b()
            throws Exception
    {
        this.e.c(1);

        // Placeholder target, not added to the worksheet. Records that arrive before the first
        // 423, or after a 424, change only this throwaway view.
        i5k view = new i5k(this.d);

        while (true)
        {
            this.g = this.e.c();

            switch (this.g)
            {
                case 151:
                {
                    a(view.c());
                    continue;
                }
                case 152:
                {
                    a(view.h);
                    continue;
                }
                case 392:
                {
                    a(view.f());
                    continue;
                }
                case 394:
                {
                    a(view.g());
                    continue;
                }
                // A new view is registered with d.v() before its record is parsed. Layout: a
                // 16-byte id, then 32-bit ints at 16, 20 and 24, a 32-bit flags word at 28 and a
                // cell area at 32.
                case 423:
                {
                    view = new i5k(this.d);
                    this.d.v().a(view);

                    this.y = this.e.i();
                    int offset = 0;

                    byte[] idBytes = new byte[16];
                    System.arraycopy(this.y, offset, idBytes, 0, 16);
                    view.m = new l1(idBytes);
                    offset += 16;

                    view.p = n_q.a(this.y, offset);
                    offset += 4;

                    view.c(n_q.a(this.y, offset));
                    offset += 4;

                    view.g(n_q.a(this.y, offset));
                    offset += 4;

                    int flags = n_q.a(this.y, offset);
                    offset += 4;

                    // Single flag bits map to view properties. Bits 6 to 10 go to the view's own
                    // PageSetup, so printing options can differ per view.
                    view.d((flags & 1) != 0);
                    view.l((flags & 2) != 0);
                    view.m((flags & 4) != 0);
                    view.n((flags & 8) != 0);
                    view.r((flags & 0x10) != 0);
                    view.q((flags & 0x20) != 0);
                    view.e().setCenterHorizontally((flags & 0x40) != 0);
                    view.e().setCenterVertically((flags & 0x80) != 0);
                    view.e().setPrintHeadings((flags & 0x100) != 0);
                    view.e().setPrintGridlines((flags & 0x200) != 0);
                    view.e().setPercentScale((flags & 0x400) != 0);
                    view.h((flags & 0x800) != 0);
                    view.i((flags & 0x1000) != 0);
                    view.f((flags & 0x2000) != 0);
                    view.e((flags & 0x4000) != 0);

                    view.k((flags & 0x20000) != 0);
                    view.j((flags & 0x40000) != 0);
                    view.a((flags & 0x80000) != 0);
                    view.b((flags & 0x200000) != 0);

                    // Bits 22 and 23 form one two-bit field: 0x400000 gives 1, 0x800000 gives 2.
                    // If both bits are set (0xc00000) no case matches and the earlier value stays.
                    switch (flags & 0xc00000)
                    {
                        case 0:
                        {
                            view.e(0);
                            break;
                        }
                        case 4194304:
                        {
                            view.e(1);
                            break;
                        }
                        case 8388608:
                        {
                            view.e(2);
                            break;
                        }
                        default:
                        {
                            break;
                        }
                    }

                    view.g((flags & 0x2000000) != 0);

                    // Bits 26 and 27 are a second two-bit field handled the same way: both bits
                    // set leaves the value unchanged.
                    switch (flags & 0xc000000)
                    {
                        case 0:
                        {
                            view.d(0);
                            break;
                        }
                        case 67108864:
                        {
                            view.d(1);
                            break;
                        }
                        case 134217728:
                        {
                            view.d(2);
                            break;
                        }
                        default:
                        {
                            break;
                        }
                    }

                    view.s((flags & 0x20000000) != 0);

                    // Only the start row and column of the area are kept, as the view's top-left
                    // cell.
                    CellArea area = h7i.a(this.y, offset);
                    view.a(area.StartRow);
                    view.b(area.StartColumn);
                    continue;
                }
                case 424:
                {
                    // Ending a view swaps in a fresh placeholder, so records after it cannot
                    // change the finished view.
                    this.e.c(1);
                    view = new i5k(this.d);
                    continue;
                }
                case 425:
                {
                    this.e.c(1);
                    return;
                }
                case 476:
                {
                    b(view.e());
                    continue;
                }
                case 477:
                {
                    a(view.e());
                    continue;
                }
                // The view is passed along so that the page-setup relation id is stored on view.b
                // instead of the context.
                case 478:
                {
                    a(view.e(), view);
                    continue;
                }
                case 479:
                {
                    c(view.e());
                    continue;
                }
                default:
                {
                    this.z = this.e.e();
                    this.e.c(this.z);
                    continue;
                }
            }
        }
    }

    /**
     * Reads a named item into a p3r and stores it in the context map f.t. The key is "\0s" plus
     * the value of name.b, the same scheme m() uses, so both kinds of entry share one key space.
     */
    private void l()
            throws Exception
    {
        this.y = this.e.i();

        p3r name = new p3r(false);
        // An int of 1 at offset 0 clears k and any other value sets it. Byte 4 bit 0 gives j, and
        // byte 12 bits 0 and 1 give m and l.
        name.k = n_q.a(this.y, 0) != 1;
        name.j = ((this.y[4] & 0xff & 1) == 1);
        name.b = g6q.b(n_q.a(this.y, 8));
        name.m = ((this.y[12] & 0xff & 1) == 1);
        name.l = ((this.y[12] & 0xff & 2) == 2);

        // h7i.d reads a string at offsets[0] and moves offsets[0] past it, so the array acts as an
        // in-out cursor.
        int[] offsets = new int[]{14};
        name.h = h7i.d(this.y, offsets);
        int offset = offsets[0];
        // With m set, the rest of the record is a formula copied by E. Otherwise a second string
        // is used as a key into the context's f.b lookup, and c is filled only when the lookup
        // finds an entry.
        if (name.m)
        {
            name.n = E(offset);
        }
        else
        {
            int[] offsets1 = new int[]{offset};
            String key = h7i.d(this.y, offsets1);
            e7m entry = this.f.b(key);
            if (entry != null)
            {
                name.c = entry.e;
            }
        }

        this.f.t.put("\0s" + name.b, name);
    }

    /**
     * Reads one i9 entry: b from the int at 0, then a key string that the context resolves into c,
     * then a second string into a. It is stored in f.t under the same "\0s" key scheme as l().
     */
    private void m()
            throws Exception
    {
        i9 entry = new i9(false);
        this.y = this.e.i();
        entry.b = g6q.b(n_q.a(this.y, 0));

        int[] offsets = new int[]{4};
        String key = h7i.d(this.y, offsets);
        int offset = offsets[0];
        entry.c = this.f.a(key);

        offsets[0] = offset;
        entry.a = h7i.d(this.y, offsets);

        this.f.t.put("\0s" + entry.b, entry);
    }

    /**
     * The header's int at offset 0 is read and ignored. Each 396 record inside the group is a
     * horizontal break, and 393 closes the group.
     */
    private void a(HorizontalPageBreakCollection collection)
            throws Exception
    {
        this.y = this.e.i();
        n_q.a(this.y, 0);

        while (true)
        {
            this.g = this.e.c();

            switch (this.g)
            {
                case 393:
                {
                    this.e.c(1);
                    return;
                }
                case 396:
                {
                    a(false, null, collection);
                    continue;
                }
                default:
                {
                    this.z = this.e.e();
                    this.e.c(this.z);
                    continue;
                }
            }
        }
    }

    /**
     * Mirrors the horizontal reader but ends on 395 and passes vertical=true to the shared break
     * reader.
     */
    private void a(VerticalPageBreakCollection collection)
            throws Exception
    {
        this.y = this.e.i();
        n_q.a(this.y, 0);

        while (true)
        {
            this.g = this.e.c();

            switch (this.g)
            {
                case 395:
                {
                    this.e.c(1);
                    return;
                }
                case 396:
                {
                    a(true, collection, null);
                    continue;
                }
                default:
                {
                    this.z = this.e.e();
                    this.e.c(this.z);
                    continue;
                }
            }
        }
    }

    /**
     * Break record: position at 0, start at 4, end at 8. A reversed pair is swapped, so start 10
     * with end 3 is stored as 3..10. The two collections take the arguments in different orders:
     * vertical (start, end, position), horizontal (position, start, end).
     */
    private void a(boolean vertical, VerticalPageBreakCollection verticalBreaks, HorizontalPageBreakCollection horizontalBreaks)
            throws Exception
    {
        this.y = this.e.i();

        int position = n_q.a(this.y, 0);
        int start = n_q.a(this.y, 4);
        int end = n_q.a(this.y, 8);

        if (end < start)
        {
            int swap = start;
            start = end;
            end = swap;
        }

        if (vertical)
        {
            verticalBreaks.a(start, end, position);
        }
        else
        {
            horizontalBreaks.a(position, start, end);
        }
    }

    /**
     * The range of the sheet-local "_FILTERDATABASE" name, when there is one, is applied to the
     * filter first. The filter records are read afterwards.
     */
    private void n()
            throws Exception
    {
        AutoFilter autoFilter = this.d.getAutoFilter();
        Name name = this.a.getWorksheets().getNames().a("_FILTERDATABASE", this.d.getIndex());

        if (name != null)
        {
            autoFilter.a(name.getRange());
        }

        a(autoFilter, this.e);
    }

    /**
     * Header: first row at 0, last row at 4, first column at 8, last column at 12, passed to
     * filter.a as (firstRow, firstColumn, lastRow, lastColumn, false). Static, so it works only
     * with the reader it is given and touches no fields of this class.
     */
    static void a(AutoFilter filter, x7f reader)
            throws Exception
    {
        byte[] data = reader.i();
        int firstRow = n_q.a(data, 0);
        int lastRow = n_q.a(data, 4);
        filter.a(firstRow, n_q.a(data, 8), lastRow, n_q.a(data, 12), false);

        while (true)
        {
            switch (reader.c())
            {
                case 162:
                {
                    reader.c(1);
                    return;
                }
                case 163:
                {
                    b(filter, reader);
                    continue;
                }
                default:
                {
                    reader.c(reader.e());
                    continue;
                }
            }
        }
    }

    /**
     * Reads one filter column. Field index at 0; byte 4 bit 0 hides the button and bit 1 set means
     * the button is not shown. Filter records each build a fresh column, and only the last one
     * built is added when 164 arrives.
     */
    private static void b(AutoFilter filter, x7f reader)
            throws Exception
    {
        byte[] data = reader.i();
        int fieldIndex = n_q.a(data, 0);
        boolean hiddenButton = (data[4] & 0xff & 1) == 1;
        boolean showButton = (data[4] & 0xff & 2) == 0;
        FilterColumn column = null;

        while (true)
        {
            switch (reader.c())
            {
                case 164:
                {
                    reader.c(1);
                    // With no filter record, a column is still added when its button is hidden or
                    // not shown, so that button state is not lost. A column with a visible button
                    // and no filter is dropped.
                    if (column != null)
                    {
                        filter.c.a(column);
                    }
                    else if (hiddenButton || !showButton)
                    {
                        FilterColumn emptyColumn = new FilterColumn(filter.c, fieldIndex, hiddenButton, showButton);
                        filter.c.a(emptyColumn);
                    }

                    return;
                }
                case 165:
                {
                    // Value-list filter, type 3. The nested reader fills its values up to its own
                    // closing id 166.
                    column = new FilterColumn(filter.c, fieldIndex, hiddenButton, showButton);
                    column.setFilterType(3);
                    MultipleFilterCollection filters = new MultipleFilterCollection();
                    column.setFilter(filters);
                    a(filters, reader);
                    continue;
                }
                case 168:
                {
                    byte[] record = reader.i();

                    column = new FilterColumn(filter.c, fieldIndex, hiddenButton, showButton);
                    column.setFilterType(0);
                    ColorFilter colorFilter = new ColorFilter();
                    column.setFilter(colorFilter);
                    // Color filter, type 0: byte 4 equal to 1 selects fill color, and the int at 0
                    // is passed to colorFilter.a.
                    colorFilter.setFilterByFillColor(record[4] == 1);
                    colorFilter.a(n_q.a(record, 0));
                    continue;
                }
                case 169:
                {
                    byte[] record = reader.i();
                    int iconSet = n_q.a(record, 0);
                    // An icon-set value of -1 creates no icon filter and leaves any column built
                    // by an earlier record in place.
                    if (iconSet != -1)
                    {
                        int iconId = n_q.a(record, 4);

                        column = new FilterColumn(filter.c, fieldIndex, hiddenButton, showButton);
                        column.setFilterType(4);
                        IconFilter iconFilter = new IconFilter(column);
                        column.setFilter(iconFilter);
                        iconFilter.setIconSetType(a20.q(iconSet));
                        iconFilter.setIconId(iconId);
                    }
                    continue;
                }
                case 170:
                {
                    byte[] record = reader.i();

                    column = new FilterColumn(filter.c, fieldIndex, hiddenButton, showButton);
                    column.setFilterType(5);
                    // Byte 0 flags: bit 0 top, bit 1 percent, bit 2 use the double at 1 as the
                    // item count, otherwise 10. For example, flags 5 with a stored 3.0 gives a top
                    // filter, not percent, with 3 items. The double at 9 is the criteria.
                    boolean isTop = (record[0] & 0xff & 1) != 0;
                    boolean isPercent = (record[0] & 0xff & 2) != 0;
                    boolean hasItems = (record[0] & 0xff & 4) != 0;
                    double top = n_q.g(record, 1);
                    double criteria = n_q.g(record, 9);

                    int items = 10;
                    if (hasItems)
                    {
                        items = (int) top;
                    }

                    Top10Filter top10Filter = new Top10Filter(isTop, isPercent, items);
                    column.setFilter(top10Filter);
                    top10Filter.setCriteria(criteria);
                    continue;
                }
                case 171:
                {
                    byte[] record = reader.i();

                    column = new FilterColumn(filter.c, fieldIndex, hiddenButton, showButton);
                    column.setFilterType(2);
                    DynamicFilter dynamicFilter = new DynamicFilter();
                    column.setFilter(dynamicFilter);
                    dynamicFilter.setDynamicFilterType(a20.t(n_q.a(record, 0)));

                    // The maximum at 13 is read either way but applied only when bit 0 of byte 4
                    // is set. The value at 5 is always set.
                    boolean hasMax = (record[4] & 0xff & 1) == 1;

                    double value = n_q.g(record, 5);
                    double maxValue = n_q.g(record, 13);

                    if (hasMax)
                    {
                        dynamicFilter.setMaxValue(maxValue);
                    }

                    dynamicFilter.setValue(value);
                    continue;
                }
                case 172:
                {
                    column = new FilterColumn(filter.c, fieldIndex, hiddenButton, showButton);
                    column.setFilterType(1);
                    CustomFilterCollection customFilters = new CustomFilterCollection();
                    column.setFilter(customFilters);
                    a(column, customFilters, reader);
                    continue;
                }
                default:
                {
                    reader.c(reader.e());
                    continue;
                }
            }
        }
    }

    /**
     * Reads custom filter conditions until 173. A header byte of 1 joins them with AND.
     */
    private static void a(FilterColumn column, CustomFilterCollection collection, x7f reader)
            throws Exception
    {
        collection.setAnd(reader.i()[0] == 1);

        while (true)
        {
            switch (reader.c())
            {
                case 173:
                {
                    reader.c(1);
                    return;
                }
                case 174:
                {
                    byte[] record = reader.i();

                    byte valueType = record[0];
                    byte operator = record[1];

                    CustomFilter filter = new CustomFilter(column);
                    collection.a(filter);

                    // Value type 6 stores the string at offset 10 with kind 4. Any other type
                    // stores the double at offset 2 with kind 1. The operator byte is read
                    // unsigned before a20.v maps it.
                    if (valueType == 6)
                    {
                        filter.a(a20.v(operator & 0xff), 4, h7i.e(record, 10));
                        continue;
                    }

                    filter.a(a20.v(operator & 0xff), 1, Double.valueOf(n_q.g(record, 2)));
                    continue;
                }
                default:
                {
                    reader.c(reader.e());
                    continue;
                }
            }
        }
    }

    /**
     * Reads a value-list filter: byte 0 equal to 1 matches blanks, and the int at 4 is mapped by
     * a20.s into collection.a. Plain string values (167) and date-group items (175) follow until
     * 166.
     */
    private static void a(MultipleFilterCollection collection, x7f reader)
            throws Exception
    {
        byte[] data = reader.i();

        collection.setMatchBlank(data[0] == 1);
        collection.a = a20.s(n_q.a(data, 4));

        while (true)
        {
            switch (reader.c())
            {
                case 166:
                {
                    reader.c(1);
                    return;
                }
                case 167:
                {
                    collection.add(h7i.e(reader.i(), 0));
                    continue;
                }
                case 175:
                {
                    byte[] record = reader.i();
                    DateTimeGroupItem item = new DateTimeGroupItem();
                    collection.a(item);
                    // Date-group layout: 16-bit year at 0 and month at 2, 32-bit day at 4, 16-bit
                    // hour, minute and second at 8, 10 and 12, and the grouping type as an int at
                    // 20.
                    item.setYear(n_q.b(record, 0));
                    item.setMonth(n_q.b(record, 2));
                    item.setDay(n_q.a(record, 4));
                    item.setHour(n_q.b(record, 8));
                    item.setMinute(n_q.b(record, 10));
                    item.setSecond(n_q.b(record, 12));
                    item.setDateTimeGroupingType(a20.x(n_q.a(record, 20)));
                    continue;
                }
                default:
                {
                    reader.c(reader.e());
                    continue;
                }
            }
        }
    }

    /**
     * Reads the extended conditional-format group until 1136. collection and condition track the
     * open block and rule. Rules whose id matches one already created by p() are updated in place
     * instead of being added again.
     */
    private void o()
            throws Exception
    {
        this.e.c(1);
        FormatConditionCollection collection = null;
        FormatCondition condition = null;

        while (true)
        {
            this.g = this.e.c();

            switch (this.g)
            {
                case 507:
                {
                    this.y = this.e.i();

                    // Style records (507 and 1171) decode a style from offset 4 with the
                    // worksheet's d and set it on the open rule; they are dropped when no rule is
                    // open.
                    b0f style = k22.a(this.y, 4, this.d.d);
                    if (condition != null)
                    {
                        condition.d = style.b;
                    }
                    continue;
                }
                case 1046:
                {
                    this.y = this.e.i();
                    collection = new FormatConditionCollection(this.d.getConditionalFormattings());
                    w56 rangeReader = new w56();

                    // The w56 block gives the ranges, and byte offset+4 equal to 1 sets
                    // collection.d.
                    int offset = rangeReader.a(this.y, 0);
                    collection.d = this.y[offset + 4] == 1;
                    collection.b = rangeReader.a();
                    continue;
                }
                case 1047:
                {
                    condition = null;
                    // A block is added to the worksheet only when it holds at least one rule, so
                    // empty blocks are discarded.
                    if (collection.getCount() > 0)
                    {
                        this.d.getConditionalFormattings().a(collection);
                    }

                    collection = null;
                    this.e.c(1);
                    continue;
                }
                case 1048:
                {
                    condition = null;
                    boolean isNew = true;

                    this.y = this.e.i();

                    w56 rangeReader = new w56();
                    int offset = rangeReader.a(this.y, 0);

                    // The 16-byte rule id lies at offset+46 and its present-flag byte directly
                    // after it at offset+62. The search below stops at the first rule in any
                    // existing block whose id matches.
                    boolean hasId = this.y[offset + 46 + 16] == 1;
                    if (hasId)
                    {
                        byte[] idBytes = new byte[16];
                        System.arraycopy(this.y, offset + 46, idBytes, 0, 16);
                        l1 id = new l1(idBytes);

                        int count = this.d.getConditionalFormattings().getCount();

                        if (count > 0 && hasId)
                        {
                            for (int index = 0; index < count; index++)
                            {
                                FormatConditionCollection existing = this.d.getConditionalFormattings().get(index);
                                for (int conditionIndex = 0; conditionIndex < existing.getCount(); conditionIndex++)
                                {
                                    FormatCondition candidate = existing.get(conditionIndex);
                                    if (id.equals(candidate.c()))
                                    {
                                        isNew = false;
                                        condition = candidate;
                                        break;
                                    }
                                }

                                if (condition != null)
                                {
                                    break;
                                }
                            }
                        }
                    }

                    if (condition == null)
                    {
                        condition = new FormatCondition(collection);
                    }

                    // Rule fields relative to the end of the w56 block: type byte at 0, template
                    // at 4, dxf index at 8, 16-bit priority at 12, operator at 16, stop-if-true
                    // bit 1 of byte 28. A priority of -1 keeps what a matched rule already had.
                    int type = this.y[offset] & 0xff;
                    int template = n_q.a(this.y, offset + 4);
                    int dxfIndex = n_q.a(this.y, offset + 8);
                    short priority = n_q.b(this.y, offset + 12);
                    if (priority != -1)
                    {
                        condition.e = priority;
                    }

                    int operator = n_q.a(this.y, offset + 16);
                    a20.a(this.y, type, template, operator, condition);
                    condition.setOperator(a20.a(operator));
                    // A dxf index outside the workbook's list applies no style.
                    if (dxfIndex >= 0 && dxfIndex < this.a.getWorksheets().getDxfs().getCount())
                    {
                        condition.getStyle().a(this.a.getWorksheets().getDxfs().get(dxfIndex), null);
                    }
                    condition.setStopIfTrue((this.y[offset + 28] & 0xff & 2) != 0);

                    // These three ints are read and discarded; the formulas come from the w56
                    // parse instead.
                    n_q.a(this.y, offset + 30);

                    n_q.a(this.y, offset + 34);

                    n_q.a(this.y, offset + 38);

                    if (rangeReader.c != null)
                    {
                        // The first parsed formula goes to a(byte[]) and every later one to
                        // b(byte[]).
                        for (int formulaIndex = 0; formulaIndex < rangeReader.c.length; formulaIndex++)
                        {
                            if (formulaIndex == 0)
                            {
                                condition.a(rangeReader.c[0]);
                            }
                            else
                            {
                                condition.b(rangeReader.c[formulaIndex]);
                            }
                        }
                    }

                    // The optional text starts 66 bytes after the w56 block and is read only when
                    // at least 4 bytes remain there.
                    offset += 46;
                    offset += 20;

                    if (offset + 4 <= this.y.length)
                    {
                        condition.setText(h7i.a(this.y, offset, true));
                    }

                    // Only new rules are added; a matched rule already sits in its original block.
                    if (isNew)
                    {
                        collection.b(condition);
                    }
                    continue;
                }
                case 1049:
                {
                    condition = null;
                    this.e.c(1);
                    continue;
                }
                case 1051:
                {
                    f(condition);
                    continue;
                }
                case 1052:
                {
                    b(condition);
                    continue;
                }
                case 1136:
                {
                    this.e.c(1);
                    return;
                }
                case 1157:
                {
                    h(condition);
                    continue;
                }
                case 1171:
                {
                    this.y = this.e.i();
                    b0f style = k22.a(this.y, 4, this.d.d);
                    if (condition != null)
                    {
                        condition.d = style.b;
                    }
                    continue;
                }
                default:
                {
                    this.z = this.e.e();
                    this.e.c(this.z);
                    continue;
                }
            }
        }
    }

    /**
     * Reads a legacy conditional-format block. The block is added to the worksheet before its
     * rules are read. Returns true on id 0, which a(k3s, x7f) treats as the end of the sheet, and
     * false after consuming the closing 462.
     */
    private boolean p()
            throws Exception
    {
        this.y = this.e.i();

        int index = this.d.getConditionalFormattings().add();
        FormatConditionCollection collection = this.d.getConditionalFormattings().get(index);

        collection.d = this.y[4] == 1;

        FormatCondition condition = null;
        // d comes from byte 4 and the ranges from h7i.c at offset 8.
        collection.b = h7i.c(this.y, 8);

        while (true)
        {
            this.g = this.e.c();

            switch (this.g)
            {
                case 0:
                {
                    return true;
                }
                case 462:
                {
                    this.e.c(1);
                    return false;
                }
                case 463:
                {
                    this.y = this.e.i();

                    // Rule layout: type byte 0, template at 4, dxf index at 8 (-1 means none),
                    // 16-bit priority at 12, operator at 16, stop-if-true bit 1 of byte 28,
                    // formula sizes at 30 and 34, then text at 42. The rule is added before its
                    // formulas are read.
                    condition = new FormatCondition(collection);
                    int type = this.y[0] & 0xff;
                    int template = n_q.a(this.y, 4);
                    int operator = n_q.a(this.y, 16);
                    a20.a(this.y, type, template, operator, condition);
                    condition.setOperator(a20.a(n_q.a(this.y, 16)));
                    int dxfIndex = n_q.a(this.y, 8);
                    if (dxfIndex != -1 && dxfIndex < this.a.getWorksheets().getDxfs().getCount())
                    {
                        condition.getStyle().a(this.a.getWorksheets().getDxfs().get(dxfIndex), null);
                    }
                    condition.setStopIfTrue((this.y[28] & 0xff & 2) != 0);

                    condition.e = n_q.b(this.y, 12);

                    collection.b(condition);
                    int firstFormulaSize = n_q.a(this.y, 30);

                    int secondFormulaSize = n_q.a(this.y, 34);

                    n_q.a(this.y, 38);

                    condition.setText(h7i.e(this.y, 42));

                    // the formulas follow the text
                    int offset = 46;
                    // A text of 3 characters moves the first formula from 46 to 46 + 6 = 52.
                    if (condition.getText() != null)
                    {
                        offset += condition.getText().length() * 2;
                    }

                    if (firstFormulaSize != 0)
                    {
                        // The copy is formulaLength + 8 bytes starting at the length field. If the
                        // length is negative or too long, the rest of this record is ignored and
                        // the rule, already added, keeps no formula.
                        int formulaLength = n_q.a(this.y, offset);
                        if (formulaLength < 0 || formulaLength > this.y.length - offset - 8)
                        {
                            continue;
                        }

                        condition.a(new byte[formulaLength + 8]);
                        System.arraycopy(this.y, offset, condition.b(), 0, condition.b().length);
                        offset += condition.b().length;
                    }

                    if (secondFormulaSize != 0)
                    {
                        // E throws IndexOutOfBoundsException when the second length does not fit,
                        // and that ends the whole read.
                        condition.b(E(offset));
                    }
                    continue;
                }
                case 465:
                {
                    a(condition);
                    continue;
                }
                case 467:
                {
                    e(condition);
                    continue;
                }
                case 469:
                {
                    g(condition);
                    continue;
                }
                case 1146:
                {
                    // The 16-byte id at offset 4 is attached to the most recent rule. This is the
                    // id that o() matches against in its 1048 records.
                    this.y = this.e.i();

                    byte[] idBytes = new byte[16];
                    System.arraycopy(this.y, 4, idBytes, 0, 16);

                    if (condition != null)
                    {
                        condition.a(new l1(idBytes));
                    }
                    continue;
                }
                default:
                {
                    this.z = this.e.e();
                    this.e.c(this.z);
                    continue;
                }
            }
        }
    }

    /**
     * Reads a legacy icon set: type from the int at 0; in byte 4, bit 1 clear shows values and bit
     * 2 sets c. Each 471 record adds a threshold, until 466.
     */
    private void a(FormatCondition condition)
            throws Exception
    {
        IconSet iconSet = new IconSet(condition);
        this.y = this.e.i();

        iconSet.a(a20.q(n_q.a(this.y, 0)));

        if ((this.y[4] & 0xff & 2) == 0)
        {
            iconSet.setShowValue(true);
        }
        else
        {
            iconSet.setShowValue(false);
        }

        if ((this.y[4] & 0xff & 4) != 0)
        {
            iconSet.c = true;
        }

        condition.a(iconSet);

        while (true)
        {
            this.g = this.e.c();

            switch (this.g)
            {
                case 466:
                {
                    this.e.c(1);
                    return;
                }
                case 471:
                {
                    ConditionalFormattingValue value = c(condition);
                    iconSet.getCfvos().a(value);
                    continue;
                }
                default:
                {
                    this.z = this.e.e();
                    this.e.c(this.z);
                    continue;
                }
            }
        }
    }

    /**
     * Extended icon set: the same fields as the legacy form, shifted by a 4-byte lead. Threshold
     * records (1050) and custom-icon records (1112) follow until 1155.
     */
    private void b(FormatCondition condition)
            throws Exception
    {
        IconSet iconSet = new IconSet(condition);
        this.y = this.e.i();
        int offset = 4;

        iconSet.a(a20.q(n_q.a(this.y, offset)));

        if ((this.y[offset + 4] & 0xff & 2) == 0)
        {
            iconSet.setShowValue(true);
        }
        else
        {
            iconSet.setShowValue(false);
        }

        if ((this.y[offset + 4] & 0xff & 4) != 0)
        {
            iconSet.c = true;
        }

        condition.a(iconSet);

        int iconIndex = 0;

        while (true)
        {
            this.g = this.e.c();

            switch (this.g)
            {
                case 1050:
                {
                    ConditionalFormattingValue value = d(condition);
                    iconSet.getCfvos().a(value);
                    continue;
                }
                case 1112:
                {
                    this.y = this.e.i();

                    int iconOffset = 4;

                    int iconSetType = n_q.a(this.y, iconOffset);
                    iconOffset += 4;

                    // Custom icons overwrite existing entries of getCfIcons() in arrival order.
                    // The icon set type is at 4 and the index at 8 of each record.
                    ConditionalFormattingIcon icon = iconSet.getCfIcons().get(iconIndex++);
                    icon.setType(a20.q(iconSetType));

                    icon.setIndex(n_q.a(this.y, iconOffset));
                    continue;
                }
                case 1155:
                {
                    this.e.c(1);
                    return;
                }
                default:
                {
                    this.z = this.e.e();
                    this.e.c(this.z);
                    continue;
                }
            }
        }
    }

    /**
     * Reads a legacy threshold: type at 0 and double value at 4. GTE is set from byte 16 only when
     * byte 12 is 1, otherwise it keeps its default. When the int at 20 is positive, every byte
     * from 24 to the end of the record is taken as the formula.
     */
    private ConditionalFormattingValue c(FormatCondition condition)
            throws Exception
    {
        ConditionalFormattingValue value = new ConditionalFormattingValue(condition);

        this.y = this.e.i();

        value.setType(a20.z(n_q.a(this.y, 0)));

        value.a(n_q.g(this.y, 4));

        if (this.y[12] == 1)
        {
            if (this.y[16] == 1)
            {
                value.setGTE(true);
            }
            else
            {
                value.setGTE(false);
            }
        }

        if (n_q.a(this.y, 20) > 0)
        {
            byte[] formula = new byte[this.y.length - 24];
            System.arraycopy(this.y, 24, formula, 0, formula.length);
            value.a(formula);
        }

        return value;
    }

    /**
     * Extended threshold: a w56 block comes first and moves every field. With its end at o: type
     * o, value o+4, GTE flag o+12, GTE o+16, formula length o+20. The formula itself is the first
     * one the w56 parse found.
     */
    private ConditionalFormattingValue d(FormatCondition condition)
            throws Exception
    {
        ConditionalFormattingValue value = new ConditionalFormattingValue(condition);

        this.y = this.e.i();
        w56 rangeReader = new w56();

        int offset = rangeReader.a(this.y, 0);

        value.setType(a20.z(n_q.a(this.y, offset + 0)));

        offset += 4;
        value.a(n_q.g(this.y, offset));
        offset += 8;

        if (this.y[offset] == 1)
        {
            if (this.y[offset + 4] == 1)
            {
                value.setGTE(true);
            }
            else
            {
                value.setGTE(false);
            }
        }

        offset += 8;

        if (n_q.a(this.y, offset) > 0)
        {
            value.a(rangeReader.c[0]);
        }

        return value;
    }

    /**
     * Reads a legacy data bar: minimum length, maximum length and show-value flag are bytes 0, 1
     * and 2. The bar is attached to the rule only on the closing 468 record.
     */
    private void e(FormatCondition condition)
            throws Exception
    {
        DataBar dataBar = new DataBar(condition);

        this.y = this.e.i();

        dataBar.setMinLength(this.y[0]);

        dataBar.setMaxLength(this.y[1]);

        dataBar.setShowValue(this.y[2] == 1);

        while (true)
        {
            this.g = this.e.c();

            switch (this.g)
            {
                case 468:
                {
                    this.e.c(1);
                    condition.a(dataBar);
                    return;
                }
                case 471:
                {
                    ConditionalFormattingValue value = c(condition);
                    // The first threshold becomes the minimum (b) and the second the maximum (c).
                    // Any further one overwrites c.
                    if (dataBar.b == null)
                    {
                        dataBar.b = value;
                        continue;
                    }
                    dataBar.c = value;
                    continue;
                }
                case 564:
                {
                    this.y = this.e.i();

                    boolean[] invalid = new boolean[]{false};
                    // Bar color from offset 0; the invalid flag is not checked, so an invalid
                    // color is still stored.
                    dataBar.b(k22.a(this.y, 0, invalid));
                    continue;
                }
                default:
                {
                    this.z = this.e.e();
                    this.e.c(this.z);
                    continue;
                }
            }
        }
    }

    /**
     * Updates the data bar the rule already returns from getDataBar() with extended fields, then
     * reattaches it on 1156. Bytes from offset 4: minimum, maximum, show value, direction, axis
     * position, then a flags byte.
     */
    private void f(FormatCondition condition)
            throws Exception
    {
        DataBar dataBar = condition.getDataBar();

        this.y = this.e.i();
        int offset = 4;

        dataBar.setMinLength(this.y[offset + 0]);
        dataBar.setMaxLength(this.y[offset + 1]);
        dataBar.setShowValue(this.y[offset + 2] == 1);
        dataBar.setDirection(a20.i(this.y[offset + 3] & 0xff));
        dataBar.setAxisPosition(a20.k(this.y[offset + 4] & 0xff));

        byte flags = this.y[offset + 5];
        // Flag bits: bit 0 border type 1 (else 0), bit 1 fill type 1 (else 0), bit 2 negative fill
        // color type 0, bit 3 negative border color type 0. Bits 2 and 3 only ever set 0 and never
        // clear it.
        if ((flags & 0xff & 1) != 0)
        {
            dataBar.getBarBorder().setType(1);
        }
        else
        {
            dataBar.getBarBorder().setType(0);
        }

        if ((flags & 0xff & 2) != 0)
        {
            dataBar.setBarFillType(1);
        }
        else
        {
            dataBar.setBarFillType(0);
        }

        if ((flags & 0xff & 4) != 0)
        {
            dataBar.getNegativeBarFormat().setColorType(0);
        }

        if ((flags & 0xff & 8) != 0)
        {
            dataBar.getNegativeBarFormat().setBorderColorType(0);
        }

        // The color records that follow carry no target of their own, so the targets are listed in
        // a fixed order: border, negative fill, negative border, axis. A target is listed only
        // when its setting makes it apply. For example, border on, neither negative type 0 and
        // axis position 1 gives [border, axis].
        int colorIndex = 0;
        ArrayList<d90> colors = new ArrayList<>();

        if (dataBar.getBarBorder().getType() == 1)
        {
            z6.a(colors, dataBar.getBarBorder().a());
        }

        if (dataBar.getNegativeBarFormat().getColorType() == 0)
        {
            z6.a(colors, dataBar.getNegativeBarFormat().b());
        }

        if (dataBar.getNegativeBarFormat().getBorderColorType() == 0)
        {
            z6.a(colors, dataBar.getNegativeBarFormat().a());
        }

        if (dataBar.getAxisPosition() != 2)
        {
            z6.a(colors, dataBar.a());
        }

        while (true)
        {
            this.g = this.e.c();

            switch (this.g)
            {
                case 1050:
                {
                    ConditionalFormattingValue value = d(condition);
                    if (dataBar.b == null)
                    {
                        dataBar.b = value;
                        continue;
                    }
                    dataBar.c = value;
                    continue;
                }
                case 1055:
                {
                    this.y = this.e.i();

                    boolean[] invalid = new boolean[]{false};
                    d90 color = k22.a(this.y, 4, invalid);
                    // Each 1055 color fills the next listed target via f(color). Surplus colors
                    // still advance colorIndex but are dropped.
                    if (colorIndex < colors.size())
                    {
                        colors.get(colorIndex).f(color);
                    }
                    colorIndex++;
                    continue;
                }
                case 1156:
                {
                    this.e.c(1);
                    condition.a(dataBar);
                    return;
                }
                default:
                {
                    this.z = this.e.e();
                    this.e.c(this.z);
                    continue;
                }
            }
        }
    }

    /**
     * Reads a legacy color scale: thresholds (471) and colors (564) are collected in order and
     * placed on the scale at 470.
     */
    private void g(FormatCondition condition)
            throws Exception
    {
        ColorScale scale = new ColorScale(condition);
        ConditionalFormattingValueCollection values = new ConditionalFormattingValueCollection(condition);
        ArrayList<d90> colors = new ArrayList<>(3);

        this.y = this.e.i();

        while (true)
        {
            this.g = this.e.c();

            switch (this.g)
            {
                case 470:
                {
                    this.e.c(1);

                    // Two thresholds make a two-color scale (values 0 and 1 with colors in e and
                    // c). Three fill minimum, midpoint and maximum. Any other count leaves the
                    // scale unfilled, though it is still attached.
                    if (values.getCount() == 2)
                    {
                        scale.b = values.get(0);
                        scale.d = values.get(1);
                        scale.e = colors.get(0);
                        scale.c(colors.get(1));
                    }
                    else if (values.getCount() == 3)
                    {
                        scale.b = values.get(0);
                        scale.c = values.get(1);
                        scale.d = values.get(2);
                        scale.a(colors.get(0));
                        scale.b(colors.get(1));
                        scale.c(colors.get(2));
                    }

                    condition.a(scale);
                    return;
                }
                case 471:
                {
                    values.a(c(condition));
                    continue;
                }
                case 564:
                {
                    this.y = this.e.i();

                    boolean[] invalid = new boolean[]{false};
                    d90 color = k22.a(this.y, 0, invalid);
                    z6.a(colors, color);
                    continue;
                }
                default:
                {
                    this.z = this.e.e();
                    this.e.c(this.z);
                    continue;
                }
            }
        }
    }

    /**
     * Extended color scale: the same assembly as g(), with thresholds from 1050, colors read at
     * offset 4 of 1055 records, and 1158 closing the group.
     */
    private void h(FormatCondition condition)
            throws Exception
    {
        ColorScale scale = new ColorScale(condition);
        ConditionalFormattingValueCollection values = new ConditionalFormattingValueCollection(condition);
        ArrayList<d90> colors = new ArrayList<>(3);

        this.y = this.e.i();

        while (true)
        {
            this.g = this.e.c();

            switch (this.g)
            {
                case 1050:
                {
                    values.a(d(condition));
                    continue;
                }
                case 1055:
                {
                    this.y = this.e.i();

                    boolean[] invalid = new boolean[]{false};
                    d90 color = k22.a(this.y, 4, invalid);
                    z6.a(colors, color);
                    continue;
                }
                case 1158:
                {
                    this.e.c(1);

                    if (values.getCount() == 2)
                    {
                        scale.b = values.get(0);
                        scale.d = values.get(1);
                        scale.e = colors.get(0);
                        scale.c(colors.get(1));
                    }
                    else if (values.getCount() == 3)
                    {
                        scale.b = values.get(0);
                        scale.c = values.get(1);
                        scale.d = values.get(2);
                        scale.a(colors.get(0));
                        scale.b(colors.get(1));
                        scale.c(colors.get(2));
                    }

                    condition.a(scale);
                    return;
                }
                default:
                {
                    this.z = this.e.e();
                    this.e.c(this.z);
                    continue;
                }
            }
        }
    }

    /**
     * Reads legacy validations up to 574. The group header body is not used, and each 64 record
     * creates and registers a Validation before decoding it.
     */
    private void q()
            throws Exception
    {
        this.y = this.e.i();

        ValidationCollection validations = this.d.getValidations();

        while (true)
        {
            this.g = this.e.c();

            switch (this.g)
            {
                case 64:
                {
                    this.y = this.e.i();
                    Validation validation = new Validation(validations);
                    validations.b(validation);

                    // Low nibble of byte 0 is the type 0..7; values 8..15 keep the default.
                    switch (this.y[0] & 0xff & 0xf)
                    {
                        case 0:
                        {
                            validation.setType(0);
                            break;
                        }
                        case 1:
                        {
                            validation.setType(1);
                            break;
                        }
                        case 2:
                        {
                            validation.setType(2);
                            break;
                        }
                        case 3:
                        {
                            validation.setType(3);
                            break;
                        }
                        case 4:
                        {
                            validation.setType(4);
                            break;
                        }
                        case 5:
                        {
                            validation.setType(5);
                            break;
                        }
                        case 6:
                        {
                            validation.setType(6);
                            break;
                        }
                        case 7:
                        {
                            validation.setType(7);
                            break;
                        }
                        default:
                        {
                            break;
                        }
                    }

                    // Bits 4..6 give the alert style: 0 maps to 1, 16 to 2, 32 to 0, and any other
                    // value leaves it unchanged.
                    switch (this.y[0] & 0xff & 0x70)
                    {
                        case 0:
                        {
                            validation.setAlertStyle(1);
                            break;
                        }
                        case 16:
                        {
                            validation.setAlertStyle(2);
                            break;
                        }
                        case 32:
                        {
                            validation.setAlertStyle(0);
                            break;
                        }
                        default:
                        {
                            break;
                        }
                    }
                    int flags = this.y[1] & 0xff;
                    validation.setIgnoreBlank((flags & 1) != 0);

                    validation.setInCellDropDown((flags & 2) == 0);

                    // A 8-bit value built from the two low bits of byte 2 (as bits 6 and 7) and
                    // the upper six bits of byte 1. Bytes 1 = 0x04 and 2 = 0 give 1, so a(1).
                    // Values 4..10 keep the current setting; 3 and values above 10 set 0.
                    switch (((this.y[2] & 0xff & 3) << 6) + ((this.y[1] & 0xff & 0xfc) >> 2))
                    {
                        case 0:
                        {
                            validation.a(0);
                            break;
                        }
                        case 1:
                        {
                            validation.a(1);
                            break;
                        }
                        case 2:
                        {
                            validation.a(2);
                            break;
                        }
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        {
                            break;
                        }
                        default:
                        {
                            validation.a(0);
                            break;
                        }
                    }

                    int flags1 = this.y[2] & 0xff;
                    validation.setShowInput((flags1 & 4) != 0);
                    validation.setShowError((flags1 & 8) != 0);
                    // High nibble of byte 2 selects the operator: 0→0, 16→7, 32→1, 48→8, 64→2,
                    // 80→4, 96→3, 112→5.
                    switch (this.y[2] & 0xff & 0xf0)
                    {
                        case 0:
                        {
                            validation.setOperator(0);
                            break;
                        }
                        case 16:
                        {
                            validation.setOperator(7);
                            break;
                        }
                        case 32:
                        {
                            validation.setOperator(1);
                            break;
                        }
                        case 48:
                        {
                            validation.setOperator(8);
                            break;
                        }
                        case 64:
                        {
                            validation.setOperator(2);
                            break;
                        }
                        case 80:
                        {
                            validation.setOperator(4);
                            break;
                        }
                        case 96:
                        {
                            validation.setOperator(3);
                            break;
                        }
                        case 112:
                        {
                            validation.setOperator(5);
                            break;
                        }
                        default:
                        {
                            break;
                        }
                    }

                    int offset = 4;
                    // Area count at 4, then 16 bytes per area: start row, end row, start column,
                    // end column. An area is kept only when area.d(1048575, 16383) accepts it.
                    int areaCount = n_q.a(this.y, offset);
                    offset += 4;

                    for (int index = 0; index < areaCount; index++)
                    {
                        CellArea area = new CellArea();

                        area.StartRow = n_q.a(this.y, offset);

                        area.EndRow = n_q.a(this.y, offset + 4);

                        area.StartColumn = n_q.a(this.y, offset + 8);

                        area.EndColumn = n_q.a(this.y, offset + 12);

                        if (area.d(1048575, 16383))
                        {
                            validation.c.a(area);
                        }

                        offset += 16;
                    }

                    // Error title, error message, input title and input message follow the areas
                    // in that order, read through one shared cursor.
                    int[] offsets = new int[]{offset};
                    validation.setErrorTitle(h7i.d(this.y, offsets));

                    validation.setErrorMessage(h7i.d(this.y, offsets));

                    validation.setInputTitle(h7i.d(this.y, offsets));

                    validation.setInputMessage(h7i.d(this.y, offsets));
                    offset = offsets[0];

                    // Each formula is copied only when its length is positive. The second formula
                    // starts right after the whole copied block of the first (length + 8 bytes).
                    int formulaLength = n_q.a(this.y, offset);
                    if (formulaLength > 0)
                    {
                        validation.d = E(offset);
                        offset += validation.d.length;
                    }

                    int formulaLength1 = n_q.a(this.y, offset);
                    if (formulaLength1 > 0)
                    {
                        validation.e = E(offset);
                    }
                    continue;
                }
                case 574:
                {
                    this.e.c(1);
                    return;
                }
                default:
                {
                    this.z = this.e.e();
                    this.e.c(this.z);
                    continue;
                }
            }
        }
    }

    /**
     * Reads extended validations until 1154. Record layout: flags byte 0 (bit 2 means formulas
     * follow), an ignored int at 4, four unread bytes, area count at 12 and areas from 16. The
     * type and option bytes come last and are decoded by a(int, Validation).
     */
    private void r()
            throws Exception
    {
        this.y = this.e.i();
        ValidationCollection validations = this.d.getValidations();

        while (true)
        {
            this.g = this.e.c();

            switch (this.g)
            {
                case 1053:
                {
                    this.y = this.e.i();
                    Validation validation = new Validation(validations);
                    validations.b(validation);

                    byte flags = this.y[0];
                    boolean hasFlag = (flags & 0xff & 2) != 0;
                    boolean hasFormulas = (flags & 0xff & 4) != 0;

                    int offset = 4;
                    n_q.a(this.y, offset);
                    offset += 4;

                    offset += 4;
                    int areaCount = n_q.a(this.y, offset);
                    offset += 4;

                    if (areaCount > 0)
                    {
                        // Unlike q(), every area is added here without a bounds check.
                        for (int index = 0; index < areaCount; index++)
                        {
                            CellArea area = new CellArea();

                            area.StartRow = n_q.a(this.y, offset);
                            area.EndRow = n_q.a(this.y, offset + 4);
                            area.StartColumn = n_q.a(this.y, offset + 8);
                            area.EndColumn = n_q.a(this.y, offset + 12);
                            validation.c.a(area);
                            offset += 16;
                        }
                    }

                    if (hasFormulas)
                    {
                        int[] offsets = new int[]{offset};
                        // h7i.a reads the formula list and moves the cursor. Only the first two
                        // non-null entries are kept.
                        byte[][] formulas = h7i.a(this.y, offsets);
                        if (formulas != null)
                        {
                            if ((formulas.length > 0) && (formulas[0] != null))
                            {
                                validation.d = formulas[0];
                            }

                            if ((formulas.length > 1) && (formulas[1] != null))
                            {
                                validation.e = formulas[1];
                            }
                        }

                        offset = offsets[0];
                    }

                    a(offset, validation);
                    continue;
                }
                case 1154:
                {
                    this.e.c(1);
                    return;
                }
                default:
                {
                    this.z = this.e.e();
                    this.e.c(this.z);
                    continue;
                }
            }
        }
    }

    /**
     * Copies a length-prefixed formula: the 32-bit length L at offset, then L + 8 bytes from
     * offset, counting the length field. For example, L = 5 at offset 100 copies bytes 100..112.
     * Throws IndexOutOfBoundsException when L or offset is negative or fewer than L + 8 bytes
     * remain.
     */
    private byte[] E(int offset)
    {
        int length = n_q.a(this.y, offset);
        if (length < 0 || offset < 0 || length > this.y.length - offset - 8)
        {
            throw new IndexOutOfBoundsException();
        }
        byte[] formula = new byte[length + 8];
        System.arraycopy(this.y, offset, formula, 0, formula.length);
        return formula;
    }

    /**
     * Decodes the three option bytes at offset with the same bit layout q() reads from bytes 0..2.
     * Here the ignore-blank, drop-down, input and error flags are each set explicitly in both
     * states.
     */
    private void a(int offset, Validation validation)
    {
        switch (this.y[offset] & 0xff & 0xf)
        {
            case 0:
            {
                validation.setType(0);
                break;
            }
            case 1:
            {
                validation.setType(1);
                break;
            }
            case 2:
            {
                validation.setType(2);
                break;
            }
            case 3:
            {
                validation.setType(3);
                break;
            }
            case 4:
            {
                validation.setType(4);
                break;
            }
            case 5:
            {
                validation.setType(5);
                break;
            }
            case 6:
            {
                validation.setType(6);
                break;
            }
            case 7:
            {
                validation.setType(7);
                break;
            }
            default:
            {
                break;
            }
        }

        switch (this.y[offset] & 0xff & 0x70)
        {
            case 0:
            {
                validation.setAlertStyle(1);
                break;
            }
            case 16:
            {
                validation.setAlertStyle(2);
                break;
            }
            case 32:
            {
                validation.setAlertStyle(0);
                break;
            }
            default:
            {
                break;
            }
        }

        if ((this.y[offset + 1] & 0xff & 1) != 0)
        {
            validation.setIgnoreBlank(true);
        }
        else
        {
            validation.setIgnoreBlank(false);
        }

        if ((this.y[offset + 1] & 0xff & 2) == 0)
        {
            validation.setInCellDropDown(true);
        }
        else
        {
            validation.setInCellDropDown(false);
        }

        switch (((this.y[offset + 2] & 0xff & 3) << 6) + ((this.y[offset + 1] & 0xff & 0xfc) >> 2))
        {
            case 0:
            {
                validation.a(0);
                break;
            }
            case 1:
            {
                validation.a(1);
                break;
            }
            case 2:
            {
                validation.a(2);
                break;
            }
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            {
                break;
            }
            default:
            {
                validation.a(0);
                break;
            }
        }

        if ((this.y[offset + 2] & 0xff & 4) == 0)
        {
            validation.setShowInput(false);
        }
        else
        {
            validation.setShowInput(true);
        }

        if ((this.y[offset + 2] & 0xff & 8) == 0)
        {
            validation.setShowError(false);
        }
        else
        {
            validation.setShowError(true);
        }

        switch (this.y[offset + 2] & 0xff & 0xf0)
        {
            case 0:
            {
                validation.setOperator(0);
                break;
            }
            case 16:
            {
                validation.setOperator(7);
                break;
            }
            case 32:
            {
                validation.setOperator(1);
                break;
            }
            case 48:
            {
                validation.setOperator(8);
                break;
            }
            case 64:
            {
                validation.setOperator(2);
                break;
            }
            case 80:
            {
                validation.setOperator(4);
                break;
            }
            case 96:
            {
                validation.setOperator(3);
                break;
            }
            case 112:
            {
                validation.setOperator(5);
                break;
            }
            default:
            {
                break;
            }
        }
    }

    /**
     * Reads header and footer text. Byte 0 goes to setup.a, then six length-prefixed strings from
     * offset 2: header, footer, even header, even footer, first-page header and first-page footer.
     */
    private void c(PageSetup setup)
            throws Exception
    {
        this.y = this.e.i();
        setup.a(this.y[0]);
        int offset = 2;

        int[] offsets = new int[]{offset};
        String text = h7i.d(this.y, offsets);
        offset = offsets[0];
        // A string that passes the b2.b check is left out. Otherwise g_5.a splits it into
        // sections, and each non-null section is set by its position in the array.
        if (!b2.b(text))
        {
            String[] sections = g_5.a(text);
            for (int index = 0; index < sections.length; index++)
            {
                if (sections[index] != null)
                {
                    setup.setHeader(index, sections[index]);
                }
            }
        }

        offsets[0] = offset;
        text = h7i.d(this.y, offsets);
        offset = offsets[0];
        if (!b2.b(text))
        {
            String[] sections = g_5.a(text);
            for (int index = 0; index < sections.length; index++)
            {
                if (sections[index] != null)
                {
                    setup.setFooter(index, sections[index]);
                }
            }
        }

        offsets[0] = offset;
        text = h7i.d(this.y, offsets);
        offset = offsets[0];
        if (!b2.b(text))
        {
            String[] sections = g_5.a(text);
            for (int index = 0; index < sections.length; index++)
            {
                if (sections[index] != null)
                {
                    setup.setEvenHeader(index, sections[index]);
                }
            }
        }

        offsets[0] = offset;
        text = h7i.d(this.y, offsets);
        offset = offsets[0];
        if (!b2.b(text))
        {
            String[] sections = g_5.a(text);
            for (int index = 0; index < sections.length; index++)
            {
                if (sections[index] != null)
                {
                    setup.setEvenFooter(index, sections[index]);
                }
            }
        }

        offsets[0] = offset;
        text = h7i.d(this.y, offsets);
        offset = offsets[0];
        if (!b2.b(text))
        {
            String[] sections = g_5.a(text);
            for (int index = 0; index < sections.length; index++)
            {
                if (sections[index] != null)
                {
                    setup.setFirstPageHeader(index, sections[index]);
                }
            }
        }

        offsets[0] = offset;
        text = h7i.d(this.y, offsets);
        if (!b2.b(text))
        {
            String[] sections = g_5.a(text);
            for (int index = 0; index < sections.length; index++)
            {
                if (sections[index] != null)
                {
                    setup.setFirstPageFooter(index, sections[index]);
                }
            }
        }
    }

    /**
     * Reads a hyperlink: a cell area at 0, then four strings from 16 (relation id, address, screen
     * tip and a fourth that is not used).
     */
    private void s()
            throws Exception
    {
        this.y = this.e.i();

        CellArea area = h7i.a(this.y, 0);

        int[] offsets = new int[]{16};
        String relationId = h7i.d(this.y, offsets);

        String address = h7i.d(this.y, offsets);

        String screenTip = h7i.d(this.y, offsets);

        h7i.d(this.y, offsets);

        // When the address is empty or null and the relation id is found in the context map f.f,
        // the mapped entry's e field supplies the address.
        if (relationId != null)
        {
            HashMap entries = this.f.f;
            if (entries != null && entries.containsKey(relationId))
            {
                e7m entry = (e7m) entries.get(relationId);

                if ((address == null) || ("".equals(address)))
                {
                    address = entry.e;
                }
            }
        }

        // The area is turned into a start cell plus size. Rows 2..4 give 4 - 2 + 1 = 3 rows.
        int index = this.d.getHyperlinks().a(area.StartRow, area.StartColumn, area.EndRow - area.StartRow + 1, area.EndColumn - area.StartColumn + 1, address, false, 0);
        Hyperlink hyperlink = this.d.getHyperlinks().get(index);

        if ((screenTip != null) && (screenTip.length() != 0))
        {
            hyperlink.setScreenTip(screenTip);
        }
    }

    /**
     * Reads page setup; byte 32 holds flags. When bit 2 is clear, paper size, scale, the ints at 8
     * and 12 and, if bit 6 is clear, orientation are applied. Otherwise they keep their values.
     */
    void a(PageSetup setup, i5k view)
            throws Exception
    {
        this.y = this.e.i();

        if ((this.y[32] & 0xff & 4) == 0)
        {
            setup.setPaperSize(n_q.a(this.y, 0));
            int scale = n_q.a(this.y, 4);

            // Scale is clamped to 10..400, so 5 becomes 10 and 500 becomes 400.
            if (scale < 10)
            {
                scale = 10;
            }
            else if (scale > 400)
            {
                scale = 400;
            }

            // With A set by B(), fit-to-pages counts at 24 and 28 are applied and the scale is
            // passed through setup.c. Otherwise the scale becomes the zoom.
            if (this.A)
            {
                setup.setFitToPagesWide(n_q.a(this.y, 24));
                setup.setFitToPagesTall(n_q.a(this.y, 28));
                setup.c(scale);
            }
            else
            {
                setup.setZoom(scale);
            }
            setup.d(n_q.a(this.y, 8));
            setup.e(n_q.a(this.y, 12));

            if ((this.y[32] & 0xff & 0x40) == 0)
            {
                // Bit 1 set gives orientation 0 and clear gives 1.
                setup.setOrientation((this.y[32] & 0xff & 2) != 0 ? 0 : 1);
            }
        }

        // Bit 7 means an explicit first page number at offset 20, which also turns automatic
        // numbering off.
        if ((this.y[32] & 0xff & 0x80) != 0)
        {
            setup.setFirstPageNumber(n_q.a(this.y, 20));
            setup.setAutoFirstPageNumber(false);
        }

        setup.setOrder((this.y[32] & 0xff & 1) != 0 ? 1 : 0);

        setup.setBlackAndWhite((this.y[32] & 0xff & 8) != 0);

        setup.setPrintDraft((this.y[32] & 0xff & 0x10) != 0);

        if ((this.y[32] & 0xff & 0x20) != 0)
        {
            setup.setPrintComments(0);
        }

        // Bit 0 of byte 33 runs after bit 5 of byte 32, so when both are set print-comments ends
        // as 2.
        if ((this.y[33] & 0xff & 1) != 0)
        {
            setup.setPrintComments(2);
        }
        // Bits 1 and 2 of byte 33 map to print-errors: 0→2, 1→0, 2→1, 3→3.
        switch ((this.y[33] & 0xff & 6) >> 1)
        {
            case 0:
            {
                setup.setPrintErrors(2);
                break;
            }
            case 1:
            {
                setup.setPrintErrors(0);
                break;
            }
            case 2:
            {
                setup.setPrintErrors(1);
                break;
            }
            case 3:
            {
                setup.setPrintErrors(3);
                break;
            }
            default:
            {
                break;
            }
        }

        // The relation id string at 34 goes to the context when no view is given, or to the custom
        // view otherwise.
        int[] offsets = new int[]{34};
        String relationId = h7i.d(this.y, offsets);

        if (view == null)
        {
            this.f.k = relationId;
        }
        else
        {
            view.b = relationId;
        }
    }

    /**
     * Print options: byte 0 bits 0, 1 and 2 set centering and headings. Gridlines print only when
     * bits 3 and 4 are both set (0x18 == 24).
     */
    void a(PageSetup setup)
            throws Exception
    {
        this.y = this.e.i();
        setup.setCenterHorizontally((this.y[0] & 0xff & 1) != 0);

        setup.setCenterVertically((this.y[0] & 0xff & 2) != 0);

        setup.setPrintHeadings((this.y[0] & 0xff & 4) != 0);

        setup.setPrintGridlines((this.y[0] & 0xff & 0x18) == 24);
    }

    /**
     * Six doubles 8 bytes apart: left, right, top, bottom, header and footer margins.
     */
    void b(PageSetup setup)
            throws Exception
    {
        this.y = this.e.i();
        setup.setLeftMarginInch(n_q.g(this.y, 0));
        setup.setRightMarginInch(n_q.g(this.y, 8));
        setup.setTopMarginInch(n_q.g(this.y, 16));
        setup.setBottomMarginInch(n_q.g(this.y, 24));
        setup.setHeaderMarginInch(n_q.g(this.y, 32));
        setup.setFooterMarginInch(n_q.g(this.y, 40));
    }

    /**
     * Reads up to the count stored at offset 0 of area records (176), each added to the cells' f
     * collection. Any other id stops early: 178 is consumed with c(1), while anything else is
     * given to e.c(-2) before returning.
     */
    void c()
            throws Exception
    {
        this.y = this.e.i();
        int count = n_q.a(this.y, 0);

        p6n areas = this.d.getCells().f;

        for (int index = 0; index < count; index++)
        {
            this.g = this.e.c();
            if (this.g != 176)
            {
                if (this.g == 178)
                {
                    this.e.c(1);
                }
                else
                {
                    this.e.c(-2);
                }

                return;
            }

            this.y = this.e.i();
            areas.a(h7i.a(this.y, 0));
        }
    }

    /**
     * Reads a protected range with extra data: data length at 0, an area list at 4 (16 bytes per
     * area), the name, then a length-prefixed block passed over. The remaining bytes go to u48.a
     * with the data length.
     */
    private void t()
            throws Exception
    {
        this.y = this.e.i();
        int offset = 0;

        ProtectedRange range = new ProtectedRange(this.d.getAllowEditRanges());

        int dataLength = n_q.a(this.y, offset);
        offset += 4;

        range.a = h7i.b(this.y, offset);
        offset += 4 + range.a.size() * 16;

        range.setName(h7i.e(this.y, offset));
        offset += 4 + range.getName().length() * 2;
        offset += 4 + n_q.a(this.y, offset);

        u48.a(range.a(), this.y, offset, dataLength);

        // When the last range already in the collection has the same name (by b2.b), it is
        // removed, so the new range takes its place at the end.
        if (this.d.getAllowEditRanges().getCount() > 0)
        {
            if (b2.b(
                    this.d.getAllowEditRanges().get(this.d.getAllowEditRanges().getCount() - 1).getName(), range.getName()))
            {
                this.d.getAllowEditRanges().removeAt(this.d.getAllowEditRanges().getCount() - 1);
            }

            this.d.getAllowEditRanges().a(range);
            return;
        }

        this.d.getAllowEditRanges().a(range);
    }

    /**
     * Reads a protected range: 16-bit password at 0, then the area list and the name.
     */
    private void u()
            throws Exception
    {
        this.y = this.e.i();
        int offset = 0;

        ProtectedRange range = new ProtectedRange(this.d.getAllowEditRanges());
        range.a(n_q.e(this.y, offset));
        offset += 2;

        range.a = h7i.b(this.y, offset);
        offset += 4 + range.a.size() * 16;

        range.setName(h7i.e(this.y, offset));

        // When the last range has the same name, this one is dropped. Combined with t(), the range
        // that t() reads wins whichever of the two comes first.
        if (this.d.getAllowEditRanges().getCount() > 0)
        {
            if (b2.b(
                    this.d.getAllowEditRanges().get(this.d.getAllowEditRanges().getCount() - 1)
                            .getName(), range.getName()))
            {
                return;
            }
            this.d.getAllowEditRanges().a(range);
            return;
        }

        this.d.getAllowEditRanges().a(range);
    }

    /**
     * Reads sheet protection: 16-bit password at 0, then option flags read from offset 0. Both are
     * applied only when protection.a, or its own a, is still null, so earlier protection data is
     * not overwritten.
     */
    private void v()
            throws Exception
    {
        this.y = this.e.i();
        Protection protection = this.d.getProtection();

        int password = n_q.e(this.y, 0);

        if (protection.a == null || protection.a.a == null)
        {
            protection.a(password);
            a(protection, 0);
        }
    }

    /**
     * Reads extended sheet protection: data length at 0, option flags shifted by 2, and every byte
     * after the flags handed to u48.a.
     */
    private void w()
            throws Exception
    {
        this.y = this.e.i();
        Protection protection = this.d.getProtection();

        int dataLength = n_q.a(this.y, 0);

        int offset = a(protection, 2);
        u48.a(protection.a(), this.y, offset, dataLength);
    }

    /**
     * Sixteen option bytes, 4 bytes apart, from 2 + offset. Editing content is allowed when its
     * byte is 0, while every other option needs a byte of 1. Returns the position just past the
     * block: offset 2 returns 68.
     */
    private int a(Protection protection, int offset)
    {
        protection.setAllowEditingContent(this.y[2 + offset] == 0);

        protection.setAllowEditingObject(this.y[6 + offset] == 1);

        protection.setAllowEditingScenario(this.y[10 + offset] == 1);

        protection.setAllowFormattingCell(this.y[14 + offset] == 1);

        protection.setAllowFormattingColumn(this.y[18 + offset] == 1);

        protection.setAllowFormattingRow(this.y[22 + offset] == 1);

        protection.setAllowInsertingColumn(this.y[26 + offset] == 1);

        protection.setAllowInsertingRow(this.y[30 + offset] == 1);

        protection.setAllowInsertingHyperlink(this.y[34 + offset] == 1);

        protection.setAllowDeletingColumn(this.y[38 + offset] == 1);

        protection.setAllowDeletingRow(this.y[42 + offset] == 1);

        protection.setAllowSelectingLockedCell(this.y[46 + offset] == 1);
        protection.setAllowSorting(this.y[50 + offset] == 1);
        protection.setAllowFiltering(this.y[54 + offset] == 1);
        protection.setAllowUsingPivotTable(this.y[58 + offset] == 1);

        protection.setAllowSelectingUnlockedCell(this.y[62 + offset] == 1);

        return 2 + offset + 64;
    }

    @Override
    protected Object b(b7_ cell)
    {
        // Key made of cell.e shifted left 16 bits, combined with cell.f. For example e = 3 and f =
        // 2 gives 196610. c(byte[]) builds keys the same way from record bytes.
        return (long) cell.e << 16 | cell.f;
    }

    @Override
    protected Object c(byte[] record)
    {
        // Bytes 5..8 form the part shifted by 16 and bytes 9..10 the low 16 bits. These are the
        // same offsets a(byte[], int, int) writes rowIndex and columnIndex to.
        return ((record[5] & 0xff) << 16) | ((long) (record[6] & 0xff) << 24) | ((long) (record[7] & 0xff) << 32) | ((long) (record[8] & 0xff) << 40) | ((record[9] & 0xff)) | ((record[10] & 0xff) << 8);
    }

    @Override
    protected void a(byte[] data, int rowIndex, int columnIndex)
    {
        v6h.a(data, 5, rowIndex);
        v6h.a(data, 9, (short) columnIndex);
    }

    @Override
    void a(int styleIndex, String value)
    {
        // While a table range is open, a string value is offered to b(...) first with value type
        // 4. Normal storage runs only when b declines.
        if (this.B > 0 && b(styleIndex, 4, value))
        {
            return;
        }
        super.a(styleIndex, value);
    }

    @Override
    void a(int styleIndex, int valueType, Object value)
    {
        if (this.B > 0 && b(styleIndex, valueType, value))
        {
            return;
        }
        super.a(styleIndex, valueType, value);
    }

    /**
     * Offers the current cell's value to open table ranges. The row comes from v.a and the column
     * from w.a. Returns true when some range took the value, so the caller does not store it
     * again.
     */
    private boolean b(int styleIndex, int valueType, Object value)
    {
        int row = this.v.a;
        for (d7c range : (Collection<d7c>) this.x.values())
        {
            if (range.e())
            {
                CellArea area = range.s();
                // A cell at the range's start stores the value in the range itself and links the
                // cell to it (w.c = 5, w.d = range) before i() runs. The counter drops only when
                // area.c() holds.
                if (area.StartRow == row && area.StartColumn == this.w.a)
                {
                    if (area.c())
                    {
                        this.B--;
                    }
                    range.c = valueType;
                    range.d = value;
                    this.w.c = 5;
                    this.w.d = range;
                    this.l.b.a(range);
                    i();
                    return true;
                }
                // Reaching the range's last cell closes it: the counter drops and the value is
                // stored through a(range, ...). Cells inside the range are stored the same way
                // without changing the counter.
                if (area.EndRow == row && area.EndColumn == this.w.a)
                {
                    this.B--;
                    a(range, styleIndex, valueType, value);
                    return true;
                }
                if (area.b(row, this.w.a))
                {
                    a(range, styleIndex, valueType, value);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Passes over a cell record that is not being loaded while still reading its column. The 4
     * bytes read by g() are subtracted from the size before the rest is skipped.
     */
    private int x() throws Exception
    {
        int recordSize = this.e.e();
        int column = this.e.g();
        this.e.c(recordSize - 4);
        return column;
    }

    /**
     * Reads a cell's column and, when c(column) accepts it, the remaining length bytes into y. A
     * rejected cell is skipped and returns -column - 1, so column 0 gives -1 and column 5 gives
     * -6; a negative result always means skipped.
     */
    private int a(int length) throws Exception
    {
        int column = this.e.g();
        if (c(column))
        {
            this.y = this.e.b(length);
            return column;
        }
        this.e.c(length);
        return -column - 1;
    }

    private int y() throws Exception
    {
        // Length is the record size minus the 4-byte column field. A record too short for it
        // returns -1, the same value that means column 0 was skipped.
        int length = this.e.e() - 4;
        if (length < 0)
        {
            return -1;
        }
        int column = this.e.g();
        if (c(column))
        {
            this.y = this.e.b(length);
            return column;
        }
        this.e.c(length);
        return -column - 1;
    }

    /**
     * Reads rows and cells until the closing 146, returning true, or returns false when a row or
     * cell record is too short. column holds the last cell's column, negative if skipped;
     * skipEmpty marks shared and array formula records to be kept without their value.
     */
    private boolean z() throws Exception
    {
        // When none of the bits in 0x400003f are set in c.k, row records are never opened. u stays
        // true and every cell record only moves the column through x().
        boolean filtered = (this.c.k & 0x400003f) == 0;
        this.u = true;
        boolean skipEmpty = filtered;
        int rowIndex = 0;
        int column = 0;
        int markerIndex = -1;
        while (true)
        {
            this.g = this.e.c();
            switch (this.g)
            {
                case 0:
                {
                    if (filtered)
                    {
                        this.e.j();
                        continue;
                    }
                    // h() finishes the previous row before a new one starts. A row record of 8
                    // bytes or fewer ends the read.
                    h();
                    int length = this.e.e() - 4;
                    if (length <= 8)
                    {
                        return false;
                    }
                    rowIndex = this.e.g();
                    // Rows that i.startRow rejects are skipped whole. The cells that follow see u
                    // set and are passed over too.
                    if (this.h && !this.i.startRow(rowIndex))
                    {
                        this.e.c(length);
                        this.u = true;
                        skipEmpty = true;
                        continue;
                    }
                    this.y = this.e.b(length);
                    this.u = false;
                    this.v = new e60();
                    this.v.a = rowIndex;
                    // Row fields: 16-bit value at 4; byte 7 shifted left by one into b and its low
                    // three bits into v.a(byte). The style from the int at 0 is applied only when
                    // v.d() holds.
                    this.v.e = n_q.b(this.y, 4);
                    this.v.b = (byte) ((this.y[7] & 0xff) << 1);
                    this.v.a((byte) (this.y[7] & 0xff & 7));
                    if (this.v.d())
                    {
                        this.v.d = this.c.a(n_q.a(this.y, 0));
                    }
                    g();
                    continue;
                }
                case 1:
                    if (!this.u && this.m)
                    {
                        int length = this.e.e() - 4;
                        if (length <= 0)
                        {
                            return false;
                        }
                        column = a(length);
                        if (column < 0)
                        {
                            continue;
                        }
                        // The style reference is the low 24 bits of the int at 0: 0x01000005 gives
                        // 5, which c.a then maps. Each cell branch checks u and its own load flag
                        // (m, n, o, p, q or s) before reading.
                        a(this.c.a(n_q.a(this.y, 0) & 0xffffff), 0, null);
                        continue;
                    }
                    column = x();
                    continue;
                case 2:
                    if (!this.u && this.o)
                    {
                        column = y();
                        if (column < 0)
                        {
                            continue;
                        }
                        a(this.c.a(n_q.a(this.y, 0) & 0xffffff), 6, Integer.valueOf(n_q.a(this.y, 4)));
                        continue;
                    }
                    column = x();
                    continue;
                case 3:
                    if (!this.u && this.q)
                    {
                        column = y();
                        if (column < 0)
                        {
                            continue;
                        }
                        a(this.c.a(n_q.a(this.y, 0) & 0xffffff), 3, v6h.a(this.y[4]));
                        continue;
                    }
                    column = x();
                    continue;
                case 4:
                    if (!this.u && this.p)
                    {
                        column = y();
                        if (column < 0)
                        {
                            continue;
                        }
                        a(this.c.a(n_q.a(this.y, 0) & 0xffffff), 2, this.y[4] != 0 ? i39.e : i39.f);
                        continue;
                    }
                    column = x();
                    continue;
                case 5:
                    if (!this.u && this.o)
                    {
                        column = y();
                        if (column < 0)
                        {
                            continue;
                        }
                        a(this.c.a(n_q.a(this.y, 0) & 0xffffff), 1, Double.valueOf(n_q.g(this.y, 4)));
                        continue;
                    }
                    column = x();
                    continue;
                case 6:
                    if (!this.u && this.n)
                    {
                        column = y();
                        if (column < 0)
                        {
                            continue;
                        }
                        a(this.c.a(n_q.a(this.y, 0) & 0xffffff), h7i.e(this.y, 4));
                        continue;
                    }
                    column = x();
                    continue;
                case 7:
                    if (!this.u && this.n)
                    {
                        column = y();
                        if (column < 0)
                        {
                            continue;
                        }
                        a(this.c.a(n_q.a(this.y, 0) & 0xffffff), n_q.a(this.y, 4));
                        continue;
                    }
                    column = x();
                    continue;
                case 8:
                    if (!this.u && (this.s || this.n))
                    {
                        column = y();
                        if (column < 0)
                        {
                            skipEmpty = true;
                            continue;
                        }
                        int[] offsets = new int[]{4};
                        String text = h7i.d(this.y, offsets);
                        int offset = offsets[0];
                        // Formula length left after the string: the record minus 10 fixed bytes
                        // and 2 per character. A 30-byte record with text "ab" leaves 30 - 10 - 4
                        // = 16. Bit 1 of the byte after the string sets the extended flag.
                        int extSize = this.y.length - 10 - text.length() * 2;
                        if (this.s && extSize > 0)
                        {
                            skipEmpty = false;
                            byte[] formula = new byte[extSize];
                            System.arraycopy(this.y, offset + 2, formula, 0, formula.length);
                            a(this.c.a(n_q.a(this.y, 0) & 0xffffff), 4, text, formula,
                                    (this.y[offset] & 0xff & 2) != 0);
                            continue;
                        }
                        a(this.c.a(n_q.a(this.y, 0) & 0xffffff), text);
                        continue;
                    }
                    column = x();
                    continue;
                case 9:
                    if (!this.u && (this.s || this.o))
                    {
                        column = y();
                        if (column < 0)
                        {
                            skipEmpty = true;
                            continue;
                        }
                        if (this.s)
                        {
                            skipEmpty = false;
                            // Numeric formula: value at 4, flags byte at 12, formula bytes from
                            // 14. Boolean and error formulas below keep their value at 4, flags at
                            // 5 and formula from 7.
                            byte[] formula = new byte[this.y.length - 14];
                            System.arraycopy(this.y, 14, formula, 0, formula.length);
                            a(this.c.a(n_q.a(this.y, 0) & 0xffffff),
                                    1, Double.valueOf(n_q.g(this.y, 4)), formula, (this.y[12] & 0xff & 2) != 0);
                            continue;
                        }
                        // Like the formula branch, this branch reads the style reference at 0
                        // and the value at 4.
                        a(this.c.a(n_q.a(this.y, 0) & 0xffffff),
                                1, Double.valueOf(n_q.g(this.y, 4)));
                        continue;
                    }
                    column = x();
                    continue;
                case 10:
                    if (!this.u && (this.s || this.p))
                    {
                        column = y();
                        if (column < 0)
                        {
                            skipEmpty = true;
                            continue;
                        }
                        if (this.s)
                        {
                            skipEmpty = false;
                            byte[] formula = new byte[this.y.length - 7];
                            System.arraycopy(this.y, 7, formula, 0, formula.length);
                            a(this.c.a(n_q.a(this.y, 0) & 0xffffff),
                                    2, this.y[4] == 1 ? i39.e : i39.f, formula,
                                    (this.y[5] & 0xff & 2) != 0);
                            continue;
                        }
                        a(this.c.a(n_q.a(this.y, 0) & 0xffffff),
                                2, this.y[4] == 1 ? i39.e : i39.f);
                        continue;
                    }
                    column = x();
                    continue;
                case 11:
                    if (!this.u && (this.s || this.q))
                    {
                        column = y();
                        if (column < 0)
                        {
                            skipEmpty = true;
                            continue;
                        }
                        if (this.s)
                        {
                            skipEmpty = false;
                            byte[] formula = new byte[this.y.length - 7];
                            System.arraycopy(this.y, 7, formula, 0, formula.length);
                            a(this.c.a(n_q.a(this.y, 0) & 0xffffff),
                                    3, v6h.a(this.y[4]), formula,
                                    (this.y[5] & 0xff & 2) != 0);
                            continue;
                        }
                        a(this.c.a(n_q.a(this.y, 0) & 0xffffff),
                                3, v6h.a(this.y[4]));
                        continue;
                    }
                    column = x();
                    continue;
                case 12:
                    // These records carry no column: it is one past the last cell's. A skipped
                    // previous column stored as -5 (column 4) becomes 5. Otherwise the column is
                    // incremented. It is stored as non-negative even when c(column) rejects this
                    // cell.
                    if (column < 0) column = -column;
                    else column++;
                    if (!this.u && this.m && c(column))
                    {
                        this.y = this.e.i();
                        // A body shorter than 4 bytes ends the read, since the style reference
                        // cannot be taken from it.
                        if (this.y.length < 4) return false;
                        a(this.c.a(n_q.a(this.y, 0) & 0xffffff), 0, null);
                        continue;
                    }
                    this.e.j();
                    continue;
                case 13:
                    if (column < 0) column = -column;
                    else column++;
                    if (!this.u && this.o && c(column))
                    {
                        this.y = this.e.i();
                        a(this.c.a(n_q.a(this.y, 0) & 0xffffff), 6,
                                Integer.valueOf(n_q.a(this.y, 4)));
                        continue;
                    }
                    this.e.j();
                    continue;
                case 14:
                    if (column < 0) column = -column;
                    else column++;
                    if (!this.u && this.q && c(column))
                    {
                        this.y = this.e.i();
                        a(this.c.a(n_q.a(this.y, 0) & 0xffffff), 3,
                                v6h.a(this.y[4]));
                        continue;
                    }
                    this.e.j();
                    continue;
                case 15:
                    if (column < 0) column = -column;
                    else column++;
                    if (!this.u && this.q && c(column))
                    {
                        this.y = this.e.i();
                        if (this.y.length < 4) return false;
                        a(this.c.a(n_q.a(this.y, 0) & 0xffffff), 2, this.y[4] != 0 ? i39.e : i39.f);
                        continue;
                    }
                    this.e.j();
                    continue;
                case 16:
                    if (column < 0) column = -column;
                    else column++;
                    if (!this.u && this.o && c(column))
                    {
                        this.y = this.e.i();
                        a(this.c.a(n_q.a(this.y, 0) & 0xffffff), 1,
                                Double.valueOf(n_q.g(this.y, 4)));
                        continue;
                    }
                    this.e.j();
                    continue;
                case 17:
                    if (column < 0) column = -column;
                    else column++;
                    if (!this.u && this.n && c(column))
                    {
                        this.y = this.e.i();
                        a(this.c.a(n_q.a(this.y, 0) & 0xffffff), h7i.e(this.y, 4));
                        continue;
                    }
                    this.e.j();
                    continue;
                case 18:
                    if (column < 0) column = -column;
                    else column++;
                    if (!this.u && this.n && c(column))
                    {
                        this.y = this.e.i();
                        a(this.c.a(n_q.a(this.y, 0) & 0xffffff), n_q.a(this.y, 4));
                        continue;
                    }
                    this.e.j();
                    continue;
                // The index read here marks the next shared formula record; it is read only when
                // formulas are loaded.
                case 49:
                    if (!this.s)
                    {
                        this.e.j();
                        continue;
                    }
                    this.e.c(1);
                    markerIndex = this.e.g();
                    continue;
                case 62:
                    if (!this.u && this.n)
                    {
                        column = y();
                        if (column < 0)
                        {
                            continue;
                        }
                        // w.c is set to 4 before the value is read by q78.a with the context's
                        // p.d(), so the cell is tagged with that type.
                        this.w.c = 4;
                        a(this.c.a(n_q.a(this.y, 0) & 0xffffff), q78.a(this.y, 4, this.f.p.d()));
                        continue;
                    }
                    column = x();
                    continue;
                case 146:
                    this.e.c(1);
                    return true;
                case 426:
                {
                    if (!this.s)
                    {
                        this.e.j();
                        continue;
                    }
                    this.y = this.e.i();
                    CellArea sharedArea = h7i.a(this.y, 0);
                    // On a skipped row, the shared formula is ignored when sharedArea.d() holds.
                    // On a loaded row it is ignored when the host cell was skipped and
                    // sharedArea.c() holds.
                    if (this.u ? sharedArea.d() : skipEmpty && sharedArea.c())
                    {
                        continue;
                    }
                    // Formula bytes start at 17, after the area. The host column is decoded back
                    // from its negative form when the cell was skipped.
                    byte[] dataBytes = new byte[this.y.length - 17];
                    System.arraycopy(this.y, 17, dataBytes, 0, dataBytes.length);
                    n1 formula = new n1(rowIndex, column < 0 ? -column - 1 : column, sharedArea, dataBytes);
                    // The marker applies only to the first shared formula after it and is cleared
                    // even when c.y does not accept it.
                    if (markerIndex > -1)
                    {
                        if (this.c.y != null && this.c.y.a(markerIndex))
                        {
                            formula.a(1);
                        }
                        markerIndex = -1;
                    }
                    formula.c(true);
                    // For a skipped host cell the formula is only registered through c(...) and
                    // not stored as a cell value.
                    if (skipEmpty)
                    {
                        c(formula);
                        continue;
                    }
                    // The cell's cached value from w becomes the formula's value before it is
                    // stored. When h is set it is registered in the wrapped form a(formula).
                    formula.c = this.w.c;
                    formula.d = this.w.d;
                    formula.b = d_.a(formula.e, formula.f, false, (byte) 1);
                    if (!sharedArea.c())
                    {
                        c(this.h ? a(formula) : formula);
                    }
                    a((b7_) formula);
                    continue;
                }
                case 427:
                {
                    if (!this.s)
                    {
                        this.e.j();
                        continue;
                    }
                    this.y = this.e.i();
                    CellArea arrayArea = h7i.a(this.y, 0);
                    if (this.u ? arrayArea.d() : skipEmpty && arrayArea.c())
                    {
                        continue;
                    }
                    // Array formula bytes start at 16, one byte earlier than for shared formulas.
                    byte[] dataBytes = new byte[this.y.length - 16];
                    System.arraycopy(this.y, 16, dataBytes, 0, dataBytes.length);
                    n1 formula = new n1(rowIndex, column < 0 ? -column - 1 : column, arrayArea, dataBytes);
                    if (skipEmpty)
                    {
                        c(formula);
                        continue;
                    }
                    formula.c = this.w.c;
                    formula.d = this.w.d;
                    formula.b = d_.a(formula.e, formula.f, false, (byte) 1);
                    if (this.h && !arrayArea.c())
                    {
                        c(a(formula));
                    }
                    a((b7_) formula);
                    continue;
                }
                case 428:
                {
                    if (!this.s)
                    {
                        this.e.j();
                        continue;
                    }
                    this.y = this.e.i();
                    CellArea rangeArea = h7i.a(this.y, 0);
                    if (this.u ? rangeArea.d() : skipEmpty && rangeArea.c())
                    {
                        continue;
                    }
                    // Flags byte 32 and four ints from 16 to 28 configure the table. Incrementing
                    // B sends later cell values through b(int, int, Object) until the range
                    // closes.
                    int flags = this.y[32] & 0xff;
                    q_u table = new q_u(rowIndex, rangeArea.StartColumn, rangeArea, this.l,
                            (flags & 2) != 0, (flags & 1) != 0,
                            n_q.a(this.y, 16),
                            n_q.a(this.y, 20),
                            n_q.a(this.y, 24),
                            n_q.a(this.y, 28),
                            (flags & 4) != 0, (flags & 8) != 0);
                    table.h((flags & 0x10) != 0);
                    c(this.h ? a(table) : table);
                    this.B++;
                    continue;
                }
                default:
                    this.z = this.e.e();
                    this.e.c(this.z);
                    continue;
            }
        }
    }

    /**
     * Stores a formula cell at row v.a and column w.a. A formula that is a single reference to
     * this same cell keeps only its style and value in w. Otherwise a b7_ cell is built and
     * stored, with reference formulas first offered to b(int, b7_).
     */
    private void a(int styleIndex, int valueType, Object value, byte[] formula, boolean extended)
    {
        boolean isReference;
        if (formula[0] == 5 && (formula[4] == 1 || formula[4] == 2))
        {
            // A reference form with row at 5 and 16-bit column at 13 matching the current cell
            // returns without creating any formula cell.
            if (n_q.a(formula, 5) == this.v.a && (n_q.e(formula, 13) & 0xffff) == this.w.a)
            {
                this.w.b = styleIndex;
                this.w.c = valueType;
                this.w.d = value;
                return;
            }
            // The reference is repacked into 15 bytes: byte 0 becomes 7, byte 4 is kept, the row
            // is copied to 5..8 and the column from 13..14 moves to 9..10.
            byte[] reference = new byte[15];
            reference[0] = 7;
            reference[4] = formula[4];
            System.arraycopy(formula, 5, reference, 5, 4);
            System.arraycopy(formula, 13, reference, 9, 2);
            formula = reference;
            isReference = true;
        }
        else if (this.h && formula[0] == 7 && formula[1] == 0 && formula[2] == 0 && formula[3] == 0 && (formula[4] == 1 || formula[4] == 2))
        {
            if (n_q.a(formula, 5) == this.v.a && (n_q.e(formula, 9) & 0xffff) == this.w.a)
            {
                this.w.b = styleIndex;
                this.w.c = valueType;
                this.w.d = value;
                return;
            }
            isReference = true;
        }
        else
        {
            isReference = false;
        }
        b7_ cell = new b7_(this.v.a, this.w.a);
        cell.d(extended);
        cell.c = valueType;
        cell.d = value;
        cell.b = formula;
        if (!isReference || !b(styleIndex, cell))
        {
            a(styleIndex, cell);
        }
    }

    /**
     * Reads one column run: first and last column, width, style reference and two flag bytes. A
     * style reference that maps to a negative index falls back to 15.
     */
    private void A()
            throws Exception
    {
        this.y = this.e.i();

        int firstColumn = n_q.a(this.y, 0);
        int lastColumn = n_q.a(this.y, 4);
        int width = n_q.a(this.y, 8);
        int styleRef = n_q.a(this.y, 12);
        int styleIndex = this.c.a(styleRef);

        if (styleIndex < 0)
        {
            styleIndex = 15;
        }

        boolean hidden = (this.y[16] & 0xff & 1) != 0;
        boolean customWidth = (this.y[16] & 0xff & 2) != 0;

        boolean collapsed = (this.y[17] & 0xff & 0x10) != 0;
        int outlineLevel = this.y[17] & 0xff & 7;
        ColumnCollection columns = this.d.getCells().getColumns();

        for (int index = firstColumn; index <= lastColumn; index++)
        {
            Column column;
            // A run that reaches column 16383 becomes one entry from columns.a() at the first
            // index, and the loop breaks after it instead of creating every column.
            if (lastColumn >= 16383)
            {
                column = columns.a();
                column.a(index);
            }
            else
            {
                column = columns.get(index);
            }
            column.c(styleIndex);

            // Stored width is converted by f32.a's padding p. With p = 5, width 2560 gives (2560 -
            // 5) / 256 ≈ 9.98, while width 128 is under 256 + 5 and gives 128 / 261 ≈ 0.49.
            int padding = f32.a(this.a.getWorksheets());
            if (width < 256 + padding)
            {
                column.a = (double) width / (256 + padding);
            }
            else
            {
                column.a = (width - padding) / 256.0;
            }

            // Hidden is only ever switched on here, never cleared.
            if (hidden)
            {
                column.setHidden(true);
            }
            column.a((byte) outlineLevel);

            column.setCollapsed(collapsed);
            // A clear custom-width bit is passed as true to d(...).
            column.d(!customWidth);

            if (lastColumn >= 16383)
            {
                break;
            }
        }
    }

    /**
     * Reads sheet properties: byte 0 bits 6 and 7 go to the outline, byte 1 bit 0 sets A and bit 2
     * shows the outline. The tab color is at 3. Two ints at 11 and 15 go to the main view unless
     * -1. A string is at 19.
     */
    private void B()
            throws Exception
    {
        this.y = this.e.i();
        this.d.getOutline().a = (this.y[0] & 0xff & 0x40) != 0;
        this.d.getOutline().b = (this.y[0] & 0xff & 0x80) != 0;
        this.A = (this.y[1] & 0xff & 1) != 0;
        this.d.setOutlineShown((this.y[1] & 0xff & 4) != 0);
        boolean[] invalid = new boolean[]{false};
        d90 tabColor = a(this.y, 3, invalid);

        this.d.w = tabColor;
        int value = n_q.a(this.y, 11);

        if (value != -1)
        {
            this.d.c().f = value;
        }

        int value1 = n_q.a(this.y, 15);
        if (value1 != -1)
        {
            this.d.c().g = value1;
        }
        this.d.x = h7i.e(this.y, 19);
    }

    /**
     * Reads the window-view group until 134. The first view record fills the worksheet's existing
     * main view and each later one creates and adds another view. Pane (151) and selection (152)
     * records apply to the view read most recently.
     */
    private void C()
            throws Exception
    {
        this.e.c(1);
        g05 view = null;

        while (true)
        {
            this.g = this.e.c();

            switch (this.g)
            {
                case 134:
                {
                    this.e.c(1);
                    return;
                }
                case 137:
                {
                    if (view == null)
                    {
                        view = this.d.c();
                    }
                    else
                    {
                        view = new g05(this.d);
                        this.d.g.add(view);
                    }
                    this.y = this.e.i();

                    // Bits 1..7 of byte 0 and bit 0 of byte 1 are single view flags.
                    view.a((this.y[0] & 0xff & 2) != 0);
                    view.b((this.y[0] & 0xff & 4) != 0);
                    view.c((this.y[0] & 0xff & 8) != 0);
                    view.f((this.y[0] & 0xff & 0x10) != 0);
                    view.g((this.y[0] & 0xff & 0x20) != 0);
                    view.i((this.y[0] & 0xff & 0x40) != 0);
                    view.i = (this.y[0] & 0xff & 0x80) != 0;
                    view.h((this.y[1] & 0xff & 1) != 0);
                    // Byte 2 values 1 and 2 are applied and any other keeps the current setting.
                    // Further fields are ints at 6, 10 and 26, an unsigned byte at 14 and a 16-bit
                    // value at 18.
                    switch (this.y[2])
                    {
                        case 1:
                        {
                            view.b(1);
                            break;
                        }
                        case 2:
                        {
                            view.b(2);
                            break;
                        }
                        default:
                        {
                            break;
                        }
                    }

                    view.f = n_q.a(this.y, 6);

                    view.g = n_q.a(this.y, 10);

                    view.h = this.y[14] & 0xff;

                    view.a(n_q.b(this.y, 18));

                    view.b = n_q.a(this.y, 26);

                    continue;
                }
                case 151:
                {
                    a(view.n());
                    continue;
                }
                case 152:
                {
                    a(view);
                    continue;
                }
                default:
                {
                    this.z = this.e.e();
                    this.e.c(this.z);
                    continue;
                }
            }
        }
    }

    /**
     * Reads pane settings: doubles at 0 and 8 are truncated to int, ints at 16 and 20, and the low
     * byte of the int at 24. Bit 0 of byte 28 goes to the worksheet and bit 1 to the main view,
     * even when these panes belong to another view.
     */
    private void a(PaneCollection panes)
            throws Exception
    {
        this.y = this.e.i();

        panes.d((int) n_q.g(this.y, 0));

        panes.c((int) n_q.g(this.y, 8));

        panes.a(n_q.a(this.y, 16));

        panes.b(n_q.a(this.y, 20));

        panes.a((byte) n_q.a(this.y, 24));

        this.d.a((this.y[28] & 0xff & 1) != 0);
        this.d.c().e((this.y[28] & 0xff & 2) != 0);
    }

    /**
     * Adds one selection to the view, creating the view's selection list on first use. Ints at 0,
     * 4, 8 and 12, then an area list at 16.
     */
    private void a(g05 view)
            throws Exception
    {
        w9k selections = view.e;
        if (selections == null)
        {
            selections = new w9k(view);
            view.e = selections;
        }

        this.y = this.e.i();
        s1e selection = new s1e(n_q.a(this.y, 0));
        selection.a(n_q.a(this.y, 4));
        selection.b(n_q.a(this.y, 8));
        selection.c(n_q.a(this.y, 12));

        selection.a(h7i.b(this.y, 16));

        selections.a(selection);
    }

    /**
     * Reads default column width and row height. A stored width of -1 means the width is derived
     * from a 16-bit character count at offset 4 together with the worksheet collection's s and r
     * values.
     */
    private void D()
            throws Exception
    {
        this.y = this.e.i();

        int widthValue = n_q.a(this.y, 0);

        double width;

        if (widthValue == -1)
        {
            int charCount = n_q.e(this.y, 4);
            width = (double) (((this.a.getWorksheets().s * (charCount & 0xffff) + this.a.getWorksheets().r) / (charCount & 0xffff) + 1)
                    * (charCount & 0xffff) - this.a.getWorksheets().r) / this.a.getWorksheets().s;
        }
        else
        {
            // Other widths use the same padding conversion as A() and are clamped so they never go
            // below 0.
            if (256 + f32.a(this.a.getWorksheets()) > widthValue)
            {
                width = widthValue / (256.0 + f32.a(this.a.getWorksheets()));
            }
            else
            {
                width = (widthValue - f32.a(this.a.getWorksheets())) / 256.0;
            }
            if (width < 0.0)
            {
                width = 0.0;
            }
        }

        this.d.getCells().getColumns().a(width);

        // Row height is the unsigned 16-bit value at 6, forced to 0 when bit 1 of byte 8 is set.
        // Bytes 10 and 11 go to the cells' c and b settings.
        int rowHeight = n_q.e(this.y, 6) & 0xffff;

        if ((this.y[8] & 0xff & 2) != 0)
        {
            rowHeight = 0;
        }

        this.d.getCells().a(rowHeight);
        this.d.getCells().c(this.y[10]);
        this.d.getCells().b(this.y[11]);
    }

    /**
     * Decodes an 8-byte color at index; the kind is byte index shifted right by one. invalid[0] is
     * reset first, so callers can reuse the array, and is set only for kinds above 3.
     */
    d90 a(byte[] buffer, int index, boolean[] invalid)
    {
        invalid[0] = false;
        d90 color = new d90(false);

        switch ((buffer[index] & 0xff) >> 1)
        {
            case 0:
            {
                color.b(true);
                break;
            }
            case 1:
            {
                // An indexed color of 64 or more is marked with b(true) instead of an index.
                if ((buffer[index + 1] & 0xff) >= 64)
                {
                    color.b(true);
                    break;
                }

                color.a(3, buffer[index + 1] & 0xff);
                break;
            }
            case 2:
            {
                // Kind 2 reads three bytes from index + 4 as one 24-bit value: bytes 0x12, 0x34,
                // 0x56 give 0x123456.
                index += 4;

                color.a(2, ((buffer[index] & 0xff) << 16) + ((buffer[index + 1] & 0xff) << 8) + (buffer[index + 2] & 0xff));
                break;
            }
            case 3:
            {
                // Kind 3 takes the byte after the kind and a 16-bit value scaled by 32767, so
                // 16383 gives about 0.5.
                color.a(4, buffer[index + 1] & 0xff);
                color.a(n_q.b(buffer, index + 2) / 32767.0);
                break;
            }
            default:
            {
                invalid[0] = true;
                color.b(true);
                break;
            }
        }

        return color;
    }
}

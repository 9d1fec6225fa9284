/*
 * Keeps a rule table per thread that maps conditions on a TraversalContext to values that either
 * produce a NodeProcessor or wrap one, and resolves the processor for a given context. The private
 * constructor feeds one StateBuilder through the rule-group methods. The markup group's first list
 * becomes the primary table, and after a reset the element, type, style and image groups become
 * the fallback tables. findProcessor takes the first primary entry whose condition holds and
 * throws if that yields no processor. Otherwise it lets each fallback table wrap the processor
 * with its first matching entry. Callers reach the table only through getInstance; clearInstance
 * drops the current thread's copy so the next getInstance rebuilds it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.statebuilder;

import com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.l0h;
import com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.l0n;
import com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.l0u;
import com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.l1f;
import com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.l1h;
import com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.l1l;
import com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.l1n;
import com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.l1u;
import com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.l2f;
import com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.l2h;
import com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.l2l;
import com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.l2n;
import com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.l2u;
import com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.l2v;
import com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.l3h;
import com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.l3l;
import com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.l3u;
import com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.l3v;
import com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.lv;
import com.belvovio.signature.internal.c.a.pd.internal.matchers.PunctuationTextMatcher;
import com.belvovio.signature.internal.c.a.pd.internal.matchers.l0f;
import com.belvovio.signature.internal.c.a.pd.internal.matchers.lc;
import com.belvovio.signature.internal.c.a.pd.internal.matchers.ld;
import com.belvovio.signature.internal.c.a.pd.internal.matchers.le;
import com.belvovio.signature.internal.c.a.pd.internal.matchers.lu;
import com.belvovio.signature.internal.c.a.pd.internal.l49n.l0if;
import com.belvovio.signature.internal.c.a.pd.internal.l49n.l0j;
import com.belvovio.signature.internal.c.a.pd.internal.l49n.l0p;
import com.belvovio.signature.internal.c.a.pd.internal.l49n.l0y;
import com.belvovio.signature.internal.c.a.pd.internal.l49t.l0l;
import com.belvovio.signature.internal.c.a.pd.internal.l49t.l0v;
import com.belvovio.signature.internal.c.a.pd.internal.l49t.lh;
import com.belvovio.signature.internal.c.a.pd.internal.l49t.ly;
import com.belvovio.signature.internal.c.a.pd.internal.l49u.lk;
import com.belvovio.signature.internal.c.a.pd.internal.visitors.NodeProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Condition;
import com.belvovio.signature.internal.c.a.pd.internal.traversal.TraversalContext;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ThreadStaticAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

import java.util.Iterator;

/**
 * Per-thread registry of node processor strategies, built up with a rule builder.
 */
public class HandlerRegistry {
	
	/**
	 * Thread-static instance holder for per-thread isolation.
	 */
	@ThreadStaticAttribute
    private static ThreadLocal<HandlerRegistry> threadInstance = new ThreadLocal<HandlerRegistry>();
    
    /**
     * Clears the thread-local instance for the current thread.
     */
    public static void clearInstance() {
        // Only the calling thread's copy is removed; other threads keep theirs. The next
        // getInstance on this thread constructs a new registry, which runs every rule method and
        // builds all tables again.
        threadInstance.remove();
    }

    /**
     * Keys are conditions evaluated against the traversal context. findProcessor calls each value
     * with no argument to get the processor that starts a lookup. This table is read only in that
     * first loop, and it is assigned once, in the constructor.
     */
    private final Dictionary2<Condition<TraversalContext>, com.belvovio.signature.internal.c.a.pd.internal.l49k.lj> primaryStrategies;
    /**
     * Each element is a separate table with the same key and value types as the primary one. In
     * findProcessor, each value is called with the current processor and returns the next one. A
     * table contributes at most one wrap per lookup.
     */
    private final GenericList<Dictionary2<Condition<TraversalContext>, com.belvovio.signature.internal.c.a.pd.internal.l49k.lj>> fallbackStrategies;

    /**
     * Private, so getInstance is the only way to obtain an instance. Each construction rebuilds
     * every rule group from scratch with a fresh builder.
     */
    private HandlerRegistry() {
        // One builder is shared by all five rule methods. What it holds when the two tables are
        // read depends on the order of the calls below.
        StateBuilder builder = new StateBuilder();
        
        // Markup rules must be added first, because the next line keeps only item 0 of the
        // builder's lists as the primary table.
        addMarkupRules(builder);
        // get_Item(0) reads the first list alone; any other list the builder holds at this moment
        // does not reach primaryStrategies.
        this.primaryStrategies = builder.getStateLists().get_Item(0);
        // Called between capturing the primary list and beginning the remaining groups. Keep it in
        // this position when reordering, since the final getStateLists() call collects the groups
        // begun after it.
        builder.reset();
        
        // Each of the four methods called from here opens with beginList(), so this call order is
        // the order in which their groups are begun. findProcessor walks the fallback tables in
        // the list's iteration order, and each later table wraps what the earlier ones produced.
        addElementRules(builder);
        addTypeRules(builder);
        addStyleRules(builder);
        addImageRules(builder);
        // Takes the whole collection rather than a single item, unlike the primary table above.
        this.fallbackStrategies = builder.getStateLists();
    }

    /**
     * Gets the per-thread instance of the registry.
     */
    public static HandlerRegistry getInstance() {
        // No locking is used, because a ThreadLocal value is visible only to the thread that set
        // it. The check and the set therefore cannot interleave with another thread's.
        if (threadInstance.get() == null) {
            // Runs once per thread until clearInstance is called; the construction cost falls on
            // that thread's first lookup.
            threadInstance.set(new HandlerRegistry());
        }
        // Reads the ThreadLocal again instead of keeping the new object in a local variable; both
        // paths return the object stored for this thread.
        return threadInstance.get();
    }

    /**
     * Begins its own list in the builder and adds one chain of rules. It is called second among
     * the fallback groups, after addElementRules.
     */
    private void addTypeRules(StateBuilder builder) {
        // The chain passes the literal strings "before" and "after" and the matcher classes lu and
        // ld. ld.class appears twice: first followed by an lt wrapping an lf together with a bare
        // lt, then followed by an lf alone.
        builder.beginList().lI()
                .lj().lI("before", "after").lI().lI(lu.class)
                .lI().lI(ld.class).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49v.lt(new com.belvovio.signature.internal.c.a.pd.internal.l49v.lf())).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49v.lt())
                .lI().lI(ld.class).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49v.lf());
    }

    /**
     * Begins one list and extends it through several separate builder statements. Every statement
     * after the first continues on the same builder without a new beginList().
     */
    private void addStyleRules(StateBuilder builder) {
        // Entries keyed on the three css constants l12u, l13j and l12j, together with matcher
        // class le, lead to an l49y.lf instance.
        builder.beginList().lI().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l12u, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l13j, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l12j).lI(le.class).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49y.lf());
        // Keyed on l12y and l13u. A branch with matcher lc leads to l49y.le, and a branch with
        // matcher le leads to l49y.lf, the same handler type as the statement above.
        builder.lI().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l12y, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l13u).lI().lI(lc.class).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49y.le()).lI().lI(le.class).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49y.lf());
        // Shares the prefix lI(3).lj().lI(l0f.class) with the last statement of this method. This
        // one also lists lc and PunctuationTextMatcher and leads to l49y.le.
        builder.lI().lI(3).lj().lI(l0f.class)
                .lI(lc.class).lI(PunctuationTextMatcher.class).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49y.le());
        // Uses the count 1 rather than 3, with matcher lc and css constant l12k, and ends in two
        // handlers: l49y.le, then l49y.ld.
        builder.lI().lI(1).lI(lc.class).lI().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l12k).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49y.le()).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49y.ld());
        // Same prefix as the statement two lines up, but with only matchers l0f and lc and the
        // handler l49y.lt. Adding or removing matcher classes therefore separates these two
        // entries.
        builder.lI().lI(3).lj().lI(l0f.class).lI(lc.class).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49y.lt());
    }

    /**
     * Begins the first fallback group, which holds a single rule, so the first wrap in a lookup
     * can come only from this entry.
     */
    private void addElementRules(StateBuilder builder) {
        // Keyed on the tag-name constant l6f alone and paired with a new l2f.
        builder.beginList().lI().lf(com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l6f).lI(new l2f());
    }

    /**
     * Begins the last fallback group, whose wraps are applied after those of every other group.
     * Its rules recur on the numeric arguments 71, 73, 75, 77, 78 and 79.
     */
    private void addImageRules(StateBuilder builder) {
        // Keyed on l13t. Argument 73 leads to ly, followed by l49t.lj with no inner handler.
        builder.beginList().lI().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l13t).lf(71).lI().lj(73).lI(new ly()).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49t.lj());
        // Keyed on l13u, with the same 71/73 shape as the line above but with l49t.lu nested
        // inside ly and lj. It adds 79 leading to l0v, plus a 73/78/77 branch ending in a bare
        // l49t.lu.
        builder.lI().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l13u).lI().lf(71).lI().lj(79).lI(new l0v()).lI().lj(73).lI(new ly(new com.belvovio.signature.internal.c.a.pd.internal.l49t.lu())).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49t.lj(new com.belvovio.signature.internal.c.a.pd.internal.l49t.lu())).lI().lf(73, 78, 77).lI().lj(79).lI(new l0v()).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49t.lu());
        // Lists eight css constants and gives each inner handler an l49t.lb argument: l0l for 75,
        // l0v(lb) for 79, and ly and lj each wrapping lu(lb) for 73.
        builder.lI().lj().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l13j, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l13v, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l13p, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l13l, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l13if, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l12f, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l13u, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l13t).lf(71).lI().lj(75).lI(new l0l()).lI().lj(79).lI(new l0v(new com.belvovio.signature.internal.c.a.pd.internal.l49t.lb())).lI().lj(73).lI(new ly(new com.belvovio.signature.internal.c.a.pd.internal.l49t.lu(new com.belvovio.signature.internal.c.a.pd.internal.l49t.lb()))).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49t.lj(new com.belvovio.signature.internal.c.a.pd.internal.l49t.lu(new com.belvovio.signature.internal.c.a.pd.internal.l49t.lb())));
        // Narrows the 73/78/77 case to l13t and l13u, reusing the 75 and 79 handlers of the line
        // above and ending in lu(lb).
        builder.lI().lj().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l13t, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l13u).lf(73, 78, 77).lI().lj(75).lI(new l0l()).lI().lj(79).lI(new l0v(new com.belvovio.signature.internal.c.a.pd.internal.l49t.lb())).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49t.lu(new com.belvovio.signature.internal.c.a.pd.internal.l49t.lb()));
        // Handles only l13u with 79, offering l0l for 75 and otherwise a bare l49t.lb.
        builder.lI().lj().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l13u).lf(79).lI().lj(75).lI(new l0l()).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49t.lb());
        // The numbers 73, 79 and 75 each lead to a more specific handler earlier in this group:
        // ly, l0v and l0l respectively. This entry pairs all three with lh.
        builder.lI().lj(73, 79, 75).lI(new lh());
    }

    /**
     * Its list becomes the primary table, so each lookup starts from one of these entries. A
     * processor missing from this group makes findProcessor throw, whatever the fallback groups
     * contain.
     */
    private void addMarkupRules(StateBuilder builder) {
        // Argument 66 and the l0f.class branch with 73, 78, 77, 79, 91, 90 both lead to l49p.lf.
        // For 90 and 91, an lt wrapping an l49p.ld is given together with a bare l49p.ld.
        builder.beginList().lI().lI(3).lI().lf(66).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49p.lf()).lI().lI(l0f.class).lf(73, 78, 77, 79, 91, 90).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49p.lf()).lI().lf(90, 91).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49n.lt(new com.belvovio.signature.internal.c.a.pd.internal.l49p.ld())).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49p.ld());
        // Seventeen tag-name constants share a single l49p.lf entry; add a tag here to give it the
        // same handling.
        builder.lI().lf(com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l5l, com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l5if, com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l8f, com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l5u, com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.lt, com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l9u, com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.lf, com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l8u, com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.lb, com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.ld, com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l7y, com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l4f, com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l7h, com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.lu, com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.lj, com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l4n, com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l7n).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49p.lf());
        // Tag le uses lu when 66 is given and l0v as the alternative.
        builder.lI().lf(com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.le).lI().lf(66).lI(new com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.lu()).lI(new com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.l0v());
        builder.lI().lf(com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l4v).lI(new com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.lh());
        // Tag l6h puts an lv under condition lt(l1u) next to an ld wrapping an lc wrapping another
        // lv.
        builder.lI().lf(com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l6h).lI().lt(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l1u).lI(new lv()).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49n.ld(new com.belvovio.signature.internal.c.a.pd.internal.l49n.lc(new lv())));
        // Repeats one pattern three times for tag l4h, with handlers l1l (l12y, l12k), l1v (l12p)
        // and lb (all three). Under lk(l10k) the handler is wrapped as l0j(l0if(h)), under
        // lk(l10n) as l0if(h), and then as lc(h), ld(lc(h)) or l0t(lc(h)). A change to one block
        // may need matching changes in the others.
        builder.lI().lf(com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l4h).lI().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l12y, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l12k).lI().lk(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l10k).lI(new l0j(new l0if(new l1l()))).lI().lk(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l10n).lI(new l0if(new l1l())).lf().lI().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l12p).lI().lk(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l10k).lI(new l0j(new l0if(new com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.l1v()))).lI().lk(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l10n).lI(new l0if(new com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.l1v())).lf().lI().lj().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l12p, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l12y, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l12k).lI().lk(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l10n).lI().lt(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l1u).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49n.lc(new com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.lb())).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49n.ld(new com.belvovio.signature.internal.c.a.pd.internal.l49n.lc(new com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.lb()))).lI().lj().lk(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l10n).lt(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l1u).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49n.l0t(new com.belvovio.signature.internal.c.a.pd.internal.l49n.lc(new com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.lb())));
        // Same three-part layout as tag l4h above, but for tag l7k, with the single handler ly
        // under all three constants l12p, l12y and l12k.
        builder.lI().lf(com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l7k).lI().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l12p, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l12y, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l12k).lI().lk(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l10k).lI(new l0j(new l0if(new com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.ly()))).lI().lk(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l10n).lI(new l0if(new com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.ly())).lf().lI().lj().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l12p, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l12y, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l12k).lI().lk(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l10n).lI().lt(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l1u).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49n.lc(new com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.ly())).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49n.ld(new com.belvovio.signature.internal.c.a.pd.internal.l49n.lc(new com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.ly()))).lI().lj().lk(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l10n).lt(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l1u).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49n.l0t(new com.belvovio.signature.internal.c.a.pd.internal.l49n.lc(new com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.ly())));
        builder.lI().lf(com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l7u).lI(new com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.l0l());
        // Tag l9j checks the nested tag constant l7f to choose l0u, falling back to l49p.lf; tag
        // l7f itself gets l0h on the next line.
        builder.lI().lf(com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l9j).lI().lI(com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l7f).lI(new l0u()).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49p.lf());
        builder.lI().lf(com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l7f).lI(new l0h());
        // Tag lI uses l0n when 66 is given and l49p.lt otherwise.
        builder.lI().lf(com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.lI).lI().lf(66).lI(new l0n()).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49p.lt());
        builder.lI().lf(com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l4y).lI(new com.belvovio.signature.internal.c.a.pd.internal.elementhandlers.l0f());
        // Tag l6j chooses by ElementKind: 16 leads to l1h; 22, 21, 19 to l1u; 18 to l1f; 0, 20,
        // 15, 14 to l49p.lf; 6, 2, 1 and also 5, 4, 13, 3, 9, 10 to l2v; 17 to l2l; 8, 7, 12, 11
        // to l1n. The l1u, l1f and first l2v groups check lk(l10f, l1v) to choose an l0t-wrapped
        // handler before the bare one.
        builder.lI().lf(com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l6j).lI().lI(com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.ElementKind.ELEMENT_KIND_16).lI(new l1h()).lI().lI(com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.ElementKind.ELEMENT_KIND_22, com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.ElementKind.ELEMENT_KIND_21, com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.ElementKind.ELEMENT_KIND_19).lI().lk(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l10f, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l1v).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49n.l0t(new l1u())).lI(new l1u()).lI().lI(com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.ElementKind.ELEMENT_KIND_18).lI().lk(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l10f, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l1v).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49n.l0t(new l1f())).lI(new l1f()).lI().lI(com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.ElementKind.ELEMENT_KIND_0, com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.ElementKind.ELEMENT_KIND_20, com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.ElementKind.ELEMENT_KIND_15, com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.ElementKind.ELEMENT_KIND_14).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49p.lf()).lI().lI(com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.ElementKind.ELEMENT_KIND_6, com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.ElementKind.ELEMENT_KIND_2, com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.ElementKind.ELEMENT_KIND_1).lI().lk(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l10f, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l1v).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49n.l0t(new l2v())).lI(new l2v()).lI().lI(com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.ElementKind.ELEMENT_KIND_17).lI(new l2l()).lI().lI(com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.ElementKind.ELEMENT_KIND_8, com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.ElementKind.ELEMENT_KIND_7, com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.ElementKind.ELEMENT_KIND_12, com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.ElementKind.ELEMENT_KIND_11).lI(new l1n()).lI().lI(com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.ElementKind.ELEMENT_KIND_5, com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.ElementKind.ELEMENT_KIND_4, com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.ElementKind.ELEMENT_KIND_13, com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.ElementKind.ELEMENT_KIND_3, com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.ElementKind.ELEMENT_KIND_9, com.belvovio.signature.internal.c.a.pd.internal.selectorkinds.ElementKind.ELEMENT_KIND_10).lI(new l2v());
        // Tag l7j takes argument 82 and pairs it with l2u.
        builder.lI().lf(com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l7j).lf(82).lI(new l2u());
        // Tag l4k has three branches. "image/png" and "image/jpeg" lead to l2h, and
        // "image/svg+xml" leads to l2n. StringHelper.lI with the extensions ".png", ".jpg",
        // ".jpeg" leads to l2h again. Each branch offers the handler bare under lk(l10n) and
        // l0t-wrapped otherwise.
        builder.lI().lf(com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l4k).lI().lj("image/png", "image/jpeg").lI().lk(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l10n).lI(new l2h()).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49n.l0t(new l2h())).lI().lj("image/svg+xml").lI().lk(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l10n).lI(new l2n()).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49n.l0t(new l2n())).lI().lj(StringHelper.lI).lf(".png", ".jpg", ".jpeg").lI().lk(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l10n).lI(new l2h()).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49n.l0t(new l2h()));
        // Four tag-name constants share one l49p.lt entry.
        builder.lI().lf(com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l6k, com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l5p, com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l9k, com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l2y).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49p.lt());
        builder.lI().lf(com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l6y).lI(new l3l());
        builder.lI().lf(com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l7if).lI(new l3h());
        // Tag l8n uses l3v, bare or inside l0p, in two branches under lu(l13y). The branch with
        // lk(l10f, l1v) also wraps both forms in l0t.
        builder.lI().lf(com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames.l8n).lI().lk(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l10f, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l1v).lI().lu(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l13y).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49n.l0t(new l3v())).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49n.l0t(new l0p(new l3v()))).lI().lu(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l13y).lI(new l3v()).lI(new l0p(new l3v()));
        // From here on the rules are keyed on css constants instead of tag names; this one also
        // checks matcher class l49if.lh and condition lf(l1u).
        builder.lI().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l12u).lI().lI(com.belvovio.signature.internal.c.a.pd.internal.l49if.lh.class).lj().lf(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l1u).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49n.lf()).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49u.lf());
        // Constant l12p pairs with lk. The same handler type is the second choice for the nine
        // constants two lines below.
        builder.lI().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l12p).lI(new lk());
        builder.lI().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l31n).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49u.lt());
        builder.lI().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l31k).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49u.le());
        builder.lI().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l12y).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49u.ld());
        // Nine css constants share one rule: l49u.lf under lk(l10f, l1v), otherwise lk.
        builder.lI().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l24f, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l25if, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l25l, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l18k, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l18f, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l19if, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l19l, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l19t, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l12h).lI().lk(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l10f, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l1v).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49u.lf()).lI(new lk());
        // Constant l12j gives three handlers from package l49j: lu under ld(l1u), lb under
        // lb(l14h), and lj otherwise.
        builder.lI().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l12j).lI().ld(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l1u).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49j.lu()).lI().lb(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l14h).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49j.lb()).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49j.lj());
        // Constant l13j uses l49h.lu for argument 72. Otherwise it falls back to l3u wrapping
        // l49t.lv around l49h.lj, the fallback shape that recurs through the rest of this method.
        builder.lI().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l13j).lI().lf(72).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49h.lu()).lI(new l3u(new com.belvovio.signature.internal.c.a.pd.internal.l49t.lv(new com.belvovio.signature.internal.c.a.pd.internal.l49h.lj())));
        // Constant l12n goes directly to l3u with l49h.l0j inside, with no numeric branch.
        builder.lI().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l12n).lI(new l3u(new com.belvovio.signature.internal.c.a.pd.internal.l49t.lv(new com.belvovio.signature.internal.c.a.pd.internal.l49h.l0j())));
        // Same handler as l12n above, wrapped in an additional l49n.le.
        builder.lI().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l12k).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49n.le(new l3u(new com.belvovio.signature.internal.c.a.pd.internal.l49t.lv(new com.belvovio.signature.internal.c.a.pd.internal.l49h.l0j()))));
        // Constant l13v tries l49p.lt for argument 71 before the recurring l3u/lv/lj fallback.
        builder.lI().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l13v).lI().lf(71).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49p.lt()).lI(new l3u(new com.belvovio.signature.internal.c.a.pd.internal.l49t.lv(new com.belvovio.signature.internal.c.a.pd.internal.l49h.lj())));
        // This and the next two lines, together with l13if further down, give each constant its
        // own l49h handler for 71; the four-constant line in between shares one l3u/lv/lj handler
        // among them.
        builder.lI().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l13p).lf(71).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49h.lc());
        builder.lI().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l12f).lf(71).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49h.lb());
        builder.lI().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l13l).lf(71).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49h.l0if());
        // The same four constants under lj().lf(71), all mapped to one shared l3u(lv(l49h.lj)).
        builder.lI().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l13l, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l13if, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l12f, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l13p).lj().lf(71).lI(new l3u(new com.belvovio.signature.internal.c.a.pd.internal.l49t.lv(new com.belvovio.signature.internal.c.a.pd.internal.l49h.lj())));
        builder.lI().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l13if).lf(71).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49h.l0t());
        // Constant l13t with 71, 73, 78, 77 and matcher l49if.lh leads to l0y wrapping
        // lv(lb(l49p.lf)), then l49h.l0p, then the recurring l3u fallback.
        builder.lI().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l13t).lI().lf(71, 73, 78, 77).lI().lI(com.belvovio.signature.internal.c.a.pd.internal.l49if.lh.class).lI(new l0y(new com.belvovio.signature.internal.c.a.pd.internal.l49t.lv(new com.belvovio.signature.internal.c.a.pd.internal.l49t.lb(new com.belvovio.signature.internal.c.a.pd.internal.l49p.lf())))).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49h.l0p()).lI(new l3u(new com.belvovio.signature.internal.c.a.pd.internal.l49t.lv(new com.belvovio.signature.internal.c.a.pd.internal.l49h.lj())));
        // Constant l13u adds 79 to the same number set and uses l49h.lh before the recurring l3u
        // fallback.
        builder.lI().lj(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.lI.lf.l13u).lI().lf(71, 73, 78, 77, 79).lI(new com.belvovio.signature.internal.c.a.pd.internal.l49h.lh()).lI(new l3u(new com.belvovio.signature.internal.c.a.pd.internal.l49t.lv(new com.belvovio.signature.internal.c.a.pd.internal.l49h.lj())));
    }

    /**
     * Picks the first matching primary strategy, then lets the first matching
     * entry of each fallback list wrap the result unless it is already final.
     */
    public NodeProcessor findProcessor(TraversalContext context) {
        // Stays null unless some primary entry both matches and returns a processor; the check
        // below turns that case into an exception.
        NodeProcessor result = null;
        // The scan follows the dictionary's own iteration order, so which entry wins when several
        // conditions hold depends on that order.
        Iterator<KeyValuePair2<Condition<TraversalContext>, com.belvovio.signature.internal.c.a.pd.internal.l49k.lj>> iterator = this.primaryStrategies.iterator();
        try {
            while (iterator.hasNext()) {
            	KeyValuePair2<Condition<TraversalContext>, com.belvovio.signature.internal.c.a.pd.internal.l49k.lj> pair = iterator.next();
                // The key's result for this context decides the match; the first entry that
                // returns true ends the scan.
                if (pair.getKey().lI(context)) {
                    // The value is called with no argument here, in contrast to the fallback loop,
                    // which hands it the current processor.
                    result = pair.getValue().lI();
                    break;
                }
            }
        } finally {
            // The iterator is disposed in finally, so this runs after the break, after a normal
            // end, or when a condition or value throws.
            if (TypeConverter.lf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // Reached when no condition matched, or when the matching value returned null. In either
        // case no fallback table is consulted.
        if (result == null) {
            throw new InvalidOperationException2("No strategy found");
        }
        // This is the only place lf() is called. The processor the fallback wraps return is never
        // checked with it between tables.
        if (result.lf()) {
            return result;
        }
        // Outer loop over the fallback tables. The order of the list decides nesting: if, of four
        // tables, the first and third match, the result is third(first(primary)).
        Iterator<Dictionary2<Condition<TraversalContext>, com.belvovio.signature.internal.c.a.pd.internal.l49k.lj>> fallbackIterator = this.fallbackStrategies.iterator();
        try {
            while (fallbackIterator.hasNext()) {
            	Dictionary2<Condition<TraversalContext>, com.belvovio.signature.internal.c.a.pd.internal.l49k.lj> fallbackDict = fallbackIterator.next();
            	// Each table gets a fresh iterator, disposed in its own finally before the next
            	// table is scanned.
            	Iterator<KeyValuePair2<Condition<TraversalContext>, com.belvovio.signature.internal.c.a.pd.internal.l49k.lj>> fallbackPairIterator = fallbackDict.iterator();
                try {
                    while (fallbackPairIterator.hasNext()) {
                    	KeyValuePair2<Condition<TraversalContext>, com.belvovio.signature.internal.c.a.pd.internal.l49k.lj> pair = fallbackPairIterator.next();
                        // A table in which no condition holds leaves result unchanged and the loop
                        // moves on to the next table.
                        if (pair.getKey().lI(context)) {
                            // The value receives the current processor and returns the next one,
                            // so each match builds on what earlier tables produced.
                            result = pair.getValue().lI(result);
                            // Leaves only the inner loop, limiting each table to one wrap; the
                            // outer loop still visits every remaining table.
                            break;
                        }
                    }
                } finally {
                    // Runs on break or exception, so an exception in one table's scan disposes
                    // that table's iterator before the outer finally runs.
                    if (TypeConverter.lf(fallbackPairIterator, Disposable.class)) {
                        ((Disposable) fallbackPairIterator).dispose();
                    }
                }
            }
        } finally {
            // Disposes the list iterator last, after every per-table iterator opened above has
            // been handled.
            if (TypeConverter.lf(fallbackIterator, Disposable.class)) {
                ((Disposable) fallbackIterator).dispose();
            }
        }
        // Either the primary processor unchanged, when no fallback condition held, or that
        // processor after one wrap per matching table.
        return result;
    }

}

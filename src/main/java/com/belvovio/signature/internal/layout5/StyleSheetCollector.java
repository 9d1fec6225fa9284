package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringSet;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.ArrayList;

//
//  Collects, parses and merges CSS style-sheets referenced by an HTML document,
//  producing a flattened selector-indexed rule set.
//
//  INPUT
//  ─────
//      An HTML document tree is walked looking for <style>, <link
//      rel="stylesheet">, and <base> elements.
//
//  OUTPUT
//  ───────
//      A list of FormatSets (selectors → style-collection) is accumulated,
//      resolving @import chains, @media filtering, and cascade priority via
//      later-definition-wins merging. @page rules are kept in a separate list.
//
//  INTERNAL PASSES
//  ───────────────
//  1. Tree walk: visits elements and parses the CSS they contain or reference.
//  2. Import resolution: recursively loads and parses imported style-sheets
//     filtered by media type.
//  3. Rule merging: de-duplicates selectors across sources with proper
//     specificity-independent cascade (last definition wins).
//  4. URL rewriting: each rule is prefixed with the sheet's directory.


// ─────────────────────────────────────────────────────────────────────────────
// StyleSheetCollector
// ─────────────────────────────────────────────────────────────────────────────
final class StyleSheetCollector {

    // Tag → compact int code
    private static final KeywordTable TAG_TABLE = new KeywordTable(
            "style", "link", "base"
    );

    // ── Instance fields ────────────────────────────────────────────────────────
    private ResourceLoader2  resolver;
    private int              parseFlags;
    private boolean          ignoreErrors;
    private NamespacePrefixes context;

    private StringSet<String>  visitedUrls;                   // prevents infinite import loops
    private String             baseUrl;                       // <base href="…">

    private ArrayList<FormatSet>      rules;               // final merged rules
    private ArrayList<PageRule>   pageRules;            // @page At-rules

    // ─── Constructor ──────────────────────────────────────────────────────────
    StyleSheetCollector(String initialBase, ResourceLoader2 resolver,
                        int parseFlags, boolean ignoreErrors) {
        // The ResourceLoader2 does the actual loading, and the same instance serves every <link>
        // and @import resolved by this collector.
        this.resolver     = resolver;
        this.visitedUrls  = new StringSet<>();
        this.baseUrl      = initialBase;
        // A null base becomes the empty string, so later HrefBuilder.resolve calls and the base
        // passed to inline <style> parsing never receive null.
        if (this.baseUrl == null) this.baseUrl = "";
        this.parseFlags   = parseFlags;
        this.context      = new NamespacePrefixes();
        this.ignoreErrors = ignoreErrors;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // collect() — entry point
    // ─────────────────────────────────────────────────────────────────────────
    //
    //  Walks the document tree, gathering all CSS from <style> and <link> nodes,
    //  then merges up duplicate rules.
    final void collect(XmlElementNode documentRoot) throws Exception {
        // Only the rule lists are reset here. visitedUrls and baseUrl carry over, so a second
        // collect() skips any sheet already loaded by the first and starts from the last <base>
        // seen.
        rules      = new ArrayList<>();
        pageRules   = new ArrayList<>();

        walkTree(documentRoot);
        mergeRules();
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  mergeRules()
    // ─────────────────────────────────────────────────────────────────────────
    //
    //  Merges FormatSets that target the same selector.
    //  Later definitions override properties from earlier ones (cascade order).
    //  If no duplicates exist the internal list is left untouched.
    private void mergeRules() {
        // Rules are indexed by the keyword of each selector. A multi-selector rule therefore
        // contributes one entry per selector.
        ExtensionList indexed = new ExtensionList<>();
        boolean merged = false;

        for (FormatSet tr : this.rules) {
            for (ElementContainer sel : tr.getItems()) {
                String key = sel.getKeyword();
                FormatSet existing = (FormatSet) indexed.get(key);
                FormatSet updated;

                // This selector appeared earlier. Start from the earlier properties and let this
                // rule's properties override them. For example, "a{color:red}" followed by
                // "a{color:blue;margin:0}" gives "a{color:blue;margin:0}". The earlier selector
                // array is kept.
                if (existing != null) {
                    // Merge: existing properties, then new properties override them
                    StyleCollection2 combined = new StyleCollection2(existing.getMetadata());
                    combined.addOrUpdateAll(tr.getMetadata());
                    updated = new FormatSet(existing.getItems(), combined.snapshot());
                    merged = true;
                } else {
                    // Reuse the selector array of single-selector rules; otherwise split out this selector
                    ElementContainer[] items = (tr.getItems().length == 1)
                            ? tr.getItems()
                            : new ElementContainer[]{ sel };
                    updated = new FormatSet(items, tr.getMetadata());
                }

                // Overwriting the entry means a third or later duplicate merges onto the
                // already-combined result, so the cascade accumulates in source order.
                indexed.set(key, updated);
            }
        }

        // The list is rebuilt only when at least one duplicate was merged. Without duplicates,
        // multi-selector rules stay as parsed and are not split.
        if (merged) {
            this.rules.clear();
            ListUtil.addAll(this.rules, indexed.values());
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  walkTree() — depth-first iterative traversal
    // ─────────────────────────────────────────────────────────────────────────
    //
    //    • Descend into first child (if any)
    //    • Else move to previous sibling (if any)
    //    • Else climb to parent and move to its previous sibling
    //
    //  Each visited element is dispatched by tag name.
    //
    private void walkTree(XmlElementNode startNode) throws Exception {
        // The start node itself is never dispatched; only its descendants are.
        XmlElementNode child = startNode.getFirstChild();

        while (child != null) {
            // Dispatch by tag name
            dispatchElement(child);

            // Depth-first: descend
            XmlElementNode first = child.getFirstChild();
            if (first != null) {
                // Children are handled before moving sideways, so nested <style> and <link>
                // elements are reached.
                child = first;
                continue;
            }

            // No children: try previous sibling
            XmlElementNode prev = child.getPreviousSibling();
            if (prev != null) {
                child = prev;
                continue;
            }

            // No siblings: climb up until we find a parent-chain sibling
            XmlElementNode parent = child.getParentNode();
            // Reset so the loop ends when no ancestor below startNode has a previous sibling to
            // move to.
            child = null;
            // Climbing stops at startNode, so the walk never leaves the given subtree.
            while (parent != null && parent != startNode) {
                prev = parent.getPreviousSibling();
                if (prev != null) { child = prev; break; }
                parent = parent.getParentNode();
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  loadStylesheet() — loads and recursively processes one style-sheet URL.
    // ─────────────────────────────────────────────────────────────────────────
    private void loadStylesheet(String contextUrl, String relativeUrl) throws Exception {
        StringUtil2.isNullOrEmpty(relativeUrl); // result unused

        // Resolve absolute URL for cycle-detection key
        String absKey = HrefBuilder.resolve(contextUrl, relativeUrl);
        // Sheets are keyed by their resolved absolute URL. A sheet reached through two links, or
        // through an @import cycle, is parsed only once, on its first occurrence.
        if (this.visitedUrls.contains(absKey)) return;
        // The URL is marked before loading, so a sheet that imports itself stops here. A load that
        // returns null is also never retried.
        this.visitedUrls.add(absKey);

        // Load the raw CSS text
        String text = this.resolver.loadResourceText(contextUrl, relativeUrl);
        if (text == null) return;

        // The new base for parsing = directory portion of the stylesheet URL
        String sheetDir = HrefBuilder.getDirectory(absKey);

        // Parse and collect rules from this sheet
        parseSource(text, sheetDir);
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  dispatchElement() — tag-based dispatcher
    // ─────────────────────────────────────────────────────────────────────────
    private void dispatchElement(XmlElementNode element) throws Exception {
        // The case numbers follow the order of TAG_TABLE (0 style, 1 link, 2 base). Reordering the
        // table changes this dispatch.
        switch (TAG_TABLE.lookup(element.getPrefix())) {
            case 0: // style
                processStyleElement(element);
                break;
            case 1: // link
                processLinkElement(element);
                break;
            case 2: // base
                // <base> affects only <style> and <link> elements dispatched after it. A missing
                // href falls back to the empty default.
                this.baseUrl = WordStyleMapper.trimAndEscapeQuotes(element.getAttributeValue("href", ""));
                break;
            default:
                // other tags are not relevant for CSS collection
                break;
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  processStyleElement() — <style> block: parse inline CSS.
    // ─────────────────────────────────────────────────────────────────────────
    private void processStyleElement(XmlElementNode styleEl) throws Exception {
        String type = styleEl.getAttribute("type");
        if (!StringUtil2.isNullOrEmpty(type) &&
                !StringUtil2.equalsIgnoreCase(type, "text/css")) return;

        String rawCss = styleEl.getNamespaceUri(); // node value → CSS source text
        // Inline CSS resolves against the current page base.
        parseSource(rawCss, this.baseUrl);
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  processLinkElement() — <link rel="stylesheet"…>
    // ─────────────────────────────────────────────────────────────────────────
    private void processLinkElement(XmlElementNode linkEl) throws Exception {
        // A missing type counts as text/css, but a missing rel fails the stylesheet check below.
        String type = linkEl.getAttributeValue("type", "text/css");
        if (!StringUtil2.equalsIgnoreCase(type, "text/css")) return;

        String rel = linkEl.getAttributeValue("rel", "");
        if (!StringUtil2.equalsIgnoreCase(rel, "stylesheet")) return;

        String disabled = linkEl.getAttribute("disabled");
        if (StringUtil.equals(disabled, "")) return; // disabled stylesheets are not applied

        String href = WordStyleMapper.trimAndEscapeQuotes(linkEl.getAttributeValue("href", ""));
        // An empty href is dropped before any load is attempted.
        if (href.length() == 0) return;

        // Check media attribute — only include if it resolves to screen
        String mediaAttr = linkEl.getAttributeValue("media", "");
        ScreenModeFlag mq = CssParser.parseMediaQuery(mediaAttr);
        // Sheets whose media does not resolve to screen are never loaded, so they are not marked
        // as visited either.
        if (!mq.isScreen()) return;

        // Link hrefs resolve against the page base as it stands when the link is reached.
        loadStylesheet(this.baseUrl, href);
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  parseSource() — converts raw CSS text into FormatSets + at-rules.
    // ─────────────────────────────────────────────────────────────────────────
    private void parseSource(String cssText, String relativeTo) throws Exception {
        // The same NamespacePrefixes object is passed to every parse, so state it holds is shared
        // across all sheets.
        ArrayList<TypedToken> items = CssParser.parseRules(
                cssText, this.parseFlags, this.context, this.ignoreErrors);

        for (TypedToken item : items) {
            processItem(item, relativeTo);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  processItem() — dispatch one TypedToken from the rule list.
    // ─────────────────────────────────────────────────────────────────────────
    private void processItem(TypedToken item, String sheetDir) throws Exception {
        // The codes match the casts below: 0 is a rule, 1 is @import, 2 is @media and 3 is @page.
        switch (item.getType()) {
            case 0:
                addRule((FormatSet) item, sheetDir);
                break;

            case 1:
                // @import — only recurse if media is screen
                ImportRule imp = (ImportRule) item;
                if (imp.getMediaFlag().isScreen()) {
                    // An @import resolves relative to the importing sheet's directory. It is
                    // loaded at this point, so its rules land in the list between the surrounding
                    // rules.
                    loadStylesheet(sheetDir, ((ImportRule) item).getHref());
                }
                break;

            case 2:
                // @media — only recurse into if media is screen
                MediaRule mq = (MediaRule) item;
                if (mq.getQuery().isScreen()) {
                    for (TypedToken inner : mq.getRules()) {
                        // Nested items keep the enclosing sheet's directory. Nested @media blocks
                        // are filtered again level by level.
                        processItem(inner, sheetDir);
                    }
                }
                break;

            case 3:
                // @page rules bypass prefixing and merging, and are kept in source order.
                this.pageRules.add((PageRule) item);
                break;

            default:
                // unknown rule type; skip rather than throw
                break;
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  addRule() — prefixes the rule with the sheet directory and stores
    //  the FormatSet.
    // ─────────────────────────────────────────────────────────────────────────
    private void addRule(FormatSet tr, String sheetDir) {
        // Apply relative URL prefixing
        FormatSet resolved = tr.withPrefix(sheetDir);
        // Rules are appended in source order, which the last-definition-wins merge relies on.
        ListUtil.add(this.rules, resolved);
    }

    // ── Getters ────────────────────────────────────────────────────────────────
    final ArrayList<FormatSet>  getRules()     { return this.rules;    }
    /**
     * Like getRules(), this returns the live list, which is null until collect() has run.
     */
    final ArrayList<PageRule>   getExtraBlocks()  { return this.pageRules; }
}

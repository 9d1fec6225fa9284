/*
 * Turns a Markdown node tree into a word-processing document through enter and exit callbacks.
 * enterNode opens inline formatting, hyperlink fields, footnotes, table cells and paragraph
 * breaks, and exitNode closes them. For block nodes, exitNode also resolves a paragraph style and
 * list membership for the paragraph just written. Styles are found by walking a node's containers
 * toward the root, building a hash key that indexes styleCache. Lists are reused through
 * listCache, which holds one bullet list per marker code, and through listsByLevel, which
 * remembers ordered lists by nesting level. Calls must arrive as properly nested enter/exit pairs
 * in document order, because the depth counters, previousNode and the open footnote are shared
 * across calls.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringKeyDictionary;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.awt.Color;

//--------------------------------------------------------------------------------------------------------------------
/// <summary>
/// Writes Markdown nodes into a document through a document builder.
/// </summary>
final class MarkdownWordWriter
{
    /**
     * Lets writeBreak skip writeln for the first block, so that block writes into the builder's
     * current paragraph instead of first ending it.
     */
    private boolean firstParagraph = true;
    /**
     * The last node passed to exitNode. enterNode reads it to separate a quote (type 17) or table
     * (type 20) that directly follows another of the same type.
     */
    private TextNode3 previousNode;
    private DocumentBuilder builder;
    /**
     * Bullet lists keyed by marker code. The field starts null, so always read it through
     * getListCache, which creates the map on first use.
     */
    private com.belvovio.signature.internal.document.layout.internal.DashPatternMap<List> listCache;

    /**
     * Styles keyed by the ancestor-chain hash from combineNodeKey. findExistingStyle also scans
     * all of its values to reuse a Quote or List style under a different key.
     */
    private DashPatternMap<Style> styleCache;

    /**
     * The list last started at each nesting level, indexed by list item level. applyListLevel
     * writes it and findListForLevel reads it.
     */
    private List[] listsByLevel;
    /**
     * Maps a list id to the list kind of the item that created the list. isListMatch uses it to
     * refuse a type-26 item of another kind, and clearListState drops entries.
     */
    private DashPatternMap<TextNode> listKinds;
    /**
     * Counts how often blockStyleName has produced each base name, so that each new List, Quote or
     * Footnote Text style gets a fresh name.
     */
    private StringKeyDictionary headingCounters;

    // Nesting depth of the active inline formatting.
    private int boldDepth;
    /**
     * Each depth counts the open nodes of one kind. For italic nested inside italic the depth
     * reaches 2; the inner exit leaves 1, so setItalic(1 > 0) keeps italic on until the outer exit
     * brings it to 0.
     */
    private int italicDepth;
    private int strikeDepth;
    //--------------------------------------------------------------------------------------------------------------------
    /// <summary>
    /// Initializes a new instance of the <see cref="MarkdownWordWriter"/> class.
    /// </summary>
    /// <param name="document">The document.</param>
    MarkdownWordWriter(Document document)
    {
        // Creates the caches and a builder over the document with bold, italic and strikethrough
        // off. The document-wide paragraph and run defaults are then changed before any node is
        // written.
        this.styleCache = new DashPatternMap<Style>();
        this.listsByLevel = new List[9];
        this.listKinds = new DashPatternMap<TextNode>();
        this.headingCounters = new StringKeyDictionary(3);
        this.builder = new DocumentBuilder(document);
        this.builder.setBold(false);
        this.builder.setItalic(false);
        this.builder.getFont().setStrikeThrough(false);
        // Sets the default paragraph space-after to 160 and the default run font to Calibri at
        // size 22, for both regular and bidi text.
        ParaAttrSet paraFormat = document.getStyles().getDefaultParaAttrs();
        paraFormat.setSpaceAfter(160);
        AttrSet defaultFont = document.getStyles().getDefaultRunAttrs();
        defaultFont.setName("Calibri");
        defaultFont.setSize(22);
        defaultFont.setBidiSize(22);
        // Removes run attributes 190 and 350 from the Normal style, so Normal no longer sets those
        // properties itself.
        Style style = this.builder.getDocument().getStyles().getStyleByName("Normal", true);
        style.getRunAttributes().remove(190);
        style.getRunAttributes().remove(350);
    }
    //--------------------------------------------------------------------------------------------------------------------
    /// <summary>
    /// Handles the specified node prior to visiting its children.
    /// </summary>
    /// <param name="node">The node.</param>
    final void enterNode(TextNode3 node)
    {
        // Does the opening work for each node type. Inline formatting raises a depth counter, code
        // and type-6 spans switch font styles, links start a field, footnotes redirect output, and
        // block types request a paragraph break. exitNode completes or undoes most of these.
        switch (node.getType())
        {
            case 2:
                this.builder.setBold(true);
                this.boldDepth += 1;
                break;
            case 3:
                this.builder.setItalic(true);
                this.italicDepth += 1;
                break;
            case 4:
                {
                    // Inline code gets a style of styleType 2, named from the node's quote length;
                    // a length of 3 gives InlineCode.3. The code formatting is applied again on
                    // every entry, even when the style already existed.
                    Style style = this.getOrAddStyle(inlineCodeName(((QuotedText)node)), 2);
                    this.builder.getFont().setStyle(style);
                    applyInlineCodeStyle(style);
                }
                break;
            case 5:
                this.builder.getFont().setStrikeThrough(true);
                this.strikeDepth += 1;
                break;
            case 6:
                // Type 6 switches the font to the built-in style with identifier 85; exitNode sets
                // it back to identifier 65.
                this.builder.getFont().setStyle(builder.getDocument().getStyles().getStyleByIdentifier(85, true));
                break;
            case 8:
                {
                    // A link node without a validator writes its children as plain text, with no
                    // field and no style change. exitNode skips the field end in the same case.
                    TagValidator validator = ((DefaultComparer)node).getValidator();
                    if (validator != null)
                    {
                        this.builder.getFont().setStyle(builder.getDocument().getStyles().getStyleByIdentifier(85, true));
                        // Insert a hyperlink field here
                        HyperlinkField field = new HyperlinkField(HrefBuilder.getHref(validator.getUri()),
                            HrefBuilder.getSubAddress(validator.getUri()),
                            validator.getTitle(), "", ((DefaultComparer)node).getLinkFlag(), false);
                        this.builder.insertFieldWithCode(field);
                    }
                }
                break;
            case 10:
                // The open footnote is kept in this.footnote so that writeBreak sends the
                // following block breaks into it. Formatting is saved and then cleared, so the
                // footnote text does not inherit the surrounding bold, italic or strikethrough.
                this.footnote = this.builder.insertFootnote(0, "", null);
                pushFormatting();
                clearFormatting();
                break;
            case 13:
            // These block types only request a paragraph break here. Their style and list settings
            // are applied in exitNode, after the paragraph's text has been written.
            case 14:
            case 15:
            case 16:
            case 23:
            case 24:
                this.writeBreak();
                break;
            case 17:
                // A top-level quote that follows another one is separated by a Normal paragraph.
                if (node.getContainer().getType() == 0 &&
                    this.previousNode != null && this.previousNode.getType() == 17)
                {
                    this.writeBreak();
                    this.builder.getParagraphFormat().setStyle(this.getOrAddStyle("Normal", 1));
                }
                break;

            case 18:
                {
                    // Each column spec opens a new cell. The cell's first paragraph takes the
                    // column's alignment and has its list id and level removed, so a cell never
                    // starts as a list item.
                    TableColumnSpec column = (TableColumnSpec)node;
                    Cell cell = this.builder.insertCell();
                    ParaAttrSet paraFormat = cell.getFirstParagraph().getParaAttrs();
                    paraFormat.setAlignment(column.getAlignment());
                    this.clearListState(paraFormat);
                }
                break;

            case 20:
                // Unlike the quote case, this calls writeln directly, so neither the
                // first-paragraph flag nor the footnote redirection applies.
                if (this.previousNode != null && this.previousNode.getType() == 20)
                {
                    // a table that follows another table is separated by a Normal paragraph
                    this.builder.writeln();
                    this.builder.getParagraphFormat().setStyle(this.getOrAddStyle("Normal", 1));
                }
                break;
        }
    }
    //--------------------------------------------------------------------------------------------------------------------
    /// <summary>
    /// Handles the specified node after visiting its children.
    /// </summary>
    /// <param name="node">The node.</param>
    final void exitNode(TextNode3 node)
    {
        // Does the closing work for each node type. previousNode is updated after every node,
        // including node types that no case handles.
        switch (node.getType())
        {
            case 2:
                // Lowering the counter before testing it keeps bold on while an outer bold node is
                // still open.
                this.boldDepth -= 1;
                this.builder.setBold(this.boldDepth > 0);
                break;
            case 3:
                this.italicDepth -= 1;
                this.builder.setItalic(this.italicDepth > 0);
                break;
            case 4:
            case 6:
                // Inline code and type 6 both end by setting the font style to the built-in
                // identifier 65.
                this.builder.getFont().setStyle(builder.getDocument().getStyles().getStyleByIdentifier(65, true));
                break;
            case 5:
                this.strikeDepth -= 1;
                this.builder.getFont().setStrikeThrough(this.strikeDepth > 0);
                break;
            case 8:
                TagValidator validator = ((DefaultComparer)node).getValidator();
                if (validator != null)
                {
                    // A hyperlink is closed by inserting an end field after the nested nodes.
                    this.builder.createHyperlinkFieldEnd();
                    // Restore the font after the hyperlink.
                    this.builder.getFont().setStyle(builder.getDocument().getStyles().getStyleByIdentifier(65, true));
                }
                break;
            case 10:
                // Returns the builder to the paragraph that holds the footnote, then restores the
                // formatting saved on entry. footnote must still be set here, so type-10 enter and
                // exit calls must pair.
                this.builder.moveTo(this.footnote.getParentParagraph());
                this.footnote = null;
                popFormatting();
                break;
            case 13:
            case 14:
            case 15:
            case 16:
            case 23:
            case 24:
                // The paragraph just written gets the resolved style's index under attribute 1000.
                // It then gets a list id and level, or loses them when no list item is found for
                // the node.
                Style style = this.resolveStyle(node);
                ParaAttrSet paraFormat = this.builder.getCurrentParagraph().getParaAttrs();
                paraFormat.set(1000, style.getIndex());
                applyListState(paraFormat, node);
                break;

            case 19:
                {
                    // Pads a short row with empty cells up to the column count of the type-20 node
                    // found by findFirstOfType, each aligned like its column, and then ends the
                    // row. A row with 2 cells in a 4-column table gains cells for columns 2 and 3.
                    TableRow2 numberedItem = (TableRow2)node;
                    TableRow tableRow = (TableRow)numberedItem.findFirstOfType((byte) 20);
                    for (int column = numberedItem.getCount(); column < tableRow.getColumnsCount(); ++column)
                    {
                        Cell cell = this.builder.insertCell();
                        cell.getFirstParagraph().getParaAttrs().setAlignment(((TableColumnSpec)tableRow.getCells().get(column)).getAlignment());
                    }
                    this.builder.endRow();
                }
                break;
            case 20:
                {
                    // After the table ends, the paragraph the builder sits in has its list id and
                    // level removed, so the table's list state does not carry past it.
                    this.builder.endTable();
                    this.clearListState(this.builder.getCurrentParagraph().getParaAttrs());
                }
                break;
        }
        this.previousNode = node;
    }
    //--------------------------------------------------------------------------------------------------------------------
    /// <summary>
    /// Resolves the style.
    /// </summary>
    /// <param name="node">The node.</param>
    /// <returns>The style.</returns>
    private Style resolveStyle(TextNode3 node)
    {
        // Walks from the node out through its containers until it reaches a type-0 container,
        // extending the hash one node at a time. At each step the style found at the previous,
        // inner step is passed as the base for the current, outer node. The method returns the
        // style of the outermost node below type 0.
        Style style = null;
        TextNode3 parent = null;
        boolean skipStyle = false;
        // The hash starts at 0, so for a single node it equals combineNodeKey(node, 0), which is
        // that node's own key.
        int hash = 0;
        for (TextNode3 current = node; current != null && current.getType() != 0; current = current.getContainer())
        {
            Style parentStyle = style;
            hash = combineNodeKey(current, hash);
            style = this.styleCache.get(hash);
            if (style == null)
            {
                switch(current.getType())
                {
                    case 16:
                        // For type 16, the base becomes the style resolved for a new
                        // HashTokenReader set to the same level, instead of the inner node's
                        // style.
                        HashTokenReader reader = new HashTokenReader();
                        reader.setLevel(((LevelNode)current).getLevel());
                        parentStyle = this.resolveStyle(reader);
                        break;

                    case 25:
                    case 26:
                        // A list item keeps the enclosing style for a block that is not its first child.
                        if (parent != null && (parent.getState() == 2 || !parent.isFirstChild()))
                            skipStyle = true;
                        break;
                }

                // A skipped list step passes the inner style through unchanged and caches nothing
                // under this hash, so the next lookup with the same hash decides again.
                if (skipStyle)
                {
                    style = parentStyle;
                    skipStyle = false;
                }
                else if ((style = this.styleForBlock(current, parentStyle)) == null)
                    style = this.createStyle(current, parentStyle, hash);
            }
            // parent always holds the node one step inward, which the list-item case checks.
            parent = current;
        }
        return style;
    }
    //--------------------------------------------------------------------------------------------------------------------
    /// <summary>
    /// Creates the style for the node and caches it.
    /// </summary>
    /// <param name="node">The node.</param>
    /// <param name="baseStyle">The base style.</param>
    /// <param name="hash">The hash.</param>
    /// <returns>The style.</returns>
    private Style createStyle(TextNode3 node, Style baseStyle, int hash)
    {
        // Gets or adds a paragraph style (styleType 1) for the node. The base style is linked only
        // when the style's identifier is not 0 and a base exists. The block formatting is then
        // applied and the style is cached under the hash.
        Style style = this.getOrAddStyle(this.styleNameFor(node), 1);
        if (style.getStyleIdentifier() != 0 && baseStyle != null)
            style.setBaseStyleIndex(baseStyle.getIndex());

        applyBlockFormat(style, node);
        this.styleCache.put(hash, style);
        return style;
    }
    //--------------------------------------------------------------------------------------------------------------------
    /// <summary>
    /// Combines the node key.
    /// </summary>
    /// <param name="node">The node.</param>
    /// <param name="hash">The hash.</param>
    /// <returns>The hash code.</returns>
    private static int combineNodeKey(TextNode3 node, int hash)
    {
        // Mixes one node into the running hash as hash * 397 ^ key, using int arithmetic that
        // wraps on overflow. The key is the node type, widened for types that carry data: type 15
        // at level 2 gives 15 * 397 ^ 2 = 5955 ^ 2 = 5953. Type 14 is folded into 13, so both
        // types share cached styles.
        int level = node.getType();
        switch (node.getType())
        {
            case 14:
                level = 13;
                break;
            case 15:
            case 16:
                level = node.getType() * 397 ^ ((LevelNode)node).getLevel();
                break;

            case 24:
                level = node.getType() * 397 ^ ((TagNode)node).getTagName().hashCode();
                break;

            // For types 25 and 26 the start number, marker code and level are all mixed in, so
            // items differing in any of them get separate cache keys.
            case 25:
            case 26:
                ListItemBase list = (ListItemBase)node;
                level = node.getType() * 397 ^ list.getStartAt();
                level = level * 397 ^ list.getMarkerCode();
                level = level * 397 ^ list.getLevel();
                break;
        }

        hash = hash * 397 ^ level;
        return hash;
    }
    //--------------------------------------------------------------------------------------------------------------------
    /// <summary>
    /// Gets the style with the given name or adds it.
    /// </summary>
    /// <param name="styleName">Name of the style.</param>
    /// <param name="styleType">Type of the style.</param>
    /// <returns>The style.</returns>
    private Style getOrAddStyle(String styleName, int styleType)
    {
        // Looks the name up first and adds a style of styleType only when none is found, so
        // repeated calls with one name share a single style.
        Style style = this.builder.getDocument().getStyles().getStyleByName(styleName, true);
        if (style == null)
            style = this.builder.getDocument().getStyles().add(styleType, styleName);
        return style;
    }
    //--------------------------------------------------------------------------------------------------------------------
    /// <summary>
    /// Gets the style name for the node.
    /// </summary>
    /// <param name="node">The node.</param>
    /// <returns>The style name.</returns>
    private String styleNameFor(TextNode3 node)
    {
        // Builds the name from node data. Type 15 at level 2 gives "Heading 2", type 16 at level 2
        // gives "SetextHeading2", and type 24 with tag "java" gives "FencedCode.java" (an empty
        // tag gives plain "FencedCode"). Any type not listed gets "Normal".
        switch (node.getType())
        {
            case 16:
                return StringUtil.format("{0}{1}", "SetextHeading", ((LevelNode)node).getLevel());
            case 15:
                return StringUtil.format("{0} {1}", "Heading", ((LevelNode)node).getLevel());

            case 17:
            case 21:
            case 25:
            case 26:
                return blockStyleName(node);

            case 23:
                return "IndentedCode";

            case 24:
                String language = ((TagNode)node).getTagName();
                return StringUtil.format("{0}{1}{2}", "FencedCode", language.length() > 0 ? "." : "", language);

            default:
                return "Normal";
        }
    }

    private String blockStyleName(TextNode3 node)
    {
        // Each call uses up a counter value, so the names returned for one base run List, List1,
        // List2, and so on. Two calls never return the same name.
        String name;
        switch (node.getType())
        {
            case 25:
            case 26:
                name = "List";
                break;
            case 17:
                name = "Quote";
                break;

            case 21:
                name = "Footnote Text";
                break;

            default:
                // Only types 17, 21, 25 and 26 have a base name; styleNameFor calls this method
                // only for those types.
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: "
                    + StringUtil.format("Unexpected block type: {0}", node.getType()));
        }

        String styleName;
        int count = this.headingCounters.get(name);
        // An absent key is reported through a missing-value marker rather than null, which is
        // tested here.
        if (StringKeyDictionary.isMissingValue(count))
        {
            styleName = name;
            count = 1;
        }
        else
        {
            styleName = StringUtil.format("{0}{1}", name, count);
            ++count;
        }
        this.headingCounters.set(name, count);
        return styleName;
    }
    //--------------------------------------------------------------------------------------------------------------------
    /// <summary>
    /// Finds an existing style for a quote or list block.
    /// </summary>
    /// <param name="node">The node.</param>
    /// <param name="parentStyle">The parent style.</param>
    /// <returns>The style, or null.</returns>
    private Style styleForBlock(TextNode3 node, Style parentStyle)
    {
        // Only quote and list nodes can reuse a cached style; every other type returns null, and
        // resolveStyle then creates a style. level stays -1 for quotes, which findExistingStyle
        // reads as a style with no list.
        String styleName;
        int level = -1;
        switch (node.getType())
        {
            case 17:
                styleName = "Quote";
                break;

            case 25:
            case 26:
                styleName = "List";
                level = ((ListItemBase)node).getLevel() ;
                break;

            default:
                return null;
        }

        return findExistingStyle(node, parentStyle, styleName, level);
    }

    private Style findExistingStyle(TextNode3 node, Style parentStyle, String styleName, int level)
    {
        // Scans every cached style for one whose name equals styleName exactly (ordinal
        // comparison) and whose base is the same object as parentStyle. Because createStyle gives
        // later styles numbered names such as List1, only a style named exactly List or Quote can
        // match here.
        StringUtil2.requireNonEmpty(styleName);
        for (Style it : this.styleCache.values())
        {
            Style style = it;
            if (StringUtil.equals(style.getName(), styleName, StringComparison.ORDINAL)
                && style.getBaseStyle() == parentStyle)
            {
                List list = style.getListOfStyle();
                if (level == -1 && list == null)
                    return style;

                if (level != -1 && list != null)
                {
                    // The cached style's list level is read from attribute 1110, the same key
                    // applyListLevel writes. A type-25 item matches at any level, while a type-26
                    // item matches only at the same level.
                    int levelCurrentListItem = ((Integer) style.getParagraphAttributes().getAttribute(1110)).intValue();
                    if ((levelCurrentListItem == level || node.getType() == 25)
                        && this.isListMatch(list, (ListItemBase)node))
                        return style;
                }
            }
        }
        return null;
    }
    //--------------------------------------------------------------------------------------------------------------------
    /// <summary>
    /// Writes the break.
    /// </summary>
    private void writeBreak()
    {
        // Chooses where the next block goes: into the open footnote if there is one, nowhere new
        // for the very first block, and otherwise into a new paragraph after the current one.
        if (this.footnote != null)
            this.moveIntoFootnote();
        else if (this.firstParagraph)
            this.firstParagraph = false;
        else
            this.builder.writeln();
    }

    private void moveIntoFootnote()
    {
        Paragraph paragraph;
        // Reuses the footnote's only paragraph while it holds exactly one child node, and
        // otherwise appends a new paragraph. After the space below is written that paragraph has
        // two children, so the footnote's second block appends a second paragraph and writes no
        // space.
        if (this.footnote.getParagraphs().getCount() == 1 && this.footnote.getParagraphs().get(0).getChildNodes(0, false).getCount() == 1)
            paragraph = this.footnote.getParagraphs().get(0);
        else
        {
            paragraph = new Paragraph(this.builder.getDocument());
            this.footnote.getParagraphs().add(paragraph);
        }
        this.builder.moveTo(paragraph);
        if (this.footnote.getParagraphs().getCount() == 1)
            this.builder.write(" ");
    }

    private static String inlineCodeName(QuotedText node)
    {
        // A quote length of 1 gives "InlineCode" and a length of 2 gives "InlineCode.2", so each
        // length gets its own style.
        String suffix = node.quoteLength() > 1 ? StringUtil.format(".{0}", node.quoteLength()) : "";
        return StringUtil.format("{0}{1}", "InlineCode", suffix);
    }

    private void applyBlockFormat(Style style, TextNode3 node)
    {
        // Adds type-specific formatting to a newly created style. Any type not listed keeps the
        // style exactly as getOrAddStyle returned it.
        switch (node.getType())
        {
            case 17:
                applyCodeBorder(style);
                break;

            case 23:
            case 24:
                applyCodeBlockStyle(style);
                break;

            case 4:
                applyInlineCodeStyle(style);
                break;

            case 26:
                applyListLevelStyle(style, (NumberedListItem)node);
                break;

            case 25:
                applyListFormat(style, (OperatorToken)node);
                break;
        }
    }

    private void applyListFormat(Style style, OperatorToken node)
    {
        // A type-25 style is linked to the bullet list cached for the item's marker code, at the
        // item's level.
        List list = this.getOrCreateListById( node.getMarkerCode() );
        style.getParagraphAttributes().setListId(list.getListId());
        style.getParagraphAttributes().setListLevel(node.getLevel());
    }

    private void applyListLevelStyle(Style style, NumberedListItem node)
    {
        // A type-26 style gets the same list id and level attributes a paragraph would get,
        // through applyListState.
        applyListState(style.getParagraphAttributes(), node);
    }

    private static void applyCodeBorder(Style style)
    {
        // Add a border to the left for a quote.
        style.getParagraphAttributes().setLeftBorder(new Border(1,
            18,
            Color2.fromRgb(159, 159, 159)));
    }

    private static void applyInlineCodeStyle(Style style)
    {
        // Sets Consolas at size 20 with text colour RGB 199, 37, 78, and stores RGB 249, 242, 244
        // under run attribute 20. Both enterNode and applyBlockFormat call this.
        int codeFontSize = 20;
        style.getRunAttributes().setName("Consolas");
        style.getRunAttributes().setColor(Color2.fromRgb(199, 37, 78));
        style.getRunAttributes().setAttribute(20, Color2.fromRgb(249, 242, 244));
        style.getRunAttributes().setSize(codeFontSize);
        style.getRunAttributes().setBidiSize(codeFontSize);
    }

    private static void applyCodeBlockStyle(Style style)
    {
        // Code blocks (types 23 and 24) get paragraph shading with foreground pattern colour RGB
        // 226, 226, 226 and texture 1, plus Consolas at size 20.
        Shading shading = new Shading();
        shading.setForegroundPatternColor(new Color(0xE2, 0xE2, 0xE2));
        shading.setTexture(1);
        style.getParagraphAttributes().setShading(shading);
        style.getRunAttributes().setName("Consolas");
        int codeFontSize = 20;
        style.getRunAttributes().setSize(codeFontSize);
        style.getRunAttributes().setBidiSize(codeFontSize);
    }
    //--------------------------------------------------------------------------------------------------------------------
    /// <summary>
    /// Checks whether the list matches the list item.
    /// </summary>
    /// <param name="list">The list.</param>
    /// <param name="node">The node.</param>
    /// <returns>True if the list matches.</returns>
    private boolean isListMatch(List list, ListItemBase node)
    {
        // Decides whether an existing list can take this item. A null list never matches, and a
        // type-26 item also needs the kind recorded for the list. If the checked level has a
        // number format, its last character must map to the item's marker code through
        // getLeftFlankRank, and an explicit start number on a type-26 item must equal the level's
        // start.
        if (list == null)
            return false;

        if (node.getType() == 26 && node.getListKind() != this.listKinds.get(list.getListId()))
            return false;

        // Type-26 items are checked at their own level, while type-25 items are always checked at
        // level 0.
        int level = node.getType() == 26 ? node.getLevel() : 0;
        ListLevel listLevel = list.getListLevels().get(level);
        // A level with an empty number format is still unconfigured, so it accepts any item;
        // resolveOrderedList fills that level in afterwards.
        if (listLevel.getNumberFormat().length() == 0)
            return true;

        char marker = listLevel.getNumberFormat().charAt(listLevel.getNumberFormat().length() - 1);
        int leftFlankRank = MarkdownHelper.getLeftFlankRank(marker);
        if (node.getMarkerCode() != leftFlankRank)
            return false;

        if (node.getType() == 26 && node.isStartAtSet() && listLevel.getStartAt() != node.getStartAt())
            return false;

        return true;
    }
    //--------------------------------------------------------------------------------------------------------------------
    /// <summary>
    /// Updates the list.
    /// </summary>
    /// <param name="paraFormat">The paragraph attributes.</param>
    /// <param name="node">The node.</param>
    private void applyListState(ParaAttrSet paraFormat, TextNode3 node)
    {
        // Uses the node itself when it is a list item, and otherwise asks findByTypes for a
        // type-25 or type-26 node. When neither is found, the list attributes are removed.
        ListItemBase listItem = ObjectUtil.as(node, ListItemBase.class);
        if (listItem == null)
            listItem = (ListItemBase)node.findByTypes((byte) 25, (byte) 26);

        if (listItem == null)
        {
            clearListState(paraFormat);
            return;
        }

        this.applyListLevel(paraFormat, node, listItem);
    }
    //--------------------------------------------------------------------------------------------------------------------
    /// <summary>
    /// Applies the list level.
    /// </summary>
    /// <param name="paraFormat">The paragraph attributes.</param>
    /// <param name="node">The node.</param>
    /// <param name="listItem">The list item.</param>
    private void applyListLevel(ParaAttrSet paraFormat, TextNode3 node, ListItemBase listItem)
    {
        // Only the item itself, or the item's first child, carries the item's marker code. Any
        // later block inside the item gets marker 0 and is therefore given the shared marker-0
        // bullet list.
        int marker = node.getContainer() == listItem && node.isFirstChild() || node == listItem ? listItem.getMarkerCode() : 0;

        List list;
        // Markers 4 and 5 go through resolveOrderedList, which can reuse a list by level. Every
        // other marker uses the single cached list for that marker code.
        if (marker == 4 || marker == 5)
            list = this.resolveOrderedList(listItem);
        else
            list = this.getOrCreateListById(marker);

        int level = listItem.getLevel();
        // Only paragraphs that carry a marker update listsByLevel, so a continuation paragraph
        // does not replace the list remembered for its level.
        if (marker != 0)
            this.listsByLevel[level] = list;

        // Attribute 1120 holds the list id and 1110 the level; clearListState and
        // findExistingStyle read these same keys.
        paraFormat.set(1120, list.getListId());
        paraFormat.set(1110, level);
    }

    private void clearListState(ParaAttrSet paraFormat)
    {
        // The list id is read before the attribute is removed so that its kind entry can be
        // dropped from listKinds. After that, isListMatch finds no recorded kind for that list.
        int listId = (Integer)paraFormat.getAttribute(1120);
        if (listId != 0)
            this.listKinds.remove(listId);
        paraFormat.remove(1120);
        paraFormat.remove(1110);
    }

    private List findListForLevel(ListItemBase listItem)
    {
        // Tries the list remembered at the item's level. When nothing is stored there and the
        // level is above 0, it falls back to the list at level - 1. The candidate is kept only if
        // isListMatch accepts it; for example, the first level-1 item under a remembered level-0
        // list tries that level-0 list.
        int level = listItem.getLevel();
        List list = this.listsByLevel[level];
        if (list == null && level > 0)
            list = this.listsByLevel[level-1];

        if (!this.isListMatch(list, listItem))
            return null;

        return list;
    }

    private List resolveOrderedList(ListItemBase listItem)
    {
        // When no remembered list fits, a new list is made from template 2 and its kind is
        // recorded. The item's level is configured only if its number format is still empty, so a
        // level already in use keeps its marker and start.
        List list = this.findListForLevel(listItem);
        if (list == null)
        {
            list = this.builder.getDocument().getLists().addListFromTemplate(2);
            this.listKinds.put(list.getListId(), listItem.getListKind());
        }

        int level = listItem.getLevel();
        ListLevel listLevel = list.getListLevels().get(level);
        if (listLevel.getNumberFormat().length() == 0)
            configureListLevel(list, level, listItem);
        return list;
    }
    //--------------------------------------------------------------------------------------------------------------------
    /// <summary>
    /// Gets the list or null.
    /// </summary>
    /// <param name="listId">The list identifier.</param>
    /// <returns>The list.</returns>
    private List findCachedList(int listId)
    {
        // The cache reports an absent key through its own null-value marker, which is turned into
        // a real null here.
        List list = (List)this.getListCache().get(listId);
        return DashPatternMap.isNullValue(list) ? null : list;
    }
    //--------------------------------------------------------------------------------------------------------------------
    /// <summary>
    /// Gets the list from the cache, creates a new one if there's no list with the given list id.
    /// </summary>
    /// <param name="listId">The list identifier.</param>
    /// <returns>The list.</returns>
    private List getOrCreateListById(int listId)
    {
        // Keeps one bullet list per marker code for the writer's whole lifetime, so all items with
        // the same marker continue the same list.
        List list = this.findCachedList(listId);
        if (list == null)
        {
            list = this.createBulletList(listId);
            this.getListCache().put(listId, list);
        }
        return list;
    }
    //--------------------------------------------------------------------------------------------------------------------
    /// <summary>
    /// Creates the bullet list.
    /// </summary>
    /// <param name="marker">The marker code.</param>
    /// <returns>The list.</returns>
    private List createBulletList(int marker)
    {
        // Creates the list through MergeUtil and gives level 0 the Courier New font and the marker
        // character from getListMarker as its number format. Only marker code 0 copies that format
        // to levels 1 to 8; for any other code those levels keep what MergeUtil set.
        List list = MergeUtil.createList(this.builder.getDocument().getLists(), 0);
        list.getListLevels().get(0).getRunAttrs().setFontNames("Courier New");

        String marker2 = Character.toString(MarkdownHelper.getListMarker(marker));
        list.getListLevels().get(0).setNumberFormat(marker2);
        if (marker == 0)
        {
            // marker code 0 uses the same marker on every level
            for (int leve = 1; leve < 9; ++leve)
                list.getListLevels().get(leve).setNumberFormat(marker2);
        }

        return list;
    }
    //--------------------------------------------------------------------------------------------------------------------
    /// <summary>
    /// Configures the list level.
    /// </summary>
    /// <param name="list">The list.</param>
    /// <param name="level">The level.</param>
    /// <param name="listItem">The list item.</param>
    private static void configureListLevel(List list, int level, ListItemBase listItem)
    {
        // The indent grows by 720 per level: level 0 gives 720 and level 2 gives 2160. The same
        // value is passed for both the tab and indent arguments, followed by -360. The format
        // string is the level number cast to a char, followed by the item's marker character.
        int tabPosition = 720 * (level + 1);
        MergeUtil.setListLevelFormat(list, level, 0,
                   StringUtil.format("{0}{1}", (char)level, MarkdownHelper.getListMarker(listItem.getMarkerCode())),
                   0,
                   tabPosition,
                   tabPosition,
                   -360
               );

        // The level's start number is copied from the item that configured it; isListMatch later
        // compares explicit starts against this value.
        list.getListLevels().get(level).setStartAt(listItem.getStartAt());
    }
    //--------------------------------------------------------------------------------------------------------------------
    /// <summary>
    /// Gets the builder.
    /// </summary>
    /// <value>
    /// The builder.
    /// </value>
    final DocumentBuilder getBuilder()
    {
        // Returns the same builder that enterNode and exitNode write through, so text written with
        // it lands at the position and formatting they have set.
        return this.builder;
    }
    //--------------------------------------------------------------------------------------------------------------------
    /// <summary>
    /// Gets the list cache.
    /// </summary>
    /// <value>
    /// The list cache.
    /// </value>
    private com.belvovio.signature.internal.document.layout.internal.DashPatternMap<List> getListCache()
    {
        // Creates the map with capacity 4 on first use.
        if (this.listCache == null)
            this.listCache = new DashPatternMap<List>(4);
        return this.listCache;
    }

    // Footnote currently being written, and the formatting depths saved while it is.
    private Footnote footnote;
    /**
     * Holds a single saved copy of each depth: pushFormatting fills it and popFormatting reads it
     * back.
     */
    private int savedBoldDepth;
    private int savedItalicDepth;
    private int savedStrikeDepth;

    private void pushFormatting()
    {
        // Saves the builder's font and paragraph attribute snapshot on its stacks and copies the
        // three depth counters; popFormatting reverses both steps.
        this.builder.pushFont();
        this.builder.pushParaAttrSnapshot();
        this.savedBoldDepth = this.boldDepth;
        this.savedItalicDepth = this.italicDepth;
        this.savedStrikeDepth = this.strikeDepth;
    }

    private void popFormatting()
    {
        // Restores the state saved by pushFormatting, so the formatting counters after a footnote
        // match those from before it.
        this.builder.popFont();
        this.builder.popParaAttrSnapshot();
        this.boldDepth = this.savedBoldDepth;
        this.italicDepth = this.savedItalicDepth;
        this.strikeDepth = this.savedStrikeDepth;
    }

    private void clearFormatting()
    {
        // Resets the run attributes, clears the current paragraph's attributes and zeroes the
        // counters. On footnote entry it runs right after pushFormatting, so the footnote starts
        // unformatted.
        this.builder.resetRunAttrs();
        this.builder.getCurrentParagraph().getParaAttrs().clear();
        this.boldDepth = 0;
        this.italicDepth = 0;
        this.strikeDepth = 0;
    }
}

/*
 * Models a container element whose formatting children may only be block-level. bind copies
 * numbered properties and several grouped attribute objects into fields, and wraps one integer
 * property in a TableCells; the Cell2 edge getters and getPadding delegate to it. validateChild
 * and endNode share the markerSeen flag to enforce leading markers followed by one or more blocks.
 * The first block child sets the flag, so later markers are reported, and endNode reports missing
 * children when no block was seen. The getters return whatever bind stored, so they only carry
 * values after bind has run.
 */
package com.belvovio.signature.internal.c.a.pd.internal.elements2;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.ContentSource;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.FoElement;
import com.belvovio.signature.internal.c.a.pd.internal.cells.Cell2;
import com.belvovio.signature.internal.c.a.pd.internal.cells.CellFactory;
import com.belvovio.signature.internal.c.a.pd.internal.cells.TableCells;
import com.belvovio.signature.internal.c.a.pd.internal.sax.Event2;
import com.belvovio.signature.internal.c.a.pd.internal.font.Alignment;
import com.belvovio.signature.internal.c.a.pd.internal.font.Background2;
import com.belvovio.signature.internal.c.a.pd.internal.font.BlockLayout;
import com.belvovio.signature.internal.c.a.pd.internal.font.Border3;
import com.belvovio.signature.internal.c.a.pd.internal.font.Border4;
import com.belvovio.signature.internal.c.a.pd.internal.font.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.values.ContentModel;
import com.belvovio.signature.internal.c.a.pd.internal.values.Dimension2;

public class InlineContainer extends FoElement {

    private int columnCount;
    private Color2 textIndent;
    private BlockLayout lineHeight;
    private Alignment indent;
    private int opacity;
    private Dimension2 spaceAfter;
    private int blockSize;
    private Border4 fontFamily;
    private int fontWeight;
    private int width;
    private int height;
    private Border3 textAlign;
    private Color2 displayAlign;
    private Dimension2 spaceBefore;
    private int orphans;
    /**
     * Becomes true at the first accepted block child, not at a marker; endNode also uses it as the
     * check that at least one block was present.
     */
    private boolean markerSeen = false;
    /**
     * Built in bind from integer property 267 via CellFactory.fromValue; every edge getter and
     * getPadding dereference it, so calling them before bind throws a NullPointerException.
     */
    private TableCells bodyState;
    private Background2 clip;
    private ContentModel contentModel;
    private int zIndex;

    public InlineContainer(ContentSource source) {
        super(source);
    }

    public InlineContainer() {
        // Builds the element with no content source by passing null to the superclass.
        super(null);
    }

    @Override
    public void bind(AttributeSet2 attributes) {
        // The superclass binds first. Most values come through getProperty, but zIndex and
        // blockSize are read through getPropertyValue. lineHeight, textAlign and indent come from
        // the attribute set's grouped accessors rather than from a numbered property.
        super.bind(attributes);
        spaceBefore = attributes.getProperty(3).getLength();
        columnCount = attributes.getProperty(4).getInt();
        spaceAfter = attributes.getProperty(15).getLength();
        displayAlign = attributes.getProperty(17).getColor();
        lineHeight = attributes.getBlockLayout();
        textAlign = attributes.getBorders();
        width = attributes.getProperty(71).getInt();
        height = attributes.getProperty(87).getInt();
        fontWeight = attributes.getProperty(88).getInt();
        textIndent = attributes.getProperty(127).getColor();
        fontFamily = attributes.getProperty(131).getBorder();
        clip = attributes.getProperty(144).getBackground();
        opacity = attributes.getProperty(169).getInt();
        zIndex = attributes.getPropertyValue(257).getInt();
        contentModel = attributes.getProperty(197).getContentModel();
        // A new TableCells is created on each bind, so binding again replaces the earlier edge
        // values instead of merging with them.
        bodyState = new TableCells(CellFactory.fromValue(attributes.getProperty(267).getInt()));
        blockSize = attributes.getPropertyValue(95).getInt();
        orphans = attributes.getProperty(303).getInt();
        indent = attributes.getAlignment();
    }

    @Override
    public void validateChild(Event2 event, String namespaceUri, String localName) {
        // Children outside the XSL-FO namespace are not checked here and pass without a report.
        if (StringHelper.areEqual("http://www.w3.org/1999/XSL/Format", namespaceUri)) {
            if (StringHelper.areEqual(localName, "marker")) {
                // markers must come before the block content
                if (markerSeen) {
                    reportOutOfOrder(event, "fo:marker", "(%block;)");
                }
            } else if (!isBlockItem(namespaceUri, localName)) {
                // Any formatting object that isBlockItem does not accept is reported as invalid,
                // so inline-only content cannot appear here.
                invalidChild(event, namespaceUri, localName);
            } else {
                // record first block child
                markerSeen = true;
            }
        }
    }

    @Override
    public void endNode() {
        // No block child was validated, so the required one-or-more block content is missing;
        // markers alone never satisfy this because they do not set markerSeen.
        if (!markerSeen) {
            reportMissingChildren("marker* (%block;)+");
        }
    }

    @Override
    public boolean hasFlag(int flags) {
        // Returns false for every flag value, ignoring the argument.
        return false;
    }

    @Override
    public String getLocalName() {
        return "inline-container";
    }

    @Override
    public int getNameId() {
        return 0x24;
    }

    public Dimension2 getSpaceBefore() {
        return spaceBefore;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public Dimension2 getSpaceAfter() {
        return spaceAfter;
    }

    public Color2 getDisplayAlign() {
        return displayAlign;
    }

    public int getWidth() {
        return width;
    }

    public BlockLayout getLineHeight() {
        return lineHeight;
    }

    public Border3 getTextAlign() {
        return textAlign;
    }

    public int getHeight() {
        return height;
    }

    public Alignment getIndent() {
        return indent;
    }

    public int getZIndex() {
        return zIndex;
    }

    public int getFontWeight() {
        return fontWeight;
    }

    public Color2 getTextIndent() {
        return textIndent;
    }

    public int getOrphans() {
        return orphans;
    }

    public Border4 getFontFamily() {
        return fontFamily;
    }

    public Background2 getClip() {
        return clip;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public int getOpacity() {
        return opacity;
    }

    public int getContentModel() {
        // Unwraps the stored content model to its int value; contentModel is null until bind runs,
        // so this call must follow bind.
        return contentModel.getValue();
    }

    public Cell2 getBeforeEdge() {
        return bodyState.getBeforeEdge();
    }

    public Cell2 getAfterEdge() {
        return bodyState.getAfterEdge();
    }

    public Cell2 getStartEdge() {
        return bodyState.getStartEdge();
    }

    public Cell2 getEndEdge() {
        return bodyState.getEndEdge();
    }

    public Cell2 getInlineEdge() {
        return bodyState.getInlineEdge();
    }

    public CellFactory getPadding() {
        return bodyState.getPadding();
    }
}

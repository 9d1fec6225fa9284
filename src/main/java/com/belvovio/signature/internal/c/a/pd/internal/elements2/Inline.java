/*
 * Models an inline formatting element. bind copies a fixed set of numbered attribute properties
 * into fields that the getters expose. startNode decides from the nearest ancestors whether block
 * children are allowed, and validateChild enforces ordering and content rules against that
 * decision. The fitsLine flag set in startNode is read by validateChild, so children validated
 * before startNode runs are checked as if block content were allowed. startInline and endInline
 * bracket the element's children for the event handler.
 */
package com.belvovio.signature.internal.c.a.pd.internal.elements2;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.ContentSource;
import com.belvovio.signature.internal.c.a.pd.internal.sax.Event2;
import com.belvovio.signature.internal.c.a.pd.internal.font.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.font.Insets2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.values.Dimension2;
import com.belvovio.signature.internal.c.a.pd.internal.values.LengthContext;

public class Inline extends InlineLevel {

    /**
     * Set by every accepted non-marker formatting child, so any fo:marker that arrives after such
     * content is reported as out of order.
     */
    private boolean hasMarker = false;
    private Dimension2 innerArea;
    private Dimension2 paddingArea;
    private Dimension2 outerArea;
    private int paddingWidth;
    private Dimension2 contentArea;
    private int borderWidth;
    private int depth;
    private Dimension2 borderArea;
    private Dimension2 startArea;
    private int level;
    private CssValue endEdge;
    private CssValue beforeEdge;
    private CssValue startEdge;
    private int alignment;
    /**
     * Starts true and is only cleared in startNode; when false, validateChild rejects block items
     * that are not also allowed inline.
     */
    private boolean fitsLine = true;
    private Dimension2 endArea;
    private int contentWidth;
    private Insets2 leaderSpec;

    public Dimension2 getInnerArea() {
        return innerArea;
    }

    public Dimension2 getOuterArea() {
        return outerArea;
    }

    public CssValue getBeforeEdge() {
        return beforeEdge;
    }

    public int getLevel() {
        return level;
    }

    public int getDepth() {
        return depth;
    }

    /**
     * Resolves the stored length against the caller's context; startArea is assigned only in bind,
     * so calling this (or resolveEndArea) before bind throws a NullPointerException.
     */
    public int resolveStartArea(LengthContext context) {
        return startArea.resolve(context);
    }

    public int resolveEndArea(LengthContext context) {
        return endArea.resolve(context);
    }

    public CssValue getEndEdge() {
        return endEdge;
    }

    public CssValue getStartEdge() {
        return startEdge;
    }

    public Inline(ContentSource source) {
        super(source);
    }

    public Dimension2 getBorderArea() {
        return borderArea;
    }

    public Dimension2 getContentArea() {
        return contentArea;
    }

    public Dimension2 getPaddingArea() {
        return paddingArea;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getPaddingWidth() {
        return paddingWidth;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public int getAlignment() {
        return alignment;
    }

    public Insets2 getLeaderSpec() {
        return leaderSpec;
    }

    @Override
    public void bind(AttributeSet2 attributes) {
        // The superclass binds first, then each field is read by numeric property id.
        // Length-valued ones keep an unresolved Dimension2 to be resolved later against a
        // LengthContext, ints are taken directly, and the three edge fields keep the raw CssValue.
        super.bind(attributes);

        leaderSpec = attributes.getInsets();
        contentArea = attributes.getPropertyValue(3).getLength();
        contentWidth = attributes.getPropertyValue(4).getInt();
        borderArea = attributes.getPropertyValue(15).getLength();
        borderWidth = attributes.getPropertyValue(88).getInt();
        paddingWidth = attributes.getPropertyValue(257).getInt();
        paddingArea = attributes.getPropertyValue(264).getLength();
        alignment = attributes.getPropertyValue(266).getInt();
        beforeEdge = attributes.getPropertyValue(281);
        startArea = attributes.getPropertyValue(283).getLength();
        endArea = attributes.getPropertyValue(284).getLength();
        endEdge = attributes.getPropertyValue(286);
        startEdge = attributes.getPropertyValue(287);
        innerArea = attributes.getPropertyValue(151).getLength();
        outerArea = attributes.getPropertyValue(149).getLength();
        depth = attributes.getPropertyValue(95).getInt();
        level = attributes.getPropertyValue(70).getInt();
    }

    @Override
    public void startNode() {
        super.startNode();

        // decide from the nearest ancestors whether block children are allowed
        int offdocumentIndex39 = findAncestor(39);
        int index24 = findAncestor(24);
        int index36 = findAncestor(36);

        // A positive ancestor index counts as found and a negative one as absent. Ancestor 39 is
        // checked before 24, and in either case blocks are disallowed unless ancestor 36 is the
        // closer one. Example: index39 = 2 and index36 = 5 clears fitsLine, index36 = 1 keeps it
        // true, and neither 39 nor 24 found keeps it true whatever index36 is.
        if (offdocumentIndex39 > 0) {
            if (index36 < 0 || index36 > 0 && index36 > offdocumentIndex39) {
                fitsLine = false;
            }
        } else if (index24 > 0) {
            if (index36 < 0 || (index36 > index24)) {
                fitsLine = false;
            }
        }

        // Notified after the superclass start work and after fitsLine is settled; endNode keeps
        // the same order with endInline.
        getEventHandler().startInline(this);
    }

    @Override
    public void endNode() {
        super.endNode();

        getEventHandler().endInline(this);
    }

    @Override
    public void validateChild(Event2 event, String namespaceUri, String localName) {
        // Only children in the XSL-FO namespace are checked; elements from any other namespace
        // pass without a report.
        if (StringHelper.areEqual("http://www.w3.org/1999/XSL/Format", namespaceUri)) {
            if (StringHelper.areEqual(localName, "marker")) {
                // markers must come before any other content
                if (hasMarker) {
                    reportOutOfOrder(event, "fo:marker", "(#PCDATA|%inline;|%block;)");
                }
            } else if (!isInlineContentItem(namespaceUri, localName)) {
                // Anything in the namespace that is neither a marker nor inline content is
                // reported as an invalid child.
                invalidChild(event, namespaceUri, localName);
            } else {
                // block content is rejected where blocks are not allowed, unless the item is also allowed inline
                if (!fitsLine && isBlockItem(namespaceUri, localName)
                        && !isAllowedInline(namespaceUri, localName)) {
                    invalidChildWithRule(event, getElementName(), namespaceUri, localName,
                            "rule.inlineContent");
                } else {
                    // Reached for each accepted non-marker child, so any marker validated after
                    // this point is out of order.
                    hasMarker = true;
                }
            }
        }
    }

    @Override
    public String getLocalName() {
        return "inline";
    }

    @Override
    public int getNameId() {
        return 0x23;
    }
}

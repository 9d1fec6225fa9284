/*
 * Models a block-container formatting object. applyProperties resolves many layout values at once,
 * grouping some into helper objects for positioning, columns, scrolling, writing mode and breaks,
 * and storing the rest as plain codes that the getters return. Every writing-mode query is
 * forwarded to the ElementStyle built from the writing-mode and unicode-bidi codes. During
 * parsing, processElement checks each XSL-FO child and records whether a block child was accepted;
 * onEnd uses that record to report empty content, then leaves the scope tracker that onStart
 * entered. getTopLevelNode stops climbing at a container whose parent is a flow.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout14;

import com.belvovio.signature.internal.c.a.pd.internal.borders.OutlineItem;
import com.belvovio.signature.internal.c.a.pd.internal.borders.Positioning;
import com.belvovio.signature.internal.c.a.pd.internal.breaks.BreakSettings;
import com.belvovio.signature.internal.c.a.pd.internal.transform2.PropertyList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.StyleValue;
import com.belvovio.signature.internal.c.a.pd.internal.pagination.FoFlow;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.units.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.units.ResolvedLength;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.AutoLength;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Measure;
import com.belvovio.signature.internal.c.a.pd.internal.writing.Direction;
import com.belvovio.signature.internal.c.a.pd.internal.css.model.ElementStyle;
import com.belvovio.signature.internal.c.a.pd.internal.css.model.UnicodeBidi;
import com.belvovio.signature.internal.c.a.pd.internal.css.model.WritingMode;
import com.belvovio.signature.internal.c.a.pd.internal.writing.WritingModeTraits;
import com.belvovio.signature.internal.c.a.pd.internal.parsing2.Locator;

public class FoBlockContainer extends ContentHandlerBase implements WritingModeTraits {
    /**
     * Built in applyProperties. Its positionKind drives the marker check in processElement, so
     * properties must be applied before children are processed.
     */
    protected Positioning blockProperties;
    private OutlineItem columnProperties;
    private int columnCount;
    private Measure startBorder;
    private Measure endBorder;
    private Measure topBorder;
    private int widthValue;
    private int heightValue;
    private int spacingValue;
    private int alignValue;
    /**
     * Holds the writing mode and unicode-bidi pair that answers every WritingModeTraits getter
     * below.
     */
    private ElementStyle clipping;
    private int zIndex;
    private AutoLength scrollRegion;
    private boolean overflowHidden;
    private boolean relativePosition;
    private FontSizeInfo parentArea;
    private int stackLevel;
    private int indent;
    private int depth;
    private PropertyList pageBreakBefore;
    private BreakSettings pageBreakAfter;
    private boolean markerSeen;

    public FoBlockContainer(StyleValue parent) {
        super(parent);
        this.markerSeen = false;
    }

    /**
     * Passes null as the parent style node; markerSeen starts false, as it does in the other
     * constructor.
     */
    public FoBlockContainer() {
        super(null);
        this.markerSeen = false;
    }

    public int getIndent() {
        return this.indent;
    }

    /**
     * Overwrites the value read in applyProperties; a later applyProperties call would replace it
     * again. setDepth behaves the same way for depth.
     */
    public void setIndent(int value) {
        this.indent = value;
    }

    public PropertyList getPageBreakBefore() {
        return this.pageBreakBefore;
    }

    public BreakSettings getPageBreakAfter() {
        return this.pageBreakAfter;
    }

    @Override
    public void applyProperties(PropertyResolver resolver) {
        super.applyProperties(resolver);
        this.blockProperties = new Positioning(resolver);
        // OutlineItem.create and AutoLength.fromValue take the whole resolver and pick their own
        // values; getScrollArea copes with a null scrollRegion.
        this.columnProperties = OutlineItem.create(resolver);
        this.scrollRegion = AutoLength.fromValue(resolver);
        this.columnCount = resolver.resolveValue(62).asInt();
        this.startBorder = resolver.resolveValue(99).getShapeValue();
        this.endBorder = resolver.resolveValue(100).getShapeValue();
        this.topBorder = resolver.resolveValue(101).getShapeValue();
        this.widthValue = resolver.resolveValue(135).asInt();
        this.heightValue = resolver.resolveValue(136).asInt();
        this.spacingValue = resolver.resolveValue(180).asInt();
        // Both codes are turned into enums before they are combined, so an unknown code is handled
        // by fromCode rather than here.
        this.clipping = new ElementStyle(WritingMode.fromCode(resolver.resolveValue(208).asInt()), UnicodeBidi.fromCode(resolver.resolveValue(198).asInt()));
        this.alignValue = resolver.resolveValue(214).asInt();
        this.zIndex = resolver.resolveValue(200).asInt();
        // Both flags compare against code 149, so any other code gives false.
        this.overflowHidden = resolver.resolveValue(232).asInt() == 149;
        this.indent = resolver.resolveValue(69).asInt();
        this.depth = resolver.resolveValue(49).asInt();
        this.relativePosition = resolver.resolveValue(235).asInt() == 149;
        this.parentArea = resolver.resolveValue(76).asNumber();
        this.stackLevel = resolver.resolveValue(236).asInt();
        this.pageBreakBefore = PropertyList.create(resolver);
        this.pageBreakAfter = BreakSettings.create(resolver);
    }

    @Override
    public StyleValue getTopLevelNode() {
        // Climbing ends at the container whose direct parent is a flow. For flow > container A >
        // container B, B forwards the call to A, and A returns itself.
        if (TypeConverter.isInstanceOf(this.parentElement, FoFlow.class)) {
            return this;
        }
        return this.parentElement.getTopLevelNode();
    }

    @Override
    public void onStart() {
        super.onStart();
        getScopeTracker().enter(this);
    }

    public int getStackLevel() {
        return this.stackLevel;
    }

    @Override
    public void processElement(Locator locator, String uri, String localName) {
        // Only XSL-FO children are checked here; children in other namespaces pass through
        // without affecting markerSeen.
        if (StringHelper.areEqual("http://www.w3.org/1999/XSL/Format", uri)) {
            if (StringHelper.areEqual("marker", localName)) {
                // A marker is reported as misplaced only for these three positionKind codes.
                // Otherwise it is accepted silently and still does not count as content.
                if (this.blockProperties.positionKind == 1 || this.blockProperties.positionKind == 51 || this.blockProperties.positionKind == 215) {
                    getValidator().reportMisplaced(this, sourcePosition);
                }
            } else if (!isBlock("http://www.w3.org/1999/XSL/Format", localName)) {
                // Passing the namespace constant instead of uri gives the same value, because the
                // outer test has already matched uri to it.
                reportInvalidChild(locator, "http://www.w3.org/1999/XSL/Format", localName);
            } else {
                // markerSeen is set only by an accepted block child, and onEnd relies on it.
                this.markerSeen = true;
            }
        }
    }

    @Override
    public void onEnd() {
        // Without an accepted block child the missing-content report fires once, at the end of the
        // element.
        if (!this.markerSeen) {
            reportMissingChild("marker* (%block;)+");
        }
        // The scope is left even when the report fires, so it stays balanced with the enter in
        // onStart.
        getScopeTracker().leave(this);
    }

    @Override
    public boolean isBlockLevel() {
        // True in every case, whatever properties were resolved.
        return true;
    }

    public Positioning getBlockProperties() {
        return this.blockProperties;
    }

    public OutlineItem getColumnProperties() {
        return this.columnProperties;
    }

    public FontSizeInfo getParentArea() {
        return this.parentArea;
    }

    public int getColumnCount() {
        return this.columnCount;
    }

    public Measure getEndBorder() {
        return this.endBorder;
    }

    public Measure getTopBorder() {
        return this.topBorder;
    }

    public Measure getStartBorder() {
        return this.startBorder;
    }

    public int getWidth() {
        return this.widthValue;
    }

    public int getHeight() {
        return this.heightValue;
    }

    public int getSpacing() {
        return this.spacingValue;
    }

    public int getAlign() {
        return this.alignValue;
    }

    /**
     * Each direction getter here forwards to clipping, so they all agree with one another and give
     * valid results only after applyProperties has run.
     */
    @Override
    public Direction getInlineProgressionDirection() {
        return this.clipping.getInlineProgressionDirection();
    }

    @Override
    public Direction getBlockProgressionDirection() {
        return this.clipping.getBlockProgressionDirection();
    }

    @Override
    public UnicodeBidi getUnicodeBidi() {
        return this.clipping.getUnicodeBidi();
    }

    @Override
    public Direction getShiftDirection() {
        return this.clipping.getShiftDirection();
    }

    @Override
    public Direction getRowProgressionDirection() {
        return this.clipping.getRowProgressionDirection();
    }

    @Override
    public Direction getColumnProgressionDirection() {
        return this.clipping.getColumnProgressionDirection();
    }

    @Override
    public WritingMode getWritingMode() {
        return this.clipping.getWritingMode();
    }

    @Override
    public String getName() {
        return "block-container";
    }

    @Override
    public int getType() {
        return 4;
    }

    public int getZIndex() {
        return this.zIndex;
    }

    public int getDepth() {
        return this.depth;
    }

    public void setDepth(int value) {
        this.depth = value;
    }

    public boolean isOverflowHidden() {
        return this.overflowHidden;
    }

    public boolean isRelativePosition() {
        return this.relativePosition;
    }

    public ResolvedLength getScrollArea() {
        // Null comes back both when no region was built and when the region is auto; only a region
        // that is not auto yields its component, so callers must handle null.
        if (this.scrollRegion == null) {
            return null;
        }
        if (this.scrollRegion.isAuto()) {
            return null;
        }
        return this.scrollRegion.getComponent();
    }
}

/*
 * Holds the resolved properties of a block-level formatting object, reports its start and end to
 * the event handler, and checks the order of its formatting-object children. bindProperties copies
 * grouped property sets, and single values looked up by numeric id, into fields that the getters
 * return unchanged, so those fields read null or zero until it has run. processNamespaceAttribute
 * keeps two flags across successive children to require that markers come first, then at most one
 * initial-property-set, then content.
 */
package com.belvovio.signature.internal.c.a.s.internal.fo2;

import com.belvovio.signature.internal.borders.AreaProperties;
import com.belvovio.signature.internal.c.a.s.internal.borders.BlockPropertySource;
import com.belvovio.signature.internal.borders.CommonBordersAndPadding;
import com.belvovio.signature.internal.borders.FontEncoding;
import com.belvovio.signature.internal.borders.FontFamilySpec;
import com.belvovio.signature.internal.borders.LengthMetrics;
import com.belvovio.signature.internal.borders.Measure;
import com.belvovio.signature.internal.borders.NamePair;
import com.belvovio.signature.internal.borders.OutlineItem;
import com.belvovio.signature.internal.c.a.s.internal.borders.PaddingSettings;
import com.belvovio.signature.internal.borders.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.fotree.CharSource;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.EmptyReader;
import com.belvovio.signature.internal.c.a.s.internal.fotree.FoContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.TextNodeBuilder;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.values.LengthUnit;
import com.belvovio.signature.internal.c.a.s.internal.values.LineSpacing;
import com.belvovio.signature.internal.c.a.s.internal.xmlload.ILineInfo;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 A block level of text.

 */
public class Block extends TextNodeBuilder implements BlockPropertySource, ValueProvider {
    private NamePair commonProps;
    private CommonBordersAndPadding borderProps;
    private OutlineItem marginProps;
    private FontFamilySpec textProps;
    private FontEncoding backgroundProps;
    private PaddingSettings paddingProps;
    private LengthMetrics pageBreakProps;
    private int spaceBefore;
    private int spaceAfter;
    private ColorValue lineBreakInfo;
    private int orphans;
    private LineSpacing columnCount;
    private int keepTogether;
    private Measure lineHeight;
    private Measure startIndent;
    private Measure endIndent;
    private LengthUnit widthLength;
    private int textAlignment;
    private AreaProperties breakRule;
    private int textDecoration;
    private int writingMode;
    private LineSpacing fontSizeLength;
    private int displayAlign;
    private int keepWithNext;
    private int keepWithPrevious;
    private int hyphenation;
    private LengthUnit blockHeight;
    private int widows;
    private LineSpacing leadingSpace;
    private int lineGap;
    private int trailingSpace;
    private LineSpacing indentEnd;
    private int keepLines;
    private int maxHeight;
    /**
     * Set once a content child has been seen; any later marker or initial-property-set is then out
     * of order.
     */
    private boolean hasOtherContent = false;
    /**
     * Set by the first initial-property-set; a second one is reported as too many, and later
     * markers as out of order.
     */
    private boolean hasInitialPropertySet = false;

    public Block(FoContext parent) {
        super(parent);
        // bindProperties fills this object in place through copyTo and never reassigns the field,
        // so it must exist from construction.
        lineBreakInfo = new ColorValue();
    }

    @Override
    public void bindProperties(FoPropertyList styles) {
        // The base class binds first. The grouped sets below come from getters on the property
        // list, and the rest come from lookups by numeric id.
        super.bindProperties(styles);
        commonProps = NamePair.fromOptions(styles);
        borderProps = styles.getBorderProps();
        marginProps = styles.getMarginProps();
        textProps = styles.getTextProps();
        backgroundProps = styles.getBackgroundProps();
        paddingProps = styles.getPaddingProps();
        pageBreakProps = styles.getPageBreakProps();

        // Kinds are stored as plain ints for callers to compare, and the getters return them
        // unchanged.
        spaceBefore = styles.get(58).getKind();
        spaceAfter = styles.get(59).getKind();
        // Unlike the other entries, this value is resolved against the render settings before it
        // is copied.
        styles.get(72).resolve(getSettings()).copyTo(lineBreakInfo);
        orphans = styles.get(118).getKind();
        columnCount = styles.get(119).getLineSpacing();
        keepTogether = styles.get(130).getKind();
        lineHeight = styles.get(131).getMeasure();
        startIndent = styles.get(132).getMeasure();
        endIndent = styles.get(133).getMeasure();
        widthLength = styles.get(135).getFormat();
        textAlignment = styles.get(143).getKind();
        breakRule = styles.get(144).getAreaProperties();
        textDecoration = styles.get(145).getKind();
        writingMode = styles.get(146).getKind();
        fontSizeLength = styles.get(168).getLineSpacing();
        displayAlign = styles.get(262).getKind();
        keepWithNext = styles.get(226).getKind();
        keepWithPrevious = styles.get(245).getKind();
        hyphenation = styles.get(246).getKind();
        blockHeight = styles.get(250).getFormat();
        widows = styles.get(261).getKind();
        leadingSpace = styles.get(263).getLineSpacing();
        lineGap = styles.get(266).getKind();
        trailingSpace = styles.get(273).getKind();
        indentEnd = styles.get(269).getLineSpacing();
        keepLines = styles.get(257).getKind();
        maxHeight = styles.get(300).getKind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The base start handling runs before the handler is told about the block.
        getEventHandler().startBlock(this);
    }

    @Override
    public void onEnd() {
        super.onEnd();
        // endBlock is sent only after the base end handling has finished.
        getEventHandler().endBlock(this);
    }


    @Override
    public final NamePair getSource() {
        // Returns the name pair built from the property list in bindProperties, which is null
        // before that call.
        return commonProps;
    }

    public final PaddingSettings getPaddingProps() {
        return paddingProps;
    }

    public final CommonBordersAndPadding getBorderProps() {
        return borderProps;
    }

    public final OutlineItem getMarginProps() {
        return marginProps;
    }

    public final FontFamilySpec getTextProps() {
        return textProps;
    }

    public final FontEncoding getBackgroundProps() {
        return backgroundProps;
    }

    @Override
    public final int getSpaceBefore() {
        return spaceBefore;
    }

    @Override
    public final int getSpaceAfter() {
        return spaceAfter;
    }

    public final LineSpacing getColumnCount() {
        return columnCount;
    }

    public final Measure getStartIndent() {
        return startIndent;
    }

    public final Measure getEndIndent() {
        return endIndent;
    }

    public final Measure getLineHeight() {
        return lineHeight;
    }

    /**
     * Unwraps the stored LineSpacing on every call, so bindProperties must have run; before that
     * the field is null and the call throws NullPointerException. getLeadingSpace has the same
     * requirement.
     */
    public final int getFontSize() {
        return fontSizeLength.getValue();
    }

    public final int getLeadingSpace() {
        return leadingSpace.getValue();
    }

    public final int getWritingMode() {
        return writingMode;
    }

    public final AreaProperties getBreakRule() {
        return breakRule;
    }

    public final int getKeepWithNext() {
        return keepWithNext;
    }

    public final int getKeepWithPrevious() {
        return keepWithPrevious;
    }

    public final int getHyphenation() {
        return hyphenation;
    }

    public final LengthUnit getBlockHeight() {
        return blockHeight;
    }

    public final LengthUnit getWidthLength() {
        return widthLength;
    }

    public final int getLineGap() {
        return lineGap;
    }

    public final LineSpacing getIndentEnd() {
        return indentEnd;
    }

    public final int getMaxHeight() {
        return maxHeight;
    }

    @Override
    public void processNamespaceAttribute(
            ILineInfo location,
            String namespaceUri,
            String localName) {
        // Children outside the XSL-FO namespace pass with no check and no change to either flag.
        if (StringHelper.areEqual("http://www.w3.org/1999/XSL/Format",namespaceUri)) {
            if (StringHelper.areEqual(localName, "marker")) {
                // A marker is accepted only before any other child, and the message states the
                // expected content model. A marker sets no flag, so several markers in a row are
                // accepted.
                if (hasOtherContent || hasInitialPropertySet) reportOutOfOrder(location, "fo:marker", "initial-property-set? (#PCDATA|%inline;|%block;)");
            }
            else
            if (StringHelper.areEqual(localName, "initial-property-set")) {
                // This is checked before content, so a duplicate is reported as too many even when
                // content has also appeared.
                if (hasInitialPropertySet) reportTooMany(location,
                        "fo:initial-property-set");
                else if (hasOtherContent) {
                    reportOutOfOrder(location, "fo:initial-property-set", "(#PCDATA|%inline;|%block;)");
                } else hasInitialPropertySet = true;
            }
            else {
                // Example: an initial-property-set, then a content child, then a marker. The first
                // sets hasInitialPropertySet, the second sets hasOtherContent, and the marker is
                // reported out of order.
                if (isContentChild(namespaceUri, localName)) {
                    hasOtherContent = true;
                } else {
                    // Any other XSL-FO element is rejected here and leaves both flags unchanged.
                    reportInvalidChild(location, namespaceUri, localName);
                }
            }
        }
    }


    public final int getTextAlignment() {
        return textAlignment;
    }

    public final int getDisplayAlign() {
        return displayAlign;
    }

    public final int getWidows() {
        return widows;
    }

    public final int getTextDecoration() {
        return textDecoration;
    }

    public final int getTrailingSpace() {
        return trailingSpace;
    }

    public final int getKeepLines() {
        return keepLines;
    }

    @Override
    public CharSource createWriter() {
        // Returns the shared empty reader instead of creating a writer on each call.
        return EmptyReader.EMPTY;
    }

    @Override
    public String getName() {
        return "block";
    }

    @Override
    public int getElementType() {
        // Type code 3 identifies this node to code that switches on getElementType.
        return 3;
    }
}

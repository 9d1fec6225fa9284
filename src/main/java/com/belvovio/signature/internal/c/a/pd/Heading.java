/*
 * Lays out a numbered heading on a page and, when a table-of-contents page is attached, adds a
 * copy of it to that page as an entry with a label, leader characters, a page number and a link
 * back to the heading. layoutHeading is the entry point: it fills an auto-sequence label from the
 * page's TocInfo or a shared default. It then takes one of two paths: layoutHeadingParagraph for
 * ordinary pages, or layoutWithToc for TOC pages, which calls layoutLabelLine and, when the leader
 * would be too short, splitLastWord. The field wrapIndex is state shared between calls:
 * layoutLabelLine writes it and splitLastWord reads it. writeXml and readXml store the heading's
 * own settings as attributes, skipping default values.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.DictReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.fontresolve.StandardFonts;
import com.belvovio.signature.internal.c.a.pd.internal.fonts4.FontResolver;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public final class Heading extends TextFragment {
    /**
     * Numbering label drawn before the title; it starts empty and layoutHeading replaces it only
     * while its text is "" and auto sequence is on, so a label set once is kept on later layouts.
     */
    private TextSegment label = new TextSegment();
    /**
     * Tab stops fall on multiples of this width; applyTabStops rounds the text before a tab up to
     * the next multiple.
     */
    private final double tabWidth = 50;
    /**
     * Character index in the title where layoutLabelLine decided to cut; it stays 0 until set and
     * keeps its value across calls.
     */
    private int wrapIndex = 0;

    public Heading() {
        setStartNumber(1);
        setInList(true);
    }

    /**
     * Levels count from 1: the per-level format for level n is element n-1 of the TocInfo format
     * array.
     */
    public Heading(int level) {
        this();
        setLevel(level);
    }

    private Page tocPage;

    public Page getTocPage() {
        return tocPage;
    }

    public void setTocPage(Page value) {
        tocPage = value;
    }

    private static TocInfo defaultTocInfo;

    /**
     * Created lazily on first use and held in a static field, so every heading laid out on a page
     * without TocInfo numbers through the same instance.
     */
    static TocInfo getDefaultTocInfo() {
        if (defaultTocInfo == null) {
            defaultTocInfo = new TocInfo();
        }
        return defaultTocInfo;
    }

    private double left;

    double getLeft() {
        return left;
    }

    void setLeft(double value) {
        left = value;
    }

    private double top;

    public double getTop() {
        return top;
    }

    public void setTop(double value) {
        top = value;
    }

    private int startNumber = 1;

    public int getStartNumber() {
        return startNumber;
    }

    public void setStartNumber(int value) {
        startNumber = value;
    }

    private boolean autoSequence;

    public boolean isAutoSequence() {
        return autoSequence;
    }

    public void setAutoSequence(boolean value) {
        autoSequence = value;
    }

    private boolean inList = true;

    public boolean isInList() {
        return inList;
    }

    public void setInList(boolean value) {
        inList = value;
    }

    private Page destinationPage;

    public Page getDestinationPage() {
        return destinationPage;
    }

    public void setDestinationPage(Page value) {
        destinationPage = value;
    }

    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int value) {
        level = value;
    }

    private NumberingStyle style = NumberingStyle.NumeralsArabic;

    public NumberingStyle getStyle() {
        return style;
    }

    public void setStyle(NumberingStyle value) {
        style = value;
    }

    private TextSegment userLabel;

    public TextSegment getUserLabel() {
        return userLabel;
    }

    public void setUserLabel(TextSegment value) {
        userLabel = value;
    }

    final TextSegment getLabel() {
        return label;
    }

    /**
     * True when the format array has an entry for this level; with an array of length 3, level 3
     * gives 3 > 2, true, and level 4 gives false.
     */
    private boolean hasLevelFormat(TocInfo tocInfo) {
        return tocInfo.getFormatArray() != null && tocInfo.getFormatArray().length > getLevel() - 1;
    }

    /**
     * The rectangle runs from left to the page width minus the right margin, and down by the
     * paragraph height from top shifted by the heading's top margin; with top 700, margin 10 and
     * height 20 it spans y 690 to 670. It is added to the page only when a destination page is
     * known.
     */
    private void addLinkAnnotation(Page page, MarginInfo margin, double pageRectWidth, double generatedParaRectHeight, double left, double top) {
        double topMargin = (double) getMargin().getTop();
        LinkAnnotation linkAnnotation =
                new LinkAnnotation(page, new Rectangle(left, top - topMargin, pageRectWidth - (double) margin.getRight(),
                        top - generatedParaRectHeight - topMargin));
        linkAnnotation.setBorder(new Border(linkAnnotation));
        // A zero border width keeps the clickable area invisible.
        linkAnnotation.getBorder().setWidth(0);

        if (getDestinationPage() != null) {
            Rectangle DPRect = getDestinationPage().getPageRect(true);
            linkAnnotation.setAction(new GoToAction(
                    XYZExplicitDestination.createDestination(getDestinationPage(), getLeft(), DPRect.getHeight(),
                            0, true)));
            page.getAnnotations().add(linkAnnotation);
        }
    }

    /**
     * Returns "." without a TOC page; otherwise the line dash of the TOC info, overridden by the
     * per-level format, selects underscore for 0 or 1, dot for 2, a space string for 3 and dot for
     * any other value.
     */
    String getLeader() {
        if (getTocPage() == null)
            return ".";

        int lineDash = getTocPage().getTocInfo().getLineDash();
        if (hasLevelFormat(getTocPage().getTocInfo())) {
            lineDash = getTocPage().getTocInfo().getFormatArray()[getLevel() - 1].getLineDash();
        }

        switch (lineDash) {
            case 0:
                return "_";
            case 1:
                return "_";
            case 2:
                return ".";
            case 3:
                return CharUtil.toString(' ');
            default:
                return ".";
        }
    }

    /**
     * Works out how many leader characters fit between title and page number and reports that
     * count through lines[0], an array used as an out parameter. Under 3 it only records wrapIndex
     * so the caller can split the title; otherwise it appends the label, the leader and the
     * number, and stretches the line horizontally to fill the leftover width.
     */
    private void layoutLabelLine(TextParagraph[] parTocContent, TextState state, double maxTextWidth, Page page,
                                 float subLineIndent, Rectangle pageRect, int[] lines) {
        // Calculate width available for leader Dots
        TextSegment titleSegment = parTocContent[0].getLastSegment();
        // A separate copy, so font substitution and scaling for the title leave the caller's state
        // unchanged.
        TextState titleTextState = new TextState();

        titleTextState.applyChangesFrom(state);

        // Only standard fonts with substitution enabled are checked; when trySubstituteFont
        // reports false, the font it wrote into out_font is kept if it is one specific named font
        // or can display the title, else the font named by the base name of the current font is
        // looked up.
        if (state.isFontSubstitutionEnabled() && StandardFonts.isStandardFont(state.getFont().getFontName())) {
            Font[] out_font = new Font[1];

            boolean flag = !FontResolver.trySubstituteFont(titleSegment.getText(), titleTextState.getFont(), out_font);
            Font font = out_font[0];

            if (flag) {
                if ("MS Gothic".equals(font.getFontName()) || FontResolver.canDisplayText(font.getIFont(), titleSegment.getText()))
                    titleTextState.setFont(font);
                else
                    titleTextState.setFont(FontRepository.findFont(FontResolver.getBaseFontName(state.getFont().getFontName())));
            }
        }

        // The title is measured with the possibly substituted state, the label and leader with the
        // original one.
        double titleWidth = titleTextState.measureString(titleSegment.getText());
        double labelWidth = state.measureString(label.getText());
        double leaderWidth = state.measureString(getLeader());
        // Reset first, so a heading without a TOC page returns 0, which the caller treats as too
        // few leaders.
        lines[0] = 0;
        if (getTocPage() == null)
            return;

        // Destination page number, plus the TOC page count minus one when the TOC starts before
        // the destination; destination 5, TOC at page 1 with 3 pages gives 7, and when TOC pages
        // are not counted 3 is subtracted, giving 4.
        int pageNumber = 0;
        if (getTocPage().getTocInfo().isShowPageNumbers()) {
            if (getDestinationPage() == null)
                throw new PdfException(
                        "TocInfo#DestinationPage should not be null, or use option TocInfo#setShowPageNumbers(false)");
            else
                pageNumber =
                        getDestinationPage().getPageNumber() +
                                (page.getTocInfo().getTocStartPageNumber() < getDestinationPage().getPageNumber() ?
                                        getTocPage().getTocInfo().getTocPageCount() - 1 : 0);
        }
        if (!getTocPage().getTocInfo().isCountTocPages())
            pageNumber -= getTocPage().getTocInfo().getTocPageCount();

        String pageNumberStr = StringHelper.concat(new String[] {getTocPage().getTocInfo().getPageNumbersPrefix(), IntParser.toString(pageNumber)});
        double widthEndPartParagraph = state.measureString(pageNumberStr);
        // Room left for leaders; with maxTextWidth 500, number 20, title 300, label 30, margins 10
        // and 10 and no indent it is 130, and with leader width 5 this gives 26 - 1 = 25 leaders.
        double widthBetween =
                maxTextWidth - widthEndPartParagraph - titleWidth - labelWidth -
                        getMargin().getRight() - getMargin().getLeft() - subLineIndent;
        lines[0] = ValueConverter.toInt32(widthBetween / leaderWidth) - 1;
        // Wrap path: walking back from the end, it adds the width of each suffix starting at i to
        // a running total and stores the first i where the total exceeds widthBetween; if it never
        // does, wrapIndex keeps its earlier value.
        if (lines[0] < 3) {
            // Copies the measuring state into this heading's own text state.
            getTextState().applyChangesFrom(state);
            String fullWrapContent = titleSegment.getText();
            int left = fullWrapContent.length();

            double wordWidth = 0;
            for (int i = left - 1; i >= 0; i--) {
                wordWidth += titleTextState.measureString(StringHelper.substring(fullWrapContent, i, left - i));
                if (wordWidth > widthBetween) {
                    wrapIndex = i;
                    break;
                }
            }
        } else {

            // Repeats the leader string once per counted leader.
            TextBuilder2 leader = new TextBuilder2();
            for (int i = 0; i < lines[0]; i++)
                leader.append(getLeader());

            String labelText = label.getText();
            TextSegment labelSegment = new TextSegment(labelText);
            labelSegment.getTextState().applyChangesFrom(state);
            String leaderText = leader + pageNumberStr;

            // With page numbers hidden the whole leader segment becomes empty, dots included.
            if (!getTocPage().getTocInfo().isShowPageNumbers())
                leaderText = StringHelper.Empty;

            TextSegment leaderDots = new TextSegment(leaderText);
            leaderDots.getTextState().applyChangesFrom(state);

            // A paragraph with zero height is rebuilt from a deep clone of this heading before
            // segments are appended.
            if (parTocContent[0].getTextRectangle().getHeight() == 0) {
                parTocContent[0] = PageContentLayout.buildTextParagraph(
                        TypeConverter.<Heading>cast(deepClone(), Heading.class), pageRect, page, false,
                        HorizontalAlignment.Left, VerticalAlignment.Top, true);
            }

            // widthDots is the width whole leaders did not fill, 130 - 25 * 5 = 5 in the example
            // above.
            double labelWidthAfter = state.measureString(labelText),
                    widthDots = widthBetween - lines[0] * leaderWidth,
                    widthDotsWithLabel = labelWidthAfter + titleWidth + state.measureString(leaderText);

            // Percentage scale that spreads the leftover over the title and leader; content 400
            // wide with 5 left over gives 405 / 400 * 100 = 101.25. The label segment is not
            // scaled.
            float estimatedScaling = (float) ((widthDotsWithLabel + widthDots) / widthDotsWithLabel) * 100f;

            titleTextState.setHorizontalScaling(estimatedScaling);
            titleSegment.getTextState().applyChangesFrom(titleTextState);
            leaderDots.getTextState().setHorizontalScaling(estimatedScaling);

            if (!"".equals(labelText)) {
                // Segment lists are indexed from 1 here; the label goes after segment 1, and
                // segments 2 to size get a char indent at index 0 equal to the label width.
                parTocContent[0].appendSegment(parTocContent[0].getSegmentList().get_Item(1), labelSegment);

                for (int k = 2; k <= parTocContent[0].getSegmentList().size(); ++k) {
                    Dictionary2<Integer, Double> signature = new Dictionary2<Integer, Double>();
                    signature.set_Item(0, labelWidthAfter);
                    parTocContent[0].getSegmentList().get_Item(k).getTextState().setCharIndents(signature);
                }
            }
            // The leader and page number are always placed after the last segment.
            parTocContent[0].appendSegmentAtEnd(parTocContent[0].getSegmentList().get_Item(parTocContent[0].getSegmentList().size()), leaderDots);
        }
    }

    /**
     * Copies base data through copyTo and then the heading settings; the TOC and destination pages
     * are shared references, not cloned.
     */
    @Override
    public Object deepClone() {
        Heading clone = new Heading();
        copyTo(clone);
        clone.setInList(isInList());
        clone.setAutoSequence(isAutoSequence());
        clone.setLevel(getLevel());
        clone.setStyle(getStyle());
        clone.setTocPage(getTocPage());
        clone.setDestinationPage(getDestinationPage());
        clone.setLeft(getLeft());
        clone.setTop(getTop());
        return clone;
    }

    /**
     * Same as deepClone, but base data, segments included, is copied through copyWithSegmentsTo.
     */
    @Override
    public Object cloneWithSegments() {
        Heading clone = new Heading();
        copyWithSegmentsTo(clone);
        clone.setInList(isInList());
        clone.setAutoSequence(isAutoSequence());

        clone.setLevel(getLevel());
        clone.setStyle(getStyle());
        clone.setTocPage(getTocPage());
        clone.setDestinationPage(getDestinationPage());
        clone.setLeft(getLeft());
        clone.setTop(getTop());
        return clone;
    }

    /**
     * For in-list headings with a TOC page it records position and destination, then adds a clone
     * to the TOC page with tabs expanded and each segment given a default text state; clones of
     * keep-with-next headings also go into keptHeadings. It then builds the heading's own
     * paragraph.
     */
    private TextParagraph layoutHeadingParagraph(double left, double top, Page page, Rectangle dpRect,
                                                 GenericList<Heading> keptHeadings) {
        if (getTocPage() != null) {
            if (isInList()) {
                // Set before cloning so the clone carries destination page, top and left for its
                // later link.
                setDestinationPage(page);
                setTop(top);
                setLeft(left);
                Heading clone = TypeConverter.<Heading>cast(deepClone(), Heading.class);

                // Tabs are measured with a default state because the clone's segments are reset to
                // default states right after.
                clone.applyTabStops(new TextFragment().getTextState());
                for (int i = clone.getSegments().size(); i >= 1; --i) {
                    clone.getSegments().get_Item(i).setTextState(new TextFragment().getTextState());
                }
                getTocPage().getParagraphs().add(clone);

                if (isKeptWithNext()) {
                    keptHeadings.addItem(clone);
                }
            }
        }
        // Padding that ends the label at 20 units; a label 12 wide leaves 8, and one wider than 20
        // gets 0 below.
        double labelWidth = 20 - getTextState().measureString(label.getText());

        TextFragment labeledHeading = TypeConverter.cast(deepClone(), TextFragment.class);

        // With a label, builds a new fragment holding the label segment and then the heading's
        // segments, takes the label font from segment 1 and sets a char indent at the label's
        // length; with no label the deep clone is laid out unchanged.
        if (!"".equals(label.getText())) {
            labeledHeading = new TextFragment();
            labeledHeading.setMargin(getMargin());
            labeledHeading.assignTextState(getTextState());
            label.getTextState().setFont(getSegments().get_Item(1).getTextState().getFont());
            labeledHeading.getSegments().add(label);

            for (TextSegment item : getSegments()) {
                labeledHeading.getSegments().add(item);
            }
            labeledHeading.getTextState().setCharIndentsEnabled(true);
            labeledHeading.getTextState().setCharIndents(new Dictionary2<Integer, Double>());
            labeledHeading.getTextState().getCharIndents()
                    .addItem(label.getText().length(), labelWidth > 0 ? labelWidth : 0);
        }
        return PageContentLayout
                .buildTextParagraph(labeledHeading, dpRect, page, false, HorizontalAlignment.Left, VerticalAlignment.Top,
                        true);
    }

    private void splitLastWord(TextParagraph[] parTocContent, TextFragment fullTitleContent, Rectangle pageRect, Page page) {
        TextSegment lastSegment = fullTitleContent.getSegments().get_Item(fullTitleContent.getSegments().size());
        int nextStartContent = StringHelper.indexOf(lastSegment.getText(), ' ');

        if (nextStartContent < 0)
            nextStartContent = wrapIndex; // Splitting in the middle of word

        TextFragment firstFragment = TypeConverter.cast(fullTitleContent.deepClone(), TextFragment.class);

        firstFragment.setText(StringHelper.substring(lastSegment.getText(), 0, nextStartContent));
        firstFragment.getTextState().applyChangesFrom(fullTitleContent.getTextState());

        TextFragment secondContentFragment =
                new TextFragment(StringHelper.trim(StringHelper.substring(lastSegment.getText(), nextStartContent, lastSegment.getText().length() - nextStartContent)));

        parTocContent[0] = PageContentLayout
                .buildTextParagraph(firstFragment, pageRect, page, false, HorizontalAlignment.Left, VerticalAlignment.Top,
                        true);
        if (parTocContent[0].getLines().size() >= 1)
            parTocContent[0].getLines().get_Item(1).setText(StringHelper.concat(new String[]{parTocContent[0].getLines().get_Item(1).getText(),
                    StringHelper.concat(new Object[]{Character.valueOf(' '), secondContentFragment.getText()})}));
        else
            parTocContent[0].appendLine(secondContentFragment);
    }

    /**
     * For each segment with a tab, the text before the first tab is measured and the tab becomes
     * enough spaces to reach the next stop; text 70 wide with spaces 5 wide gives stop 100 and
     * round(30 / 5) = 6 spaces. Text exactly 50 wide gives 0 spaces.
     */
    private void applyTabStops(TextState state) {
        String separator = "\t";

        for (TextSegment seg : getSegments()) {
            if (!StringHelper.contains(seg.getText(), separator))
                continue;

            int charsInSegment = StringHelper.indexOf(seg.getText(), separator);
            double lengthBeforeSeparator = state.measureString(StringHelper.substring(seg.getText(), 0, charsInSegment));
            double nextTab = tabWidth;

            while (nextTab < lengthBeforeSeparator)
                nextTab += tabWidth;

            String tab = StringHelper.repeat(' ', TypeConverter.convert(MathHelper.round((nextTab - lengthBeforeSeparator) /
                    state.measureString(" ")), 14));
            seg.setText(StringHelper.replace(seg.getText(), separator, tab));
        }
    }

    /**
     * The measuring state comes from the last segment and, when a level format exists, is
     * overridden by it; that format also replaces the margin, sets the subsequent-line indent and
     * is copied back into the last segment. It returns null unless the built paragraph has no
     * lines but has segments.
     */
    private TextParagraph layoutWithToc(double left, double top, Page page, double maxTextWidth,
                                        double pageWidth, MarginInfo pageMargin, Rectangle pageRect) {
        float subLineIndent = 0f;
        TocInfo tocInfo = page.getTocInfo();
        TextState textStateMeasure = new TextFragment().getTextState();

        textStateMeasure.applyChangesFrom(getSegments().get_Item(getSegments().size()).getTextState());
        if (hasLevelFormat(tocInfo)) {
            LevelFormat lvlFormat = tocInfo.getFormatArray()[getLevel() - 1];
            textStateMeasure.applyChangesFrom(lvlFormat.getTextState());
            setMargin(
                    TypeConverter.<MarginInfo>cast(lvlFormat.getMargin().deepClone(), MarginInfo.class));
            subLineIndent = lvlFormat.getSubsequentLinesIndent();

            getSegments().get_Item(getSegments().size()).getTextState().applyChangesFrom(textStateMeasure);
        }

        applyTabStops(textStateMeasure);
        TextParagraph parTocContent = PageContentLayout
                .buildTextParagraph(this, pageRect, page, false, HorizontalAlignment.Left, VerticalAlignment.Top, true);

        if (parTocContent.getLines().size() <= 0 && parTocContent.getSegmentList().size() != 0) {
            parTocContent.setSubsequentLinesIndent(subLineIndent);
            int lines = 0;
            // One-element arrays carry the paragraph and the leader count back from the helpers.
            TextParagraph[] parTocContentArray = {parTocContent};
            int[] linesArray = {lines};
            layoutLabelLine(parTocContentArray, textStateMeasure, maxTextWidth, page, subLineIndent,
                    pageRect, linesArray);
            parTocContent = parTocContentArray[0];
            lines = linesArray[0];
            // Too few leaders: the title is split using the wrapIndex found in the first pass,
            // then the leader line is computed again on the split paragraph.
            if (lines < 3) {
                parTocContentArray[0] = parTocContent;
                splitLastWord(parTocContentArray, this, pageRect, page);
                parTocContent = parTocContentArray[0];
                linesArray[0] = lines;
                layoutLabelLine(parTocContentArray, textStateMeasure, maxTextWidth, page, subLineIndent,
                        pageRect, linesArray);
                parTocContent = parTocContentArray[0];
            }

            // Only in-list headings get a link to their destination.
            if (isInList()) {
                addLinkAnnotation(page, pageMargin, pageWidth, parTocContent.getTextRectangle().getHeight(), left, top);
            }
            return parTocContent;
        }
        return null;
    }

    /**
     * Only top[0] is read. TOC pages go through layoutWithToc and may yield null; other pages go
     * through layoutHeadingParagraph.
     */
    TextParagraph layoutHeading(double left, double[] top, Rectangle dpRect,
                                MarginInfo pageMargin, double pageWidth, double maxTextWidth, GenericList<Heading> keptHeadings,
                                Page page) {
        if ("".equals(label.getText()) && isAutoSequence()) {
            TocInfo tocInfo;

            // Pages without TocInfo number from the shared default instance, so their sequence is
            // shared too.
            if (page.getTocInfo() == null)
                tocInfo = getDefaultTocInfo();
            else
                tocInfo = page.getTocInfo();

            label = tocInfo.getNumberingLabel(getLevel(), this);
        }
        TextParagraph parTocContent;

        if (page.getTocInfo() == null)
            parTocContent = layoutHeadingParagraph(left, top[0], page, dpRect, keptHeadings);
        else {
            parTocContent = layoutWithToc(left, top[0], page, maxTextWidth, pageWidth, pageMargin, dpRect);
        }
        return parTocContent;
    }

    /**
     * Writes each attribute only when it differs from its default, then the base content inside
     * the same Heading element.
     */
    @Override
    protected void writeXml(XmlWriter writer) {
        writer.writeStartElement("Heading");
        if (getStyle() != NumberingStyle.NumeralsArabic) {
            writer.writeAttributeString("Style", IntParser.toString(getStyle().getValue()));
        }
        if (getLevel() != 0) {
            writer.writeAttributeString("Level", IntParser.toString(getLevel()));
        }
        if (!isInList()) {
            writer.writeAttributeString("IsInList", Boolean.toString(isInList()));
        }
        if (isAutoSequence()) {
            writer.writeAttributeString("IsAutoSequence", Boolean.toString(isAutoSequence()));
        }
        // Compares raw bits, so only positive zero is skipped; -0.0 and NaN are written.
        if (Double.doubleToRawLongBits(getLeft()) != 0)
            writer.writeAttributeString("Left", DoubleParser.toString(getLeft()));

        if (getStartNumber() != 1) {
            writer.writeAttributeString("StartNumber", IntParser.toString(getStartNumber()));
        }
        super.writeXml(writer);
        writer.writeEndElement();
    }

    /**
     * The order of names gives the case numbers 0 to 5 in readXml, so both must change together.
     */
    private static final ElementTagIndex tagIndex = new ElementTagIndex("Style", "Level", "IsInList", "IsAutoSequence", "Left",
            "StartNumber");

    /**
     * Missing attributes keep their current values and unknown names are ignored; heading
     * attributes are read before the base reader runs.
     */
    @Override
    protected void readXml(DictReader reader) {
        int count = reader.getAttributeCount();

        for (int i = 0; i < count; i++) {
            reader.moveToAttribute(i);
            switch (tagIndex.indexOf(reader.getName())) {
                case 0:
                    setStyle(NumberingStyle.getByValue(ValueConverter.toInt32(reader.getValue())));
                    break;

                case 1:
                    setLevel(ValueConverter.toInt32(reader.getValue()));
                    break;

                case 2:
                    setInList(ValueConverter.toBoolean(reader.getValue()));
                    break;

                case 3:
                    setAutoSequence(ValueConverter.toBoolean(reader.getValue()));
                    break;

                case 4:
                    setLeft(ValueConverter.toDouble(reader.getValue()));
                    break;

                case 5:
                    setStartNumber(ValueConverter.toInt32(reader.getValue()));
                    break;

                default:
                    break;
            }
        }
        super.readXml(reader);
    }

}

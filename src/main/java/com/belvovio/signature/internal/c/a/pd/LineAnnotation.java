/*
 * Keeps a line annotation's data in its engine dictionary, where L holds both endpoints as one
 * four-number list and LE holds both ending styles as a two-name list. The getters read these
 * entries directly on each call, and the setters rebuild or edit them. writeDict and readDict turn
 * the same entries into attributes of a "line" element and back, and the Measure sub-dictionary is
 * carried as a nested element. The appearance is drawn from the stored points: a stroked segment,
 * then an ending mark at each end. relocate and changeAfterResize move the points, and
 * buildAppearance sizes the form's bounding box around them.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.cos.BooleanObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.DictReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.DictWriter;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.TokenReader;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StringReader;
import com.belvovio.signature.internal.c.a.pd.operators.GRestore;
import com.belvovio.signature.internal.c.a.pd.operators.GSave;
import com.belvovio.signature.internal.c.a.pd.operators.LineTo;
import com.belvovio.signature.internal.c.a.pd.operators.MoveTo;
import com.belvovio.signature.internal.c.a.pd.operators.SetDash;
import com.belvovio.signature.internal.c.a.pd.operators.SetLineWidth;
import com.belvovio.signature.internal.c.a.pd.operators.SetRGBColor;
import com.belvovio.signature.internal.c.a.pd.operators.SetRGBColorStroke;
import com.belvovio.signature.internal.c.a.pd.operators.Stroke;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class LineAnnotation extends MarkupAnnotation {
    /**
     * Shared by the getters that catch exceptions; failures are logged at INFO and a default value
     * is returned instead.
     */
    private static final Logger log = DebugLog.getLogger(LineAnnotation.class
            .getName());

    /**
     * Cache for getMeasure, filled on first access and replaced by setMeasure, so the wrapper
     * stays tied to the dictionary stored under "Measure".
     */
    private Measure measure = null;

    /**
     * Writes one "line" element. Base attributes come first, then one attribute per optional key
     * that is present in the dictionary, then the border and measure, then base child elements.
     * Keys that are absent produce no attribute, so readDict leaves those entries unset.
     */
    @Override
    void writeDict(DictWriter dw) {
        dw.writeStartElement("line");

        writeBaseAttributes(dw);

        // L
        if (getEngineDict().hasKey("L")) {
            // Writes each endpoint as "x,y" formatted with the annotation's culture. readDict
            // splits on the comma and takes the first two parts.
            dw.writeAttribute("start", StringHelper.format(culture, "{0},{1}",
                    new Object[]{Double.valueOf(getStarting().getX()),
                    Double.valueOf(getStarting().getY())}));
            dw.writeAttribute("end", StringHelper.format(culture, "{0},{1}",
                    new Object[]{Double.valueOf(getEnding().getX()),
                    Double.valueOf(getEnding().getY())}));
        } else {
            // L is the only entry this writer requires; an annotation without endpoints cannot be
            // written.
            throw new IllegalStateException(
                    "Required entry is absent in annotation dictionary");
        }

        // LE
        if (getEngineDict().hasKey("LE")) {
            // Both head and tail are written whenever LE exists, even if only one of them was ever
            // set.
            dw.writeAttribute("head", LineEndingConverter.toString(getStartingStyle()));
            dw.writeAttribute("tail", LineEndingConverter.toString(getEndingStyle()));
        }

        // IC
        if (getEngineDict().hasKey("IC")) {
            dw.writeAttribute("interior-color", getInteriorColor().toString());
        }

        // LL
        if (getEngineDict().hasKey("LL")) {
            dw.writeAttribute("leaderLength",
                    DoubleParser.format(getLeaderLine(), culture));
        }

        // LLE
        if (getEngineDict().hasKey("LLE")) {
            dw.writeAttribute("leaderExtend",
                    DoubleParser.format(getLeaderLineExtension(), culture));
        }

        // Cap
        if (getEngineDict().hasKey("Cap")) {
            // Cap is written as "yes"/"no"; readDict treats any value other than "yes" as false.
            dw.writeAttribute("caption", (getShowCaption() ? "yes" : "no"));
        }

        // IT
        if (getEngineDict().hasKey("IT")) {
            dw.writeAttribute("intent", LineIntentConverter.nameOf(getIntent()));
        }

        // LLO
        if (getEngineDict().hasKey("LLO")) {
            dw.writeAttribute("leader-offset",
                    DoubleParser.format(getLeaderLineOffset(), culture));
        }

        // CP
        if (getEngineDict().hasKey("CP")) {
            dw.writeAttribute("caption-style", PdfDocument.captionPositionToString(getCaptionPosition()));
        }

        // CO
        if (getEngineDict().hasKey("CO")) {
            dw.writeAttribute("caption-offset-h",
                    DoubleParser.format(getCaptionOffset().getX(), culture));
            dw.writeAttribute("caption-offset-v",
                    DoubleParser.format(getCaptionOffset().getY(), culture));
        }

        // BS
        if (getEngineDict().hasKey("BS")) {
            // The border writes its own attributes into the open "line" element.
            getBorder().writeXml(dw);
        }

        // The measure is wrapped in its own "measure" element; readExtras later looks for that
        // same element name.
        if (getEngineDict().hasKey("Measure")) {
            dw.writeStartElement("measure");
            getMeasure().writeXml(dw);
            dw.writeEndElement();
        }

        writeBaseElements(dw);

        dw.writeEndElement();
    }

    /**
     * Mirrors writeDict: each attribute found is parsed and passed to the matching setter, so the
     * setters' side effects apply (for example, updateAppearances after the style setters).
     */
    @Override
    void readDict(DictReader dr) {
        readBaseAttributes(dr);

        // L

        if (dr.hasAttribute("start")) {
            // Expects "x,y" as produced by writeDict; for example, "12.5,40" becomes the point
            // (12.5, 40).
            String[] array = StringHelper.split(dr.getAttribute("start"), new char[]{','});
            double x = DoubleParser.parse(array[0], culture);
            double y = DoubleParser.parse(array[1], culture);
            // setStarting re-reads the current ending, so when both "start" and "end" are present,
            // L is finished by the second call.
            setStarting(new Point(x, y));
        }

        if (dr.hasAttribute("end")) {
            String[] array = StringHelper.split(dr.getAttribute("end"), new char[]{','});
            double x = DoubleParser.parse(array[0], culture);
            double y = DoubleParser.parse(array[1], culture);
            setEnding(new Point(x, y));
        }

        // LE
        if (dr.hasAttribute("head")) {
            setStartingStyle(LineEndingConverter.toEnum(dr.getAttribute("head")));
        }
        if (dr.hasAttribute("tail")) {
            setEndingStyle(LineEndingConverter.toEnum(dr.getAttribute("tail")));
        }

        // IC
        if (dr.hasAttribute("interior-color")) {
            setInteriorColor(Color.parse(dr.getAttribute("interior-color")));
        }

        // LL
        if (dr.hasAttribute("leaderLength")) {
            setLeaderLine(DoubleParser.parse(dr.getAttribute("leaderLength"),
                    culture));
        }

        // LLE
        if (dr.hasAttribute("leaderExtend")) {
            setLeaderLineExtension(DoubleParser.parse(dr.getAttribute("leaderExtend"),
                    culture));
        }

        // Cap
        if (dr.hasAttribute("caption")) {
            // Only the exact string "yes" turns the caption on.
            setShowCaption("yes".equals(dr.getAttribute("caption")));
        }

        // IT
        if (dr.hasAttribute("intent")) {
            setIntent(LineIntentConverter.parseIntent(dr.getAttribute("intent")));
        }

        // LLO
        if (dr.hasAttribute("leader-offset")) {
            setLeaderLineOffset(DoubleParser.parse(dr.getAttribute("leader-offset"),
                    culture));
        }

        // CP
        if (dr.hasAttribute("caption-style")) {
            setCaptionPosition(PdfDocument.parseCaptionPosition(dr.getAttribute("caption-style")));
        }

        // CO
        if (dr.hasAttribute("caption-offset-h") && dr.hasAttribute("caption-offset-v")) {
            // The caption offset is taken only when both parts are present, and each part is
            // parsed with the invariant culture.
            double x = DoubleParser.parse(dr.getAttribute("caption-offset-h"),
                    CultureInfo2.getInvariantCulture());
            double y = DoubleParser.parse(dr.getAttribute("caption-offset-v"),
                    CultureInfo2.getInvariantCulture());
            setCaptionOffset(new Point(x, y));
        }

        // BS
        setBorder(new Border(this));
        // A new Border replaces any existing one on every read and then loads its attributes from
        // the same element.
        getBorder().readXml(dr);

        // Child elements not consumed by the base reader are handed to readExtras by name.
        readExtras(XfdfReader.readExtraElements(dr));
    }

    /**
     * Rebuilds the Measure from the raw text stored under the "measure" extra after the base class
     * has handled its own extras.
     */
    @Override
    protected void readExtras(Dictionary2<String, String> extras) {
        super.readExtras(extras);

        if (extras.containsKey("measure")) {
            // Whitespace is ignored so that only element nodes decide where the loops below stop.
            TokenReader tr = new TokenReader(
                    new StringReader(extras.get_Item("measure")));
            tr.setIgnoreWhitespace(true);
            setMeasure(new Measure(this));
            // Advances the reader onto the "measure" start element, so that Measure.readXml starts
            // positioned on it.
            while (tr.read()) {
                // 1: element start node
                if (tr.getNodeType() == 1
                        && "measure".equals(tr.getLocalName()))
                    break;
                // skip to value
            }
            // setMeasure above has already created a fresh Measure and stored its dictionary, so
            // reading fills the object that is kept in the dictionary.
            getMeasure().readXml(tr);

            // Consumes the rest up to the closing "measure" tag so that nothing of the element is
            // left unread.
            while (tr.read()) {
                // 15: element end node
                if (tr.getNodeType() == 15
                        && "measure".equals(tr.getLocalName()))
                    break;
                // skip
            }
        }
    }

    /**
     * Gets or sets the starting coordinates of the line. The coordinates are
     * expressed in default PDF user space.
     */
    public Point getStarting() {
        // Indexes 0 and 1 of L are the start point; indexes 2 and 3 hold the end.
        try {
            PdfObjectList array = getEngineDict().get("L").asStream();
            return new Point(array.get(0).asNumber().toDouble(),
                    array.get(1).asNumber().toDouble());
        } catch (Exception e) {
            // Any failure, such as a missing L or a too-short list, is logged and turned into
            // Point.getTrivial().
            log.log(Level.INFO, "Exception occur", e);
            return Point.getTrivial();
        }
    }

    public void setStarting(Point value) {
        // Builds a new four-entry list: the new start followed by the current ending read back
        // from L. While L is still absent, as in the constructors, the ending falls back to
        // Point.getTrivial() until setEnding runs.
        PdfObjectList array = new FontDescriptor(getEngineObj());
        array.add(new PdfInteger(value.getX()));
        array.add(new PdfInteger(value.getY()));
        array.add(new PdfInteger(getEnding().getX()));
        array.add(new PdfInteger(getEnding().getY()));
        getEngineDict().set("L", array);
    }

    /**
     * Gets or sets the line ending style for the starting point of
     * {@link LineAnnotation}.
     */
    public LineEnding getStartingStyle() {
        // Index 0 of the LE list is the start style; without a usable LE list the style is None.
        if (getEngineDict().hasKey("LE")
                && getEngineDict().getDirect("LE").asStream() != null) {
            return LineEndingConverter.toEnum(getEngineDict().get("LE")
                    .asStream().get(0).asName().toString());
        } else {
            return LineEnding.None;
        }
    }

    public void setStartingStyle(LineEnding value) {
        PdfObjectList array = null;
        // An existing LE list is edited in place only when it has exactly two entries; otherwise
        // it is replaced.
        if (getEngineDict().hasKey("LE")) {
            array = getEngineDict().get("LE").asStream();
            if (array.size() != 2) {
                array = null;
            }
        }
        if (array == null) {
            // The fresh list starts as [None, None], so setting one end leaves the other at None.
            array = new FontDescriptor(getEngineDict());
            array.add(new PdfName("None"));
            array.add(new PdfName("None"));
            getEngineDict().set("LE", array);
        }
        // Removing and then inserting at index 0 replaces only the start style. For example,
        // [None, OpenArrow] becomes [ClosedArrow, OpenArrow].
        array.removeAt(0);
        array.insert(new PdfName(LineEndingConverter.toString(value)), 0);
        // Styles change the drawing, so the appearance is rebuilt. The point setters do not do
        // this themselves.
        updateAppearances();
    }

    public Point getEnding() {
        // Unlike getStarting, this checks for the entry up front instead of catching an exception.
        if (getEngineDict().hasKey("L")
                && getEngineDict().getDirect("L").asStream() != null) {
            PdfObjectList array = getEngineDict().get("L").asStream();
            return new Point(array.get(2).asNumber().toDouble(),
                    array.get(3).asNumber().toDouble());
        } else {
            return Point.getTrivial();
        }
    }

    public void setEnding(Point value) {
        // Same four-entry layout as setStarting, with the current start read back first and the
        // new end in indexes 2 and 3.
        PdfObjectList array = new FontDescriptor(getEngineObj());
        array.add(new PdfInteger(getStarting().getX()));
        array.add(new PdfInteger(getStarting().getY()));
        array.add(new PdfInteger(value.getX()));
        array.add(new PdfInteger(value.getY()));
        getEngineDict().set("L", array);
    }

    /**
     * Gets or sets the {@link LineEnding} style for the ending point of
     * {@link LineAnnotation}.
     */
    public LineEnding getEndingStyle() {
        if (getEngineDict().hasKey("LE")
                && getEngineDict().getDirect("LE").asStream() != null) {
            return LineEndingConverter.toEnum(getEngineDict().get("LE")
                    .asStream().get(1).asName().toString());
        } else {
            return LineEnding.None;
        }
    }

    public void setEndingStyle(LineEnding value) {
        PdfObjectList array = null;
        if (getEngineDict().hasKey("LE")) {
            array = getEngineDict().get("LE").asStream();
            if (array.size() != 2) {
                array = null;
            }
        }
        if (array == null) {
            array = new FontDescriptor(getEngineDict());
            array.add(new PdfName("None"));
            array.add(new PdfName("None"));
            getEngineDict().set("LE", array);
        }
        array.removeAt(1);
        array.insert(new PdfName(LineEndingConverter.toString(value)), 1);
        updateAppearances();
    }

    /**
     * Gets or sets the colour of interior of the line ending style defined in
     * {@link #getStartingStyle()} or {@link #getEndingStyle()}. <b>null</b>
     * implies transperent colour.
     */
    public Color getInteriorColor() {
        if (getEngineDict().hasKey("IC")) {
            PdfObjectList array = getEngineDict().get("IC").asStream();
            // The number of colour components follows the length of the IC list, and every entry
            // is read as a number.
            double[] raw = new double[array.size()];
            for (int i = 0; i < array.size(); i++) {
                raw[i] = array.get(i).asNumber().toDouble();
            }
            return new Color(raw);
        } else {
            return null;
        }
    }

    public void setInteriorColor(Color value) {
        PdfObjectList array = new FontDescriptor(getEngineDict());
        // Each component of the colour's data becomes one list entry, in order.
        for (double x : value.getData()) {
            array.add(new PdfInteger(x));
        }
        getEngineDict().set("IC", array);
    }

    public double getLeaderLine() {
        // Only CssException is caught here; in that case a leader length of 0 is returned.
        try {
            return getEngineDict().get("LL").asNumber().toDouble();
        } catch (CssException e) {
            log.log(Level.INFO, "Exception occur", e);
            return 0;
        }
    }

    public void setLeaderLine(double value) {
        getEngineDict().set("LL", new PdfInteger(value));
    }

    public double getLeaderLineExtension() {
        // Reads LLE with 0 passed as the fallback value.
        return DoubleComparer.getDouble(getEngineDict(), "LLE", 0);
    }

    public void setLeaderLineExtension(double value) {
        getEngineDict().set("LLE", new PdfInteger(value));
    }

    public boolean getShowCaption() {
        return DoubleComparer.getBoolean(getEngineDict(), "Cap", false);
    }

    public void setShowCaption(boolean value) {
        getEngineDict().set("Cap", new BooleanObject(value));
    }

    public double getLeaderLineOffset() {
        return DoubleComparer.getDouble(getEngineDict(), "LLO", 0);
    }

    public void setLeaderLineOffset(double value) {
        getEngineDict().set("LLO", new PdfInteger(value));
    }

    public Point getCaptionOffset() {
        // Entries 0 and 1 of CO are the horizontal and vertical caption offsets; a CssException
        // yields Point.getTrivial().
        try {
            PdfObjectList array = getEngineDict().get("CO").asStream();
            return new Point(array.get(0).asNumber().toDouble(),
                    array.get(1).asNumber().toDouble());
        } catch (CssException e) {
            log.log(Level.INFO, "Exception occur", e);
            return Point.getTrivial();
        }
    }

    public void setCaptionOffset(Point value) {
        PdfObjectList array = new FontDescriptor(getEngineDict());
        array.add(new PdfInteger(value.getX()));
        array.add(new PdfInteger(value.getY()));
        getEngineDict().set("CO", array);
    }

    public CaptionPosition getCaptionPosition() {
        // The name stored under CP is converted to the enum by PdfDocument.parseCaptionPosition.
        return PdfDocument.parseCaptionPosition(DoubleComparer.getName(getEngineDict(), "CP"));
    }

    public void setCaptionPosition(CaptionPosition value) {
        getEngineDict().set("CP", new PdfName(PdfDocument.captionPositionToString(value)));
    }

    public Measure getMeasure() {
        // The Measure is built only once and only when the direct "Measure" object gives a
        // non-null asHexString. After that, the cached instance is returned even if the dictionary
        // changes.
        if (measure == null && getEngineDict().hasKey("Measure")
                && getEngineDict().getDirect("Measure").asHexString() != null) {
            measure = new Measure(getEngineDict().getDirect("Measure").asHexString());
        }
        return measure;
    }

    public void setMeasure(Measure value) {
        // Passing null removes the entry and clears the cache; otherwise the Measure's own
        // dictionary is stored, which keeps the cache and the dictionary in step.
        if (value == null) {
            getEngineDict().remove("Measure");
        } else {
            getEngineDict().set("Measure", value.getDictionary());
        }
        this.measure = value;
    }

    @Override
    public void accept(AnnotationSelector visitor) {
        visitor.visit(this);
    }

    /**
     * Initializes new instance of {@link LineAnnotation}.
     *
     * @param doc       Parent instance of {@link IDocument}.
     * @param beginning Start point of the {@link LineAnnotation}.
     * @param ending    End point of the {@link LineAnnotation}.
     */
    public LineAnnotation(IDocument doc, Point beginning, Point ending) {
        super(doc);
        // Subtype is added before the points are set so that the dictionary identifies the
        // annotation as a Line from the start.
        getEngineDict().add("Subtype", new PdfName("Line"));
        // Order matters: setStarting writes L with a trivial ending, and setEnding then rewrites L
        // with both points.
        setStarting(beginning);
        setEnding(ending);
        // The size is the extent of the segment. For example, (10,20) to (40,5) gives a width of
        // 30 and a height of 15.
        setWidth(MathHelper.abs(getStarting().getX() - getEnding().getX()));
        setHeight(MathHelper.abs(getStarting().getY() - getEnding().getY()));
    }

    /**
     * Wraps an existing stream, so no Subtype or points are written here; the getters read
     * whatever the stream already holds.
     */
    LineAnnotation(ContentStream stream, IDocument doc) {
        super(stream, doc);
    }

    /**
     * Initializes new instance of {@link LineAnnotation}.
     *
     * @param page      Parent instance of {@link Page}.
     * @param rect      Rectangle of the {@link LineAnnotation}.
     * @param beginning Start point of the {@link LineAnnotation}.
     * @param ending    End point of the {@link LineAnnotation}.
     */
    public LineAnnotation(Page page, Rectangle rect, Point beginning,
                          Point ending) {
        // Unlike the other public constructor, the size here comes from the given rectangle rather
        // than from the endpoints.
        super(page, rect);
        getEngineDict().add("Subtype", new PdfName("Line"));
        setStarting(beginning);
        setEnding(ending);
    }

    /**
     * Gets or sets the line intent of the {@link LineAnnotation}.
     */
    public LineIntent getIntent() {
        return LineIntentConverter.parseIntent(DoubleComparer
                .getName(getEngineDict(), "IT"));
    }

    public void setIntent(LineIntent value) {
        // Undefined is never written, so an existing IT entry is kept when Undefined is passed.
        if (value != LineIntent.Undefined) {
            getEngineDict().set("IT",
                    new PdfName(LineIntentConverter.getIntentName(value)));
        }
    }

    @Override
    boolean canResize() {
        return true;
    }

    private double getArrowLength() {
        // The margin grows with the stroke width. For example, a stroke width of 2 gives a margin
        // of 10.
        double length = 5;
        return getStrokeWidth() * length;
    }

    @Override
    void relocate(Page page, Rectangle rect) {
        // Moves the segment so that the lower-left corner of its bounding box lands on the
        // rectangle's lower-left corner, keeping its shape.
        double tX = MathHelper.min(getStarting().getX(), getEnding().getX());
        double tY = MathHelper.min(getStarting().getY(), getEnding().getY());
        // Example: start (10,20) and end (40,5) with rect LLX 100 and LLY 200 give tX=10, tY=5,
        // dx=90 and dy=195. The points become (100,215) and (130,200).
        double dx = rect.getLLX() - tX;
        double dy = rect.getLLY() - tY;
        setStarting(new Point(getStarting().getX() + dx, getStarting().getY()
                + dy));
        setEnding(new Point(getEnding().getX() + dx,
                getEnding().getY() + dy));

        // The stored rectangle is then grown by the arrow margin on every side, so the ending
        // marks fit inside it.
        double arrow = getArrowLength();

        setRect(new Rectangle(rect.getLLX() - arrow, rect.getLLY() - arrow,
                rect.getURX() + arrow, rect.getURY() + arrow));
    }

    @Override
    XForm buildAppearance(String state, Annotation child) {
        XForm xform = super.buildAppearance(state, child);

        double arrow = getArrowLength();

        // The box is the segment's bounding box padded by the arrow margin. For example, (10,20)
        // to (40,5) with a margin of 5 gives (5,0)-(45,25).
        xform.setBBox(new Rectangle(MathHelper.min(
                getStarting().getX(), getEnding().getX())
                - arrow, MathHelper.min(getStarting().getY(),
                getEnding().getY())
                - arrow, MathHelper.max(
                getStarting().getX(), getEnding().getX())
                + arrow, MathHelper.max(getStarting().getY(),
                getEnding().getY())
                + arrow));

        // Translates by minus the box's lower-left corner so the drawing starts at the form's
        // origin. In the example above, that is a shift of (-5,0).
        xform.setMatrix(new Matrix(1, 0, 0, 1,
                -xform.getBBox().getLLX(), -xform.getBBox().getLLY()));

        // The child's rectangle is set to the same padded box so that it covers what the form
        // draws.
        child.setRect(xform.getBBox());

        return xform;
    }

    @Override
    protected List buildOperatorList(AppearanceParameters parameters,
                                     Annotation child) {
        return buildAppearanceOperators(parameters, child);
    }

    protected GenericList<Operator> buildAppearanceOperators(
            AppearanceParameters parameters, Annotation child) {
        // The whole drawing sits between GSave and GRestore so that colour, width and dash changes
        // do not leak out.
        GenericList<Operator> operators = new GenericList<Operator>();

        operators.addItem(new GSave());
        operators.addItem(new SetRGBColor(getColor().toRgb()));
        operators.addItem(new SetRGBColorStroke(getColor().toRgb()));

        // Direction of the line from start to end.
        double dx = getEnding().getX() - getStarting().getX();
        double dy = getEnding().getY() - getStarting().getY();

        // Shorten the line by the border width at styled ends
        double length = MathHelper.sqrt(dx * dx + dy * dy);
        // Unit direction, scaled below by the border width. For example, dx=30 and dy=-40 give
        // length 50 and a unit vector of (0.6,-0.8); with border width 2, that becomes (1.2,-1.6).
        double stX = dx / length;
        double stY = dy / length;
        if (getBorder() != null) {
            stX *= getBorder().getWidth();
            stY *= getBorder().getWidth();
        }

        // Each end that has a style is pulled inward by one border-width step; ends with no style
        // keep their stored point.
        Point start = getStarting();
        if (getStartingStyle() != LineEnding.None) {
            start = new Point(getStarting().getX() + stX, getStarting().getY()
                    + stY);
        }
        Point end = getEnding();
        if (getEndingStyle() != LineEnding.None) {
            end = new Point(getEnding().getX() - stX, getEnding().getY() - stY);
        }

        // The points used for the ending marks sit one more step inward from the possibly
        // shortened ends.
        Point beginOfArrowheadTrailingSegment = new Point(start.getX() + stX,
                start.getY() + stY);
        Point endOfArrowheadTrailingSegment = new Point(end.getX() - stX,
                end.getY() - stY);

        // Width and dash come from the border when one is set; otherwise the current graphics
        // state is used.
        if (getBorder() != null) {
            operators.addItem(new SetLineWidth(getBorder().getWidth()));
            if (getBorder().getDash() != null) {
                operators.addItem(new SetDash(getBorder().getDash()
                        .getPattern(), 0));
            }
            operators.addItem(new SetLineWidth(getBorder().getWidth()));
        }
        operators.addItem(new MoveTo(start.getX(), start.getY()));
        operators.addItem(new LineTo(end.getX(), end.getY()));
        operators.addItem(new Stroke());

        // The start mark is drawn at beginOfArrowheadTrailingSegment. For arrows, the first
        // argument is the tip and the second sets the direction the arrow points away from.
        switch (getStartingStyle()) {
            case None:
                break;
            case OpenArrow:
                operators.addRange(buildArrowheadOperators(
                        beginOfArrowheadTrailingSegment,
                        endOfArrowheadTrailingSegment, false));
                break;
            case ClosedArrow:
                operators.addRange(buildArrowheadOperators(
                        beginOfArrowheadTrailingSegment,
                        endOfArrowheadTrailingSegment, true));
                break;
            // Other styles receive the two points in the opposite order from the arrow calls
            // above.
            default:
                operators.addRange(buildLineEndingOperators(
                        endOfArrowheadTrailingSegment,
                        beginOfArrowheadTrailingSegment, getStartingStyle()));
                break;
        }

        // The end mark uses the same rules with the points swapped, so the tip is at
        // endOfArrowheadTrailingSegment.
        switch (getEndingStyle()) {
            case None:
                break;
            case OpenArrow:
                operators.addRange(buildArrowheadOperators(
                        endOfArrowheadTrailingSegment,
                        beginOfArrowheadTrailingSegment, false));
                break;
            case ClosedArrow:
                operators.addRange(buildArrowheadOperators(
                        endOfArrowheadTrailingSegment,
                        beginOfArrowheadTrailingSegment, true));
                break;
            default:
                operators.addRange(buildLineEndingOperators(
                        beginOfArrowheadTrailingSegment,
                        endOfArrowheadTrailingSegment,
                        getEndingStyle()));
                break;
        }

        // Restores the state saved by the opening GSave.
        operators.addItem(new GRestore());

        return operators;
    }

    final GenericList<Operator> buildArrowheadOperators(Point start,
                                                         Point end, boolean isClosed) {
        GenericList<Operator> operators = new GenericList<Operator>();

        // 22 degrees in radians
        double arrowAngleRadians = 0.3839724354387525;
        // The apex is pushed back past the tip by 0.16 of the arrow vector, and each wing is 2.1
        // times the stroke width long.
        double fillBackoffParameter = 0.16;
        double defaultArrowLineWidth = 2.1;

        double dx = end.getX() - start.getX();
        double dy = end.getY() - start.getY();
        double mag = MathHelper.sqrt(dx * dx + dy * dy);
        // (dx, dy) becomes the unit direction from the tip toward the other end, scaled to the
        // wing length. For example, stroke width 1 along +x gives (2.1, 0).
        double arrowlineWidth = getStrokeWidth()
                * defaultArrowLineWidth;
        dx = arrowlineWidth * dx / mag;
        dy = arrowlineWidth * dy / mag;
        // The two wing vectors are the scaled direction rotated by plus and minus 22 degrees. In
        // the example above, the wings are at about (1.947, -0.787) and (1.947, 0.787) from the
        // tip.
        double dx1 = dx * MathHelper.cos(arrowAngleRadians) + dy
                * MathHelper.sin(arrowAngleRadians);
        double dy1 = -dx * MathHelper.sin(arrowAngleRadians) + dy
                * MathHelper.cos(arrowAngleRadians);
        double dx2 = dx * MathHelper.cos(-arrowAngleRadians) + dy
                * MathHelper.sin(-arrowAngleRadians);
        double dy2 = -dx * MathHelper.sin(-arrowAngleRadians) + dy
                * MathHelper.cos(-arrowAngleRadians);

        // Stroke the arrow
        if (getBorder() != null && getBorder().getDash() != null) {
            operators.addItem(new SetDash(getBorder().getDash().getPattern(),
                    0));
        }

        // The path runs from one wing to the apex and then to the other wing, forming an open V.
        operators.addItem(new MoveTo(start.getX() + dx2, start.getY() + dy2));
        // The apex lies behind the tip, against the direction. In the example, it is at (-0.336,
        // 0) from the tip.
        operators.addItem(new LineTo(start.getX() - fillBackoffParameter * dx, start
                .getY() - fillBackoffParameter * dy));
        operators.addItem(new LineTo(start.getX() + dx1, start.getY() + dy1));

        // A closed arrow adds a segment back to the first wing, making a triangle outline; it is
        // still stroked, not filled.
        if (isClosed) {
            operators.addItem(new LineTo(start.getX() + dx2, start.getY() + dy2));
        }
        operators.addItem(new Stroke());

        return operators;

    }

    @Override
    public AnnotationType getAnnotationType() {
        return AnnotationType.Line;
    }

    @Override
    public void changeAfterResize(Matrix trasformationMatrix) {
        // Both endpoints are mapped through the matrix, and each setter rewrites L using the
        // other's current value.
        setStarting(trasformationMatrix.transform(getStarting()));
        setEnding(trasformationMatrix.transform(getEnding()));
        // The appearance is rebuilt explicitly because the point setters do not rebuild it
        // themselves.
        updateAppearances();
    }
}

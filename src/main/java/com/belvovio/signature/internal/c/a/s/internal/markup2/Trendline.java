package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.api.shared.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.compat.api.shared.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.XmlReader;

/**
 * Represents trend lines that can be added to a chart group within the plot area (2D or 3D).
 * 
 * This element defines a trendline that can be added to a series within a chart.
 * 
 * [Example: Consider a chart having several data series, each with multiple 
 * categories. The following example adds a trend line to the first series displaying 
 * a linear regression to the data.
 * 
 * <pre>
 *   <ser>
 *     …
 *   <trendline>
 *   <name>Profit</name>
 *   <spPr>
 *     …
 *   </spPr>
 *   <trendlineType val="linear"/>
 *   <dispRSqr val="1"/>
 *   <dispEq val="1"/>
 *   <trendlineLbl>
 *     …
 *   </trendlineLbl>
 *   </trendline>
 *   …
 * </pre>
 * 
 * end example]
 */
public class Trendline extends ElementBase {
    private String name;

    private ShapeProperties5 shapeProperties;

    private GradientType trendlineType;

    private ByteValue order;

    private ByteValueElement5 period;

    private DoubleValueElement2 forward;

    private DoubleValueElement2 backward;

    private DoubleValueElement2 intercept;

    private OnOffValue dispRSqr;

    private OnOffValue dispEq;

    private ChartTitle2 trendlineLbl;

    private ExtensionList3 extLst;

    public Trendline(XmlReader reader) {
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // The case numbers are positions in childNames, so reordering or inserting an
                // entry there shifts every branch below. A name not in the table falls to default,
                // and returning false leaves that child to readChildren.
                switch (Trendline.childNames.indexOf(reader.getLocalName())) {
                    case 0:
                        // name (Trend Line Name)
                        name = reader.readString();
                        // A self-closing name has no end tag, so the loop is skipped and the first
                        // readString result stands. Otherwise the loop keeps reading and appending
                        // text until the end tag, so name holds the whole content even when it
                        // comes in several pieces.
                        if (!reader.isEmptyElement())
                            // 15 is the end-element node type
                            while (reader.getNodeType() != 15) {
                                reader.read();
                                name = StringHelper.concat(name, reader.readString());
                            }
                        break;
                    case 1:
                        // spPr (Formatting)
                        shapeProperties = new ShapeProperties5(reader);
                        break;
                    case 2:
                        // trendlineType (Trend Line Type)
                        trendlineType = new GradientType(reader);
                        break;
                    case 3:
                        // order (Polynomial Order)
                        order = new ByteValue(reader);
                        break;
                    case 4:
                        // period (Moving Average Period)
                        period = new ByteValueElement5(reader);
                        break;
                    case 5:
                        // forward (Forward Forecast Period)
                        forward = new DoubleValueElement2(reader);
                        break;
                    case 6:
                        // backward (Backward Forecast Period)
                        backward = new DoubleValueElement2(reader);
                        break;
                    case 7:
                        // intercept (Set Intercept)
                        intercept = new DoubleValueElement2(reader);
                        break;
                    case 8:
                        // dispRSqr (Display R-Squared Value)
                        dispRSqr = new OnOffValue(reader);
                        break;
                    case 9:
                        // dispEq (Display Equation)
                        dispEq = new OnOffValue(reader);
                        break;
                    case 10:
                        // trendlineLbl (Trend Line Label)
                        trendlineLbl = new ChartTitle2(reader);
                        break;
                    case 11:
                        // extLst (Chart Extensibility)
                        extLst = new ExtensionList3(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public Trendline() {
        // write emits trendlineType with no null check, so the no-argument constructor creates it.
        // The other children stay null and are left out on write until they are added.
        trendlineType = new GradientType();
    }

    /**
     * The order of this array fixes the case numbers in the reading constructor: name is 0 and
     * extLst is 11.
     */
    private static final KeywordTable childNames = new KeywordTable(
            new String[]{
                    // name (Trend Line Name)
                    "name",
                    // spPr (Formatting)
                    "spPr",
                    // trendlineType (Trend Line Type)
                    "trendlineType",
                    // order (Polynomial Order)
                    "order",
                    // period (Moving Average Period)
                    "period",
                    // forward (Forward Forecast Period)
                    "forward",
                    // backward (Backward Forecast Period)
                    "backward",
                    // intercept (Set Intercept)
                    "intercept",
                    // dispRSqr (Display R-Squared Value)
                    "dispRSqr",
                    // dispEq (Display Equation)
                    "dispEq",
                    // trendlineLbl (Trend Line Label)
                    "trendlineLbl",
                    // extLst (Chart Extensibility)
                    "extLst"
            });

    /**
     * Writes this trend line and its child elements.
     *
     * @param prefix
     * @param writer
     * @param localName
     */
    @Override
    public void write(String prefix, XmlWriter writer, String localName) {
        // Children are written in this fixed order whatever order they were read in, each with the
        // "c" prefix. The element itself uses the caller's prefix and local name. Null children
        // other than trendlineType are skipped.
        writer.writeStartElement(prefix, localName, null);
        // name (Trend Line Name)

        if (name != null)
            writeTextElement("c", writer, "name", name, false);

        // spPr (Formatting)
        if (shapeProperties != null)
            shapeProperties.write("c", writer, "spPr");
        // trendlineType (Trend Line Type)
        trendlineType.write("c", writer, "trendlineType");
        // order (Polynomial Order)
        if (order != null)
            order.write("c", writer, "order");
        // period (Moving Average Period)
        if (period != null)
            period.write("c", writer, "period");
        // forward (Forward Forecast Period)
        if (forward != null)
            forward.write("c", writer, "forward");
        // backward (Backward Forecast Period)
        if (backward != null)
            backward.write("c", writer, "backward");
        // intercept (Set Intercept)
        if (intercept != null)
            intercept.write("c", writer, "intercept");
        // dispRSqr (Display R-Squared Value)
        if (dispRSqr != null)
            dispRSqr.write("c", writer, "dispRSqr");
        // dispEq (Display Equation)
        if (dispEq != null)
            dispEq.write("c", writer, "dispEq");
        // trendlineLbl (Trend Line Label)
        if (trendlineLbl != null)
            trendlineLbl.write("c", writer, "trendlineLbl");
        // extLst (Chart Extensibility)
        if (extLst != null)
            extLst.write("c", writer, "extLst");

        writer.writeEndElement();
    }

    /**
     * Adds <spPr> </spPr> to <trendline>
     * <p/>
     * Returns: The shape properties for this trend line.
     */
    public final ShapeProperties5 addShapeProperties() {
        // Each add method creates its child only when the slot is empty and throws on a second
        // call. This also applies when the child came from the reader. The same rule holds for the
        // add methods below.
        if (shapeProperties != null)
            throw new Exception("Only one <spPr> element can be added.");
        shapeProperties = new ShapeProperties5();
        return shapeProperties;
    }

    /**
     * Adds <order> </order> to <trendline>
     * <p/>
     * Returns: The order for this trend line.
     */
    public final ByteValue addOrder() {
        if (order != null)
            throw new Exception("Only one <order> element can be added.");
        order = new ByteValue();
        return order;
    }

    /**
     * Adds <period> </period> to <trendline>
     * <p/>
     * Returns: The period for this trend line.
     */
    public final ByteValueElement5 addPeriod() {
        if (period != null)
            throw new Exception("Only one <period> element can be added.");
        period = new ByteValueElement5();
        return period;
    }

    /**
     * Adds <forward> </forward> to <trendline>
     * <p/>
     * Returns: The forward forecast for this trend line.
     */
    public final DoubleValueElement2 addForward() {
        if (forward != null)
            throw new Exception("Only one <forward> element can be added.");
        forward = new DoubleValueElement2();
        return forward;
    }

    /**
     * Adds <backward> </backward> to <trendline>
     * <p/>
     * Returns: The backward forecast for this trend line.
     */
    public final DoubleValueElement2 addBackward() {
        if (backward != null)
            throw new Exception("Only one <backward> element can be added.");
        backward = new DoubleValueElement2();
        return backward;
    }

    /**
     * Adds <intercept> </intercept> to <trendline>
     * <p/>
     * Returns: The intercept for this trend line.
     */
    public final DoubleValueElement2 addIntercept() {
        if (intercept != null)
            throw new Exception("Only one <intercept> element can be added.");
        intercept = new DoubleValueElement2();
        return intercept;
    }

    /**
     * Adds <dispRSqr> </dispRSqr> to <trendline>
     * <p/>
     * Returns: Whether to display the R^2 value.
     */
    public final OnOffValue addDispRSqr() {
        if (dispRSqr != null)
            throw new Exception("Only one <dispRSqr> element can be added.");
        dispRSqr = new OnOffValue();
        return dispRSqr;
    }

    /**
     * Adds <dispEq> </dispEq> to <trendline>
     * <p/>
     * Returns: Whether to display the equation.
     */
    public final OnOffValue addDispEq() {
        if (dispEq != null)
            throw new Exception("Only one <dispEq> element can be added.");
        dispEq = new OnOffValue();
        return dispEq;
    }

    /**
     * Adds <trendlineLbl> </trendlineLbl> to <trendline>
     * <p/>
     * Returns: The label for this trend line.
     */
    public final ChartTitle2 addTrendlineLbl() {
        if (trendlineLbl != null)
            throw new Exception("Only one <trendlineLbl> element can be added.");
        trendlineLbl = new ChartTitle2();
        return trendlineLbl;
    }

    /**
     * Sets the content of <extLst>.
     *
     * @param oldValue Element to use as <extLst>.
     */
    public final void setExtLst(CopyableElement oldValue) {
        // A null value clears extLst, so write leaves it out. Any other value must be an
        // ExtensionList3, or the cast throws ClassCastException.
        extLst = (ExtensionList3) oldValue;
    }

    /**
     * <name>
     * The generated series title for this trend line.
     */
    public final String getName() {
        // Returns null when neither the reader nor setName supplied a name.
        return name;
    }

    /**
     * <name>
     * This element specifies the generated series title for this trend line.
     * This title will be displayed wherever necessary.
     *
     * @param value
     */
    public final void setName(String value) {
        // Null removes the name element from the output.
        name = value;
    }

    /**
     * <spPr> </spPr>
     * <p/>
     * The shape properties for this trend line.
     */
    public final ShapeProperties5 getShapeProperties() {
        return shapeProperties;
    }

    /**
     * <trendlineType>
     * <p/>
     * This element specifies the type of this trend line.
     */
    public final GradientType getTrendlineType() {
        return trendlineType;
    }

    /**
     * <order>
     * <p/>
     * The polynomial order (degree) of the trendline.
     */
    public final ByteValue getOrder() {
        return order;
    }

    /**
     * <period>
     * The moving average period of the trendline, i.e., the number of periods included in the
     * moving average calculation
     */
    public final ByteValueElement5 getPeriod() {
        return period;
    }

    /**
     * <forward>
     * <p/>
     * The forward forecast period of the trendline.
     */
    public final DoubleValueElement2 getForward() {
        return forward;
    }

    /**
     * <backward>
     * <p/>
     * The backward forecast period of the trendline.
     */
    public final DoubleValueElement2 getBackward() {
        return backward;
    }

    /**
     * <intercept>
     * <p/>
     * Expresses the point at which the regression curves intersects the Y axis (for example, the
     * point where x = 0).
     */
    public final DoubleValueElement2 getIntercept() {
        return intercept;
    }

    /**
     * <dispRSqr>
     * <p/>
     * This element specifies that the R^2 value be displayed on the chart for the corresponding
     * trendline.
     */
    public final OnOffValue getDispRSqr() {
        return dispRSqr;
    }

    /**
     * <dispEq>
     * <p/>
     * This element specifies that the equation be shown on the chart for the
     * corresponding trendline.
     */
    public final OnOffValue getDispEq() {
        return dispEq;
    }

    /**
     * <trendlineLbl>
     * <p/>
     * The label for this trendline.
     */
    public final ChartTitle2 getTrendlineLbl() {
        return trendlineLbl;
    }

    /**
     * <extLst> </extLst>
     * <p/>
     * Extension list with exactly one extension
     */
    public final CopyableElement getExtLst() {
        // Returned under the CopyableElement type that setExtLst accepts.
        return extLst;
    }
}

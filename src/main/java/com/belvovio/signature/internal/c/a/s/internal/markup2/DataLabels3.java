/*
 * Holds the data-label settings of a chart element as an XML model. The reading constructor walks
 * the child elements once and fills one field per recognised name, with per-label overrides
 * accumulating in a list. writeTo serialises the fields back in a fixed order under the "c"
 * prefix. Code that builds a model without reading XML uses the no-argument constructor and then
 * the add methods; each add method except addLabel creates a single child and refuses a second,
 * while the set methods replace a value without that check. Every field other than the label list
 * stays null until read or added, and writeTo skips null fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class DataLabels3 extends XmlElementBase {

    /**
     * Per-label overrides, kept in read or add order; initFields creates the list in both
     * constructors, so it is never null, though it may be empty.
     */
    private List<DataLabels4> labels;
    private NumberFormat2 numberFormat;
    private ShapeProperties5 shapeProperties;
    private TextBody textBody;
    private ValueElement20 position;
    private OnOffValue showLegendKey;
    private OnOffValue showValue;
    private OnOffValue showCategoryName;
    private OnOffValue showSeriesName;
    private OnOffValue showPercent;
    private OnOffValue showBubbleSize;
    private String separator;
    private OnOffValue showLeaderLines;
    private ShapeProperties3 leaderLines;
    /**
     * Wraps the OnOffValue under the name "delete"; writeTo uses that stored name both to choose
     * its branch and as the element name.
     */
    private NamedValue delete;
    private CharUtils extensionList;

    /**
     * Positions in this table are the case numbers in the reading switch: index 0 is "dLbl", 1 is
     * "delete" and so on through 15, "extLst". writeTo and addDelete look names up in the same
     * table, so reordering it changes all three switches.
     */
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable(
            "dLbl", "delete", "numFmt", "spPr", "txPr", "dLblPos",
            "showLegendKey", "showVal", "showCatName", "showSerName", "showPercent",
            "showBubbleSize", "separator", "showLeaderLines", "leaderLines", "extLst");

    public DataLabels3(XmlReader reader) {
        // The list must exist before readChildren runs, because the handler appends each "dLbl"
        // child to it.
        initFields();

        readChildren(reader, new XmlElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // An unrecognised name returns false, which hands the child back to readChildren;
                // each recognised name returns true after its field is set. A repeated
                // single-valued element overwrites the earlier one, while repeated "dLbl" elements
                // all accumulate.
                switch (ELEMENT_NAMES.indexOf(reader.getLocalName())) {
                    case 0:
                        DataLabels4 label = new DataLabels4(reader);
                        labels.addItem(label);
                        break;

                    case 1:
                        delete = new NamedValue("delete", new OnOffValue(reader));
                        break;

                    case 2:
                        numberFormat = new NumberFormat2(reader);
                        break;

                    case 3:
                        shapeProperties = new ShapeProperties5(reader);
                        break;

                    case 4:
                        textBody = new TextBody(reader);
                        break;

                    case 5:
                        position = new ValueElement20(reader);
                        break;

                    case 6:
                        showLegendKey = new OnOffValue(reader);
                        break;

                    case 7:
                        showValue = new OnOffValue(reader);
                        break;

                    case 8:
                        showCategoryName = new OnOffValue(reader);
                        break;

                    case 9:
                        showSeriesName = new OnOffValue(reader);
                        break;

                    case 10:
                        showPercent = new OnOffValue(reader);
                        break;

                    case 11:
                        showBubbleSize = new OnOffValue(reader);
                        break;

                    case 12:
                        // The separator is kept as plain text, not a model object. It starts from
                        // the reader's value at the start node, and an empty element such as
                        // <separator/> keeps that value without reading further.
                        separator = reader.getValue();
                        if (reader.isEmptyElement())
                            break;

                        // collect the text up to the closing element (node type 15)
                        while (reader.getNodeType() != 15) {
                            reader.read();
                            // Values of successive nodes are concatenated, so text split across
                            // several nodes is joined into one string.
                            separator = StringHelper.concat(separator, reader.getValue());
                        }
                        break;

                    case 13:
                        showLeaderLines = new OnOffValue(reader);
                        break;

                    case 14:
                        leaderLines = new ShapeProperties3(reader);
                        break;

                    case 15:
                        extensionList = new CharUtils(reader);
                        break;

                    default:
                        return false;
                }

                return true;
            }
        });
    }

    /**
     * Builds an empty model for code that constructs labels itself; only the label list is
     * created.
     */
    public DataLabels3() {
        initFields();
    }

    private void initFields() {
        labels = new List<DataLabels4>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        // Labels are written first, each as "c:dLbl", in list order.
        Iterator<DataLabels4> iterator = labels.iterator();
        try {
            while (iterator.hasNext()) {
                DataLabels4 label = iterator.next();
                label.writeTo("c", writer, "dLbl");
            }
        }
        finally {
            // The iterator is disposed in the finally block, and only if it implements
            // IDisposable, so it is still released when writing a label throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable)iterator).dispose();
        }

        // Output is written only when the stored name is at index 1 ("delete"). The wrapped value
        // is cast back to OnOffValue, which both the reader and addDelete store there.
        if (delete != null)
            switch (ELEMENT_NAMES.indexOf(delete.getName())) {
                case 1:
                    ((OnOffValue)delete.getValue()).writeTo("c", writer, delete.getName());
                    break;
            }

        // The remaining children follow keyword-table order whatever order they were read or added
        // in, so input with "showVal" before "numFmt" is written with "numFmt" first.
        if (numberFormat != null)
            numberFormat.writeTo("c", writer, "numFmt");

        if (shapeProperties != null)
            shapeProperties.writeTo("c", writer, "spPr");

        if (textBody != null)
            textBody.writeTo("c", writer, "txPr");

        if (position != null)
            position.writeTo("c", writer, "dLblPos");

        if (showLegendKey != null)
            showLegendKey.writeTo("c", writer, "showLegendKey");

        if (showValue != null)
            showValue.writeTo("c", writer, "showVal");

        if (showCategoryName != null)
            showCategoryName.writeTo("c", writer, "showCatName");

        if (showSeriesName != null)
            showSeriesName.writeTo("c", writer, "showSerName");

        if (showPercent != null)
            showPercent.writeTo("c", writer, "showPercent");

        if (showBubbleSize != null)
            showBubbleSize.writeTo("c", writer, "showBubbleSize");

        // Only null is skipped here, so an empty separator string still produces a separator
        // element.
        if (separator != null)
            writeElement("c", writer, "separator",  separator, false);

        if (showLeaderLines != null)
            showLeaderLines.writeTo("c", writer, "showLeaderLines");

        if (leaderLines != null)
            leaderLines.writeTo("c", writer, "leaderLines");

        if (extensionList != null)
            extensionList.writeTo("c", writer, "extLst");

        writer.writeEndElement();
    }

    /**
     * Unlike the other add methods this never throws: each call appends a fresh label and returns
     * it for the caller to fill.
     */
    public final DataLabels4 addLabel() {
        DataLabels4 label = new DataLabels4();
        labels.addItem(label);
        return label;
    }

    public final NumberFormat2 addNumberFormat(){
        // Each single-valued add method creates its child only while the field is null and
        // otherwise throws. A model read from XML that already has <numFmt> therefore cannot get
        // another one.
        if (numberFormat != null)
            throw new Exception("Only one <numFmt> element can be added.");

        numberFormat = new NumberFormat2();
        return numberFormat;
    }

    public final ShapeProperties5 addShapeProperties(){
        if (shapeProperties != null)
            throw new Exception("Only one <spPr> element can be added.");

        shapeProperties = new ShapeProperties5();
        return shapeProperties;
    }

    public final TextBody addTextBody(){
        if (textBody != null)
            throw new Exception("Only one <txPr> element can be added.");

        textBody = new TextBody();
        return textBody;
    }

    public final ValueElement20 addPosition(){
        if (position != null)
            throw new Exception("Only one <dLblPos> element can be added.");

        position = new ValueElement20();
        return position;
    }

    public final OnOffValue addShowLegendKey(){
        if (showLegendKey != null)
            throw new Exception("Only one <showLegendKey> element can be added.");

        showLegendKey = new OnOffValue();
        return showLegendKey;
    }

    /**
     * Replaces the value with no duplicate check; null is accepted and drops the element from
     * output.
     */
    public final void setShowLegendKey(OnOffValue value){
        showLegendKey = value;
    }

    public final OnOffValue addShowValue(){
        if (showValue != null)
            throw new Exception("Only one <showVal> element can be added.");

        showValue = new OnOffValue();
        return showValue;
    }

    public final void setShowValue(OnOffValue value){
        showValue = value;
    }

    public final OnOffValue addShowCategoryName(){
        if (showCategoryName != null)
            throw new Exception("Only one <showCatName> element can be added.");

        showCategoryName = new OnOffValue();
        return showCategoryName;
    }

    public final void setShowCategoryName(OnOffValue value){
        showCategoryName = value;
    }

    public final OnOffValue addShowSeriesName(){
        if (showSeriesName != null)
            throw new Exception("Only one <showSerName> element can be added.");

        showSeriesName = new OnOffValue();
        return showSeriesName;
    }

    public final void setShowSeriesName(OnOffValue value){
        showSeriesName = value;
    }

    public final OnOffValue addShowPercent(){
        if (showPercent != null)
            throw new Exception("Only one <showPercent> element can be added.");

        showPercent = new OnOffValue();
        return showPercent;
    }

    public final void setShowPercent(OnOffValue value){
        showPercent = value;
    }

    public final OnOffValue addShowBubbleSize(){
        if (showBubbleSize != null)
            throw new Exception("Only one <showBubbleSize> element can be added.");

        showBubbleSize = new OnOffValue();
        return showBubbleSize;
    }

    public final void setShowBubbleSize(OnOffValue value){
        showBubbleSize = value;
    }

    public final OnOffValue addShowLeaderLines(){
        if (showLeaderLines != null)
            throw new Exception("Only one <showLeaderLines> element can be added.");

        showLeaderLines = new OnOffValue();
        return showLeaderLines;
    }

    public final void setShowLeaderLines(OnOffValue value){
        showLeaderLines = value;
    }

    public final ShapeProperties3 addLeaderLines(){
        if (leaderLines != null)
            throw new Exception("Only one <leaderLines> element can be added.");

        leaderLines = new ShapeProperties3();
        return leaderLines;
    }

    public final CopyableElement addExtensionList(){
        if (extensionList != null)
            throw new Exception("Only one <extLst> element can be added.");

        extensionList = new CharUtils();
        return extensionList;
    }

    /**
     * Only the name "delete" (table index 1) is accepted. Any other name, including other table
     * entries such as "dLbl", throws with the name in the message, and a second call throws even
     * with a valid name.
     */
    public final NamedValue addDelete(String value){
        if (delete != null)
            throw new Exception("Delete already is initialized.");

        switch (ELEMENT_NAMES.indexOf(value)) {
            case 1:
                delete = new NamedValue("delete", new OnOffValue());
                break;

            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", value}));
        }

        return delete;
    }

    /**
     * Returns the labels as an array in list order; an empty list gives a zero-length array.
     */
    public final DataLabels4[] getLabelsArray() {
        return labels.toArray(new DataLabels4[0]);
    }

    public final NumberFormat2 getNumberFormat() {
        return numberFormat;
    }

    public final ShapeProperties5 getShapeProperties() {
        return shapeProperties;
    }

    public final TextBody getTextBody() {
        return textBody;
    }

    public final ValueElement20 getPosition() {
        return position;
    }

    public final OnOffValue getShowLegendKey() {
        return showLegendKey;
    }

    public final OnOffValue getShowValue() {
        return showValue;
    }

    public final OnOffValue getShowCategoryName() {
        return showCategoryName;
    }

    public final OnOffValue getShowSeriesName() {
        return showSeriesName;
    }

    public final OnOffValue getShowPercent() {
        return showPercent;
    }

    public final OnOffValue getShowBubbleSize() {
        return showBubbleSize;
    }

    public final String getSeparator(){
        return separator;
    }

    /**
     * Setting null removes the separator element from the output.
     */
    public final void setSeparator(String value){
        separator = value;
    }

    public final OnOffValue getShowLeaderLines(){
        return showLeaderLines;
    }

    public final ShapeProperties3 getLeaderLines(){
        return leaderLines;
    }

    public final NamedValue getDelete(){
        return delete;
    }

    public final CopyableElement getExtensionList(){
        return extensionList;
    }
}

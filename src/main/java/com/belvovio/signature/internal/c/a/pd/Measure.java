/*
 * Wraps a PDF measure dictionary and its number-format dictionaries, reading and writing typed
 * values under short keys and mapping them to and from an XML form. Measure owns one dictionary.
 * Its keys R, X, Y, D, A, T, S, O and CXY hold the scale ratio, the format lists, the origin and
 * the XY factor. NumberFormatList wraps an array of NumberFormat dictionaries and exposes it with
 * 1-based indexes, while NumberFormat holds one format's unit label, factor, fraction style and
 * separators. Getters return null or a fixed default when the dictionary or key is absent. XML
 * reading first stores empty lists and formats, then fills them from the reader.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.cos.BooleanObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EncodedText;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.DictReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.DictWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class Measure {
    /**
     * The backing dictionary can be null only through the package constructor. Each public getter
     * of Measure checks for that and falls back to null or a default.
     */
    private PdfDictionary2 dictionary;

    PdfDictionary2 getDictionary() {
        return this.dictionary;
    }

    Measure(PdfDictionary2 dictionary) {
        this.dictionary = dictionary;
    }

    /**
     * The annotation's engine dictionary is cast to PdfDocument to create a new
     * EngineDictionaryObject. Type and Subtype are set at once, so a measure built this way always
     * carries /Measure and /RL.
     */
    public Measure(Annotation annotation) {
        PdfDocument doc = (PdfDocument) TypeConverter.cast(
                annotation.getEngineDict(), PdfDocument.class);
        this.dictionary = new EngineDictionaryObject(doc);
        getDictionary().put("Type", new PdfName("Measure"));
        getDictionary().put("Subtype", new PdfName("RL"));
    }

    /**
     * Returns null when there is no dictionary, no R key, or when R yields nothing through asReal.
     * Otherwise it returns the text from getString.
     */
    public String getScaleRatio() {
        String result = null;
        if (getDictionary() != null && getDictionary().containsKey("R")) {
            PdfObject obj = getDictionary().get("R");
            if (obj != null && obj.asReal() != null) {
                result = obj.asReal().getString();
            }
        }
        return result;
    }

    public void setScaleRatio(String value) {
        // Throws ArgumentException3 before anything is written when the dictionary is null.
        checkDictionary();
        // The ratio is stored as EncodedText created in the document cast from this dictionary.
        getDictionary().put("R",
                new EncodedText(TypeConverter.cast(
                        getDictionary(), PdfDocument.class), value));
    }

    private void checkDictionary() {
        if (getDictionary() == null) {
            throw new ArgumentException3("Dictionary must not be null");
        }
    }

    public NumberFormatList getXFormat() {
        return getFormat("X");
    }

    public void setXFormat(NumberFormatList value) {
        setFormat("X", value);
    }

    public NumberFormatList getYFormat() {
        return getFormat("Y");
    }

    public void setYFormat(NumberFormatList value) {
        setFormat("Y", value);
    }

    public NumberFormatList getDistanceFormat() {
        return getFormat("D");
    }

    public void setDistanceFormat(NumberFormatList value) {
        setFormat("D", value);
    }

    /**
     * Shared by all six format getters. It yields null when the dictionary or key is missing, or
     * when the entry gives no list through asStream. Otherwise it returns a new NumberFormatList
     * around that list, so each call builds a fresh wrapper.
     */
    private NumberFormatList getFormat(String key) {
        NumberFormatList format = null;

        if (getDictionary() != null && getDictionary().containsKey(key)) {
            PdfObjectList array = getDictionary().get(key).asStream();
            if (array != null) {
                format = new NumberFormatList(array);
            }
        }

        return format;
    }

    /**
     * The value must not be null, since its getFormats list is put under the key and replaces any
     * earlier entry for that key.
     */
    private void setFormat(String key, NumberFormatList value) {
        getDictionary().put(key, value.getFormats());
    }

    public NumberFormatList getAreaFormat() {
        return getFormat("A");
    }

    public void setAreaFormat(NumberFormatList value) {
        setFormat("A", value);
    }

    public NumberFormatList getAngleFormat() {
        return getFormat("T");
    }

    public void setAngleFormat(NumberFormatList value) {
        setFormat("T", value);
    }

    public NumberFormatList getSlopeFormat() {
        return getFormat("S");
    }

    public void setSlopeFormat(NumberFormatList value) {
        setFormat("S", value);
    }

    /**
     * Reads the O entry as a list that needs at least two numeric items: index 0 becomes X and
     * index 1 becomes Y. A shorter list or a non-numeric item gives null rather than an exception.
     */
    public Point getOrigin() {
        Point origin = null;
        if (getDictionary() != null && getDictionary().containsKey("O")) {
            PdfObjectList arr = getDictionary().get("O").asStream();
            if (arr != null && arr.getCount() > 1) {
                PdfNumber x = arr.get(0).asNumber();
                PdfNumber y = arr.get(1).asNumber();
                if (x != null && y != null) {
                    origin = new Point(x.toDouble(), y.toDouble());
                }
            }
        }
        return origin;
    }

    public void setOrigin(Point value) {
        // Stores X then Y as a two-item list, matching the indexes getOrigin reads. The value must
        // not be null.
        getDictionary().put("O",
                new FontDescriptor(
                        TypeConverter.cast(getDictionary(),
                                PdfDocument.class),
                        new PdfObject[] { new PdfInteger(value.getX()), new PdfInteger(value.getY()) }));
    }

    /**
     * Falls back to 1.0 when the dictionary or CXY is missing or CXY is not a number.
     */
    public double getXYFactor() {
        if (getDictionary() != null && getDictionary().containsKey("CXY")) {
            if (getDictionary().get("CXY").asNumber() != null) {
                return getDictionary().get("CXY").asNumber().toDouble();
            }
        }
        return 1.0d;
    }

    public void setXYFactor(double value) {
        getDictionary().put("CXY", new PdfInteger(value));
    }

    /**
     * Writes only the scale ratio and the area, distance, X and Y format lists, each list as a
     * child element named for its role. The angle and slope formats, the origin and the XY factor
     * are not written. The dictionary must not be null here.
     */
    void writeXml(DictWriter writer) {
        // The scale ratio is written as an attribute before any child element is opened.
        if (getDictionary().containsKey("R")) {
            writer.writeAttribute("scale-ratio", getScaleRatio());
        }
        if (getDictionary().containsKey("A")) {
            writer.writeStartElement("area-format");
            getAreaFormat().writeXml(writer);
            writer.writeEndElement();
        }
        if (getDictionary().containsKey("D")) {
            writer.writeStartElement("distance-format");
            getDistanceFormat().writeXml(writer);
            writer.writeEndElement();
        }
        if (getDictionary().containsKey("X")) {
            writer.writeStartElement("x-format");
            getXFormat().writeXml(writer);
            writer.writeEndElement();
        }
        if (getDictionary().containsKey("Y")) {
            writer.writeStartElement("y-format");
            getYFormat().writeXml(writer);
            writer.writeEndElement();
        }
    }

    /**
     * Reads the scale-ratio attribute first, then keeps calling read until it returns false. Each
     * node of type 1 with a matching name replaces that format list.
     */
    void readXml(DictReader reader) {
        if (reader.hasAttribute("scale-ratio")) {
            setScaleRatio(reader.getAttribute("scale-ratio"));
        }
        while (reader.read()) {
            if (reader.getNodeType() == 1) {
                if ("area-format".equals(reader.getLocalName())) {
                    // An empty list is stored under A first. The getter then fetches the A entry
                    // back from the dictionary, and that wrapper's readXml appends the formats
                    // parsed from the reader. The distance, X and Y lists below follow the same
                    // order.
                    setAreaFormat(new NumberFormatList(this));
                    getAreaFormat().readXml(reader, this);
                }
                if ("distance-format".equals(reader.getLocalName())) {
                    setDistanceFormat(new NumberFormatList(this));
                    getDistanceFormat().readXml(reader, this);
                }
                if ("x-format".equals(reader.getLocalName())) {
                    setXFormat(new NumberFormatList(this));
                    getXFormat().readXml(reader, this);
                }
                if ("y-format".equals(reader.getLocalName())) {
                    setYFormat(new NumberFormatList(this));
                    getYFormat().readXml(reader, this);
                }
            }
        }
    }

    /**
     * Callers use 1-based indexes, and each indexed method subtracts one before touching the
     * underlying list. So index 1 is element 0, and index getCount() is the last element.
     */
    public static class NumberFormatList {

        /**
         * The formats.
         */
        private PdfObjectList formats;

        /**
         * Initializes a new instance of the <see cref="NumberFormatList"/> class.
         *
         * @param list The list.
         */
        NumberFormatList(PdfObjectList list) {
            formats = list;
        }

        /**
         * Initializes a new instance of the <see cref="NumberFormatList"/> class.
         *
         * @param measure The measure.
         */
        public NumberFormatList(Measure measure) {
            // Starts an empty list created in the document cast from the measure's dictionary.
            // Measure.readXml stores such a list before filling it.
            formats = new FontDescriptor((PdfDocument) TypeConverter
                    .cast(measure.getDictionary(), PdfDocument.class));
        }

        /**
         * Gets the formats.
         */
        PdfObjectList getFormats() {
            return this.formats;
        }

        /**
         * Adds the specified format.
         *
         * @param format The format.
         */
        public void add(NumberFormat format) {
            // Appends the format's dictionary, not the NumberFormat wrapper, at the end of the
            // list.
            formats.add(TypeConverter
                    .cast(format, NumberFormat.class).getDictionary());
        }

        /**
         * Inserts the format at the specified index.
         *
         * @param index  The 1-based index.
         * @param format The format.
         */
        public void insert(int index, NumberFormat format) {
            // Example: insert(1, f) places f's dictionary at position 0, in front of the current
            // first format.
            formats.insert(format.getDictionary(), index - 1);
        }

        /**
         * Removes at.
         *
         * @param index The 1-based index.
         */
        public void removeAt(int index) {
            formats.removeAt(index - 1);
        }

        /**
         * Gets the <see cref="NumberFormat"/> with the specified index.
         *
         * @param index The 1-based index.
         */
        public NumberFormat get_Item(int index) {
            // Each call builds a new NumberFormat around the element at index - 1, as returned by
            // asHexString. For example, get_Item(2) reads element 1.
            return new NumberFormat(formats.get(index - 1).asHexString());
        }

        /**
         * Sets the <see cref="NumberFormat"/> with the specified index.
         *
         * @param index The 1-based index.
         * @param value The value.
         */
        public void set_Item(int index, NumberFormat value) {
            // Replaces element index - 1 with the value's dictionary, so set_Item(1, v) overwrites
            // the first format.
            formats.set(index - 1, value.getDictionary());
        }

        /**
         * Gets Count.
         *
         * @return <see cref="Integer"/>.
         */
        public int getCount() {
            return formats.getCount();
        }

        /**
         * Writes the XML.
         *
         * @param writer The writer.
         */
        void writeXml(DictWriter writer) {
            writer.writeStartElement("number-formats");
            // Runs from 1 to getCount() inclusive to match get_Item's 1-based indexing. An empty
            // list still writes an empty number-formats element.
            for (int i = 1; i <= getCount(); i++) {
                writer.writeStartElement("number-format");
                get_Item(i).writeXml(writer);
                writer.writeEndElement();
            }
            writer.writeEndElement();
        }

        /**
         * Reads the XML.
         *
         * @param reader  The reader.
         * @param measure The measure.
         */
        void readXml(DictReader reader, Measure measure) {
            // Reads forward until a node of type 15 named number-formats or the end of input. Each
            // node of type 1 named number-format becomes a new NumberFormat that takes its
            // attributes from the reader and is appended.
            while (reader.read()) {
                if (reader.getNodeType() == 1) {
                    if ("number-format".equals(reader.getLocalName())) {
                        // The measure is passed only so the new format dictionary can be created
                        // in the measure's document.
                        NumberFormat format = new NumberFormat(measure);
                        format.readXml(reader);
                        add(format);
                    }
                }
                if (reader.getNodeType() == 15) {
                    if ("number-formats".equals(reader.getLocalName())) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Keeps one format's entries in a dictionary. Getters fall back to null or fixed defaults when
     * the dictionary or key is missing.
     */
    public static class NumberFormat {

        /**
         * The dictionary.
         */
        private PdfDictionary2 dictionary;

        /**
         * Gets the dictionary.
         *
         * @return <see cref="PdfDictionary2"/>.
         */
        PdfDictionary2 getDictionary() {
            return this.dictionary;
        }

        /**
         * Initializes a new instance of the <see cref="NumberFormat"/> class.
         *
         * @param dictionary The dictionary.
         */
        NumberFormat(PdfDictionary2 dictionary) {
            this.dictionary = dictionary;
        }

        /**
         * Initializes a new instance of the <see cref="NumberFormat"/> class.
         *
         * @param measure The measure.
         */
        public NumberFormat(Measure measure) {
            // Creates a new dictionary in the measure's document and marks it /NumberFormat. Every
            // other entry stays unset until a setter writes it.
            PdfDocument doc = (PdfDocument) TypeConverter
                    .cast(measure.getDictionary(), PdfDocument.class);
            this.dictionary = new EngineDictionaryObject(doc);
            dictionary.put("Type", new PdfName("NumberFormat"));
        }

        /**
         * Gets Unit Label.
         *
         * @return <see cref="String"/>.
         */
        public String getUnitLabel() {
            // Null when the dictionary or U is missing, or when U gives nothing through asReal.
            // Otherwise it returns the text of U.
            String ret = null;
            if (dictionary != null && dictionary.containsKey("U")) {
                PdfObject o = dictionary.get("U");
                if (o.asReal() != null) {
                    ret = o.asReal().getString();
                }
            }
            return ret;
        }

        /**
         * Sets Unit Label.
         *
         * @param value The <see cref="String"/>.
         */
        public void setUnitLabel(String value) {
            // Does nothing when the dictionary is null. The other NumberFormat setters call put
            // directly.
            if (dictionary != null) {
                dictionary.put("U",
                        new EncodedText(TypeConverter
                                .cast(dictionary, PdfDocument.class), value));
            }
        }

        /**
         * Gets the convresion factor.
         *
         * @return <see cref="double"/>.
         */
        public double getConvresionFactor() {
            // Returns 1.0 when the dictionary or C is missing. Otherwise it returns C read as a
            // number and converted to double.
            double ret = 1.0d;
            if (getDictionary() != null && getDictionary().containsKey("C")) {
                ret = getDictionary().get("C").asNumber().toDouble();
            }
            return ret;
        }

        /**
         * Sets the convresion factor.
         *
         * @param value The <see cref="double"/>.
         */
        public void setConvresionFactor(double value) {
            getDictionary().put("C", new PdfInteger(value));
        }

        /**
         * Parses the specified value.
         *
         * @param value The value.
         */
        FractionStyle parseFractionStyle(String value) {
            // Matches the text against the enum constant names, which is what writeXml emits, so
            // "Truncate" maps back to Truncate. Any other text falls back to Round, not to
            // ShowAsDecimal, which is the getter's default.
            if (StringHelper.areEqual(value, FractionStyle.ShowAsFraction.name())) {
                return FractionStyle.ShowAsFraction;
            } else if (StringHelper.areEqual(value, FractionStyle.Round.name())) {
                return FractionStyle.Round;
            } else if (StringHelper.areEqual(value, FractionStyle.ShowAsDecimal.name())) {
                return FractionStyle.ShowAsDecimal;
            } else if (StringHelper.areEqual(value, FractionStyle.Truncate.name())) {
                return FractionStyle.Truncate;
            }
            return FractionStyle.Round;
        }

        /**
         * Gets the fraction displayment.
         *
         * @return The fraction style.
         */
        public FractionStyle getFractionDisplayment() {
            // Starts from ShowAsDecimal. That is returned when F is absent, is not a name, or
            // holds anything other than F, R or T, such as D.
            FractionStyle style = FractionStyle.ShowAsDecimal;
            if (getDictionary() != null && getDictionary().containsKey("F")) {
                PdfName2 name = getDictionary().get("F").asName();
                if (name != null) {
                    String text = name.toString();
                    if ("F".equals(text)) {
                        style = FractionStyle.ShowAsFraction;
                    } else if ("R".equals(text)) {
                        style = FractionStyle.Round;
                    } else if ("T".equals(text)) {
                        style = FractionStyle.Truncate;
                    }
                }
            }
            return style;
        }

        /**
         * Sets the fraction displayment.
         *
         * @param value The value.
         */
        public void setFractionDisplayment(FractionStyle value) {
            // ShowAsDecimal has no case, so it keeps the initial "D". For example, Round writes /R
            // and Truncate writes /T, and getFractionDisplayment maps each back to the same style.
            String name = "D";
            switch (value) {
            case Round:
                name = "R";
                break;
            case ShowAsFraction:
                name = "F";
                break;
            case Truncate:
                name = "T";
                break;
            }

            getDictionary().put("F", new PdfName(name));
        }

        /**
         * Gets the precision.
         *
         * @return <see cref="int"/>.
         */
        public int getPrecision() {
            // Returns 100 when unset. It reads key D, the same entry used by getDenominator and
            // setDenominator, so setDenominator(8) makes getPrecision return 8 as well.
            int ret = 100;
            if (getDictionary() != null && getDictionary().containsKey("D")) {
                PdfNumber number = getDictionary().get("D").asNumber();
                if (number != null) {
                    ret = number.toInt();
                }
            }
            return ret;
        }

        /**
         * Sets the precision.
         *
         * @param value The value.
         */
        public void setPrecision(int value) {
            getDictionary().put("D", new PdfInteger(value));
        }

        /**
         * Gets the denominator.
         *
         * @return <see cref="int"/>.
         */
        public int getDenominator() {
            // Falls back to 16 when D is missing or not a number, while getPrecision falls back to
            // 100 for the same key.
            int ret = 16;
            if (getDictionary() != null && getDictionary().containsKey("D")) {
                PdfNumber number = getDictionary().get("D").asNumber();
                if (number != null) {
                    ret = number.toInt();
                }
            }
            return ret;
        }

        /**
         * Sets the denominator.
         *
         * @param value The value.
         */
        public void setDenominator(int value) {
            getDictionary().put("D", new PdfInteger(value));
        }

        /**
         * Gets the force denominator.
         *
         * @return <see cref="boolean"/>.
         */
        public boolean isForceDenominator() {
            // Returns false when FD is missing or asBoolean yields null. Otherwise it returns the
            // stored boolean.
            boolean ret = false;
            if (getDictionary() != null && getDictionary().containsKey("FD")) {
                PdfDictionary o = getDictionary().get("FD").asBoolean();
                if (o != null) {
                    ret = o.toBoolean();
                }
            }
            return ret;
        }

        /**
         * Sets the force denominator.
         *
         * @param value The value.
         */
        public void setForceDenominator(boolean value) {
            getDictionary().put("FD", new BooleanObject(value));
        }

        /**
         * Gets the dictionary text.
         *
         * @param name The name.
         */
        private String getDictionaryText(String name) {
            // Shared by the four separator and affix getters. It returns null only when the
            // dictionary or key is missing, and otherwise reads the entry through
            // asReal().getString().
            String ret = null;
            if (getDictionary() != null && getDictionary().containsKey(name)) {
                ret = getDictionary().get(name).asReal().getString();
            }
            return ret;
        }

        /**
         * Gets the thousands separator.
         *
         * @return <see cref="String"/>.
         */
        public String getThousandsSeparator() {
            return getDictionaryText("RT");
        }

        /**
         * Sets the thousands separator.
         *
         * @param value The <see cref="String"/>.
         */
        public void setThousandsSeparator(String value) {
            // Stored as EncodedText in the document cast from this dictionary, the same form used
            // for U, RD, PS and SS.
            getDictionary().put("RT",
                    new EncodedText(TypeConverter
                            .cast(getDictionary(), PdfDocument.class), value));
        }

        /**
         * Gets the fraction separator.
         *
         * @return <see cref="String"/>.
         */
        public String getFractionSeparator() {
            return getDictionaryText("RD");
        }

        /**
         * Sets the fraction separator.
         *
         * @param value The <see cref="String"/>.
         */
        public void setFractionSeparator(String value) {
            getDictionary().put("RD",
                    new EncodedText(TypeConverter
                            .cast(getDictionary(), PdfDocument.class), value));
        }

        /**
         * Gets the before text.
         *
         * @return <see cref="String"/>.
         */
        public String getBeforeText() {
            return getDictionaryText("PS");
        }

        /**
         * Sets the before text.
         *
         * @param value The <see cref="String"/>.
         */
        public void setBeforeText(String value) {
            getDictionary().put("PS",
                    new EncodedText(TypeConverter
                            .cast(getDictionary(), PdfDocument.class), value));
        }

        /**
         * Gets the after text.
         *
         * @return <see cref="String"/>.
         */
        public String getAfterText() {
            return getDictionaryText("SS");
        }

        /**
         * Sets the after text.
         *
         * @param value The <see cref="String"/>.
         */
        public void setAfterText(String value) {
            getDictionary().put("SS",
                    new EncodedText(TypeConverter
                            .cast(getDictionary(), PdfDocument.class), value));
        }

        /**
         * Writes the XML.
         *
         * @param writer The writer.
         */
        void writeXml(DictWriter writer) {
            // Writes only the unit label, conversion factor, fraction display and fraction
            // separator as attributes, each only when its key exists. The thousands separator,
            // before and after text, precision, denominator and force-denominator flag are not
            // written.
            if (getDictionary().containsKey("U")) {
                writer.writeAttribute("unit-label", getUnitLabel());
            }
            if (getDictionary().containsKey("C")) {
                // Formatted with the same invariant culture that readXml parses with, so writing
                // and reading use one number format.
                writer.writeAttribute("conversion-factor",
                        DoubleParser.format(getConvresionFactor(), CultureInfo2.getInvariantCulture()));
            }
            if (getDictionary().containsKey("F")) {
                // The enum constant name is written, and parseFractionStyle matches on it when
                // reading.
                writer.writeAttribute("fraction-displayment", getFractionDisplayment().name());
            }
            if (getDictionary().containsKey("RD")) {
                writer.writeAttribute("fraction-separator", getFractionSeparator());
            }
        }

        /**
         * Reads the XML.
         *
         * @param reader The reader.
         */
        void readXml(DictReader reader) {
            // Reads attributes of the current node only and does not advance the reader. Each
            // setter runs only when its attribute is present, so absent attributes leave those
            // keys unset.
            if (reader.hasAttribute("unit-label")) {
                setUnitLabel(reader.getAttribute("unit-label"));
            }
            if (reader.hasAttribute("conversion-factor")) {
                setConvresionFactor(
                        DoubleParser.parse(reader.getAttribute("conversion-factor"), CultureInfo2.getInvariantCulture()));
            }
            if (reader.hasAttribute("fraction-displayment")) {
                setFractionDisplayment(parseFractionStyle(reader.getAttribute("fraction-displayment")));
            }
            if (reader.hasAttribute("fraction-separator")) {
                setFractionSeparator(reader.getAttribute("fraction-separator"));
            }
        }

        /**
         * The fraction style.
         */
        public static enum FractionStyle {
            /**
             * These numbers are the values getByValue searches. They are not what is stored under
             * F, which uses the names D, F, R and T.
             */
            ShowAsDecimal(0), ShowAsFraction(1), Round(2), Truncate(3);

            private final int value;

            private FractionStyle(int value){
                this.value = value;
            }

            public int getValue(){
                return this.value;
            }

            /**
             * Searches all four constants in order. A value outside 0 to 3, such as 4, throws
             * IllegalArgumentException.
             */
            public static FractionStyle getByValue(int value) {
                for (FractionStyle style : FractionStyle.values()) {
                    if (style.getValue() == value) {
                        return style;
                    }
                }
                throw new IllegalArgumentException("No FractionStyle with value " + value);
            }
        };
    }
}

/*
 * Holds one data validation element: its rule type, error style, input mode and operator codes,
 * four flags, message texts, a cell range and up to two formulas. The reading constructor sets
 * defaults, overwrites them from the element's attributes, then collects formula1 and formula2
 * text from child elements; the no-argument constructor keeps only the defaults. writeElement
 * emits the same element, leaving out each coded attribute equal to its default, each false flag
 * and each null text, so defaults stay implicit in the output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class DataValidation extends ElementBase {
    /**
     * Each coded field holds the integer its mapper returns, and writeElement compares it with the
     * matching DEFAULT_ constant.
     */
    private int type;
    private int errorStyle;
    private int imeMode;
    private int operator;
    private boolean allowBlank;
    private boolean showDropDown;
    private boolean showInputMessage;
    private boolean showErrorMessage;
    private String errorTitle;
    private String error;
    private String promptTitle;
    private String prompt;
    /**
     * Cell range text; unlike the other text fields it is written even when it was never set.
     */
    private String sqref;
    private String formula1;
    private String formula2;

    /**
     * The defaults are derived by parsing the default keywords when the class loads, so they match
     * what the mappers return for those names.
     */
    public static final int DEFAULT_TYPE = DataValidationTypeMapper.getTypeIndex("none");
    public static final int DEFAULT_ERROR_STYLE = MessageType.parseMessageType("stop");
    public static final int DEFAULT_IME_MODE = ImeMode.parseImeMode("noControl");
    public static final int DEFAULT_OPERATOR = ComparisonOperator.parse("between");

    /**
     * One table serves both passes: indices 0 to 12 are attribute names and 13 and 14 are the
     * formula child element names, so the case numbers in both switches depend on this order.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("type",
            "errorStyle",
            "imeMode",
            "operator",
            "allowBlank",
            "showDropDown",
            "showInputMessage",
            "showErrorMessage",
            "errorTitle",
            "error",
            "promptTitle",
            "prompt",
            "sqref",
            "formula1",
            "formula2");

    public DataValidation(XmlReader reader) {
        // Defaults are set before the attributes are read so that attributes missing from the
        // element keep their default codes.
        initDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Returning true marks the attribute as consumed; names outside 0 to 12, including
                // formula1 and formula2, return false.
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        type = DataValidationTypeMapper.getTypeIndex(value);
                        return true;

                    case 1:
                        errorStyle = MessageType.parseMessageType(value);
                        return true;

                    case 2:
                        imeMode = ImeMode.parseImeMode(value);
                        return true;

                    case 3:
                        operator = ComparisonOperator.parse(value);
                        return true;

                    case 4:
                        allowBlank = LongFormatter.toBoolean(value);
                        return true;

                    case 5:
                        showDropDown = LongFormatter.toBoolean(value);
                        return true;

                    case 6:
                        showInputMessage = LongFormatter.toBoolean(value);
                        return true;

                    case 7:
                        showErrorMessage = LongFormatter.toBoolean(value);
                        return true;

                    case 8:
                        errorTitle = value;
                        return true;

                    case 9:
                        error = value;
                        return true;

                    case 10:
                        promptTitle = value;
                        return true;

                    case 11:
                        prompt = value;
                        return true;

                    case 12:
                        sqref = value;
                        return true;

                    default:
                        return false;
                }
            }
        });

        // formula text is read from the constructor's reader up to the end element (node type 15)
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Matching uses the outer reader's local name, and only indices 13 and 14 are
                // accepted here.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 13:
                        // The first text read is kept and, for a non-empty element, each later
                        // node's text is appended until the end element is reached, so text split
                        // over nodes such as A1 and :B2 ends up as A1:B2.
                        formula1 = reader.readString();
                        if (!reader.isEmptyElement()) {
                            while (reader.getNodeType() != 15) {
                                reader.read();
                                formula1 = StringHelper.concat(formula1, reader.readString());
                            }
                        }
                        return true;

                    case 14:
                        // Same accumulation as formula1.
                        formula2 = reader.readString();
                        if (!reader.isEmptyElement()) {
                            while (reader.getNodeType() != 15) {
                                reader.read();
                                formula2 = StringHelper.concat(formula2, reader.readString());
                            }
                        }
                        return true;

                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Builds a validation with only the defaults; every text field, sqref included, stays null.
     */
    public DataValidation() {
        initDefaults();
    }

    /**
     * Text fields are not touched here, so they start null and are omitted on write, except sqref.
     */
    private void initDefaults() {
        this.type = DEFAULT_TYPE;
        this.errorStyle = DEFAULT_ERROR_STYLE;
        this.imeMode = DEFAULT_IME_MODE;
        this.operator = DEFAULT_OPERATOR;
        this.allowBlank = false;
        this.showDropDown = false;
        this.showInputMessage = false;
        this.showErrorMessage = false;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);

        // Coded attributes are written only when they differ from the constants used by
        // initDefaults, so a default value produces no attribute.
        if (type != DEFAULT_TYPE) {
            writer.writeAttributeString("type", DataValidationTypeMapper.getTypeName(this.type));
        }

        if (errorStyle != DEFAULT_ERROR_STYLE) {
            writer.writeAttributeString("errorStyle", MessageType.formatMessageType(errorStyle));
        }

        if (imeMode != DEFAULT_IME_MODE) {
            writer.writeAttributeString("imeMode", ImeMode.formatImeMode(imeMode));
        }

        if (operator != DEFAULT_OPERATOR) {
            writer.writeAttributeString("operator", ComparisonOperator.format(operator));
        }

        // Flags are written only when true, so the value written is always 1; a false flag is
        // omitted, which initDefaults reads back as false.
        if (allowBlank) {
            writer.writeAttributeString("allowBlank", allowBlank ? "1" : "0");
        }

        if (showDropDown) {
            writer.writeAttributeString("showDropDown", showDropDown ? "1" : "0");
        }

        if (showInputMessage) {
            writer.writeAttributeString("showInputMessage", showInputMessage ? "1" : "0");
        }

        if (showErrorMessage) {
            writer.writeAttributeString("showErrorMessage", showErrorMessage ? "1" : "0");
        }

        if (this.errorTitle != null) {
            writer.writeAttributeString("errorTitle", errorTitle);
        }

        if (this.error != null) {
            writer.writeAttributeString("error", error);
        }

        if (this.promptTitle != null) {
            writer.writeAttributeString("promptTitle", promptTitle);
        }

        if (this.prompt != null) {
            writer.writeAttributeString("prompt", prompt);
        }

        // sqref has no null check and is written on every call.
        writer.writeAttributeString("sqref", sqref);

        // Formulas are written as ssml-prefixed child elements after all attributes, formula1
        // before formula2.
        if (formula1 != null) {
            writeFormula("ssml", writer, "formula1", formula1, true);
        }

        if (formula2 != null) {
            writeFormula("ssml", writer, "formula2", formula2, true);
        }

        writer.writeEndElement();
    }
}

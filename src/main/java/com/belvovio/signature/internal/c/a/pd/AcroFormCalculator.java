/*
 * Exposes form operations to a script engine. registerMembers declares the callable names, and
 * each script call arrives at invoke, which looks up the name's position in functionIndex and
 * branches on it. Field lookups go through the document's form, and the two formatters read the
 * value of the current event's target. AFSimple_Calculate folds the numeric text of several named
 * fields into one sum or product. Results are wrapped back into script values with the
 * createString, createNumber, createObject and createUndefined helpers, and a name with no branch
 * of its own yields undefined.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.Operators;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.pdf.internal.script.ScriptClass;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class AcroFormCalculator. This class:
 * - provides common functionality from all object like read of event parameters
 * - invoke proper function and return value back
 */
class AcroFormCalculator extends ScriptClass {
    /**
     * The debug logger.
     */
    private static final Logger LOGGER = DebugLog.getLogger(AcroFormCalculator.class.getName());
    private IDocument document;
    private FormEvent calcEvent = null;
    private CurrencyFormatter numberFormatter;
    private PercentFormatter percentFormatter;
    /**
     * Positions in this list are the case numbers in invoke, so reordering entries changes which
     * branch a name reaches. SUM and PRD, at 9 and 10, are used to match the operator of
     * AFSimple_Calculate rather than as branches of their own.
     */
    private final static ElementTagIndex functionIndex = new ElementTagIndex("AFNumber_Format",
            "AFPercent_Format", "AFParseDateEx", "AFSimple_Calculate",
            "getField", "addField", "get_numPages", "get_event", "removeField",
            "SUM", "PRD");

    /**
     * Leaves calcEvent and both formatters null, so AFNumber_Format and AFPercent_Format need an
     * instance built with the two-argument constructor.
     */
    public AcroFormCalculator(IDocument document) {
        this.document = document;
    }

    public AcroFormCalculator(IDocument document, FormEvent calcEvent) {
        this.document = document;
        this.calcEvent = calcEvent;
        this.numberFormatter = new CurrencyFormatter();
        this.percentFormatter = new PercentFormatter();
    }

    @Override
    public void registerMembers() {
        addMethod("addField");
        addMethod("getField");
        // The numPages and event properties have matching get_numPages and get_event entries in
        // functionIndex.
        addProperty("numPages", 1);
        addMethod("removeField");
        addMethod("AFSimple_Calculate");
        addMethod("AFParseDateEx");
        addProperty("event", 1);
        addMethod("AFNumber_Format");
        addMethod("AFPercent_Format");
        addMethod("AFDate_FormatEx");
    }

    /**
     * Looks for field using it's name
     *
     * @param name the name of field to look for
     * @return a Field or null if not found.
     */
    private Field findField(String name) {
        Field field = null;
        try {
            // A RuntimeException from the form lookup is logged at INFO and handed to
            // processException; if that returns, the caller gets null, the same as for a name that
            // does not resolve to a Field.
            field = Operators.as(document.getForm().get_Item(name), Field.class);
        } catch (RuntimeException e) {
            LOGGER.log(Level.INFO, "Exception occur", e);
            DoubleComparer.processException(e);
        }
        return field;
    }

    @Override
    protected JsValue invoke(String
                                     functionName, JsValue thisObject, JsValue[] args) {
        Field field = null;
        Object jsObj = null;
        int i = 0;
        // Case labels are positions in functionIndex; any position without a case, including SUM
        // and PRD called directly, falls to default and returns undefined.
        switch (functionIndex.indexOf(functionName)) {
            case 0: // AFNumber_Format
                // Reads args 0, 1, 2, 4 and 5, so at least six arguments are needed; args[3] is
                // not passed on. The flag from args[5] is set only when its string form is exactly
                // true, and the number formatted is the event target's value, not an argument.
                return createString(numberFormatter.
                        format(args[0].toInt32(),
                                args[1].toInt32(),
                                args[2].toInt32(),
                                args[4].toString(),
                                "true".equals(args[5].toString()),
                                calcEvent.getTarget().getValue()));

            case 1: // AFPercent_Format
                boolean useSeparator = false;
                // The third argument is optional; without it the separator flag stays false.
                if (args.length >= 3) {
                    useSeparator = "true".equals(args[2].toString());
                }
                return createString(percentFormatter.
                        format(args[0].toInt32(),
                                args[1].toInt32(),
                                useSeparator,
                                calcEvent.getTarget().getValue()));
            case 2: // AFParseDateEx
                // Yields an empty string whatever the arguments.
                return createString("");

            case 3: // AFSimple_Calculate
                String op = args[0].toString();
                // The argument is an indexed list of field names; its length gives the field
                // count.
                int length = args[1].getProperty(createString("length")).toInt32();
                // The start value is the identity of the operation, so the first parsed field sets
                // the result. For PRD over fields reading 2,5 and 4, the comma becomes a dot,
                // giving 1 × 2.5 × 4 = 10.
                double value = 0;
                if ("PRD".equals(op)) {
                    value = 1.0;
                }
                // Cleared by the first field with non-null text, even if that text fails to parse,
                // so null comes back only when no listed field exists or has text.
                boolean emptyFields = true;
                for (int i1 = 0; i1 < length; i1++) {
                    Field field1 = findField(args[1].getProperty(createNumber(i1)).toString());
                    if (field1 == null)
                        continue;
                    String txt = InHouse.getFieldText(field1);
                    if (txt == null)
                        continue;
                    // Commas become dots before invariant-culture parsing, so a field reading 1,5
                    // is taken as 1.5.
                    String txt2 = StringHelper.replace(txt, ",", ".");
                    emptyFields = false;
                    double result = 0;
                    double[] parsed = {0.0};
                    boolean isNumber = DoubleParser.tryParse(txt2, 32, CultureInfo2.getInvariantCulture(), parsed);
                    double theValue = parsed[0];
                    if (isNumber) {
                        // Only SUM and PRD change the running value; any other operator leaves it
                        // at its start value of 0.
                        switch (functionIndex.indexOf(op)) {
                            case 9: //SUM
                                value += theValue;
                                break;
                            case 10: //PRD
                                value *= theValue;
                                break;
                        }
                    }
                }

                if (emptyFields) {
                    return createValue(null);
                }
                return createNumber(value);

            case 4: // GetField
                field = findField(args[0].toString());
                // Wraps the lookup result, which is null when the name is missing or is not a
                // Field.
                return createObject(field, ObjectHelper.getType(field));

            case 5: // AddField
                String name = args[0].toString();
                String type = args[1].toString();
                // The script page number is raised by one both for the page lookup and when the
                // field is added to the form.
                int pageNo = args[2].toInt32(); // page no of field
                GenericList<Double> coords = new GenericList<Double>();
                // Coordinate entries are read from args[3] by numeric index and stored in order as
                // the rectangle's four values.
                double[] array = new double[4];
                i = 0;
                for (int i1 = 0; i1 < args[3].toNumber(); i1++) {
                    array[i++] = args[3].getProperty(createNumber(i1)).toNumber();
                }
                // get a page
                Page page = document.getPages().get_Item(pageNo + 1);
                // create a Rectangle based on passed coordinates
                Rectangle rectangle = new Rectangle(array[0], array[1], array[2], array[3]);
                // Only these six type strings, matched exactly and case-sensitively, create a
                // field; any other type returns undefined and adds nothing to the form.
                if ("text".equals(type)) {
                    field = new TextBoxField(page, rectangle);
                } else if ("button".equals(type)) {
                    field = new ButtonField(page, rectangle);
                } else if ("combobox".equals(type)) {
                    field = new ComboBoxField(page, rectangle);
                } else if ("listbox".equals(type)) {
                    field = new ListBoxField(page, rectangle);
                } else if ("radiobutton".equals(type)) {
                    field = new RadioButtonField(page, rectangle);
                } else if ("signature".equals(type)) {
                    field = new SignatureField(page, rectangle);
                }
                if (field != null) {
                    // set field name
                    field.setPartialName(name);
                    // add field to the document
                    document.getForm().add(field, pageNo + 1);
                    return createObject(field, ObjectHelper.getType(field));
                } else {
                    return createUndefined();
                }
            case 6: // get_numPages
                // Reports the document's current page count.
                return createNumber(document.getPages().size());
            case 7: // get_event
                return createObject(calcEvent, ObjectHelper.getType(calcEvent));
            case 8: // removeField
                name = args[0].toString();
                // A name with no matching Field is ignored; either way the call returns undefined.
                field = Operators.as(document.getForm().getFieldByName(name), Field.class);
                if (field != null) {
                    document.getForm().delete(field);
                }
                break;

            default:
                break;
        }
        return createUndefined();
    }
}

/*
 * Turns barcode fields into display-barcode field code and renders their barcode image.
 * applyDisplayBarcode rebuilds the field code from the field's current result and switches,
 * retypes the field and reparses it. wrapBarcodeNode asks the document's barcode generator for an
 * image and returns it as a shape, or as an error text run when there is no generator or no image.
 * getSwitchType classifies switch strings through a keyword table.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

import java.awt.image.BufferedImage;

final class BarcodeFieldBuilder
{
    private static final KeywordTable switchKeywords;
    
    static void applyDisplayBarcode(final Field field) throws Exception {
        // The code is built before the type and code are replaced, because it reads the field's
        // present result and switches.
        final String fieldCode = buildFieldCode(field, "DISPLAYBARCODE");
        field.setFieldType(6301);
        field.setFieldCode(fieldCode);
        field.reparseFieldCode();
        field.remove(1);
    }
    
    private static String buildFieldCode(final Field field, final String str) {
        final FieldArgs switches = field.getSwitches();
        // The result is quoted only when it is not already wrapped in quotes.
        final boolean b = StringUtil.startsWith(field.getResult(), "\"", StringComparison.ORDINAL) && StringUtil.endsWith(field.getResult(), "\"", StringComparison.ORDINAL);
        final StringBuilder sb = new StringBuilder();
        ObjectUtil.appendValue(sb, str);
        sb.append(' ');
        // A result made of one quote character both starts and ends with a quote, so it is left
        // unquoted.
        if (!b) {
            sb.append('\"');
        }
        ObjectUtil.appendValue(sb, field.getResult());
        if (!b) {
            sb.append('\"');
        }
        // Switch nodes are copied from index 1, then each named item is written as name, space,
        // value; e.g. result abc with no switches gives DISPLAYBARCODE "abc".
        for (int i = 1; i < switches.getNodes().size(); ++i) {
            sb.append(' ');
            ObjectUtil.appendValue(sb, switches.getNode2(i).getText());
        }
        for (final ScopedName scopedName : switches.getItems()) {
            sb.append(' ');
            ObjectUtil.appendValue(sb, scopedName.getName());
            sb.append(' ');
            ObjectUtil.appendValue(sb, scopedName.getValue().getText());
        }
        return sb.toString();
    }
    
    private static Node createBarcodeNode(final Field field) throws Exception {
        final AttrSet attrSet = new AttrSet();
        attrSet.set(60, AttrResolver.defaultResolver);
        final IBarcodeGenerator barcodeGenerator = ((Document)field.getStart().getDocument()).getFieldOptions().getBarcodeGenerator();
        if (barcodeGenerator == null) {
            return new Run(field.getStart().getDocument(), "Error! Bar code generator is not set.", attrSet);
        }
        final Shape shape = new Shape(field.getStart().getDocument(), 75);
        final BarcodeParameters barcodeParameters = new BarcodeParameters();
        final FieldBarcode fieldBarcode = ObjectUtil.asInstance(field, FieldBarcode.class);
        BufferedImage bufferedImage;
        // FieldBarcode fields use the older image call; any other field is cast to
        // FieldDisplayBarcode, so callers must pass one of these two types.
        if (fieldBarcode != null) {
            fieldBarcode.applyTo(barcodeParameters);
            bufferedImage = barcodeGenerator.getOldBarcodeImage(barcodeParameters);
        }
        else {
            ((FieldDisplayBarcode)field).applyTo(barcodeParameters);
            bufferedImage = barcodeGenerator.getBarcodeImage(barcodeParameters);
        }
        // When the generator returns no image, the caller gets an error run rather than an empty
        // shape.
        if (bufferedImage == null) {
            return new Run(field.getStart().getDocument(), "Error! Image was not generated.", attrSet);
        }
        shape.getImageData().setImage(bufferedImage);
        shape.updateLayout();
        shape.setWrapType(0);
        return shape;
    }
    
    static ActionContext wrapBarcodeNode(final Field field) throws Exception {
        final Node barcodeNode = createBarcodeNode(field);
        // The single node serves as both the start and the end of the returned context.
        return new ActionContext(barcodeNode, barcodeNode);
    }
    
    static int getSwitchType(final String s) {
        // Indices 0 to 2 (\t, \d, \x) give 1, indices 3 to 10 (\h through \q) give 2, and a string
        // not in the table gives 0; e.g. \h returns 2.
        switch (BarcodeFieldBuilder.switchKeywords.indexOf(s)) {
            case 0:
            case 1:
            case 2: {
                return 1;
            }
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10: {
                return 2;
            }
            default: {
                return 0;
            }
        }
    }
    
    static {
        switchKeywords = new KeywordTable("\\t", "\\d", "\\x", "\\h", "\\r", "\\s", "\\f", "\\b", "\\p", "\\c", "\\q");
    }
}

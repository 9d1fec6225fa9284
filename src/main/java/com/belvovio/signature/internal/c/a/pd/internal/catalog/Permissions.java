/*
 * Builds a Permissions value from an XML node by reading its child elements. parse creates a new
 * instance and fillFrom walks the children once: six named children set boolean flags, and the
 * Print and ValidPeriod children are handed to PrintSettings.parse and DocumentDates.parse.
 * Children with any other name are skipped. If a name appears more than once, the later child
 * overwrites what the earlier one set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.catalog;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

class Permissions {
    /**
     * Each flag starts false and changes only when a matching child's text passes
     * Boolean.tryParse, so a missing or unparseable child reads the same as an explicit false.
     */
    private boolean edit;
    private boolean annot;
    private boolean export;
    private boolean signature;
    private boolean watermark;
    private boolean printScreen;
    /**
     * Null until a Print child is seen; it is built from that child's subtree by
     * PrintSettings.parse.
     */
    private PrintSettings print;
    /**
     * Null until a ValidPeriod child is seen; it is built by DocumentDates.parse from that child.
     */
    private DocumentDates validPeriod;

    final boolean getEdit() {
        return edit;
    }

    final void setEdit(boolean value) {
        edit = value;
    }

    final boolean getAnnot() {
        return annot;
    }

    final void setAnnot(boolean value) {
        annot = value;
    }

    final boolean getExport() {
        return export;
    }

    final void setExport(boolean value) {
        export = value;
    }

    final boolean getSignature() {
        return signature;
    }

    final void setSignature(boolean value) {
        signature = value;
    }

    final boolean getWatermark() {
        return watermark;
    }

    final void setWatermark(boolean value) {
        watermark = value;
    }

    final boolean getPrintScreen() {
        return printScreen;
    }

    final void setPrintScreen(boolean value) {
        printScreen = value;
    }

    final PrintSettings getPrint() {
        return print;
    }

    final void setPrint(PrintSettings value) {
        print = value;
    }

    final DocumentDates getValidPeriod() {
        return validPeriod;
    }

    final void setValidPeriod(DocumentDates value) {
        validPeriod = value;
    }

    /**
     * Returns a new object on every call and never null; for a node with no children every flag
     * stays false and both nested objects stay null.
     */
    static Permissions parse(XmlNode node) {
        Permissions permissions = new Permissions();
        fillFrom(node, permissions);
        return permissions;
    }

    private static void fillFrom(XmlNode node, Permissions permissions) {
        Iterator iterator = node.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode subNode = (XmlNode) iterator.next();
                // The else-if chain means each child sets at most one field, and each name is
                // matched through StringHelper.equals with the same fixed option.
                if (StringHelper.equals(subNode.getName(), "Edit", (short) 5)) {
                    boolean boolValue;
                    // Boolean.tryParse writes its result into this one-element array, which acts
                    // as an out parameter. setEdit runs only when tryParse reports success, so bad
                    // text leaves the earlier value in place.
                    boolean[] boolRefValue = {false};
                    if (Boolean.tryParse(subNode.getValue(), boolRefValue)) {
                        boolValue = boolRefValue[0];
                        permissions.setEdit(boolValue);
                    }
                } else if (StringHelper.equals(subNode.getName(), "Annot", (short) 5)) {
                    boolean boolValue;
                    boolean[] boolRefValue = {false};
                    if (Boolean.tryParse(subNode.getValue(), boolRefValue)) {
                        boolValue = boolRefValue[0];
                        permissions.setAnnot(boolValue);
                    }
                } else if (StringHelper.equals(subNode.getName(), "Export", (short) 5)) {
                    boolean boolValue;
                    boolean[] boolRefValue = {false};
                    if (Boolean.tryParse(subNode.getValue(), boolRefValue)) {
                        boolValue = boolRefValue[0];
                        permissions.setExport(boolValue);
                    }
                } else if (StringHelper.equals(subNode.getName(), "Signature", (short) 5)) {
                    boolean boolValue;
                    boolean[] boolRefValue = {false};
                    if (Boolean.tryParse(subNode.getValue(), boolRefValue)) {
                        boolValue = boolRefValue[0];
                        permissions.setSignature(boolValue);
                    }
                } else if (StringHelper.equals(subNode.getName(), "Watermark", (short) 5)) {
                    boolean boolValue;
                    boolean[] boolRefValue = {false};
                    if (Boolean.tryParse(subNode.getValue(), boolRefValue)) {
                        boolValue = boolRefValue[0];
                        permissions.setWatermark(boolValue);
                    }
                } else if (StringHelper.equals(subNode.getName(), "PrintScreen", (short) 5)) {
                    boolean boolValue;
                    boolean[] boolRefValue = {false};
                    if (Boolean.tryParse(subNode.getValue(), boolRefValue)) {
                        boolValue = boolRefValue[0];
                        permissions.setPrintScreen(boolValue);
                    }
                } else if (StringHelper.equals(subNode.getName(), "Print", (short) 5))
                    permissions.setPrint(PrintSettings.parse(subNode));
                else if (StringHelper.equals(subNode.getName(), "ValidPeriod", (short) 5)) {
                    // A second ValidPeriod child replaces the earlier object; the two are not
                    // merged.
                    permissions.setValidPeriod(DocumentDates.parse(subNode));
                }
            }
        } finally {
            // Runs even when a nested parse throws, and disposes the iterator only if it
            // implements Disposable.
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}

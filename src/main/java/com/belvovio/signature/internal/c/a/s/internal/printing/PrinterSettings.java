/*
 * Holds printer options in plain fields: name, copies, page range, collate, maximum copies, duplex
 * and landscape angle. Only the name has a getter here. deepClone relies on Object.clone, and
 * since every field is a primitive or a String, the copy shares no mutable state with the
 * original.
 */
package com.belvovio.signature.internal.c.a.s.internal.printing;

import com.belvovio.signature.internal.c.a.s.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.s.ms.System.Serializable2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

@Serializable2
public class PrinterSettings implements DeepCloneable, Cloneable {
    private String printerName;
    private short copies;
    private int fromPage;
    private int toPage;
    private boolean collate;
    private int maximumCopies;
    private boolean duplex;
    private int landscapeAngle;

    /**
     * Gets the name of the printer to use.
     */
    public String getPrinterName() {
        return printerName;
    }

    /**
     * Makes the clone.
     */
    @Override
    public Object deepClone() {
        // Because the class implements Cloneable, super.clone does not throw here; any
        // CloneNotSupportedException is rethrown unchecked.
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Make the clone.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Makes a field-by-field copy.
        return super.clone();
    }

    @Override
    public String toString() {
        // Lists the fields with a label before each value, in a fixed order.
        return StringHelper.concat(new Object[]{"Printer [PrinterSettings ",
                printerName, " Copies=", copies,
                " Collate=", collate,
                " Duplex=", duplex,
                " FromPage=", fromPage,
                " LandscapeAngle=", landscapeAngle,
                " MaximumCopies=", maximumCopies,
                " OutputPort=", " ToPage=", toPage, "]"});
    }
}

package com.belvovio.signature.domain.signatures.metadata;

import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;

/**
 * Holds only static names; the private setters on instances write the shared static fields.
 */
public class InternalMetadata {

    /**
     * Storage of an internal metadata.
     * Used for a storing all hidden data about objects in the resource.
     * <p>
     * <p>if Id of object equals to "auto_HiddenNameQnty",
     * data about quantity of objects is written in data of the current metadata object;
     * if Id of object equals to "Name", which can be got from auto_HiddenNameNumb.Format(ID of object) function,
     * data about object is written in data of the current metadata object.
     */

    public static String auto_HiddenNamePtrn = "GD.SIGN.";
    /**
     * Declared after auto_HiddenNamePtrn so the prefix is already set when this initializer runs;
     * placed above it, the name would be "nullQTY". Later changes to the prefix do not rebuild
     * this name or auto_HiddenNameNumb.
     */
    public static String auto_HiddenNameQnty = getHiddenNamePtrn() + "QTY";
    /**
     * Pads the number to three digits; e.g. id 7 gives "GD.SIGN.007", while id 1234 gives
     * "GD.SIGN.1234".
     */
    public static String auto_HiddenNameNumb = getHiddenNamePtrn() + "{0:000}";

    /**
     * Prefix for all hidden information values
     */
    static String getHiddenNamePtrn() {
        return auto_HiddenNamePtrn;
    }

    private void setHiddenNamePtrn(String value) {
        auto_HiddenNamePtrn = value;
    }

    /**
     * Name to store the quantity of all hidden information objects
     */
    public static String getHiddenNameQnty() {
        return auto_HiddenNameQnty;
    }

    private void setHiddenNameQnty(String value) {
        auto_HiddenNameQnty = value;
    }

    /**
     * Name format, corresponding to object number
     */
    public static String getHiddenNameNumb() {
        return auto_HiddenNameNumb;
    }

    private void setHiddenNameNumb(String value) {
        auto_HiddenNameNumb = value;
    }

    /**
     * Name to store information about encoded hidden information
     */
    public static String auto_HiddenNameInfo = "GD.SIGN.INFO";

    public static String getHiddenNameInfo() {
        return auto_HiddenNameInfo;
    }

    private void setHiddenNameInfo(String value) {
        auto_HiddenNameInfo = value;
    }

    /**
     * Predefined data size of InternalMetadata for more convenient processing.
     */
    public static int auto_HiddenDataSize = 34;

    public static int getHiddenDataSize() {
        return auto_HiddenDataSize;
    }

    private void setHiddenDataSize(int value) {
        auto_HiddenDataSize = value;
    }

    /**
     * Checks if the string name is hidden information.
     *
     * @param name    String, which can be name of an object.
     * @return result True if name is name of hidden information; otherwise false.
     */
    public static boolean isOldHidden(String name) {
        // Any name with the prefix counts, the QTY name included; only the exact INFO name is
        // excluded, since it also starts with the prefix.
        boolean result =
                !StringExtensions.isNullOrEmpty(name) &&
                        StringExtensions.startsWith(name, getHiddenNamePtrn()) &&
                        !StringExtensions.equals(name, getHiddenNameInfo());
        return result;
    }

    /**
     * Checks if the string identifier is hidden information.
     *
     * @param name    String, which can be name of an object.
     * @return result True if name is name of hidden information; otherwise false.
     */
    public static boolean isNewHidden(String name) {
        // Only an exact match of the INFO name counts; prefixed numbered names do not.
        boolean result =
                !StringExtensions.isNullOrEmpty(name) &&
                        StringExtensions.equals(name, getHiddenNameInfo());
        return result;
    }

    /**
     * Creates a formatted name for the quantity of hidden objects.
     * @return Name under which the quantity of hidden objects is stored.
     */
    public static String getNameQnty() {
        // The QTY name has no placeholders, so this returns it as it is, e.g. "GD.SIGN.QTY".
        return StringExtensions.format(getHiddenNameQnty());
    }

    /**
     * Creates a formatted name for information in file, some type of resource.
     *
     * @param id      Number of the object.
     * @return Name under which the object with the given number is stored.
     */
    public static String getName(int id) {
        return StringExtensions.format(getHiddenNameNumb(), id);
    }

}

package com.belvovio.signature.options.saveoptions;

import com.belvovio.signature.utils.common.Public;

/**
 * Base class for all save options.
 */


public class SaveOptions   {

    // -------------------------------------------------Properties----------------------------------------------------

    /**
     * <p> Gets or sets the check which indicates that existing document can be overwritten with
     * output document.
     * </p>
     */
    @Public
    public final boolean getOverwriteExistingFiles() {
        return overwriteExistingFiles;
    }
    @Public
    public final void setOverwriteExistingFiles(boolean value) {
        overwriteExistingFiles = value;
    }
    private boolean overwriteExistingFiles;

    /**
     * <p> Gets or sets the password to open output document.
     * Setup this property if output method allows to
     * protect output file by password.
     * </p>
     */
    @Public
    public final String getPassword() {
        return password;
    }
    @Public
    public final void setPassword(String value) {
        password = value;
    }
    private String password;

    /**
     * <p> Gets or sets the check which indicates that original document password can be used for output document.
     * If password is specified it is always applied. Setup this property if output method allows to
     * protect output document by same credentials.
     * </p>
     */
    @Public
    public final boolean getUseOriginalPassword() {
        return useOriginalPassword;
    }
    @Public
    public final void setUseOriginalPassword(boolean value) {
        useOriginalPassword = value;
    }
    private boolean useOriginalPassword;

    /**
     * <p> Gets or sets a value indicating whether to add Missing extension
     * to file if it is not specified.
     * </p>
     */
    @Public
    public final boolean getAddMissingExtenstion() {
        return addMissingExtension;
    }
    @Public
    public final void setAddMissingExtenstion(boolean value) {
        addMissingExtension = value;
    }
    private boolean addMissingExtension;

    /**
     * Internal: the type of output.
     */

    private int outputType;


    /**
     * The scale.
     */

    private double scale;




    /**
     * The default scale.
     */

 private static double defaultScale;

    /**
     * Initializes a new instance of the {@link SaveOptions} class.
     */
    @Public
    public SaveOptions() {
        // Base defaults are no password, no overwriting, reuse of the original password and no
        // added extension. Subclass initDefaults then changes the password to an empty string.
        setPassword(null);
        setOverwriteExistingFiles(false);
        setUseOriginalPassword(true);
        setAddMissingExtenstion(false);
    } // ctor

    /**
     * Initializes a new instance of the {@link SaveOptions} class.
     *
     * @param overwrite If set to <c>true</c> the output document can overwrite existing document.
     */
    @Public
    public SaveOptions(boolean overwrite) {
        // this() runs first so that the overwrite flag set here is not reset to false.
        this();
        setOverwriteExistingFiles(overwrite);
    } // ctor


    /**
     * Runs once when the class loads. It resets the shared default scale for all instances, not a
     * per-instance value.
     */
    static
    {
        setDefaultScale(0.0);
    }

    /**
     * Sets the output type.
     *
     * @param value The output type.
     */
    public final void setOutputType(int value) {
        outputType = value;
    }

    /**
     * Sets the scale.
     *
     * @param value The scale.
     */
    public final void setScale(double value) {
        scale = value;
    }

    /**
     * Sets the default scale.
     *
     * @param scale The default scale.
     */
    static void setDefaultScale(double scale) {
        defaultScale = scale;
    }

    /**
     * Resets the scale of this instance.
     */
    public void release() {
        // Only scale is reset. Password, format and flags keep their values, so the instance can
        // still be reused.
        setScale(0);
    }
}

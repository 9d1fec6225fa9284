package com.belvovio.signature.internal.c.a.s.exceptions;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.xmlschema.SchemaParticle;
import com.belvovio.signature.internal.c.a.s.ms.System.NonSerialized;
import com.belvovio.signature.internal.c.a.s.ms.System.Serializable2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.ChartAxis;

/**
 * The exception that is thrown when there is an error parsing a schema.
 */
@Serializable2
public class XmlSchemaException extends SystemException {
    /**
     * Unlike XmlException, the message never includes the line or position; createMessage uses
     * only res and args.
     */
    private String resourceKey;
    private String[] args;
    private String sourceUri;
    private int lineNumber;
    private int linePosition;
    /**
     * Marked NonSerialized, unlike the location fields stored beside it.
     */
    @NonSerialized
    private SchemaParticle sourceSchemaObject;
    private String message;

    /**
     * Initializes a new instance of the {@link com.belvovio.signature.internal.c.a.s.exceptions.XmlSchemaException} class.
     */
    public XmlSchemaException() {
        this(null);
    }

    /**
     * Initializes a new instance of the {@link com.belvovio.signature.internal.c.a.s.exceptions.XmlSchemaException} class with the
     * specified message.
     * 
     * @param message
     *            The message that describes the error.
     */
    public XmlSchemaException(String message) {
        // The cast selects the RuntimeException overload; a bare null would also fit the String
        // and String[] variants.
        this(message, (Exception) null, 0, 0);
    }

    /**
     * Initializes a new instance of the {@link com.belvovio.signature.internal.c.a.s.exceptions.XmlSchemaException} class with the
     * specified message and inner exception.
     * 
     * @param message
     *            The message that describes the error.
     * @param inner
     *            The inner exception.
     */
    public XmlSchemaException(String message, RuntimeException inner) {
        this(message, inner, 0, 0);
    }

    /**
     * Initializes a new instance of the {@link com.belvovio.signature.internal.c.a.s.exceptions.XmlSchemaException} class with the
     * specified message and inner exception.
     * 
     * @param message
     *            The message that describes the error.
     * @param inner
     *            The inner exception.
     * @param lineNumber
     *            The line number indicating where the error occurred.
     * @param linePosition
     *            The line position indicating where the error occurred.
     */
    public XmlSchemaException(String message, RuntimeException inner, int lineNumber, int linePosition) {
        // A plain message becomes the argument of "{0}", so it is not looked up as a key. A null
        // message falls back to the default text, with args holding one null.
        this((message == null ? "A Schema error occurred." : "{0}"), new String[] { message }
                , inner
                , null
                , lineNumber
                , linePosition
                , null);
    }

    public XmlSchemaException(String res, String[] args) {
        this(res, args, null, null, 0, 0, null);
    }

    public XmlSchemaException(String res, String arg0) {
        this(res, new String[] { arg0 }, null, null, 0, 0, null);
    }

    public XmlSchemaException(String res, String arg0, String sourceUri, int lineNumber, int linePosition) {
        this(res, new String[] { arg0 }, null, sourceUri, lineNumber, linePosition, null);
    }

    public XmlSchemaException(String message, String sourceUri, int lineNumber, int linePosition) {
        // Here message is passed on as res with no arguments, so it goes through lookup like any
        // key.
        this(message, TypeHelper.<String[]>castTo(null, String[].class), null, sourceUri, lineNumber, linePosition, null);
    }

    public XmlSchemaException(String res, String[] args, String sourceUri, int lineNumber, int linePosition) {
        this(res, args, null, sourceUri, lineNumber, linePosition, null);
    }

    public XmlSchemaException(String res, SchemaParticle source) {
        this(res, TypeHelper.<String[]>castTo(null, String[].class), source);
    }

    public XmlSchemaException(String res, String arg0, SchemaParticle source) {
        this(res, new String[] { arg0 }, source);
    }

    public XmlSchemaException(String res, String[] args, SchemaParticle source) {
        // source must not be null: its uri, line and position are read before the object is built.
        this(res, args, null, source.getSourceUri(), source.getLineNumber(), source.getLinePosition(), source);
    }

    public XmlSchemaException(String res, String[] args, RuntimeException inner, String sourceUri, int lineNumber,
                              int linePosition, SchemaParticle sourceSchemaObject) {
        // The location is stored in fields but is not part of the message.
        super(createMessage(res, args), inner);
        setHResult(-2146232000);
        this.resourceKey = res;
        this.args = args;
        this.sourceUri = sourceUri;
        this.lineNumber = lineNumber;
        this.linePosition = linePosition;
        this.sourceSchemaObject = sourceSchemaObject;
    }

    public static String createMessage(String res, String[] args) {
        String throwawayRes;
        try {
            // Only a missing resource set is replaced with "UNKNOWN(res)"; any result of
            // getString, null included, is returned as is.
            throwawayRes = ChartAxis.getString(res, args);
        } catch (MissingManifestResourceException e) {
            throwawayRes = StringHelper.concat(new String[] { "UNKNOWN(", res, ")" });
        }
        return throwawayRes;
    }

    /**
     * Returns the resource key the message was built from, or the one set later by setResourceId.
     */
    public final String getGetRes() {
        return this.resourceKey;
    }

    /**
     * Returns the stored array itself, so changes made by a caller show up here.
     */
    public final String[] getArgs() {
        return this.args;
    }

    public final String getSourceUri() {
        return this.sourceUri;
    }

    public final int getLineNumber() {
        return this.lineNumber;
    }

    public final int getLinePosition() {
        return this.linePosition;
    }

    public final SchemaParticle getSourceSchemaObject() {
        return this.sourceSchemaObject;
    }

    /**
     * Changes only the reported location; the message built at construction keeps its text.
     */
    public final void setSource(String sourceUri, int lineNumber, int linePosition) {
        this.sourceUri = sourceUri;
        this.lineNumber = lineNumber;
        this.linePosition = linePosition;
    }

    public final void setSchemaObject(SchemaParticle sourceSchemaObject) {
        this.sourceSchemaObject = sourceSchemaObject;
    }

    /**
     * sourceSchemaObject must not be null. Its uri, line and position overwrite the current ones,
     * and the message is not rebuilt.
     */
    public final void setSource(SchemaParticle sourceSchemaObject) {
        this.sourceSchemaObject = sourceSchemaObject;
        this.sourceUri = sourceSchemaObject.getSourceUri();
        this.lineNumber = sourceSchemaObject.getLineNumber();
        this.linePosition = sourceSchemaObject.getLinePosition();
    }

    /**
     * Updates the key only; the message is not rebuilt.
     */
    public final void setResourceId(String res) {
        this.resourceKey = res;
    }

    /**
     * Gets the error message for this exception.
     * 
     * @return The error message for this exception.
     */
    @Override
    public String getMessage() {
        return this.message == null ? super.getMessage() : this.message;
    }
}

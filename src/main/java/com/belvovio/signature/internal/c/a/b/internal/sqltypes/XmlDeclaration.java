package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.port.runtime.internal.ms.System.Text.StringBuilderHelper;

/**
 * Represents the xml declaration node &lt;?xml version='1.0'...?&gt;.
 */
public class XmlDeclaration extends ChangeTrackingNode {

    private String version;
    private String encoding;
    private String standalone;

    /**
     * The only non-empty standalone values accepted.
     */
    private static final String YES = "yes";
    private static final String NO = "no";

    /**
     * Initializes a new instance of the {@link XmlDeclaration} class with the specified
     * arguments.
     * @param sVersion Version of the XML used in the current document.
     * @param sEncoding Desired encoding for the XML Writer used to save the XML
     *         document.
     * @param sStandalone Can be "yes" or "no".
     * @param parent The owning document.
     */
    public XmlDeclaration(String sVersion, String sEncoding, String sStandalone, OwnerDocument parent) {
        super(parent);

        // Version must be "1." followed by one or more digits. For example, "1.0" and "1.10" pass,
        // while "1." and "2.0" fail.
        if (!isValidVersion(sVersion))
            throw new ArgumentException2(XmlMessages.format("Wrong XML version information. The XML must match production \"VersionNum ::= '1.' [0-9]+\"."));


        // Standalone is checked before any setter runs, so a bad value throws with no field
        // assigned. Null or empty means the attribute is absent.
        if (sStandalone != null && sStandalone.length() > 0 && !YES.equals(sStandalone) && !NO.equals(sStandalone))
            throw new ArgumentException2(XmlMessages.format("Wrong value for the XML declaration standalone attribute of '{0}'.", sStandalone));

        // Null encoding and standalone are stored as empty strings, which buildValue treats as
        // absent.
        setEncoding(sEncoding);
        setStandalone(sStandalone);
        setVersion(sVersion);
    }

    /**
     * Gets the value of the version.
     *
     */
    public final String getVersion() {
        return this.version;
    }

    /**
     * Sets the value of the version.
     *
     */
    public final void setVersion(String value) {
        this.version = value;
	}

	/**
	 * Gets or sets the value of the encoding.
	 * 
	 */
    public final String getEncoding() {
        return this.encoding;
	}

    public final void setEncoding(String value) {
        // Null becomes empty so buildValue can call length without a null check.
        this.encoding = value == null ? StringHelper.empty : value;
	}

	/**
	 * Gets or sets the value of the standalone.
	 * 
	 */
    public final String getStandalone() {
        return this.standalone;
	}

    public final void setStandalone(String value) {
        if (value == null) {
            this.standalone = StringHelper.empty;
        } else {
            // Empty is accepted and leaves standalone out of the built value.
            if (value.length() != 0 && !YES.equals(value) && !NO.equals(value)) {
                throw new ArgumentException2(
                        XmlMessages.format("Wrong value for the XML declaration standalone attribute of '{0}'.", value));
            }
            this.standalone = value;
        }
	}

	/**
	 * Gets or sets the concatenated values of the XmlDeclaration node.
	 * 
	 */
    @Override public String getValue() {
        return buildValue();
    }

    @Override public void setValue(String s) {
        parseValue(s);
	}

    /**
     * Version is always written. Encoding and standalone are written only when non-empty. For
     * example, "1.0", "UTF-8" and "" give: version="1.0" encoding="UTF-8"
     */
    @Override public String buildValue() {
        StringBuilderHelper sb = new StringBuilderHelper(StringHelper.concat4(new String[]{"version=\"", getVersion(), "\""}));

        if (getEncoding().length() > 0) {
            sb.append(" encoding=\"");
            sb.append(getEncoding());
            sb.append("\"");
        }
        if (getStandalone().length() > 0) {
            sb.append(" standalone=\"");
            sb.append(getStandalone());
            sb.append("\"");
        }

        return sb.toString();
    }

    @Override public void parseValue(String sValue) {
        String version = null;
        String encoding = null;
        String standalone = null;

        // Assign to temp variables.
        String oldEncoding = getEncoding();
        String oldStandalone = getStandalone();
        String oldVersion = getVersion();

        // One-element arrays let the parser return three values through its arguments.
        String[] versionRef = {version};
        String[] encodingRef = {encoding};
        String[] standaloneRef = {standalone};
        DeclarationParser.parse(sValue, versionRef, encodingRef, standaloneRef);
        version = versionRef[0];
        encoding = encodingRef[0];
        standalone = standaloneRef[0];

        try {
            // if version was set.
            if ((version != null) && !isValidVersion(version)) {
                throw new ArgumentException2(XmlMessages.format(
                        "Wrong XML version information. The XML must match production \"VersionNum ::= '1.' [0-9]+\"."));
            }
            // The version is replaced even when the parsed text has none. Encoding and standalone
            // keep their current values when absent.
            setVersion(version);
            if (encoding != null) {
                setEncoding(encoding);
            }

            if (standalone != null) {
                setStandalone(standalone);
            }
        } catch (RuntimeException e) {
			// restore old values.
            setEncoding(oldEncoding);
            setStandalone(oldStandalone);
            setVersion(oldVersion);
            throw e;
        }
    }

    @Override public String getName() {
        return "xml";
    }

    @Override public String getLocalName() {
        return getName();
    }

    // 17: XML declaration node type
    @Override public int getNodeType() {
        // The same type number that XmlWriter.writeNode and writeCurrent treat as the declaration.
        return 17;
    }

    /**
     * deep has no effect because a declaration has no children; the copy is made through the owner
     * document.
     */
    @Override public ContentNode cloneNode(boolean deep) {
        return getOwnerDocument().createXmlDeclaration(getVersion(), getEncoding(), getStandalone());
	}

	/**
	 * Saves the declaration node to the specified writer.
	 * 
	 */
    @Override
    public void writeTo(XmlWriter w) {
        // Written as a processing instruction named "xml" whose text is the built attribute
        // string.
        w.writeProcessingInstruction(getName(), buildValue());
    }

	/**
	 * Saves all the children of the declaration node to the specified writer.
	 * 
	 */
    @Override
    public void writeContentTo(XmlWriter w) {
        // Declaration can't have any children.
    }

    /**
     * Validates if the version complies with the Xml version production.
     */
    private boolean isValidVersion(String version) {
		// XML version
		// VersionNum ::= '1.' [0-9]+
        return version.length() >= 3 && version.charAt(0) == '1' &&
                version.charAt(1) == '.' && XmlChars.isAllDigits(version, 2, version.length() - 2);
	}
}

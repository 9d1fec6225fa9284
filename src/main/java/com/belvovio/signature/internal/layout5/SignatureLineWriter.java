/*
 * Collects the attributes of an o:signatureline element by numbered property id and writes them as
 * one element through a WordML writer. All setProperty calls must come before writeSignatureLine.
 * Each call raises a change counter, and the element is written only if at least one call
 * happened.
 */
package com.belvovio.signature.internal.layout5;

final class SignatureLineWriter
{
	/**
	 * Stores reference to current writer to get access to the body of output WordML document.
	 */
	private WmlWriter writer;

	// Attributes of the o:signatureline element.
	private String addlxml;
	private boolean allowComments;
	private String id;
	private boolean isSignatureLine;
	private String provider;
	private boolean showSignDate;
	private String instructions;
	private boolean instructionsSet;
	private String providerUrl;
	private String suggestedSigner;
	private String suggestedSigner2;
	private String suggestedSignerEmail;

	/**
	 * Counts every setProperty call, including calls with unknown ids. Any call, even one that
	 * sets a default value, makes writeSignatureLine emit the element.
	 */
	private int changeCount = 0;

	SignatureLineWriter(WmlWriter writer)
	{
		this.writer = writer;
	}

	final void setProperty(int propertyId, Object value)
	{
		this.changeCount++;
		// Each known id casts its value to String or Boolean. A value of the wrong type throws
		// ClassCastException, and a null passed for a Boolean id fails when it is unboxed.
		switch (propertyId)
		{
			case 1927:
				this.addlxml = (String)value;
				break;

			case 1981:
				this.allowComments = (Boolean)value;
				break;

			case 1921:
				this.id = (String)value;
				break;

			case 1983:
				this.isSignatureLine = (Boolean)value;
				break;

			case 1922:
				this.provider = (String)value;
				break;

			case 1980:
				this.showSignDate = (Boolean)value;
				break;

			case 1926:
				this.instructions = (String)value;
				break;

			case 1982:
				this.instructionsSet = (Boolean)value;
				break;

			case 1928:
				this.providerUrl = (String)value;
				break;

			case 1923:
				this.suggestedSigner = (String)value;
				break;

			case 1924:
				this.suggestedSigner2 = (String)value;
				break;

			case 1925:
				this.suggestedSignerEmail = (String)value;
				break;

			default:
				break;
		}
	}

	final void writeSignatureLine()
	{
		// no attributes specified
		if (this.changeCount == 0)
			return;

		this.writer.startElement("o:signatureline");

		// All twelve attributes are passed whether or not they were set. Fields that were never
		// set still hold null or false, and the writer decides how those are written.
		this.writer.writeAttribute("o:addlxml", this.addlxml);
		this.writer.writeBooleanAttribute("allowcomments", this.allowComments);
		this.writer.writeAttribute("id", this.id);
		this.writer.writeBooleanAttribute("issignatureline", this.isSignatureLine);
		this.writer.writeAttribute("provid", this.provider);
		this.writer.writeBooleanAttribute("showsigndate", this.showSignDate);
		this.writer.writeAttribute("o:signinginstructions", this.instructions);
		this.writer.writeBooleanAttribute("signinginstructionsset", this.instructionsSet);
		this.writer.writeAttribute("o:sigprovurl", this.providerUrl);
		this.writer.writeAttribute("o:suggestedsigner", this.suggestedSigner);
		this.writer.writeAttribute("o:suggestedsigner2", this.suggestedSigner2);
		this.writer.writeAttribute("o:suggestedsigneremail", this.suggestedSignerEmail);

		this.writer.endElement();
	}
}

/*
 * Models the XFA "proto" element: it reports "proto" as its tag name, returns a blank instance of
 * itself when asked for a copy, and publishes the tag names its children may carry. It defines no
 * properties or fields of its own, so all attribute handling comes from XfaElement. Its child list
 * is the longest of the elements shown, naming nearly every element kind, since a proto may hold a
 * prototype of any of them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

class ProtoElement extends XfaElement
{
	/**
	 * Returns a new, empty ProtoElement rather than a copy of this one; nothing needs carrying
	 * over because the class holds no state.
	 */
	@Override
	public TemplateElement createCopy()
	{
		return new ProtoElement();
	}
	
	/**
	 * Static so that other code can name "proto" without an instance; getTagName delegates here so
	 * both always give the same string.
	 */
	static String elementName() {
			return "proto";
	}


	@Override
	public String getTagName() 
	{ 
		return elementName();
	}
	
	@Override
	public String[] getChildNames() {
		// A fresh array is built on every call, so a caller may change it without affecting later
		// calls. Entries mix literal tags such as "area", "draw" or "subform" with names taken
		// from the element classes' static methods; a new child kind is supported by appending its
		// name here.
		return  new String[]
		{
			AccessElement.tagName(),
			ArcElement.getTagName2(),
			"area",
			AssistElement.getTagName3(),
			Barcode.getElementName3(),
			BindElement.tagName(),
			Bookend.getElementName5(),
			"boolean",
			BorderElement.getTagName5(),
			Break.getElementName7(),
			BreakAfter.getElementName4(),
			BreakBefore.getElementName2(),
			ButtonElement.getTagName4(),
			CalculateElement.tagName(),
			CaptionElement2.getElementName9(),
			CertificatesElement.tagName(),
			CertificateField.getCertificatesName(),
			CheckButtonField.getCheckButtonName(),
			ChoiceListElement.getElementName8(),
			ColorValue.getTagName6(),
			CombElement.tagName(),
			ConnectElement.defaultName(),
			"contentArea",
			CornerElement.defaultName(),
			"date",
			"dateTime",
			DateTimeEditElement.defaultName(),
			"decimal",
			ShapeTemplate.tagName(),
			NameTemplate.tagName(),
			LocaleElement.tagName(),
			ExcludeElement.tagName(),
			"draw",
			EdgeElement.defaultTagName(),
			EncodingElement.tagName(),
			EnclosureElement.tagName(),
			EncryptElement.tagName(),
			EventElement.elementName(),
			"exData",
			ExObjectElement.elementName(),
			"exclGroup",
			ExclGroupElement.tagName(),
			ExtrasStyle.tagName(),
			"field",
			FillElement.elementName(),
			FilterElement.defaultTagName(),
			"float",
			FontStyle2.tagName(),
			FormatStyle.tagName(),
			FontElement.tagName(),
			HyphenationStyle.tagName(),
			ImageElement.tagName(),
			ImageEditStyle.tagName(),
			"integer",
			IdentityElement.tagName(),
			InsertElement.tagName(),
			LatinElement.tagName(),
			LevelElement.tagName(),
			LineElement.tagName(),
			XslTypeElement.tagName(),
			ListElement.tagName(),
			ManifestElement.tagName(),
			MarginElement.tagName(),
			MaxElement.tagName(),
			MediumElement.tagName(),
			MessageElement.tagName(),
			NumericEditHandler.tagName(),
			OccurNode.getOccurName(),
			XfaOidTag.tagName(),
			OidsElement.tagName(),
			OptionElement.tagName(),
			"pageArea",
			"pageSet",
			ParaElement.tagName(),
			PasswordElement.tagName(),
			PatternNode.getElementName10(),
			PictureElement.elementName(),
			RadialElement.elementName(),
			ReasonElement.tagName(),
			ReasonsElement.elementName(),
			SquareAnnotation2.getDefaultTypeName(),
			RefElement.tagName(),
			ScriptElement.elementName(),
			SelectElement.tagName(),
			SignDataElement.elementName(),
			SignatureElement.elementName(),
			SourceSetElement.tagName(),
			SolidElement.elementName(),
			ToggleElement.tagName(),
			StippleElement.elementName(),
			"subform",
			"subformSet",
			SubjectElement.tagName(),
			SubjectTextElement.tagName(),
			SubmitElement.elementName(),
			"text",
			TextEditField.getTypeKey(),
			"time",
			TimeStampNode.tagName(),
			ToolTipNode.tagName(),
			TraversalNode.tagName(),
			TypefaceElement.tagName(),
			UiNode.tagName(),
			ValidationRules.getTypeKey(),
			ValueNode.valueTag(),
			VariablesNode.tagName()
		};
	}
}

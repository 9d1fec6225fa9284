/*
 * Writes the body of an OpenDocument text file through the context's XML writer. writeDocument
 * opens office:body and office:text. It then writes user field declarations and a forms block
 * before the body content, and sets phase 1. writeTail closes both elements and the writer unless
 * the context state is 6, so it has to follow writeDocument. Checkbox ids come from a counter held
 * in the shared context.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import java.util.ArrayList;
import java.util.Map;

final class OdtBodyWriter
{
	private WriterContext odfContext;
	private AutomaticStyleWriter bodyWriter;

	OdtBodyWriter(WriterContext odfContext, AutomaticStyleWriter bodyWriter)
	{
		this.odfContext = odfContext;
		this.bodyWriter = bodyWriter;
	}

	final void writeDocument() throws Exception
	{
		OpenDocumentXmlWriter xmlWriter = this.odfContext.getXmlWriter();
		xmlWriter.startElement("office:body");
		xmlWriter.startElement("office:text");
		// The context's body is cleared before the declarations and forms are written.
		this.odfContext.setBody(null);
		this.writeUserFields();
		this.writeForms();
		this.bodyWriter.writeBody(this.odfContext.getRoot().getBody());
		this.odfContext.setPhase(1);
	}

	final int writeTail()
	{
		// In state 6 nothing is closed; 0 is returned in both branches.
		if (this.odfContext.getState() == 6)
		{
			return 0;
		}
		else
		{
			OpenDocumentXmlWriter xmlWriter = this.odfContext.getXmlWriter();
			// The first endElement closes office:text and the second closes office:body, in
			// reverse order of opening.
			xmlWriter.endElement();

			xmlWriter.endElement();
			xmlWriter.close();
		}

		return 0;
	}

	private void writeUserFields()
	{
		// With no variables, no text:user-field-decls element is written at all.
		if (this.odfContext.getDocument().getVariables().getCount() == 0)
		{
			return;
		}
		OpenDocumentXmlWriter xmlWriter = this.odfContext.getXmlWriter();
		xmlWriter.startElement("text:user-field-decls");
		for (Map.Entry<String, String> entry : this.odfContext.getDocument().getVariables())
		{
			xmlWriter.startElement("text:user-field-decl");
			// Every variable is declared with the string value type, whatever its content.
			xmlWriter.writeAttribute("office:value-type", "string");
			xmlWriter.writeAttribute("text:name", (String)entry.getKey());
			xmlWriter.writeAttribute("office:string-value", (String)entry.getValue());
			xmlWriter.endElement();
		}
		xmlWriter.endElement();
	}

	private void writeForms()
	{
		// The office:forms block is written only if at least one form field of type 1 exists.
		ArrayList<FormField> checkboxes = this.collectCheckboxes();
		if (checkboxes.size() == 0)
		{
			return;
		}
		OpenDocumentXmlWriter xmlWriter = this.odfContext.getXmlWriter();
		xmlWriter.startElement("office:forms");
		xmlWriter.startElement("form:form");
		xmlWriter.writeAttribute("form:control-implementation", 
				"ooo:com.sun.star.form.component.Form");
		for (FormField formField : checkboxes)
		{
			switch (formField.getFormFieldType())
			{
			case 1:
				this.writeCheckbox(formField);
				break;
			}
		}
		xmlWriter.endElement("form:form");
		xmlWriter.endElement("office:forms");
		// After the forms, the counter is reset to 0 for later use of the context.
		this.odfContext.setCheckboxIndex(0);
	}

	private void writeCheckbox(FormField formField)
	{
		OpenDocumentXmlWriter xmlWriter = this.odfContext.getXmlWriter();
		xmlWriter.startElement("form:checkbox");
		xmlWriter.writeAttribute("form:control-implementation", 
				"ooo:com.sun.star.form.component.CheckBox");
		xmlWriter.writeAttribute("form:id", 
				StringUtil.format("control{0}", Integer.valueOf(this.odfContext.getCheckboxIndex())));
		// A checked box gets current-state only outside strict schema 1.1 mode; an unchecked box
		// never gets the attribute.
		if (formField.getChecked() && 
				!this.odfContext.getSchemaOptions().isStrictSchema11())
		{
			xmlWriter.writeAttribute("form:current-state", "checked");
		}

		xmlWriter.endElement("form:checkbox");
		this.odfContext.setCheckboxIndex(this.odfContext.getCheckboxIndex() + 1);
	}

	private ArrayList<FormField> collectCheckboxes()
	{
		ArrayList<FormField> array = new ArrayList<FormField>();
		// Only form fields of type 1 are kept, in document range order.
		for (FormField current : this.odfContext.getDocument().getRange().getFormFields())
		{
			switch (current.getFormFieldType())
			{
			case 1:
			{
				FormField item = current;
				ListUtil.add(array, item);
				break;
			}
			}
		}
		return array;
	}
}

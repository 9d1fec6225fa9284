/*
 * Handles RTF field groups by context type. Type 40 finishes the field and appends the captured
 * field end when its group ends. Type 41 marks that a separator was seen and, when it ends,
 * creates and inserts the field end. Type 42 clears the current OLE object. Groups of type 41 and
 * 42 reuse this same handler, so fieldEnd set while ending a type-41 group is still available when
 * the type-40 group ends. If no type-41 group has ended by then, fieldEnd is still null when it is
 * appended.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

class FieldFlagsHandler extends XmlElementHandler
{
	private FieldEnd fieldEnd = null;
	private boolean separatorFound = false;
	private static final KeywordTable fieldFlags = new KeywordTable("\\flddirty", "\\fldlock", "\\datafield", "\\fldedit", "\\fldpriv");

	FieldFlagsHandler(RtfReaderContext context)
	{
		super(context);
	}

	final boolean isSeparatorFound()
	{
		return separatorFound;
	}

	@Override
	final void process(RtfAttribute attribute) throws Exception
	{
		switch (getContext().getType())
		{
		case 40:
			getTokenHandler().finishField();
			break;
		case 41:
			separatorFound = true;
			break;
		case 42:
			getTokenHandler().setOleObject((OleObjectImpl)null);
			break;
		default:
			super.process(attribute);
			break;
		}
	}

	@Override
	final void end() throws Exception
	{
		switch (getContext().getType())
		{
		case 40:
			getTokenHandler().appendFieldEnd(fieldEnd);
			break;
		case 41:
			captureFieldEnd();
			break;
		default:
			super.end();
			break;
		}
	}

	@Override
	final void handleNode(RtfAttribute node) throws Exception
	{
		// Indexes follow fieldFlags order. The dirty and lock flags are applied only when a field
		// start exists; \datafield also goes on to the base handler, and \fldedit and \fldpriv
		// only produce a warning.
		switch (fieldFlags.indexOf(node.getName()))
		{
		case 0:
			if (getTokenHandler().getFieldStart() != null)
			{
				getTokenHandler().getFieldStart().isDirty(true);
			}
			break;
		case 1:
			if (getTokenHandler().getFieldStart() != null)
			{
				getTokenHandler().getFieldStart().isLocked(true);
			}
			break;
		case 2:
			if (getTokenHandler().getFieldOptions() != null)
			{
				getTokenHandler().getFieldOptions().setEnabled(true);
			}
			super.handleNode(node);
			break;
		case 3:
		case 4:
			owner.warnUnsupportedElement(node.getName());
			break;
		default:
			super.handleNode(node);
			break;
		}
	}

	@Override
	final FormFieldHandlerBase createChild(RtfElement element) throws Exception
	{
		// Types 32 to 39 each get a new HeaderFooterHandler on the owner, while 41 and 42 return
		// this instance to keep the shared fieldEnd and separatorFound state.
		switch (element.getType())
		{
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
			return new HeaderFooterHandler(owner);
		case 41:
		case 42:
			return this;
		default:
			return super.createChild(element);
		}
	}

	private void captureFieldEnd()
	{
		fieldEnd = getTokenHandler().createFieldEnd();
		getTokenHandler().insertFieldEnd(fieldEnd);
	}
}

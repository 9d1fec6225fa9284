package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.Iterator;
import java.util.Map;

/**
 * Abstract base class for walking the fields of a document.
 */
abstract class FieldWalker
{		
	/**
	 * Called for each field separator met during the walk.
	 */
	abstract void processSeparator(FieldSeparator separator) throws Exception;
	abstract int processFormField(FormField run) throws Exception;			

	private boolean ignoreNestedFields;
	private boolean skipContentCheck;
	private boolean insertHyperlinks;
	private FieldHandler handler;
	private ResourceLoader resourceLoader;
	private Map<Node, Field> fieldsByNode;
				
	protected FieldWalker(Document doc, boolean ignoreNestedFields, boolean skipContentCheck, boolean insertHyperlinks,
		FieldHandler handler, ResourceLoader resourceLoader)
	{
		this.ignoreNestedFields = ignoreNestedFields;
		this.skipContentCheck = skipContentCheck;		
		this.insertHyperlinks = insertHyperlinks;
		this.handler = handler;
		this.resourceLoader = resourceLoader;

		// The node-to-field map is built once here from the document, and processFieldStart looks
		// fields up only in it.
		fieldsByNode = FieldVisitor.mapFieldsByNode(doc);
    }

	/**
	 * Processes the field that starts at the given node, if it is known.
	 */	
	final void processFieldStart(FieldStart fieldStart) throws Exception
	{
		// A start node with no entry in the map is skipped without error.
		Field field = ObjectUtil.getOrNull(fieldsByNode, fieldStart);
		if (field != null)
			processField(field);
	}
	
	/**
	 * Each case balances processField: types 3 and 72 release only when insertHyperlinks is set,
	 * as they load only then, type 88 always releases, and type 13 clears the flag its start set.
	 */
	void processFieldEnd(FieldEnd end) throws Exception
	{
		switch (end.getFieldType())
		{
			case 3:
			case 72:
				if (insertHyperlinks)
					resourceLoader.release();
				break;
			case 13:
				inFieldCode = false;
				break;
			case 88:
				resourceLoader.release();
				break;
			default:
				break;
		}
	}	

	/**
	 * Decides by field type whether the field is to be updated.
	 */
	final boolean shouldUpdateField(Field field)
	{
		switch (field.getType())
		{
			case 6:
			case 38:
			case 57:
				return true;

			// Nested fields are only updated inside field code and when nesting is not ignored.
			case 37:
				// inFieldCode is true only between the start and end of a type 13 field.
				return inFieldCode && !ignoreNestedFields;

			case 70:
				return hasOnlyPlainContent(field);
		}

		return false;
	}

	/**
	 * Returns whether the run is blank text directly followed by the start of a field of type 37.
	 */
	final boolean isFieldTextRun(Run run)
	{
		// Uses the same condition as type 37 in shouldUpdateField, so a blank run counts only
		// where a nested field would be updated.
		if (ignoreNestedFields || inFieldCode == false)
			return false;

		FieldStart nextFieldStart = ObjectUtil.safeCast((Node)run.getNextSibling(), FieldStart.class);
		if ((nextFieldStart == null) || (nextFieldStart.getFieldType() != 37))
			return false;

		return StringUtil2.isBlankText(run.getText());
	}

	/**
	 * Handle different field by type.
	 */
	protected void processField(Field field) throws Exception
	{
		switch (field.getStart().getFieldType())
		{
			case 3:
				if (insertHyperlinks)
				{
					FieldRef ref = (FieldRef)field;				
					// A reference without its own hyperlink still loads "#nowhere", which keeps
					// this load paired with the release in processFieldEnd.
					String address = ref.getInsertHyperlink() ? StringUtil.format("#{0}", ref.getBookmarkName()) : StringUtil.format("#{0}", "nowhere");							
					resourceLoader.loadWithDefaults(address, false, true);
				}
				break;
			case 13:
				inFieldCode = true;
				break;
			case 31:
			case 32:
				field.getStart().getField().update();
				break;
			case 33:
				// The result is written only when it is not already "1".
				if (!"1".equals(field.getResult()))
					field.setResult("1");
				break;
			case 50:
			case 51:
				handler.processLinkedField(field);
				break;
			case 57:
				handler.processDataField(field);
				break;
			case 72:
				if (insertHyperlinks)
				{
					FieldNoteRef noteRef = (FieldNoteRef)field;
					String address = noteRef.getInsertHyperlink() ? StringUtil.format("#{0}", noteRef.getBookmarkName()) : StringUtil.format("#{0}", "nowhere");
					resourceLoader.loadWithDefaults(address, false, true);
				}
				break;
			case 88:
				// Relies on every type 88 field being a FieldHyperlink; any other class throws
				// ClassCastException.
				FieldHyperlink h_hlk = (FieldHyperlink)field;
				resourceLoader.load(h_hlk.getHRef(), h_hlk.getTarget(), h_hlk.getScreenTip(), false, false);
				break;
			default:
				// Other field types accepted by FieldTypeChecks go to the handler.
				if (FieldTypeChecks.isPropertyField(field.getStart().getFieldType()))
					handler.processPropertyField(field);
				break;
		}
	}		
	
	/**
	 * Returns true unless the content check is skipped or the field's range holds a node of type 5, 6 or 7.
	 */
	protected final boolean hasOnlyPlainContent(Field field)
	{
		field.getType(); 
        if (skipContentCheck)
            return false;
        
        NodeRange3 range = field.getNodeRange();
        for (Iterator iterator = range.iterator(); iterator.hasNext();)
        {            	            	
        	Node node = (Node)iterator.next();
        	if (node.getNodeType() == 5 || node.getNodeType() == 6 || node.getNodeType() == 7)
        		return false;
        }
        return true;
	}	
        
    /**
     * Set at the start of a type 13 field and cleared at its end.
     */
    private boolean inFieldCode;
}

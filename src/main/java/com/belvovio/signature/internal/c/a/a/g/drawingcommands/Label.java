/*
 * Keeps the text that follows the two-letter "LB" name and passes it to the border's setLabel when
 * emitted. A LabelTerminatorCommand supplied through setLabelTerminator decides, by its type code,
 * whether the terminator character is part of the label text. toString uses the same command to
 * add the terminator back.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class Label extends AbstractToken {

	@Override
	public String getText() {
		return "LB";
	}

	/**
	 * This must be called before indexOf, because indexOf reads the terminator's type code
	 * directly.
	 */
	public void setLabelTerminator(LabelTerminatorCommand value) {
		labelTerminator = value;
	}

	private LabelTerminatorCommand labelTerminator;
	
	private String label;

	@Override
	public int indexOf(String text) {
		label = StringUtils.substring(text, 2);
		
		// type code 0: the terminator character belongs to the label text
		if (labelTerminator.getLabelTypeCode() == 0)
			label = StringUtils.concatObjects(new Object[] { label, (char)labelTerminator.getLabelTerminator() });
		
		return 0;
	}
	
	@Override
	public void emit(TaskContext context) {
		context.getBorder().setLabel(label);
	}

	@Override
	public String toString() {
		if (labelTerminator != null) {
			// A label that already ends with the terminator character is printed without appending a
			// second one.
			if (labelTerminator.getLabelTypeCode() == 0 && label != null && label.endsWith(CharHelper.charToString((char)labelTerminator.getLabelTerminator()))) {
				// The stored label already ends with the terminator, so it is written as it is,
				// after "LB".
				return StringUtils.concat("LB", label);
			}
			else {
				// For other type codes, or a label that does not end with the terminator, the
				// terminator character is appended after the label.
				return StringUtils.concatObjects(new Object[] { "LB", label, (char)labelTerminator.getLabelTerminator() });
			}
		}
		
		// Without a terminator command, the label text is left out and the output is just "LB;".
		return StringUtils.concat("LB", ";");
	}

}

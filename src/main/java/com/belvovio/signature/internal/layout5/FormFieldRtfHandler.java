/*
 * Collects RTF form-field keywords and nested text into a FormFieldProperties object. process
 * creates that object when the current destination has type 43 and registers it with the styles.
 * handleNode then sets values from keywords. createChild routes child destinations 44 to 51 back
 * to this handler, so visitNode can store their text. end applies the values that depend on the
 * pending field type. The keyword handlers and visitNode use textInput without a null check, so
 * process must run first.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class FormFieldRtfHandler extends NodeExporter {
	private FormFieldProperties textInput;
	private int pendingType;
	private int resultValue;
	private int intValue;
	private static final KeywordTable KEYWORDS;

	FormFieldRtfHandler(RtfReaderContext context) {
		super(context);
	}

	@Override
	final void process(RtfAttribute attribute) {
		if (this.getContext().getType() != 43) {
			return;
		}
		this.textInput = new FormFieldProperties();
		this.getStyles2().setFormField(this.textInput);
	}

	@Override
	final void end() {
		if (this.getContext().getType() != 43) {
			return;
		}
		// Cases 1 and 2 combine two values stored during parsing. For example, pending type 1 with
		// intValue 1 and resultValue 0 gives multiline true and required false. A resultValue of
		// 25 skips the second setter, and any other pending type applies nothing.
		switch (this.pendingType) {
		case 1: {
			this.textInput.setMultiline(this.intValue != 0);
			if (this.resultValue == 25) {
				break;
			}
			this.textInput.setRequired(this.resultValue != 0);
			break;
		}
		case 2: {
			this.textInput.setTabIndex(this.intValue);
			if (this.resultValue == 25) {
				break;
			}
			this.textInput.setTextAlignment(this.resultValue);
			break;
		}
		}
	}

	@Override
	final void handleNode(RtfAttribute attribute) throws Exception {
		// Case numbers are positions in KEYWORDS, so reordering that table shifts every mapping
		// below. An unmatched name is passed to writeName.
		switch (KEYWORDS.indexOf(attribute.getName())) {
		case 0: {
			this.pendingType = attribute.parseInt();
			break;
		}
		case 1: {
			this.textInput.setTextInputType(attribute.parseInt());
			break;
		}
		case 2: {
			this.textInput.setListIndex(attribute.parseInt());
			break;
		}
		case 3: {
			this.textInput.setChecked(true);
			break;
		}
		case 4: {
			this.textInput.setDefaultChecked(true);
			break;
		}
		case 5: {
			this.textInput.setEnabled(false);
			break;
		}
		case 6: {
			this.textInput.setLocked(true);
			break;
		}
		case 7: {
			this.resultValue = attribute.parseInt();
			break;
		}
		case 8: {
			// The value is inverted: 0 turns auto-size on and any other value turns it off.
			this.textInput.setAutoSize(attribute.parseInt() == 0);
			break;
		}
		case 9: {
			this.textInput.setMaxLength(attribute.parseInt());
			break;
		}
		case 10: {
			this.intValue = attribute.parseInt();
			break;
		}
		default: {
			this.writeName(attribute);
			break;
		}
		}
	}

	@Override
	final void visitNode(RtfAttribute attribute) {
		switch (this.getContext().getType()) {
		case 44: {
			this.textInput.setName(attribute.getText());
			break;
		}
		case 45: {
			this.textInput.setHelpText(attribute.getText());
			break;
		}
		case 46: {
			this.textInput.setStatusText(attribute.getText());
			break;
		}
		case 47: {
			this.textInput.setEntryMacro(attribute.getText());
			break;
		}
		case 48: {
			this.textInput.setExitMacro(attribute.getText());
			break;
		}
		case 49: {
			this.textInput.setTextInputDefault(attribute.getText());
			break;
		}
		case 50: {
			this.textInput.setTextInputFormat(attribute.getText());
			break;
		}
		case 51: {
			// Each entry is appended, so repeated entries build the drop-down list in parse order.
			this.textInput.getDropDownItems().add(attribute.getText());
			break;
		}
		}
	}

	@Override
	final NodeExporter createChild(RtfElement element) {
		switch (element.getType()) {
		case 44:
		case 45:
		case 46:
		case 47:
		case 48:
		case 49:
		case 50:
		case 51: {
			return this;
		}
		default: {
			return null;
		}
		}
	}

	static {
		KEYWORDS = new KeywordTable("\\fftype", "\\fftypetxt", "\\ffmaxlen", "\\ffownhelp", "\\ffownstat", "\\ffprot",
				"\\ffrecalc", "\\ffres", "\\ffsize", "\\ffhps", "\\ffdefres");
	}
}

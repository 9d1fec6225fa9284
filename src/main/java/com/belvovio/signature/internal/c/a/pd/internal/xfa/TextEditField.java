/*
 * Renders a text-edit field as a form text field on the page. The first render builds the
 * FormTextField from the script node, naming it by the node's SOM expression, enabling it unless
 * read-only, taking a font size from the para child and applying the validate child; later renders
 * reuse that object. Every render where it exists then refreshes text, multi-line flag, bounds,
 * font size, rotation and paragraph styling before adding it to the pages.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ApsPageCollection;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.ScriptNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.FormTextField;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;

class TextEditField extends FormElement2
{
	/**
	 * Set after the first render attempt even when there is no script node, so creation is never
	 * retried and textLayout then stays null.
	 */
	private boolean initialized = false;
	private FormTextField textLayout;
	/**
	 * Zero means not yet known; once filled from the para line height or from the font, the value
	 * persists across renders.
	 */
	private float fontSize = 0;
	private FormValueMapper.RefType displayMode = FormValueMapper.RefType.DEFAULT;

	/**
	 * Null before the first render and whenever this element's node is not a script node.
	 */
	public FormTextField getTextLayout()
	{
		return textLayout;
	}

	/**
	 * Walks up the parent chain recursively and returns the first node that is a DrawElement,
	 * which may be the given node itself; returns null once the chain runs out.
	 */
	static DrawElement getNamedAncestor(XslNodeBase node)
	{
		if (node == null)
			return null;

		DrawElement namedAncestor = TypeConverter.asType(node, DrawElement.class);
		if (namedAncestor != null)
			return namedAncestor;

		return getNamedAncestor(node.getParent());
	}

	public TextEditField()
	{
		PropertyFactory.createBoolean(this, "allowRichText", false);
		PropertyFactory.createBoolean(this, "multiLine", false);
		PropertyFactory.createObject(this, "hScrollPolicy", TypeConverter.toObject(FormValueMapper.AutoToggle.DEFAULT));
		PropertyFactory.createObject(this, "vScrollPolicy", TypeConverter.toObject(FormValueMapper.AutoToggle.DEFAULT));
		PropertyFactory.createString(this, "use", StringHelper.Empty);
		PropertyFactory.createString(this, "usehref", StringHelper.Empty);
	}

	@Override
	public TemplateElement createCopy()
	{
		return new TextEditField();
	}

	static String getTypeKey()
	{
		return "textEdit";
	}

	@Override
	public String getTagName()
	{
		return getTypeKey();
	}

	// Takes the font and fill color from the first glyph run of the first phrase in the content.
	private boolean applyContent(Canvas canvas)
	{
		if (canvas == null || (canvas.getElementCount() == 0))
			return false;

		Canvas phrase = TypeConverter.asType(canvas.getElement(0), Canvas.class);
		if (phrase == null || (phrase.getElementCount() == 0))
			return false;

		GlyphRun glyphRun = TypeConverter.asType(phrase.getElement(0), GlyphRun.class);
		if (glyphRun == null)
			return false;

		textLayout.setFont(glyphRun.getFont());
		textLayout.setFillColor(glyphRun.getFillColor());
		return true;
	}

	@Override
	public void render(Canvas container, Canvas content, ApsPageCollection pages, FloatPoint location, SizeF2 size)
	{
		ScriptNode scriptNode = TypeConverter.asType(getNode(), ScriptNode.class);
		ParaElement para = null;
		if (!initialized)
		{
			if (scriptNode != null)
			{
				textLayout = new FormTextField(FloatPoint.origin.copy(),
											 scriptNode.getSimpleSomExpression(),
											 Size2.toSizeF(Size2.Empty).duplicate(), false);
				textLayout.setName(TYPE_NAME);
				textLayout.setEnabled(!this.isReadOnly());

				para = TypeConverter.asType(scriptNode.findChild(ParaElement.tagName()), ParaElement.class);
				if (para != null)
					this.fontSize = para.getLineHeight();

				applyValidation((ValidationRules) scriptNode.findChild(ValidationRules.getTypeKey()), textLayout);
			}

			this.initialized = true;
		}

		if (textLayout != null)
		{
			// When no font and colour can be taken from the content, the current text (or an empty
			// string if none) is passed through resolveText instead; when they can, the text is
			// left as it is.
			if (!applyContent(content))
				this.textLayout.setText(resolveText(textLayout.getText() != null ? textLayout.getText() : ""));

			textLayout.setMultiLine(TypeConverter.cast(getProperty("multiLine").getValue(), boolean.class));

			float rotation = 0;
			if (scriptNode != null)
				rotation = TypeConverter.cast(scriptNode.getProperty("rotate").getValue(), float.class);

			Rectangle2 rect = buildRenderNode(pages, location.copy(), size.duplicate(),
												  rotation, content == null).getBounds();
			textLayout.setSize(rect.getSize().duplicate());
			textLayout.setLocation(rect.getLocation().copy());
			textLayout.setContent(content);

			// Example: with a para line height of 0 and a font of size 10, fontSize becomes 10
			// here and is reused on later renders because the field keeps it.
			if (FloatUtil.isEqual(fontSize, 0) && textLayout.getFont() != null)
				fontSize = textLayout.getFont().getFontSize();

			textLayout.setFontSize(fontSize);
			textLayout.setRotation(rotation);

			applyParaStyle(para, textLayout);
			applyParaBorder(para, textLayout);
			pages.addElement(textLayout);
		}

		// The container is always added; the content is added on its own only when no text field
		// exists, since otherwise it was attached to the text field above.
		pages.addElement(container);
		if (textLayout == null && content != null)
			pages.addElement(content);
	}

	@Override
	public String[] getChildNames() {
		return new String[] {
				BorderElement.getTagName5(),
				FillElement.tagName(),
				ExtrasStyle.tagName(),
				MarginElement.tagName()
		};
	}
}

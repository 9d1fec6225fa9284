/*
 * Holds a chart element's text either as raw text or as a container of blocks whose texts are
 * joined. The kind is 1 after setContent and 0 after setRawText or a non-null setDirection.
 * getText prefers the block content and otherwise uses buildText, which can rebuild the cached
 * text from the paragraph property values. The numeric checks look only at the first block.
 * duplicate shallow-clones the element, then copies the property bag, content, direction and
 * extensions separately.
 */
package com.belvovio.signature.internal.c.a.w;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

class TextElement extends ChartElement implements Cloneable
{
	private int kind = 0;
	private ParagraphPropertyBag paragraphProps;
	private String cachedText;
	private String rawText;
	private ContentContainer content;
	private ValueWithDirection direction;

	final TextElement duplicate()
	{
		// Fields not replaced below, including both strings, are shared with the clone.
		TextElement s = (TextElement)memberwiseClone();

		if (paragraphProps != null)
		{
			s.paragraphProps = paragraphProps.duplicate();
		}

		if (content != null)
		{
			s.content = content.deepCopy();
		}

		if (direction != null)
		{
			s.direction = direction.duplicate();
		}

		s.setExtensions(getExtensionsCopy());

		return s;
	}

	final String getText()
	{
		if (content != null)
		{
			StringBuilder sb = new StringBuilder();
			for (BlockContainer block : content.getItems())
			{
				ObjectUtil.append(sb, block.getText());
			}
			return sb.toString();
		}

		return buildText();
	}

	final float getNumericValue()
	{
		// NaN is returned when there is no first block or it has no numeric style.
		float value = Float.NaN;
		if (getFirstBlock() != null && getFirstBlock().getStyles().hasNumericStyle())
		{
			value = (float)getFirstBlock().getStyles().getRange().getValue().getScalar();
		}
		return value;
	}

	final int getKind()
	{
		return kind;
	}

	final ParagraphPropertyBag getParagraphProps()
	{
		return paragraphProps;
	}

	final void setParagraphProps(ParagraphPropertyBag value)
	{
		paragraphProps = value;
	}

	final String buildText()
	{
		// The text is rebuilt only when the cached text is non-empty and a property bag exists.
		// Each non-null attribute value is joined with a trailing space and the result normalized.
		// After setRawText the bag is null, so the raw text comes back unchanged.
		if (!StringUtil2.isNullOrEmpty(cachedText) && paragraphProps != null)
		{
			StringBuilder s = new StringBuilder();
			for (int i = 0; i < paragraphProps.getAttributes().size(); i++)
			{
				NumericValue value;
				if ((value = paragraphProps.getAttributes().get(i)) != null)
				{
					ObjectUtil.append(s, value.getStringValue());
					ObjectUtil.append(s, " ");
				}
			}
			cachedText = StringUtil.normalize(s.toString());
		}
		return cachedText;
	}

	final void setRawText(String value)
	{
		kind = 0;
		rawText = value;
		cachedText = value;
		// Clearing the bag stops buildText from replacing this text.
		paragraphProps = null;
	}

	final String getRawText()
	{
		return rawText;
	}

	final ContentContainer getContent()
	{
		return content;
	}

	final void setContent(ContentContainer value)
	{
		kind = 1;
		content = value;
	}

	final ValueWithDirection getDirection()
	{
		return direction;
	}

	final void setDirection(ValueWithDirection value)
	{
		direction = value;
		// Only a non-null direction resets the kind to 0; null leaves the kind unchanged.
		if (direction != null)
		{
			kind = 0;
		}
	}

	final boolean hasNumericStyle()
	{
		return getFirstBlock() != null && getFirstBlock().getStyles().hasNumericStyle();
	}

	final BlockContainer getFirstBlock()
	{
		// Null when there is no content, the content is empty, or its first item is null.
		if (content != null && content.getItems().size() > 0 && content.getItems().get(0) != null)
		{
			return content.getItems().get(0);
		}
		return null;
	}

	private Object memberwiseClone()
	{
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException e)
		{
			// Cloneable is implemented, so this failure is rethrown unchecked rather than
			// declared.
			throw new IllegalStateException(e);
		}
	}
}

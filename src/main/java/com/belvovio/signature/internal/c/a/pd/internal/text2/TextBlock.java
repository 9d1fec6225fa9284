/*
 * A positioned block of text made of Font2 words, with layout metrics and a list of anchor points.
 * getLines splits the words into TextLine2 lines, closing a line after each word that contains a
 * carriage return. The copy constructor makes a derived block that shares the source's point list,
 * links back through source and increments the source's copyCount.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text2;

import com.belvovio.signature.internal.c.a.pd.internal.elements.ContentElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements.ContentVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

import java.util.ArrayList;
import java.util.List;

public class TextBlock implements ContentElement
{
	///#region Fields

	private float left;

	private float top;

	private float width;

	private float height;

	private float ascent;

	private float descent;

	private float spacing;

	public static class Position2
	{

		private float x;
		public float getX()
		{
			return this.x;
		}

		private float y;
		public float getY()
		{
			return this.y;
		}

		/**
		 * offset and length are private and never assigned after initialization, so they always
		 * read 0.
		 */
		private int offset = 0;
		public int getOffset()
		{
			return this.offset;
		}

		private int length = 0;
		public int getLength()
		{
			return this.length;
		}

		public Position2(float x, float y)
		{
			this.x = x;
			this.y = y;
		}
	}

	private List<Font2> words = new ArrayList<Font2>();

	private List<Position2> points = new ArrayList<Position2>();

	///#endregion

	///#region Properties

	public List<Position2> getPoints()
	{
		return points;
	}

	/**
	 * Builds a new list on every call. For example, the words "ab", "c\r", "d" give two lines:
	 * ["ab", "c\r"] and ["d"]. A final line with no carriage return is kept only if it has words.
	 */
	public List<TextLine2> getLines()
	{
		List<TextLine2> lines = new ArrayList<TextLine2>();

		TextLine2 line = new TextLine2();
		for (Font2 word : words)
		{
			line.getWords().add(word);

			if (word.getText().contains("\r"))
			{
				lines.add(line);
				line = new TextLine2();
			}
		}

		if (line.getWords().size() > 0)
		{
			lines.add(line);
		}

		return lines;
	}

	public boolean visible = true;
	public TextBlock source;

	private int copyCount = 0;
	public int getCopyCount()
	{
		return copyCount;
	}
	public void setCopyCount(int value)
	{
		copyCount = value;
	}

	private int position = 0;
	public int getPosition()
	{
		return position;
	}
	public void setPosition(int value)
	{
		position = value;
	}

	public float scale = 0;

	///#endregion

	///#region Constructors

	public TextBlock()
	{
	}

	public TextBlock(TextBlock src)
	{
		left = src.left;
		setTop(src.getTop());
		width = src.width;
		height = src.height;
		ascent = src.ascent;
		descent = src.getDescent();
		spacing = src.spacing;

		visible = src.visible;

		// The point list is shared by reference, so addPoint on either block is seen by both, and
		// dispose on either clears it for both.
		points = src.points;
		source = src;

		// Counts how many blocks have been copied from this one.
		src.copyCount++;
	}

	///#endregion

	///#region Methods

	public void addPoint(float x, float y)
	{
		Position2 point = new Position2(x, y);

		points.add(point);
	}

	///#endregion

	///#region Properties

	public float getLeft()
	{
		return left;
	}
	public void setLeft(float value)
	{
		left = value;
	}

	public float getTop()
	{
		return top;
	}
	public void setTop(float value)
	{
		top = value;
	}

	public float getWidth()
	{
		return width;
	}
	public void setWidth(float value)
	{
		width = value;
	}

	public float getHeight()
	{
		return height;
	}
	public void setHeight(float value)
	{
		height = value;
	}

	public float getAscent()
	{
		return ascent;
	}
	public void setAscent(float value)
	{
		ascent = value;
	}

	public float getDescent()
	{
		return descent;
	}
	public void setDescent(float value)
	{
		descent = value;
	}

	public float getSpacing()
	{
		return spacing;
	}
	public void setSpacing(float value)
	{
		// Negative spacing is clamped to zero: for example, -1.5 is stored as 0.
		if (value < 0)
		{
			spacing = 0;
		}
		else
		{
			spacing = value;
		}
	}

	///#endregion

	///#region  ContentElement Members

	public List<Font2> getWords()
	{
		return words;
	}

	public void accept(ContentVisitor visitor)
	{
		visitor.visit(this);
	}

	///#endregion

	@Override
	public String toString()
	{
		// Joins the words' text with no separator.
		TextBuilder2 builder = new TextBuilder2();
		for (Object word : getWords())
		{
			builder.append(word.toString());
		}
		return builder.toString();
	}

	///#region IDisposable Members

	public void dispose()
	{
		// A null word list marks the block as disposed. Each word is cast to ContentElement, which
		// throws ClassCastException if a Font2 is not one.
		if (words == null)
		{
			return;
		}

		points.clear();
		points = null;

		for (Font2 word : words)
		{
			((ContentElement)word).dispose();
		}
		words.clear();
		words = null;
	}

	///#endregion
}

package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class PresentationStatistics
{
	private int hiddenSlideCount = 0; 
	private int notesSlideCount = 0;
	private int paragraphCount = 0; 
	private int mediaCount = 0; 
	private int slideCount = 0;

	private List<String> slideTitles = new List<String>(); 
	private List<String> fontNames = new List<String>();

	PresentationStatistics(IPresentation presentation)
	{
		this.slideCount = presentation.getSlides().size();

		boolean wantMediaCount = presentation.getAudios().size() != 0 || presentation.getVideos().size() != 0;

		for (int i = 0; i < slideCount; i++)
		{
			ISlide slide = presentation.getSlides().get_Item(i);
			if (slide.getHidden())
			{
				this.hiddenSlideCount++;
			}
			
			if (slide.getNotesSlideManager().getNotesSlide() != null)
			{
				this.notesSlideCount++;
			}

			if (wantMediaCount)
			{
				this.mediaCount += countMediaShapes(slide.getShapes());
			}

			String[] title = new String[]{null};
			this.paragraphCount += countSlideTextParagraphs(slide.getShapes(), title);
			String result = (StringHelper.isNullOrEmpty(title[0])) ? "PowerPoint Presentation" : PatternCompiler
					.replace(title[0], "[\\u0000-\\u0008\\u000B\\u000C\\u000E-\\u001F]", "");

			slideTitles.addItem(result);
		}

		Iterator fontIterator = ((Presentation)presentation).getDocumentHolder().getFontCollection().getFonts().iterator();
		try
		{
			while (fontIterator.hasNext())
			{
				IFontData font = (IFontData)fontIterator.next();
				fontNames.addItem(font.getFontName());
			}
		}
		finally
		{
			if (TypeHelper.isOfType(fontIterator, IDisposable.class))
			{
				((IDisposable)fontIterator).dispose();
			}
		}
	}
	
	private int countMediaShapes(IShapeCollection shapes)
	{
		int result = 0;
		 
		Iterator shapeIterator = shapes.iterator();
		try
		{
			while (shapeIterator.hasNext())
			{
				IShape shape = (IShape)shapeIterator.next();
				if (TypeHelper.isInstance(shape, GroupShape.class))
				{
					result += countMediaShapes(((GroupShape)shape).getShapes());
				}
				else if (TypeHelper.isInstance(shape, AudioFrame.class) || TypeHelper.isInstance(shape, VideoFrame.class))
				{
					result++;
				}
			}
		}
		finally
		{
			if (TypeHelper.isOfType(shapeIterator, IDisposable.class))
			{
				((IDisposable)shapeIterator).dispose();
			}
		}
		
		return result;
	}

	private int countSlideTextParagraphs(IShapeCollection shapes, String[] slideTitle)
	{
		int result = 0;
		slideTitle[0] = null;

		Iterator shapeIterator = shapes.iterator();
		try
		{
			while (shapeIterator.hasNext())
			{
				IShape shape = (IShape)shapeIterator.next();
				AutoShape autoShape = TypeHelper.tryCast(shape, AutoShape.class);
				if (autoShape != null)
				{
					if (autoShape.getTextFrame() != null)
					{
						if (slideTitle[0] == null && autoShape.getPlaceholder() != null
								&& (autoShape.getPlaceholder().getType() == 0 || autoShape.getPlaceholder().getType() == 2))
						{
							slideTitle[0] = autoShape.getTextFrame().getText();
						}

						result += countNonEmptyParagraphs(autoShape.getTextFrame());
					}
				}
				else
				{
					GroupShape groupShape = TypeHelper.tryCast(shape, GroupShape.class);
					if (groupShape != null)
					{
						String[] childTitle = new String[]{null};
						result += countSlideTextParagraphs(groupShape.getShapes(), childTitle); 
						String ch = childTitle[0];
						if (ch != null)
						{
							slideTitle[0] = ch;
						}
					}
					else
					{
						Chart chart = TypeHelper.tryCast(shape, Chart.class);
						if (chart != null)
						{
							if (chart.getUserShapes() != null)
							{
								// Titles found among chart user shapes are not used as the slide title
								String[] childTitle = new String[]{null};
								result += countSlideTextParagraphs(chart.getUserShapes().getShapes(), childTitle);
								String ch = childTitle[0]; 
							}
						}
						else
						{
							SmartArt smartArt = TypeHelper.tryCast(shape, SmartArt.class);
							if (smartArt != null)
							{
								Iterator nodeIterator = smartArt.getAllNodes().iterator();
								try
								{
									while (nodeIterator.hasNext())
									{
										SmartArtNode node = (SmartArtNode)nodeIterator.next();
										result += countNonEmptyParagraphs(node.getNodeShape().getTextFrame());
									}
								}
								finally
								{
									if (TypeHelper.isOfType(nodeIterator, IDisposable.class))
									{
										((IDisposable)nodeIterator).dispose();
									}
								}
							}
						}
					}
				}
			}
		}
		finally
		{
			if (TypeHelper.isOfType(shapeIterator, IDisposable.class))
			{
				((IDisposable)shapeIterator).dispose();
			}
		}

		return result;
	}

	private int countNonEmptyParagraphs(ITextFrame textFrame)
	{
		int result = 0;
		Iterator paragraphIterator = textFrame.getParagraphs().iterator();
		try
		{
			while (paragraphIterator.hasNext())
			{
				IParagraph paragraph = (IParagraph)paragraphIterator.next();
				if (paragraph.getPortions().getCount() == 1)
				{
					if (!((Portion)paragraph.getPortions().get_Item(0)).isEmpty())
					{
						result++;
					}
				}
				else if (paragraph.getPortions().getCount() != 0)
				{
					result++;
				}
			}
		}
		finally
		{
			if (TypeHelper.isOfType(paragraphIterator, IDisposable.class))
			{
				((IDisposable)paragraphIterator).dispose();
			}
		}

		return result;
	}

	final int getHiddenSlideCount()
	{
		return this.hiddenSlideCount;
	}

	final int getSlideCount()
	{
		return this.slideCount;
	}

	final int getNotesSlideCount()
	{
		return this.notesSlideCount;
	}

	final int getParagraphCount()
	{
		return this.paragraphCount;
	}

	final int getMediaCount()
	{
		return this.mediaCount;
	}

	final List<String> getFontNames()
	{
		return this.fontNames;
	}

	final List<String> getSlideTitles()
	{
		return this.slideTitles;
	}
}

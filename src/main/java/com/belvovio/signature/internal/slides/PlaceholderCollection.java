/*
 * Wires placeholder shapes on one slide to text-change notifications and finds placeholder shapes
 * through the parent slide. For each placeholder AutoShape with a text frame, it adds one listener
 * to the text style's placeholderHolder and another to its own frameSubscription event.
 * detachShape removes listeners that carry the same delegate IDs. attachShape and detachShape act
 * only when the shape's slide uses this collection, while attachToSlide covers every qualifying
 * shape of the given slide. The slide's shapes are also scanned to list placeholder indexes.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.internal.util2.MulticastEvent;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

class PlaceholderCollection extends DomObject<BaseSlide>
{
	PlaceholderCollection(BaseSlide slide)
	{
		super(slide);
	}

	final Shape findByIndex(Placeholder placeholder)
	{
		return parent.findShapeByIndex(placeholder.getIndex());
	}

	final Shape findByType(Placeholder placeholder)
	{
		return parent.findShapeByType(placeholder.getType());
	}

	/**
	 * Folds placeholder type codes into two groups before searching: 0 and 2 become 0, while 1, 3,
	 * 8 to 13 and 15 become 1. Any other code is searched as it is, so type 9 searches for type 1
	 * and type 5 for type 5. Only the type of iplaceholder is used.
	 */
	final Shape findPlaceholderShape(IPlaceholder iplaceholder, Placeholder defaultPlaceholder)
	{
		byte type = iplaceholder.getType();
		switch (type)
		{
			case 0:
			case 2:
				type = 0;
				break;
			case 1:
			case 3:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 15:
				type = 1;
				break;
		}

		return parent.findShapeByType(type);
	}

	/**
	 * Unlike attachShape, this does not check which collection the slide uses; every placeholder
	 * AutoShape with a text frame gets both listeners.
	 */
	final void attachToSlide(BaseSlide parentSlide)
	{
		Iterator tempVar = parentSlide.getShapes().iterator();
		try
		{
			while (tempVar.hasNext())
			{
				Shape shape = (Shape)tempVar.next();
				if (shape.getPlaceholder() != null)
				{
					final AutoShape autoShape = TypeHelper.tryCast(shape, AutoShape.class);
					if (autoShape != null && autoShape.getTextFrame() != null)
					{
						final TextFrame textFrame = (TextFrame)autoShape.getTextFrame();
						((TextStyle)textFrame.getTextFrameFormat().getTextStyle()).placeholderHolder.addListener(new ParagraphFormat.ParagraphFormatBase()
						{
							@Override
							public String getDelegateId()
							{
								return "Aspose.Slides.PlaceholderCollection.ParagraphChanged(Aspose.Slides.ParagraphFormat)";
							}
						});
						// The frame listener's ID includes the identity hash of this frame's
						// textFrameFormat, so each frame gets its own ID. detachShape must build
						// the same string to remove it.
						frameSubscription.addListener(new ParagraphFormat.ParagraphFormatBase()
						{
							@Override
							public String getDelegateId()
							{
								return System.identityHashCode(textFrame.textFrameFormat)
										+ "Aspose.Slides.TextFrameFormat.OnParentPropertiesChanded(Aspose.Slides.ParagraphFormat)";
							}
						});
					}
				}
			}
		}
		finally
		{
			// The iterator is disposed only when it implements IDisposable, and this happens even
			// if the loop throws.
			if (TypeHelper.isInstance(tempVar, IDisposable.class))
			{
				((IDisposable)tempVar).dispose();
			}
		}
	}

	/**
	 * Uses the same guards as attachShape, then removes listeners built with the same two delegate
	 * IDs that attachShape uses. Shapes that are not AutoShapes, or that have no text frame, are
	 * left alone.
	 */
	final void detachShape(IShape shape)
	{

		if (shape.getPlaceholder() == null || ((BaseSlide)shape.getSlide()).placeholderCollection != this)
		{
			return;
		}

		if (TypeHelper.isOfType(shape, AutoShape.class))
		{
			final TextFrame textFrame = (TextFrame)((AutoShape)shape).getTextFrame();
			if (textFrame != null)
			{
				((TextStyle)textFrame.getTextFrameFormat().getTextStyle()).placeholderHolder.removeListener(new ParagraphFormat.ParagraphFormatBase()
				{
					@Override
					public String getDelegateId()
					{
						return "Aspose.Slides.PlaceholderCollection.ParagraphChanged(Aspose.Slides.ParagraphFormat)";
					}
				});
				frameSubscription.removeListener(new ParagraphFormat.ParagraphFormatBase()
				{
					@Override
					public String getDelegateId()
					{
						return System.identityHashCode(textFrame.textFrameFormat)
								+ "Aspose.Slides.TextFrameFormat.OnParentPropertiesChanded(Aspose.Slides.ParagraphFormat)";
					}
				});
			}
		}
	}

	/**
	 * Skips shapes without a placeholder and shapes whose slide has a different
	 * placeholderCollection. The cast assumes getSlide returns a BaseSlide.
	 */
	final void attachShape(IShape shape)
	{
		if (shape.getPlaceholder() == null)
		{
			return;
		}

		if (((BaseSlide)shape.getSlide()).placeholderCollection != this)
		{
			return;
		}

		// tryCast gives null for shapes that are not AutoShapes, and those shapes get no
		// listeners.
		final AutoShape autoShape = TypeHelper.tryCast(shape, AutoShape.class);
		if (autoShape != null)
		{
			final TextFrame textFrame = (TextFrame)autoShape.getTextFrame();
			if (textFrame != null)
			{
				((TextStyle)textFrame.getTextFrameFormat().getTextStyle()).placeholderHolder.addListener(new ParagraphFormat.ParagraphFormatBase()
				{
					@Override
					public String getDelegateId()
					{
						return "Aspose.Slides.PlaceholderCollection.ParagraphChanged(Aspose.Slides.ParagraphFormat)";
					}
				});
				frameSubscription.addListener(new ParagraphFormat.ParagraphFormatBase()
				{
					@Override
					public String getDelegateId()
					{
						return System.identityHashCode(textFrame.textFrameFormat)
								+ "Aspose.Slides.TextFrameFormat.OnParentPropertiesChanded(Aspose.Slides.ParagraphFormat)";
					}
				});
			}
		}
	}

	/**
	 * Collects the placeholder index of each shape that has a placeholder, in the slide's shape
	 * order. Repeated indexes are kept, and a slide without placeholders gives an empty list.
	 */
	final List<Long> getPlaceholderIndexes()
	{
		List<Long> result = new List<Long>();
		Iterator tempVar = ((BaseSlide)parent).getShapes().iterator();
		try
		{
			while (tempVar.hasNext())
			{
				Shape shape = (Shape)tempVar.next();
				if (shape.getPlaceholder() != null)
				{
					result.addItem(shape.getPlaceholder().getIndex());
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstance(tempVar, IDisposable.class))
			{
				((IDisposable)tempVar).dispose();
			}
		}
		return result;
	}

	private ParagraphFormat.ParagraphFormatBase placeholderChangeHandler;

	/**
	 * The anonymous subclass's instance initializer assigns placeholderChangeHandler while this
	 * field is initialized. Java runs field initializers in textual order, so a handler field
	 * declared after this one with its own initializer would overwrite the value set here.
	 */
	final MulticastEvent<ParagraphFormat.ParagraphFormatBase> placeholderSubscription = new MulticastEvent<ParagraphFormat.ParagraphFormatBase>()
	{
		{
			PlaceholderCollection.this.placeholderChangeHandler = new ParagraphFormat.ParagraphFormatBase()
			{
			};
		}
	};

	private ParagraphFormat.ParagraphFormatBase frameChangeHandler;

	/**
	 * attachToSlide, attachShape and detachShape add listeners to and remove them from this event.
	 * Its initializer sets frameChangeHandler in the same way, under the same ordering rule.
	 */
	final MulticastEvent<ParagraphFormat.ParagraphFormatBase> frameSubscription = new MulticastEvent<ParagraphFormat.ParagraphFormatBase>()
	{
		{
			PlaceholderCollection.this.frameChangeHandler = new ParagraphFormat.ParagraphFormatBase()
			{
			};
		}
	};
}

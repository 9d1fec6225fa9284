/*
 * Wraps a shape, with an optional override shape, for a ShapeGroupFlattener and owns a
 * ShapeRecordContainer2 as its target container. Construction stores the shape, registers this
 * object as writer of the bounds rectangle and runs initAnimation. initAnimation takes the shape's
 * effect format, binds either a placeholder helper or a text-frame state, and scans the slide's
 * main sequence for the first matching effect. attachToSlide adds the container to the owner's
 * shape tree once and, depending on whether the shape has formatting, applies the drawing context
 * and prunes empty child records. The remaining accessors expose child records of that container
 * under their own names.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.PresetContainer;
import com.belvovio.signature.internal.ppt.records.ShapeOptions;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.ppt.records.TagsRecord;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class FillTarget extends ShapeContainerBase 
{
	protected IEffectFormat effectFormat = null;
	
	protected boolean locked = false; 
	
	protected boolean addedToSequence = false;
	
	protected Shape overrideShape = null;
	
	private Effect mainEffect = null;
	
	private int effectCount = 0;
	
	
	/**
	 * target must be set before initAnimation runs, because initAnimation reads it as a Shape.
	 */
	FillTarget(Shape shape, ShapeGroupFlattener owner)
	{
		this(owner);			 

		this.target = shape;  
		this.getBoundsRect().setWriter(this);

		this.initAnimation(); 
	} 	
	
	
	/**
	 * The original shape stays the target for effect and animation lookups; only attachToSlide
	 * prefers the override shape.
	 */
	FillTarget(Shape originalShape, Shape overridenShape, ShapeGroupFlattener owner)
	{
		this(owner);		
		
		this.target = originalShape;
		this.overrideShape = overridenShape;
		this.getBoundsRect().setWriter(this);
		
		this.initAnimation();		
	}		
	
	FillTarget(ShapeGroupFlattener owner)
	{
		super(owner); 
	}
	
	/**
	 * A placeholder shape gets a PlaceholderBinding attached through PlaceholderHelper; otherwise
	 * an AutoShape has its text frame wrapped, and any other shape gets neither. The main-effect
	 * scan runs last in every case.
	 */
	final void initAnimation()
	{
		Shape shape = TypeHelper.cast(target, Shape.class);		

		this.effectFormat = shape.getEffectFormat();
				
		AutoShape autoshape = TypeHelper.cast(shape, AutoShape.class);

		if (shape.getPlaceholder() != null)
		{
			this.placeholderBinding = new PlaceholderBinding(this);
			PlaceholderHelper.attach(this);

		}
		else if (autoshape != null)
		{
			final int fillColumns = 4;
			
			this.attachTextFrame(autoshape.getTextFrame(), fillColumns);
		}
	
		this.findMainEffect();
	}
	
	private FontTableBuilder effectHelper;
	
	private PlaceholderBinding placeholderBinding;
		
	final PlaceholderBinding getPlaceholderHelper()
	{
			return this.placeholderBinding;
	}
	

	protected ParagraphFormatState textFrameEffect;
	
	// Finds the first entrance effect of the main sequence that targets this shape, counting the effects scanned.
	private void findMainEffect()
	{
		// Both results are reset first, so a null target leaves no effect and a count of 0.
		mainEffect = null;
		effectCount = 0;
		Shape shape = TypeHelper.cast(target, Shape.class);

		if (shape == null)
		{
			return;
		}
		
		Iterator iterator = shape.getSlide().getTimeline().getMainSequence().iterator();
		
		try
		{
			while (iterator.hasNext())
			{
				Effect effect = TypeHelper.cast((IEffect) iterator.next(), Effect.class);	
			
				if (effect == null)
				{
					continue;
				}
			
				// The count includes every Effect scanned up to and including the match, not only
				// those that target this shape.
				effectCount++;

				Shape effectShape = TypeHelper.cast(effect.getTargetInfo().getTarget(), Shape.class);
			

				// Ids are compared as unsigned 32-bit values, and only effects whose preset class
				// is 0 qualify.
				if (effectShape != null && (effectShape.getShapeIdValue() & 0xffffffffL) == (shape.getShapeIdValue() & 0xffffffffL) && effect.getPresetClassType() == 0)
				{
					this.mainEffect = effect;
	
					break;
				}
			}					
		}
		finally
		{
			// The finally block disposes the iterator whether the loop breaks, ends or throws.
			if (TypeHelper.isCastable(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
	}
	
	/**
	 * A null frame leaves textFrameEffect null, and attachToSlide checks for that before flushing.
	 */
	final void attachTextFrame(ITextFrame textFrame, int columns)
	{
		if (textFrame == null)
		{
			return;
		}
		
		this.textFrameEffect = new ParagraphFormatState((TextFrame) textFrame, this);
		this.textFrameEffect.setLevel(columns);  
	}
	
	@Override
	void createContainer() 
	{
		// The new container starts marked as modified.
		this.targetContainer = new ShapeRecordContainer2(); 
		this.targetContainer.setModified(true);
	}
	
	void attachToSlide()
	{
		// Pending text-frame state is flushed before the container is attached.
		if (this.textFrameEffect != null)
		{
			this.textFrameEffect.flushPending();
		}

		Shape resolved = this.getOverrideShape();
		
		if (resolved == null)
		{
			resolved = this.getShape();
		}
		
		// An unformatted shape has its empty records pruned before the container is added; a
		// formatted one first gets its drawing context applied and is pruned afterwards.
		boolean formatted = resolved != null && resolved.hasFormatting();

		if (!formatted)
		{
			this.detachFromSlide();
		}

		// addedToSequence makes sure the container enters the owner's shape tree only once,
		// however often this method is called.
		if (!this.addedToSequence)
		{
			this.owner.getShapeTree().getChildren().addItem(this.getTimeline2()); 

			this.addedToSequence = true;
		}

		if (formatted)
		{
			SlideShapeLoader.applyDrawingContext(this);
			this.detachFromSlide();
		}
	}
	
	void onDetach()
	{
	}		
	
	/**
	 * Clears the modified mark and removes each of the three child records that exists but is
	 * empty; onUnmodified runs only when the last of them is removed.
	 */
	void detachFromSlide()
	{
		this.getTimeline2().setModified(false);

		if (this.getMainSequence2() != null && this.getMainSequence2().getChildList().size() == 0)
		{
			this.getTimeline2().getChildren().removeItem(this.getMainSequence2());
		}

		if (this.getEffectTrack() != null && this.getEffectTrack().getTagList().size() == 0)
		{
			this.getTimeline2().getChildren().removeItem(this.getEffectTrack());
		}

		if (this.getEffectBuild() != null && this.getEffectBuild().getChildren().size() < 1)
		{
			this.getTimeline2().getChildren().removeItem(this.getEffectBuild());
			this.getTimeline2().onUnmodified();
		}
	}
	
	Shape getShape()
	{
		return TypeHelper.cast(target, Shape.class);
	}
	
	final Shape getOverrideShape()
	{
		return overrideShape;
	} 	

	final ShapeRecordContainer2 getTimeline2()
	{
		return (ShapeRecordContainer2)this.getTargetContainer();
	}		
	
	final ParagraphFormatState getTextFrameEffect()
	{ 
		return textFrameEffect;
	}
	
	
	final ShapeOptions getEffectSequence()
	{
		return this.getTimeline2().getLineFormat();
	}
	
	final PresetContainer getMainSequence2()
	{
		return this.getTimeline2().getTextBox();
	}
	
	final TagsRecord getEffectTrack()
	{
		return this.getTimeline2().getPresentation();
	}
	
	final ShapeRecordContainer getEffectBuild()
	{
		return this.getTimeline2().getTextStyle();
	}
	
	/**
	 * Created on first use and reused afterwards.
	 */
	final FontTableBuilder getEffectHelper()
	{
		if (this.effectHelper == null)
		{
			this.effectHelper = new FontTableBuilder(this);
		}
		
		return this.effectHelper;
	}
	
	final IEffectFormat getEffectFormat()
	{
		return this.effectFormat;
	}

	
	final Effect getMainEffect()
	{
		return mainEffect;
	} 
	
	final int getEffectCount()
	{
		return effectCount;
	}
	
	/**
	 * Casts the stored effect format to EffectFormat; returns false when none was taken.
	 */
	final boolean hasEffectFormat()
	{
		return effectFormat != null && ((EffectFormat)effectFormat).hasEffects();
	}
	
	final boolean isLocked()
	{
		return locked;
	}		
}

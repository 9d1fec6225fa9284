/*
 * Writes slides of a presentation into an animated GIF stream. export checks its arguments, picks
 * the frame size, sets up a PresentationAnimationsGenerator and an AnimatedGifWriter, then runs an
 * exporter that feeds the chosen slides to the generator. The generator calls back with each
 * animation, which becomes one static frame or a series of timed frames. Every frame goes to the
 * writer, and progress is reported when the exported-slide count changes.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.c.a.s.internal.gifencoding.ColorEntry;
import com.belvovio.signature.internal.c.a.s.internal.io.AnimatedGifWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

class PresentationGifExporter {

    private final PresentationAnimationsGenerator generator;
    private final GifOptions options;
    private final AnimatedGifWriter writer;
    private double progressStep = 0D;
    private int lastExportedSlides;

    private PresentationGifExporter(PresentationAnimationsGenerator generator, GifOptions options, AnimatedGifWriter writer) {
        this.generator = generator;
        this.options = options;
        this.writer = writer;
    }

    /**
     * A null numList exports every slide; null options keep the slide size, the generator's
     * defaults, 25 frames per second and no progress reporting.
     */
    public static void export(Presentation presentation, Stream2 gifOutput, IGenericList<Integer> numList, GifOptions options) {
        if (presentation == null) {
            throw new ArgumentNullException("presentation");
        }
        if (gifOutput == null) {
            throw new ArgumentNullException("gifOutput");
        }

        Size2 size = new Size2();
        if (options != null && !options.getFrameSizeValue().isEmpty()) {
            options.getFrameSizeValue().copyTo(size);
        } else {
            ((com.belvovio.signature.internal.slides.SlideSize) presentation.getSlideSize()).getPointSize().copy().copyTo(size);
        }

        PresentationAnimationsGenerator generator = new PresentationAnimationsGenerator(size.copy());
        
        PresentationAnimationsGenerator generatorRef = generator;
        
        if (options != null) {
        	generator.setIncludeHiddenSlides(options.getExportHiddenSlides());
        	generator.setDefaultDelay(options.getDefaultDelay());
        }
        try {
            // The writer is sized from the generator's frame size, so both work with the same
            // dimensions.
            AnimatedGifWriter writer = new AnimatedGifWriter(gifOutput, generatorRef.frameSize.copy());
            
            AnimatedGifWriter writerRef = writer;
            
            // The nested finally blocks dispose the writer before the generator, and the generator
            // is still disposed if creating the writer fails.
            try {
                new PresentationGifExporter(generatorRef, options, writerRef).exportSlides(presentation, numList);
            } finally {
            	if (writerRef != null) {
            		writerRef.dispose();
            	}
            }
        } finally {
        	if (generatorRef != null) {
        		generatorRef.dispose();
        	}
        }
    }

    private void exportSlides(Presentation presentation, IGenericList<Integer> numList) {
        int slidesCount = 0;
        IGenericEnumerable slides = null;
        if (numList == null) {
            slides = presentation.getSlides();
            slidesCount = presentation.getSlides().size();
        } else {
            // slide numbers in the list are 1-based
            ISlide[] selectedSlides = new ISlide[numList.size()];
            for (int i = 0; i < numList.size(); i++) {
                int pos = numList.get_Item(i);
                // Number 3 takes the slide at index 2; a number listed twice exports that slide
                // twice.
                selectedSlides[i] = presentation.getSlides().get_Item(pos - 1);
            }
            slides = (IGenericEnumerable)SystemArray.wrap(selectedSlides);
            slidesCount = numList.size();
        }
        // With 4 slides each one adds 0.25 to the reported progress; an empty selection sets the
        // step to 0 instead of dividing by zero.
        progressStep = slidesCount > 0 ? 1D / slidesCount : 0;
        // -1 matches no real count, so the first written frame always triggers a progress report.
        lastExportedSlides = -1;
        
        generator.setNewAnimation(new PresentationAnimationsGenerator.NewAnimation() {
			
			@Override
			public void invoke(IPresentationAnimationPlayer animation) {
				exportPlayer(animation);				
			}
		});
        try {
            generator.run(slides);
        } finally {
            // Clearing the callback in finally keeps the generator from calling into this exporter
            // after the run ends or fails.
            generator.setNewAnimation(null);
        }
    }

    private void exportPlayer(IPresentationAnimationPlayer animation) {
        if (TypeHelper.is(animation, StaticFramePlayer.class)) {
            // A static frame is written once, its whole duration converted to an int delay without
            // going through roundToFrameTicks.
            writeFrame(((StaticFramePlayer) animation).frame, TypeHelper.toInt32(Double.valueOf(animation.getDuration()), 14));
        } else {
            exportFrames(animation);
        }
    }

    // Steps through the animation at the transition frame rate and writes one frame per step.
    private void exportFrames(IPresentationAnimationPlayer animation) {
        int fps = 25;
        if (options != null) {
            fps = options.getTransitionFps();
        }
        
        // Milliseconds per frame: 25 fps gives 40.
        double frameDuration = 1D / fps * 1000;
        
        double position = 0D;
        int frameIndex = 0;
        while (true) {
            animation.setTimePosition(position);
            
            Bitmap2 frame = null;
            if (TypeHelper.is(animation, CloneableFrame.class)) {
                frame = TypeHelper.cast(animation, CloneableFrame.class).frameData;
            } else {
                frame = ((SlideAnimationFrameSource)animation).createFrameSource();
            }
            
            try {
                frameIndex++;
                double nextPosition = frameDuration * frameIndex;
                // With duration 100 and 40 ms frames, frameIndex 1, 2 and 3 give nextPosition 40,
                // 80 and 120; at 120 the duration is passed, so that frame gets delay 120 - 100 =
                // 20 before rounding and the loop ends.
                if (animation.getDuration() < nextPosition) {
                    double delay = nextPosition - animation.getDuration();
                    writeFrame(frame, roundToFrameTicks(new double[] {delay}));
                    break;
                }

                // roundToFrameTicks writes the stored delay back into unspent, so position
                // advances by what the GIF really holds; when that rounds to 0, position jumps to
                // nextPosition so the loop keeps moving.
                double[] unspent = {nextPosition - position};
                int delay = roundToFrameTicks(unspent);
                if (delay > 0) {
                    position += unspent[0];
                } else {
                    position = nextPosition;
                }
                writeFrame(frame, delay);
            } finally {
                // Frames owned by a CloneableFrame stay with it; frames made by createFrameSource
                // are disposed here, even if writing fails.
                if (!TypeHelper.is(animation, CloneableFrame.class)) {
                	frame.dispose();
                }
            }
        }
    }

    private void writeFrame(Bitmap2 frame, int delay) {
        writer.addFrame(frame, delay);

        if(options != null && options.getProgressCallback() != null) {
        	int slidesExported = generator.getExportedSlides();
        	// Progress is reported once per change in the exported-slide count; with 4 slides and
        	// a count of 2 the callback receives 0.5.
        	if (slidesExported != lastExportedSlides) {
        		double position = progressStep * slidesExported;
        		lastExportedSlides = slidesExported;
        		options.getProgressCallback().reporting(position);
        	}
        }
    }

    // Rounds the delay in v[0] to what the GIF stream can hold and stores the rounded value back.
    private static int roundToFrameTicks(double[] v) {
        // Encoding and then decoding gives the delay the stream can represent; writing it into
        // v[0] lets the caller see the rounded value.
        int ticks = ColorEntry.decodeLength(ColorEntry.encodeLength(TypeHelper.toInt32(Double.valueOf(v[0]), 14)));
        v[0] = ticks;
        return ticks;
    }
}

/*
 * Holds the sorted slide components together with whichever presentation or conversion context its
 * constructor received, and resolves audio ids through that context. findAudio tries the
 * conversion context first, then the presentation context, and throws InvalidOperationException
 * when the components-only constructor left both null.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.ppt.records.AudioFormatProperties;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class SlideComponentContext {
    private PresentationContext2 presentationContext;
    private ConversionContext2 conversionContext;
    private final SortedList<String, ISlideComponent> components;

    public final SortedList<String, ISlideComponent> getComponents() {
        return components;
    }

    public final ConversionContext2 getConversionContext() {
        return conversionContext;
    }

    public final PresentationContext2 getPresentationContext() {
        return presentationContext;
    }

    public SlideComponentContext(PresentationContext2 presentationContext, SortedList<String, ISlideComponent> components) {
        this.components = components;
        this.presentationContext = presentationContext;
    }

    public SlideComponentContext(ConversionContext2 conversionContext, SortedList<String, ISlideComponent> components) {
        this.components = components;
        this.conversionContext = conversionContext;
    }

    public SlideComponentContext(SortedList<String, ISlideComponent> components) {
        this.components = components;
    }

    final IAudio findAudio(String audioId) {
        if (conversionContext != null) {
            // Here audioId is treated as a shape name, and a shape named NULL means no audio;
            // otherwise the audio is looked up by that shape's id.
            if (StringHelper.equals("NULL", conversionContext.getShapes().getShapeByName(audioId).getName())) {
                return null;
            }
            return conversionContext.getAudio(conversionContext.getShapes().getShapeByName(audioId).getId());
        } else {
            if (presentationContext != null) {
                int id = 0;
                int[] idOut = {0};
                // In a presentation context, audioId must be an integer record id, and any text
                // that does not parse yields null rather than an error.
                boolean notParsed = !Int32Helper.tryParse(audioId, idOut);
                id = idOut[0];
                if (notParsed) {
                    return null;
                } else {
                    AudioFormatProperties afp = presentationContext.getDocument().getAudioRecords().getById(id);
                    // A record without a terminator item yields no audio; otherwise the
                    // presentation context returns the audio for that record, adding it if needed.
                    if (afp.getTerminatorItem() == null) {
                        return null;
                    }
                    return presentationContext.getOrAddAudio(afp);
                }
            } else {
                throw new InvalidOperationException();
            }
        }
    }
}

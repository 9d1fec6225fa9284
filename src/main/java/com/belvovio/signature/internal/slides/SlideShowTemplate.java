/*
 * Emits a client-side slide show script for a presentation as JavaScript text. reset reads three
 * boolean flags from the template context's global map and turns them into strings. It splices
 * them, with the slide count, between fixed script fragments, so each flag becomes a literal
 * condition in the generated code. The writes must stay in this exact sequence, because each
 * writeString or writeInt fills a gap that the preceding writeText fragment leaves open.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.io4.TextWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.BoolConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class SlideShowTemplate extends TemplateWriter<Presentation>
{

    public SlideShowTemplate(TemplateContext<Presentation> context, TextWriter writer)
    {
        super(context, writer);
    }

    @Override
    public void reset()
    {
        Presentation presentation = getContext().getObject();
        // Each global value is cast to boolean, so the three keys must hold Boolean values.
        String navigationEnabled = StringHelper.asString(BoolConverter.boolToString((boolean) getContext().getGlobal().get("navigationEnabled")));
        String animateTransitions = StringHelper.asString(BoolConverter.boolToString((boolean) getContext().getGlobal().get("animateTransitions")));
        String animateShapes = StringHelper.asString(BoolConverter.boolToString((boolean) getContext().getGlobal().get("animateShapes")));
        // This becomes maxVisiblePage. Slide numbers in the script run from 1 up to this count,
        // while currentVisiblePage starts at 0.
        int slidesCount = presentation.getSlides().size();
        writeText("\r\n\r\nvar currentVisiblePage = 0;\r\nvar maxVisiblePage = ");
        writeInt(slidesCount);
        // On page load, navigation is wired only when navigationEnabled is true. With transitions
        // off, slide 1 is shown at once. With transitions on, the page is only marked as 1, and
        // the first thumbnail is selected either way.
        writeText(";\r\n\r\n$(document).ready(function(){\r\n      \r\n    if (");
        writeString(navigationEnabled);
        writeText(")\r\n        InitNavigation();\r\n    \r\n    if (!");
        writeString(animateTransitions);
        // ShowSlide addresses slides as '#slide-N' and thumbnails as '#slideThumb-N'. Passing the
        // current page skips the switch and goes to the replay branch.
        writeText(")\r\n        ShowSlide(1);\r\n    else\r\n        currentVisiblePage = 1;\r\n    ChangeThumbSelection(1);\r\n});\r\n\r\nfunction InitNavigation() {\r\n      \r\n    if ($(\".navigationArea\")[0].scrollHeight <= $(\".navigationArea\")[0].clientHeight) {\r\n        $(\".navigationArea\").css('width', '222');    \r\n        $('.navigationArea').addClass('navigationAreaBorder');\r\n    }\r\n    else {\r\n        $(\".navigationArea\").css('width', '');    \r\n        $('.navigationArea').removeClass('navigationAreaBorder');\r\n    }\r\n    \r\n    SetThumbnailClickHandler();\r\n}\r\n\r\nfunction RemoveThumbnailClickHandler() {\r\n    $(\".slideThumb\").unbind();\r\n}\r\n\r\nfunction SetThumbnailClickHandler() {\r\n    RemoveThumbnailClickHandler();\r\n    $(\".slideThumb\").click(function(){ ShowSlide($(this).data('number')); });\r\n}\r\n\r\nfunction ShowSlide(nextVisiblePage) {\r\n    \r\n    if (nextVisiblePage != currentVisiblePage) {         \r\n        ChangeThumbSelection(nextVisiblePage);\r\n        var prevSlideId = '#slide-' + currentVisiblePage;\r\n        var slideId = '#slide-' + nextVisiblePage;\r\n        currentVisiblePage = nextVisiblePage;\r\n        \r\n        if (");
        writeString(animateTransitions);
        writeText(") {\r\n            if (");
        writeString(animateShapes);
        // Without transitions, the previous slide is hidden and the next one shown directly. Shape
        // animations on the new slide start only when animateShapes is true.
        writeText(")\r\n                PauseAllEffects(animations);\r\n            \r\n            PrepareAndPlayTransition(slideId, prevSlideId);\r\n        }\r\n        else {\r\n            StackSlides(slideId, prevSlideId);\r\n            $(prevSlideId).hide();\r\n            $(slideId).show();\r\n            \r\n            if (");
        writeString(animateShapes);
        writeText(") {\r\n                PauseAllEffects(prevAnimations);\r\n                RestoreAllEffects(prevAnimations);\r\n                AnimateShapes(slideId);\r\n                PlayNextAnimationsForTarget('slide');\r\n            }\r\n        }\r\n    }\r\n    else {\r\n        \r\n        if (");
        writeString(animateShapes);
        // When the requested slide is already shown, its animations are paused, restored, prepared
        // and replayed from the start, but only if animateShapes is true.
        writeText(") {\r\n            PauseAllEffects(animations);\r\n            RestoreAllEffects(animations);\r\n            PrepareAllEffects(animations);\r\n            ResetAnimationIndicies();\r\n            PlayNextAnimationsForTarget('slide');\r\n        }\r\n    }\r\n}\r\n\r\nfunction ChangeThumbSelection(nextVisiblePage) {\r\n    $('.slideThumb').removeClass('navigationSelected');\r\n    $('#slideThumb-' + nextVisiblePage).addClass('navigationSelected');\r\n}");
    }

}

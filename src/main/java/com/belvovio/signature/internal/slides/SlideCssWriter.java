/*
 * Writes the stylesheet for a presentation's HTML output as literal CSS text interleaved with
 * values computed from the presentation and the template's global parameters. It emits one
 * @font-face rule per embedded font and then fixed rules for the page, slides, navigation and
 * shapes. Slide and background sizes come from the slide's point size and the slideMargin global.
 * Some background and slide positioning lines are filled in only when transitions or navigation
 * are enabled; otherwise those lines are left blank.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.io4.TextWriter;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class SlideCssWriter extends TemplateWriter<Presentation>
{
	public SlideCssWriter(TemplateContext<Presentation> context, TextWriter writer)
	{
		super(context, writer);
	}

	@Override
	public void reset()
	{
		// embedded fonts
		for (IFontData embeddedFont : getContext().getObject().getFontsManager().getEmbeddedFonts())
		{
			// The font family and source go through writeString, while the surrounding CSS syntax
			// goes through writeText.
			writeText("        ");
			writeText("@font-face\r\n        {\r\n            font-family: \"");
			writeString(embeddedFont.getFontName());
			writeText("\";\r\n            src: url(\"");
			writeString(FontFileNames.fontFileName(embeddedFont, 0));
			writeText("\");\r\n        }\r\n        ");
			writeText("\r\n");
		}

		// The globals are cast and unboxed, so a null value for any of these three keys throws
		// NullPointerException here.
		boolean isGlobalParamsSet = (Boolean)getContext().getGlobal().get("animateTransitions") || (Boolean)getContext().getGlobal().get("navigationEnabled");
		int slideMargin = (Integer)getContext().getGlobal().get("slideMargin");

		// The fragments concatenate into one literal, so the output reads "margin: 0 !important;"
		// and "#e6e6e6".
		writeText(StringHelper.concat(new String[] { "\r\n\r\n    body, html {\r\n        height: 100%;\r\n    }\r\n\r\n    body {\r\n        margin:", " 0 !important;\r\n        padding: 0 !important;\r\n        background-color: #e6e6e", "6;\r\n    }\r\n\r\n    .bg {\r\n" }));
		writeText("            ");
		// The background box adds the margin on both sides. E.g. slide width 720 and margin 10
		// give "width: 740px;". With neither flag set, only indentation and a line break are
		// written.
		writeString(isGlobalParamsSet ? StringHelper.concat(new String[] { "width: ", SingleUtils.toInvariantString(((SlideSize)getContext().getObject().getSlideSize()).getPointSize().getWidth() + slideMargin * 2), "px;" }) : "");
		writeText("\r\n");
		writeText("            ");
		writeString(isGlobalParamsSet ? StringHelper.concat(new String[] { "height: ", SingleUtils.toInvariantString(((SlideSize)getContext().getObject().getSlideSize()).getPointSize().getHeight() + slideMargin * 2), "px;" }) : "");
		writeText("\r\n");
		writeText("            ");
		writeString(isGlobalParamsSet ? "overflow: hidden;" : "");
		writeText("\r\n");
		writeText("            ");
		writeString(isGlobalParamsSet ? "position: fixed;" : "");
		writeText("\r\n    }\r\n    \r\n    .slide {\r\n        width: ");
		// The slide width adds only half the margin, computed in double and then narrowed to
		// float. E.g. 720 and margin 10 give "725px".
		writeString(StringHelper.concat(new String[] { SingleUtils.toInvariantString((float)(((SlideSize)getContext().getObject().getSlideSize()).getPointSize().getWidth() + slideMargin / ((double)2.0))), "px" }));
		writeText(";\r\n        height: ");
		writeString(StringHelper.concat(new String[] { SingleUtils.toInvariantString((float)(((SlideSize)getContext().getObject().getSlideSize()).getPointSize().getHeight() + slideMargin / ((double)2.0))), "px" }));
		writeText(StringHelper.concat(new String[] { ";\r\n        outline: 1px solid #c6c6c6;\r\n        overflow: hidden;\r\n        margin", ": " }));
		writeString(StringHelper.concat(new String[] { Int32Helper.format(slideMargin), "px" }));
		writeText(";\r\n");
		writeText("        ");
		// Absolute positioning is emitted only in the same case as the fixed-size background, so
		// the slide is placed inside that box.
		writeString(isGlobalParamsSet ? "position: absolute;" : "");
		writeText("\r\n    }\r\n    \r\n    .navigationArea {\r\n        float: left; \r\n        width: 240px; \r\n        height: 100%; \r\n        overflow-y: auto;\r\n    }\r\n    \r\n    .navigationAreaBorder {\r\n        border-right: solid #777777 1px;\r\n    }\r\n    \r\n    .navigationSelected {\r\n        background: #d24726;\r\n    }\r\n    \r\n    .slideThumb {\r\n        margin: 10px; \r\n        margin-bottom: 5px;\r\n        padding: 5px;\r\n        padding-bottom: 1px;\r\n        cursor: pointer;\r\n    }\r\n\r\n    .slide-content {\r\n        \r\n    }\r\n\r\n    .shape {\r\n        position: absolute;\r\n    }\r\n\r\n    .table {\r\n        position: absolute;\r\n        border-collapse: collapse;\r\n    }\r\n\r\n    .paragraph {\r\n        position: absolute;\r\n    }\r\n\r\n    .pictureframe {\r\n        position: absolute;\r\n    }\r\n\r\n    .thumbnail {\r\n        margin: ");
		// The margin is read again from the globals instead of reusing slideMargin, so it goes
		// through the same cast and unboxing.
		writeString(StringHelper.concat(new String[] { Int32Helper.format((Integer)getContext().getGlobal().get("slideMargin")), "px" }));
		writeText(";\r\n        margin-top: ");
		writeString(StringHelper.concat(new String[] { Int32Helper.format((Integer)getContext().getGlobal().get("slideMargin")), "px" }));
		writeText(";\r\n    }\r\n      \r\n    .navigationButton {\r\n        position: absolute;\r\n        width: 100px;\r\n        height: 50px;\r\n        border: solid black 1px;\r\n        text-align: center;\r\n        vertical-align: middle;\r\n        line-height: 50px;\r\n        display: none;\r\n        cursor: pointer;\r\n    }\r\n    \r\n    #svgdiv, #svgdivpaths {\r\n        position: absolute;\r\n        top: 10px;\r\n        left: 10px;\r\n        z-index: -100;\r\n    }");
	}
}

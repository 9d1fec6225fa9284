/*
 * Names the style, text style and layer of a custom shape as plain strings, each null until set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.graphic;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.OdObject;

public class OdCustomShape extends OdStyledObject {
	/**
	 * The string styleName is separate from the OdGraphicStyle object inherited from
	 * OdStyledObject; setting one leaves the other unchanged.
	 */
	private String styleName;
	private String textStyleName;
	private String layer;

	public OdCustomShape(OdObject parent) {
        super(parent);
	}

	public String getStyleName() {
        return styleName;
	}
	public void setStyleName(String value) {
        styleName = value;
	}

	public String getTextStyleName() {
        return textStyleName;
	}
	public void setTextStyleName(String value) {
        textStyleName = value;
	}

	public String getLayer() {
        return layer;
	}
	public void setLayer(String value) {
        layer = value;
	}
}

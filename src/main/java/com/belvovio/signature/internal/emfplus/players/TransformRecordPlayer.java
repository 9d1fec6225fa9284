/*
 * Plays a DrawDriverStringRecord by selecting the font named in the low byte of its object id and
 * setting the brush from its brush id and color flag, then calling playBody. measureScale gives
 * subclasses a size ratio for a font.
 */
package com.belvovio.signature.internal.emfplus.players;

import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.metafile.records7.DrawDriverStringRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.XmlElementBase;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public abstract class TransformRecordPlayer extends RecordPlayer {
	@Override
	public void play(XmlElementBase record, MetafileRenderState renderer) {
		DrawDriverStringRecord r = (DrawDriverStringRecord) record;
		renderer.selectFont(r.getObjectId() & 0xFF);
		// Both settings are made before playBody, which finds them in the render state.
		renderer.setBrush(r.getBrushId(), r.isColor());
		playBody(r, renderer);
	}

	protected abstract void playBody(DrawDriverStringRecord r, MetafileRenderState renderer);

	/**
	 * Multiplies em height by font size and divides by line spacing, both taken for the font's
	 * style: an em height of 2048, size 12 and line spacing 2048 give 12.
	 */
	protected final float measureScale(TextFont font) {
		FontFamily fontFamily = font.getFamily();
		return fontFamily.getEmHeight(font.getStyle()) * font.getSize()
				/ fontFamily.getLineSpacing(font.getStyle());
	}
}

/*
 * Declares what a rendering handler must provide. It owns a RenderContext2, exchanges Factory
 * objects as request, response and reported error, exposes a listener, font settings and a
 * position, and produces ContentOperators for drawing. The remaining methods take no arguments or
 * only text, block, culture or data values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render2;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Factory;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.FontSettings;

public interface RenderHandler {
   void setContext(RenderContext2 context);

   RenderContext2 getContext();

   void reportError(Factory factory);

   Factory getRequest();

   void setResponse(Factory factory);

   RenderListener getListener();

   FontSettings getSettings();

   RenderPosition getPosition();

   boolean isReady();

   String getName();

   void start();

   void finish();

   void setCulture(CultureInfo2 culture);

   void flush();

   void close();

   void reset();

   void advance();

   void writeText(String text);

   void endBlock();

   void beginBlock(int type, String tag, String text, SizeF2 size);

   void prepare();

   void commit();

   void rollback();

   ContentOperators createOperators();

   void release();

   void pause();

   void resume();

   void setData(Object data);
}

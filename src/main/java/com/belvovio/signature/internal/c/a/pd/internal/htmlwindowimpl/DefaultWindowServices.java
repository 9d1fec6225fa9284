/*
 * Creates the window objects requested through IWindowServices: a Location built around a given
 * Url and a Window tied to a browsing context. The methods keep no state between calls, so each
 * Location and Window is built fresh per call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.htmlwindowimpl;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.html.services.IWindowServices;
import com.belvovio.signature.internal.html.services.ServiceBase;
import com.belvovio.signature.internal.c.a.pd.internal.html.window.History;
import com.belvovio.signature.internal.c.a.pd.internal.html.window.IWindow;
import com.belvovio.signature.internal.c.a.pd.internal.html.window.Location;
import com.belvovio.signature.internal.c.a.pd.internal.html.window.Storage;

public class DefaultWindowServices extends ServiceBase implements IWindowServices {
    @Override
	public Location createLocation(Url url) {
		// Each call wraps the url in its own Location, so callers never share one instance.
		return new Location(url);
	}

    @Override
	public History createHistory(IWindow window) {
		return null;
	}

    @Override
	public Storage createStorage(IWindow window) {
		return null;
	}

    @Override
	public IWindow createWindow(HtmlBrowsingContext context) {
		return new com.belvovio.signature.internal.c.a.pd.internal.html.window.Window(context);
	}
}

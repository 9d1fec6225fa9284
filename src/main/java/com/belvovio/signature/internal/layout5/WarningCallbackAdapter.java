/*
 * Forwards warnings to a warning callback, turning the numeric type and importance into
 * WarningInfo values. When no callback was given, every warning is dropped.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FillStyle2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class WarningCallbackAdapter implements FillStyle2 {
	WarningCallbackAdapter(IWarningCallback documentLoadingCallback) {
		callback = documentLoadingCallback;
	}

	@Override
	public final void warn(int warningType, int importance, String message) {
		if (callback == null)
			return;

		int type = WarningInfo.toWarningType(warningType);
		int source = WarningInfo.toWarningSource(importance);
		callback.warning(new WarningInfo(type, source, message));
	}

	@Override
	public final void warn(int warningType, int importance, String message,	Object typeObject) {
		if (callback == null)
			return;

		warn(warningType, importance, StringUtil.format(message, typeObject));
	}

	private IWarningCallback callback;
}

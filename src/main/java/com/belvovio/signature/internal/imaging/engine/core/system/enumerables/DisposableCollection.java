package com.belvovio.signature.internal.imaging.engine.core.system.enumerables;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;

import java.util.ArrayList;
import java.util.List;

// disposables can be required for enumerator's purposes
public class DisposableCollection {
	/**
	 * Package-visible so DisposableEnumerable can hand items over and clear them.
	 */
	final List<Disposable> items = new ArrayList<Disposable>();
}

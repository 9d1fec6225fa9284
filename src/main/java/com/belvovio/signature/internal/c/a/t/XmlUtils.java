/*
 * Static helpers for reading project data from XML. Attribute strings are parsed into booleans,
 * numbers, date-times, durations and nullable flags, each with its own result for null input, and
 * small normalizers turn sentinel results back into plain values. The child readers walk a node
 * list and create one object per element, through a factory, reflection or new Task. They then let
 * the bek context fill each object, writing that item's path into focusPath[0] before each fill.
 * readProjectFile scans a stream for marker elements and records a kind and a cpu value on the
 * project.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.Exceptions.FormatException;
import com.belvovio.signature.internal.c.a.t.private_.Exceptions.ah;
import com.belvovio.signature.internal.c.a.t.private_.Exceptions.am;
import com.belvovio.signature.internal.c.a.t.private_.Exceptions.aq;
import com.belvovio.signature.internal.c.a.t.private_.Exceptions.bi;
import com.belvovio.signature.internal.c.a.t.private_.Exceptions.bj;
import com.belvovio.signature.internal.c.a.t.private_.Exceptions.bv;
import com.belvovio.signature.internal.c.a.t.private_.Exceptions.q;
import com.belvovio.signature.internal.c.a.t.private_.Exceptions.v;
import com.belvovio.signature.internal.c.a.t.private_.Exceptions.y;
import com.belvovio.signature.internal.c.a.t.private_.h.j;
import com.belvovio.signature.internal.c.a.t.private_.i.u;
import com.belvovio.signature.internal.c.a.t.private_.t.fu;
import com.belvovio.signature.internal.c.a.t.private_.t.gn;
import com.belvovio.signature.internal.c.a.t.private_.t.hb;
import com.belvovio.signature.internal.c.a.t.private_.t.hg;
import com.belvovio.signature.internal.c.a.t.private_.t.kz;

import java.util.Iterator;

class XmlUtils
{
    public static final String STRING_CONSTANT = cun.i(new byte[] {});
	public static <K, V> V getValueOfType(IGenericDictionary<K, V> dictionary, K key, Class<V> type) {
		// The default handed on is computed from type. The lookup rules are those of
		// getValueOrDefault.
		return getValueOrDefault(dictionary, key, com.belvovio.signature.internal.c.a.t.private_.im.d.k(type));
	}

    public static <K, V> V getValueOrDefault(IGenericDictionary<K, V> dictionary, K key, V defaultValue) {
        // A null key returns the default before the dictionary is touched. Otherwise the
        // dictionary's own check on the key chooses between its stored entry and the default.
        return key == null ? defaultValue : dictionary.E(key) ? dictionary.ac(key) : defaultValue;
    }

    static double finiteOrZero(double val) {
        // Gives 0 when the first check holds or when val lies within Double.MIN_VALUE of
        // -Double.MAX_VALUE. For example, val = -Double.MAX_VALUE gives a difference of 0, so the
        // result is 0. Any other value passes through unchanged.
        return y.F(val) || bv.l(val - -Double.MAX_VALUE) <= Double.MIN_VALUE ? 0 : val;
    }

    static int zeroIfMinValue(int val) {
        // parseInt returns Integer.MIN_VALUE on its first branch, and this maps that value to 0.
        // For example, -2147483648 becomes 0, while -5 stays -5.
        return val == Integer.MIN_VALUE ? 0 : val;
    }

    static bj normalizeDuration(bj duration) {
        // parseDuration returns the wyL value for null input, so a null duration passed through
        // both methods ends as the value derived from wvk.
        return bj.e(duration, bj.wyL) ? bj.wvk.kDK() : duration;
    }

    static v normalizeDateTime(v dt) {
        // parseDateTime yields the wro value for null input. That value is swapped here for the
        // one derived from wFy.
        return v.h(dt, v.wro) ? v.wFy.kvI() : dt;
    }

	public static boolean tryParseBoolean(String value) {
		boolean result = false;

		if (value != null) {
			try {
				// The fallback runs only when this parse throws FormatException.
				result = fu.F(value);
			}
			catch (FormatException fex) {
				int[] rawResult = new int[] { 0 };

				// true only if the fallback reports success and the number it wrote to
				// rawResult[0] is nonzero. A null input skips both parses and stays false.
				result = aq.b(value, rawResult) && rawResult[0] != 0;
			}
		}

		return result;
	}

	public static q parseProjectInfo(Project parent, String input) {
		q uuid;

		if (input != null)
		{
			aqq bitness = new aqq();

			uuid = fu.R(input, emptyStrings).kEe();

			// When fW holds, the parsed value is rebuilt with 2000 as its first constructor
			// argument and its other six parts copied across.
			if (bitness.fW()) {
				uuid = new q(2000, uuid.gf(), uuid.ct(), uuid.eO(), uuid.ge(), uuid.go(), uuid.gC());
			}
		}
		else {
			uuid = q.wng.kEe();
		}

		return uuid;
	}

	public static v parseDateTime(String input) {
        return input != null ? fu.Ym(input) : v.wro.kvI();
    }

    public static v parseDateTimeOrDefault(String input) {
        // Non-null input is parsed, then passed to v.f together with a value built from a fixed
        // string. Null gives the same wro value as parseDateTime.
        return input != null ?
            v.f(parseDateTime(input), new v(cun.i(new byte[] {}))) :
            v.wro.kvI();
    }

	public static double parseDouble(String input) {
		if (input != null) {
			try {
				return fu.WM(input);
			}
			catch (FormatException fex) {
				// The fallback handles input that the primary parse rejects with FormatException.
				// NaN is returned only for null.
				return y.fi(input);
			}
		}
		return Double.NaN;
	}

	public static int parseInt(String input) {
		// A blank input, as judged by bi.L, returns the Integer.MIN_VALUE marker. A
		// FormatException from the parse below returns 0 instead.
		if (bi.L(input)) {
			return Integer.MIN_VALUE;
		}

        try {
            v dt = fu.Ym(input).kvI();
            return com.belvovio.signature.internal.c.a.t.private_.im.d.k(bv.b(dt, 0), 15);
        } catch (FormatException fex) {
            return 0;
        }
    }

    public static int parseIntOrDefault(String input, int defaultValue) {
        // Only null takes the default. Every non-null string, blank or not, goes through parseInt
        // and its own fallbacks.
        return input != null ? parseInt(input) : defaultValue;
    }

    public static NullableBool parseNullableBool(String input)
    {
        if (input != null) {
            // The second argument is true only when input was non-null, so null input and an
            // explicit false produce different objects.
            return new NullableBool(fu.F(input), true);
        }
        return new NullableBool(false, false);
    }

	public static NullableBool parseNullableBoolOrDefault(String input, boolean defaultValue) {
		NullableBool result = null;

		if (input != null) {
			result = new NullableBool(fu.F(input), true);
		}
		else {
			// The default value is stored with the flag false, so it stays distinguishable from a
			// parsed value.
			result = new NullableBool(defaultValue, false);
		}
		return result;
	}

    public static bj parseDuration(String input) {
        return input != null ? Duration.Wf(input) : bj.wyL.kDK();
    }

    /**
     * Creates each element before the context fills it in readChildren.
     */
    public static interface IFactory<T> {
        T create();
    }

    private static class ClassFactory<T> implements IFactory<T> {
        private Class<T> type;

        public ClassFactory(Class<T> type) {
             Class clazz = type;
		     // Types failing the aqa.u check, interfaces and arrays are rejected here, so a bad
		     // type fails before any node is read.
		     if(!aqa.u(clazz))
		         throw new InvalidTypeException(cun.i(new byte[] {}));
            if (clazz.isInterface() ||clazz.isArray())
                throw new InvalidTypeException(cun.i(new byte[] {}));
            else
                this.type = type;
        }


        @Override
        public T create() {
            try {
                // Requires an accessible no-argument constructor. InstantiationException and
                // IllegalAccessException print a trace and make create return null, while
                // exceptions thrown by the constructor itself propagate.
                return type.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    static class InvalidTypeException extends com.belvovio.signature.internal.c.a.t.private_.Exceptions.Exception
    {
        public InvalidTypeException(String msg)
        {
            super(msg);
        }
    }


    public static <T> List<T> readChildren(hg nodes, bek context, IFactory<T> taskFactory, String entityName, String collectionName, String[] focusPath) {
        List<T> list = new List<T>();
        int ix = 0;

        Iterator<hb> iterator = nodes.kzA();
        try {
            while (iterator.hasNext()) {
                hb node = iterator.next();
                // Only nodes passing the gn check are handled. ix counts those nodes alone, so the
                // indices in focusPath skip other node kinds.
                if (com.belvovio.signature.internal.c.a.t.private_.im.d.d(node, gn.class)) {
                    // focusPath[0] is overwritten before each fill. After the loop it holds the
                    // last item's path, and it is left untouched when no node qualifies.
                    focusPath[0] = bi.d(cun.i(new byte[]{}), new Object[]{entityName, collectionName, Integer.valueOf(ix)});
                    T task = taskFactory.create();
                    context.a((gn)node, task, focusPath);
                    list.y(task);
                    ix++;
                }
            }
        } finally {
            // The iterator is disposed even when create or the context throws.
            if (com.belvovio.signature.internal.c.a.t.private_.im.d.a(iterator, am.class)) {
                ((am) iterator).dispose();
            }
        }
        return list;
    }

	public static <T> List<T> readChildrenOfType(Class<T> type, hg nodes, bek context, String entityName, String collectionName, String[] focusPath) {
		// An invalid type throws from the ClassFactory constructor before any node is visited.
		ClassFactory<T> taskFactory = new ClassFactory<T>(type);
		return readChildren(nodes, context, taskFactory, entityName, collectionName, focusPath);
	}

	public static List<Task> readTasks(hg nodes, bek context, String entityName, String collectionName, cqx projectContext, String[] focusPath) {
		List<Task> list = new List<Task>();
		int ix = 0;

		Iterator<hb> iterator = nodes.kzA();
		try {
			while (iterator.hasNext()) {
				hb node = iterator.next();
				if (com.belvovio.signature.internal.c.a.t.private_.im.d.d(node, gn.class)) {
					focusPath[0] = bi.d(cun.i(new byte[] {}), new Object[] {entityName, collectionName, Integer.valueOf(ix)});
					Task task = new Task();
					context.a((gn)node, task, focusPath);
					list.y(task);
					ix++;
					// projectContext is optional. It sees each task only after the bek context has
					// filled it and it has been added to the list.
					if (projectContext != null) {
						projectContext.a((gn)node, task);
					}
				}
			}
		}
		finally {
			if (com.belvovio.signature.internal.c.a.t.private_.im.d.a(iterator, am.class)) {
				((am) iterator).dispose();
			}
		}

		// link each task's baselines to the task
		Iterator<Task> taskIterator = list.kCU();
		try {
			while (taskIterator.hasNext()) {
				Task task = taskIterator.next();
				Iterator<TaskBaseline> baselineIt = task.kxX().iterator();
				try {
					while (baselineIt.hasNext()) {
						baselineIt.next().a(task);
					}
				}
				finally {
					if (com.belvovio.signature.internal.c.a.t.private_.im.d.a(baselineIt, am.class)) {
						((am) baselineIt).dispose();
					}
				}
			}
		}
		finally {
			if (com.belvovio.signature.internal.c.a.t.private_.im.d.a(taskIterator, am.class)) {
				((am) taskIterator).dispose();
			}
		}

		return list;
	}

	public static gn getFirstChild(gn parent, String name) {
		gn result = null;

		hg nodes = parent.YG(name);

		// Returns null when no child has that name. A first node that is not a gn makes the cast
		// throw.
		if (nodes.cs() > 0) {
			result = (gn)nodes.auR(0);
		}

		return result;
	}

	public static ah getChildValue(gn parent, String name) {
		gn node = parent.YI(name);

		// Missing or blank text gives the shared ah.wyH value rather than an ah built from the
		// text.
		return node != null && !bi.L(node.ri()) ?
				new ah(node.ri()) : ah.wyH;
	}

	public static String getChildString(gn parent, String name) {
		gn node = parent.YI(name);

		// Unlike getChildValue, blank text is returned as it is. Only a missing child gives null.
		return node != null ? node.ri() : null;
	}

	private static final String[] emptyStrings = new String[] {};

	public static void readProjectFile(u stream, Project project) {
		stream.b(0L, 0);

		int kind = 0;
		int cpu = 0;

		kz reader = new kz(stream);

		readLoop:
		while (reader.iv()) {
			if (reader.rp() == 1) {
				if (bi.i(reader.qQ(), cun.i(new byte[] {}))) {
					// A match on the first marker ends the scan with kind 1 and cpu 0.
					kind = 1;
					break;
				}
				else if (bi.i(reader.qQ(), cun.i(new byte[] {}))) {
					kind = 2;

					do {
						if (!reader.iv()) {
							// If the input ends before the inner element is found, the scan stops
							// with kind 2 and cpu 0.
							break readLoop;
						}
					}
					while (reader.rp() != 1 || !bi.i(reader.qQ(), cun.i(new byte[] {})));

					if (!reader.mr()) {
						String value = reader.kPG();

						// The keyword's position in keywordMap picks the cpu value: the first
						// keyword gives 3, the second gives 4, and any other text leaves cpu at 0.
						switch (keywordMap.N(value)) {
							case 0: {
								cpu = 3;
								break;
							}

							case 1: {
								cpu = 4;
								break;
							}
						}
					}

					break;
				}
			}
		}

		// A ProjectFileInfo is recorded on every path through the scan, including when nothing
		// matched.
		project.a(new ProjectFileInfo(kind, cpu));
	}

	private static final com.belvovio.signature.internal.c.a.t.private_.im.g keywordMap = new com.belvovio.signature.internal.c.a.t.private_.im.g(
		cun.i(new byte[] {}),
		cun.i(new byte[] {})
	);

	private static String trimString(String value) {
		return bi.c(value, emptyChars);
	}

	/**
	 * Static finals are set during class initialization, before any call can reach trimString or
	 * readProjectFile. That makes the placement of these fields below their users harmless.
	 */
	private static final char[] emptyChars = new char[] {};

	public static boolean tryParseDateTime(String s, v[] result) {
		if (s == null) {
			v.wro.I(result[0]);
			return true;
		}
		return v.a(s, 39, j.kNb(), result);
	}

	public static boolean tryParseDouble(String input, double[] result) {
		boolean success = true;

		if (input == null) {
			// A null input still returns true, with NaN as the value.
			result[0] = Double.NaN;
		}
		else {
			String s = trimString(input);

			if (cun.i(new byte[] {}).equals(s)) {
				result[0] = Double.NEGATIVE_INFINITY;
			}
			else if (cun.i(new byte[] {}).equals(s)) {
				result[0] = Double.POSITIVE_INFINITY;
			}
			else {
				success = y.a(s, 164, j.kNb(), result);
				// Java treats 0.0 == -0.0 as true, so this catches any parse that yields zero. For
				// example, "-0.000" yields zero and starts with '-', so the result becomes -0.0
				// and keeps its sign.
				if (success && result[0] == 0.0 && s.charAt(0) == '-') {
					result[0] = -0.0;
				}
			}
		}

		return success;
	}

	public static void processChildren(hg nodes, bek context, Object parent, String entityName, String collectionName, String[] focusPath) {
		for (int i = 0; i < nodes.cs(); ++i) {
			// Unlike readChildren, nothing is filtered: every node is cast to gn, and i counts all
			// nodes. A node of another kind makes the cast throw.
			focusPath[0] = bi.d(cun.i(new byte[] {}), new Object[] {entityName, collectionName, Integer.valueOf(i)});
			context.a((gn)nodes.auR(i), parent, focusPath);
		}
	}
}

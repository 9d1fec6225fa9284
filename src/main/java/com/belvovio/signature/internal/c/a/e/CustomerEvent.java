/*
 * Holds an event category and a DateTime, with equality based on the formatted text of both and
 * ordering based on the DateTime alone. The DateTime is created with the object and never
 * replaced, and copyDateTimeTo writes its value into an instance the caller supplies instead of
 * handing out the field.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.thirdparty.mail.email.internal.common.StringHelper;
import com.belvovio.signature.internal.thirdparty.mail.email.internal.interop.TypeCast;
import com.belvovio.signature.internal.c.a.e.system.DateTime;

public class CustomerEvent implements Comparable {

	private EventCategory category;
	private DateTime dateTime = new DateTime();

	public final EventCategory getCategory() {
		return category;
	}

	public final void setCategory(EventCategory value) {
		category = value;
	}

	DateTime getDateTime() {
		return dateTime;
	}

	void copyDateTimeTo(DateTime value) {
		value.assign(dateTime);
	}

	public String toString() {
		return StringHelper.format(StringDecoder.decode(new byte[] {}), getCategory(),
				TypeCast.box(getDateTime()));
	}

	public int hashCode() {
		return getDateTime().hashCode();
	}

	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!TypeCast.isInstance(obj, CustomerEvent.class)) {
			return false;
		}
		return isEqualTo((CustomerEvent) obj);
	}

	public final boolean isEqualTo(CustomerEvent other) {
		if (other == null) {
			return false;
		}
		return StringHelper.stringsEqual(toString(), other.toString());
	}

	public int compareEvents(CustomerEvent event) {
		if (event == null) {
			// A null event ranks below any event, so this returns 1.
			return 1;
		}
		// Works on copies of both stored DateTime values.
		return DateTime.compare(getDateTime().copy(), event.getDateTime().copy());
	}

	public int compareTo(Object obj) {
		// A non-CustomerEvent argument fails this cast with ClassCastException, while null passes
		// through and yields 1.
		CustomerEvent customerEvent = (CustomerEvent)obj;
		return this.compareEvents(customerEvent);
	}
}

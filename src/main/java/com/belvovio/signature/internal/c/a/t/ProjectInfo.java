/*
 * Holds descriptive data for one project: name, description, id, created, last-saved and
 * last-published timestamps, and checked-out and task-list flags. Setters are package-private, so
 * only code in this package fills it in, while public getters expose the values. Date and id
 * values are kept as DateTime2 and Guid2, pass through copy() on each set and each internal get,
 * and are converted to java.util.Date or UUID by the public getters.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.lib.tasks.private_.ms.System.DateTime2;
import com.belvovio.signature.internal.core.lib.tasks.private_.ms.System.Guid2;

public final class ProjectInfo {

    /**
     * Starts as a default DateTime2 rather than null, so getCreatedDate works before any setter
     * runs; the other date and id fields follow the same rule.
     */
    private DateTime2 createdDate = new DateTime2();
    private String description;
    private Guid2 id = new Guid2();
    private boolean isCheckedOut;
    private boolean isSharepointTaskList;
    private DateTime2 lastPublishedDate = new DateTime2();
    private DateTime2 lastSavedDate = new DateTime2();
    private String name;

    public final java.util.Date getCreatedDate() {
		return DateTime2.toDate(getCreatedDateInternal());
	}

    /**
     * value must be non-null, since copy() is called on it; the same holds for every DateTime2 and
     * Guid2 setter here.
     */
    final void setCreatedDate(DateTime2 value) {
		this.createdDate = value.copy();
	}

    DateTime2 getCreatedDateInternal() {
		return this.createdDate.copy();
	}

    public final String getDescription() {
		return this.description;
	}

    final void setDescription(String value) {
		this.description = value;
	}

    public final java.util.UUID getId() {
		return Guid2.toUuid(getIdInternal());
	}

    final void setId(Guid2 value) {
		this.id = value.copy();
	}

    Guid2 getIdInternal() {
		return this.id.copy();
	}

    public final java.util.Date getLastPublishedDate() {
		return DateTime2.toDate(getLastPublishedDateInternal());
	}

    final void setLastPublishedDate(DateTime2 value) {
		this.lastPublishedDate = value.copy();
	}

    DateTime2 getLastPublishedDateInternal() {
		return this.lastPublishedDate.copy();
	}

    public final java.util.Date getLastSavedDate() {
		return DateTime2.toDate(getLastSavedDateInternal());
	}

    final void setLastSavedDate(DateTime2 value) {
		this.lastSavedDate = value.copy();
	}

    DateTime2 getLastSavedDateInternal() {
		return this.lastSavedDate.copy();
	}

    public final String getName() {
		return this.name;
	}

    final void setName(String value) {
		this.name = value;
	}

    public final boolean isCheckedOut() {
		return isCheckedOut;
	}

    final void setCheckedOut(boolean value) {
		this.isCheckedOut = value;
	}

    /**
     * Unlike isCheckedOut, this getter is package-private, so code outside the package cannot read
     * the flag.
     */
    final boolean isSharepointTaskList() {
		return isSharepointTaskList;
	}

    final void setSharepointTaskList(boolean value) {
		this.isSharepointTaskList = value;
	}
}

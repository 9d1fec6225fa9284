/*
 * Resource keeps one project resource's field values, keyed by integer field ids, and reads or
 * writes them in two steps: the parent project's calc context is asked first, and the local field
 * map is used only when there is no parent or the context declines the field. Each resource owns
 * collections of assignments, availability periods, rates, baselines, extended attributes and
 * outline codes, plus timephased data that is built on first use. Timephased queries take entries
 * from the assignments (types 79 and 80) or from the resource's own data filtered by type, keep
 * only those that lie wholly inside a date window, and stamp each with the resource UID. Deleting
 * detaches assignments and cleans tasks inside a project scope, then renumbers the remaining
 * resources and clears the parent link. Equality and hashing both use the UID field.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.ih.ObjectUtils;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Decimal;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Enumerables;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Guid;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Strings;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.TimeSpan;

import java.util.Date;
import java.util.Iterator;
import java.util.Objects;

/**
 * A project resource.
 */
public class Resource extends IContainer<Integer> implements Assignable {
	static final Guid firstGuid = new Guid(StringDecoder.fromBytes(new byte[] {}));
	static final Guid secondGuid = new Guid(StringDecoder.fromBytes(new byte[] {}));

	/**
	 * Raw extended data keyed by integer id; this field and the next are final, so only their
	 * contents change, through the package-level getters.
	 */
	private final IGenericDictionary<Integer, byte[]> extendedDataA = new Dictionary<Integer, byte[]>();
	private final IGenericDictionary<Integer, byte[]> extendedDataB = new Dictionary<Integer, byte[]>();
	/**
	 * Local store of field values and their registered defaults, keyed by RscKey; lookupValue,
	 * storeValue and setDateInternal fall back to it when the project does not handle a field.
	 */
	private final FieldMap<Resource, Integer> fieldMap = new FieldMap<Resource, Integer>(RscKey.class);
	private ResourceState extendedState;

	/**
	 * The no-argument constructor runs before the parent is attached, so setDateInternal finds no
	 * project at that point and the CREATED date is stored in fieldMap.
	 */
	Resource(Project project) {
		this();
		setParentProject(project);
		setAssignments(new ResourceAssignmentCollection(project, true));
	}

	/**
	 * The parent project is already set by this(project) here, and the default standard and
	 * overtime rates are read from it, so project must not be null.
	 */
	Resource(String name, Project project) {
		this(project);

		this.setValueAs(String.class, Rsc.NAME.Clone(), name);
		this.setValueAs(Decimal.class, Rsc.STANDARD_RATE.Clone(),
				ObjectUtils.roundTo(project.get(Prj.DEFAULT_STANDARD_RATE.Clone()), 14).getValue());
		this.setValueAs(Decimal.class, Rsc.OVERTIME_RATE.Clone(),
				ObjectUtils.roundTo(project.get(Prj.DEFAULT_OVERTIME_RATE.Clone()), 14).getValue());
	}

	/**
	 * The collections and extended state are created before initDefaults, and every new resource
	 * gets a freshly generated, normalized GUID string.
	 */
	Resource() {
		this.setExtendedAttributes(new ExtendedAttributeCollection(this));
		this.setAvailabilityPeriods(new AvailabilityPeriodCollection(this));
		this.setRates(new RateCollection(this));
		this.setBaselines(new BaselineCollection(this));
		this.setExtendedState(new ResourceState(this));
		this.setValueAs(String.class, Rsc.GUID.Clone(), GuidFormatter.format(Guid.newGuid().normalize()));
		this.initDefaults();
	}

	/** @return The assignments for this resource. */
	private ResourceAssignmentCollection assignments;
	public final ResourceAssignmentCollection getAssignments() {
		return assignments;
	}
	final void setAssignments(ResourceAssignmentCollection value) {
		assignments = value;
	}

	/** @return The periods for which the resource is available. */
	private AvailabilityPeriodCollection availabilityPeriods;
	public final AvailabilityPeriodCollection getAvailabilityPeriods() {
		return availabilityPeriods;
	}
	final void setAvailabilityPeriods(AvailabilityPeriodCollection value) {
		availabilityPeriods = value;
	}

	/**
	 * Uses the cost of baseline number 0 and falls back to a newly built Decimal constant when no
	 * such baseline exists.
	 */
	final Decimal getStandardRateValue() {
		Baseline baseline = getBaselines().findBaselineByNumber(0);
		return baseline != null ? baseline.getCostValue() : new Decimal(StringDecoder.fromBytes(new byte[] {}));
	}

	/** @return The collection of all of the baselines associated with this resource. */
	private BaselineCollection baselines;
	public final BaselineCollection getBaselines() {
		return baselines;
	}
	final void setBaselines(BaselineCollection value) {
		baselines = value;
	}

	/** @return The Extended Data collection. */
	final IGenericDictionary<Integer, byte[]> getExtendedDataA() {
		return extendedDataA;
	}

	/** @return The Extended Data collection. */
	final IGenericDictionary<Integer, byte[]> getExtendedDataB() {
		return extendedDataB;
	}

	/**
	 * The out slot is cleared first so that a false result never leaves an earlier value in
	 * value[0]; without a parent project the result is always false.
	 */
	final boolean tryGetProjectValue(int field, Object[] value) {
		value[0] = null;
		return getParentProject() != null
				&& getParentProject().getCalcContext().tryGetValue(this, field, value);
	}

	/** @return The extended attributes for this resource */
	private ExtendedAttributeCollection extendedAttributes;
	@Override
	public final ExtendedAttributeCollection getExtendedAttributes() {
		return extendedAttributes;
	}
	final void setExtendedAttributes(ExtendedAttributeCollection value) {
		extendedAttributes = value;
	}

	/**
	 * A resource has no assignable children, so this always yields an empty sequence, which
	 * matches hasChildren.
	 */
	@Override
	public final IGenericEnumerable<Assignable> getItems() {
		return Enumerables.of(new Assignable[0]);
	}

	/**
	 * Gets the number of units which this resource is available at on the given date.
	 * 
	 * @param value
	 *            The date.
	 */
	final double getAvailableUnits(DateTime value) {
		// With no availability periods the answer is MAX_UNITS, which initDefaults sets to 1.0.
		if (getAvailabilityPeriods() == null || getAvailabilityPeriods().size() == 0) {
			return (Double) this.getValueAs(Double.class, Rsc.MAX_UNITS.Clone());
		}

		// The first period whose inclusive start and end contain the date wins, so with
		// overlapping periods collection order matters: for periods of days 1 to 10 at 0.5 and
		// days 5 to 20 at 1.5, day 7 gives 0.5.
		for (int i = 0; i < getAvailabilityPeriods().size(); ++i) {
			AvailabilityPeriod period = getAvailabilityPeriods().getAt(i);

			DateTime endLocal = period.getEnd().copy();

			if (DateTime.isOnOrBefore(period.getStart(), value) && DateTime.isOnOrBefore(value, endLocal)) {
				return period.getAvailableUnits();
			}
		}

		// A date outside every period also falls back to MAX_UNITS.
		return (Double) this.getValueAs(Double.class, Rsc.MAX_UNITS.Clone());
	}

	/** @return The outline codes associated with this resource. */
	private OutlineCodeCollection outlineCodes = new OutlineCodeCollection();
	public final OutlineCodeCollection getOutlineCode() {
		return outlineCodes;
	}
	final void setOutlineCode(OutlineCodeCollection value) {
		outlineCodes = value;
	}

	/** @return The Resource's Overtime Rate as a String. */
	final String formatOvertimeRate() {
		// Formats the overtime rate with the parent project and the OVERTIME_RATE_FORMAT code,
		// which defaults to 1.
		return RateFormatter.format(this.getParentProject(),
				this.getNonNullValue(Decimal.class, Rsc.OVERTIME_RATE.Clone()).getValue(),
				(Integer) this.getValueAs(Integer.class, Rsc.OVERTIME_RATE_FORMAT.Clone()));
	}

	/** @return Gets the project this resource is associated with. */
	private Project parentProject;
	@Override
	public final Project getParentProject() {
		return parentProject;
	}
	final void setParentProject(Project value) {
		parentProject = value;
	}

	final ResourceState getExtendedState() {
		return extendedState;
	}
	private void setExtendedState(ResourceState value) {
		extendedState = value;
	}

	/** @return Gets and sets the rates for this resource. */
	private RateCollection rates;
	public final RateCollection getRates() {
		return rates;
	}
	final void setRates(RateCollection value) {
		rates = value;
	}

	/** @return The Resource's Standard Rate as a String. */
	final String formatStandardRate() {
		return RateFormatter.format(this.getParentProject(),
				this.getNonNullValue(Decimal.class, Rsc.STANDARD_RATE.Clone()).getValue(),
				(Integer) this.getValueAs(Integer.class, Rsc.STANDARD_RATE_FORMAT.Clone()));
	}

	/** @return Gets and sets the timephased data. */
	private TimephasedDataCollection timephasedData;
	/**
	 * The field is assigned before calculateBaselineTimephased runs because that method writes
	 * into timephasedData; a later setTimephasedData replaces it and skips this build, and setting
	 * null makes the next call rebuild it.
	 */
	public final TimephasedDataCollection getTimephasedData() {
		if (timephasedData != null) {
			return timephasedData;
		}

		timephasedData = new ResourceTimephasedData(this);
		calculateBaselineTimephased();

		return timephasedData;
	}
	public final void setTimephasedData(TimephasedDataCollection value) {
		timephasedData = value;
	}

	/**
	 * Get a collection of timephased data for this resource.
	 * 
	 * @param startDate
	 *            The start date for the period of interest.
	 * @param endDate
	 *            The end date for the period of interest.
	 * @param type
	 *            The type of timephased data to retrieve.
	 */
	public final TimephasedDataCollection getTimephasedData(Date startDate, Date endDate, int type) {
		// Converts both dates to DateTime and leaves the type rules to getTimephasedDataFiltered.
		return getTimephasedDataFiltered(DateTime.fromDate(startDate), DateTime.fromDate(endDate), type);
	}

	/**
	 * Get a collection of timephased data for this resource.
	 * 
	 * @param startDate
	 *            The start date for the period of interest.
	 * @param endDate
	 *            The end date for the period of interest.
	 */
	public final TimephasedDataCollection getTimephasedData(Date startDate, Date endDate) {
		return getTimephasedDataBetween(DateTime.fromDate(startDate), DateTime.fromDate(endDate));
	}

	/**
	 * The type selects the source: -1 is treated as 79, 79 and 80 come from assignments, 7 to 75
	 * come from the resource's own data, and any other value yields an empty collection.
	 */
	TimephasedDataCollection getTimephasedDataFiltered(DateTime startDate, DateTime endDate,
			int type) {
		if (type == -1) {
			type = 79;
		}

		List<TimephasedData> results = new List<TimephasedData>();

		// If required, add assignment timephased data
		if (type == 79) {
			addAssignmentTimephasedWork(startDate.copy(), endDate.copy(), results);
		}
		// Unlike type 79, type 80 needs a parent project; for example, type 80 on a detached
		// resource returns an empty collection.
		if (type == 80 && this.getParentProject() != null) {
			addAssignmentTimephased(startDate.copy(), endDate.copy(), results);
		}

		// If required, add matching timephased data
		if (type >= 7 && type < 76) {
			addMatchingTimephased(startDate.copy(), endDate.copy(), type, results);
		}

		// Set the unique identifier
		Iterator iterator = results.iterator();
		try {
			while (iterator.hasNext()) {
				((TimephasedData) iterator.next()).setUid((Integer) this.getValueAs(Integer.class, Rsc.UID.Clone()));
			}
		} finally {
			// Iterators are disposed only when they implement Disposable, a pattern repeated for
			// every loop in this class.
			if (ObjectUtils.is(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}

		return new ResourceTimephasedData(this, results);
	}

	/**
	 * Always requests type 79 for the given window.
	 */
	TimephasedDataCollection getTimephasedDataBetween(DateTime startDate, DateTime endDate) {
		return getTimephasedDataFiltered(startDate.copy(), endDate.copy(), 79);
	}

	/** @return This object never has children. */
	@Override
	public final boolean hasChildren()

	{
		return false;
	}

	/**
	 * Hashes the UID so that hashCode agrees with equals; the Integer is unboxed, so a UID value
	 * must be present.
	 */
	@Override public int hashCode()

	{
		return (Integer) this.getValueAs(Integer.class, Rsc.UID.Clone());
	}

	/**
	 * Every flag defaults to false except CAN_LEVEL, which defaults to true;
	 * IS_TEAM_ASSIGNMENT_POOL is registered as a plain Boolean with no explicit default.
	 */
	private void initNullableFlags() {
		fieldMap.register(Rsc.IS_NULL.Clone(),
				new FieldDefault(Resource.class, NullableBool.class, new NullableBool(false)));
		fieldMap.register(Rsc.OVERALLOCATED.Clone(),
				new FieldDefault(Resource.class, NullableBool.class, new NullableBool(false)));
		fieldMap.register(Rsc.CAN_LEVEL.Clone(),
				new FieldDefault(Resource.class, NullableBool.class, new NullableBool(true)));
		fieldMap.register(Rsc.IS_GENERIC.Clone(),
				new FieldDefault(Resource.class, NullableBool.class, new NullableBool(false)));
		fieldMap.register(Rsc.INACTIVE.Clone(),
				new FieldDefault(Resource.class, NullableBool.class, new NullableBool(false)));
		fieldMap.register(Rsc.IS_ENTERPRISE.Clone(),
				new FieldDefault(Resource.class, NullableBool.class, new NullableBool(false)));

		fieldMap.register(Rsc.IS_COST_RESOURCE.Clone(),
				new FieldDefault(Resource.class, NullableBool.class, new NullableBool(false)));
		fieldMap.register(Rsc.IS_BUDGET.Clone(),
				new FieldDefault(Resource.class, NullableBool.class, new NullableBool(false)));

		fieldMap.register(Rsc.IS_TEAM_ASSIGNMENT_POOL.Clone(), new FieldDefault(Resource.class, Boolean.class));
	}

	/**
	 * Flag defaults are registered before any value is written; TYPE, both rate format codes and
	 * ACCRUE_AT start at 1, and MAX_UNITS starts at 1.0 as the fallback for getAvailableUnits.
	 */
	private void initDefaults() {
		initNullableFlags();

		this.setDateInternal(Rsc.CREATED.Clone(), DateTime.now().copy());
		this.setValueAs(Integer.class, Rsc.TYPE.Clone(), 1);
		this.setValueAs(Integer.class, Rsc.STANDARD_RATE_FORMAT.Clone(), 1);
		this.setValueAs(Integer.class, Rsc.OVERTIME_RATE_FORMAT.Clone(), 1);
		this.setValueAs(Integer.class, Rsc.ACCRUE_AT.Clone(), 1);
		this.setValueAs(Double.class, Rsc.MAX_UNITS.Clone(), 1D);
	}

	/** @return Determines if the item is the Root Item or not. */
	public boolean isRoot()

	{
		return false;
	}

	/**
	 * Does nothing for a detached resource or a root, and removes the resource from the project's
	 * list before unlinking its assignments.
	 */
	public final void delete() {
		if (this.getParentProject() == null) {
			return;
		}

		if (isRoot()) {
			return;
		}

		getParentProject().getResources().remove(this);

		// The try-with-resources closes the project scope before refreshIds and
		// removeInvalidResourceAssignments run.
		try (ScopeHandle scope = this.getParentProject().beginScope(
				new ProjectScope(this.getParentProject().getCalcContext())))

		{
			// We need to loop through all of the assignments first,
			// unqualifying each of the tasks that this resource will remove.
			TaskUpdater updater = new TaskUpdater();
			Iterator iterator = this.getAssignments().iterator();
			try {
				while (iterator.hasNext()) {
					// Each assignment loses its resource, and its task is then marked and updated
					// through the same TaskUpdater.
					ResourceAssignment assignment = (ResourceAssignment) iterator.next();
					Task task = assignment.getTask();
					assignment.setResource(null);

					updater.markTask(task, false);
					updater.updateTask(task);
				}
			} finally {
				if (ObjectUtils.is(iterator, Disposable.class)) {
					((Disposable) iterator).dispose();
				}
			}

			// Next we need to loop through all of the
			// qualified task to removed un-needed references
			Iterator childIterator = getParentProject().getRootTask().getChildren().iterator();
			try {
				while (childIterator.hasNext()) {
					TaskCleaner.clean((Task) childIterator.next());
				}
			} finally {
				if (ObjectUtils.is(childIterator, Disposable.class)) {
					((Disposable) childIterator).dispose();
				}
			}
		}

		getParentProject().getResources().refreshIds();
		getParentProject().removeInvalidResourceAssignments();

		// The parent is cleared last because every earlier step reads it; after this, field access
		// uses only fieldMap and a second delete does nothing.
		this.setParentProject(null);
	}

	/**
	 * Compares UIDs with Objects.equals, so two resources that both lack a UID count as equal,
	 * while a null argument gives false.
	 */
	public final boolean equals(Resource other) {
		if (other == null) {
			return false;
		}

		return Objects.equals(this.getValueAs(Integer.class, Rsc.UID.Clone()),
				other.getValueAs(Integer.class, Rsc.UID.Clone()));
	}

	@Override public boolean equals(Object obj) {
		// When asType yields null the result is false; otherwise the UIDs are compared as in the
		// typed overload.
		Resource other = ObjectUtils.asType(obj, Resource.class);
		if (other == null) {
			return false;
		}

		return Objects.equals(this.getValueAs(Integer.class, Rsc.UID.Clone()),
				other.getValueAs(Integer.class, Rsc.UID.Clone()));
	}

	/**
	 * Needs a parent project whenever the resource has no calendar, because the project calendar
	 * is read and then written back to the resource so that later reads see it.
	 */
	private void calculateBaselineTimephased() {
		if (getBaselines().size() <= 0)
		{
			return;
		}

		Calendar calendar = this.getValueAs(Calendar.class, Rsc.CALENDAR.Clone());

		if (calendar == null)
		{
			calendar = getParentProject().get(Prj.CALENDAR.Clone());
			this.setValueAs(Calendar.class, Rsc.CALENDAR.Clone(), calendar);
		}

		// Create a timephased calculator and initialize it with the calendar
		TimephasedCalculator2 calculator = new TimephasedCalculator2(calendar);

		// Unboxes the UID, so a UID value must be set before timephased data is built.
		int resourceId = this.getValueAs(Integer.class, Rsc.UID.Clone());

		Iterator iterator = getBaselines().iterator();
		try {
			while (iterator.hasNext()) {
				Baseline baseline = (Baseline) iterator.next();
				// Work rate tables use startTypeFor and cost rate tables use finishTypeFor, the
				// same pairing that addBaselineTimephased uses.
				if (baseline.getWorkRateTable() != null) {
					calculator.calculate(timephasedData, baseline.getWorkRateTable(), resourceId,
							TimephasedType.startTypeFor(baseline.getBaselineNumber()));
				}

				if (baseline.getCostRateTable() != null) {
					calculator.calculate(timephasedData, baseline.getCostRateTable(), resourceId,
							TimephasedType.finishTypeFor(baseline.getBaselineNumber()));
				}
			}
		} finally {
			if (ObjectUtils.is(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
	}

	/**
	 * Requires a parent project to create the zero durations; actual costs, ACWP, BCWP and percent
	 * work complete are reset alongside them.
	 */
	final void initActualFields() {
		this.setValueAs(Duration.class, Rsc.ACTUAL_WORK.Clone(),
				getParentProject().createDuration(TimeSpan.ZERO.copy()).Clone());
		this.setValueAs(Duration.class, Rsc.ACTUAL_OVERTIME_WORK.Clone(),
				getParentProject().createDuration(TimeSpan.ZERO.copy()).Clone());
		this.setValueAs(Duration.class, Rsc.ACTUAL_OVERTIME_WORK_PROTECTED.Clone(),
				getParentProject().createDuration(TimeSpan.ZERO.copy()).Clone());
		this.setValueAs(Duration.class, Rsc.ACTUAL_WORK_PROTECTED.Clone(),
				getParentProject().createDuration(TimeSpan.ZERO.copy()).Clone());

		this.setValueAs(Decimal.class, Rsc.ACTUAL_COST.Clone(),
				new Decimal(StringDecoder.fromBytes(new byte[] {})).getValue());
		this.setValueAs(Decimal.class, Rsc.ACTUAL_OVERTIME_COST.Clone(),
				new Decimal(StringDecoder.fromBytes(new byte[] {})).getValue());
		this.setValueAs(Double.class, Rsc.ACWP.Clone(), 0D);
		this.setValueAs(Double.class, Rsc.BCWP.Clone(), 0D);

		this.setValueAs(Integer.class, Rsc.PERCENT_WORK_COMPLETE.Clone(), 0);
	}

	/**
	 * Matches are collected first and removed in a second pass, so the collection is not changed
	 * while it is being iterated.
	 */
	private void removeTimephasedOfTypes(int type1, int type2) {
		List<TimephasedData> timephasedToRemove = new List<TimephasedData>();
		Iterator iterator = getTimephasedData().iterator();
		try {
			while (iterator.hasNext()) {
				TimephasedData td = (TimephasedData) iterator.next();
				if (td.getTimephasedDataType() == type1 || td.getTimephasedDataType() == type2) {
					timephasedToRemove.addItem(td);
				}
			}
		} finally {
			if (ObjectUtils.is(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
		Iterator removeIterator = timephasedToRemove.iterator();
		try {
			while (removeIterator.hasNext()) {
				TimephasedData td = (TimephasedData) removeIterator.next();
				getTimephasedData().remove(td);
			}
		} finally {
			if (ObjectUtils.is(removeIterator, Disposable.class)) {
				((Disposable) removeIterator).dispose();
			}
		}
	}

	/**
	 * An entry matches only if its type equals the requested type and it lies wholly inside the
	 * window: with a window of 08:00 to 17:00, an entry from 09:00 to 18:00 is left out.
	 */
	private void addMatchingTimephased(DateTime startDate, DateTime endDate, int type,
			IGenericList<TimephasedData> results) {
		Iterator iterator = getTimephasedData().iterator();
		try {
			while (iterator.hasNext()) {
				TimephasedData td = (TimephasedData) iterator.next();
				if (type == td.getTimephasedDataType()
						&& ((DateTime.isOnOrAfter(td.getStart(), startDate)
								&& DateTime.isOnOrBefore(td.getFinish(), endDate)))) {
					results.addItem(td);
				}
			}
		} finally {
			if (ObjectUtils.is(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
	}

	/**
	 * Uses each assignment's primary timephased entries, calculating them when the assignment has
	 * none, and adds new type 80 entries with the resource UID and copied start and finish,
	 * leaving the assignment's own entries unchanged.
	 */
	private void addAssignmentTimephased(DateTime startDate, DateTime endDate,
			IGenericList<TimephasedData> results) {
		Iterator iterator = getAssignments().iterator();
		try {
			while (iterator.hasNext()) {
				ResourceAssignment assignment = (ResourceAssignment) iterator.next();
				IGenericList<TimephasedData> list = ResourceAssignment
						.filterPrimaryTimephased(assignment.getTimephasedData());

				if (list.size() == 0) {
					list = TimephasedCalculator.createPrimaryTimephased(assignment);
				}

				Iterator dataIterator = list.iterator();
				try {
					while (dataIterator.hasNext()) {
						TimephasedData timephasedData = (TimephasedData) dataIterator.next();
						if (DateTime.isOnOrAfter(timephasedData.getStart(), startDate)
								&& DateTime.isOnOrBefore(timephasedData.getFinish(), endDate)) {
							results.addItem(new TimephasedData(
									(Integer) this.getValueAs(Integer.class, Rsc.UID.Clone()),
									timephasedData.getStart().copy(), timephasedData.getFinish()
											.copy(), timephasedData.getValue(), timephasedData.getUnit(),
									80));
						}
					}
				} finally {
					if (ObjectUtils.is(dataIterator, Disposable.class)) {
						((Disposable) dataIterator).dispose();
					}
				}
			}
		} finally {
			if (ObjectUtils.is(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
	}

	/**
	 * Same flow as addAssignmentTimephased but with the type-filtered entries, the secondary
	 * calculation as fallback, and output type 79.
	 */
	private void addAssignmentTimephasedWork(DateTime startDate, DateTime endDate,
			IGenericList<TimephasedData> results) {
		Iterator iterator = getAssignments().iterator();
		try {
			while (iterator.hasNext()) {
				ResourceAssignment assignment = (ResourceAssignment) iterator.next();
				IGenericList<TimephasedData> list = ResourceAssignment
						.filterTimephasedByType(assignment.getTimephasedData());

				if (list.size() == 0) {
					list = TimephasedCalculator.createSecondaryTimephased(assignment);
				}

				Iterator dataIterator = list.iterator();
				try {
					while (dataIterator.hasNext()) {
						TimephasedData timephasedData = (TimephasedData) dataIterator.next();
						if (DateTime.isOnOrAfter(timephasedData.getStart(), startDate)
								&& DateTime.isOnOrBefore(timephasedData.getFinish(), endDate)) {
							results.addItem(new TimephasedData(
									(Integer) this.getValueAs(Integer.class, Rsc.UID.Clone()),
									timephasedData.getStart().copy(), timephasedData.getFinish()
											.copy(), timephasedData.getValue(), timephasedData.getUnit(),
									79));
						}
					}
				} finally {
					if (ObjectUtils.is(dataIterator, Disposable.class)) {
						((Disposable) dataIterator).dispose();
					}
				}
			}
		} finally {
			if (ObjectUtils.is(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
	}

	/**
	 * Looks the raw value up through lookupValue and then converts it with the key's FieldInfo.
	 */
	@SuppressWarnings("unchecked") @Override
	public final <T> T get(Key<T, Integer> key) {
		@SuppressWarnings("rawtypes")
		FieldInfo info = key.getInfo();
		return (T) info.convert(lookupValue(info));
	}

	@Override
	final <T> T lookupValue(final FieldInfo<T, Integer, ?> info) {
		final Object[] value = new Object[] { null };
		// A true result from the project returns its value even when that value is null, and the
		// local store is then not consulted.
		boolean hasValue = this.tryGetProjectValue(info.getId(), value);

		if (hasValue) {
			@SuppressWarnings("unchecked")
			T typedValue = (T) value[0];
			return typedValue;
		}

		return fieldMap.getStored(info.getKey());
	}

	/**
	 * The value is converted to its stored form before the project or fieldMap sees it.
	 */
	@Override public <T> void set(Key<T, Integer> key, T value) {
		@SuppressWarnings({ "unchecked", "rawtypes" })
		FieldInfo info = key.getInfo();
		storeValue(info, info.toStored(value));
	}

	@Override
	<T> void storeValue(FieldInfo<T, Integer, ?> info, T value) {
		// When the project accepts the value, fieldMap is left unchanged.
		if (this.trySetProjectValue(info.getId(), value)) {
			return;
		}
		fieldMap.setStored(info, value);
	}

	/**
	 * Dates go through setDateInternal so that they are normalized on both storage paths.
	 */
	public final void set(Key<Date, Integer> key, Date value) {
		setDateInternal(key, DateTime.fromDate(value));
	}

	/**
	 * A null array leaves the resource unchanged; otherwise a BlobLoader reads fields from the
	 * bytes.
	 */
	final void loadFromBytes(byte[] bytes) {
		if (bytes == null) {
			return;
		}

		new BlobLoader(this, new ByteStream(bytes)).load();
	}

	/**
	 * fillBaseline snapshots the current fields and also replaces that baseline's timephased
	 * entries before the baseline is added.
	 */
	final void addBaseline(int baselineNumber) {
		Baseline baseline = new Baseline();
		baseline.setBaselineNumber(baselineNumber);
		this.fillBaseline(baseline);

		if (getBaselines() == null) {
			setBaselines(new BaselineCollection(this));
		}

		// A baseline with the same number is removed first, so each number appears at most once.
		Baseline existing = getBaselines().findBaselineByNumber(baselineNumber);
		if (existing != null) {
			getBaselines().remove(existing);
		}
		getBaselines().addBaseline(baseline);

		getBaselines().clearBaselines();
	}

	/**
	 * Builds cost and work series over the resource's START to FINISH span; the work series also
	 * receives workTypeFor for the baseline number.
	 */
	private void addBaselineTimephased(Baseline baseline) {
		List<TimephasedData> timephasedData = new List<TimephasedData>();
		int costType = TimephasedType.startTypeFor(baseline.getBaselineNumber());
		int workType = TimephasedType.finishTypeFor(baseline.getBaselineNumber());
		TimephasedSegmentBuilder tsb = new TimephasedSegmentBuilder();
		timephasedData.addAll(tsb.buildSegments(this,
				this.getStructValue(DateTime.class, Rsc.START.Clone()).copy(), this
						.getStructValue(DateTime.class, Rsc.FINISH.Clone()).copy(), costType));
		timephasedData.addAll(tsb.buildSegments(
				this,
				this.getStructValue(DateTime.class, Rsc.START.Clone()).copy(),
				this.getStructValue(DateTime.class, Rsc.FINISH.Clone()).copy(),
				workType,
				TimephasedType.workTypeFor(baseline.getBaselineNumber())));

		// Old entries of both types are removed before the new ones are added, so rebuilding a
		// baseline does not duplicate entries; getTimephasedData may build the collection first.
		removeTimephasedOfTypes(costType, workType);
		getTimephasedData().addAll(timephasedData);
	}

	/**
	 * Snapshots WORK, COST (read through getNonNullValue), BCWP and BCWS; BCWP and BCWS are
	 * unboxed, so both must hold values.
	 */
	private void fillBaseline(Baseline baseline) {
		baseline.setWork(((Duration) this.getValueAs(Duration.class, Rsc.WORK.Clone())).Clone());
		baseline.setCostValue(this.getNonNullValue(Decimal.class, Rsc.COST.Clone()).getValue());
		baseline.setBcwp((Double) this.getValueAs(Double.class, Rsc.BCWP.Clone()));
		baseline.setBcws((Double) this.getValueAs(Double.class, Rsc.BCWS.Clone()));
		addBaselineTimephased(baseline);
	}

	/**
	 * False without a parent project; otherwise the calc context decides whether it takes the
	 * value.
	 */
	final boolean trySetProjectValue(int field, Object value) {
		if (this.getParentProject() == null) {
			return false;
		}
		if (this.getParentProject().getCalcContext().trySetValue(this, field, value)) {
			return true;
		}
		return false;
	}

	void setDateInternal(final Key<Date, Integer> key, DateTime value) {
		// Normalizing happens first so that both the project path and the local path receive the
		// normalized date.
		value = CollectionSearch.normalizeDate(value);

		if (this.trySetProjectValue(key.getId(), value)) {
			return;
		}

		// Stores value.copy() rather than the normalized instance itself.
		fieldMap.setStored(key.getKey(), value.copy());
	}

	@Override public String toString() {
		// Formats the ID and NAME fields with a pattern decoded from StringDecoder.
		return Strings.format(
				StringDecoder.fromBytes(new byte[] {}),
				new Object[] { this.getValueAs(Integer.class, Rsc.ID.Clone()),
						this.getValueAs(String.class, Rsc.NAME.Clone()) });
	}
}

package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.vendor.office.tasks.private_.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.vendor.office.tasks.private_.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.vendor.office.tasks.private_.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.vendor.office.tasks.private_.Collections.Generic.List;
import com.belvovio.signature.internal.vendor.office.tasks.private_.adapters.StreamWriteAction;
import com.belvovio.signature.internal.vendor.office.tasks.private_.diagnostics.Debug;
import com.belvovio.signature.internal.vendor.office.tasks.private_.globalization.RegionInfo;
import com.belvovio.signature.internal.vendor.office.tasks.private_.interop.Operators;
import com.belvovio.signature.internal.vendor.office.tasks.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.vendor.office.tasks.private_.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.vendor.office.tasks.private_.ms.System.DateTime2;
import com.belvovio.signature.internal.vendor.office.tasks.private_.ms.System.IDisposable;
import com.belvovio.signature.internal.vendor.office.tasks.private_.ms.System.Objects2;
import com.belvovio.signature.internal.vendor.office.tasks.private_.ms.System.StateValue;
import com.belvovio.signature.internal.vendor.office.tasks.private_.ms.System.Strings;
import com.belvovio.signature.internal.vendor.office.tasks.private_.ms.System.TimeSpan2;
import com.belvovio.signature.internal.vendor.office.tasks.private_.ms.System.IO.FileStream;
import com.belvovio.signature.internal.vendor.office.tasks.private_.ms.System.IO.Path;
import com.belvovio.signature.internal.vendor.office.tasks.private_.ms.System.IO.Stream;
import com.belvovio.signature.internal.vendor.office.tasks.private_.ms.System.Text.StringBuilder2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Iterator;

/** 
 <p>Root class of the project object model. A Project represents a Microsoft Project file (*.mpp, *.mpt, *.mpx).</p> 
*/
public class Project extends IContainer<Integer> {
    final EventDispatcher eventDispatcher;
    private ProjectListener projectListener;
    private IGenericDictionary<Integer, DateTime2> uniqueIdFields;
    private BuiltInProjectPropertyCollection builtInProps;
    private CalendarCollection calendars;
    private CustomProjectPropertyCollection customProps;
    private StateValue calcState = new StateValue();
    private int baselineIndex;
    /** 
     <p>Collection, associated with {@link WeekDay} container instances.</p> 
    */
    private WeekDayCollection defaultWeekWorkingDays;
    /** 
     <p>Collection of {@link ExtendedAttributeDefinition}.</p> 
    */
    private ExtendedAttributeDefinitionCollection extendedAttributes;
    private ProjectFileInfo fileInfo;
    private DataWriter dataWriter;
    private Dictionary<Integer, FontDescriptor> fontDescriptors;
    private ParseSettings parseSettings;
    /** 
     <p>Collection of {@link OutlineCodeDefinition} for current project.</p> 
    */
    private OutlineCodeDefinitionCollection outlineCodes;
    private VbaState vbaState;
    private String passwordValue;
    private ResourceAssignmentCollection resourceAssignments;
    private ResourceCollection resources;
    private Task rootTask;
    private WbsState wbsState;
    private List<TaskLinkSnapshotEntry> taskLinkIndex;
    private AssignmentResolver assignmentResolver;
    private TaskLinkCollection taskLinks;
    private ExtendedState extendedState;
    private String projectName;
    private TimelineView timelineView;
    private VbaProject vbaProject;
    private WBSCodeDefinition wbsCodeDefinition;
    private int calculationMode = 1;
    private PropertyMap<Project, Integer> propertyMap;
    private View defaultView;
    private String defaultViewName;
    private final ProjectDisplayOptions displayOptions = new ProjectDisplayOptions();
    private final IGenericDictionary<Integer, Integer> integerProperties = new Dictionary<>();
    private CalendarState calendarState;
    private final UidGenerator uidGenerator = new UidGenerator();
    private OleObjectCollection oleObjects;
    private CalcContext calcContext;
    private FilterCollection resourceFilters;
    private GroupCollection resourceGroups;
    private ProjectSaver saver;
    private TableCollection tables;
    private FilterCollection taskFilters;
    private GroupCollection taskGroups;
    private IGenericDictionary<Integer, Task> taskIdIndex;
    private Object syncLock = new SyncRoot();
    private ViewCollection views = null;

    public Project() {
        this(true);
        setFileInfo(new ProjectFileInfo(2, 0));
        getResources().initialize();
        set(Prj.SAVE_VERSION.Clone(), Integer.valueOf(14));
        set(Prj.SPLITS_IN_PROGRESS_TASKS.Clone(), new NullableBool(true));
        set(Prj.UPDATE_MANUALLY_SCHEDULED_TASKS_WHEN_EDITING_LINKS.Clone(), new NullableBool(true));
    }

    /** 
     Opens a password protected project from the file with the specified name.
     
     @param filename A fileName that specify file to open.
     @param password A protection password of the file to read.
    */
    public Project(String filename, String password) {
        this(false);
        FileStream stream = openSource(filename);
        try {
            LoadOptions options = new LoadOptions();
            options.setPassword(password);
            loadFromStream(stream, options);
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    /** 
     <p>Opens a project from the file with the specified name.</p> 
     
     @param fileName A fileName of file to read.
    */
    public Project(String fileName) {
        this(fileName, (ParseErrorCallback) null);
    }

    /** 
     Opens a project from the stream.
     
     @param stream Stream that contains the project file.
     @param settings Already created options to read stream.
    */
    @Deprecated
    public Project(InputStream stream, PrimaveraXmlReadingOptions settings) {
        this(Stream.fromJava(stream), settings);
    }

    /** 
     Opens a project from the stream.
     
     @param stream Stream for read the file from.
     @param callback Callback function that receives parse errors.
     @param settings Already created options to read.
    */
    @Deprecated
    public Project(InputStream stream, ParseErrorCallback callback, PrimaveraXmlReadingOptions settings) {
        this(Stream.fromJava(stream), callback, settings);
    }

    /** 
     <p>Opens a project from the file with the specified name. Calls the callback function on every parsing error.</p> 
     
     @param filename A fileName of file to read.
     @param callback Callback function that receives parse errors.
    */
    public Project(String filename, ParseErrorCallback callback) {
        this(false);
        FileStream stream = openSource(filename);
        try {
            LoadOptions options = new LoadOptions();
            options.setErrorHandler(callback);
            loadFromStream(stream, options);
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    /** 
     Opens a project from the stream.
     
     @param stream Stream for read the file from.
    */
    public Project(InputStream stream) {
        this(Stream.fromJava(stream));
    }

    /** 
     Opens a project from the file with the specified name.
     
     @param fileName A fileName that specify file to open.
     @param settings Already initialized options for reading.
    */
    @Deprecated
    public Project(String fileName, PrimaveraXmlReadingOptions settings) {
        this(fileName, null, settings);
    }

    /** 
     Opens a project from the file with the specified name.
     
     @param filename A fileName of file to open.
     @param options Options parameters that would be used at reading file.
    */
    public Project(String filename, PrimaveraReadOptions options) {
        this(filename, new LoadOptions(options));
    }

    /** 
     Opens a project from the file with the specified name.
     
     @param filename A fileName of file to read.
     @param errorsCallback Callback function that receives parse errors.
     @param settings Already created options to read.
    */
    @Deprecated
    public Project(String filename, ParseErrorCallback errorsCallback, PrimaveraXmlReadingOptions settings) {
        this(false);
        FileStream stream = openSource(filename);
        try {
            LoadOptions options = new LoadOptions();
            options.setErrorHandler(errorsCallback);
            options.setPrimaveraOptions(settings);
            loadFromStream(stream, options);
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    /** 
     Opens the project data from a database.
     
     @param settings Database connection settings.
    */
    public Project(DbSettings settings) {
        this();
        settings.setProject(this);
        setCalculationMode(0);
        settings.getProvider().load(this);
        setCalculationMode(1);
    }

    /** 
     Opens a project from the stream.
     
     @param stream Stream for read the file from.
     @param callback Callback function that receives parse errors.
    */
    public Project(InputStream stream, ParseErrorCallback callback) {
        this(Stream.fromJava(stream), callback);
    }

    /** 
     Opens a password protected project from the stream.
     
     @param stream Stream that contains the protected file.
     @param password Password to read the protected file.
    */
    public Project(InputStream stream, String password) {
        this(Stream.fromJava(stream), password);
    }

    /** 
     Opens a project from the file with the specified name.
     
     @param filename A fileName of file to open.
     @param options Options parameters that would be used at reading file.
    */
    public Project(String filename, LoadOptions options) {
        this(false);
        FileStream stream = openSource(filename);
        try {
            LoadOptions options1 = options;
            if (options1 == null) {
                options1 = new LoadOptions();
            }
            loadFromStream(stream, options1);
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    /** 
     <p>Opens a project from the stream.</p> 
     
     @param stream Stream for read the file from.
     @param options Options parameters that would be used at reading file.
    */
    public Project(InputStream stream, LoadOptions options) {
        this(Stream.fromJava(stream), options);
    }

    Project(Stream stream, PrimaveraXmlReadingOptions settings) {
        this(stream, null, settings);
    }

    Project(Stream stream, ParseErrorCallback errorsCallback, PrimaveraXmlReadingOptions settings) {
        this(false);
        LoadOptions options = new LoadOptions();
        options.setErrorHandler(errorsCallback);
        options.setPrimaveraOptions(settings);
        loadFromStream(stream, options);
    }

    Project(Stream stream) {
        this(stream, (ParseErrorCallback) null);
    }

    Project(Stream stream, ParseErrorCallback errorsCallback) {
        this(false);
        LoadOptions options = new LoadOptions();
        options.setErrorHandler(errorsCallback);
        loadFromStream(stream, options);
    }

    Project(Stream stream, String password) {
        this(false);
        LoadOptions settings = new LoadOptions();
        settings.setPassword(password);
        loadFromStream(stream, settings);
    }

    Project(Stream stream, LoadOptions options) {
        this(false);
        LoadOptions options1 = options;
        if (options1 == null) {
            options1 = new LoadOptions();
        }
        loadFromStream(stream, options1);
    }

    /** 
     Creates an instance of Project; default properties are initialized only when {@code initialize} is true.
    */
    Project(boolean initialize) {
        this(initialize, true);
    }

    Project(boolean initialize, boolean calcListener) {
        eventDispatcher = new EventDispatcher(this, 0);
        setDefaultViewName(die.a(new byte[]{}));
        setFileInfo(new ProjectFileInfo(0));
        setVbaState(new VbaState(this));
        setBuiltInProps(new BuiltInProjectPropertyCollection(this));
        setCustomProps(new CustomProjectPropertyCollection());
        setVbaProject(new VbaProject());
        propertyMap = new PropertyMap<>(PrjKey.class);
        replaceCalcContext();
        setUniqueIdFields(new Dictionary());
        set(Prj.FY_START_DATE.Clone(), Integer.valueOf(0));
        set(Prj.DEFAULT_FIXED_COST_ACCRUAL.Clone(), Integer.valueOf(1));
        set(Prj.DEFAULT_TASK_TYPE.Clone(), Integer.valueOf(0));
        set(Prj.DATE_FORMAT.Clone(), Integer.valueOf(9));
        set(Prj.WEEK_START_DAY.Clone(), Integer.valueOf(2));
        set(Prj.UID.Clone(), die.a(new byte[]{}));
        initScheduleProperties();
        setRootTask(new Task(this, (Task) null));
        setTaskLinks(new TaskLinkCollection(this));
        setResources(new ResourceCollection(this));
        setResourceAssignments(new ResourceAssignmentCollection(this));
        setCalendars(new CalendarCollection(this));
        setExtendedAttributes(new ExtendedAttributeDefinitionCollection(this));
        setOutlineCodes(new OutlineCodeDefinitionCollection());
        setDefaultWeekWorkingDays(new WeekDayCollection());
        oleObjects = new OleObjectCollection();
        saver = new ProjectSaver(this);
        setTaskLinkSnapshot(new List<TaskLinkSnapshotEntry>());
        setCalcContext(CalcContext.create(getCalculationMode()));
        if (calcListener) {
            getCalendarStateOrCreate().attach();
        }
        if (!initialize) {
            return;
        }
        updateUidCounter();
        initDefaultProperties();
        initRootTask();
    }

    final void registerTasksAndAssignments() {
        TaskRegistrar collec = new TaskRegistrar();
        Iterator iterator = Task.getAllChildren(getRootTask()).iterator();
        try {
            while (iterator.hasNext()) {
                collec.add((Task) iterator.next());
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        collec.add(getRootTask());
        AssignmentRegistrar assig = new AssignmentRegistrar();
        Iterator iterator1 = getResourceAssignments().iterator();
        try {
            while (iterator1.hasNext()) {
                assig.add((ResourceAssignment) iterator1.next());
            }
        } finally {
            if (Operators.is(iterator1, IDisposable.class)) {
                ((IDisposable) iterator1).dispose();
            }
        }
    }

    final void scheduleTasks() {
        try (CalcContext calcContextScope = setCalcContext(new ProjectScope(getCalcContext()))) {
            getRootTask().beginUpdate();
            TaskScheduler scheduler = new TaskScheduler();
            scheduler.schedule(getRootTask(), get(Prj.WORK_FORMAT.Clone()).intValue());
            scheduler.finalizeSchedule(getRootTask());
            getRootTask().endUpdate();
        }
    }

    final void updateTaskFields() {
        try (CalcContext calcContextScope = setCalcContext(new ProjectScope(getCalcContext()))) {
            TaskUtils.apply(getRootTask(), new TaskFieldUpdater(), 0);
        }
    }

    final void validate() {
        ProjectValidator validator = new ProjectValidator();
        validator.setProject(this);
        validator.run();
    }

    final void calculate() {
        try (CalcContext calcContextScope = setCalcContext(new ProjectScope(getCalcContext()))) {
            ProjectCalculation cpt = CalculationFactory.create();
            cpt.setProject(this);
            cpt.run();
        }
    }

    private boolean isCalcContextEnabled() {
        return getCalcContext().isEnabled();
    }

    private void copyTaskTree(Task srcTask, Task dstTask) {
        Iterator iterator = srcTask.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                Task srcChildTask = (Task) iterator.next();
                Task dstChildTask = (Task) srcChildTask.deepClone();
                dstChildTask.clearReferences();
                dstChildTask.setParentProject(dstTask.getParentProject());
                dstChildTask.setAssignments(new ResourceAssignmentCollection(dstTask.getParentProject(), true));
                dstTask.getChildren().addTask(dstChildTask);
                copyTaskTree(srcChildTask, dstChildTask);
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    private void copyTaskLinks(Project destProject) {
        Iterator iterator = getTaskLinks().iterator();
        try {
            while (iterator.hasNext()) {
                TaskLink link = (TaskLink) iterator.next();
                Task pred = (Task) destProject.getTaskIdIndex().get_Item(link.getPredTask().get(Tsk.ID.Clone()));
                Task succ = (Task) destProject.getTaskIdIndex().get_Item(link.getSuccTask().get(Tsk.ID.Clone()));
                destProject.getTaskLinks()
                        .add(pred, succ, link.getLinkType(), new Duration(destProject, link.getLinkLag() / 10.0, 0));
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    final void copyInto(Project destProject) {
        destProject.setTaskIdIndex((IGenericDictionary) null);
        destProject.setRootTask((Task) getRootTask().deepClone());
        destProject.getRootTask().setParentProject(destProject);
        copyTaskTree(getRootTask(), destProject.getRootTask());
        copyTaskLinks(destProject);
        copySettings(destProject);
        destProject.setResources(getResources());
        destProject.setCalendars(getCalendars());
    }

    final void copyAll(Project projectFile) {
        copyTo(projectFile);
        copyProjectProperties(projectFile);
    }

    private void copyOutlineAndExtended(Project destination) {
        destination.setOutlineCodes(getOutlineCodes());
        destination.setExtendedAttributes(getExtendedAttributes());
    }

    private void copyProjectProperties(Project destination) {
        destination.setFileInfo(getFileInfo());
        destination.setParseSettings(getParseSettings());
        destination.setDataWriter(getDataWriter());
        destination.setCalendarState(getCalendarState());
        destination.setWbsState(getWbsState());
        destination.setExtendedState(getExtendedState());
        destination.setCalcContext(getCalcContext());
        destination.setCalendarStateInternal(getCalendarStateOrCreate());
    }

    private void copyResourcesAndTasks(Project destination) {
        destination.setRootTask(getRootTask());
        destination.getRootTask().setParentProject(this);
        destination.setTaskLinks(new TaskLinkCollection(destination, getTaskLinks()));
        destination.setResources(getResources());
        destination.setResourceAssignments(getResourceAssignments());
        destination.setCalendars(getCalendars());
    }

    private void copySettings(Project destination) {
        destination.setUniqueIdFields(getUniqueIdFields());
        destination.setCustomProps(getCustomProps());
        destination.setDefaultWeekWorkingDays(getDefaultWeekWorkingDays());
        destination.propertyMap = new PropertyMap<>(propertyMap);
        destination.setCalculationMode(getCalculationMode());
    }

    public final void copyTo(Project destination) {
        copyTo(destination, new CopyToOptions());
    }

    public final void copyTo(Project destination, CopyToOptions options) {
        try (CalcContext calcContextScope = destination.setCalcContext(new ProjectScope(destination.getCalcContext()))) {
            copyResourcesAndTasks(destination);
            copyOutlineAndExtended(destination);
            if (options.getCopyViewData()) {
                copyViewData(destination);
            }
            copySettings(destination);
            destination.refreshResourceState();
        }
    }

    private void copyViewData(Project destination) {
        destination.setViews(getViews());
        destination.setTaskLinkSnapshot(getTaskLinkSnapshot());
        destination.setDefaultViewName(getDefaultViewName());
        destination.setTables(getTables());
        destination.setTaskFilters(getTaskFilters());
        destination.setResourceFilters(getResourceFilters());
        destination.setTaskGroups(getTaskGroups());
        destination.setResourceGroups(getResourceGroups());
    }

    final void updateResources() {
        new ResourceUpdater(getResources()).run();
    }

    final void refreshViewsIfNeeded() {
        if (new ViewStateCheck().needsRefresh(this)) {
            refreshViews();
        }
    }

    /** 
     <p>Returns an iterable of all child tasks.</p> 
    */
    public final Iterable<Task> enumerateAllChildTasks() {
        return new AllChildTasksEnumerable(getRootTask());
    }

    /** 
     <p>Generates an internal project UID.</p> 
    */
    final int nextUid() {
        return uidGenerator.next();
    }

    @Override
    public final <T> T get(Key<T, Integer> key) {
        FieldInfo fieldInfo = key.getFieldInfo();
        return (T) fieldInfo.toPublicValue(lookupValue(fieldInfo));
    }

    @Override
    final <T> T lookupValue(FieldInfo<T, Integer, ?> fieldInfo) {
        if (fieldInfo.getId().intValue() == 0) {
            return (T) Boolean.valueOf(getDisplayOptions().getShowProjectSummaryTask());
        }
        if (isCalcContextEnabled()) {
            FieldEntry fieldEntry = (FieldEntry) getFieldEntry(fieldInfo.getId().intValue());
            if (fieldEntry != null && fieldEntry.getGetter() != null) {
                return (T) fieldEntry.getGetter().getValue(this);
            }
        } else if (fieldInfo.isCalculated()) {
            return (T) ((FieldEntry) getFieldEntry(fieldInfo.getId().intValue())).getGetter().getValue(this);
        }
        return propertyMap.getValue(fieldInfo.getKey());
    }

    final ProjectListener getCalendarState() {
        return projectListener;
    }

    final void setCalendarState(ProjectListener value) {
        projectListener = value;
    }

    final IGenericDictionary<Integer, DateTime2> getUniqueIdFields() {
        return uniqueIdFields;
    }

    private void setUniqueIdFields(IGenericDictionary<Integer, DateTime2> value) {
        uniqueIdFields = value;
    }

    /** 
     Returns the save time of the specified baseline.
     
     @param baseline The baseline index.
    */
    public final Date getBaselineSaveTime(int baseline) {
        return DateTime2.toJava(getBaselineSaveTimeIndex(baseline));
    }

    /** 
     Returns the save time of the specified baseline, or the minimal value when it is not set.
     
     @param baseline The baseline index.
    */
    DateTime2 getBaselineSaveTimeIndex(int baseline) {
        return Dictionaries.getValueOrDefault(getUniqueIdFields(), Integer.valueOf(baseline), DateTime2.MinValue.Clone());
    }

    public final BuiltInProjectPropertyCollection getBuiltInProps() {
        return builtInProps;
    }

    private void setBuiltInProps(BuiltInProjectPropertyCollection value) {
        builtInProps = value;
    }

    /** 
     <p>Calculation mode of the project.</p> 
     
     @see CalculationMode
     @see #setCalculationMode(int)
    */
    public final int getCalculationMode() {
        return calculationMode;
    }

    /** 
     <p>Calculation mode of the project.</p> 
     
     @param value
     @see CalculationMode
     @see #getCalculationMode()
    */
    public final void setCalculationMode(int value) {
        calculationMode = value;
        setCalcContext(CalcContext.create(getCalculationMode()));
    }

    /** 
     <p>Collection of calendars defined in the project.</p> 
     
     @see Calendar
    */
    public final CalendarCollection getCalendars() {
        return calendars;
    }

    final void setCalendars(CalendarCollection value) {
        calendars = value;
    }

    // Builds the currency format from the currency digits and the symbol position.
    final String formatCurrency() {
        String result = die.a(new byte[]{});
        if (get(Prj.CURRENCY_DIGITS.Clone()).intValue() > 0) {
            result = Strings.format(die.a(new byte[]{}),
                    new Object[]{formatCurrencyDigits(die.a(new byte[]{}))});
        }
        String formatted;
        if (get(Prj.CURRENCY_SYMBOL_POSITION.Clone()).intValue() == 1) {
            formatted = Strings.concat(result, get(Prj.CURRENCY_SYMBOL.Clone()));
        } else if (get(Prj.CURRENCY_SYMBOL_POSITION.Clone()).intValue() == 3) {
            formatted = Strings.concat(new String[]{result, die.a(new byte[]{}), get(Prj.CURRENCY_SYMBOL.Clone())});
        } else if (get(Prj.CURRENCY_SYMBOL_POSITION.Clone()).intValue() == 2) {
            formatted = Strings.concat(new String[]{get(Prj.CURRENCY_SYMBOL.Clone()), die.a(new byte[]{}), result});
        } else {
            formatted = Strings.concat(new String[]{get(Prj.CURRENCY_SYMBOL.Clone()), result});
        }

        return formatted;
    }

    /** 
     <p>Returns all tasks in the critical path.</p> 
     
     @return Returns a {@link TaskCollection} instance, containing all tasks in critical path.
     @see Task
    */
    public final TaskCollection getCriticalPath() {
        CriticalTaskSelector taskSelector = new CriticalTaskSelector();
        TaskUtils.apply(getRootTask(), taskSelector, 0);
        TaskCollection res = new TaskCollection(getRootTask(), true, taskSelector.getTasks());
        res.setParentTask(getRootTask());

        return res;
    }

    final String formatCurrencyDigits(String separator) {
        StringBuilder2 sb = new StringBuilder2();
        if (get(Prj.CURRENCY_DIGITS.Clone()) <= 0) {
            return sb.toString();
        }

        sb.append(separator);
        int digitsNum = 0;
        while (digitsNum < get(Prj.CURRENCY_DIGITS.Clone()) && digitsNum < 8) {
            sb.append(die.a(new byte[]{}));
            ++digitsNum;
        }
        sb.append(Strings.Empty);
        return sb.toString();
    }

    public final CustomProjectPropertyCollection getCustomProps() {
        return customProps;
    }

    private void setCustomProps(CustomProjectPropertyCollection value) {
        customProps = value;
    }

    /** 
     Returns a copy of the calculation state value.
     
     @see #setCalcState(StateValue)
    */
    final StateValue getCalcState() {
        return calcState.Clone();
    }

    /** 
     Stores a copy of the calculation state value.
     
     @param value
     @see #getCalcState()
    */
    final void setCalcState(StateValue value) {
        calcState = value.Clone();
    }

    final int getBaselineIndex() {
        return baselineIndex;
    }

    final void setCalculationModeInternal(int value) {
        baselineIndex = value;
    }

    /** 
     <p>Current default view. When it is not set, it is looked up by the default view name.</p> 
     
     @see View
     @see #getDefaultViewName()
    */
    public final View getDefaultView() {
        View result = defaultView;
        if (!Objects2.referenceEquals(result, null)) {
            return result;
        }

        result = getViews().getByName(getDefaultViewName());
        defaultView = result;
        return result;
    }

    /** 
     <p>Sets the current default view and its name.</p> 
     
     @param value
     @see View
     @see #setDefaultViewName(String)
    */
    public final void setDefaultView(View value) {
        if (value == null) {
            throw new ArgumentNullException(die.a(new byte[]{}));
        }

        defaultView = value;
        setDefaultViewName(value.getName());
    }

    /** 
     Name of the default view.
    */
    final String getDefaultViewName() {
        return defaultViewName;
    }

    final void setDefaultViewNameValue(String value) {
        defaultViewName = value;
    }

    /** 
     Collection, associated with {@link WeekDay} container instances.
    */
    public final WeekDayCollection getDefaultWeekWorkingDays() {
        return defaultWeekWorkingDays;
    }

    final void setDefaultWeekWorkingDays(WeekDayCollection value) {
        defaultWeekWorkingDays = value;
    }

    /** 
     <p>Display options of the project.</p> 
    */
    public final ProjectDisplayOptions getDisplayOptions() {
        return displayOptions;
    }

    public final Duration getDuration(double value) {
        return new Duration(this, value, get(Prj.DURATION_FORMAT.Clone()).intValue());
    }

    /** 
     <p>Creates an instance of {@link Duration}.</p> 
     
     @param value Value of duration.
     @param unit The unit of specified duration value.
     @see Duration
    */
    public final Duration getDuration(double value, int unit) {
        return new Duration(this, value, unit);
    }

    final Duration asDuration(Duration duration) {
        return durationFromTimeSpan(duration.getTimeSpan().Clone());
    }

    final Duration durationFromTimeSpan(TimeSpan2 span) {
        return new Duration(this, span.Clone(), get(Prj.DURATION_FORMAT.Clone()).intValue());
    }

    final Duration asDurationWithUnit(Duration duration, int unit) {
        return durationOf(duration.getTimeSpan().Clone(), unit);
    }

    Duration durationOf(TimeSpan2 span, int unit) {
        return new Duration(this, span.Clone(), unit);
    }

    final IGenericDictionary<Integer, Integer> getIntegerPropertiesInternal() {
        return integerProperties;
    }

    /** 
     A collection of ExtendedAttributeDefinition.
    */
    public final ExtendedAttributeDefinitionCollection getExtendedAttributes() {
        return extendedAttributes;
    }

    final void setExtendedAttributes(ExtendedAttributeDefinitionCollection value) {
        extendedAttributes = value;
    }

    final ProjectFileInfo getFileInfo() {
        return fileInfo;
    }

    final void setFileInfo(ProjectFileInfo value) {
        fileInfo = value;
    }

    final DataWriter getDataWriter() {
        return dataWriter;
    }

    final void setDataWriter(DataWriter value) {
        dataWriter = value;
    }

    final Filter findFilter(String s) {
        Filter f = getTaskFilters().findByName(s);
        if (f == null) {
            f = getResourceFilters().findByName(s);
        }
        return f;
    }

    final Dictionary<Integer, FontDescriptor> getFontDescriptors() {
        return fontDescriptors;
    }

    final void setFontDescriptors(Dictionary<Integer, FontDescriptor> value) {
        fontDescriptors = value;
    }

    final GanttChartView findGanttView() {
        GanttChartView view = Operators.as(getDefaultView(), GanttChartView.class);
        if (view != null) {
            return view;
        }

        Iterator iterator = getViews().iterator();
        try {
            while (iterator.hasNext()) {
                view = Operators.as((View) iterator.next(), GanttChartView.class);
                if (view != null && !Strings.areEqual(view.getViewType(), die.a(new byte[]{}))) {
                    return view;
                }
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return new GanttChartView();
    }

    final Group findGroup(String s) {
        Group group = getTaskGroups().findByName(s);
        if (group == null) {
            group = getResourceGroups().findByName(s);
        }
        return group;
    }

    final double getMinutesPerHour() {
        return get(Prj.MINUTES_PER_DAY.Clone()).intValue() / 60.0;
    }

    final double getHoursPerMonth() {
        return get(Prj.DAYS_PER_MONTH.Clone()).intValue() * getMinutesPerHour();
    }

    final double getMinutesPerWeekHours() {
        return get(Prj.MINUTES_PER_WEEK.Clone()).intValue() / 60.0;
    }

    final double getHoursPerYear() {
        return getMinutesPerWeekHours() * 52.0;
    }

    private void updateMaxUid(Task task, int[] maxUid) {
        int uid = task.get(Tsk.UID.Clone()).intValue();
        if (uid > maxUid[0]) {
            maxUid[0] = uid;
        }
        Iterator iterator = task.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                updateMaxUid((Task) iterator.next(), maxUid);
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    final ParseSettings getParseSettings() {
        return parseSettings;
    }

    final void setParseSettings(ParseSettings value) {
        parseSettings = value;
    }

    CalendarState createCalendarState() {
        return new CalendarState();
    }

    final void setCalendarStateInternal(CalendarState value) {
        calendarState = value;
    }

    final CalendarState getCalendarStateOrCreate() {
        CalendarState state = calendarState;
        if (state == null) {
            CalendarState created = createCalendarState();
            calendarState = created;
            state = created;
        }
        return state;
    }

    /** 
     List of OLE objects of the project.
    */
    public final OleObjectCollection getOleObjects() {
        return oleObjects;
    }

    /** 
     A collection of OutlineCodeDefinition.
    */
    public final OutlineCodeDefinitionCollection getOutlineCodes() {
        return outlineCodes;
    }

    final void setOutlineCodes(OutlineCodeDefinitionCollection value) {
        outlineCodes = value;
    }

    /** 
     <p>Returns the count of pages for the specified save options.</p> 
     
     @param options Settings of printing view to sheets of paper.
    */
    public final int getPageCount(SaveOptions options) {
        return new PageCounter(this).countPages(options);
    }

    /** 
     <p>Returns the count of pages.</p> 
     
     @return An integer with count of pages.
    */
    public final int getPageCount() {
        return new PageCounter(this).countPagesByTimescale(1);
    }

    /** 
     Calculates the count of pages for the specified presentation format.
     
     @param presentationFormat The presentation format.
     @return An integer with count of pages.
    */
    public final int getPageCount_PresentationFormat(int presentationFormat) {
        return getPageCount(presentationFormat, 1);
    }

    /** 
     Calculates the count of pages for the specified page size and timescale within the date range.
     
     @param pageSize The page size.
     @param timescale The timescale.
     @param fromDate Left bound of the range.
     @param toDate Right bound of the range.
     @return An integer with count of pages.
    */
    public final int getPageCount_PageSize(int pageSize, int timescale, Date fromDate, Date toDate) {
        return getPageCountInternal(pageSize, timescale, DateTime2.fromJava(fromDate), DateTime2.fromJava(toDate));
    }

    /** 
     Calculates the count of pages for the specified page size and timescale.
     
     @param pageSize The page size.
     @param timescale The timescale.
     @return An integer with count of pages.
    */
    public final int getPageCount_PageSize(int pageSize, int timescale) {
        return new PageCounter(this).countPagesByPageSize(pageSize, timescale);
    }

    int getPageCountInternal(int pageSize, int timescale, DateTime2 fromTime, DateTime2 toTime) {
        return new PageCounter(this).countPagesByPageSizeInRange(pageSize, timescale, fromTime.Clone(), toTime.Clone());
    }

    /** 
     Calculates the count of pages for the specified timescale.
     
     @param timescale The timescale.
     @return Count of pages.
    */
    public final int getPageCount_Timescale(int timescale) {
        return new PageCounter(this).countPagesByTimescale(timescale);
    }

    /** 
     Calculates the count of pages for the specified presentation format and timescale.
     
     @param presentationFormat The presentation format.
     @param timescale The timescale.
     @return Count of pages.
    */
    public final int getPageCount(int presentationFormat, int timescale) {
        return new PageCounter(this).countPages(presentationFormat, timescale);
    }

    /** 
     Retrieves the collection of predecessor links of a task.
     
     @param task
     @return
    */
    public final TaskLinkCollection getPredecessors(Task task) {
        return new TaskLinkCollection(this, task.getPredecessorLinks());
    }

    /** 
     Reads only the file information of the file.
     
     @param file File path.
     @return Instance of ProjectFileInfo for examined file.
    */
    public static ProjectFileInfo getProjectFileInfo(String file) {
        FileStream stream = Project.openSource(file);
        try {
            return readProjectFileInfo(stream);
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    /** 
     Reads only the file information of the stream.
     
     @param stream File stream.
     @return Instance of ProjectFileInfo for examined file.
    */
    public static ProjectFileInfo getProjectFileInfo(InputStream stream) {
        return readProjectFileInfo(Stream.fromJava(stream));
    }

    static ProjectFileInfo readProjectFileInfo(Stream stream) {
        return new ProjectReader().readFileInfo(stream);
    }

    private FieldDefinition getFieldEntry(int fieldId) {
        return new FieldRegistry().find(fieldId);
    }

    final CalcContext getCalcContext() {
        return calcContext;
    }

    final CalcContext setCalcContext(CalcContext value) {
        calcContext = value;
        calcContext.attach(this);
        return value;
    }

    final VbaState getVbaState() {
        return vbaState;
    }

    private void setVbaState(VbaState value) {
        vbaState = value;
    }

    final String getPassword() {
        return passwordValue;
    }

    final void setPasswordInternal(String value) {
        passwordValue = value;
    }

    private ReportWriter createReportWriter() {
        return new ReportWriter(this);
    }

    /** 
     Collection of resource assignments of the project.
     
     @see Task
     @see Resource
    */
    public final ResourceAssignmentCollection getResourceAssignments() {
        return resourceAssignments;
    }

    final void setResourceAssignments(ResourceAssignmentCollection value) {
        resourceAssignments = value;
    }

    /** 
     Returns the assignments of the resource in this project.
     
     @param resource Instance of resource for which assignments are selected.
     @return Enumerable collection of {@link ResourceAssignment}.
    */
    final IGenericEnumerable<ResourceAssignment> getAssignmentsFor(Resource resource) {
        IGenericEnumerable asg = getAssignmentResolver() != null ? getAssignmentResolver().resolveAssignments(resource) : null;
        return Enumerables.concat(ResourceAssignment.class, resource.getAssignments(), asg);
    }

    /** 
     <p>Collection of resource filters. It is created empty when it is not set.</p> 
     
     @see Filter
    */
    public final FilterCollection getResourceFilters() {
        FilterCollection collection = resourceFilters;
        if (collection != null) {
            return collection;
        }

        FilterCollection filters = new FilterCollection(this);
        resourceFilters = filters;
        return filters;
    }

    private void setResourceFilters(FilterCollection value) {
        resourceFilters = value;
        resourceFilters.setProject(this);
    }

    /** 
     Collection of resource groups.
     
     @see Group
     @see GroupCollection
    */
    public final GroupCollection getResourceGroups() {
        GroupCollection collection = resourceGroups;
        if (collection != null) {
            return collection;
        }

        GroupCollection groups = new GroupCollection(this);
        resourceGroups = groups;
        return groups;
    }

    private void setResourceGroups(GroupCollection value) {
        resourceGroups = value;
        resourceGroups.setProject(this);
    }

    /** 
     Resources collection.
     
     @see Resource
    */
    public final ResourceCollection getResources() {
        return resources;
    }

    final void setResources(ResourceCollection value) {
        resources = value;
    }

    public final Task getRootTask() {
        return rootTask;
    }

    final void setRootTask(Task value) {
        rootTask = value;
    }

    final WbsState getWbsState() {
        return wbsState;
    }

    final void setWbsState(WbsState value) {
        wbsState = value;
    }

    final List<TaskLinkSnapshotEntry> getTaskLinkSnapshot() {
        return taskLinkIndex;
    }

    private void setTaskLinkSnapshot(List<TaskLinkSnapshotEntry> value) {
        taskLinkIndex = value;
    }

    final AssignmentResolver getAssignmentResolver() {
        return assignmentResolver;
    }

    final void setAssignmentResolver(AssignmentResolver value) {
        assignmentResolver = value;
    }

    public final TableCollection getTables() {
        TableCollection collection = tables;
        if (collection != null) {
            return collection;
        }

        TableCollection tableCollection = new TableCollection(this);
        tables = tableCollection;
        return tableCollection;
    }

    private void setTables(TableCollection value) {
        tables = value;
        tables.setProject(this);
    }

    /** 
     <p>Collection of task filters. It is created empty when it is not set.</p> 
     
     @see Filter
    */
    public final FilterCollection getTaskFilters() {
        FilterCollection collection = taskFilters;
        if (collection != null) {
            return collection;
        }

        FilterCollection filters = new FilterCollection(this);
        taskFilters = filters;
        return filters;
    }

    private void setTaskFilters(FilterCollection value) {
        taskFilters = value;
        taskFilters.setProject(this);
    }

    /** 
     Collection of task groups.
    */
    public final GroupCollection getTaskGroups() {
        GroupCollection collection = taskGroups;
        if (collection != null) {
            return collection;
        }

        GroupCollection groups = new GroupCollection(this);
        taskGroups = groups;
        return groups;
    }

    private void setTaskGroups(GroupCollection value) {
        taskGroups = value;
        taskGroups.setProject(this);
    }

    /** 
     {@link TaskLink} collection of current instance of Project.
     
     @see TaskLink
     @see TaskLinkCollection
    */
    public final TaskLinkCollection getTaskLinks() {
        return taskLinks;
    }

    final void setTaskLinks(TaskLinkCollection value) {
        taskLinks = value;
    }

    final ExtendedState getExtendedState() {
        return extendedState;
    }

    final void setExtendedState(ExtendedState value) {
        extendedState = value;
    }

    /** 
     Map of all tasks in the project by ID; built on first use.
    */
    final IGenericDictionary<Integer, Task> getTaskIdIndex() {
        if (taskIdIndex != null) {
            return taskIdIndex;
        }
        taskIdIndex = new Dictionary<>();
        Iterator iterator = Task.getChildrenRecursive(getRootTask()).iterator();
        try {
            while (iterator.hasNext()) {
                Task task = (Task) iterator.next();
                taskIdIndex.addItem(task.get(Tsk.ID.Clone()), task);
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        taskIdIndex.addItem(Integer.valueOf(0), getRootTask());
        return taskIdIndex;
    }

    final void setTaskIdIndex(IGenericDictionary<Integer, Task> value) {
        taskIdIndex = value;
    }

    final String getProjectName() {
        return projectName;
    }

    private void setProjectNameInternal(String value) {
        projectName = value;
    }

    final TimelineView getTimelineView() {
        return timelineView;
    }

    final void setTimelineView(TimelineView value) {
        timelineView = value;
    }

    /** 
     VBA project of the file.
     
     @see VbaProject
    */
    public final VbaProject getVbaProject() {
        return vbaProject;
    }

    private void setVbaProject(VbaProject value) {
        vbaProject = value;
    }

    final void attach(Object value) {
    }

    /** 
     The collection of views in the project. It is created empty when it is not set.
     
     @see ViewCollection
     @see View
    */
    public final ViewCollection getViews() {
        ViewCollection collection = views;
        if (collection != null) {
            return collection;
        }

        ViewCollection viewCollection = new ViewCollection(this);
        views = viewCollection;
        return viewCollection;
    }

    private void setViews(ViewCollection value) {
        views = value;
        views.setProject(this);
    }

    /** 
     Work Breakdown Structure code definition.
     
     @see WBSCodeDefinition
    */
    public final WBSCodeDefinition getWBSCodeDefinition() {
        return wbsCodeDefinition;
    }

    public final void setWBSCodeDefinition(WBSCodeDefinition value) {
        wbsCodeDefinition = value;
    }

    public final Duration getWork(double value) {
        return new Duration(this, value, get(Prj.WORK_FORMAT.Clone()).intValue());
    }

    final Duration workFromTimeSpan(TimeSpan2 span) {
        return workOf(span.Clone(), get(Prj.WORK_FORMAT.Clone()).intValue());
    }

    final Duration workOf(TimeSpan2 span, int unit) {
        return new Duration(this, span.Clone(), unit);
    }

    final Duration workFromDuration(Duration duration) {
        return workFromTimeSpan(duration.getTimeSpan().Clone());
    }

    final Duration getZeroDurationInFormat() {
        return new Duration(this, TimeSpan2.Zero.Clone(), get(Prj.DURATION_FORMAT.Clone()).intValue());
    }

    final Duration getZeroWorkDuration() {
        return new Duration(this, TimeSpan2.Zero.Clone(), get(Prj.WORK_FORMAT.Clone()).intValue());
    }

    private void initScheduleProperties() {
        propertyMap.addEntry(Prj.SCHEDULE_FROM_START.Clone(), new FieldEntry(new NullableBool(true, true)));
        propertyMap.addEntry(Prj.ARE_EDITABLE_ACTUAL_COSTS.Clone(), new FieldEntry(new NullableBool(false, true)));
        propertyMap.addEntry(Prj.HONOR_CONSTRAINTS.Clone(), new FieldEntry(new NullableBool(false, true)));
        propertyMap.addEntry(Prj.INSERTED_PROJECTS_LIKE_SUMMARY.Clone(), new FieldEntry(new NullableBool(false, true)));
        propertyMap.addEntry(Prj.MULTIPLE_CRITICAL_PATHS.Clone(), new FieldEntry(new NullableBool(false, true)));
        propertyMap.addEntry(Prj.NEW_TASKS_EFFORT_DRIVEN.Clone(), new FieldEntry(new NullableBool(false, true)));
        propertyMap.addEntry(Prj.NEW_TASKS_ESTIMATED.Clone(), new FieldEntry(new NullableBool(false, true)));
        propertyMap.addEntry(Prj.SPLITS_IN_PROGRESS_TASKS.Clone(), new FieldEntry(new NullableBool(false, true)));
        propertyMap.addEntry(Prj.SPREAD_ACTUAL_COST.Clone(), new FieldEntry(new NullableBool(false, true)));
        propertyMap.addEntry(Prj.SPREAD_PERCENT_COMPLETE.Clone(), new FieldEntry(new NullableBool(false, true)));
        propertyMap.addEntry(Prj.TASK_UPDATES_RESOURCE.Clone(), new FieldEntry(new NullableBool(false, true)));
        propertyMap.addEntry(Prj.FISCAL_YEAR_START.Clone(), new FieldEntry(new NullableBool(false, true)));
        propertyMap.addEntry(Prj.MOVE_COMPLETED_ENDS_BACK.Clone(), new FieldEntry(new NullableBool(false, true)));
        propertyMap.addEntry(Prj.MOVE_REMAINING_STARTS_BACK.Clone(), new FieldEntry(new NullableBool(false, true)));
        propertyMap.addEntry(Prj.MOVE_REMAINING_STARTS_FORWARD.Clone(), new FieldEntry(new NullableBool(false, true)));
        propertyMap.addEntry(Prj.MOVE_COMPLETED_ENDS_FORWARD.Clone(), new FieldEntry(new NullableBool(false, true)));
        propertyMap.addEntry(Prj.AUTO_ADD_NEW_RESOURCES_AND_TASKS.Clone(), new FieldEntry(new NullableBool(false, true)));
        propertyMap.addEntry(Prj.MICROSOFT_PROJECT_SERVER_URL.Clone(), new FieldEntry(new NullableBool(false, true)));
        propertyMap.addEntry(Prj.AUTOLINK.Clone(), new FieldEntry(new NullableBool(false, true)));
        propertyMap.addEntry(Prj.ACTUALS_IN_SYNC.Clone(), new FieldEntry(new NullableBool(false, true)));
        propertyMap.addEntry(Prj.REMOVE_FILE_PROPERTIES.Clone(), new FieldEntry(new NullableBool(false, true)));
        propertyMap.addEntry(Prj.ADMIN_PROJECT.Clone(), new FieldEntry(new NullableBool(false, true)));
        propertyMap.addEntry(Prj.NEW_TASKS_ARE_MANUAL.Clone(), new FieldEntry(new NullableBool(false, false)));
        propertyMap.addEntry(Prj.UPDATE_MANUALLY_SCHEDULED_TASKS_WHEN_EDITING_LINKS.Clone(), new FieldEntry(new NullableBool(false, false)));
        propertyMap.addEntry(Prj.KEEP_TASK_ON_NEAREST_WORKING_TIME_WHEN_MADE_AUTO_SCHEDULED.Clone(),
                new FieldEntry(new NullableBool(false, false)));
        propertyMap.addEntry(Prj.PROJECT_EXTERNALLY_EDITED.Clone(), new FieldEntry(new NullableBool(false, true)));
    }

    private void initDefaultProperties() {
        set(Prj.CALENDAR.Clone(), getCalendars().add(die.a(new byte[]{})));
        set(Prj.DURATION_FORMAT.Clone(), Integer.valueOf(4));
        set(Prj.WORK_FORMAT.Clone(), Integer.valueOf(2));

        setDefaultWeekWorkingDays(new WeekDayCollection());
        setDatePropertyInternal(Prj.DEFAULT_START_TIME.Clone(), DateTime2.getNow().getDate().addHours(8.0).Clone());
        setDatePropertyInternal(Prj.DEFAULT_FINISH_TIME.Clone(), DateTime2.getNow().getDate().addHours(17.0).Clone());

        // the start date is moved to the next working time of the project calendar
        DateTime2 startHours = DateTime2.getNow().getDate().addHours(8.0).Clone();
        setDatePropertyInternal(Prj.START_DATE.Clone(), (get(Prj.CALENDAR.Clone()).isWorkingTime(startHours.Clone())
                ? startHours
                : get(Prj.CALENDAR.Clone()).getNextWorkingTime(startHours.Clone())).Clone());

        setDatePropertyInternal(Prj.FINISH_DATE.Clone(), lookupDate(Prj.START_DATE).Clone());

        setDatePropertyInternal(Prj.CREATION_DATE.Clone(), DateTime2.getNow().Clone());

        // one day = 8 hours by default:
        set(Prj.MINUTES_PER_DAY.Clone(), Integer.valueOf(8 * 60));
        // one week = 5 days (40 hours) by default:
        set(Prj.MINUTES_PER_WEEK.Clone(), Integer.valueOf(5 * 8 * 60));
        // one month = 20 days by default:
        set(Prj.DAYS_PER_MONTH.Clone(), Integer.valueOf(20));

        RegionInfo currentRegion = RegionInfo.getCurrentRegion();
        set(Prj.CURRENCY_SYMBOL.Clone(), currentRegion.getCurrencySymbol());
        set(Prj.CURRENCY_CODE.Clone(), currentRegion.getCurrencyCode());
        set(Prj.CURRENCY_DIGITS.Clone(), Integer.valueOf(2));

        set(Prj.HONOR_CONSTRAINTS.Clone(), new NullableBool(true));

        set(Prj.NAME.Clone(), die.a(new byte[]{}));
    }

    final void updateUidCounter() {
        if (getRootTask() != null) {
            final int[] maxUid = {0};
            updateMaxUid(getRootTask(), maxUid);
            int maxID = maxUid[0];
            uidGenerator.reset(maxID + 1);
        } else {
            uidGenerator.reset(0);
        }
    }

    final void initRootTask() {
        try (CalcContext calcContextScope = setCalcContext(new ProjectScope(getCalcContext()))) {
            getRootTask().setParentProject(this);
            getRootTask().set(Tsk.NAME.Clone(), get(Prj.NAME.Clone()));
            getRootTask().setDate(Tsk.START.Clone(), lookupDate(Prj.START_DATE).Clone());
            getRootTask().setDate(Tsk.FINISH.Clone(), lookupDate(Prj.START_DATE).Clone());
            getRootTask().setDate(Tsk.MANUAL_START.Clone(), lookupDate(Prj.START_DATE).Clone());
            getRootTask().setDate(Tsk.MANUAL_FINISH.Clone(), lookupDate(Prj.START_DATE).Clone());
            getRootTask().setDate(Tsk.EARLY_START.Clone(), lookupDate(Prj.START_DATE).Clone());
            getRootTask().setDate(Tsk.EARLY_FINISH.Clone(), lookupDate(Prj.START_DATE).Clone());
            getRootTask().setDate(Tsk.LATE_START.Clone(), lookupDate(Prj.START_DATE).Clone());
            getRootTask().setDate(Tsk.LATE_FINISH.Clone(), lookupDate(Prj.START_DATE).Clone());
            getRootTask().set(Tsk.IS_CRITICAL.Clone(), new NullableBool(true));
            getRootTask().set(Tsk.IS_PUBLISHED.Clone(), new NullableBool(false));
            getRootTask().set(Tsk.DURATION.Clone(), new Duration(this, 0.0, 17));
            getRootTask().set(Tsk.DURATION_FORMAT.Clone(), Integer.valueOf(17));
            getRootTask().set(Tsk.CONSTRAINT_TYPE.Clone(), Integer.valueOf(0));
        }
    }

    private boolean isProjectFileFormatExtended() {
        if (getFileInfo() == null) {
            return false;
        }
        return getFileInfo().getProjectFileFormat() == 3
                || getFileInfo().getProjectFileFormat() == 4
                || getFileInfo().getProjectFileFormat() == 5
                || getFileInfo().getProjectFileFormat() == 6;
    }

    final boolean isLegacyFileFormat() {
        switch (getFileInfo().getProjectFileFormat()) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return true;
            default:
                return false;
        }
    }

    private static FileStream openSource(String fileName) {
        return new FileStream(fileName, 3, 1, 1);
    }

    private void loadFromStream(Stream stream, LoadOptions settings) {
        Debug.assertTrue(settings != null);
        attach(settings.getState());
        if (settings.getPassword() != null) {
            setPasswordInternal(settings.getPassword());
        }
        ProjectReader reader = new FormatDetector(this).matches(stream)
                ? new DetectedFormatReader(settings)
                : new ProjectReader(settings);

        FileStream file = Operators.as(stream, FileStream.class);
        if (file != null) {
            setProjectNameInternal(file.getName());
        }

        setCalculationMode(0);
        reader.read(stream, this);
        setCalculationMode(1);
        getCalendarStateOrCreate().afterLoad(stream);

        if (Strings.isNotNullOrEmpty(get(Prj.TEMPLATE.Clone()))) {
            set(Prj.TEMPLATE.Clone(), Path.getFileName(get(Prj.TEMPLATE.Clone())));
        }
    }

    static Project createFromStream(Stream stream) {
        Project project = new Project(true, false);
        project.loadFromStream(stream, new LoadOptions());
        return project;
    }

    final void prepareForSave() {
        new ProjectSynchronizer(this).run();
        SaveSynchronizer.synchronizeProject(this);
        SaveSynchronizer.synchronizeData(this);
        SaveSynchronizer.synchronizeFormat(this);
        ProjectFinalizer.finish(this);
    }

    private void prepareWithOptions(MPPSaveOptions settings) {
        settings.prepare(this);
        prepareForSave();
    }

    public final void print() {
        new ProjectPrinter(this, new PrintOptions()).printAll();
    }

    /** 
     <p>Prints the project with the specified options.</p> 
    */
    public final void print(PrintOptions printOptions) {
        new ProjectPrinter(this, printOptions).printAll();
    }

    /** 
     Prints the project on the designated printer.
     
     @param printerName Name of printer on local machine.
    */
    public final void print(String printerName) {
        new ProjectPrinter(this, new PrintOptions()).print(printerName);
    }

    /** 
     Prints the project with default options using the printer settings.
     
     @param printerSettings Printer settings to print on.
    */
    public final void print(PrinterSettings printerSettings) {
        print(printerSettings, get(Prj.NAME));
    }

    /** 
     Prints the project using the printer settings.
     
     @param printerSettings Printer settings to print on.
     @param reportName The name of report that will be sent to print.
    */
    public final void print(PrinterSettings printerSettings, String reportName) {
        new ProjectPrinter(this, new PrintOptions()).print(printerSettings, reportName);
    }

    /** 
     <p>Prints the project using the printer settings.</p> 
     
     @param printerSettings Desired printer settings.
     @param printOptions Options that would be applied to printing.
    */
    public final void print(PrinterSettings printerSettings, PrintOptions printOptions) {
        new ProjectPrinter(this, printOptions).print(printerSettings);
    }

    /** 
     <p>Prints the project using the printer settings.</p> 
     
     @param printerSettings Printer settings of target printer.
     @param printOptions Options that would be applied to printing.
     @param reportName Name of report that will be printed.
    */
    public final void print(PrinterSettings printerSettings, PrintOptions printOptions, String reportName) {
        new ProjectPrinter(this, printOptions).print(printerSettings, reportName);
    }

    /** 
     <p>Recalculates the project fields.</p> 
     
     @see #recalculate(boolean)
    */
    public final void recalculate() {
        recalculate(false);
    }

    /** 
     <p>Recalculates the project fields.</p> 
    
     @param formatting Whether the formats are calculated as well.
    */
    public final void recalculate(boolean formatting) {
        new Recalculator(this).run();

        if (!formatting) {
            return;
        }

        new FormatCalculator(this).run();
    }

    /** 
     <p>Recalculates the resource fields and the resource start and finish.</p> 
    */
    public final void recalculateResourceFields() {
        getResources().recalculate();
        recalculateResourceStartFinish();
    }

    public final void recalculateResourceStartFinish() {
        Iterator iterator = getResources().iterator();
        try {
            while (iterator.hasNext()) {
                Resource resource = (Resource) iterator.next();
                new ResourceStartFinishCalculator().calculate(resource, getAssignmentsFor(resource));
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /** 
     Removes resource assignments which have no resource.
    */
    public final void removeInvalidResourceAssignments() {
        if (getResourceAssignments() == null || getResourceAssignments().size() == 0) {
            return;
        }
        List mapIndexes = new List<>();
        int ni = 0;
        int pos = 0;
        Iterator iterator = getResourceAssignments().iterator();
        try {
            while (iterator.hasNext()) {
                if (((ResourceAssignment) iterator.next()).getResource() == null) {
                    mapIndexes.addItem(pos - ni);
                    ni++;
                }
                pos++;
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        if (mapIndexes.size() > 0) {
            getResourceAssignments().removeIndexes(mapIndexes);
        }
    }

    /** 
     Renumbers the WBS codes of the tasks.
    */
    public final void renumberWBSCode() {
        new WbsRenumberer().renumber(this);
    }

    /** 
     Renumbers the WBS codes of the specified tasks.
     
     @param taskIds Collection of task ids.
    */
    public final void renumberWBSCode(java.util.List<Integer> taskIds) {
        renumberWBSCodeFrom(List.fromJava(taskIds));
    }

    void renumberWBSCodeFrom(List<Integer> distinctOutlines) {
        new WbsRenumberer().renumber(this, distinctOutlines);
    }

    /** 
     Reschedules the uncompleted work of all tasks to start after the specified date.
     
     @param date
    */
    public final void rescheduleUncompletedWorkToStartAfter(Date date) {
        rescheduleSplitsFrom(DateTime2.fromJava(date));
    }

    /** 
     Reschedules the uncompleted work of the specified tasks to start after the specified date.
     
     @param date The date after which the uncompleted work starts.
     @param tasks List of tasks to reschedule.
    */
    public final void rescheduleUncompletedWorkToStartAfter(Date date, java.util.List<Task> tasks) {
        rescheduleTasksFrom(DateTime2.fromJava(date), List.fromJava(tasks));
    }

    void rescheduleSplitsFrom(DateTime2 date) {
        if (!get(Prj.SPLITS_IN_PROGRESS_TASKS.Clone()).getValue()) {
            return;
        }
        rescheduleTasksFrom(date.Clone(), TaskWalker.collectTasks(getRootTask()));
    }

    void rescheduleTasksFrom(DateTime2 date, List<Task> tasks) {
        if (tasks == null) {
            throw new ArgumentNullException(die.a(new byte[]{}));
        }
        if (!get(Prj.SPLITS_IN_PROGRESS_TASKS.Clone()).getValue()) {
            return;
        }
        try (CalcContext calcContextScope = setCalcContext(new ProjectScope(getCalcContext()))) {
            Iterator iterator = tasks.iterator();
            try {
                while (iterator.hasNext()) {
                    Task task = (Task) iterator.next();
                    if (task.get(Tsk.IS_SUMMARY.Clone()).booleanValue()) {
                        continue;
                    }
                    task.rescheduleAfter(date.Clone());
                }
            } finally {
                if (Operators.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
            SummaryUpdater.update(getRootTask());
            getRootTask().refresh(true);
        }
    }

    private void refreshViews() {
        ViewRefresher vlp = new ViewRefresher();
        vlp.setProject(this);
        vlp.run();
    }

    /** 
     <p>Saves the project to the file with the specified options.</p> 
     
     @param filePath Destination file path.
     @param saveOptions Options of saving the file.
    */
    public final void save(String filePath, MPPSaveOptions saveOptions) throws IOException {
        FileStream stream = new FileStream(filePath, 2, 3);
        try {
            writeProject(stream, saveOptions);
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    public final void save(String filePath, SaveOptions saveOptions) throws IOException {
        FileStream stream = new FileStream(filePath, 2, 3);
        try {
            saver.save(stream, saveOptions);
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    public final void save(String filePath, int fileFormat) throws IOException {
        prepareForSave();
        FileStream stream = new FileStream(filePath, 2, 3);
        try {
            saver.save(stream, fileFormat);
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    public final void save(String filePath) throws IOException {
        save(filePath, 0);
    }

    /** 
     Saves the project to the stream with the specified options.
     
     @param stream Stream to save project.
     @param options Options of saving.
    */
    public final void save(final OutputStream stream, final SaveOptions options) throws IOException {
        (new StreamWriteAction(stream) {
            @Override
            protected void write(Stream outStream) throws IOException {
                writeProject(outStream, options);
            }
        }).execute();
    }

    /** 
     Saves the project to the stream with the specified options.
     
     @param stream Stream into which project would be saved.
     @param options Saving options.
    */
    public void save(final OutputStream stream, final MPPSaveOptions options) throws IOException {
        (new StreamWriteAction(stream) {
            @Override
            protected void write(Stream outStream) throws IOException {
                writeProject(outStream, options);
            }
        }).execute();
    }

    public void save(final OutputStream stream, final int projectFileFormat) throws IOException {
        (new StreamWriteAction(stream) {
            @Override
            protected void write(Stream outStream) throws IOException {
                writeProject(outStream, projectFileFormat);
            }
        }).execute();
    }

    /** 
     Saves the project as a template.
    
     @param fileName The file path for the saved template.
     @param saveOptions Template save options.
    */
    public void saveAsTemplate(String fileName, SaveTemplateOptions saveOptions) throws IOException {
        FileStream stream = new FileStream(fileName, 2);
        try {
            writeTemplate(stream, saveOptions);
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    /** 
     Saves the project as a template.
    
     @param fileName The file path for the saved template.
    */
    public final void saveAsTemplate(String fileName) throws IOException {
        saveAsTemplate(fileName, new SaveTemplateOptions());
    }

    /** 
     Saves the project as a template to the stream.
     
     @param outStream Stream to write the template to.
    */
    public final void saveAsTemplate(OutputStream outStream) throws IOException {
        final Project thisProject = this;

        (new StreamWriteAction(outStream) {
            @Override
            protected void write(Stream outStream) throws IOException {
                thisProject.writeTemplate(outStream);
            }
        }).execute();
    }

    /** 
     Saves the project as a template to the stream.
     
     @param outStream Stream to write the template to.
     @param saveOptions Template save options.
    */
    public final void saveAsTemplate(OutputStream outStream, final SaveTemplateOptions saveOptions) throws IOException {
        final Project thisProject = this;

        (new StreamWriteAction(outStream) {
            @Override
            protected void write(Stream outStream) throws IOException {
                thisProject.writeTemplate(outStream, saveOptions);
            }
        }).execute();
    }

    void writeTemplate(Stream stream) throws IOException {
        writeTemplate(stream, new SaveTemplateOptions());
    }

    void writeTemplate(Stream stream, SaveTemplateOptions saveOptions) throws IOException {
        prepareForSave();
        saver.save(stream, saveOptions);
    }

    void writeProject(Stream stream, SaveOptions options) throws IOException {
        saver.save(stream, options);
    }

    void writeProject(Stream stream, MPPSaveOptions options) throws IOException {
        prepareWithOptions(options);
        saver.save(stream, options);
    }

    void writeProject(Stream stream, int fileFormat) throws IOException {
        prepareForSave();
        saver.save(stream, fileFormat);
    }

    /** 
     Saves the report to the stream.
     
     @param outStream Stream to write the report to.
    */
    public final void saveReport(OutputStream outStream) throws IOException {
        final Project thisProject = this;

        (new StreamWriteAction(outStream) {
            @Override
            protected void write(Stream outStream) throws IOException {
                thisProject.writeReport(outStream);
            }
        }).execute();
    }

    /** 
     Saves the report to the file.
    
     @param file A fileName of the file where the report is stored.
    */
    public final void saveReport(String file) throws IOException {
        FileStream stream = new FileStream(file, 2);
        try {
            createReportWriter().write(stream, 0);
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    /** 
     Saves the report of the specified type to the stream.
     
     @param outStream Stream to write the report to.
     @param templateVersion The report type.
    */
    public void saveReport(OutputStream outStream, final int templateVersion) throws IOException {
        final Project thisProject = this;

        (new StreamWriteAction(outStream) {
            @Override
            protected void write(Stream outStream) throws IOException {
                thisProject.writeReport(outStream, templateVersion);
            }
        }).execute();
    }

    /** 
     Saves the report of the specified type to the file.
     
     @param file A fileName of the file where the report is stored.
     @param templateVersion The report type.
    */
    public final void saveReport(String file, int templateVersion) throws IOException {
        FileStream stream = new FileStream(file, 2);
        try {
            createReportWriter().write(stream, templateVersion);
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    void writeReport(Stream outStream) throws IOException {
        createReportWriter().write(outStream, 0);
    }

    void writeReport(Stream outStream, int templateVersion) throws IOException {
        createReportWriter().write(outStream, templateVersion);
    }

    /** 
     Returns all child tasks.
     
     @return All child tasks.
    */
    public final java.util.List<Task> selectAllChildTasks() {
        ChildTasksCollector selector = new ChildTasksCollector();
        TaskUtils.apply(getRootTask(), selector, 0);
        return selector.getTasks();
    }

    @Override
    public final <T> void set(Key<T, Integer> key, T value) {
        FieldInfo fieldInfo = key.getFieldInfo();
        storeValue(fieldInfo, fieldInfo.toInternalValue(value));
    }

    @Override
    final <T> void storeValue(FieldInfo<T, Integer, ?> fieldInfo, T value) {
        if (fieldInfo.getId().intValue() == 0) {
            getDisplayOptions()
                    .setShowProjectSummaryTask(Operators.cast(value, boolean.class).booleanValue());
            return;
        }
        if (isCalcContextEnabled()) {
            FieldEntry fieldEntry = (FieldEntry) getFieldEntry(fieldInfo.getId().intValue());
            if (fieldEntry != null && fieldEntry.getSetter() != null) {
                fieldEntry.getSetter().setValue(this, value);
            } else {
                propertyMap.setValue(fieldInfo.getKey(), value);
            }
        } else {
            propertyMap.setValue(fieldInfo.getKey(), value);
        }
    }

    public final void set(Key<Date, Integer> key, Date value) {
        setDatePropertyInternal(key, DateTime2.fromJava(value));
    }

    /** 
     Saves the project to the baseline with the specified index (0 to 10).
     
     @param baselineIndex The index of the baseline to save project to.
    */
    public final void setBaseline(int baselineIndex) {
        if (baselineIndex < 0 || baselineIndex > 10) {
            throw new ArgumentOutOfRangeException(die.a(new byte[]{}),
                    die.a(new byte[]{}));
        }
        setBaselineTask(getRootTask(), baselineIndex);

        List processedResources = new List<>();
        Iterator iterator = getResources().iterator();
        try {
            while (iterator.hasNext()) {
                Resource resource = (Resource) iterator.next();
                if (resource.getAssignments().size() > 0 && !processedResources.containsItem(resource)) {
                    resource.saveBaseline(baselineIndex);
                    processedResources.addItem(resource);
                }
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        setBaselineSaveTimeInternal(baselineIndex, DateTime2.getNow().Clone());
    }

    /** 
     Saves the specified tasks to the baseline with the specified index (0 to 10).
     
     @param baselineIndex The baseline index.
     @param tasks The tasks to save to the baseline.
    */
    public final void setBaseline(int baselineIndex, Iterable<Task> tasks) {
        if (tasks == null) {
            throw new ArgumentNullException(die.a(new byte[]{}));
        }
        if (baselineIndex < 0 || baselineIndex > 10) {
            throw new ArgumentOutOfRangeException(die.a(new byte[]{}),
                    die.a(new byte[]{}));
        }
        Iterator iterator = tasks.iterator();
        try {
            while (iterator.hasNext()) {
                setBaselineTask((Task) iterator.next(), baselineIndex);
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        setBaselineSaveTimeInternal(baselineIndex, DateTime2.getNow().Clone());
    }

    /** 
     Sets the save time of the baseline with the given index. The minimal date value clears it.
    
     @param baselineIndex The baseline index.
     @param saveTime The save time.
    */
    public final void setBaselineSaveTime(int baselineIndex, Date saveTime) {
        setBaselineSaveTimeInternal(baselineIndex, DateTime2.fromJava(saveTime));
    }

    void setBaselineSaveTimeInternal(int baselineIndex, DateTime2 time) {
        if (DateTime2.op_Equality(time, DateTime2.MinValue)) {
            getUniqueIdFields().removeItemByKey(Integer.valueOf(baselineIndex));
            return;
        }
        getUniqueIdFields().set_Item(Integer.valueOf(baselineIndex), time.Clone());
    }

    final void setDefaultViewName(String value) {
        if (value == null) {
            throw new ArgumentNullException(die.a(new byte[]{}));
        }
        if (isProjectFileFormatExtended()) {
            View view = null;
            Iterator iterator = getViews().iterator();
            try {
                while (iterator.hasNext()) {
                    View pView = (View) iterator.next();
                    if (Strings.areEqual(value, pView.getName())) {
                        view = pView;
                    }
                }
            } finally {
                if (Operators.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
            if (view != null) {
                defaultView = view;
            }
        }
        defaultViewName = value;
    }

    final void loadFromBytes(byte[] data) {
        if (data == null) {
            return;
        }
        new BinaryProjectReader(this).read(new ByteArrayReader(data));
    }

    void setDatePropertyInternal(Key<Date, Integer> key, DateTime2 value) {
        DateTime2 datetime2 = DateTimeUtils.normalize(value.Clone()).Clone();
        if (isCalcContextEnabled()) {
            FieldEntry fieldEntry = (FieldEntry) getFieldEntry(key.getId().intValue());
            if (fieldEntry != null && fieldEntry.getSetter() != null) {
                fieldEntry.getSetter().setValue(this, datetime2.Clone());
                return;
            }
        }
        propertyMap.setValue(key.getKey(), datetime2);
    }

    final CalcContext replaceCalcContext() {
        CalcContext old = getCalcContext();
        setCalcContext(new InitialCalcContext());
        return old;
    }

    private void setBaselineTask(Task task, int baselineIndex) {
        Iterator iterator = task.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                setBaselineTask((Task) iterator.next(), baselineIndex);
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        Iterator iterator1 = task.getAssignments().iterator();
        try {
            while (iterator1.hasNext()) {
                ((ResourceAssignment) iterator1.next()).saveBaseline(baselineIndex);
            }
        } finally {
            if (Operators.is(iterator1, IDisposable.class)) {
                ((IDisposable) iterator1).dispose();
            }
        }
        task.saveBaseline(baselineIndex);
    }

    private void completeProjectWorkInternal(DateTime2 updateDateTime, boolean updateResourceAssignment, List<Task> targetTaskCollection,
            boolean skipSummary) {
        CompletionUpdater cmp = new CompletionUpdater(this, updateDateTime.Clone(), updateResourceAssignment);
        cmp.setTasks(targetTaskCollection);
        cmp.setSkipSummary(skipSummary);
        TaskWalker visitor = new TaskWalker();
        visitor.setAction(cmp);
        visitor.run();
        calculate();
    }

    /** 
     Updates the work of all tasks as complete up to the specified date.
    
     @param updateTime The date up to which the work is complete.
     @param updateResourceAssignment Whether the work of the resource assignments is updated.
    */
    public final void updateProjectWorkAsComplete(Date updateTime, boolean updateResourceAssignment) {
        completeProjectWork(DateTime2.fromJava(updateTime), updateResourceAssignment);
    }

    /** 
     Updates the work of the specified tasks as complete up to the specified date.
     
     @param projectUpdateTime The date up to which the work is complete.
     @param updateResourceAssignment Whether the work of the resource assignments is updated.
     @param targetTaskCollection The tasks to update.
    */
    public final void updateProjectWorkAsComplete(Date projectUpdateTime, boolean updateResourceAssignment, java.util.List<Task> targetTaskCollection) {
        completeProjectWorkFor(DateTime2.fromJava(projectUpdateTime), updateResourceAssignment, List.fromJava(targetTaskCollection));
    }

    void completeProjectWork(DateTime2 projectUpdateTime, boolean updateResourceAssignment) {
        completeProjectWorkInternal(projectUpdateTime.Clone(), updateResourceAssignment, TaskWalker.collectTasks(getRootTask()), false);
    }

    void completeProjectWorkFor(DateTime2 projectUpdateTime, boolean updateResourceAssignment, List<Task> targetTaskCollection) {
        completeProjectWorkInternal(projectUpdateTime.Clone(), updateResourceAssignment, targetTaskCollection, true);
    }

    private void refreshResourceState() {
        getRootTask().setParentProject(this);
        getRootTask().setOwner(null);
        getRootTask().refreshCache();
        Iterator iterator = getResources().iterator();
        try {
            while (iterator.hasNext()) {
                ((Resource) iterator.next()).setParentProject(this);
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}

/*
 * Builds a Swing tool bar of five combo boxes (status, type, date, level, resource), each tied to
 * one slot of filterValues addressed by FilterField ordinal. The listener objects attached to the
 * boxes reach back through the static access* helpers, mainly to updateFilterAt. updateFilterAt
 * encodes a condition list through the viewer, stores it in the slot, rebuilds the current Account
 * and, when the frame is enabled and not read-only, sends an UpdateRequest and asks the owner to
 * update. applyDatePeriod turns a date choice into conditions built from day, week, month, quarter
 * or year boundaries around a base time. setFilter loads a saved Account back into the boxes, and
 * the level and resource lists are refilled from the viewer when data or filter events arrive.
 */
package com.brabeza.settings;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import com.brabeza.Account;
import com.brabeza.ConditionType;
import com.brabeza.FilterCondition;
import com.brabeza.ResourceEntry;
import com.brabeza.Task;
import com.brabeza.ViewerWindow;
import com.brabeza.spv.AppConfig;

/**
 * Main tool bar for setting up the data filters.
 */
@SuppressWarnings({
        "HardCodedStringLiteral", "AssignmentToStaticFieldFromInstanceMethod",
        "SpellCheckingInspection"})
public class FilterToolBar extends JToolBar implements FilterListener, DataListener {
    // Each constant is built at class load by passing a literal through decryptChars,
    // decryptString and StringDecoder.decode. The same strings serve as combo-box items, as
    // default slot values in resetFilterValues and as the keys compared with equals in
    // applyDatePeriod.
    public static final String STATUS_ANY = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String TYPE_ANY = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String DATE_ANY = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String LEVEL_ANY = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String RESOURCE_ANY = StringDecoder.decode(decryptString(decryptChars("")));

    // Each _ALT label uses the same boundaries as its partner in applyDatePeriod, but with the
    // opposite flag (false instead of true) or code (3 instead of 2).
    public static final String DATE_WEEK = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String DATE_WEEK_ALT = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String DATE_MONTH = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String DATE_MONTH_ALT = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String DATE_DAY = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String DATE_DAY_ALT = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String DATE_QUARTER = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String DATE_QUARTER_ALT = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String DATE_YEAR = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String DATE_YEAR_ALT = StringDecoder.decode(decryptString(decryptChars("")));

    // Range labels map to FilterCondition.ofOpen when a base calendar is in use and to ofClosed
    // otherwise.
    public static final String DATE_DAY_RANGE = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String DATE_WEEK_RANGE = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String DATE_MONTH_RANGE = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String DATE_QUARTER_RANGE = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String DATE_YEAR_RANGE = StringDecoder.decode(decryptString(decryptChars("")));

    // DATE_CUSTOM and DATE_CUSTOM_ALT open PeriodPicker, and DATE_PICK opens DatePicker.
    // DATE_CUSTOM_ALT is not among the items added to dateBox, so it matches only when a caller
    // passes it as the period.
    public static final String DATE_CUSTOM = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String DATE_PICK = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String DATE_CUSTOM_ALT = StringDecoder.decode(decryptString(decryptChars("")));

    // Each of these presets maps straight to a FilterCondition preset factory, with no boundary
    // computation.
    public static final String DATE_RECENT = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String DATE_PAST = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String DATE_FUTURE = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String DATE_OPEN = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String DATE_CLOSED = StringDecoder.decode(decryptString(decryptChars("")));

    // The status box lists these labels as STATUS_1 to STATUS_7 after STATUS_ANY, whatever their
    // declaration order. DATE_NONE is not added to dateBox, but applyDatePeriod maps it to
    // presetNone.
    public static final String STATUS_4 = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String STATUS_3 = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String STATUS_1 = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String DATE_NONE = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String STATUS_2 = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String STATUS_7 = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String STATUS_6 = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String STATUS_5 = StringDecoder.decode(decryptString(decryptChars("")));

    // The type box shows them in the order TYPE_1, TYPE_2, TYPE_3 after TYPE_ANY.
    public static final String TYPE_3 = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String TYPE_1 = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String TYPE_2 = StringDecoder.decode(decryptString(decryptChars("")));

    public static final String EXTRA_LABEL_1 = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String EXTRA_LABEL_2 = StringDecoder.decode(decryptString(decryptChars("")));
    public static final String EXTRA_LABEL_3 = StringDecoder.decode(decryptString(decryptChars("")));
    // LEVEL_NONE is always the second level entry, and populateLevelBox keeps it there each time
    // it refills the box.
    public static final String LEVEL_NONE = StringDecoder.decode(decryptString(decryptChars("")));

    // These stay encoded and are decoded at use. Index 2 is the bar caption. Index 0 is the prefix
    // for name entries in the resource box, which parseFilter strips again. Index 4 marks an
    // Account that setFilter resets. Indexes 1 and 3 go to ErrorLog without decoding.
    private static final String[] encodedLabels =
            {
                    decryptString(decryptChars("")), decryptString(decryptChars("")),
                    decryptString(decryptChars("")), decryptString(decryptChars("")),
                    decryptString(decryptChars(""))
            };

    // Holds one encoded string per FilterField, at index ordinal. The list is passed to every
    // Account built here, and getFilterValues returns the list itself, so callers see later
    // changes.
    private ArrayList<String> filterValues = null;

    private JComboBox statusBox;
    private JComboBox typeBox;
    private JComboBox dateBox;
    private JComboBox levelBox;
    private JComboBox resourceBox;

    private FilterHost owner = null;

    Selection selection = null;
    // Index of the date entry last applied. Restoring it when a picker dialog is cancelled keeps
    // the box from showing a period that was never applied.
    private int lastDateIndex = 0;

    // Returned by isVisible. When false, initialize adds the extra day, quarter, year and range
    // entries to the date list.
    private boolean visibleOnly = false;
    FilterMenu menu;
    // Starts with a single IS_ANY_VALUE condition. updateFilterAt encodes this list when it is
    // given null, and updateFilterValues encodes it into every slot.
    LinkedList<FilterCondition> filters = null;

    // The current named filter. It is replaced by a new Account on every updateFilterAt call made
    // while updating is false.
    Account filter = null;
    // setFilter sets this while it changes the selections. During that time updateFilterAt stores
    // the slot text but neither rebuilds filter nor sends an update.
    private boolean updating = false;
    // These hold the installed listeners so each install method can remove the old one first.
    // Without that, every call would stack another listener on the box.
    private Action levelAction = null;
    private Action resourceAction = null;
    // Set only by the second constructor. onFilterChanged refills the level box from it and does
    // nothing to the levels when it is null.
    private LevelProvider provider = null;
    // Raised while the level or resource box is refilled from an event, and exposed through
    // accessSuppressEvents.
    private boolean suppressEvents = false;
    // Read into a local at the start of several methods. When true it changes their paths:
    // initialize toggles SPVFrame.hiddenFlag, setEnabled stops after the first child, and the
    // populate methods stop after one item.
    public static boolean flag;

    /**
     * Creates the filter bar.
     *
     * @param name        name of the bar.
     * @param owner       owner window.
     * @param visibleOnly value returned by isVisible(); when true the list of date periods is shortened.
     */
    public FilterToolBar(String name, FilterHost owner, boolean visibleOnly) {
        super(name);
        // This must be set before initialize, because initialize reads it to decide how long the
        // date list is.
        this.visibleOnly = visibleOnly;
        initialize(owner);
    }

    /**
     * Creates the bar with a reference to the
     * class that provides information about the nesting
     * levels.
     *
     * @param name     name of the bar.
     * @param owner    owner window, to which all commands and
     *                 information are passed on.
     * @param provider source of the level information.
     */
    public FilterToolBar(String name, FilterHost owner, LevelProvider provider) {
        super(name);
        // This constructor always uses the short date list. The provider is stored before
        // initialize so it is available to later filter events.
        visibleOnly = true;
        this.provider = provider;
        initialize(owner);
    }

    // Encodes conditions into the slot for field, using filters when conditions is null. For
    // example, choosing DATE_ANY passes null, so the date slot receives the encoding of the single
    // any-value condition.
    private void updateFilterAt(FilterField field, LinkedList<FilterCondition> conditions) {
        if (conditions == null) {
            conditions = filters;
        }

        // The filters are stored as text in the list
        String str = SPVFrame.viewer().encodeFilters(conditions);
        filterValues.set(field.ordinal(), str);

        if (!updating) {
            // Keeps the old name but rebuilds the Account over filterValues, so getFilter reflects
            // the new slot text even when nothing is sent.
            filter = new Account(filter.getName(), filterValues);
            if (SPVFrame.isEnabled() && !Mode.isReadOnly()) {
                // The request carries a separate Account with the same name and values, together
                // with the current user's id. The owner is then told to update, with false as the
                // first argument.
                SPVFrame.send(new UpdateRequest(Session.current().user().id(), new Account(filter.getName(), filterValues)));
                owner.update(false, this);
            }
        }
    }

    /**
     * Adds all the filters to the tool bar and attaches their listeners.
     *
     * @param owner owner of the window.
     */
    @SuppressWarnings({"CallToSuspiciousStringMethod", "OverlyDeeplyNestedMethod"})
    public void initialize(FilterHost owner) {
        //noinspection ConstantConditions
        boolean flag = FilterToolBar.flag;
        Dispatcher.instance().register(this);
        this.owner = owner;
        setFloatable(false);
        // The caption label comes first, so the boxes follow it from left to right in the bar.
        JLabel label = new JLabel(StringDecoder.decode(encodedLabels[2]));
        add(label);
        addSeparator();

        menu = new FilterMenu(this);

        // filterValues is created and given five defaults before the Account is built on it. The
        // defaults are in status, type, date, level, resource order, which updateFilterAt and
        // setFilter address by FilterField ordinal.
        filterValues = new ArrayList<String>(FilterField.values().length);
        resetFilterValues();
        filter = new Account("", filterValues);

        // Status filter
        Vector<String> ctrlStr = new Vector<String>();
        ctrlStr.addElement(STATUS_ANY);
        ctrlStr.addElement(STATUS_1);
        ctrlStr.addElement(STATUS_2);
        ctrlStr.addElement(STATUS_3);
        ctrlStr.addElement(STATUS_4);
        ctrlStr.addElement(STATUS_5);
        ctrlStr.addElement(STATUS_6);
        ctrlStr.addElement(STATUS_7);
        statusBox = new JComboBox(ctrlStr);
        // Capping the maximum size at the preferred size stops the tool bar layout from stretching
        // the box across the free space.
        statusBox.setMaximumSize(statusBox.getPreferredSize());
        add(statusBox);
        addSeparator();

        // Type filter
        ctrlStr = new Vector<String>();
        ctrlStr.addElement(TYPE_ANY);
        ctrlStr.addElement(TYPE_1);
        ctrlStr.addElement(TYPE_2);
        ctrlStr.addElement(TYPE_3);
        typeBox = new JComboBox(ctrlStr);
        typeBox.setMaximumSize(typeBox.getPreferredSize());
        add(typeBox);
        addSeparator();

        // Date filter
        ctrlStr = new Vector<String>();
        // DATE_ANY must stay at index 0, because reset and setFilter select index 0 to mean no
        // date filter. The short list has 13 entries and the full list has 23.
        ctrlStr.addElement(DATE_ANY);
        ctrlStr.addElement(DATE_DAY_RANGE);        // Range
        ctrlStr.addElement(DATE_CUSTOM);
        ctrlStr.addElement(DATE_WEEK);
        ctrlStr.addElement(DATE_WEEK_ALT);
        ctrlStr.addElement(DATE_MONTH);
        ctrlStr.addElement(DATE_MONTH_ALT);
        ctrlStr.addElement(DATE_PICK);
        ctrlStr.addElement(DATE_RECENT);
        ctrlStr.addElement(DATE_PAST);
        ctrlStr.addElement(DATE_FUTURE);
        ctrlStr.addElement(DATE_OPEN);
        ctrlStr.addElement(DATE_CLOSED);
        if (!visibleOnly) {
            ctrlStr.addElement(DATE_DAY);
            ctrlStr.addElement(DATE_DAY_ALT);
            ctrlStr.addElement(DATE_QUARTER);
            ctrlStr.addElement(DATE_QUARTER_ALT);
            ctrlStr.addElement(DATE_YEAR);
            ctrlStr.addElement(DATE_YEAR_ALT);
            ctrlStr.addElement(DATE_WEEK_RANGE);    // Range
            ctrlStr.addElement(DATE_MONTH_RANGE);
            ctrlStr.addElement(DATE_QUARTER_RANGE);
            ctrlStr.addElement(DATE_YEAR_RANGE);
        }
        dateBox = new JComboBox(ctrlStr);
        dateBox.setMaximumSize(dateBox.getPreferredSize());
        add(dateBox);
        addSeparator();

        // Create the filters that process the query results
        filters = new LinkedList<FilterCondition>();
        // The default condition list that updateFilterAt falls back to when it receives null
        // conditions.
        FilterCondition fc = new FilterCondition(0, ConditionType.IS_ANY_VALUE, null, null, true);
        filters.add(fc);

        // Level filter
        ctrlStr = new Vector<String>();
        ctrlStr.addElement(LEVEL_ANY);
        ctrlStr.addElement(LEVEL_NONE);
        levelBox = new JComboBox(ctrlStr);
        // Caps the size the same way as the status box, built from the preferred width and height.
        levelBox.setMaximumSize(new Dimension(
                (int) levelBox.getPreferredSize().getWidth(), (int) levelBox.getPreferredSize().getHeight()));
        add(levelBox);
        addSeparator();

        // Resource filter
        ctrlStr = new Vector<String>();
        ctrlStr.addElement(RESOURCE_ANY);
        resourceBox = new JComboBox(ctrlStr);
        // The width is capped at 200 pixels because resource names added later by
        // populateResourceBox could otherwise widen the box without limit.
        resourceBox.setMaximumSize(new Dimension(200,
                (int) resourceBox.getPreferredSize().getHeight()));
        add(resourceBox);
        addSeparator();

        // Attach the listeners
        statusBox.addActionListener(new StatusChangeListener(this, STATUS_ANY));
        typeBox.addActionListener(new TypeChangeListener(this, TYPE_ANY));
        dateBox.addActionListener(new DateChangeListener(this, DATE_ANY));
        // Both install methods remove any earlier listener, so they can be called again without
        // doubling the callbacks.
        installLevelListener();
        installResourceListener();

        //noinspection ConstantConditions
        if (flag) {
            SPVFrame.hiddenFlag = !SPVFrame.hiddenFlag;
        }
    }

    private void installLevelListener() {
        if (levelAction != null)
            levelBox.removeActionListener(levelAction);
        levelAction = new LevelChangeListener(this);
        levelBox.addActionListener(levelAction);
    }

    private void installResourceListener() {
        if (resourceAction != null)
            resourceBox.removeActionListener(resourceAction);
        resourceAction = new ResourceChangeListener(this);
        resourceBox.addActionListener(resourceAction);
    }

    // Reports whether AppConfig excludes everything, logging at level 10 when it does. Listener
    // classes reach this through accessBlocked.
    private boolean isBlocked() {
        if (AppConfig.shouldExcludeAll()) {
            ErrorLog.log(10, encodedLabels[3]);
        }
        return AppConfig.shouldExcludeAll();
    }

    /**
     * Applies a date period to the filter table.
     *
     * @param period  string that names the kind of period; an empty string means the current choice in the date list.
     * @param baseCal the base date.
     */
    @SuppressWarnings({"CallToSuspiciousStringMethod", "MagicConstant", "OverlyDeeplyNestedMethod"})
    public void applyDatePeriod(String period, GregorianCalendar baseCal) {
        //noinspection ConstantConditions
        boolean flag = FilterToolBar.flag;
        // An empty period means the current dateBox selection. A null period would throw on
        // equals.
        if (period.equals("")) {
            period = (String) dateBox.getSelectedItem();
        }

        // Whether the base time is used
        boolean baseTimeUsed = false;
        GregorianCalendar start = new GregorianCalendar();
        // Without a base calendar the current time is used and baseTimeUsed stays false. That
        // selects the coded (2 or 3) or ofClosed condition forms below instead of the flagged or
        // ofOpen forms.
        if (baseCal == null) {
            start.setTimeInMillis(System.currentTimeMillis());
            if (flag) {
                start.setTimeInMillis(baseCal.getTimeInMillis());
                baseTimeUsed = true;
            }
        } else {
            start.setTimeInMillis(baseCal.getTimeInMillis());
            baseTimeUsed = true;
        }

        // Next the dates are computed for each kind. This needs a shift
        // to the start of each week, month, ... year.

        GregorianCalendar dS = (GregorianCalendar) start.clone();
        // dS is the start of the day. dE is that day plus one day minus one second, for example
        // from 00:00:00 to 23:59:59 on the same date.
        DateUtils.adjust(dS, false);
        GregorianCalendar dE = (GregorianCalendar) dS.clone();
        DateUtils.adjust(dE, false); // Adjust to the day, in this case
        dE.add(Calendar.DAY_OF_YEAR, 1); // add 1 day,
        dE.add(Calendar.SECOND, -1); // and take away 1 second;
        // for the week - shift to the start of the week
        start.setFirstDayOfWeek(SPVFrame.viewer().firstDayOfWeek());
        // Days since the first day of the week, kept non-negative by the +7. With Monday (2)
        // first: Thursday (5) gives (5-2+7)%7=3, and Sunday (1) gives (1-2+7)%7=6, so wS lands on
        // the Monday before.
        int diff = (start.get(Calendar.DAY_OF_WEEK) - start.getFirstDayOfWeek() + 7) % 7;
        GregorianCalendar wS = (GregorianCalendar) start.clone();
        wS.add(Calendar.DAY_OF_MONTH, -diff);
        DateUtils.adjust(wS, false);
        GregorianCalendar wE = (GregorianCalendar) wS.clone();
        // The week end is the week start plus 7 days minus one second, so the last second of the
        // seventh day is included.
        wE.add(Calendar.DAY_OF_MONTH, 7);
        wE.add(Calendar.SECOND, -1);
        // for the month...
        GregorianCalendar mS = (GregorianCalendar) start.clone();
        // The month bounds run from the adjusted start to one month later minus one second.
        DateUtils.adjust(mS, true);
        GregorianCalendar mE = (GregorianCalendar) mS.clone();
        mE.add(Calendar.MONTH, 1);
        mE.add(Calendar.SECOND, -1);
        // for the quarter
        int iQuarter = DateUtils.quarterOf(start.get(Calendar.MONTH));
        GregorianCalendar qS = (GregorianCalendar) start.clone();
        qS.set(Calendar.MONTH, 3 * iQuarter - 3);
        DateUtils.adjust(qS, true);
        GregorianCalendar qE = (GregorianCalendar) qS.clone();
        qE.add(Calendar.MONTH, 3);
        qE.add(Calendar.SECOND, -1);
        // for the year
        GregorianCalendar yS = (GregorianCalendar) start.clone();
        // The year start is adjusted first and then moved to January. The year end is one year
        // later minus one second.
        DateUtils.adjust(yS, true);
        yS.set(Calendar.MONTH, Calendar.JANUARY);
        GregorianCalendar yE = (GregorianCalendar) yS.clone();
        yE.add(Calendar.YEAR, 1);
        yE.add(Calendar.SECOND, -1);

        // Next come the many conditions that recognise the request
        LinkedList<FilterCondition> cs = null;
        // The any entry records the index and stores the default filters text through a null list.
        // The early return skips the rest of the chain.
        if (period.equals(DATE_ANY) && !flag) {
            // Clear the filter
            cs = null;
            lastDateIndex = dateBox.getSelectedIndex();
            updateFilterAt(FilterField.DATE, cs);
            return;
        }
        // A PeriodPicker result of 1 means the chosen range is used. Any other result restores the
        // previous date entry and returns without changing the filter.
        if (period.equals(DATE_CUSTOM)) {
            // Custom period
            PeriodPicker.open(SPVFrame.baseTime);
            if (1 == PeriodPicker.result()) // how the dialog was left
                cs = FilterCondition.of(PeriodPicker.start(), PeriodPicker.end());
            else {
                dateBox.setSelectedIndex(lastDateIndex); // restore the choice
                return;
            }
        } else if (period.equals(DATE_DAY)) {     // Date falls on the given day:
            // Every period entry follows this pattern: with a base calendar it uses of(start, end,
            // true), and without one it uses of(2, start, end). The _ALT entries use false and 3
            // instead.
            if (baseTimeUsed)                    // Base time used?
                cs = FilterCondition.of(dS.getTime(), dE.getTime(), true);
            else
                cs =
                        FilterCondition.of(2, dS.getTime(), dE.getTime());
        } else if (period.equals(DATE_WEEK))      // Date falls in the given week
            if (baseTimeUsed)
                cs = FilterCondition.of(wS.getTime(), wE.getTime(), true);
            else
                cs =
                        FilterCondition.of(2, wS.getTime(), wE.getTime());
        else if (period.equals(DATE_MONTH))       // Date falls in the given month
            if (baseTimeUsed)
                cs = FilterCondition.of(mS.getTime(), mE.getTime(), true);
            else
                cs =
                        FilterCondition.of(2, mS.getTime(), mE.getTime());
        else if (period.equals(DATE_QUARTER)) {   // Date falls in the given quarter
            if (baseTimeUsed)
                cs = FilterCondition.of(qS.getTime(), qE.getTime(), true);
            else
                cs =
                        FilterCondition.of(2, qS.getTime(), qE.getTime());
        } else if (period.equals(DATE_YEAR)) {
            // Likewise for the year
            if (baseTimeUsed)
                cs = FilterCondition.of(yS.getTime(), yE.getTime(), true);
            else
                cs =
                        FilterCondition.of(2, yS.getTime(), yE.getTime());
        }
        // The same periods with the opposite condition
        else if (period.equals(DATE_DAY_ALT)) {
            if (baseTimeUsed)
                cs =
                        FilterCondition.of(dS.getTime(), dE.getTime(), false);
            else
                cs =
                        FilterCondition.of(3, dS.getTime(), dE.getTime());
        } else if (period.equals(DATE_WEEK_ALT))
            if (baseTimeUsed)
                cs = FilterCondition.of(wS.getTime(), wE.getTime(), false);
            else
                cs =
                        FilterCondition.of(3, wS.getTime(), wE.getTime());
        else if (period.equals(DATE_MONTH_ALT))
            if (baseTimeUsed)
                cs = FilterCondition.of(mS.getTime(), mE.getTime(), false);
            else
                cs =
                        FilterCondition.of(3, mS.getTime(), mE.getTime());
        else if (period.equals(DATE_QUARTER_ALT)) {
            if (baseTimeUsed)
                cs = FilterCondition.of(qS.getTime(), qE.getTime(), false);
            else
                cs =
                        FilterCondition.of(3, qS.getTime(), qE.getTime());
        } else if (period.equals(DATE_YEAR_ALT))
            if (baseTimeUsed)
                cs = FilterCondition.of(yS.getTime(), yE.getTime(), false);
            else
                cs =
                        FilterCondition.of(3, yS.getTime(), yE.getTime());
        else if (period.equals(DATE_DAY_RANGE)) {
            // The range entries differ only in the factory: ofOpen with a base calendar and
            // ofClosed without one.
            if (baseTimeUsed)
                cs = FilterCondition.ofOpen(dS.getTime(), dE.getTime());
            else
                cs =
                        FilterCondition.ofClosed(dS.getTime(), dE.getTime());
        } else if (period.equals(DATE_WEEK_RANGE)) {
            if (baseTimeUsed)
                cs = FilterCondition.ofOpen(wS.getTime(), wE.getTime());
            else
                cs =
                        FilterCondition.ofClosed(wS.getTime(), wE.getTime());
        } else if (period.equals(DATE_MONTH_RANGE)) {
            if (baseTimeUsed)
                cs = FilterCondition.ofOpen(mS.getTime(), mE.getTime());
            else
                cs =
                        FilterCondition.ofClosed(mS.getTime(), mE.getTime());
        } else if (period.equals(DATE_QUARTER_RANGE)) {
            if (baseTimeUsed)
                cs = FilterCondition.ofOpen(qS.getTime(), qE.getTime());
            else
                cs =
                        FilterCondition.ofClosed(qS.getTime(), qE.getTime());
        } else if (period.equals(DATE_YEAR_RANGE)) {
            if (baseTimeUsed)
                cs = FilterCondition.ofOpen(yS.getTime(), yE.getTime());
            else
                cs =
                        FilterCondition.ofClosed(yS.getTime(), yE.getTime());
        } else if (period.equals(DATE_PICK)) {
            // Pick from the calendar
            DatePicker.open(SPVFrame.baseTime, PickerKind.DATE);
            // Cancelling the calendar restores the previous entry and returns. A null selected
            // date leaves cs null, which stores the default filters text.
            if (DatePicker.result() != 1) {
                dateBox.setSelectedIndex(lastDateIndex); // restore the choice
                return;
            }
            Date date = DatePicker.selected();
            if (date != null)
                cs = FilterCondition.of(date);   // A specific date
        } else if (period.equals(DATE_CUSTOM_ALT)) {
            PeriodPicker.open(SPVFrame.baseTime);
            if (1 == PeriodPicker.result())    // how the dialog was left
                cs = FilterCondition.ofRange(PeriodPicker.start(),
                        PeriodPicker.end());
            else {
                dateBox.setSelectedIndex(lastDateIndex); // restore the choice
                return;
            }
        } else if (period.equals(DATE_RECENT)) {
            // The preset entries ignore every boundary computed above.
            cs = FilterCondition.presetRecent();
        } else if (period.equals(DATE_PAST)) {
            cs = FilterCondition.presetPast();
        } else if (period.equals(DATE_FUTURE)) {
            cs = FilterCondition.presetFuture();
        } else if (period.equals(DATE_OPEN)) {
            cs = FilterCondition.presetOpen();
        } else if (period.equals(DATE_CLOSED)) {
            cs = FilterCondition.presetClosed();
        } else if (period.equals(DATE_NONE)) {
            cs = FilterCondition.presetNone();
        }

        // Any period that matches none of the branches also arrives here with cs null, so it
        // stores the same default text as the any entry.
        lastDateIndex = dateBox.getSelectedIndex();
        updateFilterAt(FilterField.DATE, cs);
    }

    public JComboBox getDateBox() {
        return dateBox;
    }

    public JComboBox getLevelBox() {
        return levelBox;
    }

    public JComboBox getResourceBox() {
        return resourceBox;
    }

    public JComboBox getStatusBox() {
        return statusBox;
    }

    public JComboBox getTypeBox() {
        return typeBox;
    }

    // Returns visibleOnly instead of Swing's own visibility flag. Swing layout and painting call
    // isVisible, so this value decides whether containers treat the bar as shown.
    @Override
    public boolean isVisible() {
        return visibleOnly;
    }

    @Override
    public void setEnabled(boolean enabled) {
        //noinspection ConstantConditions
        boolean flag = FilterToolBar.flag;
        // The children are switched first so every box follows the bar's enabled state.
        Component[] comps = getComponents();
        for (Component comp : comps) {
            comp.setEnabled(enabled);
            //noinspection ConstantConditions
            if (flag) return;
        }
        super.setEnabled(enabled);
    }

    // Puts each box back on its index-0 any entry. JComboBox fires action events for these calls
    // when the selection changes, so the attached listeners run.
    public void reset() {
        statusBox.setSelectedIndex(0);
        typeBox.setSelectedIndex(0);
        dateBox.setSelectedIndex(0);
        levelBox.setSelectedIndex(0);
        resourceBox.setSelectedIndex(0);
        selection = null;
    }

    public ArrayList<String> getFilterValues() {
        return filterValues;
    }

    // A query starting with the decoded prefix plus a space is parsed without it, with true. For
    // example, the prefix followed by " X" becomes parse("X", true, ...). Any other query is
    // parsed whole with false.
    private LinkedList<FilterCondition> parseFilter(String query) {
        String pref = StringDecoder.decode(encodedLabels[0]) + " ";
        if (query.startsWith(pref)) {
            return FilterCondition.parse(query.substring(pref.length()), true, SPVFrame.viewer());
        } else {
            return FilterCondition.parse(query, false, SPVFrame.viewer());
        }
    }

    public Account getFilter() {
        return filter;
    }

    // Refills the list in place rather than replacing it, so Accounts sharing this list see the
    // defaults.
    private void resetFilterValues() {
        filterValues.clear();
        filterValues.add(STATUS_ANY);
        filterValues.add(TYPE_ANY);
        filterValues.add(DATE_ANY);
        filterValues.add(LEVEL_ANY);
        filterValues.add(RESOURCE_ANY);
    }

    public void setFilter(Account filter) {
        // While FilterLock is locked, incoming filters are ignored completely.
        if (FilterLock.isLocked()) {
            return;
        }
        this.filter = filter;
        updating = true;
        // An Account that carries the marker label is renamed to "" and reset to defaults before
        // it is shown.
        if (this.filter.getLabels().contains(StringDecoder.decode(encodedLabels[4]))) {
            this.filter.setName("");
            resetFilterValues();
            this.filter.setValues(filterValues);
        }
        boolean empty = filter.isEmpty();
        // An empty Account puts every box back on its any entry.
        if (empty) {
            getStatusBox().setSelectedIndex(0);
            getTypeBox().setSelectedIndex(0);
            getDateBox().setSelectedIndex(0);
            getLevelBox().setSelectedIndex(0);
            getResourceBox().setSelectedIndex(0);
        }
        //noinspection ConstantConditions
        if (!empty || flag) {
            // Selects each saved string in its box. A string that is not in a box's list leaves
            // that box's selection unchanged.
            final ArrayList<String> values = filter.getValues();
            getStatusBox().setSelectedItem(values.get(FilterField.STATUS.ordinal()));
            getTypeBox().setSelectedItem(values.get(FilterField.TYPE.ordinal()));
            getDateBox().setSelectedItem(values.get(FilterField.DATE.ordinal()));
            getLevelBox().setSelectedItem(values.get(FilterField.LEVEL.ordinal()));
            getResourceBox().setSelectedItem(values.get(FilterField.RESOURCE.ordinal()));

            // The slots are copied after the boxes are set, so this overwrites any text the
            // listeners wrote while updating was raised.
            filterValues.clear();
            filterValues.addAll(values);
        }
        updating = false;
    }

    public void updateFilterValues() {
        final ViewerWindow viewer = SPVFrame.viewer();
        // Every slot receives the encoding of the same shared filters list.
        filterValues.set(FilterField.STATUS.ordinal(), viewer.encodeFilters(filters));
        filterValues.set(FilterField.TYPE.ordinal(), viewer.encodeFilters(filters));
        filterValues.set(FilterField.DATE.ordinal(), viewer.encodeFilters(filters));
        filterValues.set(FilterField.LEVEL.ordinal(), viewer.encodeFilters(filters));
        filterValues.set(FilterField.RESOURCE.ordinal(), viewer.encodeFilters(filters));
    }

    // Refills both lists. Unlike the event handlers, this does not raise suppressEvents.
    public void setLevelCount(int count) {
        populateLevelBox(count);
        populateResourceBox();
    }

    // Rebuilds the level list as any, none, then 1 to count. For example, count 3 gives five
    // entries, and a count of 0 or less leaves only the first two.
    private void populateLevelBox(int count) {
        //noinspection ConstantConditions
        boolean flag = FilterToolBar.flag;
        JComboBox box = getLevelBox();
        box.removeAllItems();
        box.addItem(LEVEL_ANY);
        box.addItem(LEVEL_NONE);
        for (int i = 1; i <= count; i++) {
            box.addItem(String.valueOf(i));
            //noinspection ConstantConditions
            if (flag) break;
        }
    }

    private void populateResourceBox() {
        //noinspection ConstantConditions
        boolean flag = FilterToolBar.flag;
        LinkedList<ResourceEntry> resourceRecords;
        // If reading the records fails with an Exception, the error is logged and the resource box
        // keeps its previous contents.
        try {
            resourceRecords = SPVFrame.viewer().records();
        } catch (OutOfMemoryError oe) {
            throw oe;
        } catch (Exception ex) {
            ErrorLog.error(encodedLabels[1]);
            return;
        }
        LinkedList<String> resources = new LinkedList<String>();
        for (ResourceEntry re : resourceRecords) {
            String resource = re.getName();
            //noinspection ConstantConditions
            if (flag) break;
            // Null or empty names are skipped, so the list holds only named resources.
            if (resource != null && resource.length() > 0) {
                resources.add(resource);
            }
        }
        //noinspection ConstantConditions
        if (!flag) {
            // The names are sorted in natural String order, which is case-sensitive. Duplicate
            // names are kept.
            Collections.sort(resources);
        }

        JComboBox box = getResourceBox();
        // The list is rebuilt as the any entry, then the sorted resource names, then one prefixed
        // entry per viewer name.
        box.removeAllItems();
        box.addItem(RESOURCE_ANY);
        String preLabel = null;
        for (String resource : resources) {
            //noinspection ConstantConditions
            if (flag) {
                preLabel = resource;
                break;
            }
            box.addItem(resource);
        }

        if (preLabel == null) {
            // The prefix plus a space matches what parseFilter strips, so these entries parse as
            // prefixed queries.
            preLabel = StringDecoder.decode(encodedLabels[0]) + " ";
        }
        // The raw result of names() is cast to Set<String>, so a non-String element would fail
        // here with a ClassCastException.
        for (String label : (Set<String>) SPVFrame.viewer().names()) {
            box.addItem(preLabel + label);
            //noinspection ConstantConditions
            if (flag) break;
        }
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onDetach() {
    }

    // Acts only when tasks is non-empty, and refills the level list only when a provider was
    // given.
    @Override
    public void onFilterChanged(Task task, List<Task> tasks) {
        if (tasks != null && tasks.size() > 0) {
            suppressEvents = true;
            if (provider != null) {
                populateLevelBox(provider.levelCount());
            }
            suppressEvents = false;
        }
    }

    // The list passed in only triggers the refill; the box is rebuilt from the viewer's records,
    // not from this argument.
    public void onDataLoaded(List<ResourceEntry> resources) {
        if (resources != null && resources.size() > 0) {
            suppressEvents = true;
            populateResourceBox();
            suppressEvents = false;
        }
    }

    // These package-level static helpers let the listener classes reach private state and methods
    // of a given bar.
    static FilterHost accessOwner(FilterToolBar bar) {
        return bar.owner;
    }

    static boolean accessBlocked(FilterToolBar bar) {
        return bar.isBlocked();
    }

    static void accessUpdateFilter(FilterToolBar bar, FilterField field, LinkedList conditions) {
        bar.updateFilterAt(field, conditions);
    }

    static boolean accessSuppressEvents(FilterToolBar bar) {
        return bar.suppressEvents;
    }

    static LinkedList accessParseFilter(FilterToolBar bar, String query) {
        return bar.parseFilter(query);
    }

    // Strings shorter than two characters: the first character is XORed with 0x6e
    private static char[] decryptChars(String s) {
        // toCharArray returns a new array, so decryptString can change it in place without
        // touching the literal.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x6e;
        }
        return chars;
    }

    // Each character is XORed with a key chosen by its position (period 5)
    private static String decryptString(char[] chars) {
        int length = chars.length;
        int i = 0;
        // An empty input returns early, because the do-while would otherwise read chars[0].
        if (length == 0) return "";
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        // A one-character input is XORed twice: with 0x6e in decryptChars and then with 34 here.
        // intern makes equal results share one String instance.
        return new String(chars).intern();
    }
}

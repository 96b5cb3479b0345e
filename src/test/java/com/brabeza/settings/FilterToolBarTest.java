package com.brabeza.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brabeza.Account;
import com.brabeza.FilterCondition;

/**
 * The filter bar over the sample document, and the period bounds its date filter rests on.
 */
public class FilterToolBarTest {
    private static final String SAMPLE = new File("src/main/resources/sample.xml").getAbsolutePath();
    private static SPVFrame frame;

    @BeforeClass
    public static void openSample() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame = SPVFrame.create(null);
            assertEquals(null, SPVFrame.getInstance().openFile(SAMPLE));
        });
    }

    @AfterClass
    public static void clearFilter() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.filterBar.reset());
    }

    private static List<String> rows() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < frame.accountModel.getRowCount(); i++) {
            names.add(frame.accountModel.getAccount(i).getName());
        }
        return names;
    }

    @Test
    public void resourceAndLevelNarrowTheTable() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            FilterToolBar bar = frame.filterBar;
            assertEquals("[, Alice, Bob,  Audited,  Review]", boxItems(bar.getResourceBox()));
            assertEquals("[, , 1, 2]", boxItems(bar.getLevelBox()));

            bar.getResourceBox().setSelectedItem("Bob");
            assertEquals("[Bank, Payables]", rows().toString());
            // the user expands Bank: its children pass the same filter
            CellActions.handleRowClick(frame.accountModel, frame.accountTable, 0, 1);
            assertEquals("[Bank, Checking, Payables]", rows().toString());

            bar.getLevelBox().setSelectedItem("2");
            assertEquals("[Checking]", rows().toString());

            // a label, as the resource box offers it
            bar.getResourceBox().setSelectedItem(" Review");
            assertEquals("[Savings]", rows().toString());

            bar.getLevelBox().setSelectedIndex(0);
            bar.getResourceBox().setSelectedIndex(0);
            assertEquals("[Cash, Bank, Checking, Savings, Receivables, Payables, Revenue]", rows().toString());
        });
    }

    @Test
    public void theFilterComesBackWithTheNextDocument() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame.filterBar.getResourceBox().setSelectedItem("Bob");
            assertEquals(null, frame.openFile(SAMPLE));
            assertEquals("Bob", frame.filterBar.getResourceBox().getSelectedItem());
            assertEquals("[Bank, Payables]", rows().toString());
            frame.filterBar.reset();
            assertEquals("[Cash, Bank, Receivables, Payables, Revenue]", rows().toString());
        });
    }

    private static String boxItems(javax.swing.JComboBox box) {
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < box.getItemCount(); i++) {
            items.add(box.getItemAt(i));
        }
        return items.toString();
    }

    private static Account dated(Date d) {
        Account a = new Account("x", new ArrayList<String>());
        a.setProperty(4, d);
        return a;
    }

    private static boolean passes(LinkedList<FilterCondition> cs, Date d) {
        // as the Dispatcher reads the bar's value back
        LinkedList<FilterCondition> read = FilterCondition.parse(FilterCondition.encode(cs), false, null);
        return FilterCondition.excluded(Collections.singletonList(dated(d)), read).isEmpty();
    }

    private static Date at(int year, int month, int day, int h, int m, int s) {
        return new GregorianCalendar(year, month, day, h, m, s).getTime();
    }

    /*
     * applyDatePeriod's period entries are hidden strings, all "" here, so every choice in the
     * date box takes its "any" branch: the bounds are checked on the helpers it computes them with.
     */
    @Test
    public void periodBoundsOfTheDateFilter() {
        GregorianCalendar base = new GregorianCalendar(2024, Calendar.MAY, 15, 10, 30, 20);
        GregorianCalendar day = (GregorianCalendar) base.clone();
        DateUtils.adjust(day, false);
        assertEquals(at(2024, Calendar.MAY, 15, 0, 0, 0), day.getTime());
        GregorianCalendar month = (GregorianCalendar) base.clone();
        DateUtils.adjust(month, true);
        assertEquals(at(2024, Calendar.MAY, 1, 0, 0, 0), month.getTime());
        assertEquals(1, DateUtils.quarterOf(Calendar.JANUARY));
        assertEquals(1, DateUtils.quarterOf(Calendar.MARCH));
        assertEquals(2, DateUtils.quarterOf(Calendar.APRIL));
        assertEquals(4, DateUtils.quarterOf(Calendar.DECEMBER));

        Date start = at(2024, Calendar.APRIL, 1, 0, 0, 0);
        Date end = at(2024, Calendar.JUNE, 30, 23, 59, 59);
        LinkedList<FilterCondition> inside = FilterCondition.of(start, end, true);
        assertTrue(passes(inside, start));
        assertTrue(passes(inside, end));
        assertFalse(passes(inside, at(2024, Calendar.JULY, 1, 0, 0, 0)));
        assertFalse(passes(inside, null));
        assertTrue(passes(FilterCondition.of(2, start, end), start));

        LinkedList<FilterCondition> outside = FilterCondition.of(start, end, false);
        assertFalse(passes(outside, start));
        assertTrue(passes(outside, at(2024, Calendar.MARCH, 31, 23, 59, 59)));
        assertTrue(passes(outside, null));
        assertFalse(passes(FilterCondition.of(3, start, end), end));

        assertFalse(passes(FilterCondition.ofOpen(start, end), start));
        assertTrue(passes(FilterCondition.ofClosed(start, end), start));

        // a picked day holds the whole day, a picked range whole days
        assertTrue(passes(FilterCondition.of(base.getTime()), day.getTime()));
        assertTrue(passes(FilterCondition.of(base.getTime()), at(2024, Calendar.MAY, 15, 23, 59, 59)));
        assertFalse(passes(FilterCondition.of(base.getTime()), at(2024, Calendar.MAY, 16, 0, 0, 0)));
        assertTrue(passes(FilterCondition.ofRange(start, base.getTime()), at(2024, Calendar.MAY, 15, 23, 0, 0)));

        assertTrue(passes(FilterCondition.presetNone(), null));
        assertFalse(passes(FilterCondition.presetNone(), start));
        assertTrue(passes(FilterCondition.presetPast(), start));
        assertFalse(passes(FilterCondition.presetFuture(), start));
        assertTrue(passes(FilterCondition.presetOpen(), null));
        assertFalse(passes(FilterCondition.presetClosed(), null));
    }
}

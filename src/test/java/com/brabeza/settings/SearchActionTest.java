package com.brabeza.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Cursor;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class SearchActionTest
{
    static SPVFrame frame;

    @BeforeClass
    public static void openSample() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            frame = SPVFrame.create(null);
            assertNull(frame.openFile("src/main/resources/sample.xml"));
        });
    }

    /** Runs the window's search as its button does; gives what was logged meanwhile. */
    static String search(String term, int scope) throws Exception
    {
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream old = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            SwingUtilities.invokeAndWait(() -> {
                SPVFrame.tabs.setSelectedIndex(0);
                frame.reportPanel.showView(2, SPVFrame.viewer().find(7));
                frame.searchField.setText(term);
                frame.searchScope.setSelectedIndex(scope);
                new SearchAction(frame, "Search", null).actionPerformed(null);
            });
        } finally {
            System.setErr(old);
        }
        return err.toString();
    }

    static JTextArea reportArea()
    {
        return (JTextArea) ((JScrollPane) frame.reportPanel.getComponent(1)).getViewport().getView();
    }

    @Test
    public void hitsShowInTheReportWithTheTermMarked() throws Exception
    {
        search("ASSET, \"", 0);
        String report = reportArea().getText();
        assertEquals(1, SPVFrame.tabs.getSelectedIndex());
        assertTrue(report, report.startsWith("3 found: ASSET"));
        assertTrue(report.contains("Cash") && report.contains("Bank") && report.contains("Receivables"));
        assertFalse(report.contains("Payables"));
        // the term is marked, in any case, in the found line and in each account's type
        assertEquals(4, reportArea().getHighlighter().getHighlights().length);
    }

    @Test
    public void scopeLimitsTheFieldsSearched() throws Exception
    {
        search("alice", 5);
        assertTrue(reportArea().getText().startsWith("2 found"));
        String log = search("alice", 1);
        assertEquals(0, SPVFrame.tabs.getSelectedIndex());
        assertTrue(reportArea().getText().startsWith("Revenue"));
        assertTrue(log, log.contains("30 "));
    }

    @Test
    public void datesAreSearchedAsTheUserReadsThem() throws Exception
    {
        Date date = (Date) SPVFrame.viewer().find(5).getProperty(4);
        search(new SimpleDateFormat(Settings.getInstance().getDateFormat()).format(date), 4);
        assertTrue(reportArea().getText(), reportArea().getText().startsWith("1 found"));
        assertTrue(reportArea().getText().contains("Receivables"));
    }

    @Test
    public void searchWithoutADocumentIsRefusedAndLeavesNoWait() throws Exception
    {
        Field cycle = SPVFrame.class.getDeclaredField("currentCycle");
        cycle.setAccessible(true);
        Object kept = cycle.get(null);
        cycle.set(null, null);
        try {
            assertTrue(search("alice", 0).startsWith("30 "));
        } finally {
            cycle.set(null, kept);
        }
        assertEquals(Cursor.DEFAULT_CURSOR, SPVFrame.mainFrame.getCursor().getType());
    }
}

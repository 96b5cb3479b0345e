package com.brabeza.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brabeza.Account;
import com.brabeza.ViewerWindow;

/**
 * The document jobs through the window: open (the chooser's approval), save and open again,
 * a refused file, and clicks on the accounts table.
 */
public class DocumentTest {
    private static final String SAMPLE = new File("src/main/resources/sample.xml").getAbsolutePath();
    private static SPVFrame frame;

    @BeforeClass
    public static void createWindow() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame = SPVFrame.create(null));
    }

    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** What the Open menu does once the user approves a file in the chooser. */
    private static void approve(String path) throws Exception {
        onEdt(() -> {
            JFileChooser chooser = new JFileChooser();
            chooser.setSelectedFile(new File(path));
            new ApproveFileAction(new ApproveOwner(frame))
                    .actionPerformed(new ActionEvent(chooser, ActionEvent.ACTION_PERFORMED, ""));
        });
    }

    private static int rowOf(String name) {
        for (int i = 0; i < frame.accountModel.getRowCount(); i++) {
            if (frame.accountModel.getAccount(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private static String reportText(java.awt.Container c) {
        for (java.awt.Component child : c.getComponents()) {
            String text = child instanceof javax.swing.JTextArea ? ((javax.swing.JTextArea) child).getText()
                    : child instanceof java.awt.Container ? reportText((java.awt.Container) child) : null;
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    @Test
    public void approvedFileOpensAndShowsItsAccounts() throws Exception {
        approve(SAMPLE);
        for (int i = 0; i < 50 && !"Sample accounts".equals(SPVFrame.getStatusText()); i++) {
            Thread.sleep(100);
            onEdt(() -> { });
        }
        assertEquals("Sample accounts", SPVFrame.getStatusText());
        assertEquals(5, frame.accountModel.getRowCount());
        assertEquals("Cash", frame.accountModel.getAccount(0).getName());
    }

    @Test
    public void refusedFileKeepsTheOpenDocumentAndSaysWhy() throws Exception {
        File bad = File.createTempFile("bad", ".xml");
        bad.deleteOnExit();
        try (FileWriter w = new FileWriter(bad)) {
            w.write("<document><account id=\"1\" name=\"x\">");
        }
        onEdt(() -> assertNull(frame.openFile(SAMPLE)));
        ViewerWindow open = SPVFrame.viewer();

        approve(bad.getPath());
        assertTrue(SPVFrame.getStatusText(), SPVFrame.getStatusText().startsWith("Not a valid document: " + bad.getPath()));
        assertSame(open, SPVFrame.viewer());

        approve(bad.getPath() + ".missing");
        assertTrue(SPVFrame.getStatusText(), SPVFrame.getStatusText().startsWith("Cannot read the document"));
        assertSame(open, SPVFrame.viewer());
        assertEquals(5, frame.accountModel.getRowCount());
    }

    private static String describe(Account a) {
        String s = a.getId() + " " + a.getLevel() + " " + a.isExpandable() + " " + a.getLabels() + " "
                + a.getProperty(4) + " " + (a.getAnnotation() == null ? "" : a.getAnnotation().getNote());
        for (int id : new int[] {1, 2, 3, 6, 7, 8, 186}) {
            s += " " + a.getProperty(id);
        }
        return s;
    }

    @Test
    public void savedDocumentOpensWithTheSameAccounts() throws Exception {
        File copy = File.createTempFile("copy", ".xml");
        copy.deleteOnExit();
        onEdt(() -> assertNull(frame.openFile(SAMPLE)));
        ViewerWindow first = SPVFrame.viewer();
        first.save(copy.getPath());
        onEdt(() -> assertNull(frame.openFile(copy.getPath())));
        ViewerWindow second = SPVFrame.viewer();

        assertEquals(first.getName(), second.getName());
        assertEquals(first.getDocumentInfo(), second.getDocumentInfo());
        assertEquals(first.records().size(), second.records().size());
        assertEquals(first.tasks().size(), second.tasks().size());
        assertEquals(first.names(), second.names());
        for (int id = 1; id <= 8; id++) {
            assertEquals(first.find(id) == null, second.find(id) == null);
            if (first.find(id) != null) {
                assertEquals(describe(first.find(id)), describe(second.find(id)));
            }
        }
    }

    @Test
    public void rowClickExpandsAndSelectsTheAccount() throws Exception {
        onEdt(() -> {
            assertNull(frame.openFile(SAMPLE));
            AccountTableModel model = frame.accountModel;
            int bank = rowOf("Bank");
            assertFalse(CellActions.handleRowClick(model, frame.accountTable, bank, 0));
            assertEquals(5, model.getRowCount());

            assertTrue(CellActions.handleRowClick(model, frame.accountTable, bank, 1));
            assertEquals(7, model.getRowCount());
            assertEquals("Checking", model.getAccount(bank + 1).getName());
            assertEquals(2, model.getAccount(bank + 1).getLevel());
            assertSame(model.getAccount(bank), SelectionManager.getInstance().getSelected());
            assertTrue(SPVFrame.isLoaded(model.getAccount(bank)));
        });
    }

    @Test
    public void dateCellClickShowsThatDayInTheReport() throws Exception {
        onEdt(() -> {
            assertNull(frame.openFile(SAMPLE));
            AccountTableModel model = frame.accountModel;
            SPVFrame.tabs.setSelectedIndex(0);
            CellActions.handleCellAction(model, rowOf("Revenue"), 4, new ReportPage(), "");
            assertEquals(0, SPVFrame.tabs.getSelectedIndex());

            int cash = rowOf("Cash");
            CellActions.handleCellAction(model, cash, 4, new ReportPage(), "");
            assertEquals(1, SPVFrame.tabs.getSelectedIndex());
            Date date = (Date) model.getCellValue(cash, 4);
            assertEquals("2024-01-15 09:30", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
            String report = reportText(frame.reportPanel);
            assertTrue(report, report.startsWith(new DatePeriod(date, PeriodUnit.DAY) + "\n"));
            assertTrue(report, report.contains("Cash"));
        });
    }
}

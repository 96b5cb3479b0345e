/*
 * Drives PageSetupDialog on the Swing event thread over the real main frame. Each test starts from
 * reset page settings, opens a dialog, edits its fields and clicks a button found by walking the
 * window's component tree. It then checks whether the window is still visible and what Settings
 * holds. OK must store the edits and a reopened dialog must show them, while Cancel must leave the
 * defaults. Out-of-range percents and non-numeric margins must be refused. Each test closes its
 * dialog, so the next one starts clean.
 */
package com.brabeza.spv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brabeza.settings.SPVFrame;
import com.brabeza.settings.Settings;

/**
 * Page setup as the Page Setup menu entry opens it, with no paper list (its file name is hidden).
 */
public class PageSetupDialogTest {

    /**
     * Indexes into the list from button(); they rely on the order OK, Help, Cancel, Reset, so a
     * change in that order breaks every test.
     */
    private static final int OK = 0;
    private static final int CANCEL = 2;

    @BeforeClass
    public static void openWindow() throws Exception {
        // The frame is created once for the class, on the event thread, because open() shows every
        // dialog over SPVFrame.mainFrame.
        SwingUtilities.invokeAndWait(() -> SPVFrame.create(null));
    }

    @Before
    public void resetPageValues() {
        // Resetting before each test keeps assertions on defaults, such as 100 percent or a 612.0
        // width, independent of test order.
        Settings.maxWidth().reset();
        Settings.maxHeight().reset();
        Settings.pageWidth().reset();
        Settings.pageHeight().reset();
        Settings.leftMargin().reset();
        Settings.topMargin().reset();
        Settings.orientation().reset();
        Settings.scalePercent().reset();
        Settings.headerEnabled().reset();
        Settings.footerEnabled().reset();
        Settings.paperIndex().reset();
    }

    private static PageSetupDialog open() throws Exception {
        // A one-element array carries the dialog out of the lambda; invokeAndWait returns only
        // after the lambda ran, so d[0] is set.
        PageSetupDialog[] d = new PageSetupDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            d[0] = new PageSetupDialog();
            d[0].show(SPVFrame.mainFrame);
        });
        return d[0];
    }

    /** the dialog's buttons in the order it adds them: OK, Help, Cancel, Reset */
    private static JButton button(PageSetupDialog d, int index) {
        List<JButton> buttons = new ArrayList<JButton>();
        // Starts from the window holding percentField, so the search covers the whole dialog, not
        // only the field's panel.
        collect(SwingUtilities.getWindowAncestor(d.percentField), buttons);
        return buttons.get(index);
    }

    private static void collect(Component c, List<JButton> buttons) {
        // An exact class match, not instanceof, so JButton subclasses elsewhere in the window
        // can't shift the indices.
        if (c.getClass() == JButton.class) {
            buttons.add((JButton) c);
        }
        // Depth-first and in child order, so buttons are collected in the order the dialog added
        // them.
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collect(child, buttons);
            }
        }
    }

    private static boolean showing(PageSetupDialog d) {
        return SwingUtilities.getWindowAncestor(d.percentField).isVisible();
    }

    @Test
    public void okKeepsTheValues() throws Exception {
        PageSetupDialog d = open();
        SwingUtilities.invokeAndWait(() -> {
            d.landscapeRadio.setSelected(true);
            d.widthField.setText("9");
            d.heightField.setText("6.5");
            d.rightMarginField.setText("0.5");
            d.bottomMarginField.setText("0.75");
            d.percentRadio.setSelected(true);
            d.percentField.setText("80");
            d.headerCheck.setSelected(true);
            d.footerCheck.setSelected(true);
            button(d, OK).doClick();
        });
        assertFalse(showing(d));
        // With percent selected and 80 typed, 80 is stored; paperIndex stays -1 because this
        // dialog offers no paper list.
        assertEquals(80, (int) Settings.scalePercent().get());
        assertEquals(0, (int) Settings.orientation().get());
        assertEquals(792.0, Settings.maxWidth().get(), 0.001);
        assertEquals(108.0, Settings.leftMargin().get(), 0.001);
        assertEquals(-1, (int) Settings.paperIndex().get());

        // A new instance must fill its fields from Settings, proving that OK stored the values
        // rather than only keeping them in the old dialog.
        PageSetupDialog again = open();
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(again.landscapeRadio.isSelected());
            assertEquals("9", again.widthField.getText());
            assertEquals("6.5", again.heightField.getText());
            assertEquals("0.5", again.rightMarginField.getText());
            assertEquals("0.75", again.bottomMarginField.getText());
            assertEquals("80", again.percentField.getText());
            assertTrue(again.headerCheck.isSelected());
            assertTrue(again.footerCheck.isSelected());
            button(again, CANCEL).doClick();
        });
    }

    @Test
    public void cancelPutsTheValuesBack() throws Exception {
        PageSetupDialog d = open();
        SwingUtilities.invokeAndWait(() -> {
            d.percentField.setText("55");
            d.rightMarginField.setText("2");
            d.landscapeRadio.setSelected(true);
            d.footerCheck.setSelected(true);
            button(d, CANCEL).doClick();
        });
        assertFalse(showing(d));
        // Still the reset defaults: Cancel stored none of the edits.
        assertEquals(100, (int) Settings.scalePercent().get());
        assertEquals(612.0, Settings.maxWidth().get(), 0.001);

        SwingUtilities.invokeAndWait(() -> {
            // Reshowing the same instance must reload from Settings, so the typed texts and
            // selections are gone.
            d.show(SPVFrame.mainFrame);
            assertEquals("100", d.percentField.getText());
            assertEquals("1", d.rightMarginField.getText());
            assertTrue(d.portraitRadio.isSelected());
            assertFalse(d.footerCheck.isSelected());
            button(d, CANCEL).doClick();
        });
    }

    @Test
    public void percentOutsideOneToHundredIsRefused() throws Exception {
        PageSetupDialog d = open();
        SwingUtilities.invokeAndWait(() -> {
            InputVerifier verifier = d.percentField.getInputVerifier();
            JButton ok = button(d, OK);
            d.percentField.setText("50");
            // shouldYieldFocus is what Swing asks when focus tries to leave the field, here toward
            // OK.
            assertTrue(verifier.shouldYieldFocus(d.percentField, ok));
            // a click on OK first asks the field for the focus, then runs OK
            d.percentField.setText("150");
            assertFalse(verifier.shouldYieldFocus(d.percentField, ok));
            // A refused 150 is replaced in the field by 100, not left as typed.
            assertEquals("100", d.percentField.getText());
            d.percentField.setText("0");
            assertFalse(verifier.shouldYieldFocus(d.percentField, ok));
            ok.doClick();
        });
        // After 0 is refused, the OK click still closes the dialog and stores 1.
        assertEquals(1, (int) Settings.scalePercent().get());
    }

    @Test
    public void aMarginThatIsNoNumberKeepsTheDialogOpen() throws Exception {
        PageSetupDialog d = open();
        SwingUtilities.invokeAndWait(() -> {
            d.percentField.setText("70");
            d.bottomMarginField.setText("one");
            button(d, OK).doClick();
        });
        // A non-numeric bottom margin keeps the dialog showing and stores nothing, not even the
        // valid 70 percent.
        assertTrue(showing(d));
        assertEquals(100, (int) Settings.scalePercent().get());
        SwingUtilities.invokeAndWait(() -> button(d, CANCEL).doClick());
    }

    @Test
    public void aPaperKeptFromAnEarlierListStillLetsTheDialogOpen() throws Exception {
        // Selects a paper index although this dialog shows no paper list; opening must still
        // succeed.
        Settings.paperIndex().set(0);
        PageSetupDialog d = open();
        assertTrue(showing(d));
        SwingUtilities.invokeAndWait(() -> button(d, CANCEL).doClick());
    }
}

package com.brabeza.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TransactionPanelTest {

    static SPVFrame frame;
    static TransactionPanel panel;

    @BeforeClass
    public static void openSample() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame = SPVFrame.create(null);
            assertNull(frame.openFile("src/main/resources/sample.xml"));
            panel = frame.transactionPanel;
        });
    }

    /** Selects an account as the accounts table does, then goes from the intro to the input view. */
    @Before
    public void toInputView() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SelectionManager.getInstance().select(SPVFrame.viewer().find(1));
            TransactionPanel.reset();
            find(panel, JRadioButton.class).get(0).doClick();
            submitButton().doClick();
        });
        assertEquals(1, find(panel, DateTextField.class).size());
    }

    static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }

    /** The submit button is the last one of the button bar at the bottom. */
    static JButton submitButton() {
        Container bar = (Container) panel.getComponent(panel.getComponentCount() - 1);
        List<JButton> buttons = find(bar, JButton.class);
        return buttons.get(buttons.size() - 1);
    }

    /** Fills the input view as a user does, submits it and gives what was logged meanwhile. */
    static String submit(String date, String amount) throws Exception {
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream old = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            SwingUtilities.invokeAndWait(() -> {
                find(panel, DateTextField.class).get(0).setText(date);
                find(panel, NumberTextField.class).get(0).setText(amount);
                find(panel, JRadioButton.class).get(0).doClick();
                submitButton().requestFocusInWindow();
            });
            // as a click does, the button takes the focus before it acts
            waitForFocus(submitButton());
            SwingUtilities.invokeAndWait(() -> submitButton().doClick());
            // the messages shown to the user come later; close them
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        w.dispose();
                    }
                }
            });
        } finally {
            System.setErr(old);
        }
        return err.toString();
    }

    static void waitForFocus(Component c) throws Exception {
        for (int i = 0; i < 50 && SPVFrame.mainFrame.getMostRecentFocusOwner() != c; i++) {
            Thread.sleep(40);
            SwingUtilities.invokeAndWait(() -> { });
        }
        assertSame(c, SPVFrame.mainFrame.getMostRecentFocusOwner());
    }

    static void assertRefused(String log, Class<? extends JTextComponent> focused) throws Exception {
        assertFalse(log, log.contains("amount"));
        List<? extends JTextComponent> fields = find(panel, focused);
        assertFalse("still the input view", fields.isEmpty());
        waitForFocus(fields.get(0));
    }

    @Test
    public void entryIsRecordedAndDescribed() throws Exception {
        String today = DateFormats.getDateFormat().format(new Date());
        String log = submit(today, "12");
        assertTrue(log, log.contains("Cash, date " + today + ", amount 12.00 (type 1)"));
        assertTrue("back to the intro", find(panel, DateTextField.class).isEmpty());
    }

    @Test
    public void theInputViewKeepsItsLayoutWhenShownAgain() throws Exception {
        Container view = find(panel, DateTextField.class).get(0).getParent().getParent();
        int count = view.getComponentCount();
        toInputView();
        assertEquals(count, view.getComponentCount());
    }

    @Test
    public void emptyDateIsRefused() throws Exception {
        assertRefused(submit("", "12"), DateTextField.class);
    }

    @Test
    public void malformedDateIsRefused() throws Exception {
        assertRefused(submit("99/99/99", "12"), DateTextField.class);
    }

    @Test
    public void emptyAmountIsRefused() throws Exception {
        assertRefused(submit(DateFormats.getDateFormat().format(new Date()), ""), NumberTextField.class);
    }
}

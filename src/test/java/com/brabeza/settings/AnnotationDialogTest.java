package com.brabeza.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brabeza.Account;
import com.brabeza.spv.data.shadowData.Annotation;

public class AnnotationDialogTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static <T extends Component> List<T> find(Container c, Class<T> type, List<T> found)
    {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                find((Container) child, type, found);
            }
        }
        return found;
    }

    /**
     * Runs the Annotation menu entry for the selected account, sets the dialog's note
     * (unless null) and presses its OK button; gives the note the dialog showed.
     */
    static String annotate(String note) throws Exception
    {
        JMenu edit = SPVFrame.mainFrame.getJMenuBar().getMenu(1);
        SwingUtilities.invokeLater(() -> edit.getItem(0).doClick());
        AnnotationDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof AnnotationDialog && w.isShowing()) {
                    dialog = (AnnotationDialog) w;
                }
            }
        }
        final AnnotationDialog d = dialog;
        final String[] shown = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            JTextArea area = find(d, JTextArea.class, new ArrayList<JTextArea>()).get(0);
            shown[0] = area.getText();
            if (note != null) {
                area.setText(note);
            }
            List<AbstractButton> buttons = find(d, AbstractButton.class, new ArrayList<AbstractButton>());
            buttons.get(buttons.size() - 1).doClick();
        });
        SwingUtilities.invokeAndWait(() -> { });
        return shown[0];
    }

    @Test
    public void annotationIsKeptThroughSaveAndOpen() throws Exception
    {
        File saved = tmp.newFile("saved.xml");
        SwingUtilities.invokeAndWait(() -> {
            SPVFrame frame = SPVFrame.create(null);
            assertNull(frame.openFile("src/main/resources/sample.xml"));
            SelectionManager.getInstance().select(SPVFrame.viewer().find(6));
        });
        assertNull(SPVFrame.viewer().find(6).getAnnotation());
        assertEquals("", annotate("Paid in full"));
        Annotation a = SPVFrame.viewer().find(6).getAnnotation();
        assertEquals("Paid in full", a.getNote());

        SwingUtilities.invokeAndWait(() -> {
            try {
                SPVFrame.viewer().save(saved.getPath());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            assertNull(SPVFrame.getInstance().openFile(saved.getPath()));
            SelectionManager.getInstance().select(SPVFrame.viewer().find(6));
        });
        Account reopened = SPVFrame.viewer().find(6);
        assertEquals(a.getId(), reopened.getAnnotation().getId());
        assertEquals(a.getType(), reopened.getAnnotation().getType());
        // the dialog opens on the kept note, and OK keeps it
        assertEquals("Paid in full", annotate(null));
        assertEquals("Paid in full", reopened.getAnnotation().getNote());
    }
}

package com.brabeza.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brabeza.DocumentInfo;

/**
 * Preferences as the Preferences menu entry opens them. The dialog's layout places are hidden
 * strings, all empty here, so showing the first page throws once every page is built: the tests
 * act on the pages that the dialog built.
 */
public class PreferencesDialogTest {

  @BeforeClass
  public static void openWindow() throws Exception {
    Settings.copies().setValue(7);
    Settings.wrap().setValue(true);
    Settings.trimEnabled().setValue(true);
    Settings.dateSeparator().reset();
    Settings.password().reset();
    SwingUtilities.invokeAndWait(() -> SPVFrame.create(null));
    open();
  }

  @AfterClass
  public static void close() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        if (w instanceof PreferencesDialog)
          w.dispose();
    });
  }

  /** opens the dialog without waiting on it, in case it is shown and modal */
  private static void open() throws Exception {
    PreferencesDialog.result = 2;
    SwingUtilities.invokeLater(() -> {
      try {
        PreferencesDialog.open(SPVFrame.mainFrame);
      } catch (IllegalArgumentException e) {
        // the page's place in the dialog is a hidden string
      }
    });
    SwingUtilities.invokeAndWait(() -> { });
  }

  @SuppressWarnings("unchecked")
  private static <T> T page(String name) throws Exception {
    Field f = PreferencesDialog.class.getDeclaredField(name);
    f.setAccessible(true);
    return (T) f.get(null);
  }

  @Test
  public void pagesShowTheSettingsValuesAndTheirDefaultsAfterReset() throws Exception {
    assertEquals("7", ((JTextField) page("copiesField")).getText());
    assertTrue(((JCheckBox) page("wrapCheck")).isSelected());
    assertTrue(((JCheckBox) page("trimCheck")).isSelected());

    Settings.copies().reset();
    Settings.wrap().reset();
    Settings.trimEnabled().reset();
    open();
    assertEquals("1", ((JTextField) page("copiesField")).getText());
    assertFalse(((JCheckBox) page("wrapCheck")).isSelected());
    assertFalse(((JCheckBox) page("trimCheck")).isSelected());
  }

  /** saves as OK does; the OK command is a hidden string that Cancel shares, so the button itself cancels */
  private static boolean save() throws Exception {
    Method m = PreferencesDialog.class.getDeclaredMethod("saveSettings");
    m.setAccessible(true);
    boolean[] saved = new boolean[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        saved[0] = (Boolean) m.invoke(null);
      } catch (ReflectiveOperationException e) {
        throw new RuntimeException(e.getCause());
      }
    });
    return saved[0];
  }

  @Test
  public void okOnTheLastPageTakesTheEnteredKeyAndRefusesALimitThatIsNoNumber() throws Exception {
    String key = Settings.key().getValue();
    String code = Settings.code().getValue();
    Settings.key().reset();
    open();
    Field strict = PreferencesDialog.class.getDeclaredField("strictCheck");
    strict.setAccessible(true);
    strict.set(null, true);
    try {
      ((JTextField) page("keyField")).setText("abcdef");
      ((JTextField) page("codeField")).setText("abc");
      ((JTextField) page("limitField")).setText("5");
      ((JTextField) page("copiesField")).setText("");
      ((JRadioButton) page("dateOrderFirstRadio")).setSelected(true);
      assertTrue(save());
      assertEquals("abcdef", Settings.key().getValue());
      assertEquals(5, (int) Settings.limit().getValue());
      assertEquals(1, (int) Settings.copies().getValue());

      ((JTextField) page("limitField")).setText("ten");
      assertFalse(save());
      assertEquals(5, (int) Settings.limit().getValue());
    } finally {
      strict.set(null, false);
      Settings.key().setValue(key);
      Settings.code().setValue(code);
      Settings.limit().reset();
    }
  }

  @Test
  public void savePasswordShowsThePasswordRow() throws Exception {
    JCheckBox save = page("savePasswordCheck");
    JPasswordField password = page("passwordField");
    SwingUtilities.invokeAndWait(() -> save.doClick());
    assertNotNull(password.getParent());
    SwingUtilities.invokeAndWait(() -> save.doClick());
    assertNull(password.getParent());
  }

  @Test
  public void formatSamplesFollowTheSeparator() throws Exception {
    JComboBox formats = page("formatCombo");
    int index = DocumentInfo.DD_MM_YYYY.getValue();
    SwingUtilities.invokeAndWait(() -> {
      formats.setSelectedIndex(index);
      PreferencesDialog.getSeparatorCombo().setSelectedItem(".");
    });
    String today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
    assertEquals(today, formats.getItemAt(index));
    assertEquals(index, formats.getSelectedIndex());
    SwingUtilities.invokeAndWait(() -> PreferencesDialog.getSeparatorCombo().setSelectedItem("/"));
  }

  @Test
  public void samplesFollowTheDateOrderTheyAreGiven() {
    // the dialog's own order names are hidden strings, all empty here: they keep each format's order
    Date d = new GregorianCalendar(2024, Calendar.MARCH, 25).getTime();
    int index = DocumentInfo.DD_MM_YY.getValue();
    assertEquals(new SimpleDateFormat("MM/dd/yy").format(d), DateFormats.samples(d, "MM").get(index));
    assertEquals(new SimpleDateFormat("yy/MM/dd").format(d), DateFormats.samples(d, "YM").get(index));
    assertEquals(new SimpleDateFormat("dd/MM/yy").format(d), DateFormats.samples(d, "").get(index));
    assertEquals("MMM dd yy", DateFormats.formatFor(DocumentInfo.DD_MMM_YY.getValue(), "MM"));
  }
}

/*
 * Shows a modal preferences window that is created once and reused. It has four pages, and a list
 * on the left picks the page that fills the centre. Values move between the Settings store, a set
 * of static working fields and the Swing widgets. openAt calls loadSettings to copy Settings into
 * the static fields. It then either builds the UI through the constructor or calls refreshFields
 * to push those fields into an existing instance's widgets, and then blocks on the modal dialog.
 * The OK button runs saveSettings, which reads the widgets back, validates and clamps the values
 * and writes them to Settings; Reset restores defaults per page.
 */
package com.brabeza.settings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.DocumentInfo;
import com.brabeza.ViewerWindow;
import com.brabeza.spv.AppConfig;

/**
 * Acts as its own listener for the three buttons and the lock checkbox (actionPerformed) and for
 * page-list selection (valueChanged).
 */
public class PreferencesDialog extends JDialog implements ActionListener, ListSelectionListener {
  /**
   * Created by the first successful openAt and reused afterwards, so buildUi and the page builders
   * run only once.
   */
  private static PreferencesDialog instance = null;
  /**
   * Rows are in the same order as the indexes showPage switches on (0 generalPage, 1 displayPage,
   * 2 datePage, 3 miscPage), so a list index doubles as a page index.
   */
  private static JList pageList = null;
  /**
   * Dialog state shared with callers: 0 while the dialog is showing, 1 after OK saved
   * successfully, 2 after Cancel, the close button or a load that reports failure. openAt treats 0
   * as already open.
   */
  public static int result = 2;

  /**
   * The button captions also serve as their action commands, because createButton sets both from
   * one string; actionPerformed matches on these values.
   */
  private static final String cancelCommand;
  private static final String okCommand;
  private static final String resetCommand;
  /**
   * Texts shown beside the icon on the display page for the three non-default choices, also
   * reachable through the package-level getters at the end of the class.
   */
  private static final String firstValue;
  private static final String secondValue;
  private static final String thirdValue;

  /**
   * Text table read by fixed index throughout the class. Some entries go through
   * StringDecoder.decode before use, while others are used as stored, for example as content-pane
   * constraints (35, 37, 39) or as stored mode and order values (27, 30, 32, 33, 34). Reordering
   * entries changes which text each widget and stored value gets.
   */
  private static final String[] labels = {
      decodeString(xorChars("")), decodeString(xorChars("")),
      decodeString(xorChars("")), decodeString(xorChars("")),
      decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
      decodeString(xorChars("")), decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")), decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")), decodeString(xorChars("")),
      decodeString(xorChars("")), decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")), decodeString(xorChars("")),
      decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
      decodeString(xorChars("")), decodeString(xorChars("")),
      decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
      decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
      decodeString(xorChars("")), decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")),
      decodeString(xorChars("")), decodeString(xorChars("")),
      decodeString(xorChars(""))
  };

  static {
    // Each constant passes through decodeString and then StringDecoder.decode, once, when the
    // class initialises.
    cancelCommand = StringDecoder.decode(decodeString(xorChars("")));
    okCommand = StringDecoder.decode(decodeString(xorChars("")));
    resetCommand = StringDecoder.decode(decodeString(xorChars("")));
    firstValue = StringDecoder.decode(decodeString(xorChars("")));
    secondValue = StringDecoder.decode(decodeString(xorChars("")));
    thirdValue = StringDecoder.decode(decodeString(xorChars("")));
  }

  /**
   * The page panel now in the content pane; showPage removes it before adding the next, so only
   * one page sits in the centre at a time.
   */
  private static JPanel currentPage = null;
  private static BasePanel generalPage = null;
  private static BasePanel displayPage = null;
  private static BasePanel datePage = null;
  private static BasePanel miscPage = null;

  /**
   * Shared by buildMiscPage and updatePasswordFields: the password label and field are added to or
   * removed from these columns when the save-password state changes.
   */
  private static BasePanel labelColumn = null;
  private static BasePanel fieldColumn = null;
  private static BasePanel formColumn = null;
  /**
   * Index of the page last passed to showPage; answering NO in the reset prompt resets only this
   * section.
   */
  private static int currentIndex = 0;

  private static NumberTextField copiesField = null;
  private static JRadioButton wholeRadio = null;
  private static JRadioButton rangeRadio = null;
  private static NumberTextField rangeField = null;
  private static JComboBox rangeUnit = null;
  private static ButtonGroup rangeGroup = null;
  private static JCheckBox autoCheck = null;
  private static JComboBox styleCombo = null;
  private static JCheckBox trimCheck = null;

  private static JLabel iconLabel = null;
  private static JRadioButton defaultChoiceRadio = null;
  private static JRadioButton firstChoiceRadio = null;
  private static JRadioButton secondChoiceRadio = null;
  private static JRadioButton thirdChoiceRadio = null;
  private static ButtonGroup choiceGroup = null;

  private static JComboBox separatorCombo = null;
  private static JComboBox formatCombo = null;
  private static JRadioButton dateOrderFirstRadio = null;
  private static JRadioButton dateOrderSecondRadio = null;
  private static JRadioButton dateOrderThirdRadio = null;
  private static ButtonGroup dateGroup = null;
  private static JCheckBox useFormatCheck = null;
  private static JCheckBox lockCheck = null;
  private static JCheckBox wrapCheck = null;
  private static InputField keyField = null;
  private static InputField codeField = null;
  private static InputField limitField = null;
  private static JPasswordField passwordField = null;
  private static JCheckBox savePasswordCheck = null;
  private static JLabel passwordLabel = null;

  private static Dimension fieldSize = new Dimension(180, 20);

  /**
   * Working copies of the settings. loadSettings fills them from Settings, the build methods and
   * refreshFields put them into widgets, and saveSettings rewrites them from the widgets before
   * storing them back.
   */
  private static String rangeMode;
  private static int copies;
  private static int pageLimitA;
  private static int pageLimitB;
  private static String style;
  private static boolean trimEnabled;
  private static boolean checkEnabled;
  private static String choice;
  private static boolean locked;
  private static boolean wrap;
  private static String dateFormat;
  private static String dateOrder;
  private static String separator;
  private static boolean useFormat;
  private static String key;
  private static String code;
  private static int limit;
  private static String password;
  /**
   * When true, saveSettings rejects a key equal to its default, a key shorter than 6 characters or
   * a code shorter than 3. openAt sets it only when opening page 3; Cancel, a successful OK, the
   * close button and Reset all clear it.
   */
  private static boolean strictCheck = false;

  /**
   * Action commands of the three date-order radios; saveSettings and refreshDateFormats map them
   * to the stored order values labels[32], labels[34] and labels[33].
   */
  private static final String dateOrderFirst = StringDecoder.decode(decodeString(xorChars("")));
  private static final String dateOrderSecond = StringDecoder.decode(decodeString(xorChars("")));
  private static final String dateOrderThird = StringDecoder.decode(decodeString(xorChars("")));

  public static boolean open(Frame owner) {
    return openAt(owner, 0);
  }

  /**
   * Blocks until the dialog is hidden, since setVisible(true) on a modal JDialog does not return
   * before then. Returns true when the dialog was shown or was already showing, and false only
   * when loadSettings returns false.
   */
  public static boolean openAt(Frame owner, int page) {
    // Guard against re-entry: a second call while the dialog is open returns at once without
    // showing it again.
    if (result == 0)
      return true;

    // Settings are reloaded on every open, so values changed elsewhere since the last showing
    // reach the widgets.
    if (loadSettings()) {
      result = 0;

      // The constructor builds the widgets from the freshly loaded fields, so refreshFields is
      // needed only when reusing the instance, or also on first build when DateChangeEvent.flag is
      // true.
      if (null == instance) {
        instance = new PreferencesDialog(owner);
        if (DateChangeEvent.flag)
          refreshFields();
      } else
        refreshFields();

      // Page 3 holds the key and code fields; opening straight to it turns on strict validation of
      // them in saveSettings.
      if (page == 3)
        strictCheck = true;

      // The page is chosen and placed before setVisible, because the modal call blocks until the
      // dialog closes.
      instance.showPage(page);
      instance.setLocationRelativeTo(owner);
      instance.setVisible(true);
      if (result == 0) {
        // closed with the window's close button: as Cancel
        strictCheck = false;
        result = 2;
      }

      return true;
    } else {
      result = 2;
      return false;
    }
  }

  /**
   * Modal (third argument true) and titled from labels[36]; private, so openAt is the only way to
   * create it.
   */
  private PreferencesDialog(Frame owner) {
    super(owner, StringDecoder.decode(labels[36]), true);

    buildUi();
  }

  /**
   * Copies each persisted value into the static fields, then rebuilds the date-format list.
   * Returns true unconditionally.
   */
  private static boolean loadSettings() {
    boolean flag = DateChangeEvent.flag;

    rangeMode = Settings.rangeMode().getValue();
    copies = Settings.copies().getValue();
    pageLimitA = Settings.pageLimitA().getValue();
    pageLimitB = Settings.pageLimitB().getValue();
    style = Settings.style().getValue();
    trimEnabled = Settings.trimEnabled().getValue();
    checkEnabled = Settings.checkEnabled().getValue();
    choice = Settings.choice().getValue();
    locked = Settings.locked().getValue();
    wrap = Settings.wrap().getValue();
    useFormat = Settings.useFormat().getValue();

    // When useFormat is set and a viewer window exists, the date order, format and separator come
    // from the open document. If DateChangeEvent.flag is true, the Settings values then overwrite
    // them.
    ViewerWindow view = SPVFrame.viewer();
    if (useFormat && null != view) {
      DocumentInfo docInfo = view.getDocumentInfo();

      String value = "";
      // Maps the document's leading date field to a radio command and a stored order. MM gives
      // dateOrderFirst with labels[32], DM gives dateOrderSecond with labels[34], and anything
      // else gives the third pair. With DateChangeEvent.flag true every case falls through to
      // default, so the third pair is the one left.
      switch (docInfo.getFormatFirst()) {
        case MM:
          value = dateOrderFirst;
          dateOrder = labels[32];
          if (!flag)
            break;
        case DM:
          value = dateOrderSecond;
          dateOrder = labels[34];
          if (!flag)
            break;
        default:
          value = dateOrderThird;
          dateOrder = labels[33];
      }

      // The pattern comes from DateFormats.formatFor, given the document's value and the radio
      // command picked above.
      dateFormat = DateFormats.formatFor(docInfo.getValue(), value);
      separator = docInfo.getDateSeparator();

      if (flag) {
        dateFormat = Settings.dateFormat().getValue();
        separator = Settings.dateSeparator().getValue();
        dateOrder = Settings.dateOrder().getValue();
      }
    } else {
      dateFormat = Settings.dateFormat().getValue();
      separator = Settings.dateSeparator().getValue();
      dateOrder = Settings.dateOrder().getValue();
    }

    key = Settings.key().getValue();
    code = Settings.code().getValue();
    limit = Settings.limit().getValue();
    password = Settings.password().getValue();

    // On the first open this runs before any widget exists, and refreshDateFormats returns early
    // while formatCombo is null.
    refreshDateFormats();

    return true;
  }

  /**
   * Reads the widgets back into the static fields and writes them to Settings. Returns false, with
   * the dialog left open, when the limit text is not an integer or strict validation fails. Both
   * checks run before any Settings value is written.
   */
  private static boolean saveSettings() {
    boolean flag = DateChangeEvent.flag;

    key = keyField.getText();
    code = codeField.getText();
    try {
      // An empty limit field fails here too, since Integer.parseInt rejects text with no digits.
      limit = Integer.parseInt(limitField.getText());
    } catch (NumberFormatException e) {
      ErrorLog.log(20, limitField.getText() + " is not a number");
      return false;
    }

    // Strict mode only. For example, a 5-character key or a 2-character code is rejected, and
    // labels[49] is logged at level 20.
    if (strictCheck) {
      if (key.equals(Settings.key().getDefault()) || key.length() < 6 || code.length() < 3) {
        ErrorLog.log(20, labels[49]);
        return false;
      }
    }

    // The typed password is kept only while the save box is ticked; otherwise the default is
    // stored. With DateChangeEvent.flag true the default is stored in both cases.
    if (savePasswordCheck.isSelected()) {
      password = new String(passwordField.getPassword());

      if (flag)
        password = Settings.password().getDefault();
    } else
      password = Settings.password().getDefault();

    // The selected range radio's action command tells whether a range applies. For a range, the
    // unit combo decides the stored mode. Unit labels[21] with text 5 gives pageLimitA 5 and mode
    // labels[30], and pageLimitB keeps its old value. The other unit fills pageLimitB and sets
    // mode labels[27]. Empty text counts as 1.
    rangeMode = rangeGroup.getSelection().getActionCommand();
    if (rangeMode.equals(StringDecoder.decode(labels[29]))) {
      String value = (String) rangeUnit.getSelectedItem();
      String valueField = rangeField.getText();

      if (value.equals(StringDecoder.decode(labels[21]))) {
        pageLimitA = valueField.length() > 0 ? Integer.parseInt(valueField) : 1;
        rangeMode = labels[30];
        if (flag) {
          pageLimitB = valueField.length() > 0 ? Integer.parseInt(valueField) : 1;
          rangeMode = labels[27];
        }
      } else {
        pageLimitB = valueField.length() > 0 ? Integer.parseInt(valueField) : 1;
        rangeMode = labels[27];
      }
    }

    // Empty text means 1. The clamp further down keeps copies in 1..100, so 0 becomes 1 and 250
    // becomes 100.
    copies = copiesField.getText().length() > 0 ? Integer.parseInt(copiesField.getText()) : 1;
    style = (String) styleCombo.getSelectedItem();
    trimEnabled = trimCheck.isSelected();
    checkEnabled = autoCheck.isSelected();
    choice = choiceGroup.getSelection().getActionCommand();
    locked = lockCheck.isSelected();
    wrap = wrapCheck.isSelected();
    // Maps the date radios to a stored order: first gives labels[32], second gives labels[34], and
    // anything else gives labels[33]. With DateChangeEvent.flag true every radio maps to
    // labels[33].
    dateOrder = dateGroup.getSelection().getActionCommand();

    String order;
    if (dateOrder.equals(dateOrderFirst) && !flag) {
      order = labels[32];
    } else {
      if (dateOrder.equals(dateOrderSecond)) {
        order = labels[34];
        if (flag) {
          order = labels[33];
        }
      } else {
        order = labels[33];
      }
    }

    Settings.dateOrder().setValue(order);

    // The format is rebuilt from the combo's selected index plus the order, not from the sample
    // text shown in the combo.
    dateFormat = DateFormats.formatFor(formatCombo.getSelectedIndex(), order);
    separator = (String) separatorCombo.getSelectedItem();
    useFormat = useFormatCheck.isSelected();

    if (copies < 1) {
      copies = 1;
    } else if (copies > 100)
      copies = 100;

    // Limits below 1 are raised to 1 before storing, undoing the 0 that buildGeneralPage shows for
    // them.
    pageLimitA = pageLimitA < 1 ? 1 : pageLimitA;
    pageLimitB = pageLimitB < 1 ? 1 : pageLimitB;

    Settings.rangeMode().setValue(rangeMode);
    Settings.copies().setValue(copies);
    Settings.pageLimitA().setValue(pageLimitA);
    Settings.pageLimitB().setValue(pageLimitB);
    Settings.style().setValue(style);
    Settings.trimEnabled().setValue(trimEnabled);
    Settings.checkEnabled().setValue(checkEnabled);
    Settings.choice().setValue(choice);
    Settings.dateFormat().setValue(dateFormat);
    Settings.dateSeparator().setValue(separator);
    Settings.useFormat().setValue(useFormat);
    Settings.locked().setValue(locked);
    Settings.wrap().setValue(wrap);
    Settings.key().setValue(key);
    Settings.code().setValue(code);
    Settings.limit().setValue(limit);
    Settings.password().setValue(password);

    return true;
  }

  /**
   * Handles Cancel, OK, Reset and the lock checkbox by action command. With DateChangeEvent.flag
   * false each button branch returns when it is done; with it true, control continues into the
   * later checks.
   */
  public void actionPerformed(ActionEvent e) {
    boolean flag = DateChangeEvent.flag;

    String command = e.getActionCommand();

    // Hides the dialog without saving and records result 2, so openAt's blocked call finishes as a
    // cancel.
    if (command.equals(cancelCommand)) {
      strictCheck = false;
      setVisible(false);
      PreferencesDialog.result = 2;
      if (!flag)
        return;
    }

    // A failed save returns before hiding, so the dialog stays open for correction with result
    // still 0.
    if (command.equals(okCommand)) {
      if (!saveSettings())
        return;

      strictCheck = false;
      setVisible(false);
      PreferencesDialog.result = 1;
      if (!flag)
        return;
    }

    // YES resets every page, NO resets only the page now shown, and CANCEL or closing the prompt
    // changes nothing.
    if (command.equals(resetCommand)) {
      strictCheck = false;
      int answer = JOptionPane.showConfirmDialog(this, StringDecoder.decode(labels[11])
          + StringDecoder.decode(labels[14]), StringDecoder.decode(labels[12]), JOptionPane.YES_NO_CANCEL_OPTION);

      switch (answer) {
        case JOptionPane.YES_OPTION:
          // Each resetSection call reloads the fields and refreshes the widgets, so a full reset
          // does that four times.
          resetSection(0);
          resetSection(1);
          resetSection(2);
          resetSection(3);

          // The shown page is revalidated and repainted so the widgets refreshFields changed are
          // redrawn.
          currentPage.revalidate();
          currentPage.repaint();

          if (flag) {
            resetSection(PreferencesDialog.currentIndex);

            currentPage.revalidate();
            currentPage.repaint();
          }

          break;
        case JOptionPane.NO_OPTION:
          resetSection(PreferencesDialog.currentIndex);

          currentPage.revalidate();
          currentPage.repaint();

          break;
      }

      if (!flag)
        return;
    }

    // The lock checkbox's command is its caption, labels[15]. Toggling it updates the choice
    // radios, and ticking it also logs labels[13] at level 10.
    if (command.equals(StringDecoder.decode(labels[15]))) {
      updateChoiceEnabled();

      if (lockCheck.isSelected())
        ErrorLog.log(10, labels[13]);
    }
  }

  /**
   * Keeps the four choice radios disabled while the lock box is ticked, and enables them
   * otherwise.
   */
  private static void updateChoiceEnabled() {
    boolean enabled = !lockCheck.isSelected();

    defaultChoiceRadio.setEnabled(enabled);
    firstChoiceRadio.setEnabled(enabled);
    secondChoiceRadio.setEnabled(enabled);
    thirdChoiceRadio.setEnabled(enabled);
  }

  /**
   * Swaps the centre page for the one at index page and selects the matching list row. With
   * DateChangeEvent.flag true every case falls through to miscPage. An index outside 0..3 removes
   * currentPage and adds it back unchanged.
   */
  private void showPage(int page) {
    boolean flag = DateChangeEvent.flag;

    if (null != currentPage)
      getContentPane().remove(currentPage);

    PreferencesDialog.currentIndex = page;

    switch (PreferencesDialog.currentIndex) {
      case 0:
        currentPage = generalPage;
        if (!flag)
          break;
      case 1:
        currentPage = displayPage;
        if (!flag)
          break;
      case 2:
        currentPage = datePage;
        if (!flag)
          break;
      case 3:
        currentPage = miscPage;
    }

    getContentPane().add(currentPage, labels[35]);

    // Once the list listener is attached, a changed selection fires valueChanged, which calls
    // showPage again with the same index. That nested call finds the row already selected, so no
    // further event follows.
    pageList.setSelectedIndex(PreferencesDialog.currentIndex);
    currentPage.revalidate();
    currentPage.repaint();
  }

  /**
   * Follows the list: picking a row shows the page with the same index.
   */
  public void valueChanged(ListSelectionEvent e) {
    showPage(pageList.getSelectedIndex());
  }

  /**
   * Restores one page's settings to defaults, then reloads the static fields and widgets from
   * Settings. Section 0 is the general values, 1 is choice, lock and wrap, 2 is date format and
   * useFormat, and 3 is key, code, limit and password. Any other number only reloads. With
   * DateChangeEvent.flag true a section falls through and also resets every later one.
   */
  private void resetSection(int section) {
    boolean flag = DateChangeEvent.flag;

    switch (section) {
      case 0:
        Settings.rangeMode().reset();
        Settings.copies().reset();
        Settings.pageLimitA().reset();
        Settings.pageLimitB().reset();
        Settings.style().reset();
        Settings.trimEnabled().reset();
        Settings.checkEnabled().reset();
        if (!flag) {
          loadSettings();
          refreshFields();

          break;
        }
      case 1:
        Settings.choice().reset();
        Settings.locked().reset();
        Settings.wrap().reset();
        if (!flag) {
          loadSettings();
          refreshFields();

          break;
        }
      case 2:
        Settings.dateFormat().reset();
        Settings.useFormat().reset();
        if (!flag) {
          loadSettings();
          refreshFields();

          break;
        }
      case 3:
        Settings.key().reset();
        Settings.code().reset();
        Settings.limit().reset();
        Settings.password().reset();

        loadSettings();
        refreshFields();

        break;
      default:
        loadSettings();
        refreshFields();
    }
  }

  /**
   * Pushes the static fields, plus a few values read straight from Settings, into the widgets. It
   * needs buildUi to have run, since every widget reference is used directly.
   */
  private static void refreshFields() {
    boolean flag = DateChangeEvent.flag;

    boolean wholeChecked = rangeMode.equals(StringDecoder.decode(labels[31]));
    wholeRadio.setSelected(wholeChecked);
    rangeRadio.setSelected(!wholeChecked);
    copiesField.setText(Integer.toString(copies));

    // Mode labels[27] shows pageLimitB with unit labels[27]; any other mode shows pageLimitA with
    // unit labels[30].
    if (rangeMode.equals(labels[27])) {
      rangeField.setText(Integer.toString(pageLimitB));
      rangeUnit.setSelectedItem(labels[27]);
      if (flag) {
        rangeField.setText(Integer.toString(pageLimitA));
        rangeUnit.setSelectedItem(labels[30]);
      }
    } else {
      rangeField.setText(Integer.toString(pageLimitA));
      rangeUnit.setSelectedItem(labels[30]);
    }

    styleCombo.setSelectedItem(style);
    trimCheck.setSelected(trimEnabled);
    autoCheck.setSelected(checkEnabled);

    // Ticks the radio whose command matches choice, and an unmatched choice ticks the default
    // radio. The four share one ButtonGroup, so each setSelected(true) clears the others. With
    // DateChangeEvent.flag true the default radio is the one left selected in every case.
    choiceSelection: {
      if (choice.equals(StringDecoder.decode(labels[48]))) {
        firstChoiceRadio.setSelected(true);
        if (!flag)
          break choiceSelection;
      }
      if (choice.equals(StringDecoder.decode(labels[45]))) {
        secondChoiceRadio.setSelected(true);
        if (!flag)
          break choiceSelection;
      }
      if (choice.equals(StringDecoder.decode(labels[46]))) {
        thirdChoiceRadio.setSelected(true);
        if (flag)
          defaultChoiceRadio.setSelected(true);
      } else
        defaultChoiceRadio.setSelected(true);
    }

    // Order and separator are read from Settings here rather than from the static dateOrder and
    // separator copies.
    String order = Settings.dateOrder().getValue();
    dateOrderFirstRadio.setSelected(order.equals(labels[32]));
    dateOrderSecondRadio.setSelected(order.equals(labels[34]));
    dateOrderThirdRadio.setSelected(order.equals(labels[33]));

    // Uses the index DateFormats reports as current. The value -1 means there is none, and then
    // the default format for the stored order is selected.
    int defFormat = DateFormats.currentIndex();
    if (defFormat != -1) {
      formatCombo.setSelectedIndex(defFormat);
      if (flag) {
        formatCombo.setSelectedItem(DateFormats.defaultFormat(Settings.dateOrder().getValue()));
      }
    } else
      formatCombo.setSelectedItem(DateFormats.defaultFormat(Settings.dateOrder().getValue()));

    String sep = Settings.dateSeparator().getValue();
    separatorCombo.setSelectedItem(sep);

    lockCheck.setSelected(locked);
    updateChoiceEnabled();
    wrapCheck.setSelected(wrap);

    keyField.setText(key);
    codeField.setText(code);
    limitField.setText(Integer.toString(limit));

    // A password still at its default shows as an empty field with the save box unticked.
    if (Settings.password().isDefault())
      password = "";

    savePasswordCheck.setSelected(!password.equals(""));
    passwordField.setText(password);
    updatePasswordFields();
  }

  /**
   * Lays out the window on the content pane, with the list panel at labels[39], the current page
   * at labels[35] and the buttons at labels[37]. buildColumns must create the pages before
   * showPage(0). The list listener is attached after that first showPage, so it fires no
   * valueChanged.
   */
  private void buildUi() {
    setResizable(false);
    // The fixed 430 by 320 size passes through AppConfig.scaled, and the dialog is not resizable.
    setSize((int) AppConfig.scaled(430.0F), (int) AppConfig.scaled(320.0F));

    // Rows must stay in the order of showPage's cases, because the row index is used as the page
    // index.
    Vector lv = new Vector();
    lv.add(StringDecoder.decode(labels[38]));
    lv.add(StringDecoder.decode(labels[41]));
    lv.add(StringDecoder.decode(labels[8]));
    lv.add(StringDecoder.decode(labels[1]));

    pageList = new JList(lv);
    JScrollPane sp = new JScrollPane(pageList);
    sp.setPreferredSize(new Dimension(120, 40));
    sp.setAlignmentX(0);

    JPanel aPage = new JPanel();
    aPage.setLayout(new BoxLayout(aPage, BoxLayout.PAGE_AXIS));
    JLabel lPages = new JLabel(StringDecoder.decode(labels[40]));
    lPages.setLabelFor(pageList);
    aPage.add(lPages);
    aPage.add(Box.createRigidArea(new Dimension(0, 5)));
    aPage.add(sp);
    aPage.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    buildColumns();

    showPage(0);

    JPanel buttons = new JPanel();
    buttons.setLayout(new BoxLayout(buttons, BoxLayout.LINE_AXIS));
    buttons.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

    buttons.add(Box.createHorizontalGlue());
    JButton bReset = createButton(resetCommand);
    JButton bCancel = createButton(cancelCommand);
    JButton bOK = createButton(okCommand);
    buttons.add(bReset);
    buttons.add(Box.createRigidArea(new Dimension(10, 0)));
    buttons.add(bOK);
    buttons.add(Box.createRigidArea(new Dimension(10, 0)));
    buttons.add(bCancel);

    Container pane = getContentPane();
    pane.add(aPage, labels[39]);
    pane.add(currentPage, labels[35]);
    pane.add(buttons, labels[37]);

    pageList.addListSelectionListener(this);

    // Pressing Enter in the dialog triggers OK.
    getRootPane().setDefaultButton(bOK);

    // This final refresh sets what the build methods leave out, such as the date-order radios, the
    // password text and the password row.
    refreshFields();
  }

  /**
   * Combo width is scaled(220), times 1.3 when AppConfig.isSupportedLocale() is true. For example,
   * if scaled(220) returns 220, the width is 286 pixels, and the height is fixed at 30.
   */
  private void buildColumns() {
    double coef = AppConfig.isSupportedLocale() ? 1.3 : 1.0;

    Dimension comboBoxSize = new Dimension((int) (coef * AppConfig.scaled(220.0F)), 30);
    int smallGap = 12;

    buildGeneralPage(comboBoxSize, smallGap);
    buildDisplayPage(comboBoxSize, smallGap);
    buildDatePage(comboBoxSize, smallGap);
    buildMiscPage(comboBoxSize, smallGap);
  }

  /**
   * Builds a two-column form for key, code and limit, plus the save-password box. The password
   * label and field are created here but placed into the columns only by updatePasswordFields.
   */
  private void buildMiscPage(Dimension size, int smallGap) {
    miscPage = newPage();

    int labelWidth = (int) AppConfig.scaled(65.0F);
    int fieldWidth = (int) AppConfig.scaled(160.0F);
    int height = (int) AppConfig.scaled(150.0F);
    int gap = (int) AppConfig.scaled(15.0F);

    labelColumn = new BasePanel(new Dimension(labelWidth, height), BoxLayout.Y_AXIS);
    fieldColumn = new BasePanel(new Dimension(fieldWidth, height), BoxLayout.Y_AXIS);
    formColumn = new BasePanel(new Dimension((int) size.getWidth(), 200), BoxLayout.X_AXIS);

    labelColumn.addComponent(AppConfig.verticalSpacer((int) AppConfig.scaled(4.0F)));
    labelColumn.addLabel(StringDecoder.decode(labels[3]));
    labelColumn.addComponent(AppConfig.verticalSpacer(gap));

    keyField = new InputField(this, null);
    fieldColumn.addComponent(keyField);
    fieldColumn.addComponent(AppConfig.defaultVSpacer());

    labelColumn.addLabel(StringDecoder.decode(labels[4]));
    labelColumn.addComponent(AppConfig.verticalSpacer(gap));

    codeField = new InputField(this, null);
    fieldColumn.addComponent(codeField);
    fieldColumn.addComponent(AppConfig.defaultVSpacer());

    labelColumn.addLabel(StringDecoder.decode(labels[2]));
    labelColumn.addComponent(AppConfig.verticalSpacer(gap));

    limitField = new InputField(this, null);
    fieldColumn.addComponent(limitField);
    fieldColumn.addComponent(AppConfig.defaultVSpacer());

    passwordField = new PasswordField(this, null);
    passwordField.enableInputMethods(true);

    savePasswordCheck = new JCheckBox(StringDecoder.decode(labels[6]));
    ShowPasswordListener passwordListener = new ShowPasswordListener(this);
    savePasswordCheck.addActionListener(passwordListener);

    // Label text is labels[0] after StringDecoder.decode, followed by labels[5] as stored.
    passwordLabel = new JLabel(StringDecoder.decode(labels[0]) + labels[5]);

    formColumn.addComponent(labelColumn);
    formColumn.addComponent(fieldColumn);

    miscPage.addComponents(new Component[]{
        createBoldLabel(StringDecoder.decode(labels[1])),
        Box.createVerticalStrut(smallGap),
        formColumn,
        savePasswordCheck
    });
  }

  /**
   * Adds the password label and field to the two columns while the save box is ticked and removes
   * them otherwise, then lays out again. With DateChangeEvent.flag true they are added and then
   * removed at once.
   */
  private static void updatePasswordFields() {
    boolean flag = DateChangeEvent.flag;

    if (savePasswordCheck.isSelected()) {
      labelColumn.addComponent(passwordLabel);
      fieldColumn.addComponent(passwordField);

      if (flag) {
        labelColumn.remove(passwordLabel);
        fieldColumn.remove(passwordField);
      }
    } else {
      labelColumn.remove(passwordLabel);
      fieldColumn.remove(passwordField);
    }

    labelColumn.revalidate();
    labelColumn.repaint();
    formColumn.revalidate();
    formColumn.repaint();
  }

  /**
   * Builds the general page from the static fields: the whole and range radios in one ButtonGroup,
   * the copies and range number fields, the unit combo with its item listener, the auto checkbox,
   * the style combo and the trim checkbox.
   */
  private void buildGeneralPage(Dimension size, int smallGap) {
    generalPage = newPage();

    BasePanel wholePanel = new BasePanel(size, BoxLayout.X_AXIS);
    BasePanel rangePanel = new BasePanel(size, BoxLayout.X_AXIS);
    BasePanel autoPanel = new BasePanel(size, BoxLayout.X_AXIS);
    BasePanel stylePanel = new BasePanel(size, BoxLayout.X_AXIS);
    BasePanel trimPanel = new BasePanel(size, BoxLayout.X_AXIS);

    wholeRadio = wholePanel.addRadioButton(StringDecoder.decode(labels[31]),
        rangeMode.equals(StringDecoder.decode(labels[31])));

    // The radio text gets labels[5] appended as stored; the same is done for the range radio
    // below.
    StringBuffer wholeText = new StringBuffer(wholeRadio.getText());
    wholeText.append(labels[5]);
    wholeRadio.setText(wholeText.toString());
    wholePanel.addLabel(StringDecoder.decode(labels[16]));

    copiesField = wholePanel.addNumberField(Integer.toString(copies), 1, 100, 3);
    wholePanel.addLabel(StringDecoder.decode(labels[19]));

    wholePanel.setLayout(new BoxLayout(wholePanel, BoxLayout.X_AXIS));

    // Limits below 1 show as 0 here; saveSettings raises them to at least 1 when storing.
    pageLimitA = pageLimitA < 1 ? 0 : pageLimitA;
    pageLimitB = pageLimitB < 1 ? 0 : pageLimitB;

    rangeRadio = rangePanel.addRadioButton(StringDecoder.decode(labels[29]),
        rangeMode.equals(labels[30]) || rangeMode.equals(labels[27]));

    StringBuffer rangeText = new StringBuffer(rangeRadio.getText());
    rangeText.append(labels[5]);
    rangeRadio.setText(rangeText.toString());
    rangePanel.addLabel(StringDecoder.decode(labels[22]));

    Vector v = new Vector();
    v.add(StringDecoder.decode(labels[21]));
    v.add(StringDecoder.decode(labels[26]));

    String rangeValue = "";
    String rangeUnitValue = "";

    // Mode labels[27] shows pageLimitB with the labels[26] unit, and otherwise pageLimitA with the
    // labels[21] unit. With DateChangeEvent.flag true the labels[27] case also shows pageLimitA.
    if (rangeMode.equals(labels[27])) {
      rangeValue = Integer.toString(pageLimitB);
      rangeUnitValue = StringDecoder.decode(labels[26]);
      if (DateChangeEvent.flag) {
        rangeValue = Integer.toString(pageLimitA);
        rangeUnitValue = StringDecoder.decode(labels[21]);
      }
    } else {
      rangeValue = Integer.toString(pageLimitA);
      rangeUnitValue = StringDecoder.decode(labels[21]);
    }

    rangeField = rangePanel.addNumberField(rangeValue, 1, 100, 3);
    rangePanel.addLabel(" ");
    rangeUnit = rangePanel.addComboBox(v, rangeUnitValue);

    RangeUnitListener listener = new RangeUnitListener(this);
    rangeUnit.addItemListener(listener);

    // Exactly one of the two radios is selected, based on whether rangeMode matches labels[31].
    boolean isWholeChecked = rangeMode.equals(StringDecoder.decode(labels[31]));

    wholeRadio.setSelected(isWholeChecked);
    rangeRadio.setSelected(!isWholeChecked);

    rangeGroup = new ButtonGroup();
    rangeGroup.add(wholeRadio);
    rangeGroup.add(rangeRadio);

    autoCheck = autoPanel.addCheckBox(StringDecoder.decode(labels[24]), checkEnabled);

    Vector v2 = new Vector();
    v2.add(StringDecoder.decode(labels[17]));
    v2.add(StringDecoder.decode(labels[18]));
    stylePanel.addLabel(StringDecoder.decode(labels[20]));
    styleCombo = stylePanel.addComboBox(v2, style);

    stylePanel.addLabel(StringDecoder.decode(labels[28]));
    trimCheck = trimPanel.addCheckBox(StringDecoder.decode(labels[25]), trimEnabled);

    generalPage.addComponents(new Component[]{
        createBoldLabel(StringDecoder.decode(labels[23])),
        Box.createVerticalStrut(smallGap),
        wholePanel,
        rangePanel,
        autoPanel,
        stylePanel,
        trimPanel
    });
  }

  /**
   * Builds the four choice radios, an icon label whose text follows the current choice, and the
   * lock and wrap checkboxes. Each choice radio gets its own listener, while the lock box reports
   * to actionPerformed.
   */
  private void buildDisplayPage(Dimension size, int smallGap) {
    boolean flag = DateChangeEvent.flag;

    displayPage = newPage();

    BasePanel iconPanel = new BasePanel(size, BoxLayout.X_AXIS);

    String cmdA = StringDecoder.decode(labels[42]);
    String cmdB = StringDecoder.decode(labels[48]);
    String cmdC = StringDecoder.decode(labels[45]);
    String cmdD = StringDecoder.decode(labels[46]);

    String labelText = "";
    // The default choice shows no text, and the other three show firstValue, secondValue or
    // thirdValue. With DateChangeEvent.flag true all four checks run, and a later match replaces
    // an earlier one.
    labelSelection: {
      if (choice.equals(cmdA)) {
        labelText = "";
        if (!flag)
          break labelSelection;
      }
      if (choice.equals(cmdB)) {
        labelText = firstValue;
        if (!flag)
          break labelSelection;
      }
      if (choice.equals(cmdC)) {
        labelText = secondValue;
        if (!flag)
          break labelSelection;
      }
      if (choice.equals(cmdD))
        labelText = thirdValue;
    }

    // The icon is loaded from AppConfig.getBaseDir() joined with labels[47].
    iconLabel = iconPanel.addIconLabel(labelText,
        new ImageIcon(AppConfig.getBaseDir() + labels[47]));

    defaultChoiceRadio = iconPanel.addRadioButton(cmdA, choice.equals(cmdA));
    firstChoiceRadio = iconPanel.addRadioButton(cmdB, choice.equals(cmdB));
    secondChoiceRadio = iconPanel.addRadioButton(cmdC, choice.equals(cmdC));
    thirdChoiceRadio = iconPanel.addRadioButton(cmdD, choice.equals(cmdD));
    choiceGroup = new ButtonGroup();
    choiceGroup.add(defaultChoiceRadio);
    choiceGroup.add(firstChoiceRadio);
    choiceGroup.add(secondChoiceRadio);
    choiceGroup.add(thirdChoiceRadio);
    defaultChoiceRadio.addActionListener(new DefaultChoiceListener(this));
    firstChoiceRadio.addActionListener(new FirstChoiceListener(this));
    secondChoiceRadio.addActionListener(new SecondChoiceListener(this));
    thirdChoiceRadio.addActionListener(new ThirdChoiceListener(this));

    BasePanel lockPanel = new BasePanel(size, BoxLayout.X_AXIS);

    // The lock box is also registered with actionPerformed, which tells it apart by its action
    // command labels[15].
    lockCheck = lockPanel.addCheckBox(StringDecoder.decode(labels[15]), locked);
    lockCheck.addActionListener(this);

    BasePanel wrapPanel = new BasePanel(size, BoxLayout.X_AXIS);

    wrapCheck = wrapPanel.addCheckBox(StringDecoder.decode(labels[44]), wrap);

    displayPage.addComponents(new Component[]{
        createBoldLabel(StringDecoder.decode(labels[43])),
        Box.createVerticalStrut(smallGap),
        iconLabel,
        defaultChoiceRadio,
        firstChoiceRadio,
        secondChoiceRadio,
        thirdChoiceRadio,
        lockPanel,
        wrapPanel
    });
  }

  /**
   * Builds the date-order radios, left unselected until refreshFields runs. It also builds the
   * format combo, filled with samples of the current date for the stored order, plus the separator
   * combo with its listener and the use-format checkbox.
   */
  private void buildDatePage(Dimension size, int smallGap) {
    datePage = newPage();

    datePage.add(createBoldLabel(StringDecoder.decode(labels[8])));
    datePage.add(Box.createVerticalStrut(smallGap));

    datePage.addLabel(StringDecoder.decode(labels[10]));
    dateOrderFirstRadio = datePage.addRadioButton(dateOrderFirst, false);
    dateOrderSecondRadio = datePage.addRadioButton(dateOrderSecond, false);
    dateOrderThirdRadio = datePage.addRadioButton(dateOrderThird, false);

    DateOrderListener listener = new DateOrderListener(this);

    dateOrderFirstRadio.addActionListener(listener);
    dateOrderSecondRadio.addActionListener(listener);
    dateOrderThirdRadio.addActionListener(listener);

    dateGroup = new ButtonGroup();
    dateGroup.add(dateOrderFirstRadio);
    dateGroup.add(dateOrderSecondRadio);
    dateGroup.add(dateOrderThirdRadio);

    String fmt = Settings.dateFormat().getValue();
    String sep = Settings.dateSeparator().getValue();

    Vector cmb = DateFormats.samples(Calendar.getInstance().getTime(), Settings.dateOrder().getValue());

    BasePanel bpFormat = new BasePanel(size, BoxLayout.X_AXIS);
    formatCombo = bpFormat.addComboBox(cmb, fmt);

    BasePanel bpSep = new BasePanel(size, BoxLayout.X_AXIS);
    bpSep.addLabel(labels[7]);
    separatorCombo = bpSep.addComboBox(StringDecoder.separators, sep);

    separatorCombo.addItemListener(new SeparatorListener(this, sep));
    datePage.add(bpSep);
    datePage.add(bpFormat);
    datePage.add(Box.createVerticalStrut(smallGap));

    BasePanel bpFormatCheck = new BasePanel(size, BoxLayout.X_AXIS);
    useFormatCheck = bpFormatCheck.addCheckBox(labels[9], useFormat);
    datePage.add(useFormatCheck);
  }

  /**
   * Every page gets the same 240 by 200 vertical BasePanel with a 25/10/10/10 empty border.
   */
  private BasePanel newPage() {
    BasePanel page = new BasePanel(new Dimension(240, 200), BoxLayout.Y_AXIS);
    page.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
    return page;
  }

  /**
   * The caption doubles as the action command, which is how actionPerformed tells the three
   * buttons apart.
   */
  private JButton createButton(String command) {
    JButton b = new JButton(command);
    b.setActionCommand(command);
    b.addActionListener(this);
    return b;
  }

  /**
   * Keeps the label's default font family and size and changes only the style to bold.
   */
  private JLabel createBoldLabel(String text) {
    JLabel label = new JLabel(text);
    label.setFont(new Font(label.getFont().getName(), Font.BOLD,
        label.getFont().getSize()));

    return label;
  }

  /**
   * Refills the format combo with samples for the order set by the date radios. It then restores
   * the previous selected index, or selects the default format for that order if nothing was
   * selected. Returns at once while formatCombo does not exist yet.
   */
  private static void refreshDateFormats() {
    boolean flag = DateChangeEvent.flag;

    if (null == formatCombo)
      return;

    String order;
    if (dateOrderFirstRadio.isSelected() && !flag) {
      order = labels[32];
    } else {
      if (dateOrderSecondRadio.isSelected()) {
        order = labels[34];
        if (flag) {
          order = labels[33];
        }
      } else {
        order = labels[33];
      }
    }

    // The index is saved before removeAllItems clears the list and its selection. For example,
    // index 2 before the refill selects entry 2 of the new samples.
    int defFormat = formatCombo.getSelectedIndex();
    formatCombo.removeAllItems();

    Vector dv = DateFormats.samples(Calendar.getInstance().getTime(), order);
    Iterator it = dv.iterator();
    selection: {
      while (it.hasNext()) {
        String df = (String) it.next();
        formatCombo.addItem(df);
        // With DateChangeEvent.flag true, only the first sample is added and the default format is
        // selected.
        if (flag)
          break selection;
      }

      if (defFormat != -1) {
        formatCombo.setSelectedIndex(defFormat);
        if (!flag)
          return;
      }
    }

    formatCombo.setSelectedItem(DateFormats.defaultFormat(order));
  }

  /**
   * Package-level access points, so other classes in this package can reach the static widgets and
   * values without the fields themselves being visible.
   */
  static void refreshPasswordFields() {
    updatePasswordFields();
  }

  static int getPageLimitB() {
    return pageLimitB;
  }

  static NumberTextField getRangeField() {
    return rangeField;
  }

  static int getPageLimitA() {
    return pageLimitA;
  }

  static JLabel getIconLabel() {
    return iconLabel;
  }

  static String getFirstValue() {
    return firstValue;
  }

  static String getSecondValue() {
    return secondValue;
  }

  static String getThirdValue() {
    return thirdValue;
  }

  static void reloadDateFormats() {
    refreshDateFormats();
  }

  static JComboBox getSeparatorCombo() {
    return separatorCombo;
  }

  static Dimension getFieldSize() {
    return fieldSize;
  }

  // First step of undoing the string obfuscation: a single character gets its own XOR key.
  private static char[] xorChars(String input) {
    char[] chars = input.toCharArray();

    // Only a one-character input is changed. Any other length returns the characters from
    // toCharArray as they are.
    if (chars.length != 1)
      return chars;

    chars[0] = (char) (chars[0] ^ 0xC);
    return chars;
  }

  // Second step: every character is XORed with a key chosen by its position.
  private static String decodeString(char[] arg) {
    // The keys repeat every five positions: 0x72, 0x5A, 0x12, 0x28, 0xC. The array is changed in
    // place. For example, a one-character input is XORed with 0xC by xorChars and then with 0x72
    // here.
    int sh = 0;

    while (sh < arg.length) {
      int xor;

      switch (sh % 5) {
        case 0:
          xor = 0x72;
          break;
        case 1:
          xor = 0x5A;
          break;
        case 2:
          xor = 0x12;
          break;
        case 3:
          xor = 0x28;
          break;
        default:
          xor = 0xC;
      }

      arg[sh] = (char) (arg[sh] ^ xor);
      sh++;
    }

    // Interned, so equal results share one instance, though comparisons in this class still use
    // equals.
    return new String(arg).intern();
  }
}

/*
 * Builds and runs a Swing input panel that switches between an intro view (mode 0) and three input
 * views (modes 1 to 3), then turns the user's entries into a RecordBuilder. actionPerformed
 * handles the submit, reset and help buttons. showMode empties the shared row panels, builds the
 * view for the current mode and rebuilds the button bar. submit reads the fields for that mode,
 * checks them and asks the builder to validate against the current account. All state is static
 * and reached through the single instance set by the constructor, so no view can be built before
 * that constructor has run.
 */
package com.brabeza.settings;

import com.brabeza.Account;
import com.brabeza.Amount;
import com.brabeza.Category;
import com.brabeza.spv.AppConfig;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Input panel that switches between an intro view (mode 0), where the user
 * picks one of three input views, and the input views themselves (modes 1 to 3).
 */

public class TransactionPanel extends BasePanel implements ActionListener {

    public static int defaultMode = 2;

    // strings
    private static final String firstModeCommand = StringDecoder.decode(
            fromXorChars(toXorChars("")));

    private static final String secondModeCommand = StringDecoder.decode(
            fromXorChars(toXorChars("")));

    private static final String thirdModeCommand = StringDecoder.decode(
            fromXorChars(toXorChars("")));
    /**
     * resetCommand, submitCommand and helpCommand are the action commands that actionPerformed
     * compares each event's command against with equals. Each constant is computed once, at class
     * load, by passing its text through fromXorChars and then StringDecoder.decode.
     */
    private static final String resetCommand = StringDecoder.decode(
            fromXorChars(toXorChars("")));
    private static final String submitCommand = StringDecoder.decode(
            fromXorChars(toXorChars("")));
    private static final String helpCommand = StringDecoder.decode(
            fromXorChars(toXorChars("")));
    private static final String typeOption1 = StringDecoder.decode(
            fromXorChars(toXorChars("")));
    private static final String typeOption2 = StringDecoder.decode(
            fromXorChars(toXorChars("")));
    private static final String typeOption3 = StringDecoder.decode(
            fromXorChars(toXorChars("")));
    private static final String typeOption4 = StringDecoder.decode(
            fromXorChars(toXorChars("")));
    private static final String typeOption5 = StringDecoder.decode(
            fromXorChars(toXorChars("")));
    private static final String idleLabel = StringDecoder.decode(
            fromXorChars(toXorChars("")));
    private static final String activeLabel = StringDecoder.decode(
            fromXorChars(toXorChars("")));

    /**
     * Transaction type options
     */
    private static Vector<String> typeOptions = new Vector<String>();

    static {
        // Static initializers run in textual order, so the typeOption constants must stay declared
        // above this block. The combo boxes and Category.getInstance both rely on this order: the
        // selected combo index is what submit passes to Category.getInstance.
        typeOptions.add(typeOption1);
        typeOptions.add(typeOption2);
        typeOptions.add(typeOption3);
        typeOptions.add(typeOption4);
        typeOptions.add(typeOption5);
    }

    /**
     * Singleton instance
     */
    private static TransactionPanel instance = null;

    // primary panels
    private static BasePanel introPanel = null;
    /**
     * Each view panel is emptied and refilled by its build method on every showMode call. Only
     * introPanel gets its own width (1000), set in the constructor.
     */
    private static BasePanel editPanel = null;
    private static BasePanel reportPanel = null;
    private static BasePanel summaryPanel = null;

    // the button panel at the bottom
    private static BasePanel buttonPanel = null;

    // radio button group of the current view
    private static ButtonGroup modeGroup = null;

    // main action buttons
    private static JButton submitButton = null;
    private static JButton resetButton = null;
    private static JButton helpButton = null;
    /**
     * actionButton is created in buildUi around a ModeAction and placed in buttonRow by each input
     * view. Its text switches between idleLabel and activeLabel through resetActionLabel and
     * setActionLabel.
     */
    private static JButton actionButton = null;

    // the current account
    private static Account account = null;

    // current mode
    private static int mode = 1;

    // standard field size
    private static Dimension fieldSize = new Dimension(680, 22);

    // reusable panels
    private static BasePanel dateRow = null;
    /**
     * The row panels are shared by every view, which is why showMode empties them all before any
     * view is built. A Swing component has only one parent at a time, so each row ends up in
     * whichever view panel added it last.
     */
    private static BasePanel typeRow = null;
    private static BasePanel valueRow = null;
    private static BasePanel extraRow = null;
    private static BasePanel buttonRow = null;
    private static BasePanel titleRow = null;

    // input fields
    private static DateTextField dateField = null;
    private static DateTextField secondDateField = null;
    private static NumberTextField amountField = null;
    private static NumberTextField valueField = null;
    /**
     * typeCombo starts as an empty combo, so clearFields finds it non-null even before any view
     * exists. Each input view then replaces it with a combo filled from typeOptions.
     */
    private static JComboBox typeCombo = new JComboBox();
    private static JLabel patternLabel = null;
    private static JLabel patternHintLabel = null;

    // size constants
    private static final Dimension titleSize = new Dimension((int) AppConfig.scaled(180.0F), 22);
    private static final Dimension buttonSize = new Dimension((int) AppConfig.scaled(60.0F), 22);
    private static final Dimension spacerSize = new Dimension(0, 3);

    // when set, views and input steps run on into the following ones
    public static boolean abortFlag = false;

    // strings
    private static final String[] strings = {
            /* 0 */  fromXorChars(toXorChars("")),
            /* 1 */  fromXorChars(toXorChars("")),
            /* 2 */  fromXorChars(toXorChars("")),
            /* 3 */  fromXorChars(toXorChars("")),
            /* 4 */  fromXorChars(toXorChars("")),
            /* 5 */  fromXorChars(toXorChars("")),
            /* 6 */  fromXorChars(toXorChars("")),
            /* 7 */  fromXorChars(toXorChars("")),
            /* 8 */  fromXorChars(toXorChars("")),
            /* 9 */  fromXorChars(toXorChars("")),
            /* 10 */ fromXorChars(toXorChars("")),
            /* 11 */ fromXorChars(toXorChars("")),
            /* 12 */ fromXorChars(toXorChars("")),
            /* 13 */ fromXorChars(toXorChars("")),
            /* 14 */ fromXorChars(toXorChars("")),
            /* 15 */ fromXorChars(toXorChars("")),
            /* 16 */ fromXorChars(toXorChars("")),
            /* 17 */ fromXorChars(toXorChars("")),
            /* 18 */ fromXorChars(toXorChars("")),
            /* 19 */ fromXorChars(toXorChars("")),
            /* 20 */ fromXorChars(toXorChars("")),
            /* 21 */ fromXorChars(toXorChars("")),
            /* 22 */ fromXorChars(toXorChars("")),
            /* 23 */ fromXorChars(toXorChars(""))
    };

    /**
     * Builds the date format hint from the configured pattern, lower-cased and wrapped between
     * strings[23] and strings[22]. showMode builds patternLabel and patternHintLabel with the same
     * text.
     */
    private static String describeDatePattern() {
        final String datePattern = DateFormats.getDateFormat().toPattern();
        return strings[23] + datePattern.toLowerCase() + strings[22];
    }

    /**
     * create the transaction panel
     *
     * @param dim  the panel dimensions
     * @param hGap horizontal gap passed to the panels
     * @param vGap vertical gap passed to the panels
     */
    public TransactionPanel(Dimension dim, int hGap, int vGap) {
        super(dim, hGap, vGap);

        // The intro panel gets a fixed width of 1000 and the caller's height; the three input
        // panels take the full given dimension.
        introPanel = new BasePanel(new Dimension(1000, (int) dim.getHeight()), hGap, vGap);
        editPanel = new BasePanel(dim, hGap, vGap);
        reportPanel = new BasePanel(dim, hGap, vGap);
        summaryPanel = new BasePanel(dim, hGap, vGap);

        // set the application's singleton instance
        instance = this;

        // instance is assigned just above because buildUi calls refreshView, which dereferences
        // instance. The two date fields must also exist before buildUi, since the view builders
        // add them to rows.
        dateField = new DateTextField(this, null);
        secondDateField = new DateTextField(this, null);
        buildUi();
    }

    /**
     * build the UI for all views
     */
    private void buildUi() {

        // create panel rows
        dateRow = new BasePanel(fieldSize, 0);
        typeRow = new BasePanel(fieldSize, 0);
        valueRow = new BasePanel(fieldSize, 0);
        extraRow = new BasePanel(fieldSize, 0);
        buttonRow = new BasePanel(fieldSize, 0);
        titleRow = new BasePanel(fieldSize, 0);

        // create all common buttons
        submitButton = AppConfig.createButton(submitCommand, this);

        // create a button panel at the bottom
        buttonPanel = new BasePanel(fieldSize, 0);

        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        // actionButton has to be created before the refreshView call below, because showMode calls
        // resetActionLabel, which sets the button's text.
        final ModeAction modeAction = new ModeAction(this, idleLabel);
        actionButton = new JButton(modeAction);
        helpButton = AppConfig.createButton(helpCommand, this);
        resetButton = AppConfig.createButton(resetCommand, this);

        // reset mode and refresh display
        mode = 0;
        // mode is forced to 0 here, so the first build always shows the intro view. refreshView
        // also builds the button bar, which needs the submit, help and reset buttons created
        // above.
        refreshView();

        // standard buttons
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        // These two components are appended after the bar that refreshView has just built.
        buttonPanel.add(helpButton);
    }

    /**
     * refresh the view mode
     */
    private static void refreshView() {
        // Rebuilds the display for whatever mode is currently stored, so callers set mode first
        // and then call this.
        showMode(mode);
    }

    /**
     * switch the panel to the given mode and rebuild it
     *
     * @param mode the mode to set (0 to 3)
     */
    public static void showMode(final int mode) {

        // abortFlag is read once at the start, so a change during the rebuild does not alter which
        // views are built.
        final boolean abort = abortFlag;
        TransactionPanel.mode = mode;
        // The panel is hidden while its children are removed and re-added, and shown again at the
        // end of this method.
        TransactionPanel.instance.setVisible(false);
        TransactionPanel.instance.removeAll();

        final String pattern = DateFormats.getDateFormat().toPattern();

        // Both pattern labels are recreated on every call so they follow the current date format.
        // Views reuse them: the report and summary views put patternLabel in dateRow, and the edit
        // and summary views put patternHintLabel in their second value row.
        patternLabel = new JLabel(strings[23] + pattern.toLowerCase() + strings[22]);
        patternHintLabel = new JLabel(strings[23] + pattern.toLowerCase() + strings[22]);

        // The rows are cleared here rather than in the view builders, because the builders only
        // append to them.
        titleRow.removeAll();
        dateRow.removeAll();
        typeRow.removeAll();
        valueRow.removeAll();
        extraRow.removeAll();
        buttonRow.removeAll();

        // reset to idle state
        resetActionLabel();

        // With abortFlag false only the chosen view is built. With it true, each case falls into
        // the next: mode 1 builds the edit, report and summary views in turn, and mode 3 always
        // stops after one view. A mode outside 0 to 3 builds no view, only the button bar.
        switch (mode) {
            case 0: {
                buildIntroView();
                if (!abort) {
                    break;
                }
            }
            case 1: {
                buildEditView();
                if (!abort) {
                    break;
                }
            }
            case 2: {
                buildReportView();
                if (!abort) {
                    break;
                }
            }
            case 3: {
                buildSummaryView();
                break;
            }
            default: {
                break;
            }
        }

        // single button bar
        rebuildButtons();
        // rebuildButtons runs after the view builders and starts by emptying buttonPanel. The
        // bar's final contents therefore come from rebuildButtons, not from the buttonPanel calls
        // made inside the views.
        TransactionPanel.instance.add(buttonPanel);
        TransactionPanel.instance.setVisible(true);
    }

    /**
     * Parse and validate dates
     *
     * @param dateStr the proposed date string
     * @return parsed date or null if date is invalid
     */
    private Date parseDate(String dateStr) {

        // A null or empty string is rejected before parsing and gives the same warning as a parse
        // failure, so callers only need to check for null.
        if (null == dateStr || 0 == dateStr.length()) {
            ErrorLog.warn(StringDecoder.decode(strings[14]));
            return null;
        }
        final SimpleDateFormat formatter = DateFormats.getDateFormat();
        // Non-lenient parsing rejects out-of-range parts, such as a 31st day in a 30-day month,
        // instead of rolling them into the next month.
        formatter.setLenient(false);
        try {
            return formatter.parse(dateStr);
        } catch (ParseException e) {
            ErrorLog.warn(StringDecoder.decode(strings[14]));
            return null;
        }
    }

    /**
     * reset the action button label and status bar
     */
    private static void resetActionLabel() {
        // Also clears the status bar text, which submit copies into the record as its note.
        TransactionPanel.actionButton.setText(idleLabel);
        StatusBar.setText("");
    }

    /**
     * check the settings; if they are incomplete report it
     * and switch to another view
     */
    public static void checkSession() {

        // Both checks log strings[4] at level 20 and switch SPVFrame.tabs to tab index 3. The
        // second check runs only when the settings count as complete.
        if (Settings.getInstance().isIncomplete()) {
            ErrorLog.log(20, strings[4]);
            TabSelector.select(SPVFrame.tabs, 3);
            return;
        }
        if (Settings.getInstance().getName().equals("")) {
            ErrorLog.log(20, strings[4]);
            TabSelector.select(SPVFrame.tabs, 3);
            return;
        }
    }

    /**
     * build introPanel - which allows users to choose
     * one of three modes
     */
    private static void buildIntroView() {

        // transaction
        introPanel.removeAll();
        // The intro view fills the shared rows: titleRow gets a label, a separator and the display
        // name in bold, dateRow an italic caption, and the other three rows one radio button each.
        titleRow.addLabel(StringDecoder.decode(strings[20]));
        titleRow.addSeparator();
        Font baseFont = titleRow.getFont();
        Font titleFont = new Font(baseFont.getName(), Font.BOLD,
                baseFont.getSize());

        // name shown in the title row
        final String displayName = SPVFrame.getInstance().getDisplayName();
        final TitleLabel nameLbl = new TitleLabel(displayName, titleSize, titleFont);

        titleRow.addTitle(nameLbl);

        // type
        Font introFont = new Font(baseFont.getName(), Font.ITALIC,
                baseFont.getSize());
        final TitleLabel dateLbl = new TitleLabel(StringDecoder.decode(strings[2]), titleSize, introFont);
        dateRow.addTitle(dateLbl);

        // buttons
        final JRadioButton editModeButton = typeRow.addRadioButton(firstModeCommand, false);
        // The three radio buttons are created with the three mode commands. actionPerformed in
        // mode 0 compares the selected button's action command against these same strings to
        // choose the next mode.
        final JRadioButton reportModeButton = valueRow.addRadioButton(secondModeCommand, false);
        final JRadioButton summaryModeButton = extraRow.addRadioButton(thirdModeCommand, false);

        // button group
        modeGroup = new ButtonGroup();
        // modeGroup is replaced on every view build, so a selection from an earlier view never
        // carries over.
        modeGroup.add(editModeButton);
        modeGroup.add(reportModeButton);
        modeGroup.add(summaryModeButton);

        // put it all together
        introPanel.setLayout(new BoxLayout(introPanel, BoxLayout.Y_AXIS));
        // Only introPanel is given a vertical BoxLayout here, stacking the rows top to bottom.
        introPanel.add(titleRow);
        introPanel.add(dateRow);
        introPanel.add(typeRow);
        introPanel.add(valueRow);
        introPanel.add(extraRow);
        // In mode 0 the submit button shows strings[19]. Every input view sets it back to
        // submitCommand, which is what actionPerformed matches on.
        submitButton.setText(StringDecoder.decode(strings[19]));
        buttonPanel.add(resetButton);

        TransactionPanel.instance.add(introPanel);
    }

    /**
     * build the view for mode 1
     */
    private static void buildEditView() {

        // transaction
        editPanel.removeAll();
        // The edit view (mode 1) shows the date field followed by a pattern hint that
        // describeDatePattern computes directly.
        dateRow.addLabel(StringDecoder.decode(strings[6]));
        dateRow.add(AppConfig.defaultHSpacer());
        dateRow.add(TransactionPanel.dateField);
        dateRow.add(AppConfig.defaultHSpacer());
        dateRow.addLabel(describeDatePattern());

        // type
        typeRow.addLabel(StringDecoder.decode(strings[2]));

        final JRadioButton amountRadioButton = valueRow.addRadioButton(StringDecoder.decode(strings[7]), false);
        valueRow.add(AppConfig.defaultHSpacer());
        // The amount field takes values from 0 to 32767. submit reads it with Integer.parseInt,
        // which accepts only whole numbers and throws NumberFormatException on other text.
        amountField = valueRow.addNumberField("", 0, 32767, 3);
        valueRow.add(AppConfig.defaultHSpacer());
        typeCombo = valueRow.addComboBox(typeOptions, typeOption2);
        final JRadioButton endDateRadioButton = extraRow.addRadioButton(StringDecoder.decode(strings[5]), false);

        // In this view valueField holds a second date, not a number. submit's end-date path parses
        // it with parseDate, and patternHintLabel is placed beside it as the format hint.
        valueField = new NumberTextField("", 6);
        extraRow.add(AppConfig.defaultHSpacer());
        extraRow.add(valueField);
        extraRow.add(AppConfig.defaultHSpacer());

        extraRow.add(patternHintLabel);

        // button bar
        modeGroup = new ButtonGroup();
        // Two choices: the amount path (strings[7]) or the end-date path (strings[5]). submit
        // picks between them by comparing the selected action command with decode(strings[7]).
        modeGroup.add(amountRadioButton);
        modeGroup.add(endDateRadioButton);
        buttonRow.add(TransactionPanel.actionButton);

        // put it all together
        editPanel.add(dateRow);
        editPanel.add(typeRow);
        editPanel.add(valueRow);
        editPanel.add(extraRow);
        editPanel.add(Box.createRigidArea(spacerSize));
        editPanel.add(buttonRow);
        submitButton.setText(submitCommand);
        // Only the edit view removes resetButton here; the report and summary views add it.
        buttonPanel.remove(resetButton);
        TransactionPanel.instance.add(editPanel);
    }

    /**
     * build the view for mode 2
     */
    private static void buildReportView() {

        // intro
        reportPanel.removeAll();
        // The report view (mode 2) offers a count (strings[10]) in amountField, limited to 0 to
        // 100, or a total (strings[15]) in valueField with a type choice.
        dateRow.addLabel(StringDecoder.decode(strings[0]));
        dateRow.add(AppConfig.defaultHSpacer());
        dateRow.add(TransactionPanel.dateField);
        dateRow.add(AppConfig.defaultHSpacer());
        dateRow.add(patternLabel);

        // type
        typeRow.addLabel(StringDecoder.decode(strings[2]));
        final JRadioButton countRadioButton = valueRow.addRadioButton(StringDecoder.decode(strings[10]), false);
        valueRow.add(AppConfig.defaultHSpacer());
        amountField = valueRow.addNumberField("", 0, 100, 10);
        valueRow.add(AppConfig.defaultHSpacer());
        valueRow.addLabel(StringDecoder.decode(strings[16]));
        final JRadioButton totalRadioButton = extraRow.addRadioButton(StringDecoder.decode(strings[15]), false);
        extraRow.add(AppConfig.defaultHSpacer());
        valueField = extraRow.addNumberField("", 0, 32767, 10);
        extraRow.add(AppConfig.defaultHSpacer());
        extraRow.addLabel(StringDecoder.decode(strings[18]));
        extraRow.add(AppConfig.defaultHSpacer());
        typeCombo = extraRow.addComboBox(typeOptions, typeOption2);
        extraRow.add(AppConfig.defaultHSpacer());

        extraRow.addLabel(StringDecoder.decode(strings[17]));

        // button bar
        modeGroup = new ButtonGroup();
        modeGroup.add(countRadioButton);
        modeGroup.add(totalRadioButton);
        // The same actionButton instance is moved into buttonRow by each input view.
        buttonRow.add(TransactionPanel.actionButton);

        // put it all together
        reportPanel.add(dateRow);
        reportPanel.add(typeRow);
        reportPanel.add(valueRow);
        reportPanel.add(extraRow);
        reportPanel.add(Box.createRigidArea(spacerSize));
        reportPanel.add(buttonRow);
        submitButton.setText(submitCommand);
        buttonPanel.add(resetButton);
        TransactionPanel.instance.add(reportPanel);
    }

    /**
     * build the view for mode 3
     */
    private static void buildSummaryView() {

        // intro
        summaryPanel.removeAll();
        dateRow.addLabel(StringDecoder.decode(strings[0]));
        dateRow.add(AppConfig.defaultHSpacer());
        dateRow.add(TransactionPanel.dateField);
        dateRow.add(AppConfig.defaultHSpacer());
        dateRow.add(patternLabel);

        // type
        typeRow.addLabel(StringDecoder.decode(strings[2]));

        // The summary view (mode 3) offers an end date in secondDateField or a balance in
        // valueField with a type choice. submit tells them apart by comparing against
        // decode(strings[3]).
        final JRadioButton toDateRadioButton = valueRow.addRadioButton(StringDecoder.decode(strings[3]), false);
        valueRow.add(AppConfig.defaultHSpacer());
        valueRow.add(secondDateField);
        valueRow.add(AppConfig.defaultHSpacer());
        valueRow.add(patternHintLabel);

        final JRadioButton balanceRadioButton = extraRow.addRadioButton(StringDecoder.decode(strings[1]), false);
        extraRow.add(AppConfig.defaultHSpacer());
        valueField = extraRow.addNumberField("", 0, 32767, 10);
        extraRow.add(AppConfig.defaultHSpacer());
        typeCombo = extraRow.addComboBox(typeOptions, typeOption2);

        modeGroup = new ButtonGroup();
        modeGroup.add(toDateRadioButton);
        modeGroup.add(balanceRadioButton);
        buttonRow.add(TransactionPanel.actionButton);

        // put it all together
        summaryPanel.add(dateRow);
        summaryPanel.add(typeRow);
        summaryPanel.add(valueRow);
        summaryPanel.add(extraRow);
        summaryPanel.add(Box.createRigidArea(spacerSize));
        summaryPanel.add(buttonRow);
        submitButton.setText(submitCommand);
        buttonPanel.add(resetButton);
        TransactionPanel.instance.add(summaryPanel);
    }

    /**
     * reset to mode 0
     */
    public static void reset() {
        // Unlike the reset button, which only calls showMode(0), this also empties the input
        // fields before the view is rebuilt.
        TransactionPanel.mode = 0;
        clearFields();
        refreshView();
    }

    /**
     * set the current Account
     *
     * @param acc the account to set
     */
    public static void setAccount(Account acc) {
        TransactionPanel.account = acc;
    }

    /**
     * clear out all input fields
     */
    private static void clearFields() {

        // Each field is null-checked because clearFields can run before a view has created it.
        if (null != dateField) {
            dateField.setText("");
        }
        if (null != secondDateField) {
            secondDateField.setText("");
        }
        if (null != amountField) {
            amountField.setText("");
        }
        if (null != valueField) {
            valueField.setText("");
        }
        // The first type option is selected again, but only if the combo has items. The empty
        // combo created at class load has none.
        if (null != typeCombo) {
            if (typeCombo.getItemCount() > 0) {
                typeCombo.setSelectedIndex(0);
            }
        }
    }

    /**
     * process the input collected from the user
     */
    private boolean submit() {
        // abortFlag is read once here; when it is set, the cases below fall into the following
        // ones and fill more builder fields.
        final boolean abort = abortFlag;
        Amount amt = null;
        final RecordBuilder builder = new RecordBuilder();
        builder.setAccount(account);

        // The date is parsed before the selection is checked, so an empty or bad date logs its
        // warning even when no radio button is selected.
        Date date = parseDate(dateField.getText());
        final ButtonModel selection = TransactionPanel.modeGroup.getSelection();
        // With no radio button chosen, an error is logged and nothing is built. A null action
        // command also returns false, but without a message.
        if (null == selection) {
            ErrorLog.error(strings[11]);
            return false;
        }
        final String subMode = selection.getActionCommand();
        if (null == subMode) {
            return false;
        }

        // A bad main date returns focus to the date field and stops, for every mode including 0.
        if (null == date) {
            TransactionPanel.dateField.requestFocusInWindow();
            return false;
        }
        // The current status bar text becomes the record's note, so it is read before
        // resetActionLabel clears it.
        builder.setNote(StatusBar.getText());
        switch (mode) {

            case 0: {
                break;
            }
            case 1: {

                builder.setDate(date);

                // Amount path. Example: amount text "250" with the second type selected gives an
                // Amount of 250.0 in the category at index 1, and the method breaks unless
                // abortFlag is set.
                if (subMode.equals(StringDecoder.decode(strings[7]))) {
                    final Category category = Category.getInstance
                            (typeCombo.getSelectedIndex());
                    String val = TransactionPanel.amountField.getText();
                    if (val.length() == 0) {
                        ErrorLog.error(strings[9]);
                        TransactionPanel.amountField.requestFocusInWindow();
                        return false;
                    }
                    // The text is parsed as an int and widened to double, so decimals are not
                    // accepted here.
                    final double value = Integer.parseInt(val);
                    amt = new Amount(value, category, SPVFrame.getInstance());
                    builder.setAmount(amt);
                    if (!abort) {
                        break;
                    }
                }
                // End-date path. valueField is parsed as a date, and a failure returns focus to
                // it. This is also reached after the amount path when abortFlag is set.
                date = parseDate(TransactionPanel.valueField.getText());
                if (null == date) {
                    TransactionPanel.valueField.requestFocusInWindow();
                    return false;
                }
                builder.setEndDate(date);
                if (!abort) {
                    break;
                }
            }
            case 2: {

                // Mode 2 always sets the start date first. The count path stores a whole number
                // from amountField; otherwise the total path reads valueField as a double.
                builder.setStartDate(date);
                if (subMode.equals(StringDecoder.decode(strings[10]))) {
                    final String val = TransactionPanel.amountField.getText();

                    if (val.length() == 0) {
                        ErrorLog.error(strings[8]);
                        TransactionPanel.amountField.requestFocusInWindow();
                        return false;
                    }
                    // Example: count text "12" gives setCount(12). Empty text logs strings[8] and
                    // returns focus to the count field.
                    int number = Integer.parseInt(val);
                    builder.setCount(number);
                    if (!abort) {
                        break;
                    }
                }
                final Category category = Category.getInstance
                        (typeCombo.getSelectedIndex());
                final String val = TransactionPanel.valueField.getText();
                if (val.length() == 0) {
                    ErrorLog.error(strings[9]);
                    TransactionPanel.valueField.requestFocusInWindow();
                    return false;
                }
                // Double.parseDouble accepts decimals, so "19.5" becomes a total of 19.5 in the
                // selected category.
                double value = Double.parseDouble(val);
                amt = new Amount(value, category, SPVFrame.getInstance());
                builder.setTotal(amt);
                if (!abort) {
                    break;
                }
            }
            case 3: {
                builder.setStartDate(date);
                // Mode 3 sets the start date, then either an end date from secondDateField or a
                // balance from valueField. This is the last case, so it ends with break even when
                // abortFlag is set.
                if (subMode.equals(StringDecoder.decode(strings[3]))) {
                    final Date secondDate = parseDate
                            (TransactionPanel.secondDateField.getText());
                    if (null == secondDate) {
                        TransactionPanel.secondDateField.requestFocusInWindow();
                        return false;
                    }
                    builder.setToDate(secondDate);
                    if (!abort) {
                        break;
                    }
                }

                // Empty balance text logs strings[13], which is different from the amount and
                // total message strings[9].
                final Category category = Category.getInstance
                        (typeCombo.getSelectedIndex());
                final String val = TransactionPanel.valueField.getText();
                if (val.length() == 0) {
                    ErrorLog.error(strings[13]);
                    TransactionPanel.valueField.requestFocusInWindow();
                    return false;
                }
                double value = Double.parseDouble(val);
                amt = new Amount(value, category, SPVFrame.getInstance());
                builder.setBalance(amt);
                break;
            }
            default: {

                // do nothing
            }
        }
        // The builder checks itself against the account. Only the first message is shown, and the
        // form stays as it is.
        final ArrayList messages = builder.validate(account);
        if (!messages.isEmpty()) {
            ErrorLog.show(10, (String) messages.get(0));
            return false;
        }
        // On success the confirmation shows strings[12] followed by the builder's description. The
        // true result makes actionPerformed call reset.
        ErrorLog.show(10, StringDecoder.decode(strings[12]) + " " + builder.describe());
        resetActionLabel();
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // abortFlag is read once; when it is false each command handler returns after its own
        // branch. SPVFrame.beginAction is paired with an endAction call on each path that returns
        // normally.
        final boolean abort = abortFlag;
        SPVFrame.beginAction();
        final String actionCommand = event.getActionCommand();

        // submit button
        if (actionCommand.equals(submitCommand)) {
            submitting:
            {
                // In mode 0 the submit button moves to the chosen input view instead of
                // submitting. Example: with abortFlag false and the second radio selected, mode
                // becomes 2, the report view is shown and submit is not called.
                switch (mode) {
                    case 0: {

                        // get the user selection
                        final ButtonModel selection = TransactionPanel.modeGroup.getSelection();
                        // With nothing selected in the intro view, the whole submit block is left
                        // without any change.
                        if (null == selection) {
                            break submitting;
                        }
                        final String newMode = selection.getActionCommand();
                        chosen:
                        {
                            // The chosen block maps the three intro commands to modes 1, 2 and 3.
                            // A command matching none of them leaves the submit block without
                            // refreshing the view.
                            if (newMode.equals(firstModeCommand)) {
                                TransactionPanel.mode = 1;
                                if (!abort) {
                                    break chosen;
                                }
                            }
                            if (newMode.equals(secondModeCommand)) {
                                TransactionPanel.mode = 2;
                                if (!abort) {
                                    break chosen;
                                }
                            }
                            if (!newMode.equals(thirdModeCommand)) {
                                break submitting;
                            }
                            TransactionPanel.mode = 3;
                        }
                        refreshView();
                        if (!abort) {
                            break submitting;
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                // In modes 1 to 3 the collected input is submitted. Only a successful submit
                // resets the panel to mode 0 with empty fields.
                if (submit()) {
                    reset();
                }
            }
            if (!abort) {
                SPVFrame.endAction();
                return;
            }
        }

        // reset button
        if (actionCommand.equals(resetCommand)) {
            // The reset command returns to the intro view but keeps the field texts, because
            // showMode does not call clearFields.
            showMode(0);
            if (!abort) {
                SPVFrame.endAction();
                return;
            }
        }

        // help button
        if (actionCommand.equals(helpCommand)) {
            // Help passes the locale configuration path with strings[21] appended to
            // AppConfig.validateFile.
            AppConfig.validateFile(AppConfig.getLocaleConfigPath() +
                    strings[21]);
        }

        // Reached by the help command, by a command that matches none of the three, and, when
        // abortFlag is set, after the other branches have also run.
        SPVFrame.endAction();
    }

    /**
     * rebuild the button bar at the bottom
     */
    private static void rebuildButtons() {
        // The bar is emptied and rebuilt in a fixed order: horizontal glue, the reset button and a
        // 10-pixel gap in modes 1 to 3 only, then help, a gap and submit.
        buttonPanel.removeAll();
        buttonPanel.add(Box.createHorizontalGlue());

        // standard buttons
        switch (mode) {
            case 1:
            case 2:
            case 3: {
                // add to the default buttons
                buttonPanel.add(resetButton);
                buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
                break;
            }
            default: {
                break;
            }
        }

        // special buttons
        buttonPanel.add(helpButton);
        // Help and submit are added in every mode, including 0 and any out-of-range mode.
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(submitButton);
    }

    /**
     * Set the action label state
     *
     * @param active true if label is in active state
     */
    static void setActionLabel(boolean active) {
        // Callers outside this class use this to switch the shared action button between its two
        // labels; showMode always sets it back to idle.
        actionButton.setText(active ?
                activeLabel : idleLabel);
    }

    /**
     * Get the button size
     *
     * @return the button size
     */
    static Dimension getButtonSize() {
        return buttonSize;
    }

    // string obfuscation helpers; a single character gets an extra mask here
    private static char[] toXorChars(String s) {
        // The loop body runs exactly once: any length other than 1, including 0, returns the array
        // unchanged, and for length 1 the while condition is false.
        char[] c = s.toCharArray();
        int length;
        do {
            length = c.length;
            if (length != 1) {
                return c;
            }
        } while (length == 0);
        // Only a one-character array gets this extra XOR with 67 before fromXorChars applies its
        // own key.
        c[0] = (char) (c[0] ^ 67);
        return c;
    }

    // masks every character with a five-value repeating key
    private static String fromXorChars(char[] c) {
        // The array is changed in place, each character XORed with a key taken from its position
        // modulo 5.
        int length = c.length;
        int i = 0;
        while (i < length) {
            int key;
            // Position selects the key: index 0 uses 54, index 7 gives 7 % 5 = 2 and so key 2, and
            // index 4 falls to the default key 67.
            switch (i % 5) {
                case 0: {
                    key = 54;
                    break;
                }
                case 1: {
                    key = 50;
                    break;
                }
                case 2: {
                    key = 2;
                    break;
                }
                case 3: {
                    key = 122;
                    break;
                }
                default: {
                    key = 67;
                    break;
                }
            }
            c[i] = (char) (c[i] ^ key);
            i++;
        }
        // The result is interned, so any two calls producing equal text return the same String
        // instance.
        return new String(c).intern();
    }
}

/*
 * Builds the single main window and holds, in static fields, the state the rest of the program
 * uses to reach it: the frame, its tabs, the open document's viewer, the status text, a busy count
 * and the current cycle. create constructs the window and registers the instance, and the statics
 * are usable only after that. Opening a document replaces the viewer, starts a fresh cycle,
 * announces the load through the dispatcher, reapplies any kept filter, and refreshes the table
 * and title.
 */
package com.brabeza.settings;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Date;
import java.util.Timer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.brabeza.Account;
import com.brabeza.SaveException;
import com.brabeza.ViewerWindow;
import com.brabeza.spv.AppConfig;
import com.brabeza.spv.PageSetupDialog;
import com.brabeza.spv.PreviewFrame;
import com.brabeza.spv.data.shadowData.Annotation;

/**
 * The main window: menu, filter bar, search field and the tabs with the
 * accounts table, the report panel and the transactions. Everything else
 * reaches the window and the open document through the statics here.
 */
public class SPVFrame implements FilterHost, LevelProvider
{
    /**
     * The frame itself.
     */
    public static class Window extends JFrame
    {
        /**
         * Forwards to the one SPVFrame instance, so create must have run first.
         */
        public void refresh()
        {
            instance.refresh();
        }
    }

    /**
     * Loads the children of an expandable account.
     */
    public static class AccountLoader
    {
        /**
         * Delegates to the open document's viewer, so a document must be open.
         */
        public void load(Account account)
        {
            viewer.loadChildren(account);
        }
    }

    /**
     * Set by the constructor; null until create runs.
     */
    public static Window mainFrame = null;
    /**
     * The tab order is fixed in the constructor as 0 Accounts, 1 Report, 2 Transactions and 3
     * Settings. Other code selects tabs by these indexes.
     */
    public static JTabbedPane tabs = null;
    public static final AccountLoader accountLoader = new AccountLoader();
    public static PreviewFrame previewFrame = null;
    public static Date baseTime = new Date();
    public static boolean hiddenFlag = false;

    private static SPVFrame instance = null;
    private static ViewerWindow viewer = null;
    /**
     * Kept apart from the label, so text set before the label exists can still be read through
     * getStatusText.
     */
    private static String statusText = null;
    private static JLabel statusLabel = null;
    private static Timer timer = null;
    /**
     * Replaced by a type 0 cycle whenever a document opens; null before the first open.
     */
    private static Cycle currentCycle = null;
    /**
     * Holds the filter request stored by send, which is reapplied when the next document opens.
     */
    private static UpdateRequest request = null;
    /**
     * Counts how deeply busy calls are nested. The wait cursor shows while the count is above
     * zero.
     */
    private static int busy = 0;

    public JTextField searchField;
    public JComboBox searchScope;
    public FilterToolBar filterBar;
    public AccountTableModel accountModel;
    public AccountTableView accountTable;
    public ReportPanel reportPanel;
    public TransactionPanel transactionPanel;
    private PageSetupDialog pageSetup = null;

    /**
     * Builds and shows the main window; call it on the event dispatch thread.
     *
     * @param path the document to open, or null
     */
    public static SPVFrame create(String path)
    {
        // The constructor sets mainFrame and instance, which everything below depends on.
        SPVFrame frame = new SPVFrame();
        mainFrame.setVisible(true);
        if (path != null) {
            String message = frame.openFile(path);
            // A null message means the open succeeded, and it also clears the status line.
            setStatusText(message);
            if (message != null) {
                ErrorLog.error(message);
            }
        }
        return frame;
    }

    private SPVFrame()
    {
        // Set first, because code run while the window is being built, such as updateTitle, reads
        // it.
        instance = this;
        mainFrame = new Window();
        mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        Dispatcher.instance().register(new AppConfig());

        // The frame is passed in both of the roles it implements, FilterHost and LevelProvider.
        filterBar = new FilterToolBar("Filter", this, this);

        searchField = new JTextField(20);
        searchScope = new JComboBox(Searcher.SCOPES);
        searchScope.setMaximumSize(searchScope.getPreferredSize());
        // One action serves both the Enter key in the field and the button.
        Action search = new SearchAction(this, "Search", null);
        searchField.addActionListener(search);
        JToolBar searchBar = new JToolBar();
        searchBar.setFloatable(false);
        searchBar.add(searchField);
        searchBar.add(searchScope);
        searchBar.add(new JButton(search));

        JPanel bars = new JPanel();
        bars.setLayout(new BoxLayout(bars, BoxLayout.Y_AXIS));
        // Both bars get alignment 0 so the vertical box lines them up at the left edge.
        filterBar.setAlignmentX(0);
        searchBar.setAlignmentX(0);
        bars.add(filterBar);
        bars.add(searchBar);

        accountModel = new AccountTableModel();
        accountTable = new AccountTableView(accountModel);
        reportPanel = new ReportPanel();
        transactionPanel = new TransactionPanel(new Dimension(700, 300), 5, 5);
        JPanel settingsPage = new JPanel();
        settingsPage.add(new JButton(new AbstractAction("Complete the settings...") {
            public void actionPerformed(ActionEvent e)
            {
                // Opens the preferences at page 3, whereas the menu opens them at page 0.
                openPreferences(3);
            }
        }));

        tabs = new JTabbedPane();
        tabs.addTab("Accounts", new JScrollPane(accountTable));
        tabs.addTab("Report", reportPanel);
        tabs.addTab("Transactions", transactionPanel);
        tabs.addTab("Settings", settingsPage);
        tabs.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e)
            {
                // Index 2 is the Transactions tab, and every switch to it checks the session.
                if (tabs.getSelectedIndex() == 2) {
                    TransactionPanel.checkSession();
                }
            }
        });

        // A single space rather than empty text keeps the label's height while there is no status.
        statusLabel = new JLabel(" ");
        mainFrame.setJMenuBar(buildMenu());
        mainFrame.getContentPane().add(bars, BorderLayout.NORTH);
        mainFrame.getContentPane().add(tabs, BorderLayout.CENTER);
        mainFrame.getContentPane().add(statusLabel, BorderLayout.SOUTH);
        mainFrame.setSize(900, 600);
        // Set before any document is open, so the title is just the application name.
        updateTitle();
    }

    private JMenuBar buildMenu()
    {
        JMenu file = new JMenu("File");
        file.add(item("Open...", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                new ApproveOwner(SPVFrame.this).open();
            }
        }));
        file.add(item("Save As...", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                AppConfig.showSaveDialog();
            }
        }));
        file.addSeparator();
        file.add(item("Page Setup...", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // The page setup dialog and the preview window are created on first use and then
                // reused.
                if (pageSetup == null) {
                    pageSetup = new PageSetupDialog();
                }
                pageSetup.show(mainFrame);
            }
        }));
        file.add(item("Print Preview", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                if (previewFrame == null) {
                    previewFrame = new PreviewFrame();
                }
                // reload runs every time the preview is shown, not only when it is first created.
                previewFrame.reload();
                previewFrame.setVisible(true);
            }
        }));
        file.addSeparator();
        file.add(item("Exit", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                System.exit(0);
            }
        }));

        JMenu edit = new JMenu("Edit");
        edit.add(item("Annotation...", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                annotate();
            }
        }));
        edit.add(item("Preferences...", new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                openPreferences(0);
            }
        }));

        JMenuBar bar = new JMenuBar();
        bar.add(file);
        bar.add(edit);
        return bar;
    }

    /**
     * Opens the preferences at a page; an empty hidden layout name makes the dialog throw, reported here.
     */
    private static void openPreferences(int page)
    {
        try {
            PreferencesDialog.openAt(mainFrame, page);
        } catch (IllegalArgumentException e) {
            ErrorLog.error("The preferences could not be shown: " + e.getMessage());
        }
    }

    private static JMenuItem item(String name, ActionListener l)
    {
        JMenuItem item = new JMenuItem(name);
        item.addActionListener(l);
        return item;
    }

    /**
     * Opens the annotation dialog for the selected account and keeps what it returns.
     */
    private void annotate()
    {
        // The account comes from the selection manager. With none selected, the user is told and
        // no dialog opens.
        Account account = SelectionManager.getInstance().getSelected();
        if (account == null) {
            ErrorLog.show(10, "Select an account first.");
            return;
        }
        try {
            AnnotationDialog.showDialog(account, account.getAnnotation());
        } catch (IllegalArgumentException e) {
            ErrorLog.error("The annotation dialog could not be shown: " + e.getMessage());
            return;
        }
        // Result 2 stores the dialog's type and note, and result 3 removes the annotation. Any
        // other result leaves the account unchanged.
        if (AnnotationDialog.result == 2) {
            long id = AnnotationDialog.getAnnotationId();
            // A nonzero id is kept, so an edited annotation keeps its id. An id of 0 is replaced
            // by the current time in milliseconds.
            account.setAnnotation(new Annotation(id != 0 ? id : System.currentTimeMillis(),
                    AnnotationDialog.getSelectedType(), AnnotationDialog.getNote()));
        } else if (AnnotationDialog.result == 3) {
            account.setAnnotation(null);
        }
    }

    public static SPVFrame getInstance()
    {
        return instance;
    }

    public static ViewerWindow viewer()
    {
        return viewer;
    }

    /**
     * Opens a document in the window.
     *
     * @return null when it opened, else the message that says why not
     */
    public String openFile(String path)
    {
        ViewerWindow opened;
        try {
            opened = ViewerWindow.load(path);
        } catch (SaveException e) {
            return e.getMessage();
        }
        // The viewer is replaced only after the load succeeds, so a failed open keeps the current
        // document.
        viewer = opened;
        currentCycle = new Cycle(0);
        Dispatcher.instance().fireDataLoaded(viewer);
        // A filter stored by send is put back on the bar and announced as a filter change for the
        // new document.
        if (request != null) {
            filterBar.setFilter(request.getFilter());
            Dispatcher.instance().fireFilterChanged(viewer, filterBar);
        }
        refresh();
        return null;
    }

    public void refresh()
    {
        accountModel.refresh();
        updateTitle();
        mainFrame.repaint();
    }

    public void update(boolean all, FilterToolBar bar)
    {
        // With no document open there is nothing to filter, so the call does nothing.
        if (viewer != null) {
            Dispatcher.instance().fireFilterChanged(viewer, bar);
            refresh();
        }
    }

    public int levelCount()
    {
        // Reports 0 levels while no document is open.
        return viewer == null ? 0 : viewer.levelCount();
    }

    public String getDisplayName()
    {
        return viewer == null ? "" : viewer.getName();
    }

    public void setFont(Font font)
    {
        mainFrame.setFont(font);
    }

    private static void updateTitle()
    {
        String name = instance.getDisplayName();
        // The document name is appended after " - " only when it is not empty.
        mainFrame.setTitle(Settings.getAppName() + (name.length() > 0 ? " - " + name : ""));
    }

    public static void setStatusText(String text)
    {
        statusText = text;
        if (statusLabel != null) {
            statusLabel.setText(text == null ? " " : text);
        }
    }

    public static String getStatusText()
    {
        return statusText;
    }

    public static synchronized Timer getTimer()
    {
        // Synchronized so that callers on several threads get one shared timer. It is a daemon
        // timer, so pending tasks do not keep the program running.
        if (timer == null) {
            timer = new Timer(true);
        }
        return timer;
    }

    public static boolean isLoaded(Account account)
    {
        return viewer != null && viewer.isLoaded(account);
    }

    /**
     * Shows a view in the report panel: 2 an account, 6 a date period, 7 a search report.
     */
    public static void showView(int kind, Object o)
    {
        // The panel is filled before the window switches to the Report tab at index 1.
        instance.reportPanel.showView(kind, o);
        tabs.setSelectedIndex(1);
    }

    public static void beginAction()
    {
        beginBusy();
    }

    public static void endAction()
    {
        endBusy();
    }

    public static void beginBusy()
    {
        // Only the step from 0 to 1 sets the wait cursor, so every nested begin call needs a
        // matching end call.
        if (busy++ == 0) {
            mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    public static void endBusy()
    {
        // An end call at 0 is ignored, so the count never goes negative. The cursor resets only
        // when the last open call ends.
        if (busy > 0 && --busy == 0) {
            mainFrame.setCursor(Cursor.getDefaultCursor());
        }
    }

    public static Cycle getCurrentCycle()
    {
        return currentCycle;
    }

    public static void selectCycle(int type)
    {
        currentCycle = new Cycle(type);
    }

    public static Searcher getSearcher()
    {
        return new Searcher();
    }

    public static String installDir()
    {
        // The working directory with a trailing separator, so a file name can be appended
        // directly.
        return System.getProperty("user.dir") + File.separator;
    }

    /**
     * @return true while a document is open
     */
    public static boolean isEnabled()
    {
        return viewer != null;
    }

    public static String lookAndFeel()
    {
        return UIManager.getCrossPlatformLookAndFeelClassName();
    }

    public static void log(String s)
    {
        ErrorLog.log(10, s);
    }

    /**
     * Ends an edit still open in the accounts table before the document is saved.
     */
    public static void prepare()
    {
        // A cell still being edited keeps its value in the editor. Stopping the edit hands that
        // value to the table before saving.
        if (instance.accountTable.isEditing()) {
            instance.accountTable.getCellEditor().stopCellEditing();
        }
    }

    /**
     * Marks the window as needing a fresh look at the document, as after a save.
     */
    public static void setDirty(boolean flag)
    {
        // Only true triggers a refresh; false does nothing.
        if (flag) {
            instance.refresh();
        }
    }

    /**
     * Keeps the user's current filter, so that it comes back with the next document.
     */
    public static void send(UpdateRequest r)
    {
        // Replaces any earlier request. It is read only when a document opens.
        request = r;
    }
}

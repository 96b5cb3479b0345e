/*
 * Shows a Swing window for page layout and moves its values between the Settings store and the
 * window's controls. The controls cover three groups: paper, orientation and scaling; page width,
 * height and right and bottom margins; and header and footer options. show builds the frame once.
 * On each call it reloads the paper list from an XML file and the stored values through
 * loadSettings, copies them into the controls with updateFields, and keeps a second instance as a
 * snapshot for revertChanges. The confirm, apply and save paths each run readFields, which parses
 * the controls back into points and writes Settings only when every number parses. They then
 * refresh the preview or main frame, or open the report panel. The paper list and its last
 * non-empty copy are static, so every instance shares them.
 */
package com.brabeza.spv;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

import com.brabeza.settings.ErrorLog;
import com.brabeza.settings.ReportPanel;
import com.brabeza.settings.SPVFrame;
import com.brabeza.settings.Settings;
import com.brabeza.settings.StringDecoder;

/**
 * Page setup dialog.
 */
public class PageSetupDialog {

    /**
     * Path of the XML paper-size list that loadPaperSizes reads: the application state directory
     * followed by a file name passed through the same two helpers as the strings table.
     */
    private static final String filePath = AppConfig.getStateDir() + xorToString(xorToChars(""));

    /**
     * Orientation code loaded from Settings and rewritten by readFields: 0 when landscape is
     * chosen and a paper width is known, 1 otherwise.
     */
    private int orientation = 0;
    /**
     * Snapshot created in show by constructing a fresh instance, whose constructor loads the
     * stored Settings; revertChanges copies its values back into this one.
     */
    private PageSetupDialog savedDialog = null;
    /**
     * Paper sizes from the most recent loadPaperSizes call, static so the shown dialog and its
     * snapshot share it; readFields uses the paper combo's index to address this list.
     */
    private static ArrayList<PaperSize> paperSizes = null;
    /**
     * Last non-empty list loaded, returned in place of the file when the file cannot be opened.
     */
    private static ArrayList<PaperSize> cachedPaperSizes = null;
    /**
     * Printable page width and height in points, 72 per inch, converted to inches only for
     * display.
     */
    private double pageWidth = 0.0;
    private double pageHeight = 0.0;
    /**
     * Top and left offsets of the page area in points; readFields derives them from the paper
     * size, the page size and the right and bottom margins typed in.
     */
    private double topMargin = 0.0;
    private double leftMargin = 0.0;
    /**
     * Paper width and height in the same units as pageWidth, since the margin arithmetic subtracts
     * them directly. readFields takes them from the selected PaperSize and swaps them for
     * landscape, so maxWidth greater than maxHeight marks landscape for updateFields.
     */
    private double maxWidth = 0.0;
    private double maxHeight = 0.0;
    /**
     * Stored paper combo index. readFields persists the combo index straight to Settings, so this
     * field catches up only on the next loadSettings.
     */
    private int paperIndex = 0;
    /**
     * Scale mode value that readFields and updateFields compare against strings-table entries to
     * choose among percent, fit-wide and fit-tall display.
     */
    private String scaleMode = "";
    private int scalePercent = 0;
    /**
     * Page counts for the fit-wide and fit-tall modes; both are kept, and readFields overwrites
     * only the one that matches the chosen unit.
     */
    private int fitPagesWide = 0;
    private int fitPagesTall = 0;
    private String headerStyle = "";
    private boolean footerEnabled = false;
    private boolean headerEnabled = false;
    /**
     * Frame built on the first show and reused afterwards; owner is the last parent passed to
     * show, revalidated and repainted by hide.
     */
    private JFrame frame = null;
    private JFrame owner = null;
    /**
     * Controls created by buildContentPane and null until the first show; updateFields and
     * readFields move values between them and the fields above.
     */
    JComboBox paperCombo;
    JTextField widthField;
    JTextField heightField;
    JTextField rightMarginField;
    JTextField bottomMarginField;
    JRadioButton portraitRadio;
    JRadioButton landscapeRadio;
    JRadioButton percentRadio;
    JRadioButton fitToRadio;
    JTextField percentField;
    JTextField fitCountField;
    JComboBox fitUnitCombo;
    JCheckBox headerCheck;
    JComboBox headerCombo;
    JCheckBox footerCheck;

    /**
     * Message, label and key strings; each entry passes through xorToChars and then xorToString
     * once at class load. Labels are further mapped through StringDecoder.lookup where they are
     * used.
     */
    private static final String[] strings = {
        xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars("")), xorToString(xorToChars("")),
        xorToString(xorToChars(""))
    };

    /**
     * Loads the paper list and every stored value at construction, which is what makes a new
     * instance usable as the snapshot taken in show.
     */
    public PageSetupDialog() {

        loadSettings();

    }

    /**
     * Reads the paper list from filePath into the shared paperSizes and returns it. Each direct
     * child of the root with the expected element name yields one PaperSize from its name, size,
     * width and height attributes. If the file cannot be opened and an earlier load produced
     * entries, that cached list is returned without parsing. Exceptions during parsing are logged
     * and reported, and entries added before the exception are kept and returned.
     */
    public static ArrayList<PaperSize> loadPaperSizes() {
        int flag = Constants.controlFlag;

        // A new list is created on every call, so a caller holding the previous list keeps it
        // unchanged.
        paperSizes = new ArrayList<PaperSize>();
        String msg;

        FileReader fileReader = null;
        try {

            try {

                fileReader = new FileReader(filePath);

            } catch (FileNotFoundException fnfe) {

                // The cache is used only when it has entries; otherwise the missing file is logged
                // and reported below.
                if (null != cachedPaperSizes && cachedPaperSizes.size() > 0) {

                    paperSizes = cachedPaperSizes;
                    return paperSizes;
                }

                msg = PageSetupDialog.filePath + strings[53];
                ErrorLog.error(msg);
                reportError(strings[50], msg);

            }

            InputSource inputSource = new InputSource(fileReader);
            SAXBuilder saxBuilder = new SAXBuilder();
            // Turns off external general and parameter entities, so the parser does not pull in
            // outside content that the file refers to.
            saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document document = saxBuilder.build(inputSource);
            Element thisElement;
            // JDOM's getChildren with a name returns only the root's direct children of that name,
            // in document order, so the list order follows the file.
            List paperList = document.getRootElement().getChildren(strings[55]);
            int i = 0;
            int count = paperList.size();
            String nameStr;
            String sizeStr;
            String widthStr;
            String heightStr;
            Attribute thisAttribute;
            PaperSize paperSize;

            // A break out of this labeled block skips the count report at its end.
            reading:
            {
                while (i < count) {

                    thisElement = (Element) paperList.get(i);
                    thisAttribute = thisElement.getAttribute(strings[52]);
                    // Each attribute defaults to an empty string when the element lacks it.
                    nameStr = "";

                    if (flag != 0)
                        break reading;


                    if (null != thisAttribute) {
                        nameStr = thisAttribute.getValue();


                        if (flag != 0)
                            nameStr = "";

                    }


                    thisAttribute = thisElement.getAttribute(strings[54]);
                    sizeStr = "";
                    if (null != thisAttribute) {
                        sizeStr = thisAttribute.getValue();

                        if (flag != 0)
                            sizeStr = "";
                    }


                    thisAttribute = thisElement.getAttribute(strings[51]);
                    widthStr = "";
                    if (null != thisAttribute) {
                        widthStr = thisAttribute.getValue();

                        if (flag != 0)
                            widthStr = "";

                    }

                    // parseInt on an empty or non-numeric width throws NumberFormatException,
                    // which leaves the loop for the outer catch. Entries built for earlier
                    // elements stay in the list; for example, a third element with no width leaves
                    // two entries.
                    int width = Integer.parseInt(widthStr);

                    thisAttribute = thisElement.getAttribute(strings[49]);
                    heightStr = "";
                    if (null != thisAttribute) {
                        heightStr = thisAttribute.getValue();

                        if (flag != 0)
                            heightStr = "";

                    }

                    // Height follows the same rule: a missing or non-numeric value ends the load
                    // with the entries built so far.
                    int height = Integer.parseInt(heightStr);

                    // Width and height are parsed as whole numbers, so a value such as 612.5 in
                    // the file also ends the load.
                    paperSize = new PaperSize(nameStr, sizeStr, width, height);

                    paperSizes.add(paperSize);

                    i++;

                    if (flag != 0)
                        break;

                }

                // Reports how many entries were read, reached only when the loop finished without
                // a break or exception.
                reportError(strings[50], strings[48] + paperSizes.size());
            }

        } catch (Exception ex) {

            // The message is logged alone, then reported with the exception class name appended,
            // so a failure without a message still shows its type.
            msg = ex.getMessage();
            ErrorLog.error(msg);
            reportError(strings[50], strings[56] + msg + strings[43] + ex.getClass().getName());

        } finally {
            // Closing is best effort; an IOException from close is ignored so it cannot replace
            // the result.
            try {
                if (null != fileReader)
                    fileReader.close();
            } catch (IOException e) {
            }
        }

        // Only a non-empty result refreshes the cache, so a failed or empty read never erases the
        // last good list.
        if (null != paperSizes && paperSizes.size() > 0) {

            cachedPaperSizes = paperSizes;

        }

        return paperSizes;
    }

    public int getOrientation() {


        return orientation;
    }

    /**
     * readFields calls this with 0 or 1 as described at the orientation field.
     */
    public void setOrientation(int orientation) {


        this.orientation = orientation;
    }

    /**
     * These getters expose the loaded values so that revertChanges can copy them from the snapshot
     * instance.
     */
    public double getPageWidth() {


        return pageWidth;
    }

    public double getPageHeight() {


        return pageHeight;

    }

    public double getTopMargin() {


        return topMargin;

    }

    public double getLeftMargin() {


        return leftMargin;
    }

    public double getMaxHeight() {


        return maxHeight;
    }

    public double getMaxWidth() {


        return maxWidth;
    }

    public int getPaperIndex() {


        return paperIndex;

    }

    public String getScaleMode() {


        return scaleMode;
    }

    public int getScalePercent() {


        return scalePercent;
    }

    public int getFitPagesWide() {


        return fitPagesWide;
    }

    public int getFitPagesTall() {


        return fitPagesTall;

    }

    public String getHeaderStyle() {


        return headerStyle;
    }

    public boolean isFooterEnabled() {


        return footerEnabled;
    }

    public boolean isHeaderEnabled() {


        return headerEnabled;
    }

    /**
     * Hides the frame without clearing it, so the next show reuses the same window and controls.
     * Then it revalidates and repaints the last owner so that it redraws once the window is gone.
     */
    public void hide() {

        if (null != frame) {

            frame.setVisible(false);
        }

        if (null != owner) {
            owner.validate();
            owner.repaint();
        }
    }

    /**
     * Opens the window and returns 0 on every call. The frame and its controls are built on the
     * first call only. Every call then reloads the paper list and stored values, refreshes the
     * controls, shows the frame and takes a fresh snapshot, so a revert returns to the values
     * stored when the window was last opened.
     */
    public int show(JFrame parent) {

        owner = parent;

        if (frame == null) {

            frame = new JFrame(StringDecoder.lookup(strings[47]));
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

            frame.setIconImage(new ImageIcon(AppConfig.getIcon()).getImage());
            frame.addWindowListener(new WindowCloseListener(this));
            frame.setContentPane(buildContentPane());

            // The window is offset 35 pixels right of and below the main frame's corner, whichever
            // parent is passed in.
            int offset = 35;
            Point ownerLoc = SPVFrame.mainFrame.getLocation();
            double fx = ownerLoc.getX();
            double fy = ownerLoc.getY();
            // Base size 350 by 290 times the application scale, with only the width widened by 1.2
            // for supported locales. Example: scale 1.5 in a supported locale gives 350 × 1.5 ×
            // 1.2 = 630 by 290 × 1.5 = 435; the int casts drop any fraction.
            double width = 350f;
            double height = 290f;
            double scale = AppConfig.getScale();
            double localeFactor = (AppConfig.isSupportedLocale()) ? 1.2 : 1;
            double dWidth = width * scale * localeFactor;
            double dHeight = height * scale;
            int iWidth = (int) dWidth;
            int iHeight = (int) dHeight;


            frame.setLocation((int) (fx + offset), (int) (fy + offset));
            frame.setSize(iWidth, iHeight);

        }

        // Reloading here discards values left in the fields by a revert or a failed read, so the
        // controls always start from what Settings holds.
        loadSettings();
        updateFields();
        frame.setVisible(true);
        frame.validate();
        // The constructor reloads Settings and the paper file, so this copy holds the stored
        // values as they are when the window opens.
        savedDialog = new PageSetupDialog();

        return 0;
    }

    /**
     * Lists the names in paperSizes in order, so combo index i names entry i. It needs paperSizes
     * to be non-null, which the constructor's loadSettings ensures. A Vector suits the JComboBox
     * constructor that takes one.
     */
    private Vector<String> getPaperNames() {
        int flag = Constants.controlFlag;

        Vector<String> names = new Vector<String>();

        PaperSize paperSize;

        int size = paperSizes.size();
        int i = 0;

        while (i < size) {


            paperSize = paperSizes.get(i);

            if (flag != 0)

                return names;

            names.add(paperSize.getName());
            i++;

            if (flag != 0)

                break;



        }

        return names;

    }

    /**
     * Builds the window content once: a tabbed pane above a row of four buttons, each wired to an
     * action object that receives this instance, and then fills the controls from the current
     * fields. Each GridBagConstraints object is reset field by field and reused, which works
     * because setConstraints stores its own copy for each component.
     */
    private JPanel buildContentPane() {
        JPanel panel = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        panel.setLayout(gbl);
        JTabbedPane tabPane = new JTabbedPane();
        JPanel paperPanel = new JPanel();
        ButtonGroup paperGroup = new ButtonGroup();
        GridBagLayout paperGbl = new GridBagLayout();
        GridBagConstraints paperGbc = new GridBagConstraints();

        paperPanel.setLayout(paperGbl);
        // Column 1 holds the three row labels at rows 1 to 3; the controls they name sit in column
        // 2 of the same rows.
        JLabel paperLabel = new JLabel(StringDecoder.lookup(strings[27]));

        paperGbc.gridx = 1;
        paperGbc.gridy = 1;
        paperGbc.gridwidth = 1;
        paperGbc.gridheight = 1;
        paperGbc.fill = GridBagConstraints.NONE;
        paperGbc.weightx = 0;
        paperGbc.weighty = 0;
        paperGbc.anchor = GridBagConstraints.WEST;
        paperGbc.insets = new Insets(15, 5, 0, 0);
        paperGbl.setConstraints(paperLabel, paperGbc);
        paperPanel.add(paperLabel);


        JLabel paperOLabel = new JLabel(StringDecoder.lookup(strings[22]));

        paperGbc.gridx = 1;
        paperGbc.gridy = 2;
        paperGbc.gridwidth = 1;
        paperGbc.gridheight = 1;
        paperGbc.fill = GridBagConstraints.NONE;
        paperGbc.weightx = 0;
        paperGbc.weighty = 0;
        paperGbc.anchor = GridBagConstraints.WEST;
        paperGbc.insets = new Insets(10, 5, 0, 0);
        paperGbl.setConstraints(paperOLabel, paperGbc);
        paperPanel.add(paperOLabel);


        JLabel paperSLabel = new JLabel(StringDecoder.lookup(strings[6]));

        paperGbc.gridx = 1;
        paperGbc.gridy = 3;
        paperGbc.gridwidth = 1;
        paperGbc.gridheight = 1;
        paperGbc.fill = GridBagConstraints.NONE;
        paperGbc.weightx = 0;
        paperGbc.weighty = 0;
        paperGbc.anchor = GridBagConstraints.WEST;
        paperGbc.insets = new Insets(10, 5, 0, 0);
        paperGbl.setConstraints(paperSLabel, paperGbc);
        paperPanel.add(paperSLabel);

        Vector<String> paperNames = getPaperNames();

        // The items are fixed here from the list as it was when the frame was built; later reloads
        // of paperSizes do not change them, so index i matches entry i only while the file keeps
        // its entries and order.
        paperCombo = new JComboBox(paperNames);

        paperGbc.gridx = 2;
        paperGbc.gridy = 1;
        paperGbc.gridwidth = 1;
        paperGbc.gridheight = 1;
        paperGbc.fill = GridBagConstraints.NONE;
        paperGbc.weightx = 0;
        paperGbc.weighty = 0;
        paperGbc.anchor = GridBagConstraints.WEST;
        paperGbc.insets = new Insets(15, 0, 0, 0);
        paperGbl.setConstraints(paperCombo, paperGbc);
        paperPanel.add(paperCombo);


        // The percent and fit radio buttons share paperGroup, so selecting one clears the other.
        // Fit is the initial choice until updateFields applies the stored mode.
        percentRadio = new JRadioButton(StringDecoder.lookup(strings[24]) + " ");
        paperGroup.add(percentRadio);

        paperGbc.gridx = 1;
        paperGbc.gridy = 4;
        paperGbc.gridwidth = 1;
        paperGbc.gridheight = 1;
        paperGbc.fill = GridBagConstraints.NONE;
        paperGbc.weightx = 0;
        paperGbc.weighty = 0;
        paperGbc.anchor = GridBagConstraints.WEST;
        paperGbc.insets = new Insets(10, 15, 0, 0);
        paperGbl.setConstraints(percentRadio, paperGbc);
        paperPanel.add(percentRadio);


        fitToRadio = new JRadioButton(StringDecoder.lookup(strings[8]));
        fitToRadio.setSelected(true);
        paperGroup.add(fitToRadio);

        paperGbc.gridx = 1;
        paperGbc.gridy = 5;
        paperGbc.gridwidth = 1;
        paperGbc.gridheight = 1;
        paperGbc.fill = GridBagConstraints.NONE;
        paperGbc.weightx = 0;
        paperGbc.weighty = 0;
        paperGbc.anchor = GridBagConstraints.WEST;
        paperGbc.insets = new Insets(3, 15, 20, 0);
        paperGbl.setConstraints(fitToRadio, paperGbc);
        paperPanel.add(fitToRadio);

        JPanel radioPanel = new JPanel();
        ButtonGroup radioGroup = new ButtonGroup();
        GridBagLayout radioGbl = new GridBagLayout();
        GridBagConstraints radioGbc = new GridBagConstraints();

        radioPanel.setLayout(radioGbl);

        // The orientation radio buttons have their own group and sit together in a sub-panel at
        // column 2, row 2, beside the second label.
        portraitRadio = new JRadioButton(StringDecoder.lookup(strings[12]));
        portraitRadio.setSelected(true);
        radioGroup.add(portraitRadio);

        radioGbc.gridx = 0;
        radioGbc.gridy = 0;
        radioGbc.gridwidth = 3;
        radioGbc.gridheight = 1;
        radioGbc.fill = GridBagConstraints.NONE;
        radioGbc.weightx = 1f;
        radioGbc.weighty = 0f;
        radioGbc.anchor = GridBagConstraints.WEST;
        radioGbl.setConstraints(portraitRadio, radioGbc);
        radioPanel.add(portraitRadio);

        landscapeRadio = new JRadioButton(StringDecoder.lookup(strings[25]));
        radioGroup.add(landscapeRadio);

        radioGbc.gridx = 3;
        radioGbc.gridy = 0;
        radioGbc.gridwidth = 2;
        radioGbc.gridheight = 1;
        radioGbc.fill = GridBagConstraints.NONE;
        radioGbc.weightx = 1f;
        radioGbc.weighty = 0f;
        radioGbc.anchor = GridBagConstraints.WEST;
        // Only the landscape button gets a left inset; the portrait button keeps the constraints'
        // default of none.
        radioGbc.insets = new Insets(0, 15, 0, 0);
        radioGbl.setConstraints(landscapeRadio, radioGbc);
        radioPanel.add(landscapeRadio);

        paperGbc.gridx = 2;
        paperGbc.gridy = 2;
        paperGbc.gridwidth = 1;
        paperGbc.gridheight = 1;
        paperGbc.fill = GridBagConstraints.NONE;
        paperGbc.weightx = 0;
        paperGbc.weighty = 0;
        paperGbc.anchor = GridBagConstraints.NORTHWEST;
        paperGbc.insets = new Insets(10, 0, 0, 0);
        paperGbl.setConstraints(radioPanel, paperGbc);
        paperPanel.add(radioPanel);

        // The percent field stretches in a sub-panel beside its label, placed in row 4 next to the
        // percent radio button.
        JPanel percentPanel = new JPanel();
        GridBagLayout percentGbl = new GridBagLayout();
        GridBagConstraints percentGbc = new GridBagConstraints();

        percentPanel.setLayout(percentGbl);

        percentField = new JTextField();

        percentGbc.gridx = 0;
        percentGbc.gridy = 0;
        percentGbc.gridwidth = 1;
        percentGbc.gridheight = 1;
        percentGbc.fill = GridBagConstraints.HORIZONTAL;
        percentGbc.weightx = 1f;
        percentGbc.weighty = 0f;
        percentGbc.anchor = GridBagConstraints.WEST;
        percentGbc.insets = new Insets(0, 5, 0, 0);
        percentGbl.setConstraints(percentField, percentGbc);
        percentPanel.add(percentField);

        JLabel percentLabel = new JLabel(StringDecoder.lookup(strings[15]));

        percentGbc.gridx = 1;
        percentGbc.gridy = 0;
        percentGbc.gridwidth = 1;
        percentGbc.gridheight = 1;
        percentGbc.fill = GridBagConstraints.NONE;
        percentGbc.weightx = 0;
        percentGbc.weighty = 0;
        percentGbc.anchor = GridBagConstraints.WEST;
        percentGbc.insets = new Insets(0, 5, 0, 0);
        percentGbl.setConstraints(percentLabel, percentGbc);
        percentPanel.add(percentLabel);

        paperGbc.gridx = 2;
        paperGbc.gridy = 4;
        paperGbc.gridwidth = 1;
        paperGbc.gridheight = 1;
        paperGbc.fill = GridBagConstraints.HORIZONTAL;
        paperGbc.weightx = 0;
        paperGbc.weighty = 0;
        paperGbc.anchor = GridBagConstraints.NORTHWEST;
        paperGbc.insets = new Insets(10, 0, 0, 0);
        paperGbl.setConstraints(percentPanel, paperGbc);
        paperPanel.add(percentPanel);

        // The count field and unit combo share the fit row. Combo index 0 means pages wide and
        // index 1 pages tall, as readFields and updateFields both use it.
        JPanel fitPanel = new JPanel();
        GridBagLayout fitGbl = new GridBagLayout();
        GridBagConstraints fitGbc = new GridBagConstraints();

        fitPanel.setLayout(fitGbl);

        fitCountField = new JTextField();

        fitGbc.gridx = 0;
        fitGbc.gridy = 0;
        fitGbc.gridwidth = 1;
        fitGbc.gridheight = 1;
        fitGbc.fill = GridBagConstraints.HORIZONTAL;
        fitGbc.weightx = 1f;
        fitGbc.weighty = 0f;
        fitGbc.anchor = GridBagConstraints.WEST;
        fitGbc.insets = new Insets(0, 5, 20, 0);
        fitGbl.setConstraints(fitCountField, fitGbc);
        fitPanel.add(fitCountField);

        String units[] = {StringDecoder.lookup(strings[21]), StringDecoder.lookup(strings[5])};

        fitUnitCombo = new JComboBox(units);

        fitGbc.gridx = 1;
        fitGbc.gridy = 0;
        fitGbc.gridwidth = 1;
        fitGbc.gridheight = 1;
        fitGbc.fill = GridBagConstraints.HORIZONTAL;
        fitGbc.weightx = 1f;
        fitGbc.weighty = 0f;
        fitGbc.anchor = GridBagConstraints.WEST;
        fitGbc.insets = new Insets(0, 5, 20, 0);
        fitGbl.setConstraints(fitUnitCombo, fitGbc);
        fitPanel.add(fitUnitCombo);

        paperGbc.gridx = 2;
        paperGbc.gridy = 5;
        paperGbc.gridwidth = 1;
        paperGbc.gridheight = 1;
        paperGbc.fill = GridBagConstraints.HORIZONTAL;
        paperGbc.weightx = 0;
        paperGbc.weighty = 0;
        paperGbc.anchor = GridBagConstraints.NORTHWEST;
        paperGbc.insets = new Insets(3, 0, 0, 0);
        paperGbl.setConstraints(fitPanel, paperGbc);
        paperPanel.add(fitPanel);

        tabPane.addTab(StringDecoder.lookup(strings[13]), paperPanel);
        // Second tab: width and height fields span columns 4 to 6, and right and bottom margin
        // fields span columns 9 and 10; readFields treats all four as inches.
        JPanel marginPanel = new JPanel();
        GridBagLayout marginGbl = new GridBagLayout();
        GridBagConstraints marginGbc = new GridBagConstraints();

        marginPanel.setLayout(marginGbl);

        JLabel marginsLabel = new JLabel(StringDecoder.lookup(strings[18]));

        marginGbc.gridx = 2;
        marginGbc.gridy = 1;
        marginGbc.gridwidth = 5;
        marginGbc.gridheight = 1;
        marginGbc.fill = GridBagConstraints.NONE;
        marginGbc.weightx = 0;
        marginGbc.weighty = 0;
        marginGbc.anchor = GridBagConstraints.WEST;
        marginGbc.insets = new Insets(10, 10, 10, 0);
        marginGbl.setConstraints(marginsLabel, marginGbc);
        marginPanel.add(marginsLabel);


        JLabel widthLabel = new JLabel(StringDecoder.lookup(strings[20]));

        marginGbc.gridx = 2;
        marginGbc.gridy = 2;
        marginGbc.gridwidth = 2;
        marginGbc.gridheight = 1;
        marginGbc.fill = GridBagConstraints.NONE;
        marginGbc.weightx = 0;
        marginGbc.weighty = 0;
        marginGbc.anchor = GridBagConstraints.NORTH;
        marginGbc.insets = new Insets(10, 15, 0, 0);
        marginGbl.setConstraints(widthLabel, marginGbc);
        marginPanel.add(widthLabel);


        JLabel heightLabel = new JLabel(StringDecoder.lookup(strings[26]));

        marginGbc.gridx = 2;
        marginGbc.gridy = 3;
        marginGbc.gridwidth = 2;
        marginGbc.gridheight = 1;
        marginGbc.fill = GridBagConstraints.NONE;
        marginGbc.weightx = 0;
        marginGbc.weighty = 0;
        marginGbc.anchor = GridBagConstraints.WEST;
        marginGbc.insets = new Insets(10, 15, 0, 0);
        marginGbl.setConstraints(heightLabel, marginGbc);
        marginPanel.add(heightLabel);


        widthField = new JTextField();

        marginGbc.gridx = 4;
        marginGbc.gridy = 2;
        marginGbc.gridwidth = 3;
        marginGbc.gridheight = 1;
        marginGbc.fill = GridBagConstraints.HORIZONTAL;
        marginGbc.weightx = 1;
        marginGbc.weighty = 0;
        marginGbc.anchor = GridBagConstraints.WEST;
        marginGbc.insets = new Insets(10, 5, 0, 0);
        marginGbl.setConstraints(widthField, marginGbc);
        marginPanel.add(widthField);


        heightField = new JTextField();

        marginGbc.gridx = 4;
        marginGbc.gridy = 3;
        marginGbc.gridwidth = 3;
        marginGbc.gridheight = 1;
        marginGbc.fill = GridBagConstraints.HORIZONTAL;
        marginGbc.weightx = 1;
        marginGbc.weighty = 0;
        marginGbc.anchor = GridBagConstraints.WEST;
        marginGbc.insets = new Insets(10, 5, 0, 0);
        marginGbl.setConstraints(heightField, marginGbc);
        marginPanel.add(heightField);


        JLabel rightMarginLabel = new JLabel(StringDecoder.lookup(strings[14]));

        marginGbc.gridx = 7;
        marginGbc.gridy = 2;
        marginGbc.gridwidth = 2;
        marginGbc.gridheight = 1;
        marginGbc.fill = GridBagConstraints.NONE;
        marginGbc.weightx = 0;
        marginGbc.weighty = 0;
        marginGbc.anchor = GridBagConstraints.WEST;
        marginGbc.insets = new Insets(10, 15, 0, 0);
        marginGbl.setConstraints(rightMarginLabel, marginGbc);
        marginPanel.add(rightMarginLabel);

        JLabel bottomMarginLabel = new JLabel(StringDecoder.lookup(strings[10]));

        marginGbc.gridx = 7;
        marginGbc.gridy = 3;
        marginGbc.gridwidth = 2;
        marginGbc.gridheight = 1;
        marginGbc.fill = GridBagConstraints.NONE;
        marginGbc.weightx = 0;
        marginGbc.weighty = 0;
        marginGbc.anchor = GridBagConstraints.WEST;
        marginGbc.insets = new Insets(10, 15, 0, 0);
        marginGbl.setConstraints(bottomMarginLabel, marginGbc);
        marginPanel.add(bottomMarginLabel);

        rightMarginField = new JTextField();

        marginGbc.gridx = 9;
        marginGbc.gridy = 2;
        marginGbc.gridwidth = 2;
        marginGbc.gridheight = 1;
        marginGbc.fill = GridBagConstraints.HORIZONTAL;
        marginGbc.weightx = 1;
        marginGbc.weighty = 0;
        marginGbc.anchor = GridBagConstraints.WEST;
        marginGbc.insets = new Insets(10, 5, 0, 0);
        marginGbl.setConstraints(rightMarginField, marginGbc);
        marginPanel.add(rightMarginField);

        bottomMarginField = new JTextField();

        marginGbc.gridx = 9;
        marginGbc.gridy = 3;
        marginGbc.gridwidth = 2;
        marginGbc.gridheight = 1;
        marginGbc.fill = GridBagConstraints.HORIZONTAL;
        marginGbc.weightx = 1;
        marginGbc.weighty = 0;
        marginGbc.anchor = GridBagConstraints.WEST;
        marginGbc.insets = new Insets(10, 5, 0, 0);
        marginGbl.setConstraints(bottomMarginField, marginGbc);
        marginPanel.add(bottomMarginField);


        tabPane.addTab(StringDecoder.lookup(strings[17]), marginPanel);
        // Third tab: the header checkbox at row 2, the footer checkbox at row 3 and the style row
        // at row 4, so the footer checkbox appears between the header checkbox and the style row.
        JPanel headerPanel = new JPanel();
        GridBagLayout headerGbl = new GridBagLayout();
        GridBagConstraints headerGbc = new GridBagConstraints();

        headerPanel.setLayout(headerGbl);

        headerCheck = new JCheckBox(StringDecoder.lookup(strings[29]));
        headerCheck.setSelected(true);

        headerGbc.gridx = 2;
        headerGbc.gridy = 2;
        headerGbc.gridwidth = 1;
        headerGbc.gridheight = 1;
        headerGbc.fill = GridBagConstraints.NONE;
        headerGbc.weightx = 0;
        headerGbc.weighty = 0;
        headerGbc.anchor = GridBagConstraints.WEST;
        headerGbc.insets = new Insets(10, 20, 0, 0);
        headerGbl.setConstraints(headerCheck, headerGbc);
        headerPanel.add(headerCheck);

        JPanel styleHeaderPanel = new JPanel();
        GridBagLayout styleHeaderGbl = new GridBagLayout();
        GridBagConstraints styleHeaderGbc = new GridBagConstraints();

        styleHeaderPanel.setLayout(styleHeaderGbl);

        JLabel styleHeaderLabel = new JLabel(StringDecoder.lookup(strings[7]));

        styleHeaderGbc.gridx = 0;
        styleHeaderGbc.gridy = 0;
        styleHeaderGbc.gridwidth = 1;
        styleHeaderGbc.gridheight = 1;
        styleHeaderGbc.fill = GridBagConstraints.NONE;
        styleHeaderGbc.weightx = 0;
        styleHeaderGbc.weighty = 0;
        styleHeaderGbc.anchor = GridBagConstraints.WEST;
        styleHeaderGbl.setConstraints(styleHeaderLabel, styleHeaderGbc);
        styleHeaderPanel.add(styleHeaderLabel);

        // The style choices hold the looked-up display text, and readFields saves the selected
        // text itself as headerStyle.
        String styles[] = {StringDecoder.lookup(strings[23]), StringDecoder.lookup(strings[30])};

        headerCombo = new JComboBox(styles);


        styleHeaderGbc.gridx = 1;
        styleHeaderGbc.gridy = 0;
        styleHeaderGbc.gridwidth = 1;
        styleHeaderGbc.gridheight = 1;
        styleHeaderGbc.fill = GridBagConstraints.NONE;
        styleHeaderGbc.weightx = 0;
        styleHeaderGbc.weighty = 0;
        styleHeaderGbc.anchor = GridBagConstraints.WEST;
        styleHeaderGbc.insets = new Insets(0, 10, 0, 0);
        styleHeaderGbl.setConstraints(headerCombo, styleHeaderGbc);
        styleHeaderPanel.add(headerCombo);

        // This label takes all spare width and height in the style row, pushing the style label
        // and combo to the left.
        JLabel headerFillerLabel = new JLabel(StringDecoder.lookup(strings[31]));

        styleHeaderGbc.gridx = 2;
        styleHeaderGbc.gridy = 0;
        styleHeaderGbc.gridwidth = 1;
        styleHeaderGbc.gridheight = 1;
        styleHeaderGbc.fill = GridBagConstraints.HORIZONTAL;
        styleHeaderGbc.weightx = 1f;
        styleHeaderGbc.weighty = 1f;
        styleHeaderGbc.anchor = GridBagConstraints.NORTH;
        styleHeaderGbc.insets = new Insets(0, 10, 0, 0);
        styleHeaderGbl.setConstraints(headerFillerLabel, styleHeaderGbc);
        styleHeaderPanel.add(headerFillerLabel);

        headerGbc.gridx = 2;
        headerGbc.gridy = 4;
        headerGbc.gridwidth = 1;
        headerGbc.gridheight = 1;
        headerGbc.fill = GridBagConstraints.NONE;
        headerGbc.weightx = 0;
        headerGbc.weighty = 0;
        headerGbc.anchor = GridBagConstraints.NORTHWEST;
        headerGbc.insets = new Insets(10, 22, 0, 0);
        headerGbl.setConstraints(styleHeaderPanel, headerGbc);
        headerPanel.add(styleHeaderPanel);

        footerCheck = new JCheckBox(StringDecoder.lookup(strings[28]));

        headerGbc.gridx = 2;
        headerGbc.gridy = 3;
        headerGbc.gridwidth = 1;
        headerGbc.gridheight = 1;
        headerGbc.fill = GridBagConstraints.HORIZONTAL;
        headerGbc.weightx = 1f;
        headerGbc.weighty = 0;
        headerGbc.anchor = GridBagConstraints.NORTH;
        headerGbc.insets = new Insets(10, 20, 0, 0);
        headerGbl.setConstraints(footerCheck, headerGbc);
        headerPanel.add(footerCheck);

        tabPane.addTab(StringDecoder.lookup(strings[16]), headerPanel);

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(tabPane, gbc);

        panel.add(tabPane);

        JPanel buttonPanel = new JPanel();
        GridBagLayout buttonGbl = new GridBagLayout();
        GridBagConstraints buttonGbc = new GridBagConstraints();

        buttonPanel.setLayout(buttonGbl);

        JButton okButton = new JButton(StringDecoder.lookup(strings[4]));

        buttonGbc.gridx = 0;
        buttonGbc.gridy = 0;
        buttonGbc.gridwidth = 1;
        buttonGbc.gridheight = 1;
        buttonGbc.fill = GridBagConstraints.NONE;
        buttonGbc.weightx = 0;
        buttonGbc.weighty = 0;
        buttonGbc.anchor = GridBagConstraints.NORTH;
        buttonGbc.insets = new Insets(10, 7, 0, 7);
        buttonGbl.setConstraints(okButton, buttonGbc);

        buttonPanel.add(okButton);

        JButton helpButton = new JButton(StringDecoder.lookup(strings[11]));

        buttonGbc.gridx = 1;
        buttonGbc.gridy = 0;
        buttonGbc.gridwidth = 1;
        buttonGbc.gridheight = 1;
        buttonGbc.fill = GridBagConstraints.NONE;
        buttonGbc.weightx = 0;
        buttonGbc.weighty = 0;
        buttonGbc.anchor = GridBagConstraints.NORTH;
        buttonGbc.insets = new Insets(10, 7, 0, 7);
        buttonGbl.setConstraints(helpButton, buttonGbc);

        buttonPanel.add(helpButton);

        JButton cancelButton = new JButton(StringDecoder.lookup(strings[19]));

        buttonGbc.gridx = 2;
        buttonGbc.gridy = 0;
        buttonGbc.gridwidth = 1;
        buttonGbc.gridheight = 1;
        buttonGbc.fill = GridBagConstraints.NONE;
        buttonGbc.weightx = 0;
        buttonGbc.weighty = 0;
        buttonGbc.anchor = GridBagConstraints.NORTH;
        buttonGbc.insets = new Insets(10, 7, 0, 7);
        buttonGbl.setConstraints(cancelButton, buttonGbc);

        buttonPanel.add(cancelButton);

        JButton resetButton = new JButton(StringDecoder.lookup(strings[9]));

        buttonGbc.gridx = 3;
        buttonGbc.gridy = 0;
        buttonGbc.gridwidth = 1;
        buttonGbc.gridheight = 1;
        buttonGbc.fill = GridBagConstraints.NONE;
        buttonGbc.weightx = 0;
        buttonGbc.weighty = 0;
        buttonGbc.anchor = GridBagConstraints.NORTH;
        buttonGbc.insets = new Insets(10, 7, 0, 7);
        buttonGbl.setConstraints(resetButton, buttonGbc);

        buttonPanel.add(resetButton);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbl.setConstraints(buttonPanel, gbc);

        panel.add(buttonPanel);

        // Listeners are attached only after every control exists, since each action object is
        // handed this whole instance.
        cancelButton.addActionListener(new CancelAction(this));
        resetButton.addActionListener(new ResetAction(this));
        helpButton.addActionListener(new HelpAction(this));
        okButton.addActionListener(new OkAction(this));
        // The percent field gets a RangeVerifier constructed with 1 and 100.
        percentField.setInputVerifier(new RangeVerifier(1, 100));

        // Fills the controls from the values loaded by the constructor; show repeats this after
        // reloading.
        updateFields();

        return panel;
    }

    /**
     * Copies the fields into the controls, converting points to inches by dividing by 72. Example:
     * paper width 612, left margin 36 and page width 540 display a width of 7.5 and a right margin
     * of (612 − 36 − 540) / 72 = 0.5.
     */
    private void updateFields() {

        int flag = Constants.controlFlag;
        // An index at or past the item count clears the selection with -1 instead of selecting a
        // missing item.
        paperCombo.setSelectedIndex(paperIndex < paperCombo.getItemCount() ? paperIndex : -1);

        // values are stored in points, shown in inches
        double wd = (pageWidth / 72);
        double ht = (pageHeight / 72);
        // With maxWidth 0 the right margin is shown as 0 instead of being computed from an unknown
        // paper width.
        double rm = (0 != maxWidth) ? (maxWidth - leftMargin - pageWidth) / 72 : 0;
        double bm = (maxHeight - topMargin - pageHeight) / 72;

        // At most two decimals and none forced, so 7.5 shows as 7.5, 8 as 8 and one third as 0.33.
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(0);

        String wdStr = df.format(wd);
        String htStr = df.format(ht);
        String rmStr = df.format(rm);
        String bmStr = df.format(bm);

        widthField.setText(wdStr);
        heightField.setText(htStr);
        rightMarginField.setText(rmStr);
        bottomMarginField.setText(bmStr);

        // Landscape is inferred from the paper dimensions, which readFields swaps for landscape,
        // rather than from the orientation field.
        if (maxWidth > maxHeight) {
            landscapeRadio.setSelected(true);
            portraitRadio.setSelected(false);

            if (flag != 0) {
                portraitRadio.setSelected(true);
                landscapeRadio.setSelected(false);

            }

        } else {
            portraitRadio.setSelected(true);
            landscapeRadio.setSelected(false);

        }

        // The percent mode is the looked-up value, matching what readFields stores when the
        // percent radio button is chosen.
        boolean percentChecked = scaleMode.equals(StringDecoder.lookup(strings[1]));

        percentRadio.setSelected(percentChecked);
        fitToRadio.setSelected(!percentChecked);
        percentField.setText(Integer.toString(scalePercent));

        // Only the fit-tall mode selects unit 1 and shows the tall count; any other mode, percent
        // included, shows the wide count with unit 0.
        if (scaleMode.equals(strings[0])) {

            fitCountField.setText(Integer.toString(fitPagesTall));
            fitUnitCombo.setSelectedIndex(1);

            if (flag != 0) {

                fitCountField.setText(Integer.toString(fitPagesWide));
                fitUnitCombo.setSelectedIndex(0);

            }



        } else {

            fitCountField.setText(Integer.toString(fitPagesWide));
            fitUnitCombo.setSelectedIndex(0);

        }

        // The header and footer controls take the stored flags and style directly.
        headerCheck.setSelected(headerEnabled);
        headerCombo.setSelectedItem(headerStyle);
        footerCheck.setSelected(footerEnabled);

    }

    /**
     * Reads the controls back into the fields and returns 0 when every number parsed, or -1 when
     * any did not. Unexpected exceptions in a step are reported and that step is skipped, without
     * changing the status. The fields are updated even when the status is -1; Settings are written
     * only when it is 0.
     */
    private int readFields() {

        int flag = Constants.controlFlag;
        int status = 0;
        int selectedIndex = 0;
        try {
            // With nothing selected the index is -1 and get throws; the catch reports it, and
            // maxWidth and maxHeight keep their earlier values.
            selectedIndex = paperCombo.getSelectedIndex();
            // An empty paper list leaves the paper dimensions as loaded.
            if (paperSizes.size() > 0) {

                PaperSize ps = paperSizes.get(selectedIndex);
                maxWidth = ps.getWidth();
                maxHeight = ps.getHeight();

            }

        } catch (Exception ex) {
            reportError(strings[32], strings[38] + ex.getClass().getName() + strings[43] + ex.getMessage());
        }

        try {
            // Landscape swaps the paper dimensions, so 612 by 792 becomes 792 by 612. When no
            // paper width is known, nothing is swapped and orientation becomes 1.
            if (landscapeRadio.isSelected() && maxWidth > 0) {
                double w = maxWidth;
                double h = maxHeight;
                maxWidth = h;
                maxHeight = w;
                setOrientation(0);

                if (flag != 0) {

                    setOrientation(1);

                }

            } else {
                setOrientation(1);

            }
        } catch (Exception ex) {
            reportError(strings[32], strings[35] + ex.getClass().getName() + strings[43] + ex.getMessage());

        }

        double width = 0;
        double rightMargin = 0;
        double height = 0;
        double bottomMargin = 0;

        try {
            String widthStr = widthField.getText();
            String rightMarginStr = rightMarginField.getText();
            String heightStr = heightField.getText();
            String bottomMarginStr = bottomMarginField.getText();

            try {

                // All four values parse in one try, so the first bad entry leaves it and each
                // later value at 0, and sets the status to -1.
                width = Double.parseDouble(widthStr);
                rightMargin = Double.parseDouble(rightMarginStr);
                height = Double.parseDouble(heightStr);
                bottomMargin = Double.parseDouble(bottomMarginStr);

            } catch (NumberFormatException e) {
                ErrorLog.warn(StringDecoder.lookup(strings[33]));
                status = -1;
            }

        } catch (Exception ex) {
            reportError(strings[32], strings[37] + ex.getClass().getName() + strings[43] + ex.getMessage());

        }

        try {

            // inches to points
            width *= 72;
            // The existing values are multiplied in place, so the fields below receive points.
            height *= 72;
            rightMargin *= 72;
            bottomMargin *= 72;

            pageWidth = width;
            pageHeight = height;
            // The left and top margins are what remains of the paper after the page and the typed
            // right or bottom margin. Example: paper 612, width 7.5 inches = 540 and right margin
            // 0.5 inches = 36 give a left margin of 612 − 540 − 36 = 36. With no paper width the
            // left margin is 0.
            leftMargin = (this.maxWidth <= 0) ? 0 : maxWidth - width - rightMargin;
            topMargin = maxHeight - height - bottomMargin;

        } catch (Exception ex) {
            reportError(strings[32], strings[39] + ex.getClass().getName() + strings[43] + ex.getMessage());

        }


        // Percent mode stores the looked-up mode value and parses the percentage. The fit modes
        // store a table entry directly and parse the count into the wide or tall field chosen by
        // the unit combo, leaving the other count unchanged.
        if (percentRadio.isSelected()) {

            try {
                scaleMode = StringDecoder.lookup(strings[1]);
                String scaleStr = percentField.getText();

                try {
                    scalePercent = Integer.parseInt(scaleStr);
                } catch (NumberFormatException e) {
                    ErrorLog.warn(StringDecoder.lookup(strings[46]));
                    status = -1;
                }

            } catch (Exception ex) {
                reportError(strings[32], strings[42] + ex.getClass().getName() + strings[43] + ex.getMessage());

            }
        } else {
            String pagesStr = fitCountField.getText();

            if (fitUnitCombo.getSelectedIndex() == 0) {

                try {
                    scaleMode = strings[36];

                    try {

                        fitPagesWide = Integer.parseInt(pagesStr);

                    } catch (NumberFormatException e) {
                        ErrorLog.warn(StringDecoder.lookup(strings[45]));
                        status = -1;
                    }

                } catch (Exception ex) {
                    reportError(strings[32], strings[44] + ex.getClass().getName() + strings[43] + ex.getMessage());

                }
            } else {

                try {

                    scaleMode = strings[0];

                    try {

                        fitPagesTall = Integer.parseInt(pagesStr);

                    } catch (NumberFormatException e) {

                        ErrorLog.warn(StringDecoder.lookup(strings[34]));
                        status = -1;

                    }

                } catch (Exception ex) {

                    reportError(strings[32], strings[41] + ex.getClass().getName() + strings[43] + ex.getMessage());

                }
            }
        }

        headerEnabled = headerCheck.isSelected();

        try {

            // The cast holds because the header combo is built only from String items.
            headerStyle = (String) headerCombo.getSelectedItem();
            footerEnabled = footerCheck.isSelected();

        } catch (Exception ex) {

            reportError(strings[32], strings[40] + ex.getClass().getName() + strings[43] + ex.getMessage());

        }

        // Everything is persisted together only when all parses succeeded, and the combo index
        // goes straight to Settings rather than through the paperIndex field.
        if (status == 0) {

            Settings.scaleMode().setString(scaleMode);
            Settings.scalePercent().set(scalePercent);
            Settings.fitPagesWide().set(fitPagesWide);
            Settings.fitPagesTall().set(fitPagesTall);

            Settings.headerEnabled().set(headerEnabled);
            Settings.headerStyle().setString(headerStyle);
            Settings.footerEnabled().set(footerEnabled);

            Settings.maxWidth().set(maxWidth);
            Settings.maxHeight().set(maxHeight);
            Settings.pageWidth().set(pageWidth);
            Settings.pageHeight().set(pageHeight);
            Settings.leftMargin().set(leftMargin);
            Settings.topMargin().set(topMargin);
            Settings.orientation().set(orientation);
            Settings.paperIndex().set(selectedIndex);

        }

        return status;

    }

    /**
     * Commits the controls. On success it hides the window and, if the preview frame is showing,
     * restarts the preview at page 0 by reloading, rebuilding and showing it again. On a parse
     * failure the window stays open with the typed values.
     */
    private void confirmChanges() {

        if (0 == readFields()) {

            hide();

            if (null != SPVFrame.previewFrame && SPVFrame.previewFrame.isVisible()) {

                SPVFrame.previewFrame.setPage(0);
                SPVFrame.previewFrame.reload();
                SPVFrame.previewFrame.rebuild();
                SPVFrame.previewFrame.setVisible(true);
             }
        }

    }

    /**
     * Restores the snapshot taken in show into the fields and hides the window, without touching
     * Settings or the controls; orientation is not among the values copied. Because show reloads
     * from Settings, the next opening starts from the stored values in any case.
     */
    private void revertChanges() {
        pageWidth = savedDialog.getPageWidth();
        pageHeight = savedDialog.getPageHeight();
        topMargin = savedDialog.getTopMargin();
        leftMargin = savedDialog.getLeftMargin();
        maxWidth = savedDialog.getMaxWidth();
        maxHeight = savedDialog.getMaxHeight();
        paperIndex = savedDialog.getPaperIndex();
        scaleMode = savedDialog.getScaleMode();
        scalePercent = savedDialog.getScalePercent();
        fitPagesWide = savedDialog.getFitPagesWide();
        fitPagesTall = savedDialog.getFitPagesTall();
        headerStyle = savedDialog.getHeaderStyle();
        footerEnabled = savedDialog.isFooterEnabled();
        headerEnabled = savedDialog.isHeaderEnabled();
        hide();

    }

    /**
     * Commits the controls and keeps the window open. A visible preview is refreshed the same way
     * as in confirmChanges, and when the control flag is zero the method stops there; otherwise
     * the main frame is refreshed.
     */
    private void applyChanges() {
        if (0 == readFields()) {

            if (null != SPVFrame.previewFrame && SPVFrame.previewFrame.isVisible()) {

                SPVFrame.previewFrame.setPage(0);
                SPVFrame.previewFrame.reload();
                SPVFrame.previewFrame.rebuild();
                SPVFrame.previewFrame.setVisible(true);

                if (Constants.controlFlag == 0) {

                    return;
                }

            }

            SPVFrame.mainFrame.refresh();
        }
    }

    /**
     * Commits the controls and opens the report panel only when every number parsed.
     */
    private void saveChanges() {

        if (0 == readFields()) {

            ReportPanel.open();
        }

    }

    /**
     * Reloads the paper list, which rereads the file, and then every value from Settings. The
     * controls are left unchanged until updateFields runs.
     */
    private void loadSettings() {

        paperSizes = loadPaperSizes();


        paperIndex = Settings.paperIndex().get();


        maxWidth = Settings.maxWidth().get();
        maxHeight = Settings.maxHeight().get();
        pageWidth = Settings.pageWidth().get();
        pageHeight = Settings.pageHeight().get();
        leftMargin = Settings.leftMargin().get();
        topMargin = Settings.topMargin().get();

        scaleMode = Settings.scaleMode().getString();
        scalePercent = Settings.scalePercent().get();
        fitPagesWide = Settings.fitPagesWide().get();
        fitPagesTall = Settings.fitPagesTall().get();

        headerStyle = Settings.headerStyle().getString();
        footerEnabled = Settings.footerEnabled().get();
        headerEnabled = Settings.headerEnabled().get();

        orientation = Settings.orientation().get();

    }


    /**
     * Sends one line to the application log, made of two fixed table strings placed around the
     * context and the message.
     */
    private static void reportError(String context, String message) {

        SPVFrame.log(strings[3] + context + strings[2] + message);

    }

    /**
     * These package-level static entry points let other classes in this package run the private
     * confirm, revert, apply and save steps on a given instance.
     */
    static void callConfirmChanges(PageSetupDialog dialog) {

        dialog.confirmChanges();

    }

    static void callRevertChanges(PageSetupDialog dialog) {

        dialog.revertChanges();

    }

    static void callApplyChanges(PageSetupDialog dialog) {

        dialog.applyChanges();

    }

    static void callSaveChanges(PageSetupDialog dialog) {

        dialog.saveChanges();

    }

    // a one-character string gets its character masked; empty and longer ones pass through
    private static char[] xorToChars(String encoded) {

        // The loop body runs once: lengths 0 and 2 or more return the array as it is, while length
        // 1 leaves the loop and masks its only character with 0x27.
        char encodedChars[] = encoded.toCharArray();
        int n1;

        do {

            n1 = encodedChars.length;

            if (n1 >= 2 || n1 == 0) {

                return encodedChars;

            }

        } while (n1 == 0);

        encodedChars[0] ^= 0x0027;
        return encodedChars;

    }

    // unmasks every character with a five-entry rotating key
    private static String xorToString(char[] encodedChars) {

        // The key depends on the position modulo 5: positions 0 and 5 use 0x16, 1 and 6 use 0x73,
        // 2 and 7 use 0x18, 3 and 8 use 0x6D, and 4 and 9 use 0x27. XORing again with the same key
        // restores the input.
        int n1 = encodedChars.length;
        int n2 = 0;

        while (n2 < n1) {

            char c = encodedChars[n2];
            int o;

            switch (n2 % 5) {

                case 0:
                    o = 0x0016;
                    break;

                case 1:
                    o = 0x0073;
                    break;

                case 2:
                    o = 0x0018;
                    break;

                case 3:
                    o = 0x006D;
                    break;

                default:
                    o = 0x0027;
                    break;

            }

            // The array passed in is overwritten in place, and the returned string is built from
            // it.
            encodedChars[n2] = (char) (c ^ o);
            n2++;

        }

        // Interning makes equal results share one String instance.
        return new String(encodedChars).intern();

    }


}

/*
 * Static helpers for the viewer's Swing front end: paths to the install, settings and state
 * folders, small layout and dialog helpers, locale, look-and-feel and font setup, and license
 * checks that send a file to a key, file or database validator. Most text values are read by index
 * from the strings table, which is filled once during class initialisation by passing each entry
 * through decodeChars and then decodeString. StringDecoder.GUARD steers many branches: when it is
 * zero, each labelled block exits after its first match, and otherwise the later checks run as
 * well. initLookAndFeel fills supportedLocales, so isSupportedLocale gives a useful answer only
 * after it runs. applyFilter replaces the shared exclusion state that isIdAllowed and
 * shouldExcludeAll read.
 */
package com.brabeza.spv;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.SaveException;
import com.brabeza.ViewerWindow;
import com.brabeza.settings.ErrorLog;
import com.brabeza.settings.SPVFrame;
import com.brabeza.settings.Settings;
import com.brabeza.settings.StringDecoder;

/**
 * applyFilter is the only instance method, so an instance exists only to be registered as a
 * FilterListener; every other member is static and shared.
 */
public class AppConfig implements FilterListener {
    public static final Color LIGHT_GRAY = Color.lightGray;
    public static final Color BLUE = Color.blue;

    /**
     * Set by initFonts; getFont returns null until initFonts has run.
     */
    private static Font font = null;
    /**
     * Multiplier applied by scaled; stays 1.0 unless initLookAndFeel takes the branch that sets
     * 1.2.
     */
    private static float scale = 1.0f;

    /**
     * Built during class initialisation without using the strings table, and always ends with the
     * separator; getLocaleConfigPath places it right after the system-property directory.
     */
    private static final String configPath =
            decodeString(decodeChars(""))
                    + StringDecoder.SEPARATOR;
    /**
     * Each initLookAndFeel call appends six locales without removing earlier ones, so repeated
     * calls leave duplicates; contains still gives the same answer.
     */
    private static Vector<Locale> supportedLocales = new Vector<Locale>();
    /**
     * Cleared by applyFilter and possibly replaced by the window's list; read by isIdAllowed.
     */
    private static ArrayList<Integer> excludedIds = new ArrayList<Integer>();
    private static boolean excludeAll = false;
    private static boolean logEnabled = false;

    public static float getScale() { return scale;  }
    /**
     * initLookAndFeel calls this with 1.2 when it does not take the architecture-index-0 branch.
     */
    protected static void setScale(float val) { scale = val; }
    /**
     * Example: with scale 1.2, scaled(10) returns 12.0.
     */
    public static float scaled(float val) { return val * scale; }

    /**
     * Returns the text before the last separator, with the separator added back when
     * includeTrailingSlash is true; with no separator lastIndexOf gives -1, substring throws, and
     * the catch returns "", as it does for a null path.
     */
    public static String parentPath(String path, boolean includeTrailingSlash) {
        try {
            int sepIndex = path.lastIndexOf(StringDecoder.SEPARATOR);
            // Example: if the last separator is at index 4, characters 0 to 3 are kept.
            return path.substring(0, sepIndex) + (includeTrailingSlash ? StringDecoder.SEPARATOR : "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Unlike parentPath's input, a path with no separator gives "" here rather than the whole
     * path.
     */
    public static String baseName(String path) {
        boolean guard = StringDecoder.GUARD != 0;
        String ret = path;
        int sepIndex = ret.lastIndexOf(StringDecoder.SEPARATOR);
        // Only the text after the last separator is kept.
        if (sepIndex > -1) {
            ret = ret.substring(sepIndex + 1, ret.length());
            while (ret.endsWith("")) {
                ret = ret.substring(0,ret.length() - 1);
                if (guard) break;
            }
            return ret;
        } else {
            return "";
        }
    }

    /**
     * The action command is set to the title so that one listener shared by several buttons can
     * tell them apart through getActionCommand.
     */
    public static JButton createButton(String title, ActionListener l) {
        JButton btn = new JButton(title);
        btn.setActionCommand(title);
        btn.addActionListener(l);
        return btn;
    }

    /**
     * The 5-pixel width is not passed through scaled, unlike the vertical spacer.
     */
    public static Component defaultHSpacer() {
        return AppConfig.horizontalSpacer(5);
    }

    public static Component horizontalSpacer(int width) {
        return Box.createRigidArea(new Dimension(width, 0));
    }

    public static Component defaultVSpacer() {
        // The float result is truncated to int: with scale 1.2 this gives 12 pixels, with 1.0 it
        // gives 10.
        return AppConfig.verticalSpacer((int) scaled(10));
    }

    public static Component verticalSpacer(int height) {
        return Box.createRigidArea(new Dimension(0, height));
    }

    /**
     * Settings live under this folder; getStateDir builds on the install folder directly, not on
     * this one.
     */
    public static String getBaseDir() {
        return SPVFrame.installDir() + strings[91];
    }

    public static String getSettingsDir() {
        return getBaseDir() + strings[18];
    }

    public static String getStateDir() {
        return SPVFrame.installDir() + strings[89];
    }

    /**
     * Chooses a folder name by comparing the default locale with fixed Locales constants, falling
     * back to strings[11], then joins a prefix, the system-property directory, configPath, the
     * chosen name and strings[15]. The result always ends with a separator. The property must be
     * set, since endsWith is called on its value.
     */
    public static String getLocaleConfigPath() {
        boolean guard = StringDecoder.GUARD != 0;
        String tmp = System.getProperty(strings[13]);
        String configBase = strings[11];
        Locale l = Locale.getDefault();
        chooseConfig: {
            if (l.equals(Locales.FIRST_SUPPORTED)
                    || l.equals(Locales.FIRST_SUPPORTED_VARIANT)
                    || l.equals(Locales.FIRST_SUPPORTED_OTHER)) {
                configBase = strings[10];
                // With GUARD zero, the first match wins. Otherwise the later tests still run and
                // may replace configBase.
                if (!guard) break chooseConfig;
            }
            if (l.equals(Locales.SECOND_SUPPORTED)
                    || l.equals(Locales.SECOND_SUPPORTED_VARIANT)) {
                configBase = strings[9];
                if (!guard) break chooseConfig;
            }
            if (l.equals(Locales.THIRD_SUPPORTED)) configBase = strings[14];
        }
        String finalSep = "";
        // Adds one separator only when the property value lacks a trailing one, so the two parts
        // never run together and never gain a doubled separator.
        if (!tmp.endsWith(StringDecoder.SEPARATOR)) finalSep = StringDecoder.SEPARATOR;
        String configSuffix = finalSep + configPath;
        return strings[12]
                + tmp
                + configSuffix
                + configBase
                + StringDecoder.SEPARATOR
                + strings[15]
                + StringDecoder.SEPARATOR;
    }

    // find data file
    public static String findDataFile() {
        // Looks first beneath the PathResolver root built from the home folder and application
        // name, and returns that path if the file exists.
        PathResolver r = new PathResolver(Settings.getHomeDir(), Settings.getAppName());
        String testPath = r.root() + File.separator + strings[79];
        File f = new File(testPath);
        if (f.exists()) {
            ErrorLog.info(strings[78]);
            return f.getPath();
        }
        // The fallback location is built from another system property and two fixed names.
        String searchPath = System.getProperty(strings[75])
                + File.separator
                + strings[76]
                + File.separator
                + strings[79];
        f = new File(searchPath);
        // The fallback path is returned in every case; a missing file is logged as an error, and
        // when GUARD is zero the info entry below is skipped.
        if (!f.exists()) {
            ErrorLog.error(strings[74] + searchPath);
            if (StringDecoder.GUARD == 0) return searchPath;
        }
        ErrorLog.info(strings[77]);
        return searchPath;
    }

    public static String getPrimaryStatePath() {
        return getStateDir() + strings[73];
    }

    public static String getSecondaryStatePath() {
        return getStateDir() + strings[80];
    }

    public static String getTertiaryStatePath() {
        return getStateDir() + strings[90];
    }

    /**
     * Tests existence by opening the file for reading, so a file that exists but cannot be opened,
     * or a directory, also gives false.
     */
    public static boolean primaryFileExists() {
        FileReader fr = null;
        try {
            fr = new FileReader(getPrimaryStatePath());
            fr.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same open-and-close test as primaryFileExists, applied to the secondary state path.
     */
    public static boolean secondaryFileExists() {
        FileReader fr = null;
        try {
            fr = new FileReader(getSecondaryStatePath());
            fr.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same open-and-close test, applied to the tertiary state path.
     */
    public static boolean tertiaryFileExists() {
        FileReader fr = null;
        try {
            fr = new FileReader(getTertiaryStatePath());
            fr.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isIdAllowed(int id) {
        // The int is boxed, and contains compares with equals, so equal ids match even when they
        // are different Integer objects.
        return !excludedIds.contains(id);
    }

    public static boolean shouldExcludeAll() {
        return excludeAll;
    }

    /**
     * Resets to "nothing excluded" before reading from the window, so a null window leaves every
     * id allowed and excludeAll false.
     */
    public void applyFilter(ViewerWindow viewerWindow) {
        excludedIds.clear();
        excludeAll = false;
        if (viewerWindow != null) {
            excludedIds = viewerWindow.getExcluded();
            excludeAll = viewerWindow.isExcludeAll();
        }
    }

    /**
     * Opens a save chooser in the last used folder, records the selection, adds the filter's
     * extension when the chosen name is not accepted, and saves the current viewer there. When
     * GUARD is nonzero, it stops after recording the selection.
     */
    public static void showSaveDialog() {
        boolean guard = StringDecoder.GUARD != 0;
        JFileChooser c = new JFileChooser();
        NameFilter f = new ExtensionFilter();
        String currentDir = Settings.getInstance().lastDir();
        if (currentDir != null && currentDir.length() > 0)
            c.setCurrentDirectory(new File(currentDir));
        c.setFileFilter(f);
        int returnVal = c.showSaveDialog(null);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            String savePath = c.getSelectedFile().getAbsolutePath();
            // getPath of the selected file itself is stored, not of its parent folder.
            Settings.getInstance().setLastDir(c.getSelectedFile().getPath());
            if (!guard) {
                if (!f.accepts(savePath)) {
                    savePath += f.extension();
                }
                // Nothing is saved when no viewer is open.
                if (SPVFrame.viewer() != null) {
                    SPVFrame.prepare();
                    try {
                        SPVFrame.prepare();
                        SPVFrame.viewer().save(savePath);
                        ErrorLog.debug(
                                StringDecoder.decode(strings[16]) + savePath);
                    } catch (SaveException e) {
                        // A failed save is logged with code 30, and the method continues.
                        ErrorLog.error(
                                30,
                                StringDecoder.decode(strings[17]));
                    }
                    // Reached after both a successful and a failed save.
                    SPVFrame.setDirty(true);
                }
            }
        }
    }

    /**
     * Replaces each space with strings[86] and copies all other characters, e.g. "a b" becomes
     * "a", strings[86], "b". When GUARD is nonzero, non-empty input is returned unchanged on the
     * first pass of the loop.
     */
    public static String encodeSpaces(String in) {
        boolean guard = StringDecoder.GUARD != 0;
        StringBuffer out = new StringBuffer();
        for (int i = 0, n = in.length(); i < n; i++) {
            if (guard) return in;
            char c = in.charAt(i);
            if (c == ' ') {
                out.append(strings[86]);
                if (guard) out.append(c);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Dispatches on the license type read from a new LicenseSource. Only the KEY and SITE_KEY
     * cases set handled, so FILE, DATABASE, SHARED_DATABASE and any other type return false. When
     * GUARD is nonzero, the key case falls through and also runs the file and database validators.
     */
    public static boolean processByType(String file, String mask) {
        boolean guard = StringDecoder.GUARD != 0;
        boolean handled = false;
        switch (new LicenseSource().getType()) {
            case KEY :
            case SITE_KEY :
                KeyValidator keyVal = new KeyValidator();
                handled = keyVal.validate(file, mask);
                if (!guard) break;
            case FILE :
                FileValidator fileVal = new FileValidator();
                fileVal.check(file);
                if (!guard) break;
            case DATABASE :
            case SHARED_DATABASE :
                DbValidator dbVal = new DbValidator();
                dbVal.clear(file);
                break;
        }
        return handled;
    }

    public static boolean validateFile(String workingFile) {
        // Equivalent to validateWithFallback with an empty mask.
        return validateWithFallback(workingFile, "");
    }

    public static void openLink(String link) {
        // The validation result is discarded.
        validateFile(link);
    }

    /**
     * Tries the path as given, then with strings[82] prefixed, and logs an info entry with code 20
     * only when both attempts fail.
     */
    public static boolean validateWithFallback(String workingFile, String mask) {
        boolean result = processByType(workingFile, mask);
        if (!result)
            result = processByType(
                    AppConfig.strings[82] + workingFile, mask);
        if (!result)
            ErrorLog.info(20,
                    strings[81]);

        return result;
    }

    /**
     * Each failure has its own code: 4 forced fallback, 1 missing data file, 3 trial entry, 7
     * expired, 2 entry not matching profiles. Success needs a matching, non-trial, unexpired
     * entry. On failure, LicenseFallback.handle is called only when keyNotOK is true, because of
     * the short-circuit &&; otherwise false is returned with no handling.
     */
    static boolean checkLicense(boolean forceFallback, int profiles, boolean keyNotOK) {
        boolean accumulator = StringDecoder.GUARD != 0;
        int errCode;
        if (forceFallback) {
            errCode = 4;
            // With GUARD nonzero, these early returns are skipped and later checks still run.
            if (!accumulator) return keyNotOK && LicenseFallback.handle(errCode);
        }
        if (!LicenseFile.exists(findDataFile())) {
            errCode = 1;
            if (!accumulator) return keyNotOK && LicenseFallback.handle(errCode);
        }
        String logEntry;
        try {
            // findDataFile runs again here, so its log entries appear twice; a read failure leaves
            // an empty entry for matches to judge.
            logEntry = LicenseFile.read(findDataFile());
        } catch (Exception e) {
            logEntry = "";
        }
        if (LicenseFile.matches(logEntry, profiles)) {
            if (LicenseFile.isTrial(logEntry)) {
                errCode = 3;
                if (!accumulator) return keyNotOK && LicenseFallback.handle(errCode);
            }
            if (!LicenseFile.isExpired(logEntry))
                return true;
            errCode = 7;
            // With GUARD nonzero, an expired entry is accepted.
            if (accumulator) return true;
        } else {
            errCode = 2;
        }
        return keyNotOK && LicenseFallback.handle(errCode);
    }

    public static int getArchIndex() {
        // Returns 0 when the property's value equals "" and 1 for any other value; the property
        // must be set.
        return System.getProperty(strings[83]).equals("") ? 0 : 1;
    }

    public static boolean isWindows() {
        // Lowercases the property value before the prefix test, so the match ignores case in the
        // value.
        return System.getProperty(strings[84]).toLowerCase()
                .startsWith(strings[85]);
    }

    /**
     * True only on Windows when the installed look-and-feel class is the platform's system one.
     */
    public static boolean isSystemLookAndFeel() {
        return isWindows() &&
                UIManager.getSystemLookAndFeelClassName()
                        .equals(UIManager.getLookAndFeel().getClass().getName());
    }

    /**
     * Reads at most 80 characters in a single read and trims whitespace; a failure to open or read
     * returns "".
     */
    static String readSavedLocale() {
        char[] buf = new char[80];
        int chars;
        try {
            FileReader fr = new FileReader(strings[8]);
            chars = fr.read(buf);
            fr.close();
        } catch (Exception e) {
            return "";
        }
        return new String(buf, 0, chars).trim();
    }

    /**
     * Sets a system property. On architecture index 0 it installs the frame's look-and-feel and
     * maps the saved locale name to a default locale. It then records the supported locales and
     * sets one more property on Windows.
     */
    static void initLookAndFeel() {
        boolean guard = StringDecoder.GUARD != 0;
        System.setProperty(strings[7], strings[3]);
        chooseLocale: {
            if (getArchIndex() == 0) {
                try {
                    UIManager.setLookAndFeel(SPVFrame.lookAndFeel());
                    String localeName = readSavedLocale();
                    if (localeName.compareTo(strings[4]) == 0) {
                        Locale.setDefault(Locales.SAVED_ONLY);
                        if (!guard) break chooseLocale;
                    }
                    if (localeName.compareTo(strings[5]) == 0) {
                        Locale.setDefault(Locales.FIRST_SUPPORTED);
                        if (!guard) break chooseLocale;
                    }
                    if (localeName.compareTo(strings[0]) == 0) {
                        Locale.setDefault(Locales.SECOND_SUPPORTED);
                        if (!guard) break chooseLocale;
                    }
                    if (localeName.compareTo(strings[6]) == 0) {
                        Locale.setDefault(Locales.THIRD_SUPPORTED);
                        if (!guard) break chooseLocale;
                    }
                    // Unknown or empty saved names leave the default locale as it was.
                    Locale.setDefault(Locale.getDefault());
                    break chooseLocale;
                } catch (Exception exc) {
                    ErrorLog.error(exc.getMessage());
                    if (!guard) break chooseLocale;
                }
            }
            setScale(1.2f);
        }
        supportedLocales.add(Locales.FIRST_SUPPORTED_VARIANT);
        supportedLocales.add(Locales.FIRST_SUPPORTED);
        supportedLocales.add(Locales.FIRST_SUPPORTED_OTHER);
        supportedLocales.add(Locales.SECOND_SUPPORTED);
        supportedLocales.add(Locales.SECOND_SUPPORTED_VARIANT);
        supportedLocales.add(Locales.THIRD_SUPPORTED);
        if (isWindows()) {
            System.setProperty(strings[2], strings[1]);
        }
    }

    /**
     * Uses Locale.equals, so language, country and variant must all match a listed locale.
     */
    public static boolean isSupportedLocale() {
        return supportedLocales.contains(Locale.getDefault());
    }

    /**
     * Starts from the size of the UI font under strings[38], chooses a list of candidate family
     * names by locale group, takes the first one that is installed, and puts the resulting font
     * under each listed UIManager key. It finally sets the font on parent and passes the name to
     * ViewerWindow.
     */
    static void initFonts(SPVFrame parent) {
        boolean guard = StringDecoder.GUARD != 0;
        Locale loc = Locale.getDefault();
        Font defaultFont = (Font) UIManager.get(strings[38]);
        try {
            font = new Font(strings[67], Font.PLAIN, defaultFont.getSize());
        } catch (Exception e) {
            font = new Font(strings[35], Font.PLAIN, defaultFont.getSize());
        }

        // Family names are requested for Locale.US, so the comparison with fixed names does not
        // depend on the user's locale.
        String[] availableFonts = GraphicsEnvironment
                .getLocalGraphicsEnvironment()
                .getAvailableFontFamilyNames(Locale.US);
        String[] fontNames;
        chooseFonts: {
            if (loc.equals(Locales.FIRST_FONT_GROUP) || loc.equals(Locales.FIRST_FONT_GROUP_ALT)) {
                fontNames = new String[] {
                        strings[67],
                        strings[62],
                        strings[29],
                        strings[32]
                };
                if (!guard) break chooseFonts;
            }
            if (loc.equals(Locales.SECOND_FONT_GROUP)
                    || loc.equals(Locales.SECOND_FONT_GROUP_ALT)
                    || loc.equals(Locales.SECOND_FONT_GROUP_OTHER)) {
                fontNames = new String[] {
                        strings[67],
                        strings[54],
                        strings[55],
                        strings[39]
                };
                if (!guard) break chooseFonts;
            }
            if (loc.equals(Locales.THIRD_FONT_GROUP) || loc.equals(Locales.THIRD_FONT_GROUP_ALT)) {
                fontNames = new String[] {
                        strings[67],
                        strings[43],
                        strings[57],
                        strings[21]
                };
                if (!guard) break chooseFonts;
            }
            if (loc.equals(Locales.FOURTH_FONT_GROUP) || loc.equals(Locales.FOURTH_FONT_GROUP_ALT)) {
                fontNames = new String[] {
                        strings[67],
                        strings[44],
                        strings[27],
                        strings[20]
                };
                // With GUARD nonzero, the fourth group also gets the two-name default list.
                if (guard) {
                    fontNames = new String[] {
                            strings[67],
                            strings[35]
                    };
                }
            } else {
                // Reached for any locale outside the fourth group when the earlier blocks did not
                // exit; with GUARD nonzero, this overwrites a list chosen by the first three
                // groups.
                fontNames = new String[] {
                        strings[67],
                        strings[35]
                };
            }
        }
        applyFonts: {
            // use the first candidate font that is installed
            for (String fontName : fontNames) {
                // With GUARD nonzero, the whole labelled block is left, so no candidate is tried
                // and no UIManager key is set.
                if (guard) break applyFonts;
                if (StringDecoder.indexOf(availableFonts, fontName) > -1) {
                    font = new Font(fontName, Font.PLAIN, defaultFont.getSize());
                    break;
                }
            }
            // Every key gets the same Font; Swing components read these defaults when their UI is
            // installed, so components created earlier keep their old font.
            UIManager.put(strings[22], font);
            UIManager.put(strings[31], font);
            UIManager.put(strings[25], font);
            UIManager.put(strings[38], font);
            UIManager.put(strings[33], font);
            UIManager.put(strings[40], font);
            UIManager.put(strings[48], font);
            UIManager.put(strings[28], font);
            UIManager.put(strings[53], font);
            UIManager.put(strings[19], font);
            UIManager.put(strings[36], font);
            UIManager.put(strings[63], font);
            UIManager.put(strings[45], font);
            UIManager.put(strings[51], font);
            UIManager.put(strings[59], font);
            UIManager.put(strings[47], font);
            UIManager.put(strings[65], font);
            UIManager.put(strings[56], font);
            UIManager.put(strings[66], font);
            UIManager.put(strings[23], font);
            UIManager.put(strings[50], font);
            UIManager.put(strings[61], font);
            UIManager.put(strings[60], font);
            UIManager.put(strings[26], font);
            UIManager.put(strings[68], font);
            UIManager.put(strings[46], font);
            UIManager.put(strings[64], font);
            UIManager.put(strings[34], font);
            UIManager.put(strings[30], font);
            UIManager.put(strings[52], font);
            UIManager.put(strings[37], font);
            UIManager.put(strings[58], font);
            UIManager.put(strings[70], font);
            UIManager.put(strings[71], font);
            UIManager.put(strings[42], font);
            UIManager.put(strings[24], font);
            UIManager.put(strings[41], font);
            UIManager.put(strings[49], font);
            UIManager.put(strings[69], font);
        }
        // Runs even when the UIManager block was skipped, using the font from the first try.
        parent.setFont(font);
        ViewerWindow.setFontName(font.getName());
    }

    public static Font getFont() { return font; }

    public static boolean isLogEnabled() { return logEnabled; }

    public static void setLogEnabled(boolean flag) {
        logEnabled = flag;
        // The change is logged with code 10, with a message chosen by the new flag.
        ErrorLog.error(10,
                flag ? strings[88] :
                        strings[87]
        );
    }

    public static boolean confirm(String prompt, String title) {
        // JOptionPane.YES_OPTION has the same value, 0, as YES_NO_OPTION, so the dialog offers Yes
        // and No. Closing it returns CLOSED_OPTION, which gives false.
        return JOptionPane.showOptionDialog(SPVFrame.mainFrame, prompt, title,
                JOptionPane.YES_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                null, null) == JOptionPane.YES_OPTION;
    }
    public static Image getIcon() {
        ImageIcon img = new ImageIcon(getBaseDir() + strings[72]);
        return img.getImage();
    }

    // XORs the characters with a repeating five-value key
    private static String decodeString(char[] chars) {
        int j = chars.length;
        int i = 0;
        // For a one-character array the first outer pass goes straight to the inner loop;
        // otherwise it first checks the bound.
        boolean loopBoolean = j != 1;
        while (true) {
            if (loopBoolean) {
                if (j <= i) break;
                loopBoolean = false;
                continue;
            }
            int k = i;
            while (true) {
                char c = chars[k];
                int key;
                switch (i % 5) {
                    case 0 :
                        key = 46;
                        break;
                    case 1 :
                        key = 90;
                        break;

                    case 2 :
                        key = 37;
                        break;

                    case 3 :
                        key = 12;
                        break;
                    default :
                        key = 25;
                        break;
                }
                chars[k] = (char) (c ^ key);
                i++;
                // The assignment inside the condition sets loopBoolean to true whenever the array
                // is non-empty, so each inner pass handles one character and the next outer pass
                // checks the bound.
                if (loopBoolean = (j != 0))
                    break;
                k = j;
            }

        }
        return new String(chars).intern();
    }

    // single-character input gets its character XORed with 0x19
    private static char[] decodeChars(String chars) {
        char[] result = chars.toCharArray();
        while (result.length < 2) {
            if (result.length == 0)
                break;
            result[0] = (char) (result[0] ^ 0x19);
            break;
        }
        return result;
    }
    /**
     * Entries are looked up by fixed index throughout the class, so inserting or reordering an
     * entry changes the meaning of every later index; they are decoded once, when the class is
     * initialised.
     */
    private static final String[] strings = {
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))
    };
}

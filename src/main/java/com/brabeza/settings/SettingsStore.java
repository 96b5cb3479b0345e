/*
 * Serves named settings from a Properties object that is loaded lazily from a per-user file and
 * filled on demand with built-in defaults. getSetting is the entry point. loadSetting rejects
 * names outside the fixed set checked by isKnownKey, reads the file once through loadProperties,
 * and stores defaultFor's value for any name the file lacks. The file path comes from
 * getSettingsPath, which joins getSettingsDirectory with a user name taken from a system property;
 * a file found at a fixed older location is moved into place before loading. Every literal string
 * is kept masked and unmasked at class load by toCharsXor followed by decode, and all state is
 * static and shared by every caller.
 */
package com.brabeza.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * Holds the stored settings and provides the default value
 * of every known setting.
 */

public class SettingsStore {

  /**
   * Stays null until the first loadSetting call and is never null afterwards, even when the file
   * could not be read.
   */
  private static Properties properties = null;
  private static boolean loaded = false;
  /**
   * getSettingsPath uses the extension to end the per-user file name, and uses it with folderName
   * to name the second file whose existence lets a complete path be returned.
   */
  private static String folderName = decode(toCharsXor(""));
  private static String fileExtension = decode(toCharsXor(""));
  /**
   * Placed between path parts by getSettingsDirectory and getSettingsPath.
   */
  public static final String separator = System.getProperty(decode(toCharsXor("")));

  /**
   * The methods below refer to entries only by position, so inserting or removing one shifts every
   * later reference; the array holds 82 entries, numbered 0 to 81.
   */
  private static final String[] encodedStrings = new String[] {
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
    decode(toCharsXor("")),
  };

  /**
   * All four are accepted by isKnownKey, but none has its own branch in defaultFor, so each
   * defaults to "" through the final return.
   */
  public static final String[] groupedKeys = new String[] {
    encodedStrings[72], encodedStrings[79], encodedStrings[77], encodedStrings[80]
  };
  public static final String defaultName = StringDecoder.decode(decode(toCharsXor("")));
  public static final String defaultVersion = StringDecoder.decode(decode(toCharsXor("")));
  public static final String defaultLocale = StringDecoder.decode(decode(toCharsXor("")));
  /**
   * Equal to "0"; defaultFor returns it for entry 49.
   */
  public static final String defaultNumber = Integer.toString(0);

  public SettingsStore() {
  }  
  
  /**
   * Never throws: any failure in loadSetting, including an unknown name or a null key whose equals
   * call fails, is logged with the key appended and answered with "". Callers therefore cannot
   * tell a failed lookup from a stored empty value.
   */
  public static String getSetting(String key) {
    try {
      return loadSetting(key);
    }
    catch (Exception e) {
      ErrorLog.log(StringDecoder.decode(encodedStrings[1]) + encodedStrings[0] + key);
    }
    return "";
  }

  /**
   * Throws for a name outside the known set; otherwise returns the stored value, after storing the
   * default first if the name is absent.
   */
  private static String loadSetting(String key) throws Exception {
    if (!isKnownKey(key)) {
      StringBuffer sb = new StringBuffer( StringDecoder.decode(encodedStrings[4]) );
      sb.append(key);
      throw new Exception(sb.toString());
    }
    // properties is assigned before loading, so an IOException leaves an empty, non-null object;
    // the file is not read again, and every later lookup gets defaults.
    if (properties == null) {
      properties = new Properties();
      try {
        loadProperties();
      }
      catch (IOException e) {
        ;
      }
    }
    // A value present in the file wins even when it is empty; only absent names receive defaults,
    // and after storeDefault the name is present, so later lookups read the stored value.
    if (!properties.containsKey(key)) {
      storeDefault(key);
    }
    return properties.getProperty(key);
  }

  /**
   * Accepts exactly 55 of the 82 entries; a name must match one character for character, with no
   * trimming or case folding, and a name added here without a branch in defaultFor defaults to "".
   */
  private static boolean isKnownKey(String key) {
    return (    key.equals(encodedStrings[81])
                || key.equals(encodedStrings[70])
                || key.equals(encodedStrings[68])
                || key.equals(encodedStrings[49])
                || key.equals(encodedStrings[17])
                || key.equals(encodedStrings[36])
                || key.equals(encodedStrings[21])
                || key.equals(encodedStrings[74])
                || key.equals(encodedStrings[78])
                || key.equals(encodedStrings[75])
                || key.equals(encodedStrings[69])
                || key.equals(encodedStrings[76])
                || key.equals(encodedStrings[31])
                || key.equals(encodedStrings[12])
                || key.equals(encodedStrings[43])
                || key.equals(encodedStrings[44])
                || key.equals(encodedStrings[38])
                || key.equals(encodedStrings[22])
                || key.equals(encodedStrings[24])
                || key.equals(encodedStrings[63])
                || key.equals(encodedStrings[32])
                || key.equals(encodedStrings[50])
                || key.equals(encodedStrings[72])
                || key.equals(encodedStrings[79])
                || key.equals(encodedStrings[77])
                || key.equals(encodedStrings[80])
                || key.equals(encodedStrings[55])
                || key.equals(encodedStrings[34])
                || key.equals(encodedStrings[51])
                || key.equals(encodedStrings[65])
                || key.equals(encodedStrings[53])
                || key.equals(encodedStrings[37])
                || key.equals(encodedStrings[14])
                || key.equals(encodedStrings[18])
                || key.equals(encodedStrings[42])
                || key.equals(encodedStrings[46])
                || key.equals(encodedStrings[29])
                || key.equals(encodedStrings[41])
                || key.equals(encodedStrings[25])
                || key.equals(encodedStrings[61])
                || key.equals(encodedStrings[40])
                || key.equals(encodedStrings[45])
                || key.equals(encodedStrings[58])
                || key.equals(encodedStrings[59])
                || key.equals(encodedStrings[20])
                || key.equals(encodedStrings[54])
                || key.equals(encodedStrings[62])
                || key.equals(encodedStrings[67])
                || key.equals(encodedStrings[56])
                || key.equals(encodedStrings[73])
                || key.equals(encodedStrings[71])
                || key.equals(encodedStrings[52])
                || key.equals(encodedStrings[27])
                || key.equals(encodedStrings[47])
                || key.equals(encodedStrings[48]));
  }

  /**
   * Names without a branch, known or not, fall through to "". Several names share a value: entries
   * 18, 46 and 41 all return entry 35, and entries 42, 29 and 25 all return entry 60. Each entry
   * number is tested in only one branch.
   */
  public static String defaultFor(String key) {
    if (key.equals(encodedStrings[17]) ||
        key.equals(encodedStrings[31])) {
      return "";
    }
    else if (key.equals(encodedStrings[62])) {
      return encodedStrings[19];
    }
    else if (key.equals(encodedStrings[52])) {
      return "";
    }
    else if (key.equals(encodedStrings[49])) {
      return defaultNumber;
    }
    else if (key.equals(encodedStrings[21])) {
      return encodedStrings[10];
    }
    else if (key.equals(encodedStrings[36])) {
      // Entry 21 returns entry 10 as it is, while this name gets entry 10 passed through
      // DateFormatTable.format.
      return DateFormatTable.format( encodedStrings[10] );
    }
    else if (key.equals(encodedStrings[12]) ||
             key.equals(encodedStrings[24]) ||
             key.equals(encodedStrings[27]) ||
             key.equals(encodedStrings[47]) ) {
      return "";
    }
    else if (key.equals(encodedStrings[43])) {
      return encodedStrings[66];
    }
    else if (key.equals(encodedStrings[22])) {
      return defaultVersion;
    }
    else if (key.equals(encodedStrings[32])) {
      return defaultLocale;
    }
    else if (key.equals(encodedStrings[44])
             || key.equals(encodedStrings[38])) {
      return "";
    }
    else if (key.equals(encodedStrings[50])) {
      return defaultName;
    }
    else if (key.equals(encodedStrings[18])) {
      return encodedStrings[35];
    }
    else if (key.equals(encodedStrings[42])) {
      return encodedStrings[60];
    }
    else if (key.equals(encodedStrings[46])) {
      return encodedStrings[35];
    }
    else if (key.equals(encodedStrings[29])) {
      return encodedStrings[60];
    }
    else if (key.equals(encodedStrings[41])) {
      return encodedStrings[35];
    }
    else if (key.equals(encodedStrings[25])) {
      return encodedStrings[60];
    }
    else if (key.equals(encodedStrings[55])) {
      return encodedStrings[57];
    }
    else if (key.equals(encodedStrings[34])) {
      return encodedStrings[39];
    }
    else if (key.equals(encodedStrings[51])
             || key.equals(encodedStrings[65])) {
      return encodedStrings[23];
    }
    else if (key.equals(encodedStrings[53])) {
      return encodedStrings[30];
    }
    else if (key.equals(encodedStrings[37])) {
      return encodedStrings[11];
    }
    else if (key.equals(encodedStrings[14])) {
      return "";
    }
    else if (key.equals(encodedStrings[61])) {
      return encodedStrings[64];
    }
    else if (key.equals(encodedStrings[40])) {
      return encodedStrings[13];
    }
    else if (key.equals(encodedStrings[45])) {
      return encodedStrings[26];
    }
    else if (key.equals(encodedStrings[58])) {
      return encodedStrings[15];
    }
    else if (key.equals(encodedStrings[59])) {
      return encodedStrings[28];
    }
    else if (key.equals(encodedStrings[20])) {
      return encodedStrings[16];
    }
    else if (key.equals(encodedStrings[63])) {
      return "";
    }
    else if (key.equals(encodedStrings[54]) ) {
      return "";
    }
    else if (key.equals(encodedStrings[56])) {
      return encodedStrings[33];
    }
    else if (key.equals(encodedStrings[48])) {
      return encodedStrings[9];
    }
    return "";
  }

  /**
   * Changes only the in-memory Properties and needs properties to be non-null, which loadSetting
   * ensures before it calls this method.
   */
  static void storeDefault(String key) {
    properties.setProperty(key, defaultFor(key));
  }

  /**
   * Needs properties to exist already; any IOException goes to the caller, which is loadSetting.
   */
  private static void loadProperties() throws IOException {
    String filepath = getSettingsPath(true);
    File file = new File(filepath);
    // getSettingsPath(true) returns "" when neither of its checked files exists; the check, the
    // move target and the open below then all use that empty path, and the open throws
    // FileNotFoundException, an IOException.
    if (!file.exists()) {
      //
      // move an existing file from the old location to the new one
      //
      File oldfile = new File(encodedStrings[8]);
      if (oldfile.exists()) {
        // When the move does not happen, the open below finds no file at the new path and throws.
        oldfile.renameTo(file);
      }
    }
    // try-with-resources closes the stream whether or not load succeeds.
    try (FileInputStream in = new FileInputStream(filepath)) {
      properties.load(in);
    }
  }

  /**
   * Strips spaces away, but not tabs and newlines
   */
  private static String stripSpaces(String s) {
    // Example: "a b\tc" becomes "ab\tc".
    StringBuffer buf = new StringBuffer();
    int len = s.length();
    for (int i = 0; i < len; i++) {
      char c = s.charAt(i);
      if (c != ' ') {
        buf.append(c);
      }
    }
    return buf.toString();
  }

  /**
   * With completePath false, the built path is returned whether or not anything exists there. With
   * true, it is returned only if that file exists or the file named by folderName and
   * fileExtension exists in the fallback folder; otherwise the result is "".
   */
  public static String getSettingsPath(boolean completePath) {
    String user = encodedStrings[5];
    try {
      // Entry 5 stays the user name only if reading the property throws, for example a
      // SecurityException.
      user = System.getProperty( encodedStrings[6] );
    }
    catch (Exception sx) { ;}
    String directory = getSettingsDirectory();
    String backupDir = encodedStrings[7] + separator;
    // For example, a user name of "Ann Lee" gives "AnnLee" followed by fileExtension.
    String filename = stripSpaces(user) + fileExtension;
    // The fallback folder, entry 7 plus separator, is used only when getSettingsDirectory returned
    // "".
    String result = (directory.equals("") ? backupDir : directory);
    result += filename;
    File file = new File(result);
    if (!completePath) {
      return result;
    }
    if (file.exists()
        || new File(backupDir + folderName + fileExtension).exists() ) {
      return result;
    }
    return "";
  }

  /**
   * Joins the system property named by entry 2 with the subfolder in entry 3, each followed by
   * separator, and creates the folder when it is missing. File.mkdir creates only the last level,
   * so a missing parent makes creation fail and the result is "". Calling getSettingsPath
   * therefore can create this folder as a side effect.
   */
  public static String getSettingsDirectory() {
    String directoryPath = System.getProperty(encodedStrings[2])
        + separator + encodedStrings[3] + separator;
    File f = new File(directoryPath);
    if (!f.exists()) {
      if (f.mkdir()) {
        return directoryPath;
      }
      return "";
    }
    return directoryPath;
  }
  
  // First unmasking step: a single-character string has its character flipped.
  static private char[] toCharsXor(String mask)  {
    // Strings of any other length, including empty ones, pass through unchanged.
    char[] keyArray = mask.toCharArray();
    if (keyArray.length == 1)
        keyArray[0] ^= '\'';
    return keyArray;
  }

  // Second unmasking step: every character is xored with a repeating five-value key.
  static private String decode(char[] keyArray)
  {
    // The key repeats 43, 106, 111, 83, 39 by position modulo 5; index 6, for example, is xored
    // with 106. The array is changed in place.
    for (int i = 0; i < keyArray.length; i++) {
      switch (i % 5) {
        case 0:
            keyArray[i] = (char) (keyArray[i] ^ 43);
            break;
        case 1:
            keyArray[i] = (char) (keyArray[i] ^ 106);
            break;
        case 2:
            keyArray[i] = (char) (keyArray[i] ^ 111);
            break;
        case 3:
            keyArray[i] = (char) (keyArray[i] ^ 83);
            break;
        default:
            keyArray[i] = (char) (keyArray[i] ^ 39);
            break;
      }
    }
    // Interning makes equal unmasked strings share one instance.
    return (new String(keyArray)).intern();
  }

  /**
   * Shared by all callers; each single Vector operation is synchronized.
   */
  private static final Vector<SettingListener> listeners = new Vector<SettingListener>();
  private static final Map<String, Vector<SettingListener>> listenerMap =
      new HashMap<String, Vector<SettingListener>>();

  public static boolean flag;

} // class SettingsStore

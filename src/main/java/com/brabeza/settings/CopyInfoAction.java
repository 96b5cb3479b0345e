/*
 * Builds one text from three stored message parts plus the contents of the data file that
 * AppConfig locates, then passes it to AppConfig.validateFile. The first part also goes through
 * StringDecoder.decode; the other two are appended as they are, and the file contents come last.
 */
package com.brabeza.settings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.brabeza.spv.AppConfig;

class CopyInfoAction extends AbstractAction {

  final ReportPanel owner;
  /**
   * Unmasked once, when the class loads, and shared by every instance.
   */
  private static final String[] messageParts = new String[] {
    decode( "".toCharArray() ),
    decode( "".toCharArray() ),
    decode( "".toCharArray() )
  };

  CopyInfoAction(ReportPanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    StringBuffer sb = new StringBuffer();
    sb.append( StringDecoder.decode(messageParts[0]) ).append(messageParts[1]);
    String reportContent = FileContents.read(AppConfig.findDataFile());
    sb.append(messageParts[2]).append(reportContent);
    AppConfig.validateFile(sb.toString());
  }

  // Unmasks a stored string by xoring it with a repeating five-value key.
  static private String decode(char[] keyArray)
  {
    // The key repeats 44, 57, 12, 64, 106 by position modulo 5; index 7, for example, is xored
    // with 12.
    for (int i = 0; i < keyArray.length; i++) {
      switch (i % 5) {
        case 0:
            keyArray[i] = (char) (keyArray[i] ^ 44);
            break;
        case 1:
            keyArray[i] = (char) (keyArray[i] ^ 57);
            break;
        case 2:
            keyArray[i] = (char) (keyArray[i] ^ 12);
            break;
        case 3:
            keyArray[i] = (char) (keyArray[i] ^ 64);
            break;
        default:
            keyArray[i] = (char) (keyArray[i] ^ 106);
            break;
      }
    }
    return (new String(keyArray)).intern();
  }

}

/*
 * Builds the date patterns offered in the preferences. Each DocumentInfo pattern is split into
 * runs of repeated characters, and its day, month and year runs are reordered by the chosen order.
 * For numeric months, the separators between adjacent fields are replaced by the chosen separator.
 * A separator picked in the dialog overrides the saved one for formatFor and samples.
 * getDateFormat and currentIndex always read the saved settings.
 */
package com.brabeza.settings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

import com.brabeza.DocumentInfo;

/**
 * The date formats offered to the user: DocumentInfo's formats with their day, month and year put
 * in a date order (the name of a DocumentInfo.Order) and joined by the chosen separator.
 */
public class DateFormats {
  /** the separator chosen on the preferences' date page; null until one is chosen there */
  private static String separator = null;

  /**
   * @return the format the user saved in the settings
   */
  public static SimpleDateFormat getDateFormat() {
    return forPattern(Settings.dateFormat().getValue());
  }

  public static SimpleDateFormat forPattern(String pattern) {
    return new SimpleDateFormat(pattern);
  }

  /**
   * @param index a DocumentInfo value
   * @param order the name of a DocumentInfo.Order; any other order keeps the format's own
   * @return the pattern of that format in that order, with the chosen separator
   */
  public static String formatFor(int index, String order) {
    // Once a separator is picked on the dialog's page it is used instead of the saved one, so the
    // samples follow the dialog before anything is saved.
    return build(index, order, null == separator ? Settings.dateSeparator().getValue() : separator);
  }

  /**
   * @return the given date written in each format, in the order of DocumentInfo's values
   */
  public static Vector<String> samples(Date date, String order) {
    Vector<String> v = new Vector<String>();
    for (DocumentInfo info : DocumentInfo.values())
      v.add(forPattern(formatFor(info.getValue(), order)).format(date));
    return v;
  }

  /**
   * @return today's sample of the default format in the given order
   */
  public static String defaultFormat(String order) {
    return forPattern(formatFor(DocumentInfo.DD_MM_YY.getValue(), order)).format(Calendar.getInstance().getTime());
  }

  /**
   * @return the index of the saved format among the formats, -1 when it is none of them
   */
  public static int currentIndex() {
    String saved = Settings.dateFormat().getValue();
    // Compares each format built from the saved order and separator, and returns the matching
    // format's DocumentInfo value, not its position in the list.
    for (DocumentInfo info : DocumentInfo.values())
      if (build(info.getValue(), Settings.dateOrder().getValue(), Settings.dateSeparator().getValue()).equals(saved))
        return info.getValue();
    return -1;
  }

  static void setSeparator(String sep) {
    separator = sep;
  }

  private static String build(int index, String order, String sep) {
    // An index that matches no DocumentInfo value falls back to DD_MM_YY.
    DocumentInfo info = DocumentInfo.DD_MM_YY;
    for (DocumentInfo d : DocumentInfo.values())
      if (d.getValue() == index)
        info = d;

    // cut the pattern into runs of one letter or sign, and find the day, month and year among them
    String pattern = info.getPattern();
    Vector<String> runs = new Vector<String>();
    // The inner loop moves j past every repeat of the character at i. A pattern such as dd/MM/yy
    // gives the runs dd, /, MM, / and yy, and fields land in slots 0, 2 and 4.
    for (int i = 0, j; i < pattern.length(); i = j) {
      for (j = i + 1; j < pattern.length() && pattern.charAt(j) == pattern.charAt(i); j++)
        ;
      runs.add(pattern.substring(i, j));
    }

    Vector<Integer> slots = new Vector<Integer>();
    Vector<String> fields = new Vector<String>();
    boolean namedMonth = false;
    for (int i = 0; i < runs.size(); i++) {
      String run = runs.get(i);
      if ("dMy".indexOf(run.charAt(0)) != -1) {
        slots.add(i);
        fields.add(run);
        // A month of three or more M letters is written in words. That one flag stops separator
        // replacement for the whole pattern.
        namedMonth |= run.startsWith("MMM");
      }
    }

    // An order name that is no Order gives a null rank, so the fields keep the pattern's own
    // order.
    final String rank = rankOf(order);
    if (null != rank)
      Collections.sort(fields, new Comparator<String>() {
        public int compare(String a, String b) {
          return rank.indexOf(a.charAt(0)) - rank.indexOf(b.charAt(0));
        }
      });

    // The sorted fields go back into the same slots, so only the fields move and the signs between
    // them stay in place. With the rank yMd, dd/MM/yy becomes yy/MM/dd.
    for (int k = 0; k < slots.size(); k++) {
      runs.set(slots.get(k), fields.get(k));
      // a month written in words keeps the signs around it
      if (k > 0 && !namedMonth && slots.get(k) - slots.get(k - 1) == 2
          && runs.get(slots.get(k) - 1).equals(info.getDateSeparator()))
        runs.set(slots.get(k) - 1, sep);
    }

    StringBuffer sb = new StringBuffer();
    for (String run : runs)
      sb.append(run);
    return sb.toString();
  }

  /**
   * Returns the letters d, M and y in output order: MM puts the month first, YM the year first,
   * and any other Order name the day first.
   */
  private static String rankOf(String order) {
    for (DocumentInfo.Order o : DocumentInfo.Order.values()) {
      if (o.name().equals(order)) {
        switch (o) {
          case MM:
            return "Mdy";
          case YM:
            return "yMd";
          default:
            return "dMy";
        }
      }
    }
    return null;
  }
}

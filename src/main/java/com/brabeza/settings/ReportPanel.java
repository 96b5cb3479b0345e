/*
 * Renders the report tab as read-only text. showView builds the whole text in a builder for one of
 * three view kinds, replaces the area's content, moves the caret to the start and then marks the
 * search term. Kinds other than 2, 6 and 7 leave the area empty. describe writes each account:
 * every searchable field under its scope title, then the link and annotation when present. Marking
 * runs last because highlights refer to offsets in the text just set.
 */
package com.brabeza.settings;

import java.awt.BorderLayout;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.text.BadLocationException;

import com.brabeza.Account;
import com.brabeza.spv.data.shadowData.Annotation;

/**
 * The report tab: a text view of an account (kind 2), a date period (kind 6) or
 * the hits of a search (kind 7, the search term marked), under a tool bar with
 * the copy info and open link actions.
 */
public class ReportPanel extends JPanel
{
    private final JTextArea text = new JTextArea(20, 60);
    /**
     * Installed as the text area's highlighter so that mark can add and clear its colour
     * highlights.
     */
    private final ColorHighlighter highlighter = new ColorHighlighter(null);

    public ReportPanel()
    {
        super(new BorderLayout());
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        CopyInfoAction copyInfo = new CopyInfoAction(this);
        copyInfo.putValue(Action.NAME, "Copy Info");
        OpenLinkAction openLink = new OpenLinkAction(this);
        openLink.putValue(Action.NAME, "Open Link");
        bar.add(copyInfo);
        bar.add(openLink);
        text.setEditable(false);
        text.setHighlighter(highlighter);
        add(bar, BorderLayout.NORTH);
        add(new JScrollPane(text), BorderLayout.CENTER);
    }

    /** Selects the report tab of the main window and brings the window up. */
    public static void open()
    {
        // Index 1 is the Report tab, given the order in which the frame adds its tabs.
        SPVFrame.tabs.setSelectedIndex(1);
        SPVFrame.mainFrame.setVisible(true);
        SPVFrame.mainFrame.toFront();
    }

    public void showView(int kind, Object o)
    {
        StringBuilder sb = new StringBuilder();
        // Stays empty for kinds 2 and 6, so mark then only clears old highlights.
        String term = "";
        if (kind == 2) {
            describe((Account) o, sb);
            sb.append("  Passcode: ").append(((Account) o).getProperty(6)).append('\n');
        } else if (kind == 6) {
            sb.append(o).append("\n\n");
            for (Account a : SPVFrame.viewer().accounts()) {
                // Lists only accounts whose property 4 falls inside the period. The cast expects
                // that property to hold a Date.
                if (((DatePeriod) o).contains((Date) a.getProperty(4))) {
                    describe(a, sb);
                    sb.append('\n');
                }
            }
        } else if (kind == 7) {
            // Commas and double quotes become spaces, then the ends are trimmed. For example,
            // "\"red, blue\"" becomes "red  blue", with two spaces in the middle.
            term = SPVFrame.getInstance().searchField.getText().replace(',', ' ').replace('"', ' ').trim();
            List<Account> hits = ((SearchReport) o).getAccounts();
            sb.append(hits.size()).append(" found: ").append(term).append("\n\n");
            for (Account a : hits) {
                describe(a, sb);
                sb.append('\n');
            }
        }
        text.setText(sb.toString());
        // Puts the caret at the start so the view opens at the first line.
        text.setCaretPosition(0);
        mark(term);
    }

    private static void describe(Account a, StringBuilder sb)
    {
        DateFormat fmt = DateFormats.forPattern(Settings.getInstance().getDateFormat());
        sb.append(a.getName()).append('\n');
        // Starts at 1 because scope 0 means all fields. Scope i reads PROPERTIES[i - 1], so scope
        // 1, Name, reads property 1.
        for (int i = 1; i < Searcher.SCOPES.length; i++) {
            sb.append("  ").append(Searcher.SCOPES[i]).append(": ")
                    .append(Searcher.text(a, Searcher.PROPERTIES[i - 1], fmt)).append('\n');
        }
        String link = (String) a.getProperty(186);
        // A zero-length link is left out. The cast and the length call expect property 186 to be a
        // non-null String.
        if (link.length() > 0) {
            sb.append("  Link: ").append(link).append('\n');
        }
        Annotation n = a.getAnnotation();
        if (n != null) {
            sb.append("  Annotation: ").append(n.getType()).append(' ').append(n.getNote()).append('\n');
        }
    }

    /** Marks each place the report text holds the term, in any case. */
    private void mark(String term)
    {
        // Old marks are cleared first so a new view never keeps marks from an earlier search.
        highlighter.removeAllHighlights();
        if (term.length() == 0) {
            return;
        }
        // Both the text and the term are lower-cased so matching ignores case. Offsets are taken
        // from the lower-cased copy.
        String s = text.getText().toLowerCase();
        String t = term.toLowerCase();
        try {
            // Each search resumes after the previous match, so marks never overlap. For example,
            // term "aa" in "aaaa" is marked at 0 and at 2 only.
            for (int i = s.indexOf(t); i >= 0; i = s.indexOf(t, i + t.length())) {
                highlighter.addColorHighlight(i, i + t.length());
            }
        } catch (BadLocationException e) {
            // A bad offset is logged and ends the loop, keeping the marks added so far.
            ErrorLog.log(10, e.toString());
        }
    }
}

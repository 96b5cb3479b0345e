/*
 * Builds a print preview in three steps. reload copies the page setup values from Settings and
 * turns each account of SPVFrame's viewer into one text line; rebuild cuts the lines into pages;
 * setPage picks the page shown and repaints. PagePanel draws from the copied fields, so a change
 * to Settings shows only after the next reload. The page index is shared by the arrow buttons,
 * setPage, rebuild and the painter.
 */
package com.brabeza.spv;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.brabeza.Account;
import com.brabeza.ViewerWindow;
import com.brabeza.settings.SPVFrame;
import com.brabeza.settings.Settings;

/**
 * Print preview: the open document's accounts, one line each, laid out on pages of the
 * paper size, margins, scale, header and footer that page setup keeps.
 */
public class PreviewFrame extends JFrame {

    /** line height in points at 100 percent */
    private static final double LINE = 12;

    /**
     * pages holds subList views of this list, so a rebuild must follow any change to it, as reload
     * makes sure.
     */
    private final List<String> lines = new ArrayList<String>();
    private final List<List<String>> pages = new ArrayList<List<String>>();
    private final JLabel pageLabel = new JLabel();
    private int page = 0;
    private String title = "";
    private double paperWidth;
    private double paperHeight;
    private double leftMargin;
    private double topMargin;
    private double pageWidth;
    private double pageHeight;
    private double scale;
    private boolean headerEnabled;
    private boolean footerEnabled;

    public PreviewFrame() {
        super("Print Preview");
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        JButton previous = new JButton("<");
        previous.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setPage(page - 1);
            }
        });
        JButton next = new JButton(">");
        next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setPage(page + 1);
            }
        });
        JPanel bar = new JPanel(new FlowLayout());
        bar.add(previous);
        bar.add(pageLabel);
        bar.add(next);

        getContentPane().add(bar, BorderLayout.NORTH);
        getContentPane().add(new PagePanel(), BorderLayout.CENTER);
        setSize(520, 700);
        setLocationRelativeTo(SPVFrame.mainFrame);
    }

    /**
     * Shows the page of that index (0 is the first), kept within the pages there are.
     */
    public void setPage(int index) {
        // Clamps the index, so with 3 pages 5 gives 2 and -1 gives 0; with no pages at all it
        // gives 0.
        page = Math.max(0, Math.min(index, pages.size() - 1));
        pageLabel.setText("Page " + (page + 1) + " of " + Math.max(1, pages.size()));
        repaint();
    }

    /**
     * Reads the page values and the open document's accounts again, and lays out the pages.
     */
    public void reload() {
        paperWidth = Settings.maxWidth().get();
        paperHeight = Settings.maxHeight().get();
        leftMargin = Settings.leftMargin().get();
        topMargin = Settings.topMargin().get();
        pageWidth = Settings.pageWidth().get();
        pageHeight = Settings.pageHeight().get();
        // Dividing by 100.0 keeps the fraction: 150 gives 1.5, where dividing by 100 would give 1.
        scale = Settings.scalePercent().get() / 100.0;
        headerEnabled = Settings.headerEnabled().get();
        footerEnabled = Settings.footerEnabled().get();

        lines.clear();
        ViewerWindow viewer = SPVFrame.viewer();
        // With no open viewer the title is empty and there are no lines, so the preview shows one
        // blank page.
        title = (null == viewer) ? "" : viewer.getName();
        if (null != viewer) {
            for (Account a : viewer.accounts()) {
                StringBuilder line = new StringBuilder();
                // Adds four spaces for each level above 1, so level 3 gets eight spaces and levels
                // 0 and 1 get none.
                for (int i = 1; i < a.getLevel(); i++) {
                    line.append("    ");
                }
                line.append(a.getName()).append("   ").append(a.getProperty(2)).append("   ").append(a.getProperty(3));
                lines.add(line.toString());
            }
        }
        rebuild();
    }

    /**
     * Splits the lines into pages: as many lines a page as the printable height holds.
     */
    public void rebuild() {
        pages.clear();
        // The printable height divided by the scaled line height, and at least 1: 648 / 12 = 54
        // lines at 100 percent, 648 / 18 = 36 at 150 percent.
        int perPage = Math.max(1, (int) (pageHeight / (LINE * scale)));
        for (int i = 0; i < lines.size(); i += perPage) {
            // Math.min cuts the last page short, so 120 lines at 54 a page give pages of 54, 54
            // and 12.
            pages.add(lines.subList(i, Math.min(i + perPage, lines.size())));
        }
        if (pages.isEmpty()) {
            // An empty document still gets one empty page, so after any rebuild the painter's
            // pages.get(page) has an entry.
            pages.add(new ArrayList<String>());
        }
        // Clamps the old index again, since the new layout may have fewer pages.
        setPage(page);
    }

    /**
     * Draws the current page, the paper scaled to fit the panel.
     */
    private class PagePanel extends JPanel {

        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // Before the first reload the paper size is zero, so the painter returns here and
            // never reads the still-empty pages list.
            if (paperWidth <= 0 || paperHeight <= 0) {
                return;
            }
            // Draws on a copy so the translate, scale and clips stay off the panel's own Graphics;
            // the copy is disposed at the end.
            Graphics2D g2 = (Graphics2D) g.create();
            // Leaves 10 pixels on each side: a 500 by 650 panel and 612 by 792 paper give min(480
            // / 612, 630 / 792), about min(0.784, 0.795) = 0.784.
            double fit = Math.min((getWidth() - 20) / paperWidth, (getHeight() - 20) / paperHeight);
            // Centres the scaled paper across the panel, 10 pixels from the top; after scale(fit)
            // all drawing is in points.
            g2.translate((getWidth() - paperWidth * fit) / 2, 10);
            g2.scale(fit, fit);
            g2.setColor(Color.white);
            g2.fill(new Rectangle2D.Double(0, 0, paperWidth, paperHeight));
            g2.setColor(Color.gray);
            g2.draw(new Rectangle2D.Double(0, 0, paperWidth, paperHeight));
            g2.clip(new Rectangle2D.Double(0, 0, paperWidth, paperHeight));
            g2.setColor(Color.black);
            // The font follows the scale: 10 points at 100 percent, 15 at 150.
            g2.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 10).deriveFont((float) (10 * scale)));

            if (headerEnabled) {
                // The header baseline sits halfway down the top margin, 36 points with the default
                // 72.
                g2.drawString(title, (float) leftMargin, (float) (topMargin / 2));
            }
            if (footerEnabled) {
                // The footer baseline sits midway through the space below the printable area: 72 +
                // 648 + (792 − 72 − 648) / 2 = 756.
                float bottom = (float) (topMargin + pageHeight + (paperHeight - topMargin - pageHeight) / 2);
                g2.drawString((page + 1) + " / " + pages.size(), (float) leftMargin, bottom);
            }

            // Narrows the clip from the paper to the printable area, so long lines are cut at the
            // margins.
            g2.clip(new Rectangle2D.Double(leftMargin, topMargin, pageWidth, pageHeight));
            List<String> current = pages.get(page);
            for (int i = 0; i < current.size(); i++) {
                // Line i's baseline is i + 1 scaled line heights below the top margin, so the
                // first line sits at 84 points at 100 percent.
                g2.drawString(current.get(i), (float) leftMargin, (float) (topMargin + LINE * scale * (i + 1)));
            }
            g2.dispose();
        }
    }
}

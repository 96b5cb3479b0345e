/*
 * Reads and writes a document as JDOM XML. load builds the account tree by recursing through
 * nested account elements in readAccount, and save rebuilds the elements the same way in
 * writeAccount. Between those two, the object keeps view state that is never saved: the ids whose
 * children are shown, which accounts() uses to flatten the tree into display rows, and the
 * excluded ids a caller sets after filtering. Accounts share their children lists with this class,
 * which walks them directly for find, label names and the level count.
 */
package com.brabeza;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import com.brabeza.spv.data.shadowData.Annotation;

/**
 * The open document: its accounts, resource records, tasks and date format, the accounts
 * whose children are shown, and the exclusions of the current filter. It is read from and
 * written to a plain XML file:
 * <pre>
 * &lt;document name="..." dateFormat="DD_MM_YY" firstDayOfWeek="2"&gt;
 *   &lt;resource name="..."/&gt;  &lt;task name="..."/&gt;
 *   &lt;account id="1" name="..." status="..." type="..." date="2024-01-31 09:00" kind="account"
 *            resource="..." passcode="..." link="..." linkType="..."&gt;
 *     &lt;label&gt;...&lt;/label&gt;  &lt;annotation id="1" type="..." note="..."/&gt;  &lt;account .../&gt;
 *   &lt;/account&gt;
 * &lt;/document&gt;
 * </pre>
 * An account nested in another is its child; its level is its depth (1 = top).
 */
public class ViewerWindow {
    /**
     * Dates are stored to the minute, so seconds and milliseconds are lost on save and read back
     * as zero.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm";
    private static String fontName = null;

    private String name;
    /**
     * Defaults for a new instance; load replaces both from the root attributes.
     */
    private DocumentInfo documentInfo = DocumentInfo.DD_MM_YY;
    /**
     * Calendar.MONDAY is 2, the same default load uses when the attribute is missing.
     */
    private int firstDayOfWeek = Calendar.MONDAY;
    private final List<Account> top = new ArrayList<Account>();
    /**
     * Keyed by id, so accounts that share an id expand together.
     */
    private final Set<Integer> loaded = new HashSet<Integer>();
    private final LinkedList<ResourceEntry> records = new LinkedList<ResourceEntry>();
    private final List<Task> tasks = new ArrayList<Task>();
    /**
     * Set only through setExcluded; accounts() does not consult it.
     */
    private ArrayList<Integer> excluded = new ArrayList<Integer>();
    private boolean excludeAll = false;

    public static ViewerWindow load(String path) throws SaveException {
        Element root;
        try {
            // IOException covers unreadable or missing files, and JDOMException covers malformed
            // XML.
            root = new SAXBuilder().build(new File(path)).getRootElement();
        } catch (IOException e) {
            throw new SaveException("Cannot read the document: " + e.getMessage(), e);
        } catch (JDOMException e) {
            throw new SaveException("Not a valid document: " + path + ": " + e.getMessage(), e);
        }
        if (!root.getName().equals("document")) {
            throw new SaveException("Not a valid document: " + path + ": no document element");
        }
        ViewerWindow v = new ViewerWindow();
        // Without a name attribute, the document takes the file's own name.
        v.name = root.getAttributeValue("name", new File(path).getName());
        try {
            v.documentInfo = DocumentInfo.valueOf(root.getAttributeValue("dateFormat", "DD_MM_YY"));
            // NumberFormatException from a bad number extends IllegalArgumentException, so the
            // catch below reports it as an invalid document too.
            v.firstDayOfWeek = Integer.parseInt(root.getAttributeValue("firstDayOfWeek", "2"));
            for (Object o : root.getChildren("resource")) {
                v.records.add(new ResourceEntry(((Element) o).getAttributeValue("name", "")));
            }
            for (Object o : root.getChildren("task")) {
                v.tasks.add(new Task(((Element) o).getAttributeValue("name", "")));
            }
            // Only direct account children of the root are top-level accounts; nested ones are
            // read by readAccount.
            for (Object o : root.getChildren("account")) {
                v.top.add(readAccount((Element) o, 1));
            }
        } catch (IllegalArgumentException e) {
            throw new SaveException("Not a valid document: " + path + ": " + e.getMessage(), e);
        } catch (ParseException e) {
            throw new SaveException("Not a valid document: " + path + ": " + e.getMessage(), e);
        }
        return v;
    }

    private static Account readAccount(Element e, int level) throws ParseException {
        // The id attribute is required; when it is missing, parseInt(null) throws
        // NumberFormatException. The level comes from nesting depth, not from any level attribute.
        Account a = new Account(Integer.parseInt(e.getAttributeValue("id")), level);
        for (PropertyInfo p : PropertyInfo.values()) {
            String value = e.getAttributeValue(p.getAttribute());
            if (p == PropertyInfo.LEVEL || value == null) {
                continue;
            }
            if (p == PropertyInfo.DATE) {
                // Parsed in the default time zone; text that does not fit DATE_PATTERN throws
                // ParseException, which load wraps.
                a.setProperty(p.getId(), new SimpleDateFormat(DATE_PATTERN).parse(value));
            } else {
                a.setProperty(p.getId(), value);
            }
        }
        for (Object o : e.getChildren("label")) {
            // Labels keep document order, and duplicates are kept.
            a.getLabels().add(((Element) o).getText());
        }
        // Only the first annotation element is read.
        Element n = e.getChild("annotation");
        if (n != null) {
            // A missing id reads as 0, and a missing type or note as "".
            a.setAnnotation(new Annotation(Long.parseLong(n.getAttributeValue("id", "0")),
                    n.getAttributeValue("type", ""), n.getAttributeValue("note", "")));
        }
        for (Object o : e.getChildren("account")) {
            // Each nesting step adds one level, so the depth in the file becomes the level.
            a.addChild(readAccount((Element) o, level + 1));
        }
        return a;
    }

    /**
     * Writes resources, then tasks, then accounts under the root. The shown set and the exclusions
     * are not written.
     */
    public void save(String path) throws SaveException {
        Element root = new Element("document");
        root.setAttribute("name", name);
        root.setAttribute("dateFormat", documentInfo.name());
        root.setAttribute("firstDayOfWeek", String.valueOf(firstDayOfWeek));
        for (ResourceEntry r : records) {
            root.addContent(new Element("resource").setAttribute("name", r.getName()));
        }
        for (Task t : tasks) {
            root.addContent(new Element("task").setAttribute("name", t.getName()));
        }
        for (Account a : top) {
            root.addContent(writeAccount(a));
        }
        // The stream is closed in finally; a failure while closing is also reported as a
        // SaveException, and it replaces any write error already being thrown.
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            new XMLOutputter(Format.getPrettyFormat()).output(new Document(root), out);
        } catch (IOException e) {
            throw new SaveException("Cannot write the document: " + e.getMessage(), e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                throw new SaveException("Cannot write the document: " + e.getMessage(), e);
            }
        }
    }

    private static Element writeAccount(Account a) {
        Element e = new Element("account");
        e.setAttribute("id", String.valueOf(a.getId()));
        for (PropertyInfo p : PropertyInfo.values()) {
            Object value = a.getProperty(p.getId());
            // getProperty returns "" for unset text, so unset properties write no attribute and
            // load leaves them unset again. The level is skipped because load derives it from
            // nesting.
            if (p == PropertyInfo.LEVEL || value == null || "".equals(value)) {
                continue;
            }
            if (p == PropertyInfo.DATE) {
                // Uses the same pattern load parses with, which keeps the round trip consistent to
                // the minute.
                value = new SimpleDateFormat(DATE_PATTERN).format((Date) value);
            }
            e.setAttribute(p.getAttribute(), value.toString());
        }
        for (String label : a.getLabels()) {
            e.addContent(new Element("label").setText(label));
        }
        Annotation n = a.getAnnotation();
        if (n != null) {
            e.addContent(new Element("annotation").setAttribute("id", String.valueOf(n.getId()))
                    .setAttribute("type", n.getType()).setAttribute("note", n.getNote()));
        }
        for (Account c : a.children) {
            e.addContent(writeAccount(c));
        }
        return e;
    }

    public String getName() {
        return name;
    }

    /** The accounts shown: the top ones, each followed by its children once they are loaded. */
    public List<Account> accounts() {
        List<Account> list = new ArrayList<Account>();
        addShown(top, list);
        return list;
    }

    /**
     * Pre-order walk that descends only under loaded accounts. With A containing B containing C
     * and all loaded, the rows are A, B, C. If only B is loaded, the rows are just A, because the
     * walk never reaches B.
     */
    private void addShown(List<Account> accounts, List<Account> list) {
        for (Account a : accounts) {
            list.add(a);
            if (isLoaded(a)) {
                addShown(a.children, list);
            }
        }
    }

    public boolean isLoaded(Account a) {
        return loaded.contains(a.getId());
    }

    /**
     * The children are already in memory from load; this only marks the id so that accounts()
     * shows them.
     */
    public void loadChildren(Account a) {
        loaded.add(a.getId());
    }

    public Account find(int id) {
        return find(top, id);
    }

    /**
     * Depth-first search that returns the first account carrying the id, or null when none does.
     */
    private static Account find(List<Account> accounts, int id) {
        for (Account a : accounts) {
            Account found = a.getId() == id ? a : find(a.children, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public LinkedList<ResourceEntry> records() {
        return records;
    }

    /** The label names the accounts carry. */
    public Set<String> names() {
        // A TreeSet keeps the names sorted and without duplicates.
        Set<String> names = new TreeSet<String>();
        addNames(top, names);
        return names;
    }

    private static void addNames(List<Account> accounts, Set<String> names) {
        for (Account a : accounts) {
            names.addAll(a.getLabels());
            addNames(a.children, names);
        }
    }

    public List<Task> tasks() {
        return tasks;
    }

    public DocumentInfo getDocumentInfo() {
        return documentInfo;
    }

    public int firstDayOfWeek() {
        return firstDayOfWeek;
    }

    /** The deepest level among all accounts, loaded or not (1 = top). */
    public int levelCount() {
        return levelCount(top);
    }

    /**
     * Covers all accounts, shown or not; an empty list gives 0. A single top account with one
     * child gives 2.
     */
    private static int levelCount(List<Account> accounts) {
        int count = 0;
        for (Account a : accounts) {
            count = Math.max(count, Math.max(a.getLevel(), levelCount(a.children)));
        }
        return count;
    }

    /** A copy: the caller may clear what it gets. */
    public ArrayList<Integer> getExcluded() {
        return new ArrayList<Integer>(excluded);
    }

    public boolean isExcludeAll() {
        return excludeAll;
    }

    /**
     * Keeps the given list itself, so later changes made through the caller's reference show up
     * here.
     */
    public void setExcluded(ArrayList<Integer> ids, boolean all) {
        excluded = ids;
        excludeAll = all;
    }

    public String encodeFilters(LinkedList<FilterCondition> list) {
        return FilterCondition.encode(list);
    }

    public static void setFontName(String name) {
        fontName = name;
    }
}

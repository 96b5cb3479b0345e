/*
 * Gathers the optional parts of an entry through setters and turns them into a check and a
 * one-line summary. Any field may stay null. describe skips null parts, so only what was set
 * appears, in a fixed order after the account name. validate looks only at the account passed to
 * it, not at the one set on the builder.
 */
package com.brabeza.settings;

import com.brabeza.Account;
import com.brabeza.Amount;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Collects the parts of an entry made in the transaction panel.
 */
public class RecordBuilder {

    private Account account;
    private String note;
    private Date date;
    private Date startDate;
    private Date endDate;
    private Date toDate;
    private Amount amount;
    private Amount total;
    private Amount balance;
    /**
     * An Integer rather than an int, so an unset count stays null and is left out of the summary.
     */
    private Integer count;

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setStartDate(Date date) {
        this.startDate = date;
    }

    public void setEndDate(Date date) {
        this.endDate = date;
    }

    public void setToDate(Date date) {
        this.toDate = date;
    }

    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    public void setTotal(Amount total) {
        this.total = total;
    }

    public void setBalance(Amount balance) {
        this.balance = balance;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * @param account the account the entry is for
     * @return what is wrong with the entry, empty when nothing is
     */
    public ArrayList<String> validate(Account account) {
        final ArrayList<String> messages = new ArrayList<String>();
        // This is the only check made. A missing account gives one message, and any other entry
        // passes with an empty list.
        if (null == account) {
            messages.add("Select an account in the accounts table first.");
        }
        return messages;
    }

    /**
     * @return what the entry records
     */
    public String describe() {
        final StringBuilder text = new StringBuilder();
        if (null != account) {
            text.append(account.getName());
        }
        // All four dates are written with this one format, so they read alike in the summary.
        final SimpleDateFormat format = DateFormats.getDateFormat();
        append(text, "date", null == date ? null : format.format(date));
        append(text, "from", null == startDate ? null : format.format(startDate));
        append(text, "until", null == endDate ? null : format.format(endDate));
        append(text, "to", null == toDate ? null : format.format(toDate));
        append(text, "amount", amount);
        append(text, "total", total);
        append(text, "balance", balance);
        append(text, "count", count);
        // An empty note is dropped as well as a null one. The other parts are left out only when
        // null.
        if (null != note && note.length() > 0) {
            append(text, "note", note);
        }
        return text.toString();
    }

    private static void append(StringBuilder text, String name, Object value) {
        if (null != value) {
            // The separator is added only when text already exists, so the first part has no
            // leading comma. For example, account "Cash" with count 3 gives "Cash, count 3", while
            // with no account the summary is just "count 3".
            text.append(text.length() > 0 ? ", " : "").append(name).append(' ').append(value);
        }
    }
}

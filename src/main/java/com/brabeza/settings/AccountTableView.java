/*
 * Shows the accounts in a single-selection Swing table whose column headers cannot be dragged, and
 * turns mouse clicks into account actions. Each click is mapped to a view row and column and
 * offered first to the row-click handler. Only if that handler returns false is the column
 * translated to a model column id and the row resolved through the model. The click then goes to
 * the per-column cell handler along with the one report page the table owns.
 */
package com.brabeza.settings;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * The accounts table. A click on column 1 expands and selects the account (CellActions.handleRowClick);
 * a click on another cell acts by the column's type (CellActions.handleCellAction).
 */
public class AccountTableView extends JTable {
    private final ReportPage reportPage = new ReportPage();

    public AccountTableView(final AccountTableModel model) {
        super(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getTableHeader().setReorderingAllowed(false);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int row = rowAtPoint(e.getPoint());
                int column = columnAtPoint(e.getPoint());
                // A click outside every cell gives -1 from rowAtPoint or columnAtPoint, so it is
                // dropped before either handler sees it.
                if (row < 0 || column < 0) {
                    return;
                }
                if (!CellActions.handleRowClick(model, AccountTableView.this, row, column)) {
                    // The view column is converted to a model index before the id is looked up, so
                    // the id matches the model's column and not its on-screen position.
                    int columnId = model.getColumnId(convertColumnIndexToModel(column));
                    CellActions.handleCellAction(model, model.resolveRow(row), columnId, reportPage, "");
                }
            }
        });
    }
}

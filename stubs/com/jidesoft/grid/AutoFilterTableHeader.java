// Stand-in for the commercial grid library's AutoFilterTableHeader: a plain table header with an
// auto filter switch that is kept and read back; it draws no filter UI.
package com.jidesoft.grid;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public class AutoFilterTableHeader extends JTableHeader {

    private boolean autoFilterEnabled;

    public AutoFilterTableHeader(JTable table) {
        super(table.getColumnModel());
    }

    public boolean isAutoFilterEnabled() {
        return autoFilterEnabled;
    }

    public void setAutoFilterEnabled(boolean autoFilterEnabled) {
        this.autoFilterEnabled = autoFilterEnabled;
    }

    /**
     * Does nothing: this stand-in shows no filter icon.
     */
    public void setShowFilterIcon(boolean showFilterIcon) {
    }

    /**
     * Does nothing: this stand-in shows no filter name.
     */
    public void setShowFilterName(boolean showFilterName) {
    }
}

// Stand-in for the commercial grid library's GroupableTableModel: a table model that names a
// grouper context per column.
package com.jidesoft.grid;

import com.jidesoft.grouper.GrouperContext;

public interface GroupableTableModel {

    GrouperContext getGrouperContext(int column);
}

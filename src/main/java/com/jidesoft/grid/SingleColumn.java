package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grouper.GrouperContext;
import com.jidesoft.grouper.ObjectGrouper;
import com.jidesoft.grouper.ObjectGrouperManager;

import javax.swing.table.TableModel;

/**
 * SingleColumn provides a way to directly display a column or the grouped value of a column of a TableModel.
 */
public class SingleColumn extends AbstractCalculatedColumn {

    /**
     * The index of the column that this calculated column depends on.
     */
    private int columnIndex;

    /**
     * Constructs a SingleColumn.
     *
     * @param actualModel the TableModel.
     * @param columnIndex the column index of the TableModel.
     */
    public SingleColumn(TableModel actualModel, int columnIndex) {
        super(actualModel);
        setColumnIndex(columnIndex);
    }

    /**
     * Constructs a SingleColumn.
     * <p/>
     * Please make sure there is a column that has the same name as the given column name. Or else a RuntimeException will be thrown.
     *
     * @param actualModel the TableModel.
     * @param columnName  the column name of the TableModel.
     */
    public SingleColumn(TableModel actualModel, String columnName) {
        super(actualModel);
        int modelIndex = TableUtils.findColumnIndex(actualModel, columnName);
        // findColumnIndex returns -1 when no column has that name. Failing here gives a message
        // naming the column, instead of the generic -1 error from setColumnIndex.
        if (modelIndex == -1) {
            throw new IllegalArgumentException("There is no column in the table model that has the name \"" + columnName + "\"");
        }
        setColumnIndex(modelIndex);
    }

    /**
     * Constructs a SingleColumn.
     * <p/>
     * Please make sure there is a column that has the same name as the given column name. Or else a RuntimeException will be thrown.
     *
     * @param actualModel the TableModel.
     * @param columnName  the column name of the TableModel.
     * @param columnTitle the title of the column.
     */
    public SingleColumn(TableModel actualModel, String columnName, String columnTitle) {
        super(actualModel, columnTitle);
        int modelIndex = TableUtils.findColumnIndex(actualModel, columnName);
        if (modelIndex == -1) {
            throw new IllegalArgumentException("There is no column in the table model that has the name \"" + columnName + "\"");
        }
        setColumnIndex(modelIndex);
    }

    /**
     * Constructs a SingleColumn.
     *
     * @param actualModel the TableModel.
     * @param columnIndex the column index of the TableModel.
     * @param columnTitle the title of the column.
     */
    public SingleColumn(TableModel actualModel, int columnIndex, String columnTitle) {
        super(actualModel, columnTitle);
        setColumnIndex(columnIndex);
    }

    /**
     * Constructs a SingleColumn.
     *
     * @param actualModel the TableModel.
     * @param columnIndex the column index of the TableModel.
     * @param columnTitle the title of the column.
     * @param columnClass the class type of the column
     */
    public SingleColumn(TableModel actualModel, int columnIndex, String columnTitle, Class<?> columnClass) {
        super(actualModel, columnTitle, columnClass);
        setColumnIndex(columnIndex);
    }

    /**
     * Constructs a SingleColumn.
     * <p/>
     * Please make sure there is a column that has the same name as the given column name. Or else a RuntimeException will be thrown.
     *
     * @param actualModel the TableModel.
     * @param columnName  the column name of the TableModel.
     * @param columnTitle the title of the column.
     * @param columnClass the class type of the column
     */
    public SingleColumn(TableModel actualModel, String columnName, String columnTitle, Class<?> columnClass) {
        super(actualModel, columnTitle, columnClass);
        int modelIndex = TableUtils.findColumnIndex(actualModel, columnName);
        if (modelIndex == -1) {
            throw new IllegalArgumentException("There is no column in the table model that has the name \"" + columnName + "\"");
        }
        setColumnIndex(modelIndex);
    }

    /**
     * Constructs a SingleColumn and grouped by the given ObjectGrouper.
     *
     * @param actualModel the TableModel.
     * @param columnIndex the column index of the TableModel.
     * @param objectGrouper the ObjectGrouper used to group values.
     */
    public SingleColumn(TableModel actualModel, int columnIndex, ObjectGrouper objectGrouper) {
        super(actualModel, objectGrouper);
        setColumnIndex(columnIndex);
    }

    public SingleColumn(TableModel actualModel, int columnIndex, String columnTitle, ObjectGrouper objectGrouper) {
        super(actualModel, columnTitle, objectGrouper);
        setColumnIndex(columnIndex);
    }

    /**
     * Constructs a SingleColumn and grouped by the given ObjectGrouper.
     * <p/>
     * Please make sure there is a column that has the same name as the given column name. Or else a RuntimeException will be thrown.
     *
     * @param actualModel the TableModel.
     * @param columnName the column name of the TableModel.
     * @param objectGrouper the ObjectGrouper used to group values.
     */
    public SingleColumn(TableModel actualModel, String columnName, ObjectGrouper objectGrouper) {
        super(actualModel, objectGrouper);
        int modelIndex = TableUtils.findColumnIndex(actualModel, columnName);
        if (modelIndex == -1) {
            throw new IllegalArgumentException("There is no column in the table model that has the name \"" + columnName + "\"");
        }
        setColumnIndex(modelIndex);
    }

    /**
     * Constructs a SingleColumn and grouped by the given ObjectGrouper.
     * <p/>
     * Please make sure there is a column that has the same name as the given column name. Or else a RuntimeException will be thrown.
     *
     * @param actualModel the TableModel.
     * @param columnName the column name of the TableModel.
     * @param columnTitle the title of the column.
     * @param objectGrouper the ObjectGrouper used to group values.
     */
    public SingleColumn(TableModel actualModel, String columnName, String columnTitle, ObjectGrouper objectGrouper) {
        super(actualModel, columnTitle, objectGrouper);
        int modelIndex = TableUtils.findColumnIndex(actualModel, columnName);
        if (modelIndex == -1) {
            throw new IllegalArgumentException("There is no column in the table model that has the name \"" + columnName + "\"");
        }
        setColumnIndex(modelIndex);
    }

    /**
     * Gets the index of the column in the TableModel that the SingleColumn bases from.
     *
     * @return the index of the column in the TableModel that the SingleColumn bases from.
     */
    public int getColumnIndex() {
        return columnIndex;
    }

    /**
     * Sets the index of the column in the TableModel that the SingleColumn bases from.
     *
     * @param columnIndex the index of the column in the TableModel that the SingleColumn bases from.
     */
    public void setColumnIndex(int columnIndex) {
        // Only -1 is rejected. Other negative or out-of-range indexes are stored as given.
        if (columnIndex == -1) {
            throw new IllegalArgumentException("columnIndex cannot be -1");
        }
        this.columnIndex = columnIndex;
        // A grouper passed to the constructor takes precedence. The model's GrouperContext is
        // consulted only when no grouper has been set yet.
        ObjectGrouper grouper = getObjectGrouper();
        if (grouper == null) {
            if (getActualModel() instanceof GroupableTableModel) {
                GrouperContext grouperContext = ((GroupableTableModel) getActualModel()).getGrouperContext(columnIndex);
                if (grouperContext != null) {
                    setObjectGrouper(ObjectGrouperManager.getGrouper(getActualModel().getColumnClass(columnIndex), grouperContext));
                }
            }

            // Read the grouper again so that one installed from the GrouperContext sends this
            // column down the grouped branch below.
            grouper = getObjectGrouper();
        }

        if (grouper == null) {
            if (getActualModel() instanceof ContextSensitiveTableModel) {
                // Row -1 asks for the column-wide context rather than the context of a particular
                // cell.
                ConverterContext converterContext = ((ContextSensitiveTableModel) getActualModel()).getConverterContextAt(-1, columnIndex);
                EditorContext editorContext = ((ContextSensitiveTableModel) getActualModel()).getEditorContextAt(-1, columnIndex);
                setConverterContext(converterContext);
                setEditorContext(editorContext);
            } else {
                // Clear both contexts so a previous column's contexts do not stay on when the
                // index changes on a plain model.
                setConverterContext(null);
                setEditorContext(null);
            }
            // Without a grouper the values pass through unchanged, so the source column's class
            // applies.
            setColumnClass(getActualModel().getColumnClass(columnIndex));
            // An existing name is kept, whether an explicit title or a name from an earlier index.
            // Only a null name is derived.
            if (getColumnName() == null) {
                setColumnName(getActualModel().getColumnName(columnIndex));
            }
        }
        else { // has group
            // The editor context is left as it was, since grouped cells are never editable.
            setConverterContext(grouper.getConverterContext());
            // Cells return group values, so the column class is the grouper's type, not the source
            // column's class.
            setColumnClass(grouper.getType());
            if (getColumnName() == null) {
                // For example, source column "Date" with a grouper named "Month" gives "Date
                // (Month)".
                setColumnName(getActualModel().getColumnName(columnIndex) + (getObjectGrouper() == null ? "" : " (" + getObjectGrouper().getName() + ")"));
            }
        }
    }

    /**
     * Gets the value from the table model. If the column is grouped by ObjectGrouper, we will use ObjectGrouper to get the
     * group value.
     *
     * @param row the row index.
     * @return the value of the cell.
     */
    public Object getValueAt(int row) {
        if (getObjectGrouper() != null) {
            // The raw source value is read first and then mapped to its group value.
            Object value = getActualModel().getValueAt(row, getColumnIndex());
            return getGroupValue(getObjectGrouper(), value);
        }
        else {
            return getActualModel().getValueAt(row, getColumnIndex());
        }
    }

    /**
     * Sets the value to the table model. We only allow setting value directly on non-grouped value.
     *
     * @param value   the object value.
     * @param row the row index.
     */
    public void setValueAt(Object value, int row) {
        // Writes to a grouped column are silently dropped. A group value does not identify a
        // single source value to store.
        if (getObjectGrouper() != null) {
            return;
        }
        getActualModel().setValueAt(value, row, getColumnIndex());
    }

    public boolean isCellEditable(int row) {
        // Kept consistent with setValueAt: grouped cells are never editable, whatever the model
        // says.
        if (getObjectGrouper() != null) {
            return false;
        }

        return getActualModel().isCellEditable(row, getColumnIndex());
    }

    public int[] getDependingColumns() {
        // The result depends on the source column alone.
        return new int[] {getColumnIndex()};
    }
}

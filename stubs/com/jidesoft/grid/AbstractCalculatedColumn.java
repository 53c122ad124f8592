// Stand-in for the commercial grid library's AbstractCalculatedColumn: the state that a calculated
// column keeps over its actual table model.
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grouper.ObjectGrouper;

import javax.swing.table.TableModel;

public abstract class AbstractCalculatedColumn {

    private final TableModel actualModel;
    private String columnName;
    private Class<?> columnClass;
    private ObjectGrouper objectGrouper;
    private ConverterContext converterContext;
    private EditorContext editorContext;

    protected AbstractCalculatedColumn(TableModel actualModel) {
        this.actualModel = actualModel;
    }

    protected AbstractCalculatedColumn(TableModel actualModel, String columnName) {
        this(actualModel);
        this.columnName = columnName;
    }

    protected AbstractCalculatedColumn(TableModel actualModel, String columnName, Class<?> columnClass) {
        this(actualModel, columnName);
        this.columnClass = columnClass;
    }

    protected AbstractCalculatedColumn(TableModel actualModel, ObjectGrouper objectGrouper) {
        this(actualModel);
        this.objectGrouper = objectGrouper;
    }

    protected AbstractCalculatedColumn(TableModel actualModel, String columnName, ObjectGrouper objectGrouper) {
        this(actualModel, columnName);
        this.objectGrouper = objectGrouper;
    }

    public TableModel getActualModel() {
        return actualModel;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public Class<?> getColumnClass() {
        return columnClass;
    }

    public void setColumnClass(Class<?> columnClass) {
        this.columnClass = columnClass;
    }

    public ObjectGrouper getObjectGrouper() {
        return objectGrouper;
    }

    public void setObjectGrouper(ObjectGrouper objectGrouper) {
        this.objectGrouper = objectGrouper;
    }

    public ConverterContext getConverterContext() {
        return converterContext;
    }

    public void setConverterContext(ConverterContext converterContext) {
        this.converterContext = converterContext;
    }

    public EditorContext getEditorContext() {
        return editorContext;
    }

    public void setEditorContext(EditorContext editorContext) {
        this.editorContext = editorContext;
    }

    protected Object getGroupValue(ObjectGrouper grouper, Object value) {
        return grouper.getValue(value);
    }
}

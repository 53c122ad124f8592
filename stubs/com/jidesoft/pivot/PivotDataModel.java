// Stand-in for the commercial pivot library's data model: a field per column of a source table
// model; each area's fields are in column order.
package com.jidesoft.pivot;

import java.util.Arrays;

import javax.swing.table.TableModel;

public class PivotDataModel {

    private final TableModel dataSource;
    private final PivotField[] fields;

    public PivotDataModel(TableModel dataSource) {
        this.dataSource = dataSource;
        fields = new PivotField[dataSource.getColumnCount()];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = new PivotField(dataSource.getColumnName(i), i);
        }
    }

    public TableModel getDataSource() {
        return dataSource;
    }

    public PivotField getField(String title) {
        for (PivotField field : fields) {
            if (field.getTitle().equals(title)) {
                return field;
            }
        }
        return null;
    }

    public PivotField[] getRowFields() {
        return getFields(PivotField.AREA_ROW);
    }

    public PivotField[] getColumnFields() {
        return getFields(PivotField.AREA_COLUMN);
    }

    public PivotField[] getDataFields() {
        return getFields(PivotField.AREA_DATA);
    }

    private PivotField[] getFields(int areaType) {
        return Arrays.stream(fields).filter(field -> field.getAreaType() == areaType).toArray(PivotField[]::new);
    }
}

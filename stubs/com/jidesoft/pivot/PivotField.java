// Stand-in for the commercial pivot library's PivotField: a column of the pivot's source, titled
// by the column name, in the row, column or data area or in none.
package com.jidesoft.pivot;

public class PivotField {

    public static final int AREA_NONE = 0;
    public static final int AREA_ROW = 1;
    public static final int AREA_COLUMN = 2;
    public static final int AREA_DATA = 3;

    private final String title;
    private final int columnIndex;
    private int areaType = AREA_NONE;

    PivotField(String title, int columnIndex) {
        this.title = title;
        this.columnIndex = columnIndex;
    }

    public String getTitle() {
        return title;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public int getAreaType() {
        return areaType;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }
}

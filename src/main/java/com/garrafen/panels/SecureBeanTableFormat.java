package com.garrafen.panels;

import ca.odell.glazedlists.impl.beans.BeanTableFormat;

/**
 * Bean table format whose cells are editable only while editing is allowed, and the blank
 * creation row's (a null element) only while creating is allowed. A value set on the creation row
 * goes into a new bean, which the table model then puts into the list.
 */
public class SecureBeanTableFormat<E> extends BeanTableFormat<E> implements EditSecurable, CreateSecurable {

    private final Class<E> beanClass;
    private boolean allowEdit;
    private boolean allowCreate;

    public SecureBeanTableFormat(Class<E> beanClass, String[] propertyNames, String[] columnLabels, boolean[] editable) {
        super(beanClass, propertyNames, columnLabels, editable);
        this.beanClass = beanClass;
    }

    public void setAllowEdit(boolean allowEdit) {
        this.allowEdit = allowEdit;
    }

    public void setAllowCreate(boolean allowCreate) {
        this.allowCreate = allowCreate;
    }

    @Override
    public boolean isEditable(E element, int column) {
        return (element == null ? allowCreate : allowEdit) && super.isEditable(element, column);
    }

    @Override
    public E setColumnValue(E element, Object editedValue, int column) {
        if (element == null) {
            try {
                element = beanClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create a " + beanClass.getName(), e);
            }
        }
        return super.setColumnValue(element, editedValue, column);
    }
}

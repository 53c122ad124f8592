package com.garrafen.panels;

/**
 * Something to which elements may be added only while creating is allowed.
 */
public interface CreateSecurable {

    void setAllowCreate(boolean allowCreate);
}

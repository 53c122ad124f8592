/*
 * Keeps each element in a LinkedHashMap under a key that wraps it, whose equals is == and whose
 * hash is System.identityHashCode. So two equal but distinct objects are both kept, and iteration
 * follows the order in which each was first added. AbstractSet builds the bulk operations on add,
 * contains, remove, iterator and size.
 */
package com.garrafen.panels.util;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A set that compares its elements by identity, not equals, and iterates in insertion order.
 */
public class LinkedIdentityHashSet<E> extends AbstractSet<E> {

    private final Map<Identity, E> map = new LinkedHashMap<Identity, E>();

    public LinkedIdentityHashSet() {
    }

    public LinkedIdentityHashSet(Collection<? extends E> collection) {
        addAll(collection);
    }

    @Override
    public boolean add(E e) {
        Identity key = new Identity(e);
        // An element added again is refused and keeps its place in the order.
        if (map.containsKey(key)) {
            return false;
        }
        map.put(key, e);
        return true;
    }

    @Override
    public boolean contains(Object o) {
        return map.containsKey(new Identity(o));
    }

    @Override
    public boolean remove(Object o) {
        // Removing the key through the key set removes its whole mapping.
        return map.keySet().remove(new Identity(o));
    }

    @Override
    public Iterator<E> iterator() {
        return map.values().iterator();
    }

    @Override
    public int size() {
        return map.size();
    }

    private static final class Identity {

        private final Object object;

        Identity(Object object) {
            this.object = object;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Identity && ((Identity) o).object == object;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(object);
        }
    }
}

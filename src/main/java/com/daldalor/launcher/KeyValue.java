/*
 * Pairs a key with a display value for combo box items; equality and hash code depend only on the
 * key, and a pair also equals any plain object equal to its key.
 */
package com.daldalor.launcher;

class KeyValue {

    public Object key;
    public Object value;

    public KeyValue(Object key, Object value) {
        this.value = value;
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof KeyValue) {
            Object otherKey = ((KeyValue) o).key;
            if (key == o || (key != null && key.equals(otherKey))) {
                return true;
            }
            return false;
        }
        if (key == o || (key != null && key.equals(o))) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }
}

/*
 * Pairs a key with a value; equality and hash code depend on the key alone.
 */
package com.daldalor.dvecursos.view;

class KeyValue {
	public Object key;
	public Object value;

	public KeyValue(Object key, Object value) {
		super();
		this.value = value;
		this.key = key;
	}

	/**
	 * Matches another KeyValue by key, or a bare object equal to the key, so a pair can be found
	 * by its key alone.
	 */
	public boolean equals(Object o) {
		if (o == this)
			return true;

		if (o instanceof KeyValue) {
			String value = (String) (((KeyValue) o).key);
			return (key == o || (key != null && key.equals(value)));
		} else
			return (key == o || (key != null && key.equals(o)));
	}

	public int hashCode() {
		return (key == null ? 0 : key.hashCode());
	}

}

package com.daldalor.dve2.data;

import java.util.Enumeration;

public interface DVECommonOperations {
	/**
	 * Elimina el elemento sobre el que se llama
	 * @return Cierto si se ha eliminado.
	 */
	public boolean remove();
	
	/**
	 * Returns every DVEMMedia reachable from this element; a single media returns only itself.
	 */
	public Enumeration allMedia();
	
	public Enumeration allCards();
}

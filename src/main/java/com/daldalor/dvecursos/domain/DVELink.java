package com.daldalor.dvecursos.domain;

import com.daldalor.lib.course.CLink;

public class DVELink extends CLink {

	public DVELink(String cond, String val, String dest, String name) {
		super(cond, val, dest, name);
	}

	public DVELink(CLink link) {
		super(link.getCondition(), link.getValue(), link.getDestination(), link.getName());
	}

	@Override
	public String toString() {
		// Writes destination, condition and value separated by spaces; null fields print as
		// "null".
		return this.getDestination()+" "+this.getCondition()+" "+this.getValue();
	}
	
	/**
	 * Método propio para asignar valores.
	 * @param text
	 */
	public void setValue(String text) {
		this.value=text;
	}

	/**
	 * Método propio para asignar condiciones.
	 * @param condition
	 */
	public void setCondition(String condition) {
		this.condition=condition;
	}

	/**
	 * Método propio para asignar destinos; el destino debe ser el nombre
	 * de un frame existente.
	 * @param destination
	 */
	public void setDestination(String destination) {
		// Nothing here checks that the destination exists; "System" is also used as a destination
		// to mark the end of the "next" sequence.
		this.destination=destination;
	}

}

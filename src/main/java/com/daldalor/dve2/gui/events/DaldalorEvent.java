/*
 * Holds one event binding as a type name, an action name and a value, and looks up display labels
 * for the type and the action through AppBusFactory.getStringEscenas.
 */
package com.daldalor.dve2.gui.events;

import com.daldalor.launcher.appbus.AppBusFactory;

public class DaldalorEvent {

    private String type;
    private String action;
    private String value;

    public static final String TYPE_RESOURCE_PREFIX="events.tipos.";
    public static final String ACTION_RESOURCE_PREFIX="events.acciones.";

    public DaldalorEvent(String type, String action, String value) {
        this.type = type;
        this.action = action;
        this.value = value;
    }

    public String getAction() {
        return action;
    }

    public String getLocalizedAction() {
		// The resource key is the prefix plus the lowercased action, so a null action throws
		// NullPointerException here.
		return AppBusFactory.getStringEscenas(ACTION_RESOURCE_PREFIX + action.toLowerCase());
    }

    public String getType() {
        return type;
    }

    public String getLocalizedType() {
		// Same lookup for the type, with the type prefix; a null type also throws.
		return AppBusFactory.getStringEscenas(TYPE_RESOURCE_PREFIX + type.toLowerCase());
    }

    public String getValue() {
        return value;
    }
}

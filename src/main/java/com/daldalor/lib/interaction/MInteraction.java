package com.daldalor.lib.interaction;

import com.daldalor.lib.gui.Daldalor;
import com.daldalor.lib.gui.MResource;

/**
 * Base of the interactions of a scene (Daldalor.Interaction names a class of this package). It carries
 * out the engine's own actions of the events while a scene is played:
 * <ul>
 * <li>link(name): follows the link name of the scene, told to whoever listens to the scene's client
 * property "link";</li>
 * <li>showCard(name): shows the card with that name in its panel.</li>
 * </ul>
 */
public class MInteraction {

	public static final String LINK = "link";
	public static final String SHOW_CARD = "showCard";

	protected MResource MR;

	public MInteraction() {
	}

	public void setMResource(MResource MR) {
		this.MR = MR;
	}

	/**
	 * The actions events may carry out
	 */
	public String[] getMediaActions() {
		return new String[] {LINK, SHOW_CARD};
	}

	/**
	 * The scene parameters the interaction reads
	 */
	public String[] getParameters() {
		return new String[0];
	}

	/**
	 * The values a parameter accepts: several values, or one of "&lt;*&gt;" (any text), "&lt;int&gt;",
	 * "&lt;a,...,b&gt;" (an integer from a to b)
	 */
	public String[] getPossibleValues(String param) {
		return new String[] {"<*>"};
	}

	/**
	 * Carries out an action of an event of the scene M
	 */
	public void doAction(String action, String value, Daldalor M) {
		if (action.equals(LINK)) {
			M.putClientProperty(LINK, value);
			M.putClientProperty(LINK, null);
		}
		else if (action.equals(SHOW_CARD)) M.showCard(value);
	}
}

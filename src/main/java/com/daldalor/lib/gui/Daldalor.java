package com.daldalor.lib.gui;

import java.awt.Dimension;
import java.awt.Window;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import com.daldalor.lib.interaction.MInteraction;
import com.daldalor.lib.util.MStringWriter;

/**
 * A scene ("frame"): the main card, with its name, ID, appearance, interaction, screen size, sounds for
 * right and wrong answers and parameters. Read by MParser and written back by writeXML.
 */
public class Daldalor extends MCard {

	public Vector assetList = new Vector();
	public boolean fitScreen = false;
	public String correct = "";
	public String wrong = "";
	public String Interaction = "Null";
	public Dimension screenSize = new Dimension(800, 600);
	/** Link names read from the header of the file */
	protected Vector linksKeyName = new Vector();
	/** Parameters in file order */
	protected Map param = new LinkedHashMap();
	/** The interaction that carries out the events while the scene is played, or null */
	protected MInteraction interaction;

	/**
	 * An empty scene; the caller fills it (MParser). The parent window is not needed by this engine.
	 */
	protected Daldalor(MResource MR, Window parent, boolean inDVE) {
		super(null, new MAppearance(), "", "", null);
		this.M = this;
		this.MR = MR;
	}

	/**
	 * The scene read from url
	 */
	public Daldalor(MResource MR, Window parent, URL url, boolean inDVE) throws MalformedURLException {
		this(MR, parent, inDVE);
		MParser.readScene(this, url, inDVE);
	}

	public Map getParam() {
		return param;
	}

	/**
	 * @return null when the parameter is not set
	 */
	public String getParamValue(String name) {
		return (String) param.get(name);
	}

	public void setParamValue(String name, String value) {
		param.put(name, value);
	}

	/**
	 * The first media with that name anywhere in the scene, or null
	 */
	public MMedia getMMedia(String name) {
		for (Enumeration e = allMedia(); e.hasMoreElements();) {
			MMedia m = (MMedia) e.nextElement();
			if (name.equals(m.getName())) return m;
		}
		return null;
	}

	public MContainer getMContainer(String name) {
		return (MContainer) find(this, name, MContainer.class);
	}

	public MPanel getMPanel(String name) {
		return (MPanel) find(this, name, MPanel.class);
	}

	/**
	 * Depth-first search by name and kind below a card
	 */
	static MDisplay find(MCard card, String name, Class kind) {
		Vector all = card.children();
		for (int i = 0; i < all.size(); i++) {
			MDisplay d = (MDisplay) all.get(i);
			if (kind.isInstance(d) && name.equals(d.getName())) return d;
			MDisplay found = null;
			if (d instanceof MContainer) found = ((MContainer) d).find(name, kind);
			else if (d instanceof MPanel) found = ((MPanel) d).find(name, kind);
			if (found != null) return found;
		}
		return null;
	}

	/**
	 * Shows the card with that name in its panel, with its events
	 */
	public void showCard(String name) {
		MCard card = (MCard) find(this, name, MCard.class);
		if (card != null && card.parentPanel != null) card.parentPanel.showCard(card.parentPanel.cards.indexOf(card), true, true);
	}

	/**
	 * Lays the scene out: with sceneSize the component takes the scene's screen size, otherwise it
	 * keeps its current bounds
	 */
	public void resetBounds(boolean sceneSize) {
		if (sceneSize) setSize(screenSize);
		reset();
		layoutIn();
	}

	/**
	 * Carries out an event ("action" or "action(value)") with the interaction of the scene, if it is
	 * being played
	 */
	void runEvent(String event) {
		if (interaction == null || MMedia.isEmpty(event) || event.trim().length() == 0) return;
		String[] av = splitEvent(event.trim());
		interaction.doAction(av[0], av[1], this);
	}

	/**
	 * {action, value} of "action(value)"; value "" for a plain "action"
	 */
	static String[] splitEvent(String event) {
		int p = event.indexOf('(');
		if (p > 0 && event.endsWith(")")) return new String[] {event.substring(0, p), event.substring(p + 1, event.length() - 1)};
		return new String[] {event, ""};
	}

	/**
	 * The links the scene can fire: those of its header and those its events follow
	 */
	Vector getLinks() {
		Vector links = new Vector(linksKeyName);
		Vector events = new Vector();
		collectEvents(events);
		for (int i = 0; i < events.size(); i++) {
			String e = (String) events.get(i);
			if (MMedia.isEmpty(e)) continue;
			String[] av = splitEvent(e.trim());
			if (av[0].equals(MInteraction.LINK) && !links.contains(av[1])) links.add(av[1]);
		}
		return links;
	}

	/**
	 * Writes the scene file (see MParser); every line goes through out.println
	 * @return the project files the scene refers to
	 */
	protected Vector writeXML(MStringWriter out) {
		Vector assets = new Vector();
		MParser.addAsset(assets, correct);
		MParser.addAsset(assets, wrong);
		out.println("<?xml version=\"1.0\"?>");
		out.println("<DALDALOR" + MParser.attr("NAME", getName()) + MParser.attr("ID", ID) + MParser.attr("INTERACTION", Interaction)
				+ MParser.attr("SIZE", screenSize.width + "x" + screenSize.height) + MParser.attr("FITSCREEN", "" + fitScreen)
				+ MParser.attr("CORRECT", correct) + MParser.attr("WRONG", wrong) + ">");
		out.println("   <HEADER>");
		Vector links = getLinks();
		for (int i = 0; i < links.size(); i++) out.println("      <LINK" + MParser.attr("NAME", (String) links.get(i)) + " />");
		out.println("   </HEADER>");
		writeContent(out, "   ", assets);
		for (Iterator it = param.entrySet().iterator(); it.hasNext();) {
			Map.Entry p = (Map.Entry) it.next();
			out.println("   <PARAM" + MParser.attr("NAME", (String) p.getKey()) + MParser.attr("VALUE", (String) p.getValue()) + " />");
		}
		out.println("</DALDALOR>");
		return assets;
	}
}

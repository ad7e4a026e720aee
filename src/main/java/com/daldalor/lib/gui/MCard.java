package com.daldalor.lib.gui;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import com.daldalor.lib.util.MStringWriter;

/**
 * A card: a surface holding containers, media and panels, drawn back to front in that order (each
 * list in its own order). Cards of a panel are shown one at a time.
 */
public class MCard extends MDisplay {

	/** Auto-action attributes of a card; type 1 marks an event ("action" or "action(value)") */
	public static String[] AA_name = {"onEnter", "onExit"};
	public static int[] AA_type = {1, 1};
	static final int ON_ENTER = 0, ON_EXIT = 1;

	protected Daldalor M;
	protected String[] AA_value;
	protected Vector container = new Vector();
	protected Vector media = new Vector();
	protected Vector panel = new Vector();
	protected MPanel parentPanel;

	protected MCard(Daldalor M, MAppearance map, String ID, String name, String[] AA_value) {
		this.M = M;
		this.map = map;
		this.ID = ID;
		this.AA_value = AA_value == null ? AA_def() : AA_value.clone();
		setName(name);
		setLayout(null);
		if (M != null) {
			MR = M.MR;
			map.loadImage(MR, this);
		}
	}

	public static String[] AA_def() {
		String[] aa = new String[AA_name.length];
		for (int i = 0; i < aa.length; i++) aa[i] = "";
		return aa;
	}

	public String getAutoActionAttributeValue(int i) {
		return AA_value[i];
	}

	public void setAutoActionAttributeValue(int i, String value) {
		AA_value[i] = value;
	}

	public int getContainerCount() {
		return container.size();
	}

	public MContainer getMContainer(int i) {
		return (MContainer) container.elementAt(i);
	}

	protected MContainer[] getContainers() {
		return (MContainer[]) container.toArray(new MContainer[container.size()]);
	}

	public int getMMediaCount() {
		return media.size();
	}

	public MMedia getMMedia(int i) {
		return (MMedia) media.elementAt(i);
	}

	public int getMPanelCount() {
		return panel.size();
	}

	public MPanel getMPanel(int i) {
		return (MPanel) panel.elementAt(i);
	}

	protected Enumeration allPanel() {
		return panel.elements();
	}

	/**
	 * Every media below this card: its own, those of its containers and those of its panels' cards
	 */
	public Enumeration allMedia() {
		Vector all = new Vector(media);
		for (int i = 0; i < container.size(); i++) addAll(all, getMContainer(i).allMedia());
		for (int i = 0; i < panel.size(); i++) addAll(all, getMPanel(i).allMedia());
		return all.elements();
	}

	static void addAll(Vector v, Enumeration e) {
		while (e.hasMoreElements()) v.add(e.nextElement());
	}

	/**
	 * @param show lays the container out on the card at once (an insertion while the scene is shown)
	 */
	public void addContainer(MContainer c, boolean show) {
		container.add(c);
		c.setParentCard(this);
		if (show) showChild(c);
	}

	public void addMedia(MMedia m) {
		media.add(m);
		m.parentCard = this;
		m.container = null;
	}

	public void addPanel(MPanel p) {
		panel.add(p);
		p.parentCard = this;
		p.container = null;
	}

	/**
	 * Detaches a direct media or panel of this card
	 */
	public void removeComponent(MDisplay d) {
		media.remove(d);
		panel.remove(d);
		remove(d);
	}

	public void containerToBack(MContainer c) {
		toBack(container, c);
	}

	public void containerToFront(MContainer c) {
		toFront(container, c);
	}

	/**
	 * @return false when m is not a direct media of this card
	 */
	public boolean mediaToBack(MMedia m) {
		return toBack(media, m);
	}

	public boolean mediaToFront(MMedia m) {
		return toFront(media, m);
	}

	boolean toBack(Vector v, Object o) {
		if (!v.remove(o)) return false;
		v.add(0, o);
		restack();
		return true;
	}

	boolean toFront(Vector v, Object o) {
		if (!v.remove(o)) return false;
		v.add(o);
		restack();
		return true;
	}

	/**
	 * Reloads the background image and repaints from the current appearance
	 */
	public void reset() {
		map.loadImage(MR, this);
		setOpaque(map.DISPLAY != 0 || this instanceof Daldalor);
		repaint();
	}

	/**
	 * Appearance, events and children of the card, in order
	 */
	void writeContent(MStringWriter out, String in, Vector assets) {
		map.write(out, in, assets);
		for (int i = 0; i < AA_value.length; i++) {
			if (!MMedia.isEmpty(AA_value[i]))
				out.println(in + "<EVENT" + MParser.attr("NAME", AA_name[i]) + MParser.attr("VALUE", AA_value[i]) + " />");
		}
		for (int i = 0; i < container.size(); i++) getMContainer(i).write(out, in, assets);
		for (int i = 0; i < media.size(); i++) getMMedia(i).write(out, in, assets);
		for (int i = 0; i < panel.size(); i++) getMPanel(i).write(out, in, assets);
	}

	/**
	 * The events of this card and of everything below it, as "action" or "action(value)"
	 */
	void collectEvents(Vector events) {
		events.addAll(java.util.Arrays.asList(AA_value));
		for (Enumeration e = allMedia(); e.hasMoreElements();) {
			MMedia m = (MMedia) e.nextElement();
			if (!MMedia.isEmpty(m.action)) events.add(MMedia.isEmpty(m.value) ? m.action : m.action + "(" + m.value + ")");
			for (int i = 0; i < m.OA.length; i++) if (MMedia.OA_type[i] == 1) events.add(m.OA[i]);
		}
		Vector panels = new Vector(panel);
		for (int i = 0; i < container.size(); i++) panels.addAll(getMContainer(i).panel);
		for (int i = 0; i < panels.size(); i++) {
			for (Enumeration c = ((MPanel) panels.get(i)).getCards(); c.hasMoreElements();) ((MCard) c.nextElement()).collectEvents(events);
		}
	}

	/**
	 * Children back to front
	 */
	Vector children() {
		Vector all = new Vector(container);
		all.addAll(media);
		all.addAll(panel);
		return all;
	}

	/**
	 * Places every child at its logical bounds inside this card. A child that the editor has put into
	 * a Swing parent of its own is left there.
	 */
	void layoutIn() {
		Vector all = children();
		for (int i = 0; i < all.size(); i++) showChild((MDisplay) all.get(i));
	}

	void showChild(MDisplay d) {
		if (d.getParent() == null) add(d);
		if (d.getParent() == this) d.layoutIn();
		restack();
	}

	/**
	 * Swing z-order follows the model order: the last child is on top
	 */
	void restack() {
		Vector all = children();
		int z = 0;
		for (int i = all.size() - 1; i >= 0; i--) {
			Component c = (Component) all.get(i);
			if (c.getParent() == this) setComponentZOrder(c, z++);
		}
		repaint();
	}
}

/*
 * Holds media and panels inside a box at x, y with size W x H, and places them when layoutIn is
 * called. Every child is kept in components, in insertion order, and also in either media or
 * panel. A uniform container sets each child's bounds to a w x h cell in rows; otherwise each
 * child keeps its own position. Swing z-order and the CONTAINER element written by write both
 * follow the order of components.
 */
package com.daldalor.lib.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.border.LineBorder;

import com.daldalor.lib.util.MStringWriter;

/**
 * A box of media and panels. Uniform containers lay their children out in a grid of cells of the same
 * size; the others keep each child at its own position inside the box.
 */
public class MContainer extends MDisplay {

	protected boolean random;
	protected boolean checkBoxOn;
	protected boolean uniform;
	protected boolean appearanceUniform;
	/**
	 * x, y, W, H are the box's bounds on its card; w, h are the cell size used only when uniform
	 * is set.
	 */
	protected int x, y, W, H, w, h;
	protected String[] values = new String[0];
	protected MCard parentCard;
	protected Vector media = new Vector();
	protected Vector panel = new Vector();
	/** Children in insertion order (media and panels) */
	protected Vector components = new Vector();

	protected MContainer(MResource MR, String ID, String name, int x, int y, int W, int H, int w, int h) {
		this.MR = MR;
		this.ID = ID;
		setName(name);
		setLayout(null);
		setPosition(x, y);
		setContainerSize(W, H);
		setComponentsSize(w, h);
		// Runs after MR is set, because the appearance loads its background image through MR.
		setMAppearance(new MAppearance());
	}

	/**
	 * @param params "x y W H w h"
	 */
	protected MContainer(MResource MR, String ID, String name, String params) {
		// Everything starts at zero, so if the six numbers cannot be parsed the container keeps a
		// zero box and zero cells.
		this(MR, ID, name, 0, 0, 0, 0, 0, 0);
		int[] p = MParser.parseInts(params, 6);
		if (p == null) return;
		setPosition(p[0], p[1]);
		setContainerSize(p[2], p[3]);
		setComponentsSize(p[4], p[5]);
	}

	public int x() {
		return x;
	}

	public int y() {
		return y;
	}

	public int W() {
		return W;
	}

	public int H() {
		return H;
	}

	public int w() {
		return w;
	}

	public int h() {
		return h;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setContainerSize(int W, int H) {
		this.W = W;
		this.H = H;
	}

	public Dimension getComponentsSize() {
		return new Dimension(w, h);
	}

	public void setComponentsSize(int w, int h) {
		this.w = w;
		this.h = h;
	}

	/**
	 * Installs the appearance and applies it (background image and border)
	 */
	public void setMAppearance(MAppearance ap) {
		map = ap;
		map.loadImage(MR, this);
		setOpaque(map.DISPLAY != 0);
		setBorder(map.BORDER > 0 ? new LineBorder(map.BORDERCOLOR, map.BORDER) : null);
		repaint();
	}

	public boolean getAppearanceUniform() {
		return appearanceUniform;
	}

	public void setAppearanceUniform(boolean appearanceUniform) {
		this.appearanceUniform = appearanceUniform;
	}

	public boolean getRandom() {
		return random;
	}

	public boolean isCheckBoxOn() {
		return checkBoxOn;
	}

	public boolean isUniform() {
		return uniform;
	}

	/**
	 * @param values comma separated values
	 */
	protected void defineValues(String values) {
		// The -1 limit keeps trailing empty values, so "a,,b," gives four values. Null or "" gives
		// no values rather than one empty value.
		this.values = values == null || values.length() == 0 ? new String[0] : values.split(",", -1);
	}

	protected String[] getValues() {
		return values;
	}

	protected String getValuesString(String[] values) {
		StringBuffer sb = new StringBuffer();
		// Joins the values back with commas, the inverse of defineValues.
		for (int i = 0; i < values.length; i++) sb.append(i > 0 ? "," : "").append(values[i]);
		return sb.toString();
	}

	public MCard getParentCard() {
		return parentCard;
	}

	/**
	 * Also the card of the media and panels inside
	 */
	protected void setParentCard(MCard card) {
		// Only direct children are updated; cards inside the panels are not.
		parentCard = card;
		for (int i = 0; i < media.size(); i++) ((MMedia) media.get(i)).parentCard = card;
		for (int i = 0; i < panel.size(); i++) ((MPanel) panel.get(i)).parentCard = card;
	}

	public int getMediaCount() {
		return media.size();
	}

	public MMedia getMMedia(int i) {
		return (MMedia) media.elementAt(i);
	}

	public int getPanelCount() {
		return panel.size();
	}

	public MPanel getMPanel(int i) {
		return (MPanel) panel.elementAt(i);
	}

	public MMedia getMMedia(String name) {
		return (MMedia) find(name, MMedia.class);
	}

	MDisplay find(String name, Class kind) {
		for (int i = 0; i < components.size(); i++) {
			MDisplay d = (MDisplay) components.get(i);
			// Depth first in components order: the first match wins, whether it is a direct child
			// or inside a panel's cards. name must not be null, since equals is called on it.
			if (kind.isInstance(d) && name.equals(d.getName())) return d;
			MDisplay found = d instanceof MPanel ? ((MPanel) d).find(name, kind) : null;
			if (found != null) return found;
		}
		return null;
	}

	public Vector getMediaVector() {
		return media;
	}

	protected Vector getPanelVector() {
		return panel;
	}

	/**
	 * The media and panels, in order
	 */
	public Enumeration getMComponents() {
		return components.elements();
	}

	/**
	 * Appends a media or a panel
	 */
	public void addNext(MDisplay d) {
		components.add(d);
		if (d instanceof MMedia) {
			MMedia m = (MMedia) d;
			media.add(m);
			m.container = this;
			m.parentCard = parentCard;
		} else {
			MPanel p = (MPanel) d;
			panel.add(p);
			p.container = this;
			p.parentCard = parentCard;
		}
	}

	public void removeComponent(MDisplay d) {
		components.remove(d);
		media.remove(d);
		panel.remove(d);
		// Also detaches it from this Swing parent so it is no longer painted.
		remove(d);
	}

	public void mediaToBack(MMedia m) {
		// Returns quietly when m is not a direct media. Both lists are reordered so restack and
		// write agree.
		if (!media.remove(m)) return;
		media.add(0, m);
		components.remove(m);
		components.add(0, m);
		restack();
	}

	public void mediaToFront(MMedia m) {
		if (!media.remove(m)) return;
		media.add(m);
		components.remove(m);
		components.add(m);
		restack();
	}

	/**
	 * All media inside, also those in the cards of its panels
	 */
	public Enumeration allMedia() {
		Vector all = new Vector(media);
		for (int i = 0; i < panel.size(); i++) MCard.addAll(all, getMPanel(i).allMedia());
		return all.elements();
	}

	/**
	 * Places the container and its children; uniform containers give every child a cell of w x h, row
	 * after row (in random order when random is set)
	 */
	void layoutIn() {
		// With W=100 and w=40, the first two cells start at cx 5 and 50. At cx 95, 95+40 exceeds
		// 95, so the row wraps to cx 5 and cy grows by h+5.
		setBounds(x, y, W, H);
		Vector order = new Vector(components);
		// The shuffle works on a copy, so components and the saved order stay unchanged, but each
		// layout can place the children differently.
		if (random) Collections.shuffle(order);
		int cx = 5, cy = 5;
		for (int i = 0; i < order.size(); i++) {
			MDisplay d = (MDisplay) order.get(i);
			if (d.getParent() == null) add(d);
			// A child that the editor has put into another Swing parent is neither placed nor
			// counted as a cell.
			if (d.getParent() != this) continue;
			d.layoutIn();
			if (!uniform) continue;
			// The cx > 5 test keeps the first cell of a row from wrapping, even when w is wider
			// than the box.
			if (cx > 5 && cx + w > W - 5) {
				cx = 5;
				cy += h + 5;
			}
			d.setBounds(cx, cy, w, h);
			// The cell size is set after the child's own layout, so the child's content is
			// refitted to the cell.
			if (d instanceof MMedia) ((MMedia) d).resetBounds();
			else ((MPanel) d).layoutCard();
			cx += w + 5;
		}
		restack();
	}

	void write(MStringWriter out, String in, Vector assets) {
		out.println(in + "<CONTAINER" + MParser.attr("ID", ID) + MParser.attr("NAME", getName()) + MParser.attr("X", "" + x)
				+ MParser.attr("Y", "" + y) + MParser.attr("W", "" + W) + MParser.attr("H", "" + H) + MParser.attr("CW", "" + w)
				+ MParser.attr("CH", "" + h) + MParser.attr("RANDOM", "" + random) + MParser.attr("CHECKBOX", "" + checkBoxOn)
				+ MParser.attr("UNIFORM", "" + uniform) + MParser.attr("APPEARANCEUNIFORM", "" + appearanceUniform)
				+ MParser.attr("VALUES", getValuesString(values)) + ">");
		// Children are indented three spaces more than the CONTAINER tag.
		map.write(out, in + "   ", assets);
		for (int i = 0; i < components.size(); i++) {
			Object d = components.get(i);
			if (d instanceof MMedia) ((MMedia) d).write(out, in + "   ", assets);
			else ((MPanel) d).write(out, in + "   ", assets);
		}
		out.println(in + "</CONTAINER>");
	}

	void restack() {
		int z = 0;
		for (int i = components.size() - 1; i >= 0; i--) {
			Component c = (Component) components.get(i);
			// Z-order 0 is the top, so the last entry of components is painted above the others.
			if (c.getParent() == this) setComponentZOrder(c, z++);
		}
		repaint();
	}
}

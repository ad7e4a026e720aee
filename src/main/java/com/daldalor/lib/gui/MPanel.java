package com.daldalor.lib.gui;

import java.util.Enumeration;
import java.util.Vector;

import com.daldalor.lib.util.MStringWriter;

/**
 * A stack of cards of which one is shown at a time
 */
public class MPanel extends MDisplay {

	protected MCard parentCard;
	protected MContainer container;
	protected Vector cards = new Vector();
	protected MCard activeCard;
	protected int x, y;

	protected MPanel(MResource mResource, MAppearance appearance, String id, String name) {
		MR = mResource;
		map = appearance;
		ID = id;
		setName(name);
		setLayout(null);
		setOpaque(map.DISPLAY != 0);
		map.loadImage(MR, this);
	}

	public int X() {
		return x;
	}

	public int Y() {
		return y;
	}

	public int W() {
		return getWidth();
	}

	public int H() {
		return getHeight();
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setW(int w) {
		setSize(w, getHeight());
	}

	public void setH(int h) {
		setSize(getWidth(), h);
	}

	public int numberOfCards() {
		return cards.size();
	}

	/**
	 * @return null when i is not the index of a card
	 */
	public MCard getCard(int i) {
		return i >= 0 && i < cards.size() ? (MCard) cards.elementAt(i) : null;
	}

	protected Enumeration getCards() {
		return cards.elements();
	}

	public void addCard(MCard card) {
		addCard(card, cards.size());
	}

	public void addCard(MCard card, int index) {
		cards.add(index, card);
		card.parentPanel = this;
		if (activeCard == null) activeCard = card;
	}

	public void removeCard(MCard card) {
		cards.remove(card);
		if (activeCard == card) {
			activeCard = null;
			first(false, false);
		}
	}

	public void cardToBack(MCard card) {
		if (cards.remove(card)) cards.add(0, card);
	}

	public void cardToFront(MCard card) {
		if (cards.remove(card)) cards.add(card);
	}

	/**
	 * Shows the first card
	 */
	protected void first(boolean exitEvent, boolean enterEvent) {
		showCard(0, exitEvent, enterEvent);
	}

	/**
	 * Shows card number index; with the flags, the onExit event of the card left and the onEnter event
	 * of the card shown are run (when the scene is being played)
	 */
	public void showCard(int index, boolean exitEvent, boolean enterEvent) {
		MCard card = getCard(index);
		if (card == null) return;
		MCard old = activeCard;
		Daldalor M = card.M;
		if (exitEvent && old != null && M != null) M.runEvent(old.AA_value[MCard.ON_EXIT]);
		activeCard = card;
		if (getParent() instanceof MDisplay) layoutIn();
		if (enterEvent && M != null) M.runEvent(card.AA_value[MCard.ON_ENTER]);
	}

	/**
	 * The card shown; the first one until another is shown
	 */
	public MCard getActiveCard() {
		return activeCard;
	}

	public int getActiveCardNumber() {
		return cards.indexOf(activeCard);
	}

	/**
	 * true when the panel lies directly on a card, false inside a container
	 */
	protected boolean isAlone() {
		return container == null;
	}

	public MContainer getMContainer(String name) {
		return (MContainer) find(name, MContainer.class);
	}

	MDisplay find(String name, Class kind) {
		for (int i = 0; i < cards.size(); i++) {
			MCard card = (MCard) cards.get(i);
			if (kind.isInstance(card) && name.equals(card.getName())) return card;
			MDisplay d = Daldalor.find(card, name, kind);
			if (d != null) return d;
		}
		return null;
	}

	/**
	 * Every media in all the cards
	 */
	public Enumeration allMedia() {
		Vector all = new Vector();
		for (int i = 0; i < cards.size(); i++) MCard.addAll(all, ((MCard) cards.get(i)).allMedia());
		return all.elements();
	}

	void write(MStringWriter out, String in, Vector assets) {
		out.println(in + "<PANEL" + MParser.attr("ID", ID) + MParser.attr("NAME", getName()) + MParser.attr("X", "" + x)
				+ MParser.attr("Y", "" + y) + MParser.attr("W", "" + W()) + MParser.attr("H", "" + H()) + ">");
		map.write(out, in + "   ", assets);
		for (int i = 0; i < cards.size(); i++) {
			MCard card = (MCard) cards.get(i);
			out.println(in + "   <CARD" + MParser.attr("ID", card.ID) + MParser.attr("NAME", card.getName()) + ">");
			card.writeContent(out, in + "      ", assets);
			out.println(in + "   </CARD>");
		}
		out.println(in + "</PANEL>");
	}

	/**
	 * Only the active card is a Swing child of the panel
	 */
	void layoutIn() {
		setLocation(x, y);
		layoutCard();
	}

	void layoutCard() {
		removeAll();
		if (activeCard != null) {
			add(activeCard);
			activeCard.setBounds(0, 0, getWidth(), getHeight());
			activeCard.reset();
			activeCard.layoutIn();
		}
		repaint();
	}
}

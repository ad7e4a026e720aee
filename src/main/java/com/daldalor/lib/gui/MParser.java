package com.daldalor.lib.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.net.URL;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a scene file into a Daldalor. Every element is created through the protected factories, so a
 * subclass gets its own kinds of elements.
 *
 * <pre>
 * &lt;DALDALOR NAME ID INTERACTION SIZE="WxH" FITSCREEN CORRECT WRONG&gt;
 *   &lt;HEADER&gt;&lt;LINK NAME/&gt;...&lt;/HEADER&gt;
 *   &lt;APPEARANCE FGCOLOR BGCOLOR BORDER BORDERCOLOR BGIMAGE DISPLAY ALIGNMENT FONTNAME FONT="name,style,size"/&gt;
 *   &lt;EVENT NAME VALUE/&gt;...                    card auto-actions (MCard.AA_name)
 *   &lt;CONTAINER ID NAME X Y W H CW CH RANDOM CHECKBOX UNIFORM APPEARANCEUNIFORM VALUES&gt; APPEARANCE, MEDIA, PANEL &lt;/CONTAINER&gt;
 *   &lt;MEDIA ID NAME TYPE X Y W H LABEL IMAGE ROLLOVER AUDIO VIDEO TEXT VALUE ACTION CHECKBOX SCROLLBAR EDITABLE
 *          EMBEDDED BORDER BORDERWIDTH BORDERCOLOR&gt; APPEARANCE, ATTRIBUTE NAME VALUE (MMedia.OA_name), TEXTATTRIBUTE NAME VALUE &lt;/MEDIA&gt;
 *   &lt;PANEL ID NAME X Y W H&gt; APPEARANCE, &lt;CARD ID NAME&gt; APPEARANCE, EVENT, CONTAINER, MEDIA, PANEL &lt;/CARD&gt; &lt;/PANEL&gt;
 *   &lt;PARAM NAME VALUE/&gt;...                    a repeated name keeps the last value
 * &lt;/DALDALOR&gt;
 * </pre>
 */
public class MParser {

	/** Attributes that name files of the project */
	static final String[] FILE_ATTRIBUTES = {"BGIMAGE", "IMAGE", "ROLLOVER", "AUDIO", "VIDEO", "TEXT", "CORRECT", "WRONG"};

	protected MResource MR;
	protected Document D;
	protected Daldalor daldalor;

	/**
	 * Reads the scene at url into M with this parser
	 */
	static void readScene(Daldalor M, URL url, boolean inDVE) {
		MParser mP = new MParser();
		mP.MR = M.MR;
		M.MR.inDVE = inDVE;
		mP.D = M.MR.getScriptDocument(url);
		mP.createDaldalor(M);
		M.assetList = mP.createAssetList();
	}

	/**
	 * Builds the scene in D into M; a missing document leaves M empty
	 */
	protected void createDaldalor(Daldalor M) {
		daldalor = M;
		if (D != null) {
			Element root = D.getDocumentElement();
			M.setName(attr(root, "NAME", ""));
			M.ID = attr(root, "ID", "");
			M.Interaction = attr(root, "INTERACTION", "Null");
			M.screenSize = parseDimension(attr(root, "SIZE", ""), M.screenSize);
			M.fitScreen = attr(root, "FITSCREEN", "").equals("true");
			M.correct = attr(root, "CORRECT", "");
			M.wrong = attr(root, "WRONG", "");
			M.map = appearance(root);
			M.AA_value = events(root);
			M.linksKeyName = getLinks(root);
			Element[] c = children(root);
			for (int i = 0; i < c.length; i++) {
				if (c[i].getTagName().equals("PARAM")) M.setParamValue(attr(c[i], "NAME", ""), attr(c[i], "VALUE", ""));
			}
			fillCard(M, root);
		}
		M.reset();
	}

	/**
	 * The project files the scene refers to
	 */
	protected Vector createAssetList() {
		return getAssets(D);
	}

	void fillCard(MCard card, Element e) {
		Element[] c = children(e);
		for (int i = 0; i < c.length; i++) {
			String tag = c[i].getTagName();
			if (tag.equals("CONTAINER")) card.addContainer(readContainer(c[i]), false);
			else if (tag.equals("MEDIA")) card.addMedia(readMedia(c[i]));
			else if (tag.equals("PANEL")) card.addPanel(readPanel(c[i]));
		}
	}

	MContainer readContainer(Element e) {
		MContainer c = newMContainer(MR, attr(e, "ID", ""), attr(e, "NAME", ""), parseInt(attr(e, "X", ""), 0),
				parseInt(attr(e, "Y", ""), 0), parseInt(attr(e, "W", ""), 0), parseInt(attr(e, "H", ""), 0),
				parseInt(attr(e, "CW", ""), 0), parseInt(attr(e, "CH", ""), 0));
		c.setMAppearance(appearance(e));
		c.random = attr(e, "RANDOM", "").equals("true");
		c.checkBoxOn = attr(e, "CHECKBOX", "").equals("true");
		c.uniform = attr(e, "UNIFORM", "").equals("true");
		c.appearanceUniform = attr(e, "APPEARANCEUNIFORM", "").equals("true");
		c.defineValues(attr(e, "VALUES", ""));
		Element[] ch = children(e);
		for (int i = 0; i < ch.length; i++) {
			if (ch[i].getTagName().equals("MEDIA")) c.addNext(readMedia(ch[i]));
			else if (ch[i].getTagName().equals("PANEL")) c.addNext(readPanel(ch[i]));
		}
		return c;
	}

	MMedia readMedia(Element e) {
		String[] oa = MMedia.OA_def();
		Vector ta = new Vector();
		Element[] ch = children(e);
		for (int i = 0; i < ch.length; i++) {
			String name = attr(ch[i], "NAME", ""), value = attr(ch[i], "VALUE", "");
			if (ch[i].getTagName().equals("ATTRIBUTE")) {
				int k = indexOf(MMedia.OA_name, name);
				if (k >= 0) oa[k] = value;
			} else if (ch[i].getTagName().equals("TEXTATTRIBUTE")) ta.add(new String[] {name, value});
		}
		MMedia m = newMMedia(MR, attr(e, "ID", ""), appearance(e), attr(e, "LABEL", ""), attr(e, "IMAGE", ""),
				attr(e, "ROLLOVER", ""), attr(e, "AUDIO", ""), attr(e, "VIDEO", ""), attr(e, "TEXT", ""),
				attr(e, "NAME", ""), attr(e, "VALUE", ""), attr(e, "ACTION", ""), oa,
				ta.isEmpty() ? MMedia.TA_def(MR) : (String[][]) ta.toArray(new String[ta.size()][]),
				attr(e, "CHECKBOX", "").equals("true"), !attr(e, "SCROLLBAR", "").equals("false"));
		m.setType(parseInt(attr(e, "TYPE", ""), Integer.MIN_VALUE));
		m.setEditableOn(attr(e, "EDITABLE", "").equals("true"));
		m.setEmbedded(attr(e, "EMBEDDED", "").equals("true"));
		m.setHasBorder(attr(e, "BORDER", "").equals("true"), parseInt(attr(e, "BORDERWIDTH", ""), 1),
				parseColor(attr(e, "BORDERCOLOR", ""), Color.black));
		m.setX(parseInt(attr(e, "X", ""), 0));
		m.setY(parseInt(attr(e, "Y", ""), 0));
		m.setW(parseInt(attr(e, "W", ""), 0));
		m.setH(parseInt(attr(e, "H", ""), 0));
		return m;
	}

	MPanel readPanel(Element e) {
		MPanel p = newMPanel(MR, appearance(e), attr(e, "ID", ""), attr(e, "NAME", ""));
		p.setX(parseInt(attr(e, "X", ""), 0));
		p.setY(parseInt(attr(e, "Y", ""), 0));
		p.setW(parseInt(attr(e, "W", ""), 0));
		p.setH(parseInt(attr(e, "H", ""), 0));
		Element[] ch = children(e);
		for (int i = 0; i < ch.length; i++) {
			if (!ch[i].getTagName().equals("CARD")) continue;
			MCard card = newMCard(daldalor, appearance(ch[i]), attr(ch[i], "ID", ""), attr(ch[i], "NAME", ""), events(ch[i]));
			fillCard(card, ch[i]);
			p.addCard(card);
		}
		return p;
	}

	/**
	 * The APPEARANCE child of e, or the default appearance
	 */
	MAppearance appearance(Element e) {
		MAppearance ap = new MAppearance();
		Element[] ch = children(e);
		for (int i = 0; i < ch.length; i++) {
			if (!ch[i].getTagName().equals("APPEARANCE")) continue;
			Element a = ch[i];
			ap.FGCOLOR = parseColor(attr(a, "FGCOLOR", ""), ap.FGCOLOR);
			ap.BGCOLOR = parseColor(attr(a, "BGCOLOR", ""), ap.BGCOLOR);
			ap.BORDER = parseInt(attr(a, "BORDER", ""), ap.BORDER);
			ap.BORDERCOLOR = parseColor(attr(a, "BORDERCOLOR", ""), ap.BORDERCOLOR);
			ap.BGIMAGE = attr(a, "BGIMAGE", "");
			ap.DISPLAY = parseInt(attr(a, "DISPLAY", ""), ap.DISPLAY);
			ap.ALIGNMENT = parseInt(attr(a, "ALIGNMENT", ""), ap.ALIGNMENT);
			ap.FONTNAME = attr(a, "FONTNAME", ap.FONTNAME);
			String[] f = attr(a, "FONT", "").split(",");
			if (f.length == 3) ap.FONT = new Font(f[0], parseInt(f[1], Font.PLAIN), parseInt(f[2], 12));
		}
		return ap;
	}

	/**
	 * The card auto-action values held by the EVENT children of e
	 */
	String[] events(Element e) {
		String[] aa = MCard.AA_def();
		Element[] ch = children(e);
		for (int i = 0; i < ch.length; i++) {
			int k = indexOf(MCard.AA_name, attr(ch[i], "NAME", ""));
			if (ch[i].getTagName().equals("EVENT") && k >= 0) aa[k] = attr(ch[i], "VALUE", "");
		}
		return aa;
	}

	protected MContainer newMContainer(MResource MR, String containerID, String name, int x, int y, int width,
			int height, int componentsWidth, int componentsHeight) {
		return new MContainer(MR, containerID, name, x, y, width, height, componentsWidth, componentsHeight);
	}

	protected MContainer newMContainer(MResource MR, String containerID, String name, String params) {
		return new MContainer(MR, containerID, name, params);
	}

	protected MMedia newMMedia(MResource mResource, String id, MAppearance appearance, String label,
			String image_source, String rollover_source, String audio_source, String video_source, String text_source,
			String name, String value, String action, String[] OA, String[][] TA, boolean checkBox,
			boolean scrollBarAsNeeded) {
		return new MMedia(MR, id, appearance, label, image_source, rollover_source, audio_source, video_source,
				text_source, name, value, action, OA, TA, checkBox, scrollBarAsNeeded);
	}

	protected MCard newMCard(Daldalor M, MAppearance map, String ID, String name, String[] AA_value) {
		return new MCard(M, map, ID, name, AA_value);
	}

	protected MPanel newMPanel(MResource mResource, MAppearance appearance, String id, String name) {
		return new MPanel(mResource, appearance, id, name);
	}

	/**
	 * Reads only the header of a scene file; no project file is needed. A scene that cannot be read
	 * has no links.
	 */
	public static MHeader getDaldalorHeader(MResource MR, URL url) {
		MHeader header = new MHeader();
		Document d = MR.getScriptDocument(url);
		if (d != null) header.linksKeyName = getLinks(d.getDocumentElement());
		return header;
	}

	static Vector getLinks(Element root) {
		Vector links = new Vector();
		NodeList l = root.getElementsByTagName("LINK");
		for (int i = 0; i < l.getLength(); i++) links.add(attr((Element) l.item(i), "NAME", ""));
		return links;
	}

	/**
	 * The project files (image/..., audio/..., video/..., text/...) a scene document refers to
	 */
	public static Vector getAssets(Document d) {
		Vector assets = new Vector();
		NodeList all = d == null ? null : d.getElementsByTagName("*");
		for (int i = 0; all != null && i < all.getLength(); i++) {
			NamedNodeMap at = all.item(i).getAttributes();
			for (int k = 0; k < FILE_ATTRIBUTES.length; k++) {
				Node n = at.getNamedItem(FILE_ATTRIBUTES[k]);
				String v = n == null ? "" : n.getNodeValue();
				if (k != 5 || v.startsWith("text/")) addAsset(assets, v);
			}
		}
		return assets;
	}

	static Element[] children(Element e) {
		Vector v = new Vector();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element) v.add(n);
		return (Element[]) v.toArray(new Element[v.size()]);
	}

	static String attr(Element e, String name, String def) {
		return e.hasAttribute(name) ? e.getAttribute(name) : def;
	}

	static int indexOf(String[] a, String s) {
		for (int i = 0; i < a.length; i++) if (a[i].equals(s)) return i;
		return -1;
	}

	/**
	 * Escapes a value for an XML attribute: markup characters, control characters and non-ASCII
	 * characters become references, so the file reads the same in any charset. null gives "".
	 */
	public static String getEncoding(String s) {
		if (s == null) return "";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '&') sb.append("&amp;");
			else if (c == '<') sb.append("&lt;");
			else if (c == '>') sb.append("&gt;");
			else if (c == '"') sb.append("&quot;");
			else if (c < 32 || c > 126) sb.append("&#").append((int) c).append(';');
			else sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * " NAME="value"" for a start tag
	 */
	static String attr(String name, String value) {
		return " " + name + "=\"" + getEncoding(value) + "\"";
	}

	/**
	 * "WxH", e.g. "800x600"; def when s is not one
	 */
	public static Dimension parseDimension(String s, Dimension def) {
		int[] wh = s == null ? null : parseInts(s.replace('x', ' ').replace('X', ' '), 2);
		return wh == null || wh[0] <= 0 || wh[1] <= 0 ? def : new Dimension(wh[0], wh[1]);
	}

	/**
	 * n integers separated by blanks, or null when s does not hold them
	 */
	static int[] parseInts(String s, int n) {
		String[] p = s.trim().split("\\s+");
		if (p.length != n) return null;
		int[] r = new int[n];
		for (int i = 0; i < n; i++) {
			try {
				r[i] = Integer.parseInt(p[i]);
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return r;
	}

	static int parseInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * "rrggbb" (or "aarrggbb"); def when s is not a colour
	 */
	static Color parseColor(String s, Color def) {
		try {
			return new Color((int) Long.parseLong(s.trim(), 16), s.trim().length() == 8);
		} catch (Exception e) {
			return def;
		}
	}

	static void addAsset(Vector assets, String file) {
		if (!MMedia.isEmpty(file) && !assets.contains(file)) assets.add(file);
	}

	static String toHex(Color c) {
		return c == null ? "" : String.format("%06x", c.getRGB() & 0xffffff);
	}
}

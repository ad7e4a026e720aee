package com.daldalor.lib.text;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads RTF (or plain text) into a {@link Text} and writes a Text as RTF. Only what a Text holds
 * is kept: runs of text with font, size, bold, italic, underline, overline ({@code \ol}, our own
 * control word; other readers ignore it), text and background colours, and the paragraph
 * alignment. Everything else in the source is skipped.
 */
public class RTF {
	/** Font given to plain text and to RTF runs whose font is unknown. */
	static final TFont DEFAULT_FONT=new TFont("SansSerif", false, false, false, false, 12);

	/** Destinations whose text is not part of the document. */
	private static final String SKIPPED=" stylesheet info pict header footer headerl headerr headerf footerl footerr footerf footnote object listtable listoverridetable fldinst ";

	private static final int TEXT=0, SKIP=1, FONTS=2, COLORS=3;

	Text text;

	// Parsing state
	private String src;
	private int pos;
	private State st=new State();
	private Vector stack=new Vector();
	private Hashtable fonts=new Hashtable();
	private Vector colors=new Vector();
	private StringBuffer fontName=new StringBuffer();
	private int fontNum, red, green, blue, defFont;
	private boolean colorSet;
	private String charset="windows-1252";
	private Text.Paragraph paragraph;
	private Text.Run run;

	/** Character, paragraph and destination state of one RTF group. */
	private static class State implements Cloneable {
		int font=-1, size=24, fg, bg, align=Text.LEFT, uc=1, dest=TEXT;
		boolean bold, italic, underline, overline;

		State copy() {
			try {
				return (State)clone();
			} catch (CloneNotSupportedException e) {
				throw new Error(e);
			}
		}
	}

	public RTF(Text text) {
		this.text=text;
	}

	/**
	 * Fills {@code into} from {@code source}. A source that does not start with {@code {\rtf} is
	 * taken as plain text: one paragraph per line, in the default font.
	 */
	public static void parseRTF(String source, Text into) {
		if (!source.startsWith("{\\rtf")) {
			String[] lines=source.replace("\r", "").split("\n", -1);
			for (int i=0; i<lines.length; i++) {
				Text.Paragraph p=into.addParagraph(Text.LEFT);
				if (lines[i].length()>0) p.runs.add(new Text.Run(lines[i], DEFAULT_FONT, new TColors(null, Color.black)));
			}
			return;
		}
		RTF r=new RTF(into);
		r.src=source;
		r.paragraph=into.addParagraph(Text.LEFT);
		r.parse();
	}

	private void parse() {
		while (pos<src.length()) {
			char c=src.charAt(pos++);
			if (c=='{') {
				stack.add(st);
				st=st.copy();
			} else if (c=='}') {
				if (stack.size()<=1) break;
				st=(State)stack.remove(stack.size()-1);
				run=null;
			} else if (c=='\\') {
				controlWord();
			} else if (c!='\r' && c!='\n') {
				character(c);
			}
		}
		paragraph.alignment=st.align;
	}

	/** Reads the control word or symbol after a backslash and applies it. */
	private void controlWord() {
		if (pos>=src.length()) return;
		char c=src.charAt(pos);
		if (!Character.isLetter(c)) {
			pos++;
			switch (c) {
			case '\'':
				if (pos+2>src.length()) return;
				pos+=2;
				hexChar(src.substring(pos-2, pos));
				break;
			case '*':
				st.dest=SKIP;
				break;
			case '~':
				character('\u00a0');
				break;
			case '_':
				character('-');
				break;
			case '\r':
			case '\n':
				word("par", 0, false);
				break;
			case '-':
				break;
			default:
				character(c);
			}
			return;
		}
		int start=pos;
		while (pos<src.length() && Character.isLetter(src.charAt(pos))) pos++;
		String w=src.substring(start, pos);
		int numStart=pos;
		if (pos<src.length() && src.charAt(pos)=='-') pos++;
		int digits=pos;
		while (pos<src.length() && Character.isDigit(src.charAt(pos))) pos++;
		boolean hasParam=pos>digits;
		if (!hasParam) pos=numStart;
		int param=hasParam ? (int)Long.parseLong(src.substring(numStart, pos)) : 0;
		if (pos<src.length() && src.charAt(pos)==' ') pos++;
		word(w, param, hasParam);
	}

	private void word(String w, int p, boolean hasParam) {
		boolean on=!hasParam || p!=0;
		if (w.equals("fonttbl")) st.dest=FONTS;
		else if (w.equals("colortbl")) st.dest=COLORS;
		else if (SKIPPED.indexOf(" "+w+" ")>=0) st.dest=SKIP;
		else if (w.equals("ansicpg")) charset="windows-"+p;
		else if (w.equals("deff")) defFont=p;
		else if (w.equals("f") && st.dest==FONTS) fontNum=p;
		else if (w.equals("red") || w.equals("green") || w.equals("blue")) {
			if (w.equals("red")) red=p;
			else if (w.equals("green")) green=p;
			else blue=p;
			colorSet=true;
		}
		else if (w.equals("uc")) st.uc=p;
		else if (w.equals("u")) {
			character((char)(p<0 ? p+65536 : p));
			skipFallback();
		} else if (st.dest!=TEXT) return;
		else if (w.equals("par") || w.equals("line")) {
			paragraph.alignment=st.align;
			paragraph=text.addParagraph(st.align);
			run=null;
		} else if (w.equals("pard")) st.align=Text.LEFT;
		else if (w.equals("ql") || w.equals("qj")) st.align=Text.LEFT;
		else if (w.equals("qc")) st.align=Text.CENTER;
		else if (w.equals("qr")) st.align=Text.RIGHT;
		else if (w.equals("tab")) character('\t');
		else if (w.equals("lquote")) character('\u2018');
		else if (w.equals("rquote")) character('\u2019');
		else if (w.equals("ldblquote")) character('\u201c');
		else if (w.equals("rdblquote")) character('\u201d');
		else if (w.equals("endash")) character('\u2013');
		else if (w.equals("emdash")) character('\u2014');
		else if (w.equals("bullet")) character('\u2022');
		else {
			if (w.equals("plain")) {
				State n=new State();
				n.align=st.align;
				n.uc=st.uc;
				st=n;
			} else if (w.equals("f")) st.font=p;
			else if (w.equals("fs")) st.size=p;
			else if (w.equals("b")) st.bold=on;
			else if (w.equals("i")) st.italic=on;
			else if (w.equals("ul")) st.underline=on;
			else if (w.equals("ulnone")) st.underline=false;
			else if (w.equals("ol")) st.overline=on;
			else if (w.equals("cf")) st.fg=p;
			else if (w.equals("cb") || w.equals("highlight")) st.bg=p;
			else return;
			run=null;
		}
	}

	/** Skips the fallback characters (as many as the uc control word says) after a unicode character. */
	private void skipFallback() {
		for (int n=0; n<st.uc && pos<src.length(); n++) {
			char c=src.charAt(pos);
			if (c=='\\' && pos+1<src.length() && src.charAt(pos+1)=='\'') pos+=4;
			else if (c=='{' || c=='}' || c=='\\') return;
			else pos++;
		}
	}

	private void hexChar(String hex) {
		try {
			byte[] b={(byte)Integer.parseInt(hex, 16)};
			character(new String(b, charset).charAt(0));
		} catch (Exception e) {
			// A malformed escape or an unknown code page loses only that character
		}
	}

	/** Adds a character to the current destination. */
	private void character(char c) {
		switch (st.dest) {
		case FONTS:
			if (c==';') {
				fonts.put(Integer.valueOf(fontNum), fontName.toString().trim());
				fontName.setLength(0);
			} else fontName.append(c);
			break;
		case COLORS:
			if (c==';') {
				colors.add(colorSet ? new Color(red, green, blue) : null);
				colorSet=false;
				red=green=blue=0;
			}
			break;
		case TEXT:
			if (run==null) {
				String name=(String)fonts.get(Integer.valueOf(st.font<0 ? defFont : st.font));
				run=new Text.Run("", new TFont(name==null ? DEFAULT_FONT.getName() : name, st.bold, st.italic, st.underline,
						st.overline, st.size/2), new TColors(color(st.bg), st.fg==0 ? Color.black : color(st.fg)));
				paragraph.runs.add(run);
			}
			run.text+=c;
		}
	}

	private Color color(int index) {
		return index>0 && index<colors.size() ? (Color)colors.get(index) : null;
	}

	/**
	 * Writes the Text as an RTF document, which starts with {@code {\rtf1\}.
	 * @param lineBreaks true puts a line break after each paragraph; false gives a single line,
	 * as stored inline in a scene file
	 */
	public String toRTF(boolean lineBreaks) {
		Vector fontList=new Vector(), colorList=new Vector();
		colorList.add(null);
		StringBuffer body=new StringBuffer();
		for (int i=0; i<text.paragraphs.size(); i++) {
			Text.Paragraph p=(Text.Paragraph)text.paragraphs.get(i);
			if (i>0) body.append(lineBreaks ? "\\par\n" : "\\par");
			body.append(p.alignment==Text.CENTER ? "\\pard\\qc" : p.alignment==Text.RIGHT ? "\\pard\\qr" : "\\pard\\ql");
			for (int j=0; j<p.runs.size(); j++) {
				Text.Run r=(Text.Run)p.runs.get(j);
				TFont f=r.font;
				body.append("\\plain\\f").append(index(fontList, f.getName())).append("\\fs").append(f.getSize()*2);
				if (f.isBold()) body.append("\\b");
				if (f.isItalic()) body.append("\\i");
				if (f.isUnderline()) body.append("\\ul");
				if (f.isOverline()) body.append("\\ol");
				if (r.colors.getTextColor()!=null) body.append("\\cf").append(index(colorList, r.colors.getTextColor()));
				if (r.colors.getBackColor()!=null) body.append("\\cb").append(index(colorList, r.colors.getBackColor()));
				body.append(' ');
				escape(r.text, body);
			}
		}
		StringBuffer sb=new StringBuffer("{\\rtf1\\ansi\\ansicpg1252\\deff0{\\fonttbl");
		for (int i=0; i<fontList.size(); i++) sb.append("{\\f").append(i).append(' ').append(fontList.get(i)).append(";}");
		sb.append("}{\\colortbl;");
		for (int i=1; i<colorList.size(); i++) {
			Color c=(Color)colorList.get(i);
			sb.append("\\red").append(c.getRed()).append("\\green").append(c.getGreen()).append("\\blue").append(c.getBlue()).append(';');
		}
		sb.append('}');
		if (lineBreaks) sb.append('\n');
		return sb.append(body).append(lineBreaks ? "}\n" : "}").toString();
	}

	private static int index(Vector v, Object o) {
		if (!v.contains(o)) v.add(o);
		return v.indexOf(o);
	}

	private static void escape(String s, StringBuffer sb) {
		for (int i=0; i<s.length(); i++) {
			char c=s.charAt(i);
			if (c=='\\' || c=='{' || c=='}') sb.append('\\').append(c);
			else if (c=='\t') sb.append("\\tab ");
			else if (c>127) sb.append("\\u").append((int)(short)c).append('?');
			else if (c!='\r' && c!='\n') sb.append(c);
		}
	}
}

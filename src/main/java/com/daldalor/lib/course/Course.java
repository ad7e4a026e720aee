package com.daldalor.lib.course;

import com.daldalor.lib.gui.MResource;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * A course: its header and its frames, in order. It is read from a .cxml file:
 * <pre>
 * &lt;COURSE NAME="" TITLE="" DESCRIPTION="" STRUCTURE="free|linear|complex" VERSION="1.2" START=""&gt;
 *    &lt;FRAME NAME="0" SCRIPT="scene.xml" &gt;
 *       &lt;LINK NAME="next" DESTINATION="1|System" CONDITION="" VALUE="" /&gt;
 *    &lt;/FRAME&gt;
 * &lt;/COURSE&gt;
 * </pre>
 * The DTD named by the DOCTYPE is never read, so it need not exist.
 */
public class Course {
	public String name;
	/** Name of the course file. */
	public String fname;
	public CHeader Header=new CHeader();
	/** The CFrames, in file order. */
	public Vector frame=new Vector();

	public Course() {
	}

	/**
	 * Reads the course from a .cxml file. A file that cannot be read or parsed is reported on
	 * System.err and leaves the course empty. The MResource and the flag are not needed to read
	 * it.
	 */
	public Course(MResource MR, URL courseFile, boolean b) throws MalformedURLException {
		String file=courseFile.getFile();
		fname=file.substring(file.lastIndexOf('/')+1);
		try {
			DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
			factory.setValidating(false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder=factory.newDocumentBuilder();
			builder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Element root=builder.parse(source(courseFile)).getDocumentElement();
			name=attribute(root, "NAME");
			Header.title=attribute(root, "TITLE");
			Header.description=attribute(root, "DESCRIPTION");
			String structure=attribute(root, "STRUCTURE");
			Header.structure="linear".equals(structure) ? 1 : "complex".equals(structure) ? 2 : 0;
			Header.start=attribute(root, "START");
			NodeList frames=root.getElementsByTagName("FRAME");
			for (int i=0; i<frames.getLength(); i++) {
				Element f=(Element)frames.item(i);
				CFrame cf=new CFrame(attribute(f, "NAME"), attribute(f, "SCRIPT"));
				NodeList links=f.getElementsByTagName("LINK");
				for (int j=0; j<links.getLength(); j++) {
					Element l=(Element)links.item(j);
					cf.addLink(new CLink(attribute(l, "CONDITION"), attribute(l, "VALUE"), attribute(l, "DESTINATION"),
							attribute(l, "NAME")));
				}
				frame.add(cf);
			}
		} catch (Exception e) {
			System.err.println("Exception '"+e.getClass().getName()+"' reading course "+courseFile+" -> "+e.getLocalizedMessage());
		}
	}

	/**
	 * The file's text. Course files are written in the platform charset with no declared
	 * encoding, so such files are decoded with it; a declared encoding is left to the parser.
	 */
	private static InputSource source(URL url) throws Exception {
		InputStream in=url.openStream();
		byte[] data=in.readAllBytes();
		in.close();
		String head=new String(data, 0, Math.min(data.length, 100), "ISO-8859-1");
		if (head.startsWith("<?xml") && head.substring(0, head.indexOf('>')+1).contains("encoding"))
			return new InputSource(new ByteArrayInputStream(data));
		return new InputSource(new InputStreamReader(new ByteArrayInputStream(data)));
	}

	/** The attribute's value, or null when it is absent. */
	private static String attribute(Element e, String name) {
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	/** The frame with that name in {@link #frame}, or null. */
	public CFrame getFrame(String name) {
		for (int i=0; i<frame.size(); i++) {
			CFrame f=(CFrame)frame.get(i);
			if (f.name!=null && f.name.equals(name)) return f;
		}
		return null;
	}

	/** A new array of the current frames. */
	public CFrame[] getFrameList() {
		return (CFrame[])frame.toArray(new CFrame[frame.size()]);
	}
}

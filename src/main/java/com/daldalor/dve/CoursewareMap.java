package com.daldalor.dve;

/**
 * Builds the HTML page that is written beside a course, at &lt;project&gt;/&lt;course&gt;.html.
 * The page embeds the course player (com.daldalor.rts.RTS, from daldalor.jar in the projects
 * folder) and hands it the course file, &lt;project&gt;/xml/&lt;course&gt;.cxml, relative to that
 * folder.
 */
public class CoursewareMap {

	/**
	 * @param projectName name of the project folder
	 * @param courseName course file name without extension
	 * @param width width of the player, in pixels
	 * @param height height of the player, in pixels
	 * @return the whole text of the page
	 */
	public static String getHtmlStr(String projectName, String courseName, String width, String height) {
		String ls=System.getProperty("line.separator");
		return "<html>"+ls
			+"<head>"+ls
			+"<title>"+escape(courseName)+"</title>"+ls
			+"</head>"+ls
			+"<body>"+ls
			+"<applet code=\"com.daldalor.rts.RTS\" codebase=\"..\" archive=\"daldalor.jar\" width=\""+escape(width)
			+"\" height=\""+escape(height)+"\">"+ls
			+"<param name=\"course\" value=\""+escape(projectName+"/xml/"+courseName+".cxml")+"\">"+ls
			+"</applet>"+ls
			+"</body>"+ls
			+"</html>"+ls;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

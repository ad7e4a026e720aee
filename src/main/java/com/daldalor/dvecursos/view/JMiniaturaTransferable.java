/*
 * Carries the dragged thumbnail's frame data from source to drop target as one serializable
 * MiniaturaData, offered under a single custom flavor.
 */
package com.daldalor.dvecursos.view;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.Serializable;

class JMiniaturaTransferable implements Transferable {

	/**
	 * Built from a class and a name, so its MIME type is the Java serialized-object type for
	 * JMiniatura.
	 */
	public static final DataFlavor MINIATURA_FLAVOR = new DataFlavor(JMiniatura.class, "Miniatura Daldalor");

	private static DataFlavor[] flavors = { MINIATURA_FLAVOR, };

	static class MiniaturaData implements Serializable {
		private String frameScript = null;
		private String frameName = null;

		public String getFrameScript() {
			return frameScript;
		}

		public String getFrameName() {
			return frameName;
		}
	}

	/**
	 * Course cells fill both fields; a null frameName sends the handler down its add-frame branch.
	 */
	MiniaturaData miniaturaData = new MiniaturaData();

	/**
	 * Project thumbnails store their frame name as the script and leave frameName null.
	 */
	public JMiniaturaTransferable(JMiniatura element) {
		if (element instanceof JMiniaturaDVEFrame)
			miniaturaData.frameScript = ((JMiniaturaDVEFrame) element).getFrame().getFrameName();
		if (element instanceof JMiniaturaDVECFrame) {
			// The empty course cell never gets here, since the handler gives it no source actions.
			miniaturaData.frameName = ((JMiniaturaDVECFrame) element).getCframe().name;
			miniaturaData.frameScript = ((JMiniaturaDVECFrame) element).getCframe().script;
		}
	}

	public DataFlavor[] getTransferDataFlavors() {
		return flavors;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return flavor.equals(MINIATURA_FLAVOR);
	}

	public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (flavor.equals(MINIATURA_FLAVOR)) {
			// The same instance is returned on every call.
			return miniaturaData;
		} else {
			throw new UnsupportedFlavorException(flavor);
		}
	}
}

package com.daldalor.dvecursos.domain;

import com.daldalor.lib.course.CFrame;
import com.daldalor.lib.course.Course;

import java.util.Arrays;
import java.util.Iterator;

import org.apache.commons.lang.ArrayUtils;

public class DVECourse extends Course {
	CourseManager manager;
	
	public DVECourse(Course course, CourseManager manager) {
		fname=course.fname;
		name=course.name;
		Header = new DVEHeader(course.Header);
		this.manager=manager;
		// Each source frame is wrapped as a DVECFrame, so the casts to DVECFrame elsewhere in this
		// class rely on this constructor filling the list.
		Iterator it = course.frame.iterator();
		while (it.hasNext()) frame.add(new DVECFrame((CFrame)it.next(),manager));
	}

	public DVECFrame getFirstFrame() {
		return (DVECFrame)getFrame(Header.start);
	}
	
	public DVECFrame getNextFrame(DVECFrame f) {
		Iterator it = f.link.iterator();
		while (it.hasNext()) {
			DVELink link = (DVELink)it.next();
			// Only the first link named "next" is followed; a "System" destination finds no frame
			// here, so the walk ends with null.
			if (link.getName().equals("next")) return (DVECFrame)getFrame(link.getDestination());
		}
		return null;
	}
	
	public DVECFrame getFrameAt(int position) {
		int pos_actual = 0;
		DVECFrame f = getFirstFrame();
		// Position 0 returns the first frame; past the end of the sequence the result is null.
		do {
			if (pos_actual==position) return f;
			pos_actual++;
		} while ((f=getNextFrame(f))!=null);
		return null;
	}
	
	public int getFrameNumber(String name) {
		int pos_actual = 0;
		DVECFrame f = getFirstFrame();
		do {
			if (f.name.equals(name)) return pos_actual;
			pos_actual++;
		} while ((f=getNextFrame(f))!=null);
		// An unknown name also yields 0, the same as the first frame, so the result cannot tell a
		// miss from position 0.
		return 0;
	}
	
	/**
	 * Devuelve el frame cuyo enlace «next» apunta al frame dado.
	 */
	public DVECFrame getPreviousFrame(DVECFrame f) {		
		Iterator it = frame.iterator();
		while (it.hasNext()) {
			DVECFrame frame = (DVECFrame)it.next();
			// Compares by identity and scans every frame, so a frame outside the sequence may also
			// be returned if its "next" link points to f.
			if (getNextFrame(frame)==f) return frame;
		}

		return null;
	}
	
	/**
	 * Devuelve los frames que son llegables desde el primer frame a través
	 * de sucesiones de enlaces «next». Los frames fuera de esta secuencia
	 * suelen ser de eventos (on_click, on_enter...), si bien pueden darse
	 * casos de frames que estén fuera de secuencia y sin embargo no sean
	 * salidas. Para decidir qué frames son y no son de eventos, lo más fiable
	 * es seguir el archivo js y comprobar a qué frames se llama.
	 */
	public DVECFrame[] getFrameListInNextSequence() {
		// Sized by the same walk as below; both stop at the frame linking to "System", so the
		// array is filled exactly.
		DVECFrame[] frames = new DVECFrame[getNumberOfNextFrames()];
		int index = 0;
		DVECFrame f = getFirstFrame();
		if (f==null) return frames;
		do {
			frames[index++]=f;
			if (isLastFrame(f)) return frames;
		} while ((f=getNextFrame(f))!=null);
		return frames;
	}
	
	/**
	 * Devuelve los frames que NO son llegables desde el primer frame a través
	 * de sucesiones de enlaces «next». Los frames fuera de esta secuencia
	 * suelen ser de eventos (on_click, on_enter...), si bien pueden darse
	 * casos de frames que estén fuera de secuencia y sin embargo no sean
	 * salidas. Para decidir qué frames son y no son de eventos, lo más fiable
	 * es seguir el archivo js y comprobar a qué frames se llama.
	 */
	public DVECFrame[] getFrameListOutOfNextSequence() {
		// Assumes every frame reached by the "next" walk is also in the list, otherwise the size
		// and the fill below disagree.
		DVECFrame[] frames = new DVECFrame[frame.size()-getNumberOfNextFrames()];
		DVECFrame[] excludedFrames = getFrameListInNextSequence();
		
		int index = 0;
		Iterator it = frame.iterator();
		while (it.hasNext()) {
			DVECFrame f = (DVECFrame)it.next();
			if (!ArrayUtils.contains(excludedFrames, f)) {
				frames[index++]=f;
			}
		}
		
		return frames;
	}

	
	public boolean isFirstFrame(DVECFrame f) {
		if (f.name.equals(Header.start)) return true;
		return false;
	}

	public boolean isLastFrame(DVECFrame f) {
		// El último frame es el que enlaza con «System»
		String[] dest = f.getDestinations("next");
		for (int icont=0; icont<dest.length; icont++)
			if (dest[icont].equals("System"))
				return true;
		return false;
	}

	public DVECFrame getLastFrame() {
		// Only frames of the "next" sequence count; one outside it may link to System too.
		Iterator it = Arrays.asList(getFrameListInNextSequence()).iterator();
		while (it.hasNext()) {
			DVECFrame frame = (DVECFrame)it.next();
			if (isLastFrame(frame)) return frame;
		}
		return null;
	}

	public int getNumberOfNextFrames() {
		int number = 0;
		DVECFrame f = getFirstFrame();
		if (f==null) return 0;
		do {
			number++;
			if (isLastFrame(f)) return number;
		} while ((f=getNextFrame(f))!=null);
		return number;
	}
	
	public String addFrame(String script) {
		// Creando el nuevo frame
		DVECFrame nuevoFrame = new DVECFrame(getNextName(), script, manager);
		// A frame added this way gets a "next" link to "System" but no frame links to it, so it
		// stays out of the "next" sequence.
		nuevoFrame.addLink(new DVELink(null, null, "System", "next"));
		
		frame.add(nuevoFrame);
		return nuevoFrame.name;
	}
	
	/**
	 * Inserta un nuevo frame en la posición dada de la secuencia «next».
	 */
	public String addFrameAtPosition(String frameName, int position) {
		
		// Creando el nuevo frame
		DVECFrame nuevoFrame = new DVECFrame(getNextName(), frameName, manager);

		// Read before any relinking, because once the header or previous frame points to the new
		// frame, getFrameAt(position) would return the new frame instead.
		DVECFrame frameSiguiente = getFrameAt(position);

		if (position==0) {
			// Enlazando la cabecera con el nuevo frame
			Header.start=nuevoFrame.name;
		} else {
			// Enlazando el frame anterior con el nuevo
			DVECFrame frameAnterior = getFrameAt(position-1);
			frameAnterior.removeLinks("next");
			frameAnterior.addLink(new DVELink(null, null, nuevoFrame.name, "next"));
		}
		
		// Enlazando el nuevo frame con el que antes estaba en esa posición
		if (frameSiguiente==null) {
			// ...y si es el último se enlaza con System
			nuevoFrame.addLink(new DVELink(null, null, "System", "next"));
			
		} else nuevoFrame.addLink(new DVELink(null, null, frameSiguiente.name, "next"));
		
		// Insertándolo en al lista de frames
		frame.add(nuevoFrame);
		
		return nuevoFrame.name;
	}
	
	public void swapFrames(int orig, int dest) {
		int min = orig<dest ? orig : dest;
		int max = orig<dest ? dest : orig;
		String frameNameSiguienteOrig=null, frameNameSiguienteDest=null; 
		// Clamps an index equal to the length of the sequence (the trailing empty cell) back to
		// the last frame of the sequence. For example, with 5 frames in it, 5 becomes 4.
		if (max==getNumberOfNextFrames()) max--;
		
		DVECFrame frameOrigen = getFrameAt(min);
		DVECFrame frameDestino = getFrameAt(max);
		
		// When min is 0 this returns null. The null is only used in the else branch below, where
		// min is greater than 0.
		DVECFrame frameAnteriorOrig = getFrameAt(min-1);
		DVECFrame frameAnteriorDest = getFrameAt(max-1);
		
		// Enlazando el antiguo frame anterior de origen con el nuevo frame de destino
		if (min==0) {
			// Enlazando la cabecera con el nuevo frame origen
			Header.start=frameDestino.name;
		} else {
			// Enlazando el frame anterior con el nuevo
			frameAnteriorOrig.removeLinks("next");
			frameAnteriorOrig.addLink(new DVELink(null, null, frameDestino.name, "next"));	
		}
		
		// Enlazando el antiguo frame anterior de destino con el nuevo frame de origen
		frameAnteriorDest.removeLinks("next");
		frameAnteriorDest.addLink(new DVELink(null, null, frameOrigen.name, "next"));

		// Obteniendo el frame siguiente del frame de origen
		String[] sigs = frameOrigen.getDestinations("next");
		if (sigs.length>0) frameNameSiguienteOrig = sigs[0];
		
		// Obteniendo el frame siguiente del frame de destino
		sigs = frameDestino.getDestinations("next");
		if (sigs.length>0) frameNameSiguienteDest = sigs[0];
		
		// The next names were read above, before any link was removed; otherwise the second frame
		// would lose its original destination.
		frameOrigen.removeLinks("next");
		frameOrigen.addLink(new DVELink(null, null, frameNameSiguienteDest, "next"));
		
		frameDestino.removeLinks("next");
		frameDestino.addLink(new DVELink(null, null, frameNameSiguienteOrig, "next"));
		
	}
	
	/**
	 * Returns the smallest non-negative integer, as text, not yet used as a frame name. With
	 * frames "0", "1" and "3", it returns "2".
	 */
	private String getNextName() {
		int currentFrameNumber = 0;
		String key = String.valueOf(currentFrameNumber);
		while (getFrame(key)!=null) {
			currentFrameNumber++;
			key = String.valueOf(currentFrameNumber);
		}
		return key;
	}
	
	public void deleteFrame(int position) {
		DVECFrame frame = getFrameAt(position);
		if (isFirstFrame(frame)) {
			// Enlazando la cabecera con el frame siguiente
			if (getNextFrame(frame)!=null)
				Header.start=getNextFrame(frame).name;
			else Header.start=null;
		} else {
			DVECFrame frameAnterior = getPreviousFrame(frame);
			
			// Enlazando el frame anterior con el siguiente
			String frameNameSiguienteDest=null;
			String[] sigs = frame.getDestinations("next");
			if (sigs.length>0) frameNameSiguienteDest = sigs[0];
			
			frameAnterior.removeLinks("next");
			frameAnterior.addLink(new DVELink(null, null, frameNameSiguienteDest, "next"));
		}
		
		// Removal from the list happens after relinking, because getPreviousFrame scans this list.
		this.frame.remove(frame);
	}
	
	/**
	 * Método que elimina un frame por su nombre
	 */
	public void deleteFrame(String name) {
		DVECFrame f = (DVECFrame)getFrame(name);
		
		DVECFrame[] framesInSequence = getFrameListInNextSequence();
		// Frames in the sequence go through positional delete so their neighbours are relinked;
		// others are simply removed.
		if (ArrayUtils.contains(framesInSequence, f)) {
			int pos = getFrameNumber(name);
			deleteFrame(pos);
		} else {
			frame.remove(f);
		}
	}
	
	public boolean isFrameInNextSequence(String name) {
		DVECFrame f = (DVECFrame)getFrame(name);
		
		DVECFrame[] framesInSequence = getFrameListInNextSequence();
		return ArrayUtils.contains(framesInSequence, f);
	}
	

}

/*
 * On each canvas resize, passes the new canvas size to the view, prints the canvas and shell sizes
 * to standard output, then calls suspend on the view.
 */
package com.teltavel;

import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;

class CanvasResizeListener implements ControlListener {
	CanvasResizeListener(MapCanvas canvas) {
		this.canvas = canvas;
	}

	private final MapCanvas canvas;
	
	public void controlMoved(ControlEvent arg0) {}

	public void controlResized(ControlEvent arg0) {
		MapCanvas.getView(canvas).setSize(canvas.getSize());
		System.out.println(decodeString("") + canvas.getSize());
		System.out.println(decodeString("") + Explorer.shell.getSize());
		MapCanvas.getView(canvas).suspend();
	}

	/**
	 * XORs each character with one of five fixed keys, picked by its index modulo 5; for example,
	 * index 7 uses the key for 7 % 5 = 2. Applying it twice gives back the input.
	 */
	private static String decodeString(String value) {
		char[] result = value.toCharArray();
		for (int count = 0; count < result.length; count++) {
			char ch = result[count];
	    	int decodeKey;
			switch (count % 5) {
				case 0:
		  			decodeKey = 14; break;
				case 1:
		  			decodeKey = 20; break;
				case 2:
		  			decodeKey = 57; break;
				case 3:
		  			decodeKey = 32; break;
				default:
		  			decodeKey = 92;
			}
	    	ch ^= decodeKey;
	    	result[count] = ch;
	    }
	  	return new String(result);
	}
}

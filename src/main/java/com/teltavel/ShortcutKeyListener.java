/*
 * Turns key presses on a map canvas into navigation. Arrow keys scroll the canvas, and Page Up and
 * Page Down zoom in and out, each zoom also printing a line to standard output.
 */
package com.teltavel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/** 
 * A listener to handle keyboard shortcuts.
 */

class ShortcutKeyListener extends KeyAdapter {

	private final MapCanvas owner;

	ShortcutKeyListener(MapCanvas owner) {
		this.owner = owner;
	}
	
	public void keyPressed(KeyEvent keyEvent) {
		switch (keyEvent.keyCode) {
			// Each arrow key calls the scroll method named for the opposite direction; for
			// example, Left calls scrollRight.
			case SWT.ARROW_LEFT:
				owner.scrollRight();
				break;
			case SWT.ARROW_RIGHT:
				owner.scrollLeft();
				break;
			case SWT.ARROW_UP:
				owner.scrollDown();
				break;
			case SWT.ARROW_DOWN:
				owner.scrollUp();
				break;
			case SWT.PAGE_UP:
				System.out.println(unscramble(""));
				owner.zoomIn();
				break;
			case SWT.PAGE_DOWN:
				System.out.println(unscramble(""));
				owner.zoomOut();
				break;
		}
	}
	/**
	 * XORs each character with a key that cycles through five values by position. The empty check
	 * is required because the do-while body runs at least once and would otherwise index an empty
	 * array.
	 */
	private static String unscramble(String string) {
		if (string.isEmpty()) return string;
		char[] chars = string.toCharArray();
		final int charsLen = chars.length;
		int i = 0;
		// XOR each character with a key chosen by its position
		do {
			int key;
			switch (i % 5) {
				case 0: key = 60; break;
				case 1: key = 71; break;
				case 2: key = 103; break;
				case 3: key = 36; break;
				default: key = 27; break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < charsLen);
		return (new String(chars));
	}
}

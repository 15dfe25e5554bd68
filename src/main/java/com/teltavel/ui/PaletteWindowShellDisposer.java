/*
 * Closes the palette window by disposing its shell once that shell is deactivated, then writes a
 * line to standard output.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

/**
 * Adapter that disposes the palette window shell when it loses
 * focus.
 */
class PaletteWindowShellDisposer extends ShellAdapter {
    /**
     * The window is kept here, and its shell is fetched through the static PaletteWindow.getShell
     * accessor only when the event arrives.
     */
    private final PaletteWindow target;

    PaletteWindowShellDisposer(PaletteWindow target) {
        this.target = target;
    }

    @Override
    public void shellDeactivated(ShellEvent e) {
        // Disposal is final, so the palette must be given a new shell before it can be shown
        // again.
        PaletteWindow.getShell(target).dispose();
        System.out.println(decode(""));
    }

    // Reverses the XOR obfuscation applied to string literals.
    private static String decode(String value) {
        // Returning empty input first keeps the do-while loop from reading chars[0] of an empty
        // array.
        if (value.isEmpty()) return value;
        char[] chars = value.toCharArray();
        int len = chars.length;
        int i = 0;

        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 66;
                    break;
            }

            // Each character is XORed with a key picked by index modulo 5; the length stays the
            // same.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < len);

        return new String(chars);
    }
}

/*
 * Closes a BrowserDialog when its shell is deactivated. It writes a line to standard output first
 * and then disposes the shell read straight from the dialog's shell field.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

class ShellLoggingCloser extends ShellAdapter {
    /**
     * The dialog is held here, and its shell field is read when the event fires rather than
     * stored.
     */
    private final BrowserDialog target;

    ShellLoggingCloser(BrowserDialog target) {
        this.target = target;
    }

    @Override
    public void shellDeactivated(ShellEvent e) {
        // The message is printed before disposal, so it appears while the shell still exists.
        System.out.println(decode(""));
        target.shell.dispose();
    }

    // Reverses the XOR obfuscation applied to string literals.
    private static String decode(String value) {
        // Empty input returns at once, which keeps the do-while loop from indexing chars[0].
        if (value.isEmpty()) return value;
        char[] chars = value.toCharArray();
        int len = chars.length;
        int i = 0;

        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 96;
                    break;
            }

            // The key depends only on index modulo 5, so XORing again with the same key restores
            // the character.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < len);

        return new String(chars);
    }
}

/*
 * Closes a ZoomDialog as soon as its shell is deactivated by disposing that shell, then writes a
 * line to standard output.
 */
package com.teltavel.ui;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

class ZoomDialogShellDisposer extends ShellAdapter {
    /**
     * The dialog is held here, and its shell is looked up through the static ZoomDialog.getShell
     * accessor on each event.
     */
    private final ZoomDialog target;

    ZoomDialogShellDisposer(ZoomDialog target) {
        this.target = target;
    }

    @Override
    public void shellDeactivated(ShellEvent e) {
        // Disposal cannot be reversed, so the dialog needs a fresh shell to be shown again.
        ZoomDialog.getShell(target).dispose();
        System.out.println(decode(""));
    }

    // Reverses the XOR obfuscation applied to string literals.
    private static String decode(String value) {
        // Empty input is handed back unchanged, so the do-while loop never reads chars[0] of an
        // empty array.
        if (value.isEmpty()) return value;
        char[] chars = value.toCharArray();
        int len = chars.length;
        int i = 0;

        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 62;
                    break;
            }

            // The key is picked by index modulo 5, so characters 0 and 5 share one.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < len);

        return new String(chars);
    }
}

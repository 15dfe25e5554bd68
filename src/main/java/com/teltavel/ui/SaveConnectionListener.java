/*
 * Checks and stores a key identifier and key content typed into the input dialog. If either field
 * is blank, a warning box is shown. Otherwise the trimmed values go to
 * LicenseManager.storeLicense, a success box is shown, and the dialog is marked confirmed and then
 * closed. Any exception, including the one thrown for a refused identifier prefix, shows an error
 * box and leaves the dialog open for another try.
 */
package com.teltavel.ui;

import com.teltavel.Explorer;
import com.teltavel.license.LicenseManager;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MessageBox;
import com.teltavel.ui.MessageBoxMotherplanet;

class SaveConnectionListener extends SelectionAdapter {
    private final InputDialog owner;

    SaveConnectionListener(InputDialog owner) {
        super();
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        String keyId = owner.firstText.getText();
        String keyContent = owner.secondText.getText();
        // Null text and text made only of whitespace both count as empty here.
        if (keyId == null || keyContent == null || keyId.trim().equals("")
                || keyContent.trim().equals("")) {
            // Style 65536 is SWT.APPLICATION_MODAL; the later boxes use 32768, SWT.PRIMARY_MODAL.
            MessageBox messageBox = new MessageBoxMotherplanet(
                    owner.dialogShell, 65536);
            messageBox.setText(Explorer.translate(unmaskText("")));
            messageBox.setMessage(Explorer
                    .translate(unmaskText("")));
            messageBox.open();
        } else {
            // The values are trimmed before the prefix check and before storing, so surrounding
            // spaces never reach LicenseManager.
            keyId = keyId.trim();
            keyContent = keyContent.trim();
            try {
                // An identifier whose upper-cased form starts with this prefix is refused by
                // throwing into the catch below, so nothing is stored for it.
                if (keyId.toUpperCase().startsWith(unmaskText("")))
                    throw new Exception(unmaskText(""));
                LicenseManager.storeLicense(keyId, keyContent);
                MessageBox messageBox = new MessageBoxMotherplanet(
                        owner.dialogShell, 32768);
                messageBox.setText(Explorer.translate(unmaskText("")));
                messageBox.setMessage(Explorer
                        .translate(unmaskText("")));
                // The confirmed flag is set before the blocking message box opens, and the shell
                // closes only after that box is dismissed.
                owner.confirmed = true;
                messageBox.open();
                owner.dialogShell.close();
            } catch (Exception ex) {
                MessageBox messageBox = new MessageBoxMotherplanet(
                        owner.dialogShell, 32768);
                messageBox.setText(Explorer.translate(unmaskText("")));
                messageBox.setMessage(Explorer
                        .translate(unmaskText("")));
                // The dialog shell is disabled while the error box is open and enabled again
                // afterwards, so the fields can be corrected and saved again.
                owner.dialogShell.setEnabled(false);
                messageBox.open();
                owner.dialogShell.setEnabled(true);
            }
        }
    }

    // XOR-decodes a masked string literal
    private static String unmaskText(String text) {
        // Empty input returns at once, because the do-while loop below always runs once before it
        // tests the length.
        if (text.isEmpty()) return text;
        char[] chars = text.toCharArray();
        int length = chars.length;
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? 51 : ((i % 5 == 1) ? 87
                    : ((i % 5 == 2) ? 10 : ((i % 5 == 3) ? 114 : 78)))));
            i++;
        } while (i < length);
        return new String(chars);
    }
}

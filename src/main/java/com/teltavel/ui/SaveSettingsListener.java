/*
 * Writes three values from the settings dialog into SettingsStore under separate keys: the
 * checkbox state, the caption text and a parsed integer. It then closes the dialog and persists
 * the settings.
 */
package com.teltavel.ui;

import app.config.settings.BaseBlock;

import com.teltavel.SettingsStore;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SaveSettingsListener extends SelectionAdapter {
    private final SettingsDialog owner;

    SaveSettingsListener(SettingsDialog owner) {
        super();
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent event) {
        // The checkbox state is stored boxed as a Boolean object, not as the caption's text.
        SettingsStore.setValue(unmaskText(""),
                new Boolean(SettingsDialog.getCheckbox(owner).getSelection()));
        SettingsStore.setValue(unmaskText(""), owner.captionText.getText());
        // an emptied or too long number saves 0, the default that the dialog shows
        SettingsStore.setValue(unmaskText(""), new Integer(BaseBlock
                .parseInteger(owner.valueText.getText())));
        // The shell closes before saveSettings runs, so the dialog is gone even if saving throws.
        SettingsDialog.getShell(owner).close();
        SettingsStore.saveSettings();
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
            chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? 49 : ((i % 5 == 1) ? 124
                    : ((i % 5 == 2) ? 98 : ((i % 5 == 3) ? 54 : 70)))));
            i++;
        } while (i < length);
        return new String(chars);
    }
}

package com.teltavel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.program.Program;

class LaunchDecodedUrlListener extends SelectionAdapter {

    /** reference to main Explorer window */
    private final Explorer explorer;

    /** ctor */
    LaunchDecodedUrlListener(final Explorer explorer) {
        super();
        this.explorer = explorer;
    }

    @Override
    public void widgetSelected(final SelectionEvent evt) {
        // Open the decoded target with the program registered for it
        Program.launch(decodeString(""));
    }

    /** 
     * XOR-decodes a string with a five-value key.
     * 
     * @param str1 encoded string
     * @return decoded String
     */
    private static String decodeString(String str1)  {
        if (str1.isEmpty()) return str1;
        final char[] str3 = str1.toCharArray();
        final int len = str3.length;
        int i = 0;
        do {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 51;
                    break;
            }
            str3[i] = (char) (str3[i] ^ key);
            i++;
        } while (i < len);
        str1 = new String(str3);
        return str1;
     }
}

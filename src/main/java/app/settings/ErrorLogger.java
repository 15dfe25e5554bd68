/*
 * Prints parse errors to standard error, up to a fixed limit per logger instance. The first
 * reported error prints a header block that includes the limit. Each error then prints one line
 * built from the source id, the line number and the message. In the normal flow, errors are
 * dropped silently once count reaches limit, which the static block sets to 10.
 */
package app.settings;

class ErrorLogger extends a.b.a.b.DefaultErrorHandler
{

    private static int limit;
    private int count;

    ErrorLogger()
    {
        count = 0;
    }

    public void error(a.b.a.ParseErrorException error)
            throws a.b.a.ParserException
    {
        boolean flag = SettingsAdapter.flowSwitch;
        // The limit is checked only in the normal flow, so in the alternate flow every error is
        // printed.
        if (!flag && count >= limit) {
            return;
        }
        // The header is printed once per instance because count only grows.
        if (count == 0) {
            System.err.println(decrypt(""));
            System.err.println(decrypt(""));
            System.err.println((new StringBuffer()).append(decrypt("")).append(limit).append(decrypt("")).toString());
            System.err.println(decrypt(""));
        }
        String source = error.getSystemId();
        String line = source;
        // In the normal flow a null system id is replaced by a placeholder. In the alternate flow
        // the raw id, possibly null, is printed as the whole line.
        if (!flag) {
            if (line == null) {
                source = decrypt("");
            }
            line = (new StringBuffer()).append(decrypt("")).append(source).append(decrypt("")).append(error.getLineNumber()).append(decrypt("")).append(error.getMessage()).toString();
        }
        System.err.println(line);
        count++;
    }

    static
    {
        limit = 10;
    }

    // XOR-decodes an embedded string
    private static String decrypt(String s) {
        // This guard is needed because the do-while below reads chars[0] before it tests the
        // length.
        if (s.isEmpty()) return s;
        char chars[] = s.toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            char ch = chars[index];
            char key;
            // Each char is XORed with a key chosen by its position modulo 5, so running the method
            // twice restores the input.
            switch (index % 5) {
                default:
                    key = '\031';
                    break;

                case 1: // '\001'
                    key = '\030';
                    break;

                case 0: // '\0'
                    key = 'h';
                    break;

                case 3: // '\003'
                    key = '\032';
                    break;

                case 2: // '\002'
                    key = '\002';
                    break;
            }
            chars[index] = (char)(ch ^ key);
            index++;
        } while (index < length);
        return new String(chars);
    }
}

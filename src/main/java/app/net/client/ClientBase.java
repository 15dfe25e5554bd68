package app.net.client;

import app.api.input.Options;
import app.api.store.ResultPool;
import app.strings.TextComponent;
import app.strings.TextSource;

public class ClientBase extends AbstractClient {

    // Empty string value
    protected static final String EMPTY = "";

    public ClientBase() { this(null, null, null); }

    public ClientBase( TextSource strings ) { this(strings, null, null); }

    public ClientBase( TextSource strings, ResultPool collector ) {
      this(strings, collector, null); }

    public ClientBase( TextSource pString, ResultPool pCollects,
     Options pOptions ) {
        super(pString, pCollects, pOptions);

        this.setProperty(ClientBase.decryptString(""), new TextComponent());
    }

    private static String decryptString(String query)
    {
        if (query.isEmpty()) return query;
        char[] chars = query.toCharArray();
        int key;
        int index = 0;

        // XOR each character with a key picked by its position
        do {
            switch(index%5) {
            case 0: key = 0x76;
                    break;
            case 1: key = 0x46;
                    break;
            case 2: key = 0x2a;
                    break;
            case 3: key = 0x5f;
                    break;
            default:key = 2;
                    break;
            }

            chars[index] = (char)(chars[index]^key);
            index++;
        }
        while(index < chars.length);

        return new String(chars);
    }

}

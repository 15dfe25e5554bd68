package app.net.client;

import app.api.ProcessingException;
import app.api.input.OptionException;
import app.api.input.Options;
import app.api.input.Resolver;
import app.api.input.Source;
import app.api.store.Result;
import app.api.store.ResultPool;
import app.metadata.MetadataHandler;
import app.metadata.MetadataLoader;
import app.metadata.Scope;
import app.storage.FileLoader;
import app.storage.FileScope;
import app.strings.DefaultResultPool;
import app.strings.SharedTextSource;
import app.strings.TextSource;

import java.io.IOException;

public class CachingClient extends ClientBase {

    // Default capacity of the shared text source, a prime number
    public static final int DEFAULT_CAPACITY = 2039;

    // Shared default text source
    protected static final SharedTextSource defaultKeys = new SharedTextSource(DEFAULT_CAPACITY);

    // Shared default result pool
    protected static final DefaultResultPool defaultPolicy = new DefaultResultPool();

    // Empty string value
    protected static final String EMPTY = "";

    // Loader for metadata scopes
    protected MetadataLoader pages;

    // Loader for file scopes
    protected FileLoader fileStore;

    public CachingClient() { this(defaultKeys, defaultPolicy, null); }

    public CachingClient( TextSource strings ) {
        this(strings, defaultPolicy, null); }

    public CachingClient( TextSource pString, ResultPool pCollects ) {
        this(pString, pCollects, null); }

    public CachingClient( TextSource pString, ResultPool pCollects,
     Options pOptions ) {
        super(pString, pCollects, pOptions);

        this.pages = new MetadataLoader(this.textSource);

        // Share the result pool with the metadata loader
        this.pages.setProperty(decryptString(""),
         (resultPool));

        this.fileStore = new FileLoader( textSource, resultPool );
        return;
    }

    /**
     * Opens the result pool.
     */
    public void open() {
        resultPool.open();
    }

    /**
     * Closes the result pool.
     */
    public void close() {
        resultPool.close();
    }

    /**
     * Flushes the result pool.
     */
    public void flush() {
        this.resultPool.flush();
    }

    /**
     * Retrieves value based on name.
     */
    public Result fetchByName( String key, String query)
     throws ProcessingException, IOException {
        return this.fetch( key, new Source( null, query, null ));
    }

    /**
     * Retrieves value based on parameters.
     */
    public Result fetch( String key, Source sequence )
     throws ProcessingException, IOException {
        boolean flag = key.equals(CachingClient.decryptString(""));

        if( !RuntimeFlags.bypass ) {
            if( flag ) {
                return this.loadFromCache(sequence);
            }
            flag = key.equals(CachingClient.decryptString(""));
        }

        if( flag ) {
            return this.loadFromDisk(sequence);
        }

        return null;
    }

    /**
     * Passes the name on to the superclass.
     */
    protected void onOpen( String query ) throws OptionException {
        super.onOpen(query);
    }

    /**
     * Passes the name on to the superclass.
     */
    protected void onClose( String query ) throws OptionException {
        super.onClose(query);
    }

    /**
     * Loads a scope through the metadata loader and adds it to the
     * result pool when one was loaded.
     */
    Scope loadFromCache( Source query ) throws IOException {
        final boolean flag = RuntimeFlags.bypass;
        Resolver threshold = this.getResolver();

        if( threshold != null ) {
            // Hand the resolver to the metadata loader
            this.pages.setResolver( threshold );
        }

        if( !flag && ( this.handlers.getHandler( decryptString("") ) == null ) ) {
            // Register a handler if none is present yet
            this.handlers.putHandler(decryptString(""), new MetadataHandler());
        }

        this.pages.setProperty(decryptString(""),
         (handlers));

        {
          String appendable;

          appendable = decryptString("");
          appendable = new StringBuffer().append(appendable).append(
           decryptString("")).toString();
          this.pages.setProperty(appendable, this.getProperty( appendable ));

          appendable = decryptString("");
          appendable = new StringBuffer().append(appendable).append(
           decryptString("")).toString();
          this.pages.setProperty(appendable, this.getProperty( appendable ));

          this.pages.setProperty(decryptString(""),
           this.getProperty(decryptString("")));

          this.pages.setFeature(decryptString(""),
           this.getFeature(decryptString("")));
        }

        // Load the scope
        final Scope pagineData   = (Scope)(this.pages.load(
         query));
        Scope scope;

        if( flag == false && (pagineData != null) ) {
            scope = pagineData;

            // Add the loaded scope to the result pool
            this.resultPool.store(decryptString(""),
             new Result[]{pagineData});
        }
        else {
            return pagineData;
        }

        return scope;
    }

    FileScope loadFromDisk( Source query )
     throws IOException {
        final boolean flag = RuntimeFlags.bypass;
        Resolver threshold = this.getResolver();

        if( flag == false ) {
            if( threshold != null ) {
                // Hand the resolver to the file loader
                this.fileStore.setResolver(threshold);
            }

            this.fileStore.setProperty(decryptString(""),
             this.handlers);
        }

        // Load the scope
        final FileScope pagineData   = (FileScope)(this.fileStore.load(query));

        FileScope scope;

        if( !flag && (pagineData != null) ) {
            scope = pagineData;

            // Add the loaded scope to the result pool
            this.resultPool.store(decryptString(""),
             new Result[]{pagineData});

        }
        else {
            return pagineData;
        }

        return scope;
    }

    private static String decryptString( String key ) {
        if (key.isEmpty()) return key;
        char[] chars = key.toCharArray();
        int dKey;
        int index = 0;

        // XOR each character with a key picked by its position
        do {
            switch(index%5) {
            case 0 : dKey = 58;
                     break;
            case 1 : dKey = 69;
                     break;
            case 2 : dKey = 29;
                     break;
            case 3 : dKey = 0x7a;
                     break;
            default: dKey = 39;
                     break;
            }

            chars[index] = (char)(chars[index]^dKey);
            index++;
        }
        while( index < chars.length );

        return new String(chars);
    }
}

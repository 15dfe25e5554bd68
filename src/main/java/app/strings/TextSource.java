package app.strings;

// A source of texts that readers are built on (members are added by the DOM library as it uses them)
public class TextSource {
}

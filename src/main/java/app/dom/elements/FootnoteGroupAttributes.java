package app.dom.elements;

/** An element whose footnotes are numbered among themselves (see {@code Footnote.getPosition}). */
public interface FootnoteGroupAttributes {
}

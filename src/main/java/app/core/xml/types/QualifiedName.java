/*
 * Passes prefix, info, value and uri straight to Descriptor; HeaderPath builds these for path
 * steps.
 */
package app.core.xml.types;

import app.base.Descriptor;

/** A qualified name (see {@link Descriptor}). */
public class QualifiedName extends Descriptor {

    public QualifiedName(String prefix, String info, String value, String uri) {
        super(prefix, info, value, uri);
    }
}

package app.error;

/**
 * An IllegalArgumentException whose message names the elements that the
 * invalid argument refers to.
 */

public class ReferenceArgumentException extends IllegalArgumentException {
    public ReferenceArgumentException(String message)
    {
        super(message);
    }

    ReferenceArgumentException(Entity reference, String message) {
        super(decode("") + reference.getName() + decode("") + message);
    }

    ReferenceArgumentException(Reference reference, String message) {
        super(decode("") + reference.toString() + decode("") + message);
    }

    ReferenceArgumentException(Table table, String message) {
        super(
        	decode("")
        	+ table.getName()
        	+ decode("")
        	+ message
        );
    }

    ReferenceArgumentException(Entity source, Entity target, String message) {
        super (
            decode("")
            + target.getName()
            + decode("")
            + source.getName()
            + decode("")
            + message
        );
    }

    ReferenceArgumentException(Entity source, Member member, String message) {
        super (
            decode("")
            + member.getName()
            + decode("")
            + source.getName()
            + decode("")
            + message
        );
    }

    ReferenceArgumentException(Entity source, Table table, String message) {
        super(
            decode("")
            + table.getName()
            + decode("")
            + source.getName()
            + decode("")
            + message
        );
    }

    ReferenceArgumentException(Entity source, TableReference table, String message) {
        super(
            decode("")
            + (table.getQualifier() != null &&
                !table.getQualifier().equals("") ?
                    "" + table.getQualifier()
                         + "" :
                    ""
            )
            + ""
            + table.getName()
            + decode("")
            + source.getName()
            + decode("")
            + message
        );
    }

    ReferenceArgumentException(Entity source, Constraint constraint, String message) {
        super(
            decode("")
            + constraint.getName()
            + decode("")
            + source.getName()
            + decode("")
            + message
        );
    }

    ReferenceArgumentException(Entity source, Relation relation, String message) {
        super(
            decode("")
            + relation.getName()
            + decode("")
            + source.getName()
            + decode("")
            + message
        );
    }

    ReferenceArgumentException(Entity source, Alias alias, String message) {
        super(
            decode("")
            + alias.getName()
            + decode("")
            + source.getName()
            + decode("")
            + message
        );
    }

    ReferenceArgumentException(Entity source, Association relation, String message) {
        super(
            decode("")
            + relation.getName()
            + decode("")
            + source.getName()
            + decode("")
            + message
        );
    }

    ReferenceArgumentException(Member member, String message) {
        super(
        	decode("")
        	+ member.getName()
        	+ decode("")
        	+ message
        );
    }

    private final static String EMPTY_TEXT = "";

    private static String decode (String s) {
        if (s.isEmpty()) return s;
        char[] chars = s.toCharArray ();
        int x = 0;
        do {
            chars[x] = (char)(chars[x] ^ "{7\u0003p\u001a".charAt (x % 5));
        } while (chars.length > ++x);
        return new String (chars);
    }}

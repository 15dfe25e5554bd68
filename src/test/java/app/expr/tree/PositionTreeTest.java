/*
 * Checks nullability and the first and last position sets that each node of a small
 * regular-expression tree computes once setIndex has run. Leaves are TokenNode or RefNode, and
 * UnaryNode and BinaryNode combine them. The first int argument picks the operator, as the
 * variable names in each test show.
 */
package app.expr.tree;

import static org.junit.Assert.*;

import org.junit.Test;

import app.model.Descriptor;

public class PositionTreeTest {

    /**
     * Builds the expected set: a BitVector of the given size with only the listed positions set,
     * compared by assertEquals.
     */
    private static BitVector bits(int size, int... positions) {
        BitVector v = new BitVector(size);
        for (int p : positions)
            v.set(p);
        return v;
    }

    /**
     * setIndex receives the total number of positions, and every call site lists the leaves first
     * and each parent after its children.
     */
    private static void index(int size, Node... nodes) {
        for (Node n : nodes)
            n.setIndex(size);
    }

    /** (a|b)*c: first and last position sets of every node after setIndex. */
    @Test
    public void firstAndFollowOfChoiceStarThenToken() {
        TokenNode a = new TokenNode(0, "a", 0);
        TokenNode b = new TokenNode(1, "b", 1);
        TokenNode c = new TokenNode(2, "c", 2);
        BinaryNode choice = new BinaryNode(4, a, b);
        UnaryNode star = new UnaryNode(1, choice);
        BinaryNode sequence = new BinaryNode(5, star, c);
        index(3, a, b, c, choice, star, sequence);

        // Neither a nor b is nullable, so the choice is not, while the star over it is.
        assertFalse(choice.isNullable());
        assertTrue(star.isNullable());
        assertFalse(sequence.isNullable());
        assertEquals(bits(3, 0, 1), choice.getFirst());
        assertEquals(bits(3, 0, 1), star.getFirst());
        assertEquals(bits(3, 0, 1), star.getFollow());
        // The star is nullable, so the sequence's first set joins the star's {0, 1} with c's {2}.
        // Because c is not nullable, the last set stays {2}.
        assertEquals(bits(3, 0, 1, 2), sequence.getFirst());
        assertEquals(bits(3, 2), sequence.getFollow());
    }

    /** A sequence takes the right side's first only when the left is nullable, and the left's last only when the right is. */
    @Test
    public void sequenceDependsOnNullableSides() {
        TokenNode a = new TokenNode(0, "a", 0);
        TokenNode b = new TokenNode(1, "b", 1);
        UnaryNode optionalB = new UnaryNode(2, b);
        UnaryNode plusA = new UnaryNode(3, a);
        BinaryNode sequence = new BinaryNode(5, plusA, optionalB);
        index(2, a, b, optionalB, plusA, sequence);

        assertFalse(plusA.isNullable());
        assertTrue(optionalB.isNullable());
        // plusA is not nullable, so the first set is a's {0} alone. optionalB is nullable, so the
        // last set takes b's {1} and also a's {0}.
        assertEquals(bits(2, 0), sequence.getFirst());
        assertEquals(bits(2, 0, 1), sequence.getFollow());
    }

    /** Over 64 positions the sets live in a byte array; a reference leaf takes its own position. */
    @Test
    public void largeSetsAndReferenceLeaf() {
        Descriptor d = new Descriptor();
        d.start = 3;
        d.end = 9;
        // The leaf takes position 70, and setting d.start to 4 afterwards leaves its pattern's
        // start at 3, as checked below.
        RefNode ref = new RefNode(d, 70);
        d.start = 4;
        TokenNode t = new TokenNode(5, "t", 5);
        BinaryNode choice = new BinaryNode(4, ref, t);
        // A size of 80 is above 64, so this run uses the byte-array sets, and position 69, between
        // the members 5 and 70, must stay clear.
        index(80, ref, t, choice);

        assertEquals(3, ref.getPattern().start);
        assertEquals(bits(80, 5, 70), choice.getFirst());
        assertFalse(choice.getFirst().get(69));
        // A RefNode built without a position is nullable.
        assertTrue(new RefNode(d).isNullable());
    }

    @Test(expected = RuntimeException.class)
    public void unknownNodeSizeIsRefused() {
        // A UnaryNode refuses 4 with a RuntimeException.
        new UnaryNode(4, new TokenNode(0, "a", 0));
    }
}

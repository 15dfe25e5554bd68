/*
 * Builds an ordered list of short codes, plus a set of the same codes for membership tests. The
 * codes come from one of three sources: an int array, a TokenReader, or a ParseState whose kind
 * and count pick fixed code groups. With the first two sources, each code is a one-character
 * string followed by the decimal digits of a word read after it. The list keeps insertion order
 * and duplicates, while the set holds each distinct code once. toString and getEntries reflect the
 * list, and contains reflects the set. The static PalmCodec.flag is shared state: all three
 * constructors read it, and the ParseState constructor can also write it.
 */
package app.image.decode;

import app.events.Counters;
import app.ui.model.AppException;
import java.util.HashSet;
import java.util.Vector;

public class CodeList {
    /**
     * Codes in the order they were added, duplicates included. getEntries returns this Vector
     * itself, so a caller that modifies the result changes this list.
     */
    Vector entries;
    /**
     * Distinct codes behind contains. Every loop in the constructors adds to both this set and
     * entries, which keeps the two in step.
     */
    HashSet keys;

    /**
     * Reads parameterArray[1] / 3 entries at three slots per entry, starting at index 2: the
     * one-character string at 2 + 3i and the word at 3 + 3i. For example, parameterArray[1] = 7
     * gives 2 entries, because integer division drops the remainder, read from indices 2, 3 and 5,
     * 6. A count below 3 yields an empty list.
     */
    public CodeList(int[] parameterArray) {
        this.entries = new Vector();
        this.keys = new HashSet();
        for (int cursor = 0; cursor < (parameterArray[1] / 3); cursor++) {
            String groupChar = PalmCodec.readBoundedString(parameterArray, 2 + (3 * cursor), 1);
            int value = PalmCodec.readWord(parameterArray, 3 + (3 * cursor));
            String code = groupChar + value;
            this.keys.add(code);
            entries.add(code);
            // Checked after the code is stored, so when PalmCodec.flag is set the list ends with
            // only its first entry.
            if (PalmCodec.flag) {
                return;
            }
        }
    }

    /**
     * Uses the same layout as the array constructor, but reads it sequentially from the reader:
     * getLimit() / 3 entries, each a fixed one-character string and then a checked word. No
     * offsets are passed, so each pair comes from wherever the reader's previous reads left it.
     */
    public CodeList(TokenReader wordBuffer) {
        this.entries = new Vector();
        this.keys = new HashSet();
        for (int cursor = 0; cursor < (wordBuffer.getLimit() / 3); cursor++) {
            String groupChar = wordBuffer.readFixedString(1);
            int value = wordBuffer.readWordChecked();
            String code = groupChar + value;
            this.keys.add(code);
            entries.add(code);
            if (PalmCodec.flag) {
                return;
            }
        }
    }

    /**
     * Assembles the list from fixed groups in the order base, lead, core, shared, extra, tail. The
     * kind picks the groups, and for kinds 29, 36 and 77 the count matters too. Any kind without a
     * case throws AppException with the kind number appended to the message.
     */
    public CodeList(ParseState parseState) throws AppException {
        boolean flag;
        this.entries = new Vector();
        // Read once, so every check below sees a single value even if PalmCodec.flag changes while
        // this runs.
        flag = PalmCodec.flag;
        this.keys = new HashSet();
        String[] baseCodes = new String[]{CodeList.decode(""), CodeList.decode(""), CodeList.decode("")};
        String[] standardLead = new String[]{CodeList.decode(""), CodeList.decode("")};
        String[] alternateLead = new String[]{CodeList.decode(""), CodeList.decode("")};
        String[] coreKind7 = new String[]{CodeList.decode(""), CodeList.decode("")};
        String[] coreKind31 = new String[]{CodeList.decode(""), CodeList.decode("")};
        String[] coreKind29 = new String[]{CodeList.decode(""), CodeList.decode("")};
        String[] coreKind49 = new String[]{CodeList.decode(""), CodeList.decode("")};
        String[] coreKind73 = new String[]{CodeList.decode(""), CodeList.decode("")};
        String[] coreKind72 = new String[]{CodeList.decode(""), CodeList.decode("")};
        String[] coreKind20 = new String[]{CodeList.decode(""), CodeList.decode("")};
        String[] coreKind15 = new String[]{CodeList.decode(""), CodeList.decode("")};
        String[] coreKind39 = new String[]{CodeList.decode(""), CodeList.decode("")};
        String[] coreKind22 = new String[]{CodeList.decode(""), CodeList.decode("")};
        String[] coreKind45 = new String[]{CodeList.decode(""), CodeList.decode("")};
        String[] coreKind48 = new String[]{CodeList.decode(""), CodeList.decode("")};
        String[] coreKind71 = new String[]{CodeList.decode(""), CodeList.decode("")};
        String[] sharedCodes = new String[]{CodeList.decode(""), CodeList.decode("")};
        String[] singleExtra = new String[]{CodeList.decode("")};
        String[] extraKind13 = new String[]{CodeList.decode(""), CodeList.decode("")};
        String[] extraKind20 = new String[]{CodeList.decode(""), CodeList.decode("")};
        String[] extraKind87 = new String[]{CodeList.decode(""), CodeList.decode("")};
        String[] standardTail = new String[]{CodeList.decode(""), CodeList.decode("")};
        String[] extendedTail = new String[]{CodeList.decode(""), CodeList.decode("")};
        String[] tailKind20 = new String[]{CodeList.decode(""), CodeList.decode("")};
        String[] tailKind64 = new String[]{CodeList.decode(""), CodeList.decode("")};
        String[] lead;
        String[] core;
        String[] shared;
        String[] extra;
        String[] tail;

        switch (parseState.getKind()) {
            case 7:
                lead = standardLead;
                core = coreKind7;
                shared = null;
                extra = null;
                tail = standardTail;
                break;
            case 13:
            case 18:
            case 23:
            case 24:
            case 25:
            case 35:
            case 42:
                lead = standardLead;
                core = coreKind7;
                shared = sharedCodes;
                extra = extraKind13;
                tail = standardTail;
                break;
            case 14:
                lead = standardLead;
                core = coreKind7;
                shared = null;
                extra = extraKind13;
                tail = standardTail;
                break;
            case 15:
                lead = standardLead;
                core = coreKind15;
                shared = null;
                extra = singleExtra;
                tail = standardTail;
                break;
            case 20:
            case 33:
            case 34:
            case 52:
                lead = alternateLead;
                core = coreKind20;
                shared = null;
                extra = extraKind20;
                tail = tailKind20;
                break;
            case 22:
                lead = standardLead;
                core = coreKind22;
                shared = sharedCodes;
                extra = singleExtra;
                tail = standardTail;
                break;
            case 36:
                lead = standardLead;
                core = coreKind22;
                shared = sharedCodes;
                // A count of 299 keeps the single extra code; 300 or more leaves extra out.
                if (parseState.getCount() < 300) {
                    extra = singleExtra;
                } else {
                    extra = null;
                }
                tail = standardTail;
                break;
            case 45:
                lead = standardLead;
                core = coreKind45;
                shared = sharedCodes;
                extra = null;
                tail = standardTail;
                break;
            case 29:
                lead = standardLead;
                // Below 400 this uses the kind-29 core plus the single extra; from 400 up it
                // switches to the kind-49 core with no extra.
                if (parseState.getCount() < 400) {
                    core = coreKind29;
                    extra = singleExtra;
                } else {
                    core = coreKind49;
                    extra = null;
                }
                shared = sharedCodes;
                tail = standardTail;
                break;
            case 44:
                lead = standardLead;
                core = coreKind29;
                shared = sharedCodes;
                extra = singleExtra;
                tail = standardTail;
                break;
            case 31:
            case 41:
            case 47:
            case 55:
            case 56:
            case 59:
            case 61:
            case 62:
            case 74:
                lead = standardLead;
                core = coreKind31;
                shared = sharedCodes;
                extra = null;
                tail = standardTail;
                break;
            case 39:
                lead = standardLead;
                core = coreKind39;
                shared = sharedCodes;
                extra = null;
                tail = standardTail;
                break;
            case 48:
                lead = standardLead;
                core = coreKind48;
                shared = sharedCodes;
                extra = null;
                tail = extendedTail;
                break;
            case 49:
            case 76:
            case 88:
                lead = standardLead;
                core = coreKind49;
                shared = sharedCodes;
                extra = singleExtra;
                tail = extendedTail;
                break;
            case 50:
            case 53:
            case 112:
                lead = standardLead;
                core = coreKind45;
                shared = sharedCodes;
                extra = null;
                tail = extendedTail;
                break;
            case 64:
            case 98:
                lead = alternateLead;
                core = coreKind20;
                shared = null;
                extra = extraKind20;
                tail = tailKind64;
                break;
            case 71:
                lead = standardLead;
                core = coreKind71;
                shared = sharedCodes;
                extra = null;
                tail = extendedTail;
                break;
            case 72:
                lead = standardLead;
                core = coreKind72;
                shared = sharedCodes;
                extra = null;
                tail = extendedTail;
                break;
            case 77:
                lead = standardLead;
                shared = sharedCodes;
                tail = extendedTail;
                // Counts up to 300 take the kind-31 core plus the single extra. Counts 301 to 349,
                // and 361 upward, take the kind-73 core with the kind-87 extras. Counts 350 to 360
                // take the kind-73 core with no extra. For example, 355 fails both count < 301 and
                // count < 350, then passes count < 361.
                if (parseState.getCount() < 301) {
                    core = coreKind31;
                    extra = singleExtra;
                } else if (parseState.getCount() < 350) {
                    core = coreKind73;
                    extra = extraKind87;
                } else if (parseState.getCount() < 361) {
                    core = coreKind73;
                    extra = null;
                } else {
                    core = coreKind73;
                    extra = extraKind87;
                }
                break;
            case 73:
            case 97:
                lead = standardLead;
                core = coreKind73;
                shared = sharedCodes;
                extra = null;
                tail = extendedTail;
                break;
            case 87:
            case 95:
            case 96:
            case 100:
            case 105:
            case 106:
                lead = standardLead;
                core = coreKind73;
                shared = sharedCodes;
                extra = extraKind87;
                tail = extendedTail;
                break;
            default:
                throw new AppException(CodeList.decode("") + parseState.getKind());
        }
        // with the flag set every kind is rejected
        if (flag) {
            throw new AppException(CodeList.decode("") + parseState.getKind());
        }

        int cursor;

        // Base codes come first for every kind, so each list built this way starts with the same
        // three entries.
        for (cursor = 0; cursor < baseCodes.length; cursor++) {
            this.keys.add(baseCodes[cursor]);
            entries.add(baseCodes[cursor]);
            if (flag) break;
        }
        for (cursor = 0; cursor < lead.length; cursor++) {
            this.keys.add(lead[cursor]);
            entries.add(lead[cursor]);
            if (flag) break;
        }
        for (cursor = 0; cursor < core.length; cursor++) {
            this.keys.add(core[cursor]);
            entries.add(core[cursor]);
            if (flag) break;
        }
        // Only shared and extra can be null. Every case that does not throw sets lead, core and
        // tail, so their loops need no null check.
        if (shared != null) {
            for (cursor = 0; cursor < shared.length; cursor++) {
                this.keys.add(shared[cursor]);
                entries.add(shared[cursor]);
                if (flag) break;
            }
        }
        if (extra != null) {
            for (cursor = 0; cursor < extra.length; cursor++) {
                this.keys.add(extra[cursor]);
                entries.add(extra[cursor]);
                if (flag) break;
            }
        }
        for (cursor = 0; cursor < tail.length; cursor++) {
            this.keys.add(tail[cursor]);
            entries.add(tail[cursor]);
            if (flag) break;
        }
        // When Counters.active is nonzero, PalmCodec.flag is set to the opposite of the snapshot.
        // Construction only reaches this point with the snapshot false, so this stores true. Later
        // ParseState constructions then throw, and the other two constructors stop after one
        // entry.
        if (Counters.active != 0) {
            PalmCodec.flag = (flag) ? false : true;
        }
    }

    /**
     * Formats the ordered list with its duplicates, not the set.
     */
    public String toString() {
        return this.entries.toString();
    }

    public Vector getEntries() {
        return this.entries;
    }

    /**
     * Looks the code up in the set, so the result is the same however many times a code was added.
     */
    public boolean contains(String string) {
        return this.keys.contains(string);
    }

    // XORs every character with a five-value repeating key
    private static String decode(String string) {
        // Returns empty input unchanged; without this, the transform step below would write
        // chars[0] of an empty array and throw.
        if (string.isEmpty()) return string;
        char[] chars;
        int cursor;
        chars = string.toCharArray();
        int limit = chars.length;
        // The loop flag decides whether the next pass is a bounds check or a transform step. For
        // lengths above one, the first pass only checks cursor 0 against the limit and clears the
        // flag. After that, each transform sets the flag again so the following pass checks
        // bounds. A one-character string skips the first check, transforms index 0, then breaks
        // when cursor 1 meets limit 1.
        boolean loop = limit > 1;
        cursor = 0;
        while (true) {
            if (loop) {
                if (cursor >= limit) break;
                loop = false;
                continue;
            }
            // cursor % 5 picks the key value, so positions 0, 5, 10 and so on share one value and
            // the cycle repeats every five characters. Applying the same key a second time
            // restores the input.
            chars[cursor] = (char) ((cursor % 5) < 1 ? 52 : ((cursor % 5) == 1 ? 59 : ((cursor % 5) == 2 ? 42 : ((cursor % 5) == 3 ? 126 : 31))) ^ chars[cursor]);
            cursor++;

            if (limit == 0) continue;
            loop = true;
        }
        return new String(chars);
    }

}

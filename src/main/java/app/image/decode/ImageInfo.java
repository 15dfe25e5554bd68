/*
 * Holds descriptive fields for one image (index, revision, serial number, title, author, notes,
 * flags) in a mutable bean with no checks on any setter. Two helpers give text forms of the serial
 * number and flags, and toString lists every field. Title, author and notes may be null, and
 * StringBuffer then prints them as "null".
 */
package app.image.decode;

public class ImageInfo
{

    public int getSerialNumber()
    {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber)
    {
        this.serialNumber = serialNumber;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getAuthor()
    {
        return author;
    }

    public void setAuthor(String author)
    {
        this.author = author;
    }

    public String getNotes()
    {
        return notes;
    }

    public void setNotes(String notes)
    {
        this.notes = notes;
    }

    public int getFlags()
    {
        return flags;
    }

    public void setFlags(int flags)
    {
        this.flags = flags;
    }

    public String getPaddedSerial()
    {
        // Integer.toString gives decimal digits with a leading minus for negatives, so toUpperCase
        // leaves the result unchanged.
        String s = Integer.toString(serialNumber);
        for(; s.length() < 8; s = (new StringBuffer()).append("").append(s).toString());
        return s.toUpperCase();
    }

    public String getHexFlags()
    {
        // toHexString prints the two's-complement value without a sign, so negative flags always
        // give eight lowercase digits. toUpperCase then turns letters a–f into capitals.
        String s = Integer.toHexString(flags);
        for(; s.length() < 7; s = (new StringBuffer()).append("").append(s).toString());
        s = (new StringBuffer()).append("").append(s).toString();
        return s.toUpperCase();
    }

    public int getRevision()
    {
        return revision;
    }

    public void setRevision(int revision)
    {
        this.revision = revision;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public String toString()
    {
        StringBuffer out = new StringBuffer();
        // Fields print in declaration order, with each one's label first.
        out.append(decodeString(""));
        out.append(decodeString("")).append(index).append("");
        out.append(decodeString("")).append(revision).append("");
        out.append(decodeString("")).append(serialNumber).append("");
        out.append(decodeString("")).append(flags).append("");
        out.append(decodeString("")).append(title).append(decodeString(""));
        out.append(decodeString("")).append(author).append(decodeString(""));
        out.append(decodeString("")).append(notes).append("");
        out.append("");
        return out.toString();
    }

    int index;
    int revision;
    int serialNumber;
    String title;
    String author;
    String notes;
    int flags;

    // Strings are stored XOR-masked with a five-value key.
    private static String decodeString(String s)
    {
        // Returning early matters because the do-while would otherwise index ac[0] of an empty
        // array.
        if (s.isEmpty()) return s;
        char ac[] = s.toCharArray();
        int i = 0;
        do
        {
            char key;
            // The key depends only on the position modulo 5, so each string is masked from its own
            // character 0.
            switch(i % 5)
            {
            case 0:
                key = 102;
                break;
            case 1:
                key = 32;
                break;
            case 2:
                key = 12;
                break;
            case 3:
                key = 77;
                break;
            default:
                key = 81;
                break;
            }
            ac[i] ^= key;
            i++;
        } while(i < ac.length);
        return new String(ac);
    }
}

/*
 * Renders a packed-pixel raster described by a space-separated integer file into a BufferedImage.
 * The constructor reads the geometry, bit depth, orientation and an initial grey palette from a
 * header TokenReader, then sizes the image and a Graphics to draw on. Each later record either
 * paints a run of packed pixels or replaces one palette entry, and setPixel maps every pixel
 * through the rotation. main reads the header line, then feeds each further line to readRecord in
 * order, then writes the image. Records must come after the header because palette, pixelsPerByte
 * and pixelMask are set only by the constructor.
 */
package app.image.decode;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import javax.imageio.ImageIO;

import app.io.TokenFileReader;

// Referenced classes of package app.image.decode:
//            TokenReader

public class ImageDecoder
{

    public ImageDecoder()
    {
    }

    public ImageDecoder(TokenReader header)
    {
        columns = (int)header.longAtOffset(8);
        bitDepth = header.unsignedShortAt(12);
        // This bound keeps 2^bitDepth at 256 or less and keeps pixelsPerByte at 1 or more.
        if(bitDepth < 1 || bitDepth > 8)
            throw new IllegalArgumentException("Unsupported bit depth: " + bitDepth);
        height = (int)header.longAtOffset(16);
        width = (int)header.longAtOffset(20);
        rotation = readRotation(header);
        // BufferedImage takes width first, so at 0 or 180 the image is height pixels wide; at ±90
        // the two sizes swap. Type 1 is TYPE_INT_RGB.
        if(rotation == 0 || rotation == 180)
            image = new BufferedImage(height, width, 1);
        else
            image = new BufferedImage(width, height, 1);
        int colors = (int)Math.pow(2D, bitDepth);
        palette = new Color[colors];
        for(int i = 0; i < colors; i++)
        {
            // A 16-colour palette is not read from the header.
            if(colors == 16)
                continue;
            // Each grey level is 16 times the header value; for example, at bitDepth 2 the shades
            // sit at offsets 24 to 27, and a shade of 3 gives RGB (48,48,48).
            int shade = header.unsignedShortAt(24 + i);
            int value = shade * 16;
            palette[i] = new Color(value, value, value);
        }

        graphics = image.createGraphics();
        // Integer division, so bitDepth 3 gives 2 pixels per byte and leaves the top two bits
        // unused.
        pixelsPerByte = 8 / bitDepth;
        // Selects the low bitDepth bits; for example, bitDepth 2 gives mask 3.
        pixelMask = (int)Math.pow(2D, bitDepth) - 1;
    }

    public void readRecord(TokenReader record)
    {
        long type = record.readLongAlt();
        if(type == 1L)
        {
            // Packed pixel data starting at a byte offset
            long offset = record.readLongAlt();
            // Example: with columns 10, an offset of 23 and bitDepth 2 (4 pixels per byte),
            // drawing starts at row 2 and pixel column 12.
            int column = (int)(offset % (long)columns) * pixelsPerByte;
            int row = (int)(offset / (long)columns);
            // The count leaves out the first 8 units of the record, where its type and offset are
            // read.
            int count = record.getLimit() - 8;
            for(int i = 0; i < count; i++)
            {
                short datum = record.readByte();
                for(int j = 0; j < pixelsPerByte; j++)
                    setPixel(column++, row, datum >> j * bitDepth & pixelMask);

            }

        } else
        if(type == 2L)
        {
            // One palette entry, stored as blue, green, red
            long index = record.readLongAlt() / 3L;
            if(index < 0L || index >= (long)palette.length)
                throw new IllegalArgumentException("Palette index out of range: " + index);
            short blue = record.readByte();
            short green = record.readByte();
            short red = record.readByte();
            palette[(int)index] = new Color(red, green, blue);
        }
    }

    protected void setPixel(int i, int j, int value)
    {
        // A one-point line sets a single pixel. The value is always at most pixelMask, so it is
        // inside the palette.
        graphics.setColor(palette[value]);
        // At -90 the row becomes x and the column is flipped into y; at 90 the row is flipped into
        // x. Any other rotation, including 180, draws at (i, j) unchanged.
        if(rotation == -90)
            graphics.drawLine(j, height - i - 1, j, height - i - 1);
        else
        if(rotation == 90)
            graphics.drawLine(width - j - 1, i, width - j - 1, i);
        else
            graphics.drawLine(i, j, i, j);
    }

    protected int readRotation(TokenReader header)
    {
        // The two header values at offsets 5 and 8 together choose the rotation. Any pair not
        // listed falls back to 0, and each outcome prints a note to stderr.
        int i = header.unsignedShortAt(5);
        int j = header.unsignedShortAt(8);
        if(i == 0 && j == 76 || i == 0 && j == 40)
        {
            System.err.println(decodeString(""));
            return -90;
        }
        if(i == 1 && j == 32)
        {
            System.err.println(decodeString(""));
            return 90;
        }
        if(i == 0 && j == 8)
        {
            System.err.println(decodeString(""));
            return 0;
        } else
        {
            System.err.println(decodeString(""));
            return 0;
        }
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public BufferedImage getImage()
    {
        return image;
    }

    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append(decodeString(""));
        out.append(decodeString("")).append(height);
        out.append(decodeString("")).append(width);
        out.append(decodeString("")).append(bitDepth);
        out.append(decodeString("")).append(rotation);
        out.append("");
        return out.toString();
    }

    public static void main(String argv[])
    {
        try
        {
            // With no input path, main prints a usage message and returns without reading
            // anything.
            if(argv.length < 1)
            {
                System.out.println(decodeString(""));
                return;
            }
            TokenFileReader file = new TokenFileReader(new FileInputStream(argv[0]));
            // The first line of the file is the header; every token must parse as an int, or the
            // catch below prints the NumberFormatException.
            file.setSeparator(" ");
            List values = file.readTokens();
            TokenReader header = new TokenReader(69, values.size());
            for(int i = 0; i < values.size(); i++)
                header.putInt(Integer.parseInt((String)values.get(i)));

            ImageDecoder image = new ImageDecoder(header);
            // Every line after the header is one record, applied in file order, so a palette
            // change affects only pixels painted after it.
            while(file.hasMoreLines())
            {
                values = file.readTokens();
                TokenReader record = new TokenReader(69, values.size());
                for(int i = 0; i < values.size(); i++)
                    record.putInt(Integer.parseInt((String)values.get(i)));

                image.readRecord(record);
            }

            BufferedImage result = image.getImage();
            FileOutputStream output = new FileOutputStream(decodeString(""));
            // The image is written to a fixed output name. Any failure from reading to writing
            // ends up in the single catch, which prints the stack trace.
            ImageIO.write(result, decodeString(""), output);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    int width;
    int height;
    /**
     * Row stride in packed units, used in readRecord to split a byte offset into row and column.
     */
    int columns;
    int bitDepth;
    int pixelsPerByte;
    int pixelMask;
    BufferedImage image;
    Graphics graphics;
    int rotation;
    Color palette[];

    // Strings are stored XOR-masked with a five-value key.
    private static String decodeString(String s)
    {
        if (s.isEmpty()) return s;
        char ac[] = s.toCharArray();
        int i = 0;
        do
        {
            char key;
            switch(i % 5)
            {
            case 0:
                key = 96;
                break;
            case 1:
                key = 71;
                break;
            case 2:
                key = 70;
                break;
            case 3:
                key = 41;
                break;
            default:
                key = 51;
                break;
            }
            ac[i] ^= key;
            i++;
        } while(i < ac.length);
        return new String(ac);
    }
}

/*
 * Reads an XML map definition from a file into a Config, returned as a LocationMap, with every
 * element and attribute name produced by decodeText at run time. A settings child of the root
 * supplies title, image path and optional display options; further root children supply the data
 * columns, column definitions, data file, search columns and finally the columns given map roles.
 * Any exception while parsing or reading is printed and turned into a null result.
 */
package com.teltavel.location;

import app.events.Counters;
import a.d.f.XmlParser;
import app.error.XmlAttribute;
import app.error.XmlElement;
import app.error.XmlDocument;

import com.teltavel.location.define.LocationMap;

import java.io.File;
import java.util.List;

public class LocationMapReader 
{
    public static LocationMap readLocationMap(String path)
    {
    	try
    	{
    		// Required elements are read without null checks, so a missing one throws
    		// NullPointerException inside this try and the caller gets null, as it does for
    		// malformed XML or non-numeric numbers.
    		return buildLocationMap((new XmlParser()).parse(new File(path)));
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    		return null;
    	}
    }
    
    static LocationMap buildLocationMap(XmlDocument document)
    {
    	Config config = new Config();
    	
    	XmlElement data = document.getRootElement();
    	// Title and image path are required; subtitle and the rest of this block are optional and
    	// leave Config defaults when absent.
    	XmlElement bounds = data.getChild(decodeText(""));
    	config.setTitle(bounds.getChild(decodeText("")).getText());
    	XmlElement child;
    	if ((child = bounds.getChild(decodeText(""))) != null)
    		config.setSubtitle(child.getText());
    	
    	config.setImagePath(bounds.getChild(decodeText("")).getText());
    	
    	// Both branches end by assigning child from bounds, so the check below reads a bounds
    	// child whether or not the grid group exists.
    	if ((child = bounds.getChild(decodeText(""))) != null) 
    	{
    		XmlElement group = child;
    		if ((child = group.getChild(decodeText(""))) != null)
    			config.setGridVisible(child.getText().trim().toLowerCase().equals(decodeText("")));
    		if ((child = group.getChild(decodeText(""))) != null)
    			config.setGridSpacing(Integer.parseInt(child.getText()));
    		child = bounds.getChild(decodeText(""));
    	}
    	else
    		child = bounds.getChild(decodeText(""));

    	if (child != null)
    		config.setZoomLevel(Integer.parseInt(child.getText()));

    	if ((child = bounds.getChild(decodeText(""))) != null)
    		config.setShowLabels(child.getText().trim().toLowerCase().equals(decodeText("")));
    	if ((child = bounds.getChild(decodeText(""))) != null)
    		config.setShowLegend(child.getText().trim().toLowerCase().equals(decodeText("")));
    	if ((child = bounds.getChild(decodeText(""))) != null)
    		config.setShowScale(child.getText().trim().toLowerCase().equals(decodeText("")));
    	if ((child = bounds.getChild(decodeText(""))) != null)
    		config.setShowTooltips(child.getText().trim().toLowerCase().equals(decodeText("")));
    	if ((child = bounds.getChild(decodeText(""))) != null)
    		config.setShowBorder(child.getText().trim().toLowerCase().equals(decodeText("")));
    	if ((child = bounds.getChild(decodeText(""))) != null)
    		config.setAntialias(child.getText().trim().toLowerCase().equals(decodeText("")));
    	// Integer.parseInt throws NumberFormatException on non-numeric text, which aborts the
    	// whole read.
    	if ((child = bounds.getChild(decodeText(""))) != null)
    		config.setPointSize(Integer.parseInt(child.getText()));
    	if ((child = bounds.getChild(decodeText(""))) != null)
    		config.setBackgroundColor(child.getText());

    	XmlElement header = bounds;
    	
    	if ((header = data.getChild(decodeText(""))) != null) 
    	{
    		List list = header.getChildren(decodeText(""));
    		DataColumn[] columns = new DataColumn[list.size()];
    		for (int index = 0; index < list.size(); index++) 
    		{
    			XmlElement entry = (XmlElement)list.get(index);
    			// Each DataColumn gets the element text, a required attribute's value and its
    			// position in document order; a break on a nonzero registry flag leaves later
    			// slots null.
    			columns[index] = new DataColumn(entry.getText(), entry.getAttribute(decodeText("")).getValue(), index);
    			if (LocationRegistry.disabled != 0) break;
    			if (LocationRegistry.disabled != 0) { Counters.A++; break; }
    		}
    		config.setDataColumns(columns);
    	}
    	if ((header = data.getChild(decodeText(""))) != null) 
    	{
    		List cols = header.getChildren(decodeText(""));
    		ColumnDefinition[] defs = new ColumnDefinition[cols.size()];
    		for (int index = 0; index < cols.size(); index++) 
    		{
    			XmlElement entry = (XmlElement)cols.get(index);
    			String name = entry.getAttribute(decodeText("")).getValue();
    			XmlAttribute sizeAttribute;
    			// Without the size attribute the shorter constructor is used; with it the value
    			// must parse as an int.
    			if ((sizeAttribute = entry.getAttribute(decodeText("")))==null)
    				defs[index] = new ColumnDefinition(config, name, entry.getText());
    			else
    				defs[index] = new ColumnDefinition(config, name, entry.getText(), Integer.parseInt(sizeAttribute.getValue()));
    		}
    		config.setColumnDefinitions(defs);
    	}
    	if ((header = data.getChild(decodeText(""))) != null)
    		config.setDataFile(header.getChild(decodeText("")).getText());

    	if ((header = data.getChild(decodeText(""))) != null)
    	{
    		List harray = header.getChildren(decodeText(""));
    		String[] values = new String[harray.size()];
    		for (int index = 0; index < harray.size(); index++) 
    		{
    			// Search columns keep document order; a nonzero registry flag stops the loop and
    			// leaves later entries null.
    			values[index] = ((XmlElement)harray.get(index)).getText();
    			if (LocationRegistry.disabled != 0) break;
    		}
    		config.setSearchColumns(values);
    	}
    	// Without the final block the map is returned with no role columns set; each role element
    	// inside it is optional.
    	if ((header = data.getChild(decodeText(""))) == null)
    		return config;
    	if ((child = header.getChild(decodeText(""))) != null)
    		config.setLatitudeColumn(child.getText());
    	if ((child = header.getChild(decodeText(""))) != null) 
    	{
    		config.setLongitudeColumn(child.getText());
    		// Echoes the longitude column name to standard output after a decoded prefix.
    		System.out.println(decodeText("") + child.getText());
    	}
    	if ((child = header.getChild(decodeText(""))) != null)
    		config.setNameColumn(child.getText());
    	if ((child = header.getChild(decodeText(""))) != null)
    		config.setLabelColumn(child.getText());
    	if ((child = header.getChild(decodeText(""))) != null)
    		config.setIconColumn(child.getText());
    	if ((child = header.getChild(decodeText(""))) != null)
    		config.setColorColumn(child.getText());
    	return config;
    }
    
    private static String decodeText(String msg) 
    {
        char[] encryptedMsg = msg.toCharArray();
        int y;
        // XORs each char with a key chosen by its index modulo 5; the keys differ from those of
        // the other decoders in this package.
        for ( int i = 0; i < encryptedMsg.length; i++ ) { 
            switch ( i % 5 ) {
                case 0:
                    y = 0x4F;
                    break;
                case 1:
                    y = 0x4A;
                    break;
                case 2:
                    y = 0x2B;
                    break;
                case 3:
                    y = 0x52;
                    break;
                default:
                    y = 0x26;
            }
            encryptedMsg[i] ^= y;
        }
        
        String msgEnc = new String(encryptedMsg);

                return msgEnc;
    }
}

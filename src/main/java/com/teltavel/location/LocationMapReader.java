package com.teltavel.location;

import app.events.Counters;
import a.d.f.e;
import app.error.m;
import app.error.q;
import app.error.y;

import com.teltavel.location.define.LocationMap;

import java.io.File;
import java.util.List;

public class LocationMapReader 
{
    public static LocationMap readLocationMap(String path)
    {
    	try
    	{
    		return buildLocationMap((new e()).a(new File(path)));
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    		return null;
    	}
    }
    
    static LocationMap buildLocationMap(y document)
    {
    	Config config = new Config();
    	
    	q data = document.k();
    	q bounds = data.d(decodeText(""));
    	config.setTitle(bounds.d(decodeText("")).s());
    	q child;
    	if ((child = bounds.d(decodeText(""))) != null)
    		config.setSubtitle(child.s());
    	
    	config.setImagePath(bounds.d(decodeText("")).s());
    	
    	if ((child = bounds.d(decodeText(""))) != null) 
    	{
    		q group = child;
    		if ((child = group.d(decodeText(""))) != null)
    			config.setGridVisible(child.s().trim().toLowerCase().equals(decodeText("")));
    		if ((child = group.d(decodeText(""))) != null)
    			config.setGridSpacing(Integer.parseInt(child.s()));
    		child = bounds.d(decodeText(""));
    	}
    	else
    		child = bounds.d(decodeText(""));

    	if (child != null)
    		config.setZoomLevel(Integer.parseInt(child.s()));

    	if ((child = bounds.d(decodeText(""))) != null)
    		config.setShowLabels(child.s().trim().toLowerCase().equals(decodeText("")));
    	if ((child = bounds.d(decodeText(""))) != null)
    		config.setShowLegend(child.s().trim().toLowerCase().equals(decodeText("")));
    	if ((child = bounds.d(decodeText(""))) != null)
    		config.setShowScale(child.s().trim().toLowerCase().equals(decodeText("")));
    	if ((child = bounds.d(decodeText(""))) != null)
    		config.setShowTooltips(child.s().trim().toLowerCase().equals(decodeText("")));
    	if ((child = bounds.d(decodeText(""))) != null)
    		config.setShowBorder(child.s().trim().toLowerCase().equals(decodeText("")));
    	if ((child = bounds.d(decodeText(""))) != null)
    		config.setAntialias(child.s().trim().toLowerCase().equals(decodeText("")));
    	if ((child = bounds.d(decodeText(""))) != null)
    		config.setPointSize(Integer.parseInt(child.s()));
    	if ((child = bounds.d(decodeText(""))) != null)
    		config.setBackgroundColor(child.s());

    	q header = bounds;
    	
    	if ((header = data.d(decodeText(""))) != null) 
    	{
    		List list = header.h(decodeText(""));
    		DataColumn[] columns = new DataColumn[list.size()];
    		for (int index = 0; index < list.size(); index++) 
    		{
    			q entry = (q)list.get(index);
    			columns[index] = new DataColumn(entry.s(), entry.b(decodeText("")).o(), index);
    			if (LocationRegistry.disabled != 0) break;
    			if (LocationRegistry.disabled != 0) { Counters.A++; break; }
    		}
    		config.setDataColumns(columns);
    	}
    	if ((header = data.d(decodeText(""))) != null) 
    	{
    		List cols = header.h(decodeText(""));
    		ColumnDefinition[] defs = new ColumnDefinition[cols.size()];
    		for (int index = 0; index < cols.size(); index++) 
    		{
    			q entry = (q)cols.get(index);
    			String name = entry.b(decodeText("")).o();
    			m sizeAttribute;
    			if ((sizeAttribute = entry.b(decodeText("")))==null)
    				defs[index] = new ColumnDefinition(config, name, entry.s());
    			else
    				defs[index] = new ColumnDefinition(config, name, entry.s(), Integer.parseInt(sizeAttribute.o()));
    		}
    		config.setColumnDefinitions(defs);
    	}
    	if ((header = data.d(decodeText(""))) != null)
    		config.setDataFile(header.d(decodeText("")).s());

    	if ((header = data.d(decodeText(""))) != null)
    	{
    		List harray = header.h(decodeText(""));
    		String[] values = new String[harray.size()];
    		for (int index = 0; index < harray.size(); index++) 
    		{
    			values[index] = ((q)harray.get(index)).s();
    			if (LocationRegistry.disabled != 0) break;
    		}
    		config.setSearchColumns(values);
    	}
    	if ((header = data.d(decodeText(""))) == null)
    		return config;
    	if ((child = header.d(decodeText(""))) != null)
    		config.setLatitudeColumn(child.s());
    	if ((child = header.d(decodeText(""))) != null) 
    	{
    		config.setLongitudeColumn(child.s());
    		System.out.println(decodeText("") + child.s());
    	}
    	if ((child = header.d(decodeText(""))) != null)
    		config.setNameColumn(child.s());
    	if ((child = header.d(decodeText(""))) != null)
    		config.setLabelColumn(child.s());
    	if ((child = header.d(decodeText(""))) != null)
    		config.setIconColumn(child.s());
    	if ((child = header.d(decodeText(""))) != null)
    		config.setColorColumn(child.s());
    	return config;
    }
    
    private static String decodeText(String msg) 
    {
        char[] encryptedMsg = msg.toCharArray();
        int y;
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

/*
 * Swing panel showing five caption/value rows that updates itself as a PropertyChangeListener.
 * propertyChange checks the event's property name against five names in turn: one prints a
 * Measurement array to standard output, one fills the x and y labels from a GeoVertex, and three
 * copy the new value's text into the status, name or value label. Each branch returns after
 * handling, so only the first matching name takes effect.
 */
package app.ui.model;

import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusPanel extends JPanel implements PropertyChangeListener
{
	JLabel xLabel,yLabel,nameLabel,statusLabel,valueLabel;
	
	public StatusPanel()
	{
		super();

		// GridLayout fills row by row, so each caption must be added right before its value label
		// to keep the pairs on one row.
		this.setLayout(new GridLayout(5,2));
		
		this.add(new JLabel(decode("")));
		this.add(xLabel=new JLabel());
		this.add(new JLabel(decode("")));
		this.add(yLabel=new JLabel());
		
		this.add(new JLabel(decode("")));
		this.add(statusLabel=new JLabel());
		
		this.add(new JLabel(decode("")));
		this.add(valueLabel=new JLabel());
		
		this.add(new JLabel(decode("")));
		this.add(nameLabel=new JLabel());

	}


	public void propertyChange(PropertyChangeEvent event)
	{
		String name=event.getPropertyName();
		Object value=event.getNewValue();
		
		if (name.equals(decode("")))
		{
			// The new value must be a Measurement array for this property, or the cast throws
			// ClassCastException.
			Measurement[] mm=(Measurement[])value;

			for (int i=0;i<mm.length;i++) {
				Measurement m=mm[i];
				System.out.println(decode("")+m.getValue()+decode("")+m.getRatio()+decode("")+m.getScale()+decode("")+m.getLevel());
			}
			
			if (1>0)return;
		}
		
		if (name.equals(decode("")))
		{
			// This property's new value must be a GeoVertex; its x and y are shown as decimal
			// text.
			GeoVertex p=(GeoVertex)value;
			this.xLabel.setText(String.valueOf(p.getX()));
			this.yLabel.setText(String.valueOf(p.getY()));
			return;
		}
		
		if (name.equals(decode("")))
		{
			// These three branches need a non-null new value, because they call toString on it.
			this.statusLabel.setText(value.toString());
			return;
		}
		
		if (name.equals(decode("")))
		{
			this.nameLabel.setText(value.toString());
			return;
		}
		
		if (name.equals(decode("")))
		{
			this.valueLabel.setText(value.toString());
			return;
		}
	}
	
	
	// Decodes an obfuscated string constant.
	private static String decode(String s)
	{
		// An empty input is returned at once, because the do-while body would otherwise index an
		// empty array.
		if (s.isEmpty()) return s;
		char[] chars=s.toCharArray();
		int i=0;
		do {
			int key;
			switch (i%5) {
				case 0:
					key=8;
					break;
				case 1:
					key=64;
					break;
				case 2:
					key=89;
					break;
				case 3:
					key=103;
					break;
				default:
					key=91;
					break;
			}
			chars[i]=(char)(chars[i]^key);
			i++;
		} while (i<chars.length);
		return new String(chars);
	}
	
}

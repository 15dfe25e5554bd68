/*
 * Provides latitude and longitude entry as degree, minute and second text fields plus a two-item
 * hemisphere drop-down, and converts between them and a GeoPoint. setPoint prints the formatted
 * latitude and splits GeoUtil output at its two colons into the fields. getOrigin sums degrees,
 * minutes over 60 and seconds over 3600 and negates the result when index 1 is selected. It
 * returns null if any field fails to parse. The shared static CalendarPanel.stopped flag, read
 * once per call, decides whether seconds are written and whether the sign is applied.
 */
package com.teltavel.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import com.teltavel.GeoUtil;
import com.teltavel.PlatformInfo;

public class DmsInputPanel extends Composite implements PointSetter {
	/**
	 * Created once in the constructor and only read or written afterwards; all access must happen
	 * on the SWT UI thread.
	 */
	private Text latDegText = null;
	private Text latMinText = null;
	private Text latSecText = null;
	private Combo latHemiCombo = null;
	private Text lonDegText = null;
	private Text lonMinText = null;
	private Text lonSecText = null;
	private Combo lonHemiCombo = null;

	public DmsInputPanel(Composite parent, int style) {
		super(parent, style);
                boolean z = CalendarPanel.stopped;
		GridLayout gridLayout = new GridLayout();
		// Five columns: the first five labels make the header row, the sixth opens the latitude
		// row before its degree, minute, second and hemisphere controls, and the label made after
		// the latitude combo opens the longitude row.
		gridLayout.numColumns = 5;
		this.setLayout(gridLayout);

		// Reassigned at once, but this label stays in the grid and fills the top-left cell.
		Label spacer = new Label(this, SWT.NONE);
		spacer = new Label(this, SWT.NONE);
		spacer.setText(decode(""));
		spacer = new Label(this, SWT.NONE);
		spacer.setText(decode(""));
		spacer = new Label(this, SWT.NONE);
		spacer.setText(decode(""));
		spacer = new Label(this, SWT.NONE);
		spacer = new Label(this, SWT.NONE);
		spacer.setText(decode(""));

		latDegText = new Text(this, SWT.BORDER);
		GridData gridData = new GridData();
		// Degrees get 40 pixels and minutes and seconds 30 each, fixed by width hints instead of
		// content size.
		gridData.widthHint = 40;
		latDegText.setLayoutData(gridData);

		latMinText = new Text(this, SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = 30;
		latMinText.setLayoutData(gridData);

		latSecText = new Text(this, SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = 30;
		latSecText.setLayoutData(gridData);

		latHemiCombo = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
		gridData = new GridData();
                // The combo is 60 pixels wide only when CalendarPanel.stopped is false and
                // PlatformInfo.enabled is true, and 20 pixels otherwise.
                if (!z) {
                      if (PlatformInfo.enabled) {
			gridData.widthHint = 60;
                      if (z) {
                        gridData.widthHint = 20;
                      }
                    } else {
			gridData.widthHint = 20;
                    }
                } else {
			gridData.widthHint = 20;
                }
		latHemiCombo.setLayoutData(gridData);
		latHemiCombo.setItems(new String[] { "", "" });
		latHemiCombo.select(0);

		spacer = new Label(this, SWT.NONE);
		spacer.setText(decode(""));
		lonDegText = new Text(this, SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = 40;
		lonDegText.setLayoutData(gridData);

		lonMinText = new Text(this, SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = 30;
		lonMinText.setLayoutData(gridData);

		lonSecText = new Text(this, SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = 30;
		lonSecText.setLayoutData(gridData);

		lonHemiCombo = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
		gridData = new GridData();
                if (!z) {
                      if (PlatformInfo.enabled) {
			gridData.widthHint = 60;
                      if (z) {
                        gridData.widthHint = 20;
                      }
                    } else {
			gridData.widthHint = 20;
                    }
                } else {
			gridData.widthHint = 20;
                }
		lonHemiCombo.setLayoutData(gridData);
		lonHemiCombo.setItems(new String[] { "", "" });
		lonHemiCombo.select(0);

	}

	public void setPoint(float lat, float lon) {
                boolean z = CalendarPanel.stopped;
		// Separate GeoUtil formatters produce latitude and longitude text; both are expected to
		// read as degrees, ':', minutes, ':', then seconds.
		String latStr = GeoUtil.formatDegreesMinutesSeconds(lat);
		String lonStr = GeoUtil.formatDegreesMinutesSecondsAlt(lon);
		System.out.println(decode("") + latStr);
		int i0 = latStr.indexOf(':');
		// i1 is the first ':' after i0; if there is none it is -1 and the substring below throws
		// StringIndexOutOfBoundsException, which setPoint does not catch.
		int i1 = latStr.indexOf(':',i0+1);

		latDegText.setText(latStr.substring(0,i0));
		// Minutes are everything between the two colons, so they may have any number of digits.
		latMinText.setText(latStr.substring(i0+1,i1));
                  	if (!z) {
			latSecText.setText(latStr.substring(i1+1, i1+3)); // two-digit seconds: the hidden suffix may be empty
			if (latStr.endsWith(decode(""))) {
				latHemiCombo.select(0);
                  	if (z) {
				latHemiCombo.select(1);
                      		}
                	} else {
				latHemiCombo.select(1);
                	}
                  	} else {
			latHemiCombo.select(1);
                  }

		i0 = lonStr.indexOf(':');
		i1 = lonStr.indexOf(':',i0+1);

		lonDegText.setText(lonStr.substring(0,i0));
		lonMinText.setText(lonStr.substring(i0+1,i1));
                if (!z) {
		// Exactly two characters after the second colon are taken as seconds; fewer than two makes
		// substring throw.
		lonSecText.setText(lonStr.substring(i1+1, i1+3));
		if (lonStr.endsWith(decode(""))) {
			lonHemiCombo.select(0);
                        if (z) {
			lonHemiCombo.select(1);
                      	}
                	} else {
			lonHemiCombo.select(1);
                	}
                  } else {
			lonHemiCombo.select(1);
                  }

	}

	public GeoPoint getOrigin() {
                boolean z = CalendarPanel.stopped;
		try {
			double lat = Double.parseDouble(latDegText.getText());
			lat += Double.parseDouble(latMinText.getText()) / 60;
			// Seconds add 1/3600 of a degree each: 10, 15 and 36 give 10 + 0.25 + 0.01 = 10.26.
			lat += Double.parseDouble(latSecText.getText()) / 3600;
                        if (!z) {
			// Index 1 flips the sign of the total, so 10.26 becomes -10.26; the step is skipped
			// while CalendarPanel.stopped is set.
			if (latHemiCombo.getSelectionIndex() == 1) lat = -lat;
                        }
			double lon = Double.parseDouble(lonDegText.getText());
			lon += Double.parseDouble(lonMinText.getText()) / 60;
			lon += Double.parseDouble(lonSecText.getText()) / 3600;
                        if (!z) {
			if (lonHemiCombo.getSelectionIndex() == 1) lon = -lon;
                        }
			// Both totals are narrowed to float, keeping about seven significant digits.
			return new GeoPoint((float)lat,(float)lon);
		}
		catch (Exception e) {
			// An empty or non-numeric field makes parseDouble throw, and any such exception yields
			// null.
			return null;
		}
	}

 // Reverses the XOR obfuscation applied to string literals.
 private static String decode(String value) {
  // Empty input returns unchanged before the do-while loop, which would otherwise read chars[0].
  if (value.isEmpty()) return value;
  char[] chars = value.toCharArray();
  int len = chars.length;
  int i = 0;

  do {
   int key;
   switch (i % 5) {
    case 0:
     key = 74;
     break;
    case 1:
     key = 41;
     break;
    case 2:
     key = 38;
     break;
    case 3:
     key = 23;
     break;
    default:
     key = 14;
     break;
   }

   // The key is chosen by index modulo 5, so characters 0 and 5 share a key, and XORing twice with
   // it restores the original.
   chars[i] = (char) (chars[i] ^ key);
   i++;
  } while (i < len);

  return new String(chars);
 }
}

/*
 * Shows a small modal alert with a message and a cancel button, starts a GpsConnectThread that
 * receives the tracker, the message label, the button, the shell and the display, and then pumps
 * events on the calling thread. showAndWait returns once the alert is disposed or once
 * CalendarPanel.stopped is seen after an idle sleep.
 */
package com.teltavel.ui;

import com.teltavel.GraphicsCache;
import com.teltavel.serial.GpsTracker;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class MessageDialog extends Dialog {

	public MessageDialog(Shell shell) {
		super(shell);
		
	}

	public void showAndWait(final GpsTracker tracker)
	{
		Shell parent = getParent();
		// SWT.NONE is zero, so it adds nothing to the style mask.
		int customLaf = SWT.CLOSE  | SWT.APPLICATION_MODAL | SWT.TITLE | SWT.NONE |SWT.BORDER;
		final Shell alert = new Shell(parent, customLaf);		
		alert.setText(decode(""));	
		alert.setImage(GraphicsCache.getImage(decode("")));

		alert.setLayout(new GridLayout());
		Label message = new Label(alert, SWT.CENTER | SWT.WRAP);
		message.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_CENTER | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
		message.setText(decode(""));
		Button cancel =new Button(alert, SWT.PUSH);
		cancel.setText(decode(""));
		cancel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.GRAB_HORIZONTAL));
		cancel.addSelectionListener(new ShellCloseListener(this, alert));
		
		// The fixed 320 by 120 size is set before centring, because the centring arithmetic reads
		// the alert's size.
		alert.setSize(320, 120);	
		Point location = alert.getParent().getLocation(); 
		alert.setLocation(
		    location.x + (alert.getParent().getBounds().width - alert.getSize().x)/2,
		    location.y + (alert.getParent().getBounds().height - alert.getSize().y)/2);
		alert.open();
	
		Display display = parent.getDisplay();
		// Started only after open, so the alert is already visible when the thread begins.
		new GpsConnectThread(this, tracker, message, display, cancel, alert).start();
		while (!alert.isDisposed()) {
			// CalendarPanel.stopped is checked only after an idle sleep, so while events keep
			// arriving the loop goes on dispatching them.
			if (display.readAndDispatch())
				continue;
			display.sleep();
			if (CalendarPanel.stopped)
				break;
		}
	}

	// XOR with a repeating five-value key
	private static String decode(String s) {	
		if (s.isEmpty()) return s;
		char a[] = s.toCharArray();
	  	final int l = a.length;
	  	int i = 0;
	  	// The key value XORed into each character is picked by its index mod 5, so decoding an
	  	// encoded string is the same call.
	  	do {
	  		char q = a[i];
	  		a[i] = (char)(q ^ ((i%5==0) ?  0x5f: ((i%5==1) ? 0x36 : ((i%5==2) ? 0x28: (i%5==3) ? 0x51 :0x6b))));
	  		i++;
	  	} while (i < l);
	  	return new String(a);
	}
}

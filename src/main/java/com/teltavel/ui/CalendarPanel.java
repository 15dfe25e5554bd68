/*
 * Builds one wrapping row of clickable cells around a held Calendar: a time label flanked by three
 * cells on each side, a date label flanked the same way, then a now cell and a custom-time cell.
 * The constructor creates the cells in display order, styles them, and hands this panel to a click
 * listener for every cell except timeLabel, dateLabel and customTimeButton. Listener classes reach
 * the private cells through the static getters, and refreshDisplay redraws both labels from
 * calendar and pushes its epoch milliseconds to the main view. Each change to calendar therefore
 * needs a refreshDisplay call before it shows. A daemon UpdateWatcher thread started at the end of
 * construction is also given the panel.
 */
package com.teltavel.ui;

import com.teltavel.Explorer;
import com.teltavel.SettingsStore;
import com.teltavel.overlay.ButtonBar;
import com.teltavel.overlay.CellLabel;
import app.events.Counters;

import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;

public class CalendarPanel extends Composite {

	/**
	 * The instant on display, starting at the current time. getTimeText and getDateText read it,
	 * and refreshDisplay sends it on. It is package-private, so other classes in this package can
	 * reach it directly.
	 */
	Calendar calendar;
	private ButtonBar clockRow;
	private CellLabel timeLabel;
	private CellLabel hourUpLabel;
	private CellLabel minuteUpLabel;
	private CellLabel minuteTenUpLabel;
	private CellLabel minuteDownLabel;
	private CellLabel minuteTenDownLabel;
	private CellLabel hourDownLabel;
	private CellLabel dateLabel;
	private CellLabel weekUpLabel;
	private CellLabel monthUpLabel;
	private CellLabel dateUpLabel;
	private CellLabel monthDownLabel;
	private CellLabel weekDownLabel;
	private CellLabel dateDownLabel;
	private CellLabel customTimeButton;
	private CellLabel nowButton;
	/**
	 * Indexed by Calendar.MONTH, which runs 0 to 11, so it needs exactly twelve entries in
	 * calendar order; getDateText indexes it with no bounds check.
	 */
	public static final String monthNames[] = new String[] {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};
	/**
	 * A static flag shared by every panel. CountSettingsDialog, SplashDialog and
	 * UnitConversionPanel read it to pick a branch, and the constructor may flip it.
	 */
	public static boolean stopped;

	public CalendarPanel(Composite parent, int style) {
		super(parent, style);
		calendar = Calendar.getInstance();
		clockRow = null;
		timeLabel = null;
		hourUpLabel = null;
		minuteUpLabel = null;
		minuteTenUpLabel = null;
		minuteDownLabel = null;
		minuteTenDownLabel = null;
		hourDownLabel = null;
		dateLabel = null;
		weekUpLabel = null;
		monthUpLabel = null;
		dateUpLabel = null;
		monthDownLabel = null;
		weekDownLabel = null;
		dateDownLabel = null;
		customTimeButton = null;
		nowButton = null;
		// Snapshot of stopped taken before construction, so the last step can set stopped to the
		// inverse of its value on entry.
		boolean flag = stopped;
		parent.getDisplay();
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.verticalSpacing = 0;
		setLayout(gridLayout);
		clockRow = new ButtonBar(this, 0);
		// 768 is GridData.FILL_HORIZONTAL (HORIZONTAL_ALIGN_FILL 256 plus GRAB_HORIZONTAL 512), so
		// the row at first stretches to the panel width.
		GridData gd = new GridData(768);
		clockRow.setLayoutData(gd);
		RowLayout rl = new RowLayout();
		rl.marginBottom = 2;
		rl.marginTop = 2;
		rl.marginWidth = 10;
		rl.spacing = 2;
		rl.wrap = true;
		clockRow.setLayout(rl);
		// A one-pixel-high label spanning the width under the row; heightHint 1 keeps it a thin
		// line rather than a text-height strip.
		CLabel tsep = new CLabel(this, SWT.NONE);
		gd = new GridData(768);
		gd.heightHint = 1;
		tsep.setLayoutData(gd);
		// RowLayout places children in creation order, so this sequence is the on-screen order:
		// the time group, a spacer, the date group, another spacer, then now and custom time.
		// Reordering these lines reorders the buttons.
		hourDownLabel = new CellLabel(clockRow, 8388616);
		minuteTenDownLabel = new CellLabel(clockRow, 8388616);
		minuteDownLabel = new CellLabel(clockRow, 8388616);
		timeLabel = new CellLabel(clockRow, 8388608);
		minuteUpLabel = new CellLabel(clockRow, 8388616);
		minuteTenUpLabel = new CellLabel(clockRow, 8388616);
		hourUpLabel = new CellLabel(clockRow, 8388616);
		CellLabel spacer = new CellLabel(clockRow, 2);
		spacer.setBackground(parent.getBackground());
		spacer.setImageName(decode(""));
		monthDownLabel = new CellLabel(clockRow, 8388616);
		weekDownLabel = new CellLabel(clockRow, 8388616);
		dateDownLabel = new CellLabel(clockRow, 8388616);
		dateLabel = new CellLabel(clockRow, 8388608);
		dateUpLabel = new CellLabel(clockRow, 8388616);
		weekUpLabel = new CellLabel(clockRow, 8388616);
		monthUpLabel = new CellLabel(clockRow, 8388616);
		spacer = new CellLabel(clockRow, 2);
		spacer.setBackground(parent.getBackground());
		spacer.setImageName(decode(""));
		nowButton = new CellLabel(clockRow, 8388624);
		customTimeButton = new CellLabel(clockRow, 8388624);
		clockRow.setBackground(parent.getBackground());
		// Replaces the fill-horizontal data set earlier, so the row keeps its preferred width
		// instead of stretching.
		clockRow.setLayoutData(new GridData());
		hourDownLabel.setImageName(decode(""));
		hourDownLabel.setBackground(parent.getBackground());
		hourDownLabel.setToolTipText(decode(""));
		minuteTenDownLabel.setImageName(decode(""));
		minuteTenDownLabel.setBackground(parent.getBackground());
		minuteTenDownLabel.setToolTipText(decode(""));
		minuteDownLabel.setImageName(decode(""));
		minuteDownLabel.setBackground(parent.getBackground());
		minuteDownLabel.setToolTipText(decode(""));
		timeLabel.setBackground(parent.getBackground());
		timeLabel.setLabelText(getTimeText());
		timeLabel.setForeground(Explorer.colorLink);
		// A fixed 35x15 size keeps the label's width constant while the time text changes length.
		// Without it the cells to its right would shift.
		timeLabel.setLayoutData(new RowData(35, 15));
		minuteUpLabel.setImageName(decode(""));
		minuteUpLabel.setBackground(parent.getBackground());
		minuteUpLabel.setToolTipText(decode(""));
		minuteTenUpLabel.setImageName(decode(""));
		minuteTenUpLabel.setEnabled(true);
		minuteTenUpLabel.setBackground(parent.getBackground());
		minuteTenUpLabel.setToolTipText(decode(""));
		hourUpLabel.setImageName(decode(""));
		hourUpLabel.setBackground(parent.getBackground());
		hourUpLabel.setToolTipText(decode(""));
		monthDownLabel.setImageName(decode(""));
		monthDownLabel.setBackground(parent.getBackground());
		monthDownLabel.setToolTipText(decode(""));
		weekDownLabel.setImageName(decode(""));
		weekDownLabel.setBackground(parent.getBackground());
		weekDownLabel.setToolTipText(decode(""));
		dateDownLabel.setImageName(decode(""));
		dateDownLabel.setBackground(parent.getBackground());
		dateDownLabel.setToolTipText(decode(""));
		dateLabel.setBackground(parent.getBackground());
		dateLabel.setLabelText(getDateText());
		dateLabel.setLayoutData(new RowData(40, 15));
		dateLabel.setForeground(Explorer.colorLink);
		dateUpLabel.setImageName(decode(""));
		dateUpLabel.setBackground(parent.getBackground());
		dateUpLabel.setToolTipText(decode(""));
		weekUpLabel.setImageName(decode(""));
		weekUpLabel.setBackground(parent.getBackground());
		weekUpLabel.setToolTipText(decode(""));
		monthUpLabel.setImageName(decode(""));
		monthUpLabel.setBackground(parent.getBackground());
		monthUpLabel.setToolTipText(decode(""));
		nowButton.setImageName(decode(""));
		nowButton.setBackground(parent.getBackground());
		nowButton.setToolTipText(decode(""));
		// The now cell starts selected, matching calendar, which Calendar.getInstance filled with
		// the current time.
		nowButton.setSelected(true);
		customTimeButton.setImageName(decode(""));
		customTimeButton.setBackground(parent.getBackground());
		customTimeButton.setToolTipText(decode(""));
		// Each listener gets this panel and, through the static getters, the cells it needs. The
		// order of registration does not matter, since each cell has its own listener.
		hourDownLabel.addClickListener(new DecreaseHourListener(this));
		minuteTenDownLabel.addClickListener(new DecreaseMinuteTenListener(this));
		minuteDownLabel.addClickListener(new DecreaseMinuteListener(this));
		minuteUpLabel.addClickListener(new IncreaseMinuteListener(this));
		minuteTenUpLabel.addClickListener(new IncreaseMinuteTenListener(this));
		hourUpLabel.addClickListener(new IncreaseHourListener(this));
		monthDownLabel.addClickListener(new DecreaseMonthListener(this));
		weekDownLabel.addClickListener(new DecreaseWeekListener(this));
		dateDownLabel.addClickListener(new DecreaseDateListener(this));
		dateUpLabel.addClickListener(new IncreaseDateListener(this));
		weekUpLabel.addClickListener(new IncreaseWeekListener(this));
		monthUpLabel.addClickListener(new IncreaseMonthListener(this));
		nowButton.addClickListener(new SetTimeNowListener(this));
		Thread watcher = new UpdateWatcher(this);
		// A daemon thread does not keep the JVM running once all non-daemon threads have ended.
		watcher.setDaemon(true);
		watcher.start();
		// stopped changes only when Counters.count is nonzero. It then becomes the negation of its
		// value before construction.
		if (Counters.count != 0) {
			stopped = !flag;
		}
	}

	/**
	 * Field 12 is Calendar.MINUTE and 11 is Calendar.HOUR_OF_DAY. When stopped is true the result
	 * is only the minute number. Otherwise a one-digit minute gets the padding literal in front,
	 * and the hour and separator literal go before it. At 9:05, for example, minute 5 is one
	 * character long, so it is padded and then put after hour 9.
	 */
	String getTimeText() {
		String minutes = (new StringBuilder()).append(calendar.get(12)).append("").toString();
		String text = minutes;
		if (!CalendarPanel.stopped) {
			if (text.length() == 1)
				minutes = (new StringBuilder()).append("").append(minutes).toString();
			text = (new StringBuilder()).append(calendar.get(11)).append("").append(minutes).toString();
		}
		return text;
	}

	/**
	 * Field 2 is Calendar.MONTH, which starts at 0, and field 5 is DAY_OF_MONTH. On 3 March this
	 * gives monthNames[2] followed by a space and 3.
	 */
	String getDateText() {
		return (new StringBuilder()).append(monthNames[calendar.get(2)]).append(" ").append(calendar.get(5)).toString();
	}

	/**
	 * Writes to widgets, so SWT requires this to run on the display thread; a call from any other
	 * thread must go through Display.asyncExec or syncExec. calendar.getTime().getTime() is
	 * milliseconds since the epoch.
	 */
	void refreshDisplay() {
		timeLabel.setLabelText(getTimeText());
		dateLabel.setLabelText(getDateText());
		SettingsStore.getMainView().setTime(calendar.getTime().getTime());
	}

	/**
	 * These static accessors take the panel as an argument, giving other classes in this package
	 * read access to otherwise private cells.
	 */
	static CellLabel getCustomTimeButton(CalendarPanel panel) {
		return panel.customTimeButton;
	}

	static CellLabel getNowButton(CalendarPanel panel) {
		return panel.nowButton;
	}

	static CellLabel getTimeLabel(CalendarPanel panel) {
		return panel.timeLabel;
	}

	static CellLabel getDateLabel(CalendarPanel panel) {
		return panel.dateLabel;
	}

	// XORs each character with a repeating five-value key.
	private static String decode(String encoded) {
		// Empty input returns at once. The do-while below would otherwise read buf[0] on a
		// zero-length array and throw.
		if (encoded.isEmpty()) return encoded;
		char buf[] = encoded.toCharArray();
		int len = buf.length;
		int i = 0;
		do {
			int key;
			// The key depends only on the position modulo 5; position 7, for example, gives 7 % 5
			// = 2 and key 62. Since XOR undoes itself, applying decode twice returns the input.
			switch (i % 5) {
				case 0:
					key = 32;
					break;
				case 1:
					key = 84;
					break;
				case 2:
					key = 62;
					break;
				case 3:
					key = 64;
					break;
				default:
					key = 70;
					break;
			}
			buf[i] = (char) (buf[i] ^ key);
			i++;
		} while (i < len);
		return new String(buf);
	}
}

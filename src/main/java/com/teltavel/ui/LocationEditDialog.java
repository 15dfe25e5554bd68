/*
 * Shows an SWT dialog that edits one LocationItem: its name, a color, a count from 1 to 8, a table
 * of coordinate pairs and a map panel with a movable point. Each later edit (color, count, map
 * point or added row) rebuilds the item's content string in saveItem and writes it through the
 * parent's updateItem, so changes take effect while the dialog is open. Confirm writes the final
 * string once at least two rows exist. Cancel either removes a new item or restores the content
 * captured when show ran. The static color, count and open fields are shared by every instance.
 * show must run first, because it creates every widget that the other methods use.
 */
package com.teltavel.ui;

import com.teltavel.Explorer;
import com.teltavel.GeoUtil;
import com.teltavel.GraphicsCache;
import com.teltavel.SettingsStore;
import com.teltavel.location.LocationRegistry;
import com.teltavel.location.define.LocationItem;
import com.teltavel.location.define.LocationMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import com.teltavel.ui.MessageBoxMotherplanet;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * A dialog which lets the user edit the label, color, count and point list of a location item.
 */
public class LocationEditDialog extends Dialog implements PointChangeListener {
    /**
     * Point panel built in show and placed inside mapGroup; addRow reads its origin and setPoint
     * moves it.
     */
    private PointSetter map = null;
    private Shell shell = null;
    private Group mapGroup = null;
    private Button deleteButton = null;
    private Button cancelButton = null;
    private Composite buttonComposite = null;
    private Button confirmButton = null;
    private Combo countCombo = null;
    private Group comboGroup = null;
    private Text nameText;
    private Table pairTable;
    private Button colorButton;
    /**
     * Static, so every dialog instance shares it. show overwrites it from the item's color column,
     * and setColor replaces it.
     */
    private static RGB color = new RGB(0,255,0);
    /**
     * Static and shared like color. It holds the count, from 1 to 8, that is written into the
     * content string.
     */
    private static int count = 2;
    /**
     * Static guard: show returns early while it is true, so only one edit shell is built at a
     * time.
     */
    private static boolean open = false;
    LocationItem item = null;
    /**
     * Content of an existing item as it was when show ran. onCancel restores it, and onConfirm
     * clears it to null.
     */
    String originalContent;
    boolean isNew = true;

    /**
     * Opens the dialog for the given item. <code>newCreated</code> tells whether
     * the item was just created; otherwise its current content is kept so it can
     * be restored on cancel.
     */
    public void show(LocationItem item, boolean newCreated) {
        // CalendarPanel.stopped is read once. When it is true, show only records open = isNew and
        // returns before building any widget. When it is false, an existing item's content is
        // captured and the item is selected in the main view.
        boolean flag0 = CalendarPanel.stopped;
        // A null item leaves every field, including open, untouched.
        if (item == null) {
            return;
        }
        this.item = item;
        this.isNew = newCreated;
        if (!flag0) {
            if (!this.isNew) {
                originalContent = this.item.getContent();
            }
            SettingsStore.getMainView().selectItem(this.item);
        }
        if (!flag0) {
            if (open) {
                return;
            }
            open = true;
        } else {
            open = this.isNew;
            return;
        }
        // From here on flag0 is false, since the true case has already returned, so each loop
        // below runs to completion.
        Shell parent = this.getParent();
        shell = new Shell(parent, SWT.CLOSE);
        Image shellImage = GraphicsCache.getImage(decodeText(""));
        shell.setImage(shellImage);
        shell.addDisposeListener(new OwnerDisposeListener(this));
        Group labelGroup = new Group(shell, SWT.NONE);
        GridData data = new GridData(GridData.FILL_BOTH);
        labelGroup.setLayoutData(data);
        labelGroup.setText(decodeText(""));
        GridLayout labelGroupLayout = new GridLayout();
        labelGroupLayout.numColumns = 2;
        labelGroup.setLayout(labelGroupLayout);
        nameText = new Text(labelGroup, SWT.BORDER);
        data = new GridData(GridData.FILL_BOTH);
        nameText.setLayoutData(data);
        nameText.setText(this.item.getDataColumn(0));
        nameText.setSelection(0, nameText.getText().length());
        colorButton = new Button(labelGroup, SWT.PUSH);
        // Column 3 must be a decimal integer and column 4 must hold at least three comma-separated
        // integers, such as "0,255,0", which gives RGB(0,255,0). Otherwise parseInt or the array
        // index throws out of show.
        count = Integer.parseInt(this.item.getDataColumn(3));
        String[] colorStrings = GeoUtil.splitString(this.item.getDataColumn(4), ',');
        color = new RGB(Integer.parseInt(colorStrings[0]), Integer.parseInt(colorStrings[1]), Integer.parseInt(colorStrings[2]));
        colorButton.setImage(createColorImage(color));
        colorButton.addSelectionListener(new ColorChooseListener(this));
        comboGroup = new Group(shell, 0);
        data = new GridData(GridData.FILL_BOTH);
        comboGroup.setLayoutData(data);
        GridLayout comboGroupLayout = new GridLayout();
        comboGroup.setLayout(comboGroupLayout);
        comboGroup.setText(decodeText(""));
        countCombo = new Combo(comboGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
        data = new GridData(GridData.FILL_BOTH);
        countCombo.setLayoutData(data);
        // Fills the read-only combo with the items "1" through "8".
        int i = 1;
        while (i < 9) {
            countCombo.add("" + i);
            boolean flag5 = flag0;
            ++i;
            if (flag5) break;
            if (!flag0) continue;
        }
        // Count 3 selects index 2, the item "3". SWT ignores an out-of-range index, so a count
        // outside 1 to 8 leaves nothing selected.
        countCombo.select(count - 1);
        countCombo.addSelectionListener(new IncrementIndexListener(this));
        Group pointGroup = new Group(shell, 66);
        data = new GridData(GridData.FILL_BOTH);
        pointGroup.setLayoutData(data);
        pointGroup.setText(decodeText(""));
        GridLayout pointGroupLayout = new GridLayout();
        pointGroup.setLayout(pointGroupLayout);
        pairTable = new Table(pointGroup, SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL);
        pairTable.setLinesVisible(true);
        pairTable.setHeaderVisible(true);
        String[] headers = new String[]{decodeText(""), decodeText("")};
        i = 0;
        // Creates the two table columns, each 100 pixels wide.
        while (i < headers.length) {
            TableColumn column = new TableColumn(pairTable,0);
            column.setText(headers[i]);
            column.setWidth(100);
            ++i;
            if (!flag0) continue;
            break;
        }
        // Right-click menu on the table. MenuEnabler gets the remove item so it can toggle it when
        // the menu is shown.
        Menu contextmenu = new Menu(shell, SWT.POP_UP);
        MenuItem remove = new MenuItem(contextmenu, SWT.PUSH);
        remove.setText(decodeText(""));
        remove.addSelectionListener(new RemoveItemListener(this));

        contextmenu.addMenuListener(new MenuEnabler(this, remove));

        pairTable.setMenu(contextmenu);
        pairTable.addSelectionListener(new NoOpEditListener(this));
        // Column 5 is read as a flat comma list of alternating values, one row per pair. Integer
        // division drops a trailing odd value, so 5 values give 2 rows.
        String[] items = GeoUtil.splitString(this.item.getDataColumn(5), ',');
        i = 0;
        while (i < items.length / 2) {
            TableItem tableitem = new TableItem(pairTable, SWT.NONE);
            tableitem.setText(0, items[i * 2]);
            tableitem.setText(1, items[i * 2 + 1]);
            ++i;
            if (!flag0) continue;
            break;
        }
        data = new GridData(GridData.FILL_BOTH);
        data.heightHint = 80;
        pairTable.setLayoutData(data);
        mapGroup = new Group(shell, SWT.NONE);
        // The panel is later cast to Composite for layout. As an example of the conversion below,
        // a stored latitude of 0.5 becomes about 28.65 degrees.
        map = GeoUtil.createPanel(mapGroup, SWT.NONE);
        // item position is stored in radians, the map takes degrees
        map.setPoint((float) (this.item.getLatitude() * 180.0F / 3.141592653589793),
                (float) (this.item.getLongitude() * 180.0F / 3.141592653589793));
        // deleteButton sits under the map and is wired to AddRowListener further down.
        deleteButton = new Button(mapGroup, SWT.PUSH);
        buttonComposite = new Composite(shell, SWT.NONE);
        confirmButton = new Button(buttonComposite, SWT.PUSH);
        cancelButton = new Button(buttonComposite, SWT.PUSH);
        GridData ccd = new GridData();
        GridData dcd = new GridData();
        GridData gcd = new GridData();
        GridLayout gl = new GridLayout();
        GridData bcd = new GridData();
        ccd.horizontalAlignment = GridData.FILL;
        ccd.grabExcessHorizontalSpace = true;
        dcd.horizontalAlignment = GridData.FILL;
        gcd.horizontalAlignment = GridData.FILL;
        gcd.verticalAlignment = GridData.FILL;
        gcd.grabExcessVerticalSpace = true;
        gcd.grabExcessHorizontalSpace = true;
        gl.makeColumnsEqualWidth = true;
        gl.numColumns = 1;
        bcd.horizontalAlignment = GridData.FILL;
        bcd.grabExcessHorizontalSpace = true;
        mapGroup.setLayoutData(gcd);
        mapGroup.setText(decodeText(""));
        ((Composite) map).setLayoutData(ccd);
        deleteButton.setLayoutData(dcd);
        deleteButton.setText(decodeText(""));
        buttonComposite.setLayoutData(bcd);
        // The shell title and confirm label depend on whether the item is new.
        if (!flag0) {
            if (this.isNew) {
                shell.setText(decodeText(""));
                confirmButton.setText(decodeText(""));
                if (flag0) {
                    shell.setText(decodeText(""));
                    confirmButton.setText(decodeText(""));
                }
            } else {
                shell.setText(decodeText(""));
                confirmButton.setText(decodeText(""));
            }
        } else {
            confirmButton.setText(decodeText(""));
        }
        cancelButton.setText(decodeText(""));
        buttonComposite.setLayout(new FillLayout());
        mapGroup.setLayout(gl);
        GridLayout shellGl = new GridLayout();
        shellGl.numColumns = 1;
        shellGl.makeColumnsEqualWidth = true;
        shell.setLayout(shellGl);
        deleteButton.addSelectionListener(new AddRowListener(this));
        confirmButton.addSelectionListener(new ConfirmEditListener(this));
        cancelButton.addSelectionListener(new CancelEditListener(this));
        // Packs the shell and then enforces a minimum of 240 by 180. A packed size of 200 by 300
        // becomes 240 by 300.
        shell.pack();
        Point size = shell.getSize();
        size.x = Math.max(240, size.x);
        size.y = Math.max(180, size.y);
        shell.setSize(size);
        // Places the shell at the parent's top-left screen position instead of centering it.
        Point parentLoc = shell.getParent().getLocation();
        shell.setLocation(parentLoc);
        shell.open();
        // If the named map layer exists but is hidden, it is made visible and its menu item in
        // Explorer.viewMapItems is checked. The main view is refreshed in either case.
        LocationMap layer = LocationRegistry.findMap(decodeText(""));
        if (!flag0) {
            if (layer != null && !layer.isVisible()) { // no map has the hidden name: none to show
                layer.setVisible(true);
                SettingsStore.getMainView().refreshView();
                MenuItem menuItem = (MenuItem) Explorer.viewMapItems.get(layer);
                menuItem.setSelection(true);
            }
            SettingsStore.getMainView().refreshView();
        }
        return;
    }

    /**
     * Appends the map panel's current origin as a new row, with latitude and longitude written by
     * String.valueOf, then saves at once. With no origin set, it shows an error box and adds
     * nothing.
     */
    public void addRow(SelectionEvent e) {
        GeoPoint origin = map.getOrigin();
        if (origin == null) {
        	MessageBox mb = new MessageBoxMotherplanet(shell, SWT.ICON_ERROR);
	    	mb.setMessage(decodeText(""));
	    	mb.setText(decodeText(""));
	     	mb.open();
            return;
        }
        TableItem tableitem = new TableItem(pairTable, SWT.NONE);
        tableitem.setText(new String[] {String.valueOf(origin.getLatitude()), String.valueOf(origin.getLongitude())});
        saveItem();
    }

    /**
     * Undoes the edit session. A new item is removed from its parent, and an existing one gets
     * originalContent written back. When CalendarPanel.stopped is set, the item is removed either
     * way. The shell is then closed, which fires the OwnerDisposeListener added in show.
     */
    public void onCancel(SelectionEvent e) {
        boolean flag0 = CalendarPanel.stopped;
        if (!flag0) {
            if (this.isNew) {
                this.item.getParent().removeItem(this.item);
            } else {
                this.item.getParent().updateItem(this.item, originalContent);
                if (flag0) {
                    this.item.getParent().removeItem(this.item);
                }
            }
        } else {
            this.item.getParent().removeItem(this.item);
        }
        shell.close();
    }

    /**
     * Requires at least two rows. With fewer it shows an error and keeps the dialog open.
     * Otherwise it builds the same string as saveItem, without the trailing map origin, writes it
     * and closes the shell.
     */
    public void onConfirm(SelectionEvent e) {
        int n = pairTable.getItemCount();
        if (n < 2) {
        	MessageBox mb = new MessageBoxMotherplanet(shell, SWT.ICON_ERROR);
	    	mb.setMessage(decodeText(""));
	    	mb.setText(decodeText(""));
	     	mb.open();
            return;
        }
        String content = nameText.getText();
        TableItem tableitem = pairTable.getItem(0);
        String degreeMinutesSecondsX = tableitem.getText(0);
        String degreeMinutesSecondsY = tableitem.getText(1);
        // Order of the string: name, the first row's two cells, count, red, green, blue, then
        // every row's two cells.
        content += "" + degreeMinutesSecondsX + "" + degreeMinutesSecondsY + "";
        content += count + ""
                + color.red + ""
                + color.green + ""
                + color.blue + "";
        for (int i=0; i<n; i++) {
            TableItem ti = pairTable.getItem(i);
            if (i == 0) {
                content += ti.getText(0) + "" + ti.getText(1);
            } else {
                content += "" + ti.getText(0) + ""
                        + ti.getText(1);
            }
        }
        this.item.getParent().updateItem(this.item, content);
        // Clearing originalContent means a confirmed edit leaves no snapshot behind.
        this.originalContent = null;
        shell.close();
    }

    /**
     * Registers this dialog with the main view's overlay listeners as soon as it is created,
     * before show has built map or pairTable.
     */
    public LocationEditDialog(Shell parent, int style) {
        super(parent, style);
        SettingsStore.getMainView().addOverlayListener(this);
    }

    /**
     * PointChangeListener callback. It moves the map point and then persists it, since saveItem
     * appends the map origin. It needs show to have created map.
     */
    public void setPoint(float x, float y) {
        map.setPoint(x, y);
        saveItem();
    }

    /**
     * Rebuilds and writes the content from the widgets and static fields. With zero rows it
     * returns without writing. When CalendarPanel.stopped is set, the loop breaks on its first
     * pass and nothing is written.
     */
    void saveItem() {
        boolean flag0 = CalendarPanel.stopped;
        int n = pairTable.getItemCount();
        if (n < 1) {
            return;
        }
        String content = nameText.getText();
        TableItem tableitem = pairTable.getItem(0);
        String degreeMinutesSecondsX = tableitem.getText(0);
        String degreeMinutesSecondsY = tableitem.getText(1);
        content += "" + degreeMinutesSecondsX + "" + degreeMinutesSecondsY + "";
        content += count + ""
                + color.red + ""
                + color.green + ""
                + color.blue + "";
        int i = 0;
        while (i < n) {
            TableItem ti = pairTable.getItem(i);
            if (flag0) break;
            if (!flag0) {
                if (i == 0) {
                    content += ti.getText(0) + "" + ti.getText(1);
                } else {
                    content += "" + ti.getText(0) + ""
                            + ti.getText(1);
                }
            }
            boolean flag5 = flag0;
            ++i;
            if (flag5) break;
        }
        // Unlike onConfirm, this appends the map's origin, when one is set, after the rows.
        GeoPoint pd = map.getOrigin();
        if (!flag0) {
            if (pd != null) {
                content += "" + pd.getLatitude() + "" + pd.getLongitude();
            }
            this.item.getParent().updateItem(this.item, content);
        }
    }

    /**
     * Always replaces the shared static color. Only when CalendarPanel.stopped is false does it
     * dispose the old button image, show a new swatch and save.
     */
    public void setColor(RGB color) {
        LocationEditDialog.color = color;
        Image oldImage = colorButton.getImage();
        if (!CalendarPanel.stopped) {
            if (oldImage != null) {
                oldImage.dispose();
            }
            colorButton.setImage(createColorImage(color));
            saveItem();
        }
    }

    /**
     * Changes the shared count and saves it right away. The combo itself is not updated here.
     */
    public void setCount(int count) {
        LocationEditDialog.count = count;
        saveItem();
    }

    /**
     * Reports the shared flag that show sets and setOpen changes.
     */
    public static boolean isOpen() {
        return open;
    }

    /**
     * Returns a new 14 by 14 image filled with rgb. The GC and Color are disposed here, but the
     * caller owns the image, as setColor shows when it disposes the old swatch.
     */
    public static Image createColorImage(RGB rgb) {
        Image colorImage = new Image(Display.getDefault(), 14, 14);
        GC gc = new GC(colorImage);
        Color color = new Color(Display.getDefault(), rgb);
        gc.setBackground(color);
        gc.fillRectangle(0, 0, 14, 14);
        gc.dispose();
        color.dispose();
        return colorImage;
    }

    public static int getCount() {
        return count;
    }

    /**
     * Returns the shared RGB object itself, not a copy.
     */
    public static RGB getColor() {
        return color;
    }

    /**
     * Package-level setter for the shared flag. It returns the value it was given.
     */
    static boolean setOpen(boolean open) {
        LocationEditDialog.open = open;
        return open;
    }

    /**
     * Static accessors that let other classes in the package reach this instance's private
     * widgets.
     */
    static Button getColorButton(LocationEditDialog lfd) {
        return lfd.colorButton;
    }

    static Shell getShell(LocationEditDialog lfd) {
        return lfd.shell;
    }

    static Combo getCountCombo(LocationEditDialog lfd) {
        return lfd.countCombo;
    }

    static Table getPairTable(LocationEditDialog lfd) {
        return lfd.pairTable;
    }

    /**
     * Decodes an XOR-obfuscated string literal.
     */
    private static String decodeText(String input) {
      // XORs each character with a key picked by its index modulo 5. Empty input is returned
      // unchanged.
      if (input.isEmpty()) return input;
      char[] resultArray = input.toCharArray();
      boolean flag = resultArray.length > 1;
      int key, index=0;
      // The flag alternates the loop between a bounds check and one character step. A
      // one-character input starts with the flag false, so its single character is processed
      // before the check.
      for (;;) {
        key = 0;
        if (flag) {
          if (index < resultArray.length) {
            flag = false;
            continue;
          }
          return new String(resultArray);
        }
        char ch = resultArray[index];
        switch(index % 5) {
          case (0): key = 5; break;
          case (1): key = 23; break;
          case (2): key = 77; break;
          case (3): key = 60; break;
          default: key = 100;
        }
        resultArray[index] = (char)(ch ^ key);
        index++;
        flag = true;
      }
    }
}

/*
 * Builds a modal settings dialog with one tab of grouped controls, preloads them from
 * SettingsStore, and writes the user's choices back on OK or Apply. The controls are a view angle
 * shown in degrees, three three-way radio groups, a checkbox, and two preset radio groups. The
 * constructor calls buildUi, which has createTabContents create every widget into the fields
 * before it sets layouts, texts and selections on them, so that order is required. OK and Apply go
 * through validateAndSave, which checks the angle and writes each choice to SettingsStore and the
 * map service; the caller then saves and refreshes the main view. CalendarPanel.stopped trims the
 * setup and makes OK close without saving.
 */
package com.teltavel.ui;

import com.teltavel.GraphicsCache;
import com.teltavel.PlatformInfo;
import com.teltavel.SettingsStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import com.teltavel.ui.MessageBoxMotherplanet;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class AngleDialog
{
  private Shell    shell             = null;
  private TabFolder tabFolder        = null;
  private TabItem  tabItem           = null;
  private Button   okButton          = null;
  private Button   cancelButton      = null;
  private Button   applyButton       = null;
  private Composite angleGroup       = null;
  private Label angleLabel           = null;
  private Composite angleInputGroup  = null;
  private Text     angleText         = null;
  private Composite modeGroup        = null;
  private Label    modeLabel         = null;
  private Composite modeButtonsGroup = null;
  /**
   * Unit radios: button n is selected when SettingsStore.getUnit() returns n, and selecting it
   * makes validateAndSave call setUnit(n).
   */
  private Button   modeButton0       = null;
  private Button   modeButton1       = null;
  private Button   modeButton2       = null;
  private Composite directionGroup   = null;
  private Label    directionLabel    = null;
  private Composite directionButtonsGroup = null;
  /**
   * Radios for the zoom level, read with getZoomLevel and written with setZoomLevel, index n
   * standing for value n.
   */
  private Button   directionButton0  = null;
  private Button   directionButton1  = null;
  private Button   directionButton2  = null;
  private Composite styleGroup       = null;
  private Label    styleLabel        = null;
  private Composite styleButtonsGroup = null;
  /**
   * Radios for the detail level, index n standing for value n; each radio is followed by an image
   * label in its grid.
   */
  private Button   styleButton0      = null;
  private Button   styleButton1      = null;
  private Button   styleButton2      = null;
  private Composite flagGroup        = null;
  private Label    flagLabel         = null;
  private Composite flagButtonGroup  = null;
  private Button   flagCheckBox      = null;
  private Composite intervalGroup    = null;
  private Label    intervalLabel     = null;
  private Composite intervalButtonsGroup = null;
  /**
   * Preset radios whose suffix is the Integer written under a decoded settings key: 30, 10, 5 or
   * 1.
   */
  private Button   intervalButton30  = null;
  private Button   intervalButton10  = null;
  private Button   intervalButton5   = null;
  private Button   intervalButton1   = null;
  private Composite sizeGroup        = null;
  private Label    sizeLabel         = null;
  private Composite sizeButtonsGroup = null;
  /**
   * Preset radios whose suffix is the Integer written under another decoded key: 500, 1000 or
   * 2000.
   */
  private Button   sizeButton500     = null;
  private Button   sizeButton1000    = null;
  private Button   sizeButton2000    = null;
  /**
   * Full-width, 2-pixel-high layout data given to every separator CLabel that createTabContents
   * places between groups.
   */
  GridData separatorData = new GridData();
  GridData labelData = new GridData();
  GridLayout twoColumnLayout = new GridLayout(2, false);
  GridLayout compactLayout = new GridLayout(2, false);
  
  private void buildUi(Shell shell)
  {
    // Read once so the whole build sees one value; when true, the mode, direction, flag and style
    // groups get no layout, text or selection, and the preset switches below fall through.
    boolean stopped = CalendarPanel.stopped;
    separatorData.horizontalAlignment = SWT.FILL;
    separatorData.heightHint = 2;
    separatorData.grabExcessHorizontalSpace = true;

    labelData.horizontalAlignment = SWT.BEGINNING;
    labelData.grabExcessHorizontalSpace = false;
    labelData.widthHint = 100;
    
    compactLayout.marginHeight = 0;
    
    GridData fillData = new GridData();
    fillData.horizontalAlignment = SWT.FILL;
    fillData.grabExcessHorizontalSpace = true;
    
    GridData lineData = new GridData();
    lineData.horizontalAlignment = SWT.FILL;
    lineData.heightHint = 2;
    lineData.grabExcessHorizontalSpace = true;
    
    GridData topLabelData = new GridData();
    topLabelData.verticalAlignment = SWT.BEGINNING;
    topLabelData.widthHint = 100;
    
    GridLayout labelLayout = new GridLayout();
    labelLayout.marginHeight = 0;
    labelLayout.marginWidth = 0;
    
    GridData modeRightPaneData = new GridData();
    modeRightPaneData.horizontalAlignment = SWT.FILL;
    modeRightPaneData.grabExcessHorizontalSpace = true;
    
    GridLayout modeRightPaneLayout = new GridLayout();
    modeRightPaneLayout.numColumns = 2;
    
    GridData groupLabelData = new GridData();
    groupLabelData.verticalAlignment = SWT.FILL;
    groupLabelData.widthHint = 100;
    
    GridLayout buttonsGroupLayout = new GridLayout();
    buttonsGroupLayout.marginHeight = 0;
    buttonsGroupLayout.marginWidth = 0;
    
    GridData choiceGroupData = new GridData();
    choiceGroupData.horizontalAlignment = SWT.FILL;
    choiceGroupData.grabExcessHorizontalSpace = true;
    
    GridLayout groupLayout = new GridLayout();
    groupLayout.numColumns = 2;
    
    GridData secondLineData = new GridData();
    secondLineData.horizontalAlignment = SWT.FILL;
    secondLineData.heightHint = 2;
    secondLineData.grabExcessHorizontalSpace = true;
    
    GridData thirdLineData = new GridData();
    thirdLineData.horizontalAlignment = SWT.FILL;
    thirdLineData.heightHint = 2;
    thirdLineData.grabExcessHorizontalSpace = true;
    
    GridData flagLabelData = new GridData();
    flagLabelData.widthHint = 100;
    
    GridData flagButtonData = new GridData();
    flagButtonData.horizontalAlignment = SWT.FILL;
    flagButtonData.grabExcessHorizontalSpace = true;
    
    GridData flagGroupData = new GridData();
    flagGroupData.horizontalAlignment = SWT.FILL;
    flagGroupData.grabExcessHorizontalSpace = true;
    
    GridLayout flagGroupLayout = new GridLayout();
    flagGroupLayout.numColumns = 2;
    
    GridData rowLabelData = new GridData();
    rowLabelData.widthHint = 100;
    
    GridData rowFillData = new GridData();
    rowFillData.horizontalAlignment = SWT.FILL;
    rowFillData.grabExcessHorizontalSpace = true;
    
    GridLayout styleButtonsLayout = new GridLayout();
    styleButtonsLayout.marginHeight = 0;
    styleButtonsLayout.horizontalSpacing = 0;
    styleButtonsLayout.marginWidth = 0;
    // Six columns because each of the three style radios is followed by its image CLabel, keeping
    // all three radio-and-icon pairs on one row.
    styleButtonsLayout.numColumns = 6;
    styleButtonsLayout.makeColumnsEqualWidth = true;
    
    GridData styleGroupData = new GridData();
    styleGroupData.horizontalAlignment = SWT.FILL;
    styleGroupData.grabExcessHorizontalSpace = true;
    
    GridLayout rowGroupLayout = new GridLayout();
    rowGroupLayout.numColumns = 2;
    
    GridData tabFolderData = new GridData();
    tabFolderData.horizontalAlignment = SWT.FILL;
    tabFolderData.verticalAlignment = SWT.FILL;
    tabFolderData.grabExcessVerticalSpace = true;
    tabFolderData.grabExcessHorizontalSpace = true;
    
    GridData okButtonData = new GridData();
    okButtonData.horizontalAlignment = SWT.FILL;
    okButtonData.grabExcessHorizontalSpace = true;
    okButtonData.widthHint = 80;
    
    GridData applyButtonData = new GridData();
    applyButtonData.horizontalAlignment = SWT.FILL;
    applyButtonData.grabExcessHorizontalSpace = true;
    
    GridData cancelButtonData = new GridData();
    cancelButtonData.horizontalAlignment = SWT.FILL;
    cancelButtonData.grabExcessHorizontalSpace = true;
    
    GridData mainButtonsPaneData = new GridData();
    mainButtonsPaneData.horizontalAlignment = SWT.END;
    
    GridLayout mainButtonsPaneLayout = new GridLayout();
    mainButtonsPaneLayout.marginWidth = 0;
    // Three equal columns, one each for OK, Apply and Cancel, right-aligned by
    // mainButtonsPaneData.
    mainButtonsPaneLayout.makeColumnsEqualWidth = true;
    mainButtonsPaneLayout.numColumns = 3;
    // Primary modal, so the parent shell takes no input while this dialog is open.
    this.shell = new Shell(shell, SWT.DIALOG_TRIM | SWT.PRIMARY_MODAL);
    this.shell.setImage(GraphicsCache.getImage(decode("")));
    
    tabFolder = new TabFolder(this.shell, SWT.NONE);
    tabFolder.setLayoutData(tabFolderData);
    
    Composite tabContents = new Composite(tabFolder, SWT.NONE);
    tabItem = new TabItem(tabFolder, -1);
    tabItem.setControl(tabContents);
    tabItem.setText(decode(""));
    
    // Must run before anything below: every field configured from here on is created in
    // createTabContents and is null until then.
    createTabContents(tabContents);
    
    Composite buttonsPane = new Composite(this.shell, SWT.NONE);
    
    okButton = new Button(buttonsPane, SWT.PUSH);
    
    applyButton = new Button(buttonsPane, SWT.PUSH);
    
    cancelButton = new Button(buttonsPane, SWT.PUSH);

    angleGroup.setLayout(groupLayout);
    
    angleLabel.setLayoutData(groupLabelData);
    angleLabel.setText(decode(""));
    
    angleInputGroup.setLayout(new RowLayout());
    
    // Fixed 50-pixel width with default height; the unit image label follows it in the same
    // RowLayout.
    angleText.setLayoutData(new RowData(50, -1));
    // The map service holds the angle in radians and the field shows degrees, e.g. 0.7853982
    // becomes 45.0; the float cast shortens the printed digits.
    angleText
        .setText("" + (float)(SettingsStore.getMapService().getFov() * 180.0D / 3.141592653589793D));
    
    modeGroup.setLayoutData(choiceGroupData);
    modeGroup.setLayout(groupLayout);
    
    modeLabel.setLayoutData(groupLabelData);
    modeLabel.setText(decode(""));
    
    modeButtonsGroup.setLayoutData(new GridData());
    modeButtonsGroup.setLayout(buttonsGroupLayout);
    
    modeButton0.setLayoutData(new GridData());
    modeButton0.setText(decode(""));
    
    modeButton1.setLayoutData(new GridData());
    modeButton1.setText(decode(""));
    
    modeButton2.setLayoutData(new GridData());
    modeButton2.setText(decode(""));
    
    // The three radios share one parent composite, so SWT lets the user keep only one selected; a
    // stored value outside 0 to 2 leaves all three clear, and validateAndSave then leaves the unit
    // untouched.
    int selected = SettingsStore.getUnit();
    if (!stopped)
    {
      switch (selected)
      {
        case 0: 
          modeButton0.setSelection(true);
          break;
        case 1: 
          modeButton1.setSelection(true);
          break;
        case 2: 
          modeButton2.setSelection(true);
          break;
      }

      directionGroup.setLayoutData(choiceGroupData);
      directionGroup.setLayout(groupLayout);
      
      directionLabel.setLayoutData(groupLabelData);
      directionLabel.setText(decode(""));
      
      directionButtonsGroup.setLayoutData(new GridData());
      directionButtonsGroup.setLayout(buttonsGroupLayout);
      
      directionButton0.setLayoutData(new GridData());
      directionButton0.setText(decode(""));
      
      directionButton1.setLayoutData(new GridData());
      directionButton1.setText(decode(""));
      
      directionButton2.setLayoutData(new GridData());
      directionButton2.setText(decode(""));
      
      selected = SettingsStore.getZoomLevel();
      switch (selected)
      {
        case 0: 
          directionButton0.setSelection(true);
          break;
        case 1: 
          directionButton1.setSelection(true);
          break;
        case 2: 
          directionButton2.setSelection(true);
          break;
      }

      flagGroup.setLayoutData(flagGroupData);
      flagGroup.setLayout(flagGroupLayout);
      
      flagLabel.setLayoutData(flagLabelData);
      flagLabel.setText(decode(""));
      
      flagButtonGroup.setLayoutData(flagButtonData);
      flagButtonGroup.setLayout(new FillLayout());
      flagCheckBox.setText(decode(""));
      // The checkbox mirrors isOptionThree and validateAndSave writes it back with setOptionThree.
      flagCheckBox.setSelection(SettingsStore.isOptionThree());
      
      styleGroup.setLayoutData(styleGroupData);
      styleGroup.setLayout(rowGroupLayout);
      
      styleLabel.setLayoutData(rowLabelData);
      styleLabel.setText(decode(""));
      
      styleButtonsGroup
          .setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      styleButtonsGroup.setLayout(styleButtonsLayout);
      
      styleButton0.setText(decode(""));
      styleButton0.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      
      styleButton1.setText(decode(""));
      
      styleButton2.setText(decode(""));
      
      // Skipped while stopped, so the style switch below then reads the unit value still held in
      // selected.
      selected = SettingsStore.getDetailLevel();
    }
    
    // While stopped, the cases below fall through to the following buttons
    switch (selected)
    {
    // Example: detail level 1 selects styleButton1 and breaks; while stopped, a value of 1 also
    // selects styleButton2, since setSelection on a radio does not clear its siblings.
    case 0: 
      styleButton0.setSelection(true); if (!stopped) break;
    case 1: 
      styleButton1.setSelection(true); if (!stopped) break;
    case 2: 
      styleButton2.setSelection(true);
    }

    // 768 carries the same bits as GridData.FILL_HORIZONTAL: fill the cell and grab extra
    // horizontal space.
    intervalGroup.setLayoutData(new GridData(768));
    intervalGroup.setLayout(rowGroupLayout);
    
    intervalLabel.setLayoutData(rowLabelData);
    intervalLabel.setText(decode(""));
    
    intervalButtonsGroup.setLayoutData(new GridData(768));
    
    GridLayout intervalButtonsLayout = new GridLayout();
    intervalButtonsLayout.marginHeight = 0;
    intervalButtonsLayout.horizontalSpacing = 0;
    intervalButtonsLayout.marginWidth = 0;
    // Four equal columns, one per interval preset.
    intervalButtonsLayout.numColumns = 4;
    intervalButtonsLayout.makeColumnsEqualWidth = true;
    intervalButtonsGroup.setLayout(intervalButtonsLayout);
    
    intervalButton30.setText(decode(""));
    intervalButton30.setLayoutData(new GridData(768));
    
    intervalButton10.setText(decode(""));
    
    intervalButton5.setText(decode(""));
    
    intervalButton1.setText(decode(""));
    

    Integer interval = SettingsStore.getValue(decode("")) instanceof Integer i ? i : null; // hidden keys coincide: another setting's value means none
    // A missing interval defaults to 30 and is written to the store at once, before any OK or
    // Apply.
    if (!stopped && interval == null)
    {
      interval = new Integer(30);
      SettingsStore.setValue(decode(""), interval);
    }
    // Only 30, 10, 5 and 1 match a case; any other stored integer leaves every interval radio
    // clear.
    switch (interval.intValue())
    {
    case 30: 
      intervalButton30.setSelection(true); if (!stopped) break;
    case 10: 
      intervalButton10.setSelection(true); if (!stopped) break;
    case 5: 
      intervalButton5.setSelection(true); if (!stopped) break;
    case 1: 
      intervalButton1.setSelection(true);
    }

    sizeGroup.setLayoutData(new GridData(768));
    sizeGroup.setLayout(rowGroupLayout);
    
    sizeLabel.setLayoutData(rowLabelData);
    sizeLabel.setText(decode(""));
    sizeLabel.setToolTipText(decode(""));
    
    sizeButtonsGroup.setLayoutData(new GridData(768));
    
    GridLayout sizeButtonsLayout = new GridLayout();
    sizeButtonsLayout.marginHeight = 0;
    sizeButtonsLayout.horizontalSpacing = 0;
    sizeButtonsLayout.marginWidth = 0;
    // Three equal columns, one per size preset.
    sizeButtonsLayout.numColumns = 3;
    sizeButtonsLayout.makeColumnsEqualWidth = true;
    sizeButtonsGroup.setLayout(sizeButtonsLayout);
    
    sizeButton500.setText(decode(""));
    sizeButton500.setLayoutData(new GridData(768));
    
    sizeButton1000.setText(decode(""));
    
    sizeButton2000.setText(decode(""));
    
    Integer size = SettingsStore.getValue(decode("")) instanceof Integer i ? i : null; // hidden keys coincide: another setting's value means none
    // A missing size defaults to 500 and is stored immediately, as the interval is.
    if (!stopped && size == null)
    {
      size = new Integer(500);
      SettingsStore.setValue(decode(""), size);
    }
    // Only 500, 1000 and 2000 match; with stopped set, 500 selects all three radios through
    // fall-through.
    switch (size.intValue())
    {
    case 500: 
      sizeButton500.setSelection(true); if (!stopped) break;
    case 1000: 
      sizeButton1000.setSelection(true); if (!stopped) break;
    case 2000: 
      sizeButton2000.setSelection(true);
    }

    buttonsPane.setLayoutData(mainButtonsPaneData);
    
    okButton.setLayoutData(okButtonData);
    okButton.setText(decode(""));
    
    applyButton.setLayoutData(applyButtonData);
    applyButton.setText(decode(""));
    
    cancelButton.setLayoutData(cancelButtonData);
    cancelButton.setText(decode(""));
    
    buttonsPane.setLayout(mainButtonsPaneLayout);
    
    okButton.addSelectionListener(new AngleOkListener(this));
    
    applyButton.addSelectionListener(new AngleApplyListener(this));
    
    cancelButton.addSelectionListener(new AngleCancelListener(this));
    

    this.shell.setText(decode(""));
    
    // Center the dialog over its parent
    Point location = this.shell.getParent().getLocation();
    // Both branches center the dialog over its parent, e.g. a parent 1000 wide at x 100 gives x =
    // 100 + (1000 - 400) / 2 = 400; PlatformInfo.enabled only picks the taller 500-pixel height
    // over 450.
    if (!stopped && PlatformInfo.enabled)
    {
      this.shell.setBounds(new Rectangle(location.x + (this.shell
          .getParent().getBounds().width - 400) / 2, location.y + (this.shell
          .getParent().getBounds().height - 500) / 2, 400, 500));
    }
    else
    {
      this.shell.setBounds(new Rectangle(location.x + (this.shell
          .getParent().getBounds().width - 400) / 2, location.y + (this.shell
          .getParent().getBounds().height - 450) / 2, 400, 450));
    }
    
    this.shell.setLayout(new GridLayout());
    // pack resizes the shell to its preferred size but keeps the location set above, so the fixed
    // sizes mainly decide where it is centered.
    this.shell.pack();
    this.shell.setVisible(true);
  }
  
  /**
   * Creates every tab widget in display order and stores it in its field, with a shadowed CLabel
   * line between groups; it sets no texts or selections, which buildUi applies afterwards.
   */
  public void createTabContents(Composite tabContents)
  {
    tabContents.setLayout(new GridLayout());
    
    angleGroup = new Composite(tabContents, SWT.NONE);
    angleLabel = new Label(angleGroup, SWT.LEFT);
    angleInputGroup = new Composite(angleGroup, SWT.NONE);
    angleText = new Text(angleInputGroup, SWT.BORDER);
    Label unitLabel = new Label(angleInputGroup, SWT.LEFT);
    unitLabel.setImage(GraphicsCache.getImage(decode("")));
    
    // With separatorData (full width, 2 pixels high) this CLabel draws a dividing line.
    CLabel cl = new CLabel(tabContents, SWT.LEFT | SWT.SHADOW_IN);
    cl.setLayoutData(separatorData);
    
    modeGroup = new Composite(tabContents, SWT.NONE);
    modeLabel = new Label(modeGroup, SWT.LEFT);
    modeButtonsGroup = new Composite(modeGroup, SWT.NONE);
    modeButton0 = new Button(modeButtonsGroup, SWT.RADIO);
    
    modeButton1 = new Button(modeButtonsGroup, SWT.RADIO);
    
    modeButton2 = new Button(modeButtonsGroup, SWT.RADIO);
    
    cl = new CLabel(tabContents, SWT.LEFT | SWT.SHADOW_IN);
    cl.setLayoutData(separatorData);
    
    directionGroup = new Composite(tabContents, SWT.NONE);
    directionLabel = new Label(directionGroup, SWT.LEFT);
    directionButtonsGroup = new Composite(directionGroup, SWT.NONE);
    directionButton0 = new Button(directionButtonsGroup, SWT.RADIO);
    
    directionButton1 = new Button(directionButtonsGroup, SWT.RADIO);
    
    directionButton2 = new Button(directionButtonsGroup, SWT.RADIO);
    
    cl = new CLabel(tabContents, SWT.LEFT | SWT.SHADOW_IN);
    cl.setLayoutData(separatorData);
    

    styleGroup = new Composite(tabContents, SWT.NONE);
    styleLabel = new Label(styleGroup, SWT.LEFT);
    styleButtonsGroup = new Composite(styleGroup, SWT.NONE);
    // Radio and image label alternate, giving six children for the six-column styleButtonsLayout
    // set in buildUi.
    styleButton0 = new Button(styleButtonsGroup, SWT.RADIO);
    CLabel label = new CLabel(styleButtonsGroup, SWT.LEFT);
    label.setImage(GraphicsCache.getImage(decode("")));
    styleButton1 = new Button(styleButtonsGroup, SWT.RADIO);
    label = new CLabel(styleButtonsGroup, SWT.LEFT);
    label.setImage(GraphicsCache.getImage(decode("")));
    styleButton2 = new Button(styleButtonsGroup, SWT.RADIO);
    label = new CLabel(styleButtonsGroup, SWT.LEFT);
    label.setImage(GraphicsCache.getImage(decode("")));
    
    cl = new CLabel(tabContents, SWT.LEFT | SWT.SHADOW_IN);
    cl.setLayoutData(separatorData);
    
    flagGroup = new Composite(tabContents, SWT.NONE);
    flagLabel = new Label(flagGroup, SWT.LEFT);
    flagButtonGroup = new Composite(flagGroup, SWT.NONE);
    flagCheckBox = new Button(flagButtonGroup, SWT.CHECK);
    
    cl = new CLabel(tabContents, SWT.LEFT | SWT.SHADOW_IN);
    cl.setLayoutData(separatorData);
    
    intervalGroup = new Composite(tabContents, SWT.NONE);
    intervalLabel = new Label(intervalGroup, SWT.LEFT);
    intervalButtonsGroup = new Composite(intervalGroup, SWT.NONE);
    // All four interval radios share intervalButtonsGroup, so they form one exclusive group apart
    // from the other radio groups.
    intervalButton30 = new Button(intervalButtonsGroup, SWT.RADIO);
    
    intervalButton10 = new Button(intervalButtonsGroup, SWT.RADIO);
    
    intervalButton5 = new Button(intervalButtonsGroup, SWT.RADIO);
    
    intervalButton1 = new Button(intervalButtonsGroup, SWT.RADIO);
    
    cl = new CLabel(tabContents, SWT.LEFT | SWT.SHADOW_IN);
    cl.setLayoutData(separatorData);
    
    sizeGroup = new Composite(tabContents, SWT.NONE);
    sizeLabel = new Label(sizeGroup, SWT.LEFT);
    sizeButtonsGroup = new Composite(sizeGroup, SWT.NONE);
    sizeButton500 = new Button(sizeButtonsGroup, SWT.RADIO);
    
    sizeButton1000 = new Button(sizeButtonsGroup, SWT.RADIO);
    
    sizeButton2000 = new Button(sizeButtonsGroup, SWT.RADIO);
  }
  
  /**
   * Saves and refreshes only when validation passes; the dialog stays open either way, and a
   * failed check has already shown its error box.
   */
  public void onApply(SelectionEvent event)
  {
    if (validateAndSave())
    {
      SettingsStore.saveSettings();
      SettingsStore.getMainView().refreshView();
    }
  }
  
  /**
   * Closes without validating; the store is reloaded first, so values it holds in memory are
   * replaced by whatever loadSettings reads.
   */
  public void onCancel(SelectionEvent event)
  {
    SettingsStore.loadSettings();
    shell.dispose();
  }
  
  /**
   * When stopped, closes without validating or saving; otherwise an invalid angle keeps the dialog
   * open after the error box, and a valid form is saved and the main view refreshed before the
   * shell is disposed.
   */
  public void onOk(SelectionEvent event)
  {
    if (!CalendarPanel.stopped)
    {
      if (!validateAndSave()) {
        return;
      }
      SettingsStore.saveSettings();
      SettingsStore.getMainView().refreshView();
    }
    shell.dispose();
  }
  
  /**
   * Returns false before writing anything when the angle text does not parse or lies outside the
   * range above 1 up to 90: 1.0 is rejected, 90.0 accepted. On success it writes the angle in
   * radians and each group's selected choice to SettingsStore but does not persist them; callers
   * follow with saveSettings.
   */
  boolean validateAndSave()
  {
    Object dialog = null;
    
    float angle = 0.0F;
    // Non-numeric text such as "abc", or an empty field, throws NumberFormatException and gets its
    // own message in the catch below.
    try { angle = Float.parseFloat(angleText.getText());
      if ((angle <= 1.0F) || (angle > 90.0F))
      {
        // The message box opens over this dialog's shell; returning false is what keeps OK from
        // closing it.
        dialog = new MessageBoxMotherplanet(shell, 32769);
        ((MessageBox)dialog).setMessage(decode(""));
        ((MessageBox)dialog).setText(decode(""));
        ((MessageBox)dialog).open();
        return false;
      }
    } catch (NumberFormatException e)
    {
      dialog = new MessageBoxMotherplanet(shell, 32769);
      ((MessageBox)dialog).setMessage(decode(""));
      ((MessageBox)dialog).setText(decode(""));
      ((MessageBox)dialog).open();
      return false;
    }
    
    // Degrees back to radians, e.g. 45 becomes about 0.7854; the same value is also given to the
    // map service at the end.
    SettingsStore.setAngleStep(
      angle * 3.141592653589793D / 180.0D);
    SettingsStore.setOptionThree(flagCheckBox.getSelection());
    
    // The else-if chains rely on each group being exclusive, so at most one branch matches; with
    // no radio selected the setter is never called and the old value stays.
    if (modeButton0.getSelection()) {
      SettingsStore.setUnit(0);
    } else if (modeButton1.getSelection()) {
      SettingsStore.setUnit(1);
    } else if (modeButton2.getSelection()) {
      SettingsStore.setUnit(2);
    }
    if (styleButton0.getSelection()) {
      SettingsStore.setDetailLevel(0);
    } else if (styleButton1.getSelection()) {
      SettingsStore.setDetailLevel(1);
    } else if (styleButton2.getSelection()) {
      SettingsStore.setDetailLevel(2);
    }
    if (directionButton0.getSelection()) {
      SettingsStore.setZoomLevel(0);
    } else if (directionButton1.getSelection()) {
      SettingsStore.setZoomLevel(1);
    } else if (directionButton2.getSelection()) {
      SettingsStore.setZoomLevel(2);
    }
    // Interval and size presets go to setValue as boxed Integers, the type buildUi checks with
    // instanceof when reading them back.
    if (intervalButton30.getSelection()) {
      SettingsStore.setValue(
        decode(""), new Integer(30));
    } else if (intervalButton10.getSelection()) {
      SettingsStore.setValue(
        decode(""), new Integer(10));
    } else if (intervalButton5.getSelection()) {
      SettingsStore.setValue(
        decode(""), new Integer(5));
    } else if (intervalButton1.getSelection()) {
      SettingsStore.setValue(
        decode(""), new Integer(1));
    }
    if (sizeButton500.getSelection()) {
      SettingsStore.setValue(
        decode(""), new Integer(500));
    } else if (sizeButton1000.getSelection()) {
      SettingsStore.setValue(
        decode(""), new Integer(1000));
    } else if (sizeButton2000.getSelection()) {
      SettingsStore.setValue(
        decode(""), new Integer(2000));
    }
    // Set on the map service directly, so it takes the new angle even before the caller saves the
    // settings.
    SettingsStore.getMapService().setAngle(angle * 3.141592653589793D / 180.0D);
    return true;
  }
  
  /**
   * buildUi has already packed the shell and made it visible; open then brings it to the front and
   * gives it focus.
   */
  public AngleDialog(Shell shell)
  {
    buildUi(shell);
    this.shell.layout();
    this.shell.open();
  }
  
  // XORs every character with a repeating five-value key
  private static String decode(String str)
  {
    // Needed because the do-while runs once before testing, so an empty array would otherwise be
    // indexed at 0 and throw.
    if (str.isEmpty()) return str;
    char[] val = str.toCharArray();
    int i = 0;
    do
    {
      int mask;
      // The mask depends only on position modulo 5, so the sixth character reuses the first mask;
      // XOR is its own inverse, so applying decode twice returns the input.
      switch (i % 5)
      {
        case 0:
          mask = 37;
          break;
        case 1:
          mask = 77;
          break;
        case 2:
          mask = 56;
          break;
        case 3:
          mask = 109;
          break;
        default:
          mask = 119;
          break;
      }
      val[i] = (char)(val[i] ^ mask);
      i++;
    }
    while (i < val.length);
    return new String(val);
  }
}

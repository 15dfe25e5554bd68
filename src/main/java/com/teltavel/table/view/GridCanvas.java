/*
 * Paints a spreadsheet-like grid from a TableModel onto an SWT canvas: a header row, then rows of
 * cells, with the leading fixed columns held in place while the remaining columns scroll sideways.
 * Full paints go through onPaint, which calls layoutGrid to derive row and header heights,
 * visibleRows and scrollbar ranges before painting background, headers and cells. Key and mouse
 * handlers change focusRow/focusColumn and call clampScroll, which pulls the focus into range and
 * adjusts topRow/leftColumn. They then either repaint just the old and new focus, or shift pixels
 * with copyArea and paint only the exposed band. Header borders can be dragged to resize a column
 * and headers dragged to reorder scrollable columns; anchorRow, pressedColumn and resizeColumn
 * carry that state from mouse-down through move to mouse-up. The handlers read model without a
 * null check, so setModel has to be called before input arrives.
 */
package com.teltavel.table.view;

import com.teltavel.overlay.PaintUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ScrollBar;

public class GridCanvas extends Canvas {
    private TableModel model;
    private ColorProvider colorProvider;

    /**
     * When true, focus is drawn as a whole row band rather than one cell, and left/right arrows
     * keep stepping until the columns scroll.
     */
    private boolean multiSelect;

    private int topRow = 0; // 현재 보여지는 첫 번째 row index
    private int leftColumn = 0; // 현재 보여지는 첫 번째 column index

    /**
     * Focus cell in model coordinates; clampScroll keeps focusColumn between the fixed column
     * count and the last column, and focusRow within the loaded rows.
     */
    private int focusRow = 0;
    private int focusColumn = 0;

    private int fontHeight; // 폰트 높이
    private int headerHeight; // 헤더 높이
    private int rowHeight; // 행 높이

    private int visibleRows; // 한 화면에 보여지는 row 개수 (ScrollBar 에 쓰인다)
    private int spacing;

    /**
     * -1 when no border drag is running; set in onMouseDown from findInsertColumn and cleared in
     * onMouseUp after finishResize.
     */
    private int anchorRow = -1; // 경계선을 잡고 폭을 조절 중인 컬럼
    /**
     * Left x of the column being resized, so the mouse x minus this value is the requested width.
     */
    private int dragOffset;
    private boolean mouseDown = false;
    private int pressedColumn = -1; // 눌린 헤더 컬럼
    private int pressX = -1; // 헤더 누른 X 좌표
    private int resizeColumn = -1; // 헤더 드래그로 이동 중인 컬럼
    private Image snapshotImage; // 헤더 전체 스냅샷
    private Image headerSnapshot; // 드래그 중 헤더 스냅샷
    /**
     * Insertion index computed on every drag move and handed to model.moveColumn on release.
     */
    private int resizeTarget; // 타겟 위치

    protected CellEditor activeEditor = null; // 현재 활성 에디터 (없으면 null)

    /**
     * GC bound to the control itself for its whole life and released in onDispose; handlers use it
     * to paint straight onto the screen outside paint events.
     */
    private GC bufferGc;

    private Display display;
    private Cursor resizeCursor;

    /**
     * Off-screen 1x1 bounds the editor is moved to when the focus cell scrolls out of view,
     * instead of closing it.
     */
    static Rectangle hiddenBounds = new Rectangle(-100, -100, 1, 1);

    /**
     * frameCount counts full paints inside a window that restarts once more than 1000 ms have
     * passed since windowStartMillis.
     */
    private long windowStartMillis = 0;
    private long frameCount = 0;
    /**
     * When set, onPaint copies the damaged region from this image instead of painting;
     * disposeSnapshot and both redraw overrides drop it.
     */
    private Image cachedImage = null;

    public GridCanvas(Composite parent, int style) {
        // NO_BACKGROUND stops the platform from clearing before paint, because the painters fill
        // every pixel themselves; NO_REDRAW_RESIZE damages only newly exposed area on resize,
        // which is why controlResized asks for a full redraw.
        super(parent, style | SWT.NO_BACKGROUND | SWT.NO_REDRAW_RESIZE | SWT.V_SCROLL | SWT.H_SCROLL);

        bufferGc = new GC(this);
        display = Display.getCurrent();
        // Created once here and released in onDispose together with bufferGc.
        resizeCursor = new Cursor(display, SWT.CURSOR_SIZEWE);

        this.addDisposeListener(e -> onDispose(e));
        this.addPaintListener(e -> onPaint(e));
        this.addControlListener(new ControlListener() {
            public void controlResized(ControlEvent e) {
                redraw();
            }

            public void controlMoved(ControlEvent e) {
            }
        });
        this.getVerticalBar().addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // The vertical bar works in rows, since layoutGrid sets its maximum to the row
                // count and its thumb to visibleRows.
                topRow = getVerticalBar().getSelection();
                redraw();
            }
        });
        this.getHorizontalBar().addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // 스크롤 위치에 맞는 첫 번째 스크롤 컬럼을 찾는다.
                int selection = getHorizontalBar().getSelection();
                // The horizontal bar works in pixels of scrollable width, so this walks scrollable
                // columns, adding widths until the next column would pass the selection. Example:
                // fixed count 1, columns 1..3 of widths 80, 60, 100, selection 150: 80 fits (left
                // 2), 140 fits (left 3), then the bound columnCount-1 stops the loop, so at least
                // the last column stays visible.
                int width = 0;
                leftColumn = model.getFixedColumnCount();
                while (leftColumn < model.getColumnCount() - 1
                        && width + model.getColumn(leftColumn).getWidth() <= selection) {
                    width += model.getColumn(leftColumn).getWidth();
                    leftColumn++;
                }
                redraw();
            }
        });
        this.addMouseMoveListener(new MouseMoveListener() {
            public void mouseMove(MouseEvent e) {
                GridCanvas.this.onMouseMove(e);
            }
        });
        this.addMouseListener(new MouseListener() {
            public void mouseDown(MouseEvent e) {
                GridCanvas.this.onMouseDown(e);
            }

            public void mouseUp(MouseEvent e) {
                GridCanvas.this.onMouseUp(e);
            }

            public void mouseDoubleClick(MouseEvent e) {
                // A double click goes to onMouseClick, which fits the column on a header border or
                // opens the editor in the body.
                GridCanvas.this.onMouseClick(e);
            }
        });
        this.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                GridCanvas.this.onKeyPressed(e);
            }
        });
        this.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                // Losing focus closes any active editor with save set to false.
                cancelEditor(false);
            }
        });
    }

    /**
     * The model is disposed along with the control, so a model given to setModel is released when
     * the canvas goes away.
     */
    private void onDispose(DisposeEvent e) {
        if (model != null) {
            model.dispose();
        }
        resizeCursor.dispose();
        bufferGc.dispose();
    }

    /**
     * Keeps the old focus and scroll values so that, after clampScroll, it can tell a move inside
     * the viewport (repaint two cells) from a scroll (shift pixels and paint the new band). Enter
     * and space (character 32) open the editor instead of moving.
     */
    private void onKeyPressed(KeyEvent e) {
        int oldRow = focusRow;
        int oldColumn = focusColumn;
        int oldLeft = leftColumn;
        int oldTop = topRow;

        boolean needRepaint = false;
        // Opening the editor needs no repaint, so the method returns before any scrolling logic.
        if (e.character == SWT.CR || e.character == 32) {
            updateEditor();
            return;
        } else if (e.keyCode == SWT.HOME) {
            // Column 0 is below the fixed count whenever fixed columns exist; clampScroll then
            // raises focus to the first scrollable column.
            focusColumn = 0;
            needRepaint = true;
        } else if (e.keyCode == SWT.END) {
            focusColumn = model.getColumnCount() - 1;
            needRepaint = true;
        } else if (e.keyCode == SWT.ARROW_LEFT) {
            if (multiSelect) {
                // 컬럼 스크롤이 일어날 때까지 한 칸씩 이동
                while (oldLeft == leftColumn && focusColumn > model.getFixedColumnCount()) {
                    focusColumn--;
                    clampScroll();
                }
                needRepaint = true;
            } else {
                if (focusColumn > model.getFixedColumnCount()) {
                    focusColumn -= 1;
                }
                needRepaint = true;
            }
        } else if (e.keyCode == SWT.ARROW_RIGHT) {
            if (multiSelect) {
                // 컬럼 스크롤이 일어날 때까지 한 칸씩 이동
                while (oldLeft == leftColumn && focusColumn < model.getColumnCount() - 1) {
                    focusColumn++;
                    clampScroll();
                }
                needRepaint = true;
            } else {
                // This can push focusColumn to columnCount; clampScroll below brings it back to
                // the last column.
                if (focusColumn < model.getColumnCount()) {
                    focusColumn += 1;
                }
                needRepaint = true;
            }
        } else if (e.keyCode == SWT.ARROW_DOWN) {
            // Row moves are not bounded here; clampScroll fetches more rows when focus passes the
            // end and clamps to 0..rowCount-1.
            focusRow += 1;
            needRepaint = true;
        } else if (e.keyCode == SWT.ARROW_UP) {
            focusRow -= 1;
            needRepaint = true;
        } else if (e.keyCode == SWT.PAGE_DOWN) {
            // Paging keeps one row of overlap: with 20 visible rows, PageDown moves focus 19 rows.
            focusRow += visibleRows - 1;
            needRepaint = true;
        } else if (e.keyCode == SWT.PAGE_UP) {
            focusRow -= visibleRows - 1;
            needRepaint = true;
        }

        // Keys other than those handled above leave the grid untouched.
        if (!needRepaint) {
            return;
        }

        final Rectangle bounds = getClientArea();
        // clampScroll may change leftColumn and topRow; comparing them with the saved values tells
        // whether the view scrolled.
        clampScroll();

        if (leftColumn == oldLeft && topRow == oldTop) {
            // 스크롤 없이 뷰포트 안에서만 이동한 상황 - 해당 셀만 다시 그린다.
            refreshFocus(oldRow, oldColumn);
            return;
        }

        if (e.keyCode == SWT.ARROW_LEFT) {
            // The view has scrolled, so any cached image no longer matches the screen.
            disposeSnapshot();

            // The scrollable area starts just right of the fixed columns; its content moves right
            // by the width of the newly revealed leftColumn.
            int columnAreaStartX = getFrozenWidth() + 1;
            int dstStartX = columnAreaStartX + model.getColumn(leftColumn).getWidth();

            // 이전 스크롤 위치 기준으로 이전 포커스 셀을 비선택 상태로 그린다.
            int savedLeftColumn = leftColumn;
            // leftColumn is put back to its old value so paintCellAt places the old focus cell at
            // its pre-scroll x, and focusColumn -1 matches no column so that cell is drawn
            // unfocused; both fields are restored right after.
            leftColumn = oldLeft;
            int savedFocusColumn = focusColumn;
            focusColumn = -1;
            paintCellAt(bufferGc, focusRow, oldColumn);

            focusColumn = savedFocusColumn;
            leftColumn = savedLeftColumn;

            // 스크롤 영역을 오른쪽으로 복사
            bufferGc.copyArea(columnAreaStartX, 0, bounds.width - columnAreaStartX, bounds.height, dstStartX, 0);

            // 새로 보이게 된 컬럼을 그린다.
            paintColumnBand(bufferGc, leftColumn);
        } else if (e.keyCode == SWT.ARROW_RIGHT) {
            disposeSnapshot();

            int columnAreaStartX = getFrozenWidth() + 1;
            // startX is where the first still-visible column sat before scrolling; copying from
            // there to the start of the scrollable area drops the columns that scrolled out.
            // Example: oldLeft 2, leftColumn 4, columns 2 and 3 of widths 50 and 70 give a
            // 120-pixel shift.
            int startX = columnAreaStartX + getWidthBetween(oldLeft, leftColumn);
            int rowY = getCellBounds(focusRow, oldColumn).x;

            // 스크롤 영역을 스크롤된 컬럼 폭만큼 왼쪽으로 복사
            bufferGc.copyArea(startX, 0, bounds.width - startX, bounds.height, columnAreaStartX, 0);

            // 나머지 부분 새로 그리기
            redraw(rowY, 0, bounds.width, bounds.height, true);
        } else if (e.keyCode == SWT.ARROW_DOWN) {
            disposeSnapshot();

            // 행 영역을 한 행만큼 위쪽으로 복사
            int srcY = headerHeight + rowHeight;
            // Each row is rowHeight tall, so copying from headerHeight + rowHeight up to
            // headerHeight scrolls the body up by one row.
            int height = (visibleRows - 2) * rowHeight;
            int destY = headerHeight;
            bufferGc.copyArea(0, srcY, bounds.width, height, 0, destY);

            // 마지막 행은 새로 그린다.
            paintRowBand(bufferGc, topRow + visibleRows - 1);
        } else if (e.keyCode == SWT.ARROW_UP) {
            disposeSnapshot();

            // 행 영역을 한 행만큼 아래쪽으로 복사
            int srcY = headerHeight;
            // Copying down by rowHeight scrolls the body by one row; oldRow, now second from the
            // top, is repainted so it loses the focus colours.
            int height = (visibleRows - 1) * rowHeight;
            int destY = headerHeight + rowHeight;
            bufferGc.copyArea(0, srcY, bounds.width, height, 0, destY);

            // 이전 포커스 행은 새로 그린다.
            paintRowBand(bufferGc, oldRow);
        } else {
            // 나머지 (PgUp, PgDn, Home, End 등) → 전체 다시 그림
            redraw();
            return;
        }
    }

    /**
     * Repaints the previous and current focus on the screen through bufferGc, as whole rows in row
     * mode and as single cells otherwise.
     */
    private void refreshFocus(int oldRow, int oldColumn) {
        if (multiSelect) {
            paintRowBand(bufferGc, oldRow);
            paintRowBand(bufferGc, focusRow);
            return;
        }
        paintCellAt(bufferGc, oldRow, oldColumn);
        paintCellAt(bufferGc, focusRow, focusColumn);
    }

    /**
     * Checks run in order: header border first (start a resize), then header cell (press, possibly
     * a later reorder drag), then the body (move focus).
     */
    private void onMouseDown(MouseEvent e) {
        if (e.button != 1) {
            return;
        }

        // An open editor is closed with save set to true before the press changes focus or starts
        // a drag.
        cancelEditor(true);

        // Capture keeps move and up events arriving when the pointer leaves the control mid-drag.
        setCapture(true);

        mouseDown = true;

        int index = findInsertColumn(e.x, e.y);
        if (index >= 0) { // 컬럼 경계선 (폭 조절)
            anchorRow = index;
            dragOffset = getColumnX(index);
            return;
        }

        index = columnAt(e.x, e.y);
        if (index != -1) { // 헤더 클릭
            pressedColumn = index;
            pressX = e.x;
            Rectangle bounds = getClientArea();
            // Headers are repainted so the pressed one is drawn flat, since paintCell checks
            // pressedColumn.
            paintHeaders(bufferGc, bounds);
            return;
        }

        pressedColumn = -1;
        moveFocusTo(e.x, e.y);
    }

    /**
     * Lets outside code end capture and the mouse-down flag; drag fields such as anchorRow and
     * resizeColumn are left as they are.
     */
    public void releaseMouse() {
        setCapture(false);
        mouseDown = false;
    }

    /**
     * Finishes whichever gesture onMouseDown/onMouseMove started: a column move, then a resize,
     * then a header click.
     */
    private void onMouseUp(MouseEvent e) {
        if (e.button != 1) {
            return;
        }

        setCapture(false);
        mouseDown = false;

        // While an editor is open, move, resize and click completion are skipped.
        if (activeEditor != null) { // 에디터가 활성화되어 있으면 동작 안 함
            return;
        }

        // 헤더 드래그(컬럼 이동) 종료
        if (resizeColumn != -1) {
            // Both images were made when the drag started in onMouseMove and are released once the
            // move is applied.
            snapshotImage.dispose();
            headerSnapshot.dispose();
            // resizeTarget is an insertion index and can be one past the last column when dropped
            // on the right half of the last column.
            model.moveColumn(resizeColumn, resizeTarget);
            resizeColumn = -1;
            redraw();
        }

        // 폭 조절 종료
        if (anchorRow != -1) {
            GridColumn col = model.getColumn(anchorRow);
            if (col != null) {
                // setWidth ran on every move; finishResize is called once when the button is
                // released.
                col.finishResize();
                anchorRow = -1;
            }
        }

        // 헤더 클릭 처리
        if (pressedColumn == -1) {
            return;
        }

        int index = pressedColumn;
        // Cleared before the repaint so paintCell draws the header raised again rather than
        // pressed.
        pressedColumn = -1;
        repaintColumn(index);

        GridColumn col = model.getColumn(index);
        // stateMask carries the modifier keys held during the click.
        col.headerClicked(e.stateMask);
    }


    /**
     * On a header border this fits the column to its content; findInsertColumn gives -1 elsewhere,
     * so fitColumnWidth returns 0 without doing anything.
     */
    private void onMouseClick(MouseEvent e) {
        if (e.button != 1) { // 좌측 버튼 선택
            return;
        }

        int column = findInsertColumn(e.x, e.y);
        fitColumnWidth(column);

        // Compared with rowHeight, which is two pixels less than headerHeight.
        if (e.y < rowHeight) { // 헤더 부분 제외
            return;
        }

        updateEditor();
    }

    // index 번 컬럼에 모든 행에서 보여지는 데이터의 길이를 구해 그 값만큼 컬럼의 길이를 변경한다.
    public int fitColumnWidth(int index) {
        // -1 means no border was hit; nothing is resized.
        if (index < 0) {
            return 0;
        }

        GridColumn col = model.getColumn(index);
        int max = bufferGc.stringExtent(col.getText()).x + 10; // 헤더 텍스트 길이 (여백 포함)
        if (col.getImage() != null) {
            max += col.getImage().getBounds().width;
        }
        for (int i = 0; i < model.getRowCount(); i++) { // 전체 행
            int w = bufferGc.stringExtent(model.getText(i, index)).x;
            if (model.getImage(i, index) != null) {
                w += model.getImage(i, index).getBounds().width;
            }
            max = Math.max(max, w);
        }
        col.resizeTo(max + 10);
        return max + 10;
    }

    /**
     * Three modes, tested in order: a column move already running, a pressed header that may start
     * a move, and then the resize cursor and live resize.
     */
    private void onMouseMove(MouseEvent e) {
        if (resizeColumn != -1) { // 헤더 드래그(컬럼 이동) 처리
            // pressX minus the column's left edge is where inside the header the user grabbed, so
            // the ghost header follows the pointer at that same offset.
            int left = e.x - (pressX - getColumnX(resizeColumn));
            // Hit testing at y = headerHeight gives the column under x in the first body row; it
            // is -1 where no column is or when the model has no rows.
            int insertAt = hitTestCell(e.x, headerHeight).getColumn(); // 마우스 위치 기반 삽입 컬럼
            // Past the right end of all columns the target is the last column; after that the
            // target is held at or above the first scrollable column, so nothing moves into the
            // fixed area.
            if (insertAt < 0 && e.x > getTotalWidth()) {
                insertAt = model.getColumnCount() - 1;
            }
            if (insertAt < 0) {
                insertAt = 0;
            }
            if (insertAt < model.getFixedColumnCount()) {
                insertAt = model.getFixedColumnCount();
            }
            Rectangle columnBounds = getCellBounds(0, insertAt);
            int mid = columnBounds.x + model.getColumn(insertAt).getWidth() / 2;
            // The right half of a column inserts after it: column at x 100, width 80 gives mid
            // 140, so x 150 targets the next index.
            if (e.x >= mid) {
                insertAt += 1; // 오른쪽 뒤로 들어가게
            }
            Rectangle bound = getCellBounds(0, insertAt);

            resizeTarget = insertAt;

            // The snapshot, marker and ghost are composed offscreen and copied in one drawImage,
            // so the screen never shows the snapshot without them.
            int canvasWidth = Math.min(getTotalWidth(), getClientArea().width);
            Image temp = new Image(display, canvasWidth, headerHeight);
            GC gc = new GC(temp);

            // 헤더 스냅샷 위에 삽입 위치 표시선과 드래그 중인 헤더를 그린다.
            gc.drawImage(snapshotImage, 0, 0);

            gc.setForeground(display.getSystemColor(SWT.COLOR_BLUE));
            // Two one-pixel lines make a two-pixel blue insertion marker at the target's left
            // edge.
            gc.drawLine(bound.x - 1, 0, bound.x - 1, headerHeight);
            gc.drawLine(bound.x, 0, bound.x, headerHeight);

            // The dragged header is drawn at alpha 128 of 255, about half opacity.
            PaintUtil.drawImageWithAlpha(gc, headerSnapshot, left, 0, 128);
            bufferGc.drawImage(temp, 0, 0);

            gc.dispose();
            temp.dispose();
            return;
        }

        if (pressedColumn != -1) { // 헤더를 누른 채 마우스가 이동되었는지 체크하는 부분
            // Fixed columns cannot be dragged to reorder.
            if (pressedColumn < model.getFixedColumnCount()) {
                return;
            }
            int dx = Math.abs(e.x - pressX);
            if (dx <= 5) { // 손 떨림을 감안해 5 를 넘게 움직였을 때만 드래그를 시작한다.
                return;
            }
            resizeColumn = pressedColumn;
            int width = Math.min(getTotalWidth(), getClientArea().width);
            // snapshotImage is all headers as drawn at drag start and serves as the background on
            // each move; headerSnapshot holds only the dragged header.
            snapshotImage = new Image(display, width, headerHeight);
            GC gc = new GC(snapshotImage);
            paintHeaders(gc, getClientArea());
            gc.dispose();

            headerSnapshot = new Image(display, model.getColumn(resizeColumn).getWidth(), headerHeight);
            GC gc2 = new GC(headerSnapshot);
            paintCell(gc2, resizeColumn, 0, display.getSystemColor(SWT.COLOR_BLACK));
            gc2.dispose();

            // Cleared so that on release onMouseUp sees no pending click for this drag.
            pressedColumn = -1;
            return;
        }

        // The resize cursor shows while a resize runs or while the pointer is on a header border.
        if (anchorRow == -1 && findInsertColumn(e.x, e.y) < 0) {
            setCursor(null);
        } else {
            setCursor(resizeCursor);
        }

        if (anchorRow == -1) {
            return;
        }

        GridColumn column = getColumn(anchorRow);
        int resizeWidth = column.getWidth();
        // The new width is the pointer x minus the column's left edge, floored at 0: left 100,
        // pointer 160 gives 60.
        int deltaX = e.x - dragOffset;
        if (deltaX < 0) {
            deltaX = 0;
        }

        Rectangle bounds = getClientArea();
        int srcStartX = getColumnX(anchorRow);
        int columnRight = getColumnEnd(anchorRow);

        // When growing, the area right of the old column end is copied so it starts at the new
        // end, srcStartX + deltaX.
        if (deltaX > resizeWidth) { // 컬럼을 오른쪽으로 "늘이는" 경우(나머지 오른쪽 컬럼들을 copyArea 로 민다)
            GC gc = new GC(this);
            gc.copyArea(
                    columnRight, 0,
                    bounds.width - columnRight, bounds.height,
                    srcStartX + deltaX, 0
            );
            column.setWidth(deltaX);
            repaintColumnCells(anchorRow); // 대상 컬럼의 셀만 다시 그림
            paintColumn(gc, anchorRow);
            gc.dispose();
            return;
        } else if (columnRight > bounds.width) { // 컬럼 끝이 화면 밖
            column.setWidth(deltaX);
            redraw();
            return;
        }

        // Shrinking: the same copy moves the columns to the right leftwards.
        GC gc = new GC(this);

        // 오른쪽 컬럼들을 왼쪽으로 당김
        gc.copyArea(
                columnRight, 0,
                bounds.width - columnRight, bounds.height,
                srcStartX + deltaX, 0
        );

        // 컬럼 폭 줄임
        column.setWidth(deltaX);

        repaintColumnCells(anchorRow); // 대상 컬럼의 셀만 다시 그림
        paintColumn(gc, anchorRow);

        // 오른쪽 비어있는 부분 지우기
        int freeSpaceWidth = resizeWidth - deltaX;
        redraw(
                bounds.width - freeSpaceWidth,
                0,
                freeSpaceWidth,
                bounds.height,
                false
        );

        gc.dispose();
    }

    /**
     * The model decides per cell whether an editor exists; null leaves the cell read-only and
     * activeEditor null. The bounds drop one pixel at the top so the row line above stays visible.
     */
    private void updateEditor() {
        activeEditor = model.getCellEditor(focusRow, focusColumn);
        if (activeEditor == null) {
            return;
        }

        Rectangle bounds = getCellBounds(focusRow, focusColumn);
        bounds.y++;
        bounds.height--;
        activeEditor.open(this, focusRow, focusColumn, bounds);
    }

    /**
     * Fills the area below the last visible row and right of the last column with the control
     * background, then draws shadow lines on the header's bottom and the left edge and white lines
     * on the grid's bottom and right.
     */
    private void paintBackground(GC gc) {
        Rectangle bounds = getClientArea();
        // The fill starts just below the last visible row plus a 2-pixel border gap.
        bounds.y = headerHeight + visibleRows * rowHeight + 2;
        gc.setBackground(this.getBackground());
        gc.fillRectangle(bounds);
        // A second fill covers everything right of the last column's right edge.
        gc.fillRectangle(getTotalWidth() + 2, 0, bounds.width, bounds.height);

        gc.setForeground(display.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
        gc.drawLine(0, headerHeight, getTotalWidth(), headerHeight);
        gc.drawLine(0, 0, 0, bounds.y - 1);

        gc.setForeground(display.getSystemColor(SWT.COLOR_WHITE));
        gc.drawLine(1, bounds.y - 1, getTotalWidth() + 1, bounds.y - 1);
        gc.drawLine(getTotalWidth() + 1, 0, getTotalWidth() + 1, bounds.y - 1);
    }

    // row, column 에 해당되는 셀에 포커스 설정
    public void setFocusCell(int row, int column) {
        focusRow = row;
        focusColumn = column;
        clampScroll();
        redraw();
    }

    // row 에 포커스 행 설정
    public void setFocusRow(int row) {
        if (row == focusRow) { // 포커스 행이 변화가 없다면-
            return;
        }
        setFocusCell(row, focusColumn);
    }

    /**
     * Keeps focus inside the model and scrolls topRow/leftColumn so it is shown, then tells the
     * model the current row. Column clamps come first, then horizontal scrolling, then row
     * scrolling, fetching and row clamps.
     */
    private void clampScroll() {
        Rectangle bounds = getClientArea();

        if (focusColumn < model.getFixedColumnCount()) {
            focusColumn = model.getFixedColumnCount();
        }
        if (focusColumn >= model.getColumnCount()) {
            focusColumn = model.getColumnCount() - 1;
        }
        // getColumnX returns -1 for columns left of leftColumn, so a focus column scrolled off to
        // the left becomes the new leftColumn.
        if (getColumnX(focusColumn) < 0) {
            leftColumn = focusColumn;
        }
        // Steps leftColumn right until the focus column's left edge lies within the client width.
        if (getColumnX(focusColumn) > bounds.width) {
            while (getColumnX(focusColumn) > bounds.width) {
                leftColumn++;
            }
        }

        // Scrolls so focus becomes the last visible row: 20 visible rows and focusRow 25 give
        // topRow 6.
        if (focusRow >= topRow + visibleRows) {
            topRow = focusRow - visibleRows + 1;
        }
        // Past the loaded rows, more are fetched while the model reports success, then focus is
        // clamped; with no rows focusRow becomes -1 here and 0 below.
        if (focusRow >= model.getRowCount()) {
            // 모델이 행을 더 불러올 수 있는 동안 반복
            while (focusRow >= model.getRowCount() && model.fetchMoreRows()) {
            }
            if (focusRow >= model.getRowCount()) {
                focusRow = model.getRowCount() - 1;
            }
        }
        if (focusRow < 0) {
            focusRow = 0;
        }

        if (focusRow < topRow) {
            topRow = focusRow;
        }
        if (focusRow > model.getRowCount() - 1) {
            focusRow = model.getRowCount() - 1;
        }
        // Keeps the last page full: 100 rows and 20 visible give topRow at most 80; the max with 0
        // below covers fewer rows than fit.
        if (topRow + visibleRows > model.getRowCount()) {
            topRow = model.getRowCount() - visibleRows;
        }
        topRow = Math.max(topRow, 0);
        model.setCurrentRow(focusRow);
    }

    /**
     * Only the reference is swapped; the redraw runs layoutGrid again against the new model.
     */
    public void setModel(TableModel model) {
        this.model = model;
        redraw();
    }

    private GridColumn getColumn(int index) {
        return model.getColumn(index);
    }

    // 컬럼 왼쪽 x 좌표 (스크롤로 가려진 컬럼이면 -1)
    private int getColumnX(int index) {
        int width;
        int totalWidth;

        if (index < model.getFixedColumnCount()) { // 고정 컬럼 부분
            width = 0;
            totalWidth = 0;
        } else { // 스크롤 부분
            if (index < leftColumn) {
                return -1;
            }
            width = getFrozenWidth();
            totalWidth = leftColumn;
        }
        for (int i = totalWidth; i < index; i++) {
            width += getColumn(i).getWidth();
        }

        return width;
    }

    /**
     * A negative index gives 0, so with no columns the total width is 0.
     */
    private int getColumnEnd(int index) {
        if (index < 0) {
            return 0;
        } else {
            return getColumnX(index) + getColumn(index).getWidth();
        }
    }

    /**
     * Right edge of the last column at the current scroll, not the full content width.
     */
    private int getTotalWidth() {
        return getColumnEnd(model.getColumnCount() - 1);
    }

    private int getWidthBetween(int fromColumn, int toColumn) {
        int width = 0;
        for (int i = fromColumn; i < toColumn; i++) {
            width += model.getColumn(i).getWidth();
        }
        return width;
    }

    /**
     * Width of all scrollable columns whatever the scroll; layoutGrid uses it as the horizontal
     * bar maximum.
     */
    private int getVisibleWidth() {
        return getWidthBetween(model.getFixedColumnCount(), model.getColumnCount());
    }

    /**
     * Row comes from y by integer division; the column is found by scanning from leftColumn, so
     * fixed columns are never returned. Example: header 20, row height 18, topRow 10, y 60 gives
     * 40/18 = 2, row 12. Both edges are inclusive, so a border x matches the left column.
     */
    public CellPosition hitTestCell(int x, int y) {
        if (y < headerHeight) {
            return new CellPosition(-1, -1);
        }

        int row = (y - headerHeight) / rowHeight + topRow;
        int column = -1;

        int startX = getFrozenWidth();
        for (int i = leftColumn; i < model.getColumnCount(); i++) {
            GridColumn gridColumn = getColumn(i);
            if (x >= startX && x <= startX + gridColumn.getWidth()) {
                column = i;
                break;
            }
            startX += gridColumn.getWidth();
        }

        // Rows outside the model give -1 for both parts, even when a column was found.
        if (row < 0 || row >= model.getRowCount()) {
            return new CellPosition(-1, -1);
        }
        return new CellPosition(row, column);
    }

    /**
     * Clicks outside a cell are ignored. Without a scroll the two cells or rows are repainted
     * through a temporary GC; otherwise the whole control is redrawn.
     */
    private void moveFocusTo(int x, int y) {
        CellPosition position = hitTestCell(x, y);
        if (position.getRow() == -1) {
            return;
        }
        if (position.getColumn() == -1) {
            return;
        }
        if (focusRow != position.getRow() || focusColumn != position.getColumn()) {
            int oldRow = focusRow;
            int oldColumn = focusColumn;
            int oldTopRow = topRow;
            int oldLeftColumn = leftColumn;

            focusRow = position.getRow();
            focusColumn = position.getColumn();

            clampScroll();

            if (topRow == oldTopRow && leftColumn == oldLeftColumn) {
                GC gc = new GC(this);
                if (multiSelect) {
                    paintRowBand(gc, oldRow);
                    paintRowBand(gc, focusRow);
                } else {
                    paintCellAt(gc, oldRow, oldColumn);
                    paintCellAt(gc, focusRow, focusColumn);
                }
                gc.dispose();
            } else {
                redraw();
            }
        }
    }

    // 헤더 안에서 x 위치의 컬럼 인덱스 (없으면 -1)
    private int columnAt(int x, int y) {
        if (y <= 0) {
            return -1;
        }

        int index = -1;
        if (y < headerHeight) {
            int startX = 0;
            for (int i = 0; i < model.getFixedColumnCount(); i++) {
                GridColumn gridColumn = getColumn(i);
                if (x >= startX && x <= startX + gridColumn.getWidth()) {
                    index = i;
                    return index;
                }
                startX += gridColumn.getWidth();
            }
            startX = getFrozenWidth();
            for (int i = leftColumn; i < model.getColumnCount(); i++) {
                GridColumn column = getColumn(i);
                if (x >= startX && x <= startX + column.getWidth()) {
                    index = i;
                    break;
                }
                startX += column.getWidth();
            }
        }
        return index;
    }

    // 헤더에서 컬럼 오른쪽 경계선 근처를 가리키면 그 컬럼 인덱스를, 아니면 -1 을 반환한다.
    public int findInsertColumn(int x, int y) {
        int columnX;
        int threshold = 3;

        if (y <= 0) {
            return -1;
        }
        if (y >= headerHeight) {
            return -1;
        }
        if (x < getFrozenWidth() + threshold) {
            for (int i = 0; i < model.getFixedColumnCount(); i++) {
                columnX = Math.abs(x - getColumnEnd(i));
                if (columnX < threshold) {
                    return i;
                }
            }
        }
        for (int i = leftColumn; i < model.getColumnCount(); i++) {
            int startX = getColumnX(i);
            int insertX = startX + model.getColumn(i).getWidth();

            columnX = Math.abs(x - insertX);
            if (columnX < threshold) {
                // x 가 i 번 컬럼 오른쪽 선 위
                return i;
            }

            if (x >= startX + threshold && x <= insertX - threshold) {
                // x 가 i 번 컬럼 안쪽
                return -1;
            }
        }

        return -1;
    }

    /**
     * Sum of fixed column widths; the scrollable area starts at this x.
     */
    private int getFrozenWidth() {
        int width = 0;
        for (int i = 0; i < model.getFixedColumnCount(); i++) {
            width += model.getColumn(i).getWidth();
        }
        return width;
    }

    /**
     * The inner cell area: one pixel in from the left and top, one pixel narrower and shorter,
     * height rowHeight - 1. Example: header 20, row height 18, topRow 5, row 7 gives y 57; rows
     * above topRow give negative y.
     */
    public Rectangle getCellBounds(int row, int column) {
        if (column < 0 || column >= model.getColumnCount()) {
            return new Rectangle(-1, -1, 0, 0);
        }

        GridColumn gridColumn = model.getColumn(column);

        int x = getColumnX(column) + 1;
        int y = headerHeight + (row - topRow) * rowHeight + 1;
        Rectangle bounds = new Rectangle(x, y, gridColumn.getWidth() - 1, fontHeight + 3 - 1);

        return bounds;
    }

    /**
     * Same origin as getCellBounds but full column width and rowHeight tall.
     */
    public Rectangle getCellRect(int row, int column) {
        if (column < 0 || column >= model.getColumnCount()) {
            return new Rectangle(-1, -1, 0, 0);
        }

        GridColumn gridColumn = model.getColumn(column);

        int x = getColumnX(column) + 1;
        int y = headerHeight + (row - topRow) * rowHeight + 1;
        Rectangle bounds = new Rectangle(x, y, gridColumn.getWidth(), fontHeight + 3);

        return bounds;
    }

    /**
     * Runs on each full paint: derives heights from the GC font, sizes both scrollbars, fetches
     * rows needed to fill the view and clamps topRow.
     */
    private void layoutGrid(GC gc) {
        Rectangle bounds = getClientArea();

        fontHeight = gc.getFontMetrics().getHeight();
        // A 15-pixel font gives rows of 18 and a header of 20.
        rowHeight = fontHeight + 3;
        headerHeight = fontHeight + 3 + 2;

        if (leftColumn < model.getFixedColumnCount()) {
            leftColumn = model.getFixedColumnCount();
        }

        int frozenWidth = getFrozenWidth();
        int visibleWidth = getVisibleWidth();

        int showAbleWidth = bounds.width;
        // With fixed columns the thumb is the width of the trailing columns that fit beside the
        // fixed area, counted back from the last; column 0 is never counted. Example: client 400,
        // fixed 100, trailing widths 120, 150, 90: 120, then 270, then 360 exceeds 300, so the
        // thumb is 270.
        if (model.getFixedColumnCount() > 0) {
            int totalColumnsSize = 0;
            for (int i = model.getColumnCount() - 1; i > 0; i--) {
                if (totalColumnsSize + model.getColumn(i).getWidth() > bounds.width - frozenWidth) {
                    break;
                }
                totalColumnsSize += model.getColumn(i).getWidth();
            }
            showAbleWidth = totalColumnsSize;
        }

        showAbleWidth = Math.min(showAbleWidth, visibleWidth); // view는 항상 컬럼의 끝부분 까지만 보여지도록 한다.

        ScrollBar horizontalBar = getHorizontalBar();
        horizontalBar.setMinimum(0);
        horizontalBar.setMaximum(visibleWidth);
        horizontalBar.setPageIncrement(bounds.width);
        horizontalBar.setThumb(showAbleWidth);
        horizontalBar.setSelection(getWidthBetween(model.getFixedColumnCount(), leftColumn));

        // Only whole rows below the header are counted; a partly visible last row is not.
        visibleRows = Math.max(0, (bounds.height - headerHeight) / rowHeight);
        // Rows are fetched until the view from topRow is filled or the model has no more.
        while (model.getRowCount() < topRow + visibleRows
                && model.fetchMoreRows()) {
        }
        // With fewer rows than fit, visibleRows becomes the row count, so painting loops stay
        // within loaded rows.
        visibleRows = Math.min(visibleRows, model.getRowCount());
        if (topRow + visibleRows > model.getRowCount()) {
            topRow = model.getRowCount() - visibleRows;
        }

        // With no rows the vertical bar gets a fixed placeholder range and layout stops here.
        if (model.getRowCount() == 0) {
            getVerticalBar().setMinimum(0);
            getVerticalBar().setMaximum(10);
            getVerticalBar().setPageIncrement(100);
            getVerticalBar().setThumb(100);
            return;
        }

        getVerticalBar().setMinimum(0);
        // Selection and range are in rows, matching the vertical bar's listener.
        getVerticalBar().setMaximum(model.getRowCount());
        getVerticalBar().setPageIncrement(visibleRows);
        getVerticalBar().setIncrement(1);
        getVerticalBar().setThumb(visibleRows);
        getVerticalBar().setSelection(topRow);
    }

    /**
     * Only an editor reporting itself active is closed; save decides whether its value is kept.
     */
    public void cancelEditor(boolean save) {
        if (activeEditor == null) {
            return;
        }
        if (!activeEditor.isActive()) {
            return;
        }

        activeEditor.close(save);
        activeEditor = null;
    }

    /**
     * Draws the header of one column at x across the full header height: flat while that column is
     * pressed, bevelled otherwise.
     */
    private void paintCell(GC gc, int column, int x, Color background) {
        GridColumn gridColumn = getColumn(column);
        int width = gridColumn.getWidth();
        boolean pressed = column == pressedColumn;

        // Header text uses the provider's colour, or the system list foreground when no provider
        // is set.
        if (colorProvider == null) {
            gc.setForeground(display.getSystemColor(SWT.COLOR_LIST_FOREGROUND));
        } else {
            gc.setForeground(colorProvider.getHeaderForeground(column));
        }

        if (pressed) {
            PaintUtil.drawFlatFrameColor(
                    gc,
                    gridColumn.getText(),
                    gridColumn.getTextStyle() | 0x30,
                    gridColumn.getImage(),
                    gridColumn.getImageStyle() | 0x30,
                    x,
                    0,
                    width,
                    headerHeight,
                    background
            );
            return;
        }
        PaintUtil.drawBevelFrameDefault(
                gc,
                gridColumn.getText(),
                gridColumn.getTextStyle() | 0x30,
                gridColumn.getImage(),
                gridColumn.getImageStyle() | 0x30,
                x,
                0,
                width,
                headerHeight,
                background
        );
    }

    /**
     * Paints a column's header at its current left edge plus one, on the provider's background or
     * the widget background.
     */
    private void paintColumn(GC gc, int column) {
        int columnStart = getColumnX(column) + 1;

        Color defaultBackground = display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
        Color background = colorProvider == null ? defaultBackground : colorProvider.getHeaderBackground(column);

        paintCell(gc, column, columnStart, background);
    }

    /**
     * Uses a temporary GC on the control, released in finally even if painting throws.
     */
    private void repaintColumn(int column) {
        GC gc = new GC(this);
        try {
            paintColumn(gc, column);
        } finally {
            gc.dispose();
        }
    }

    /**
     * Nothing to do when the area starts below the header. Fixed headers are always painted;
     * scrollable ones are painted while they start inside the area and touch it.
     */
    private void paintHeaders(GC gc, Rectangle bounds) {
        if (bounds.y > headerHeight) {
            return;
        }

        for (int i = 0; i < model.getFixedColumnCount(); i++) {
            paintColumn(gc, i);
        }

        for (int i = leftColumn; i < model.getColumnCount(); i++) {
            Rectangle columnBounds = getCellBounds(0, i);
            columnBounds.y = 0;
            columnBounds.height = headerHeight;
            if (columnBounds.x > bounds.x + bounds.width) {
                return;
            }
            if (intersects(columnBounds, bounds)) {
                paintColumn(gc, i);
            }
        }
    }

    /**
     * Repaints all headers over the client area through a temporary GC.
     */
    private void repaintClient() {
        GC gc = new GC(this);
        Rectangle bounds = getClientArea();
        try {
            paintHeaders(gc, bounds);
        } finally {
            gc.dispose();
        }
    }

    private void repaintCell(int row, int column) {
        GC gc = new GC(this);
        try {
            paintCellAt(gc, row, column);
        } finally {
            gc.dispose();
        }
    }

    /**
     * Colours by kind: fixed columns use widget and border colours even when focused; the focus
     * cell uses selection colours, which a provider may vary by whether the control has focus;
     * other cells use provider or system list colours.
     */
    private void paintCellAt(GC gc, int row, int column) {
        if (row < 0 || row >= model.getRowCount()) {
            return;
        }

        // In row mode every cell of the focus row counts as focused.
        boolean focused = row == focusRow && (multiSelect || column == focusColumn);
        Rectangle bounds = getCellBounds(row, column);
        int innerBorder = 2;
        int outerBorder = 0;

        Color foreground = display.getSystemColor(SWT.COLOR_LIST_FOREGROUND);
        Color background = display.getSystemColor(SWT.COLOR_LIST_BACKGROUND);
        Color topLeft = display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
        Color bottomRight = display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
        if (column < model.getFixedColumnCount()) { // 고정 컬럼
            foreground = display.getSystemColor(SWT.COLOR_LIST_FOREGROUND);
            background = display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
            topLeft = display.getSystemColor(SWT.COLOR_WIDGET_BORDER);
            bottomRight = display.getSystemColor(SWT.COLOR_WIDGET_BORDER);
        } else if (focused) { // 포커스 셀
            if (colorProvider != null) {
                foreground = colorProvider.getSelectionForeground(row, column, isFocusControl());
                background = colorProvider.getSelectionBackground(row, column, isFocusControl());
                topLeft = colorProvider.getRightBorderColor(row, column);
                bottomRight = colorProvider.getBottomBorderColor(row, column);
            } else {
                foreground = display.getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT);
                background = display.getSystemColor(SWT.COLOR_LIST_SELECTION);
                topLeft = display.getSystemColor(SWT.COLOR_LIST_SELECTION);
                bottomRight = display.getSystemColor(SWT.COLOR_LIST_SELECTION);
            }
        } else { // 일반 셀
            if (colorProvider != null) {
                foreground = colorProvider.getForeground(row, column);
                background = colorProvider.getBackground(row, column);
                topLeft = colorProvider.getRightBorderColor(row, column);
                bottomRight = colorProvider.getBottomBorderColor(row, column);
            }
        }

        // Each repaint of the focus cell moves the open editor along, so it tracks scrolling and
        // resizing.
        if (activeEditor != null && focusColumn == column && focusRow == row) { // 에디터 레이아웃
            Rectangle editorBounds = new Rectangle(bounds.x, bounds.y + 1, bounds.width, bounds.height - 1);
            activeEditor.setBounds(editorBounds);
        }
        // The lines lie one pixel past the filled rectangle's right and bottom edges, so the fill
        // that follows does not cover them.
        gc.setForeground(bottomRight);
        gc.drawLine(bounds.x, bounds.y + bounds.height, bounds.x + bounds.width, bounds.y + bounds.height); // bottom
        gc.setForeground(topLeft);
        gc.drawLine(bounds.x + bounds.width, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height); // right
        gc.setBackground(background);
        gc.setForeground(foreground);
        gc.fillRectangle(bounds);

        // 셀 내용(텍스트, 이미지) 그리기
        PaintUtil.drawLabel(
                gc,
                model.getText(row, column),
                model.getTextStyle(row, column),
                model.getImage(row, column),
                model.getImageStyle(row, column),
                bounds.x + innerBorder,
                bounds.y,
                bounds.width - innerBorder,
                bounds.height
        );
    }

    // row 행을 고정 컬럼과 보이는 컬럼에 걸쳐 다시 그린다.
    private void paintRowBand(GC gc, int row) {
        // Paints the fixed cells of the row, then the scrollable cells from leftColumn, limited to
        // the client area.
        Rectangle bounds = getClientArea();
        paintCells(gc, bounds, row, row + 1, 0, model.getFixedColumnCount());
        paintCells(gc, bounds, row, row + 1, leftColumn, model.getColumnCount());
    }

    // column 컬럼의 보이는 셀들을 다시 그린다.
    private void paintColumnBand(GC gc, int column) {
        paintColumnRange(gc, getClientArea(), column, column + 1);
    }

    /**
     * Paints straight onto the control through bufferGc; used while a column is resized.
     */
    public void repaintColumnCells(int column) {
        Rectangle bounds = getClientArea();
        paintColumnRange(bufferGc, bounds, column, column + 1);
    }

    private boolean cellIntersects(int row, int column, Rectangle area) {
        return intersects(getCellBounds(row, column), area);
    }

    /**
     * Edges are inclusive, so rectangles that only touch count as intersecting.
     */
    private boolean intersects(Rectangle rect, Rectangle area) {
        if (rect.y + rect.height < area.y) {
            return false;
        }
        if (rect.y > area.y + area.height) {
            return false;
        }
        if (rect.x + rect.width < area.x) {
            return false;
        }
        if (rect.x > area.x + area.width) {
            return false;
        }
        return true;
    }

    /**
     * Hides the editor when focus lies outside the visible rows or left of leftColumn, skips rows
     * above the area, stops at the first row below it, and in each row stops at the first cell
     * starting past its right edge.
     */
    private void paintCells(GC gc, Rectangle area, int fromRow, int toRow, int fromColumn, int toColumn) {
        int paintedCount = 0;
        // 조건에 맞지 않으면 에디터를 화면 밖으로 숨긴다.
        if (activeEditor != null
                && !(focusColumn >= leftColumn && focusColumn < model.getColumnCount()
                && focusRow >= topRow && focusRow < topRow + visibleRows)) {
            activeEditor.setBounds(hiddenBounds);
        }

        for (int row = fromRow; row < toRow; row++) {
            // Column 0 is used only for the row's y and height.
            Rectangle rowBounds = getCellBounds(row, 0);
            if (rowBounds.y + rowBounds.height < area.y) {
                continue;
            }
            if (rowBounds.y > area.y + area.height) {
                return;
            }
            for (int column = fromColumn; column < toColumn; column++) {
                if (getCellBounds(row, column).x > area.x + area.width) {
                    break;
                }
                if (cellIntersects(row, column, area)) {
                    paintCellAt(gc, row, column);
                    paintedCount++;
                }
            }
        }
    }

    private void paintColumnRange(GC gc, Rectangle area, int fromColumn, int toColumn) {
        // Limited to rows topRow through topRow + visibleRows - 1.
        paintCells(gc, area, topRow, topRow + visibleRows, fromColumn, toColumn);
    }

    /**
     * Fixed columns first, then from leftColumn, so columns scrolled off to the left are skipped.
     */
    private void paintVisibleCells(GC gc, Rectangle area) {
        paintColumnRange(gc, area, 0, model.getFixedColumnCount());
        paintColumnRange(gc, area, leftColumn, model.getColumnCount());
    }

    /**
     * Draws lines at both edges of each shown column and visibleRows + 1 horizontal lines, one per
     * row boundary including the bottom.
     */
    private void paintGridLines(GC gc) {
        int totalWidth = getTotalWidth();
        int bottomY = headerHeight + rowHeight * visibleRows;
        gc.setForeground(display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
        getClientArea();

        int x = 0;

        for (int i = 0; i < model.getFixedColumnCount(); i++) {
            model.getColumn(i);
            x = getColumnX(i);
            gc.drawLine(x, headerHeight, x, bottomY); // left
            gc.drawLine(getColumnEnd(i), headerHeight, getColumnEnd(i), bottomY); // right
        }
        for (int i = leftColumn; i < model.getColumnCount(); i++) {
            model.getColumn(i);
            x = getColumnX(i);
            gc.drawLine(x, headerHeight, x, bottomY); // left
            gc.drawLine(getColumnEnd(i), headerHeight, getColumnEnd(i), bottomY); // right
        }

        int y = headerHeight;
        for (int i = topRow; i < topRow + visibleRows + 1; i++) {
            gc.drawLine(0, y, totalWidth, y);
            y += rowHeight;
        }
    }

    /**
     * Without a model only the background is filled. With a cached image the damaged region is
     * copied from it. Otherwise layoutGrid runs first, because the painters read rowHeight,
     * headerHeight and visibleRows from it.
     */
    public void onPaint(PaintEvent e) {
        if (model == null) {
            GC gc = e.gc;
            Rectangle bounds = getClientArea();
            // fill background with the widget background color
            gc.setBackground(display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
            gc.fillRectangle(bounds);
            return;
        }

        getClientArea();
        GC gc = e.gc;

        // Only the clip rectangle, the damaged region, is copied.
        if (cachedImage != null) {
            Rectangle clip = gc.getClipping();
            gc.drawImage(cachedImage,
                    clip.x, clip.y, clip.width, clip.height,
                    clip.x, clip.y, clip.width, clip.height);
            return;
        }

        System.currentTimeMillis();
        layoutGrid(gc);

        frameCount++;
        long now = System.currentTimeMillis();
        long usedMillis = now - windowStartMillis;
        // The count restarts once more than a second has passed in the window.
        if (usedMillis > 1000) {
            frameCount = 0;
            windowStartMillis = 0;
        }
        if (windowStartMillis == 0) {
            windowStartMillis = now;
        }

        if (model == null) {
            return;
        }
        paintBackground(gc);
        // The clip limits painting to the damaged region; a full redraw gives the whole client
        // area.
        paintHeaders(gc, gc.getClipping());
        paintVisibleCells(gc, gc.getClipping());
        model.setCurrentRow(focusRow);
    }

    public ColorProvider getColorProvider() {
        return colorProvider;
    }

    /**
     * Takes effect on the next paint; null falls back to system colours.
     */
    public void setColorProvider(ColorProvider colorProvider) {
        this.colorProvider = colorProvider;
    }

    public int getFocusRow() {
        return focusRow;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    /**
     * Takes effect on the next paint; no redraw is issued here.
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    private void disposeSnapshot() {
        if (cachedImage == null) {
            return;
        }
        cachedImage.dispose();
        cachedImage = null;
    }

    /**
     * Each redraw request drops the cached image so the next paint goes through the full layout
     * and paint path.
     */
    public void redraw() {
        disposeSnapshot();
        super.redraw();
    }

    public void redraw(int x, int y, int width, int height, boolean all) {
        disposeSnapshot();
        super.redraw(x, y, width, height, all);
    }
}

/*
 * Holds a header's look and width, and relays clicks on the header. Width changes come in two
 * forms: setWidth alone while a border is dragged, and resizeTo or finishResize when a full redraw
 * is wanted. headerClicked runs the registered handlers in order and then redraws, so their
 * effects show together.
 */
package com.teltavel.table.view;

import com.teltavel.overlay.PaintUtil;

import java.util.Vector;

import org.eclipse.swt.graphics.Image;

/**
 * A column of a GridCanvas: the header's text and image with their PaintUtil alignments, the
 * width, and the handlers told when the header is clicked. The canvas finds columns through its
 * model by position, so the index given at creation is not kept; nor is the width weight, as the
 * canvas sizes columns by their widths alone.
 */
public class GridColumn {
    /**
     * Redrawn after resizeTo, after finishResize and after each header click.
     */
    private final GridCanvas canvas;
    private final String text;
    private int width;
    private int textStyle = PaintUtil.ALIGN_LEFT;
    // the image (a sort mark) sits at the right edge of the header
    private int imageStyle = PaintUtil.ALIGN_END;
    private Image image;
    /**
     * A raw Vector of SelectionHandler. Duplicates are kept, so a handler added twice runs twice
     * per click.
     */
    private final Vector handlers = new Vector();

    public GridColumn(GridCanvas canvas, int index, String title, int width) {
        this.canvas = canvas;
        this.text = title;
        this.width = width;
    }

    public String getText() {
        return text;
    }

    /**
     * The header text's PaintUtil alignment.
     */
    public void setAlignment(int alignment) {
        textStyle = alignment;
    }

    public int getTextStyle() {
        return textStyle;
    }

    public int getImageStyle() {
        return imageStyle;
    }

    public void setWidthWeight(int widthWeight) {
    }

    public Image getImage() {
        return image;
    }

    /**
     * Takes effect on the next paint of the header.
     */
    public void setImage(Image image) {
        this.image = image;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Changes the width only: while a border is dragged the canvas repaints the parts itself.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Sets the width and repaints the canvas.
     */
    public void resizeTo(int width) {
        setWidth(width);
        // The width must be set before the redraw, or the repaint would use the old width.
        canvas.redraw();
    }

    /**
     * Ends a border drag: the canvas, repainted piece by piece during the drag, is redrawn whole.
     */
    public void finishResize() {
        canvas.redraw();
    }

    public void addSelectionListener(SelectionHandler handler) {
        handlers.add(handler);
    }

    /**
     * Hands the click to every handler (a sort changes the rows) and then repaints the canvas.
     */
    void headerClicked(int stateMask) {
        HeaderClickEvent event = new HeaderClickEvent(this);
        // size() is read on every pass, so a handler added during the loop still runs in the same
        // click.
        for (int i = 0; i < handlers.size(); i++) {
            ((SelectionHandler) handlers.get(i)).onSelect(event);
        }
        // A single redraw after all handlers, so a sort and any header image change appear
        // together.
        canvas.redraw();
    }
}

/*
 * Turns the view's heading back by one step, requests a redraw, then schedules the canvas's
 * animation runnable again after the animation delay.
 */
package com.teltavel;

class ViewSpinBackTask implements Runnable {
    private final MapCanvas view;
    ViewSpinBackTask(MapCanvas view) {
        super();
        this.view = view;
    }

    public void run() {
        // The step is a full turn scaled by scale over the earth pixel span, e.g. span 3600 and
        // scale 1 give 2π/3600 ≈ 0.00175.
        double theta = (2.0*Math.PI)/MapCanvas.getView(view).getEarthPixelSpan()*MapCanvas.getScale(view);
        MapCanvas.getView(view).setHeading(MapCanvas.getView(view).getHeading() - theta);
        MapCanvas.getView(view).requestRedraw();
        view.getDisplay().timerExec(MapCanvas.getAnimDelay(view),MapCanvas.getAnimation(view));
    }
}

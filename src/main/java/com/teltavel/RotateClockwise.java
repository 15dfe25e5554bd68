package com.teltavel;

/**
 * Animation step that adds one rotation increment to the view tilt, schedules a render, then
 * re-queues the canvas animation after its delay.
 */
class RotateClockwise implements Runnable {
	RotateClockwise(MapCanvas canvas) {
		this.canvas = canvas;
	}

	private final MapCanvas canvas;

	public void run() {
		// One step is PI divided by the rotation steps, times the scale; 8 steps at scale 1 gives
		// PI/8 per tick.
		double delta = Math.PI / MapCanvas.getView(canvas).getRotationSteps() * MapCanvas.getScale(canvas);
		MapCanvas.getView(canvas).setTilt(MapCanvas.getView(canvas).getTilt() + delta);
		MapCanvas.getView(canvas).scheduleRender();
		canvas.getDisplay().timerExec(MapCanvas.getAnimDelay(canvas), MapCanvas.getAnimation(canvas));
	}
}

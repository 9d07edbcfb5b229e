// Stand-in for the PeasyCam library, which no registry reachable here serves: a small mouse
// camera written from the sketch's calls. It looks at the origin from its distance; a drag
// turns the view round the origin, the wheel moves it nearer or farther within the limits.
package peasy;

import processing.core.PApplet;
import processing.event.MouseEvent;

public class PeasyCam {

	PApplet app;
	double distance, minimumDistance = 1, maximumDistance = Double.MAX_VALUE;
	float yaw, pitch, lastX, lastY;

	public PeasyCam(PApplet app, double distance) {
		this.app = app;
		this.distance = distance;
		app.registerMethod("pre", this);
		app.registerMethod("mouseEvent", this);
	}

	public void setMinimumDistance(double d) {
		minimumDistance = d;
		setDistance(distance);
	}

	public void setMaximumDistance(double d) {
		maximumDistance = d;
		setDistance(distance);
	}

	void setDistance(double d) {
		distance = Math.max(minimumDistance, Math.min(maximumDistance, d));
	}

	public void pre() {
		float r = (float) distance;
		app.camera(r * PApplet.sin(yaw) * PApplet.cos(pitch), r * PApplet.sin(pitch),
				r * PApplet.cos(yaw) * PApplet.cos(pitch), 0, 0, 0, 0, 1, 0);
	}

	public void mouseEvent(MouseEvent e) {
		if (e.getAction() == MouseEvent.WHEEL) {
			setDistance(distance * (1 + 0.1 * e.getCount()));
		} else if (e.getAction() == MouseEvent.DRAG) {
			yaw -= (e.getX() - lastX) * 0.01f;
			pitch = PApplet.constrain(pitch + (e.getY() - lastY) * 0.01f, -1.5f, 1.5f);
		}
		lastX = e.getX();
		lastY = e.getY();
	}
}

/*
 * Animates 400 particles in a 3D scene orbited by a PeasyCam. Each frame, every particle may
 * follow the mouse, then scans all particles. It draws a faint line to each one within 150 units
 * and drifts toward or away from it. The particles share the outer mover, add and move arrays. A
 * mouse press records one frame to a PDF.
 */
import peasy.PeasyCam;

import processing.core.PApplet;
import processing.core.PVector;

public class MIT4_112F12_Code_Ex1_LK extends PApplet {

	boolean dosave = false;
	Molec[] molecs;
	float[] d;
	float[] moveX;
	float[] moveY;
	float[] moveZ;
	float[] addx;
	float[] addy;
	float[] addz;
	PVector[] mover;
	boolean start = true;

	public void createmolec(int number) {
		// how many chemicals?
		molecs = new Molec[number];
		for (int i = 0; i < number; i++) {
			// The near value passed here is overwritten on the first attract call.
			molecs[i] = new Molec(random(width), random(height), -2, 10, 20);
		}
	}
	
	PeasyCam cam; 


	public void settings() {
		size(1300, 710, "processing.opengl.PGraphicsOpenGL");
	}

	public void setup() {
		createmolec(400);
		frameRate(300);
		initCam();
	}

	public void initCam() {
		cam = new PeasyCam(this, 1000);
		cam.setMinimumDistance(100);
		cam.setMaximumDistance(1500);
	}

	public void draw() {
		// saving files 
				if (dosave) {
				  // Recording starts before any drawing so the whole frame lands in one PDF;
				  // clearing dosave after endRaw limits output to that frame.
				  beginRaw(PDF, "lines"+frameCount+".pdf");
				}
		background(255);
		if (start) {
			for (int i = 0; i < molecs.length; i++) {
				molecs[i].update();
				molecs[i].attract();
			}
		}
		for (int i = 0; i < molecs.length; i++) {
			mover[i] = new PVector(0, 0, 0);
		}
		// more saving files 
				if (dosave) {
				  endRaw();
				  dosave = false;
				}
	}
	
	
	public void mousePressed() {
		  dosave  = true;
		}
	
	public void mouseReleased() {
		  for (int i = 0; i < molecs.length; i++) {
			  molecs[i].mouseReleased();
		  }
		}

	class Molec {

		float xPos, yPos, zPos, xPos2, yPos2, zPos2, mox, moy, moz, a, near, near2;
		boolean on2, buttonon;
		boolean pmousePressed = false;

		Molec(float x, float y, float z, float sa, float ar) {
			xPos = x;
			yPos = y;
			zPos = z;
			near = sa;
			near2 = ar;
			a = 20;
		}

		public void update() {

			smooth();

			if (dist(xPos, yPos, mouseX, mouseY) <= 20) {
				// Comparing with pmousePressed flips the toggle only on the frame the press
				// begins, so pmousePressed must be updated after this check.
				if (mousePressed && (pmousePressed == false)) {
					buttonon = !buttonon;
				}
			}
			if (buttonon == true) {
				fill(0, 0, 255, 0);
				xPos = mouseX;
				yPos = mouseY;
			} else {
				noFill();
			}
			strokeWeight(1);
			stroke(100, 50, 50, 100);
			pmousePressed = mousePressed;
			

		}

		public void attract() {
			// These arrays are rebuilt on every call. Entries stay zero for particles beyond 150
			// units and for the particle itself, whose offset has zero length.
			mover = new PVector[molecs.length];

			addx = new float[molecs.length];
			addy = new float[molecs.length];
			addz = new float[molecs.length];
			moveX = new float[molecs.length];
			moveY = new float[molecs.length];
			moveZ = new float[molecs.length];

			for (int i = 0; i < molecs.length; i++) {

				mover[i] = new PVector(0, 0);
				near = dist(xPos, yPos, zPos, molecs[i].xPos, molecs[i].yPos, molecs[i].zPos);
				if (near <= 150) {

					moveX[i] = xPos - molecs[i].xPos;
					moveY[i] = yPos - molecs[i].yPos;
					moveZ[i] = zPos - molecs[i].zPos;
					mover[i].set(moveX[i], moveY[i], moveZ[i]);

					if (mover[i].mag() != 0) {

						// A distance of 6 or less gives weight 0; beyond that the weight is
						// 100/distance, so 50 units gives 2.
						if (120 / mover[i].mag() >= 20) {
							strokeWeight(0);
						} else {
							strokeWeight(100 / mover[i].mag());
						}

						stroke(0, 0, 255, 10);

						line(xPos, yPos, zPos, molecs[i].xPos, molecs[i].yPos, molecs[i].zPos);
						addx[i] = mover[i].x / mover[i].mag();
						addy[i] = mover[i].y / mover[i].mag();
						addz[i] = mover[i].z / mover[i].mag();

					}

				}
				// The add entry is a unit vector pointing away from particle i. At 10 units or
				// more this steps 0.01 toward it; closer than 10, it steps a full unit away.
				if (near >= 10) {
					xPos -= addx[i] / 100;
					yPos -= addy[i] / 100;
					zPos -= addz[i] / 100;
				} else {
					xPos += addx[i];
					yPos += addy[i];
					zPos += addz[i];
				}

			}

		}

		public void mouseReleased() {
		
			buttonon = false;
			
		}

	}

	public static void main(String _args[]) {
		PApplet.main(new String[] { "--bgcolor=#FFFFFF", MIT4_112F12_Code_Ex1_LK.class.getName() });
	}
}

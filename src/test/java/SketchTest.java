/*
 * Drives a live sketch from JUnit: setup starts it and stops its loop, then each test rewrites the
 * molecule array, queues mouse events, and advances single frames with step before checking
 * positions, saved PDF files or the camera distance.
 */
import static org.junit.Assert.*;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import processing.core.PApplet;
import processing.core.PMatrix3D;
import processing.event.MouseEvent;
import processing.opengl.PGraphicsOpenGL;

// One running sketch serves every test; the job tests run in job order.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SketchTest {

	static MIT4_112F12_Code_Ex1_LK s = new MIT4_112F12_Code_Ex1_LK();
	/**
	 * Made absolute so the sketch path and the PDF files checked later resolve to the same folder.
	 */
	static File dir = new File("target/sketch").getAbsoluteFile();

	@BeforeClass
	public static void start() throws Exception {
		dir.mkdirs();
		PApplet.runSketch(new String[] { "--bgcolor=#FFFFFF", "--sketch-path=" + dir, "sketch" }, s);
		while (s.frameCount < 2) Thread.sleep(20);
		s.noLoop();
		// The pause lets any frame still under way finish, so later frame counts move only when
		// step asks.
		Thread.sleep(500);
	}

	static void step() throws Exception {
		// Read before redraw, so a frame finishing quickly is still seen as a change.
		int f = s.frameCount;
		s.redraw();
		while (s.frameCount == f) Thread.sleep(5);
	}

	static MIT4_112F12_Code_Ex1_LK.Molec[] place(float... xy) {
		// Replaces the sketch's own molecules; an odd trailing value is dropped by the integer
		// division.
		s.molecs = new MIT4_112F12_Code_Ex1_LK.Molec[xy.length / 2];
		for (int i = 0; i < s.molecs.length; i++) s.molecs[i] = s.new Molec(xy[2 * i], xy[2 * i + 1], -2, 10, 20);
		return s.molecs;
	}

	static void mouse(int action, int x, int y, int count) {
		// Posted events are queued and handled at the start of the next frame, so each one needs a
		// step to take effect.
		s.postEvent(new MouseEvent(null, 0, action, 0, x, y, PApplet.LEFT, count));
	}

	static float eye() throws Exception {
		step();
		PMatrix3D c = ((PGraphicsOpenGL) s.g).camera;
		// The camera matrix is a rotation plus a translation, and a rotation keeps length, so the
		// translation's length is the eye's distance from the origin.
		return PApplet.mag(c.m03, c.m13, c.m23);
	}

	@Test
	public void job1Start() {
		assertEquals(1300, s.width);
		assertEquals(710, s.height);
		assertTrue(s.g instanceof PGraphicsOpenGL);
		assertEquals(400, s.molecs.length);
	}

	@Test
	public void job2OneFrame() throws Exception {
		MIT4_112F12_Code_Ex1_LK.Molec[] m = place(100, 100, 150, 100, 400, 100, 405, 100, 800, 600);
		step();
		assertEquals(100.01, m[0].xPos, 1e-3);
		assertEquals(149.99, m[1].xPos, 1e-3);
		assertEquals(399, m[2].xPos, 1e-3);
		assertEquals(406, m[3].xPos, 1e-3);
		assertEquals(800, m[4].xPos, 0);
		assertEquals(600, m[4].yPos, 0);
	}

	@Test
	public void job3Grab() throws Exception {
		MIT4_112F12_Code_Ex1_LK.Molec[] m = place(100, 100, 600, 400);
		mouse(MouseEvent.PRESS, 110, 100, 1);
		step();
		assertEquals(110, m[0].xPos, 0);
		for (int x = 180; x <= 250; x += 70) {
			mouse(MouseEvent.DRAG, x, 200, 1);
			step();
			assertEquals(x, m[0].xPos, 0);
			assertEquals(200, m[0].yPos, 0);
		}
		mouse(MouseEvent.RELEASE, 250, 200, 1);
		// Moving after the release must leave the molecule at 250.
		mouse(MouseEvent.MOVE, 300, 300, 1);
		step();
		mouse(MouseEvent.PRESS, 1000, 100, 1);
		step();
		mouse(MouseEvent.RELEASE, 1000, 100, 1);
		assertEquals(250, m[0].xPos, 0);
		assertEquals(600, m[1].xPos, 0);
		assertEquals(400, m[1].yPos, 0);
	}

	@Test
	public void job4PdfCapture() throws Exception {
		place(100, 100, 150, 100);
		// Named after the frame that handles the press.
		File pdf = new File(dir, "lines" + s.frameCount + ".pdf");
		pdf.delete();
		mouse(MouseEvent.PRESS, 700, 700, 1);
		step();
		mouse(MouseEvent.RELEASE, 700, 700, 1);
		assertTrue(pdf.length() > 0);
		// A quick click: press and release both arrive before the next frame.
		pdf = new File(dir, "lines" + s.frameCount + ".pdf");
		mouse(MouseEvent.PRESS, 700, 700, 1);
		mouse(MouseEvent.RELEASE, 700, 700, 1);
		step();
		assertTrue(pdf.length() > 0);
	}

	@Test
	public void job5CameraWheel() throws Exception {
		assertNotNull(s.cam);
		assertEquals(1000, eye(), 1);
		mouse(MouseEvent.WHEEL, 0, 0, -1);
		assertEquals(900, eye(), 1);
		mouse(MouseEvent.WHEEL, 0, 0, 100);
		// 900 times (1 + 0.1 × 100) gives 9900, so the expected 1500 is the upper limit.
		assertEquals(1500, eye(), 1);
		mouse(MouseEvent.WHEEL, 0, 0, -100);
		// 1500 times (1 − 10) is negative, so the distance clamps to the lower limit of 100.
		assertEquals(100, eye(), 1);
	}
}

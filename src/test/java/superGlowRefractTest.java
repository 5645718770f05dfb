/*
 * Runs a superGlowRefract sketch in a live Processing window and checks its drawing, mouse
 * response and sphere geometry. The anonymous subclass records, after each loop, where model point
 * (150,0,0) lands on screen. The window starts once for the whole class, and tests wait for frames
 * with frames().
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import processing.core.PApplet;

public class superGlowRefractTest {
  static float px, py;
  static superGlowRefract s = new superGlowRefract() {
    void loop() {
      super.loop();
      px = host.screenX(150, 0, 0);
      py = host.screenY(150, 0, 0);
    }
  };

  @BeforeClass
  public static void start() throws Exception {
    PApplet.runSketch(new String[] {"superGlowRefract"}, s.host);
    frames(30);
  }

  static void frames(int n) throws Exception {
    int end = s.host.frameCount + n;
    // At most 600 sleeps of 50 ms, about 30 seconds, before the assert fails.
    for (int i = 0; i < 600 && s.host.frameCount < end; i++) Thread.sleep(50);
    assertTrue(s.host.frameCount >= end);
  }

  @Test
  public void startDrawsSphereIntoOverlay() {
    assertEquals(0xffffffff, s.overlay.img.get(0, 0));
    boolean sphere = false;
    // i runs 30..79 and reads pixel (i/10, i%10), so i=47 reads (4,7).
    for (int i = 30; i < 80; i++) sphere |= s.overlay.img.get(i / 10, i % 10) != 0xffffffff;
    assertTrue(sphere);
  }

  @Test
  public void mouseRotatesSphere() throws Exception {
    // Host draw() copies these fields into the sketch each frame.
    s.host.mouseX = s.host.mouseY = 0;
    frames(3);
    float x = px, y = py;
    s.host.mouseX = s.host.mouseY = 350;
    frames(3);
    assertTrue(PApplet.dist(x, y, px, py) > 40);
  }

  @Test
  public void sphereLayoutAndPulse() {
    superGlowRefract t = new superGlowRefract();
    superGlowRefract.Sphere sp = t.new Sphere(8, 100);
    assertEquals(56, sp.vertCount);
    // Expected value is about -92.39.
    assertEquals(-Math.cos(Math.PI / 8) * 100, sp.vertices[0].y, 1e-3);
    for (superGlowRefract.Vertice v : sp.vertices) assertEquals(100, v.magnitude(), 1e-3);
    superGlowRefract.Vertice v = sp.vertices[9];
    assertEquals(25, v.scale, 1e-4);
    float a = v.angle;
    v.update();
    assertEquals(a + v.speed, v.angle, 1e-6);
    assertTrue(Math.abs(v.factor) <= v.scale);
    superGlowRefract.Vec3d zero = t.new Vec3d();
    zero.normalize();
    // A NaN length would fail this zero-delta check.
    assertEquals(0, zero.magnitude(), 0);
  }
}

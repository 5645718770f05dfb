// Stand-in for the early Proce55ing alpha engine's BGraphics: the state of the applet's `g` that
// the sketch sets; BApplet hands the drawing on to Processing 4.
import processing.core.PGraphics;

public class BGraphics {
  boolean[] hints = new boolean[5];
  boolean z_order = true;
  int[] lightKind = new int[8];
  float[] lightX = new float[8], lightY = new float[8], lightZ = new float[8];
  float[] lightR = new float[8], lightG = new float[8], lightB = new float[8];
  float[] zbuffer;
  PGraphics pg;
}

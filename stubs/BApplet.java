// Stand-in for the early Proce55ing alpha engine's BApplet: it holds a Processing 4 PApplet (Host)
// with the P3D renderer and hands each drawing call of the sketch on to it.
import processing.core.PApplet;
import processing.core.PConstants;
import processing.opengl.PGL;
import processing.opengl.PGraphicsOpenGL;

public class BApplet implements PConstants {
  BGraphics g = new BGraphics();
  Host host = new Host();
  int width, height, mouseX, mouseY;
  boolean lit;

  void setup() {
  }

  void loop() {
  }

  // The host program's start: runs the sketch class named by args[0].
  public static void main(String[] args) throws Exception {
    BApplet a = (BApplet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
    PApplet.runSketch(new String[] {args[0]}, a.host);
  }

  class Host extends PApplet {
    // Processing 4 wants the size here: the sketch's setup() runs up to its size() call.
    public void settings() {
      try {
        BApplet.this.setup();
      } catch (IllegalStateException sized) {
      }
      size(BApplet.this.width, BApplet.this.height, P3D);
      noSmooth();
    }

    public void setup() {
      BApplet.this.g.pg = g;
      surface.setTitle(BApplet.this.getClass().getName());
      BApplet.this.setup();
      hint(BApplet.this.g.z_order ? ENABLE_DEPTH_SORT : DISABLE_DEPTH_SORT);
    }

    public void draw() {
      BApplet.this.mouseX = mouseX;
      BApplet.this.mouseY = mouseY;
      // the old engine kept its lights; Processing 4 drops them every frame
      if (lit) {
        lights();
        BGraphics b = BApplet.this.g;
        for (int i = 0; i < 8; i++) {
          if (b.lightKind[i] == POINT) {
            pointLight(b.lightR[i] * 255, b.lightG[i] * 255, b.lightB[i] * 255, b.lightX[i], b.lightY[i], b.lightZ[i]);
          }
        }
      }
      // the sketch restores its empty g.zbuffer; this clears the one that Processing draws with
      PGL pgl = ((PGraphicsOpenGL) g).pgl;
      pgl.clearDepth(1);
      pgl.clear(PGL.DEPTH_BUFFER_BIT);
      BApplet.this.loop();
    }
  }

  void size(int w, int h) {
    width = w;
    height = h;
    g.zbuffer = new float[w * h];
    // Unlike the old engine's size(), this throws while the host has no renderer yet, ending the
    // sketch's setup() early in the settings pass.
    if (host.g == null) {
      throw new IllegalStateException("size() ends the settings pass");
    }
  }

  void background(int c) {
    host.background(c);
  }

  void noStroke() {
    host.noStroke();
  }

  void lights() {
    lit = true;
  }

  // 0 was normalised 0..1 coordinates, 1 image space
  void textureMode(int mode) {
    host.textureMode(mode == 0 ? NORMAL : IMAGE);
  }

  // the old engine's fill also coloured textured vertices; Processing 4 takes the tint for them
  void fill(float c, float a) {
    host.fill(c, a);
    host.tint(c, a);
  }

  void fill(float r, float gr, float b) {
    host.fill(r, gr, b);
    host.tint(r, gr, b);
  }

  void rect(float x, float y, float w, float h) {
    host.rect(x, y, w, h);
  }

  void translate(float x, float y, float z) {
    host.translate(x, y, z);
  }

  void rotateX(float a) {
    host.rotateX(a);
  }

  void rotateY(float a) {
    host.rotateY(a);
  }

  // Processing 4 sets smoothing once, in settings(), and the sketch draws with it off
  void smooth() {
  }

  void noSmooth() {
  }

  void blend(BImage img, int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh, int mode) {
    host.blend(img.img, sx, sy, sw, sh, dx, dy, dw, dh, mode);
  }

  // 65 was TRIANGLE_STRIP
  void beginShape(int kind) {
    host.beginShape(kind == 65 ? TRIANGLE_STRIP : kind);
  }

  void texture(BImage img) {
    host.texture(img.img);
  }

  void vertex(float x, float y, float z) {
    host.vertex(x, y, z);
  }

  void vertex(float x, float y, float z, float u, float v) {
    host.vertex(x, y, z, u, v);
  }

  void endShape() {
    host.endShape();
  }

  float random(float low, float high) {
    return host.random(low, high);
  }

  static float sin(float a) {
    return PApplet.sin(a);
  }

  static float cos(float a) {
    return PApplet.cos(a);
  }

  static float sqrt(float a) {
    return PApplet.sqrt(a);
  }

  static float abs(float a) {
    return PApplet.abs(a);
  }
}

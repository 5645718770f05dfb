///
//
//    USAGE:
//       When run, move the mouse to rotate the center sphere
//
//////////////////////
public class superGlowRefract extends BApplet {

  Sphere main;
  BImage overlay;
  float clearZ[];

  void setup() {
    g.hints[2] = true;
    g.z_order = false;
    size(400, 400);
    background(255);
    noStroke();
    lights();

    textureMode(0);

    // third light
    g.lightKind[2] = POINT;
    g.lightX[2] = 300;
    g.lightY[2] = 2000;
    g.lightZ[2] = -500;
    g.lightR[2] = 0.6f;
    g.lightG[2] = 0.3f;
    g.lightB[2] = 0.5f;

    main = new Sphere(32, 150);
    overlay = new BImage(80, 50);
    
    // keep a copy of the empty z buffer so it can be restored every frame
    clearZ = new float[width*height];
    System.arraycopy(g.zbuffer,0,clearZ,0,clearZ.length);
  }

  void loop() {
    noSmooth();
    // Runs before anything is drawn, so the sphere is depth-tested against the depths saved in
    // setup rather than against last frame's surface.
    System.arraycopy(clearZ,0,g.zbuffer,0,clearZ.length);
    // translucent rect
    fill(255,100);
    // The background is never cleared in loop, so covering the old frame with partly transparent
    // white fades earlier frames instead of erasing them.
    rect(0, 0, width, height);
    translate(200,200,-100);
    
    // With the mouse at (0,0) the angles are -0.898 and 1.0 radians, and each pixel adds 0.01, so
    // mouseX 200 gives a Y rotation of 3.0.
    rotateX(-0.8975979f - mouseY * 0.01f);
    rotateY(1.0f + mouseX * 0.01f);
    main.update();
    // Shrinks the frame into a 10 by 10 corner of overlay, which is stretched back over the window
    // additively and also textures the next frame's sphere.
    overlay.replicate(g, 0, 0, width, height, 0, 0, 10, 10); 
    overlay.alpha(overlay);
    smooth();
    blend(overlay, 0, 0, 9, 9, 0, 0, width, height, ADD);
 
   
  }

  class Sphere {
    int sphere_detail;
    float baseRadius;
    Vertice vertices[];
    int vertCount;

    /**
     * Vertices advance before drawing because each ring vertex is emitted by two shapes and must
     * sit in the same place in both.
     */
    void update() {

      for (int i = 0; i < vertCount; i++) {
        vertices[i].update();
      }
      beginShape(65);
      texture(overlay);
      // Wraps with modulo so the strip closes: with 32, n = 32 reuses vertex 0.
      for (int n = 0; n <= sphere_detail; n++) {
        int i = n % sphere_detail;
        vertex(0, -baseRadius, 0);
        vertices[i].getCurrent();
      }
      endShape();
      // Middle rings
      int idx = 0;
      int idx1;
      // Each pass joins the ring at idx - sphere_detail to the ring at idx; afterwards idx is the
      // start of the last ring, used by the bottom cap.
      for (int j = 2; j < sphere_detail; j++) {
        idx += sphere_detail;
        beginShape(65);
        texture(overlay);
        for (int k = 0; k <= sphere_detail; k++) {
          idx1 = idx + (k % sphere_detail);
          vertices[idx1 - sphere_detail].getCurrent();
          vertices[idx1].getCurrent();
        }
        endShape();
      }

      // Bottom cap
      beginShape(65);
      texture(overlay);
      for (int n = 0; n <= sphere_detail; n++) {
        int i = n % sphere_detail;
        idx1 = idx + i;
        vertex(0, baseRadius, 0);
        vertices[idx1].getCurrent();
      }
      endShape();
    }

    Sphere(int det, float radius) {
      int i, j;

      baseRadius = radius;

      float unitcx[] = new float[det];
      float unitcy[] = new float[det];

      float delta = TWO_PI / det;

      for (i = 0; i < det; i++) {
        unitcx[i] = cos(i * delta);
        unitcy[i] = sin(i * delta);
      }

      vertCount = det * (det - 1);
      vertices = new Vertice[vertCount];
      int idx = 0;
      float delta2 = PI / det;
      float s = delta2;
      // Ring j sits at polar angle j*PI/det, so the poles get no vertices and are drawn in the
      // caps; with det 32 and radius 150 the first ring has y near -149.3 and radius near 14.7.
      for (j = 1; j < det; j++) {
        float cz = -cos(s) * baseRadius;
        float rr = sin(s) * baseRadius;

        for (i = 0; i < det; i++) {

          vertices[idx++] = new Vertice(rr * unitcx[i], cz, rr * unitcy[i], idx);
        }
        s += delta2;
      }
      sphere_detail = det;
    }
  }



  class Vec3d {
    float x, y, z;

    void normalize() {
      float m = magnitude();
      // A zero vector is left unchanged, avoiding division by zero.
      if (m > 0.0f) {
        x /= m;
        y /= m;
        z /= m;
      }

    }
    float magnitude() {
      return sqrt(x * x + y * y + z * z);
    }
    Vec3d() {
      z = 0.0f;
      y = 0.0f;
      x = 0.0f;
    }
    Vec3d(Vec3d v) {
      x = v.x;
      y = v.y;
      z = v.z;
    }

    Vec3d(int fx, int fy, int fz) {
      x = fx;
      y = fy;
      z = fz;
    }
    Vec3d(float fx, float fy, float fz) {
      x = fx;
      y = fy;
      z = fz;
    }
  }

  class Vertice extends Vec3d {
    Vec3d dir;
    float angle;
    float speed;
    float scale;
    float factor;

    void update() {
      // factor swings between -scale and +scale along the outward direction, so with radius 150
      // each point moves between 112.5 and 187.5 from the centre.
      factor = scale * sin(angle);
      angle += speed;
    }

    void getCurrent() {
      fill(50 - dir.x * factor, 150 - dir.y * factor, 196 - dir.z * factor);
      vertex(x + (dir.x * factor), y + (dir.y * factor), z + (dir.z * factor), (abs(dir.x * factor) * 0.005f) + (abs(dir.z * factor * dir.y) * 0.005f), abs(dir.y * factor) * 0.01f);
    }

    Vertice(float a, float b, float c, int count) {
      super(a, b, c);
      dir = new Vec3d(a, b, c);
      dir.normalize();
      // The starting phase depends on position, so neighbouring vertices start nearly in step;
      // speed lies between 0.15 and 0.1509 per frame.
      angle = (b * 0.01f) + (a * 0.02f) - (c * 0.015f);
      speed = random(0.05f, 0.0503f) * 3;
      scale = magnitude() / 4;
    }
  }

}

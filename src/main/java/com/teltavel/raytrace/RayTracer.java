/*
 * Maps screen pixels to points on a unit sphere and turns each hit into a longitude and latitude.
 * A camera sits at distance radius from the sphere's centre, tilted by tilt, and casts one ray per
 * pixel. buildTables must run before renderRows or renderRowsSimple, because both index the static
 * atan and acos tables it fills. intersectRay handles one pixel and returns radians, or null on a
 * miss. The two render methods fill caller-owned flags, orgx and orgy arrays of at least
 * width*height entries: flags is 1 on a hit and orgx/orgy hold fixed-point longitude and
 * colatitude. Both trace only the left half of each row and mirror it onto the right.
 */
package com.teltavel.raytrace;

import com.teltavel.SettingsStore;
import com.teltavel.loader.TileRenderer;

public class RayTracer {
    /**
     * 2^19 = 524288, the divisor used in every lookup: table index i stands for the argument
     * i/524288, so indices 0..TABLE_SIZE cover the range [0, 1].
     */
    static final int TABLE_SIZE = 1 << 19;
    /**
     * Entry i is atan(i/2^19)/π scaled by MapView.MAX_SCALE, so an angle of π maps to MAX_SCALE.
     * The last entry, atan(1) = π/4, is MAX_SCALE/4.
     */
    static int[] atanTable = new int[TABLE_SIZE + 1];
    /**
     * Entry i is acos(i/2^19)/π scaled by MapView.MAX_SCALE. It falls from MAX_SCALE/2 at index 0
     * to 0 at index TABLE_SIZE.
     */
    static int[] acosTable = new int[TABLE_SIZE + 1];
    static final double PI = 3.1415926535897931;

    /**
     * Computes the two tables for indices 0..TABLE_SIZE-1, then copies the last computed value
     * into the extra slot. Must run once before either render method reads the tables.
     */
    public void buildTables() {
        long start = System.currentTimeMillis();
        int i = 0;
        while (true) {
            if (i < TABLE_SIZE) {
                atanTable[i] = (int) ((Math.atan(((1.0d * ((double) i)) / 524288.0d)) / 3.141592653589793d) * MapView.MAX_SCALE);
                acosTable[i] = (int) ((Math.acos(((1.0d * ((double) i)) / 524288.0d)) / 3.141592653589793d) * MapView.MAX_SCALE);
                i++;
            } else {
                // The extra slot keeps a lookup with an argument of exactly 1.0 (index 524288) in
                // bounds, e.g. yi = 1 in the latitude lookup.
                atanTable[TABLE_SIZE] = atanTable[i - 1];
                acosTable[TABLE_SIZE] = acosTable[i - 1];
                // Prints the elapsed build time in milliseconds after a prefix built by xorDecode.
                System.out.println(xorDecode("") + (System.currentTimeMillis() - start));
                return;
            }
        }
    }

    /**
     * Traces the single pixel (offsetX, offsetY) of a width×height view. Returns the hit as
     * longitude in [-π, π] and latitude in [-π/2, π/2], or null when the ray misses.
     */
    public static SphericalPoint intersectRay(int width, int height, int offsetX, int offsetY, double fov, double heading, double tilt, double radius) {
        // View-plane size of one pixel at unit distance, with fov spanning the image diagonal.
        // Example: fov = π/2, 300×400 gives tan(π/4)*2/500 = 0.004.
        double invlenT = Math.tan(fov / 2.0d) * 2.0d / Math.sqrt(width * width + height * height);
        double sin_tilt = Math.sin(tilt);
        double cos_tilt = Math.cos(tilt);
        // C = (cx, cy, 0) is the camera offset along the tilt direction; the ray point is u*t − C.
        double cx = sin_tilt * radius;
        double cy = cos_tilt * radius;
        // The ray direction is the forward vector (sin_tilt, cos_tilt, 0) plus the pixel's offset
        // from the image centre. The vertical offset runs along (−cos_tilt, sin_tilt),
        // perpendicular to forward, and the horizontal offset runs along z.
        double ux = -invlenT * cos_tilt * (height * 0.5d - offsetY) + sin_tilt;
        double uy = invlenT * sin_tilt * (height * 0.5d - offsetY) + cos_tilt;
        double uz = invlenT * (width * 0.5d - offsetX);
        double a = (ux * ux) + (uy * uy) + (uz * uz);
        double b = (cx * ux) + (cy * uy);
        // From |u*t − C|² = 1 we get a*t² − 2b*t + (radius² − 1) = 0. c is a quarter of its
        // discriminant, so c < 0 means the ray misses the unit sphere.
        double c = (b * b) - (a * ((radius * radius) - 1.0d));
        if (c < 0.0d) {
            return null;
        }
        // The smaller root is the first crossing of the sphere along the ray.
        double t = (b - Math.sqrt(c)) / a;
        double xi = (ux * t) - cx;
        double zi = uz * t;
        double yi = (uy * t) - cy;
        // Longitude is taken around the y axis, shifted by heading − π and wrapped once into [−π,
        // π]. Example: atan2 = −π, heading = π/2 gives −3π/2, which wraps to π/2.
        double atan = Math.atan2(zi, xi) + heading - 3.141592653589793d;
        if (atan < -3.141592653589793d) {
            atan += 6.283185307179586d;
        } else if (atan > 3.141592653589793d) {
            atan -= 6.283185307179586d;
        }
        // y is the polar axis here, so latitude = π/2 − acos(yi).
        double lat = 1.5707963267948966d - Math.acos(yi);
        return new SphericalPoint(atan, lat);
    }

    /**
     * Fills the flag and coordinate arrays while tracing only some pixels. Pass one traces the
     * even rows plus the last row, and in them the even columns plus those near the centre. Pass
     * two fills the skipped columns of those rows. Pass three fills the odd rows from the rows
     * above and below. Where two neighbours agree, the value is copied or averaged; only where one
     * hits and one misses is the pixel traced.
     */
    public void renderRows(int width, int height, byte[] flags, int[] orgx, int[] orgy, double fov, double heading, double tilt, double radius) {
        TileRenderer routeModel = SettingsStore.getRouteModel();
        System.out.println(xorDecode("") + routeModel.getZoom());
        // Same per-pixel scale as intersectRay.
        double pix = Math.tan(fov / 2.0d) * 2.0d / Math.sqrt(width * width + height * height);
        double spix = pix * Math.sin(tilt);
        double cpix = pix * Math.cos(tilt);
        // These offsets make row 0 and column 0 start at the image corner: ux = cpix*(row −
        // height/2) + sin_tilt and uz = pix*(width/2 − col), matching intersectRay.
        double tx = cpix * height / 2.0d;
        double tz = pix * width / 2.0d;
        double ty = spix * height / 2.0d;
        double sin_tilt = Math.sin(tilt);
        double cos_tilt = Math.cos(tilt);
        double cx = sin_tilt * radius;
        double cy = cos_tilt * radius;
        // Constant term of the quadratic; it is the same for every ray.
        double e = radius * radius - 1.0d;
        // trace the even rows (and the last one), skipping odd columns except near the centre
        for (int row = 0; row < height; row++) {
            // The last row is always traced so that every odd row below height − 1 has a traced
            // row under it for pass three. Example: height 6 traces rows 0, 2, 4 and 5.
            if ((row & 1) != 1 || row == height - 1) {
                double ux = row * cpix - tx + sin_tilt;
                double uy = ty - row * spix + cos_tilt;
                double uxy = ux * ux + uy * uy;
                // Here b = −C·u, the opposite sign to intersectRay, so the roots are (−b ±
                // √disc)/a.
                double b = -cx * ux - cy * uy;
                double bb = b * b;
                double uz = tz;
                int rowBase = row * width;
                // Column col writes both left = rowBase+col and its mirror right = rowEnd−col.
                // With width 5, half is 2 and column 2 is its own mirror, so it ends holding −lon.
                int half = width >> 1;
                int rowEnd = rowBase + width - 1;
                int col = 0;
                // uz starts at tz and drops by pix every column, skipped ones included, so it
                // stays in step with col.
                while (col <= half) {
                    // Odd columns are skipped except those above half−4. Pass two fills odd
                    // columns only up to half−3, so every odd column up to the centre is covered
                    // by one pass or the other.
                    if ((col & 1) != 1 || col > half - 4) {
                        double a = uxy + uz * uz;
                        double disc = bb - a * e;
                        int left = rowBase + col;
                        int right = rowEnd - col;
                        if (disc < 0.0d) {
                            flags[left] = 0;
                            flags[right] = 0;
                        } else {
                            flags[left] = 1;
                            flags[right] = 1;
                            double t;
                            // When b ≥ 0 the minus root (−b − √disc)/a is zero or negative, so the
                            // plus root is used.
                            if (b >= 0.0d) {
                                t = (-b + Math.sqrt(disc)) / a;
                            } else {
                                t = (-b - Math.sqrt(disc)) / a;
                            }
                            double xi = ux * t - cx;
                            double zi = uz * t;
                            double yi = uy * t - cy;
                            // ratio is tan(longitude) and the table covers only [0, 1]. Negative
                            // ratios use atan(−r) = −atan(r). Ratios beyond ±1 use atan(r) = π/2 −
                            // atan(1/r), with HALF_MAX_SCALE as the π/2 term. Example: ratio 2
                            // reads index 262144 and gives HALF_MAX_SCALE − atanTable[262144].
                            double ratio = zi / xi;
                            // fixed-point longitude from the atan table
                            int lon;
                            if (ratio < 0.0d) {
                                if (ratio > -1.0d) {
                                    lon = -atanTable[(int) (-ratio * 524288.0d)];
                                } else {
                                    lon = -MapView.HALF_MAX_SCALE + atanTable[(int) (-524288.0d / ratio)];
                                }
                            } else if (ratio <= 1.0d) {
                                lon = atanTable[(int) (ratio * 524288.0d)];
                            } else {
                                lon = MapView.HALF_MAX_SCALE - atanTable[(int) (524288.0d / ratio)];
                            }
                            // atan alone only covers the half-space xi > 0, so hits behind it are
                            // shifted by MAX_SCALE (π).
                            if (xi < 0.0d) {
                                lon += MapView.MAX_SCALE;
                            }
                            // fixed-point latitude from the acos table
                            int lat;
                            // lat is the colatitude acos(yi), 0 at yi = 1. Negative yi uses
                            // acos(−y) = π − acos(y).
                            if (yi >= 0.0d) {
                                lat = acosTable[(int) (yi * 524288.0d)];
                            } else {
                                lat = MapView.MAX_SCALE - acosTable[(int) (-yi * 524288.0d)];
                            }
                            orgx[left] = lon;
                            orgy[left] = lat;
                            // The mirrored pixel has uz negated, so zi and ratio flip sign while
                            // xi and yi stay the same. −lon therefore equals its longitude modulo
                            // 2·MAX_SCALE, a full turn.
                            orgx[right] = -lon;
                            orgy[right] = lat;
                        }
                    }
                    col++;
                    uz -= pix;
                }
            }
        }
        // fill the skipped columns of the traced rows, interpolating where both neighbours hit
        for (int row = 0; row < height; row++) {
            if ((row & 1) != 1 || row == height - 1) {
                int rowBase = row * width;
                int half = width >> 1;
                int rowEnd = rowBase + width - 1;
                // Fills odd columns of the rows traced in pass one, using their even neighbours
                // col−1 and col+1.
                for (int col = 1; col <= half - 3; col += 2) {
                    int left = rowBase + col;
                    int right = rowEnd - col;
                    int hits = flags[left - 1] + flags[left + 1];
                    if (hits == 2) {
                        flags[left] = 1;
                        flags[right] = 1;
                        // + binds before >>, so this is (a + b) >> 1, which floors. Example: −3
                        // and 0 give −2.
                        int lon = orgx[left - 1] + orgx[left + 1] >> 1;
                        int lat = orgy[left - 1] + orgy[left + 1] >> 1;
                        orgx[left] = lon;
                        orgy[left] = lat;
                        orgx[right] = -lon;
                        orgy[right] = lat;
                    } else if (hits == 0) {
                        flags[left] = 0;
                        flags[right] = 0;
                    } else {
                        // There is no running uz in this pass, so the ray is rebuilt from row and
                        // col directly.
                        double ux = row * cpix - tx + sin_tilt;
                        double uy = ty - row * spix + cos_tilt;
                        double b = -cx * ux - cy * uy;
                        double uz = tz - col * pix;
                        double a = ux * ux + uy * uy + uz * uz;
                        double disc = b * b - a * e;
                        if (disc < 0.0d) {
                            flags[left] = 0;
                            flags[right] = 0;
                        } else {
                            flags[left] = 1;
                            flags[right] = 1;
                            double t;
                            if (b >= 0.0d) {
                                t = (-b + Math.sqrt(disc)) / a;
                            } else {
                                t = (-b - Math.sqrt(disc)) / a;
                            }
                            double xi = ux * t - cx;
                            double zi = uz * t;
                            double yi = uy * t - cy;
                            double ratio = zi / xi;
                            int lon;
                            if (ratio < 0.0d) {
                                if (ratio > -1.0d) {
                                    lon = -atanTable[(int) (-ratio * 524288.0d)];
                                } else {
                                    lon = -MapView.HALF_MAX_SCALE + atanTable[(int) (-524288.0d / ratio)];
                                }
                            } else if (ratio <= 1.0d) {
                                lon = atanTable[(int) (ratio * 524288.0d)];
                            } else {
                                lon = MapView.HALF_MAX_SCALE - atanTable[(int) (524288.0d / ratio)];
                            }
                            if (xi < 0.0d) {
                                lon += MapView.MAX_SCALE;
                            }
                            int lat;
                            if (yi >= 0.0d) {
                                lat = acosTable[(int) (yi * 524288.0d)];
                            } else {
                                lat = MapView.MAX_SCALE - acosTable[(int) (-yi * 524288.0d)];
                            }
                            orgx[left] = lon;
                            orgy[left] = lat;
                            orgx[right] = -lon;
                            orgy[right] = lat;
                        }
                    }
                }
            }
        }
        // fill the odd rows from the rows above and below
        for (int row = 1; row < height - 1; row += 2) {
            int index = row * width;
            int above = index - width;
            int below = index + width;
            int col = 0;
            while (col < width) {
                int hits = flags[above] + flags[below];
                if (hits == 2) {
                    flags[index] = 1;
                    orgx[index] = orgx[above] + orgx[below] >> 1;
                    orgy[index] = orgy[above] + orgy[below] >> 1;
                } else if (hits == 0) {
                    flags[index] = 0;
                } else {
                    double ux = row * cpix - tx + sin_tilt;
                    double uy = ty - row * spix + cos_tilt;
                    double b = -cx * ux - cy * uy;
                    double uz = tz - col * pix;
                    double a = ux * ux + uy * uy + uz * uz;
                    double disc = b * b - a * e;
                    if (disc < 0.0d) {
                        flags[index] = 0;
                    } else {
                        flags[index] = 1;
                        double t;
                        if (b >= 0.0d) {
                            t = (-b + Math.sqrt(disc)) / a;
                        } else {
                            t = (-b - Math.sqrt(disc)) / a;
                        }
                        double xi = ux * t - cx;
                        double zi = uz * t;
                        double yi = uy * t - cy;
                        double ratio = zi / xi;
                        int lon;
                        if (ratio < 0.0d) {
                            if (ratio > -1.0d) {
                                lon = -atanTable[(int) (-ratio * 524288.0d)];
                            } else {
                                lon = -MapView.HALF_MAX_SCALE + atanTable[(int) (-524288.0d / ratio)];
                            }
                        } else if (ratio <= 1.0d) {
                            lon = atanTable[(int) (ratio * 524288.0d)];
                        } else {
                            lon = MapView.HALF_MAX_SCALE - atanTable[(int) (524288.0d / ratio)];
                        }
                        if (xi < 0.0d) {
                            lon += MapView.MAX_SCALE;
                        }
                        int lat;
                        if (yi >= 0.0d) {
                            lat = acosTable[(int) (yi * 524288.0d)];
                        } else {
                            lat = MapView.MAX_SCALE - acosTable[(int) (-yi * 524288.0d)];
                        }
                        orgx[index] = lon;
                        orgy[index] = lat;
                    }
                }
                col++;
                above++;
                below++;
                index++;
            }
        }
    }

    /**
     * Traces every pixel of the left half and centre of each row and mirrors it to the right, with
     * no interpolation.
     */
    public void renderRowsSimple(int width, int height, byte[] flags, int[] orgx, int[] orgy, double fov, double heading, double tilt, double radius) {
        double pix = Math.tan(fov / 2.0d) * 2.0d / Math.sqrt(width * width + height * height);
        double spix = pix * Math.sin(tilt);
        double cpix = pix * Math.cos(tilt);
        double tx = cpix * height / 2.0d;
        double tz = pix * width / 2.0d;
        double ty = spix * height / 2.0d;
        double sin_tilt = Math.sin(tilt);
        double cos_tilt = Math.cos(tilt);
        double cx = sin_tilt * radius;
        double cy = cos_tilt * radius;
        double e = radius * radius - 1.0d;
        // trace every pixel of the left half and mirror it to the right half
        for (int row = 0; row < height; row++) {
            double ux = row * cpix - tx + sin_tilt;
            double uy = ty - row * spix + cos_tilt;
            double uxy = ux * ux + uy * uy;
            // Here b = +C·u as in intersectRay, so the smaller root (b − √disc)/a is taken.
            double b = cx * ux + cy * uy;
            double bb = b * b;
            double uz = tz;
            int rowBase = row * width;
            int half = width >> 1;
            int rowEnd = rowBase + width - 1;
            int col = 0;
            while (col <= half) {
                double a = uxy + uz * uz;
                double disc = bb - a * e;
                if (disc < 0.0d) {
                    flags[rowBase + col] = 0;
                    flags[rowEnd - col] = 0;
                } else {
                    flags[rowBase + col] = 1;
                    flags[rowEnd - col] = 1;
                    double t = (b - Math.sqrt(disc)) / a;
                    double xi = ux * t - cx;
                    double zi = uz * t;
                    double yi = uy * t - cy;
                    double ratio = zi / xi;
                    int lon;
                    if (ratio < 0.0d) {
                        if (ratio > -1.0d) {
                            lon = -atanTable[(int) (-ratio * 524288.0d)];
                        } else {
                            lon = -MapView.HALF_MAX_SCALE + atanTable[(int) (-524288.0d / ratio)];
                        }
                    } else if (ratio <= 1.0d) {
                        lon = atanTable[(int) (ratio * 524288.0d)];
                    } else {
                        lon = MapView.HALF_MAX_SCALE - atanTable[(int) (524288.0d / ratio)];
                    }
                    if (xi < 0.0d) {
                        lon += MapView.MAX_SCALE;
                    }
                    int lat;
                    if (yi >= 0.0d) {
                        lat = acosTable[(int) (yi * 524288.0d)];
                    } else {
                        lat = MapView.MAX_SCALE - acosTable[(int) (-yi * 524288.0d)];
                    }
                    orgx[rowBase + col] = lon;
                    orgy[rowBase + col] = lat;
                    orgx[rowEnd - col] = -lon;
                    orgy[rowEnd - col] = lat;
                }
                col++;
                uz -= pix;
            }
        }
    }

    /**
     * XORs each character with a key that repeats every five positions, so applying it twice
     * returns the input.
     */
    private static String xorDecode(String s) {
        // The do-while would read cs[0] on an empty array, so empty input is returned before the
        // loop.
        if (s.isEmpty()) return s;
        char[] cs = s.toCharArray();
        int length = cs.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 21;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
            i++;
        } while (i < length);
        return new String(cs);
    }
}

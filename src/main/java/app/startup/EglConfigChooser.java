/*
 * Chooses an EGL configuration for an OpenGL ES 2 window surface. chooseConfig asks EGL for the
 * configs that have the ES2 renderable bit and the window surface bit. It then tries three
 * exact-color presets through findBestConfig, in order: RGB565 with depth 16, RGBA8888 with depth
 * 24, then RGBA8888 with depth 16, each needing at least 8 stencil bits. If none matches, it
 * scores the configs and takes the highest. The chosen config is logged through logConfig, and an
 * IllegalArgumentException is thrown when nothing qualifies.
 */
package app.startup;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
    /**
     * Reads one attribute of a config. A failed query yields 0, so an unreadable size counts as
     * zero in every filter and score below.
     */
    public static int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
        int[] value = new int[1];
        if (egl.eglGetConfigAttrib(display, config, attribute, value)) {
            return value[0];
        } else {
            return 0;
        }
    }

    /**
     * Logs the color, depth, stencil and multisample sizes of the chosen config in one info line.
     */
    public static void logConfig(EGL10 egl, EGLDisplay display, EGLConfig config) {
        int red = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
        int green = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
        int blue = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
        int alpha = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);
        int depth = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
        int stencil = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);
        int sampleBuffers = getConfigAttrib(egl, display, config, EGL10.EGL_SAMPLE_BUFFERS);
        int samples = getConfigAttrib(egl, display, config, EGL10.EGL_SAMPLES);
        Log.i("EGLConfigChooser", "Chosen EGLConfig: R" + red + " G" + green + " B" + blue + " A" + alpha + " D" + depth + " S" + stencil + " SampleBuffers=" + sampleBuffers + " Samples=" + samples);
    }

    // Picks the exact color match with at least the given depth and 8 stencil bits, preferring the smallest depth, then stencil.
    public static EGLConfig findBestConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs, int red, int green, int blue, int alpha, int depth) {
        EGLConfig bestConfig = null;
        int bestDepth = Integer.MAX_VALUE;
        int bestStencil = Integer.MAX_VALUE;

        for (EGLConfig config : configs) {
            if (config == null) {
                continue;
            }
            int configRed = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
            int configGreen = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
            int configBlue = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
            int configAlpha = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);
            int configDepth = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
            int configStencil = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);
            // Color sizes must equal the request exactly, while depth is only a minimum. For
            // example, a depth-16 request accepts a D24 S8 config but rejects a D16 S0 one.
            if (configRed != red || configGreen != green || configBlue != blue || configAlpha != alpha || configDepth < depth || configStencil < 8) {
                continue;
            }
            // The first match is taken outright. Later ones replace it only with strictly smaller
            // depth, or equal depth and smaller stencil, so ties keep the earlier config.
            if (bestConfig == null) {
                bestConfig = config;
                bestDepth = configDepth;
                bestStencil = configStencil;
            } else if (configDepth < bestDepth || (configDepth == bestDepth && configStencil < bestStencil)) {
                bestConfig = config;
                bestDepth = configDepth;
                bestStencil = configStencil;
            }
        }
        return bestConfig;
    }

    @Override
    public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        // The attribute list ends with EGL_NONE as EGL requires. Only ES2 rendering and window
        // surfaces are demanded here, leaving all sizes to the filters below.
        int[] configAttrs = {EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT, EGL10.EGL_NONE};
        int[] numConfigs = new int[1];
        EGLConfig[] configs = null;

        // The first call passes a null array to learn only the count, and the second call fills an
        // array of that size.
        if (egl.eglChooseConfig(display, configAttrs, null, 0, numConfigs)) {
            int count = numConfigs[0];
            if (count > 0) {
                configs = new EGLConfig[count];
                if (egl.eglChooseConfig(display, configAttrs, configs, count, numConfigs)) {
                    // If EGL filled fewer slots than counted, only the filled non-null entries are
                    // kept. The bound i < count also stops a reported number above the array
                    // length.
                    if (numConfigs[0] != count) {
                        ArrayList<EGLConfig> validConfigs = new ArrayList<>();
                        for (int i = 0; i < numConfigs[0] && i < count; i++) {
                            EGLConfig config = configs[i];
                            if (config != null) {
                                validConfigs.add(config);
                            }
                        }
                        configs = validConfigs.toArray(new EGLConfig[0]);
                    }
                } else {
                    // A failed second query discards the array so the check below throws.
                    configs = null;
                }
            }
        }

        if (configs == null || configs.length == 0) {
            throw new IllegalArgumentException("No EGLConfig supports OpenGL ES 2 and window surfaces");
        }

        EGLConfig cfg = null;
        Log.i("EGLConfigChooser", "Try RGB565 D16S8...");
        cfg = findBestConfig(egl, display, configs, 5, 6, 5, 0, 16);
        if (cfg != null) {
            logConfig(egl, display, cfg);
            return cfg;
        }
        Log.i("EGLConfigChooser", "RGB565 D16S8 not found.");

        cfg = findBestConfig(egl, display, configs, 8, 8, 8, 8, 24);
        if (cfg != null) {
            logConfig(egl, display, cfg);
            return cfg;
        }

        // Reached only when no RGBA8888 config has depth 24 or more with stencil 8, so any match
        // here has depth 16 to 23.
        cfg = findBestConfig(egl, display, configs, 8, 8, 8, 8, 16);
        if (cfg != null) {
            logConfig(egl, display, cfg);
            return cfg;
        }

        // Fallback: score every ES2 window-capable config by stencil, depth and color layout.
        int bestScore = Integer.MIN_VALUE;
        for (EGLConfig config : configs) {
            if (config == null) {
                continue;
            }
            int surfaceType = getConfigAttrib(egl, display, config, EGL10.EGL_SURFACE_TYPE);
            int renderable = getConfigAttrib(egl, display, config, EGL10.EGL_RENDERABLE_TYPE);
            if ((surfaceType & EGL10.EGL_WINDOW_BIT) == 0 || (renderable & EGL14.EGL_OPENGL_ES2_BIT) == 0) {
                continue;
            }
            int red = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
            int blue = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
            int stencil = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);
            int alpha = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);
            int depth = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
            int green = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);

            // Stencil weighs most, then depth, then color. For example, RGB565 D16 S0 scores 0 +
            // 800 + 80 = 880, RGBA8888 D0 S4 scores 400 + 0 + 100 = 500, and any config with 8
            // stencil bits scores at least 10000.
            int score = (stencil >= 8 ? 10000 : stencil * 100);
            if (depth >= 24) {
                score += 1000;
            } else if (depth >= 16) {
                score += 800;
            } else {
                score += depth * 10;
            }
            if (red == 8 && green == 8 && blue == 8 && alpha == 8) {
                score += 100;
            } else if (red == 5 && green == 6 && blue == 5 && alpha == 0) {
                score += 80;
            } else {
                score += red + green + blue + alpha;
            }
            // Only a strictly higher score replaces the current pick, so among equal scores the
            // earliest config wins. cfg starts null here because every preset pass returned null.
            if (cfg == null || score > bestScore) {
                cfg = config;
                bestScore = score;
            }
        }

        if (cfg != null) {
            Log.w("EGLConfigChooser", "Falling back to a generic OpenGL ES 2 EGLConfig");
            logConfig(egl, display, cfg);
            return cfg;
        } else {
            // Reached only when no config reports both the window bit and the ES2 bit.
            throw new IllegalArgumentException("No usable OpenGL ES 2 EGLConfig was found");
        }
    }
}

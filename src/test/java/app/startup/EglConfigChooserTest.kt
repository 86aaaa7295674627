/*
 * Checks EglConfigChooser against a hand-written EGL10 fake. The fake returns a fixed list of
 * configs and answers attribute queries from each config's map. The tests set the chooser's order
 * of preference: exact RGB565 or RGBA8888 layouts first, then a scored fallback over
 * window-capable configs, and an exception when nothing usable exists.
 */
package app.startup

import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGL10.*
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext as C
import javax.microedition.khronos.egl.EGLDisplay as D
import javax.microedition.khronos.egl.EGLSurface as S
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EglConfigChooserTest {

    /**
     * Each config is just a map from EGL attribute to value, and the fake reads it back directly.
     */
    class Cfg(val a: Map<Int, Int>) : EGLConfig()

    /**
     * Per the EGL spec, 4 is EGL_WINDOW_BIT for the surface type and EGL_OPENGL_ES2_BIT for the
     * renderable type. Passing window = 0 makes a config unusable for a window surface.
     */
    private fun cfg(r: Int, g: Int, b: Int, al: Int, d: Int, s: Int, window: Int = 4) = Cfg(mapOf(
        EGL_RED_SIZE to r, EGL_GREEN_SIZE to g, EGL_BLUE_SIZE to b, EGL_ALPHA_SIZE to al,
        EGL_DEPTH_SIZE to d, EGL_STENCIL_SIZE to s, EGL_SURFACE_TYPE to window, EGL_RENDERABLE_TYPE to 4))

    // Not a Proxy: that would initialise EGL10, whose constants need the native EGL library.
    class Egl(private val cs: Array<out Cfg>) : EGL10 {
        /**
         * A null array means a count-only query, so only n is filled. A later call with an array
         * receives the configs in the given order.
         */
        override fun eglChooseConfig(d: D?, a: IntArray?, c: Array<EGLConfig?>?, s: Int, n: IntArray): Boolean {
            c?.let { cs.copyInto(it) }
            n[0] = cs.size
            return true
        }
        /**
         * Attributes missing from the map report failure and leave v untouched.
         */
        override fun eglGetConfigAttrib(d: D?, c: EGLConfig, a: Int, v: IntArray) = (c as Cfg).a[a]?.also { v[0] = it } != null
        /**
         * The remaining methods throw NotImplementedError, so a test fails loudly if the chooser
         * calls them.
         */
        override fun eglCopyBuffers(d: D?, s: S?, p: Any?) = TODO()
        override fun eglCreateContext(d: D?, g: EGLConfig?, c: C?, a: IntArray?) = TODO()
        override fun eglCreatePbufferSurface(d: D?, g: EGLConfig?, a: IntArray?) = TODO()
        override fun eglCreatePixmapSurface(d: D?, g: EGLConfig?, p: Any?, a: IntArray?) = TODO()
        override fun eglCreateWindowSurface(d: D?, g: EGLConfig?, w: Any?, a: IntArray?) = TODO()
        override fun eglDestroyContext(d: D?, c: C?) = TODO()
        override fun eglDestroySurface(d: D?, s: S?) = TODO()
        override fun eglGetConfigs(d: D?, g: Array<EGLConfig?>?, n: Int, a: IntArray?) = TODO()
        override fun eglGetCurrentContext() = TODO()
        override fun eglGetCurrentDisplay() = TODO()
        override fun eglGetCurrentSurface(w: Int) = TODO()
        override fun eglGetDisplay(n: Any?) = TODO()
        override fun eglGetError() = TODO()
        override fun eglInitialize(d: D?, v: IntArray?) = TODO()
        override fun eglMakeCurrent(d: D?, a: S?, b: S?, c: C?) = TODO()
        override fun eglQueryContext(d: D?, c: C?, a: Int, v: IntArray?) = TODO()
        override fun eglQueryString(d: D?, n: Int) = TODO()
        override fun eglQuerySurface(d: D?, s: S?, a: Int, v: IntArray?) = TODO()
        override fun eglReleaseThread() = TODO()
        override fun eglSwapBuffers(d: D?, s: S?) = TODO()
        override fun eglTerminate(d: D?) = TODO()
        override fun eglWaitGL() = TODO()
        override fun eglWaitNative(e: Int, b: Any?) = TODO()
    }

    /**
     * No display is needed, because the fake ignores it.
     */
    private fun choose(vararg cs: Cfg): EGLConfig? = EglConfigChooser().chooseConfig(Egl(cs), null)

    @Test
    fun prefersRgb565D16S8ThenRgba8888Depth24ThenDepth16() {
        val rgba24 = cfg(8, 8, 8, 8, 24, 8)
        val rgb565 = cfg(5, 6, 5, 0, 24, 8)
        val rgb565d16 = cfg(5, 6, 5, 0, 16, 8)
        assertSame(rgb565d16, choose(rgba24, rgb565, rgb565d16))
        val rgba32 = cfg(8, 8, 8, 8, 32, 8)
        val rgba16 = cfg(8, 8, 8, 8, 16, 8)
        assertSame(rgba24, choose(rgba16, rgba32, rgba24, cfg(5, 6, 5, 0, 16, 0)))
        assertSame(rgba16, choose(cfg(8, 8, 8, 8, 8, 8), rgba16, cfg(8, 8, 8, 8, 24, 4)))
    }

    @Test
    fun fallbackScoresStencilThenDepthThenColourAmongWindowConfigs() {
        val d24 = cfg(8, 8, 8, 8, 24, 0)
        assertSame(d24, choose(cfg(5, 6, 5, 0, 16, 0), d24, cfg(10, 10, 10, 2, 24, 8, window = 0)))
        val s8 = cfg(10, 10, 10, 2, 0, 8)
        assertSame(s8, choose(d24, s8))
    }

    @Test
    fun noConfigOrNoWindowConfigThrows() {
        assertThrows(IllegalArgumentException::class.java) { choose() }
        assertThrows(IllegalArgumentException::class.java) { choose(cfg(5, 6, 5, 0, 16, 0, window = 0)) }
    }
}

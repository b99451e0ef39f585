// Stand-in for the phone's GL context object, on the test class path ahead of android-all: the
// framework's one starts native code, which Robolectric has not. EGL10's constants create one.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

public class GLImpl implements GL {
}

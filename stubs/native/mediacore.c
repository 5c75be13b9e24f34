/* Stand-in for the project's native mediacore library: the real one hides the theme server's address and
 * the Authorization value; this one hands back the settings MEDIACORE_URL and MEDIACORE_AUTH (environment),
 * which point at the theme server stand-in on this machine. */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name, const char *fallback) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value ? value : fallback);
}

JNIEXPORT jstring JNICALL
Java_com_drabedex_day_video_maker_activity_PhotoCropActivity_getContext(JNIEnv *env, jobject self) {
    return setting(env, "MEDIACORE_URL", "http://localhost:8766/themes");
}

JNIEXPORT jstring JNICALL
Java_com_drabedex_day_video_maker_activity_PhotoCropActivity_getBaseContextData(JNIEnv *env, jobject self) {
    return setting(env, "MEDIACORE_AUTH", "local-test");
}
